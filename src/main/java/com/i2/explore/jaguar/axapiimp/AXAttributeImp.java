package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;

import java.util.Locale;

/**
 * <p>
 * The implementation class of {@link AXAttribute}. This class holds
 * an Alert attribute loaded from the database.
 * </p>
 *
 */
public class AXAttributeImp implements AXAttribute
{

    /**
     * Default Constructor :Create a new AXAttribute. To be used to construct
     * the new instance of <code> AXAttributeImp  </code>
     *
     * @exception AXException
     */
    public AXAttributeImp() throws AXException
    {
    }

    /**
     * Constructor :Create a new AXAttribute. To be used to construct the
     * new instance of <code> AXAttributeImp  </code>
     *
     * @param object the AttributeObject to use for setting up this Attributeobject
     *
     * @exception AXException
     */
    public AXAttributeImp(XDObject object) throws AXException
    {
        try
        {
            // The id is read before initialize(), so a failure here is reported without a locale.
            _objectId = object.getObjectID();
        } catch (XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage());
        }
        initialize(object);
    }

    /**
     * Sets the FormProperty of this Alert attribute.
     *
     * @param formProperty the FormProperty of this Alert attribute
     */
    public void setFormProperty(XDFormProperty formProperty) throws AXException
    {
        _formProperty = formProperty;
    }
    
    /**
     * Getter for FormProperty
     *
     * @return the FormProperty of the Alert Attribute
     */
    public XDFormProperty getFormProperty() throws AXException
    {
        return _formProperty;
    }

    /**
     * Setter for the Attribute name
     *
     * @param name of Attribute
     *
     * @exception AXException
     */ 
    public void setName(String name) throws AXException
    {
        _name = name;
    }

    /**
     * Getter for Name
     *
     * @return the name of Attribute
     *
     * @exception AXException
     */
    public String getName() throws AXException
    {
        return _name;
    }

    /**
     * Getter for the objectID
     *
     * @return the objectID of the class
     *
     * @exception AXException
     */
    public String getObjectID() throws AXException
    {
        return _objectId;
    }

    /**
     * Setter for the ObjectID of the Class
     *
     * @param id the ObjectID of the class
     *
     * @exception AXException
     */
    public void setObjectID(String id) throws AXException
    {
        _objectId = id;
    }


    /**
     * Setter for PreEdit the Value of the attribute
     *
     * @param isPreEditValue Boolean value
     *
     * @exception AXException
     */
    public void setPreEditValue(boolean isPreEditValue) throws AXException
    {
        _isPreEditValue = isPreEditValue;
    }

    
    /**
     * Getter for isPreEditValue
     *
     * @return the isPreEditValue of the Alert Attribute
     */
    public boolean isPreEditValue() throws AXException
    {
        return _isPreEditValue;
    }

    //-----------------------------------------------------------------
    // - Private methods -
    //-----------------------------------------------------------------

    // This initializes all the class properties so that we can
    // access them quickly in order to generate the output
    private void initialize(XDObject object) throws AXException
    {
        try
        {
            _connection = (XDConnection) object.getConnection();
            _locale = _connection.getXDLocaleInfo().getLocale();
            // This changes the shared connection's default data return mode for every later user
            // of that connection, not only this form.
            _connection.setDefaultDataReturnMode(true);
            _cls = _connection.getXDClassByDBName(AXConstants.ALERT_ATTRIBUTE_CLASS);
            XDFormOptions opt = _connection.getXDFormOptions();
            opt.setMainFormNestedPKLimit(5);
            opt.setAutoGenerateRelatedPointer(true);
            _form = _cls.getDetailXDForm(opt);
            XDItemSet iSet = _form.getXDItemSet();
            iSet.insertRowAtBeginning();
            _item = iSet.getXDItem(0);
            // The blank row is bound to the given object and then filled from the database; a
            // false return means the object does not exist.
            _item.setXDObject(object);
            boolean fetched = _item.fetchValues();
            if (!fetched)
            {
                AXException e;
                String[] args = new String[]{object.getObjectID()};
                String msg = "Item Specified by name \'{0}\' not found in the database";
                e = new AXException.ItemSpecifiedNotFoundException(object.getObjectID());
                e.setLocalizedErrorWithFormat(msg, args);
                throw e;
            }
            initializeProps();
        } catch (XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }


    // This initializes all the class properties so that we can
    // access them quickly in order to generate the output
    private void initializeProps() throws AXException
    {
        try
        {
            XDFormProperty nameProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTRIBUTE_PROP_NAME);
            if(null != _item.getStringValue(nameProp))
                _name = _item.getStringValue(nameProp);

            XDFormProperty preEditProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTRIBUTE_PROP_PREEDIT);
            // Pre-edit is set only when the stored text matches the locale's true or false word;
            // any other value leaves the previous flag unchanged.
            if(null != _form.getXDFormPropertyByDBName(AXConstants.ALERT_ATTRIBUTE_PROP_PREEDIT))
            {
                String preedit = _item.getStringValue(preEditProp);
                if(_connection.getXDLocaleInfo().getTrueWord().equals(preedit))
                    _isPreEditValue = true;
                else if(_connection.getXDLocaleInfo().getFalseWord().equals(preedit))
                    _isPreEditValue = false;
            }

            XDFormProperty formPropPtr = _form.getXDFormPropertyByDBName(
                                     AXConstants.ALERT_ATTRIBUTE_PTR_FORM_PROP);

            // Walks pointer chains down to the configuration name, class label and property or
            // pointer label that together identify the form property this attribute refers to.
            XDFormProperty includeClsPtr = (XDFormProperty)formPropPtr.getPointedPrimaryKeyByDBName("S_RPF_CIC_ID");

            XDFormProperty confPtr = (XDFormProperty)includeClsPtr.getPointedPrimaryKeyByDBName("S_CIC_CNF_ID");
            XDFormProperty confNameProp = (XDFormProperty)confPtr.getPointedPrimaryKeyByDBName("S_CNF_NAME");
            String confName = _item.getStringValue(confNameProp);
            
            XDFormProperty clsPtr = (XDFormProperty)confPtr.getPointedPrimaryKeyByDBName("S_CNF_CLS_ID");
            XDFormProperty clsNameProp = (XDFormProperty)clsPtr.getPointedPrimaryKeyByDBName("S_CLS_LABEL");
            String clsName = _item.getStringValue(clsNameProp);
            
            XDFormProperty clsPropPtr = (XDFormProperty)formPropPtr.getPointedPrimaryKeyByDBName("S_RPF_CLP_ID");
            XDFormProperty clpNameProp = (XDFormProperty)clsPropPtr.getPointedPrimaryKeyByDBName("S_CLP_LABEL");
            String propName = _item.getStringValue(clpNameProp);
            XDFormProperty clpOwnerClsProp = (XDFormProperty)clsPropPtr.getPointedPrimaryKeyByDBName("S_CLP_OWNER_CLASS");
            // The owner class values are read but not used.
            _item.getStringValue(clpOwnerClsProp);
            
            XDFormProperty clsPcpPtr = (XDFormProperty)formPropPtr.getPointedPrimaryKeyByDBName("S_RPF_PCP_ID");
            XDFormProperty pcpNameProp = (XDFormProperty)clsPcpPtr.getPointedPrimaryKeyByDBName("S_PCP_LABEL");
            String pointerName = _item.getStringValue(pcpNameProp);
            XDFormProperty pcpOwnerClsProp = (XDFormProperty)clsPcpPtr.getPointedPrimaryKeyByDBName("S_PCP_OWNER_CLASS");
            _item.getStringValue(pcpOwnerClsProp);
            // From this point we can get the actual XDClass
            XDClass cls = _connection.getXDClassByLabel(clsName);
                          
            // The configuration name is used as the form name within the class found by label.
            XDForm form = cls.getXDFormByName(confName);   
            // A property label takes precedence over a pointer label; if both are null
            // _formProperty keeps its earlier value.
            if(null != propName)
                _formProperty = form.getXDFormPropertyByLabel(propName);
            else if(null != pointerName)
                _formProperty = form.getXDFormPropertyByLabel(pointerName);

        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }


    // ---------------------------------------------------------------
    // - Class Properties -
    // ---------------------------------------------------------------
    
    // Class Properties
    private String              _name = null;
    private boolean             _isPreEditValue = false;
    private XDFormProperty      _formProperty = null;
    private String              _objectId = null;
    private XDClass             _cls = null;
    private XDForm              _form = null;
    private XDItem              _item = null;
    private XDConnection        _connection = null;
    private Locale              _locale = null;

}
