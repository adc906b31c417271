package com.i2.explore.axapi;

/**
 * One variable of a subscription: its name, its value and the value's data type (may be null).
 */
public class AXVariableInfo
{
	/**
	 * Immutable: the three fields are final and set only here, exactly as given, so name and value
	 * may be null as well as the data type.
	 */
	public AXVariableInfo(String name, String value, AXAttributeValueDataTypeENC dataType)
	{
		_name = name;
		_value = value;
		_dataType = dataType;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}

	public AXAttributeValueDataTypeENC getDataType()
	{
		return _dataType;
	}

	private final String _name;
	private final String _value;
	private final AXAttributeValueDataTypeENC _dataType;
}
