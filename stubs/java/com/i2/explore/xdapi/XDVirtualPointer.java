// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Opaque handle to a row, valid before the row has an ID (see XDItem.getXDVirtualPointer). */
public class XDVirtualPointer
{
	final XDItem _item;

	XDVirtualPointer(XDItem item)
	{
		_item = item;
	}
}
