// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A typed value: a string, a number, a boolean, a date or a timestamp. Also holds the conversions
 * between strings, Java values and column values that the rest of the stand-in shares.
 */
public class XDValue
{
	static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
	static final String DATE_FORMAT = "yyyy-MM-dd";

	final Object _value;

	public XDValue(boolean value)
	{
		_value = Boolean.valueOf(value);
	}

	public XDValue(Date value)
	{
		_value = value;
	}

	XDValue(Object value)
	{
		_value = value;
	}

	/** The value as a string: booleans as "true"/"false", timestamps as yyyy-MM-dd HH:mm:ss. */
	public String getString()
	{
		return format(_value);
	}

	/** The value as a date; a string is parsed as a timestamp. */
	public Date getDate() throws XDException
	{
		if (_value == null || _value instanceof Date)
		{
			return (Date) _value;
		}
		return (Date) parse(XDDataTypeENC.TIMESTAMP, format(_value));
	}

	public String toString()
	{
		return String.valueOf(getString());
	}

	/** The string form of a Java value (null stays null). */
	static String format(Object v)
	{
		if (v instanceof java.sql.Date)
		{
			return new SimpleDateFormat(DATE_FORMAT).format((Date) v);
		}
		if (v instanceof Date)
		{
			return new SimpleDateFormat(TIMESTAMP_FORMAT).format((Date) v);
		}
		return v == null ? null : v.toString();
	}

	/** Parses a string into the Java value a column of that type holds. */
	static Object parse(XDDataTypeENC type, String s) throws XDException
	{
		if (s == null)
		{
			return null;
		}
		try
		{
			switch (type)
			{
				case INTEGER:
				case POINTER:
					return Long.valueOf(s.trim());
				case DOUBLE:
					return Double.valueOf(s.trim());
				case TIMESTAMP:
					String t = s.trim();
					return Timestamp.valueOf(t.length() == 10 ? t + " 00:00:00" : t);
				case DATE:
					return java.sql.Date.valueOf(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
				default:
					return s;
			}
		}
		catch (IllegalArgumentException e)
		{
			throw new XDException("'" + s + "' is not a valid " + type + " value");
		}
	}

	/** Converts any Java value (from an XDValue or JDBC) into the value a column of that type holds. */
	static Object convert(XDDataTypeENC type, Object v) throws XDException
	{
		if (v == null || v instanceof String)
		{
			return parse(type, (String) v);
		}
		switch (type)
		{
			case INTEGER:
			case POINTER:
				return v instanceof Number ? (Object) Long.valueOf(((Number) v).longValue()) : parse(type, format(v));
			case DOUBLE:
				return v instanceof Number ? (Object) Double.valueOf(((Number) v).doubleValue()) : parse(type, format(v));
			case TIMESTAMP:
				return v instanceof Date ? new Timestamp(((Date) v).getTime()) : parse(type, format(v));
			case DATE:
				return v instanceof Date ? new java.sql.Date(((Date) v).getTime()) : parse(type, format(v));
			default:
				return format(v);
		}
	}

	/** Reads column i of the current row as the Java value of that type. */
	static Object read(ResultSet rs, int i, XDDataTypeENC type) throws SQLException
	{
		Object v;
		switch (type)
		{
			case INTEGER:
			case POINTER:
				v = Long.valueOf(rs.getLong(i));
				break;
			case DOUBLE:
				v = Double.valueOf(rs.getDouble(i));
				break;
			case TIMESTAMP:
				v = rs.getTimestamp(i);
				break;
			case DATE:
				v = rs.getDate(i);
				break;
			default:
				v = rs.getString(i);
		}
		return rs.wasNull() ? null : v;
	}

	/** A raw JDBC value with whole numbers as Long and other numbers as Double. */
	static Object normalize(Object v)
	{
		if (v instanceof BigDecimal)
		{
			BigDecimal d = (BigDecimal) v;
			return d.scale() <= 0 ? (Object) Long.valueOf(d.longValue()) : (Object) Double.valueOf(d.doubleValue());
		}
		if (v instanceof Integer || v instanceof Short || v instanceof Byte || v instanceof java.math.BigInteger)
		{
			return Long.valueOf(((Number) v).longValue());
		}
		if (v instanceof Float)
		{
			return Double.valueOf(((Float) v).doubleValue());
		}
		return v;
	}
}
