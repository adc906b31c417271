// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Checked exception of the data API; the alert code's AXException extends it.
 */
public class XDException extends Exception
{
	private String _localized;

	public XDException()
	{
		super();
	}

	public XDException(String message)
	{
		super(message);
	}

	public XDException(Throwable cause)
	{
		super(cause == null ? null : cause.toString(), cause);
	}

	/** Sets the localized text: the pattern formatted (MessageFormat) with the arguments; quotes stay as written. */
	public void setLocalizedErrorWithFormat(String pattern, String[] args)
	{
		_localized = MessageFormat.format(pattern.replace("'", "''"), (Object[]) args);
	}

	/** The text set by setLocalizedErrorWithFormat, else getMessage(); the locale may be null. */
	public String getLocalizedMessage(Locale locale)
	{
		return _localized != null ? _localized : getMessage();
	}

	public String getLocalizedMessage()
	{
		return getLocalizedMessage(null);
	}
}
