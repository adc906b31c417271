/*
 * Declares the operand of a condition as a tree. A value of kind COMPOUNDED holds a left value, an
 * operator and a right value, each itself an AXAttributeValue. The other kinds hold a constant, a
 * variable default or an AXAttribute. AXConditionManager.createAXAttributeValue fixes the kind
 * when the value is created, and the data type is set separately here.
 */
package com.i2.explore.axapi;

import java.util.Date;

/**
 * The value side of a condition: a constant, a variable, another attribute, or a compound of two
 * values and an operator. It is not stored as an item of its own.
 */
public interface AXAttributeValue
{
	/**
	 * Takes the three parts of a compound value in one call; setLeftValue, setOperator and
	 * setRightValue, with their getters, address the same three parts one at a time.
	 */
	public void setAttributeValue(AXAttributeValue lValue, AXOperator operator, AXAttributeValue rValue) throws AXException;
	public void setId(String id) throws AXException;
	public String getId() throws AXException;
	public String getObjectID() throws AXException;
	public void setObjectID(String objectID) throws AXException;
	public String getValue() throws AXException;
	/**
	 * setValue and setDefaultVariableValue each accept a String, int, float or Date, but their
	 * getters return a String, so a number or date is read back as text.
	 */
	public void setValue(String value) throws AXException;
	public void setValue(int value) throws AXException;
	public void setValue(float value) throws AXException;
	public void setValue(Date value) throws AXException;
	public void setDefaultVariableValue(String value) throws AXException;
	public void setDefaultVariableValue(int value) throws AXException;
	public void setDefaultVariableValue(float value) throws AXException;
	public void setDefaultVariableValue(Date value) throws AXException;
	public String getDefaultVariableValue() throws AXException;
	/**
	 * The owning definition can be given by name or as an item, but the getter returns only the
	 * item form.
	 */
	public void setAlertDefinition(String alertdefName) throws AXException;
	public void setAlertDefinition(AXAlertDefItem alert) throws AXException;
	public AXAlertDefItem getAlertDefinition() throws AXException;
	public void setAttributeValueType(AXAttributeValueTypeENC valueType) throws AXException;
	public AXAttributeValueTypeENC getAttributeValueType() throws AXException;
	public void setAttributeValueDataType(AXAttributeValueDataTypeENC valueDataType) throws AXException;
	public AXAttributeValueDataTypeENC getAttributeValueDataType() throws AXException;
	public void setAttribute(AXAttribute attribute) throws AXException;
	public AXAttribute getAttribute() throws AXException;
	public void setLeftValue(AXAttributeValue leftValue) throws AXException;
	public AXAttributeValue getLeftValue() throws AXException;
	public void setRightValue(AXAttributeValue rightValue) throws AXException;
	public AXAttributeValue getRightValue() throws AXException;
	public void setOperator(AXOperator operator) throws AXException;
	public AXOperator getOperator() throws AXException;
	public void setVarCounter(String varCounter) throws AXException;
	public String getVarCounter() throws AXException;
}
