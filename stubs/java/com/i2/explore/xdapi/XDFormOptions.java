// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Options for building a form: the nesting depth through pointers (never below XDForm.MIN_DEPTH). */
public class XDFormOptions
{
	int _nestedPKLimit;

	public void setMainFormNestedPKLimit(int limit)
	{
		_nestedPKLimit = limit;
	}

	/** Related rows are linked to their parent by the virtual pointers callers set, so this changes nothing. */
	public void setAutoGenerateRelatedPointer(boolean on)
	{
	}
}
