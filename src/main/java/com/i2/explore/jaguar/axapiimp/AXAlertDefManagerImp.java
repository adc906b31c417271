package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertAction;
import com.i2.explore.axapi.AXAlertActionItemSet;
import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAlertPermission;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDUser;

import java.util.Locale;

/**
 * An implementation class for AXAlertDefManager interface
 * 
 */
public class AXAlertDefManagerImp implements AXAlertDefManager {

	/**
	 * default constructor
	 * 
	 * 
	 */
	public AXAlertDefManagerImp() {
	}

	/**
	 * creates an empty AXAlert Item
	 * 
	 * @return AXAlertItem
	 */
	public AXAlertDefItem createAXAlertDefItem() throws AXException {
		return new AXAlertDefItemImp(_connection);
	}

	/**
	 * creates an empty AXAlert Item
	 * 
	 * @param alertName
	 *            The name for the new Alert Item
	 * 
	 * @return AXAlertItem
	 */
	public AXAlertDefItem createAXAlertDefItem(String alertName) throws AXException {
		AXAlertDefItem alert = new AXAlertDefItemImp(_connection);
		// The name is set on the new, unsaved item; nothing is written to the repository until
		// saveAlerts or saveToDB runs.
		alert.setName(alertName);
		return alert;
	}

	/**
	 * creates an empty AXAlertPermission Item. Unlike other objects, the created
	 * AXAlertPermission is incomplete until we set the correct values for the
	 * specific operation
	 * 
	 * 
	 * @return AXAlertPermission interface
	 */
	public AXAlertPermission createAXAlertPermission() throws AXException {
		// The returned object stays incomplete until the alert and group values are set by the
		// caller.
		return new AXAlertPermissionImp(_connection);
	}

	/**
	 * creates an empty AXExpressionItem. Unlike other objects, the created
	 * AXExpressionItem is incomplete until we set the correct values for the
	 * specific operation
	 * 
	 * 
	 * @return AXExpressionItem interface
	 */
	public AXExpressionItem createAXExpressionItem() throws AXException {
		return new AXExpressionItemImp(_connection);
	}

	/**
	 * creates an empty AXAlertClassification. Unlike other objects, the created
	 * AXAlertClassification is incomplete until we set the correct values for
	 * the specific operation
	 * 
	 * 
	 * @return AXAlertClassification interface
	 */
	public AXAlertClassification createAXAlertClassification() throws AXException {
		return new AXAlertClassificationImp(_connection);
	}

	/**
	 * Returns the AXAlertClassification with the passed name
	 * 
	 * @param classification
	 *            The name of the classification
	 * 
	 * @return AXAlertClassification The AXAlertClassification for those
	 *         attributes.
	 */
	public AXAlertClassification getAlertClassification(String classification) throws AXException {
		try {
			XDClass classifCls = _connection.getXDClassByDBName(AXConstants.ALERT_CLASSIFICATION_CLASS);
			XDForm form = classifCls.getDetailXDForm();
			XDFormProperty propName = form.getXDFormPropertyByDBName(AXConstants.ALERT_CLASSIF_NAME);
			propName.setStringValue(classification);

			XDItemSet iSet = form.getXDItemSet();
			int rows = iSet.executeQuery();
			// Only the first matching row is wrapped; a missing classification yields null rather
			// than an exception.
			if (rows > 0) {
				XDItem item = iSet.getXDItem(0);
				return new AXAlertClassificationImp(item);
			} else
				return null;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Returns the AXAlertClassificationItemSet for the classifications
	 * 
	 * @return AXAlertClassificationItemSet The said ItemSet.
	 */
	public AXAlertClassificationItemSet getAlertClassifications() throws AXException {
		try {
			XDClass classifCls = _connection.getXDClassByDBName(AXConstants.ALERT_CLASSIFICATION_CLASS);
			XDForm form = classifCls.getDetailXDForm();

			// This property is fetched but no value is set on it, so the query is not narrowed by
			// name and all classifications are returned.
			XDFormProperty propName = form.getXDFormPropertyByDBName(AXConstants.ALERT_CLASSIF_NAME);

			XDItemSet iSet = form.getXDItemSet();
			iSet.executeQuery();

			return new AXAlertClassificationItemSetImp(iSet);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Returns the AXAlertAction with the given name
	 * 
	 * @param actionName
	 *            The name of the action
	 * @return The AXAlertAction object, or null if none matches.
	 */
	public AXAlertAction getAlertAction(String actionName) throws AXException {
		// A null name is rejected with an exception here, whereas getAlertClassification
		// passes null on to the query.
		if (actionName == null) {
			throw new AXException.NullValueSpecifiedException();
		}
		try {
			XDClass actionCls = _connection.getXDClassByDBName(AXConstants.ALERT_ACTION_CLASS);
			XDForm form = actionCls.getDetailXDForm();
			XDFormProperty propName = form.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_NAME);
			propName.setStringValue(actionName);

			XDItemSet iSet = form.getXDItemSet();
			int rows = iSet.executeQuery();
			// When names repeat, the first row wins; no match returns null.
			if (rows > 0) {
				XDItem item = iSet.getXDItem(0);
				return new AXAlertActionImp(item);
			} else {
				return null;
			}
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Returns all AXAlertAction objects
	 * 
	 * @return The AXAlertAction objects.
	 */
	public AXAlertActionItemSet getAlertActions() throws AXException {
		try {
			XDClass actionCls = _connection.getXDClassByDBName(AXConstants.ALERT_ACTION_CLASS);
			XDForm form = actionCls.getDetailXDForm();
			// No value is set on this name property, so every action is returned.
			XDFormProperty propName = form.getXDFormPropertyByDBName(AXConstants.ALERT_ACTION_NAME);
			XDItemSet iSet = form.getXDItemSet();
			iSet.executeQuery();
			return new AXAlertActionItemSetImp(iSet);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Creates an empty AXAlertAction object
	 * 
	 * @return The AXAlertAction object.
	 */
	public AXAlertAction createAXAlertAction() throws AXException {
		return new AXAlertActionImp(_connection);
	}

	/**
	 * sets the connection object to DB
	 * 
	 */
	public void setConnection(XDConnection connection) throws AXException {
		// The connection is stored before the locale lookup, so it stays set even if that lookup
		// throws. In that case the error message uses whatever _locale held before, which is null
		// on the first call.
		_connection = connection;
		try {
			_locale = connection.getXDLocaleInfo().getLocale();
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * returns AXAlerts with matching name and creating user
	 * 
	 * @param alertName
	 *            Name of alert item
	 * 
	 * @param userName
	 *            Name of the user who created the alert
	 * 
	 */
	public AXAlertDefItemSet getAlerts(String alertName, String userName) throws AXException {
		try {
			if (!_initialized) {
				initialize();
			}
			return getUserAlerts(alertName, userName, null);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Gets AXALERTItems satisfying the user properties and whetherits public
	 * alert
	 * 
	 * @param userName
	 *            The user name
	 * @param isPublicAlert
	 *            The boolean denoting the type of alert
	 */
	public AXAlertDefItemSet getAlerts(String userName, boolean isPublicAlert) throws AXException {
		try {
			if (!_initialized) {
				initialize();
			}
			// The Boolean wrapper tells getUserAlerts to filter on the public flag; null would
			// mean no such filter.
			return getUserAlerts(null, userName, new Boolean(isPublicAlert));
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * returns AXAlerts owned by XDUser
	 * 
	 * @param user
	 *            XDUser
	 */
	public AXAlertDefItemSet getAlerts(XDUser user) throws AXException {
		try {
			if (!_initialized) {
				initialize();
			}
			// The user is matched by label, which getUserAlerts compares against the creator's
			// user name.
			return getUserAlerts(null, user.getLabel(), null);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * returns all AXAlerts
	 * 
	 */
	public AXAlertDefItemSet getAlerts() throws AXException {
		try {
			if (!_initialized) {
				initialize();
			}
			return getUserAlerts(null, null, null);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * returns AXAlertItems with matching classification
	 * 
	 * @param type
	 *            Name of the alert classification; null returns all alerts
	 * 
	 */
	public AXAlertDefItemSet getAlertsForType(String type) throws AXException {
		try {
			if (!_initialized) {
				initialize();
			}
			// A null type is treated as "no classification filter" and returns every alert.
			if (type == null)
				return getAlerts();

			_alertForm = _alertClass.getDetailXDForm();
			XDFormProperty classifPtr = _alertForm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CLASSIFICATION);
			// The classification is matched by name through the classification pointer's primary
			// key.
			XDFormProperty classifName = (XDFormProperty) classifPtr
					.getPointedPrimaryKeyByDBName(AXConstants.ALERT_CLASSIF_NAME);
			classifName.setStringValue(type);

			XDItemSet iSet = _alertForm.getXDItemSet();
			iSet.setBatchSize(_connection.getDefaultBatchSize());
			iSet.executeQuery();
			return new AXAlertDefItemSetImp(iSet);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * returns AXALertItem with matching name
	 * 
	 * @param alertName
	 *            Name of alert
	 * 
	 */
	public AXAlertDefItem getAlert(String alertName) throws AXException {
		try {
			if (!_initialized) {
				initialize();
			}

			AXAlertDefItemSet set = getUserAlerts(alertName, null, null);
			// When several alerts share the name, the first row returned by the query is used.
			if (set.getNumberOfRows() <= 0)
				return null;

			return set.getAlertDefItem(0);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * returns AXExpressionItem with matching name
	 * 
	 * @param name
	 *            The name of the Expression
	 */
	public AXExpressionItem getAXExpressionItem(String name) throws AXException {
		AXExpressionItem retItem = null;

		try {
			XDClass expClass = _connection.getXDClassByDBName(AXConstants.EXPRESSION_CLASS);
			XDForm expForm = expClass.getDetailXDForm();
			// The expression name is matched by setting it as the query value; a missing
			// expression returns null.
			XDFormProperty nameProp = expForm.getXDFormPropertyByDBName("S_EXN_NAME");
			nameProp.setStringValue(name);

			XDItemSet iSet = expForm.getXDItemSet();
			iSet.setBatchSize(_connection.getDefaultBatchSize());
			int rows = iSet.executeQuery();

			if (rows > 0) {
				XDItem item = iSet.getXDItem(0);
				retItem = new AXExpressionItemImp(item);
			}
			return retItem;

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * deletes an array of AXAlertItem objects.
	 * 
	 * @param alerts
	 *            AXAlertItem objects to be deleted from the repository
	 * @exception if
	 *                connection is bad or dba does not have permissions, etc
	 */
	public boolean removeAlerts(AXAlertDefItem[] alerts) throws AXException {
		// A null array throws NullPointerException before the try block. An empty array returns
		// true.
		int noOfItems = alerts.length;
		boolean status = true;
		try {
			for (int i = 0; i < noOfItems; i++) {
				AXAlertDefItem item = alerts[i];
				// status is overwritten on every pass, so the result reflects only the last item;
				// earlier false results are not kept. An XDException stops the loop, and items
				// already removed stay removed.
				status = item.removeFromDB();
			}

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		return status;
	}

	/**
	 * saves the array of AXAlert objects to repository
	 * 
	 * @param alerts
	 *            AXAlert objects to be saved. adds the information to repository
	 * @exception if
	 *                connection is bad or dba does not have permissions, etc
	 */
	public boolean saveAlerts(AXAlertDefItem[] alerts) throws AXException {
		// An empty array returns false here, unlike removeAlerts, which returns true.
		int noOfItems = alerts.length;
		boolean status = false;
		try {
			for (int i = 0; i < noOfItems; i++) {
				AXAlertDefItem item = alerts[i];
				// Only the last save's result is returned. An exception part-way through leaves
				// the earlier items saved.
				status = item.saveToDB();
			}

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		return status;
	}

	/**
	 * Adds permission records for the specified alert.
	 * 
	 * @param item
	 *            The AXAlertDefItem for which the permission should be added
	 * @param groups
	 *            The array of user groups for which the permission should be
	 *            added
	 * @exception AXException
	 */
	public boolean addPermission(AXAlertDefItem item, String[] groups) throws AXException {
		boolean status = true;
		try {
			// One permission record is written per group, in array order. An empty array returns
			// true without writing anything, and a null array throws NullPointerException inside
			// the try.
			int noOfUserGroups = groups.length;
			for (int i = 0; i < noOfUserGroups; i++) {
				String groupName = groups[i];
				AXAlertPermissionImp perm = new AXAlertPermissionImp(_connection);
				perm.setAlertDefName(item.getName());
				perm.setUserGroup(groupName);
				// Only the last group's save result is returned.
				status = perm.saveToDB();
			}
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		return status;
	}

	/**
	 * Adds a permission record for the specified alert.
	 * 
	 * @param item
	 *            The AXAlertDefItem for which the permission should be added
	 * @param group
	 *            The user group for which the permission should be added
	 * @exception AXException
	 */
	public boolean addPermission(AXAlertDefItem item, String group) throws AXException {
		boolean status = true;
		try {
			AXAlertPermissionImp perm = new AXAlertPermissionImp(_connection);
			perm.setAlertDefName(item.getName());
			perm.setUserGroup(group);
			status = perm.saveToDB();
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		return status;
	}

	/**
	 * Removes permission records from the specified alert.
	 * 
	 * @param item
	 *            The AXAlertDefItem for which the permission should be removed
	 * @param groups
	 *            The array of user groups for which the permission should be
	 *            removed
	 * @exception AXException
	 */
	public boolean removePermission(AXAlertDefItem item, String[] groups) throws AXException {
		boolean status = true;
		try {
			int noOfUserGroups = groups.length;
			for (int i = 0; i < noOfUserGroups; i++) {
				String groupName = groups[i];
				AXAlertPermissionImp perm = new AXAlertPermissionImp(_connection);
				perm.setAlertDefName(item.getName());
				perm.setUserGroup(groupName);
				// Only the last group's removal result is returned. An empty array returns true.
				status = perm.removeFromDB();
			}
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		return status;
	}

	/**
	 * Removes a permission record from the specified alert.
	 * 
	 * @param item
	 *            The AXAlertDefItem for which the permission should be removed
	 * @param group
	 *            The user group for which the permission should be removed
	 * @exception AXException
	 */
	public boolean removePermission(AXAlertDefItem item, String group) throws AXException {
		boolean status = true;
		try {
			AXAlertPermissionImp perm = new AXAlertPermissionImp(_connection);
			perm.setAlertDefName(item.getName());
			perm.setUserGroup(group);
			status = perm.removeFromDB();
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		return status;
	}

	/**
	 * Returns the list of user groups for which permission has been added
	 * 
	 * @param alertName
	 *            The alert name
	 * @return The array of user group strings, or null if there are none
	 * @exception AXException
	 */
	public String[] getPermittedGroups(String alertName) throws AXException {
		try {
			XDClass permClass = _connection.getXDClassByDBName(AXConstants.ALERT_PERMISSION_CLASS);
			XDForm form = permClass.getDetailXDForm();
			XDFormProperty alertDefPoint = form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_DEFINITION);
			XDFormProperty alertNameProp = (XDFormProperty) alertDefPoint
					.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			alertNameProp.setStringValue(alertName);

			XDFormProperty userGroupPoint = form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_GROUP);
			// The group name is read through the group pointer's primary key; it is not set as a
			// criterion, so every group linked to the alert is returned.
			XDFormProperty userGroupProp = (XDFormProperty) userGroupPoint.getPointedPrimaryKeyByDBName("S_PMG_NAME");

			XDItemSet iSet = form.getXDItemSet();
			int count = iSet.executeQuery();

			String[] userGroup = new String[count];
			for (int i = 0; i < count; i++) {
				XDItem item = iSet.getXDItem(i);
				String group = item.getStringValue(userGroupProp);
				userGroup[i] = group;
			}
			// An alert with no permission rows yields null rather than an empty array, so callers
			// must check for null.
			if (userGroup.length > 0)
				return userGroup;
			else
				return null;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Returns true if the alert has permission.
	 * 
	 * @param alertName
	 *            The name of the alert for which permission is to be checked
	 * @exception AXException
	 */
	public boolean checkPermission(String alertName) throws AXException {
		// This builds a temporary, unsaved item that carries only the name, so the permission
		// check depends on the alert's name alone.
		AXAlertDefItem alert = new AXAlertDefItemImp(_connection);
		alert.setName(alertName);
		return alert.hasPermission();
	}

	/**
	 * Returns true if the specified user has been given permission for use on
	 * the alert.
	 * 
	 * @param alertName
	 *            The name of the alert
	 * @param userName
	 *            The name of the user for which permission is to be checked
	 * @exception AXException
	 */
	public boolean checkPermissionForUser(String alertName, String userName) throws AXException {
		// Delegates with the permission flag set to true, so the administrator check also applies
		// to this two-argument form.
		return (checkPermissionForUser(alertName, userName, true));
	}

	/**
	 * Returns true if the specified user has been given permission for use on
	 * the alert. Only an administrator may perform this check.
	 * 
	 * @param alertName
	 *            The name of the alert
	 * @param userName
	 *            The name of the user for which permission is to be checked
	 * @param checkPermission
	 *            Flag passed on to the alert's permission check
	 * @exception AXException
	 */
	public boolean checkPermissionForUser(String alertName, String userName, boolean checkPermission)
			throws AXException {
		try {
			// Only an administrator may ask about another user's permission; anyone else gets
			// NoPrevilegeUserException carrying the connected user's label.
			if(!isAdminUser()) {
				throw new AXException.NoPrevilegeUserException(_connection.getXDUser().getLabel());
			}
		} catch (AXException ax) {
			throw ax;
		} catch (XDException e) {
			// Here an XDException is converted with toString() rather than with the localized
			// message used elsewhere.
			throw new AXException(e.toString());
		}
		AXAlertDefItem alert = new AXAlertDefItemImp(_connection);
		alert.setName(alertName);
		return alert.hasPermissionForUser(userName, checkPermission);

	}

	/**
	 * Returns true if the specified group has been given permission for use on
	 * the alert.
	 * 
	 * @param alertName
	 *            The name of the alert
	 * @param groupName
	 *            The name of the group for which permission is to be checked
	 * @exception AXException
	 */
	public boolean checkPermissionForGroup(String alertName, String groupName) throws AXException {
		// Delegates with the permission flag set to true, so the administrator check also applies
		// here.
		return checkPermissionForGroup(alertName, groupName, true);
	}

	/**
	 * Returns true if the specified group has been given permission for use on
	 * the alert. Only an administrator may perform this check.
	 * 
	 * @param alertName
	 *            The name of the alert
	 * @param groupName
	 *            The name of the group for which permission is to be checked
	 * @param checkPermission
	 *            Flag passed on to the alert's permission check
	 * @exception AXException
	 */
	public boolean checkPermissionForGroup(String alertName, String groupName, boolean checkPermission)
			throws AXException {
		try {
			// Same administrator rule as the user check, but the exception also gets a formatted
			// localized message whose {0} is filled with the connected user's label.
			if (!isAdminUser()) {
				String errmsg = "The connected user does not have the previlege to do this action : {0} ";
				String[] args = new String[1];
				args[0] = _connection.getXDUser().getLabel();
				AXException e = new AXException.NoPrevilegeUserException(_connection.getXDUser().getLabel());
				e.setLocalizedErrorWithFormat(errmsg, args);
				throw e;
			}
		} catch (AXException ax) {
			throw ax;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
		AXAlertDefItem alert = new AXAlertDefItemImp(_connection);
		alert.setName(alertName);
		return alert.hasPermissionForGroup(groupName, checkPermission);
	}

	/**
	 * Looks up the alert-definition class and its detail form once. _initialized turns true only
	 * after both lookups succeed, so a failed lookup is retried on the next call.
	 */
	private void initialize() throws AXException {
		try {
			_alertClass = _connection.getXDClassByDBName(AXConstants.ALERT_DEFNITION_CLASS);
			_alertForm = _alertClass.getDetailXDForm();
			_initialized = true;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Creates a Timer Agent object
	 */
	public AXTimerAgent createAXTimerAgent() throws AXException {
		return new AXTimerAgentImp(this._connection);
	}

	/**
	 * Returns the Timer Agent of the given name
	 */
	public AXTimerAgent getTimerAgent(String agentName) throws AXException {
		// A null agent name is rejected before any lookup. Otherwise the first matching agent,
		// or null, is returned.
		if (agentName == null) {
			throw new AXException.NullValueSpecifiedException();
		}
		try {
			XDClass cls = _connection.getXDClassByDBName(AXConstants.CLASS_ALERT_TIMER_AGENTS);
			XDForm frm = cls.getDetailXDForm();
			XDItemSet set = frm.getXDItemSet();
			XDFormProperty prop = frm.getXDFormPropertyByDBName("S_TMA_NAME");
			prop.setStringValue(agentName);
			int rows = set.executeQuery();
			AXTimerAgent agent = null;
			if (rows > 0) {
				XDItem item = set.getXDItem(0);
				agent = new AXTimerAgentImp(item);
			}
			return agent;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	/**
	 * Builds the alert-definition query on a new detail form kept in _alertForm; initialize() must
	 * have run first, or _alertClass is null. Only non-null arguments add a criterion, so passing all
	 * nulls leaves the query without any of these three filters.
	 */
	private AXAlertDefItemSet getUserAlerts(String alertName, String userName, Boolean isPublicAlert)
			throws XDException {
		_alertForm = _alertClass.getDetailXDForm();
		if (alertName != null) {
			XDFormProperty alertNameProp = _alertForm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			alertNameProp.setStringValue(alertName);
		}

		if (userName != null) {
			// The creating user is matched through the creator pointer's primary key, so the
			// filter compares by user name rather than by the stored id.
			XDFormProperty createUserPointer = _alertForm.getXDFormPropertyByDBName("S_ROT_CREATE_USR_ID");
			XDFormProperty userNameProp = (XDFormProperty) createUserPointer.getPointedPrimaryKeyByDBName("S_USR_NAME");
			userNameProp.setStringValue(userName);
		}

		if (isPublicAlert != null) {
			XDFormProperty publicProp = _alertForm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_PUBLIC);
			// The flag is stored as text, so the boolean becomes "true" or "false" before it is
			// used as a criterion.
			publicProp.setStringValue(String.valueOf(isPublicAlert.booleanValue()));
		}

		XDItemSet iSet = _alertForm.getXDItemSet();
		// Rows are fetched in batches of the connection's default size; the returned set wraps
		// this item set rather than a copied list.
		iSet.setBatchSize(_connection.getDefaultBatchSize());
		iSet.executeQuery();
		return new AXAlertDefItemSetImp(iSet);
	}

    private boolean isAdminUser() throws AXException {
    	try {
			return AXUtils.isAdminUser(_connection);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
    }
    
	private XDConnection _connection = null;
	private XDClass _alertClass = null;
	private XDForm _alertForm = null;
	private boolean _initialized = false;
	private Locale _locale = null;

}
