// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** The connection as the items and sets hand it out; the one runtime object is an XDConnection. */
public abstract class XDBaseConnection
{
	public abstract XDLocaleInfo getXDLocaleInfo() throws XDException;

	public abstract XDClass getXDClassByDBName(String dbName) throws XDException;

	public abstract XDClass getXDClassByName(String name) throws XDException;

	public abstract XDObject getXDObject(String objectId) throws XDException;

	public abstract XDFormOptions getXDFormOptions();

	public abstract XDUser getXDUser() throws XDException;

	public abstract boolean isConnected();
}
