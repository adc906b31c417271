// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** Raw SQL, run through JDBC as it is. */
public class XDStatement
{
	private final XDConnection _conn;
	private String _sql;

	XDStatement(XDConnection conn)
	{
		_conn = conn;
	}

	public void setSQL(String sql)
	{
		_sql = sql;
	}

	/** A result set for the SQL set last. */
	public XDStatementItemSet getXDStatementItemSet()
	{
		return new XDStatementItemSet(_conn, _sql);
	}
}
