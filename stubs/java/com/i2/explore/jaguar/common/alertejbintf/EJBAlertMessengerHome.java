// Stand-in for the alert-engine server's client interfaces (com.i2.explore.jaguar.common), which cannot be had: plain interfaces, no EJB.
package com.i2.explore.jaguar.common.alertejbintf;

import java.rmi.RemoteException;

/** Home of the alert messenger bean, found under the name "EJBAlertMessengerHome". */
public interface EJBAlertMessengerHome
{
	public EJBAlertMessengerBusiness create() throws RemoteException;
}
