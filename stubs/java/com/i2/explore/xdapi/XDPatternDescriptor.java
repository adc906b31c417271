// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

/** A named search pattern over a form. */
public class XDPatternDescriptor
{
	private final String _label;
	private final XDPatternTypeENC _type;
	private final XDForm _form;

	public XDPatternDescriptor(String label, XDPatternTypeENC type, XDForm form)
	{
		_label = label;
		_type = type;
		_form = form;
	}

	public XDForm getXDForm()
	{
		return _form;
	}

	public String getLabel()
	{
		return _label;
	}
}
