/*
 * Wraps a row set of alert action items so each row is handed out as an AXAlertActionImp built on
 * that row's XD item. The constructor reads the connection's locale once, and XD errors from row
 * lookups are rethrown as AXExceptions localized with it.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertAction;
import com.i2.explore.axapi.AXAlertActionItemSet;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

import java.util.Locale;

public class AXAlertActionItemSetImp extends AXItemSetImp implements AXAlertActionItemSet
{
	public AXAlertActionItemSetImp(XDItemSet itemSet) throws AXException
	{
		super(itemSet);
		setLocale(); 
	}
	
	public AXAlertAction getAlertActionItem(int row) throws AXException
	{
		try
		{
			return new AXAlertActionImp(_itemset.getXDItem(row));
		}
		catch(XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}
	
	private void setLocale() throws AXException
	{
		try
		{
			_locale = this._itemset.getConnection().getXDLocaleInfo().getLocale();
		}
		catch(XDException xd)
		{
			throw new AXException(xd.getLocalizedMessage(_locale));
		}
	}

	private Locale _locale = null;
}
