/*
 * Declares an AXItem with a settable name and alert definition name, plus getters for an alert
 * name and the AXAlertDefItem itself.
 */
package com.i2.explore.axapi;

public interface AXVariableValueHeader extends AXItem {

	public void setName(java.lang.String name) throws AXException;

	public java.lang.String getName() throws AXException;

	public void setAlertDefName(java.lang.String alertDefName) throws AXException;

	public java.lang.String getAlertName() throws AXException;

	public AXAlertDefItem getAlertDef() throws AXException;

}
