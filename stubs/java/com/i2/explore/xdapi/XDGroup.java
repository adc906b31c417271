// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** A user group (a row of S_PMG_CLASS). */
public class XDGroup
{
	private final String _name;

	XDGroup(String name)
	{
		_name = name;
	}

	public String getLabel()
	{
		return _name;
	}
}
