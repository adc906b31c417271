package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Pages through a queried set of alert definitions and keeps, page by page, the definitions whose
 * names are not in a reference set (e.g. the alerts a user already subscribes to). The kept rows
 * of the current page are copied into a new in-memory item set, marked NOOP. Pages where no row is
 * kept are skipped, so a page move gives 0 only when no later (or earlier) page keeps a row; the
 * current page then stays as it was.
 */
class AlertDefItemSetProcessor
{
	/**
	 * Reads the names of every page of refItemSet (null keeps every row), leaves it on the page it
	 * was on, and builds the first page that keeps a row.
	 */
	AlertDefItemSetProcessor(XDItemSet itemset, AXAlertDefItemSet refItemSet) throws XDException
	{
		_itemset = itemset;
		// Looked up once, then used to read every row's name in keepRows.
		_nameProp = itemset.getXDForm().getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
		if (refItemSet != null)
			readNames(refItemSet);
		// If the first page has rows but keeps none, move on. If no later page keeps one, the
		// empty first-page copy stays and the item set stays on its first page.
		int rows = itemset.getNumberOfRows();
		_processedSet = keepRows(rows);
		if (rows > 0 && _processedSet.getNumberOfRows() == 0)
			move(true);
	}

	/** The kept rows of the current page. */
	XDItemSet getProcessedItemSet()
	{
		return _processedSet;
	}

	/** Moves to the next page that keeps a row and returns its number of rows, or 0. */
	int next() throws XDException
	{
		return move(true);
	}

	/** Moves to the previous page that keeps a row and returns its number of rows, or 0. */
	int previous() throws XDException
	{
		return move(false);
	}

	private int move(boolean forward) throws XDException
	{
		// This counts each page that returned rows, so a failed search can take exactly that many
		// steps back.
		int moved = 0;
		int rows = forward ? _itemset.getNextPage() : _itemset.getPreviousPage();
		while (rows > 0)
		{
			moved++;
			XDItemSet kept = keepRows(rows);
			if (kept.getNumberOfRows() > 0)
			{
				_processedSet = kept;
				return kept.getNumberOfRows();
			}
			rows = forward ? _itemset.getNextPage() : _itemset.getPreviousPage();
		}
		// No such page: go back to the page the processed rows come from.
		for (int i = 0; i < moved; i++)
		{
			if (forward)
				_itemset.getPreviousPage();
			else
				_itemset.getNextPage();
		}
		return 0;
	}

	/** Copies the rows of the current page whose names are not referenced, in query order. */
	private XDItemSet keepRows(int rows) throws XDException
	{
		// The clone gives the copy the same form. It is emptied before any kept row goes in.
		XDItemSet kept = _itemset.cloneXDItemSet();
		kept.removeAllRows();
		for (int i = 0; i < rows; i++)
		{
			XDItem item = _itemset.getXDItem(i);
			// Names match exactly, by case too. A null name is kept unless the reference set also
			// holds null.
			if (!_refNames.contains(item.getStringValue(_nameProp)))
			{
				int row = kept.insertRowAtEnd();
				kept.copyValues(item, row);
				kept.setXDObject(row, item);
			}
		}
		kept.setEditOperation(XDEditOperationENC.NOOP);
		return kept;
	}

	/** Collects the names of all pages of the reference set, then restores its page. */
	private void readNames(AXAlertDefItemSet refItemSet) throws XDException
	{
		// back ends as the number of steps from the starting page to the first page.
		int back = 0;
		while (refItemSet.getPreviousPage() > 0)
			back++;
		int rows = refItemSet.getNumberOfRows();
		int forward = 0;
		while (rows > 0)
		{
			for (int i = 0; i < rows; i++)
				_refNames.add(refItemSet.getAlertDefItem(i).getName());
			rows = refItemSet.getNextPage();
			if (rows > 0)
				forward++;
		}
		// forward is the number of steps from the first page to the last. Stepping back forward
		// minus back times returns to the start page. For example, on page 3 of 5, back is 2 and
		// forward is 4, so two calls are needed. When back is not less than forward, no call is
		// made.
		for (int i = back; i < forward; i++)
			refItemSet.getPreviousPage();
	}

	private final XDItemSet _itemset;
	private final XDFormProperty _nameProp;
	private final Set<String> _refNames = new HashSet<String>();
	private XDItemSet _processedSet;
}
