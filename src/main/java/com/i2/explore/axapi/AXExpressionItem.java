/*
 * Declares a stored expression as an AXItem. It holds the expression text, the class it is
 * associated with, a target property and a target pointer. It also holds settings: type,
 * evaluation mode, PubDriver, item level and active. The two targets are XDFormProperty objects.
 * Type, evaluation mode and PubDriver are plain Strings, not the ENC value classes used elsewhere
 * in this package.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDFormProperty;
import java.util.Vector;

/**
 * A named expression evaluated on a class, with the property it targets.
 */
public interface AXExpressionItem extends AXItem
{
	public String getName() throws AXException;
	public void setName(String name) throws AXException;
	public String getDescription() throws AXException;
	public void setDescription(String description) throws AXException;
	public String getType() throws AXException;
	public void setType(String type) throws AXException;
	public boolean isItemLevel() throws AXException;
	public void setItemLevel(boolean isItemLevel) throws AXException;
	public boolean isActive() throws AXException;
	public void setExpression(String expression) throws AXException;
	public String getExpression() throws AXException;
	/**
	 * The target property and the target pointer are separate XDFormProperty values, each with its
	 * own setter and getter.
	 */
	public void setTargetProperty(XDFormProperty targetProp) throws AXException;
	public XDFormProperty getTargetProperty() throws AXException;
	public void setTargetPointer(XDFormProperty targetPointer) throws AXException;
	public XDFormProperty getTargetPointer() throws AXException;
	public void setActive(boolean isActive) throws AXException;
	public String getAssociatedClass() throws AXException;
	public void setAssociatedClass(String assocClass) throws AXException;
	public String getPubDriver() throws AXException;
	public void setPubDriver(String driver) throws AXException;
	public String getEvaluationMode() throws AXException;
	public void setEvaluationMode(String mode) throws AXException;
	/**
	 * Besides these per-item forms, AddExpressionItems below takes a raw Vector, so the compiler
	 * does not check the types of its elements.
	 */
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
	/** Named with a capital A. */
	public boolean AddExpressionItems(Vector items) throws AXException;
}
