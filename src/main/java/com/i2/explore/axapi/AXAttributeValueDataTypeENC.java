package com.i2.explore.axapi;

/**
 * Data type of an attribute value or operand. The text of a type is what is stored.
 */
public final class AXAttributeValueDataTypeENC
{
	/**
	 * The four types an operand can have; createAXOperator takes three of them, for the left
	 * operand, the right operand and the result.
	 */
	public static final AXAttributeValueDataTypeENC STRING = new AXAttributeValueDataTypeENC("STRING");
	public static final AXAttributeValueDataTypeENC NUMBER = new AXAttributeValueDataTypeENC("NUMBER");
	public static final AXAttributeValueDataTypeENC DATE = new AXAttributeValueDataTypeENC("DATE");
	public static final AXAttributeValueDataTypeENC BOOLEAN = new AXAttributeValueDataTypeENC("BOOLEAN");

	/** Makes the value of the given text, e.g. as read back from the database. */
	public AXAttributeValueDataTypeENC(String value)
	{
		_value = value;
	}

	/** The stored text of this value. */
	public String toString()
	{
		return _value;
	}

	/**
	 * Equality is by text, so a type read back as "DATE" equals DATE.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AXAttributeValueDataTypeENC))
			return false;
		String other = ((AXAttributeValueDataTypeENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
