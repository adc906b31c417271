package com.i2.explore.axapi;

/**
 * Status of an inbox item. The text of a status is what the inbox stores.
 */
public final class AXAlertItemStatusENC
{
	public static final AXAlertItemStatusENC NEW = new AXAlertItemStatusENC("NEW");
	public static final AXAlertItemStatusENC READ = new AXAlertItemStatusENC("READ");

	/** Makes the value of the given text, e.g. as read back from the database. */
	public AXAlertItemStatusENC(String value)
	{
		_value = value;
	}

	/** The stored text of this value. */
	public String toString()
	{
		return _value;
	}

	/**
	 * Equality is by text, so a value read back as "NEW" equals NEW; compare with equals, not ==.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AXAlertItemStatusENC))
			return false;
		String other = ((AXAlertItemStatusENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		// A null text hashes to 0, which matches equals treating two null texts as equal.
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
