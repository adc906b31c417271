// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Database vendor behind a connection. */
public enum XDDBVendorENC
{
	DB2, ORACLE, UNKNOWN
}
