package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertPermission;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;

import java.util.Locale;

/**
 * Class to implement the AXAlertPermission interface.
 * This class is also a sub class of AXItemImp, which
 * is base class for all IAXItem implementation classes.
 */
public class AXAlertPermissionImp 
       extends AXItemImp implements AXAlertPermission {
    /**
     * Constructor.
     */
    public AXAlertPermissionImp(XDItem item) throws AXException{
        super(item);
        // Initialize this object.
        initialize();
    }

    /**
     * Constructor.
     */
    public AXAlertPermissionImp(XDConnection conn) throws AXException{
        _connection = conn;
        initialize();
    }
    /**
     * Returns Alert Definition name for which 
     * this permission is set.
     */
    public String  getAlertDefName(){        
        return _alertName;
    }
    
    /**
     * Sets the name
     * @param alertName name of the alert definition.
     */
    public void setAlertDefName(String alertName){
        _alertName = alertName;
    }
    
    /**
     * Returns the user group for which 
     * this permission is set.
     */
    public String getUserGroup(){        
        return _usrGroup;
    }
    
    /**
     * Sets name of user group, which has this permission.
     * @param userGroup		String representing User Group name
     */
    public void setUserGroup(String userGroup){        
        _usrGroup = userGroup;
    }

    /**
     * Save this IAXItem to Database. 
     * 
     * @return    - boolean, true if operation succeeds.
     * @throws AXException	- Wraps around XDException
     */
    public boolean saveToDB() throws AXException{
        boolean retVal = false;
        try{
            // Check if pointers values is set, we haven't done so,
            // because we only want to save virtual name.
            if (null != _alertName){
                XDFormProperty alertPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_DEFINITION);
                // Keep the value of pointer null, as the prop, which is yet to be saved does not have
                // an associated object.
                XDFormProperty alertNameProp = (XDFormProperty) alertPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
                this.setStringValue(alertNameProp, _alertName);
            }
            if (null != _usrGroup){
                XDFormProperty uGroupPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_GROUP);
                // Keep the value of pointer null, as the prop, which is yet to be saved does not have
                // an associated object.
                XDFormProperty ugNameProp = (XDFormProperty) uGroupPointer.getPointedPrimaryKeyByDBName("S_PMG_NAME");
                this.setStringValue(ugNameProp, _usrGroup);
            }
            // Save self to database.
            retVal = super.saveToDB();
        }
        catch (XDException xd){
            String[] args = {_item.toString()};
            String msg = "Error saving the item to Database '{0}'.";
            AXException e = new AXException.FailedSavingToDBException(_item.toString());
			e.setLocalizedErrorWithFormat(msg,args);
            throw e;
        }
        return retVal;
    }
    
    /**
     * Remove this IAXItem to Database. 
     * 
     * @return    - boolean, true if operation succeeds.
     * @throws AXException	- Wraps around XDException
     */
    public boolean removeFromDB() throws AXException{
        boolean retVal = false;
        try{
            // Check if pointers values is set, we haven't done so,
            // because we only want to save virtual name.
            if (null != _alertName){
                XDFormProperty alertPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_DEFINITION);
                // Keep the value of pointer null, as the prop, which is yet to be saved does not have
                // an associated object.
                XDFormProperty nameProp = (XDFormProperty) alertPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
                this.setStringValue(nameProp, _alertName);
            }
            if (null != _usrGroup){
                XDFormProperty uGroupPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_GROUP);
                // Keep the value of pointer null, as the prop, which is yet to be saved does not have
                // an associated object.
                XDFormProperty ugNameProp = (XDFormProperty) uGroupPointer.getPointedPrimaryKeyByDBName("S_PMG_NAME");
                this.setStringValue(ugNameProp, _usrGroup);
            }
            // Remove self from database.
            retVal = super.removeFromDB();
        }
        catch (XDException xd){
            String[] args = {_item.toString()};
            String msg = "Error deleting from the item to Database '{0}'.";
            AXException e = new AXException.FailedRemovingFromDBException(_item.toString());
			e.setLocalizedErrorWithFormat(msg,args);
            throw e;
        }
        return retVal;
    }
    
    /**
     * Initialize this object.
     */
    private void initialize() throws AXException{
        try{
            // If _item is null, then this constructor is called
            // to create an instance of the object.
            if (null == _item){
                // Create a new item on the detail form.
                XDClass permClass = _connection.getXDClassByDBName(AXConstants.ALERT_PERMISSION_CLASS);
                this._form = permClass.getDetailXDForm();                
                XDItemSet iSet = _form.getXDItemSet();
                iSet.insertRowAtBeginning();
                _item = iSet.getXDItem(0);
            }
            else{
				// Get the connection and XDForm from the item.
				_connection = (XDConnection) _item.getConnection();
				_form = _item.getXDForm();
            }
            // The locale is only set once the connection is known; an XDException thrown before
            // this is reported with a null locale.
            this._locale = _connection.getXDLocaleInfo().getLocale();
	    }
		catch (XDException xd){
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
    }
    
    // Class Members to store values for properties of this class.
    private String _alertName = null;
    private String _usrGroup = null;
    
    // Instance members to manipulate this class.
    XDConnection _connection = null;
    XDForm _form = null; 

    // Locale to show localized exception messages.
    private Locale _locale = null;

}
