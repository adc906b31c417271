/*
 * Checks the two alert XML codecs against each other. AXXMLAlertData and AXXMLAlertMessage each
 * fill an alert through setters, write it with toXMLString and parse it back through their string
 * constructor, and the tests compare what survives the trip. The branch tests instead feed
 * hand-written XML to the parsing constructors. They pin down how empty elements, nested Property
 * elements, escaping, null values, a declared encoding and broken input are handled. Both classes
 * are expected to agree, except where a parse fails part way.
 */
package com.i2.explore.axapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * The alert XML jobs of AXXMLAlertData (JDOM) and AXXMLAlertMessage (SAX), and their branches.
 */
public class AXXMLAlertTest
{
	/**
	 * NESTED has two top-level properties, A and D. A wraps B, which wraps C, so a reader must
	 * rebuild a three-level tree and still see D as A's sibling, not as a child of the last
	 * property it opened.
	 */
	private static final String NESTED = "<Alert><Properties>"
		+ "<Property name=\"A\" changedvalue=\"1\" oldvalue=\"0\" type=\"i\">"
		+ "<Property name=\"B\" changedvalue=\"2\" oldvalue=\"\" type=\"c\"><Property name=\"C\" changedvalue=\"3\" oldvalue=\"\" type=\"n\"/></Property>"
		+ "</Property><Property name=\"D\" changedvalue=\"4\" oldvalue=\"\" type=\"c\"/>"
		+ "</Properties></Alert>";

	// jobs

	@Test
	public void jdomRoundTripKeepsFieldsUsersAndProperties()
	{
		AXXMLAlertData data = new AXXMLAlertData();
		data.setAlertName("LargeOrder");
		data.setDisplayLabel("Large order placed");
		data.setUserName("alice");
		data.setAlertPriority("1");
		data.setSessionID("7");
		Vector users = new Vector();
		users.addElement(user("bob", "bob@example.com"));
		users.addElement(user("carol", "carol@example.com"));
		data.setTargetedUsers(users);
		data.addProperty(property("AMOUNT", "5000", "100", AXXMLAlertData.INTEGER));
		data.addProperty(property("CUSTOMER", "ACME", "", AXXMLAlertData.STRING));

		// The parser gets exactly the text the writer produced, so a field that the writer drops
		// or the reader ignores shows up as a mismatch below.
		AXXMLAlertData read = new AXXMLAlertData(data.toXMLString());

		assertEquals("LargeOrder", read.getAlertName());
		assertEquals("Large order placed", read.getDisplayLabel());
		assertEquals("alice", read.getUserName());
		assertEquals("1", read.getAlertPriority());
		// The session ID goes in as the string "7" and comes back as the int 7.
		assertEquals(7, read.getSessionID());
		// No non-Explore users were set, and the reader leaves that list null rather than empty.
		assertNull(read.getNonExploreUsers());
		assertEquals(2, read.getTargetedUsers().size());
		AXUserData carol = (AXUserData) read.getTargetedUsers().elementAt(1);
		assertEquals("carol", carol.getUserName());
		assertEquals("carol@example.com", carol.getEmailAddress());
		// An email body that was never set comes back null, not as an empty string.
		assertNull(carol.getEmailBody());
		assertEquals(2, read.getProperties().size());
		AXPropertyData amount = (AXPropertyData) read.getProperties().elementAt(0);
		assertEquals("AMOUNT", amount.getPropName());
		assertEquals("5000", amount.getPropNewValue());
		assertEquals("100", amount.getPropOldValue());
		assertEquals(AXXMLAlertData.INTEGER, amount.getPropDataType());
		// A property with no nested Property elements has null children, not an empty Vector.
		assertNull(amount.getChildren());
	}

	@Test
	public void saxRoundTripKeepsFieldsAndProperties()
	{
		AXXMLAlertMessage message = new AXXMLAlertMessage();
		message.setAlertName("LargeOrder");
		message.setUserName("alice");
		message.setAlertPriority("1");
		message.setRecipientUser("bob");
		message.setSessionID("42");
		message.addProperty(property("AMOUNT", "5000", "100", AXXMLAlertData.INTEGER));

		// The message codec carries a single recipient user in place of a targeted-user list; its
		// session ID also comes back as an int.
		AXXMLAlertMessage read = new AXXMLAlertMessage(message.toXMLString());

		assertEquals("LargeOrder", read.getAlertName());
		assertEquals("alice", read.getUserName());
		assertEquals("1", read.getAlertPriority());
		assertEquals("bob", read.getRecipientUser());
		assertEquals(42, read.getSessionID());
		assertEquals(1, read.getProperties().size());
		AXPropertyData amount = (AXPropertyData) read.getProperties().elementAt(0);
		assertEquals("AMOUNT", amount.getPropName());
		assertEquals("5000", amount.getPropNewValue());
		assertEquals("100", amount.getPropOldValue());
		assertEquals(AXXMLAlertData.INTEGER, amount.getPropDataType());
	}

	// branches

	@Test
	public void emptyTargetedUsersElementLeavesFieldNull()
	{
		// An element that is present but empty is treated like an absent one: the targeted users
		// stay null, and writing the alert again leaves the element out altogether.
		AXXMLAlertData read = new AXXMLAlertData("<Alert><Name>n</Name><TargetedUsers></TargetedUsers></Alert>");

		assertEquals("n", read.getAlertName());
		assertNull(read.getTargetedUsers());
		assertFalse(read.toXMLString().contains("TargetedUsers"));
	}

	@Test
	public void nestedPropertiesComeBackAsChildren()
	{
		Vector fromJdom = new AXXMLAlertData(NESTED).getProperties();
		Vector fromSax = new AXXMLAlertMessage(NESTED).getProperties();

		// Both parsers go through the same checks, so the loop fails if either one builds the tree
		// differently.
		for (Vector props : new Vector[] { fromJdom, fromSax })
		{
			assertEquals(2, props.size());
			AXPropertyData a = (AXPropertyData) props.elementAt(0);
			AXPropertyData b = (AXPropertyData) a.getChildren().elementAt(0);
			AXPropertyData c = (AXPropertyData) b.getChildren().elementAt(0);
			assertEquals("B", b.getPropName());
			assertEquals("C", c.getPropName());
			// The type attribute is read as a single char, so "n" comes back as 'n'.
			assertEquals('n', c.getPropDataType());
			// Each child holds its parent by reference, while a top-level property has a null
			// parent.
			assertSame(a, b.getParent());
			assertSame(b, c.getParent());
			assertNull(a.getParent());
			assertNull(c.getChildren());
			assertEquals("D", ((AXPropertyData) props.elementAt(1)).getPropName());
		}
	}

	@Test
	public void messageEscapesXmlText()
	{
		AXXMLAlertMessage message = new AXXMLAlertMessage();
		message.setAlertName("a<b&\"c\"");
		message.addProperty(property("NOTE", "x<y & 'z'", "", AXXMLAlertData.STRING));

		String xml = message.toXMLString();

		// Element text and attribute values are written with the XML entities for <, &, " and ',
		// and the parsed message gives back the raw strings.
		assertTrue(xml, xml.contains("<Name>a&lt;b&amp;&quot;c&quot;</Name>"));
		assertTrue(xml, xml.contains("changedvalue=\"x&lt;y &amp; &apos;z&apos;\""));
		AXXMLAlertMessage read = new AXXMLAlertMessage(xml);
		assertEquals("x<y & 'z'", ((AXPropertyData) read.getProperties().elementAt(0)).getPropNewValue());
		assertEquals("a<b&\"c\"", read.getAlertName());
	}

	@Test
	public void nullPropertyValuesComeBackNull()
	{
		// an insert: no old value
		AXXMLAlertData data = new AXXMLAlertData();
		// A null old value is passed in to check that the writers keep null apart from an empty
		// string; both readers hand null back.
		data.addProperty(property("AMOUNT", "5000", null, AXXMLAlertData.INTEGER));
		AXXMLAlertMessage message = new AXXMLAlertMessage();
		message.addProperty(property("AMOUNT", "5000", null, AXXMLAlertData.INTEGER));

		Vector fromJdom = new AXXMLAlertData(data.toXMLString()).getProperties();
		Vector fromSax = new AXXMLAlertMessage(message.toXMLString()).getProperties();
		for (Vector props : new Vector[] { fromJdom, fromSax })
		{
			AXPropertyData amount = (AXPropertyData) props.elementAt(0);
			assertEquals("5000", amount.getPropNewValue());
			assertNull(amount.getPropOldValue());
		}
	}

	@Test
	public void messageTextIsReadAsCharactersWhateverTheDeclaredEncoding()
	{
		// The XML arrives as a Java String, so its characters are already decoded, and the
		// declared ISO-8859-1 encoding does not change the name that is read.
		AXXMLAlertMessage read = new AXXMLAlertMessage("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Alert><Name>Größe</Name></Alert>");

		assertEquals("Größe", read.getAlertName());
	}

	@Test
	public void malformedDocumentLeavesNullFields()
	{
		String broken = "<Alert><Name>n</Name><UserName>alice</UserName>";

		// The root element is never closed. The JDOM-based reader keeps nothing from such a
		// document: every field stays null and the property list is empty but not null.
		AXXMLAlertData data = new AXXMLAlertData(broken);
		assertNull(data.getAlertName());
		assertNull(data.getUserName());
		assertEquals(0, data.getProperties().size());

		// SAX fills fields as it goes: those read before the error stay set
		AXXMLAlertMessage message = new AXXMLAlertMessage(broken);
		assertEquals("n", message.getAlertName());
		assertEquals("alice", message.getUserName());
		// The parse stops before any priority element, so that field stays null.
		assertNull(message.getAlertPriority());

		// Text that is not XML fails before any element is seen, so nothing is set.
		AXXMLAlertMessage notXml = new AXXMLAlertMessage("not xml");
		assertNull(notXml.getAlertName());
		assertNull(notXml.getUserName());
	}

	/**
	 * Builds an AXUserData with only its name and email address set; the email body is left unset.
	 */
	private static AXUserData user(String name, String email)
	{
		AXUserData user = new AXUserData();
		user.setUserName(name);
		user.setEmailAddress(email);
		return user;
	}

	/**
	 * Builds a flat AXPropertyData with no parent or children, ready for addProperty.
	 */
	private static AXPropertyData property(String name, String newValue, String oldValue, char type)
	{
		AXPropertyData prop = new AXPropertyData();
		prop.setPropName(name);
		prop.setPropNewValue(newValue);
		prop.setPropOldValue(oldValue);
		prop.setPropDataType(type);
		return prop;
	}
}
