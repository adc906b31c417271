package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDBaseConnection;

/**
 * Sends alert XML to the alert engine.
 */
public interface AXEngineConnection
{
	public void publishXML(String alertXML) throws AXException;
	/**
	 * This overload takes the base connection to publish over.
	 */
	public void publishXML(String alertXML, XDBaseConnection con) throws AXException;
}
