/*
 * Represents one node of an alert condition expression. A node is either a plain value (constant
 * or variable) with a data type, or a binary expression with left and right values joined by an
 * operator, optionally tied to an attribute and an alert definition. An instance is either built
 * empty and filled through setters, or loaded from a stored object. In the loaded case, the
 * constructor records the object id, initialize fetches the stored item through the detail form of
 * its class, and initializeProps copies its properties into the fields. Left and right pointers
 * are loaded by constructing further instances the same way. The value setters read _valueType, so
 * the value type must be set before them.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;

import java.util.Date;
import java.util.Locale;

public class AXAttributeValueImp implements AXAttributeValue
{

    /**
     * Leaves every field null, including the connection, form and item, so this instance is not
     * bound to any stored item until setters fill it.
     */
    public AXAttributeValueImp() throws AXException
    {
    }

    /**
     * An XDException from reading the id is rewrapped with its localized message. initialize then
     * throws ItemSpecifiedNotFoundException if the stored item cannot be fetched.
     */
    public AXAttributeValueImp(XDObject alertAttributeValueObject) throws AXException
    {
        try
        {
            _objectId = alertAttributeValueObject.getObjectID();
        }
        catch (XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage());
        }
        initialize(alertAttributeValueObject);
    }

    /**
     * Plain assignments with no checks, so null operands or a null operator are stored as given.
     */
    public void setAttributeValue(AXAttributeValue lValue, AXOperator operator, AXAttributeValue rValue) throws AXException
    {
        setLeftValue(lValue);
        setRightValue(rValue);
        setOperator(operator);
    }

    /**
     * Set the local id
     */
    public void setId(String id) throws AXException
    {
        _id = id;
    }

    /**
     * Get the local id
     */
    public String getId() throws AXException
    {
        return _id;
    }

    /**
     * This method gets the AXAttributeValue Item id from the AXAttributeValue
     */
    public String getObjectID() throws AXException
    {
        return _objectId;
    }

    public void setObjectID(String objectID) throws AXException
    {
        _objectId = objectID;
    }

    public String getValue() throws AXException
    {
        String value = _value;
        if (_valueType.toString().equals(AXAttributeValueTypeENC.CONSTANT.toString()) && _valueDataType.toString().equals(AXAttributeValueDataTypeENC.DATE.toString()))
        {
            if (_value.equalsIgnoreCase("\\sysDate") || _value.equalsIgnoreCase("\\@SYSDATE"))
                value = _value.substring(1);
        }
        return value;
    }

    /**
     * Always overwrites the data type with STRING, replacing any type set earlier through
     * setAttributeValueDataType.
     */
    public void setValue(String value) throws AXException
    {
        _value = setValueForVariable(value);
        _valueDataType = AXAttributeValueDataTypeENC.STRING;
    }

    public void setValue(int value) throws AXException
    {
        _value = setValueForVariable(String.valueOf(value));
        _valueDataType = AXAttributeValueDataTypeENC.NUMBER;
    }

    /**
     * Stored through String.valueOf, so 2.5f becomes "2.5" and 1.0f becomes "1.0".
     */
    public void setValue(float value) throws AXException
    {
        _value = setValueForVariable(String.valueOf(value));
        _valueDataType = AXAttributeValueDataTypeENC.NUMBER;
    }

    /**
     * Uses Date.toString, so the text follows the default time zone and the fixed "EEE MMM dd
     * HH:mm:ss zzz yyyy" layout rather than any locale format.
     */
    public void setValue(Date value) throws AXException
    {
        _value = setValueForVariable(value.toString());
        _valueDataType = AXAttributeValueDataTypeENC.DATE;
    }

    /**
     * Only for VARIABLE values, the variable counter is prefixed and the whole result upper-cased,
     * e.g. counter "Var_3_" and value "limit" give "VAR_3_LIMIT". If the counter is unset,
     * StringBuffer appends "null", giving "NULLLIMIT". Other value types are returned unchanged.
     */
    private String setValueForVariable(String value)
    {
        if (AXAttributeValueTypeENC.VARIABLE.equals(_valueType))
        {
            StringBuffer temp = new StringBuffer();
            temp.append(_varCounter);
            temp.append(value);
            return temp.toString().toUpperCase();
        }
        else
            return value;
    }
    /**
     * Default values are stored raw, with no counter prefix or upper-casing. Their data type goes
     * to _defVarValueType, kept apart from _valueDataType.
     */
    public void setDefaultVariableValue(String value) throws AXException
    {
        _defVarValue = value;
        _defVarValueType = AXAttributeValueDataTypeENC.STRING;
    }

    public void setDefaultVariableValue(int value) throws AXException
    {
        _defVarValue = String.valueOf(value);
        _defVarValueType = AXAttributeValueDataTypeENC.NUMBER;
    }

    public void setDefaultVariableValue(float value) throws AXException
    {
        _defVarValue = String.valueOf(value);
        _defVarValueType = AXAttributeValueDataTypeENC.NUMBER;
    }

    public void setDefaultVariableValue(Date value) throws AXException
    {
        _defVarValue = value.toString();
        _defVarValueType = AXAttributeValueDataTypeENC.DATE;
    }

    public String getDefaultVariableValue() throws AXException
    {
        return _defVarValue;
    }

    /**
     * Only records the name in _alertdefName; getAlertDefinition returns the object set by the
     * other overload, so a name set here is not reflected there.
     */
    public void setAlertDefinition(String alertdefName) throws AXException
    {
        _alertdefName = alertdefName;
    }

    public void setAlertDefinition(AXAlertDefItem alert) throws AXException
    {
        _alertdef = alert;
    }

    public AXAlertDefItem getAlertDefinition() throws AXException
    {
        return _alertdef;
    }

    public void setAttributeValueType(AXAttributeValueTypeENC valueType) throws AXException
    {
        _valueType = valueType;
    }

    public AXAttributeValueTypeENC getAttributeValueType() throws AXException
    {
        return _valueType;
    }

    public void setAttributeValueDataType(AXAttributeValueDataTypeENC valueDataType) throws AXException
    {
        _valueDataType = valueDataType;
    }

    public AXAttributeValueDataTypeENC getAttributeValueDataType() throws AXException
    {
        return _valueDataType;
    }

    public void setAttribute(AXAttribute attribute) throws AXException
    {
        _attribute = attribute;
    }

    public AXAttribute getAttribute() throws AXException
    {
        return _attribute;
    }

    public void setLeftValue(AXAttributeValue leftValue) throws AXException
    {
        _leftValue = leftValue;
    }

    public AXAttributeValue getLeftValue() throws AXException
    {
        return _leftValue;
    }

    public void setRightValue(AXAttributeValue rightValue) throws AXException
    {
        _rightValue = rightValue;
    }

    public AXAttributeValue getRightValue() throws AXException
    {
        return _rightValue;
    }

    public void setOperator(AXOperator operator) throws AXException
    {
        _operator = operator;
    }

    public AXOperator getOperator() throws AXException
    {
        return _operator;
    }
    /**
     * This method initialized clases and items
     * If the Item is not found, it throws the
     * ItemSpecifiedNotFoundException exception
     */
    private void initialize(XDObject alertAttributeValueObject) throws AXException
    {
        // Uses the connection of the stored object, looks up the alert attribute value class, and
        // works through that class's detail form to read the item.
        try
        {
            _connection = (XDConnection)alertAttributeValueObject.getConnection();
            _locale = _connection.getXDLocaleInfo().getLocale();
            _connection.setDefaultDataReturnMode(true);
            _cls = _connection.getXDClassByDBName(AXConstants.ALERT_ATTRIBUTE_VALUE_CLASS);
            _form = _cls.getDetailXDForm();
            XDItemSet iSet = _form.getXDItemSet();
            // A blank row is inserted at the start of the item set so that index 0 is the row that
            // gets bound to the stored object and fetched.
            iSet.insertRowAtBeginning();
            _item = iSet.getXDItem(0);
            _item.setXDObject(alertAttributeValueObject);
            // to see if it fetch or not
            boolean fetched = _item.fetchValues();
            // It should fetch the values properly
            if (!fetched)
            {
                // The {0} placeholder is filled with the object id from msgArgs.
                String translatableString = "Item Specified by name '{0}' not found in the database"; //NOTRANS
                String[] msgArgs = {alertAttributeValueObject.getObjectID()};
                AXException axe = new AXException.ItemSpecifiedNotFoundException(alertAttributeValueObject.getObjectID());
                axe.setLocalizedErrorWithFormat(translatableString, msgArgs);
                throw axe;
            }
            // Should be able to access properties now.
            initializeProps();
        }
        catch (XDException xd)
        {
            // If getXDLocaleInfo itself failed, _locale is still null here and null is passed for
            // localization.
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Only affects later setValue calls for VARIABLE values; values already stored keep their old
     * prefix.
     */
    public void setVarCounter(String varCounter) throws AXException
    {
        _varCounter = varCounter;
    }

    public String getVarCounter() throws AXException
    {
        return _varCounter;
    }


    /**
     * This method initializes the form properties. This is called from initialize<br>
     * once the item has been fetched<br>
     */
    private void initializeProps() throws AXException
    {
        // Each scalar field is overwritten only when the stored string is non-null, so missing
        // properties leave the field at its null default.
        XDFormProperty prop = null;
        try
        {
            // local id
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_ID);
            if (null != _item.getStringValue(prop))
                _id = _item.getStringValue(prop);
            // value type

            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_TYPE);

            if (null != _item.getStringValue(prop))
                _valueType = new AXAttributeValueTypeENC(_item.getStringValue(prop));
            // value data type (string, number, date)
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_DATA_TYPE);

            if (null != _item.getStringValue(prop))
                _valueDataType = new AXAttributeValueDataTypeENC(_item.getStringValue(prop));
            // value
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_VALUE);
            if (null != _item.getStringValue(prop))
                _value = _item.getStringValue(prop);

            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_DEFAULT_VALUE);
            if (null != _item.getStringValue(prop))
                _defVarValue = _item.getStringValue(prop);

            // attribute
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_ATTRIBUTE);
            // Pointer properties are followed only when the pointer is not a null id, so absent
            // links leave the matching field null.
            XDObject obj = _item.getPointerValue(prop);
            if (!obj.isNullID())
            {
                _attribute = new AXAttributeImp(obj);
            }
            // left value
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_LEFT_VALUE);
            XDObject lValueObj = _item.getPointerValue(prop);
            if (!lValueObj.isNullID())
            {
                // Constructing a child value fetches its own item and its own children, so loading
                // the root of a nested expression loads the whole subtree before this returns.
                _leftValue = new AXAttributeValueImp(lValueObj);
            }
            // right value
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_RIGHT_VALUE);
            XDObject rValueObj = _item.getPointerValue(prop);
            if (!rValueObj.isNullID())
            {
                _rightValue = new AXAttributeValueImp(rValueObj);
            }

            // operator

            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_ARITH_OPERATOR);
            XDObject operatorObj = _item.getPointerValue(prop);
            if (!operatorObj.isNullID())
            {
                _operator = new AXOperatorImp(operatorObj);
            }

            // member protperty Alert definition property
            prop = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_ALERT_DEFINITION);
            // The alert definition is read through the name key of the pointed item, so only the
            // name is kept and _alertdef stays null for loaded values.
            prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
            if (null != _item.getStringValue(prop))
                _alertdefName = _item.getStringValue(prop);

        }
        catch (XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    // data members
    private String _id = null;
    /**
     * Stored text of the value; for VARIABLE values it already carries the upper-cased counter
     * prefix.
     */
    private String _value = null;
    private AXAttributeValueTypeENC _valueType = null;
    private String _defVarValue = null;
    /**
     * Data type of _defVarValue, written by the setDefaultVariableValue overloads.
     */
    private AXAttributeValueDataTypeENC _defVarValueType = null;
    private AXAttributeValueDataTypeENC _valueDataType = null;
    private AXAttribute _attribute = null;
    private AXAttributeValue _leftValue = null;
    private AXAttributeValue _rightValue = null;
    private AXOperator _operator = null;
    // alert defintion
    private AXAlertDefItem _alertdef;
    private String _alertdefName;
    // variable counter
    private String _varCounter = null;
    // Item
    private XDClass _cls = null;
    private XDForm _form = null;
    /**
     * The row at index 0 of the detail form's item set, bound to the stored object; null for
     * instances built with the no-arg constructor.
     */
    private XDItem _item = null;
    private String _objectId = null;
    // connection
    private XDConnection _connection = null;
    /**
     * Locale of the connection, used to localize XDException messages; null until initialize reads
     * it.
     */
    private Locale _locale = null;
}
