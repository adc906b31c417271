package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertLogEntry;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDSortDirectionENC;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.base64.Base64;

/**
 * Implementation class for AXAlertLogEntry interface. This class also extends
 * AXItemImp, which is a base class for all IAXItem implementation class.
 */
public class AXAlertLogEntryImp 
     extends AXItemImp implements AXAlertLogEntry {
    /**
     * Constructor.
     * @param item                   - XDItem to construct IAXItem class from.
     * @throws AXException           - Thrown from call to initialize.
     */
    public AXAlertLogEntryImp(XDItem item) throws AXException{
        super(item);
        // Initialize this object.
        initialize();
    }

    /**
     * Constructor.
     * @param conn                   - XDConnection to create a new IAXItem from.
     * @throws AXException           - Thrown from call to initialize.
     */
    public AXAlertLogEntryImp(XDConnection conn) throws AXException{
        _conn = conn;
        initialize();
    }

    /**
     * Returns name of Alert Definition associated with this
     * AlertLogEntry.
     */
    public String getAlertName(){        
        return _alertName;
    }

    /**
     * Sets name of Alert Definition associated with this
     * AlertLogEntry instance.
     * @param alertName	String alert definition name
     */
    public void setAlertName(String alertName) throws AXException{
    	try{
    		this._alertName = alertName;
    		if (null != alertName){
    			// Value of the pointer will not be cached locally, so
    			// set only the name.
    			XDFormProperty alertPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ALERT_DEF);
    			// Only the alert definition's name is set through the pointer's primary key; the
    			// pointed object is left unset.
    			XDFormProperty nameProp = (XDFormProperty) alertPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
    			this.setStringValue(nameProp, alertName);    			
    		}
    	}
    	catch (XDException xd){
    		throw new AXException(xd.getLocalizedMessage(_locale));
    	}
	}
	
    /**
     * Returns description of Alert Log.
     */
    public String getDescription() {
            return _description;
    }

    /**
     * Sets description of AlertLogEntry. 
     * @param descr		String for description
     */
    public void setDescription(String descr) throws AXException{
    	try{
    		this._description = descr;
    		if(null != this._description){
    			XDFormProperty logDescr = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_LOG_DESCR);
    			this.setStringValue(logDescr, this._description);
    		}
    	}
    	catch (XDException xd){
    		throw new AXException(xd.getLocalizedMessage(_locale));
    	}
    }

    /**
     * Returns ID of this AlertLogEntry.
     */
    public String getId() throws AXException {
    	try{
            XDFormProperty idProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_ID);
            this._id = getStringValue(idProp);
        }
        catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
        return this._id;
    }

    /**
     * Sets ID of this AlertLogEntry. ID can be null.
     * @param id		String representing id.
     */
    public void setId(String id) throws AXException {
    	try{
        	this._id = id;
        	if (null != _id){
        		XDFormProperty idProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_ID);
        		this.setStringValue(idProp,_id);
        	}
        }
        catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }  
    }

    /**
     * Get time stamp, at which this alert is processed.
     * @return - timeStamp
     */
    public String getTimeStamp() {
        return this._time;
    }

    /**
     * Sets time stamp at which this alert is processed.
     * @param time   - time at which alert is processed.
     * @throws AXException
     */
    public void setTimeStamp(String time) throws AXException {
		try{
        	_time = time;
        	if(null != this._time){
	            XDFormProperty timeProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_TIME_STAMP);
    	        this.setStringValue(timeProp, this._time);
    	    }
        }
        catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }  
    }

    /**
     *  Returns object used by Alert Definition during computation
     * of Alert Log. It is an optional association.
     */
     public XDObject getItemObject() throws AXException{        
        return _object;
    }

    /**
     * Sets object used by Alert Definition during creation of
     * this log.
     * @param object		XDObject null or valid object
     */
    public void setItemObject(XDObject object) throws AXException{
    	try{
    		this._object = object;
    		if(null != this._object){
    			XDFormProperty itemObj = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ITEM);
    			this.setPointerValue(itemObj,this._object);
    		}
    	}
    	catch (XDException xd){
    		throw new AXException(xd.getLocalizedMessage(_locale));
    	}	
    }

    /**
     * Returns string describing detail infomation about Alert Log.
     */
    public String getDetailDescription() {
        return this._detail;
    }

    /**
     * Sets detail information describing details about this log.
     * @param detail		String for detail description
     */
    public void setDetailDescription(String detail) throws AXException{
        // Only the field and a flag change here; the rows are rebuilt at the next save.
        this._detail = detail;
        _isDetailSet = true;
    }
    
    /**
     * Sets the flag for repetibility
     * @param isRepeatable  - boolean to represent
     *  	true if detail record is repeatable
     *      false if not.
     * @throws AXException
     */
    public void setRepeatable(boolean isRepeatable)throws AXException{
        this._isRepeatable = isRepeatable;
    }

    /**
     * Returns a boolean value indicating whether this alert 
     * log entry should be repeated or not.
     */
    public boolean isRepeatable() throws AXException{
        return _isRepeatable; 
    }
    
    /**
     * Save this IAXItem to Database.
     *
     * @return    - boolean, true if operation succeeds.
     * @throws AXException        - Wraps around XDException
     */
    public boolean saveToDB() throws AXException {
        try{
        	// A blank or unset time stamp, or a non-repeatable entry, is stamped with the current
        	// time formatted for the connection's locale; a repeatable entry that already has a
        	// time keeps it.
        	if(null == this._time || this._time.equals("") || _isRepeatable == false){
        		XDFormProperty timeProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_TIME_STAMP);
            	String timeStamp = _conn.getXDLocaleInfo().formatTimestamp(new Date());
            	this.setStringValue(timeProp, timeStamp);
        	}
            
            XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_LOG_DESCRIPTION);
            XDForm frm = cls.getDetailXDForm();
            XDFormProperty logEntryPointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PTR_LOG_ENTRY);
            
            // Get the relation path for corresponding property in the envelope
            _logEntryClass = _form.getOwningXDClass();
            XDRelationPath relPath = _logEntryClass.getInitialXDRelationPath();
            // Extends the entry class's initial path through the description's back-pointer,
            // giving the path from this entry to its log description rows.
            relPath = relPath.getXDRelationPathIn(logEntryPointer);
            
            // Check if the related form with this path already exists
            XDForm[] relForms = _form.getRelatedXDForms();
            XDForm relForm = null;
            boolean exists = false;
            // Paths are matched by their string form; with several matches the last one wins.
            for (int i = 0;i < relForms.length ;i++){
            	XDRelationPath path = relForms[i].getXDRelationPath();
            	if(path.toString().equals(relPath.toString())){
            		relForm = relForms[i];
            		exists = true;
            	}
            }
            if(!exists){
            	// Insert a related detail form
            	relForm = _form.insertRelatedXDFormAt(0,"DETAIL",relPath.getTerminalXDRelationNode().getXDClass(),relPath);
            }
            // Reambiguate the pointer to the logDescription
            XDObject[] arr = new XDObject[1];
            arr[0] = this._item;
            // Restricts the related form's results to rows tied to this one item on the main form.
            relForm.setCascadeResultMode(arr,this._form);

            // Re-fetch the logEntryPointer property from the related form.
            logEntryPointer =  relForm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PTR_LOG_ENTRY);            
            XDItemSet set = relForm.getXDItemSet();            
            // Old description rows are deleted only when the detail text was changed and the entry
            // already exists in the database; a new entry has no rows to remove.
            if (_isDetailSet == true && _item.getObjectID() != null){                               
                // Delete children from the database
                logEntryPointer.setPointerValue(this._item);
                // A batch size of -1 is passed so the query fetches all matching rows for the
                // delete, not just one batch.
                set.setBatchSize(-1);
                set.executeQuery();
                set.setEditOperation(XDEditOperationENC.DELETE);
                set.executeEdit();
            }            
            // Update values.
            relForm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PROP_ID);
            XDFormProperty detail = relForm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PROP_DESCRIPTION);            
            // Each description row holds at most 2000 characters of the encoded text.
            int dataLength = 2000;
            // Rows are written only for a detail set since the last save, so a save that did not
            // change it keeps the stored rows instead of adding a copy; a null detail writes none.
            if (_isDetailSet == true && this._detail != null){
            	// The detail is Base64-encoded (of its UTF-8 bytes) and cut into chunks, e.g. 4500
            	// encoded characters give rows of 2000, 2000 and 500.
            	byte[] bytes = this._detail.getBytes(StandardCharsets.UTF_8);
            	byte[] newValue = Base64.encode(bytes);
            	String temp = new String(newValue);
            	String data = null;
            	while(null != temp){            	
            		if(temp.length() > dataLength){                // strip the string
            			data = temp.substring(0,dataLength);
            			temp = temp.substring(dataLength);
            		}            	
            		else{
            			data = temp;
            			temp = null;
            		}
            		// Each chunk goes at the end, so the rows are in the set in the order of the text.
            		XDItem relItem = set.getXDItem(set.insertRowAtEnd());
            		// The virtual pointer is used because a new entry may not yet have an object ID to
            		// point to.
            		relItem.setVirtualPointerValue(logEntryPointer,this._item.getXDVirtualPointer());
            		relItem.setStringValue(detail,data);
            		relItem.setEditOperation(XDEditOperationENC.INSERT);
            	}
            }
            // Clearing the flag stops a later save from deleting or writing the rows again unless
            // the detail is set again.
            _isDetailSet = false;

            // Save self to database.
            return super.saveToDB();
        }
        catch (XDException xd){
            // The original XDException is dropped; only the item's text is carried in the new
            // exception.
            String[] args = {_item.toString()};
            String msg = "Error saving the item to Database '{0}'.";
            AXException e = new AXException.FailedSavingToDBException(_item.toString());
			e.setLocalizedErrorWithFormat(msg,args);
            throw e;
        }
    }
    
    /**
     * Removes this object from database.
     */    
	public boolean removeFromDB() throws AXException {
		try{
            return super.removeFromDB();
        }
        catch (XDException xd){
            String[] args = {_item.toString()};
            String msg = "Error deleting from the item to Database '{0}'.";
            AXException e = new AXException.FailedRemovingFromDBException(_item.toString());
			e.setLocalizedErrorWithFormat(msg,args);
            throw e;
        }
    }	
    
    /**
     * Initialize this object.
     */
    private void initialize() throws AXException{
        try{
            // If _item is null, create an instance of the object.
            if (null == _item){
                // Create a new item on the detail form.
                this._logEntryClass = _conn.getXDClassByDBName(AXConstants.ALERT_LOG_ENTRY_CLASS);
                this._form = _logEntryClass.getDetailXDForm();                
                //  to set the data return                 
                _form.setDataReturnMode(true);
                XDItemSet iSet = _form.getXDItemSet();
                iSet.insertRowAtBeginning();
                _item = iSet.getXDItem(0);
            }
            else{
                // Get the connection and XDForm from the item.
                _conn = (XDConnection) _item.getConnection();
                _form = _item.getXDForm();
                // If item exists in the database, extract values from it.
                if (null != _item.getObjectID()){
                    initializeProps();
                }
            }
            // Populate locale variable.
            this._locale = _conn.getXDLocaleInfo().getLocale();
        }
        catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
       
    }
    /**
     * Get property values from _item and copy them to _* variables.
     * Properties of this class, which are other than primitive data types require 
     * special handling.
     * 
     */
    private void initializeProps () throws AXException{
        try{
            XDFormProperty alertPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ALERT_DEF);
            XDFormProperty nameProp = (XDFormProperty) alertPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
            // Fields are overwritten only by non-null stored values, so defaults survive empty
            // columns.
            if (null != this.getStringValue(nameProp))
    			this._alertName = this.getStringValue(nameProp);
            
            XDFormProperty itemObj = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ITEM);
            if (null != this.getPointerValue(itemObj))
    			this._object = this.getPointerValue(itemObj);
            
            XDFormProperty logDescr = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_LOG_DESCR);
            if(null != this.getStringValue(logDescr))
    			this._description = this.getStringValue(logDescr);
            
            XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_LOG_DESCRIPTION);
            XDForm frm = cls.getDetailXDForm();
            XDFormProperty logEntryPointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PTR_LOG_ENTRY);
            XDFormProperty logID = frm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PROP_ID);
            XDFormProperty logDesc = frm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PROP_DESCRIPTION);
            // Limits the description query to rows that point at this entry.
            logEntryPointer.setPointerValue(this._item);
            // Rows are sorted by their ID ascending so the chunks join back in their stored order.
            logID.setSort(1, XDSortDirectionENC.ASCENDING);
            XDItemSet set = frm.getXDItemSet();
            set.setBatchSize(-1);
            int rows = set.executeQuery();
            String temp = "";  
            for (int i = 0;i < rows;i++){
            	XDItem item = set.getXDItem(i);
            	temp = temp + item.getStringValue(logDesc);
            }
            // The rows are one Base64 text cut into pieces, so it is decoded only once joined; text
            // that fails the Base64 check is kept as stored, so plain stored text still reads back.
            if(Base64.isBase64(temp) == true)
            	temp = new String(Base64.decode(temp.getBytes()), StandardCharsets.UTF_8);
            // An entry with no description rows keeps a null detail rather than an empty string.
            if(temp.equals("") == false)
            	this._detail = temp;
            
            XDFormProperty time = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_TIME_STAMP);
            if(null != this.getStringValue(time))
            	this._time = this.getStringValue(time);
            
        }
        // Wrap around XDException
        catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        } 
    }
    
    // Values for properties
    private String _alertName = null;
    private String _id = null;
    private String _description = null;
    private boolean _isDetailSet = false;
	private String _time = null;
    private XDObject _object = null;
    private String _detail = null;
    
    // Members to manipulate this object    
    private XDConnection _conn = null;
    private XDClass _logEntryClass = null;
    private XDForm _form = null;
    private Locale _locale =null;
    /**
     * Entries are repeatable unless told otherwise, which keeps a time stamp already set when
     * saving.
     */
    private boolean _isRepeatable = true;
}
