// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Locale services of a connection (the alert code never names this type). */
public class XDLocaleInfo
{
	XDLocaleInfo()
	{
	}

	public Locale getLocale()
	{
		return Locale.getDefault();
	}

	public String getTrueWord()
	{
		return "true";
	}

	public String getFalseWord()
	{
		return "false";
	}

	public String getBooleanWord(boolean b)
	{
		return b ? getTrueWord() : getFalseWord();
	}

	/** Formats as yyyy-MM-dd HH:mm:ss, the form timestamp properties and criteria take. */
	public String formatTimestamp(Date date)
	{
		return new SimpleDateFormat(XDValue.TIMESTAMP_FORMAT).format(date);
	}

	public String getJavaDateFormat()
	{
		return XDValue.DATE_FORMAT;
	}

	public String getJavaTimestampFormat()
	{
		return XDValue.TIMESTAMP_FORMAT;
	}
}
