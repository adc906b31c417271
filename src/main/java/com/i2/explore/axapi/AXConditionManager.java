/*
 * Declares the factory for the parts of a condition, working on the connection that setConnection
 * supplies. The parts must exist before they are joined: first create attributes, typed attribute
 * values and operators, then join them with AXCondition.setCondition, then pass the root to
 * generateScript. The operator overload with three data types takes the left operand type, the
 * right operand type and the return type.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDFormProperty;

/**
 * Creates conditions and their attributes, values and operators on a connection.
 */
public interface AXConditionManager
{
	public void setConnection(XDConnection connection) throws AXException;
	public AXCondition createAXCondition(AXAlertDefItem alertDefItem) throws AXException;
	public AXCondition createAXCondition() throws AXException;
	public AXAttribute createAXAttribute() throws AXException;
	public AXAttribute createAXAttribute(XDFormProperty formProperty) throws AXException;
	public AXAttributeValue createAXAttributeValue(AXAttributeValueTypeENC type) throws AXException;
	public AXOperator createAXOperator(AXOperatorTypeENC type) throws AXException;
	public AXOperator createAXOperator(AXOperatorTypeENC type, AXAttributeValueDataTypeENC leftType, AXAttributeValueDataTypeENC rightType, AXAttributeValueDataTypeENC returnType) throws AXException;
	public String generateScript(AXCondition condition) throws AXException;
}
