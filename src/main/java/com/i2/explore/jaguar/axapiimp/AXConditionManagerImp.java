package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXConditionManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;

import java.util.Locale;

/**
 * Creates conditions, attributes, attribute values and operators
 * on a database connection.
 */
public class AXConditionManagerImp implements AXConditionManager
{
    /**
     * This method sets the connection, and initializes the locale
     */
    public void setConnection(XDConnection connection) throws AXException
    {
        _connection = connection;
        try
        {
            _locale = _connection.getXDLocaleInfo().getLocale();
        }
        catch (XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method creates a ready to use AXCondition for the alert definition
     */
    public AXCondition createAXCondition(AXAlertDefItem alertDefItem) throws AXException
    {
        AXCondition axCondition = new AXConditionImp(_connection);
        axCondition.setAlert(alertDefItem);
        // Conditions tied to an alert definition get id "0" and the definition's name, while
        // free-standing ones get id "@".
        axCondition.setId("0");
        axCondition.setName(alertDefItem.getName());
        return axCondition;
    }
    /**
     * This method creates a ready to use AXCondition
     */
    public AXCondition createAXCondition() throws AXException
    {
        AXCondition axCondition = new AXConditionImp(_connection);
        axCondition.setId("@");
        return axCondition;
    }
    /**
     * This method creates a ready to use AXAttribute
     */
    public AXAttribute createAXAttribute() throws AXException
    {
        return new AXAttributeImp();
    }
    /**
     * This method creates a ready to use AXAttribute
     */
    public AXAttribute createAXAttribute(XDFormProperty formProperty) throws AXException
    {
        try
        {
            AXAttribute attribute = new AXAttributeImp();
            attribute.setName(formProperty.getDBName());
            attribute.setFormProperty(formProperty);
            return attribute;
        }
        catch (XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    /**
     * This method creates a ready to use AXAttributeValue from a specified type
     */
    public AXAttributeValue createAXAttributeValue(AXAttributeValueTypeENC type) throws AXException
    {
        // Every value gets a unique prefix like "Var_0_", "Var_1_"; the counter is static, so
        // numbering is shared across all managers in the JVM, and is read and incremented under
        // the class's lock.
        AXAttributeValue attribVal = new AXAttributeValueImp();
        attribVal.setAttributeValueType(type);
        // The prefix must be set here, together with the type, before the caller assigns a value,
        // so variable names come out prefixed.
        synchronized (AXConditionManagerImp.class)
        {
            attribVal.setVarCounter(new StringBuffer().append("Var_").append(String.valueOf(_valueCounter)).append("_").toString()); //NOTRANS
            _valueCounter++;
        }
        return attribVal;
    }
    /**
    * Creates an AXOperator object of the specified type.
    */
    public AXOperator createAXOperator(AXOperatorTypeENC type) throws AXException
    {
        AXOperator operator = new AXOperatorImp();
        operator.setType(type);
        return operator;
    }
    public AXOperator createAXOperator(AXOperatorTypeENC type,AXAttributeValueDataTypeENC leftType,AXAttributeValueDataTypeENC rightType,AXAttributeValueDataTypeENC returnType) throws AXException
    {
        AXOperator operator = new AXOperatorImp();
        operator.setType(type);
        operator.setLeftAttributeType(leftType);
        operator.setRightAttributeType(rightType);
        operator.setReturnAttributeType(returnType);
        return operator;
    }
    /**
     * This method generates the script from the given AXCondition
     */
    public String generateScript(AXCondition condition) throws AXException
    {
        // Script generation is delegated entirely to the condition itself.
        return condition.generateScript();
    }
    // connection
    private XDConnection _connection = null;
    // condition class
    private XDClass _conditionClass = null;
    // Condition Form
    private XDForm _conditionForm = null;
    // Value COunter
    private static int _valueCounter = 0;
    // locale
    private Locale _locale = null;
}
