package com.i2.explore.axapi;

/**
 * A named action and the handler that carries it out.
 */
public interface AXAlertAction extends AXItem
{
	public void setName(String name) throws AXException;
	public String getName() throws AXException;
	public void setHandler(String handler) throws AXException;
	public String getHandler() throws AXException;
	/**
	 * Declared again here from AXItem; the result comes back as a boolean.
	 */
	public boolean saveToDB() throws AXException;
}
