package com.i2.explore.axapi;

/**
 * Kind of an attribute value: a constant, a variable, another attribute, or a compound of two
 * values. The text of a kind is what is stored.
 */
public final class AXAttributeValueTypeENC
{
	/**
	 * One of these is passed to AXConditionManager.createAXAttributeValue to choose the kind of
	 * value it makes.
	 */
	public static final AXAttributeValueTypeENC CONSTANT = new AXAttributeValueTypeENC("CONSTANT");
	public static final AXAttributeValueTypeENC VARIABLE = new AXAttributeValueTypeENC("VARIABLE");
	public static final AXAttributeValueTypeENC ATTRIBUTE = new AXAttributeValueTypeENC("ATTRIBUTE");
	public static final AXAttributeValueTypeENC COMPOUNDED = new AXAttributeValueTypeENC("COMPOUNDED");

	/** Makes the value of the given text, e.g. as read back from the database. */
	public AXAttributeValueTypeENC(String value)
	{
		_value = value;
	}

	/** The stored text of this value. */
	public String toString()
	{
		return _value;
	}

	/**
	 * Equality is by text, so a kind read back as "VARIABLE" equals VARIABLE; compare with equals,
	 * not ==.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AXAttributeValueTypeENC))
			return false;
		String other = ((AXAttributeValueTypeENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
