package com.i2.explore.axapi;

/**
 * Priority of an alert or subscription. The text of a priority is what is stored.
 */
public final class AXAlertPriorityENC
{
	public static final AXAlertPriorityENC URGENT = new AXAlertPriorityENC("URGENT");
	public static final AXAlertPriorityENC NORMAL = new AXAlertPriorityENC("NORMAL");

	/** Makes the value of the given text, e.g. as read back from the database. */
	public AXAlertPriorityENC(String value)
	{
		_value = value;
	}

	/** The stored text of this value. */
	public String toString()
	{
		return _value;
	}

	/**
	 * Equality is by text, so a priority read back as "URGENT" equals URGENT; compare with equals,
	 * not ==.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AXAlertPriorityENC))
			return false;
		String other = ((AXAlertPriorityENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		// A null text hashes to 0, which matches equals treating two null texts as equal.
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
