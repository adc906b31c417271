/*
 * Tests AXSubscriptionManagerImp, covering subscriptions made by the connected user and by the
 * administrator for a named user or group. It also covers their parts (watched items, notification
 * types, variable values, display form, search pattern), removal and paging. setUp, connected as
 * admin, saves two definitions and grants both to Analysts and Managers in a new in-memory
 * database, and managers for other users are opened on the same URL. rows and names walk every
 * page with getNextPage and turn the rows into comparable strings. Tests that need a variable call
 * saveVariable first, which records the variable's name in _who for who to use.
 */
package com.i2.explore.jaguar.axapiimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXNotificationTypeInfo;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionItemSet;
import com.i2.explore.axapi.AXVariableInfo;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPatternTypeENC;
import com.i2.explore.xdapi.XDStatement;
import com.i2.explore.xdapi.XDStatementItemSet;
import com.i2.explore.xdapi.XDValue;

/**
 * Subscriptions through AXSubscriptionManagerImp on the stand-in: the seed users (admin is the
 * administrator; alice in Analysts; bob in Analysts and Managers; carol in Managers; dave in Guests)
 * and two public, active, subscribable alert definitions that Analysts and Managers may use.
 */
public class AXSubscriptionManagerTest
{
	/**
	 * Pre-incremented on each setUp, so every test's URL names a new database: subscriptions1,
	 * subscriptions2, and so on.
	 */
	private static int _dbs;
	private String _url;
	private XDConnection _adminConn;
	private AXAlertDefManager _defs;
	private AXSubscriptionManagerImp _admin;
	/**
	 * The variable name that saveVariable reads back after saving, so who builds values under the
	 * name the condition actually holds.
	 */
	private String _who;

	@Before
	public void setUp() throws Exception
	{
		_url = "jdbc:h2:mem:subscriptions" + (++_dbs) + ";MODE=DB2;DB_CLOSE_DELAY=-1";
		_adminConn = XDConnectionFactory.open(_url, "admin");
		_defs = AXFramework.createAXAlertDefManager(_adminConn);
		saveDefinitions("LargeOrder", "LateShipment");
		for (String name : new String[] {"LargeOrder", "LateShipment"})
		{
			// Permissions are granted on the definitions as read back by name after saveAlerts.
			assertTrue(_defs.addPermission(_defs.getAlert(name), new String[] {"Analysts", "Managers"}));
		}
		_admin = manager("admin");
	}

	private void saveDefinitions(String... names) throws Exception
	{
		AXAlertDefItem[] items = new AXAlertDefItem[names.length];
		for (int i = 0; i < names.length; i++)
		{
			items[i] = _defs.createAXAlertDefItem(names[i]);
			items[i].setSubscribable(true);
			items[i].setPublic(true);
			items[i].setActive(true);
		}
		// All names are saved in one saveAlerts call, and each is marked subscribable, public and
		// active.
		assertTrue(_defs.saveAlerts(items));
	}

	private AXSubscriptionManagerImp manager(String user) throws Exception
	{
		AXSubscriptionManagerImp manager = new AXSubscriptionManagerImp();
		manager.setConnection(XDConnectionFactory.open(_url, user));
		return manager;
	}

	/** "alert/user/group" of every row of every page (read as the administrator), sorted. */
	private static List<String> rows(AXSubscriptionItemSet set) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		// Each pass reads the n rows of the current page, and getNextPage then returns the next
		// page's row count, ending at 0. A null set, which the manager returns when nothing
		// matches, gives an empty list. An unset user or group prints as null, and sorting makes
		// the result independent of row order.
		for (int n = set == null ? 0 : set.getNumberOfRows(); n > 0; n = set.getNextPage())
		{
			for (int i = 0; i < n; i++)
			{
				AXSubscriptionItem item = set.getSubscriptionItem(i);
				rows.add(item.getAlert() + "/" + item.getUser() + "/" + item.getGroup());
			}
		}
		Collections.sort(rows);
		return rows;
	}

	/** The subscription rows of both alert definitions. */
	private List<String> allRows() throws Exception
	{
		List<String> rows = rows(_admin.getSubscriptionsByAlertName("LargeOrder"));
		rows.addAll(rows(_admin.getSubscriptionsByAlertName("LateShipment")));
		return rows;
	}

	private static List<String> names(AXAlertDefItemSet set) throws Exception
	{
		List<String> names = new ArrayList<String>();
		// Unlike rows, the names are left unsorted, so callers compare the order the set returns.
		for (int n = set == null ? 0 : set.getNumberOfRows(); n > 0; n = set.getNextPage())
		{
			for (int i = 0; i < n; i++)
			{
				names.add(set.getAlertDefItem(i).getName());
			}
		}
		return names;
	}

	private void save(AXSubscriptionItem item) throws Exception
	{
		// The item's edit message becomes the assertion text, so a refused save reports why it
		// failed.
		assertTrue(item.getEditMessage(), item.saveToDB());
	}

	@Test
	public void connectedUserSubscribes() throws Exception
	{
		AXSubscriptionManagerImp alice = manager("alice");
		// Start and end are fixed epoch-millisecond values; the filter window below widens them by
		// one second on each side.
		Date start = new Date(1893488400000L);
		Date end = new Date(1924988400000L);
		AXSubscriptionItem item = alice.createAXSubscription("LargeOrder");
		item.setPriority(AXAlertPriorityENC.URGENT);
		item.setItemLevelSubscription(true);
		item.setStartTime(new XDValue(start));
		item.setEndTime(new XDValue(end));
		save(item);

		AXSubscriptionItem read = alice.getSubscription("LargeOrder");
		assertEquals("LargeOrder", read.getAlert());
		assertEquals("alice", read.getUser());
		assertEquals(AXAlertPriorityENC.URGENT, read.getPriority());
		// The read item is active although activity was never set.
		assertTrue(read.isActive());
		assertTrue(read.isItemLevelSubscription());
		assertEquals(start, read.getStartTime().getDate());
		assertEquals(end, read.getEndTime().getDate());
		AXSubscriptionItemSet all = alice.getSubscriptions();
		assertEquals(1, all.getNumberOfRows());
		assertEquals("LargeOrder", all.getSubscriptionItem(0).getAlert());
		XDValue from = new XDValue(new Date(start.getTime() - 1000));
		XDValue to = new XDValue(new Date(end.getTime() + 1000));
		assertEquals(1, alice.getSubscriptions(true, from, to, AXAlertPriorityENC.URGENT).getNumberOfRows());
		// No row matches NORMAL, and the manager returns null rather than an empty set.
		assertNull(alice.getSubscriptions(true, from, to, AXAlertPriorityENC.NORMAL));

		// Subscribed and subscribable alerts do not overlap: once LargeOrder is subscribed, only
		// LateShipment is still offered.
		assertEquals(Arrays.asList("LargeOrder"), names(alice.getSubscribedAlerts(false)));
		assertEquals(Arrays.asList("LateShipment"), names(alice.getSubscribableAlerts(false)));
	}

	@Test
	public void administratorSubscribesUserAndGroup() throws Exception
	{
		save(_admin.createAXSubscriptionByUserName("LargeOrder", "alice"));
		save(_admin.createAXSubscriptionByGroupName("LargeOrder", "Managers"));
		save(_admin.createAXSubscriptionByUserName("LateShipment", "bob"));

		assertEquals(Arrays.asList("LateShipment/bob/null"), rows(_admin.getSubscriptionsByUserName("bob")));
		assertEquals(Arrays.asList("LargeOrder/null/Managers"), rows(_admin.getSubscriptionsByGroupName("Managers")));
		assertEquals(Arrays.asList("LargeOrder/alice/null", "LargeOrder/null/Managers"),
			rows(_admin.getSubscriptionsByAlertName("LargeOrder")));
		// These return plain lists of names, one from direct user rows and one from group rows.
		assertEquals(Arrays.asList("alice"), _admin.getSubscribedUsers("LargeOrder"));
		assertEquals(Arrays.asList("Managers"), _admin.getSubscribedUserGroups("LargeOrder"));
		// The Managers group row is expanded into one row per member (bob and carol), each keeping
		// the group name, next to alice's direct row.
		assertEquals(Arrays.asList("LargeOrder/alice/null", "LargeOrder/bob/Managers", "LargeOrder/carol/Managers"),
			rows(_admin.getExpandedUserSubscriptions("LargeOrder")));

		try
		{
			manager("alice").getSubscribedUsers("LargeOrder");
			fail("a non-administrator listed the subscribed users");
		}
		catch (AXException.NoPrevilegeUserException e)
		{
			// The expected message is built from the refused user's name.
			assertEquals(new AXException.NoPrevilegeUserException("alice").getMessage(), e.getMessage());
		}
	}

	/**
	 * Saves a condition of alert comparing a user name with the variable "who", whose default is bob,
	 * and sets it on alert; the condition. The variable's value row points at the definition.
	 */
	static AXCondition saveVariableCondition(XDConnection conn, AXAlertDefItem alert) throws Exception
	{
		AXConditionManagerImp conditions = new AXConditionManagerImp();
		conditions.setConnection(conn);
		XDForm users = conn.getXDClassByDBName("S_USR_CLASS").getDetailXDForm();
		AXAttributeValue variable = conditions.createAXAttributeValue(AXAttributeValueTypeENC.VARIABLE);
		variable.setValue("who");
		variable.setDefaultVariableValue("bob");
		variable.setAttributeValueDataType(AXAttributeValueDataTypeENC.STRING);
		AXCondition condition = conditions.createAXCondition(alert);
		// The condition compares S_USR_NAME of the user class with the variable through an ==
		// operator that takes two strings and yields a boolean.
		condition.setCondition(conditions.createAXAttribute(users.getXDFormPropertyByDBName("S_USR_NAME")),
			conditions.createAXOperator(new AXOperatorTypeENC("=="), AXAttributeValueDataTypeENC.STRING,
				AXAttributeValueDataTypeENC.STRING, AXAttributeValueDataTypeENC.BOOLEAN), variable);
		assertTrue(condition.saveToDB());
		// The condition is saved before it is set on the alert, but the alert itself is not saved
		// here, so callers must save it, as saveVariable does.
		alert.setAlertCondition(condition);
		return condition;
	}

	/** Gives LargeOrder the condition of saveVariableCondition. */
	private AXAttributeValue saveVariable() throws Exception
	{
		AXAlertDefItem largeOrder = _defs.getAlert("LargeOrder");
		AXAttributeValue variable = saveVariableCondition(_adminConn, largeOrder).getAttributeValue();
		assertTrue(largeOrder.saveToDB());
		// The name is taken from the saved value rather than assumed.
		_who = variable.getValue();
		return variable;
	}

	/** A value of the variable that saveVariable stored (under the name it was given). */
	private Vector who(String value)
	{
		// Each call builds a one-element Vector holding a STRING AXVariableInfo under the recorded
		// name.
		return new Vector(Arrays.asList(new AXVariableInfo(_who, value, AXAttributeValueDataTypeENC.STRING)));
	}

	private static String whoValue(AXSubscriptionItem item) throws Exception
	{
		// Only the first value is read, so callers rely on there being exactly one.
		return ((AXVariableInfo) item.getSubscriptionVariables().elementAt(0)).getValue();
	}

	@Test
	public void subscriptionDetails() throws Exception
	{
		AXAttributeValue variable = saveVariable();

		XDConnection conn = XDConnectionFactory.open(_url, "alice");
		// a search saved earlier in the repository
		XDForm search = conn.getXDClassByDBName("S_ADF_CLASS").getXDFormByName("Search");
		XDForm patterns = conn.getXDClassByDBName("S_STH_CLASS").getDetailXDForm();
		// A new row is inserted at the top of the item set and filled with a pointer to the Search
		// form and the template name that the pattern descriptor below uses as its label.
		patterns.getXDItemSet().insertRowAtBeginning();
		XDItem pattern = patterns.getXDItemSet().getXDItem(0);
		pattern.setPointerValue(patterns.getXDFormPropertyByDBName("S_STH_CNF_ID"), search);
		pattern.setStringValue(patterns.getXDFormPropertyByDBName("S_STH_TEMPLATE_NAME"), "Big orders");
		pattern.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		assertTrue(pattern.executeEdit());
		// the watched objects: the users bob and carol
		XDForm watchedForm = conn.getXDClassByDBName("S_USR_CLASS").getDetailXDForm();
		// The filter value with | selects both names, and the query must find exactly two user
		// rows.
		watchedForm.getXDFormPropertyByDBName("S_USR_NAME").setStringValue("bob|carol");
		XDItemSet watched = watchedForm.getXDItemSet();
		assertEquals(2, watched.executeQuery());
		XDForm display = conn.getXDClassByDBName("S_ADF_CLASS").getDetailXDForm();

		AXSubscriptionManagerImp alice = new AXSubscriptionManagerImp();
		alice.setConnection(conn);
		AXSubscriptionItem item = alice.createAXSubscription("LargeOrder");
		item.setItemLevelSubscription(true);
		// Items go in as XD items and come back as XD objects, so they are compared by object ID.
		item.addItemsToSubscription(new Vector(Arrays.asList(watched.getXDItem(0), watched.getXDItem(1))));
		AXNotificationTypeInfo email = new AXNotificationTypeInfo(null, "EMAIL", "mailer", "alice@example.com");
		item.setNotificationTypes(new Vector(Arrays.asList(email, new AXNotificationTypeInfo(null, "INBOX", "inbox", null))));
		Vector values = who("carol");
		item.setSubscriptionVariables(values);
		item.setXDForm(display);
		item.setSearchPattern(new XDPatternDescriptor("Big orders", XDPatternTypeENC.SEARCHRESULT, search));
		save(item);

		AXSubscriptionItem read = alice.getSubscription("LargeOrder");
		Vector items = read.getSubscribedItems();
		assertEquals(Arrays.asList(watched.getXDItem(0).getObjectID(), watched.getXDItem(1).getObjectID()),
			Arrays.asList(((XDObject) items.elementAt(0)).getObjectID(), ((XDObject) items.elementAt(1)).getObjectID()));
		// Types are sorted, and a missing handler value prints as null.
		assertEquals(Arrays.asList("EMAIL/mailer/alice@example.com", "INBOX/inbox/null"), types(read));
		AXVariableInfo value = (AXVariableInfo) read.getSubscriptionVariables().elementAt(0);
		assertEquals(variable.getValue() + "=carol", value.getName() + "=" + value.getValue());
		assertEquals(display.getObjectID(), read.getXDForm().getObjectID());
		assertEquals("Big orders", read.getSearchPattern().getLabel());
		assertEquals(search.getObjectID(), read.getSearchPattern().getXDForm().getObjectID());

		// Each remove call takes effect without another save, as the fresh read below shows.
		assertTrue(read.removeItemsFromSubscription(new Vector(Arrays.asList(watched.getXDItem(0)))));
		assertTrue(read.removeNotificationTypes(new Vector(Arrays.asList(email))));
		assertTrue(read.removeSubscriptionVariables(values));
		read = alice.getSubscription("LargeOrder");
		items = read.getSubscribedItems();
		assertEquals(1, items.size());
		assertEquals(watched.getXDItem(1).getObjectID(), ((XDObject) items.elementAt(0)).getObjectID());
		assertEquals(Arrays.asList("INBOX/inbox/null"), types(read));
		// without the subscription's value the definition's default is read
		assertEquals("bob", whoValue(read));
	}

	private static List<String> types(AXSubscriptionItem item) throws Exception
	{
		List<String> types = new ArrayList<String>();
		for (Object o : item.getNotificationTypes())
		{
			AXNotificationTypeInfo info = (AXNotificationTypeInfo) o;
			types.add(info.getType() + "/" + info.getHandler() + "/" + info.getHandlerData());
		}
		Collections.sort(types);
		return types;
	}

	@Test
	public void withoutSubscriptionsNoAlertIsSubscribed() throws Exception
	{
		// Managers (carol's group) subscribe; alice and her group Analysts don't
		save(_admin.createAXSubscriptionByGroupName("LargeOrder", "Managers"));
		AXSubscriptionManagerImp alice = manager("alice");

		// getSubscribedAlerts looks at the user's own rows, while getSubscribedAlertsForGroups
		// looks at rows of the user's groups, so carol, a member of Managers, gets LargeOrder.
		assertEquals(Collections.emptyList(), names(alice.getSubscribedAlerts(false)));
		assertEquals(Collections.emptyList(), names(_admin.getSubscribedAlerts("alice", false)));
		assertEquals(Collections.emptyList(), names(alice.getSubscribedAlertsForGroups(false)));
		assertEquals(Arrays.asList("LargeOrder"), names(manager("carol").getSubscribedAlertsForGroups(false)));
	}

	@Test
	public void newSubscriptionTakesNoOtherSubscriptionsParts() throws Exception
	{
		saveVariable();
		AXSubscriptionItem carols = _admin.createAXSubscriptionByUserName("LargeOrder", "carol");
		carols.setNotificationTypes(new Vector(Arrays.asList(new AXNotificationTypeInfo(null, "EMAIL", "mailer", "carol@example.com"))));
		carols.setSubscriptionVariables(who("carol"));
		save(carols);

		AXSubscriptionManagerImp alice = manager("alice");
		// The new item does not take over carol's notification types, and its variable value is
		// the definition's default, bob, not carol's value.
		AXSubscriptionItem item = alice.createAXSubscription("LargeOrder");
		assertNull(item.getNotificationTypes());
		assertEquals("bob", whoValue(item));
		save(item);
		// Saving the new item does not pick up carol's notification types either.
		assertNull(alice.getSubscription("LargeOrder").getNotificationTypes());
	}

	@Test
	public void resavedSubscriptionUpdatesItsParts() throws Exception
	{
		saveVariable();
		AXSubscriptionManagerImp alice = manager("alice");
		AXSubscriptionItem item = alice.createAXSubscription("LargeOrder");
		item.setNotificationTypes(new Vector(Arrays.asList(new AXNotificationTypeInfo(null, "EMAIL", "mailer", "alice@example.com"))));
		item.setSubscriptionVariables(who("9000"));
		save(item);

		AXSubscriptionItem read = alice.getSubscription("LargeOrder");
		assertEquals(Arrays.asList("EMAIL/mailer/alice@example.com"), types(read));
		// Changing only the priority and saving again keeps exactly one notification type row,
		// neither dropping nor duplicating it.
		read.setPriority(AXAlertPriorityENC.URGENT);
		save(read);
		read = alice.getSubscription("LargeOrder");
		assertEquals(Arrays.asList("EMAIL/mailer/alice@example.com"), types(read));
		read.setSubscriptionVariables(who("12000"));
		save(read);
		// A new value replaces the stored one on save.
		assertEquals("12000", whoValue(alice.getSubscription("LargeOrder")));
	}

	@Test
	public void removingTakesExactlyTheNamedRows() throws Exception
	{
		AXSubscriptionManagerImp alice = manager("alice");
		AXSubscriptionItem own = alice.createAXSubscription("LargeOrder");
		// a notification type row points at the subscription and goes with it
		own.setNotificationTypes(new Vector(Arrays.asList(new AXNotificationTypeInfo(null, "INBOX", "inbox", null))));
		save(own);
		save(alice.createAXSubscription("LateShipment"));
		for (String alert : new String[] {"LargeOrder", "LateShipment"})
		{
			save(_admin.createAXSubscriptionByUserName(alert, "bob"));
			save(_admin.createAXSubscriptionByGroupName(alert, "Managers"));
		}
		save(_admin.createAXSubscriptionByGroupName("LargeOrder", "Analysts"));
		List<String> left = allRows();
		// Seven rows: two for alice, two for bob, two for Managers and one for Analysts.
		assertEquals(7, left.size());

		// Each removal takes out only the named row. The expected list loses that row and is
		// compared with everything still stored, including rows for the other alert.
		assertTrue(alice.removeSubscription("LargeOrder"));
		left.remove("LargeOrder/alice/null");
		assertEquals(left, allRows());
		assertTrue(_admin.removeSubscriptionByUserName("LargeOrder", "bob"));
		left.remove("LargeOrder/bob/null");
		assertEquals(left, allRows());
		assertTrue(_admin.removeSubscriptionByGroupName("LargeOrder", "Managers"));
		left.remove("LargeOrder/null/Managers");
		assertEquals(left, allRows());
		// Every LateShipment row goes, whoever holds it.
		assertTrue(_admin.removeSubscriptionsByAlertName("LateShipment"));
		assertEquals(Arrays.asList("LargeOrder/null/Analysts"), allRows());

		// unsubscribing keeps the row and makes it inactive
		assertTrue(_admin.unSubscribeItems(new AXSubscriptionItem[] {_admin.getSubscriptionByGroupName("LargeOrder", "Analysts")}));
		assertEquals(Arrays.asList("LargeOrder/null/Analysts"), allRows());
		assertFalse(_admin.getSubscriptionByGroupName("LargeOrder", "Analysts").isActive());
	}

	@Test
	public void processedSubscribableAlertsPageAgainstTheReferenceSet() throws Exception
	{
		// 25 definitions: two pages of the default batch size (20)
		String[] more = new String[23];
		for (int i = 0; i < more.length; i++)
		{
			// Names run from Alert00 to Alert22.
			more[i] = String.format("Alert%02d", i);
		}
		saveDefinitions(more);
		save(_admin.createAXSubscriptionByUserName("LargeOrder", "carol"));
		// Alert20 has no permission rows, so it is subscribed through the overload that takes
		// false.
		save(_admin.createAXSubscriptionByUserName("Alert20", "carol", false));
		// The reference set is carol's two subscribed alerts, LargeOrder and Alert20.
		AXAlertDefItemSet reference = _admin.getSubscribedAlerts("carol", false);

		// The processed set holds the subscribable definitions missing from the reference set: 25
		// minus 2 leaves 23, that is LateShipment and the 22 other AlertNN names. The first page
		// reports 19 rows, and getPreviousPage after the last page comes back to that first page,
		// which starts with LateShipment.
		AXAlertDefItemSet processed = _admin.getProcessedSubscribableAlerts(reference);
		List<String> expected = new ArrayList<String>(Arrays.asList(more));
		expected.add(0, "LateShipment");
		expected.remove("Alert20");
		assertEquals(19, processed.getNumberOfRows());
		assertEquals(expected, names(processed));
		assertEquals(19, processed.getPreviousPage());
		assertEquals("LateShipment", processed.getAlertDefItem(0).getName());
	}

	@Test
	public void nullAlertNameRejected() throws Exception
	{
		AXSubscriptionManagerImp alice = manager("alice");
		try
		{
			alice.createAXSubscription(null);
			fail("a subscription without an alert name was created");
		}
		catch (AXException e)
		{
			// NullValueSpecifiedException, re-wrapped as a plain AXException by the method's catch
			assertEquals(new AXException.NullValueSpecifiedException().getMessage(), e.getMessage());
		}
		// Nothing was saved, so getSubscriptions returns null.
		assertNull(alice.getSubscriptions());
	}

	@Test
	public void permissionCheckedForAnotherUser() throws Exception
	{
		// dave's group (Guests) has no permission on LargeOrder
		try
		{
			// The two-argument overload checks the user's group permission, and since nothing is
			// saved the subscribed-user list below is null.
			_admin.createAXSubscriptionByUserName("LargeOrder", "dave");
			fail("dave was subscribed without permission");
		}
		catch (AXException.permissionDeniedException e)
		{
		}
		assertNull(_admin.getSubscribedUsers("LargeOrder"));
		// without the permission rows the public, active alert is enough
		save(_admin.createAXSubscriptionByUserName("LargeOrder", "dave", false));
		assertEquals(Arrays.asList("dave"), _admin.getSubscribedUsers("LargeOrder"));
	}

	@Test
	public void expandedRowsSkipDirectSubscribers() throws Exception
	{
		save(_admin.createAXSubscriptionByUserName("LargeOrder", "bob"));
		save(_admin.createAXSubscriptionByGroupName("LargeOrder", "Managers"));

		// bob is in Managers but appears once, as the direct subscriber
		assertEquals(Arrays.asList("LargeOrder/bob/null", "LargeOrder/carol/Managers"),
			rows(_admin.getExpandedUserSubscriptions("LargeOrder")));
	}

	@Test
	public void laterPagesOfExpandedSubscriptionsKeepTheirRows() throws Exception
	{
		// 23 more members of Managers besides bob and carol: 25 rows, two pages of the batch size (20)
		List<String> expected = new ArrayList<String>(Arrays.asList("LargeOrder/bob/Managers", "LargeOrder/carol/Managers"));
		try (Connection jdbc = DriverManager.getConnection(_url); Statement st = jdbc.createStatement())
		{
			// Adds 23 users, user10 to user32 (SYSTEM_RANGE includes both ends), and makes them
			// members of Managers. The new IDs are also registered in S_ROT_CLASS, skipping IDs
			// that are already there.
			st.execute("INSERT INTO S_USR_CLASS (OBJ_ID, S_USR_NAME) SELECT NEXT VALUE FOR OBJ_SEQ, 'user' || X FROM SYSTEM_RANGE(10, 32)");
			st.execute("INSERT INTO S_UPG_CLASS (OBJ_ID, S_UPG_USR_ID, S_UPG_PMG_ID) SELECT NEXT VALUE FOR OBJ_SEQ, U.OBJ_ID, P.OBJ_ID"
				+ " FROM S_USR_CLASS U, S_PMG_CLASS P WHERE U.S_USR_NAME LIKE 'user%' AND P.S_PMG_NAME = 'Managers'");
			st.execute("INSERT INTO S_ROT_CLASS (OBJ_ID) SELECT OBJ_ID FROM S_USR_CLASS UNION SELECT OBJ_ID FROM S_UPG_CLASS"
				+ " EXCEPT SELECT OBJ_ID FROM S_ROT_CLASS");
		}
		for (int i = 10; i <= 32; i++)
		{
			expected.add("LargeOrder/user" + i + "/Managers");
		}
		save(_admin.createAXSubscriptionByGroupName("LargeOrder", "Managers"));

		AXSubscriptionItemSet set = _admin.getExpandedUserSubscriptions("LargeOrder");
		// The first page holds the batch size, 20 of the 25 rows.
		assertEquals(20, set.getNumberOfRows());
		// page 1, then page 2 through getNextPage
		assertEquals(expected, rows(set));
		// back from past page 2 to page 1, and on to page 2 again
		assertEquals(20, set.getPreviousPage());
		assertEquals(expected, rows(set));
	}

	@Test
	public void itemSetOverAStatementCountsAndPages() throws Exception
	{
		// A plain statement item set over three users with a batch size of 2 is wrapped in
		// AXItemSetImp. The first page has 2 rows, the next has 1, and then 0 past the end.
		// getPreviousPage returns to the 2-row page, and getPageStartingAtItem(2) gives the 1-row
		// page that starts at the third row.
		XDStatement stmt = _adminConn.createXDStatement();
		stmt.setSQL("SELECT S_USR_NAME FROM S_USR_CLASS WHERE S_USR_NAME IN ('alice', 'bob', 'carol')");
		XDStatementItemSet rows = stmt.getXDStatementItemSet();
		rows.setBatchSize(2);
		rows.executeQuery();

		AXItemSetImp set = new AXItemSetImp(rows);
		assertEquals(2, set.getNumberOfRows());
		assertEquals(1, set.getNextPage());
		assertEquals(0, set.getNextPage());
		assertEquals(2, set.getPreviousPage());
		assertEquals(1, set.getPageStartingAtItem(2));
	}

	@Test
	public void userAndGroupTogetherRefused() throws Exception
	{
		// the item's own catch (XDException) re-wraps both refusals as plain AXExceptions
		try
		{
			_admin.createAXSubscriptionByUserName("LargeOrder", "bob").setGroup("Managers");
			fail("a user subscription took a group");
		}
		catch (AXException e)
		{
			assertEquals(new AXException.UserSubscriptionSetException().getMessage(), e.getMessage());
		}
		try
		{
			_admin.createAXSubscriptionByGroupName("LargeOrder", "Managers").setUser("bob");
			fail("a group subscription took a user");
		}
		catch (AXException e)
		{
			assertEquals(new AXException.UserGroupSubscriptionSetException().getMessage(), e.getMessage());
		}
		// Neither refused item was saved, so the alert has no subscriptions and the lookup returns
		// null.
		assertNull(_admin.getSubscriptionsByAlertName("LargeOrder"));
	}
}
