/*
 * Manages alert subscriptions over an XD connection. Most lookups, creations and removals get a
 * form on the alert subscription class from getForm, set filters on pointed primary keys for alert
 * name, user name or group name, run the query, and wrap the rows in subscription or
 * alert-definition item sets. Calls for the current user take the name from the connection user's
 * label, while the ByUserName, ByGroupName and several other calls first require an admin through
 * checkForAdminUser. setConnection must run before any call that reads the connection. Each
 * XDException is rethrown as an AXException carrying the message localized for the connection's
 * locale.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionItemSet;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDBVendorENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDStatement;
import com.i2.explore.xdapi.XDStatementItemSet;
import com.i2.explore.xdapi.XDValue;

import java.util.Locale;
import java.util.Vector;

/**
 * Holds the connection and its locale. Query state lives in the forms obtained from getForm, which
 * each method fetches and filters for itself.
 */
public class AXSubscriptionManagerImp implements AXSubscriptionManager {

	/**
	 * Must be called before any method that touches _conn. The locale stored here is used for
	 * every error message this class builds.
	 */
	public void setConnection(XDConnection conn) throws AXException {
		try {
			this._conn = conn;
			// _conn is assigned before the locale lookup, so if getXDLocaleInfo fails the
			// connection is already stored but _locale keeps its earlier value, which is null on a
			// first call.
			this._locale = this._conn.getXDLocaleInfo().getLocale();
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Subscribes the logged-in user to the named alert. The permission is checked first, and then
	 * createSubscription adds a new row with isAdmin false, so no user is set on the item. Nothing
	 * here writes the row to the database; the item is returned for the caller to fill in and
	 * save.
	 */
	public AXSubscriptionItem createAXSubscription(String alertName)
			throws AXException {
		try {
			if (alertName == null)
				throw new AXException.NullValueSpecifiedException();

			// Runs before any row is created, so a denied caller gets permissionDeniedException
			// and leaves no new row behind.
			checkPermissions(alertName);
			String userName = this._conn.getXDUser().getLabel();

			return createSubscription(alertName, userName, false);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Looks up the current user's subscription to one alert by filtering on both alert name and
	 * user label. It returns null when nothing matches.
	 */
	public AXSubscriptionItem getSubscription(String alertName)
			throws AXException {
		try {
			if (alertName == null)
				throw new AXException.NullValueSpecifiedException();

			String userName = this._conn.getXDUser().getLabel();

			AXSubscriptionItemSet set = getSubscripts(alertName, userName, null);

			// getSubscripts returns null rather than an empty set when the query finds no rows.
			if (set == null)
				return null;

			// When several rows match, only the first one in the set's order is returned.
			return set.getSubscriptionItem(0);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Filters the current user's subscriptions by item level, time window and priority. startTime,
	 * endTime and priority are dereferenced directly, so each must be non-null or a
	 * NullPointerException results.
	 */
	public AXSubscriptionItemSet getSubscriptions(boolean itemLevel,
			XDValue startTime, XDValue endTime, AXAlertPriorityENC priority)
			throws AXException {
		try {
			XDForm frm = getForm();
			XDFormProperty prop = frm
					.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_ITEM_LEVEL);
			// The boolean becomes the locale's word for true or false, because the filter is set
			// as text rather than as a typed value.
			prop.setStringValue(this._conn.getXDLocaleInfo().getBooleanWord(
					itemLevel));

			prop = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_START_TIME);
			String strStartTime = this._conn.getXDLocaleInfo().formatTimestamp(startTime.getDate());
			// The operator goes into the filter text itself. A start value that formats as S
			// becomes the filter '>=S' on the start-time property.
			prop.setStringValue(">="+strStartTime);

			prop = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_END_TIME);
			String strEndTime = this._conn.getXDLocaleInfo().formatTimestamp(endTime.getDate());
			// The end bound is applied to the end-time property with '<=', so the filter asks for
			// end times at or before this value.
			prop.setStringValue("<="+strEndTime);

			prop = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PROP_PRIORITY);
			prop.setStringValue(priority.toString());

			// The user filter is set on the primary key that the user pointer refers to, not on
			// the pointer property itself.
			XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);
			XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			pk.setStringValue(this._conn.getXDUser().getLabel());

			XDItemSet set = frm.getXDItemSet();

			int rows = set.executeQuery();
			AXSubscriptionItemSet subSet = null;
			// When there are no rows, the result is null rather than an empty set, the same as in
			// getSubscripts.
			if (rows > 0) {
				subSet = new AXSubscriptionItemSetImp(set);
			}
			return subSet;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Returns all of the current user's subscriptions across every alert, or null if there are
	 * none.
	 */
	public AXSubscriptionItemSet getSubscriptions() throws AXException {

		try {
			String userName = this._conn.getXDUser().getLabel();

			return getSubscripts(null, userName, null);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Returns alert definitions that the current user does not yet subscribe to and may access.
	 * Passing isAdmin false makes getUserAlerts check each alert with hasPermission() rather than
	 * a per-user check. The result is null when no alert qualifies.
	 */
	public AXAlertDefItemSet getSubscribableAlerts(boolean getScriptText)
			throws AXException {

		try {
			String userName = this._conn.getXDUser().getLabel();

			return getUserAlerts(userName, false, getScriptText);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Returns the alert definitions behind the current user's own subscriptions. Subscriptions
	 * held through the user's groups are handled separately by getSubscribedAlertsForGroups.
	 */
	public AXAlertDefItemSet getSubscribedAlerts(boolean getScriptText)
			throws AXException {
		try {
			String userName = this._conn.getXDUser().getLabel();

			return getAlerts(userName, getScriptText);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Uses every group of the current user at once. The labels are combined into a single '|'
	 * separated filter in getAlertsForGroups.
	 */
	public AXAlertDefItemSet getSubscribedAlertsForGroups(boolean getScriptText)
			throws AXException {
		try {
			XDGroup[] groups = this._conn.getXDUser().getXDGroups();

			return getAlertsForGroups(groups, getScriptText);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	public AXSubscriptionItem getSubscription(AXAlertDefItem alert)
			throws AXException {

		// alert must be non-null; only its name is used for the lookup.
		return getSubscription(alert.getName());
	}

	/**
	 * Deletes each item through its own removeFromDB. A failure does not stop the loop, so later
	 * items are still tried and the method returns false if any item failed. An empty array
	 * returns true.
	 */
	public boolean removeSubscriptionItems(AXSubscriptionItem[] items)
			throws AXException {

		boolean retVal = true;

		for (int i = 0; i < items.length; i++) {
			if (items[i].removeFromDB() == false)
				retVal = false;
		}

		return retVal;
	}

	/**
	 * Unsubscribes by deactivating rather than deleting. setActive(false) is applied before
	 * saveToDB so that the saved row carries the inactive flag. The result is false if any save
	 * fails, and true for an empty array.
	 */
	public boolean unSubscribeItems(AXSubscriptionItem[] items)
			throws AXException {

		boolean retVal = true;

		for (int i = 0; i < items.length; i++) {
			items[i].setActive(false);
			if (items[i].saveToDB() == false)
				retVal = false;
		}

		return retVal;
	}

	/**
	 * Saves each item in array order and keeps going after a failure. It returns true only if
	 * every saveToDB call returned true.
	 */
	public boolean saveSubscriptionItems(AXSubscriptionItem[] items)
			throws AXException {

		boolean retVal = true;

		for (int i = 0; i < items.length; i++) {
			if (items[i].saveToDB() == false)
				retVal = false;
		}

		return retVal;
	}

	/**
	 * Deletes every subscription row that matches this alert and the current user label, page by
	 * page, through removeSubscripts.
	 */
	public boolean removeSubscription(String alertName) throws AXException {
		try {
			if (alertName == null)
				throw new AXException.NullValueSpecifiedException();

			String userName = this._conn.getXDUser().getLabel();

			return removeSubscripts(alertName, userName, null);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Lets an admin subscribe another user to an alert. The admin check comes before the null
	 * checks, so a non-admin gets NoPrevilegeUserException even when the arguments are null. The
	 * permission check always passes true as its flag here, and the user is set on the new row
	 * because isAdmin is true.
	 */
	public AXSubscriptionItem createAXSubscriptionByUserName(String alertName,
			String userName) throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		checkPermissionsForUser(alertName, userName, true);

		return createSubscription(alertName, userName, true);
	}

	/**
	 * Same as the two-argument form, except that the caller decides the flag handed to
	 * checkPermissionForUser. The flag's effect belongs to the alert manager.
	 */
	public AXSubscriptionItem createAXSubscriptionByUserName(String alertName,
			String userName, boolean permissionCheck) throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		checkPermissionsForUser(alertName, userName, permissionCheck);

		return createSubscription(alertName, userName, true);
	}

	/**
	 * Admin view of the alerts that a named user subscribes to, built the same way as the current
	 * user's version.
	 */
	public AXAlertDefItemSet getSubscribedAlerts(String userName,
			boolean getScriptText) throws AXException {
		checkForAdminUser();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		return getAlerts(userName, getScriptText);
	}

	/**
	 * Lists the group names subscribed to an alert. The result is null when no row matches;
	 * otherwise it holds one name per row across all pages. Names are not de-duplicated.
	 */
	public Vector getSubscribedUserGroups(String alertName) throws AXException {

		checkForAdminUser();

		if (alertName == null) {
			throw new AXException.NullValueSpecifiedException();
		}

		try {
			XDForm frm = getForm();
			XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
			XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			pk.setStringValue(alertName);

			pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);
			pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
			// The filter text '!@' is placed on the group-name key of the group pointer, and that
			// same key is read back from each row below.
			pk.setStringValue("!@");

			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();

			Vector vct = null;

			if (rows > 0) {
				vct = new Vector();
				// Reads rows 0 to rows-1 of the current page and then asks getNextPage for the
				// next page's row count. The loop stops once that count is zero.
				while (rows > 0) {
					for (int i = 0; i < rows; i++) {
						XDItem item = set.getXDItem(i);
						// pk was reassigned to the group-name key at the group pointer, so this
						// reads group names and not the alert name that was filtered earlier.
						String name = item.getStringValue(pk);
						vct.addElement(name);
					}
					rows = set.getNextPage();
				}

			}

			return vct;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Same as getSubscribedUserGroups, but it filters and reads the user-name key of the user
	 * pointer, giving one user name per matching row, or null when none match.
	 */
	public Vector getSubscribedUsers(String alertName) throws AXException {

		checkForAdminUser();

		if (alertName == null) {
			throw new AXException.NullValueSpecifiedException();
		}

		try {
			XDForm frm = getForm();
			XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
			XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			pk.setStringValue(alertName);

			pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);
			pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			pk.setStringValue("!@");

			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();

			Vector vct = null;

			if (rows > 0) {
				vct = new Vector();
				while (rows > 0) {
					for (int i = 0; i < rows; i++) {
						XDItem item = set.getXDItem(i);
						String name = item.getStringValue(pk);
						vct.addElement(name);
					}
					rows = set.getNextPage();
				}

			}

			return vct;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Lets an admin create a group subscription. The row is created with no user, the group name
	 * and the alert name, and it is not saved here. The admin check runs inside the try, so any
	 * XDException it raises has already been converted to an AXException.
	 */
	public AXSubscriptionItem createAXSubscriptionByGroupName(String alertName,
			String groupName) throws AXException {

		try {
			checkForAdminUser();

			if (alertName == null)
				throw new AXException.NullValueSpecifiedException();

			if (groupName == null)
				throw new AXException.NullValueSpecifiedException();

			checkPermissionsForGroup(alertName, groupName, true);

			XDForm frm = getForm();
			XDItemSet set = frm.getXDItemSet();
			// The new row goes in at index 0, which is why getXDItem(0) fetches it.
			set.insertRowAtBeginning();
			AXSubscriptionItem item = new AXSubscriptionItemImp(set.getXDItem(0));

			// The user is cleared explicitly, so the row identifies its subscriber only through
			// the group.
			item.setUser(null);
			item.setGroup(groupName);
			item.setAlert(alertName);

			return item;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Same as the two-argument group form, except that the caller chooses the flag passed to
	 * checkPermissionForGroup.
	 */
	public AXSubscriptionItem createAXSubscriptionByGroupName(String alertName,
			String groupName, boolean permissionCheck) throws AXException {

		try {
			checkForAdminUser();

			if (alertName == null)
				throw new AXException.NullValueSpecifiedException();

			if (groupName == null)
				throw new AXException.NullValueSpecifiedException();

			checkPermissionsForGroup(alertName, groupName, permissionCheck);

			XDForm frm = getForm();
			XDItemSet set = frm.getXDItemSet();
			set.insertRowAtBeginning();
			AXSubscriptionItem item = new AXSubscriptionItemImp(set.getXDItem(0));

			item.setUser(null);
			item.setGroup(groupName);
			item.setAlert(alertName);

			return item;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Admin version of getSubscribableAlerts for a named user. isAdmin true makes each alert be
	 * checked with hasPermissionForUser(userName, true). userName goes to the filter without a
	 * null check.
	 */
	public AXAlertDefItemSet getSubscribableAlerts(String userName,
			boolean getScriptText) throws AXException {
		checkForAdminUser();

		return getUserAlerts(userName, true, getScriptText);
	}

	/**
	 * Removes one user's subscription to one alert. The group slot is passed as null, so no group
	 * filter is set.
	 */
	public boolean removeSubscriptionByUserName(String alertName,
			String userName) throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		return removeSubscripts(alertName, userName, null);

	}

	/**
	 * Removes one group's subscription to one alert. Only the alert and group filters are set.
	 */
	public boolean removeSubscriptionByGroupName(String alertName,
			String userGroupName) throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		if (userGroupName == null)
			throw new AXException.NullValueSpecifiedException();

		return removeSubscripts(alertName, null, userGroupName);
	}

	/**
	 * Removes every subscription held by the named user, whatever the alert.
	 */
	public boolean removeSubscriptionsByUserName(String userName)
			throws AXException {
		checkForAdminUser();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		return removeSubscripts(null, userName, null);
	}

	/**
	 * Removes every subscription held by the named group, whatever the alert.
	 */
	public boolean removeSubscriptionsByGroupName(String userGroupName)
			throws AXException {
		checkForAdminUser();

		if (userGroupName == null)
			throw new AXException.NullValueSpecifiedException();

		return removeSubscripts(null, null, userGroupName);
	}

	/**
	 * Removes every subscription to the alert, whether it is held by a user or by a group.
	 */
	public boolean removeSubscriptionsByAlertName(String alertName)
			throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		return removeSubscripts(alertName, null, null);
	}

	/**
	 * Admin lookup of one user's subscription to one alert. It returns the first matching row, or
	 * null when there is none.
	 */
	public AXSubscriptionItem getSubscriptionByUserName(String alertName,
			String userName) throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		AXSubscriptionItemSet set = getSubscripts(alertName, userName, null);
		if (set != null) {
			return set.getSubscriptionItem(0);
		} else
			return null;
	}

	/**
	 * Admin lookup of one group's subscription to one alert. It returns the first matching row, or
	 * null when there is none.
	 */
	public AXSubscriptionItem getSubscriptionByGroupName(String alertName,
			String groupName) throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		if (groupName == null)
			throw new AXException.NullValueSpecifiedException();

		AXSubscriptionItemSet set = getSubscripts(alertName, null, groupName);
		if (set != null) {
			return set.getSubscriptionItem(0);
		} else
			return null;
	}

	/**
	 * Admin lookup of all of a user's subscriptions. The result is null when there are none.
	 */
	public AXSubscriptionItemSet getSubscriptionsByUserName(String userName)
			throws AXException {
		checkForAdminUser();

		if (userName == null)
			throw new AXException.NullValueSpecifiedException();

		return getSubscripts(null, userName, null);
	}

	/**
	 * Admin lookup of every subscription to one alert, from users and groups alike. The result is
	 * null when there are none.
	 */
	public AXSubscriptionItemSet getSubscriptionsByAlertName(String alertName)
			throws AXException {
		checkForAdminUser();

		if (alertName == null)
			throw new AXException.NullValueSpecifiedException();

		return getSubscripts(alertName, null, null);
	}

	/**
	 * Admin lookup of all of a group's subscriptions. The result is null when there are none.
	 */
	public AXSubscriptionItemSet getSubscriptionsByGroupName(String groupName)
			throws AXException {
		checkForAdminUser();

		if (groupName == null)
			throw new AXException.NullValueSpecifiedException();

		return getSubscripts(null, null, groupName);
	}

	/**
	 * Lists every user who effectively subscribes to an alert, using vendor-specific SQL instead
	 * of a form. The first SELECT returns direct user subscriptions. The UNION part expands each
	 * group subscription into one row per member found through S_UPG_CLASS, leaving out members
	 * who already hold their own subscription to the alert. Both branches select the same columns
	 * in the same order so that AXSubscriptionItemSetImp can read either result.
	 */
	public AXSubscriptionItemSet getExpandedUserSubscriptions(String alertName)
			throws AXException {

		checkForAdminUser();

		if (alertName == null) {
			throw new AXException.NullValueSpecifiedException();
		}

		// the name is put into SQL string literals, so single quotes are doubled
		String safeAlertName = alertName.replace("'", "''");

		String sql = null;

		try {

			if (this._conn.getDBVendor() == XDDBVendorENC.DB2) {
				// DB2 form, written with ANSI LEFT OUTER JOINs so that subscriptions without a
				// configuration, search pattern or owner group still return rows with nulls in
				// those columns. With an alert name of A'B, each literal in this text becomes
				// 'A''B'.
				sql =

new StringBuffer().append("SELECT T0.S_ASB_ALERT_DEF,T1.S_ADF_NAME,T0.S_ASB_USER,T2.S_USR_NAME SUB_USER_NAME,T0.S_ASB_USR_GROUP,T0.S_ASB_IS_ITEM_LEVEL,T0.S_ASB_IS_ACTIVE,T0.S_ASB_PRIORITY,T0.S_ASB_USE_DEFAULT_INBOX,T0.S_ASB_START_TIME,T0.S_ASB_END_TIME,T0.S_ASB_CONFIGURATION,T4.S_CNF_CLS_ID SUB_CONFIG_CLS_ID,T5.S_CLS_LABEL SUB_CONFIG_CLS_LABEL,T4.S_CNF_NAME SUB_CONFIG_NAME,T4.S_CNF_TYPE SUB_CONFIG_TYPE,T0.S_ASB_SEARCH_PATTERN,T6.S_STH_CNF_ID SUB_SRCH_PATT_CONFIG,T7.S_CNF_CLS_ID SUB_SRCH_PATT_CONFIG_CLS_ID,T7.S_CNF_NAME SUB_SRCH_PATT_CONFIG_NAME,T7.S_CNF_TYPE SUB_SRCH_PATT_CONFIG_TYPE,T6.S_STH_TEMPLATE_NAME,T0.OBJ_ID,T0.CLASS_ID,T8.S_ROT_NOTE_COUNT,T8.S_ROT_ATT_COUNT,T8.S_ROT_STATUS,T8.S_SITEM_OWNER_GROUPSS,T9.S_PMG_NAME,T8.S_ROT_TIME_STAMP,T8.S_ROT_CREATE_DATE,T8.S_ROT_USR_ID,T10.S_USR_NAME SUB_ROT_USER_NAME,T8.BOTTOM_CLASS_ID,T11.S_CLS_LABEL,T8.S_ROT_OBJ_TEMPL_PTR,T8.S_ROT_CREATE_USR_ID,T12.S_USR_NAME SUB_ROT_CREATE_USER_NAME,T8.S_ROT_TEMPLATE_KEY,T13.S_CLS_LABEL SUB_SRCH_PATT_CLS_LABEL FROM S_ROT_CLASS T8 LEFT OUTER JOIN S_PMG_CLASS T9 ON T8.S_SITEM_OWNER_GROUPSS = T9.OBJ_ID LEFT OUTER JOIN S_USR_CLASS T10 ON T8.S_ROT_USR_ID = T10.OBJ_ID LEFT OUTER JOIN S_USR_CLASS T12 ON T8.S_ROT_CREATE_USR_ID = T12.OBJ_ID LEFT OUTER JOIN S_CLS_TABLE T11 ON T8.BOTTOM_CLASS_ID = T11.OBJ_ID,S_ASB_CLASS T0 LEFT OUTER JOIN S_CNF_TABLE T4 ON T0.S_ASB_CONFIGURATION = T4.OBJ_ID LEFT OUTER JOIN S_CLS_TABLE T5 ON T4.S_CNF_CLS_ID = T5.OBJ_ID LEFT OUTER JOIN S_STH_CLASS T6 ON T0.S_ASB_SEARCH_PATTERN = T6.OBJ_ID LEFT OUTER JOIN S_CNF_TABLE T7 ON T6.S_STH_CNF_ID = T7.OBJ_ID LEFT OUTER JOIN S_CLS_TABLE T13 ON T7.S_CNF_CLS_ID = T13.OBJ_ID,S_ADF_CLASS T1,S_USR_CLASS T2 WHERE T1.S_ADF_NAME = ")

.append("'").append(safeAlertName).append("'").append("AND T0.S_ASB_ALERT_DEF = T1.OBJ_ID ").append("AND T0.S_ASB_USER = T2.OBJ_ID ").append("AND T0.S_ASB_USER IS NOT NULL ").append("AND T8.OBJ_ID = T0.OBJ_ID  ").append("UNION ").append("( ").append("SELECT ").append("T0.S_ASB_ALERT_DEF,").append("T1.S_ADF_NAME,").append("T0.S_ASB_USER,").append("T2.S_USR_NAME SUB_USER_NAME,").append("T0.S_ASB_USR_GROUP,").append("T0.S_ASB_IS_ITEM_LEVEL,").append("T0.S_ASB_IS_ACTIVE,").append("T0.S_ASB_PRIORITY,").append("T0.S_ASB_USE_DEFAULT_INBOX,").append("T0.S_ASB_START_TIME,").append("T0.S_ASB_END_TIME,").append("T0.S_ASB_CONFIGURATION,").append("T4.S_CNF_CLS_ID SUB_CONFIG_CLS_ID,").append("T5.S_CLS_LABEL SUB_CONFIG_CLS_LABEL,").append("T4.S_CNF_NAME SUB_CONFIG_NAME,").append("T4.S_CNF_TYPE SUB_CONFIG_TYPE,").append("T0.S_ASB_SEARCH_PATTERN,").append("T6.S_STH_CNF_ID SUB_SRCH_PATT_CONFIG,").append("T7.S_CNF_CLS_ID SUB_SRCH_PATT_CONFIG_CLS_ID,").append("T7.S_CNF_NAME SUB_SRCH_PATT_CONFIG_NAME,").append("T7.S_CNF_TYPE SUB_SRCH_PATT_CONFIG_TYPE,").append("T6.S_STH_TEMPLATE_NAME,").append("T0.OBJ_ID,").append("T0.CLASS_ID,").append("T8.S_ROT_NOTE_COUNT,").append("T8.S_ROT_ATT_COUNT,").append("T8.S_ROT_STATUS,").append("T8.S_SITEM_OWNER_GROUPSS,").append("T9.S_PMG_NAME,").append("T8.S_ROT_TIME_STAMP,").append("T8.S_ROT_CREATE_DATE,").append("T8.S_ROT_USR_ID,").append("T10.S_USR_NAME SUB_ROT_USER_NAME,").append("T8.BOTTOM_CLASS_ID,").append("T11.S_CLS_LABEL,").append("T8.S_ROT_OBJ_TEMPL_PTR,").append("T8.S_ROT_CREATE_USR_ID,").append("T12.S_USR_NAME SUB_ROT_CREATE_USER_NAME,").append("T8.S_ROT_TEMPLATE_KEY,  ").append("T14.S_CLS_LABEL SUB_SRCH_PATT_CLS_LABEL ").append("FROM ").append("S_ROT_CLASS T8 ").append("LEFT OUTER JOIN S_PMG_CLASS T9 ").append("ON T8.S_SITEM_OWNER_GROUPSS = T9.OBJ_ID ").append("LEFT OUTER JOIN S_USR_CLASS T10 ").append("ON T8.S_ROT_USR_ID = T10.OBJ_ID ").append("LEFT OUTER JOIN S_USR_CLASS T12 ").append("ON T8.S_ROT_CREATE_USR_ID = T12.OBJ_ID ").append("LEFT OUTER JOIN S_CLS_TABLE T11 ").append("ON T8.BOTTOM_CLASS_ID = T11.OBJ_ID,").append("S_ASB_CLASS T0 ").append("LEFT OUTER JOIN S_CNF_TABLE T4 ").append("ON T0.S_ASB_CONFIGURATION = T4.OBJ_ID ").append("LEFT OUTER JOIN S_CLS_TABLE T5 ").append("ON T4.S_CNF_CLS_ID = T5.OBJ_ID ").append("LEFT OUTER JOIN S_STH_CLASS T6 ").append("ON T0.S_ASB_SEARCH_PATTERN = T6.OBJ_ID ").append("LEFT OUTER JOIN S_CNF_TABLE T7 ").append("ON T6.S_STH_CNF_ID = T7.OBJ_ID ").append("LEFT OUTER JOIN S_CLS_TABLE T14 ").append("ON T7.S_CNF_CLS_ID = T14.OBJ_ID,").append("S_ADF_CLASS T1,").append("S_USR_CLASS T2,").append("S_UPG_CLASS T13 ").append("WHERE ").append("T1.S_ADF_NAME = ").append("'").append(safeAlertName).append("'").append("AND T0.S_ASB_ALERT_DEF = T1.OBJ_ID ").append("AND T0.S_ASB_USR_GROUP = T13.S_UPG_PMG_ID ").append("AND T13.S_UPG_USR_ID NOT IN (").append("SELECT ").append("T0.S_ASB_USER ").append("FROM ").append("S_ASB_CLASS T0, ").append("S_ADF_CLASS T1 ").append("WHERE ").append("T0.S_ASB_ALERT_DEF = T1.OBJ_ID ").append("AND T1.S_ADF_NAME = ").append("'").append(safeAlertName).append("'").append("AND T0.S_ASB_USER IS NOT NULL) ").append("AND T13.S_UPG_USR_ID = T2.OBJ_ID ").append("AND T13.S_UPG_PMG_ID = (").append("CASE WHEN T2.S_USR_PMG_ID IS NULL ").append("THEN T13.S_UPG_PMG_ID ").append("ELSE T2.S_USR_PMG_ID END) ").append("AND T8.OBJ_ID = T0.OBJ_ID").append(")").toString();

			} else if (this._conn.getDBVendor() == XDDBVendorENC.ORACLE) {
				// Oracle form of the same query, written with the (+) outer-join notation. DECODE
				// plays the role of the DB2 CASE: a member whose S_USR_PMG_ID is null matches any
				// of its groups, and otherwise only the group equal to that column matches.
				sql =

new StringBuffer().append("SELECT T0.S_ASB_ALERT_DEF,T1.S_ADF_NAME,T0.S_ASB_USER,T2.S_USR_NAME SUB_USER_NAME,T0.S_ASB_USR_GROUP,T0.S_ASB_IS_ITEM_LEVEL,T0.S_ASB_IS_ACTIVE,T0.S_ASB_PRIORITY,T0.S_ASB_USE_DEFAULT_INBOX,T0.S_ASB_START_TIME,T0.S_ASB_END_TIME,T0.S_ASB_CONFIGURATION,T4.S_CNF_CLS_ID SUB_CONFIG_CLS_ID,T5.S_CLS_LABEL SUB_CONFIG_CLS_LABEL,T4.S_CNF_NAME SUB_CONFIG_NAME,T4.S_CNF_TYPE SUB_CONFIG_TYPE,T0.S_ASB_SEARCH_PATTERN,T6.S_STH_CNF_ID SUB_SRCH_PATT_CONFIG,T7.S_CNF_CLS_ID SUB_SRCH_PATT_CONFIG_CLS_ID,T7.S_CNF_NAME SUB_SRCH_PATT_CONFIG_NAME,T7.S_CNF_TYPE SUB_SRCH_PATT_CONFIG_TYPE,T6.S_STH_TEMPLATE_NAME,T0.OBJ_ID,T0.CLASS_ID,T8.S_ROT_NOTE_COUNT,T8.S_ROT_ATT_COUNT,T8.S_ROT_STATUS,T8.S_SITEM_OWNER_GROUPSS,T9.S_PMG_NAME,T8.S_ROT_TIME_STAMP,T8.S_ROT_CREATE_DATE,T8.S_ROT_USR_ID,T10.S_USR_NAME SUB_ROT_USER_NAME,T8.BOTTOM_CLASS_ID,T11.S_CLS_LABEL,T8.S_ROT_OBJ_TEMPL_PTR,T8.S_ROT_CREATE_USR_ID,T12.S_USR_NAME SUB_ROT_CREATE_USER_NAME,T8.S_ROT_TEMPLATE_KEY, T13.S_CLS_LABEL SUB_SRCH_PATT_CLS_LABEL FROM S_ROT_CLASS T8,S_ASB_CLASS T0,S_ADF_CLASS T1,S_USR_CLASS T2,S_CNF_TABLE T4,S_STH_CLASS T6,S_CNF_TABLE T7,S_CLS_TABLE T5,S_CLS_TABLE T13,S_PMG_CLASS T9,S_USR_CLASS T10,S_USR_CLASS T12,S_CLS_TABLE T11 WHERE T1.S_ADF_NAME = ")

.append("'").append(safeAlertName).append("' ").append("AND T0.S_ASB_ALERT_DEF = T1.OBJ_ID ").append("AND T0.S_ASB_USER = T2.OBJ_ID ").append("AND T0.S_ASB_USER IS NOT NULL ").append("AND T4.S_CNF_CLS_ID = T5.OBJ_ID (+) ").append("AND T0.S_ASB_CONFIGURATION = T4.OBJ_ID (+) ").append("AND T6.S_STH_CNF_ID = T7.OBJ_ID (+) ").append("AND T7.S_CNF_CLS_ID = T13.OBJ_ID (+) ").append("AND T0.S_ASB_SEARCH_PATTERN = T6.OBJ_ID (+) ").append("AND T8.S_SITEM_OWNER_GROUPSS = T9.OBJ_ID (+) ").append("AND T8.S_ROT_USR_ID = T10.OBJ_ID (+) ").append("AND T8.BOTTOM_CLASS_ID = T11.OBJ_ID (+) ").append("AND T8.S_ROT_CREATE_USR_ID = T12.OBJ_ID (+) ").append("AND T8.OBJ_ID = T0.OBJ_ID  ").append("UNION\t").append("(").append("SELECT ").append("T0.S_ASB_ALERT_DEF,").append("T1.S_ADF_NAME,").append("T0.S_ASB_USER,").append("T2.S_USR_NAME SUB_USER_NAME,").append("T0.S_ASB_USR_GROUP,").append("T0.S_ASB_IS_ITEM_LEVEL,").append("T0.S_ASB_IS_ACTIVE,").append("T0.S_ASB_PRIORITY,").append("T0.S_ASB_USE_DEFAULT_INBOX,").append("T0.S_ASB_START_TIME,").append("T0.S_ASB_END_TIME,").append("T0.S_ASB_CONFIGURATION,").append("T4.S_CNF_CLS_ID SUB_CONFIG_CLS_ID,").append("T5.S_CLS_LABEL SUB_CONFIG_CLS_LABEL,").append("T4.S_CNF_NAME SUB_CONFIG_NAME,").append("T4.S_CNF_TYPE SUB_CONFIG_TYPE,").append("T0.S_ASB_SEARCH_PATTERN,").append("T6.S_STH_CNF_ID SUB_SRCH_PATT_CONFIG,").append("T7.S_CNF_CLS_ID SUB_SRCH_PATT_CONFIG_CLS_ID,").append("T7.S_CNF_NAME SUB_SRCH_PATT_CONFIG_NAME,").append("T7.S_CNF_TYPE SUB_SRCH_PATT_CONFIG_TYPE,").append("T6.S_STH_TEMPLATE_NAME,").append("T0.OBJ_ID,").append("T0.CLASS_ID,").append("T8.S_ROT_NOTE_COUNT,").append("T8.S_ROT_ATT_COUNT,").append("T8.S_ROT_STATUS,").append("T8.S_SITEM_OWNER_GROUPSS,").append("T9.S_PMG_NAME,").append("T8.S_ROT_TIME_STAMP,").append("T8.S_ROT_CREATE_DATE,").append("T8.S_ROT_USR_ID,").append("T10.S_USR_NAME SUB_ROT_USER_NAME,").append("T8.BOTTOM_CLASS_ID,").append("T11.S_CLS_LABEL,").append("T8.S_ROT_OBJ_TEMPL_PTR,").append("T8.S_ROT_CREATE_USR_ID,").append("T12.S_USR_NAME SUB_ROT_CREATE_USER_NAME,").append("T8.S_ROT_TEMPLATE_KEY, ").append("T14.S_CLS_LABEL SUB_SRCH_PATT_CLS_LABEL ").append("FROM ").append("S_ROT_CLASS T8,").append("S_ASB_CLASS T0,").append("S_ADF_CLASS T1,").append("S_USR_CLASS T2,").append("S_CNF_TABLE T4,").append("S_STH_CLASS T6,").append("S_CNF_TABLE T7,").append("S_CLS_TABLE T5,").append("S_CLS_TABLE T14, ").append("S_UPG_CLASS T13,").append("S_PMG_CLASS T9,").append("S_USR_CLASS T10,").append("S_USR_CLASS T12,").append("S_CLS_TABLE T11").append(" WHERE ").append("T1.S_ADF_NAME = ").append("'").append(safeAlertName).append("'").append(" AND T0.S_ASB_ALERT_DEF = T1.OBJ_ID").append(" AND T0.S_ASB_USR_GROUP = T13.S_UPG_PMG_ID").append(" AND T13.S_UPG_USR_ID NOT IN (").append("SELECT ").append("T0.S_ASB_USER ").append("FROM ").append("S_ASB_CLASS T0, ").append("S_ADF_CLASS T1").append(" WHERE ").append("T0.S_ASB_ALERT_DEF = T1.OBJ_ID").append(" AND T1.S_ADF_NAME = ").append("'").append(safeAlertName).append("'").append(" AND T0.S_ASB_USER IS NOT NULL)").append(" AND T13.S_UPG_USR_ID = T2.OBJ_ID").append(" AND T13.S_UPG_PMG_ID = DECODE(T2.S_USR_PMG_ID, NULL, T13.S_UPG_PMG_ID, T2.S_USR_PMG_ID)").append(" AND T4.S_CNF_CLS_ID = T5.OBJ_ID (+)").append(" AND T0.S_ASB_CONFIGURATION = T4.OBJ_ID (+)").append(" AND T6.S_STH_CNF_ID = T7.OBJ_ID (+)").append(" AND T7.S_CNF_CLS_ID = T14.OBJ_ID (+) ").append(" AND T0.S_ASB_SEARCH_PATTERN = T6.OBJ_ID (+)").append(" AND T8.S_SITEM_OWNER_GROUPSS = T9.OBJ_ID (+)").append(" AND T8.S_ROT_USR_ID = T10.OBJ_ID (+)").append(" AND T8.BOTTOM_CLASS_ID = T11.OBJ_ID (+)").append(" AND T8.S_ROT_CREATE_USR_ID = T12.OBJ_ID (+)").append(" AND T8.OBJ_ID = T0.OBJ_ID").append(")").toString();
			} else if (this._conn.getDBVendor() == XDDBVendorENC.UNKNOWN) {
				// An unknown vendor stops the method before any statement is created.
				throw new AXException.UnkownDBVendorException();
			}
			// No row count is checked here, so unlike getSubscripts this method never returns
			// null. It returns a set even when it holds no rows.
			XDStatement stmt = this._conn.createXDStatement();
			stmt.setSQL(sql);
			XDStatementItemSet stmtset = stmt.getXDStatementItemSet();
			return new AXSubscriptionItemSetImp(stmtset);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}

	}

	/**
	 * Shared query helper. Each non-null argument adds an equality filter on the matching pointed
	 * primary key, and null arguments add nothing. For example, (null, null, "G") filters on group
	 * only. The result is null for zero rows.
	 */
	private AXSubscriptionItemSet getSubscripts(String alertName,
			String userName, String groupName) throws AXException {

		try {
			XDForm frm = getForm();

			if (alertName != null) {
				XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
				XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
				pk.setStringValue(alertName);
			}

			if (userName != null) {
				XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);
				XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
				pk.setStringValue(userName);
			}

			if (groupName != null) {
				XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);
				XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
				pk.setStringValue(groupName);
			}

			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();
			AXSubscriptionItemSet subSet = null;
			if (rows > 0) {
				subSet = new AXSubscriptionItemSetImp(set);
			}
			return subSet;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Finds the alert definitions subscribed by any of the given groups, in two queries. The first
	 * query reads alert names from the group subscriptions. The second queries the
	 * alert-definition detail form with those names joined by '|'.
	 */
	private AXAlertDefItemSet getAlertsForGroups(XDGroup[] groups,
			boolean getScriptText) throws AXException {

		try {
			XDForm frm = getForm();
			XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);
			XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
			String strGroups = "";
			for (int i = 0; i < groups.length; i++) {
				// For groups A and B, the loop builds "A|B|", and the trailing separator is
				// trimmed just below.
				strGroups += groups[i].getLabel() + "|";
			}

			// lastIndexOf finds the trailing separator the loop appended. For "A|B|" the index is
			// 3, which leaves "A|B". For an empty array the string stays "" and nothing is cut.
			int index = strGroups.lastIndexOf("|");
			if (index != -1) {
				strGroups = strGroups.substring(0, index);
			}

			pk.setStringValue(strGroups);
			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();

			String value = "";

			// The second key is taken from the same form, so it reads the alert name from each row
			// of the group query that has just run.
			pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
			pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);

			while (rows > 0) {
				for (int i = 0; i < rows; i++) {
					XDItem item = set.getXDItem(i);
					// An alert subscribed by several of the groups appears once for each of those
					// rows.
					value += item.getStringValue(pk) + "|";
				}
				rows = set.getNextPage();
			}

			index = value.lastIndexOf("|");
			if (index != -1) {
				value = value.substring(0, index);
			}

			// When no subscription rows were read, the filter becomes null rather than an empty
			// string.
			if (value.equals(""))
				value = null;

			// The second query runs on the alert-definition class's detail form, filtered on alert
			// name. Its result is wrapped whatever the row count.
			XDClass cls = this._conn.getXDClassByDBName(AXConstants.CLASS_ALERT_DEFINITION);
			frm = cls.getDetailXDForm();
			pk = frm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			pk.setStringValue(value);
			set = frm.getXDItemSet();
			rows = set.executeQuery();

			return new AXAlertDefItemSetImp(set, getScriptText, false, null);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Same two-query scheme as getAlertsForGroups, but the first query filters on a single user
	 * name. It yields the definitions of every alert the user subscribes to directly.
	 */
	private AXAlertDefItemSet getAlerts(String userName, boolean getScriptText)
			throws AXException {
		try {
			XDForm frm = getForm();
			XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);
			XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			pk.setStringValue(userName);
			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();

			String value = "";

			pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
			pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);

			while (rows > 0) {
				for (int i = 0; i < rows; i++) {
					XDItem item = set.getXDItem(i);
					// Each name is followed by '|', so names X and Y build "X|Y|", which is
					// trimmed to "X|Y" below.
					value += item.getStringValue(pk) + "|";
				}
				rows = set.getNextPage();
			}

			int index = value.lastIndexOf("|");
			if (index != -1) {
				value = value.substring(0, index);
			}

			if (value.equals(""))
				value = null;

			XDClass cls = this._conn.getXDClassByDBName(AXConstants.CLASS_ALERT_DEFINITION);
			frm = cls.getDetailXDForm();
			pk = frm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
			pk.setStringValue(value);
			set = frm.getXDItemSet();
			rows = set.executeQuery();

			return new AXAlertDefItemSetImp(set, getScriptText, false, null);

		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Uses AXUtils.isAdminUser. A non-admin raises NoPrevilegeUserException carrying the current
	 * user's label.
	 */
	private void checkForAdminUser() throws AXException {
		try {
			if (AXUtils.isAdminUser(this._conn) == false)
				throw new AXException.NoPrevilegeUserException(this._conn
						.getXDUser().getLabel());
		} catch (AXException ax) {
			throw ax;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Adds a new row at the front of the subscription form's item set and wraps row 0. The user is
	 * set only when isAdmin is true; the alert is always set. The item is not saved here.
	 */
	private AXSubscriptionItem createSubscription(String alertName,
			String userName, boolean isAdmin) throws AXException {
		try {
			XDForm frm = getForm();
			XDItemSet set = frm.getXDItemSet();

			set.insertRowAtBeginning();
			AXSubscriptionItem item = new AXSubscriptionItemImp(set.getXDItem(0));
			if (isAdmin)
				item.setUser(userName);
			item.setAlert(alertName);

			return item;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * A fresh alert definition manager is created for each check. A false result becomes
	 * permissionDeniedException.
	 */
	private void checkPermissions(String alertName) throws AXException {
		AXAlertDefManager alertManager = AXFramework.createAXAlertDefManager(this._conn);

		if (alertManager.checkPermission(alertName) == false) {
			throw new AXException.permissionDeniedException();
		}
	}

	/**
	 * Delegates to checkPermissionForUser with the caller's flag and turns a false result into
	 * permissionDeniedException.
	 */
	private void checkPermissionsForUser(String alertName, String userName,
			boolean permissionCheck) throws AXException {

		AXAlertDefManager alertManager = AXFramework.createAXAlertDefManager(this._conn);
		if (alertManager.checkPermissionForUser(alertName, userName, permissionCheck) == false) {
			throw new AXException.permissionDeniedException();
		}
	}

	private void checkPermissionsForGroup(String alertName,
			String groupName, boolean permissionCheck) throws AXException {

		// This check is wrapped because these calls can raise XDException, which is converted with
		// the stored locale.
		try {
			AXAlertDefManager alertManager = AXFramework.createAXAlertDefManager(this._conn);

			if (alertManager.checkPermissionForGroup(alertName, groupName,
					permissionCheck) == false) {
				throw new AXException.permissionDeniedException();
			}
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Builds the same optional filters as getSubscripts and then deletes the matching rows one
	 * page at a time. Every page is attempted, and a single failed executeEdit makes the result
	 * false. When no rows match, nothing is deleted and the result is true.
	 */
	private boolean removeSubscripts(String alertName, String userName,
			String userGroupName) throws AXException {

		try {
			XDForm frm = getForm();
			if (alertName != null) {
				XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
				XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
				pk.setStringValue(alertName);
			}

			if (userName != null) {
				XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);
				XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
				pk.setStringValue(userName);
			}

			if (userGroupName != null) {
				XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER_GROUP);
				XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_GROUP_NAME);
				pk.setStringValue(userGroupName);
			}

			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();

			boolean retVal = true;

			while (rows > 0) {
				// The DELETE operation is set on each page before executeEdit, so that every page
				// fetched by getNextPage is deleted in its turn.
				set.setEditOperation(XDEditOperationENC.DELETE);
				if (set.executeEdit() == false)
					retVal = false;
				rows = set.getNextPage();
			}

			return retVal;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Returns alert definitions that the user does not subscribe to and is allowed to see. The
	 * first query collects the user's subscribed alert names into an exclusion filter. The second
	 * query reads the remaining alert definitions, and each is kept only if the permission check
	 * passes. The result is null when nothing is kept.
	 */
	private AXAlertDefItemSet getUserAlerts(String userName, boolean isAdmin,
			boolean getScriptText) throws AXException {
		try {
			XDForm frm = getForm();
			XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_USER);
			XDFormProperty pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_USER_NAME);
			pk.setStringValue(userName);
			XDItemSet set = frm.getXDItemSet();
			int rows = set.executeQuery();

			pointer = frm.getXDFormPropertyByDBName(AXConstants.ALERT_SUB_PTR_ALERT_DEFINITION);
			pk = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);

			// build a filter that excludes every alert the user already subscribes to
			String searchString = "";
			while (rows > 0) {
				for (int i = 0; i < rows; i++) {
					XDItem item = set.getXDItem(i);
					// With subscriptions to X and Y, the loop builds "!X&!Y&", which is trimmed to
					// "!X&!Y" below.
					searchString += "!" + item.getStringValue(pk) + "&";
				}
				rows = set.getNextPage();
			}
			int index = searchString.lastIndexOf("&");
			if (index != -1) {
				searchString = searchString.substring(0, index);
			}

			XDClass alertCls = this._conn.getXDClassByDBName(AXConstants.CLASS_ALERT_DEFINITION);
			XDForm alertFrm = alertCls.getDetailXDForm();
			XDFormProperty prop = alertFrm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);

			// A user with no subscriptions leaves the alert-name property unfiltered, so the
			// second query is not narrowed by name here.
			if (!searchString.equals(""))
				prop.setStringValue(searchString);

			set = alertFrm.getXDItemSet();
			rows = set.executeQuery();
			AXAlertDefItemSet alertSet = null;
			if (rows > 0) {
				// tempSet is used only to evaluate permissions on each row. The rows that pass are
				// copied into clonedSet, which starts as an emptied clone of the query set.
				AXAlertDefItemSetImp tempSet = new AXAlertDefItemSetImp(set, getScriptText, false, null);
				XDItemSet clonedSet = set.cloneXDItemSet();
				clonedSet.removeAllRows();
				AXAlertDefItem item = null;
				while (rows > 0) {
					for (int i = 0; i < rows; i++) {
						item = tempSet.getAlertDefItem(i);
						boolean hasPermission = false;
						// For an admin, the check is made on behalf of userName. Otherwise
						// hasPermission() applies to the connection's own user.
						if (isAdmin)
							hasPermission = item.hasPermissionForUser(userName,
									true);
						else
							hasPermission = item.hasPermission();
						if (hasPermission) {
							// Each kept row is inserted at index 0 and then filled from the source
							// row, so the kept rows end up in reverse query order. For example,
							// kept rows A, B, C come out as C, B, A.
							clonedSet.insertRowAtBeginning();
							clonedSet.copyValues(set.getXDItem(i), 0);
							clonedSet.setXDObject(0, set.getXDItem(i));
						}
					}
					rows = tempSet.getNextPage();
				}
				clonedSet.setEditOperation(XDEditOperationENC.NOOP);
				
				// If every row failed the permission check, the method returns null rather than an
				// empty set.
				if(clonedSet.getNumberOfRows()>0){
					alertSet = new AXAlertDefItemSetImp(clonedSet, getScriptText, false, null);
				}
			}
			return alertSet;
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Queries the alert-definition detail form with no filter set here and wraps all of its rows.
	 * Whatever processing is done against refItemSet happens inside AXAlertDefItemSetImp, selected
	 * by the flag passed as true.
	 */
	public AXAlertDefItemSet getProcessedSubscribableAlerts(
			AXAlertDefItemSet refItemSet) throws AXException {
		try {
			XDClass alertCls = this._conn.getXDClassByDBName(AXConstants.CLASS_ALERT_DEFINITION);
			XDForm alertFrm = alertCls.getDetailXDForm();
			XDItemSet iSet = alertFrm.getXDItemSet();
			iSet.executeQuery();
			return new AXAlertDefItemSetImp(iSet, false, true, refItemSet);
		} catch (XDException xd) {
			throw new AXException(xd.getLocalizedMessage(this._locale));
		}
	}

	/**
	 * Supplies the subscription-class form that the filters above are applied to. The nested
	 * primary-key limit of 3 is set on the connection's form options before the default form is
	 * requested. The filters in this class use keys reached through pointer properties, which is
	 * why those nested keys are needed.
	 */
	private XDForm getForm() throws XDException {
		XDFormOptions options = this._conn.getXDFormOptions();
		options.setMainFormNestedPKLimit(3);
		XDClass cls = this._conn.getXDClassByDBName(AXConstants.CLASS_ALERT_SUBSCRIPTION);
		return cls.getDefaultXDForm(options);
	}

	/**
	 * Null until setConnection runs; most methods dereference it at once.
	 */
	private XDConnection _conn = null;
	/**
	 * Locale used only to localize XDException messages when they are rewrapped as AXException.
	 */
	private Locale _locale = null;
	private XDForm _frm = null;
}
