// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Outcome of the last edit of a row. */
public enum XDEditStatusENC
{
	NONE, SUCCESS, FAILED
}
