/*
 * Declares the contract of an alert definition as an AXItem, so besides the named accessors below
 * it can also be read and written by column or form property and saved or removed as a whole. Its
 * condition is attached either by name or as an AXCondition, such as one made by
 * AXConditionManager.createAXCondition, and its form is an XDForm. Permission checks take a group
 * name, a user name or an XDUser. Every method declares AXException, which a catch of XDException
 * also handles.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDUser;

/**
 * An alert definition: its condition, script, flags and the user groups permitted to use it.
 */
public interface AXAlertDefItem extends AXItem
{
	public String getName() throws AXException;
	public void setName(String name) throws AXException;
	public String getDescription() throws AXException;
	public void setDescription(String description) throws AXException;
	public String getScript() throws AXException;
	public void setScript(String script) throws AXException;
	public String getNotificationMessage() throws AXException;
	public void setNotificationMessage(String message) throws AXException;
	/**
	 * Attaches the condition by its name only; the overload below takes the condition object
	 * itself.
	 */
	public void setAlertCondition(String conditionName) throws AXException;
	public void setAlertCondition(AXCondition anAXCondition) throws AXException;
	public AXCondition getAlertCondition() throws AXException;
	/** The name given to setAlertCondition(String). */
	public String getAlertConditionName() throws AXException;
	public boolean isRepeatable() throws AXException;
	public void setRepeatable(boolean isRepeatable) throws AXException;
	public boolean isSubscribable() throws AXException;
	public void setSubscribable(boolean subscribable) throws AXException;
	/** The getter of this flag is useDefaultInbox. */
	public void setDefaultInbox(boolean useDefaultInbox) throws AXException;
	public boolean useDefaultInbox() throws AXException;
	public String getTimerAgent() throws AXException;
	public void setTimerAgent(String anAgentName) throws AXException;
	/**
	 * Read-only: no setter is declared for it, unlike the timer agent name above.
	 */
	public boolean isTimerRequired() throws AXException;
	public boolean isActive() throws AXException;
	public void setActive(boolean isActive) throws AXException;
	public XDForm getForm() throws AXException;
	public void setForm(XDForm xdForm) throws AXException;
	public boolean isPublic() throws AXException;
	public void setPublic(boolean isPublic) throws AXException;
	public String getSource() throws AXException;
	public void setSource(String source) throws AXException;
	public String getClassificationName() throws AXException;
	public void setClassificationName(String classification) throws AXException;
	public String getCreateUser() throws AXException;
	/**
	 * The checks come by group name, by user name or by XDUser; the overloads with a boolean
	 * checkPermission match the manager's checkPermissionForUser and checkPermissionForGroup,
	 * which take the same extra flag.
	 */
	public boolean hasPermission() throws AXException;
	public boolean hasPermissionForGroup(String aGroupName) throws AXException;
	public boolean hasPermissionForGroup(String aGroupName, boolean checkPermission) throws AXException;
	public boolean hasPermission(XDUser xdUser) throws AXException;
	public boolean hasPermissionForUser(String aUserName) throws AXException;
	public boolean hasPermissionForUser(String aUserName, boolean checkPermission) throws AXException;
	/**
	 * Redeclares the AXItem save and remove; AXAlertDefManager.saveAlerts and removeAlerts take a
	 * whole array of definitions instead.
	 */
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
	/**
	 * Same argument as AXAlertDefManager.getAlert(String), but reached from an existing
	 * definition.
	 */
	public AXAlertDefItem getAlert(String anAlertName) throws AXException;
}
