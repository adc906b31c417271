package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDFormProperty;

/**
 * The form property a condition tests. It is not stored as an item of its own.
 */
public interface AXAttribute
{
	/**
	 * The attribute holds both a form property and a name; each has its own setter.
	 */
	public void setFormProperty(XDFormProperty formProperty) throws AXException;
	public XDFormProperty getFormProperty() throws AXException;
	public void setName(String name) throws AXException;
	public String getName() throws AXException;
	public String getObjectID() throws AXException;
	public void setObjectID(String id) throws AXException;
	public void setPreEditValue(boolean isPreEditValue) throws AXException;
	public boolean isPreEditValue() throws AXException;
}
