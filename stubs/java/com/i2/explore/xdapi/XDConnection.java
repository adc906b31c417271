// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.RunScript;

/**
 * A connection, for one user, to an H2 database (MODE=DB2) holding each class as a table. Opened with
 * XDConnectionFactory.open; on a fresh database it first runs the classpath scripts xdapi/system.sql
 * and alert-schema.sql. Also holds the JDBC helpers the other types share.
 */
public class XDConnection extends XDBaseConnection
{
	static final String ROOT = "S_ROT_CLASS";
	private static final String[] SCRIPTS = {"xdapi/system.sql", "alert-schema.sql"};

	/** Maps the current row of a result set to a value. */
	interface Rows<T>
	{
		T map(ResultSet rs) throws SQLException;
	}

	private final Connection _jdbc;
	private final Map<String, XDClass> _classes = new LinkedHashMap<String, XDClass>();
	private final XDLocaleInfo _locale = new XDLocaleInfo();
	private XDUser _user;

	XDConnection(String jdbcUrl, String userName) throws XDException
	{
		try
		{
			_jdbc = DriverManager.getConnection(jdbcUrl);
			DatabaseMetaData md = _jdbc.getMetaData();
			boolean fresh;
			try (ResultSet rs = md.getTables(null, null, "S_USR_CLASS", null))
			{
				fresh = !rs.next();
			}
			if (fresh)
			{
				for (String script : SCRIPTS)
				{
					runScript(script);
				}
			}
			loadClasses(md);
		}
		catch (SQLException e)
		{
			throw wrap(e);
		}
		List<Long> ids = query("SELECT OBJ_ID FROM S_USR_CLASS WHERE S_USR_NAME = ?", new Object[] {userName}, rs -> rs.getLong(1));
		if (ids.isEmpty())
		{
			close();
			throw new XDException("Unknown user '" + userName + "'");
		}
		_user = new XDUser(this, userName, ids.get(0));
		registerClasses();
	}

	public XDLocaleInfo getXDLocaleInfo() throws XDException
	{
		return _locale;
	}

	/** The class of that table; an unknown name throws. */
	public XDClass getXDClassByDBName(String dbName) throws XDException
	{
		XDClass cls = _classes.get(dbName);
		if (cls == null)
		{
			throw new XDException("Unknown class '" + dbName + "'");
		}
		return cls;
	}

	/** By S_CLS_LABEL, which is the DB name. */
	public XDClass getXDClassByName(String name) throws XDException
	{
		return getXDClassByDBName(name);
	}

	/** By S_CLS_LABEL, which is the DB name. */
	public XDClass getXDClassByLabel(String label) throws XDException
	{
		return getXDClassByDBName(label);
	}

	/** The stored object with that ID, of any class; "0" (or null) gives the null object. */
	public XDObject getXDObject(String objectId) throws XDException
	{
		if (objectId == null || "0".equals(objectId))
		{
			return new XDObject(this, null);
		}
		Long id = (Long) XDValue.parse(XDDataTypeENC.POINTER, objectId);
		if (query("SELECT OBJ_ID FROM " + ROOT + " WHERE OBJ_ID = ?", new Object[] {id}, rs -> rs.getLong(1)).isEmpty())
		{
			throw new XDException("No object with ID " + objectId);
		}
		return new XDObject(this, id.toString());
	}

	/** A fresh options object each time. */
	public XDFormOptions getXDFormOptions()
	{
		return new XDFormOptions();
	}

	public XDUser getXDUser() throws XDException
	{
		return _user;
	}

	public boolean isConnected()
	{
		try
		{
			return !_jdbc.isClosed();
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	/** Edits always refresh the item with the stored and generated values, so this changes nothing. */
	public void setDefaultDataReturnMode(boolean on)
	{
	}

	/** Page size of a new item set. */
	public int getDefaultBatchSize()
	{
		return 20;
	}

	public XDDBVendorENC getDBVendor()
	{
		return XDDBVendorENC.DB2;
	}

	public XDStatement createXDStatement()
	{
		return new XDStatement(this);
	}

	// ----- helpers shared by the stand-in -----

	Connection jdbc()
	{
		return _jdbc;
	}

	XDClass classNamed(String name)
	{
		return _classes.get(name);
	}

	XDClass root()
	{
		return _classes.get(ROOT);
	}

	Long userId()
	{
		return _user == null ? null : _user._id;
	}

	void close()
	{
		try
		{
			_jdbc.close();
		}
		catch (SQLException e)
		{
			// nothing left to do
		}
	}

	static XDException wrap(SQLException e)
	{
		XDException x = new XDException(e.getMessage());
		x.initCause(e);
		return x;
	}

	/** Runs a query with the values as parameters and maps each row. */
	<T> List<T> query(String sql, Object[] params, Rows<T> rows) throws XDException
	{
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery())
		{
			List<T> list = new ArrayList<T>();
			while (rs.next())
			{
				list.add(rows.map(rs));
			}
			return list;
		}
		catch (SQLException e)
		{
			throw wrap(e);
		}
	}

	/** Runs an insert, update or delete with the values as parameters. */
	int update(String sql, Object[] params) throws SQLException
	{
		try (PreparedStatement ps = prepare(sql, params))
		{
			return ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException
	{
		PreparedStatement ps = _jdbc.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
		{
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	/** A new object ID from the global sequence. */
	Long nextId() throws XDException
	{
		return query("SELECT NEXT VALUE FOR OBJ_SEQ", new Object[0], rs -> rs.getLong(1)).get(0);
	}

	/** The root-object row of a new object: class, creator and owner (the connected user), dates. */
	void insertRoot(Long id, XDClass cls, Map<String, Object> values) throws SQLException
	{
		Map<String, Object> row = new LinkedHashMap<String, Object>(values);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		row.put("OBJ_ID", id);
		row.put("CLASS_ID", root() == null ? null : root()._id);
		row.put("BOTTOM_CLASS_ID", cls._id);
		row.put("S_ROT_CREATE_USR_ID", userId());
		if (row.get("S_ROT_USR_ID") == null)
		{
			row.put("S_ROT_USR_ID", userId());
		}
		row.put("S_ROT_CREATE_DATE", now);
		row.put("S_ROT_TIME_STAMP", now);
		insert(ROOT, row);
	}

	/** INSERT INTO table (the map's columns) VALUES (its values). */
	void insert(String table, Map<String, Object> row) throws SQLException
	{
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (String col : row.keySet())
		{
			cols.append(cols.length() == 0 ? "" : ", ").append(col);
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		update("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", row.values().toArray());
	}

	/** The ID of the row of that class with these column values (null matching NULL); made if there is none. */
	Long ensureRow(String table, String[] cols, Object[] vals) throws XDException
	{
		StringBuilder where = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		XDClass cls = getXDClassByDBName(table);
		for (int i = 0; i < cols.length; i++)
		{
			where.append(i == 0 ? "" : " AND ").append(cols[i]).append(vals[i] == null ? " IS NULL" : " = ?");
			if (vals[i] != null)
			{
				params.add(vals[i]);
			}
			row.put(cols[i], vals[i]);
		}
		List<Long> ids = query("SELECT OBJ_ID FROM " + table + " WHERE " + where, params.toArray(), rs -> rs.getLong(1));
		if (!ids.isEmpty())
		{
			return ids.get(0);
		}
		Long id = nextId();
		row.put("OBJ_ID", id);
		row.put("CLASS_ID", cls._id);
		try
		{
			insert(table, row);
			insertRoot(id, cls, new HashMap<String, Object>());
		}
		catch (SQLException e)
		{
			throw wrap(e);
		}
		return id;
	}

	private void runScript(String name) throws SQLException, XDException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = (loader == null ? XDConnection.class.getClassLoader() : loader).getResourceAsStream(name);
		if (in == null)
		{
			throw new XDException("Schema script '" + name + "' not found on the classpath");
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			RunScript.execute(_jdbc, reader);
		}
		catch (java.io.IOException e)
		{
			throw new XDException(e);
		}
	}

	/** Reads the classes (tables with OBJ_ID), their columns, pointers (foreign keys) and keys (UNIQUE). */
	private void loadClasses(DatabaseMetaData md) throws SQLException, XDException
	{
		List<String> tables = new ArrayList<String>();
		try (ResultSet rs = md.getTables(null, "PUBLIC", "%", new String[] {"TABLE"}))
		{
			while (rs.next())
			{
				tables.add(rs.getString("TABLE_NAME"));
			}
		}
		for (String table : tables)
		{
			Map<String, String> targets = new HashMap<String, String>();
			try (ResultSet rs = md.getImportedKeys(null, "PUBLIC", table))
			{
				while (rs.next())
				{
					targets.put(rs.getString("FKCOLUMN_NAME"), rs.getString("PKTABLE_NAME"));
				}
			}
			XDClass cls = new XDClass(this, table);
			boolean hasId = false;
			try (ResultSet rs = md.getColumns(null, "PUBLIC", table, "%"))
			{
				while (rs.next())
				{
					String col = rs.getString("COLUMN_NAME");
					hasId |= col.equals("OBJ_ID");
					if (!col.equals("OBJ_ID") && !col.equals("CLASS_ID"))
					{
						cls.addColumn(col, targets.containsKey(col) ? XDDataTypeENC.POINTER : type(rs.getInt("DATA_TYPE")),
							targets.get(col), "YES".equals(rs.getString("IS_AUTOINCREMENT")));
					}
				}
			}
			if (hasId)
			{
				_classes.put(table, cls);
			}
		}
		List<String[]> keys = query("SELECT K.TABLE_NAME, K.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C"
			+ " JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON K.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA"
			+ " AND K.CONSTRAINT_NAME = C.CONSTRAINT_NAME WHERE C.CONSTRAINT_TYPE = 'UNIQUE' AND C.TABLE_SCHEMA = 'PUBLIC'"
			+ " ORDER BY K.TABLE_NAME, K.CONSTRAINT_NAME, K.ORDINAL_POSITION", new Object[0],
			rs -> new String[] {rs.getString(1), rs.getString(2)});
		for (String[] key : keys)
		{
			XDClass cls = _classes.get(key[0]);
			if (cls != null)
			{
				cls._key.add(key[1]);
			}
		}
	}

	private static XDDataTypeENC type(int sqlType)
	{
		switch (sqlType)
		{
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				return XDDataTypeENC.INTEGER;
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DECIMAL:
			case Types.NUMERIC:
				return XDDataTypeENC.DOUBLE;
			case Types.DATE:
				return XDDataTypeENC.DATE;
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				return XDDataTypeENC.TIMESTAMP;
			default:
				return XDDataTypeENC.STRING;
		}
	}

	/** Gives each class its S_CLS_TABLE row, and fills CLASS_ID / BOTTOM_CLASS_ID left empty by the scripts. */
	private void registerClasses() throws XDException
	{
		for (XDClass cls : _classes.values())
		{
			cls._id = ensureRow("S_CLS_TABLE", new String[] {"S_CLS_LABEL"}, new Object[] {cls._name});
		}
		try
		{
			for (XDClass cls : _classes.values())
			{
				update("UPDATE " + cls._name + " SET CLASS_ID = ? WHERE CLASS_ID IS NULL", new Object[] {cls._id});
				if (cls != root())
				{
					update("UPDATE " + ROOT + " SET BOTTOM_CLASS_ID = ? WHERE BOTTOM_CLASS_ID IS NULL AND OBJ_ID IN (SELECT OBJ_ID FROM "
						+ cls._name + ")", new Object[] {cls._id});
				}
			}
		}
		catch (SQLException e)
		{
			throw wrap(e);
		}
	}
}
