package com.i2.explore.axapi;

/**
 * When a timer agent sends its e-mail. The text of a status is what is stored.
 */
public final class AXTimerEmailStatusENC
{
	public static final AXTimerEmailStatusENC ALWAYS = new AXTimerEmailStatusENC("ALWAYS");
	public static final AXTimerEmailStatusENC FAILURE = new AXTimerEmailStatusENC("FAILURE");
	public static final AXTimerEmailStatusENC NEVER = new AXTimerEmailStatusENC("NEVER");
	public static final AXTimerEmailStatusENC SUCCESS = new AXTimerEmailStatusENC("SUCCESS");

	/**
	 * Private, so these four are the only values. A stored text that matches none of them has no
	 * value here, and equals by text agrees with ==.
	 */
	private AXTimerEmailStatusENC(String value)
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
		if (!(obj instanceof AXTimerEmailStatusENC))
			return false;
		String other = ((AXTimerEmailStatusENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
