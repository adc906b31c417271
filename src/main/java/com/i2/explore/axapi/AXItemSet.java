package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDConnection;

/**
 * A paged set of items from a query. Page moves return the number of rows in the new page.
 */
public interface AXItemSet
{
	public AXItem getItem(int row) throws AXException;
	public int getNumberOfRows() throws AXException;
	public int getNextPage() throws AXException;
	public int getPreviousPage() throws AXException;
	public int getPageStartingAtItem(int startItem) throws AXException;
	public int getBatchSize() throws AXException;
	public void setBatchSize(int batchSize) throws AXException;
	public int getQueryTimeout() throws AXException;
	/**
	 * The timeout is an int number of seconds; no bounds are stated here for either the timeout or
	 * the batch size.
	 */
	public void setQueryTimeout(int seconds) throws AXException;
	public int getRelativeStartingItemIndex() throws AXException;
	public XDConnection getConnection() throws AXException;
	public int getTotalItemCount() throws AXException;
	public void refreshResults() throws AXException;
}
