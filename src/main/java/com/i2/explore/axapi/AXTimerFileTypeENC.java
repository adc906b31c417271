package com.i2.explore.axapi;

/**
 * Kind of file a timer agent runs. The text of a kind is what is stored.
 */
public final class AXTimerFileTypeENC
{
	public static final AXTimerFileTypeENC EXECUTABLE = new AXTimerFileTypeENC("EXECUTABLE");
	public static final AXTimerFileTypeENC JAVA = new AXTimerFileTypeENC("JAVA");
	public static final AXTimerFileTypeENC PYSCRIPT = new AXTimerFileTypeENC("PYSCRIPT");
	public static final AXTimerFileTypeENC PYSCRIPT_FILE = new AXTimerFileTypeENC("PYSCRIPT_FILE");
	public static final AXTimerFileTypeENC SCRIPT = new AXTimerFileTypeENC("SCRIPT");
	public static final AXTimerFileTypeENC SCRIPT_FILE = new AXTimerFileTypeENC("SCRIPT_FILE");

	/**
	 * Private, so these six are the only values. PYSCRIPT_FILE and SCRIPT_FILE differ in text from
	 * PYSCRIPT and SCRIPT and never equal them.
	 */
	private AXTimerFileTypeENC(String value)
	{
		_value = value;
	}

	/** The stored text of this value. */
	public String toString()
	{
		return _value;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof AXTimerFileTypeENC))
			return false;
		String other = ((AXTimerFileTypeENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
