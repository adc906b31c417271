/*
 * Declares an archived item as an AXItem, identified by its archive ID and user.
 * AXInboxItemSet.getArchiveItem returns such items when the set is in archive mode.
 */
package com.i2.explore.axapi;

/**
 * An inbox item moved to the archive.
 */
public interface AXArchivedItem extends AXItem
{
	public String getDescription() throws AXException;
	public void setDescription(String description) throws AXException;
	public String getDetailDescription() throws AXException;
	public void setDetailDescription(String detail) throws AXException;
	public String getArchiveId() throws AXException;
	public void setArchiveId(String id) throws AXException;
	public String getUser() throws AXException;
	public void setUser(String user) throws AXException;
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
}
