/*
 * Gives typed access to the rows of an AXItemSet as alert definitions, with name and description
 * sorts that take an AXSortDirectionENC.
 */
package com.i2.explore.axapi;

/**
 * A set of alert definitions.
 */
public interface AXAlertDefItemSet extends AXItemSet
{
	public AXAlertDefItem getAlertDefItem(int row) throws AXException;
	public void sortByName(AXSortDirectionENC direction) throws AXException;
	public void sortByDescription(AXSortDirectionENC direction) throws AXException;
	public int getNextPage() throws AXException;
	public int getPreviousPage() throws AXException;
	public int getPageStartingAtItem(int startingItem) throws AXException;
}
