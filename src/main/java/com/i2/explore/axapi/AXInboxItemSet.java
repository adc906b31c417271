/*
 * Declares a paged set that returns inbox rows through getInboxItem, or archived rows through
 * getArchiveItem when setArchive(true) is in effect. Its sorts take an AXSortDirectionENC.
 */
package com.i2.explore.axapi;

/**
 * A set of inbox items, or of archived items when it holds the archive.
 */
public interface AXInboxItemSet extends AXItemSet
{
	public AXInboxItem getInboxItem(int row) throws AXException;
	public AXArchivedItem getArchiveItem(int row) throws AXException;
	/**
	 * Unlike the other methods of this set, setArchive and isArchive declare no AXException.
	 */
	public void setArchive(boolean archive);
	public boolean isArchive();
	public void sortByPriority(AXSortDirectionENC sortDirection) throws AXException;
	public void sortByStatus(AXSortDirectionENC sortDirection) throws AXException;
	public void sortByTimeStamp(AXSortDirectionENC sortDirection) throws AXException;
	public int getNextPage() throws AXException;
	public int getPreviousPage() throws AXException;
	public int getPageStartingAtItem(int startingItem) throws AXException;
}
