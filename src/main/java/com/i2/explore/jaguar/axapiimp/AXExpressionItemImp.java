package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDValue;

import java.util.Locale;
import java.util.Vector;

/**
 * This class implements the AXExpressionItem interface which represents an expression item for use in Explore Analyze.
 */
public class AXExpressionItemImp extends AXItemImp implements AXExpressionItem {

    /**
     * constructor to create a new Expression item with a server connection.
     * 
     * @param conn -
     *            the XD server connection
     * @throws AXException
     */
    public AXExpressionItemImp(XDConnection conn) throws AXException {
        // Stores the connection before initialize(), which needs it to look up the expression
        // class when no item exists yet.
        _connection = conn;
        initialize();
    }

    /**
     * This constructor is used to retrieve the value from database of the expression.
     * 
     * @param item -
     *            the XD server item
     * @throws AXException
     */
    public AXExpressionItemImp(XDItem item) throws AXException {
        // The inherited item is set by super(item), so initialize() takes the branch that reads
        // the connection and form from that item.
        super(item);
        initialize();
    }

    /**
     * Gets the name of the expression.
     * 
     * @return String - the name of the expression
     * @throws AXException
     */
    public String getName() throws AXException {
        return _expressionName;
    }

    /**
     * Sets the name of the expression.
     * 
     * @param name -
     *            the name of the expression
     * @throws AXException
     */
    public void setName(String name) throws AXException {

        // The field is updated even for null, but a null name is not written to the form, so the
        // stored value keeps its old content.
        _expressionName = name;

        try {
            if (null != _expressionName) {
                XDFormProperty nameProp = _form.getXDFormPropertyByDBName("S_EXN_NAME");
                setStringValue(nameProp, _expressionName);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the description of the expression.
     * 
     * @return String - the description of the expression
     * @throws AXException
     */
    public String getDescription() throws AXException {
        return _description;
    }

    /**
     * Sets the description of the expression.
     * 
     * @param description -
     *            the description of the expression
     * @throws AXException
     */
    public void setDescription(String description) throws AXException {

        // As with the name, a null description changes only the field and leaves the form value
        // alone.
        _description = description;

        try {
            if (null != _description) {
                XDFormProperty descrProp = _form.getXDFormPropertyByDBName("S_EXN_DESCR");
                setStringValue(descrProp, _description);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the XD type of the expression.
     * 
     * @return String - XD type of the expression
     * @throws AXException
     */
    public String getType() throws AXException {
        return _type;
    }

    /**
     * Sets the XD type of the expression.
     * 
     * @param type -
     *            XD type of the expression
     * @throws AXException
     */
    public void setType(String type) throws AXException {

        // A null type is kept in the field only and never written to the form.
        _type = type;

        try {
            if (null != _type) {
                XDFormProperty typeProp = _form.getXDFormPropertyByDBName("S_EXN_TYPE");
                setStringValue(typeProp, _type);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * If true, then the expression is an item level expression.
     * 
     * @return boolean - the state of the expression.
     * @throws AXException
     */
    public boolean isItemLevel() throws AXException {
        return _isItemLevel;
    }

    /**
     * Sets the property which specifies whether the expression is an item level expression.
     * 
     * @param isItemLevel -
     *            the state of the expression.
     * @throws AXException
     */
    public void setItemLevel(boolean isItemLevel) throws AXException {

        // The flag is written as the string form of an XDValue, so it goes through setStringValue
        // like the text properties.
        _isItemLevel = isItemLevel;

        try {
            XDFormProperty itemLevelProp = _form.getXDFormPropertyByDBName("S_EXN_IS_ITEM_LEVEL");
            XDValue value = new XDValue(_isItemLevel);
            setStringValue(itemLevelProp, value.getString());
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * If this method returns true, then the expression is active.
     * 
     * @return boolean - the state of the expression.
     * @throws AXException
     */
    public boolean isActive() throws AXException {
        return _isActive;
    }

    /**
     * Sets the expression text. A null expression is ignored.
     * 
     * @param expression -
     *            the expression text.
     * @throws AXException
     */
    public void setExpression(String expression) throws AXException {

        // Unlike the other setters, a null expression leaves the field unchanged as well as the
        // form.
        try {
            if (expression != null) {
                _expression = expression;
                XDFormProperty expProp = _form.getXDFormPropertyByDBName("S_EXN_EXPR");
                setStringValue(expProp, expression);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the expression text.
     * 
     * @return expression - the expression text.
     * @throws AXException
     */
    public String getExpression() throws AXException {
        return _expression;
    }

    /**
     * Sets the target property and writes it to the S_EXN_CLP_ID pointer; this is the one pointer
     * setter that has no null check.
     */
    public void setTargetProperty(XDFormProperty targetProp) throws AXException {
        _targetProp = targetProp;

        try {
            XDFormProperty formtargetProp = _form.getXDFormPropertyByDBName("S_EXN_CLP_ID");
            setPointerValue(formtargetProp, targetProp);
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the target property.
     * 
     * @return the target property of the expression.
     * @throws AXException
     */
    public XDFormProperty getTargetProperty() throws AXException {
        return _targetProp;
    }

    /**
     * Sets the target pointer and writes it to the S_EXN_PCP_ID pointer, with no null check.
     */
    public void setTargetPointer(XDFormProperty targetPointer) throws AXException {
        _targetPointer = targetPointer;
        try {
            XDFormProperty formtargetPointer = _form.getXDFormPropertyByDBName("S_EXN_PCP_ID");
            setPointerValue(formtargetPointer, targetPointer);
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the Target pointer.
     * 
     * @return the target pointer of the expression.
     * @throws AXException
     */
    public XDFormProperty getTargetPointer() throws AXException {
        return _targetPointer;
    }

    /**
     * Sets the expression to be active or inactive.
     * 
     * @param isActive -
     *            the state of the expression.
     * @throws AXException
     */
    public void setActive(boolean isActive) throws AXException {

        // Stored the same way as the item-level flag, so initializeProps can compare it against
        // the locale's true word.
        _isActive = isActive;

        try {
            XDFormProperty activeProp = _form.getXDFormPropertyByDBName("S_EXN_IS_ACTIVE");
            XDValue value = new XDValue(_isActive);
            setStringValue(activeProp, value.getString());
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the source class of the expression.
     * 
     * @return String - the source class of the expression
     * @throws AXException
     */
    public String getAssociatedClass() throws AXException {
        return _sourceClass;
    }

    /**
     * Sets the source class of the expression.
     * 
     * @param assocClass -
     *            the source class of the expression
     * @throws AXException
     */
    public void setAssociatedClass(String assocClass) throws AXException {

        _sourceClass = assocClass;

        try {
            if (null != _sourceClass) {

                XDFormProperty pointer = _form.getXDFormPropertyByDBName("S_EXN_CLS_ID");
                // The class is set by label through the pointed primary key, not by writing the
                // pointer property itself.
                XDFormProperty sourceProp = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName("S_CLS_LABEL");
                setStringValue(sourceProp, _sourceClass);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the pub driver of the expression.
     * 
     * @return String - the pub driver of the expression
     * @throws AXException
     */
    public String getPubDriver() throws AXException {
        return _pubDriver;
    }

    /**
     * Sets the pub driver of the expression.
     * 
     * @param driver -
     *            pub driver of the expression
     * @throws AXException
     */
    public void setPubDriver(String driver) throws AXException {

        _pubDriver = driver;

        try {
            if (null != _pubDriver) {
                XDFormProperty driverProp = _form.getXDFormPropertyByDBName("S_EXN_PUB_DRIVER");
                setStringValue(driverProp, _pubDriver);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Gets the value of evaluation mode for the expression.
     * 
     * @return String - the value of evaluation mode of the expression
     * @throws AXException
     */
    public String getEvaluationMode() throws AXException {
        return _evalMode;
    }

    /**
     * Sets the evaluation mode of the expression.
     * 
     * @param mode -
     *            Sets the evaluation mode of the expression
     * @throws AXException
     */
    public void setEvaluationMode(String mode) throws AXException {

        // A null mode is kept in the field only and never written to the form.
        _evalMode = mode;

        try {
            if (null != _evalMode) {
                XDFormProperty modeProp = _form.getXDFormPropertyByDBName("S_EXN_EVALUATION_MODE");
                setStringValue(modeProp, _evalMode);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method should be called to save the changes to database.
     * 
     * @return boolean - true if the expression details were saved successfully
     * @throws AXException
     */
    public boolean saveToDB() throws AXException {
        try {
            // Any XDException from the base save is rethrown as an AXException with a localized
            // message.
            return super.saveToDB();
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method should be called to remove an existing expression from the database
     * 
     * @return boolean - true if removal was successful
     * @throws AXException
     */
    public boolean removeFromDB() throws AXException {
        try {
            return super.removeFromDB();
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /* This method contains all the logic related to initialize a XDItem object for expression item */

    private void initialize() throws AXException {

        try {
            // Check to see if the item is null, create one if so.

            if (null == _item) {
                // A new expression is built as a fresh first row inserted into the default form's
                // item set of the expression class.
                _expressionClass = _connection.getXDClassByDBName(AXConstants.EXPRESSION_CLASS);
                _form = _expressionClass.getDefaultXDForm();

                XDItemSet iSet = _form.getXDItemSet();
                // Note counts are turned off on this item set before the new row is inserted.
                iSet.setReturnNoteCountMode(false);
                iSet.insertRowAtBeginning();
                // insertRowAtBeginning places the new row at index 0, so index 0 is the row just
                // inserted.
                _item = iSet.getXDItem(0); // get the first row
            } else {
                _connection = (XDConnection) _item.getConnection();
                _form = _item.getXDForm();
                // Properties are read back only when the item has an object ID, so an item with no
                // object ID keeps the field defaults, such as active true and item level false.
                if (null != _item.getObjectID())
                    initializeProps();
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /* This method contains all the logic to initialize the internal variables from the XDItem object */

    private void initializeProps() throws AXException {

        try {
            // initialize the experssion properties
            XDFormProperty nameProp = _form.getXDFormPropertyByDBName("S_EXN_NAME");
            if (null != getStringValue(nameProp)) {
                _expressionName = getStringValue(nameProp);
            }

            XDFormProperty descrProp = _form.getXDFormPropertyByDBName("S_EXN_DESCR");
            if (null != getStringValue(descrProp)) {
                _description = getStringValue(descrProp);
            }

            // This first reads the raw pointer value into _sourceClass; the read at the end of
            // this method replaces it with the class label when that label is not null.
            XDFormProperty sourceProp = _form.getXDFormPropertyByDBName("S_EXN_CLS_ID");
            if (null != getStringValue(sourceProp)) {
                _sourceClass = getStringValue(sourceProp);
            }

            XDFormProperty typeProp = _form.getXDFormPropertyByDBName("S_EXN_TYPE");
            if (null != getStringValue(typeProp)) {
                _type = getStringValue(typeProp);
            }

            XDFormProperty driverProp = _form.getXDFormPropertyByDBName("S_EXN_PUB_DRIVER");
            if (null != getStringValue(driverProp)) {
                _pubDriver = getStringValue(driverProp);
            }

            XDFormProperty modeProp = _form.getXDFormPropertyByDBName("S_EXN_EVALUATION_MODE");
            if (null != getStringValue(modeProp)) {
                _evalMode = getStringValue(modeProp);
            }

            XDFormProperty activeProp = _form.getXDFormPropertyByDBName("S_EXN_IS_ACTIVE");

            if (null != getStringValue(activeProp)) {
                String isActive = getStringValue(activeProp);
                // Only an exact match with the connection locale's true word counts as true; any
                // other non-null text, including another language's word, gives false. A null
                // value leaves the default.
                if (_connection.getXDLocaleInfo().getTrueWord().equals(isActive)) {
                    _isActive = true;
                } else
                    _isActive = false;
            }

            XDFormProperty itemLevelProp = _form.getXDFormPropertyByDBName("S_EXN_IS_ITEM_LEVEL");

            if (null != getStringValue(itemLevelProp)) {
                String isItem = getStringValue(itemLevelProp);
                // Uses the same rule as the active flag: a non-null value equal to the true word
                // gives true, anything else gives false.
                if (_connection.getXDLocaleInfo().getTrueWord().equals(isItem)) {
                    _isItemLevel = true;
                } else
                    _isItemLevel = false;
            }

            XDFormProperty expProp = _form.getXDFormPropertyByDBName("S_EXN_EXPR");
            if (null != getStringValue(expProp)) {
                _expression = getStringValue(expProp);
            }

            // This reads S_EXN_CLS_ID again, this time through the pointed S_CLS_LABEL key, so
            // that the label wins over the raw pointer read earlier.
            XDFormProperty classPointer = _form.getXDFormPropertyByDBName("S_EXN_CLS_ID");
            XDFormProperty clsNameProp = (XDFormProperty) classPointer.getPointedPrimaryKeyByDBName("S_CLS_LABEL");
            if (null != getStringValue(clsNameProp)) {
                _sourceClass = getStringValue(clsNameProp);
            }

        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Not implemented; always throws an AXException.
     * 
     * @return boolean - never returns normally
     * @throws AXException
     */
    public boolean AddExpressionItems(Vector items) throws AXException {
        // Always throws; items are never added.
        throw new AXException("not implemented");
    }

    public String toString() {
        String str = "";
        try {
            // Only getObjectID can throw here; if it does, the exception message is printed and
            // the text built so far is returned.
            str += "OBJECT ID" + " : " + _item.getObjectID();
            str += "_expressionName" + " : " + _expressionName;
            str += "_description : " + _description;
            str += "_isItemLevel" + " : " + _isItemLevel;
            str += "_isActive" + " : " + _isActive;
            str += "_expressionClass : " + _expressionClass;
            str += "_type  : " + _type;
            str += "_puDriver  : " + _pubDriver;

        } catch (XDException xd) {
            System.out.println(xd.getLocalizedMessage(_locale));
        }
        return str;
    }

    // Private Members
    private XDConnection _connection = null;

    private XDClass _expressionClass = null;

    private XDForm _form = null;

    private String _expressionName = null;

    private String _description = null;

    private boolean _isItemLevel = false;

    private boolean _isActive = true;

    private String _sourceClass = null;

    private String _expression = null;

    private String _type = null;

    private String _pubDriver = null;

    private String _evalMode = null;

    private Locale _locale = null;

    private XDFormProperty _targetProp = null;

    private XDFormProperty _targetPointer = null;
}
