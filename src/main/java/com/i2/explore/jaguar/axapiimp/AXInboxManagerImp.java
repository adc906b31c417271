/*
 * Carries out alert inbox operations over one XDConnection by building query forms on the inbox,
 * log-entry and archive classes. It filters them through pointed primary keys and relation paths
 * and wraps the results. setConnection has to be called first, because every other method reads
 * _connection and it also fixes the locale used in error messages. Most inbox queries funnel into
 * getItems, while getInboxItemsForAlertType and the notification overload build their own forms.
 * archive and removeInboxItems walk item arrays and report whether everything succeeded.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertLogEntry;
import com.i2.explore.axapi.AXAlertNotificationTypeENC;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXArchivedItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDSortDirectionENC;

import java.util.Locale;

/**
 * Implementation of the AXInboxManager interface
 * <BR> This is an internal class, used by classes in this package
 */
public class AXInboxManagerImp implements AXInboxManager {

    private XDConnection _connection = null;
    /**
     * Name of the inbox form used by getItems and getInboxItemsForAlertType.
     */
    private String _inboxFormName = "Alert Inbox - Log Form";
    /**
     * Looked up lazily by getItems and by the notification query on first use, then reused for the
     * life of this manager.
     */
    private XDClass _inboxClass = null;
    private Locale _locale = null;
    
    public void setConnection(XDConnection connection) throws AXException {
        _connection = connection;
        try{
            // If getXDLocaleInfo fails, _locale still holds its previous value, which is null on
            // the first call, when the message is localized.
            _locale = _connection.getXDLocaleInfo().getLocale();
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public AXAlertLogEntry createAXAlertLogEntry() throws AXException {
        return new AXAlertLogEntryImp(_connection);

    }

    /**
     * Returns the newest log entry of the named alert definition, or null when it has none.
     */
    public AXAlertLogEntry getAlertLogEntry(String alertDefName) throws AXException {
        if(alertDefName == null)
            throw new AXException.NullValueSpecifiedException();
        try{
            XDClass cls = _connection.getXDClassByDBName(AXConstants.ALERT_LOG_ENTRY_CLASS);
            
            XDForm frm = cls.getDefaultXDForm();
            XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ALERT_DEF);
            // The filter goes through the log entry's pointer to the alert definition and sets the
            // definition's name key, so only that alert's entries match.
            XDFormProperty prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
            prop.setStringValue(alertDefName);
            prop = frm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_TIME_STAMP);
            // Sorting newest first makes row 0 the latest entry, which is the only row read below.
            prop.setSort(1, XDSortDirectionENC.DESCENDING);
            
            XDItemSet set = frm.getXDItemSet();
            int rows = set.executeQuery();
            AXAlertLogEntry entry = null;
            if(rows > 0){
            	XDItem item = set.getXDItem(0);
            	entry = new AXAlertLogEntryImp(item);
            }
        	return entry;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Deletes the log entries of the named alert definition that an inbox row of the current user
     * points at. It returns true only if each removeFromDB returns true, so it also returns true
     * when nothing matches.
     */
    public boolean removeAlertLogEntry(String alertDefName) throws AXException {
        if(alertDefName == null)
            throw new AXException.NullValueSpecifiedException();
        try{
        	XDClass inboxcls = _connection.getXDClassByDBName(AXConstants.ALERT_INBOX_CLASS);
        	XDForm inboxfrm = inboxcls.getDetailXDForm();
        	XDFormProperty pointer = inboxfrm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_LOG_ENTRY);
        	
            XDClass cls = _connection.getXDClassByDBName(AXConstants.ALERT_LOG_ENTRY_CLASS);
            XDForm frm = cls.getDetailXDForm();
            XDForm helperFrm = frm.getHelperXDForm();
            XDRelationPath	path = cls.getInitialXDRelationPath();
            // Takes the path inbound through the inbox's log-entry pointer, from a log entry back
            // to the inbox rows that point at it. Inserting that related form into the helper form
            // lets the inbox user filter narrow the log entries.
            XDRelationPath relPath = path.getXDRelationPathIn(pointer);
            XDForm relForm = helperFrm.insertRelatedXDFormAt(0,"DEFAULT",relPath.getTerminalXDRelationNode().getXDClass(), relPath );
            XDForm relHelperForm = relForm.getHelperXDForm();
            XDFormProperty userPointer = relHelperForm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_USER);
            XDFormProperty userName = (XDFormProperty)userPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
            // The user filter is the connection user's label, so only the caller's own inbox rows
            // count.
            userName.setStringValue(_connection.getXDUser().getLabel());
            
            XDFormProperty defPointer = helperFrm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ALERT_DEF);
            XDFormProperty alertName = (XDFormProperty)defPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
            alertName.setStringValue(alertDefName);
            XDItemSet set = frm.getXDItemSet();
            set.setBatchSize(-1);
            int rows = set.executeQuery();
            boolean retVal = true;
            // The loop does not stop at a failed removal, so every matched entry is attempted and
            // a failure only clears retVal.
            for(int i=0;i<rows;i++){
                XDItem item;
                item = set.getXDItem(i);
                AXAlertLogEntry entry = new AXAlertLogEntryImp(item);
                if(!entry.removeFromDB())
                	retVal = false;
            }
            return retVal;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
	}
    
    public AXInboxItem createAXInboxItem() throws AXException {
        return new AXInboxItemImp(_connection);
    }

	/* (non-Javadoc)
	 * @see com.i2.explore.axapi.AXInboxManager#createAXArchivedItem()
	 */
	public AXArchivedItem createAXArchivedItem() throws AXException {
        return new AXArchivedItemImp(_connection);
	}

    public AXInboxItemSet getInboxItems() throws AXException {
        try{
            return getItems(_connection.getXDUser().getLabel(),null, null, null,null);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

	public AXInboxItemSet getInboxItemsForAlertType(String alertTypeName) throws AXException {
		try {
			// A null type falls back to all of the current user's inbox items.
			if (alertTypeName == null) {
				return getInboxItems();
			}
			XDClass cls = _connection.getXDClassByDBName("S_AIE_CLASS");
			XDForm form = cls.getXDFormByName(_inboxFormName);
			String user = _connection.getXDUser().getLabel();
			// When the user label is null, no user filter is set on the form.
			if (user != null) {
				XDFormProperty property = form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_USER);
				XDFormProperty userNameProperty = (XDFormProperty)property.getPointedPrimaryKeyByDBName("S_USR_NAME");
				userNameProperty.setStringValue(user);
			}
			// filter by the classification of the alert definition behind each log entry
			XDForm helperForm = form.getHelperXDForm();
			XDFormProperty property = form.getXDFormPropertyByDBName("S_AIE_LOG_ENTRY");
			XDRelationPath relPath = cls.getInitialXDRelationPath();
			// Follows two outbound hops, from the inbox row to its log entry and then from the log
			// entry to its alert definition. Each related form is inserted at position 0 of the
			// inbox helper form, and the classification name is then matched on the definition
			// side.
			relPath = relPath.getXDRelationPathOut(property);
			XDForm relForm = helperForm.insertRelatedXDFormAt(0, "DEFAULT", relPath.getTerminalXDRelationNode().getXDClass(), relPath);
			property = relForm.getXDFormPropertyByDBName("S_ALE_ALERT_DEFINITION");
			relPath = relPath.getXDRelationPathOut(property);
			relForm = helperForm.insertRelatedXDFormAt(0, "DEFAULT", relPath.getTerminalXDRelationNode().getXDClass(), relPath);
			XDForm helperRelForm = relForm.getHelperXDForm();
			property = helperRelForm.getXDFormPropertyByDBName("S_ADF_CLASSIFICATION");
			XDFormProperty nameprop = 
					(XDFormProperty) property.getPointedPrimaryKeyByDBName("S_ACL_NAME");
			nameprop.setStringValue(alertTypeName);
			XDItemSet itemset = form.getXDItemSet();
			// Unlike getItems, this query sets no sort.
			itemset.executeQuery();
			return new AXInboxItemSetImp(itemset);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}
     
    public AXInboxItemSet getInboxItems(String user) throws AXException {
        try{
            return getItems(user, null, null, null,null);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public AXInboxItemSet getInboxItems(String user, String alertType) throws AXException {
        try{
            // The alert type is passed in the alert-name slot, so it is matched against the alert
            // definition's name key.
            return getItems(user, alertType, null, null,null);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public AXInboxItemSet getInboxItems(AXAlertDefItem item) throws AXException {
        try{
            return getItems(_connection.getXDUser().getLabel(),item.getName(), null, null,null);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public AXInboxItemSet getInboxItems(AXAlertItemStatusENC status) throws AXException {
        try{
            return getItems(_connection.getXDUser().getLabel(),null, status, null,null);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    public AXInboxItemSet getInboxItems(AXAlertPriorityENC priority) throws AXException {
        try{
            return getItems(_connection.getXDUser().getLabel(), null, null, priority,null);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    public AXInboxItemSet getInboxItems(AXAlertNotificationTypeENC notification) throws AXException {
        AXInboxItemSetImp inboxSet = null;
        try{
            if(_inboxClass == null)
            	_inboxClass = _connection.getXDClassByDBName(AXConstants.ALERT_INBOX_CLASS);
            // Queries the inbox detail form filtered only by the current user, with no sort and no
            // further filter.
            XDForm inboxForm = _inboxClass.getDetailXDForm();
            XDFormProperty userProp = inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_USER);
            XDFormProperty userNameProp = (XDFormProperty)userProp.getPointedPrimaryKeyByDBName("S_USR_NAME");
            userNameProp.setStringValue(_connection.getXDUser().getLabel());
 
            XDItemSet iSet = inboxForm.getXDItemSet();
            iSet.executeQuery();
            inboxSet = new AXInboxItemSetImp(iSet);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }        
        return inboxSet;
    }

    public AXInboxItem getInboxItem(String logId) throws AXException{
        try{
            // Filters by log entry ID and returns the first matching row, or null when there is
            // none.
            AXInboxItemSet iSet = getItems(_connection.getXDUser().getLabel(),null, null, null,logId);
            if(iSet != null){
                if(iSet.getNumberOfRows() >0){
                    return iSet.getInboxItem(0);
                }
            }
            return null;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
        
    public boolean archive(AXInboxItem[] items) throws AXException{
    	// The result is true only if every item was archived. With an empty array it is false. An
    	// item is deleted from the inbox only after archive() returns true.
    	boolean status = items.length > 0;
    	int count =items.length;
    	// The loop runs over the whole array; a failed archive does not stop the items that
    	// follow.
    	for(int i=0;i<count;i++){
    		AXInboxItem item = items[i];
    		boolean archived = item.archive();
    		if(archived)
    			item.removeFromDB();
    		status = archived && status;
    	}
    	return status;
    }
    
	/* (non-Javadoc)
	 * @see com.i2.explore.axapi.AXInboxManager#getArchivedItems(String)
	 */
	public AXInboxItemSet getArchivedItems(String user) throws AXException{
        AXInboxItemSetImp inboxSet = null;
        try{
        	XDClass archiveClass = _connection.getXDClassByDBName(AXConstants.ALERT_ARCHIVE_CLASS);
        	XDForm archiveForm = archiveClass.getDetailXDForm();
        	// Filters the archive class's detail form by the given user through the archive's user
        	// pointer.
        	XDFormProperty  userProp = archiveForm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PTR_USER);
        	XDFormProperty userNameProp = (XDFormProperty)userProp.getPointedPrimaryKeyByDBName("S_USR_NAME");
        	userNameProp.setStringValue(user);
        	XDItemSet iSet = archiveForm.getXDItemSet();
        	iSet.executeQuery();
        	inboxSet = new AXInboxItemSetImp(iSet);
            // Flagging the set as an archive enables getArchiveItem on it.
            inboxSet.setArchive(true);
        } catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
        return inboxSet;
    } 
	/* (non-Javadoc)
	 * @see com.i2.explore.axapi.AXInboxManager#getArchivedItems()
	 */
	public AXInboxItemSet getArchivedItems() throws AXException{
        AXInboxItemSetImp inboxSet = null;
        try{
        	XDClass archiveClass = _connection.getXDClassByDBName(AXConstants.ALERT_ARCHIVE_CLASS);
        	XDForm archiveForm = archiveClass.getDetailXDForm();
        	XDFormProperty  userProp = archiveForm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PTR_USER);
        	XDFormProperty userNameProp = (XDFormProperty)userProp.getPointedPrimaryKeyByDBName("S_USR_NAME");
            // Same query as getArchivedItems(String), with the user taken from the connection.
            userNameProp.setStringValue(_connection.getXDUser().getLabel());
        	XDItemSet iSet = archiveForm.getXDItemSet();
        	iSet.executeQuery();
        	inboxSet = new AXInboxItemSetImp(iSet);
            inboxSet.setArchive(true);
        } catch (XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
        return inboxSet;
    } 
    
    public boolean removeInboxItems(AXInboxItem[] items) throws AXException {
    	int count = items.length;
    	// Every item is removed; the result is false if any removal failed. An empty array
    	// returns true.
    	boolean status = true;
    	for(int i=0;i<count;i++){
    		AXInboxItem item = items[i];
    		// removeFromDB is called before the && so that an earlier failure cannot short-circuit
    		// the call. Putting status first would skip every removal after the first failure.
    		status = item.removeFromDB() && status;
    	}
    	return status;
	}
   
    /**
     * Any null argument leaves its filter unset, so getItems(user, null, null, null, null) returns
     * every inbox row of that user.
     */
    private AXInboxItemSet getItems(String user,String alertName, AXAlertItemStatusENC status, AXAlertPriorityENC priority, String logId) throws XDException {
    	
        if(_inboxClass == null)
        	_inboxClass = _connection.getXDClassByDBName(AXConstants.ALERT_INBOX_CLASS);
        XDForm inboxForm = _inboxClass.getXDFormByName(_inboxFormName);
        if(user != null){
            XDFormProperty  userProp = 	inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_USER);
            XDFormProperty userNameProp = (XDFormProperty)userProp.getPointedPrimaryKeyByDBName("S_USR_NAME");
            userNameProp.setStringValue(user);
        }
        if(null != alertName){
        	// The alert-definition pointer is looked up on the inbox form itself, and the
        	// definition's name key is set through it.
        	XDFormProperty alertDefPtr = inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PTR_ALERT_DEF);
        	XDFormProperty alertNameProp = (XDFormProperty)alertDefPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
        	alertNameProp.setStringValue(alertName);
        }
        if(status != null){
            XDFormProperty statusProp = inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_STATUS);
            statusProp.setStringValue(status.toString());
        }
        if(logId != null){
            XDFormProperty logentryProp = inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_LOG_ENTRY);
            XDFormProperty logidProp = (XDFormProperty)logentryProp.getPointedPrimaryKeyByDBName(AXConstants.ALERT_LOG_PROP_ID);
            logidProp.setStringValue(logId);
        }
        XDFormProperty timeStampProp = inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_PROP_TIME_STAMP);
        // Time stamp is the first sort key, newest first, and priority breaks ties, highest first.
        // The priority sort applies even when no priority filter is given.
        timeStampProp.setSort(1, XDSortDirectionENC.DESCENDING);
        XDFormProperty priorityProp = inboxForm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_PRIORITY);
        if(priority != null){
        	priorityProp.setStringValue(priority.toString());
        }
        priorityProp.setSort(2,XDSortDirectionENC.DESCENDING);
        XDItemSet iSet = inboxForm.getXDItemSet();
        iSet.executeQuery();
        // The constructor builds the description set for the first page of the result.
        return new AXInboxItemSetImp(iSet);
    }

}
