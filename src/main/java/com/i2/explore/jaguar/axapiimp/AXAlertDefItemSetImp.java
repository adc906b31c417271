/*
 * Wraps an item set of alert definitions and hands out alert-definition items, each paired with
 * the script text rows that their criteria scripts point to. After a construction, sort or page
 * move, setScriptItemSet rebuilds _scriptSet from the current rows. When built with processItemSet
 * true, an AlertDefItemSetProcessor drives paging and replaces _itemset with its processed set,
 * and sorting or jumping to an item is refused. Errors from the XD layer are rethrown as
 * AXException with a message localised to _locale.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXException;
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

public class AXAlertDefItemSetImp extends AXItemSetImp implements AXAlertDefItemSet
{
    /**
     * Always loads script text for the rows that are already fetched, because _getScriptText keeps
     * its default of true on this path.
     */
    public AXAlertDefItemSetImp(XDItemSet itemset) throws AXException 
    {
        super(itemset);
        setScriptItemSet(_itemset);
        setLocale();

    }

    /**
     * refItemSet is only passed on to the processor. When processItemSet is false the processor
     * stays null and paging falls back to the plain item set.
     */
    public AXAlertDefItemSetImp(XDItemSet itemset, boolean bGetScriptText, boolean processItemSet, AXAlertDefItemSet refItemSet) throws AXException
    {
        super(itemset);
        try
        {
            _getScriptText = bGetScriptText;
            _processItemSet = processItemSet;
            if (_processItemSet == true)
            {
                // The processor's processed set replaces the wrapped set, so every later read,
                // sort and script lookup works on the processed rows.
                _processor = new AlertDefItemSetProcessor(_itemset, refItemSet);
                _itemset = _processor.getProcessedItemSet();
            }
            if (_getScriptText == true)
                setScriptItemSet(_itemset);
        }
        catch (XDException xde)
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
        // Runs last, so the locale comes from the connection of the final _itemset, which may be
        // the processed one.
        setLocale();
    }

    // public methods from interface
    public AXAlertDefItem getAlertDefItem(int row) throws AXException 
    {
        try 
        {
            // The item receives the whole _scriptSet to pick its own script rows from. It is still
            // null if script loading was turned off or no rows have been seen yet.
            AXAlertDefItemImp item =  new AXAlertDefItemImp(_itemset.getXDItem(row));
            item.setScriptDescription(_scriptSet);
            return item;
        } 
        catch (XDException xde) 
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
    }

    /**
     * Orders by alert name and re-runs the query. It is refused in processor mode, where _itemset
     * is the processor's output.
     */
    public void sortByName(AXSortDirectionENC direction) throws AXException 
    {
        if(_processItemSet == true)
            throw new AXException("Cannot do this operation");
        try 
        {
            XDForm defForm = _itemset.getXDForm();
            // Clearing first makes the name the only sort key, with priority 1.
            defForm.clearSort();
            XDFormProperty propSort = defForm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);

            // The two enums are matched by their string forms, ignoring case. If neither matches,
            // no key is set and the query runs with the sort cleared.
            if (XDSortDirectionENC.ASCENDING.toString().equalsIgnoreCase(direction.toString()))
                propSort.setSort(1, XDSortDirectionENC.ASCENDING);
            else if (XDSortDirectionENC.DESCENDING.toString().equalsIgnoreCase(direction.toString()))
                propSort.setSort(1, XDSortDirectionENC.DESCENDING);

            _itemset.executeQuery();
            // Reloads scripts even when script text was turned off in the constructor.
            setScriptItemSet(_itemset);

        } 
        catch (XDException xde) 
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
    }

    /**
     * Works the same way as sortByName, but keyed on the description property.
     */
    public void sortByDescription(AXSortDirectionENC direction) throws AXException 
    {
        if(_processItemSet == true)
            throw new AXException("Cannot do this operation");
        try 
        {
            XDForm defForm = _itemset.getXDForm();
            defForm.clearSort();
            XDFormProperty propSort = defForm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_DESCRIPTION);
            if (XDSortDirectionENC.ASCENDING.toString().equalsIgnoreCase(direction.toString()))
                propSort.setSort(1, XDSortDirectionENC.ASCENDING);
            else if (XDSortDirectionENC.DESCENDING.toString().equalsIgnoreCase(direction.toString()))
                propSort.setSort(1, XDSortDirectionENC.DESCENDING);
            _itemset.executeQuery();
            setScriptItemSet(_itemset);

        } 
        catch (XDException xde) 
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
    }

    /**
     * Returns the count reported by the processor or the item set. In processor mode the script
     * set is reloaded whatever the result. In plain mode it is reloaded only when the result is
     * positive, so a move that yields 0 keeps the previous page's scripts.
     */
    public int getNextPage() throws AXException 
    {
        checkForNull();
        int result = 0;
        try 
        {
            if(_processItemSet == true)
            {
                result = _processor.next();
                _itemset = _processor.getProcessedItemSet();
                if (_getScriptText == true)
                    setScriptItemSet(_itemset);
            }
            else
            {
                result = _itemset.getNextPage();
                if(result > 0 && _getScriptText == true)
                    setScriptItemSet(_itemset);
            }
        } 
        catch (XDException xde) 
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
        return result;
    }

    /**
     * Mirrors getNextPage, moving back one page through the same two branches.
     */
    public int getPreviousPage() throws AXException 
    {
        checkForNull();
        int result = 0;
        try 
        {
            if(_processItemSet == true)
            {
                result = _processor.previous();
                _itemset = _processor.getProcessedItemSet();
                if (_getScriptText == true)
                    setScriptItemSet(_itemset);
            }
            else
            {
                result =  _itemset.getPreviousPage();
                if(result > 0 && _getScriptText == true)
                    setScriptItemSet(_itemset);
            }
        } catch (XDException xde) 
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
        return result;
    }

    public int getPageStartingAtItem(int startingItem) throws AXException 
    {
        // This check comes before checkForNull, so processor mode fails here first.
        if(_processItemSet == true)
            throw new AXException("Cannot do this operation");
        int result = 0;
        checkForNull();
        try 
        {
            result = _itemset.getPageStartingAtItem(startingItem);
            if(result > 0 && _getScriptText == true)
                setScriptItemSet(_itemset);

        } 
        catch (XDException xde) 
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }

        return result;
    }

    /**
     * Reads the locale from the connection's locale info. If that fails, the message is built with
     * whatever _locale already holds.
     */
    private void setLocale() throws AXException 
    {
        try
        {
            _locale = _itemset.getConnection().getXDLocaleInfo().getLocale();
        }
        catch (XDException xde)
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
    }

    /**
     * Loads the script text rows for every definition in defItemSet that points to a criteria
     * script. When the set has no rows, _scriptSet is left as it was.
     */
    private void setScriptItemSet(XDItemSet defItemSet)throws AXException
    {
        try
        {
            // With zero rows the whole block is skipped and _scriptSet keeps its earlier value.
            int itemSetSize = defItemSet.getNumberOfRows();
            XDBaseConnection con = defItemSet.getConnection();
            String  objectIdsString = null;
            if(itemSetSize > 0)
            {
                XDForm defForm = defItemSet.getXDForm();
                XDFormProperty propCriteriaScript = defForm.getXDFormPropertyByDBName (AXConstants.ALERT_DEF_PTR_CONDITION_SCRIPT); 
                objectIdsString = "";
                for(int i=0; i<itemSetSize; i++)
                {
                    XDItem defItem = defItemSet.getXDItem(i);
                    // If criteria Script is defined for this alert definition.
                    if(defItem.getPointerValue(propCriteriaScript).getObjectID()!= null)
                        objectIdsString=objectIdsString+defItem.getPointerValue(propCriteriaScript).getObjectID()+"|";
                
                }
                //Now create the XDItemSet in which Script_Text items will be fetched

                XDClass classScriptText = con.getXDClassByDBName(AXConstants.CLASS_SCRIPT_TEXT);
                XDForm scriptItemForm = classScriptText.getDetailXDForm();
                XDFormProperty propScriptID = scriptItemForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PTR_SCRIPT_ID);
                XDFormProperty propscriptSequence = scriptItemForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SEQUENCE);
                scriptItemForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SCRIPT_TEXT);

                // The string of object ids has a trailing pipe. Remove this before setting the search value
                int pipeIndex = objectIdsString.lastIndexOf("|");
                // When no row has a script the string stays empty, lastIndexOf returns -1 and the
                // empty string is set as the search value.
                if(pipeIndex != -1)
                {
                    objectIdsString = objectIdsString.substring(0, pipeIndex);
                }
                propScriptID.setStringValue(objectIdsString);
                // Sorting by sequence keeps each script's text rows in their stored order.
                propscriptSequence.setSort(1, XDSortDirectionENC.ASCENDING);
                _scriptSet =  scriptItemForm.getXDItemSet();
                _scriptSet.setBatchSize(-1); // fetch all rows 
                _scriptSet.executeQuery();
            }           
            
        }
        catch(XDException xde)
        {
            throw new AXException(xde.getLocalizedMessage(_locale));
        }
    }

    /**
     * Assigned by setLocale and used to localise every rethrown XDException message.
     */
    private Locale _locale = null;
    /**
     * Replaced as a whole by each call to setScriptItemSet. Items read it through getAlertDefItem.
     */
    public XDItemSet _scriptSet = null;
    /**
     * When false, paging leaves _scriptSet untouched, but the sort methods still reload it.
     */
    private boolean _getScriptText = true;
    /**
     * Set once in the constructor. When true, sorts and getPageStartingAtItem throw, and paging
     * goes through _processor.
     */
    private boolean _processItemSet = false;
    /**
     * Non-null only when _processItemSet is true, and it supplies the set that _itemset is
     * replaced with.
     */
    AlertDefItemSetProcessor _processor = null;
}
