// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class: a table named by its DB name. Its properties are the table's columns (OBJ_ID and CLASS_ID
 * aside) followed by the inherited root-object (S_ROT_CLASS) ones; its key is the table's UNIQUE
 * constraint. Every form it gives is new and holds all the properties.
 */
public class XDClass
{
	/** A column: a property of its owner class. */
	static final class Column
	{
		final XDClass _owner;
		final String _name;
		final XDDataTypeENC _type;
		final String _target;
		final boolean _identity;

		Column(XDClass owner, String name, XDDataTypeENC type, String target, boolean identity)
		{
			_owner = owner;
			_name = name;
			_type = type;
			_target = target;
			_identity = identity;
		}

		/** The pointed class of a pointer, else null. */
		XDClass target()
		{
			return _target == null ? null : _owner._conn.classNamed(_target);
		}
	}

	final XDConnection _conn;
	final String _name;
	Long _id;
	final List<Column> _own = new ArrayList<Column>();
	final List<String> _key = new ArrayList<String>();

	XDClass(XDConnection conn, String name)
	{
		_conn = conn;
		_name = name;
	}

	public XDForm getDetailXDForm() throws XDException
	{
		return getDetailXDForm(null);
	}

	public XDForm getDetailXDForm(XDFormOptions options) throws XDException
	{
		return new XDForm(this, XDForm.DETAIL, XDFormTypeENC.DETAIL, XDForm.depth(options));
	}

	public XDForm getDefaultXDForm() throws XDException
	{
		return getDefaultXDForm(null);
	}

	public XDForm getDefaultXDForm(XDFormOptions options) throws XDException
	{
		return new XDForm(this, XDForm.DEFAULT, XDFormTypeENC.DEFAULT, XDForm.depth(options));
	}

	/** The form of that name; its type is the one stored for the name (S_CNF_TABLE), else DETAIL. */
	public XDForm getXDFormByName(String name) throws XDException
	{
		List<String> types = _conn.query("SELECT S_CNF_TYPE FROM S_CNF_TABLE WHERE S_CNF_NAME = ? AND S_CNF_CLS_ID = ?"
			+ " AND S_CNF_TYPE <> ? ORDER BY OBJ_ID", new Object[] {name, _id, XDFormTypeENC.EDIT.toString()}, rs -> rs.getString(1));
		return new XDForm(this, name, types.isEmpty() ? XDFormTypeENC.DETAIL : XDFormTypeENC.valueOf(types.get(0)), XDForm.depth(null));
	}

	public XDForm getEditXDFormByName(String name) throws XDException
	{
		return new XDForm(this, name, XDFormTypeENC.EDIT, XDForm.depth(null));
	}

	public XDForm getDetailEditXDForm(boolean b) throws XDException
	{
		return new XDForm(this, XDForm.DETAIL, XDFormTypeENC.EDIT, XDForm.depth(null));
	}

	/** A path holding only this class. */
	public XDRelationPath getInitialXDRelationPath()
	{
		return new XDRelationPath(this, new XDRelationNode[0]);
	}

	public String toString()
	{
		return _name;
	}

	// ----- helpers -----

	void addColumn(String name, XDDataTypeENC type, String target, boolean identity)
	{
		_own.add(new Column(this, name, type, target, identity));
	}

	boolean isRoot()
	{
		return _name.equals(XDConnection.ROOT);
	}

	/** Own columns, then the inherited root-object ones. */
	List<Column> columns()
	{
		List<Column> all = new ArrayList<Column>(_own);
		if (!isRoot())
		{
			all.addAll(_conn.root()._own);
		}
		return all;
	}

	Column column(String name)
	{
		for (Column c : columns())
		{
			if (c._name.equals(name))
			{
				return c;
			}
		}
		return null;
	}

	/** SQL reading OBJ_ID and every column of the rows of this class (alias T). */
	String selectSql()
	{
		StringBuilder sql = new StringBuilder("SELECT T.OBJ_ID");
		for (Column c : columns())
		{
			sql.append(c._owner == this ? ", T." : ", R.").append(c._name);
		}
		sql.append(" FROM ").append(_name).append(" T");
		if (!isRoot())
		{
			sql.append(" LEFT JOIN ").append(XDConnection.ROOT).append(" R ON R.OBJ_ID = T.OBJ_ID");
		}
		return sql.toString();
	}

	/** The column values of the current row of a selectSql() result. */
	Map<String, Object> values(ResultSet rs) throws SQLException
	{
		Map<String, Object> values = new HashMap<String, Object>();
		int i = 2;
		for (Column c : columns())
		{
			values.put(c._name, XDValue.read(rs, i++, c._type));
		}
		return values;
	}

	/** The stored values of the object with that ID, or null if this class has no such row. */
	Map<String, Object> readRow(Long id) throws XDException
	{
		List<Map<String, Object>> rows = _conn.query(selectSql() + " WHERE T.OBJ_ID = ?", new Object[] {id}, this::values);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
