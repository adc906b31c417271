package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXArchivedItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.codec.base64.Base64;

/**
 * Implement Inbox Item which represent the inbox in explore analyze This class implement <b>AXInboxItem</b> interface.
 * It will contain information about an individual alert inbox item.
 */
public class AXInboxItemImp extends AXItemImp implements AXInboxItem {

    /**
     * This constructor is used to create new empty AXInboxItem which will use connection <b>conn</b>.
     * 
     * @param conn -
     *            server connection
     * @throws AXException
     *             If the initialization of the Inbox Item through the Connection not successful.
     */
    public AXInboxItemImp(XDConnection conn) throws AXException {
        _connection = conn;
        initialize();
    }

    /**
     * This constructor is used with an existing xditem from database.
     * 
     * @param item
     */
    public AXInboxItemImp(XDItem item) throws AXException {
        super(item);
        initialize();
    }

    /**
     * This method will return the short description of the inbox item.
     * 
     * @return short description
     * @throws AXException
     */
    public String getLogDescription() throws AXException {
        return _description;
    }

    /**
     * This method will return the detail description of the inbox item.
     * 
     * @return detail description
     * @throws AXException
     */
    public String getDetailLogDescription() throws AXException {
        return _detailDescr;
    }

    /**
     * This method will return the timestamp of the inbox item.
     * 
     * @return timeStamp
     * @throws AXException
     */
    public String getLogTimeStamp() throws AXException {
        return _timeStamp;
    }

    /**
     * This method will return the log id of the inbox item.
     * 
     * @return logId
     * @throws AXException
     */
    public String getLogId() throws AXException {
        return _logId;
    }

    /**
     * Sets the log ID through the log entry pointer's ID key. A null ID changes only the field and
     * is not written to the form.
     */
    public void setLogId(String id) throws AXException {
        try {
            _logId = id;
            if (null != _logId) {
                XDFormProperty logEntryProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_LOG_ENTRY);
                XDFormProperty logIDProp = (XDFormProperty) logEntryProp.getPointedPrimaryKeyByDBName(AXConstants.ALERT_LOG_PROP_ID);
                setStringValue(logIDProp, _logId);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method will return Alert name of the inbox item. This is a helper method to get access to the name.
     * 
     * @return alertDefName
     * @throws AXException
     */
    public String getAlertDefName() throws AXException {
        return _alertDefName;
    }

    /**
     * This method will return Alert label of the inbox item which will be used for GUI display.
     * 
     * @return alertDisplay label
     * @throws AXException
     */
    public String getAlertDisplayLabel() throws AXException {
        return _alertDisplayLabel;
    }

    /**
     * This method will return the user name of the inbox item.
     * 
     * @return user of the item
     * @throws AXException
     */
    public String getUser() throws AXException {
        return _user;
    }

    public void setUser(String user) throws AXException {

        try {
            _user = user;
            if (null != _user) {
                XDFormProperty userPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_USER);
                // The user is stored by name through the pointed S_USR_NAME key of the user
                // pointer.
                XDFormProperty uName = (XDFormProperty) userPointer.getPointedPrimaryKeyByDBName("S_USR_NAME");
                setStringValue(uName, _user);
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method will return priority of the inbox item
     * 
     * @return priority
     * @throws AXException
     */
    public AXAlertPriorityENC getPriority() throws AXException {
        return _priority;
    }

    /**
     * This method will set the priority of the inbox item
     * 
     * @param priority
     * @throws AXException
     */
    public void setPriority(AXAlertPriorityENC priority) throws AXException {

        try {
            _priority = priority;

            if (null != _priority) {
                XDFormProperty priorityProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_PRIORITY);
                // Written as String.valueOf the enum object, and read back by passing the stored
                // text to the AXAlertPriorityENC constructor.
                setStringValue(priorityProp, String.valueOf(_priority));
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method will return status of the inbox item
     * 
     * @return status
     * @throws AXException
     */
    public AXAlertItemStatusENC getStatus() throws AXException {
        return _status;
    }

    /**
     * This method will set the status of the inbox item.
     * 
     * @param status
     * @throws AXException
     */
    public void setStatus(AXAlertItemStatusENC status) throws AXException {

        try {
            _status = status;

            if (null != _status) {
                XDFormProperty statusProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_STATUS);
                // Written and read back the same way as the priority, using the status
                // constructor.
                setStringValue(statusProp, String.valueOf(_status));
            }
        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * This method will return the object of the inbox item.
     * 
     * @return object
     * @throws AXException
     */
    public XDObject getItemObject() throws AXException {
        return _itemObj;
    }

    /**
     * This method should be called to archive an item. On success the inbox item is removed from the database.
     * 
     * @return boolean - true if archive was successful
     * @throws AXException
     */
    public boolean archive() throws AXException {
        boolean saved = false;

        // Builds a separate archive record; "@" is passed as the archive ID unchanged.
        AXArchivedItem archItem = new AXArchivedItemImp(_connection);
        archItem.setArchiveId("@");

        if (null != _description) {
            archItem.setDescription(_description);
        }

        if (null != _user) {
            archItem.setUser(_user);
        }
        // The detail description is passed even when null, while the description and user are set
        // only when not null.
        archItem.setDetailDescription(_detailDescr);

        saved = archItem.saveToDB();

        // The inbox row is removed only after the archive save succeeds. If the remove fails, the
        // archive record still exists.
        if (saved) {
            removeFromDB();
        }
        return saved;
    }

    /**
     * This method should be called to save the inbox item to the database.
     * 
     * @return boolean - true if save was successful
     * @throws AXException
     */
    public boolean saveToDB() throws AXException {
        // Here the base save is called without wrapping, unlike the expression item.
        return super.saveToDB();
    }

    /**
     * This method should be called to remove the inbox item from the database.
     * 
     * @return boolean - true if remove was successful
     * @throws AXException
     */
    public boolean removeFromDB() throws AXException {

        return super.removeFromDB();
    }

    /**
     * This method contains all the logic related to initialize a XDItem object for alert item.
     * 
     * @throws AXException
     */
    private void initialize() throws AXException {

        try {

            if (null == _item) {
                //try to get inbox class
                _inboxClass = _connection.getXDClassByDBName(AXConstants.ALERT_INBOX_CLASS);
                // Inbox items use the class's detail form, while expressions use the default form.
                _form = _inboxClass.getDetailXDForm();

                XDItemSet iSet = _form.getXDItemSet();
                iSet.insertRowAtBeginning();
                _item = iSet.getXDItem(0); // get the first row
            } else {
                _connection = (XDConnection) _item.getConnection();
                _form = _item.getXDForm();
                if (null != _item.getObjectID())
                    initializeProps();
            }
            // The locale is taken from the connection on both paths, so it is null while
            // initializeProps runs, and the messages of exceptions thrown there are built with a
            // null locale.
            _locale = _connection.getXDLocaleInfo().getLocale();
        } catch (XDException xd) {
            // The XDException is wrapped directly here, where the other methods pass on a
            // localized message.
            throw new AXException(xd);
        }
    }

    /**
     * This method contains all the logic to initialize the internal variables from the inbox XDItem object
     * 
     * @throws AXException
     */
    private void initializeProps() throws AXException {
        try {
            // initialize USER property
            XDFormProperty userPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_USER);
            XDFormProperty uName = (XDFormProperty) userPointer.getPointedPrimaryKeyByDBName("S_USR_NAME");
            if (null != getStringValue(uName)) {
                _user = getStringValue(uName);
            }

            // initialize the LogID property
            XDFormProperty logEntryPtr = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_LOG_ENTRY);
            XDFormProperty logIDProp = (XDFormProperty) logEntryPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_LOG_PROP_ID);
            if (null != getStringValue(logIDProp)) {
                _logId = getStringValue(logIDProp);
            }

            // initialize the Status property
            XDFormProperty statusProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_STATUS);
            if (null != getStringValue(statusProp)) {
                _status = new AXAlertItemStatusENC(getStringValue(statusProp));
            }

            // initialize the Priority property
            XDFormProperty priorityProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_PRIORITY);
            if (null != getStringValue(priorityProp)) {
                _priority = new AXAlertPriorityENC(getStringValue(priorityProp));
            }

            // initialize LogDescription property
            XDFormProperty descrProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_LOG_DESCR);
            // Unlike the fields above, these are assigned even when null, so an empty value
            // overwrites any earlier one.
            _description = getStringValue(descrProp);

            // initialize TimeStamp property
            XDFormProperty timeStampProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_TIME_STAMP);
            _timeStamp = _item.getFormattedValue(timeStampProp);

            // initialize AlertName property from DEF
            XDFormProperty alertDefPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ALERT_DEF);
            XDFormProperty alertNameProp = (XDFormProperty) alertDefPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
            _alertDefName = this.getStringValue(alertNameProp);

        } catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Builds the detail text from every row whose log ID equals _logId, joined in row order. With
     * a null set, or with no matching rows, the earlier _detailDescr is kept.
     */
    public void setDetailDescription(XDItemSet descSet) throws XDException {
        if (descSet != null) {
            XDForm descfrm = descSet.getXDForm();
            XDFormProperty logEntryPointer = descfrm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PTR_LOG_ENTRY);
            XDFormProperty descLogID = (XDFormProperty) logEntryPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_LOG_PROP_ID);
            XDFormProperty logDesc = descfrm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PROP_DESCRIPTION);
            XDItem item = null;
            String strLogID = "";
            String strDesc = "";
            int rows = descSet.getNumberOfRows();
            String temp = "";
            // concatenate the description parts of this log entry, then decode them once
            for (int i = 0; i < rows; i++) {
                item = descSet.getXDItem(i);
                strLogID = item.getStringValue(descLogID);
                // When _logId is null no row matches; a null log ID in a row would throw a
                // NullPointerException.
                if (strLogID.equals(_logId)) {
                    strDesc = item.getStringValue(logDesc);
                    temp += strDesc;
                }
            }
            // The parts are one Base64 text cut into pieces, so the joined text is decoded as UTF-8;
            // text that fails the Base64 check is used as it is.
            if (Base64.isBase64(temp)) {
                temp = new String(Base64.decode(temp.getBytes()), StandardCharsets.UTF_8);
            }
            // Leaves the field unchanged when every matching part is empty.
            if (!temp.equals(""))
                _detailDescr = temp;
        }
        // The display label is parsed from the detail description whenever one exists, even one
        // set before this call.
        if (_detailDescr != null) {
            AXXMLAlertData alertData = new AXXMLAlertData(_detailDescr);
            _alertDisplayLabel = alertData.getDisplayLabel();
        }
    }

    /**
     * Returns a description of the fields of this inbox item.
     */
    public String toString() {

        String str = "";
        try {
            str += "  OBJECT ID" + " : " + _item.getObjectID();
            str += "  _logId" + " : " + _logId;
            str += "  _alertDefName" + " : " + _alertDefName;
            str += "  _alertDisplayLabel" + " : " + _alertDisplayLabel;
            str += "  _description" + " : " + _description;
            str += "  _detailDescr" + " : " + _detailDescr;
            str += "  _timeStamp" + " : " + _timeStamp;
            str += "  _user" + " : " + _user;
            str += "  _priority" + " : " + _priority;
            str += "  _status" + " : " + _status;
            str += "  _itemObj" + " : " + _itemObj;
            str += " _isArchive" + " : " + _isArchive;
        } catch (XDException xd) {
            // The message here is printed without the locale, unlike the expression item.
            System.out.println(xd.getLocalizedMessage());
        }
        return str;
    }

    // AXInboxItem private members...
    private String _description = null;

    private String _detailDescr = null;

    private String _timeStamp = null;

    private String _logId = null;

    private String _alertDefName = null;

    private String _alertDisplayLabel = null;

    private String _user = null;

    private AXAlertPriorityENC _priority = null;

    private AXAlertItemStatusENC _status = null;

    private XDObject _itemObj = null;

    public boolean _isArchive = false;

    // Private Members
    private XDConnection _connection = null;

    /**
     * This field is static and is set only when a new item is created.
     */
    private static XDClass _inboxClass = null;

    private XDForm _form = null;

    private Locale _locale = null;

}
