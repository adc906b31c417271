// Stand-in for the alert-engine server's client interfaces (com.i2.explore.jaguar.common), which cannot be had: plain interfaces, no EJB.
package com.i2.explore.jaguar.common.alertejbintf;

import java.rmi.RemoteException;

/** The alert messenger bean: takes alert XML to pass on to the engine. */
public interface EJBAlertMessengerBusiness
{
	public void sendXMLAlert(String alertXML) throws RemoteException;
}
