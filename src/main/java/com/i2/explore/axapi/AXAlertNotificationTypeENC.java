package com.i2.explore.axapi;

/**
 * Kind of notification of an alert. No kinds are defined yet.
 */
public final class AXAlertNotificationTypeENC
{
	/**
	 * The constructor is private and no constants are declared, so no instance of this class can
	 * be made.
	 */
	private AXAlertNotificationTypeENC(String value)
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
		if (!(obj instanceof AXAlertNotificationTypeENC))
			return false;
		String other = ((AXAlertNotificationTypeENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
