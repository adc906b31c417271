// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Type of a property, read from the column type (flags are strings holding the true/false words). */
public enum XDDataTypeENC
{
	STRING, INTEGER, DOUBLE, DATE, TIMESTAMP, POINTER
}
