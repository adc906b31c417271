/*
 * Adapts an XDItem to the AXItem interface. Each data and edit method first checks that an item is
 * set, then forwards to the matching XDItem call, rethrowing any XDException as an AXException
 * that carries only the localized message. The item can be supplied at construction or later
 * through setItem; until then every such method throws ItemNotInitializedException. Saving and
 * removing both set the item's edit operation before executing the edit, and the edit status,
 * message, exception and operation getters read those results back from the same item.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXItem;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;

/**
 * 
 * 	AXItemImp is an implementation of AXItem for Jaguar.
 */

public class AXItemImp implements AXItem {

	public AXItemImp(XDItem item) {
		_item = item;
	}

	/**
	 * Leaves _item null, so setItem must be called before any other method or they throw
	 * ItemNotInitializedException.
	 */
	public AXItemImp() {

	}

	/**
	 * Replaces the wrapped item with no check; passing null puts the wrapper back into the
	 * uninitialized state.
	 */
	public void setItem(XDItem item) {
		_item = item;
	}

	public java.lang.String getStringValue(int columnID) throws AXException {
		checkForNull();
		try {
			return _item.getStringValue(columnID);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public java.lang.String getStringValue(XDFormProperty prop)
			throws AXException {
		checkForNull();
		try {
			return _item.getStringValue(prop);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public void setStringValue(int columnID, java.lang.String value)
			throws AXException {
		checkForNull();
		try {
			_item.setStringValue(columnID, value);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public void setStringValue(XDFormProperty prop, java.lang.String value)
			throws AXException {
		checkForNull();
		try {
			_item.setStringValue(prop, value);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	/**
	 * Scans every expanded property of the item's form and assigns the value to each one whose
	 * database name matches. For example, two properties both named "X" both receive the value. If
	 * no name matches, nothing is set and no error is raised.
	 */
	public void setStringValue(java.lang.String propDBName,
			java.lang.String value) throws AXException {
		checkForNull();
		try {
			XDFormProperty[] props = _item.getXDForm()
					.getExpandedXDFormProperties(true);
			for (int i = 0; i < props.length; i++) {
				if (props[i].getDBName().equals(propDBName)) {
					_item.setStringValue(props[i], value);
				}
			}
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public com.i2.explore.xdapi.XDObject getPointerValue(int columnID)
			throws AXException {
		checkForNull();
		try {
			return _item.getPointerValue(columnID);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public com.i2.explore.xdapi.XDObject getPointerValue(XDFormProperty prop)
			throws AXException {
		checkForNull();
		try {
			return _item.getPointerValue(prop);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public void setPointerValue(int columnID, com.i2.explore.xdapi.XDObject ptr)
			throws AXException {
		checkForNull();
		try {
			_item.setPointerValue(columnID, ptr);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public void setPointerValue(XDFormProperty prop,
			com.i2.explore.xdapi.XDObject ptr) throws AXException {
		checkForNull();
		try {
			_item.setPointerValue(prop, ptr);
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public boolean saveToDB() throws AXException {
		checkForNull();
		try {
			// The operation is set on every call, so a DELETE left on the item by removeFromDB
			// does not carry over into this save.
			_item.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
			return _item.executeEdit();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public boolean removeFromDB() throws AXException {
		checkForNull();
		try {
			_item.setEditOperation(XDEditOperationENC.DELETE);
			return _item.executeEdit();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public java.lang.String getEditMessage() throws AXException {
		checkForNull();
		try {
			return _item.getEditMessage();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public XDEditStatusENC getEditStatus() throws AXException {
		checkForNull();
		try {
			return _item.getEditStatus();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the item's stored edit exception wrapped in a new AXException rather than throwing
	 * it; only a failure while reading that exception is thrown.
	 */
	public AXException getEditAXException() throws AXException {
		checkForNull();
		try {
			return (new AXException(_item.getEditXDException()));
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}

	public XDEditOperationENC getEditOperation() throws AXException {
		checkForNull();
		try {
			return _item.getEditOperation();
		} catch (XDException e) {
			throw new AXException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Every delegating method calls this guard first, so a missing item surfaces as a typed
	 * AXException rather than a NullPointerException.
	 */
	private void checkForNull() throws AXException {
		if (_item == null) {
			throw new AXException.ItemNotInitializedException();
		}
	}
	/**
	 * Protected, so subclasses may read or replace the wrapped item directly, bypassing setItem.
	 */
	protected XDItem _item = null;
}
