/*
 * Runs as one main method that prints what each step returned, so the output shows whether each
 * save and read-back worked. All steps share one XDConnection and depend on order. The ORDERS
 * table must exist before the condition looks up its class, the definition is stored before its
 * condition, and the log entry is stored before the inbox item takes its id. Most results are
 * booleans from saveToDB, joined by && where several saves belong together.
 */
package com.i2.explore.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertLogEntry;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXArchivedItem;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXConditionManager;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.axapi.AXPropertyData;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.axapi.AXUserData;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.jaguar.axapiimp.AXConditionManagerImp;
import com.i2.explore.jaguar.axapiimp.AXEngineConnectionImp;
import com.i2.explore.jaguar.axapiimp.AXInboxManagerImp;
import com.i2.explore.jaguar.axapiimp.AXSubscriptionManagerImp;
import com.i2.explore.jaguar.common.ejbintf.EJBClientCache;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;
import com.i2.explore.xdapi.XDForm;

/**
 * One path through each area, as the seed user alice on an in-memory repository (the stand-ins in
 * stubs/): alert XML published to the alert engine, an alert definition with its condition and
 * script, a subscription, and a log entry with its inbox item, then archived.
 */
public class AlertExample
{
	/**
	 * Declares Exception, so any thrown failure ends the run, while a save that fails by returning
	 * false is only printed.
	 */
	public static void main(String[] args) throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the JDBC connection below
		// closes, so the XDConnection opened on the same URL still sees the ORDERS table.
		String url = "jdbc:h2:mem:example;MODE=DB2;DB_CLOSE_DELAY=-1";
		// a class of the repository for the condition to watch
		try (Connection jdbc = DriverManager.getConnection(url); Statement st = jdbc.createStatement())
		{
			// These names must match the lookups further down: the class is found by the DB name
			// ORDERS and the condition's attribute by AMOUNT.
			st.execute("CREATE TABLE ORDERS (OBJ_ID BIGINT PRIMARY KEY, CLASS_ID BIGINT, AMOUNT INTEGER)");
		}
		// The user name given here is also the user set on the inbox item further down.
		XDConnection conn = XDConnectionFactory.open(url, "alice");

		// alert XML, published to the alert engine
		AXXMLAlertData data = new AXXMLAlertData();
		data.setAlertName("LargeOrder");
		data.setDisplayLabel("Large order placed");
		AXUserData bob = new AXUserData();
		bob.setUserName("bob");
		bob.setEmailAddress("bob@example.com");
		Vector users = new Vector();
		users.addElement(bob);
		data.setTargetedUsers(users);
		AXPropertyData amount = new AXPropertyData();
		amount.setPropName("AMOUNT");
		amount.setPropNewValue("5000");
		amount.setPropOldValue("100");
		// Without this call, the property keeps its default STRING type.
		amount.setPropDataType(AXXMLAlertData.INTEGER);
		data.addProperty(amount);
		// This same text is later stored as the log entry's detail and compared with the archive,
		// so it is built only once, here.
		String xml = data.toXMLString();
		System.out.println(xml);
		new AXEngineConnectionImp().publishXML(xml);
		// Takes the first alert the engine was given and parses it again, which checks that
		// toXMLString output can be read back by the XML constructor.
		AXXMLAlertData received = new AXXMLAlertData(EJBClientCache.getMessengerAlerts().get(0));
		System.out.println("the engine received " + received.getAlertName() + " for "
			+ ((AXUserData) received.getTargetedUsers().elementAt(0)).getUserName());

		// an alert definition with its condition and script
		AXAlertDefManager defs = AXFramework.createAXAlertDefManager(conn);
		// The condition manager is built directly and gets its connection through setConnection,
		// while the definition manager is built by the framework from the connection.
		AXConditionManager conditions = new AXConditionManagerImp();
		conditions.setConnection(conn);
		AXAlertDefItem alert = defs.createAXAlertDefItem("LargeOrder");
		alert.setNotificationMessage("A large order was placed");
		// saved first: the condition's values point at it
		alert.saveToDB();
		// Resolves the ORDERS table to its detail form, so that its AMOUNT property can be wrapped
		// as the condition's attribute.
		XDForm orders = conn.getXDClassByDBName("ORDERS").getDetailXDForm();
		AXAttributeValue thousand = conditions.createAXAttributeValue(AXAttributeValueTypeENC.CONSTANT);
		thousand.setValue(1000);
		AXCondition condition = conditions.createAXCondition(alert);
		// Builds AMOUNT > 1000: the operator is made from its script text, takes two NUMBER
		// operands and returns BOOLEAN, and its right side is the constant set to 1000 above.
		condition.setCondition(conditions.createAXAttribute(orders.getXDFormPropertyByDBName("AMOUNT")),
			conditions.createAXOperator(new AXOperatorTypeENC(">"), AXAttributeValueDataTypeENC.NUMBER,
				AXAttributeValueDataTypeENC.NUMBER, AXAttributeValueDataTypeENC.BOOLEAN), thousand);
		// The script is printed, stored on the definition, and compared with the script read back
		// below.
		String script = conditions.generateScript(condition);
		System.out.println(script);
		alert.setAlertCondition(condition);
		alert.setScript(script);
		// && stops at the first false, so the definition is saved again, and the permission for
		// the Analysts group added, only if the condition save returned true.
		System.out.println("definition saved with its condition and script: " + (condition.saveToDB() && alert.saveToDB()
			&& defs.addPermission(alert, "Analysts")));
		// Reads the definition back by name and prints its condition's attribute name, operator
		// text and constant, which the steps above set to AMOUNT, > and 1000.
		AXAlertDefItem read = defs.getAlert("LargeOrder");
		System.out.println("read back: " + read.getName() + ", condition " + read.getAlertCondition().getAttribute().getName()
			+ " " + read.getAlertCondition().getOperator().getType() + " " + read.getAlertCondition().getAttributeValue().getValue()
			+ ", same script: " + script.equals(read.getScript()));

		// a subscription
		AXSubscriptionManager subscriptions = new AXSubscriptionManagerImp();
		subscriptions.setConnection(conn);
		// Only the alert name is given here; the priority set next is read back below through
		// getSubscription.
		AXSubscriptionItem subscription = subscriptions.createAXSubscription("LargeOrder");
		subscription.setPriority(AXAlertPriorityENC.URGENT);
		// Java evaluates this concatenation left to right, so saveToDB runs before the two lookups
		// and they see the stored subscription.
		System.out.println("subscribed: " + subscription.saveToDB() + ", to "
			+ subscriptions.getSubscribedAlerts(false).getAlertDefItem(0).getName() + " with priority "
			+ subscriptions.getSubscription("LargeOrder").getPriority());

		// a log entry with its inbox item, then archived
		AXInboxManager inbox = new AXInboxManagerImp();
		inbox.setConnection(conn);
		// The entry and the item start empty and are filled field by field; nothing is stored
		// until saveToDB.
		AXAlertLogEntry entry = inbox.createAXAlertLogEntry();
		entry.setAlertName("LargeOrder");
		entry.setDescription("Order 42 is over 1000");
		entry.setDetailDescription(xml);
		entry.setTimeStamp("2030-01-01 09:00:00");
		AXInboxItem item = inbox.createAXInboxItem();
		item.setUser("alice");
		item.setPriority(AXAlertPriorityENC.URGENT);
		item.setStatus(AXAlertItemStatusENC.NEW);
		System.out.println("log entry saved: " + entry.saveToDB());
		// The id is read after the entry's save and set before the item's save, so the stored item
		// refers to the stored entry.
		item.setLogId(entry.getId());
		System.out.println("inbox item saved: " + item.saveToDB());
		// Takes row 0 of the inbox and prints its definition name, log description, priority and
		// status.
		AXInboxItem inInbox = inbox.getInboxItems().getInboxItem(0);
		System.out.println("alice's inbox: " + inInbox.getAlertDefName() + " \"" + inInbox.getLogDescription() + "\" "
			+ inInbox.getPriority() + " " + inInbox.getStatus());
		// Archives the item just read back, then counts the rows still left in the inbox.
		System.out.println("archived: " + inbox.archive(new AXInboxItem[] { inInbox }) + ", items left in the inbox: "
			+ inbox.getInboxItems().getNumberOfRows());
		AXArchivedItem archived = inbox.getArchivedItems().getArchiveItem(0);
		// Compares the archived detail with the XML, because that XML was set as the log entry's
		// detail above.
		System.out.println("archive of " + archived.getUser() + ": \"" + archived.getDescription() + "\", detail same as the XML: "
			+ xml.equals(archived.getDetailDescription()));
	}
}
