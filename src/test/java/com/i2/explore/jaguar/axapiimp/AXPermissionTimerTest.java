/*
 * Covers the permission checks, expression items and timer agents of AXAlertDefManagerImp, each
 * test on its own in-memory H2 database in DB2 mode. setUp creates a plain ORDERS table over raw
 * JDBC before opening the XD connection as alice, so the XD layer can offer it as a class for an
 * expression's target property. The helper as opens managers for other users on the same URL, so
 * they see the same rows under their own user. Group membership of those users is not set up here.
 */
package com.i2.explore.jaguar.axapiimp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.axapi.AXTimerEmailStatusENC;
import com.i2.explore.axapi.AXTimerFileTypeENC;
import com.i2.explore.axapi.AXTimerStatusENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDValue;

/**
 * Permissions on an alert definition, expression items and timer agents, through AXAlertDefManagerImp.
 */
public class AXPermissionTimerTest
{
	private static int _db;

	private String _url;
	private XDConnection _conn;
	private AXAlertDefManagerImp _alice;

	@Before
	public void setUp() throws Exception
	{
		// The counter is post-incremented, so the first database is AXPermissionTimerTest0.
		_url = "jdbc:h2:mem:AXPermissionTimerTest" + _db++ + ";MODE=DB2;DB_CLOSE_DELAY=-1";
		// Try-with-resources closes the JDBC connection right after the CREATE, and
		// DB_CLOSE_DELAY=-1 keeps the in-memory database and its table alive for the XD
		// connection.
		try (Connection jdbc = DriverManager.getConnection(_url); Statement st = jdbc.createStatement())
		{
			st.execute("CREATE TABLE ORDERS (OBJ_ID BIGINT PRIMARY KEY, CLASS_ID BIGINT, AMOUNT INTEGER)");
		}
		_conn = XDConnectionFactory.open(_url, "alice");
		_alice = new AXAlertDefManagerImp();
		_alice.setConnection(_conn);
	}

	@Test
	public void permittedGroupsDecideWhoMayUseTheAlert() throws Exception
	{
		AXAlertDefItem alert = _alice.createAXAlertDefItem("LargeOrder");
		// The result of this save is not asserted.
		alert.saveToDB();
		// the creator of an item saved in this session may use it
		assertTrue(alert.hasPermission());
		// The groups are read back as the same two names in the same order.
		assertTrue(_alice.addPermission(alert, new String[] {"Analysts", "Managers"}));
		assertArrayEquals(new String[] {"Analysts", "Managers"}, _alice.getPermittedGroups("LargeOrder"));
		// checkPermission answers for the user of the manager's own connection, so one user passes
		// through a permitted group and another fails.
		assertTrue(as("carol").checkPermission("LargeOrder"));
		assertFalse(as("dave").checkPermission("LargeOrder"));
		// Checks for another user or for a group are made through the admin connection.
		AXAlertDefManagerImp admin = as("admin");
		assertTrue(admin.checkPermissionForUser("LargeOrder", "bob"));
		assertFalse(admin.checkPermissionForUser("LargeOrder", "dave"));
		assertTrue(admin.checkPermissionForGroup("LargeOrder", "Managers"));
		assertFalse(admin.checkPermissionForGroup("LargeOrder", "Guests"));

		// removePermission has both a single-name and an array overload. Once both groups are
		// gone, getPermittedGroups returns null rather than an empty array.
		assertTrue(_alice.removePermission(alert, "Managers"));
		assertArrayEquals(new String[] {"Analysts"}, _alice.getPermittedGroups("LargeOrder"));
		assertFalse(as("carol").checkPermission("LargeOrder"));
		_alice.removePermission(alert, new String[] {"Analysts"});
		assertNull(_alice.getPermittedGroups("LargeOrder"));
		// the creator keeps the right to use it, and the administrator to check anybody's
		assertTrue(_alice.checkPermission("LargeOrder"));
		assertTrue(admin.checkPermissionForUser("LargeOrder", "alice"));
		try
		{
			_alice.checkPermissionForUser("LargeOrder", "bob");
			fail("a non-administrator checked another user");
		}
		catch (AXException.NoPrevilegeUserException e)
		{
			// The message ends with the name of the user who was refused.
			assertTrue(e.getMessage(), e.getMessage().contains("does not have the previlege to do this action : alice"));
		}
	}

	@Test
	public void expressionItemIsSavedFoundByNameAndRemoved() throws Exception
	{
		AXExpressionItem exp = _alice.createAXExpressionItem();
		exp.setName("DoubleAmount");
		exp.setDescription("twice the order amount");
		exp.setType("INTEGER");
		exp.setExpression("AMOUNT * 2");
		exp.setAssociatedClass("ORDERS");
		// The target property is looked up on the ORDERS class that the XD layer exposes for the
		// table made in setUp.
		exp.setTargetProperty(_conn.getXDClassByDBName("ORDERS").getDetailXDForm().getXDFormPropertyByDBName("AMOUNT"));
		assertTrue(exp.saveToDB());

		AXExpressionItem read = _alice.getAXExpressionItem("DoubleAmount");
		assertEquals("twice the order amount", read.getDescription());
		assertEquals("INTEGER", read.getType());
		assertEquals("AMOUNT * 2", read.getExpression());
		assertEquals("ORDERS", read.getAssociatedClass());
		// the item does not read its target property back; it is stored as the property's S_CLP row
		XDFormProperty target = _conn.getXDClassByDBName("S_EXN_CLASS").getDetailXDForm().getXDFormPropertyByDBName("S_EXN_CLP_ID");
		// The cast to AXExpressionItemImp gives access to getStringValue, which reads the label
		// through the S_CLP row that the stored pointer leads to.
		assertEquals("AMOUNT", ((AXExpressionItemImp) read).getStringValue((XDFormProperty) target.getPointedPrimaryKeyByDBName("S_CLP_LABEL")));

		assertTrue(read.removeFromDB());
		// After removal, a lookup by name returns null instead of throwing.
		assertNull(_alice.getAXExpressionItem("DoubleAmount"));
	}

	@Test
	public void timerAgentIsSavedReadBackAndSetOnAnAlert() throws Exception
	{
		// the agent runs a stored script: an alert's script row, made by the alert's second save
		AXAlertDefItem alert = _alice.createAXAlertDefItem("Nightly");
		alert.saveToDB();
		alert.setScript("if (1)  :\n\tretValue = \"true\"\nelse :\n\t retValue = \"false\"");
		alert.saveToDB();
		// Both bounds are parsed in the JVM's default zone. The checks below compare epoch
		// milliseconds, so the timer's own time zone setting plays no part in them.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = format.parse("2024-01-01 02:30:00");
		Date end = format.parse("2024-12-31 02:30:00");
		AXTimerAgent timer = _alice.createAXTimerAgent();
		timer.setTimerName("NightlyTimer");
		timer.setTimerYear("*");
		timer.setTimerMonth("*");
		timer.setTimerDayOfMonth("*");
		timer.setTimerDayOfWeek("1-5");
		timer.setTimerHour("2");
		timer.setTimerMinute("30");
		timer.setTimerStatus(AXTimerStatusENC.ACTIVE);
		timer.setTimerType(AXTimerFileTypeENC.PYSCRIPT);
		timer.setSendEmailStatus(AXTimerEmailStatusENC.FAILURE);
		timer.setEmail("ops@example.com");
		timer.setScriptName("Nightly");
		timer.setTimezone("Europe/London");
		timer.setStartEventDateTime(new XDValue(start));
		timer.setEndEventDateTime(new XDValue(end));
		assertTrue(timer.saveToDB());

		AXTimerAgent read = _alice.getTimerAgent("NightlyTimer");
		// The six schedule fields are joined with spaces in year, month, day of month, day of
		// week, hour, minute order so one assert compares them all.
		assertEquals("* * * 1-5 2 30", read.getTimerYear() + " " + read.getTimerMonth() + " " + read.getTimerDayOfMonth() + " "
			+ read.getTimerDayOfWeek() + " " + read.getTimerHour() + " " + read.getTimerMinute());
		assertEquals(AXTimerStatusENC.ACTIVE, read.getTimerStatus());
		assertEquals(AXTimerFileTypeENC.PYSCRIPT, read.getTimerType());
		assertEquals(AXTimerEmailStatusENC.FAILURE, read.getSendEmailStatus());
		assertEquals("ops@example.com", read.getEmail());
		assertEquals("Nightly", read.getScriptName());
		assertEquals("Europe/London", read.getTimezone());
		assertEquals(start.getTime(), read.getStartEventDateTime().getDate().getTime());
		assertEquals(end.getTime(), read.getEndEventDateTime().getDate().getTime());

		// The alert refers to the timer by name. It is saved a third time and then read back fresh
		// through getAlert.
		alert.setTimerAgent("NightlyTimer");
		assertTrue(alert.saveToDB());
		assertEquals("NightlyTimer", _alice.getAlert("Nightly").getTimerAgent());
	}

	private AXAlertDefManagerImp as(String user) throws Exception
	{
		// Each call opens a new XD connection on this test's URL, so the manager sees the same
		// data under the given user.
		AXAlertDefManagerImp manager = new AXAlertDefManagerImp();
		manager.setConnection(XDConnectionFactory.open(_url, user));
		return manager;
	}
}
