package com.i2.explore.axapi;

/**
 * Status of a timer agent. The text of a status is what is stored.
 */
public final class AXTimerStatusENC
{
	public static final AXTimerStatusENC ACTIVE = new AXTimerStatusENC("ACTIVE");
	public static final AXTimerStatusENC CREATED = new AXTimerStatusENC("CREATED");
	public static final AXTimerStatusENC DISABLED = new AXTimerStatusENC("DISABLED");

	/**
	 * Private, so ACTIVE, CREATED and DISABLED are the only values, and equals by text agrees with
	 * ==.
	 */
	private AXTimerStatusENC(String value)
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
		if (!(obj instanceof AXTimerStatusENC))
			return false;
		String other = ((AXTimerStatusENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
