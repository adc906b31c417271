// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A row of an item set. Values of the form's own properties are the row's columns; a nested property
 * reads the pointed row's value, and writing one sets the pointer by key, resolved at save. An edit
 * (INSERTORMODIFY upserts by OBJ_ID then by key, DELETE deletes by OBJ_ID then by key, INSERT inserts)
 * also runs the rows linked to this one by virtual pointers: pointed-to rows first, in the order they
 * were made; deletes the other way; all in one transaction. After a save the row holds the stored and
 * generated values.
 */
public class XDItem extends XDObject
{
	/** "@" written into an auto-numbered property: generate the value. */
	private static final Object GENERATE = new Object()
	{
		public String toString()
		{
			return "@";
		}
	};
	/** What resolving a pointer gives when no key value was written under it: the pointer stays as it is. */
	private static final Object UNTOUCHED = new Object();
	private static final AtomicLong CREATED = new AtomicLong();

	/** A rule failure of an edit (executeEdit then returns false). */
	private static final class Failure extends XDException
	{
		Failure(String message)
		{
			super(message);
		}
	}

	final XDItemSet _set;
	private final long _seq = CREATED.incrementAndGet();
	private Map<String, Object> _values = new HashMap<String, Object>();
	private final Set<String> _assigned = new HashSet<String>();
	private final Map<String, Object> _nested = new HashMap<String, Object>();
	private final Map<String, XDItem> _vps = new LinkedHashMap<String, XDItem>();
	private final List<XDItem> _referrers = new ArrayList<XDItem>();
	private final Map<String, Map<String, Object>> _pointed = new HashMap<String, Map<String, Object>>();
	private XDEditOperationENC _op;
	private boolean _done;
	private XDEditStatusENC _status = XDEditStatusENC.NONE;
	private String _message;
	private XDException _exception;

	XDItem(XDItemSet set, String id, Map<String, Object> values)
	{
		super(set._form._conn, id);
		_set = set;
		if (values != null)
		{
			_values.putAll(values);
		}
	}

	/** Null for an empty value; a pointer gives the object ID, a flag its word, a timestamp yyyy-MM-dd HH:mm:ss. */
	public String getStringValue(XDFormProperty prop) throws XDException
	{
		return XDValue.format(value(check(prop)));
	}

	/** By index into the form's own properties. */
	public String getStringValue(int col) throws XDException
	{
		return getStringValue(at(col));
	}

	/** Null clears; on a pointer the string is an object ID; on a nested property it is a key resolved at save. */
	public void setStringValue(XDFormProperty prop, String value) throws XDException
	{
		check(prop);
		set(prop, "@".equals(value) && prop._col._identity && prop._parent == null ? GENERATE : XDValue.parse(prop._col._type, value));
	}

	public void setStringValue(int col, String value) throws XDException
	{
		setStringValue(at(col), value);
	}

	/** Never null: an empty pointer gives the null object. */
	public XDObject getPointerValue(XDFormProperty prop) throws XDException
	{
		Object v = value(pointer(prop));
		return new XDObject(_conn, v instanceof Long ? v.toString() : null);
	}

	public XDObject getPointerValue(int col) throws XDException
	{
		return getPointerValue(at(col));
	}

	/** Points at the object (an item, a form or a form property); an unsaved item is linked by a virtual pointer. */
	public void setPointerValue(XDFormProperty prop, XDObject obj) throws XDException
	{
		String id = obj == null ? null : obj.getObjectID();
		if (id == null && obj instanceof XDItem && pointer(prop)._parent == null)
		{
			setVirtualPointerValue(prop, ((XDItem) obj).getXDVirtualPointer());
			return;
		}
		set(pointer(prop), XDValue.parse(XDDataTypeENC.POINTER, id));
	}

	public void setPointerValue(int col, XDObject obj) throws XDException
	{
		setPointerValue(at(col), obj);
	}

	public XDVirtualPointer getXDVirtualPointer()
	{
		return new XDVirtualPointer(this);
	}

	/** The pointer takes the other row's ID when saved; saving either row saves both (pointed-to first). */
	public void setVirtualPointerValue(XDFormProperty prop, XDVirtualPointer ptr) throws XDException
	{
		if (pointer(prop)._parent != null)
		{
			throw new XDException("A virtual pointer needs one of the form's own pointers, not " + prop);
		}
		set(prop, null);
		_vps.put(prop._col._name, ptr._item);
		ptr._item._referrers.add(this);
	}

	public XDValue getXDValue(XDFormProperty prop) throws XDException
	{
		Object v = value(check(prop));
		return new XDValue(v == GENERATE ? null : v);
	}

	public void setXDValue(XDFormProperty prop, XDValue value) throws XDException
	{
		set(check(prop), value == null ? null : XDValue.convert(prop._col._type, value._value));
	}

	public String getFormattedValue(XDFormProperty prop) throws XDException
	{
		return getStringValue(prop);
	}

	public void setEditOperation(XDEditOperationENC op)
	{
		_op = op;
		_done = false;
	}

	/** The operation set last (still reported after executeEdit). */
	public XDEditOperationENC getEditOperation() throws XDException
	{
		return _op;
	}

	/** Runs this row's edit and those of the rows linked to it; false (with status, message, exception) on a rule failure. */
	public boolean executeEdit() throws XDException
	{
		return run(this, Collections.singletonList(this));
	}

	public String getEditMessage() throws XDException
	{
		return _message;
	}

	public XDEditStatusENC getEditStatus() throws XDException
	{
		return _status;
	}

	public XDException getEditXDException() throws XDException
	{
		return _exception;
	}

	public XDForm getXDForm()
	{
		return _set._form;
	}

	/** Binds the row to a stored object (values stay until fetchValues). */
	public void setXDObject(XDObject obj) throws XDException
	{
		_id = obj == null ? null : obj.getObjectID();
		_pointed.clear();
	}

	/** Loads the bound object's values; false if the form's class holds no such object. */
	public boolean fetchValues() throws XDException
	{
		Map<String, Object> row = _id == null ? null : cls().readRow((Long) XDValue.parse(XDDataTypeENC.POINTER, _id));
		if (row != null)
		{
			load(row);
		}
		return row != null;
	}

	public String toString()
	{
		return cls() + "[" + (_id == null ? "new" : _id) + "] " + new java.util.TreeMap<String, Object>(_values);
	}

	// ----- helpers -----

	private XDClass cls()
	{
		return _set._form._cls;
	}

	private XDFormProperty check(XDFormProperty prop) throws XDException
	{
		if (prop == null)
		{
			throw new XDException("A null property (one its form does not have) was used on a row of " + cls());
		}
		if (prop._form._cls != cls())
		{
			throw new XDException(prop + " is a property of " + prop._form._cls + ", not of " + cls());
		}
		return prop;
	}

	private XDFormProperty pointer(XDFormProperty prop) throws XDException
	{
		if (check(prop)._col._target == null)
		{
			throw new XDException(prop + " is not a pointer");
		}
		return prop;
	}

	private XDFormProperty at(int col) throws XDException
	{
		List<XDFormProperty> props = _set._form._props;
		if (col < 0 || col >= props.size())
		{
			throw new XDException("No property at column " + col);
		}
		return props.get(col);
	}

	private Object value(XDFormProperty p) throws XDException
	{
		if (p._parent == null)
		{
			return _values.get(p._col._name);
		}
		String path = p.path();
		if (_nested.containsKey(path))
		{
			return _nested.get(path);
		}
		Object id = value(p._parent);
		if (!(id instanceof Long))
		{
			return null;
		}
		String key = p._col._owner._name + "#" + id;
		if (!_pointed.containsKey(key))
		{
			_pointed.put(key, p._col._owner.readRow((Long) id));
		}
		Map<String, Object> row = _pointed.get(key);
		return row == null ? null : row.get(p._col._name);
	}

	private void set(XDFormProperty p, Object v)
	{
		_pointed.clear();
		if (p._parent != null)
		{
			_nested.put(p.path(), v);
			return;
		}
		String col = p._col._name;
		_values.put(col, v);
		_assigned.add(col);
		XDItem target = _vps.remove(col);
		if (target != null)
		{
			target._referrers.remove(this);
		}
		_nested.keySet().removeIf(k -> k.startsWith(col + "."));
	}

	private void load(Map<String, Object> row)
	{
		_values = new HashMap<String, Object>(row);
		_assigned.clear();
		_nested.clear();
		_pointed.clear();
	}

	/** Takes src's values (not its ID). */
	void copyFrom(XDItem src)
	{
		load(src._values);
		for (Map.Entry<String, Object> e : src._values.entrySet())
		{
			if (e.getValue() != null)
			{
				_assigned.add(e.getKey());
			}
		}
		_nested.putAll(src._nested);
	}

	private boolean hasNested(String prefix)
	{
		for (String k : _nested.keySet())
		{
			if (k.startsWith(prefix + "."))
			{
				return true;
			}
		}
		return false;
	}

	/** Runs the pending edits of the seeds and of every row linked to them by virtual pointers. */
	static boolean run(XDItem main, Collection<XDItem> seeds) throws XDException
	{
		Set<XDItem> linked = new LinkedHashSet<XDItem>();
		Deque<XDItem> todo = new ArrayDeque<XDItem>(seeds);
		while (!todo.isEmpty())
		{
			XDItem i = todo.pop();
			if (linked.add(i))
			{
				todo.addAll(i._vps.values());
				todo.addAll(i._referrers);
			}
		}
		List<XDItem> deletes = new ArrayList<XDItem>();
		List<XDItem> saves = new ArrayList<XDItem>();
		for (XDItem i : linked)
		{
			if (!i._done && i._op != null && i._op != XDEditOperationENC.NOOP)
			{
				(i._op == XDEditOperationENC.DELETE ? deletes : saves).add(i);
			}
		}
		List<XDItem> order = new ArrayList<XDItem>();
		order(deletes, true, order);
		order(saves, false, order);
		if (!order.isEmpty() && !runInOneTransaction(order, main))
		{
			return false;
		}
		for (XDItem i : order)
		{
			i._done = true;
			i._status = XDEditStatusENC.SUCCESS;
			i._message = null;
			i._exception = null;
		}
		if (main != null)
		{
			main._status = XDEditStatusENC.SUCCESS;
		}
		return true;
	}

	/** Runs the rows' edits in one transaction; false on a rule failure, the database and the rows then as before. */
	private static boolean runInOneTransaction(List<XDItem> order, XDItem main) throws XDException
	{
		java.sql.Connection jdbc = order.get(0)._conn.jdbc();
		Map<XDItem, Object[]> before = new LinkedHashMap<XDItem, Object[]>();
		boolean committed = false;
		try
		{
			jdbc.setAutoCommit(false);
			for (XDItem i : order)
			{
				before.put(i, i.state());
				try
				{
					i.executeRow();
				}
				catch (Failure f)
				{
					for (XDItem failed : new XDItem[] {i, main})
					{
						if (failed != null)
						{
							failed._status = XDEditStatusENC.FAILED;
							failed._message = f.getMessage();
							failed._exception = f;
						}
					}
					return false;
				}
			}
			jdbc.commit();
			committed = true;
			return true;
		}
		catch (SQLException e)
		{
			throw XDConnection.wrap(e);
		}
		finally
		{
			try
			{
				if (!committed)
				{
					jdbc.rollback();
					for (Map.Entry<XDItem, Object[]> e : before.entrySet())
					{
						e.getKey().restore(e.getValue());
					}
				}
				jdbc.setAutoCommit(true);
			}
			catch (SQLException e)
			{
				throw XDConnection.wrap(e);
			}
		}
	}

	/** What running the row's edit changes on it. */
	private Object[] state()
	{
		return new Object[] {_id, new HashMap<String, Object>(_values), new HashSet<String>(_assigned),
			new HashMap<String, Object>(_nested), new HashMap<String, Map<String, Object>>(_pointed)};
	}

	@SuppressWarnings("unchecked")
	private void restore(Object[] state)
	{
		_id = (String) state[0];
		_values = (Map<String, Object>) state[1];
		_assigned.clear();
		_assigned.addAll((Set<String>) state[2]);
		_nested.clear();
		_nested.putAll((Map<String, Object>) state[3]);
		_pointed.clear();
		_pointed.putAll((Map<String, Map<String, Object>>) state[4]);
	}

	/** Appends rows in creation order, each after the rows it points to (deletes: after the rows pointing to it). */
	private static void order(List<XDItem> rows, boolean deletes, List<XDItem> out) throws XDException
	{
		List<XDItem> left = new ArrayList<XDItem>(rows);
		left.sort(Comparator.comparingLong(i -> i._seq));
		while (!left.isEmpty())
		{
			XDItem next = null;
			for (XDItem i : left)
			{
				if (Collections.disjoint(deletes ? i._referrers : i._vps.values(), left))
				{
					next = i;
					break;
				}
			}
			if (next == null)
			{
				throw new XDException("The rows to save point at each other in a cycle");
			}
			left.remove(next);
			out.add(next);
		}
	}

	/** Runs this row's own edit. */
	private void executeRow() throws XDException
	{
		XDClass cls = cls();
		try
		{
			for (Map.Entry<String, XDItem> e : _vps.entrySet())
			{
				if (e.getValue()._id == null)
				{
					throw new Failure("The row " + e.getKey() + " points to is not saved");
				}
				_values.put(e.getKey(), Long.valueOf(e.getValue()._id));
				_assigned.add(e.getKey());
			}
			for (XDClass.Column c : cls.columns())
			{
				Object v = c._target != null && hasNested(c._name) ? resolve(c._name, c.target()) : UNTOUCHED;
				if (v != UNTOUCHED)
				{
					_values.put(c._name, v);
					_assigned.add(c._name);
				}
			}
			Long id = _id == null ? null : Long.valueOf(_id);
			if (_op == XDEditOperationENC.DELETE)
			{
				id = id == null ? findByKey(cls) : id;
				if (id != null)
				{
					_conn.update("DELETE FROM " + cls._name + " WHERE OBJ_ID = ?", new Object[] {id});
					if (!cls.isRoot())
					{
						_conn.update("DELETE FROM " + XDConnection.ROOT + " WHERE OBJ_ID = ?", new Object[] {id});
					}
				}
				return;
			}
			if (id == null && _op == XDEditOperationENC.INSERTORMODIFY)
			{
				id = findByKey(cls);
			}
			if (id == null || _op == XDEditOperationENC.INSERT)
			{
				id = insert(cls);
			}
			else
			{
				update(cls, id);
			}
			_id = id.toString();
			load(cls.readRow(id));
		}
		catch (SQLException e)
		{
			if (e.getSQLState() != null && e.getSQLState().startsWith("23"))
			{
				throw new Failure(e.getMessage());
			}
			throw XDConnection.wrap(e);
		}
	}

	/**
	 * The ID of the row of cls whose key (all its columns if it has no UNIQUE key) matches the values
	 * written under path; null if those values are all null (the pointer is cleared), UNTOUCHED if none
	 * was written. Values written into other nested properties don't move the pointer.
	 */
	private Object resolve(String path, XDClass cls) throws XDException
	{
		List<String> where = new ArrayList<String>();
		List<Object> params = new ArrayList<Object>();
		for (XDClass.Column c : cls._own)
		{
			String p = path + "." + c._name;
			Object v = UNTOUCHED;
			if (!cls._key.isEmpty() && !cls._key.contains(c._name))
			{
				continue;
			}
			if (_nested.containsKey(p))
			{
				v = _nested.get(p);
			}
			else if (c._target != null && hasNested(p))
			{
				v = resolve(p, c.target());
			}
			if (v != UNTOUCHED)
			{
				where.add(c._name + (v == null ? " IS NULL" : " = ?"));
				if (v != null)
				{
					params.add(v);
				}
			}
		}
		if (params.isEmpty())
		{
			return where.isEmpty() ? UNTOUCHED : null;
		}
		List<Long> ids = _conn.query("SELECT OBJ_ID FROM " + cls._name + " WHERE " + String.join(" AND ", where), params.toArray(),
			rs -> rs.getLong(1));
		if (ids.size() != 1)
		{
			throw new Failure((ids.isEmpty() ? "No " : "More than one ") + cls + " object with " + where + " = " + params + " for " + path);
		}
		return ids.get(0);
	}

	/** The ID of the stored row with this row's key values (none if a key value is unknown or all are null). */
	private Long findByKey(XDClass cls) throws XDException
	{
		List<String> where = new ArrayList<String>();
		List<Object> params = new ArrayList<Object>();
		for (String k : cls._key)
		{
			Object v = _values.get(k);
			if (v == GENERATE)
			{
				return null;
			}
			where.add(k + (v == null ? " IS NULL" : " = ?"));
			if (v != null)
			{
				params.add(v);
			}
		}
		if (params.isEmpty())
		{
			return null;
		}
		List<Long> ids = _conn.query("SELECT OBJ_ID FROM " + cls._name + " WHERE " + String.join(" AND ", where), params.toArray(),
			rs -> rs.getLong(1));
		return ids.isEmpty() ? null : ids.get(0);
	}

	/** Whether a value goes to the database (generated auto-numbers don't, nor explicit ones unless overridden). */
	private boolean written(XDClass.Column c, Object v)
	{
		return v != GENERATE && !(c._identity && !_set._form._override);
	}

	private Long insert(XDClass cls) throws SQLException, XDException
	{
		Long id = _conn.nextId();
		Map<String, Object> own = new LinkedHashMap<String, Object>();
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		own.put("OBJ_ID", id);
		own.put("CLASS_ID", cls._id);
		for (XDClass.Column c : cls.columns())
		{
			Object v = _values.get(c._name);
			if (v != null && written(c, v))
			{
				(c._owner == cls ? own : root).put(c._name, v);
			}
		}
		_conn.insert(cls._name, own);
		if (!cls.isRoot())
		{
			_conn.insertRoot(id, cls, root);
		}
		return id;
	}

	private void update(XDClass cls, Long id) throws SQLException, XDException
	{
		Map<String, Object> own = new LinkedHashMap<String, Object>();
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		for (String col : _assigned)
		{
			XDClass.Column c = cls.column(col);
			if (written(c, _values.get(col)))
			{
				(c._owner == cls ? own : root).put(col, _values.get(col));
			}
		}
		if (!cls.isRoot())
		{
			root.put("S_ROT_TIME_STAMP", new Timestamp(System.currentTimeMillis()));
		}
		own.put("OBJ_ID", id);
		if (updateRow(cls._name, own) == 0)
		{
			throw new Failure("No " + cls + " object with ID " + id);
		}
		root.put("OBJ_ID", id);
		updateRow(XDConnection.ROOT, root);
	}

	/** UPDATE table SET (the map's columns but OBJ_ID) WHERE OBJ_ID; the number of rows found. */
	private int updateRow(String table, Map<String, Object> row) throws SQLException
	{
		List<String> sets = new ArrayList<String>();
		List<Object> params = new ArrayList<Object>();
		for (Map.Entry<String, Object> e : row.entrySet())
		{
			if (!e.getKey().equals("OBJ_ID"))
			{
				sets.add(e.getKey() + " = ?");
				params.add(e.getValue());
			}
		}
		params.add(row.get("OBJ_ID"));
		return _conn.update(sets.isEmpty() ? "UPDATE " + table + " SET OBJ_ID = OBJ_ID WHERE OBJ_ID = ?"
			: "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE OBJ_ID = ?", params.toArray());
	}
}
