/*
 * Declares the state of one subscription and the two calls that store or delete it. Most settings
 * come as getter and setter pairs. The alert, user and group can each be given either by name or
 * as an object: setAlert or setAXAlertDefItem, setUser or setXDUser, setGroup or setXDGroup.
 * Collections travel as raw Vectors whose element type the signatures leave open, and every method
 * may throw AXException. In the example, the manager makes a subscription, a priority is set on
 * it, and saveToDB then stores it.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDUser;
import com.i2.explore.xdapi.XDValue;
import java.util.Vector;

/**
 * A subscription of a user or user group to an alert definition.
 */
public interface AXSubscriptionItem extends AXItem
{
	public void setActive(boolean isActive) throws AXException;
	public boolean isActive() throws AXException;
	/**
	 * Returns the items this subscription covers. addItemsToSubscription and
	 * removeItemsFromSubscription change that list by object id, and the remove call returns a
	 * boolean.
	 */
	public Vector getSubscribedItems() throws AXException;
	public void addItemsToSubscription(Vector objectIds) throws AXException;
	public boolean removeItemsFromSubscription(Vector objectIds) throws AXException;
	public void setAXAlertDefItem(AXAlertDefItem alert) throws AXException;
	public AXAlertDefItem getAXAlertDefItem() throws AXException;
	public void setAlert(String alertName) throws AXException;
	public String getAlert() throws AXException;
	public void setUser(String userName) throws AXException;
	public String getUser() throws AXException;
	public void setXDUser(XDUser user) throws AXException;
	public XDUser getXDUser() throws AXException;
	public void setGroup(String groupName) throws AXException;
	public String getGroup() throws AXException;
	public void setXDGroup(XDGroup group) throws AXException;
	public XDGroup getXDGroup() throws AXException;
	public void setXDForm(XDForm form) throws AXException;
	public XDForm getXDForm() throws AXException;
	public void setSearchPattern(XDPatternDescriptor pattern) throws AXException;
	public XDPatternDescriptor getSearchPattern() throws AXException;
	public void setPriority(AXAlertPriorityENC priority) throws AXException;
	public AXAlertPriorityENC getPriority() throws AXException;
	/**
	 * setNotificationTypes replaces the notification types as a whole, while
	 * removeNotificationTypes takes some out and returns a boolean.
	 */
	public boolean removeNotificationTypes(Vector notifInfos) throws AXException;
	public void setNotificationTypes(Vector infos) throws AXException;
	public Vector getNotificationTypes() throws AXException;
	public boolean isItemLevelSubscription() throws AXException;
	public void setItemLevelSubscription(boolean itemLevel) throws AXException;
	public XDValue getStartTime() throws AXException;
	public void setStartTime(XDValue startTime) throws AXException;
	public XDValue getEndTime() throws AXException;
	public void setEndTime(XDValue endTime) throws AXException;
	public void setDefaultInbox(boolean useDefault) throws AXException;
	public boolean useDefaultInbox() throws AXException;
	public Vector getSubscriptionVariables() throws AXException;
	public void setSubscriptionVariables(Vector infos) throws AXException;
	public boolean removeSubscriptionVariables(Vector infos) throws AXException;
	/**
	 * saveToDB and removeFromDB report their outcome as a boolean, not only through AXException,
	 * and the example prints that boolean.
	 */
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
}
