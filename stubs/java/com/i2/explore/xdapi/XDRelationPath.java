// Stand-in for the data API (com.i2.explore.xdapi), which cannot be had: a small working replacement over H2.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A path from a class along pointers: out of the end class, or into it from rows of another class. */
public class XDRelationPath
{
	final XDClass _start;
	final XDRelationNode[] _nodes;

	XDRelationPath(XDClass start, XDRelationNode[] nodes)
	{
		_start = start;
		_nodes = nodes;
	}

	/** The path extended along a pointer of the end class to the pointed class. */
	public XDRelationPath getXDRelationPathOut(XDFormProperty pointer) throws XDException
	{
		XDClass end = end();
		if (pointer._col.target() == null || !end.columns().contains(pointer._col))
		{
			throw new XDException(pointer.getDBName() + " is not a pointer of " + end);
		}
		return extend(new XDRelationNode(pointer._col.target(), pointer, false));
	}

	/** The path extended to the rows of another class whose pointer targets the end class (or any object). */
	public XDRelationPath getXDRelationPathIn(XDFormProperty pointerOfOtherClass) throws XDException
	{
		XDClass target = pointerOfOtherClass._col.target();
		if (target == null || (target != end() && !target.isRoot()))
		{
			throw new XDException(pointerOfOtherClass.getDBName() + " does not point to " + end());
		}
		return extend(new XDRelationNode(pointerOfOtherClass.rowClass(), pointerOfOtherClass, true));
	}

	/** The last step (for a path holding only its class: a step reaching that class). */
	public XDRelationNode getTerminalXDRelationNode()
	{
		return _nodes.length == 0 ? new XDRelationNode(_start, null, false) : _nodes[_nodes.length - 1];
	}

	/** The steps, each with its pointer property (the starting class is not a step). */
	public XDRelationNode[] getAllNodes()
	{
		return _nodes.clone();
	}

	/** E.g. "S_AAR_CLASS<-S_AAD_ALERT_ARCHIVE(S_AAD_CLASS)"; equal paths give equal strings. */
	public String toString()
	{
		StringBuilder s = new StringBuilder(_start._name);
		for (XDRelationNode n : _nodes)
		{
			s.append(n._in ? "<-" : "->").append(n._prop.getDBName()).append('(').append(n._cls._name).append(')');
		}
		return s.toString();
	}

	// ----- helpers -----

	XDClass end()
	{
		return getTerminalXDRelationNode()._cls;
	}

	private XDRelationPath extend(XDRelationNode node)
	{
		XDRelationNode[] nodes = Arrays.copyOf(_nodes, _nodes.length + 1);
		nodes[_nodes.length] = node;
		return new XDRelationPath(_start, nodes);
	}

	/** "SELECT 1 FROM" the path's classes, aliased a[0..n], "WHERE" the links between them. */
	String fromSql(String[] a, XDForm.Sql q)
	{
		List<String> from = new ArrayList<String>();
		List<String> links = new ArrayList<String>();
		XDClass cls = _start;
		a[0] = q.alias();
		from.add(cls._name + " " + a[0]);
		for (int i = 0; i < _nodes.length; i++)
		{
			XDRelationNode n = _nodes[i];
			a[i + 1] = q.alias();
			from.add(n._cls._name + " " + a[i + 1]);
			links.add(n._in ? q.col(n._prop._col, a[i + 1], n._cls) + " = " + a[i] + ".OBJ_ID"
				: a[i + 1] + ".OBJ_ID = " + q.col(n._prop._col, a[i], cls));
			cls = n._cls;
		}
		links.add("1 = 1");
		return "SELECT 1 FROM " + String.join(", ", from) + " WHERE " + String.join(" AND ", links);
	}
}
