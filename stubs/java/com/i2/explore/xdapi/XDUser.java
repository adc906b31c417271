// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.util.List;

/** The connected user (a row of S_USR_CLASS). */
public class XDUser
{
	private final XDConnection _conn;
	private final String _name;
	final Long _id;

	XDUser(XDConnection conn, String name, Long id)
	{
		_conn = conn;
		_name = name;
		_id = id;
	}

	/** The user name (S_USR_NAME). */
	public String getLabel()
	{
		return _name;
	}

	/** The user's groups, from the S_UPG_CLASS links. */
	public XDGroup[] getXDGroups() throws XDException
	{
		List<String> names = _conn.query("SELECT P.S_PMG_NAME FROM S_UPG_CLASS U JOIN S_PMG_CLASS P ON P.OBJ_ID = U.S_UPG_PMG_ID"
			+ " WHERE U.S_UPG_USR_ID = ? ORDER BY P.S_PMG_NAME", new Object[] {_id}, rs -> rs.getString(1));
		XDGroup[] groups = new XDGroup[names.size()];
		for (int i = 0; i < groups.length; i++)
		{
			groups[i] = new XDGroup(names.get(i));
		}
		return groups;
	}
}
