// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A property of a form: a column of the form's class, or (nested under a pointer property) a column
 * of the pointed class. A value set with setStringValue is a query criterion: a plain value is
 * equality, "a|b" OR, "x&y" AND, "!x" not equal, ">=", "<=", ">", "<" compare, "@" is null, "!@" is not
 * null; null and "" match no row. Its label is its DB name.
 */
public class XDFormProperty extends XDProperty
{
	final XDForm _form;
	final XDFormProperty _parent;
	final XDClass.Column _col;
	List<XDFormProperty> _children;
	String _criterion;
	int _sortLevel;
	XDSortDirectionENC _sortDir;

	XDFormProperty(XDForm form, XDFormProperty parent, XDClass.Column col)
	{
		super(form._conn);
		_form = form;
		_parent = parent;
		_col = col;
	}

	public String getDBName()
	{
		return _col._name;
	}

	/** ID of the property's metadata row: S_CLP_TABLE for a plain column, S_PCP_TABLE for a pointer. */
	public String getObjectID() throws XDException
	{
		boolean ptr = _col._target != null;
		return _conn.ensureRow(ptr ? "S_PCP_TABLE" : "S_CLP_TABLE", ptr ? new String[] {"S_PCP_LABEL", "S_PCP_OWNER_CLASS"}
			: new String[] {"S_CLP_LABEL", "S_CLP_OWNER_CLASS"}, new Object[] {getLabel(), _col._owner._id}).toString();
	}

	/** On a pointer, the nested property of that DB name of the pointed class (in this form); else null. */
	public XDProperty getPointedPrimaryKeyByDBName(String dbName)
	{
		for (XDFormProperty p : children())
		{
			if (p._col._name.equals(dbName))
			{
				return p;
			}
		}
		return null;
	}

	/** Sets this property's query criterion; null, like "", matches no row. */
	public void setStringValue(String criterion)
	{
		_criterion = criterion == null ? "" : criterion;
	}

	/** Criterion: the pointer is that object (the null object: the pointer is empty; an unsaved row: no row). */
	public void setPointerValue(XDObject obj) throws XDException
	{
		String id = obj == null ? null : obj.getObjectID();
		_criterion = id != null ? id : obj instanceof XDItem ? "" : "@";
	}

	/** Sort key: level 1 is the primary one; values compare by their column type. */
	public void setSort(int level, XDSortDirectionENC direction)
	{
		_sortLevel = level;
		_sortDir = direction;
	}

	public XDClass getPointedAtXDClass()
	{
		return _col.target();
	}

	public String getLabel()
	{
		return _col._name;
	}

	/** Null for a top-level property; else the pointers leading to it. */
	public XDRelationPath getXDRelationPath()
	{
		if (_parent == null)
		{
			return null;
		}
		List<XDRelationNode> nodes = new ArrayList<XDRelationNode>();
		for (XDFormProperty p = _parent; p != null; p = p._parent)
		{
			nodes.add(0, new XDRelationNode(p._col.target(), p, false));
		}
		return new XDRelationPath(_form._cls, nodes.toArray(new XDRelationNode[nodes.size()]));
	}

	public XDDataTypeENC getDisplayType()
	{
		return _col._type;
	}

	/** ID of the row describing this property in its form (S_RPF_TABLE: form's class entry and property row). */
	public String getObjectIDInXDForm() throws XDException
	{
		Long cic = _conn.ensureRow("S_CIC_TABLE", new String[] {"S_CIC_CNF_ID", "S_CIC_CLS_ID"},
			new Object[] {Long.valueOf(_form.getObjectID()), _col._owner._id});
		Long prop = Long.valueOf(getObjectID());
		boolean ptr = _col._target != null;
		return _conn.ensureRow("S_RPF_TABLE", new String[] {"S_RPF_CIC_ID", "S_RPF_CLP_ID", "S_RPF_PCP_ID"},
			new Object[] {cic, ptr ? null : prop, ptr ? prop : null}).toString();
	}

	public String toString()
	{
		return path();
	}

	// ----- helpers -----

	/** The nested properties under a pointer (made once, on first use, down to the form's depth). */
	List<XDFormProperty> children()
	{
		if (_children == null)
		{
			_children = new ArrayList<XDFormProperty>();
			XDClass target = _col.target();
			if (target != null && level() < _form._depth)
			{
				for (XDClass.Column c : target._own)
				{
					_children.add(new XDFormProperty(_form, this, c));
				}
			}
		}
		return _children;
	}

	private int level()
	{
		return _parent == null ? 0 : _parent.level() + 1;
	}

	/** The pointer names leading here and the column name, joined by dots: how items key values. */
	String path()
	{
		return _parent == null ? _col._name : _parent.path() + "." + _col._name;
	}

	/** The class whose rows hold this column. */
	XDClass rowClass()
	{
		return _parent == null ? _form._cls : _col._owner;
	}

	/** SQL for this property's value on the form's row aliased alias (nested ones through their pointers). */
	String expr(String alias, XDForm.Sql q)
	{
		if (_parent == null)
		{
			return q.col(_col, alias, _form._cls);
		}
		String a = q.alias();
		return "(SELECT " + q.col(_col, a, _col._owner) + " FROM " + _col._owner._name + " " + a + " WHERE " + a + ".OBJ_ID = "
			+ _parent.expr(alias, q) + ")";
	}

	/** SQL for the criterion applied to expr, its values added to the query's parameters. */
	String criterionSql(String expr, XDForm.Sql q) throws XDException
	{
		if (_criterion.isEmpty())
		{
			return "1 = 0";
		}
		List<String> ors = new ArrayList<String>();
		for (String alternative : _criterion.split("\\|", -1))
		{
			List<String> ands = new ArrayList<String>();
			for (String term : alternative.split("&", -1))
			{
				ands.add(term(expr, term, q));
			}
			ors.add(String.join(" AND ", ands));
		}
		return "((" + String.join(") OR (", ors) + "))";
	}

	private String term(String expr, String term, XDForm.Sql q) throws XDException
	{
		if (term.equals("@"))
		{
			return expr + " IS NULL";
		}
		if (term.equals("!@"))
		{
			return expr + " IS NOT NULL";
		}
		String op = "=";
		for (String o : new String[] {">=", "<=", ">", "<", "!"})
		{
			if (term.startsWith(o))
			{
				op = o.equals("!") ? "<>" : o;
				term = term.substring(o.length());
				break;
			}
		}
		q._params.add(XDValue.parse(_col._type, term));
		return expr + " " + op + " ?";
	}
}
