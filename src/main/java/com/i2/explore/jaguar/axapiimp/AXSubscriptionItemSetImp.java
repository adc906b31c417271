/*
 * Wraps alert subscription rows in an AX item set, either by adopting an existing XD item set or
 * by building a detail form from a statement's query results. On the statement path, the
 * constructor builds an empty detail form for the alert subscription class. It then hands the
 * statement's current page to fillRows, which copies each column value into the form. The paging
 * methods work the same way when a statement is present: they fetch another page from the
 * statement, clear the form's rows and call fillRows again; otherwise they defer to the
 * superclass. Every XDException is rethrown as an AXException whose message is localized with
 * _locale.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionItemSet;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDStatementItemSet;
import com.i2.explore.xdapi.XDValue;

import java.util.Locale;

/**
 *  Implementation of the <code>AXSubscriptionItemSet</code>
 *  interface.
 */
public class AXSubscriptionItemSetImp extends AXItemSetImp implements AXSubscriptionItemSet {

    /**
     * Adopts an already built item set; only the connection's locale is captured here, so no form
     * is built and _frm stays null on this path.
     */
    public AXSubscriptionItemSetImp(XDItemSet itemset) throws AXException {
        super(itemset);
        try {
            // First, get the locale, so proper error messages can be generated
            _locale = itemset.getConnection().getXDLocaleInfo().getLocale();
        }
        catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    public AXSubscriptionItemSetImp(XDStatementItemSet stmtset)
        throws AXException
    {
        // After super(stmtset) the statement is reachable through _stmtset, which the rest of the
        // constructor and all paging relies on.
        super(stmtset);
        try {
            XDBaseConnection con = _stmtset.getConnection();
            _locale = con.getXDLocaleInfo().getLocale();

            // Limit the nesting depth of primary keys on the main form
            XDFormOptions options = con.getXDFormOptions();
            // fillRows walks at most three pointed keys below a form property (search pattern,
            // then configuration, then class, then label for SUB_SRCH_PATT_CLS_LABEL), which
            // matches this limit of 3.
            options.setMainFormNestedPKLimit(3);

            // Generate an empty XDForm using this new XDFormOptions object
            XDClass cls = con.getXDClassByDBName(AXConstants.CLASS_ALERT_SUBSCRIPTION);
            // _itemset is replaced by the form's own item set, so getSubscriptionItem and the
            // paging methods read rows from this form rather than from the statement directly.
            _frm = cls.getDetailXDForm(options);
            _itemset = _frm.getXDItemSet();

            // Populate the XDForm with data returned by the statement
            fillRows(_stmtset.executeQuery());
        }
        catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Fills the form with the statement's current page of rows. The constructor and the paging
     * methods all share it, so every page binds its rows to their objects and fills the columns
     * reached through pointed primary keys.
     */
    private void fillRows(int rows) throws AXException {
        try {
            XDBaseConnection con = _stmtset.getConnection();
            XDFormProperty prop;
            XDFormProperty sub;
            XDFormProperty subsub;
            XDValue val;
            String name;

            // A count of zero or less skips filling entirely, but the edit operation below is
            // still reset.
            if (rows > 0) {
                int cols = _stmtset.getNumberOfColumns();

                for (int i=0; i<rows; i++) {
                    // Each new row is inserted at the beginning and then fetched at index 0, so
                    // the form ends up in reverse statement order; with 3 rows, statement row 2
                    // sits at index 0 and statement row 0 at index 2.
                    _itemset.insertRowAtBeginning();
                    XDItem item = _itemset.getXDItem(0);
                    // loop through the columns
                    for (int j=0; j<cols; j++) {
                        name = _stmtset.getColumnLabel(j);
                        // Values are read by page-relative row i and column j, so the count passed
                        // in must not exceed the rows the statement actually holds for the current
                        // page.
                        val = _stmtset.getXDValue(i, j);
                        prop = null;
                        // Column labels starting with SUB_ are not form properties themselves;
                        // each is mapped to a property reached by following pointed primary keys
                        // from one of the form's reference properties.
                        if (name.equals("SUB_SRCH_PATT_CONFIG")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_SEARCH_PATTERN");
                            prop = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_STH_CNF_ID");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_SRCH_PATT_CONFIG_CLS_ID")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_SEARCH_PATTERN");
                            subsub = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_STH_CNF_ID");
                            prop = (XDFormProperty) subsub.getPointedPrimaryKeyByDBName("S_CNF_CLS_ID");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_SRCH_PATT_CLS_LABEL")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_SEARCH_PATTERN");
                            subsub = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_STH_CNF_ID");
                            // Deepest chain in this method: three pointed-key hops from
                            // S_ASB_SEARCH_PATTERN down to the class label.
                            XDFormProperty subsubsub = (XDFormProperty) subsub.getPointedPrimaryKeyByDBName("S_CNF_CLS_ID");
                            prop = (XDFormProperty) subsubsub.getPointedPrimaryKeyByDBName("S_CLS_LABEL");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_SRCH_PATT_CONFIG_NAME")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_SEARCH_PATTERN");
                            subsub = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_STH_CNF_ID");
                            prop = (XDFormProperty) subsub.getPointedPrimaryKeyByDBName("S_CNF_NAME");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_SRCH_PATT_CONFIG_TYPE")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_SEARCH_PATTERN");
                            subsub = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_STH_CNF_ID");
                            prop = (XDFormProperty) subsub.getPointedPrimaryKeyByDBName("S_CNF_TYPE");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_CONFIG_CLS_ID")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_CONFIGURATION");
                            prop = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_CNF_CLS_ID");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_CONFIG_NAME")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_CONFIGURATION");
                            prop = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_CNF_NAME");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_CONFIG_TYPE")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_CONFIGURATION");
                            prop = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_CNF_TYPE");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_CONFIG_CLS_LABEL")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_CONFIGURATION");
                            subsub = (XDFormProperty) sub.getPointedPrimaryKeyByDBName("S_CNF_CLS_ID");
                            prop = (XDFormProperty) subsub.getPointedPrimaryKeyByDBName("S_CLS_LABEL");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_USER_NAME")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ASB_USER");
                            prop = (XDFormProperty)sub.getPointedPrimaryKeyByDBName("S_USR_NAME");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_ROT_USER_NAME")) {
                            // The two ROT user columns resolve the same S_USR_NAME key, but
                            // through different user reference properties, so each lands in its
                            // own slot.
                            sub = _frm.getXDFormPropertyByDBName("S_ROT_USR_ID");
                            prop = (XDFormProperty)sub.getPointedPrimaryKeyByDBName("S_USR_NAME");
                            item.setXDValue(prop, val);
                        } else if (name.equals("SUB_ROT_CREATE_USER_NAME")) {
                            sub = _frm.getXDFormPropertyByDBName("S_ROT_CREATE_USR_ID");
                            prop = (XDFormProperty)sub.getPointedPrimaryKeyByDBName("S_USR_NAME");
                            item.setXDValue(prop, val);
                        } else if (name.equals("OBJ_ID")) {
                            // OBJ_ID does not set a property; it binds the row to the object
                            // looked up by the value's string id, so this column needs a non-null
                            // value.
                            item.setXDObject(con.getXDObject(val.getString()));
                        } else if (name.equals("S_PMG_NAME")) {
                            sub = _frm.getXDFormPropertyByDBName("S_SITEM_OWNER_GROUPSS");
                            prop = (XDFormProperty)sub.getPointedPrimaryKeyByDBName("S_PMG_NAME");
                            item.setXDValue(prop, val);
                        } else {
                            // Fallback for plain columns: a linear search over all expanded
                            // properties by DB name. Every match is set, not just the first, and a
                            // label with no match is silently dropped. The property list is
                            // fetched again for each column of each row.
                            XDFormProperty [] props = _frm.getExpandedXDFormProperties(true);
                            for (int k=0; k<props.length; k++) {
                                XDFormProperty tmpProp = props[k];
                                if (tmpProp.getDBName().equals(name)) {
                                    prop = tmpProp;
                                    item.setXDValue(tmpProp, val);
                                }
                            }
                        }
                    }
                }
            }
            // Set edit operation to NOOP
            _itemset.setEditOperation(XDEditOperationENC.NOOP);

        }
        catch (XDException xd) {
            // Failures partway through leave the rows already inserted in the form.
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * The row index follows the form's order, which is the reverse of the statement's order within
     * the page.
     */
    public AXSubscriptionItem getSubscriptionItem(int row) throws AXException {
        checkForNull();
        try {
            AXSubscriptionItemImp item = new AXSubscriptionItemImp(_itemset.getXDItem(row));
            // Items from a statement-backed set are returned read-only only when _useStmtSet is
            // also true; otherwise they stay editable.
            if (_stmtset != null && _useStmtSet == true) {
                item.setEditable(false);
            }
            return item;
        }
        catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Returns the row count reported by the statement for the new page; fillRows treats zero as an
     * empty page.
     */
    public int getNextPage() throws AXException {
        checkForNull();
        try {
            if (_stmtset != null) {
                // Call getNextPage() in the XDStatementItemSet object
                int rows = _stmtset.getNextPage();
                // Refresh XDForm with next page of data
                _itemset.removeAllRows();
                // Rows are cleared first because fillRows only inserts; without the clear, each
                // page would pile on top of the previous one.
                fillRows(rows);
                return rows;
            } else {
                return super.getNextPage();
            }
        }
        catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * Same sequence as getNextPage, moving backwards through the statement's pages.
     */
    public int getPreviousPage() throws AXException {
        checkForNull();
        try {
            if (_stmtset != null) {
                // Call getPreviousPage() in the XDStatementItemSet object
                int rows = _stmtset.getPreviousPage();
                // Refresh XDForm with previous page of data
                _itemset.removeAllRows();
                fillRows(rows);
                return rows;
            } else {
                return super.getPreviousPage();
            }
        }
        catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }

    /**
     * startItem is passed to the statement unchanged; the form then holds only the rows of the
     * page it returns.
     */
    public int getPageStartingAtItem(int startItem) throws AXException {
        checkForNull();
        try {
            if (_stmtset != null) {
                // Call getPageStartingAtItem() in the XDStatementItemSet object
                int rows = _stmtset.getPageStartingAtItem(startItem);
                // Refresh XDForm with the requested page of data
                _itemset.removeAllRows();
                fillRows(rows);
                return rows;
            } else {
                return super.getPageStartingAtItem(startItem);
            }
        }
        catch (XDException xd) {
            throw new AXException(xd.getLocalizedMessage(_locale));
        }
    }


    /**
     * Set only by the statement constructor and read by fillRows, which is reached only when
     * _stmtset is non-null.
     */
    private XDForm _frm = null;
    /**
     * Used to localize every rethrown message; if the locale lookup itself fails, it is still null
     * when the message is built.
     */
    private Locale _locale = null;
}
