/*
 * Declares one record of the alert log as an AXItem. The getters of alert name, description, time
 * stamp and detail description declare no AXException. Their setters, the ID accessors and the
 * item object accessors do. The time stamp is held as a String, not a Date.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDObject;

/**
 * An entry of the alert log: which alert fired, when, on which item, and its description.
 */
public interface AXAlertLogEntry extends AXItem
{
	public String getAlertName();
	public void setAlertName(String alertName) throws AXException;
	public String getDescription();
	public void setDescription(String descr) throws AXException;
	public String getId() throws AXException;
	public void setId(String id) throws AXException;
	public String getTimeStamp();
	public void setTimeStamp(String time) throws AXException;
	public XDObject getItemObject() throws AXException;
	public void setItemObject(XDObject object) throws AXException;
	public String getDetailDescription();
	public void setDetailDescription(String detail) throws AXException;
	public void setRepeatable(boolean isRepeatable) throws AXException;
	public boolean isRepeatable() throws AXException;
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
}
