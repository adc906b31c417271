// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** A property (column) of a class. */
public abstract class XDProperty extends XDObject
{
	XDProperty(XDConnection conn)
	{
		super(conn, null);
	}

	public abstract String getDBName();
}
