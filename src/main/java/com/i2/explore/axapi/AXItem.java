/*
 * Declares the base contract that the stored item types of this package extend. Values are
 * addressed by integer column ID or by XDFormProperty, and strings also by the property's database
 * name. Pointer values are XDObject references. The edit getters expose a status, an operation, a
 * message and an AXException, which tell a caller more about an edit than the boolean of saveToDB
 * or removeFromDB.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDObject;

/**
 * An item of the alert API: one stored row, read and written by column or form property, saved or
 * removed as a whole.
 */
public interface AXItem
{
	public String getStringValue(int columnID) throws AXException;
	public String getStringValue(XDFormProperty prop) throws AXException;
	public void setStringValue(int columnID, String value) throws AXException;
	public void setStringValue(XDFormProperty prop, String value) throws AXException;
	/**
	 * Only string values have this by-name overload; pointer values are set by column ID or form
	 * property alone.
	 */
	public void setStringValue(String propDBName, String value) throws AXException;
	public XDObject getPointerValue(int columnID) throws AXException;
	public XDObject getPointerValue(XDFormProperty prop) throws AXException;
	public void setPointerValue(int columnID, XDObject ptr) throws AXException;
	public void setPointerValue(XDFormProperty prop, XDObject ptr) throws AXException;
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
	public String getEditMessage() throws AXException;
	public XDEditStatusENC getEditStatus() throws AXException;
	public AXException getEditAXException() throws AXException;
	public XDEditOperationENC getEditOperation() throws AXException;
}
