/*
 * Declares a user's inbox entry as an AXItem. The log fields are read-only here except the log ID,
 * while user, priority and status have setters and are stored with saveToDB. Priority and status
 * are ENC values compared by their text, so new AXAlertItemStatusENC("READ") equals READ.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDObject;

/**
 * An alert in a user's inbox, with its priority, status and log details.
 */
public interface AXInboxItem extends AXItem
{
	public String getLogDescription() throws AXException;
	public String getDetailLogDescription() throws AXException;
	public String getLogTimeStamp() throws AXException;
	public String getLogId() throws AXException;
	public void setLogId(String id) throws AXException;
	public String getAlertDefName() throws AXException;
	public String getAlertDisplayLabel() throws AXException;
	public String getUser() throws AXException;
	public void setUser(String user) throws AXException;
	public AXAlertPriorityENC getPriority() throws AXException;
	public void setPriority(AXAlertPriorityENC priority) throws AXException;
	public AXAlertItemStatusENC getStatus() throws AXException;
	public void setStatus(AXAlertItemStatusENC status) throws AXException;
	public XDObject getItemObject() throws AXException;
	/**
	 * Its read-side counterpart is AXInboxItemSet.getArchiveItem, which returns AXArchivedItem
	 * rows.
	 */
	public boolean archive() throws AXException;
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
}
