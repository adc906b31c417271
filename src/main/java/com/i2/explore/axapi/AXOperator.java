package com.i2.explore.axapi;

/**
 * An operator of a condition or compound value, with the data types of its operands and result.
 */
public interface AXOperator
{
	public void setType(AXOperatorTypeENC type) throws AXException;
	public AXOperatorTypeENC getType() throws AXException;
	public String getObjectID() throws AXException;
	public void setObjectID(String id) throws AXException;
	/**
	 * Operand and result types: for ">" in AlertExample the left and right types are NUMBER and
	 * the return type is BOOLEAN.
	 */
	public void setLeftAttributeType(AXAttributeValueDataTypeENC type) throws AXException;
	public AXAttributeValueDataTypeENC getLeftAttributeType() throws AXException;
	public void setRightAttributeType(AXAttributeValueDataTypeENC type) throws AXException;
	public AXAttributeValueDataTypeENC getRightAttributeType() throws AXException;
	public void setReturnAttributeType(AXAttributeValueDataTypeENC type) throws AXException;
	public AXAttributeValueDataTypeENC getReturnAttributeType() throws AXException;
}
