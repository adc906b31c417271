/*
 * Checks that AXEngineConnectionImp routes alert XML by overload. publishXML with only the XML
 * ends up in the messenger list of EJBClientCache, and the overload that also takes a connection
 * ends up in the controller list. Each test empties both lists and builds one alert document that
 * targets a single user. The received string is then parsed back with AXXMLAlertData to confirm
 * that the alert name and the user came through intact.
 */
package com.i2.explore.jaguar.axapiimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.i2.explore.axapi.AXUserData;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.jaguar.common.ejbintf.EJBClientCache;

/**
 * Publishing alert XML to the alert engine (its stand-in keeps what it receives).
 */
public class AXEngineConnectionTest
{
	private String _xml;

	@Before
	public void setUp()
	{
		// The lists are reached through static methods and keep their contents between tests, so
		// both are emptied here; otherwise strings left by an earlier test would break the
		// singleton-list comparisons below.
		EJBClientCache.getMessengerAlerts().clear();
		EJBClientCache.getControllerAlerts().clear();
		AXXMLAlertData data = new AXXMLAlertData();
		data.setAlertName("LargeOrder");
		AXUserData bob = new AXUserData();
		bob.setUserName("bob");
		Vector users = new Vector();
		users.addElement(bob);
		data.setTargetedUsers(users);
		_xml = data.toXMLString();
	}

	@Test
	public void publishXmlSendsThroughTheMessenger() throws Exception
	{
		new AXEngineConnectionImp().publishXML(_xml);

		assertEquals(Collections.singletonList(_xml), EJBClientCache.getMessengerAlerts());
		// The other list staying empty shows that each overload sends to exactly one destination,
		// not both.
		assertTrue(EJBClientCache.getControllerAlerts().isEmpty());
		AXXMLAlertData received = new AXXMLAlertData(EJBClientCache.getMessengerAlerts().get(0));
		assertEquals("LargeOrder", received.getAlertName());
		assertEquals("bob", ((AXUserData) received.getTargetedUsers().elementAt(0)).getUserName());
	}

	@Test
	public void publishXmlWithConnectionHandsItToTheEngineController() throws Exception
	{
		// the connection argument is not used by AXEngineConnectionImp
		new AXEngineConnectionImp("iiop://localhost:9000", "JBoss").publishXML(_xml, null);

		assertEquals(Collections.singletonList(_xml), EJBClientCache.getControllerAlerts());
		assertTrue(EJBClientCache.getMessengerAlerts().isEmpty());
		assertEquals("LargeOrder", new AXXMLAlertData(EJBClientCache.getControllerAlerts().get(0)).getAlertName());
	}
}
