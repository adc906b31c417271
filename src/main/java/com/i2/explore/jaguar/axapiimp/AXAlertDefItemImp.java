/*
 * Wraps one alert definition record, read and written through the XD form layer, as an
 * AXAlertDefItem. Both constructors call initialize, which either inserts a blank row into the
 * alert definition detail form or binds to an existing item and copies its stored columns into
 * fields. Setters update the cached field and usually the form row as well, while most getters
 * return only the cached field. saveToDB splits a pending script into chunked script-text rows
 * linked to a script row and to this item, writes the configuration form id, and then defers to
 * the base class save. The permission methods pick the alert to test (this one if already stored,
 * otherwise the stored one with the same name) and then apply the active, owner, public and
 * permission-group checks in that order.
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDUser;
import com.i2.explore.xdapi.XDValue;
import com.i2.explore.xdapi.XDVirtualPointer;

import java.util.Locale;

/**
 * Keeps two copies of each property: a cached field used by the getters and the column in the
 * item's form row written by the setters. They can differ when a setter skips the form write,
 * which happens for null values in several setters.
 */
public class AXAlertDefItemImp extends AXItemImp implements AXAlertDefItem {

  /**
   * Wraps an existing item. initialize then takes the connection, form and locale from the item,
   * and loads the stored properties into the fields only if the item already has an object ID.
   */
  public AXAlertDefItemImp(XDItem anXDItem) throws AXException {
    super(anXDItem);
    initialize();
  }

  /**
   * Creates a new, unsaved definition. With no item set, initialize inserts a blank row at the top
   * of the alert definition detail form and adopts that row as the item.
   */
  public AXAlertDefItemImp(XDConnection xdConnection) throws AXException {
    _connection = xdConnection;
    initialize();
  }

  public String getName() throws AXException {
    return _alertName;
  }

  /**
   * A null name is rejected with NullValueSpecifiedException. XD failures are rethrown as
   * AXException with the message localized to the connection locale, the same conversion used by
   * the other setters.
   */
  public void setName(String name) throws AXException {
    _alertName = name;
    if (null == _alertName) { throw new AXException.NullValueSpecifiedException(); }
    try {
      XDFormProperty nameProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
      setStringValue(nameProp, _alertName);
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public String getDescription() throws AXException {
    return _alertDescr;
  }

  /**
   * A null description only replaces the cached field. The form column is written only for
   * non-null values, so the row keeps whatever it held before.
   */
  public void setDescription(String description) throws AXException {
    _alertDescr = description;
    try {
      if (null != _alertDescr) {
        XDFormProperty descrProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_DESCRIPTION);
        setStringValue(descrProp, _alertDescr);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public String getScript() throws AXException {
    return _script;
  }

  /**
   * Only caches the text and raises _isScriptSet. The script and script-text rows are built later
   * by saveToDB, which clears the flag when it is done.
   */
  public void setScript(String script) throws AXException {
    _script = script;
    _isScriptSet = true;
  }

  public String getNotificationMessage() throws AXException {
    return _message;
  }

  /**
   * As with the description, a null message changes only the cached field and leaves the form
   * column untouched.
   */
  public void setNotificationMessage(String message) throws AXException {
    _message = message;
    try {
      if (null != _message) {
        XDFormProperty notifProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_NOTIF_MSG);
        setStringValue(notifProp, _message);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  /**
   * Writes the name into the primary-key property that the condition pointer points at, so the
   * pointer is resolved by condition name alone. A null name skips the form write.
   */
  public void setAlertCondition(String conditionName) throws AXException {
    _alertCondtion = conditionName;
    if (null != _alertCondtion) {
      try {
        XDFormProperty condPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CONDITION);
        XDFormProperty condNameProp = (XDFormProperty) condPointer
            .getPointedPrimaryKeyByDBName(AXConstants.ALERT_CONDITION_PROP_NAME);
        setStringValue(condNameProp, conditionName);
      } catch (XDException xd) {
        throw new AXException(xd.getLocalizedMessage(_locale));
      }
    }
  }

  /**
   * Unlike the name-only overload, this also fills the condition id key, so both pointed keys of
   * the condition pointer are set. The condition must be non-null because its name is read before
   * any check.
   */
  public void setAlertCondition(AXCondition anAXCondition) throws AXException {
    _alertCondtion = anAXCondition.getName();
    if (null != _alertCondtion) {
      try {
        XDFormProperty condPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CONDITION);
        XDFormProperty condNameProp = (XDFormProperty) condPointer
            .getPointedPrimaryKeyByDBName(AXConstants.ALERT_CONDITION_PROP_NAME);
        setStringValue(condNameProp, anAXCondition.getName());
        XDFormProperty condIdProp = (XDFormProperty) condPointer.getPointedPrimaryKeyByDBName(AXConstants.ALERT_COND_PROP_ID);
        setStringValue(condIdProp, anAXCondition.getId());
      } catch (XDException xd) {
        throw new AXException(xd.getLocalizedMessage(_locale));
      }
    }
  }

  /**
   * Reads the pointer from the form on every call instead of a cached field. It returns null when
   * the pointer holds no object or an object without an ID; otherwise it wraps the pointed object
   * in AXConditionImp.
   */
  public AXCondition getAlertCondition() throws AXException {
    try {
      XDFormProperty condPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CONDITION);
      XDObject obj = getPointerValue(condPointer);
      if (obj == null || obj.getObjectID() == null) { return null; }
      return new AXConditionImp(obj);
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  /**
   * Returns the cached condition name, which comes from a setter or from initializeProps. It never
   * reads the form.
   */
  public String getAlertConditionName() throws AXException {
    return _alertCondtion;
  }

  public boolean isRepeatable() throws AXException {
    return _isRepeatable;
  }

  /**
   * Boolean flags are stored as strings: the value is wrapped in XDValue and its string form is
   * written. initializeProps later compares that string with the locale's true word to rebuild the
   * flag.
   */
  public void setRepeatable(boolean isRepeatable) throws AXException {
    _isRepeatable = isRepeatable;
    try {
      XDFormProperty repeatProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_REPEATABLE);
      XDValue value = new XDValue(_isRepeatable);
      setStringValue(repeatProp, value.getString());
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public boolean isSubscribable() throws AXException {
    return _isSubscribable;
  }

  /**
   * Stored as a string in the same way as setRepeatable.
   */
  public void setSubscribable(boolean subscribable) throws AXException {
    _isSubscribable = subscribable;
    try {
      XDFormProperty subProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_SUBSCRIBABLE);
      XDValue value = new XDValue(_isSubscribable);
      setStringValue(subProp, value.getString());
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  /**
   * Stored as a string in the same way as setRepeatable. The flag is read back through
   * useDefaultInbox.
   */
  public void setDefaultInbox(boolean useDefaultInbox) throws AXException {
    _useDefaultInbox = useDefaultInbox;
    try {
      XDFormProperty inboxProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_USE_DEFAULT_INBOX);
      XDValue value = new XDValue(_useDefaultInbox);
      setStringValue(inboxProp, value.getString());
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }

  }

  public boolean useDefaultInbox() throws AXException {
    return _useDefaultInbox;
  }

  public String getTimerAgent() throws AXException {
    return _timerAgentName;
  }

  /**
   * Unlike the other string setters, this one writes the value even when it is null. The value
   * goes into the name key of the timer agent pointer.
   */
  public void setTimerAgent(String anAgentName) throws AXException {
    _timerAgentName = anAgentName;
    try {
      XDFormProperty timerPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_TIMER_AGENT);
      XDFormProperty timerNameProp = (XDFormProperty) timerPointer.getPointedPrimaryKeyByDBName("S_TMA_NAME");
      setStringValue(timerNameProp, _timerAgentName);
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public boolean isTimerRequired() throws AXException {
    return _isTimerRequired;
  }

  public boolean isActive() throws AXException {
    return _isActive;
  }

  /**
   * Stored as a string in the same way as setRepeatable. checkPermission and its variants return
   * false as soon as this flag is off.
   */
  public void setActive(boolean isActive) throws AXException {
    _isActive = isActive;
    try {
      XDFormProperty activeProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_ACTIVE);
      XDValue value = new XDValue(_isActive);
      setStringValue(activeProp, value.getString());
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  /**
   * Returns the configuration form, not the alert definition form held in _form. The value is
   * resolved by initializeProps or supplied through setForm.
   */
  public XDForm getForm() throws AXException {
    return _configuration;
  }

  /**
   * Only caches the form. Its object id is written into the configuration column during saveToDB,
   * provided it is non-null there.
   */
  public void setForm(XDForm xdForm) throws AXException {
    _configuration = xdForm;
  }

  public boolean isPublic() throws AXException {
    return _isPublic;
  }

  /**
   * Stored as a string in the same way as setRepeatable. A non-public alert passes the permission
   * checks only for its creator, and never for a group.
   */
  public void setPublic(boolean isPublic) throws AXException {
    _isPublic = isPublic;
    try {
      XDFormProperty publicProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_PUBLIC);
      XDValue value = new XDValue(_isPublic);
      setStringValue(publicProp, value.getString());
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public String getSource() throws AXException {
    return _source;
  }

  /**
   * A null source changes only the cached field and is not written to the form.
   */
  public void setSource(String source) throws AXException {
    _source = source;
    try {
      if (null != _source) {
        XDFormProperty sourceProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_SOURCE);
        setStringValue(sourceProp, _source);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public String getClassificationName() throws AXException {
    return _classification;
  }

  /**
   * Writes the name into the classification pointer's name key, so the classification is matched
   * by name. A null name skips the write.
   */
  public void setClassificationName(String classification) throws AXException {
    _classification = classification;
    try {
      if (null != _classification) {
        XDFormProperty classifPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CLASSIFICATION);
        XDFormProperty classifName = (XDFormProperty) classifPointer
            .getPointedPrimaryKeyByDBName(AXConstants.ALERT_CLASSIF_NAME);
        setStringValue(classifName, _classification);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  /**
   * Reads the creator's user name through the create-user pointer on each call and refreshes
   * _createUser. The result therefore follows the form row, not the cache loaded at
   * initialization.
   */
  public String getCreateUser() throws AXException {
    try {
      XDFormProperty userPoint = _form.getXDFormPropertyByDBName("S_ROT_CREATE_USR_ID");
      XDFormProperty userNameProp = (XDFormProperty) userPoint.getPointedPrimaryKeyByDBName("S_USR_NAME");
      _createUser = getStringValue(userNameProp);
      return _createUser;
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method checks whether the logged in user has permission to access the Alert Definition.
* If any errors occur, it throws AXException.
*/
  public boolean hasPermission() throws AXException {
    try {
      AXAlertDefItem alertItem = null;
      // Tests the connection's own user. No admin check is made here, unlike the overloads that
      // test another user or a group.
      XDUser user = _connection.getXDUser();
      /* An unsaved item is checked against the stored alert definition of the same name */
      if (_item.getObjectID() == null) {
        // An unsaved item can only be matched by name, so a missing name raises
        // PropertyNotSpecifiedException with a formatted localized message.
        if (null == _alertName) {
          String str = "Alert Definition::Name";
          String[] args = { str };
          String msg = "The property by name {0} is not specified for the item";
          AXException e = new AXException.PropertyNotSpecifiedException(str);
          e.setLocalizedErrorWithFormat(msg, args);
          throw e;
        }
        // getAlert throws ItemSpecifiedNotFoundException when no stored definition has this name.
        // An unsaved item with a new name therefore gets an exception, not false.
        alertItem = getAlert(_alertName);
        return checkPermission(alertItem, user);
      } else {
        // A null alert tells checkPermission to use this object's own cached flags and name.
        return checkPermission(null, user);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method checks whether the user group has permission to access the Alert Definition.
* By default, it also checks the permission rules.
* If the user Group doesn't have permission, it returns false.
* If any errors occur, it throws AXException.
*/
  public boolean hasPermissionForGroup(String aGroupName) throws AXException {
    return hasPermissionForGroup(aGroupName, true);
  }
/**
* This method checks whether the user group has permission to access the Alert Definition.
* If checkPermission is true, this method checks the permission rules.
* If the user group doesn't have permission, it returns false.
* If any errors occur, it throws AXException.
*/
  public boolean hasPermissionForGroup(String aGroupName, boolean checkPermission) throws AXException {
    AXAlertDefItem alertItem = null;
    try {
      // Checking on behalf of another group requires the connected user to be an admin. Otherwise
      // NoPrevilegeUserException is thrown with the connected user's label.
      if (!isAdminUser()) { throw new AXException.NoPrevilegeUserException(_connection.getXDUser().getLabel()); }
      /* An unsaved item is checked against the stored alert definition of the same name */
      if (_item.getObjectID() == null) {
        if (null == _alertName) {
          String str = "Alert Definition::Name";
          String[] args = { str };
          String msg = "The property by name {0} is not specified for the item";
          AXException e = new AXException.PropertyNotSpecifiedException(str);
          e.setLocalizedErrorWithFormat(msg, args);
          throw e;
        }
        // The stored namesake is used for the active and public flags and for the name queried in
        // the permission rows.
        alertItem = getAlert(_alertName);
        return checkPermissionForGroup(alertItem, aGroupName, checkPermission);
      } else {
        return checkPermissionForGroup(null, aGroupName, checkPermission);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method checks whether the user has permission to access the Alert Definition.
* If any errors occur, it throws AXException.
*/
  public boolean hasPermission(XDUser xdUser) throws AXException {
    try {
      // The admin check comes first, so a non-admin caller fails even when the alert is public.
      if (!isAdminUser()) { throw new AXException.NoPrevilegeUserException(_connection.getXDUser().getLabel()); }
      AXAlertDefItem alertItem = null;
      /* An unsaved item is checked against the stored alert definition of the same name */
      if (_item.getObjectID() == null) {
        if (null == _alertName) {
          String str = "Alert Definition::Name";
          String[] args = { str };
          String msg = "The property by name {0} is not specified for the item";
          AXException e = new AXException.PropertyNotSpecifiedException(str);
          e.setLocalizedErrorWithFormat(msg, args);
          throw e;
        }
        alertItem = getAlert(_alertName);
        // Passes the supplied user instead of the connection's user. Its label and groups drive
        // the owner and group checks.
        return checkPermission(alertItem, xdUser);
      } else {
        return checkPermission(null, xdUser);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method checks whether the user has permission to access the Alert Definition.
* By default, it also checks the permission rules.
* If the user doesn't have permission, it returns false.
* If any errors occur, it throws AXException.
*/
  public boolean hasPermissionForUser(String aUserName) throws AXException {
    return hasPermissionForUser(aUserName, true);
  }
/**
* This method checks whether the user has permission to access the Alert Definition.
* If checkPermission is true, this method checks the permission rules.
* If the user doesn't have permission, it returns false.
* If any errors occur, it throws AXException.
*/
  public boolean hasPermissionForUser(String aUserName, boolean checkPermission) throws AXException {
    try {
      // The admin check comes first; after it, the same path as the other overloads picks which
      // alert to test.
      if (!isAdminUser()) { throw new AXException.NoPrevilegeUserException(_connection.getXDUser().getLabel()); }
      AXAlertDefItem alertItem = null;
      /* An unsaved item is checked against the stored alert definition of the same name */
      if (_item.getObjectID() == null) {
        if (null == _alertName) {
          String str = "Alert Definition::Name";
          String[] args = { str };
          String msg = "The property by name {0} is not specified for the item";
          AXException e = new AXException.PropertyNotSpecifiedException(str);
          e.setLocalizedErrorWithFormat(msg, args);
          throw e;
        }
        alertItem = getAlert(_alertName);
        // The user is given by name only, so checkPermissionForUser looks up that user's groups in
        // the database.
        return checkPermissionForUser(alertItem, aUserName, checkPermission);
      } else {
        return checkPermissionForUser(null, aUserName, checkPermission);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }

  public boolean saveToDB() throws AXException {
    try {
      /*
       * ScriptText May exceed the limit of one line and hence cannot be saved in the ScriptText property. Generate multiple
       * script records each with a maximum limit of 2000 characters and save them
       */

      if (_script != null && _isScriptSet) {

        // The first query targets the script text class's detail form and is filtered by its
        // script name key equal to the alert name, to find the existing text chunks.
        XDClass cls = _connection.getXDClassByDBName(AXConstants.CLASS_SCRIPT_TEXT);
        XDForm frm = cls.getDetailXDForm();
        XDFormProperty pointer = frm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PTR_SCRIPT_ID);
        XDFormProperty scriptName = (XDFormProperty) pointer
            .getPointedPrimaryKeyByDBName(AXConstants.SCRIPT_PROP_SCRIPT_NAME);
        XDFormProperty scriptSequence = frm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SEQUENCE);
        XDFormProperty scriptText = frm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SCRIPT_TEXT);

        scriptName.setStringValue(_alertName);
        XDItemSet set = frm.getXDItemSet();

        set.setBatchSize(-1);
        set.executeQuery();
        /* If any script was present, remove it as the script is changed. */
        if (_item.getObjectID() != null) {
          // The whole queried set is marked DELETE and executed at once, so old chunks are removed
          // before the new ones are staged. For an item without an object ID nothing is deleted.
          set.setEditOperation(XDEditOperationENC.DELETE);
          set.executeEdit();
        }

        /* Save the Script details */
        _alertDefClass = _form.getOwningXDClass();
        // Builds the relation path from the alert definition class out through the
        // condition-script pointer. That path identifies the related form used to stage the script
        // row.
        XDRelationPath relPath = _alertDefClass.getInitialXDRelationPath();
        XDFormProperty scriptPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CONDITION_SCRIPT);
        relPath = relPath.getXDRelationPathOut(scriptPointer);
        XDRelationPath path;
        XDFormProperty scrName;
        XDFormProperty scrType;
        XDForm scriptForm = null;
        XDForm scripttextForm = null;
        XDForm relForms[] = _form.getRelatedXDForms();
        boolean exists = false;
        int i;
        /* check if the form exists */
        for (i = 0; i < relForms.length; i++) {
          path = relForms[i].getXDRelationPath();
          if (path.toString().equals(relPath.toString())) {
            scriptForm = relForms[i];
            exists = true;
          }
        }
        // When no form matches, a DETAIL form on the path's terminal class is inserted at position
        // 0 among the related forms.
        if (!exists) scriptForm = _form
            .insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);

        // Puts the script form in cascade result mode keyed on this item within _form, so its rows
        // are tied to this alert.
        scriptForm.setCascadeResultMode(new XDObject[] { _item }, _form);
        scrName = scriptForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_PROP_SCRIPT_NAME);
        scrType = scriptForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_PROP_SCRIPT_TYPE);
        XDItem scriptitem;
        set = scriptForm.getXDItemSet();
        // A new script row is inserted at index 0 and filled with the alert name and the script
        // type JPython.
        set.insertRowAtBeginning();
        scriptitem = set.getXDItem(0);
        scriptitem.setStringValue(scrName, _alertName);
        scriptitem.setStringValue(scrType, "JPython");

        // The alert's condition-script pointer is set to the new row's virtual pointer, which
        // links the two rows before either is stored. The row is then marked INSERTORMODIFY.
        _item.setVirtualPointerValue(scriptPointer, scriptitem.getXDVirtualPointer());
        scriptitem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);

        /* Save the ScriptText details */

        cls = _connection.getXDClassByDBName(AXConstants.CLASS_SCRIPT_TEXT);
        frm = cls.getDetailXDForm();
        XDFormProperty scriptIDPointer = frm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PTR_SCRIPT_ID);
        // Extends the path back in through the script-text pointer, giving the chain alert, then
        // script, then script text.
        relPath = relPath.getXDRelationPathIn(scriptIDPointer);

        /* check if the form exists */
        exists = false;
        // The related forms are read again because the insert above may have added one.
        relForms = _form.getRelatedXDForms();
        for (i = 0; i < relForms.length; i++) {
          path = relForms[i].getXDRelationPath();
          if (path.toString().equals(relPath.toString())) {
            scripttextForm = relForms[i];
            exists = true;
          }
        }
        if (!exists) scripttextForm = _form
            .insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);

        XDItem scripttextitem;
        XDItemSet scripttextset = scripttextForm.getXDItemSet();

        // The script-text form cascades from the new script row inside the script form, so the
        // chunks hang off that row.
        scripttextForm.setCascadeResultMode(new XDObject[] { scriptitem }, scriptForm);
        XDFormProperty scrIDPointer = scripttextForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PTR_SCRIPT_ID);
        XDFormProperty scrText = scripttextForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SCRIPT_TEXT);
        XDFormProperty scrSequence = scripttextForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SEQUENCE);

        // Splits the script into chunks of at most 2000 characters, numbered from 1. A
        // 4500-character script yields chunks 1 and 2 of 2000 characters and chunk 3 of 500. A
        // script of exactly 2000 characters yields one chunk, and an empty script still yields one
        // empty chunk.
        int dataLength = 2000;
        String temp = _script;
        String data = null;
        int index = 1;
        while (temp != null) {
          if (temp.length() > dataLength) {
            data = temp.substring(0, dataLength);
            temp = temp.substring(dataLength);
          } else {
            data = temp;
            temp = null;
          }
          // Each chunk row is inserted at index 0, so the rows sit in reverse order in the set.
          // The sequence column, not the row position, records the order.
          scripttextset.insertRowAtBeginning();
          scripttextitem = scripttextset.getXDItem(0);
          // Every chunk points at the same new script row through its virtual pointer.
          scripttextitem.setVirtualPointerValue(scrIDPointer, scriptitem.getXDVirtualPointer());
          scripttextitem.setStringValue(scrText, data);
          scripttextitem.setStringValue(scrSequence, index + "");
          scripttextitem.setEditOperation(XDEditOperationENC.INSERT);

          index++;
        }
        // Clearing the flag means a later save without a new setScript does not delete and rewrite
        // the script rows.
        _isScriptSet = false;
      }
      /* Save the configuration(Form) details */
      if (null != _configuration) {
        XDFormProperty configPtr = _form.getXDFormPropertyByDBName("S_ADF_CONFIGURATION");
        setStringValue(configPtr, _configuration.getObjectID());
      }
      // The return value comes from the base class save, which runs only after all the staging
      // above.
      return super.saveToDB();
    } catch (XDException xd) {
      // Any XD failure during staging or saving is reported as FailedSavingToDBException, with the
      // item's string form in the formatted message.
      String itemStr = _item.toString();
      String[] args = { itemStr };
      String msg = "Error saving the item to Database '{0}'.";
      AXException e = new AXException.FailedSavingToDBException(itemStr);
      e.setLocalizedErrorWithFormat(msg, args);
      throw e;
    }
  }

  public boolean removeFromDB() throws AXException {
    try {
      /* Delete the Script related to the corresponding alert */
      _alertDefClass = _form.getOwningXDClass();
      XDRelationPath relPath = _alertDefClass.getInitialXDRelationPath();
      XDFormProperty scriptPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CONDITION_SCRIPT);
      relPath = relPath.getXDRelationPathOut(scriptPointer);

      int i;
      XDForm relForms[] = _form.getRelatedXDForms();
      XDRelationPath path;
      XDForm scriptForm = null;
      boolean exists = false;

      for (i = 0; i < relForms.length; i++) {
        path = relForms[i].getXDRelationPath();
        if (path.toString().equals(relPath.toString())) {
          scriptForm = relForms[i];
          exists = true;
        }
      }

      if (!exists) scriptForm = _form
          .insertRelatedXDFormAt(0, "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath);

      scriptForm.setCascadeResultMode(new XDObject[] { _item }, _form);
      XDFormProperty scrName = scriptForm.getXDFormPropertyByDBName(AXConstants.SCRIPT_PROP_SCRIPT_NAME);
      XDItem relItem;
      XDItemSet scriptset = scriptForm.getXDItemSet();
      scrName.setStringValue(_alertName);
      // If any script row is found, only the first is used: the alert's pointer is aimed at it and
      // it is marked DELETE before the base removal runs. With no rows, only the alert itself is
      // removed.
      int rows = scriptset.executeQuery();
      if (rows > 0) {
        relItem = scriptset.getXDItem(0);
        XDVirtualPointer vp = relItem.getXDVirtualPointer();
        _item.setVirtualPointerValue(scriptPointer, vp);
        relItem.setEditOperation(XDEditOperationENC.DELETE);
      }
      return super.removeFromDB();
    } catch (XDException xd) {
      // XD failures become FailedRemovingFromDBException, naming the item's string form.
      String itemStr = _item.toString();
      String[] args = { itemStr };
      String msg = "Error deleting from the item to Database '{0}'.";
      AXException e = new AXException.FailedRemovingFromDBException(itemStr);
      e.setLocalizedErrorWithFormat(msg, args);
      throw e;
    }
  }
/**
* This method returns AXAlertDefItem Object if the Alert by name exists in database.
*/
  public AXAlertDefItem getAlert(String anAlertName) throws AXException {
    AXAlertDefItem retItem = null;
    // A null name is rejected before any query is run.
    if (null == anAlertName) { throw new AXException.NullValueSpecifiedException(); }
    try {
      XDClass alertClass = _connection.getXDClassByDBName(AXConstants.ALERT_DEFNITION_CLASS);
      XDForm alertForm = alertClass.getDetailXDForm();
      XDFormProperty aName = alertForm.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
      // The name is set as a query condition on the detail form's name property, so the lookup
      // goes through the alert definition class rather than this item's form row.
      aName.setStringValue(anAlertName);
      XDItemSet iSet = alertForm.getXDItemSet();
      int rows = iSet.executeQuery();
      // Zero matches raise ItemSpecifiedNotFoundException. When several rows match, the first one
      // is wrapped.
      if (rows == 0) {
        String[] args = { anAlertName };
        String msg = "Item Specified by name '{0}' not found in the database";
        AXException e = new AXException.ItemSpecifiedNotFoundException(anAlertName);
        e.setLocalizedErrorWithFormat(msg, args);
        throw e;
      }
      XDItem item = iSet.getXDItem(0);
      // The item constructor loads the stored properties, so the returned object's flags reflect
      // the database row.
      retItem = new AXAlertDefItemImp(item);
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
    return retItem;
  }
/**
* This method checks the alert's Permission. It returns true if the user has proper permission to access the Alert.
*/
  boolean checkPermission(AXAlertDefItem anAlert, XDUser xdUser) throws AXException {
    try {
      String name = null;
      // Checks run in this order: inactive gives false; a creator name equal to the user label,
      // ignoring case, gives true; not public gives false; otherwise the permission rows decide.
      // For example, an active, non-public alert created by u1 gives true for user U1 and false
      // for anyone else without reaching the query.
      if (null == anAlert) {
        /* No alert given: check this object's own properties. */
        if (_isActive != true) return false;
        if (getCreateUser().equalsIgnoreCase(xdUser.getLabel())) {
          /* owner is always given permission */
          return true;
        } else {
          if (isPublic() == false) return false;
        }
      } else {
        if (anAlert.isActive() != true) return false;
        if (anAlert.getCreateUser().equalsIgnoreCase(xdUser.getLabel())) {
          /* owner is always given permission */
          return true;
        } else {
          if (anAlert.isPublic() == false) return false;
        }
      }
      // Takes the name from the cached field or from the stored alert, matching the source used
      // for the flags above.
      if (null == anAlert) {
        name = _alertName;
      } else {
        name = anAlert.getName();
      }
      /* look for this alert in the permission entries. */
      XDClass permClass = _connection.getXDClassByDBName(AXConstants.ALERT_PERMISSION_CLASS);
      XDForm permForm = permClass.getDetailXDForm();

      XDFormProperty alertDefPoint = permForm.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_DEFINITION);
      XDFormProperty alertNameProp = (XDFormProperty) alertDefPoint
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
      alertNameProp.setStringValue(name);
      XDFormProperty userGroupPoint = permForm.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_GROUP);
      XDFormProperty userGroupProp = (XDFormProperty) userGroupPoint
          .getPointedPrimaryKeyByDBName("S_PMG_NAME");
      // The user's groups come from XDUser itself, without a database lookup as in
      // checkPermissionForUser.
      XDGroup groups[] = xdUser.getXDGroups();
      XDItemSet iSet = permForm.getXDItemSet();

      XDItem item;
      int count = iSet.executeQuery();
      int i, j;
      int groupCount = groups.length;
      String group;

      // Nested scan over rows and groups that returns true at the first group label matching
      // ignoring case. No rows or no groups give false.
      for (i = 0; i < count; i++) {
        item = iSet.getXDItem(i);
        group = item.getStringValue(userGroupProp);
        for (j = 0; j < groupCount; j++) {
          if (group.equalsIgnoreCase(groups[j].getLabel())) { return true; }
        }
      }
      return false;
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method checks the alert's Permission. It returns true if the user has proper permission to access the Alert.
*/
  boolean checkPermissionForUser(AXAlertDefItem anAlert, String aUserName, boolean checkPermission) throws AXException {
    try {
      String name = null;
      if (null == anAlert) {
        /* No alert given: check this object's own properties. */
        if (_isActive != true) return false;
        if (getCreateUser().equalsIgnoreCase(aUserName)) {
          /* owner is always given permission */
          return true;
        } else {
          if (isPublic() == false) return false;
        }
      } else {
        if (anAlert.isActive() != true) return false;
        if (anAlert.getCreateUser().equalsIgnoreCase(aUserName)) {
          /* owner is always given permission */
          return true;
        } else {
          if (anAlert.isPublic() == false) return false;
        }
      }
      // With checkPermission false, passing the active, owner and public tests is enough.
      if (checkPermission == false) { return true; }

      if (null == anAlert) {
        name = _alertName;
      } else {
        name = anAlert.getName();
      }
      /* look for this alert in the permission entries. */
      XDClass permClass = _connection.getXDClassByDBName(AXConstants.ALERT_PERMISSION_CLASS);
      XDForm permForm = permClass.getDetailXDForm();

      XDFormProperty alertDefPoint = permForm.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_DEFINITION);
      XDFormProperty alertNameProp = (XDFormProperty) alertDefPoint
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
      alertNameProp.setStringValue(name);
      XDFormProperty userGroupPoint = permForm.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_GROUP);
      XDFormProperty userGroupProp = (XDFormProperty) userGroupPoint
          .getPointedPrimaryKeyByDBName("S_PMG_NAME");

      /* Retrieve the User Group relation classes */
      XDClass usrToUgCls = _connection.getXDClassByDBName("S_UPG_CLASS");
      XDForm ugfrm = usrToUgCls.getDetailXDForm();
      XDFormProperty usrPtr = ugfrm.getXDFormPropertyByDBName("S_UPG_USR_ID");
      XDFormProperty usrName = (XDFormProperty) usrPtr
          .getPointedPrimaryKeyByDBName("S_USR_NAME");
      XDFormProperty usrGroupPtr = ugfrm.getXDFormPropertyByDBName("S_UPG_PMG_ID");
      XDFormProperty usrGroupName = (XDFormProperty) usrGroupPtr
          .getPointedPrimaryKeyByDBName("S_PMG_NAME");
      usrName.setStringValue(aUserName);

      XDItemSet groupSet = ugfrm.getXDItemSet();
      groupSet.setBatchSize(-1);
      int groupCount = groupSet.executeQuery();
      // A user with no group rows is reported as UserGroupNotFoundException instead of false, even
      // if the permission rows would match nothing anyway.
      if (groupCount == 0) {
        String[] args = { aUserName };
        String msg = "No user group found for User by name '{0}' in the database";
        AXException e = new AXException.UserGroupNotFoundException(aUserName);
        e.setLocalizedErrorWithFormat(msg, args);
        throw e;
      }

      // Copies the group names into an array before querying the permission rows, so the group set
      // is not read again inside the nested loop.
      String[] groupName = new String[groupCount];
      XDItem userGroup;
      for (int i = 0; i < groupCount; i++) {
        userGroup = groupSet.getXDItem(i);
        groupName[i] = userGroup.getStringValue(usrGroupName);
      }

      XDItemSet iSet = permForm.getXDItemSet();
      XDItem item;
      int count = iSet.executeQuery();
      String group;

      groupCount = groupName.length;
      for (int i = 0; i < count; i++) {
        item = iSet.getXDItem(i);
        group = item.getStringValue(userGroupProp);
        for (int j = 0; j < groupCount; j++) {
          // Unlike checkPermission, this comparison of group names is case-sensitive.
          if (group.equals(groupName[j])) { return true; }
        }
      }
      return false;
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method checks the alert's Permission. It returns true if the user Group has proper permission to access the Alert.
*/
  private boolean checkPermissionForGroup(AXAlertDefItem anAlert, String aGroupName, boolean checkPermissions) throws AXException {
    XDUser xdUser;
    try {
      String name = null;
      // Group checks skip the owner test: the alert must be both active and public. A private
      // alert is therefore false for every group, including its creator's.
      if (null == anAlert) {
        /* No alert given: check this object's own properties. */
        if (_isActive != true || isPublic() == false) return false;
      } else {
        if (anAlert.isActive() != true || anAlert.isPublic() == false) return false;
      }
      xdUser = _connection.getXDUser();
      /*
       * If group permissions are not to be checked, the active and public checks are enough
       */
      if (checkPermissions == false) { return true; }

      if (null == anAlert) {
        name = _alertName;
      } else {
        name = anAlert.getName();
      }
      /* look for this alert in the permission entries. */
      XDClass permClass = _connection.getXDClassByDBName(AXConstants.ALERT_PERMISSION_CLASS);
      XDForm form = permClass.getDetailXDForm();
      XDFormProperty alertDefPoint = form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_DEFINITION);
      XDFormProperty alertNameProp = (XDFormProperty) alertDefPoint
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
      alertNameProp.setStringValue(name);
      XDFormProperty userGroupPoint = form.getXDFormPropertyByDBName(AXConstants.ALERT_PERM_PTR_GROUP);
      XDFormProperty userGroupProp = (XDFormProperty) userGroupPoint
          .getPointedPrimaryKeyByDBName("S_PMG_NAME");
      // Both the alert name and the group name are query conditions, so the row count alone
      // decides: one or more rows gives true.
      userGroupProp.setStringValue(aGroupName);

      XDItemSet iSet = form.getXDItemSet();
      int count = iSet.executeQuery();
      if (count <= 0) {
        return false;
      } else {
        return true;
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method returns true if the connected user is an admin user.
*/
  private boolean isAdminUser() throws AXException {

    try {
      // Delegates the admin test to AXUtils and converts XD failures into AXException.
      return AXUtils.isAdminUser(_connection);
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/**
* This method loops through all the ScriptText related to the Script, get its script value and inserts into the Item's
* corresponding property
*/
  public void setScriptDescription(XDItemSet scriptset) throws XDException {
    // A null set is ignored. Rows are joined in set order and only those whose script name equals
    // _alertName are kept; the sequence column is not read, so the caller's row order fixes the
    // text order.
    if (scriptset != null) {
      XDForm frm = scriptset.getXDForm();
      XDFormProperty scriptText = frm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PROP_SCRIPT_TEXT);
      XDFormProperty scriptPointer = frm.getXDFormPropertyByDBName(AXConstants.SCRIPT_TEXT_PTR_SCRIPT_ID);
      XDFormProperty scriptName = (XDFormProperty) scriptPointer
          .getPointedPrimaryKeyByDBName(AXConstants.SCRIPT_PROP_SCRIPT_NAME);

      int rows = scriptset.getNumberOfRows();
      String temp = "", strName;
      for (int i = 0; i < rows; i++) {
        XDItem item = scriptset.getXDItem(i);
        strName = item.getStringValue(scriptName);
        if (strName.equals(_alertName)) {
          temp += item.getStringValue(scriptText);
        }
      }

      // An empty result leaves _script unchanged. _isScriptSet is not raised, so loaded text is
      // not rewritten on the next save.
      if (!temp.equals("")) {
        _script = temp;
      }
    }
  }
/*
* Initializes the Item
* If the item property of the constructor is null then create a new item programatically other wise get the item details
* from the database and insert into the corresponding properties
*/
  private void initialize() throws AXException {
    try {
      /* If Item is null, create and item for inserting into the DB */
      if (null == _item) {
        _alertDefClass = _connection.getXDClassByDBName(AXConstants.ALERT_DEFNITION_CLASS);
        _form = _alertDefClass.getDetailXDForm();
        _locale = _connection.getXDLocaleInfo().getLocale();
        XDItemSet iSet = _form.getXDItemSet();
        iSet.insertRowAtBeginning();
        _item = iSet.getXDItem(0);
      } else {
        /* Valid item set */
        _connection = (XDConnection) _item.getConnection();
        _form = _item.getXDForm();
        _locale = _connection.getXDLocaleInfo().getLocale();
        // Wrapped items without an object ID keep the field defaults, and nothing is read from the
        // row.
        if (null != _item.getObjectID()) {
          initializeProps();
        }
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
/*
* Insert the database details for each corresponding attributes of the Alert
*/
  private void initializeProps() throws AXException {
    try {
      // Each string field is copied only when its column is non-null, so null columns keep the
      // field defaults.
      XDFormProperty nameProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
      if (null != getStringValue(nameProp)) {
        _alertName = getStringValue(nameProp);
      }
      XDFormProperty descrProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_DESCRIPTION);
      if (null != getStringValue(descrProp)) {
        _alertDescr = getStringValue(descrProp);
      }
      XDFormProperty condPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CONDITION);
      XDFormProperty condNameProp = (XDFormProperty) condPointer
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_CONDITION_PROP_NAME);
      if (null != getStringValue(condNameProp)) {
        _alertCondtion = getStringValue(condNameProp);
      }
      XDFormProperty notifMessageProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_NOTIF_MSG);
      if (null != getStringValue(notifMessageProp)) {
        _message = getStringValue(notifMessageProp);
      }
      XDFormProperty repeatProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_REPEATABLE);
      if (null != getStringValue(repeatProp)) {
        String isRepeatable = getStringValue(repeatProp);
        // The flag becomes true only when the stored string equals the locale's true word exactly.
        // Any other non-null value gives false, and null keeps the default true.
        if (_connection.getXDLocaleInfo().getTrueWord().equals(isRepeatable)) {
          _isRepeatable = true;
        } else {
          _isRepeatable = false;
        }
      }
      XDFormProperty timerPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_TIMER_AGENT);
      XDFormProperty timerNameProp = (XDFormProperty) timerPointer
          .getPointedPrimaryKeyByDBName("S_TMA_NAME");
      if (null != getStringValue(timerNameProp)) {
        _timerAgentName = getStringValue(timerNameProp);
      }
      XDFormProperty activeProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_ACTIVE);
      if (null != getStringValue(activeProp)) {
        String isActive = getStringValue(activeProp);
        if (_connection.getXDLocaleInfo().getTrueWord().equals(isActive)) {
          _isActive = true;
        } else {
          _isActive = false;
        }
      }
      XDFormProperty publicProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_PUBLIC);
      if (null != getStringValue(publicProp)) {
        String isPublic = getStringValue(publicProp);
        if (_connection.getXDLocaleInfo().getTrueWord().equals(isPublic)) {
          _isPublic = true;
        } else {
          _isPublic = false;
        }
      }
      XDFormProperty subProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_IS_SUBSCRIBABLE);
      if (null != getStringValue(subProp)) {
        String isSubscribable = getStringValue(subProp);
        if (_connection.getXDLocaleInfo().getTrueWord().equals(isSubscribable)) {
          _isSubscribable = true;
        } else {
          _isSubscribable = false;
        }

      }
      XDFormProperty inboxProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_USE_DEFAULT_INBOX);
      if (null != getStringValue(inboxProp)) {
        String useDefaultInbox = getStringValue(inboxProp);
        if (_connection.getXDLocaleInfo().getTrueWord().equals(useDefaultInbox)) {
          _useDefaultInbox = true;
        } else {
          _useDefaultInbox = false;
        }
      }
      XDFormProperty sourceProp = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PROP_SOURCE);
      if (null != getStringValue(sourceProp)) {
        _source = getStringValue(sourceProp);
      }
      /* Prepare and associate the form to the object for access */
      XDFormProperty formPtr = _form.getXDFormPropertyByDBName("S_ADF_CONFIGURATION");
      XDFormProperty formNameProp = (XDFormProperty) formPtr
          .getPointedPrimaryKeyByDBName("S_CNF_NAME");
      String formName = getStringValue(formNameProp);
      XDFormProperty ownerClassPtr = (XDFormProperty) formPtr
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PTR_CONFIGURATION_OWNER_CLASS);
      XDFormProperty ownerClassProp = (XDFormProperty) ownerClassPtr
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CLASS_LABEL);
      String clsName = getStringValue(ownerClassProp);
      XDFormProperty formTypeProp = (XDFormProperty) formPtr
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_SUB_PROP_CONFIGURATION_TYPE);
      String formType = getStringValue(formTypeProp);

      if (null != clsName && null != formName && null != formType) {
        XDClass formClass = _connection.getXDClassByName(clsName);
        // The type is compared with the string form of XDFormTypeENC.EDIT. A match selects the
        // class's edit form with that name; any other type selects the regular form with that
        // name.
        if (formType.equals(XDFormTypeENC.EDIT + "")) {
          _configuration = formClass.getEditXDFormByName(formName);
        } else {
          _configuration = formClass.getXDFormByName(formName);
        }
      } else {
        /*
        * If Error gettting the configuration form from any one of the parameters then set it to null.
        */
        _configuration = null;
      }
      // Loads the creator's name into the cache. getCreateUser reads the same pointer again on
      // each call.
      XDFormProperty createUserPointer = _form.getXDFormPropertyByDBName("S_ROT_CREATE_USR_ID");
      XDFormProperty userNameProp = (XDFormProperty) createUserPointer
          .getPointedPrimaryKeyByDBName("S_USR_NAME");
      if (null != getStringValue(userNameProp)) {
        _createUser = getStringValue(userNameProp);
      }
      XDFormProperty classifPointer = _form.getXDFormPropertyByDBName(AXConstants.ALERT_DEF_PTR_CLASSIFICATION);
      XDFormProperty classifNameProp = (XDFormProperty) classifPointer
          .getPointedPrimaryKeyByDBName(AXConstants.ALERT_CLASSIF_NAME);
      if (null != getStringValue(classifNameProp)) {
        _classification = getStringValue(classifNameProp);
      }
    } catch (XDException xd) {
      throw new AXException(xd.getLocalizedMessage(_locale));
    }
  }
  public String toString() {
    String str = "";
    try {
      // Entries are appended with no separator between them. An XD error from getObjectID is
      // printed to standard output, and whatever was built before it is returned.
      str += "OBJECT ID" + " : " + _item.getObjectID();
      str += "_alertName" + " : " + _alertName;
      str += "_alertDescr" + " : " + _alertDescr;
      str += "_message" + " : " + _message;
      str += "_alertCondtion" + " : " + _alertCondtion;
      str += "_isRepeatable" + " : " + _isRepeatable;
      str += "_isTimerRequired" + " : " + _isTimerRequired;
      str += "_isActive" + " : " + _isActive;
      str += "_isPublic" + " : " + _isPublic;
      str += "_source" + " : " + _source;
      str += "_createUser" + " : " + _createUser;
      str += "_timerAgentName" + " : " + _timerAgentName;
      str += "_script" + " : " + _script;
    } catch (XDException xd) {
      /* Donot through exception as toString() method error not to be thrown */
      System.out.println(xd.getLocalizedMessage(_locale));
    }
    return str;
  }

  /**
   * Assigned by the XDConnection constructor or, for a wrapped item, taken from the item in
   * initialize. All class lookups and permission queries go through it.
   */
  private XDConnection _connection = null;
  private XDClass _alertDefClass = null;
  /**
   * The alert definition form that the item's row belongs to. Every setter that writes a column
   * goes through it.
   */
  private XDForm _form = null;
  private String _alertName = null; /* name */
  private String _alertDescr = null; /* description */
  private String _message = null; /* AlertDef.NotifMessage */
  /**
   * Cached condition name, kept apart from the pointer that getAlertCondition reads.
   */
  private String _alertCondtion = null; /* condition - related to condition entity */
  /**
   * These defaults apply to new items and to stored rows whose column is null.
   */
  private boolean _isRepeatable = true; /* IsRepeatable */
  private boolean _isSubscribable = true; /* IsSubscribable */
  private boolean _isTimerRequired = false;
  private boolean _isActive = true;
  private boolean _isPublic = true;
  /**
   * Raised by setScript and cleared by saveToDB once the script rows are staged. A script loaded
   * by setScriptDescription leaves it false.
   */
  private boolean _isScriptSet = false;
  private boolean _useDefaultInbox = true;
  /**
   * Configuration form, distinct from _form. Its object id is saved in the configuration column.
   */
  private XDForm _configuration;
  private String _source = null;
  private String _createUser = null;
  private String _timerAgentName = null;
  private String _script = null;
  private String _classification = null;
  /**
   * Locale used to localize XD error messages. It is set in initialize from the connection's
   * locale info.
   */
  private Locale _locale = null;
}
