/*
 * Adapts either an XDItemSet or an XDStatementItemSet to the AXItemSet interface. The constructor
 * that is called picks the mode, which is recorded in _useStmtSet, and each paging, batch-size,
 * timeout and row-count method branches on that flag to forward to the matching backing set.
 * checkForNull tests only the set belonging to the current mode, so passing null to either
 * constructor makes the guarded methods throw ItemSetNotInitializedException. XDExceptions are
 * rethrown as AXExceptions carrying their localized message. The connection and the total item
 * count are available only in item-set mode, and refreshResults always throws.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXItem;
import com.i2.explore.axapi.AXItemSet;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDStatementItemSet;

/**
 * 
 * 
 * AXItemSetImp is an implementation of AXItemSet for Jaguar.
 */

public class AXItemSetImp implements AXItemSet {
	
	public AXItemSetImp(XDItemSet itemset) {
		_itemset = itemset;
	}

	/**
	 * Switches to statement mode and leaves _itemset null, which makes getItem, getConnection and
	 * getTotalItemCount throw "Not Implemented".
	 */
	public AXItemSetImp(XDStatementItemSet stmtset) {
		_stmtset = stmtset;
		_useStmtSet = true;
	}

	/**
	 * Items come from _itemset, which a statement set has only when a subclass fills one from it;
	 * without one this throws "Not Implemented". The row count and paging follow the statement in
	 * statement mode.
	 */
	public AXItem getItem(int row) throws AXException {
		checkForNull();
		if (_itemset == null)
			throw new AXException("Not Implemented");
		try {
			// Each call builds a new AXItemImp around the row's XDItem, so two calls for the same
			// row return distinct wrapper objects.
			return (new AXItemImp(_itemset.getXDItem(row)));
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getNumberOfRows() throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getNumberOfRows();
			return _itemset.getNumberOfRows();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getNextPage() throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getNextPage();
			return _itemset.getNextPage();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getPreviousPage() throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getPreviousPage();
			return _itemset.getPreviousPage();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getPageStartingAtItem(int startItem) throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getPageStartingAtItem(startItem);
			return _itemset.getPageStartingAtItem(startItem);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getBatchSize() throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getBatchSize();
			return _itemset.getBatchSize();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public void setBatchSize(int batchSize) throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				_stmtset.setBatchSize(batchSize);
			else
				_itemset.setBatchSize(batchSize);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getQueryTimeout() throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getQueryTimeout();
			return _itemset.getQueryTimeout();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public void setQueryTimeout(int seconds) throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				_stmtset.setQueryTimeout(seconds);
			else
				_itemset.setQueryTimeout(seconds);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getRelativeStartingItemIndex() throws AXException {
		checkForNull();
		try {
			if (_useStmtSet)
				return _stmtset.getRelativeStartingItemIndex();
			return _itemset.getRelativeStartingItemIndex();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public com.i2.explore.xdapi.XDConnection getConnection() throws AXException {
		checkForNull();
		try {
			// This AXException is not an XDException, so it passes through the catch below
			// unchanged.
			if (_useStmtSet)
				throw new AXException("Not Implemented");
			else
				return (XDConnection) _itemset.getConnection();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public int getTotalItemCount() throws AXException {
		checkForNull();
		try {
			// In statement mode this throws directly; the catch below only handles XDExceptions
			// from the item set.
			if (_useStmtSet)
				throw new AXException("Not Implemented");
			else
				return _itemset.getTotalItemCount();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	/**
	 * Throws in both modes without calling checkForNull, so an uninitialized set still reports
	 * "Not implemented" rather than ItemSetNotInitializedException.
	 */
	public void refreshResults() throws AXException {
		throw new AXException("Not implemented");
	}
	
	protected void checkForNull() throws AXException{
		// Checks only the mode's own set. For example, after AXItemSetImp(stmtset) with a non-null
		// stmtset, the null _itemset does not trigger the exception here.
		if (_useStmtSet ? (_stmtset == null) : (_itemset == null))
		{
			throw new AXException.ItemSetNotInitializedException();			
		}
	}
		
	protected XDItemSet _itemset = null;
	/**
	 * Defaults to false, so the XDItemSet constructor selects item-set mode without setting the
	 * flag.
	 */
	protected boolean _useStmtSet = false;
	protected XDStatementItemSet _stmtset = null;
	

}
