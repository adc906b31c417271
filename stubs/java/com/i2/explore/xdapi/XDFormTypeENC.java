// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Type of a stored form (S_CNF_TYPE holds its name). */
public enum XDFormTypeENC
{
	DEFAULT, DETAIL, EDIT
}
