// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a form. executeQuery takes a snapshot of every matching row and shows its first page;
 * the page moves walk that snapshot (so deleting a page does not shift the next one). The page size is
 * the batch size (-1: all rows). Rows inserted in memory join the current page.
 */
public class XDItemSet
{
	/** Paging over a snapshot: the rows, the start of the current page and the batch size. */
	static final class Pages<T>
	{
		List<T> _all = new ArrayList<T>();
		int _start;
		int _batch;

		Pages(int batch)
		{
			_batch = batch;
		}

		/** Moves to the page starting at start; its size, or 0 (and no move) if there is none. */
		int move(int start)
		{
			if (start < 0 || start >= _all.size())
			{
				return 0;
			}
			_start = start;
			return page().size();
		}

		int next()
		{
			return move(_start + length());
		}

		int previous()
		{
			return _start == 0 ? 0 : move(Math.max(0, _start - length()));
		}

		List<T> page()
		{
			return new ArrayList<T>(_all.subList(Math.min(_start, _all.size()), Math.min(_start + length(), _all.size())));
		}

		private int length()
		{
			return _batch > 0 ? _batch : Math.max(1, _all.size());
		}
	}

	final XDForm _form;
	private final Pages<XDItem> _pages;
	private List<XDItem> _page = new ArrayList<XDItem>();
	private XDItem _current;
	private int _timeout;

	XDItemSet(XDForm form)
	{
		_form = form;
		_pages = new Pages<XDItem>(form._conn.getDefaultBatchSize());
	}

	/** By index in the current page. */
	public XDItem getXDItem(int row) throws XDException
	{
		if (row < 0 || row >= _page.size())
		{
			throw new XDException("No row " + row + " in a page of " + _page.size());
		}
		_current = _page.get(row);
		return _current;
	}

	/** Rows held in the current page, inserted ones included. */
	public int getNumberOfRows() throws XDException
	{
		return _page.size();
	}

	/** Queries the form's criteria and sorts; the size of the first page. */
	public int executeQuery() throws XDException
	{
		_pages._all = _form.query(this);
		_pages._start = 0;
		return show(_pages._all.isEmpty() ? 0 : _pages.move(0));
	}

	public int getNextPage() throws XDException
	{
		return show(_pages.next());
	}

	public int getPreviousPage() throws XDException
	{
		return show(_pages.previous());
	}

	/** The page starting at that (0-based) index of the snapshot. */
	public int getPageStartingAtItem(int item) throws XDException
	{
		return show(_pages.move(item));
	}

	/** Page size; -1 means all rows. */
	public void setBatchSize(int size) throws XDException
	{
		_pages._batch = size;
	}

	public int getBatchSize() throws XDException
	{
		return _pages._batch;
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

	/** Rows in the snapshot of the last query. */
	public int getTotalItemCount() throws XDException
	{
		return _pages._all.size();
	}

	public XDBaseConnection getConnection() throws XDException
	{
		return _form._conn;
	}

	public XDForm getXDForm()
	{
		return _form;
	}

	/** A blank row at index 0 (it becomes the current row). */
	public void insertRowAtBeginning()
	{
		_current = new XDItem(this, null, null);
		_page.add(0, _current);
	}

	/** A blank row at the end; its index. */
	public int insertRowAtEnd()
	{
		_current = new XDItem(this, null, null);
		_page.add(_current);
		return _page.size() - 1;
	}

	/** Sets the operation of every row held. */
	public void setEditOperation(XDEditOperationENC op)
	{
		for (XDItem item : _page)
		{
			item.setEditOperation(op);
		}
	}

	/** Runs the pending edits of the rows held (and of the rows linked to them). */
	public boolean executeEdit() throws XDException
	{
		return XDItem.run(null, _page);
	}

	public void setVirtualPointerValue(XDFormProperty prop, XDVirtualPointer ptr) throws XDException
	{
		for (XDItem item : _page)
		{
			item.setVirtualPointerValue(prop, ptr);
		}
	}

	/** Note counts are not kept, so this changes nothing. */
	public void setReturnNoteCountMode(boolean on)
	{
	}

	/** Forgets the rows held (no database effect). */
	public void removeAllRows()
	{
		_pages._all = new ArrayList<XDItem>();
		_pages._start = 0;
		_page = new ArrayList<XDItem>();
		_current = null;
	}

	/** Writes into the current row: the one last inserted or got with getXDItem. */
	public void setStringValue(XDFormProperty prop, String value) throws XDException
	{
		if (_current == null)
		{
			throw new XDException("No current row");
		}
		_current.setStringValue(prop, value);
	}

	public String getStringValue(int row, XDFormProperty prop) throws XDException
	{
		return getXDItem(row).getStringValue(prop);
	}

	/** A new set of the same form holding copies of the rows held. */
	public XDItemSet cloneXDItemSet() throws XDException
	{
		XDItemSet clone = new XDItemSet(_form);
		clone.setBatchSize(getBatchSize());
		for (XDItem item : _page)
		{
			XDItem copy = new XDItem(clone, item._id, null);
			copy.copyFrom(item);
			clone._page.add(copy);
		}
		clone._pages._all = new ArrayList<XDItem>(clone._page);
		return clone;
	}

	/** Copies src's values into the row at that index. */
	public void copyValues(XDItem src, int row) throws XDException
	{
		getXDItem(row).copyFrom(src);
	}

	public void setXDObject(int row, XDObject obj) throws XDException
	{
		getXDItem(row).setXDObject(obj);
	}

	// ----- helpers -----

	private int show(int size)
	{
		if (size > 0)
		{
			_page = _pages.page();
			_current = null;
		}
		else if (_pages._all.isEmpty())
		{
			_page = new ArrayList<XDItem>();
		}
		return size;
	}
}
