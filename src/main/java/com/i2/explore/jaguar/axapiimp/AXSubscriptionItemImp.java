package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertNotificationTypeENC;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXNotificationTypeInfo;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXVariableInfo;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPatternTypeENC;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDUser;
import com.i2.explore.xdapi.XDValue;
import com.i2.explore.xdapi.XDVirtualPointer;

import java.util.Locale;
import java.util.Vector;

/**
 * This class encapsulates the knowledge about a subscription of a user and it can be extended to 
 * implement custom functionality.
 */
public class AXSubscriptionItemImp extends AXItemImp implements AXSubscriptionItem
{
	/**
	 * <p> Constructor of the class. </p>
     *
	 * <p> Constructor of the class, initialized with  an XDItem representing this object.
	 *	   The constructor initializes all local variables based on the information in the XDItem.</p>  
     *  
     * @param   item  an XDItem representing this object.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * @throws  AXException.NoConnectionToServerException   when the XD connection is broken.
	 * 
	 */
	public AXSubscriptionItemImp(XDItem item) throws AXException
	{
		super(item);

		init(item);
	}

	/** 
     * <p>Sets the subscription active.</p>
	 * 
	 * @param isActive boolean to set if the subscription is active or not
	 * @return  Nothing.
     * @throws  AXException  if the item is not editable. This object cannot be saved until this 
     *                       exception is fixed.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setActive(boolean isActive) throws AXException
	{
		try
		{
			if (!_isEditable) 
			{
				throw new AXException.NonEditableItemException();
			}
			_isActive = isActive;
			 
			XDFormProperty prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ACTIVE);				
			// The flag is stored as the localized true or false word read at construction.
			if (_isActive)
				super.setStringValue(prop, _trueWord);
			else
				super.setStringValue(prop, _falseWord);
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Checks if the subscription is active of not.</p>
	 * 
	 * @param   none
	 * @return  boolean, true if the subscription is active.
     * @throws  AXException 
	 * 
     */
	public boolean isActive() throws AXException
	{
		return _isActive;
	}

	/** 
     * <p>Returns all the objects belonging to a subscription.</p>
	 * 
	 * <p>This method searches the database for objects under sunscription and returns them in 
	 *    a vector. The nature of the list (object type and other
	 *    details) depends on application logic in the overridden methods in this class.</p>
	 * 
	 * @param   none
	 * @return  Vector, containing the objects under subscription.
     * @throws  AXException  if the AXSubscription item can't load objects for various reasons 
	 * 
     */
	public Vector getSubscribedItems() throws AXException
	{
		try
		{
			XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERTABLE_ITEM);
			XDForm frm = cls.getDetailXDForm();
			XDFormProperty alertSubPointer = 
				frm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERT_SUBSCRIPTION);
			XDFormProperty pointer = (XDFormProperty)alertSubPointer.
				getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
			XDFormProperty prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(
				AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			prop.setStringValue(_alertName);

			// The query always filters by alert name. It adds a user or group filter only when
			// that name is set.
			if (_userName != null)
			{
				pointer = (XDFormProperty)alertSubPointer.
					getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_USER);
				prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(
					AXConstants.ALERT_SUB_PROP_USER_NAME);
				prop.setStringValue(_userName);
			}

			if (_groupName != null)
			{
				pointer = (XDFormProperty)alertSubPointer.
					getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);
				prop = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(
					AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
				prop.setStringValue(_groupName);
			}

			XDFormProperty ptrAlertableItem = 
				frm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERTABLE_ITEM);
			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();
			Vector objects = new Vector();
			// Rows are read a page at a time until getNextPage returns 0. Each row's alertable
			// item ID is resolved to an XDObject.
			while (rows > 0) 
			{
				for (int i=0; i<rows; i++) 
				{
					String objId = set.getStringValue(i, ptrAlertableItem);
					objects.addElement(_conn.getXDObject(objId));
				}
				rows = set.getNextPage();
			}

			return objects;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Adds items to a subscription.</p>
	 * 
	 * <p>This method adds objects to subscriptions. The nature of the list (object type and other
	 *    details) depends on application logic in the overridden methods in this class. </p>
	 * 
	 * @param   objectIds  Vector containing the XDObjects that need to be added.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * @throws  AXException.NotItemLevelSubscriptionException when the subscription is not item level
	 * 
     */
	public void addItemsToSubscription(Vector objectIds) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		// Item lists only apply to item-level subscriptions. This rule is checked against the
		// cached flag, so setItemLevelSubscription(true) must come first.
		if (!_itemLevel)
			throw new AXException.NotItemLevelSubscriptionException() ;
				
		// The vector replaces any earlier one and is only kept here. Nothing is written until
		// saveToDB.
		_subscribedObjectIds = objectIds;
	}

	/** 
     * <p>Removes items from a subscription.</p>
	 * 
	 * <p>This method removes objects from subscriptions. 
	 *    The nature of the list (objects to remove) depends on application logic in the 
	 *    overridden methods in this class.</p>
	 * 
	 * @param   objectIds  Vector containing the XDObjects that need to be removed from subscription.
	 * @return  boolean, true if the removal succeeds.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public boolean removeItemsFromSubscription(Vector objectIds) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			String 	objectID = _item.getObjectID();
			boolean retVal = true;
			// With a null vector or an unsaved subscription, nothing is deleted and the method
			// still returns true.
			if (objectIds != null && objectID != null)
			{
				XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERTABLE_ITEM);
				XDForm  frm = cls.getDetailEditXDForm(true);
				XDItemSet    set = frm.getXDItemSet();

				XDFormProperty subPointer = frm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERT_SUBSCRIPTION);

				XDFormProperty expPointer = frm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERTABLE_ITEM);
				String value = "";
				for (int i = 0; i < objectIds.size(); i++)
				{
					XDObject obj = (XDObject) objectIds.elementAt(i);
					String objId = obj.getObjectID();
					// Object IDs are joined with '|' into one filter value. For example, IDs A and
					// B give "A|B" once the trailing separator is stripped below. An empty vector
					// leaves the value as "".
					value = value + objId + "|";
				}
				int index = value.lastIndexOf("|");
				if (index != -1)
					value = value.substring(0,index);
				// The query is restricted to rows that link this subscription to any of the listed
				// objects.
				subPointer.setStringValue(objectID);
				expPointer.setStringValue(value);
				int rows = set.executeQuery();
				// Matching rows are deleted one result page at a time. A failed page turns the
				// result false but does not stop the remaining pages.
				while (rows > 0)
				{
					set.setEditOperation(XDEditOperationENC.DELETE);
					if (!set.executeEdit())
						retVal = false;
					rows = set.getNextPage();
				}
			}
			return retVal;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Specifies a new AXAlertDefItem.</p>
	 * 
	 * @param   alert  AXAlertDefItem associated to the subscription.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setAXAlertDefItem(AXAlertDefItem alert) throws AXException
	{
		if (!_isEditable)
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			// The field is assigned before the name is read, so a null alert stores null and then
			// fails on getName.
			_alertItem = alert;
			// setAlert repeats the editable check and writes the name into the form.
			setAlert(_alertItem.getName());
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Returns the AXAlertDefItem.</p>
	 * 
	 * @param   none.	
	 * @return  AXAlertDefItem.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public AXAlertDefItem getAXAlertDefItem() throws AXException
	{
		return _alertItem;
	}

	/** 
     * <p>Sets the alert definition name.</p>
	 * 
	 * @param   alertName  Associates an AlertDefItem, which represents a alert definition 
	 *						by its name.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setAlert(String alertName) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			_alertName = alertName;
			XDFormProperty pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);		
			XDFormProperty pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			super.setStringValue(pk, _alertName);		
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Returns the alert definition name.</p>
	 * 
	 * @param   none	
	 * @return  A String.The alert definition name
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public String getAlert() throws AXException
	{
		return _alertName;
	}

	/** 
     * <p>Sets the name of the user who owns this item.</p>
	 * 
	 * @param   userName  String, representing the label of the user who owns this item.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * @throws  AXException.UserGroupSubscriptionSetException when a user group subscription is set
	 * 
     */
	public void setUser(String userName) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			checkForAdminUser();
			// A subscription is for a user or for a group, never both. Setting a user is refused
			// while a group name is set.
			if (_groupName != null)
			{
				throw new AXException.UserGroupSubscriptionSetException();				
			}
			_userName = userName;
			
			XDFormProperty pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);		
			XDFormProperty pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			super.setStringValue(pk, _userName);		
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}		
	}	

	/** 
     * <p>Returns the user label.</p>
	 * 
	 * @param   none	
	 * @return  String representing the label of the user who owns this item.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public String getUser() throws AXException
	{
		return _userName;
	}

	/** 
     * <p>Sets the XDUser object</p>
	 * 
	 * @param   user  XDUser, representing the user who owns this item.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * @throws  AXException.UserGroupSubscriptionSetException when a user group subscription is set
	 * 
     */
	public void setXDUser(XDUser user) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			checkForAdminUser();
			if (_groupName != null)
			{
				throw new AXException.UserGroupSubscriptionSetException();				
			}
			_user = user;
			// setUser repeats the editable, admin and group checks, then writes the label.
			setUser(_user.getLabel());
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Returns a XDUser object</p>
	 * 
	 * @param   none	
	 * @return  XDUser.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public XDUser getXDUser() throws AXException
	{
		checkForAdminUser();
		return _user;
	}

	/** 
     * <p>Sets the group label.</p>
	 * 
	 * @param   groupName  String, representing the label of the group which is being 
	 * 					   subscribed.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * @throws  AXException.UserSubscriptionSetException when a user subscription is set
	 * 
     */
	public void setGroup(String groupName) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			checkForAdminUser();
			// Setting a group is refused while a user name is set.
			if (_userName != null)
			{
				throw new AXException.UserSubscriptionSetException();				
			}
			_groupName = groupName;
			
			XDFormProperty pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);		
			XDFormProperty pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
			super.setStringValue(pk, _groupName);		
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}	

	/** 
     * <p>Returns the group label.</p>
	 * 
	 * @param   none	
	 * @return  String, representing the label of the user group which is being 
	 * 					   subscribed.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public String getGroup() throws AXException
	{
		checkForAdminUser();
		return _groupName;
	}	

	/** 
     * <p>Sets an XDGroup object.</p>
	 * 
	 * @param   group  XDGroup.	
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setXDGroup(XDGroup group) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			checkForAdminUser();
			if (_userName != null)
			{
				throw new AXException.UserGroupSubscriptionSetException();				
			}
			_group = group; 
			// setGroup repeats the checks and writes the label into the form.
			setGroup(_group.getLabel());
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}	
	}	

	/** 
     * <p>Returns the XDGroup.</p>
	 * 
	 * @param   none
	 * @return  XDGroup.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public XDGroup getXDGroup() throws AXException
	{
		checkForAdminUser();
		return _group;
	}	

	/** 
     * <p>Sets the display form to display the search results.</p>
	 * 
	 * @param   form  XDForm to be set for display.	
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setXDForm(XDForm form) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			_displayForm = form;			
			XDFormProperty pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_CONFIGURATION);
			super.setPointerValue(pointer, _displayForm);
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}	
	}	

	/** 
     * <p>Returns the form to display the search results.</p>
	 * 
	 * @param   none
	 * @return  XDForm to be set for display.		
	 * @throws  AXException 
	 * 
     */
	public XDForm getXDForm() throws AXException
	{
		return _displayForm;
	}	

	/** 
     * <p>Sets the object query to filter the objects to be subscribed.</p>
	 * 
	 * @param   pattern XDPatternDescriptor to filter objects.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * @throws  AXException.NotItemLevelSubscriptionException when the subscription is not item level
	 * 
     */
	public void setSearchPattern(XDPatternDescriptor pattern) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		if (!_itemLevel)
			throw new AXException.NotItemLevelSubscriptionException() ;

		try
		{
			// A null pattern is ignored and the previous one stays.
			if (pattern!=null)
			{
				_searchPattern = pattern;
				XDForm searchForm = _searchPattern.getXDForm();						
				XDFormProperty pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_SEARCH_PATTERN);		
				XDFormProperty pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_SEARCH_CONFIGURATION);
				// The pattern is stored as two parts, its form and its label, which
				// initializeValues reads back to rebuild it.
				super.setPointerValue(pk, searchForm);					
				pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_PATTERN_NAME);
				super.setStringValue(pk, _searchPattern.getLabel());
			}			
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}	

	/** 
     * <p>Returns the filter for objects to be subscribed.</p>
	 * 
	 * @param   none
	 * @return  An XDPatternDescriptor specifying a filter for objects to be subscribed.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public XDPatternDescriptor getSearchPattern() throws AXException
	{
		return _searchPattern;
	}	

	/** 
     * <p>Sets the priority of the subscription.</p>
	 * 
	 * @param   priority priority of the subscription 
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setPriority(AXAlertPriorityENC priority) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}		

		try
		{
			_priority = priority;
			XDFormProperty prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_PRIORITY);
			// The priority is stored in its string form. initializeValues recognises only URGENT
			// and NORMAL when reading it back.
			super.setStringValue(prop, _priority+"");
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Returns the priority value of the subscription.</p>
	 * 
	 * @param   none
	 * @return  AXAlertPriorityENC representing the priority of the subscription.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @see     AXAlertPriorityENC
	 * 
     */	
	public AXAlertPriorityENC getPriority() throws AXException
	{
		return _priority;
	}

	/** 
     * <p>Removes notification types from the subscription.</p>
	 * 
	 * @param   notifInfos Vector of AXNotificationTypeInfo, representing the notification types to remove.
	 * @return  boolean, true if the removal succeeds.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public boolean removeNotificationTypes(Vector notifInfos) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}		
		
		try
		{
			boolean retVal = false;
			String 	objectID = _item.getObjectID();
			// With a null vector or an unsaved subscription, nothing is deleted and the method
			// returns false.
			if (notifInfos != null && objectID != null)
			{
				XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_NOTIFICATION_TYPE);
				XDForm  frm = cls.getDetailEditXDForm(true);
				XDItemSet    set = frm.getXDItemSet();

				XDFormProperty subPointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PTR_SUBSCRIPTION);

				XDFormProperty notifType = frm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_TYPE);
				String value = "";

				for (int i = 0; i < notifInfos.size(); i++)
				{
					AXNotificationTypeInfo info = (AXNotificationTypeInfo)notifInfos.elementAt(i);
					// Notification types are matched by their string form, joined with '|'. For
					// example, two types give "T1|T2".
					value = value + info.getType() + "|";
				}
				int index = value.lastIndexOf("|");
				if (index != -1)
					value = value.substring(0,index);
				subPointer.setStringValue(objectID);
				notifType.setStringValue(value);
				// Unlike removeItemsFromSubscription, this issues a single DELETE on the queried
				// set, with no page loop.
				set.executeQuery();
				set.setEditOperation(XDEditOperationENC.DELETE);
				retVal = set.executeEdit();
			}
			return retVal;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Associates a vector of notification types to notification.</p>
	 * 
	 * @param   infos vector of AXNotificationTypeInfo, representing the notification types 
	 * 				  to be set.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setNotificationTypes(Vector infos) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		// This only caches the vector. saveToDB stages its rows, and getNotificationTypes then
		// returns this vector instead of querying.
		_notifInfos = infos;
	}

	/** 
     * <p>Returns the valid notification types for a give notification.</p>
	 * 
	 * @param   none
	 * @return  Vector of AXNotificationTypeInfo, representing the notification types 
	 * 			that exists for this notification.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @see     AXNotificationTypeInfo
	 * 
     */
	public Vector getNotificationTypes() throws AXException
	{
		try
		{
			// Notification types are loaded from the database only while the cache is null. Once
			// set or loaded, later calls return the same vector.
			if (_notifInfos==null)
			{
				XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_NOTIFICATION_TYPE);
				XDForm frm = cls.getDetailXDForm();
				XDItemSet set = frm.getXDItemSet();
				XDFormProperty type = 
					frm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_TYPE);
				XDFormProperty handler = 
					frm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_HANDLER);
				XDFormProperty handlerData = 
					frm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_HANDLER_DATA);
				XDFormProperty subPtr = 
					frm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PTR_SUBSCRIPTION);

				// The query is limited to notification type rows that point at this subscription.
				// A new subscription has a null object ID here.
				subPtr.setStringValue(_item.getObjectID());
				int rows = set.executeQuery();
				for(int i = 0; i < rows; i++)
				{
					// The vector is created only when a row exists. With no stored types the cache
					// stays null, so the query runs again on every call.
					if (_notifInfos == null)
						_notifInfos = new Vector();
					XDItem item = set.getXDItem(i);
					String strType = item.getStringValue(type);
					String strHandler = item.getStringValue(handler);
					String strHandlerData = item.getStringValue(handlerData);
					AXNotificationTypeInfo info = new 
						AXNotificationTypeInfo(item.getObjectID(), strType, strHandler, strHandlerData);
					_notifInfos.addElement(info);
				}
			}
			return _notifInfos;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Checks if the subscription is item-level subscription.</p>
	 * 
	 * @param   none
	 * @return  boolean, true if subscription is item level.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public boolean isItemLevelSubscription() throws AXException
	{
		return _itemLevel;
	}

	/** 
     * <p>Sets the subscription as item level subscription.</p>
	 * 
	 * @param   itemLevel boolean whether the subscription is item level.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setItemLevelSubscription(boolean itemLevel) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		try
		{
			_itemLevel = itemLevel;

			XDFormProperty prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ITEM_LEVEL);

			if (_itemLevel)
				super.setStringValue(prop, _trueWord);
			else
				super.setStringValue(prop, _falseWord);
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}	
	}

	/** 
     * <p>Returns the subscription start time.</p>
	 * 
	 * @param   none
	 * @return  XDValue, representing the starting time of the alert evaluation schedule.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public XDValue getStartTime() throws AXException
	{
		return _startTime;
	}

	/** 
     * <p>Sets the subscription start time.</p>
	 * 
	 * @param   startTime XDValue of type GregorianTime.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setStartTime(XDValue startTime) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			_startTime = startTime;
			
			XDFormProperty prop = 
					_frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_START_TIME);			
			// The value is written straight to the item, not through the base class string setter.
			_item.setXDValue(prop, _startTime);
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Returns the subscription end time.</p>
	 * 
	 * @param   none
	 * @return  XDValue, representing the ending time of the alert evaluation schedule.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public XDValue getEndTime() throws AXException
	{
		return _endTime;
	}

	/** 
     * <p>Sets the subscription end time.</p>
	 * 
	 * @param   endTime XDValue of type GregorianTime.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setEndTime(XDValue endTime) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			_endTime = endTime;
			
			XDFormProperty prop = 
					_frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_END_TIME);			
			_item.setXDValue(prop, _endTime);
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Sets the subscription to show it in default inbox.</p>
	 * 
	 * @param   useDefault boolean whether it shoud be shown in default inbox.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
	 * 
     */
	public void setDefaultInbox(boolean useDefault) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		try
		{
			_useDefaultInbox = useDefault;
			XDFormProperty prop = 
					_frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_USE_DEFAULT_INBOX);
			if (_useDefaultInbox)
				super.setStringValue(prop, _trueWord);
			else
				super.setStringValue(prop, _falseWord);		
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Checks if the alert results shows in the default inbox.</p>
	 * 
	 * @param   none
	 * @return  boolean whether the item should be shown in default inbox.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
	 * 
     */
	public boolean useDefaultInbox() throws AXException
	{
		return _useDefaultInbox;
	}

	/** 
     * <p>Returns the alert subscription variable value.</p>
	 * 
	 * @param   none
	 * @return  Vector of AXVariableInfo representing the subcription variables.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @see     AXVariableInfo
	 * 
     */
	public Vector getSubscriptionVariables() throws AXException
	{
		try
		{
			XDClass cls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_VARIABLE_VALUE);
			XDForm frm = cls.getDetailXDForm();
			XDRelationPath relPath = cls.getInitialXDRelationPath();

			XDFormProperty varValue = frm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PROP_VALUE);
			XDFormProperty attrpointer = 
					frm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_ATTR_VALUE);					
			relPath = relPath.getXDRelationPathOut(attrpointer);
			XDClass attrcls = attrpointer.getPointedAtXDClass();		
			XDForm attrfrm = attrcls.getDetailXDForm();
			
			XDFormProperty attrValue = attrfrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_VALUE);
			// The attribute value's name is pulled into the variable value form through the
			// pointer path. That way each stored value row carries the name it belongs to.
			attrValue = frm.insertXDFormPropertyAt(0, attrValue, relPath);

			XDFormProperty pointer = 
				frm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_SUBSCRIPTION);
			pointer.setStringValue(_item.getObjectID());
			XDItemSet set = frm.getXDItemSet();
			// The batch size is -1 here because rows1 is used as the full row count when the rows
			// are scanned repeatedly below.
			set.setBatchSize(-1);
			int rows1 = set.executeQuery();
			Vector vct = new Vector();
			
			XDClass clsAttrVal = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_ATTRIBUTE_VALUE);
			XDForm frmAttrVal = clsAttrVal.getDetailXDForm();
			
			frmAttrVal.getHelperXDForm();
			
			XDFormProperty valalertdefpointer = 
					frmAttrVal.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_ALERT_DEFINITION);		
					
			XDFormProperty attrValType = 
					frmAttrVal.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_TYPE);
			XDFormProperty attrValDataType = 
					frmAttrVal.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_DATA_TYPE);
			XDFormProperty attrValDefaultValue = 
					frmAttrVal.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_DEFAULT_VALUE);
			XDFormProperty attrValValue = 
					frmAttrVal.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_VALUE);
					
			XDFormProperty alertName = (XDFormProperty)valalertdefpointer.getPointedPrimaryKeyByDBName(
				AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			alertName.setStringValue(_alertName);
			
			// Only attribute values of type VARIABLE for the current alert definition are listed,
			// so the result has one entry per declared variable.
			attrValType.setStringValue((AXAttributeValueTypeENC.VARIABLE)+"");
					
			XDItemSet setAttrVal = frmAttrVal.getXDItemSet();
			setAttrVal.setBatchSize(-1);
			
			int rows2 = setAttrVal.executeQuery();

			for (int i = 0; i < rows2; i++)
			{
				XDItem itemAttrVal = setAttrVal.getXDItem(i);
				String name = itemAttrVal.getStringValue(attrValValue);
				String strDataType = itemAttrVal.getStringValue(attrValDataType);
				// The definition's default value is used unless this subscription stores a
				// non-null value for the same name.
				String value = itemAttrVal.getStringValue(attrValDefaultValue);				
				for (int j = 0; j < rows1; j++)
				{
					XDItem item = set.getXDItem(j);
					String attrName = item.getStringValue(attrValue);				
					if (attrName.equals(name))
					{
						String strValue = item.getStringValue(varValue);
						// The first stored non-null value wins. A null stored value keeps the
						// search going, and the default stays if no non-null value is found.
						if (strValue!=null)
						{
							value = strValue;
							break;
						}
					}
				}				
				// An unrecognised data type string gives a null data type in the result.
				AXVariableInfo info = new AXVariableInfo(name, value, getAttributeDataType(strDataType));
				vct.addElement(info);
			}
			
			return vct;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Sets the alert subscription variable value.</p>
	 * 
	 * @param   infos vector of AXVariableInfo, representing the subscription variables
	 * 				  to be set.
	 * @return  Nothing.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
     * @see     AXVariableInfo
	 * 
     */	
	public void setSubscriptionVariables(Vector infos) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		// This only caches the vector for saveToDB. getSubscriptionVariables still reads from the
		// database.
		_infos = infos;
	}

	/** 
     * <p>Removes alert subscription variable values.</p>
	 * 
	 * @param   infos Vector of AXVariableInfo
	 * @return  boolean, true if the removal succeeds.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
     * @see     AXVariableInfo
	 * 
     */
	public boolean removeSubscriptionVariables(Vector infos) throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			boolean retVal = false;
			String 	objectID = _item.getObjectID();
			if (infos != null && objectID != null)
			{
				XDClass attrCls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_ATTRIBUTE_VALUE);
				XDForm  attrFrm = attrCls.getDetailXDForm();
				
				XDFormProperty attrvalueType = 
					attrFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_TYPE);		
					
				XDFormProperty attrvalue = 
					attrFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_VALUE);
					
				XDFormProperty alertPtr = 
					attrFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_ALERT_DEFINITION);
				
				XDFormProperty alertName = (XDFormProperty)alertPtr.
					getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);	
				alertName.setStringValue(_alertName);
				
				attrvalueType.setStringValue(AXAttributeValueTypeENC.VARIABLE+"");
				
				XDItemSet    attrSet = attrFrm.getXDItemSet();
				attrSet.setBatchSize(-1);	
				int rows = attrSet.executeQuery();
					
				XDClass varCls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_VARIABLE_VALUE);
				XDForm  varFrm = varCls.getDetailEditXDForm(true);
				
				XDFormProperty subPointer = 
					varFrm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_SUBSCRIPTION);

				XDFormProperty attrptr = 
					varFrm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_ATTR_VALUE);
					
				// strSearch collects the object IDs of the attribute values whose names appear in
				// infos, joined with '|'. It is then used to find this subscription's variable
				// value rows that point at them.
				String strSearch = "";
				for (int i = 0; i < infos.size(); i++)
				{
					AXVariableInfo info = (AXVariableInfo)infos.elementAt(i);
					for (int j=0; j<rows; j++)
					{
						String value = attrSet.getXDItem(j).getStringValue(attrvalue);
						if (value.equals(info.getName()))
						{
							strSearch += attrSet.getXDItem(j).getObjectID()+"|";
						}
					}
				}					
				// The trailing separator is stripped. If nothing matched, strSearch stays "",
				// which is what gets used as the filter.
				int index = strSearch.lastIndexOf("|");
				if (index != -1)
					strSearch = strSearch.substring(0,index);
				subPointer.setStringValue(objectID);
				attrptr.setStringValue(strSearch);
				XDItemSet    varSet = varFrm.getXDItemSet();
				varSet.executeQuery();
				varSet.setEditOperation(XDEditOperationENC.DELETE);
				retVal =  varSet.executeEdit();
			}
			
			return retVal;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/** 
     * <p>Saves the subscription item.</p>
	 * 
	 * <p>This method saves updates done to this item to the database.</p>
	 *
	 * @param  none
	 * @return boolean, the result of saving the item.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
     * @throws  AXException.FailedSavingToDBException when the save operation fails
	 * 
     */	
	public boolean saveToDB() throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			// saveToDB first stages rows for three related classes: subscribed items, notification
			// types and variable values. Each is staged in a related detail form attached to _frm.
			// It then rewrites the scalar fields and lets the base class save everything together.
			XDClass cls = _frm.getOwningXDClass();
			XDRelationPath path = cls.getInitialXDRelationPath();
			XDRelationPath relPath;
			XDForm relForm;
			XDItemSet set;
			XDFormProperty prop, pointer, pk;
			// Every staged related row points back to this subscription through this virtual
			// pointer. That lets the rows link to a subscription that has no object ID yet.
			XDVirtualPointer vp = _item.getXDVirtualPointer();

			// Subscribed items are written only if addItemsToSubscription was called on this
			// object. A null vector leaves the stored links untouched.
			if (_subscribedObjectIds != null)
			{
				XDClass alertableCls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERTABLE_ITEM);
				XDForm alertableFrm = alertableCls.getDetailXDForm();
				XDFormProperty subPointer = 
					alertableFrm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERT_SUBSCRIPTION);
				// The related form is identified by the inbound relation path from the alertable
				// item class to this subscription.
				relPath = path.getXDRelationPathIn(subPointer);

				XDForm[] relForms = _frm.getRelatedXDForms();
				relForm = null;
				boolean exists = false;

				// An existing related form with the same path (compared as strings) is reused, so
				// repeated saves do not attach duplicate forms. If several match, the last one
				// wins.
				for (int i=0; i<relForms.length; i++) 
				{
					XDRelationPath existingpath = relForms[i].getXDRelationPath();
					if (existingpath.toString().equals(relPath.toString()))
					{
						relForm = relForms[i];
						exists = true;
					}
				}	
				if (!exists)
				{
					// No matching related form exists, so a DETAIL form is inserted at position 0
					// for the class at the end of the path.
					relForm = _frm.insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);
				}			
				// This ties the related form's rows to this item, so they are saved as children of
				// it.
				relForm.setCascadeResultMode(new XDObject[] {_item}, _frm);

				subPointer = 
					relForm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERT_SUBSCRIPTION);

				XDFormProperty expPointer = 
					relForm.getXDFormPropertyByDBName(AXConstants.ALERTABLE_PTR_ALERTABLE_ITEM);
				set = relForm.getXDItemSet();			
				for (int i=0; i<_subscribedObjectIds.size(); i++) 
				{
					// Each new row is inserted at the top, so index 0 is always the row just
					// added. With three objects, the rows end up in reverse order of the vector.
					set.insertRowAtBeginning();
					XDItem relItem = set.getXDItem(0);
					relItem.setVirtualPointerValue(subPointer, vp);
					XDObject obj = (XDObject)_subscribedObjectIds.elementAt(i);
					relItem.setStringValue(expPointer, obj.getObjectID());					
					// Here the edit operation is set on each row. In the two blocks below it is
					// set once on the whole item set after the rows are added.
					relItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);				
				}
			}

			// Notification types are written only after setNotificationTypes, or after
			// getNotificationTypes has loaded at least one row. Either way the whole cached vector
			// is staged again.
			if (_notifInfos != null)
			{
				XDClass notifCls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_NOTIFICATION_TYPE);
				XDForm notifFrm = notifCls.getDetailXDForm();
				XDFormProperty subPointer = 
					notifFrm.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PTR_SUBSCRIPTION);
				relPath = path.getXDRelationPathIn(subPointer);
				XDForm[] relForms = _frm.getRelatedXDForms();
				XDForm relform = null;
				boolean exists = false;

				for (int i=0; i<relForms.length; i++) 
				{
					XDRelationPath existingpath = relForms[i].getXDRelationPath();
					if (existingpath.toString().equals(relPath.toString()))
					{
						relform = relForms[i];
						exists = true;
					}
				}	
				if (!exists)
				{
					relform = _frm.insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);
				}			
				relform.setCascadeResultMode(new XDObject[] {_item}, _frm);

				XDFormProperty type = 
					relform.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_TYPE);
				XDFormProperty handler = 
					relform.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_HANDLER);
				XDFormProperty handlerData = 
					relform.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PROP_HANDLER_DATA);
				subPointer = relform.getXDFormPropertyByDBName(AXConstants.ALERT_NOTIFICATION_PTR_SUBSCRIPTION);

				set = relform.getXDItemSet();
				for (int i=0; i<_notifInfos.size(); i++) 
				{
					set.insertRowAtBeginning();
					XDItem relItem = set.getXDItem(0);
					AXNotificationTypeInfo info = (AXNotificationTypeInfo)_notifInfos.elementAt(i);
					// The type is stored in its string form, the same form removeNotificationTypes
					// joins into its filter.
					relItem.setStringValue(type, info.getType()+"");
					relItem.setStringValue(handler, info.getHandler());
					relItem.setStringValue(handlerData, info.getHandlerData());
					relItem.setVirtualPointerValue(subPointer, vp);					
				}
				set.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
			}

			// Variable values are written only after setSubscriptionVariables. Each name is
			// matched against the VARIABLE attribute values of the current alert definition.
			if (_infos != null)
			{
				XDClass attrCls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_ATTRIBUTE_VALUE);
				XDForm  attrFrm = attrCls.getDetailXDForm();
				
				XDFormProperty attrvalueType = 
					attrFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_TYPE);		
					
				XDFormProperty attrvalue = 
					attrFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_VALUE);
					
				XDFormProperty alertPtr = 
					attrFrm.getXDFormPropertyByDBName(AXConstants.ALERT_ATTR_VALUE_PTR_ALERT_DEFINITION);
									
				XDFormProperty alertName = (XDFormProperty)alertPtr.
					getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);	
								
				alertName.setStringValue(_alertName);				
				attrvalueType.setStringValue((AXAttributeValueTypeENC.VARIABLE)+"");
				
				XDItemSet    attrSet = attrFrm.getXDItemSet();
				// The batch size is -1 here because the single executeQuery count is then used as
				// the full row count in the loop below.
				attrSet.setBatchSize(-1);	
				int rows = attrSet.executeQuery();
					
				XDClass varCls = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_VARIABLE_VALUE);
				XDForm  varFrm = varCls.getDetailXDForm();

				XDFormProperty subPointer = 
					varFrm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_SUBSCRIPTION);

				relPath = path.getXDRelationPathIn(subPointer);

				XDForm[] relForms = _frm.getRelatedXDForms();
				relForm = null;
				boolean exists = false;

				for (int i=0; i<relForms.length; i++) 
				{
					XDRelationPath existingpath = relForms[i].getXDRelationPath();
					if (existingpath.toString().equals(relPath.toString()))
					{
						relForm = relForms[i];
						exists = true;
					}
				}	
				if (!exists)
				{
					relForm = _frm.insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);
				}			
				set = relForm.getXDItemSet();
				relForm.setCascadeResultMode(new XDObject[] {_item}, _frm);

				XDFormProperty varValue = 
					relForm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PROP_VALUE);	
				XDFormProperty attrptr = 
					relForm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_ATTR_VALUE);
				subPointer = 
					relForm.getXDFormPropertyByDBName(AXConstants.ALERT_VAR_VALUE_PTR_SUBSCRIPTION);
					
				for (int i=0; i<_infos.size(); i++) 
				{
					AXVariableInfo info = (AXVariableInfo)_infos.elementAt(i);
						// A variable whose name matches no attribute value stages no row. A name
						// matching several attribute values stages one row for each match.
						for (int j=0; j<rows; j++)
						{
							String value = attrSet.getXDItem(j).getStringValue(attrvalue);
							if (value.equals(info.getName()))
							{
								// The new row is inserted at the top and then read back at index
								// 0, as in the subscribed items block.
								set.insertRowAtBeginning();
								XDItem relItem = set.getXDItem(0);
								relItem.setStringValue(varValue, info.getValue());
								relItem.setVirtualPointerValue(subPointer, vp);
								relItem.setStringValue(attrptr, attrSet.getXDItem(j).getObjectID());
							}
						}
				}
				set.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
			}

			// The cached scalar fields are written back into the form before saving. The saved
			// record then matches this object's fields even if the form was changed elsewhere. The
			// group name and the times are not rewritten here.
			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_PRIORITY);
			super.setStringValue(prop, _priority+"");

			pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);		
			pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			super.setStringValue(pk, _userName);

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ACTIVE);				
			if (_isActive)
				super.setStringValue(prop, _trueWord);
			else
				super.setStringValue(prop, _falseWord);

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ITEM_LEVEL);
			if (_itemLevel)
				super.setStringValue(prop, _trueWord);
			else
				super.setStringValue(prop, _falseWord);			

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_USE_DEFAULT_INBOX);
			if (_useDefaultInbox)
				super.setStringValue(prop, _trueWord);			
			else
				super.setStringValue(prop, _falseWord);			

			// The result is whatever the base class save returns, and it covers the staged related
			// rows as well.
			return super.saveToDB();
		}
		catch (XDException xd) 
		{
			// Any XD failure during staging or saving is reported as FailedSavingToDBException.
			// Its formatted message includes the item's string form.
			String itemStr = _item.toString();
			String[] args = {itemStr};
			String msg = "Error saving the item to Database '{0}'.";
			AXException e = new AXException.FailedSavingToDBException(itemStr); 
			e.setLocalizedErrorWithFormat(msg, args);
			throw e;
		}
	}

	/** 
     * <p>Deletes the item from the database.</p>
	 * 
	 * @param   none
	 * @return  boolean, the result of removing the item.
     * @throws  AXException  This exception can be thrown for one of several reasons such as 
     *                       the user does not have sufficient privileges to access the object, 
     *                       such as security setup, privilege, group membership or any other 
     *                       application specific reasons.
     * @throws  AXException.NonEditableItemException when the item is not marked as editable. 
     * @throws  AXException.FailedRemovingFromDBException when the remove operation fails
	 * 
     */	
	public boolean removeFromDB() throws AXException
	{
		if (!_isEditable) 
		{
			throw new AXException.NonEditableItemException();
		}
		
		try
		{
			return super.removeFromDB();
		}
		catch (XDException xd) 
		{
			// A failed delete is reported as FailedRemovingFromDBException, with the item's string
			// form in the message.
			String itemStr = _item.toString(); 
			String[] args = {itemStr};
			String msg = "Error deleting from the item to Database '{0}'.";
			AXException e = new AXException.FailedRemovingFromDBException(itemStr); 
			e.setLocalizedErrorWithFormat(msg, args);
			throw e;
		}
	}

	/** 
     * <p>Returns the string representation of the current state of this item. </p>
	 * 
	 * @param   none	
	 * @return  A string, which is a textual representation.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("AXSubscriptionItem { "+AXConstants.NEWLINE);
		buf.append("\tAlert Def Name: "		+ _alertName + AXConstants.NEWLINE);
		buf.append("\tUser: "		+ _userName + AXConstants.NEWLINE);
		buf.append("\tUser Group: "		+ _groupName + AXConstants.NEWLINE);		
		buf.append("\tItem Level Subscription: "		+ _itemLevel + AXConstants.NEWLINE);
		buf.append("\tUse Default Inbox: "		+ _useDefaultInbox + AXConstants.NEWLINE);
		buf.append("\tActive: "		+ _isActive + AXConstants.NEWLINE);

		buf.append("\tNotification Type: ");
		if (_notifInfos!=null)
		{
			for (int i=0; i<_notifInfos.size();i++)			
			{
				AXNotificationTypeInfo info = (AXNotificationTypeInfo)_notifInfos.elementAt(i);
				buf.append("\t" + info + AXConstants.NEWLINE);
			}
		}
		else 
		{
			buf.append("null");
		}
		buf.append(AXConstants.NEWLINE);
		buf.append("\tPriority: " + _priority + AXConstants.NEWLINE);
		buf.append("\tEmail: " + _emailAddress + AXConstants.NEWLINE);
		buf.append("\tEmail Subject: " + _emailSubject + AXConstants.NEWLINE);
		buf.append("\tEmail Header: " + _emailHeader + AXConstants.NEWLINE);
		buf.append("\tSearch Pattern: " + _searchPattern + AXConstants.NEWLINE);
		buf.append("\tForm for display : " + _displayForm + AXConstants.NEWLINE);		
		try
		{
			buf.append("\tObject ID: " + _item.getObjectID() + AXConstants.NEWLINE);
		}
		catch (XDException e)
		{
			// The object ID may fail to load, so the error message is appended in its place and
			// the text is still returned.
			buf.append(" ERROR: " + e.getMessage());
		}
		buf.append("\t}" + AXConstants.NEWLINE);
		return buf.toString();
	}

	/**
	 * This maps a stored data type string back to its enum by comparing it with each enum's string
	 * form. It returns null for anything else. The type argument must not be null.
	 */
	private AXAttributeValueDataTypeENC getAttributeDataType(String type)
	{
		if (type.equals(AXAttributeValueDataTypeENC.DATE+""))
		{
			return AXAttributeValueDataTypeENC.DATE;
		}
		else if (type.equals(AXAttributeValueDataTypeENC.NUMBER+""))
		{
			return AXAttributeValueDataTypeENC.NUMBER;
		}
		else if (type.equals(AXAttributeValueDataTypeENC.BOOLEAN+""))
		{
			return AXAttributeValueDataTypeENC.BOOLEAN;
		}		
		else if (type.equals(AXAttributeValueDataTypeENC.STRING+""))
		{
			return AXAttributeValueDataTypeENC.STRING;
		}
		return null;
	}

	/**
	 * This throws NoPrevilegeUserException, labelled with the connected user, unless that user is
	 * an admin. It guards every user and group accessor except getUser.
	 */
	private void checkForAdminUser() throws AXException 
	{		
		try
		{
			if (!AXUtils.isAdminUser(_conn))
			{
				throw new AXException.NoPrevilegeUserException(_conn.getXDUser().getLabel());
			}
		}
		catch (AXException ax)
		{
			throw ax;
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}			
	}

	private void initializeValues() throws AXException 
	{
		try
		{
			XDFormProperty pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);		
			XDFormProperty pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			_alertName = super.getStringValue(pk);

			pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);		
			pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			_userName = super.getStringValue(pk);

			pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);
			pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
			_groupName = super.getStringValue(pk);

			pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_CONFIGURATION);		
			pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CONFIGURATION_NAME);
			String formName = super.getStringValue(pk);							
			pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_CONFIGURATION_OWNER_CLASS);
			XDFormProperty classLabel = (XDFormProperty)pk.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CLASS_LABEL);
			String clsName = super.getStringValue(classLabel);
			pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CONFIGURATION_TYPE);
			String formType = super.getStringValue(pk);
			// The display form is rebuilt from three stored parts: owner class label, form name
			// and form type. If any part is null, there is no display form.
			if (clsName == null || formName == null || formType == null) 
			{
				_displayForm = null;
			}
			else 
			{
				XDClass cls = _conn.getXDClassByName(clsName);
				// An EDIT form type is looked up among the class's edit forms. Any other type is
				// looked up among its ordinary forms.
				if (formType.equals(XDFormTypeENC.EDIT+""))
				{
					_displayForm = cls.getEditXDFormByName(formName);
				} 
				else 
				{
					_displayForm = cls.getXDFormByName(formName);
				}
			}
			
			XDForm searchForm = null;			
			pointer = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_SEARCH_PATTERN);		

			// The search pattern is reached through two pointer hops: the pattern record, then its
			// configuration form, then that form's owner class label.
			XDFormProperty cfgpointer = 
				(XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_SEARCH_CONFIGURATION);
			
			XDFormProperty cfgName = 
				(XDFormProperty)cfgpointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CONFIGURATION_NAME);
			XDFormProperty cfgClassPtr = 
				(XDFormProperty)cfgpointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_CONFIGURATION_OWNER_CLASS);
			XDFormProperty cfgClass = 
				(XDFormProperty)cfgClassPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CLASS_LABEL);
			XDFormProperty cfgType = 
				(XDFormProperty)cfgpointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CONFIGURATION_TYPE);
		
			XDFormProperty patternName = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_PATTERN_NAME);	
			formName = super.getStringValue(cfgName);
			clsName = super.getStringValue(cfgClass);
			formType = super.getStringValue(cfgType);
			String patternLabel = super.getStringValue(patternName);
			// If any of the class, form name or form type is null, _searchPattern stays null. The
			// stored pattern label alone is not enough to rebuild it.
			if (clsName == null || formName == null || formType == null) 
			{
				_searchPattern = null;
			}
			else 
			{
				XDClass cls = _conn.getXDClassByName(clsName);
				if (formType.equals(XDFormTypeENC.EDIT+""))
				{
					searchForm = cls.getEditXDFormByName(formName);
				} 
				else 
				{
					searchForm = cls.getXDFormByName(formName);
				}										
				pk = (XDFormProperty)pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_PATTERN_NAME);						
				// The pattern is always rebuilt as a SEARCHRESULT pattern over the resolved form,
				// using the stored label.
				_searchPattern = new XDPatternDescriptor(patternLabel, XDPatternTypeENC.SEARCHRESULT, searchForm);
			}

			XDFormProperty prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_USE_DEFAULT_INBOX);				
			String useDefaultInbox = super.getStringValue(prop);
			// Only an exact match with the localized true word counts as true. A null or any other
			// stored string reads as false.
			if (_trueWord.equals(useDefaultInbox))
			{
				_useDefaultInbox = true;
			}
			else 
			{
				_useDefaultInbox = false;
			}

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ITEM_LEVEL);				
			String itemLevel = super.getStringValue(prop);
			if (_trueWord.equals(itemLevel))
			{
				_itemLevel = true;
			}
			else 
			{
				_itemLevel = false;
			}

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ACTIVE);				
			String isActive = super.getStringValue(prop);
			if (_trueWord.equals(isActive))
			{
				_isActive = true;
			}
			else 
			{
				_isActive = false;
			}

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_PRIORITY);				
			String priority = super.getStringValue(prop);

			// A null or unrecognised priority string leaves _priority at its default of NORMAL.
			// Only the string forms of URGENT and NORMAL are recognised.
			if (priority != null) 
			{
				if (priority.equals(AXAlertPriorityENC.URGENT+"")) 
				{
					_priority = AXAlertPriorityENC.URGENT;
				} 
				else if (priority.equals(AXAlertPriorityENC.NORMAL+""))
				{
					_priority = AXAlertPriorityENC.NORMAL;
				}
			}

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_START_TIME);			
			// The start and end times are read as raw XDValues, without string conversion,
			// matching how setStartTime and setEndTime write them.
			_startTime = _item.getXDValue(prop);	

			prop = _frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_END_TIME);			
			_endTime = _item.getXDValue(prop);				
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}		
	}

	private void init(XDItem item) throws AXException
	{
		try
		{
			// The connection comes from the item itself, so every later lookup in this object uses
			// the same session as the item.
			_conn = item.getConnection();
			if (!_conn.isConnected()) 
			{
				// Fail before any locale or user data is read. Those reads go through the same
				// connection, and nothing can be loaded while it is disconnected.
				throw new AXException.NoConnectionToServerException();
			}
			
			_frm = item.getXDForm();
			// The locale and the true/false words are cached here. Every boolean property on this
			// item is written and read as one of these two localized strings, never as a Java
			// boolean.
			_locale = _conn.getXDLocaleInfo().getLocale();
			_trueWord = _conn.getXDLocaleInfo().getTrueWord();
			_falseWord = _conn.getXDLocaleInfo().getFalseWord();
			// _userName starts as the label of the connected user. For an item that already
			// exists, initializeValues below replaces it with the stored value. For a new item it
			// stays set, so setGroup and setXDGroup find a user name already present.
			_userName = _conn.getXDUser().getLabel();
			// Stored values are loaded only for an item that has an object ID. A new item keeps
			// the field defaults: active, not item level, default inbox, NORMAL priority.
			if (item.getObjectID()!=null)
				initializeValues();
		}
		catch (XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	
	/**
	 * <p> Sets the privilege of item such as editable. The default is true.</p>
	 *
	 * @param  Boolean, true if the object is editable
	 * @return Nothing
     * @throws  Nothing
	 *
	 */
	protected void setEditable(boolean isEdit) 
	{
		_isEditable = isEdit;
	}
	
	/**
	 * <p> Gets the privilege of item such as editable. The default is true.</p>
	 *
	 * @param none
	 * @return  Boolean, true if the object is editable
     * @throws  Nothing
	 *
	 */
	protected boolean isEditable() 
	{
		return _isEditable;
	}
	
	private XDBaseConnection _conn = null;	
	private XDForm _frm = null;
	private boolean _isEditable = true;		
	private boolean _isActive = true;
	private boolean _itemLevel = false;
	private boolean _useDefaultInbox = true;
	private AXAlertPriorityENC _priority = AXAlertPriorityENC.NORMAL;
	private XDValue _startTime = null;	
	private XDValue _endTime = null;	
	private String _trueWord = null;
	private String _falseWord = null;
	private Vector _subscribedObjectIds = null;	
	private Vector _infos = null;	
	private Vector _notifInfos = null;
	private String _userName = null;
	private XDUser _user = null;
	private XDForm _displayForm = null;
	private AXAlertDefItem _alertItem = null;
	private String _alertName = null;
	private String _emailHeader = null;
	private String _emailSubject = null;
	private String _emailAddress = null;
	private XDGroup _group = null;	
	private String _groupName = null;
	private XDPatternDescriptor _searchPattern = null;
	private AXAlertNotificationTypeENC[] _notificationTypes = null;
	private String _subName = null; 
	private String _variableHeader = null;
	private Locale _locale = null;
}
