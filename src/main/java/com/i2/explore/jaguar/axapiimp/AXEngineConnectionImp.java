package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXEngineConnection;
import com.i2.explore.axapi.AXException;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertEngineController;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertEngineControllerHome;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertMessengerBusiness;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertMessengerHome;
import com.i2.explore.jaguar.common.ejbintf.EJBClientCache;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDException;

import java.rmi.RemoteException;

import javax.naming.Context;

public class AXEngineConnectionImp implements AXEngineConnection
{
    /**
     * Looks up and creates the alert messenger bean right away, so a construction failure means no
     * connection exists.
     */
    public AXEngineConnectionImp(String providerURL, String j2eeVendor) throws AXException
    {
        initialize(providerURL, j2eeVendor);
    }

    /**
     * This constructor initializes with the default provider URL and no server
     */
    public AXEngineConnectionImp() throws AXException
    {
        initialize(null, null);
    }

    /**
     * Sends through the messenger bean created at construction time.
     */
    public void publishXML(String alertXML) throws AXException
    {
        try
        {
            _alertMessenger.sendXMLAlert(alertXML);
        }
        catch  (RemoteException rex)
        {
            System.out.println("Error:" + rex.toString());
            rex.printStackTrace();
            throw new AXException(rex.toString());
        }
    }

    /**
     * Looks up and creates a new engine controller bean on every call and hands the alert to it
     * directly; the connection argument is not used.
     */
    public void publishXML(String alertXML, XDBaseConnection con) throws AXException
    {
        try
        {
            Context ctx = getInitialContext();

            // use the context to lookup the home interface of the AlertEngineController bean
            EJBAlertEngineControllerHome alertEngineControllerHome = (EJBAlertEngineControllerHome)ctx.lookup("EJBAlertEngineControllerHome"); //NOTRANS

            // The AlertEngineController bean is created through the create() method of alertEngineControllerHome
            EJBAlertEngineController alertEngineController = alertEngineControllerHome.create();

            // Handle the alert
            alertEngineController.handleAlert(alertXML);
        }
        catch    (Exception e)
        {
            System.out.println("Error:" + e.toString());
            e.printStackTrace();
            // Any lookup, creation or remote failure is logged to stdout and rethrown wrapped in
            // AXException.
            throw new AXException(e);
        }
    }
////// PRIVATE METHODS /////////////////////////////////////////////////////////////////////////////
    /**
     * This method stores the provider URL and server, then looks up
     * the alert messenger bean and creates an instance of it.
     */
    private void initialize(String providerURL, String j2eeVendor) throws AXException
    {
        _providerURL = providerURL;

        if (_providerURL == null)
            _providerURL = "null://null:0";
        _j2eeServer = j2eeVendor;

        try
        {
            Context ctx = getInitialContext();

            // use the context to lookup the home interface of the AlertMessenger bean
            EJBAlertMessengerHome alertMessengerHome = (EJBAlertMessengerHome)ctx.lookup("EJBAlertMessengerHome"); //NOTRANS

            // The AlertMessenger bean instance is created through the create() method of alertMessengerHome
            _alertMessenger = alertMessengerHome.create();
        }
        catch    (Exception e)
        {
            System.out.println("Error:" + e.toString());
            e.printStackTrace();
            throw new AXException(e);
        }
    }

    /**
     * Both lookups use the stored provider URL and server, so they must be set before the first
     * call.
     */
    private Context getInitialContext() throws XDException
    {
        return EJBClientCache.getInitialContext(_providerURL, _j2eeServer);
    }


/////////////// PRIVATE DATA MEMBERS /////////////////////////////////////////////////////////////////
    EJBAlertMessengerBusiness _alertMessenger = null;
    String _providerURL = "null://null:0";
    String _j2eeServer = null;
}
