// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** A stored object, known by its OBJ_ID (unique across all classes); a null ID is the null object. */
public class XDObject
{
	final XDConnection _conn;
	String _id;

	XDObject(XDConnection conn, String id)
	{
		_conn = conn;
		_id = id;
	}

	public String getObjectID() throws XDException
	{
		return _id;
	}

	public XDBaseConnection getConnection()
	{
		return _conn;
	}

	public boolean isNullID()
	{
		try
		{
			return getObjectID() == null;
		}
		catch (XDException e)
		{
			return true;
		}
	}
}
