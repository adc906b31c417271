package com.i2.explore.example;

import java.util.List;
import java.util.Vector;

import com.i2.explore.axapi.AXPropertyData;
import com.i2.explore.axapi.AXUserData;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.axapi.AXXMLAlertMessage;
import com.i2.explore.jaguar.axapiimp.AXEngineConnectionImp;
import com.i2.explore.jaguar.common.ejbintf.EJBClientCache;

/**
 * Shows the library at work, one static method per area.
 */
public class AlertExample
{
	public static void main(String[] args) throws Exception
	{
		xml();
		engine();
	}

	/**
	 * Builds an alert, writes it as XML and reads it back, with AXXMLAlertData (JDOM) and then
	 * with AXXMLAlertMessage (SAX).
	 */
	static void xml()
	{
		System.out.println("== Alert XML (AXXMLAlertData) ==");
		AXXMLAlertData data = new AXXMLAlertData();
		data.setAlertName("LargeOrder");
		data.setDisplayLabel("Large order placed");
		data.setUserName("alice");
		data.setAlertPriority("1");
		Vector users = new Vector();
		users.addElement(user("bob", "bob@example.com", "Large order"));
		users.addElement(user("carol", "carol@example.com", "Large order"));
		data.setTargetedUsers(users);
		AXPropertyData amount = property("AMOUNT", "5000", "100", AXXMLAlertData.INTEGER);
		AXPropertyData customer = property("CUSTOMER", "ACME", "", AXXMLAlertData.STRING);
		customer.addChild(property("CITY", "Paris", "Lyon", AXXMLAlertData.STRING));
		data.addProperty(amount);
		data.addProperty(customer);

		String xml = data.toXMLString();
		System.out.println(xml);
		AXXMLAlertData read = new AXXMLAlertData(xml);
		System.out.println("name=" + read.getAlertName() + " label=" + read.getDisplayLabel()
			+ " user=" + read.getUserName() + " priority=" + read.getAlertPriority());
		Vector readUsers = read.getTargetedUsers();
		for (int i = 0; i < readUsers.size(); i++)
		{
			AXUserData u = (AXUserData) readUsers.elementAt(i);
			System.out.println("targeted user " + u.getUserName() + " <" + u.getEmailAddress() + "> subject="
				+ u.getEmailSubject());
		}
		printProperties(read.getProperties(), "");

		System.out.println("== Alert XML (AXXMLAlertMessage) ==");
		AXXMLAlertMessage message = new AXXMLAlertMessage();
		message.setAlertName(data.getAlertName());
		message.setUserName(data.getUserName());
		message.setAlertPriority(data.getAlertPriority());
		message.addProperty(amount);
		message.addProperty(customer);
		String messageXml = message.toXMLString();
		System.out.println(messageXml);
		AXXMLAlertMessage readMessage = new AXXMLAlertMessage(messageXml);
		System.out.println("name=" + readMessage.getAlertName() + " user=" + readMessage.getUserName()
			+ " priority=" + readMessage.getAlertPriority());
		printProperties(readMessage.getProperties(), "");
	}

	/**
	 * Publishes an alert to the alert engine both ways and shows what the engine stand-in received.
	 */
	static void engine() throws Exception
	{
		System.out.println("== Publishing to the alert engine ==");
		AXXMLAlertData data = new AXXMLAlertData();
		data.setAlertName("LargeOrder");
		Vector users = new Vector();
		users.addElement(user("bob", "bob@example.com", "Large order"));
		users.addElement(user("carol", "carol@example.com", "Large order"));
		data.setTargetedUsers(users);
		String xml = data.toXMLString();

		new AXEngineConnectionImp().publishXML(xml);
		// the connection argument is not used by this path
		new AXEngineConnectionImp("iiop://localhost:9000", "JBoss").publishXML(xml, null);

		printReceived("messenger (publishXML(xml))", EJBClientCache.getMessengerAlerts());
		printReceived("engine controller (publishXML(xml, connection))", EJBClientCache.getControllerAlerts());
	}

	private static void printReceived(String receiver, List<String> alerts)
	{
		for (int i = 0; i < alerts.size(); i++)
		{
			AXXMLAlertData received = new AXXMLAlertData(alerts.get(i));
			StringBuffer names = new StringBuffer();
			Vector users = received.getTargetedUsers();
			for (int j = 0; users != null && j < users.size(); j++)
			{
				names.append(j == 0 ? "" : ", ").append(((AXUserData) users.elementAt(j)).getUserName());
			}
			System.out.println(receiver + " received alert " + received.getAlertName() + " for " + names);
		}
	}

	private static AXUserData user(String name, String email, String subject)
	{
		AXUserData user = new AXUserData();
		user.setUserName(name);
		user.setEmailAddress(email);
		user.setEmailSubject(subject);
		return user;
	}

	private static AXPropertyData property(String name, String newValue, String oldValue, char type)
	{
		AXPropertyData prop = new AXPropertyData();
		prop.setPropName(name);
		prop.setPropNewValue(newValue);
		prop.setPropOldValue(oldValue);
		prop.setPropDataType(type);
		return prop;
	}

	private static void printProperties(Vector props, String indent)
	{
		for (int i = 0; i < props.size(); i++)
		{
			AXPropertyData p = (AXPropertyData) props.elementAt(i);
			System.out.println(indent + "property " + p.getPropName() + " = " + p.getPropNewValue() + " (was "
				+ p.getPropOldValue() + ", type " + p.getPropDataType() + ")");
			if (p.getChildren() != null)
			{
				printProperties(p.getChildren(), indent + "  ");
			}
		}
	}
}
