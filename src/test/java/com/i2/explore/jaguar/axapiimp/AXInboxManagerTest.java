/*
 * Exercises AXInboxManagerImp against a new in-memory H2 database in DB2 mode for each test. Log
 * entries are saved first, then inbox items that point at them by log ID for a given user; the
 * manager then reads, filters, sorts, archives and removes those items. The helpers must be called
 * in that order, because inboxItem needs the ID that logEntry returns from its save. setUp
 * connects as alice and saves the Fraud classification before the definitions that name it.
 * Details are alert XML built by detail, and several tests make them long enough to span more than
 * one storage chunk.
 */
package com.i2.explore.jaguar.axapiimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertLogEntry;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXArchivedItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXPropertyData;
import com.i2.explore.axapi.AXSortDirectionENC;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;
import com.i2.explore.xdapi.XDItemSet;

/**
 * Inbox, alert log entries and the archive through AXInboxManagerImp, connected as alice, with bob as
 * the other user and two alert definitions: LargeOrder (classified Fraud) and LateDelivery.
 */
public class AXInboxManagerTest
{
	/**
	 * Counter that gives each setUp call its own database name, including the second call inside
	 * itemsOfTwoDatabasesInOneJvmKeepTheirOwnConnection. DB_CLOSE_DELAY=-1 keeps an H2 in-memory
	 * database alive after its connections close, so only a new name keeps tests apart.
	 */
	private static int _db;
	private XDConnection _conn;
	private AXInboxManagerImp _inbox;
	private AXAlertDefItem _largeOrder;

	@Before
	public void setUp() throws Exception
	{
		// The counter is pre-incremented, so the first database is named inbox1, the next inbox2,
		// and so on.
		_conn = XDConnectionFactory.open("jdbc:h2:mem:inbox" + (++_db) + ";MODE=DB2;DB_CLOSE_DELAY=-1", "alice");
		AXAlertDefManagerImp defs = new AXAlertDefManagerImp();
		defs.setConnection(_conn);
		AXAlertClassification fraud = defs.createAXAlertClassification();
		fraud.setName("Fraud");
		assertTrue(fraud.saveToDB());
		_largeOrder = defs.createAXAlertDefItem("LargeOrder");
		_largeOrder.setClassificationName("Fraud");
		// Both definitions are saved in one saveAlerts call. Only LargeOrder carries the
		// classification, and getInboxItemsForAlertType("Fraud") relies on that later.
		assertTrue(defs.saveAlerts(new AXAlertDefItem[] {_largeOrder, defs.createAXAlertDefItem("LateDelivery")}));
		_inbox = new AXInboxManagerImp();
		_inbox.setConnection(_conn);
	}

	@Test
	public void logEntryIsSavedReadNewestFirstAndRemovedForTheConnectedUser() throws Exception
	{
		// The phrase is 30 characters long, so text repeats it 70 times for exactly 2100
		// characters. detail pads its property to at least 3000 characters the same way.
		String description = text("Order 4711 is over the limit. ", 2100);
		String detail = detail("Large order placed", 3000);
		// The older entry is saved first with the earlier stamp, and getAlertLogEntry must then
		// return the entry with the later stamp for that alert name.
		String older = logEntry("LargeOrder", "older", "older detail", "2024-01-01 09:00:00");
		String newest = logEntry("LargeOrder", description, detail, "2024-01-02 09:00:00");

		AXAlertLogEntry entry = _inbox.getAlertLogEntry("LargeOrder");
		assertEquals(newest, entry.getId());
		assertEquals(description, entry.getDescription());
		assertEquals(detail, entry.getDetailDescription());
		assertEquals("LargeOrder", entry.getAlertName());
		assertEquals("2024-01-02 09:00:00", entry.getTimeStamp());

		// only the entries in alice's inbox are hers: the newest one
		inboxItem("alice", newest, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		inboxItem("bob", older, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		// Removal follows the connected user's inbox. The newest entry and alice's inbox row go,
		// while the older entry, reached only from bob's inbox, survives and becomes the latest
		// entry for LargeOrder.
		assertTrue(_inbox.removeAlertLogEntry("LargeOrder"));
		assertEquals(older, _inbox.getAlertLogEntry("LargeOrder").getId());
		assertEquals(0, _inbox.getInboxItems().getNumberOfRows());
		assertEquals(1, _inbox.getInboxItems("bob").getNumberOfRows());
	}

	@Test
	public void detailIsStoredInChunksOf2000AndReadBackWhole() throws Exception
	{
		// 3010 characters encode to 4016 Base64 characters: chunks of 2000, 2000 and 16
		String detail = text("0123456789", 3010);
		logEntry("LateDelivery", "late", detail, null);
		// The chunk rows are counted directly on the detail form of the log description class,
		// bypassing the manager.
		XDItemSet chunks = _conn.getXDClassByDBName(AXConstants.CLASS_ALERT_LOG_DESCRIPTION).getDetailXDForm().getXDItemSet();
		// The batch size is set to -1 before executeQuery so that the returned count covers the
		// chunk rows, which must be exactly 3.
		chunks.setBatchSize(-1);
		assertEquals(3, chunks.executeQuery());
		// Reading back has to join the chunks in order and decode them to the original 3010
		// characters.
		assertEquals(detail, _inbox.getAlertLogEntry("LateDelivery").getDetailDescription());
	}

	@Test
	public void inboxItemsAreFilteredSortedAndRead() throws Exception
	{
		// Both entries have distinct alerts and stamps. alice gets both, with different priority
		// and status, and bob gets only the order, so each filter below should select a single
		// row.
		String order = logEntry("LargeOrder", "Order over the limit", detail("Large order placed", 10), "2024-01-01 09:00:00");
		String late = logEntry("LateDelivery", "Delivery late", detail("Delivery is late", 10), "2024-01-02 09:00:00");
		inboxItem("alice", order, AXAlertPriorityENC.URGENT, AXAlertItemStatusENC.NEW);
		inboxItem("alice", late, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.READ);
		inboxItem("bob", order, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);

		// bob also has a row for this log entry, but the lookup returns alice's row, so
		// getInboxItem works for the connected user.
		AXInboxItem item = _inbox.getInboxItem(order);
		assertEquals("alice", item.getUser());
		assertEquals("Order over the limit", item.getLogDescription());
		assertEquals(detail("Large order placed", 10), item.getDetailLogDescription());
		assertEquals("2024-01-01 09:00:00", item.getLogTimeStamp());
		assertEquals("LargeOrder", item.getAlertDefName());
		// The display label is taken from the detail XML, which detail built with this label.
		assertEquals("Large order placed", item.getAlertDisplayLabel());
		assertEquals(AXAlertPriorityENC.URGENT, item.getPriority());
		assertEquals(AXAlertItemStatusENC.NEW, item.getStatus());

		assertAlerts(_inbox.getInboxItems("bob"), "LargeOrder");
		assertEquals("bob", _inbox.getInboxItems("bob").getInboxItem(0).getUser());
		// bob's LargeOrder row is not counted, so the definition, user-and-alert, status, priority
		// and classification overloads also keep to the connected user's rows.
		assertAlerts(_inbox.getInboxItems(_largeOrder), "LargeOrder");
		assertAlerts(_inbox.getInboxItems("alice", "LateDelivery"), "LateDelivery");
		assertAlerts(_inbox.getInboxItems(AXAlertItemStatusENC.READ), "LateDelivery");
		assertAlerts(_inbox.getInboxItems(AXAlertPriorityENC.URGENT), "LargeOrder");
		assertAlerts(_inbox.getInboxItemsForAlertType("Fraud"), "LargeOrder");

		// The set is resorted in place. Ascending priority puts NORMAL (LateDelivery) before
		// URGENT, ascending status puts NEW before READ, and ascending time stamp puts the earlier
		// order entry first.
		AXInboxItemSet set = _inbox.getInboxItems();
		set.sortByPriority(AXSortDirectionENC.ASCENDING);
		assertAlerts(set, "LateDelivery", "LargeOrder");
		set.sortByStatus(AXSortDirectionENC.ASCENDING);
		assertAlerts(set, "LargeOrder", "LateDelivery");
		set.sortByTimeStamp(AXSortDirectionENC.ASCENDING);
		assertAlerts(set, "LargeOrder", "LateDelivery");
	}

	@Test
	public void inboxListsNewestFirst() throws Exception
	{
		// The stamps are saved out of order (middle, latest, earliest), so newest-first cannot
		// come from insertion order; the expected read order is late 1, late 0, late 2.
		String[] times = {"2024-01-02 09:00:00", "2024-01-03 09:00:00", "2024-01-01 09:00:00"};
		for (int i = 0; i < times.length; i++)
		{
			inboxItem("alice", logEntry("LateDelivery", "late " + i, detail("late", 1), times[i]), AXAlertPriorityENC.NORMAL,
				AXAlertItemStatusENC.NEW);
		}
		AXInboxItemSet set = _inbox.getInboxItems();
		assertEquals("late 1", set.getInboxItem(0).getLogDescription());
		assertEquals("late 0", set.getInboxItem(1).getLogDescription());
		assertEquals("late 2", set.getInboxItem(2).getLogDescription());
	}

	@Test
	public void archiveMovesItemsOutOfTheInbox() throws Exception
	{
		String description = text("Order 4711 is over the limit. ", 2100);
		String detail = detail("Large order placed", 3000);
		String order = logEntry("LargeOrder", description, detail, "2024-01-01 09:00:00");
		inboxItem("alice", order, AXAlertPriorityENC.URGENT, AXAlertItemStatusENC.NEW);
		inboxItem("bob", order, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);

		// Only alice's row moves to the archive. bob's row for the same log entry stays in his
		// inbox until removeInboxItems removes it below.
		assertTrue(_inbox.archive(new AXInboxItem[] {_inbox.getInboxItem(order)}));
		assertEquals(0, _inbox.getInboxItems().getNumberOfRows());
		// The archived copy keeps the full long description and the chunked detail, and the
		// archive can also be filtered by user.
		AXInboxItemSet archived = _inbox.getArchivedItems();
		assertEquals(1, archived.getNumberOfRows());
		AXArchivedItem item = archived.getArchiveItem(0);
		assertEquals("alice", item.getUser());
		assertEquals(description, item.getDescription());
		assertEquals(detail, item.getDetailDescription());
		assertEquals(1, _inbox.getArchivedItems("alice").getNumberOfRows());
		assertEquals(0, _inbox.getArchivedItems("bob").getNumberOfRows());
		// Removing the archived item from the database leaves the archive empty.
		assertTrue(item.removeFromDB());
		assertEquals(0, _inbox.getArchivedItems().getNumberOfRows());

		assertTrue(_inbox.removeInboxItems(new AXInboxItem[] {_inbox.getInboxItems("bob").getInboxItem(0)}));
		assertEquals(0, _inbox.getInboxItems("bob").getNumberOfRows());
	}

	@Test
	public void resavedEntriesKeepOneCopyOfTheirDetail() throws Exception
	{
		// an entry without a detail is saved with none
		String plain = logEntry("LateDelivery", "late", null, null);
		AXAlertLogEntry entry = _inbox.getAlertLogEntry("LateDelivery");
		assertEquals(plain, entry.getId());
		assertEquals(null, entry.getDetailDescription());

		String detail = detail("Large order placed", 10);
		String order = logEntry("LargeOrder", "order", detail, null);
		entry = _inbox.getAlertLogEntry("LargeOrder");
		// Only the description changes before this second save. The detail read back must be the
		// original whole text, neither doubled nor lost.
		entry.setDescription("order, checked");
		assertTrue(entry.saveToDB());
		assertEquals(detail, _inbox.getAlertLogEntry("LargeOrder").getDetailDescription());

		inboxItem("alice", order, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		assertTrue(_inbox.archive(new AXInboxItem[] {_inbox.getInboxItem(order)}));
		AXArchivedItem archived = _inbox.getArchivedItems().getArchiveItem(0);
		// The same rule holds for an archived item that is resaved.
		archived.setDescription("archived, checked");
		assertTrue(archived.saveToDB());
		assertEquals(detail, _inbox.getArchivedItems().getArchiveItem(0).getDetailDescription());
	}

	@Test
	public void archiveAndRemoveOfNoItems() throws Exception
	{
		// An empty array gives false from archive but true from removeInboxItems, so callers
		// cannot treat the two results alike.
		assertFalse(_inbox.archive(new AXInboxItem[0]));
		assertTrue(_inbox.removeInboxItems(new AXInboxItem[0]));
	}

	@Test
	public void nullNamesAndPlainSetsAreRefused() throws Exception
	{
		try
		{
			// A null alert name raises NullValueSpecifiedException rather than matching nothing.
			_inbox.getAlertLogEntry(null);
			fail();
		}
		catch (AXException.NullValueSpecifiedException expected)
		{
		}
		try
		{
			_inbox.removeAlertLogEntry(null);
			fail();
		}
		catch (AXException.NullValueSpecifiedException expected)
		{
		}
		inboxItem("alice", logEntry("LateDelivery", "late", detail("late", 1), null), AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		try
		{
			// The set already holds a row, so this exception comes from the kind of set (an inbox
			// set asked for an archive item), not from an empty index.
			_inbox.getInboxItems().getArchiveItem(0);
			fail();
		}
		catch (AXException.NotArchivedItemSetException expected)
		{
		}
	}

	@Test
	public void itemsOfTwoDatabasesInOneJvmKeepTheirOwnConnection() throws Exception
	{
		inboxItem("alice", logEntry("LargeOrder", "first", detail("first", 1), null), AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		AXInboxManagerImp first = _inbox;
		AXInboxItem firstItem = first.getInboxItems().getInboxItem(0);
		// Calling setUp again opens a second database and replaces _conn and _inbox, while first
		// still holds the manager of the first database.
		setUp(); // a second database in the same JVM
		inboxItem("alice", logEntry("LateDelivery", "second", detail("second", 1), null), AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		AXInboxItem secondItem = _inbox.getInboxItems().getInboxItem(0);

		// The archive lands only in the first manager's database; the second database's archive
		// stays empty.
		assertTrue(first.archive(new AXInboxItem[] {firstItem}));
		assertEquals(1, first.getArchivedItems().getNumberOfRows());
		assertEquals(0, _inbox.getArchivedItems().getNumberOfRows());

		AXArchivedItem archived = first.getArchivedItems().getArchiveItem(0);
		// The archived item was read from the first database before the second manager archived
		// anything. Its save and remove below still reach the first database, not the connection
		// opened last.
		assertTrue(_inbox.archive(new AXInboxItem[] {secondItem}));
		archived.setDetailDescription(detail("changed", 1));
		assertTrue(archived.saveToDB());
		assertEquals(detail("changed", 1), first.getArchivedItems().getArchiveItem(0).getDetailDescription());
		assertTrue(archived.removeFromDB());
		assertEquals(0, first.getArchivedItems().getNumberOfRows());
		assertEquals(1, _inbox.getArchivedItems().getNumberOfRows());
	}

	@Test
	public void longNonAsciiDetailIsReadBackExactly() throws Exception
	{
		// multi-byte characters straddle the boundaries of the 2000-character Base64 chunks
		String detail = detail(text("Größenänderung", 2100), 1);
		String order = logEntry("LargeOrder", "resized", detail, null);
		inboxItem("alice", order, AXAlertPriorityENC.NORMAL, AXAlertItemStatusENC.NEW);
		// The detail is checked through the log entry, the inbox item and the archive, each of
		// which reads the chunked detail back.
		assertEquals(detail, _inbox.getAlertLogEntry("LargeOrder").getDetailDescription());
		assertEquals(detail, _inbox.getInboxItem(order).getDetailLogDescription());
		assertTrue(_inbox.archive(new AXInboxItem[] {_inbox.getInboxItem(order)}));
		assertEquals(detail, _inbox.getArchivedItems().getArchiveItem(0).getDetailDescription());
	}

	// ----- helpers -----

	/** Saves a log entry (time null: stamped now); its log ID. */
	private String logEntry(String alert, String description, String detail, String time) throws Exception
	{
		// The ID assigned by saveToDB is returned, and inboxItem later takes it as the log ID; the
		// test fails here if the save reports false.
		AXAlertLogEntry entry = _inbox.createAXAlertLogEntry();
		entry.setAlertName(alert);
		entry.setDescription(description);
		entry.setDetailDescription(detail);
		entry.setTimeStamp(time);
		assertTrue(entry.saveToDB());
		return entry.getId();
	}

	private void inboxItem(String user, String logId, AXAlertPriorityENC priority, AXAlertItemStatusENC status) throws Exception
	{
		AXInboxItem item = _inbox.createAXInboxItem();
		item.setUser(user);
		item.setLogId(logId);
		item.setPriority(priority);
		item.setStatus(status);
		assertTrue(item.saveToDB());
	}

	private static void assertAlerts(AXInboxItemSet set, String... alerts) throws Exception
	{
		// The row count is checked first, so a longer set cannot pass by matching only its leading
		// rows.
		assertEquals(alerts.length, set.getNumberOfRows());
		for (int i = 0; i < alerts.length; i++)
		{
			assertEquals(alerts[i], set.getInboxItem(i).getAlertDefName());
		}
	}

	/** Alert XML with that display label and a property of at least length characters. */
	private static String detail(String label, int length)
	{
		// The alert name is always LargeOrder, whatever entry the XML is attached to. The
		// property's new value is the padded phrase, its old value is empty and its type is
		// STRING.
		AXXMLAlertData data = new AXXMLAlertData();
		data.setAlertName("LargeOrder");
		data.setDisplayLabel(label);
		AXPropertyData note = new AXPropertyData();
		note.setPropName("NOTE");
		note.setPropNewValue(text("amount over the limit ", length));
		note.setPropOldValue("");
		note.setPropDataType(AXXMLAlertData.STRING);
		data.addProperty(note);
		return data.toXMLString();
	}

	private static String text(String part, int length)
	{
		StringBuilder s = new StringBuilder();
		// Only whole copies of part are appended, so the result is the first multiple of part's
		// length that reaches length; a length of 0 gives an empty string.
		while (s.length() < length)
		{
			s.append(part);
		}
		return s.toString();
	}
}
