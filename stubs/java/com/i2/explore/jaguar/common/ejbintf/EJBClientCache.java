// Stand-in for the alert-engine server's client (com.i2.explore.jaguar.common), which cannot be had: no server,
// the beans keep the alert XML they receive in memory.
package com.i2.explore.jaguar.common.ejbintf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;

import com.i2.explore.jaguar.common.alertejbintf.EJBAlertEngineController;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertEngineControllerHome;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertMessengerBusiness;
import com.i2.explore.jaguar.common.alertejbintf.EJBAlertMessengerHome;

/**
 * Gives the naming context in which the engine's bean homes are looked up. The beans they create
 * keep each alert XML they are handed, in arrival order, in the lists below.
 */
public final class EJBClientCache
{
	private static final List<String> _messengerAlerts = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> _controllerAlerts = Collections.synchronizedList(new ArrayList<String>());

	private static final EJBAlertMessengerHome _messengerHome = new EJBAlertMessengerHome()
	{
		public EJBAlertMessengerBusiness create()
		{
			return new EJBAlertMessengerBusiness()
			{
				public void sendXMLAlert(String alertXML)
				{
					_messengerAlerts.add(alertXML);
				}
			};
		}
	};

	private static final EJBAlertEngineControllerHome _controllerHome = new EJBAlertEngineControllerHome()
	{
		public EJBAlertEngineController create()
		{
			return new EJBAlertEngineController()
			{
				public void handleAlert(String alertXML)
				{
					_controllerAlerts.add(alertXML);
				}
			};
		}
	};

	private EJBClientCache()
	{
	}

	/**
	 * Returns a context whose lookup gives the homes named "EJBAlertMessengerHome" and
	 * "EJBAlertEngineControllerHome"; any other name throws NameNotFoundException. The provider URL
	 * and server only name the context.
	 */
	public static Context getInitialContext(final String providerURL, final String server)
	{
		InvocationHandler handler = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Exception
			{
				String name = method.getName();
				if (name.equals("lookup"))
				{
					String jndiName = String.valueOf(args[0]);
					if (jndiName.equals("EJBAlertMessengerHome"))
					{
						return _messengerHome;
					}
					if (jndiName.equals("EJBAlertEngineControllerHome"))
					{
						return _controllerHome;
					}
					throw new NameNotFoundException(jndiName);
				}
				if (name.equals("close"))
				{
					return null;
				}
				if (name.equals("equals"))
				{
					return Boolean.valueOf(proxy == args[0]);
				}
				if (name.equals("hashCode"))
				{
					return Integer.valueOf(System.identityHashCode(proxy));
				}
				if (name.equals("toString"))
				{
					return "alert-engine stand-in context " + providerURL + " " + server;
				}
				throw new OperationNotSupportedException(name);
			}
		};
		return (Context) Proxy.newProxyInstance(EJBClientCache.class.getClassLoader(), new Class[] { Context.class }, handler);
	}

	/** The alert XML handed to the messenger beans' sendXMLAlert, oldest first; live list. */
	public static List<String> getMessengerAlerts()
	{
		return _messengerAlerts;
	}

	/** The alert XML handed to the engine controller beans' handleAlert, oldest first; live list. */
	public static List<String> getControllerAlerts()
	{
		return _controllerAlerts;
	}
}
