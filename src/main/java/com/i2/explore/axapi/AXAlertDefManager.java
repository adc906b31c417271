/*
 * Declares the entry point for alert definitions: AXFramework.createAXAlertDefManager makes one
 * and calls setConnection on it before returning it. The create methods make new definitions,
 * permissions, expressions, classifications, actions and timer agents. The items made by the
 * create methods and shown in this package each declare their own saveToDB. The get methods look
 * single items up by name or return item sets for paging. Permissions pair a definition with user
 * groups, and the check methods test them by alert name.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDUser;

/**
 * Creates, finds, saves and removes alert definitions and their permissions, classifications,
 * actions, expressions and timer agents through the connection given to setConnection.
 */
public interface AXAlertDefManager
{
	public AXAlertDefItem createAXAlertDefItem() throws AXException;
	public AXAlertDefItem createAXAlertDefItem(String alertName) throws AXException;
	public AXAlertPermission createAXAlertPermission() throws AXException;
	public AXExpressionItem createAXExpressionItem() throws AXException;
	public AXAlertClassification createAXAlertClassification() throws AXException;
	public AXAlertClassification getAlertClassification(String classification) throws AXException;
	public AXAlertClassificationItemSet getAlertClassifications() throws AXException;
	public AXAlertAction getAlertAction(String actionName) throws AXException;
	public AXAlertActionItemSet getAlertActions() throws AXException;
	public AXAlertAction createAXAlertAction() throws AXException;
	/**
	 * AXFramework.createAXAlertDefManager calls this on a new manager before handing the manager
	 * out.
	 */
	public void setConnection(XDConnection connection) throws AXException;
	/**
	 * There are four getAlerts overloads: by alert name and user name, by user name and public
	 * flag, by XDUser, and with no arguments; each returns a pageable AXAlertDefItemSet.
	 */
	public AXAlertDefItemSet getAlerts(String alertName, String userName) throws AXException;
	public AXAlertDefItemSet getAlerts(String userName, boolean isPublicAlert) throws AXException;
	public AXAlertDefItemSet getAlerts(XDUser user) throws AXException;
	public AXAlertDefItemSet getAlerts() throws AXException;
	public AXAlertDefItemSet getAlertsForType(String type) throws AXException;
	public AXAlertDefItem getAlert(String alertName) throws AXException;
	public AXExpressionItem getAXExpressionItem(String name) throws AXException;
	/**
	 * These are the batch forms of the per-item saveToDB and removeFromDB. Each takes an array of
	 * definitions and returns one boolean for the whole batch.
	 */
	public boolean removeAlerts(AXAlertDefItem[] alerts) throws AXException;
	public boolean saveAlerts(AXAlertDefItem[] alerts) throws AXException;
	/**
	 * Groups are granted and revoked singly or as an array. getPermittedGroups lists them for a
	 * definition given by name, and AXAlertPermission holds one such pairing of definition and
	 * group.
	 */
	public boolean addPermission(AXAlertDefItem item, String[] groups) throws AXException;
	public boolean addPermission(AXAlertDefItem item, String group) throws AXException;
	public boolean removePermission(AXAlertDefItem item, String[] groups) throws AXException;
	public boolean removePermission(AXAlertDefItem item, String group) throws AXException;
	public String[] getPermittedGroups(String alertName) throws AXException;
	/**
	 * These mirror the hasPermission methods of AXAlertDefItem, but take the alert by name rather
	 * than as an item.
	 */
	public boolean checkPermission(String alertName) throws AXException;
	public boolean checkPermissionForUser(String alertName, String userName) throws AXException;
	public boolean checkPermissionForUser(String alertName, String userName, boolean checkPermission) throws AXException;
	public boolean checkPermissionForGroup(String alertName, String groupName) throws AXException;
	public boolean checkPermissionForGroup(String alertName, String groupName, boolean checkPermission) throws AXException;
	public AXTimerAgent createAXTimerAgent() throws AXException;
	public AXTimerAgent getTimerAgent(String agentName) throws AXException;
}
