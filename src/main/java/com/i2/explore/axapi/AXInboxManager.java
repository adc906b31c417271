/*
 * Declares the operations of an alert inbox, each able to throw AXException: creating, fetching
 * and removing alert log entries by item id; creating inbox and archived items; listing inbox
 * items as an AXInboxItemSet, either all of them or filtered by alert type, user, alert
 * definition, status, priority or notification type; fetching one item by alert id; archiving or
 * removing an array of items with a boolean result; and listing archived items, all or per user.
 * setConnection takes an XDConnection.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDConnection;

public interface AXInboxManager {
public AXAlertLogEntry createAXAlertLogEntry() throws AXException;
public AXAlertLogEntry getAlertLogEntry(String itemId) throws AXException;
public boolean removeAlertLogEntry(String itemId) throws AXException;

public AXInboxItem createAXInboxItem() throws AXException;
public AXArchivedItem createAXArchivedItem() throws AXException;
public void setConnection(XDConnection connection) throws AXException;

public AXInboxItemSet getInboxItems() throws AXException;

public AXInboxItemSet getInboxItemsForAlertType(String alertType) throws AXException;

public AXInboxItemSet getInboxItems(String userId) throws AXException;

public AXInboxItemSet getInboxItems(String userId, String userToDisplayFor) throws AXException;
public AXInboxItemSet getInboxItems(AXAlertDefItem alertDefObject) throws AXException;
public AXInboxItemSet getInboxItems(AXAlertItemStatusENC alertItemStatus) throws AXException;
public AXInboxItemSet getInboxItems(AXAlertPriorityENC alertPriority) throws AXException;
public AXInboxItemSet getInboxItems(AXAlertNotificationTypeENC alertNotificationType) throws AXException;
public AXInboxItem getInboxItem(String alertID) throws AXException;
public boolean archive(AXInboxItem[] axInboxItemArray) throws AXException;
public AXInboxItemSet getArchivedItems(String userId) throws AXException;
public AXInboxItemSet getArchivedItems() throws AXException;
public boolean removeInboxItems(AXInboxItem[] axInboxItemArray) throws AXException;
}
