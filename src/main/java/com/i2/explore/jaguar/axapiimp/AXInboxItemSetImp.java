/*
 * Wraps a queried XDItemSet of inbox or archive rows and keeps a second set of log-description
 * rows matched to the page currently loaded. The constructor, each sort method and each page move
 * that loads a page call setDescItemSet. That method gathers the log-entry object IDs of the
 * page's rows into one pipe-separated filter and queries the description class with it.
 * getInboxItem hands that description set to each item it builds. The archive flag is set by the
 * caller after construction and decides whether getArchiveItem is allowed. XD errors are rethrown
 * as AXException, localized with the connection's locale.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXArchivedItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXSortDirectionENC;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDSortDirectionENC;

import java.util.Locale;

/**
 *   Implementation of the AXInboxItemSet interface
 * <BR> This is an internal class, used by classes in this package
 */
public class AXInboxItemSetImp extends AXItemSetImp implements AXInboxItemSet {

    /**
     * False for inbox sets; the manager's archived-item queries set it to true after construction,
     * which is what lets getArchiveItem run.
     */
    public boolean _isArchive = false;
    private Locale _locale = null; 
    /**
     * Description rows for the current page, sorted by description ID in ascending order. It is
     * null until a page with at least one row and a log-entry pointer has been loaded.
     */
    public XDItemSet _descSet = null;
    public AXInboxItemSetImp(XDItemSet itemset) throws AXException {
        super(itemset);
        // The description set is built before _locale is assigned, so an XDException raised here
        // is localized with a null locale.
        setDescItemSet(itemset);
        try{
            _locale = itemset.getConnection().getXDLocaleInfo().getLocale();
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    public AXInboxItem getInboxItem(int row) throws AXException {
        try{
            AXInboxItemImp inboxItem = new AXInboxItemImp(_itemset.getXDItem(row));
            // Each item gets a reference to the page-wide description set. An item taken before a
            // later sort or page move keeps the set it was given, because setDescItemSet assigns a
            // new object rather than refilling the old one.
            inboxItem.setDetailDescription(this._descSet);
            return inboxItem;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

	/* (non-Javadoc)
	 * @see com.i2.explore.axapi.AXInboxItemSet#getArchiveItem(int)
	 */
	public AXArchivedItem getArchiveItem(int row) throws AXException {
        // The check sits before the try block: an AXException is an XDException, so the catch
        // below would rewrap it.
        if(!isArchive()){
        	// The flag comes only from setArchive, so an inbox set always refuses this call.
        	throw new AXException.NotArchivedItemSetException();
        }
        try{
            return new AXArchivedItemImp(_itemset.getXDItem(row));
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
	}

    public void setArchive(boolean ind){
        this._isArchive = ind;
    }
    
    public boolean isArchive(){
        return this._isArchive;
    }

    public void sortByPriority(AXSortDirectionENC sortDirection) throws AXException {
        try{
            XDForm form = _itemset.getXDForm();
            // clearSort drops any earlier sort, so at most the priority column orders the rows. A
            // null direction, or one whose name matches neither XD direction, therefore leaves the
            // query unsorted.
            form.clearSort();
            if ( sortDirection != null) {
                XDFormProperty prop = form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_PRIORITY);
                // The AX and XD directions are different enums, so they are matched by comparing
                // their toString names without regard to case.
                if (XDSortDirectionENC.ASCENDING.toString().equalsIgnoreCase(sortDirection.toString()))
                    prop.setSort(1, XDSortDirectionENC.ASCENDING);
                else if (XDSortDirectionENC.DESCENDING.toString().equalsIgnoreCase(sortDirection.toString()))
                    prop.setSort(1, XDSortDirectionENC.DESCENDING);
            }
            // Re-running the query reloads the rows in the new order. The description set is then
            // rebuilt so it matches the new first page.
            _itemset.executeQuery();
            setDescItemSet(_itemset);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public void sortByStatus(AXSortDirectionENC sortDirection) throws AXException {
        try{
            
            XDForm form = _itemset.getXDForm();
            form.clearSort();
            if ( sortDirection != null) {
                // Same steps as sortByPriority, applied to the status column.
                XDFormProperty prop = form.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PROP_STATUS);
                if (XDSortDirectionENC.ASCENDING.toString().equalsIgnoreCase(sortDirection.toString()))
                    prop.setSort(1, XDSortDirectionENC.ASCENDING);
                else if (XDSortDirectionENC.DESCENDING.toString().equalsIgnoreCase(sortDirection.toString()))
                    prop.setSort(1, XDSortDirectionENC.DESCENDING);
            }
            _itemset.executeQuery();
            setDescItemSet(_itemset);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    public void sortByTimeStamp(AXSortDirectionENC sortDirection) throws AXException{
        try{
            
            XDForm form = _itemset.getXDForm();
            form.clearSort();
            if ( sortDirection != null) {
                // Same steps again; the time-stamp column is named by a literal DB name here
                // rather than by an AXConstants field.
                XDFormProperty prop = form.getXDFormPropertyByDBName("S_ALE_TIME_STAMP");
                if (XDSortDirectionENC.ASCENDING.toString().equalsIgnoreCase(sortDirection.toString()))
                    prop.setSort(1, XDSortDirectionENC.ASCENDING);
                else if (XDSortDirectionENC.DESCENDING.toString().equalsIgnoreCase(sortDirection.toString()))
                    prop.setSort(1, XDSortDirectionENC.DESCENDING);
            }
            _itemset.executeQuery();
            setDescItemSet(_itemset);
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public int getNextPage()throws AXException {
        // checkForNull is inherited and runs before any paging call reaches the item set.
        checkForNull();
        try{
             int result = _itemset.getNextPage();
            // A positive result means a page was loaded and the descriptions are rebuilt. On zero
            // or less, _descSet still belongs to the previous page.
            if(result > 0)
                setDescItemSet(_itemset);
            return result;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public int getPreviousPage()throws AXException {
        checkForNull();
        try{
            int result = _itemset.getPreviousPage();
            if (result > 0)
                setDescItemSet(_itemset);
            return result;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public int getPageStartingAtItem(int startingItem)throws AXException {
        checkForNull();
        try{
            int result = _itemset.getPageStartingAtItem(startingItem);
            if(result > 0)
                setDescItemSet(_itemset);
            return result;
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * Builds _descSet, the log-description rows for the inbox rows on the current page. It runs
     * only when the set has at least one row and its form has the log-entry pointer (an archive
     * set has none); otherwise _descSet keeps the value from the previous call, or stays null if
     * there was none.
     */
    private void setDescItemSet(XDItemSet itemset) throws AXException{
        try{
            int num = itemset.getNumberOfRows();
            XDBaseConnection conn = itemset.getConnection();
            if (num > 0 && itemset.getXDForm().getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_LOG_ENTRY) != null) {
                XDForm inboxFrm = itemset.getXDForm();
                XDFormProperty logptr = inboxFrm.getXDFormPropertyByDBName(AXConstants.ALERT_INBOX_PTR_LOG_ENTRY);
                String objids = "";
                // Rows whose log pointer has no object ID are skipped. For example, IDs 7, null
                // and 9 give "7|9|".
                for (int i = 0; i < num; i ++ ) {
                    XDItem item = itemset.getXDItem(i);
                    if (item.getPointerValue(logptr).getObjectID() != null)
                        objids = objids + item.getPointerValue(logptr).getObjectID() + "|";
                }
                XDClass cls = conn.getXDClassByDBName(AXConstants.CLASS_ALERT_LOG_DESCRIPTION);
                XDForm descFrm = cls.getDefaultXDForm();
                XDFormProperty logID = descFrm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PROP_ID);
                logID.setSort(1, XDSortDirectionENC.ASCENDING);
                // Removes the trailing separator, so "7|9|" becomes "7|9". When no row had an ID,
                // there is no separator and the string is left unchanged.
                int index = objids.lastIndexOf("|");
                if (index != -1)
                    objids = objids.substring(0, index);
                XDFormProperty ptr = descFrm.getXDFormPropertyByDBName(AXConstants.ALERT_LOG_DESC_PTR_LOG_ENTRY);
                // Setting the joined IDs as the pointer's value lets one query fetch the
                // descriptions for the whole page.
                ptr.setStringValue(objids);
                this._descSet = descFrm.getXDItemSet();
                _descSet.setBatchSize(-1);
                _descSet.executeQuery();
            }
        }
        catch(XDException xd){
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

}
