package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.axapi.AXTimerEmailStatusENC;
import com.i2.explore.axapi.AXTimerFileTypeENC;
import com.i2.explore.axapi.AXTimerStatusENC;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDValue;

import java.util.Locale;

/**
 * Each timer column is cached in a field next to the underlying XDItem. Setters write both the
 * field and the item, while getters read only the field and never query the server.
 */
public class AXTimerAgentImp extends AXItemImp implements AXTimerAgent{

     
    /**
     * This creates a new AXTimerAgent object from an existing XDItem.  If the item already has an
     * object ID, its values are loaded from the item.
     * 
     * @param item this is an XDItem of the AlertTimerAgents XDClass.
     * 
     * @throws AXException if there is no connection to the server or the values cannot be read.
     */
    public AXTimerAgentImp(XDItem item) throws AXException{
        // The superclass sets _item here, so init() takes the existing-item branch and loads
        // values only if the item already has an object ID.
        super(item);
        init();
 
    }
    
    /**
     * This initializes the AXTimerAgent.  It simply creates an item.
     * 
     * @param conn the connection to the server.
     * 
     * @throws AXException if there is no connection or a problem creating the XDItem
     */
    public AXTimerAgentImp(XDConnection conn) throws AXException{
        // No item is passed up, so _item stays null and init() inserts a new row. _conn must be
        // assigned first because init() checks it before doing anything else.
        _conn = conn;
        init();
    }
    
    /**
     * This sets the value in the database for the TimerName attribute. It also sets the TimerName to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerName(String name) throws AXException{
        try{
            // The cached field is updated before the item write, so if the write throws, the
            // getter still returns the new value.
            _name = name;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_NAME");
            super.setStringValue(prop,_name);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerName.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerName() throws AXException{
        return _name;
    }
    
    /**
     * This sets the value in the database for the TimerYear attribute. It also sets the TimerYear to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerYear(String year) throws AXException{
        try{
            _year = year;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_YEAR");
            super.setStringValue(prop,_year);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerYear.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerYear() throws AXException{
        return _year;
    }
    
    /**
     * This sets the value in the database for the TimerMinute attribute. It also sets the TimerMinute to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerMinute(String minute) throws AXException{
        try{
            _minute = minute;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_MINUTE");
            super.setStringValue(prop,_minute);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerMinute.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerMinute() throws AXException{
        return _minute;
    }
    
    /**
     * This sets the value in the database for the TimerHour attribute. It also sets the TimerHour to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerHour(String hour) throws AXException{
        try{
            _hour = hour;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_HOUR");
            super.setStringValue(prop,_hour);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerHour.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerHour() throws AXException{
        return _hour;
    }
    
    /**
     * This sets the value in the database for the TimerDayOfWeek attribute. It also sets the TimerDayOfWeek to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerDayOfWeek(String dow) throws AXException{
        try{
            _dow = dow;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_DAY_OF_WEEK");
            super.setStringValue(prop,_dow);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerDayOfWeek.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerDayOfWeek() throws AXException{
        return _dow;
    }
    
    /**
     * This sets the value in the database for the TimerDayOfMonth attribute. It also sets the TimerDayOfMonth to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerDayOfMonth(String dom) throws AXException{
        try{
            _dom = dom;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_DAY_OF_MONTH");
            super.setStringValue(prop,_dom);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerDayOfMonth.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerDayOfMonth() throws AXException{
        return _dom;
    }
    
    /**
     * This sets the value in the database for the TimerMonth attribute. It also sets the TimerMonth to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerMonth(String month) throws AXException{
        try{
            _month = month;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_MONTH");
            super.setStringValue(prop,_month);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerMonth.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerMonth() throws AXException{
        return _month;
    }
    
    /**
     * This sets the value in the database for the ScriptName attribute. It also sets the ScriptName to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setScriptName(String scriptName) throws AXException{
        try{
            _scriptName = scriptName;
            XDFormProperty pointer = _frm.getXDFormPropertyByDBName("S_TMA_SCR_ID");
            // The script name is written to the S_SCR_SCRIPT_NAME key of the record that
            // S_TMA_SCR_ID points to, not to the pointer column itself. initializeValues reads it
            // back through the same path.
            XDFormProperty prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName("S_SCR_SCRIPT_NAME");
            super.setStringValue(prop,_scriptName);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the ScriptName.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getScriptName() throws AXException{
        return _scriptName;
    }
    
    /**
     * This sets the value in the database for the TimerStatus attribute. It also sets the TimerStatus to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerStatus(AXTimerStatusENC status) throws AXException{
        try{
            _status = status;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_STATUS");
            // The status is stored in its string form. initializeValues turns it back into an enum
            // by comparing against that same string form of each constant, so the two must stay in
            // step.
            super.setStringValue(prop,_status + "" );
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerStatus.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public AXTimerStatusENC getTimerStatus() throws AXException{
        return _status;
    }
    
    /**
     * This sets the value in the database for the TimerFile attribute. It also sets the TimerFile to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerFile(String file) throws AXException{
        try{
            _file = file;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_FILE");
            super.setStringValue(prop,_file);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerFile.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public String getTimerFile() throws AXException{
        return _file;
    }
    
    /**
     * This sets the value in the database for the TimerType attribute. It also sets the TimerType to be quickly
     * retrieved using the appropriate get method.
     * 
     */
    public void setTimerType(AXTimerFileTypeENC type) throws AXException{
        try{
            _type = type;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_TIMER_TYPE");
            // The type is stored in its string form, and initializeValues maps it back by matching
            // each constant's string form.
            super.setStringValue(prop,_type + "");
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This gets the value of the TimerType.  It does not execute a query for the value, but obtains
     * it locally.
     */
    public AXTimerFileTypeENC getTimerType() throws AXException{
        return _type;
    }
    
    /**
     * This sets the flag to let the system know that an email should be sent for the specific case.
     * 
     */
    public void setSendEmailStatus(AXTimerEmailStatusENC emailStatus) throws AXException{
        try{
            _emailStatus = emailStatus;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_EMAIL_SEND_FLAG");
            
            // A null status updates only the cache. The column keeps whatever it held before.
            if(_emailStatus != null)
                super.setStringValue(prop,_emailStatus.toString());
            
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    public AXTimerEmailStatusENC getSendEmailStatus() throws AXException{
        return _emailStatus;
    }
    
    /**
     * This sets the email information for the timer.
     */
    public void setEmail(String email) throws AXException{
        try{
            _email = email;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_EMAIL");
            super.setStringValue(prop, _email);
            
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This will return the email address that was stored in the data cache.  There is no query
     * to a server to get this information.
     * 
     * @return the email address associated with the timer.
     */
    public String getEmail() throws AXException{
        return _email;
    }
    
    /**
     *  This will set the TimeZone for the timer event by setting the timezone name on the
     *  pointed timezone record.
     *  
     *  @param timezone the time zone to associate with the object.
     *  
     *  @throws AXException if there is a problem associating the timezone value with the time object.
     */
    public void setTimezone(String timezone) throws AXException{
        try{
            _timezone = timezone;
            XDFormProperty pointer = _frm.getXDFormPropertyByDBName("S_TMA_TMZ_ID");
            // Like the script name, the timezone is set by name on the pointed timezone record's
            // key rather than on S_TMA_TMZ_ID.
            XDFormProperty prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName("S_TMZ_TIMEZONE");
            super.setStringValue(prop,_timezone);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This will return the timezone that was stored in the data cache.  There is no query
     * to a server to get this information.
     * 
     * @return the timezone associated with the timer.
     */
    public String getTimezone() throws AXException{
        return _timezone;
    }
    
    /**
     * This sets the start date and time for the timer event.
     * 
     * @param startTime is the start time for the timer event
     * 
     * @throws AXException if there is some problem associating the XDValue with the object.
     */
    public void setStartEventDateTime(XDValue startTime) throws AXException{
        try{
            _startTime = startTime;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_START_TIME");
            // Times are passed as XDValue objects straight to the item, not through the string
            // setters.
            _item.setXDValue(prop, _startTime);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This returns the start time value that is held in the data cache.  There is
     * no call to the server to obtain the value.
     * 
     * @return the XDValue that is associated with the start time, or null if it has not been set or loaded.
     */
    public XDValue getStartEventDateTime() throws AXException{
        return _startTime;
    }
    
    /**
     * This sets the end date and time for the timer event.
     * 
     * @param endTime is the end time for the timer event
     * 
     * @throws AXException if there is some problem associating the XDValue with the object.
     */
    public void setEndEventDateTime(XDValue endTime) throws AXException{
        try{
            _endTime = endTime;
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_END_TIME");
            _item.setXDValue(prop, _endTime);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This returns the end time value that is held in the data cache.  There is
     * no call to the server to obtain the value.
     * 
     * @return the XDValue that is associated with the end time, or null if it has not been set or loaded.
     */
    public XDValue getEndEventDateTime() throws AXException{
        return _endTime;
    }
    
    /**
     * This returns the time value that is held in the data cache for the last timer event.  There is no
     * modification that the api user can do with this value.
     * 
     * @return the XDValue that is associated with the last time, or null if it has not been loaded.
     */
    public XDValue getLastEventDateTime() throws AXException{
        return _lastTime;
    }
    
    /**
     * This will set the core information for this item including the connection, the form and the class.
     * 
     */
    private void init() throws AXException{
        try{
            // A null item means this object was built from a connection, so a new detail row is
            // created for the alert timer agents class.
            if (_item == null){
                if(!_conn.isConnected())throw new AXException.NoConnectionToServerException();
                XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_TIMER_AGENTS);
                _frm = cls.getDetailXDForm();
                XDItemSet set = _frm.getXDItemSet();
                // The row is inserted at the beginning, which is why index 0 is the new item.
                set.insertRowAtBeginning();
                _item = set.getXDItem(0);
            }else{
                // The connection is taken from the item, which replaces whatever _conn held.
                _conn = _item.getConnection();
                if(!_conn.isConnected())throw new AXException.NoConnectionToServerException();
                
                _frm = _item.getXDForm();
                
                // Without an object ID the item has not been stored yet, so nothing is loaded and
                // the fields keep their defaults, with status CREATED.
                if (_item.getObjectID()!= null){
                    initializeValues();
                }
            }
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This initializes the object from the server.
     * 
     * @param item the XDItem that is used to obtain the data.
     */
    private void init(XDItem item)throws AXException {
       try{
            _conn = item.getConnection();
            if(!_conn.isConnected())throw new AXException.NoConnectionToServerException();
            _frm = item.getXDForm();
            if (item.getObjectID()!= null){
                initializeValues();
            }
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
        
    }
    
    /**
     * This will save the values to the database.  The current status is written before saving.
     * 
     * @return the result of the underlying item save.
     * 
     * @throws AXException if the values cannot be written or saved.
     */
    public boolean saveToDB() throws AXException{
        try{
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_EMAIL_SEND_FLAG");
            // The status is written on every save, so the CREATED default reaches the database
            // even when setTimerStatus was never called.
            prop = _frm.getXDFormPropertyByDBName("S_TMA_STATUS");
            super.setStringValue(prop,_status + "");

            // This returns whatever the superclass save reports.
            return super.saveToDB();
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This will initialize the values for this item. It must first be called
     * from an item that exists so that it can parse through the item, obtain
     * the database object and the necessary java objects.
     * 
     */
    private void initializeValues() throws AXException{
        try{
            // Values are read in a fixed sequence of lookups by database name. Any missing
            // property raises XDException, which becomes an AXException and leaves the fields read
            // so far already set.
            XDFormProperty prop = _frm.getXDFormPropertyByDBName("S_TMA_NAME");
            _name = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_YEAR");
            _year = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_MINUTE");
            _minute = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_HOUR");
            _hour = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_DAY_OF_WEEK");
            _dow = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_DAY_OF_MONTH");
            _dom = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_MONTH");
            _month = super.getStringValue(prop);
            
            XDFormProperty pointer = _frm.getXDFormPropertyByDBName("S_TMA_SCR_ID");
            prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName("S_SCR_SCRIPT_NAME");
            _scriptName = super.getStringValue(prop);
            
            pointer = _frm.getXDFormPropertyByDBName("S_TMA_TMZ_ID");
            prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName("S_TMZ_TIMEZONE");
            _timezone = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_STATUS");
            String status = super.getStringValue(prop);
            // A null or unrecognised status string leaves _status unchanged, which is CREATED
            // unless it was set earlier.
            if (status != null){
                if(status.equals(AXTimerStatusENC.ACTIVE + "")) _status = AXTimerStatusENC.ACTIVE;
                else if (status.equals(AXTimerStatusENC.CREATED + "")) _status = AXTimerStatusENC.CREATED;
                else if (status.equals(AXTimerStatusENC.DISABLED + "")) _status = AXTimerStatusENC.DISABLED;
            }
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_FILE");
            _file = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_TIMER_TYPE");
            String type = super.getStringValue(prop);
            
            // A null or unrecognised type string leaves _type as it was, null by default.
            if (type != null){
                if (type.equals(AXTimerFileTypeENC.EXECUTABLE +"")) _type = AXTimerFileTypeENC.EXECUTABLE;
                else if (type.equals(AXTimerFileTypeENC.JAVA +"")) _type = AXTimerFileTypeENC.JAVA;
                else if (type.equals(AXTimerFileTypeENC.PYSCRIPT +"")) _type = AXTimerFileTypeENC.PYSCRIPT;
                else if (type.equals(AXTimerFileTypeENC.PYSCRIPT_FILE +"")) _type = AXTimerFileTypeENC.PYSCRIPT_FILE;
                else if (type.equals(AXTimerFileTypeENC.SCRIPT +"")) _type = AXTimerFileTypeENC.SCRIPT;
                else if (type.equals(AXTimerFileTypeENC.SCRIPT_FILE +"")) _type = AXTimerFileTypeENC.SCRIPT_FILE;
            }
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_EMAIL_SEND_FLAG");
            String sendEmail = super.getStringValue(prop);
            
            // A null or unrecognised flag leaves _emailStatus as it was, null by default.
            if(sendEmail != null){
                if(sendEmail.equals(AXTimerEmailStatusENC.ALWAYS +"")) _emailStatus = AXTimerEmailStatusENC.ALWAYS;
                else if(sendEmail.equals(AXTimerEmailStatusENC.FAILURE +"")) _emailStatus = AXTimerEmailStatusENC.FAILURE;
                else if(sendEmail.equals(AXTimerEmailStatusENC.NEVER +"")) _emailStatus = AXTimerEmailStatusENC.NEVER;
                else if(sendEmail.equals(AXTimerEmailStatusENC.SUCCESS +"")) _emailStatus = AXTimerEmailStatusENC.SUCCESS;
            }
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_EMAIL");
            _email = super.getStringValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_END_TIME");
            _endTime = _item.getXDValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_LAST_TIME");
            // The last event time is only ever read from the item. No setter writes it.
            _lastTime = _item.getXDValue(prop);
            
            prop = _frm.getXDFormPropertyByDBName("S_TMA_START_TIME");
            _startTime = _item.getXDValue(prop);
        }catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * This will return a description of the data contained in the object.
     */
    public String toString(){
        // Only the cached fields are printed, not the timezone or the event times.
        StringBuffer buf = new StringBuffer();
        
        buf.append("AXTimerAgent { " + AXConstants.NEWLINE);
        buf.append("\tTimer Name: " + _name + AXConstants.NEWLINE);
        buf.append("\tTimer Year: " + _year + AXConstants.NEWLINE);
        buf.append("\tTimer Minute: " + _minute + AXConstants.NEWLINE);
        buf.append("\tTimer Hour: " + _hour + AXConstants.NEWLINE);
        buf.append("\tTimer Day Of Week: " + _dow + AXConstants.NEWLINE);
        buf.append("\tTimer Day Of Month: " + _dom + AXConstants.NEWLINE);
        buf.append("\tTimer Month: " + _month + AXConstants.NEWLINE);
        buf.append("\tTimer Status: " + _status + AXConstants.NEWLINE);
        buf.append("\tScript Name: " + _scriptName + AXConstants.NEWLINE);
        buf.append("\tTimer File: " + _file + AXConstants.NEWLINE);
        buf.append("\tTimer Type: " + _type + AXConstants.NEWLINE);
        buf.append("\tSend Email: " + _emailStatus + AXConstants.NEWLINE);
        buf.append("\tEmail: " + _email + AXConstants.NEWLINE);
        
        try{
            // getObjectID can throw. The error text is appended instead, so toString never throws
            // for that reason.
            buf.append("\tObject ID: " + _item.getObjectID()+ AXConstants.NEWLINE);
        }catch(XDException e){
            buf.append(" ERROR: " + e.getMessage());
        }
        
        buf.append("\t}" + AXConstants.NEWLINE);
        return buf.toString();
    }
    
    private XDBaseConnection _conn = null;
    private XDForm _frm = null;
    private AXTimerEmailStatusENC _emailStatus = null;
    private String _name = null;
    private String _timezone = null;
    private String _year = null;
    private String _minute = null;
    private String _hour = null;
    private String _dow = null;
    private String _dom = null;
    private String _month = null;
    private String _scriptName = null;
    private String _file = null;
    private AXTimerFileTypeENC _type = null;
    private boolean _send = false;
    private String _email = null;
    /**
     * CREATED is the status a new timer starts with, and saveToDB writes it if nothing else was
     * set.
     */
    private AXTimerStatusENC _status = AXTimerStatusENC.CREATED;
    private XDValue _startTime = null;
    private XDValue _endTime = null;
    private XDValue _lastTime = null;
    private Locale _locale = null;
    
}
