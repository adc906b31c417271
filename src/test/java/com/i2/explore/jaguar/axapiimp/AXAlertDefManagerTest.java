/*
 * Drives the alert-definition manager end to end against a new in-memory database for each test.
 * It saves actions, classifications and definitions, then reads them back by name, by creating
 * user, by public flag and by classification. It also checks sorting, removal and the errors
 * raised for null names. Classifications, and the action one points to, are saved before any
 * definition that names them, because a definition with an unknown classification fails to save.
 * Row counts are read straight through JDBC on the same URL to see which tables a save or a
 * removal touches.
 */
package com.i2.explore.jaguar.axapiimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.i2.explore.axapi.AXAlertAction;
import com.i2.explore.axapi.AXAlertActionItemSet;
import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXSortDirectionENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;

/**
 * Alert definitions, classifications and actions through AXAlertDefManagerImp on the stand-in
 * connection (a new in-memory database per test, connected as alice).
 */
public class AXAlertDefManagerTest
{
	/**
	 * Counts databases over the whole run, so each test gets a new database name and no rows carry
	 * over between tests.
	 */
	private static int _dbs;
	private String _url;
	private XDConnection _conn;
	private AXAlertDefManager _mgr;

	@Before
	public void open() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the plain JDBC connections that count opens see the same data. MODE=DB2 sets the SQL
		// dialect the database accepts.
		_url = "jdbc:h2:mem:alertdefmgr" + (++_dbs) + ";MODE=DB2;DB_CLOSE_DELAY=-1";
		_conn = XDConnectionFactory.open(_url, "alice");
		_mgr = AXFramework.createAXAlertDefManager(_conn);
	}

	/** Saves action Email, classification Fraud (-> Email) and Sales (no action). */
	private void saveClassifications() throws AXException
	{
		// The action is saved first so the Fraud classification can refer to it by name.
		AXAlertAction action = _mgr.createAXAlertAction();
		action.setName("Email");
		action.setHandler("com.example.EmailHandler");
		assertTrue(action.saveToDB());
		AXAlertClassification fraud = _mgr.createAXAlertClassification();
		fraud.setName("Fraud");
		fraud.setActionName("Email");
		fraud.setActionHandler("com.example.EmailHandler");
		assertTrue(fraud.saveToDB());
		AXAlertClassification sales = _mgr.createAXAlertClassification();
		sales.setName("Sales");
		assertTrue(sales.saveToDB());
	}

	private static AXAlertDefItem define(AXAlertDefManager mgr, String name, boolean flags, String classification)
		throws AXException
	{
		AXAlertDefItem item = mgr.createAXAlertDefItem(name);
		item.setDescription(name + " description");
		item.setNotificationMessage(name + " message");
		item.setPublic(flags);
		item.setActive(flags);
		item.setSubscribable(flags);
		item.setClassificationName(classification);
		return item;
	}

	/** LargeOrder (public, active, subscribable, Sales) and CardFraud (none of these, Fraud), saved. */
	private void saveTwo() throws AXException
	{
		saveClassifications();
		assertTrue(_mgr.saveAlerts(new AXAlertDefItem[] { define(_mgr, "LargeOrder", true, "Sales"),
			define(_mgr, "CardFraud", false, "Fraud") }));
	}

	/**
	 * names keeps the set's row order; sorted sorts the new list that names returns, for queries
	 * whose row order is not fixed.
	 */
	private static List<String> names(AXAlertDefItemSet set) throws AXException
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < set.getNumberOfRows(); i++)
		{
			names.add(set.getAlertDefItem(i).getName());
		}
		return names;
	}

	private static List<String> sorted(AXAlertDefItemSet set) throws AXException
	{
		List<String> names = names(set);
		Collections.sort(names);
		return names;
	}

	@Test
	public void savedDefinitionComesBackByNameWithItsFields() throws Exception
	{
		saveTwo();

		AXAlertDefItem item = _mgr.getAlert("CardFraud");
		assertEquals("CardFraud", item.getName());
		assertEquals("CardFraud description", item.getDescription());
		assertEquals("CardFraud message", item.getNotificationMessage());
		assertFalse(item.isPublic());
		assertFalse(item.isActive());
		assertFalse(item.isSubscribable());
		assertEquals("Fraud", item.getClassificationName());
		// The create user is not set on the item; it comes from the connection that saved it.
		assertEquals("alice", item.getCreateUser());
		assertTrue(_mgr.getAlert("LargeOrder").isPublic());
	}

	@Test
	public void listsAllDefinitionsAfterALookupByName() throws Exception
	{
		saveTwo();
		// The lookup by name runs first, to show it does not narrow the manager's later listing of
		// all definitions.
		_mgr.getAlert("CardFraud");

		assertEquals(Arrays.asList("CardFraud", "LargeOrder"), sorted(_mgr.getAlerts()));
	}

	@Test
	public void listsDefinitionsByCreatingUser() throws Exception
	{
		saveTwo();
		// A second manager, opened on the same database URL as a different user, creates a
		// definition owned by that user.
		AXAlertDefManager bobs = AXFramework.createAXAlertDefManager(XDConnectionFactory.open(_url, "bob"));
		assertTrue(bobs.saveAlerts(new AXAlertDefItem[] { define(bobs, "BobAlert", true, "Fraud") }));

		// With a null first argument, the second argument filters by creating user alone.
		assertEquals(Arrays.asList("BobAlert"), names(_mgr.getAlerts(null, "bob")));
		assertEquals(Arrays.asList("CardFraud", "LargeOrder"), sorted(_mgr.getAlerts(null, "alice")));
	}

	@Test
	public void listsPublicDefinitionsOfAUser() throws Exception
	{
		saveTwo();

		// The boolean chooses the user's public or non-public definitions, so each value returns
		// exactly one of the two saved here.
		assertEquals(Arrays.asList("LargeOrder"), names(_mgr.getAlerts("alice", true)));
		assertEquals(Arrays.asList("CardFraud"), names(_mgr.getAlerts("alice", false)));
	}

	@Test
	public void listsDefinitionsByClassification() throws Exception
	{
		saveTwo();

		assertEquals(Arrays.asList("CardFraud"), names(_mgr.getAlertsForType("Fraud")));
		assertEquals(Arrays.asList("LargeOrder"), names(_mgr.getAlertsForType("Sales")));
	}

	@Test
	public void sortsASetByName() throws Exception
	{
		saveTwo();
		AXAlertDefItemSet set = _mgr.getAlerts();

		// sortByName reorders the set in place, and names reads it again after each sort.
		set.sortByName(AXSortDirectionENC.ASCENDING);
		assertEquals(Arrays.asList("CardFraud", "LargeOrder"), names(set));
		set.sortByName(AXSortDirectionENC.DESCENDING);
		assertEquals(Arrays.asList("LargeOrder", "CardFraud"), names(set));
	}

	@Test
	public void removedDefinitionIsGone() throws Exception
	{
		saveTwo();

		assertTrue(_mgr.removeAlerts(new AXAlertDefItem[] { _mgr.getAlert("LargeOrder") }));
		// Looking up a removed definition gives null rather than throwing.
		assertNull(_mgr.getAlert("LargeOrder"));
		assertEquals(Arrays.asList("CardFraud"), names(_mgr.getAlerts()));
	}

	@Test
	public void removedDefinitionTakesItsScriptAndPermissions() throws Exception
	{
		AXAlertDefItem item = _mgr.createAXAlertDefItem("LargeOrder");
		// The definition is saved before the condition is built, because the condition's variable
		// value row refers to the stored definition.
		assertTrue(item.saveToDB());
		// the condition's variable value row points at the definition
		AXCondition condition = AXSubscriptionManagerTest.saveVariableCondition(_conn, item);
		String script = condition.generateScript();
		item.setScript(script);
		assertTrue(item.saveToDB());
		assertTrue(_mgr.addPermission(item, new String[] { "Analysts", "Managers" }));
		// After the script save and two permission groups, the two tables hold three rows between
		// them; how the rows split between the tables is not asserted.
		assertEquals(3, count("S_SCT_CLASS") + count("S_APM_CLASS"));
		// a save that fails on its unknown classification stores none of its rows, not even its script
		AXAlertDefItem failing = _mgr.createAXAlertDefItem("Failing");
		failing.setScript(script);
		failing.setClassificationName("Unknown");
		// The unknown classification makes the whole save fail, and the unchanged total shows that
		// none of its script or permission rows were written.
		assertFalse(failing.saveToDB());
		assertEquals(3, count("S_SCT_CLASS") + count("S_APM_CLASS"));

		assertTrue(_mgr.removeAlerts(new AXAlertDefItem[] { _mgr.getAlert("LargeOrder") }));
		assertNull(_mgr.getAlert("LargeOrder"));
		// Removing the definition empties all three tables. The condition is removed separately
		// afterwards.
		assertEquals(0, count("S_SCR_CLASS") + count("S_SCT_CLASS") + count("S_APM_CLASS"));
		assertTrue(condition.removeFromDB());
	}

	private int count(String table) throws Exception
	{
		// Opens its own JDBC connection on the shared URL, which works because the database
		// outlives its connections; try-with-resources closes both the connection and the result
		// set.
		try (Connection jdbc = DriverManager.getConnection(_url); ResultSet rs = jdbc.createStatement().executeQuery(
			"SELECT COUNT(*) FROM " + table))
		{
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void flagsNeverSetAreFoundAsTrue() throws Exception
	{
		// A definition created with no setters at all is saved, to show the defaults of its flags.
		assertTrue(_mgr.saveAlerts(new AXAlertDefItem[] { _mgr.createAXAlertDefItem("Plain") }));

		// A public flag that was never set reads back as true, and the definition is listed among
		// the user's public ones.
		assertTrue(_mgr.getAlert("Plain").isPublic());
		assertEquals(Arrays.asList("Plain"), names(_mgr.getAlerts("alice", true)));
	}

	@Test
	public void classificationPointsToItsAction() throws Exception
	{
		saveClassifications();

		AXAlertClassification fraud = _mgr.getAlertClassification("Fraud");
		assertEquals("Fraud", fraud.getName());
		assertEquals("Email", fraud.getActionName());
		assertEquals("com.example.EmailHandler", fraud.getActionHandler());
		AXAlertClassificationItemSet all = _mgr.getAlertClassifications();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < all.getNumberOfRows(); i++)
		{
			names.add(all.getAlertClassificationItem(i).getName());
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("Fraud", "Sales"), names);

		// a classification read back takes an action and saves again
		AXAlertClassification sales = _mgr.getAlertClassification("Sales");
		sales.setActionName("Email");
		assertTrue(sales.saveToDB());
		assertEquals("Email", _mgr.getAlertClassification("Sales").getActionName());
	}

	@Test
	public void savedActionComesBackAndIsListedOnce() throws Exception
	{
		saveClassifications();

		AXAlertAction email = _mgr.getAlertAction("Email");
		assertEquals("com.example.EmailHandler", email.getHandler());
		AXAlertActionItemSet all = _mgr.getAlertActions();
		// Fraud names Email, yet only one action row is listed, so saving a classification does
		// not add a second copy of its action.
		assertEquals(1, all.getNumberOfRows());
		assertEquals("Email", all.getAlertActionItem(0).getName());
	}

	@Test
	public void nullNameRaisesNullValueSpecified() throws Exception
	{
		// Each null name must raise NullValueSpecifiedException. A normal return reaches fail(),
		// and any other exception propagates as a test error.
		try
		{
			_mgr.getAlertAction(null);
			fail();
		}
		catch (AXException.NullValueSpecifiedException e)
		{
		}
		try
		{
			_mgr.createAXAlertDefItem(null);
			fail();
		}
		catch (AXException.NullValueSpecifiedException e)
		{
		}
		try
		{
			// The lookup by name on a definition item also rejects null, not only the manager's
			// own methods.
			_mgr.createAXAlertDefItem().getAlert(null);
			fail();
		}
		catch (AXException.NullValueSpecifiedException e)
		{
		}
	}
}
