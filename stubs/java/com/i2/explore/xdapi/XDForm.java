// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A form over a class: all its properties (the inherited S_ROT_* ones included) and, through each
 * pointer, the pointed class's own properties, nested down to the depth limit. Criteria and sorts set
 * on its properties, on its helper form and on the helper's related forms shape the query of its item
 * set. A form is a stored configuration (S_CNF_TABLE row: name, class, type) once its ID is asked for.
 */
public class XDForm extends XDObject
{
	static final String DETAIL = "Detail";
	static final String DEFAULT = "Default";
	/** Nesting depth through pointers, whatever the options say. */
	static final int MIN_DEPTH = 4;

	/** A query being built: its parameters and fresh table aliases. */
	static final class Sql
	{
		final List<Object> _params = new ArrayList<Object>();
		private int _aliases;

		String alias()
		{
			return "A" + _aliases++;
		}

		/** The value of a column on the row of rowClass aliased alias (root-object columns through S_ROT_CLASS). */
		String col(XDClass.Column c, String alias, XDClass rowClass)
		{
			if (c._owner == rowClass)
			{
				return alias + "." + c._name;
			}
			String r = alias();
			return "(SELECT " + r + "." + c._name + " FROM " + XDConnection.ROOT + " " + r + " WHERE " + r + ".OBJ_ID = " + alias + ".OBJ_ID)";
		}
	}

	final XDClass _cls;
	final String _name;
	final XDFormTypeENC _type;
	final int _depth;
	final List<XDFormProperty> _props = new ArrayList<XDFormProperty>();
	private final List<XDForm> _related = new ArrayList<XDForm>();
	private XDItemSet _set;
	private XDForm _helper;
	private boolean _isHelper;
	private XDRelationPath _path;
	private XDObject[] _cascade;
	boolean _override;

	XDForm(XDClass cls, String name, XDFormTypeENC type, int depth)
	{
		super(cls._conn, null);
		_cls = cls;
		_name = name;
		_type = type;
		_depth = depth;
		for (XDClass.Column c : cls.columns())
		{
			_props.add(new XDFormProperty(this, null, c));
		}
	}

	static int depth(XDFormOptions options)
	{
		return Math.max(MIN_DEPTH, options == null ? 0 : options._nestedPKLimit);
	}

	/** ID of the stored configuration (S_CNF_TABLE row of name, class and type), made when first asked for. */
	public String getObjectID() throws XDException
	{
		return _conn.ensureRow("S_CNF_TABLE", new String[] {"S_CNF_NAME", "S_CNF_CLS_ID", "S_CNF_TYPE"},
			new Object[] {_name, _cls._id, _type.toString()}).toString();
	}

	/** The form's own property of that name first, then the nested ones (shallowest first); null if none. */
	public XDFormProperty getXDFormPropertyByDBName(String dbName)
	{
		for (XDFormProperty p : expanded(dbName))
		{
			if (p._col._name.equals(dbName))
			{
				return p;
			}
		}
		return null;
	}

	/** A property's label is its DB name. */
	public XDFormProperty getXDFormPropertyByLabel(String label)
	{
		return getXDFormPropertyByDBName(label);
	}

	/** Every property, the nested ones included, shallowest first. */
	public XDFormProperty[] getExpandedXDFormProperties(boolean b)
	{
		List<XDFormProperty> all = expanded(null);
		return all.toArray(new XDFormProperty[all.size()]);
	}

	/**
	 * The property of prop's column reached from this form's class along the (outward) path. The form
	 * already holds every property down to its depth, so the one found there is returned (pos is not
	 * needed).
	 */
	public XDFormProperty insertXDFormPropertyAt(int pos, XDFormProperty prop, XDRelationPath path) throws XDException
	{
		if (path._start != _cls)
		{
			throw new XDException("The path " + path + " does not start at " + _cls);
		}
		List<XDFormProperty> level = _props;
		for (XDRelationNode node : path._nodes)
		{
			XDFormProperty ptr = node._in ? null : find(level, node._prop._col._name);
			if (ptr == null)
			{
				throw new XDException("Cannot follow " + path + " in a form of " + _cls);
			}
			level = ptr.children();
		}
		XDFormProperty found = find(level, prop._col._name);
		if (found == null)
		{
			throw new XDException("No property " + prop.getDBName() + " at the end of " + path);
		}
		return found;
	}

	/** The same item set each time. */
	public XDItemSet getXDItemSet()
	{
		if (_set == null)
		{
			_set = new XDItemSet(this);
		}
		return _set;
	}

	/** A companion form of the same class; its criteria and its related forms filter this form's query. */
	public XDForm getHelperXDForm() throws XDException
	{
		if (_helper == null)
		{
			_helper = new XDForm(_cls, _name, _type, _depth);
			_helper._isHelper = true;
		}
		return _helper;
	}

	/**
	 * A related form of cls, reached from this form's class along path. On a helper form it is an
	 * existence filter (with its own criteria); on a main form it holds rows related to the main rows.
	 */
	public XDForm insertRelatedXDFormAt(int pos, String type, XDClass cls, XDRelationPath path) throws XDException
	{
		if (path._start != _cls || path.end() != cls)
		{
			throw new XDException("The path " + path + " does not lead from " + _cls + " to " + cls);
		}
		boolean dflt = "DEFAULT".equalsIgnoreCase(type);
		XDForm form = new XDForm(cls, dflt ? DEFAULT : DETAIL, dflt ? XDFormTypeENC.DEFAULT : XDFormTypeENC.DETAIL, _depth);
		form._path = path;
		_related.add(Math.max(0, Math.min(pos, _related.size())), form);
		return form;
	}

	public XDForm[] getRelatedXDForms()
	{
		return _related.toArray(new XDForm[_related.size()]);
	}

	/** The path of a related form (null for a form got from its class). */
	public XDRelationPath getXDRelationPath()
	{
		return _path;
	}

	/** Limits this related form's rows to those reached along its path from the parents (unsaved ones reach none). */
	public void setCascadeResultMode(XDObject[] parents, XDForm parentForm) throws XDException
	{
		_cascade = parents == null ? new XDObject[0] : parents.clone();
	}

	public void clearSort()
	{
		for (XDFormProperty p : created())
		{
			p._sortLevel = 0;
		}
	}

	public XDClass getOwningXDClass()
	{
		return _cls;
	}

	/** Edits always refresh the item with the stored and generated values, so this changes nothing. */
	public void setDataReturnMode(boolean on)
	{
	}

	/** With true, explicit values written into auto-numbered properties are kept instead of generated. */
	public void setOverrideAutoSequenceProperties(boolean on)
	{
		_override = on;
	}

	public String toString()
	{
		return _cls + "/" + _name + "/" + _type;
	}

	// ----- helpers -----

	private static XDFormProperty find(List<XDFormProperty> props, String name)
	{
		for (XDFormProperty p : props)
		{
			if (p._col._name.equals(name))
			{
				return p;
			}
		}
		return null;
	}

	/** Properties level by level, stopping after the first level holding stopAt (all levels if null). */
	private List<XDFormProperty> expanded(String stopAt)
	{
		List<XDFormProperty> all = new ArrayList<XDFormProperty>();
		List<XDFormProperty> level = _props;
		while (!level.isEmpty())
		{
			all.addAll(level);
			if (stopAt != null && find(level, stopAt) != null)
			{
				break;
			}
			List<XDFormProperty> next = new ArrayList<XDFormProperty>();
			for (XDFormProperty p : level)
			{
				next.addAll(p.children());
			}
			level = next;
		}
		return all;
	}

	/** The properties made so far (only those can hold criteria or sorts). */
	private List<XDFormProperty> created()
	{
		List<XDFormProperty> all = new ArrayList<XDFormProperty>();
		List<XDFormProperty> todo = new ArrayList<XDFormProperty>(_props);
		while (!todo.isEmpty())
		{
			XDFormProperty p = todo.remove(todo.size() - 1);
			all.add(p);
			if (p._children != null)
			{
				todo.addAll(p._children);
			}
		}
		return all;
	}

	/** Runs the query of the criteria and sorts and returns the rows as items of set. */
	List<XDItem> query(XDItemSet set) throws XDException
	{
		Sql q = new Sql();
		List<String> conds = new ArrayList<String>();
		addConditions("T", q, conds);
		List<XDFormProperty> sorted = new ArrayList<XDFormProperty>();
		for (XDFormProperty p : created())
		{
			if (p._sortLevel > 0)
			{
				sorted.add(p);
			}
		}
		sorted.sort(Comparator.comparingInt(p -> p._sortLevel));
		StringBuilder order = new StringBuilder();
		for (XDFormProperty p : sorted)
		{
			order.append(p.expr("T", q)).append(p._sortDir == XDSortDirectionENC.DESCENDING ? " DESC, " : " ASC, ");
		}
		String sql = _cls.selectSql() + (conds.isEmpty() ? "" : " WHERE " + String.join(" AND ", conds)) + " ORDER BY " + order + "T.OBJ_ID";
		return _conn.query(sql, q._params.toArray(), rs -> new XDItem(set, Long.toString(rs.getLong(1)), _cls.values(rs)));
	}

	/** Adds the conditions this form puts on rows of its class aliased alias. */
	private void addConditions(String alias, Sql q, List<String> conds) throws XDException
	{
		for (XDFormProperty p : created())
		{
			if (p._criterion != null)
			{
				conds.add(p.criterionSql(p.expr(alias, q), q));
			}
		}
		if (_helper != null)
		{
			_helper.addConditions(alias, q, conds);
		}
		if (_isHelper)
		{
			for (XDForm r : _related)
			{
				String[] a = new String[r._path._nodes.length + 1];
				String from = r._path.fromSql(a, q);
				List<String> end = new ArrayList<String>();
				end.add(a[0] + ".OBJ_ID = " + alias + ".OBJ_ID");
				r.addConditions(a[a.length - 1], q, end);
				conds.add("EXISTS (" + from + " AND " + String.join(" AND ", end) + ")");
			}
		}
		if (_cascade != null && _path != null)
		{
			List<Object> ids = new ArrayList<Object>();
			for (XDObject parent : _cascade)
			{
				String id = parent == null ? null : parent.getObjectID();
				if (id != null)
				{
					ids.add(Long.valueOf(id));
				}
			}
			if (ids.isEmpty())
			{
				conds.add("1 = 0");
				return;
			}
			String[] a = new String[_path._nodes.length + 1];
			String from = _path.fromSql(a, q);
			q._params.addAll(ids);
			conds.add("EXISTS (" + from + " AND " + a[0] + ".OBJ_ID IN (" + String.join(", ", Collections.nCopies(ids.size(), "?"))
				+ ") AND " + a[a.length - 1] + ".OBJ_ID = " + alias + ".OBJ_ID)");
		}
	}
}
