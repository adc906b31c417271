package com.i2.explore.axapi;

/**
 * Type of an operator. Its text is both what is stored and what the generated Python script holds,
 * so other operators are made from their Python text, e.g. new AXOperatorTypeENC("=="). NOOP never
 * reaches a script: a condition with it is scripted as 1.
 */
public final class AXOperatorTypeENC
{
	public static final AXOperatorTypeENC NOOP = new AXOperatorTypeENC("NOOP");
	public static final AXOperatorTypeENC AND = new AXOperatorTypeENC("and");
	public static final AXOperatorTypeENC OR = new AXOperatorTypeENC("or");

	/** Makes the value of the given text, e.g. as read back from the database. */
	public AXOperatorTypeENC(String value)
	{
		_value = value;
	}

	/** The stored text of this value. */
	public String toString()
	{
		return _value;
	}

	/**
	 * Equal by text alone, so new AXOperatorTypeENC("and") equals AND. Compare with equals, not
	 * ==, because the constructor is public.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AXOperatorTypeENC))
			return false;
		String other = ((AXOperatorTypeENC) obj)._value;
		// Null text equals only null text, and hashCode gives it 0 to match.
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
