// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** One step of a relation path: the pointer property taken and the class reached. */
public class XDRelationNode
{
	final XDClass _cls;
	final XDFormProperty _prop;
	/** True when the step goes into rows of another class whose pointer targets the previous class. */
	final boolean _in;

	XDRelationNode(XDClass cls, XDFormProperty prop, boolean in)
	{
		_cls = cls;
		_prop = prop;
		_in = in;
	}

	public XDClass getXDClass()
	{
		return _cls;
	}

	public XDProperty getXDProperty()
	{
		return _prop;
	}
}
