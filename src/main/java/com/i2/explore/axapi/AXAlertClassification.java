package com.i2.explore.axapi;

/**
 * A named classification of alert definitions, with the action its alerts run.
 */
public interface AXAlertClassification extends AXItem
{
	public void setName(String name) throws AXException;
	public String getName() throws AXException;
	public void setActionHandler(String actionHandler) throws AXException;
	public String getActionHandler() throws AXException;
	/**
	 * The parameter is named action, but the value set here is the one getActionName reads back.
	 */
	public void setActionName(String action) throws AXException;
	public String getActionName() throws AXException;
	public boolean saveToDB() throws AXException;
}
