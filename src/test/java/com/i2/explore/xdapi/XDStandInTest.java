package com.i2.explore.xdapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the data-API stand-in the alert code rests on: criteria forms, paging over a snapshot,
 * upsert by key, pointers set by key at save. Uses the alert schema's actions (S_AAC_CLASS) and
 * classifications (S_ACL_CLASS).
 */
public class XDStandInTest
{
	private static int _dbs;
	private XDConnection _conn;

	@Before
	public void open() throws XDException
	{
		_conn = XDConnectionFactory.open("jdbc:h2:mem:xdstandin" + (++_dbs) + ";MODE=DB2;DB_CLOSE_DELAY=-1", "alice");
	}

	/** Saves an action (INSERTORMODIFY on a blank row) and returns its row. */
	private XDItem saveAction(String name, String handler) throws XDException
	{
		XDForm form = _conn.getXDClassByDBName("S_AAC_CLASS").getDetailXDForm();
		XDItemSet set = form.getXDItemSet();
		set.insertRowAtBeginning();
		XDItem item = set.getXDItem(0);
		item.setStringValue(form.getXDFormPropertyByDBName("S_AAC_NAME"), name);
		item.setStringValue(form.getXDFormPropertyByDBName("S_AAC_HANDLER"), handler);
		item.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		assertTrue(item.getEditMessage(), item.executeEdit());
		return item;
	}

	/** Names of the actions matching the criteria (property, value, property, value...), sorted by name. */
	private List<String> actions(String... criteria) throws XDException
	{
		XDForm form = _conn.getXDClassByDBName("S_AAC_CLASS").getDetailXDForm();
		for (int i = 0; i < criteria.length; i += 2)
		{
			form.getXDFormPropertyByDBName(criteria[i]).setStringValue(criteria[i + 1]);
		}
		XDFormProperty name = form.getXDFormPropertyByDBName("S_AAC_NAME");
		name.setSort(1, XDSortDirectionENC.ASCENDING);
		XDItemSet set = form.getXDItemSet();
		set.setBatchSize(-1);
		List<String> names = new ArrayList<String>();
		for (int rows = set.executeQuery(), i = 0; i < rows; i++)
		{
			names.add(set.getXDItem(i).getStringValue(name));
		}
		return names;
	}

	@Test
	public void criteriaOrAndNotAndNull() throws XDException
	{
		saveAction("a", "h");
		saveAction("b", "h");
		saveAction("c", null);
		assertEquals("[a, b]", actions("S_AAC_NAME", "a|b").toString());
		assertEquals("[c]", actions("S_AAC_NAME", "!a&!b").toString());
		assertEquals("[c]", actions("S_AAC_HANDLER", "@").toString());
		assertEquals("[a, b]", actions("S_AAC_HANDLER", "!@").toString());
		assertEquals("[]", actions("S_AAC_NAME", "").toString());
		assertEquals("[a, b, c]", actions("S_AAC_NAME", null).toString());
	}

	@Test
	public void pagingRunsOverTheSnapshot() throws XDException
	{
		for (String n : new String[] {"a", "b", "c", "d", "e"})
		{
			saveAction(n, "h");
		}
		XDForm form = _conn.getXDClassByDBName("S_AAC_CLASS").getDetailXDForm();
		XDFormProperty name = form.getXDFormPropertyByDBName("S_AAC_NAME");
		name.setSort(1, XDSortDirectionENC.ASCENDING);
		XDItemSet set = form.getXDItemSet();
		set.setBatchSize(2);
		assertEquals(2, set.executeQuery());
		set.setEditOperation(XDEditOperationENC.DELETE);
		assertTrue(set.executeEdit());
		assertEquals(2, set.getNextPage());
		assertEquals("c", set.getXDItem(0).getStringValue(name));
		assertEquals(1, set.getNextPage());
		assertEquals("e", set.getXDItem(0).getStringValue(name));
		assertEquals(0, set.getNextPage());
		assertEquals("[c, d, e]", actions().toString());
	}

	@Test
	public void insertOrModifyUpsertsByKey() throws XDException
	{
		String id = saveAction("a", "h1").getObjectID();
		XDItem again = saveAction("a", "h2");
		assertEquals(id, again.getObjectID());
		assertEquals("[a]", actions("S_AAC_HANDLER", "h2").toString());
		assertEquals(1, actions().size());
	}

	@Test
	public void unresolvedPointerKeyFailsTheEdit() throws XDException
	{
		String action = saveAction("a", "h").getObjectID();
		XDForm form = _conn.getXDClassByDBName("S_ACL_CLASS").getDetailXDForm();
		XDFormProperty pointer = form.getXDFormPropertyByDBName("S_ACL_ACTION");
		XDFormProperty actionName = (XDFormProperty) pointer.getPointedPrimaryKeyByDBName("S_AAC_NAME");
		XDItemSet set = form.getXDItemSet();
		set.insertRowAtBeginning();
		XDItem item = set.getXDItem(0);
		item.setStringValue(form.getXDFormPropertyByDBName("S_ACL_NAME"), "cl");
		item.setStringValue(actionName, "nope");
		item.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		assertFalse(item.executeEdit());
		assertEquals(XDEditStatusENC.FAILED, item.getEditStatus());
		assertNotNull(item.getEditMessage());
		assertNotNull(item.getEditXDException());
		item.setStringValue(actionName, "a");
		assertTrue(item.executeEdit());
		assertEquals(action, item.getPointerValue(pointer).getObjectID());
	}
}
