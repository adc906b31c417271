package com.i2.explore.axapi;

import com.i2.explore.jaguar.axapiimp.AXAlertDefManagerImp;
import com.i2.explore.xdapi.XDConnection;

/**
 * Makes the managers of the alert API.
 */
public class AXFramework
{
	/**
	 * Returns an alert definition manager already set on the given connection.
	 */
	public static AXAlertDefManager createAXAlertDefManager(XDConnection conn) throws AXException
	{
		AXAlertDefManager manager = new AXAlertDefManagerImp();
		// This is set here so the returned manager is ready to use; an AXException it throws
		// reaches the caller.
		manager.setConnection(conn);
		return manager;
	}
}
