package com.i2.explore.axapi;

/**
 * A variable value of a subscription.
 */
public interface AXVariableValue extends AXItem
{
	public void setAttributeValue(AXAttributeValue value) throws AXException;
	/** A getter despite its name. */
	public AXAttributeValue setAttributeValue() throws AXException;
	/**
	 * setValue takes a String, int or float, but getValue has only a String return.
	 */
	public void setValue(String value) throws AXException;
	public void setValue(int value) throws AXException;
	public void setValue(float value) throws AXException;
	public String getValue() throws AXException;
	public AXSubscriptionItem getSubscription() throws AXException;
	/** Returns a String. */
	public String setSubscription(AXSubscriptionItem subs) throws AXException;
}
