package com.i2.explore.axapi;

/**
 * Sort direction. Its text matches, ignoring case, that of the data API's XDSortDirectionENC.
 */
public final class AXSortDirectionENC
{
	public static final AXSortDirectionENC ASCENDING = new AXSortDirectionENC("ASCENDING");
	public static final AXSortDirectionENC DESCENDING = new AXSortDirectionENC("DESCENDING");

	/**
	 * Private, so ASCENDING and DESCENDING are the only values, and equals by text agrees with ==.
	 */
	private AXSortDirectionENC(String value)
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
		if (!(obj instanceof AXSortDirectionENC))
			return false;
		String other = ((AXSortDirectionENC) obj)._value;
		return _value == null ? other == null : _value.equals(other);
	}

	public int hashCode()
	{
		return _value == null ? 0 : _value.hashCode();
	}

	private final String _value;
}
