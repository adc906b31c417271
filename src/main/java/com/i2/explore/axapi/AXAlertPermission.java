package com.i2.explore.axapi;

/**
 * Permits one user group to use one alert definition.
 */
public interface AXAlertPermission extends AXItem
{
	/**
	 * These accessors declare no AXException; only save and remove do.
	 */
	public String getAlertDefName();
	public void setAlertDefName(String alertName);
	public String getUserGroup();
	public void setUserGroup(String userGroup);
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
}
