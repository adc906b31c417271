package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertAction;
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
 * Alert action item with a name and a handler, kept in memory until saveToDB writes them into the
 * underlying item.
 */
public class AXAlertActionImp extends AXItemImp implements AXAlertAction
{
	/**
	 * Creating from a connection starts a new row, ready to be inserted on save.
	 */
	public AXAlertActionImp(XDConnection conn) throws AXException
	{	
		_connection = conn;
		initialize();
	}
	
	public AXAlertActionImp(XDItem item) throws AXException
	{
		super(item);
		initialize();
	}
	
	/**
	 * Sets a name for the Alert Action
	 * 
	 * @param name	the new name of the Alert Action
	 */
	public void setName(String name) throws AXException
	{
		_name = name;
	}
	
	/**
	 * Returns the name of this Alert Action
	 * 
	 * @return the name of this Alert Action
	 */
	public String getName() throws AXException
	{
		return _name;
	}

	/**
	 * Sets an handler for the Alert Action
	 * 
	 * @param handler	the new handler of the Alert Action
	 */
	public void setHandler(String handler) throws AXException
	{
		_handler = handler;
	}
	
	/**
	 * Returns the handler associated with this Alert Action
	 * 
	 * @return the handler of this Alert Action
	 */
	public String getHandler() throws AXException
	{
		return _handler;
	}
	
	/**
	 * Without an item a new first row is inserted in the detail form's item set; with an item,
	 * properties are loaded only when it already has an object id, so an unsaved item starts
	 * blank.
	 */
	private void initialize() throws AXException 
	{
		try
		{
			if(_item == null)
			{
				_actionCls = _connection.getXDClassByDBName(AXConstants.ALERT_ACTION_CLASS);
				_form = _actionCls.getDetailXDForm();
				_locale = _connection.getXDLocaleInfo().getLocale();
				
				XDItemSet iSet = _form.getXDItemSet();
				iSet.insertRowAtBeginning();
				_item = iSet.getXDItem(0);
			}
			else
			{
				_connection = (XDConnection) _item.getConnection();
				_form = _item.getXDForm();
				_locale = _connection.getXDLocaleInfo().getLocale();
				
				if(_item.getObjectID() != null)
					this.initializeProps();
			}
		}
		catch(XDException xd)
		{
			// _locale may still be null if the failure happened before it was set.
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}
	
	private void initializeProps() throws AXException 
	{
		try
		{
			// Read all properties of this Alert Action
			XDFormProperty actionName = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_NAME);
			_name = getStringValue(actionName);
			XDFormProperty actionHandler = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_HANDLER);
			_handler = getStringValue(actionHandler);
		}
		catch(XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}
	
	/**
	 * Null fields are left untouched on the item, so setting a value to null cannot clear it.
	 */
	public boolean saveToDB() throws AXException 
	{
		try
		{  
			// Set the name and handler of selected item
			if(null != _name)
			{
				XDFormProperty actionName = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_NAME);
				_item.setStringValue(actionName, _name);
			}
			
			if(null != _handler)
			{
				XDFormProperty actionHandler = _form.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_HANDLER);
				_item.setStringValue(actionHandler, _handler);
			}
			
			// Persistence itself is done by the base class after the fields are copied onto the
			// item.
			return super.saveToDB(); 
		}
		catch(XDException xd)
		{
			String itemStr = _item.toString();
			String[] args = {itemStr};
			String msg = "Error saving the item to Database '{0}'.";
			AXException e = new AXException.FailedSavingToDBException(itemStr);
			e.setLocalizedErrorWithFormat(msg, args);
			throw e;
		}
	}
	
	private XDClass _actionCls = null;
	private XDForm _form = null;
	private Locale _locale = null;
	private String _name = null;
	private String _handler = null;
	private XDConnection _connection = null;
}
