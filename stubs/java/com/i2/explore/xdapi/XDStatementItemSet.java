// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a raw SQL statement, paged over a snapshot like XDItemSet. Column labels are the ones
 * JDBC reports (upper case as the SQL writes them unquoted); rows are relative to the current page.
 */
public class XDStatementItemSet
{
	private final XDConnection _conn;
	private final String _sql;
	private final XDItemSet.Pages<Object[]> _pages;
	private List<Object[]> _page = new ArrayList<Object[]>();
	private List<String> _labels = new ArrayList<String>();
	private int _timeout;

	XDStatementItemSet(XDConnection conn, String sql)
	{
		_conn = conn;
		_sql = sql;
		_pages = new XDItemSet.Pages<Object[]>(conn.getDefaultBatchSize());
	}

	/** Runs the SQL; the size of the first page. */
	public int executeQuery() throws XDException
	{
		if (_sql == null)
		{
			throw new XDException("No SQL set");
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Statement st = _conn.jdbc().createStatement())
		{
			st.setQueryTimeout(_timeout);
			try (ResultSet rs = st.executeQuery(_sql))
			{
				ResultSetMetaData md = rs.getMetaData();
				_labels = new ArrayList<String>();
				for (int i = 1; i <= md.getColumnCount(); i++)
				{
					_labels.add(md.getColumnLabel(i));
				}
				while (rs.next())
				{
					Object[] row = new Object[_labels.size()];
					for (int i = 0; i < row.length; i++)
					{
						row[i] = XDValue.normalize(rs.getObject(i + 1));
					}
					rows.add(row);
				}
			}
		}
		catch (SQLException e)
		{
			throw XDConnection.wrap(e);
		}
		_pages._all = rows;
		_pages._start = 0;
		return show(rows.isEmpty() ? 0 : _pages.move(0));
	}

	/** Rows in the current page. */
	public int getNumberOfRows()
	{
		return _page.size();
	}

	public int getNumberOfColumns()
	{
		return _labels.size();
	}

	/** The label of the (0-based) column. */
	public String getColumnLabel(int col)
	{
		return _labels.get(col);
	}

	public XDValue getXDValue(int row, int col)
	{
		return new XDValue(_page.get(row)[col]);
	}

	public String getStringValue(int row, int col)
	{
		return XDValue.format(_page.get(row)[col]);
	}

	public int getNextPage() throws XDException
	{
		return show(_pages.next());
	}

	public int getPreviousPage() throws XDException
	{
		return show(_pages.previous());
	}

	public int getPageStartingAtItem(int item) throws XDException
	{
		return show(_pages.move(item));
	}

	public int getBatchSize() throws XDException
	{
		return _pages._batch;
	}

	public void setBatchSize(int size) throws XDException
	{
		_pages._batch = size;
	}

	public int getQueryTimeout() throws XDException
	{
		return _timeout;
	}

	public void setQueryTimeout(int seconds) throws XDException
	{
		_timeout = seconds;
	}

	public int getRelativeStartingItemIndex() throws XDException
	{
		return _pages._start;
	}

	public XDBaseConnection getConnection()
	{
		return _conn;
	}

	private int show(int size)
	{
		if (size > 0)
		{
			_page = _pages.page();
		}
		else if (_pages._all.isEmpty())
		{
			_page = new ArrayList<Object[]>();
		}
		return size;
	}
}
