// Stand-in for the alert-engine server's client interfaces (com.i2.explore.jaguar.common), which cannot be had: plain interfaces, no EJB.
package com.i2.explore.jaguar.common.alertejbintf;

import java.rmi.RemoteException;

/** The alert engine controller bean: handles one alert given as XML. */
public interface EJBAlertEngineController
{
	public void handleAlert(String alertXML) throws RemoteException;
}
