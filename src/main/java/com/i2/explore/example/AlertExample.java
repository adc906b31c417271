package com.i2.explore.example;

import java.util.List;
import java.util.Vector;

import com.i2.explore.axapi.AXAlertAction;
import com.i2.explore.axapi.AXAlertActionItemSet;
import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefItemSet;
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
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.axapi.AXPropertyData;
import com.i2.explore.axapi.AXSortDirectionENC;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionItemSet;
import com.i2.explore.axapi.AXUserData;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.axapi.AXXMLAlertMessage;
import com.i2.explore.jaguar.axapiimp.AXConditionManagerImp;
import com.i2.explore.jaguar.axapiimp.AXEngineConnectionImp;
import com.i2.explore.jaguar.axapiimp.AXInboxManagerImp;
import com.i2.explore.jaguar.axapiimp.AXSubscriptionManagerImp;
import com.i2.explore.jaguar.common.ejbintf.EJBClientCache;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDValue;

/**
 * Shows the library at work, one static method per area.
 */
public class AlertExample
{
	public static void main(String[] args) throws Exception
	{
		xml();
		engine();
		alertDefinitions();
		conditionsAndPermissions();
		subscriptions();
		inbox();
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

	/**
	 * Alert definitions, classifications and actions through the alert definition manager, on the
	 * data-API stand-in (an in-memory database) connected as the seed user alice.
	 */
	static void alertDefinitions() throws Exception
	{
		System.out.println("== Alert definitions, classifications and actions ==");
		XDConnection conn = XDConnectionFactory.open("jdbc:h2:mem:example-alertdefs;MODE=DB2;DB_CLOSE_DELAY=-1", "alice");
		AXAlertDefManager mgr = AXFramework.createAXAlertDefManager(conn);

		AXAlertAction action = mgr.createAXAlertAction();
		action.setName("Email");
		action.setHandler("com.example.EmailHandler");
		System.out.println("saved action Email: " + action.saveToDB());
		AXAlertClassification fraud = mgr.createAXAlertClassification();
		fraud.setName("Fraud");
		fraud.setActionName("Email");
		fraud.setActionHandler("com.example.EmailHandler");
		System.out.println("saved classification Fraud: " + fraud.saveToDB());
		AXAlertClassification sales = mgr.createAXAlertClassification();
		sales.setName("Sales");
		System.out.println("saved classification Sales: " + sales.saveToDB());

		AXAlertDefItem order = mgr.createAXAlertDefItem("LargeOrder");
		order.setDescription("An order over 5000");
		order.setNotificationMessage("A large order was placed");
		order.setPublic(true);
		order.setActive(true);
		order.setSubscribable(true);
		order.setClassificationName("Sales");
		AXAlertDefItem card = mgr.createAXAlertDefItem("CardFraud");
		card.setDescription("A card used in two countries within an hour");
		card.setNotificationMessage("Possible card fraud");
		card.setPublic(false);
		card.setActive(true);
		card.setSubscribable(false);
		card.setClassificationName("Fraud");
		System.out.println("saveAlerts: " + mgr.saveAlerts(new AXAlertDefItem[] { order, card }));

		AXAlertDefItem read = mgr.getAlert("CardFraud");
		System.out.println("getAlert(CardFraud): description=\"" + read.getDescription() + "\" message=\""
			+ read.getNotificationMessage() + "\" public=" + read.isPublic() + " active=" + read.isActive()
			+ " subscribable=" + read.isSubscribable() + " classification=" + read.getClassificationName()
			+ " created by " + read.getCreateUser());
		printAlerts("all", mgr.getAlerts());
		printAlerts("created by alice", mgr.getAlerts(conn.getXDUser()));
		printAlerts("public, by alice", mgr.getAlerts("alice", true));
		printAlerts("classification Fraud", mgr.getAlertsForType("Fraud"));
		AXAlertDefItemSet sorted = mgr.getAlerts();
		sorted.sortByName(AXSortDirectionENC.ASCENDING);
		printAlerts("all, by name ascending", sorted);
		System.out.println("removeAlerts(LargeOrder): " + mgr.removeAlerts(new AXAlertDefItem[] { mgr.getAlert("LargeOrder") }));
		System.out.println("getAlert(LargeOrder) after removal: " + mgr.getAlert("LargeOrder"));
		printAlerts("all after removal", mgr.getAlerts());

		AXAlertClassificationItemSet classifications = mgr.getAlertClassifications();
		for (int i = 0; i < classifications.getNumberOfRows(); i++)
		{
			AXAlertClassification c = classifications.getAlertClassificationItem(i);
			System.out.println("classification " + c.getName() + " -> action " + c.getActionName() + " ("
				+ c.getActionHandler() + ")");
		}
		AXAlertActionItemSet actions = mgr.getAlertActions();
		for (int i = 0; i < actions.getNumberOfRows(); i++)
		{
			AXAlertAction a = actions.getAlertActionItem(i);
			System.out.println("action " + a.getName() + " handler " + a.getHandler());
		}
		System.out.println("getAlertAction(Email): " + mgr.getAlertAction("Email").getHandler());
	}

	private static void printAlerts(String label, AXAlertDefItemSet set) throws Exception
	{
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < set.getNumberOfRows(); i++)
		{
			names.append(i == 0 ? "" : ", ").append(set.getAlertDefItem(i).getName());
		}
		System.out.println("alerts " + label + ": " + names);
	}

	/**
	 * A condition "amount > 100 and customer == ACME" on an ORDERS class (made here with plain JDBC
	 * before the stand-in opens the database), its generated script, its save with an alert definition
	 * and read-back by name; then the groups permitted to use the alert.
	 */
	static void conditionsAndPermissions() throws Exception
	{
		System.out.println("== Conditions and permissions ==");
		String url = "jdbc:h2:mem:example-conditions;MODE=DB2;DB_CLOSE_DELAY=-1";
		try (java.sql.Connection jdbc = java.sql.DriverManager.getConnection(url); java.sql.Statement st = jdbc.createStatement())
		{
			st.execute("CREATE TABLE ORDERS (OBJ_ID BIGINT PRIMARY KEY, CLASS_ID BIGINT, AMOUNT INTEGER, CUSTOMER VARCHAR(254))");
		}
		XDConnection conn = XDConnectionFactory.open(url, "alice");
		AXAlertDefManager mgr = AXFramework.createAXAlertDefManager(conn);
		AXConditionManager cm = new AXConditionManagerImp();
		cm.setConnection(conn);
		XDForm orders = conn.getXDClassByDBName("ORDERS").getDetailXDForm();

		// the alert is saved first: the condition's values point to it by name
		AXAlertDefItem alert = mgr.createAXAlertDefItem("LargeOrder");
		alert.saveToDB();
		AXAttributeValue hundred = cm.createAXAttributeValue(AXAttributeValueTypeENC.CONSTANT);
		hundred.setValue(100);
		AXCondition amount = cm.createAXCondition();
		amount.setCondition(cm.createAXAttribute(orders.getXDFormPropertyByDBName("AMOUNT")), cm.createAXOperator(
			new AXOperatorTypeENC(">"), AXAttributeValueDataTypeENC.NUMBER, AXAttributeValueDataTypeENC.NUMBER,
			AXAttributeValueDataTypeENC.BOOLEAN), hundred);
		AXAttributeValue acme = cm.createAXAttributeValue(AXAttributeValueTypeENC.CONSTANT);
		acme.setValue("ACME");
		AXCondition customer = cm.createAXCondition();
		customer.setCondition(cm.createAXAttribute(orders.getXDFormPropertyByDBName("CUSTOMER")), cm.createAXOperator(
			new AXOperatorTypeENC("=="), AXAttributeValueDataTypeENC.STRING, AXAttributeValueDataTypeENC.STRING,
			AXAttributeValueDataTypeENC.BOOLEAN), acme);
		AXCondition condition = cm.createAXCondition(alert);
		condition.setCondition(amount, cm.createAXOperator(AXOperatorTypeENC.AND, AXAttributeValueDataTypeENC.BOOLEAN,
			AXAttributeValueDataTypeENC.BOOLEAN, AXAttributeValueDataTypeENC.BOOLEAN), customer);
		String script = cm.generateScript(condition);
		System.out.println("generated script:\n" + script);
		System.out.println("condition saved: " + condition.saveToDB());
		alert.setAlertCondition(condition);
		alert.setScript(script);
		System.out.println("alert saved with its condition and script: " + alert.saveToDB());

		AXAlertDefItem read = mgr.getAlert("LargeOrder");
		AXCondition stored = read.getAlertCondition();
		AXCondition left = stored.getLeftCondition();
		AXCondition right = stored.getRightCondition();
		System.out.println("read back: condition " + read.getAlertConditionName() + " = (" + left.getAttribute().getName() + " "
			+ left.getOperator().getType() + " " + left.getAttributeValue().getValue() + ") " + stored.getOperator().getType()
			+ " (" + right.getAttribute().getName() + " " + right.getOperator().getType() + " "
			+ right.getAttributeValue().getValue() + "); script read back equal: " + script.equals(read.getScript()));

		mgr.addPermission(alert, new String[] { "Analysts", "Managers" });
		System.out.println("permitted groups: " + java.util.Arrays.toString(mgr.getPermittedGroups("LargeOrder")));
		AXAlertDefManager admin = AXFramework.createAXAlertDefManager(XDConnectionFactory.open(url, "admin"));
		System.out.println("bob may use it: " + admin.checkPermissionForUser("LargeOrder", "bob") + ", dave: "
			+ admin.checkPermissionForUser("LargeOrder", "dave") + ", group Guests: "
			+ admin.checkPermissionForGroup("LargeOrder", "Guests"));
		mgr.removePermission(alert, "Managers");
		System.out.println("permitted groups after removing Managers: " + java.util.Arrays.toString(mgr.getPermittedGroups("LargeOrder")));
	}

	/**
	 * Subscriptions on the data-API stand-in: alice subscribes herself to an alert and reads it back;
	 * then the administrator subscribes bob and the group Managers, lists the subscriptions and expands
	 * them to one row per user. alice may not call the administrator's methods.
	 */
	static void subscriptions() throws Exception
	{
		System.out.println("== Subscriptions ==");
		String url = "jdbc:h2:mem:example-subscriptions;MODE=DB2;DB_CLOSE_DELAY=-1";
		XDConnection adminConn = XDConnectionFactory.open(url, "admin");
		AXAlertDefManager defs = AXFramework.createAXAlertDefManager(adminConn);
		AXAlertDefItem[] alerts = { defs.createAXAlertDefItem("LargeOrder"), defs.createAXAlertDefItem("LateShipment") };
		for (int i = 0; i < alerts.length; i++)
		{
			alerts[i].setSubscribable(true);
			alerts[i].setPublic(true);
			alerts[i].setActive(true);
		}
		System.out.println("alert definitions saved: " + defs.saveAlerts(alerts) + ", permitted to Analysts and Managers: "
			+ (defs.addPermission(alerts[0], new String[] { "Analysts", "Managers" })
			&& defs.addPermission(alerts[1], new String[] { "Analysts", "Managers" })));

		AXSubscriptionManagerImp alice = new AXSubscriptionManagerImp();
		alice.setConnection(XDConnectionFactory.open(url, "alice"));
		AXSubscriptionItem own = alice.createAXSubscription("LargeOrder");
		own.setPriority(AXAlertPriorityENC.URGENT);
		own.setItemLevelSubscription(true);
		own.setStartTime(new XDValue(java.sql.Timestamp.valueOf("2030-01-01 08:00:00")));
		own.setEndTime(new XDValue(java.sql.Timestamp.valueOf("2030-12-31 18:00:00")));
		System.out.println("alice subscribes to LargeOrder: " + own.saveToDB());
		AXSubscriptionItem read = alice.getSubscription("LargeOrder");
		System.out.println("getSubscription(LargeOrder): user=" + read.getUser() + " priority=" + read.getPriority()
			+ " active=" + read.isActive() + " itemLevel=" + read.isItemLevelSubscription() + " from " + read.getStartTime()
			+ " to " + read.getEndTime());
		System.out.println("alice's subscriptions: " + alice.getSubscriptions().getNumberOfRows());
		printAlerts("alice subscribes to", alice.getSubscribedAlerts(false));
		printAlerts("alice may subscribe to", alice.getSubscribableAlerts(false));

		AXSubscriptionManagerImp admin = new AXSubscriptionManagerImp();
		admin.setConnection(adminConn);
		System.out.println("admin subscribes bob to LargeOrder: "
			+ admin.createAXSubscriptionByUserName("LargeOrder", "bob").saveToDB() + ", Managers to LargeOrder: "
			+ admin.createAXSubscriptionByGroupName("LargeOrder", "Managers").saveToDB() + ", Analysts to LateShipment: "
			+ admin.createAXSubscriptionByGroupName("LateShipment", "Analysts").saveToDB());
		printSubscriptions("of bob", admin.getSubscriptionsByUserName("bob"));
		printSubscriptions("of group Managers", admin.getSubscriptionsByGroupName("Managers"));
		printSubscriptions("to LargeOrder", admin.getSubscriptionsByAlertName("LargeOrder"));
		System.out.println("users subscribed to LargeOrder: " + admin.getSubscribedUsers("LargeOrder") + ", groups: "
			+ admin.getSubscribedUserGroups("LargeOrder"));
		// bob is also in Managers: he is listed once, as a direct subscriber
		printSubscriptions("to LargeOrder, one per user", admin.getExpandedUserSubscriptions("LargeOrder"));
		printSubscriptions("to LateShipment, one per user", admin.getExpandedUserSubscriptions("LateShipment"));
		try
		{
			alice.getSubscribedUsers("LargeOrder");
		}
		catch (AXException e)
		{
			System.out.println("alice asks who subscribes to LargeOrder: " + e.getMessage());
		}
	}

	private static void printSubscriptions(String label, AXSubscriptionItemSet set) throws Exception
	{
		StringBuffer rows = new StringBuffer();
		for (int n = set.getNumberOfRows(); n > 0; n = set.getNextPage())
		{
			for (int i = 0; i < n; i++)
			{
				AXSubscriptionItem s = set.getSubscriptionItem(i);
				rows.append(rows.length() == 0 ? "" : ", ").append(s.getAlert()).append(" for ")
					.append(s.getUser() != null ? s.getUser() : "").append(s.getUser() != null && s.getGroup() != null ? " via " : "")
					.append(s.getGroup() != null ? "group " + s.getGroup() : "").append(" (").append(s.getPriority()).append(")");
			}
		}
		System.out.println("subscriptions " + label + ": " + rows);
	}

	/**
	 * The inbox on the data-API stand-in, connected as alice: log entries of two alert definitions
	 * (one with a description and an alert-XML detail longer than 2000 characters), inbox items for
	 * alice and bob, filtered and sorted, then archived and removed.
	 */
	static void inbox() throws Exception
	{
		System.out.println("== Inbox, alert log entries and the archive ==");
		XDConnection conn = XDConnectionFactory.open("jdbc:h2:mem:example-inbox;MODE=DB2;DB_CLOSE_DELAY=-1", "alice");
		AXAlertDefManager defs = AXFramework.createAXAlertDefManager(conn);
		AXAlertClassification fraud = defs.createAXAlertClassification();
		fraud.setName("Fraud");
		AXAlertDefItem card = defs.createAXAlertDefItem("CardFraud");
		card.setClassificationName("Fraud");
		System.out.println("classification Fraud, alert definitions CardFraud (Fraud) and LateShipment saved: "
			+ (fraud.saveToDB() && defs.saveAlerts(new AXAlertDefItem[] { card, defs.createAXAlertDefItem("LateShipment") })));

		AXInboxManager inbox = new AXInboxManagerImp();
		inbox.setConnection(conn);
		StringBuffer description = new StringBuffer();
		while (description.length() <= 2000)
		{
			description.append("Card 4711 was used in Paris and in Tokyo within an hour. ");
		}
		AXXMLAlertData cardXml = new AXXMLAlertData();
		cardXml.setAlertName("CardFraud");
		cardXml.setDisplayLabel("Possible card fraud");
		for (int i = 0; i < 40; i++)
		{
			cardXml.addProperty(property("PAYMENT" + i, "4711 Tokyo " + (100 + i), "4711 Paris " + i, AXXMLAlertData.STRING));
		}
		AXXMLAlertData lateXml = new AXXMLAlertData();
		lateXml.setAlertName("LateShipment");
		lateXml.setDisplayLabel("Shipment is late");
		String[][] entries = { { "CardFraud", description.toString(), cardXml.toXMLString(), "2030-01-01 09:00:00" },
			{ "LateShipment", "Shipment 42 is two days late", lateXml.toXMLString(), "2030-01-02 09:00:00" } };
		String[] logIds = new String[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			AXAlertLogEntry entry = inbox.createAXAlertLogEntry();
			entry.setAlertName(entries[i][0]);
			entry.setDescription(entries[i][1]);
			entry.setDetailDescription(entries[i][2]);
			entry.setTimeStamp(entries[i][3]);
			System.out.println("log entry of " + entries[i][0] + " saved: " + entry.saveToDB() + " (description "
				+ entries[i][1].length() + " characters, detail " + entries[i][2].length() + ")");
			logIds[i] = entry.getId();
		}
		AXAlertLogEntry read = inbox.getAlertLogEntry("CardFraud");
		System.out.println("getAlertLogEntry(CardFraud): id=" + read.getId() + " time=" + read.getTimeStamp() + " description "
			+ read.getDescription().length() + " characters, same: " + entries[0][1].equals(read.getDescription()) + "; detail "
			+ read.getDetailDescription().length() + " characters (Base64, chunks of 2000), same: "
			+ entries[0][2].equals(read.getDetailDescription()));

		String[][] items = { { "alice", logIds[0], "URGENT", "NEW" }, { "alice", logIds[1], "NORMAL", "READ" },
			{ "bob", logIds[0], "NORMAL", "NEW" } };
		for (int i = 0; i < items.length; i++)
		{
			AXInboxItem item = inbox.createAXInboxItem();
			item.setUser(items[i][0]);
			item.setLogId(items[i][1]);
			item.setPriority(new AXAlertPriorityENC(items[i][2]));
			item.setStatus(new AXAlertItemStatusENC(items[i][3]));
			System.out.println("inbox item for " + items[i][0] + " (log " + items[i][1] + ") saved: " + item.saveToDB());
		}
		printInbox("getInboxItems() (alice's, newest first)", inbox.getInboxItems());
		printInbox("getInboxItems(bob)", inbox.getInboxItems("bob"));
		printInbox("getInboxItems(CardFraud definition)", inbox.getInboxItems(card));
		printInbox("getInboxItems(alice, LateShipment)", inbox.getInboxItems("alice", "LateShipment"));
		printInbox("getInboxItems(READ)", inbox.getInboxItems(AXAlertItemStatusENC.READ));
		printInbox("getInboxItems(URGENT)", inbox.getInboxItems(AXAlertPriorityENC.URGENT));
		printInbox("getInboxItemsForAlertType(Fraud)", inbox.getInboxItemsForAlertType("Fraud"));
		System.out.println("getInboxItem(" + logIds[1] + "): " + inbox.getInboxItem(logIds[1]).getAlertDefName());
		AXInboxItemSet sorted = inbox.getInboxItems();
		sorted.sortByPriority(AXSortDirectionENC.ASCENDING);
		printInbox("sortByPriority(ASCENDING)", sorted);
		sorted.sortByStatus(AXSortDirectionENC.DESCENDING);
		printInbox("sortByStatus(DESCENDING)", sorted);
		sorted.sortByTimeStamp(AXSortDirectionENC.ASCENDING);
		printInbox("sortByTimeStamp(ASCENDING)", sorted);

		System.out.println("archive(alice's CardFraud item): " + inbox.archive(new AXInboxItem[] { inbox.getInboxItem(logIds[0]) }));
		printInbox("alice's inbox after archiving", inbox.getInboxItems());
		AXInboxItemSet archived = inbox.getArchivedItems();
		for (int i = 0; i < archived.getNumberOfRows(); i++)
		{
			AXArchivedItem a = archived.getArchiveItem(i);
			System.out.println("archived item " + a.getArchiveId() + " of " + a.getUser() + ": description "
				+ a.getDescription().length() + " characters, detail " + a.getDetailDescription().length() + " characters");
		}
		System.out.println("getArchivedItems(alice): " + inbox.getArchivedItems("alice").getNumberOfRows()
			+ " item(s), getArchivedItems(bob): " + inbox.getArchivedItems("bob").getNumberOfRows());
		System.out.println("removeInboxItems(bob's item): " + inbox.removeInboxItems(new AXInboxItem[] { inbox.getInboxItems("bob").getInboxItem(0) }));
		printInbox("getInboxItems(bob) after removal", inbox.getInboxItems("bob"));
		System.out.println("removeAlertLogEntry(LateShipment) (alice's entries of it): " + inbox.removeAlertLogEntry("LateShipment"));
		System.out.println("getAlertLogEntry(LateShipment) after removal: " + inbox.getAlertLogEntry("LateShipment"));
		printInbox("alice's inbox at the end", inbox.getInboxItems());
	}

	private static void printInbox(String label, AXInboxItemSet set) throws Exception
	{
		System.out.println(label + ": " + set.getNumberOfRows() + " item(s)");
		for (int i = 0; i < set.getNumberOfRows(); i++)
		{
			AXInboxItem item = set.getInboxItem(i);
			System.out.println("  " + item.getUser() + " " + item.getAlertDefName() + " \"" + item.getAlertDisplayLabel() + "\" "
				+ item.getPriority() + " " + item.getStatus() + " " + item.getLogTimeStamp() + " log " + item.getLogId()
				+ ": description " + item.getLogDescription().length() + " characters, detail "
				+ item.getDetailLogDescription().length());
		}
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
