package com.i2.explore.axapi;

/**
 * A set of alert actions.
 */
public interface AXAlertActionItemSet extends AXItemSet
{
	/**
	 * Typed accessor for one row; paging of the set is in AXItemSet.
	 */
	public AXAlertAction getAlertActionItem(int row) throws AXException;
}
