/*
 * Declares the entry point for subscriptions. setConnection comes first, as the example calls it
 * right after construction, and the other methods work through that connection. Subscriptions can
 * be created, read, saved and removed either by alert name alone or together with a user or group
 * name. Alert definitions can be listed as subscribable or already subscribed. Results come back
 * as one item, an item set, a Vector or a boolean.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDValue;
import java.util.Vector;

/**
 * Creates, finds, saves and removes subscriptions through the connection given to setConnection.
 */
public interface AXSubscriptionManager
{
	public void setConnection(XDConnection conn) throws AXException;
	public AXSubscriptionItem createAXSubscription(String alertName) throws AXException;
	public AXSubscriptionItem getSubscription(String alertName) throws AXException;
	/**
	 * This overload filters by item level, by a time window given as XDValue start and end, and by
	 * priority; the no-argument form below takes no filter.
	 */
	public AXSubscriptionItemSet getSubscriptions(boolean itemLevel, XDValue startTime, XDValue endTime, AXAlertPriorityENC priority) throws AXException;
	public AXSubscriptionItemSet getSubscriptions() throws AXException;
	/**
	 * The boolean is passed as getScriptText in all three listing calls, and the example passes
	 * false.
	 */
	public AXAlertDefItemSet getSubscribableAlerts(boolean getScriptText) throws AXException;
	public AXAlertDefItemSet getSubscribedAlerts(boolean getScriptText) throws AXException;
	public AXAlertDefItemSet getSubscribedAlertsForGroups(boolean getScriptText) throws AXException;
	public AXSubscriptionItem getSubscription(AXAlertDefItem alert) throws AXException;
	/**
	 * These three take an array of items and report the whole batch as one boolean.
	 */
	public boolean removeSubscriptionItems(AXSubscriptionItem[] items) throws AXException;
	public boolean unSubscribeItems(AXSubscriptionItem[] items) throws AXException;
	public boolean saveSubscriptionItems(AXSubscriptionItem[] items) throws AXException;
	public boolean removeSubscription(String alertName) throws AXException;
	public AXSubscriptionItem createAXSubscriptionByUserName(String alertName, String userName) throws AXException;
	/**
	 * Each ByUserName and ByGroupName create call has a second overload with an extra
	 * permissionCheck flag, and the shorter form takes no flag.
	 */
	public AXSubscriptionItem createAXSubscriptionByUserName(String alertName, String userName, boolean permissionCheck) throws AXException;
	public AXAlertDefItemSet getSubscribedAlerts(String userName, boolean getScriptText) throws AXException;
	public Vector getSubscribedUserGroups(String alertName) throws AXException;
	public Vector getSubscribedUsers(String alertName) throws AXException;
	public AXSubscriptionItem createAXSubscriptionByGroupName(String alertName, String groupName) throws AXException;
	public AXSubscriptionItem createAXSubscriptionByGroupName(String alertName, String groupName, boolean permissionCheck) throws AXException;
	public AXAlertDefItemSet getSubscribableAlerts(String userName, boolean getScriptText) throws AXException;
	public boolean removeSubscriptionByUserName(String alertName, String userName) throws AXException;
	public boolean removeSubscriptionByGroupName(String alertName, String userGroupName) throws AXException;
	public boolean removeSubscriptionsByUserName(String userName) throws AXException;
	public boolean removeSubscriptionsByGroupName(String userGroupName) throws AXException;
	public boolean removeSubscriptionsByAlertName(String alertName) throws AXException;
	public AXSubscriptionItem getSubscriptionByUserName(String alertName, String userName) throws AXException;
	public AXSubscriptionItem getSubscriptionByGroupName(String alertName, String groupName) throws AXException;
	public AXSubscriptionItemSet getSubscriptionsByUserName(String userName) throws AXException;
	public AXSubscriptionItemSet getSubscriptionsByAlertName(String alertName) throws AXException;
	public AXSubscriptionItemSet getSubscriptionsByGroupName(String groupName) throws AXException;
	public AXSubscriptionItemSet getExpandedUserSubscriptions(String alertName) throws AXException;
	/**
	 * Takes an existing set of alert definitions and returns another set, so it can be applied to
	 * what getSubscribableAlerts returns.
	 */
	public AXAlertDefItemSet getProcessedSubscribableAlerts(AXAlertDefItemSet refItemSet) throws AXException;
}
