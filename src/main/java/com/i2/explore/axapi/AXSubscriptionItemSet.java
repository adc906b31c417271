/*
 * Extends the generic item set with typed access to a subscription by row and with three paging
 * calls, each returning an int.
 */
package com.i2.explore.axapi;

/**
 * A set of subscriptions.
 */
public interface AXSubscriptionItemSet extends AXItemSet
{
	public AXSubscriptionItem getSubscriptionItem(int row) throws AXException;
	public int getNextPage() throws AXException;
	public int getPreviousPage() throws AXException;
	public int getPageStartingAtItem(int startItem) throws AXException;
}
