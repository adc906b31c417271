// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** The one public way to open a connection. */
public final class XDConnectionFactory
{
	private XDConnectionFactory()
	{
	}

	/**
	 * Opens a connection to the H2 database at jdbcUrl (e.g. "jdbc:h2:mem:name;MODE=DB2;DB_CLOSE_DELAY=-1")
	 * as the user of that S_USR_NAME. A fresh database is first loaded from the classpath scripts
	 * xdapi/system.sql and alert-schema.sql. An unknown user throws.
	 */
	public static XDConnection open(String jdbcUrl, String userName) throws XDException
	{
		return new XDConnection(jdbcUrl, userName);
	}
}
