package com.i2.explore.axapi;

import java.util.Vector;

/**
 * One property of an alert message: its name, new and old values and a one-letter data type
 * (AXXMLAlertData.STRING, INTEGER or FLOAT). Properties form a tree: a property may hold child
 * properties and knows its parent.
 */
public class AXPropertyData
{
	private String _propName;
	private String _propNewValue;
	private String _propOldValue;
	/**
	 * A property that is never given a type is a string.
	 */
	private char _propDataType = AXXMLAlertData.STRING;
	/**
	 * Created on the first addChild, so until then getChildren returns null rather than an empty
	 * Vector.
	 */
	private Vector _children;
	private AXPropertyData _parent;

	public AXPropertyData()
	{
	}

	public String getPropName()
	{
		return _propName;
	}

	public void setPropName(String propName)
	{
		_propName = propName;
	}

	public String getPropNewValue()
	{
		return _propNewValue;
	}

	public void setPropNewValue(String propNewValue)
	{
		_propNewValue = propNewValue;
	}

	public String getPropOldValue()
	{
		return _propOldValue;
	}

	public void setPropOldValue(String propOldValue)
	{
		_propOldValue = propOldValue;
	}

	public char getPropDataType()
	{
		return _propDataType;
	}

	public void setPropDataType(char propDataType)
	{
		_propDataType = propDataType;
	}

	/**
	 * Returns the child properties, or null while there are none.
	 */
	public Vector getChildren()
	{
		return _children;
	}

	/**
	 * Adds a child property and makes this property its parent.
	 */
	public void addChild(AXPropertyData child)
	{
		if (_children == null)
		{
			_children = new Vector();
		}
		_children.addElement(child);
		// No check is made for an earlier parent or a repeat. A child added to two parents stays
		// in both lists, and the later one becomes its parent.
		child._parent = this;
	}

	/**
	 * Returns the property this one was added to, or null for a top-level property.
	 */
	public AXPropertyData getParent()
	{
		return _parent;
	}
}
