package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXArchivedItem;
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
import java.util.Locale;

import org.apache.commons.codec.base64.Base64;

/**
 * <p>
 * The implementation class of {@link AXArchivedItem} interface.
 * In addition to {@link AXItemImp} this class provides functionalities for an
 * individual archived item in a collection of Alerts.
 * </p>
 *
 */
public class AXArchivedItemImp
       extends AXItemImp
       implements AXArchivedItem
{
    /**
     * Constructor. To be used to wrap an existing item as an <CODE>AXArchivedItemImp</CODE>
     *
     * @param item the item to use for setting up this archived item
     * @exception AXException
     *
     */
    public AXArchivedItemImp(XDItem item) throws AXException
    {
        super(item);
        try
        {
            initialize();
        } catch(XDException xd)
        {
            // Wrapping uses _locale before initialize() sets it, so a failure here reports with
            // whatever locale is still unset.
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Constructor. To be used to construct new instances of <CODE>AXArchivedItemImp</CODE>
     *
     * @param connection the connection object to use for setting up this item
     * @exception AXException
     *
     */
    public AXArchivedItemImp(XDConnection connection) throws AXException
    {
        try
        {
            _connection = connection;
            initialize();
        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Getter for description
     *
     * @return the string description of this item
     *
     * @exception AXException
     */
    public String getDescription() throws AXException
    {
        return _description;
    }

    /**
     * Setter for description
     *
     * @param description the description of this item
     *
     * @exception AXException
     */
    public void setDescription(String description) throws AXException
    {
        try
        {
            _description = description;
            if(null != _description)
            {
                XDFormProperty descrProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PROP_DESCR);
                setStringValue(descrProp, _description);
            }
        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Getter for detail description
     *
     * @return the detail string description of this item
     *
     * @exception AXException
     */
    public String getDetailDescription() throws AXException
    {
        return _detailDescr;
    }

    /**
     * Setter for detail description
     *
     * @param detail the detail description for this item
     *
     * @exception AXException
     */
    public void setDetailDescription(String detail) throws AXException
    {
        _detailDescr = detail;
        _isDetailSet = true;
    }

    /**
     * Getter for archive id
     *
     * @return the id of this item
     *
     * @exception AXException
     */
    public String getArchiveId() throws AXException
    {
        return _archiveId;
    }

    /**
     * Setter for archive id
     *
     * @param id of this item
     *
     * @exception AXException
     */
    public void setArchiveId(String id) throws AXException
    {
        try
        {
            _archiveId = id;
            if(null != _archiveId)
            {
                XDFormProperty archIdProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PROP_ID);
                setStringValue(archIdProp, _archiveId);
            }
        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Getter for user
     *
     * @return the user name of this item
     *
     * @exception AXException
     */
    public String getUser() throws AXException
    {
        return _userName;
    }

    /**
     * Setter for user
     *
     * @param user the user name for this item
     *
     * @exception AXException
     */
    public void setUser(String user) throws AXException
    {
        try
        {
            _userName = user;
            if(null != _userName)
            {
                XDFormProperty userPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PTR_USER);
                XDFormProperty uNameProp = (XDFormProperty)userPointer.getPointedPrimaryKeyByDBName("S_USR_NAME");
                setStringValue(uNameProp, _userName);
            }
        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * <p>
     * Saves the item and returns the boolean indicating the success of this method.
     * The detail description is stored Base64 encoded in chunks of 2000 characters.
     * </p>
     *
     * @return <CODE>boolean</CODE> indicating success or failure of the call
     *
     * @exception AXException
     */
    public boolean saveToDB() throws AXException
    {
        try
        {
            // Chunks are written only for a detail set since the last save, so saving again without
            // a new detail keeps the stored chunks instead of adding a copy.
            if(_isDetailSet && _detailDescr!=null)
            {
                // Detail text lives in a separate description class whose rows point back at this
                // archive item, not in a property of _form.
                XDClass cls = _connection.getXDClassByDBName(AXConstants.CLASS_ALERT_ARCHIVE_DESCRIPTION);
                XDForm frm = cls.getDetailXDForm();

                XDFormProperty archivePointer = frm.getXDFormPropertyByDBName( 
                                AXConstants.ALERT_ARCHIVE_DESC_PTR_ALERT_ARCHIVE);
                _archiveClass = _form.getOwningXDClass();
                XDRelationPath relPath = _archiveClass.getInitialXDRelationPath();
                relPath = relPath.getXDRelationPathIn(archivePointer);
                XDForm[] relForms = _form.getRelatedXDForms();
                XDForm relForm = null;
                boolean exists = false;
                // The loop has no break, so when several related forms share the path the last
                // match wins; relying on the path's string form avoids inserting a second detail
                // form on repeated saves.
                for(int i=0; i<relForms.length; i++)
                {
                    XDRelationPath path = relForms[i].getXDRelationPath();
                    if(path.toString().equals(relPath.toString()))
                    {
                        relForm = relForms[i];
                        exists = true;
                    }  
                }

                // Inserted at position 0 only when no matching related form exists, so calling
                // saveToDB twice reuses the same form.
                if(!exists)
                    relForm = _form.insertRelatedXDFormAt(0, "DETAIL", 
                                     relPath.getTerminalXDRelationNode().getXDClass(), relPath);
                
                // Cascade mode binds the related form's rows to this item, so the item set only
                // sees description rows for _item.
                relForm.setCascadeResultMode(new XDObject[] { _item }, _form);
                archivePointer = relForm.getXDFormPropertyByDBName( AXConstants.ALERT_ARCHIVE_DESC_PTR_ALERT_ARCHIVE);

                XDItemSet set = relForm.getXDItemSet();
                // Old chunks are deleted only when the item already exists in the database; a new
                // item has no stored chunks to clear.
                if(_item.getObjectID()!=null)
                {
                    archivePointer.setPointerValue(_item);
                    // A batch size of -1 is used so the query loads every existing chunk before
                    // the delete edit runs.
                    set.setBatchSize(-1);
                    set.executeQuery();
                    set.setEditOperation(XDEditOperationENC.DELETE);
                    set.executeEdit();
                }
                // The result is discarded; this lookup has no effect on the chunks written below.
                relForm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_DESC_PROP_ID);
                XDFormProperty detail = relForm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_DESC_PROP_DESCRIPTION);
                int dataLength = 2000;
                // The text is encoded as UTF-8, as initializeProps decodes it.
                byte[] bytes = _detailDescr.getBytes(StandardCharsets.UTF_8);
                byte[] newBytes = Base64.encode(bytes);
                String temp = new String(newBytes);
                String data = null;
                // Splits the encoded text into chunks of at most 2000 characters. Example: 4500
                // encoded characters give chunks of 2000, 2000 and 500; an empty detail still
                // inserts one empty chunk.
                while (temp != null)
                {
                    if (temp.length() > dataLength)
                    {
                        data = temp.substring(0, dataLength);
                        temp = temp.substring(dataLength);
                    } 
                    else
                    {
                        data = temp;
                        temp = null;
                    }
                    // Each chunk goes to the end of the set, so the rows are stored in the order of
                    // the text, which the id sort in initializeProps reads back.
                    XDItem relItem = set.getXDItem(set.insertRowAtEnd());
                    relItem.setVirtualPointerValue(archivePointer,_item.getXDVirtualPointer());
                    relItem.setStringValue(detail, data);
                    relItem.setEditOperation(XDEditOperationENC.INSERT);
                }
                // The flag is reset so a later save neither deletes nor writes the chunks again
                // unless the detail is set again, as in AXAlertLogEntryImp.
                _isDetailSet = false;
            }            
            // Chunk inserts are only queued as INSERT edits here; the save of the parent item is
            // what writes them.
            return super.saveToDB();
        } catch(XDException xd)
        {
            AXException e;
            String itemStr = _item.toString();
            String[] args = new String[] {itemStr};
            String msg = "Error saving the item to Database \'{0}\'.";
            // Any data-layer failure, including in the detail chunks, is reported as a failed save
            // of the whole item.
            e = new AXException.FailedSavingToDBException(itemStr);
            e.setLocalizedErrorWithFormat(msg, args);
            throw e;
        }
    }

    /**
     * <p>
     * This method removes the item from the database.
     * </p>
     *
     * @return <CODE>boolean</CODE> indicating true or false value of the operation
     *
     * @exception AXException
     */
    public boolean removeFromDB() throws AXException
    {
        try
        {
            XDClass cls = _connection.getXDClassByDBName(AXConstants.CLASS_ALERT_ARCHIVE_DESCRIPTION);
            XDForm frm = cls.getDetailXDForm();
            XDFormProperty archivePointer = frm.getXDFormPropertyByDBName( AXConstants.ALERT_ARCHIVE_DESC_PTR_ALERT_ARCHIVE);
            _archiveClass = _form.getOwningXDClass();                
            XDRelationPath relPath = _archiveClass.getInitialXDRelationPath();
            relPath = relPath.getXDRelationPathIn(archivePointer);
            // Unlike saveToDB, this always inserts a new related form without checking for an
            // existing one.
            XDForm relForm = _form.insertRelatedXDFormAt(0, "DETAIL", 
                                 relPath.getTerminalXDRelationNode().getXDClass(), relPath);
            relForm.setCascadeResultMode(new XDObject[] { _item }, _form);
            archivePointer = relForm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_DESC_PTR_ALERT_ARCHIVE);
            archivePointer.setPointerValue(_item);
            XDItemSet set = relForm.getXDItemSet();

            // The delete edit is set only when chunk rows exist; removal of the parent item
            // proceeds either way.
            int rows = set.executeQuery();
            if(rows>0)
            {
                set.setVirtualPointerValue(archivePointer, _item.getXDVirtualPointer());
                set.setEditOperation(XDEditOperationENC.DELETE);
            }
            return super.removeFromDB();
        } catch (XDException xd)
        {
            AXException e;
            String itemStr = _item.toString();
            String[] args = new String[] {itemStr};
            String msg = "Error deleting from the item to Database \'{0}\'.";
            e = new AXException.FailedRemovingFromDBException(itemStr);
            e.setLocalizedErrorWithFormat(msg, args);
            throw e;
        }
    }

    // This initializes all the class properties so that we can
    // access them quickly in order to generate the output
    private void initializeProps() throws AXException
    {
        try
        {
            XDFormProperty archIdProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PROP_ID);
            // Each field is overwritten only when the stored value is non-null, so earlier values
            // stay otherwise.
            if(null != getStringValue(archIdProp))
                _archiveId = getStringValue(archIdProp);

            XDFormProperty descrProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PROP_DESCR);
            if(null != getStringValue(descrProp))
                _description = getStringValue(descrProp);
            
            XDClass cls = _connection.getXDClassByDBName(AXConstants.CLASS_ALERT_ARCHIVE_DESCRIPTION);
            XDForm frm = cls.getDetailXDForm();

            XDFormProperty archivePointer = frm.getXDFormPropertyByDBName( AXConstants.ALERT_ARCHIVE_DESC_PTR_ALERT_ARCHIVE );

            XDFormProperty archiveID =  frm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_DESC_PROP_ID);
            XDFormProperty archiveDesc = frm.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_DESC_PROP_DESCRIPTION);

            archivePointer.setPointerValue(_item);
            // Chunks are sorted by ascending id so concatenation follows the order in which they
            // were stored.
            archiveID.setSort(1, XDSortDirectionENC.ASCENDING);

            XDItemSet set = frm.getXDItemSet();
            set.setBatchSize(-1);
            int rows = set.executeQuery();
            String temp = "";
            for (int i=0; i<rows; i++)
            {
                XDItem item = set.getXDItem(i);               
                temp = temp + item.getStringValue(archiveDesc);
            }
            // The rows are one Base64 text cut into pieces, so it is decoded only once joined; text
            // that is not valid Base64 is kept as stored, which keeps plain-text details readable.
            if (Base64.isBase64(temp))
                temp = new String(Base64.decode(temp.getBytes()), StandardCharsets.UTF_8);

            // An empty result leaves _detailDescr null, so saveToDB will not write any chunks for
            // it.
            if(!temp.equals(""))
              _detailDescr = temp;

            XDFormProperty userPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ARCHIVE_PTR_USER);
            XDFormProperty uNameProp = (XDFormProperty)userPointer.getPointedPrimaryKeyByDBName("S_USR_NAME");
            if(null != getStringValue(uNameProp))
                _userName = getStringValue(uNameProp);
        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    private void initialize() throws AXException
    {
        try
        {
            // No item means a brand-new archive entry: a blank row is created in the archive
            // class's detail form.
            if (null == _item)
            {
                _archiveClass = _connection.getXDClassByDBName(AXConstants.ALERT_ARCHIVE_CLASS);
                _form = _archiveClass.getDetailXDForm();
                XDItemSet iSet = _form.getXDItemSet();
                iSet.insertRowAtBeginning();
                _item = iSet.getXDItem(0);
            } 
            else
            {
                // An existing item supplies its own connection and form; its stored values are
                // loaded only when it already has an object id.
                _connection = (XDConnection)_item.getConnection();
                _form = _item.getXDForm();
                if(null != _item.getObjectID())
                    initializeProps();
            }
            // _locale is set last, so errors thrown above are localized with a null locale.
            _locale = _connection.getXDLocaleInfo().getLocale();
        } catch(XDException xd)
        {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }
    
    /**
     * Returns the string representation of all the data associated with this object
     *
     * @return the <CODE>String</CODE> representation of all the data in this object
     *
     */
    public String toString()
    {
        String str = "";
        try
        {
            str += "  OBJECT ID" + " : " + _item.getObjectID();
            str += "  _description" + " : " + _description;
            str += "  _archiveId" + " : " + _archiveId;
            str += "  _userName" + " : " + _userName;
            str += "  _detailDescr" + " : " + _detailDescr;
        } catch(XDException xd)
        {
            System.out.println(xd.getLocalizedMessage(_locale));
        }
        return str;
    }

    private boolean _isDetailSet = false;

    // Class Properties
    private String _description = null;
    private String _archiveId = null;
    private String _userName = null;
    private String _detailDescr = null;
    private XDConnection _connection = null;
    private XDClass _archiveClass = null;
    private XDForm _form = null;
    private Locale _locale = null;
}
