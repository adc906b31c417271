// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Edit operation of a row. */
public enum XDEditOperationENC
{
	INSERT, INSERTORMODIFY, DELETE, NOOP
}
