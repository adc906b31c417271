/*
 * Wraps a row set of alert classification items so each row is handed out as an
 * AXAlertClassificationImp, which loads the row's name and linked action when the row has an
 * object id. The constructor reads the connection's locale once, and XD errors from row lookups
 * are rethrown as AXExceptions localized with it.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

import java.util.Locale;

public class AXAlertClassificationItemSetImp extends AXItemSetImp implements AXAlertClassificationItemSet
{
	public AXAlertClassificationItemSetImp(XDItemSet itemSet) throws AXException
	{
		super(itemSet);
		setLocale(); 
	}
	
	public AXAlertClassification getAlertClassificationItem(int row) throws AXException
	{
		try
		{
			return new AXAlertClassificationImp(_itemset.getXDItem(row));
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
