/*
 * Represents one alert classification row and the alert action it points to, on top of the XD form
 * layer. The connection constructor creates a new blank row on the classification class's detail
 * form. The item constructor wraps an existing row and, if that row has an object id, loads its
 * name and, through the action pointer, the pointed-at action's name and handler. saveToDB copies
 * the name back and, when an action name is set, writes name and handler into a related action row
 * linked by a virtual pointer before the superclass save. XD errors become AXExceptions localized
 * with the connection's locale.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertClassification;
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
import com.i2.explore.xdapi.XDVirtualPointer;

import java.util.Locale;

public class AXAlertClassificationImp extends AXItemImp implements AXAlertClassification
{
	public AXAlertClassificationImp(XDConnection conn) throws AXException
	{	
		// The connection must be set before initialize, which reads it to build a new blank row
		// when no item is given.
		_connection = conn;
		initialize();
	}
	
	public AXAlertClassificationImp(XDItem item) throws AXException
	{
		super(item);
		initialize();
	}
	
	/**
	 * Sets a name for the Classification
	 * 
	 * @param name	the new name of the Classification
	 */
	public void setName(String name) throws AXException
	{
		_name = name;
	}
	
	/**
	 * Returns the name of this Classification
	 * 
	 * @return the name of this Classification
	 */
	public String getName() throws AXException
	{
		return _name;
	}

	public void setActionHandler(String actionHandler) throws AXException 
	{
		_actionHandler = actionHandler;
	}
	
	public String getActionHandler() throws AXException
	{
		return _actionHandler;
	}
	
	public void setActionName(String action) throws AXException
	{
		_actionName = action;
	}
	
	public String getActionName() throws AXException
	{
		return _actionName;
	}
	
	private void initialize() throws AXException 
	{
		try
		{
			// With no existing item, a new row is inserted at the start of the detail form's item
			// set, so index 0 is that new row.
			if(_item == null)
			{
				_classifCls = _connection.getXDClassByDBName(AXConstants.ALERT_CLASSIFICATION_CLASS);
				_form = _classifCls.getDetailXDForm();
				_locale = _connection.getXDLocaleInfo().getLocale();
				
				XDItemSet iSet = _form.getXDItemSet();
				iSet.insertRowAtBeginning();
				_item = iSet.getXDItem(0);
			}
			else
			{
				_connection = (XDConnection) _item.getConnection();
				_form = _item.getXDForm();
				// The owning class is kept because saveToDB builds the relation path to the action
				// from it.
				_classifCls = _form.getOwningXDClass();
				_locale = _connection.getXDLocaleInfo().getLocale();
				
				// A row with no object id has not been stored yet, so there is nothing to read.
				if(_item.getObjectID() != null)
					this.initializeProps();
			}
		}
		catch(XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}
	
	private void initializeProps() throws AXException 
	{
		try
		{
			// Read all properties of this Classification
			XDFormProperty classifName = _form.getXDFormPropertyByDBName(AXConstants.ALERT_CLASSIF_NAME);
			_name = getStringValue(classifName);
			// Code to get selected Alert Action 
			XDFormProperty pointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_CLASSIF_PTR_ACTION);
			XDObject obj = getPointerValue(pointer);
			// A null pointer value, or one to an object with no id, leaves the action name and
			// handler null.
			if(obj != null && obj.getObjectID() != null)
			{
				XDClass actionCls = pointer.getPointedAtXDClass();
				XDForm actionFrm = actionCls.getDetailXDForm();
				XDFormProperty actionName = actionFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_NAME);
				XDFormProperty actionHandler = actionFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_HANDLER);

				XDItemSet actionset = actionFrm.getXDItemSet();
				actionset.insertRowAtBeginning();
				XDItem actionItem = actionset.getXDItem(0);
				actionItem.setXDObject(obj);
				boolean result =  actionItem.fetchValues();   // now fetch the Alert Action to get the properties
				// If the fetch reports false, the action fields stay null.
				if(result)
				{
					_actionName = actionItem.getStringValue(actionName);
					_actionHandler = actionItem.getStringValue(actionHandler);
				}
			}
		}
		catch(XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}
	
	public boolean saveToDB() throws AXException 
	{
		try
		{  
			// Set the name of selected item
			if(null != _name)
			{
				XDFormProperty nameProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_CLASSIF_NAME);
				_item.setStringValue(nameProp, _name);
			}
			
			// Save the Alert Action selected
			XDFormProperty pointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_CLASSIF_PTR_ACTION);
			// The action link is written only when an action name is set; otherwise only the name
			// is copied before the base save.
			if(_actionName != null)
			{
				XDRelationPath relPath = _classifCls.getInitialXDRelationPath();
				relPath = relPath.getXDRelationPathOut(pointer);
				XDForm[] relForms = _form.getRelatedXDForms();
				XDForm relForm = null;
				boolean exists = false;
				// Reuses a related form whose path text equals the pointer path. The loop does not
				// stop at the first match, so with several matches the last one is used.
				for(int i=0; i<relForms.length; ++i)
				{
					 XDRelationPath path = relForms[i].getXDRelationPath();
					 if(path.toString().equals(relPath.toString()))
					 {
						 relForm = relForms[i];
						 exists = true; 
					 }
				}
				if(!exists) // does not exist, so add a new form
				{
					relForm = _form.insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);
				}
				relForm.setCascadeResultMode(new XDObject[]{_item}, _form);
				XDFormProperty actionname = relForm.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_NAME);
				XDFormProperty actionhandler = relForm.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_HANDLER);
				XDItemSet relSet = relForm.getXDItemSet();
				relSet.insertRowAtBeginning();
				XDItem relItem = relSet.getXDItem(0);
				relItem.setStringValue(actionname, _actionName);
				relItem.setStringValue(actionhandler, _actionHandler);
				relItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
				// The new action row's virtual pointer is stored in the classification's pointer
				// property, linking the two rows before the base save.
				XDVirtualPointer vp = relItem.getXDVirtualPointer();
				_item.setVirtualPointerValue(pointer, vp);
			}
			return super.saveToDB();
		}
		catch(XDException xd)
		{
			// Any XD error while saving becomes a FailedSavingToDBException naming the item's
			// string form, both as its argument and in the formatted message.
			String itemStr = _item.toString();
			String[] args = {itemStr};
			String msg = "Error saving the item to Database '{0}'.";
			AXException e = new AXException.FailedSavingToDBException(itemStr);
			e.setLocalizedErrorWithFormat(msg, args);
			throw e;
		}
	}
	
	private XDClass _classifCls = null;
	private XDForm _form = null;
	private Locale _locale = null;
	private String _name = null;
	private String _actionHandler = null;
	private String _actionName = null;
	private XDConnection _connection = null;
}
