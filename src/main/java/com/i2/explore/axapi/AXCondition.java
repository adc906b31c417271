/*
 * Declares a condition as a binary tree stored as an AXItem, with a compounded flag on each node.
 * A leaf pairs an AXAttribute, an AXOperator and an AXAttributeValue, and a compound node joins a
 * left and a right AXCondition with an operator. Each setCondition overload fills one of these
 * shapes in a single call. generateScript produces the condition's script text, and
 * AXConditionManager.generateScript takes a condition for the same result.
 */
package com.i2.explore.axapi;

/**
 * An alert condition: an attribute, an operator and a value, or two conditions joined by an
 * operator. It generates the condition's script.
 */
public interface AXCondition extends AXItem
{
	public void setCondition(AXAttribute attribute, AXOperator operator, AXAttributeValue value) throws AXException;
	public void setCondition(AXCondition leftCondition, AXOperator operator, AXCondition rightCondition) throws AXException;
	public void setName(String name) throws AXException;
	public String getName() throws AXException;
	/**
	 * Ties the condition to its definition after creation;
	 * AXConditionManager.createAXCondition(AXAlertDefItem) takes the definition at creation
	 * instead.
	 */
	public void setAlert(AXAlertDefItem alert) throws AXException;
	public void setId(String id) throws AXException;
	public String getId() throws AXException;
	public void setCompounded(boolean isCompounded) throws AXException;
	public boolean isCompounded() throws AXException;
	public void setAttribute(AXAttribute attribute) throws AXException;
	public AXAttribute getAttribute() throws AXException;
	public void setAttributeValue(AXAttributeValue value) throws AXException;
	public AXAttributeValue getAttributeValue() throws AXException;
	public AXCondition getLeftCondition() throws AXException;
	public void setLeftCondition(AXCondition leftCond) throws AXException;
	public AXCondition getRightCondition() throws AXException;
	public void setRightCondition(AXCondition rightCond) throws AXException;
	public AXOperator getOperator() throws AXException;
	public void setOperator(AXOperator operator) throws AXException;
	public String getAssociatedClass() throws AXException;
	public void setAssociatedClass(String className) throws AXException;
	public String getObjectID() throws AXException;
	/**
	 * Clears the object ID; there is no setter that takes an object ID value.
	 */
	public void setNullObjectID() throws AXException;
	public String generateScript() throws AXException;
	public boolean saveToDB() throws AXException;
	public boolean removeFromDB() throws AXException;
}
