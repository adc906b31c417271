package com.i2.explore.axapi;

/**
 * A set of alert classifications.
 */
public interface AXAlertClassificationItemSet extends AXItemSet
{
	/**
	 * Typed accessor for one row; paging of the set is in AXItemSet.
	 */
	public AXAlertClassification getAlertClassificationItem(int row) throws AXException;
}
