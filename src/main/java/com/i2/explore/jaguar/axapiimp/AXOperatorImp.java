package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;

import java.util.Locale;

/**
 * <br>
 * AXOperatorImp represents the implementation of an AXOperator for the Jaguar product set.<br>
 * It reads the operator's properties through the XDAPI.<br>
 *
 */
public 	class AXOperatorImp implements AXOperator {
		
	/**
	 * Creates an empty operator whose properties are set afterwards.
	 * @throws AXException
	 */
	public AXOperatorImp() throws AXException  {
	}
	
	/**
	 * Reads the object ID and locale first, then loads the remaining properties from the database
	 * through initialize. If getObjectID or getConnection fails, _locale is still null when the
	 * message is localized.
	 */
	public AXOperatorImp(XDObject oper) throws AXException  {
		try{
			_object = oper;
			_objectId = _object.getObjectID();
			_locale = _object.getConnection().getXDLocaleInfo().getLocale();

			}
			catch (XDException xd)
			{
				throw(new AXException(xd.getLocalizedMessage(_locale)));
			}

		initialize();
	}
	

	/**
	 * Sets the type of the operator
	 */
	public void setType(AXOperatorTypeENC type) throws AXException{
		_type=type;
	}
	
	/**
	 * Retreives the type of the operator
	 */
	public AXOperatorTypeENC getType () throws AXException{
		return _type;
	}
	
		
	/**
	 * Retreives the Objectid of the operator
	 */
	public String getObjectID() throws AXException{
		return _objectId;
	}
	/**
	 * Sets the Objectid of the operator
	 */
	public void setObjectID(String id) throws AXException{
		_objectId=id;
	}
	
	/**
	 * Sets the type of the attribute value associated with the left side of 
	 * the operator.
	 */
	public void setLeftAttributeType(AXAttributeValueDataTypeENC type) throws AXException{
		_leftType = type;
	}
	
	/**
	 * return the type of the attribute value associated with the left side of the 
	 * operator.
	 */
	public AXAttributeValueDataTypeENC getLeftAttributeType() throws AXException{
		// A BOOLEAN operand type is reported as NUMBER. The comparison uses the string forms
		// rather than the instances, so an equal encoding from another instance still matches. A
		// null type is returned unchanged.
		if ((_leftType != null) && (_leftType.toString().equals(AXAttributeValueDataTypeENC.BOOLEAN.toString())))
		   return(AXAttributeValueDataTypeENC.NUMBER);
		else
		   return(_leftType);
		
	}

	/**
	 * Sets the type of the attribute value associated with the right side of 
	 * the operator.
	 */
	public void setRightAttributeType(AXAttributeValueDataTypeENC type) throws AXException{
		_rightType = type;
	}
	
	/**
	 * return the type of the attribute value associated with the right side of the 
	 * operator.
	 */
	public AXAttributeValueDataTypeENC getRightAttributeType() throws AXException{
		// Applies the same BOOLEAN-to-NUMBER mapping as the left side.
		if ((_rightType != null) && (_rightType.toString().equals(AXAttributeValueDataTypeENC.BOOLEAN.toString())))
		   return(AXAttributeValueDataTypeENC.NUMBER);
		else
		   return(_rightType);
		
	}

	/**
	 * Sets the type of the attribute value associated with the return value of 
	 * the operator.
	 */
	public void setReturnAttributeType(AXAttributeValueDataTypeENC type) throws AXException{
		_retType = type;
	}
	
	/**
	 * return the type of the attribute value associated with the return value of the 
	 * operator.
	 */
	public AXAttributeValueDataTypeENC getReturnAttributeType() throws AXException{
		// Unlike the operand types, the return type is passed back as stored, so BOOLEAN stays
		// BOOLEAN.
		return _retType;
	}
	
	
	/**
	 * used to initialize the instance with the property values
	 * of the operator object
	 *
	 *
	 */
	private void initialize()  throws AXException{
		// Fetches the operator's stored values by putting a blank row at index 0 of the detail
		// form's item set, binding it to the object and fetching. getXDItem(0) depends on that row
		// having been inserted just before.
		try
		{	
			XDClass cls=_object.getConnection().getXDClassByDBName(AXConstants.ALERT_OPERATOR_CLASS);
			XDForm form = cls.getDetailXDForm();
			XDItemSet iSet = form.getXDItemSet();
			iSet.insertRowAtBeginning();
			XDItem item = iSet.getXDItem(0);
			item.setXDObject(_object);
			item.fetchValues();
			XDFormProperty typeProp = form.getXDFormPropertyByDBName(AXConstants.ALERT_OPER_TYPE);
			// Each type field is rebuilt from the property's string value, so the stored strings
			// must be values the encodings accept.
			_type = new AXOperatorTypeENC(item.getStringValue(typeProp));	
			XDFormProperty leftTypeProp = form.getXDFormPropertyByDBName(AXConstants.ALERT_OPER_LEFT_ATTR_TYPE);
			_leftType = new AXAttributeValueDataTypeENC(item.getStringValue(leftTypeProp));
			XDFormProperty rightTypeProp = form.getXDFormPropertyByDBName(AXConstants.ALERT_OPER_RIGHT_ATTR_TYPE);
			_rightType = new AXAttributeValueDataTypeENC(item.getStringValue(rightTypeProp));
			XDFormProperty retTypeProp = form.getXDFormPropertyByDBName(AXConstants.ALERT_OPER_RET_ATTR_TYPE);
			_retType = new AXAttributeValueDataTypeENC(item.getStringValue(retTypeProp));
		} 

		 catch (XDException xd)
		{
			throw(new AXException(xd.getLocalizedMessage(_locale)));
		}

	}


	
	  /**
	   * Fields still unset print as "null".
	   */
	  public String toString()
	  {
		String str="";
		 str=str+" OBJECT ID"+" : "+_objectId;
		 str=str+" Type "+" : "+_type;		 
		 str=str+" Left "+" : "+_leftType;		 
		 str=str+" Right"+" : "+_rightType;		 
		 str=str+" Return"+" : "+_retType;		 
		  
		  
		  
		  return str;
	  }
	  
		private String  _objectId = null;
		private XDObject _object =null;
		private AXAttributeValueDataTypeENC _leftType = null;
		private AXAttributeValueDataTypeENC _rightType = null;
		private AXAttributeValueDataTypeENC _retType = null;
		private AXOperatorTypeENC _type = null;
		private Locale _locale = null;
}
