/*
 * Keeps one alert condition in memory and mirrors it onto a row of the condition class's detail
 * form. A condition is either a simple attribute-operator-value test or a compound pair of
 * sub-conditions joined by an operator. The constructors bind a connection and call initialize,
 * which opens a new empty row when there is no item yet; for an item with an object id, it loads
 * name, id, flag and pointed objects through initializeProps, building sub-conditions recursively.
 * The public setters change in-memory state; saveToDB first inserts related attribute and value
 * forms, then writes the fields, adds linked child rows through the private helpers and ends with
 * one insert-or-modify edit. generateScript walks the same tree to produce a Python if/else
 * snippet that sets retValue to "true" or "false".
 */
package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDVirtualPointer;

import java.util.Locale;


// --------------------------------------------------------------------------------------------
//An Alert condition contains an attribute-operator-attributeValue value. The condition can also
//contain two different conditions connected by operator.
//Ex:
//	1.Sample condition:
//					attribute : City
//					operator : Equal to ( = )
//					value : Los angeles
//	  In above condition attributeValue is of type constant.
//
//	2.Sample compound condition:
//		- two conditions are connected by an operator; attribute, operator
//		  and value of the compound condition itself are not used.
// 
//--------------------------------------------------------------------------------------------
                           
public class AXConditionImp extends AXItemImp implements AXCondition
{
       /**
        * Connection used for class lookups, the locale true/false words and the date patterns; the
        * item-based branch of initialize replaces it with the item's own connection.
        */
       private XDConnection       _connection   = null;
       /**
        * Condition class found by its database name; saveToDB starts the attribute and value
        * relation paths from its initial relation path.
        */
       private XDClass            _conditionCls = null;
       /**
        * Detail form of the condition class; each condition property is looked up on it by
        * database name, and its item set also receives the rows of sub-conditions.
        */
       private XDForm             _form         = null;
       /**
        * The attribute, value and operator classes and their detail forms are looked up together,
        * and only in initialize's new-row branch.
        */
       private XDClass            _attribCls    = null;
       private XDClass            _attribValueCls = null;
       
       private XDClass            _operatorCls    = null;
       
       private XDForm             _attribForm     = null;
       private XDForm             _attribValForm  = null;
       /**
        * Supplies the property lookups in setOperatorItem.
        */
       private XDForm             _operatorForm   = null;       
       /**
        * Related detail forms that saveToDB inserts into _form; the attribute and value helpers
        * add rows to their item sets, so those helpers depend on saveToDB having created them
        * first.
        */
       private XDForm             _relFormAttr    = null;
       private XDForm             _relFormVal     = null;
       /**
        * Locale words for true and false, read in initialize; initializeProps matches the stored
        * compounded flag against them exactly.
        */
       private String             _trueWord       = null;
       private String             _falseWord      = null;
       
       /**
        * Name of the condition; sub-conditions attached while unnamed inherit it, and
        * setAttributeValueProps writes it as the alert name of each value row it fills.
        */
       private String                           _name        = null;
       private AXAlertDefItem                      _alert       = null;
       private String                           _id          = null;
       /**
        * Chooses between the compound and the simple save path in saveToDB; generateScript does
        * not read it and tests _leftCondition instead.
        */
       private boolean                          _isCompounded = false;
       private AXAttribute                      _attribute   = null;
       private AXAttributeValue                 _value       = null;
       /**
        * Operands of a compound condition; setCondition with an attribute sets both to null.
        */
       private AXCondition                      _leftCondition = null;
       private AXCondition                      _rightCondition = null;
       private AXOperator                       _operator       = null;
       private String                           _associatedClass = null;
       private XDForm                           _configuration;
       private String                           _script = null;
       /**
        * Object given to the XDObject constructor; getObjectID prefers its id over the item's.
        */
       private XDObject 						_object = null;
       /**
        * Passed to getLocalizedMessage whenever an XDException is turned into an AXException.
        */
       private Locale                           _locale = null;
       /**
        * Constructor specifying XDConnection. 
        */
       public AXConditionImp( XDConnection conn ) throws AXException
       {      
       		// initialize opens a new empty row when _item is null and otherwise loads from the
       		// existing item.
       		_connection = conn;
     		initialize();
       }    

       /**
        * Loads a stored condition by its object: a fresh row at the top of the condition form's
        * item set is bound to the object and filled by fetchValues, then initialize reads the
        * fields. When nothing is fetched it fails with ItemSpecifiedNotFoundException, whose
        * formatted message carries the item's text.
        */
       public AXConditionImp(XDObject object) throws AXException
       {
			_object = object;
			// Get connection.
			try
			{
				_connection = (XDConnection) object.getConnection();
				// Switched on here, as in initialize, before the class lookup.
				_connection.setDefaultDataReturnMode(true);
				// Get Condition class.
				_conditionCls = _connection.getXDClassByDBName( AXConstants.ALERT_CONDITION_CLASS );
				
				// Get Detail form for class. All required attributes will be
				// retrieved from this form.
				_form = _conditionCls.getDetailXDForm();
				XDItemSet iSet = _form.getXDItemSet();        
				// Create a new Item in the form (row in itemset.).
				iSet.insertRowAtBeginning();
				XDItem item = iSet.getXDItem(0);
				item.setXDObject(object);
				boolean status = item.fetchValues();
				if( !status )
				{
					String itemStr = item.toString();
					String []args = { itemStr };
					String msg = "Item Specified by name '{0}' not found in the database";
				   	AXException e = new AXException.ItemSpecifiedNotFoundException( itemStr );    
					e.setLocalizedErrorWithFormat( msg, args );
					throw e;
				}
				// Storing the item before initialize makes initialize take its load branch, which
				// reads the fetched properties into the fields.
				super.setItem(item);
				initialize();
			}
			catch (XDException xd)
			{
				// Any XDException from the lookups or the fetch is rewrapped with its localized
				// message.
				throw new AXException( xd.getLocalizedMessage( _locale ) );
			}    
       }
       
       /*
        * Constructor specifying XDItem.
        */
       public AXConditionImp( XDItem item ) throws AXException
       {
               // The superclass keeps the item; initialize then reuses its connection and form and
               // loads the properties if the item already has an object id.
               super(item);
               _connection = (XDConnection) item.getConnection();
      	       initialize();
       }
   
       /*
        * Set condition with attribute,operator,attribute value.
        */
       public void setCondition( AXAttribute attribute, AXOperator operator, AXAttributeValue value ) throws AXException
       {
       	      // Clearing the sub-conditions matters because generateScript picks the compound
       	      // branch whenever _leftCondition is non-null, whatever the flag says.
       	      setCompounded(false);
       	      setAttribute ( attribute );
       	      setAttributeValue (value);
       	      setOperator (operator);
       	      setLeftCondition (null);
			  setRightCondition (null);
       }
  
       /*
        * Set condition with leftCondition,operator,rightCondition.
        */
       public void setCondition( AXCondition leftCondition, AXOperator operator, AXCondition rightCondition ) throws AXException      
       {
            // The left and right setters run before the operator and give the current name to
            // unnamed children, so a name must be set before this call for it to spread to them.
            setCompounded(true);
            setLeftCondition( leftCondition );
            setRightCondition( rightCondition );
	        setOperator(operator);
	        setAttribute(null);
            setAttributeValue(null);      
       }
      
       /**
        * Sets name of the AXCondition.
        * String name - name of the Alert Condition.
        */
       public void setName( String name ) throws AXException
       {
              // Changing the name later does not rename sub-conditions already attached; they
              // receive it only when attached while unnamed.
              _name = name;
       }  
   
       /**
        * Get the name of the AXCondition.
        */
       public String getName() throws AXException
       {
              return _name;
       }
  
       public void setAlert( AXAlertDefItem alert ) throws AXException
       {
       	      _alert = alert;
       }

       /**
        * Sets the id of the AXCondition.
        * String id - id of the Alert Condition.
        */
       public void setId( String id ) throws AXException
       {
              // getId overwrites this whenever the item holds a non-null id.
              _id = id;
       }  
 
       /**
        * Get the id of the AXCondition.
        */
       public String getId() throws AXException
       {
       		try
       		{
		        // Reads the id from the item on each call; a non-null stored id replaces _id, so a
		        // value from setId is returned only while the item's id property is null.
		        XDFormProperty idProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_COND_PROP_ID );
		        if( null != getStringValue( idProp ) )
		                 _id = getStringValue( idProp );        
		        return _id;
            }
            catch( XDException xd )
            {
                  throw new AXException( xd.getLocalizedMessage( _locale ) );
      	    }
       }

      /**
       * Set a boolean flag whether a condition is compounded or not.
       * Compounded conditions means - two conditions are connected by an operator.
       * boolean isCompounded - flag whether condtion is compounded or not.
       */
       public void setCompounded( boolean isCompounded ) throws AXException
       {
              _isCompounded =  isCompounded;
       }

      /**
       * Get the flag whether an AXCondition is compounded or not.
       */
       public boolean isCompounded() throws AXException
       {
              return _isCompounded;
       }     

      /**
       * Set attribute for the condition. 
       * Attribute specify the alert attribute upon which  alert is registered.
       * Example - City 
       */
       public void setAttribute( AXAttribute attribute ) throws AXException
       {
              _attribute = attribute;
       }
   
       /**
        * Get the attribute specified for this condition. 
        */
       public AXAttribute getAttribute() throws AXException
       {
              return _attribute;
       }

       /**
        * Sets the attribute value for this condition.
        */
       public void setAttributeValue( AXAttributeValue value )  throws AXException
       {
               _value = value;
       }

       /**
        * Get the attribute value for this condition.
        */
       public AXAttributeValue getAttributeValue() throws AXException
       {
               return _value;
       }    

       /**   
       * Get the left condition for the compounded condition.Here two conditions are
       * connected by an operator in which the first condition is left condition.
       */
       public AXCondition getLeftCondition() throws AXException
       {
              return _leftCondition;
       }

       /**
       * Set the left condition of a compounded condition. Here two conditions are
       * connected by an operator in which the first condition is left condition.
       * AXCondition  leftCond - First condition of the compounded condition.
       */
       public void setLeftCondition( AXCondition leftCond ) throws AXException
       {
              // The child takes this condition's name only when this one has a name and the child
              // has none: with this condition named HighValue, an unnamed child becomes HighValue,
              // while a child already called CityCheck keeps its name. A null child just clears
              // the slot.
              this._leftCondition = leftCond;
              if( null != leftCond ) 
              {
                    if( null != _name )
                    {
                         if( null == _leftCondition.getName() )
                             _leftCondition.setName( _name );	
                    }
              }
       }

       /**
       * Get the right condition for the compounded condition.Here two conditions are
       * connected by an operator in which the second condition is right condition.
       */
       public AXCondition getRightCondition() throws AXException
       {
               return _rightCondition;
       }

       /**
       * Set the right condition of a compounded condition. Here two conditions are
       * connected by an operator in which the second condition is right condition.
       * AXCondition  rightCond - Second condition of the compounded condition.
       */
       public void setRightCondition( AXCondition rightCond ) throws AXException
       {
               // Same naming rule as setLeftCondition, applied to the second operand.
               this._rightCondition = rightCond;
               if( null != rightCond ) 
               {
                    if( null != _name )
                    {
                         if( null == _rightCondition.getName() )
                             _rightCondition.setName( _name);	
                    }
              }                          
       }

       /**
       * Get the operator specified for this condition.
       */
       public AXOperator getOperator() throws AXException
       {
              return _operator;
       }    

       /**
       * Set the operator specified for this condition.
       */
       public void setOperator( AXOperator operator ) throws AXException
       {
              _operator = operator;
       }    

       /**
       * Get the associated class specified for this condition.
       */
       public String getAssociatedClass() throws AXException
       {
              return _associatedClass;
       }    

       /**
       * Set the associated class for the condition.
       */
       public void setAssociatedClass( String className ) throws AXException
       {
              this._associatedClass = className;
       }      
       /* 
        * Returns Item's Object Id
        */ 
       public String getObjectID() throws AXException
       {
   				try
   				{
   					// The object from the XDObject constructor wins; otherwise the item's id is
   					// used, and null comes back when there is no item.
   					if(null != _object)
   					{
						return _object.getObjectID();
   					}
   					else
   					{
   						if(_item == null)
						{
							return null;
   					}
	   				return _item.getObjectID();
   				}
   				}
   				catch( XDException xd )
   				{
   						throw new AXException( xd.getLocalizedMessage( _locale ) );
   				}

   		}
	
   		public void setNullObjectID() throws AXException 
   		{
   			try
   			{
   				// Rebinds the item to the object the connection returns for the id string "0";
   				// with no item nothing changes.
   				if(_item!= null)
				{
					_item.setXDObject(_connection.getXDObject("0"));
				}
   			} 
   			catch(XDException xd)
   			{
   				throw new AXException( xd.getLocalizedMessage( _locale ) );
   			}
   	   	}    

       /* 
        * Generate condition equivalent python script
        */	
       public String generateScript() throws AXException
       {
              // Three shapes are handled in order: a set left condition gives a compound
              // expression, an operator other than NOOP gives attribute, operator and value, and a
              // NOOP operator gives the constant 1 so the test holds. The top level is not
              // parenthesised; generateConditionScript adds parentheses around each nested part.
              String retVal = "";

	          if( null != _leftCondition )
	          {
	          	  // The right condition is read without a null check; its expression follows the
	          	  // operator text, separated by single spaces.
	          	  retVal += generateConditionScript( _leftCondition );
	          	  retVal += " " + generateOperatorScript( _operator ) + " ";
	              retVal += generateConditionScript( _rightCondition );
	          }
			  else if( !_operator.getType().equals(AXOperatorTypeENC.NOOP) )
			  {
			  	  retVal += generateAttributeScript( _attribute );
			  	  retVal += " " + generateOperatorScript( _operator ) + " ";
			  	  retVal += generateValueScript( _attribute, _value );	
			  	   
			  }
			  else
			  {
			  	  retVal += "1";
			  }
			  
			  // With an attribute whose form property has database name CITY and no relation path,
			  // an operator whose text is == and the non-date constant Los angeles, retVal is CITY
			  // == "Los angeles", and the script starts if (CITY == "Los angeles")  : followed by
			  // a tab-indented retValue = "true", then else and retValue = "false".
			  String script = "if ("+retVal+")  :\n\t" + "retValue = \"true\"\n" + "else :\n\t retValue = \"false\"";
			  return script;
       }

	   /**
	    * Same three cases as generateScript, but reads the condition through its interface and
	    * wraps each compound or simple result in parentheses, while a NOOP leaf yields a bare 1.
	    * The recursion goes as deep as the condition tree.
	    */
	   private String generateConditionScript( AXCondition cond ) throws AXException
	   {
       		try{	   		
		        String retVal = "";	
		        
			    if( null != cond.getLeftCondition() )
			    {
			    	  retVal += "(";
			          retVal += generateConditionScript( cond.getLeftCondition() );
			          retVal += " " + generateOperatorScript( cond.getOperator() ) + " ";
			          retVal += generateConditionScript( cond.getRightCondition() );
			          retVal += ")";
			    }
			    else if( !cond.getOperator().getType().equals( AXOperatorTypeENC.NOOP ) )
				{
					  retVal += "(";
		        	  retVal += generateAttributeScript( cond.getAttribute() );
		        	  retVal += " " + generateOperatorScript( cond.getOperator() ) + " ";
			          retVal += generateValueScript( cond.getAttribute(), cond.getAttributeValue() );
			          retVal += ")";
		    	}
				else
				{
					  retVal += "1";
				}
				
				return retVal;
			}
			catch( XDException xd )
			{
			     throw new AXException( xd.getLocalizedMessage( _locale ) );
		    }
	   }
     
	   /**
	    * Only AND and OR are lowercased, so a type whose text is AND becomes the Python keyword
	    * and; other operator types are emitted with their text unchanged.
	    */
	   private String generateOperatorScript( AXOperator oper ) throws AXException
	   {
	   		if ( oper.getType().equals( AXOperatorTypeENC.AND ) || oper.getType().equals( AXOperatorTypeENC.OR ) )
				return oper.getType().toString().toLowerCase();
			else 
				return oper.getType().toString();	   		
	   }
   
	   /**
	    * A null attribute, or a null form property, yields an empty string, leaving the operator
	    * without a left operand in the generated expression.
	    */
	   private String generateAttributeScript( AXAttribute attr ) throws AXException
	   {
		     try{
		     	 String retVal = "";
		         if( null != attr )
		         {
                    XDFormProperty formProp = attr.getFormProperty();
					retVal = getXDFormPropertyPythonVariableName( formProp );
   			     }
			     return retVal;
			 }
			 catch( XDException xd )
			 {
			     throw new AXException( xd.getLocalizedMessage( _locale ) );
		     }
	   }
   
	   /**
	    * Dispatches on the value type's text and returns an empty string for a null value. The
	    * attr argument is the attribute being compared; it only chooses the date pattern for DATE
	    * constants and is passed down unchanged through compounded values.
	    */
	   private String generateValueScript( AXAttribute attr, AXAttributeValue attrVal ) throws AXException
	   {
	   		 try
	   		 {	 
			     if( null == attrVal )
			     	 return "";
			     String value        = attrVal.getValue();
			     
			     // The type checks below compare toString text rather than enum identity.
			     String attrValType = attrVal.getAttributeValueType().toString();
			     
			     // VARIABLE values are copied into the script verbatim.
			     if( attrValType.equals( AXAttributeValueTypeENC.VARIABLE.toString() ) )
				 {
				    return value;
				 }
			     else if( attrValType.equals( AXAttributeValueTypeENC.CONSTANT.toString()) )
				 {
				     // The constant tests run in a fixed order and the first match wins: locale
				     // true/false words, sysDate, a number, sysDate arithmetic, a DATE data type,
				     // and finally a quoted literal in which backslashes are doubled before quotes
				     // are escaped, so Los "LA" becomes "Los \"LA\"" without the added backslashes
				     // being doubled again. A null constant gives an empty string.
				     if( null != value )
				     {	
					     // The locale words are matched ignoring case: if the true word were Yes,
					     // the constants yes and YES would both become 1.
					     if( value.compareToIgnoreCase(_connection.getXDLocaleInfo().getTrueWord())  == 0 )
						     return "1";
					     else if( value.compareToIgnoreCase(_connection.getXDLocaleInfo().getFalseWord()) == 0 )
						     return "0";
					     else if( value.equalsIgnoreCase( "sysDate" )  || value.equalsIgnoreCase( "@SYSDATE" ) )
						     return "sysDate";	
					     else if( isNumeric( value ) )
						     return value;
					     // Date arithmetic on sysDate, e.g. "sysDate+2D"
					     else if( (value.indexOf("sysDate") != -1) && (value.lastIndexOf("D") != -1) && isSysDateArithmetic( value ) )    
					         return "("+value+")";
					     else if( attrVal.getAttributeValueDataType().equals( AXAttributeValueDataTypeENC.DATE ) )
				         {	
				         		// Date constants are parsed with the pattern of the display type
				         		// of attr, the attribute the value is compared with, not the
				         		// value's. If that type is neither DATE nor TIMESTAMP, format
				         		// stays null and SimpleDateFormat rejects it.
				         		XDFormProperty prop = attr.getFormProperty();
				               	  String format = null;
					       	 if( prop.getDisplayType() == XDDataTypeENC.DATE )
					          	 format =  _connection.getXDLocaleInfo().getJavaDateFormat();
					      	else if ( prop.getDisplayType() == XDDataTypeENC.TIMESTAMP )
					          	format = _connection.getXDLocaleInfo().getJavaTimestampFormat();
					     	  	// getDate parses the text with the chosen pattern, and the instant
					     	  	// is emitted as epoch milliseconds with an L suffix, so a date
					     	  	// 86400000 ms after the epoch becomes 86400000L.
					     	  	java.util.Date date = getDate( format , value );
							    return date.getTime() + "L";        
					    }
					    else
					    	return "\"" + value.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"";
				    }
				    else
				    {
				     	return "";
				    }
			     }
			     else if( attrValType.equals( AXAttributeValueTypeENC.ATTRIBUTE.toString() ) )
			     {
				     // An ATTRIBUTE value compares against another attribute; its pre-edit form
				     // gets an _old suffix on the variable name, so CITY becomes CITY_old. A
				     // missing attribute yields an empty string.
				     if( null != attrVal.getAttribute() )
				     {
                           if( attrVal.getAttribute().isPreEditValue() ) 
                           		return generateAttributeScript( attrVal.getAttribute() ) + "_old";
                           else
                           		return generateAttributeScript( attrVal.getAttribute() );
                     }
				     else
				        return "";
			     }
			     else if( attrValType.equals( AXAttributeValueTypeENC.COMPOUNDED.toString() ) )
			     {
					  // Both sides recurse with the same compared attribute, so a DATE constant
					  // inside a compounded value is still parsed with that attribute's pattern.
					  String leftVal        = generateValueScript( attr, attrVal.getLeftValue() );
				      String rightVal       = generateValueScript( attr, attrVal.getRightValue() ); 
				      String operVal        = generateOperatorScript( attrVal.getOperator() );
				      
				      // A number added to sysDate is taken as days: left sysDate, an operator
				      // whose text is + and right 2 produce (sysDate+2D). No spaces are placed
				      // around the operator in this branch.
				      if((  leftVal.compareToIgnoreCase("SYSDATE") == 0 ) && ( isNumeric( rightVal ) ))
				         rightVal += "D";
				      return "(" + leftVal + operVal + rightVal  + ")";
			     }
			     // Any other value type yields an empty string.
			     return "";
		    }
		    catch( XDException xd )
		    {
		             throw new AXException( xd.getLocalizedMessage( _locale ) );
		    }
		    catch ( java.text.ParseException pe )
    		{
			    // A date that does not match the pattern surfaces as an AXException wrapping the
			    // ParseException.
			    throw new AXException( pe );
			}
	   }

	   /**
	    * Builds a new SimpleDateFormat on each call with the default locale; parse reads from the
	    * start of the text and can stop before its end.
	    */
	   private java.util.Date getDate(String format,String cDate) throws java.text.ParseException
       {
			java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(format);
   	        return formatter.parse(cDate);
       }
   
       /**
        * A null property gives an empty string and a property without a relation path gives its
        * database name. Otherwise the database name of each property along the path is followed by
        * _ptr_ and placed in front, so a path through OWNER and ADDRESS to CITY gives
        * OWNER_ptr_ADDRESS_ptr_CITY.
        */
       private String getXDFormPropertyPythonVariableName( XDFormProperty prop ) throws XDException
       {	
       	   	if (null == prop)
			    return "";
	        String ptr = "_ptr_";
	        String at = "_at_";
	        String propDBName   =  prop.getDBName();
	        XDRelationPath relationPath = prop.getXDRelationPath();
	        if (relationPath == null)
	        	return propDBName;

	        XDRelationNode[] nodes = relationPath.getAllNodes();
       	    String nodePath   =  "";
			String inclSubClass = "" ;
            for(int i=0; i< nodes.length; i++ )
            {
        		XDProperty nodeProp  = nodes[i].getXDProperty();
				XDClass    destCls   = nodes[i].getXDClass();
				nodePath += nodeProp.getDBName() + inclSubClass + ptr;
            }
            return nodePath + propDBName;
       }

	   /**
	    * Removes each case-sensitive occurrence of sysDate and accepts the rest only if it holds
	    * nothing but digits, dots, D, plus, minus, whitespace and parentheses: sysDate+2D leaves
	    * +2D and passes, sysDate*2 fails. An empty remainder also passes.
	    */
	   private boolean isSysDateArithmetic(String str)
	   {
		      return str.replace( "sysDate", "" ).matches( "[0-9.D+\\-\\s()]*" );
	   }

	   /**
	    * Anything Double.parseDouble accepts counts, including 12.5, -3, 1e3 and NaN. A null
	    * argument throws NullPointerException rather than NumberFormatException, so callers pass
	    * non-null text.
	    */
	   private boolean isNumeric(String str)
      {
		      boolean isNumeric = true;
			  try{
			     Double.parseDouble(str);
			  }
			  catch (NumberFormatException nfe)
			  {
				isNumeric = false;
			  }
				return isNumeric;
      }

	   /**
	    * The true and false words are read first because initializeProps needs them. With no item
	    * it looks up the condition, attribute, value and operator classes and their detail forms
	    * and inserts an empty row as _item; with an item, connection and form come from the item,
	    * and properties are loaded only when the item has an object id.
	    */
	   private void initialize() throws AXException
	   {
	   		try
	   		{
		   		_trueWord  = _connection.getXDLocaleInfo().getTrueWord();
           		_falseWord = _connection.getXDLocaleInfo().getFalseWord();
	            if( null == _item )
	            {
		            	_connection.setDefaultDataReturnMode( true );
				        _conditionCls = _connection.getXDClassByDBName( AXConstants.ALERT_CONDITION_CLASS );
				        // Get Attribute class.
				        _attribCls = _connection.getXDClassByDBName( AXConstants.ALERT_ATTRIBUTE_CLASS );
			            // Get Attribute Value class.
			            _attribValueCls = _connection.getXDClassByDBName( AXConstants.ALERT_ATTRIBUTE_VALUE_CLASS );
				        // Get Operator class.
				        _operatorCls = _connection.getXDClassByDBName( AXConstants.ALERT_OPERATOR_CLASS );				        
				        
				        // Get All the forms.
				        _attribForm    = _attribCls.getDetailXDForm();
				        _attribValForm = _attribValueCls.getDetailXDForm();
				        _operatorForm  = _operatorCls.getDetailXDForm();
					    // Get Detail form for class. All required attributes will be
					    // retrieved from this form.
					    _form = _conditionCls.getDetailXDForm();
					    
					    //Setting to specified form
						_form.setOverrideAutoSequenceProperties(true);

					    XDItemSet iSet = _form.getXDItemSet();					    
					    // Create a new Item in the form (row in itemset.).
					    iSet.insertRowAtBeginning();
					    // The newly inserted row sits at index 0 and becomes the condition's own
					    // row.
					    _item = iSet.getXDItem(0);
	            }
	            else
	            {
		             _connection = (XDConnection) _item.getConnection();
		            _form       =  _item.getXDForm();
		            if( null != _item.getObjectID() )
		                initializeProps();
	            }
		}           	       
		catch( XDException xd )
		{
		           throw new AXException( xd.getLocalizedMessage( _locale ) );
		}
 	}	   

    /**
     * Reads each property through the inherited getters, calling each getter twice; a null or
     * null-id pointer leaves its field unchanged. Sub-conditions are built with the XDObject
     * constructor, which fetches and loads their own children, so loading a compound condition
     * loads its whole tree.
     */
    private void initializeProps() throws AXException
    {
    	try
    	{
         	// Get name property. 
         	XDFormProperty nameProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PROP_NAME );
         	if( null != getStringValue( nameProp ) )
         		_name = getStringValue( nameProp );

	         // Get Id property. 
	         XDFormProperty idProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_COND_PROP_ID );
	         if( null != getStringValue( idProp ) )
	                 _id = getStringValue( idProp );

	         // Get Compounded property. 
	         XDFormProperty compoundProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PROP_IS_COMPOUNDED );
	         String compValue = getStringValue( compoundProp );            
	         if ( null != compValue )
	         {
	         	// Exact, case-sensitive comparison; a stored value matching neither word leaves
	         	// _isCompounded at its current value, false by default.
	         	if( _trueWord.equals( compValue ) )
	            		_isCompounded = true;
	         	else if( _falseWord.equals( compValue ) )
	            		_isCompounded = false;
	         } 
	         
             XDObject obj = null;
	         // Get Attribute property. 
	         XDFormProperty attribPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_ATTRIBUTE ); 
	         if( null != getPointerValue( attribPtr ) )
               {
                 obj = getPointerValue( attribPtr );
                 if(!obj.isNullID()) 
		       		_attribute = new AXAttributeImp( obj );
               }
               
             // Get Attribute Value property.
	         XDFormProperty attribValPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_ATTR_VALUE );
	         if( null != getPointerValue( attribValPtr ) )
               {
                 obj = getPointerValue( attribValPtr );
                 if(!obj.isNullID()) 
		       		_value = new AXAttributeValueImp( obj );
               }
             // Get Left Condition property.
	         XDFormProperty leftCondPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_LEFT_COND );
	         if( null != getPointerValue( leftCondPtr ) )
               {
                 obj = getPointerValue( leftCondPtr );
                 if(!obj.isNullID()) 
		       		_leftCondition = new AXConditionImp( getPointerValue(leftCondPtr) );
               }
             
             // Get Right Condition property.
             XDFormProperty rightCondPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_RIGHT_COND );             
	         if( null != getPointerValue( rightCondPtr ) )
               {
                 obj = getPointerValue( rightCondPtr );
                 if(!obj.isNullID()) 
		       		_rightCondition = new AXConditionImp( getPointerValue( rightCondPtr ) );
               }
             
             // Get Operator property.
	         XDFormProperty operatorPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_OPERATOR ); 
	         if( null != getPointerValue( operatorPtr ) )
               {
                 obj =  getPointerValue( operatorPtr );
                 if(!obj.isNullID()) 
		       		_operator = new AXOperatorImp( getPointerValue( operatorPtr ) );
               }
	    }
	    catch( XDException xd )
	    {
	             throw new AXException( xd.getLocalizedMessage( _locale ) );
	    }

    }

    /**
    * Save Or Modify the entire AXCondition in database.
    */
	public boolean saveToDB() throws AXException
	{
		// The related forms are inserted before any field is written, because setAttributeItem,
		// setAttributeValueItem and setAttributeValueProps add rows to their item sets. Each form
		// is put in cascade result mode against this item and _form.
		try
		{
			//Save or Modify only Condition properties in the Condition class.
			XDFormProperty attrPtr = _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_ATTRIBUTE );
			// The relation path runs from the condition class out through the attribute pointer,
			// and the terminal node's class is the class the related form is built on.
			XDRelationPath path = _conditionCls.getInitialXDRelationPath();   
            XDRelationPath relPath = path.getXDRelationPathOut( attrPtr );
            // Get form for Attribute relation.
           _relFormAttr = _form.insertRelatedXDFormAt( 0 ,  "DETAIL", relPath.getTerminalXDRelationNode().getXDClass(), relPath );
           XDObject [] arr = new XDObject[1];
           arr[0] = _item;
           _relFormAttr.setCascadeResultMode( arr, _form ); 
           
            XDFormProperty valuePtr = _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_ATTR_VALUE );
			// Same construction for the value pointer; inserted at index 0 as well, it now
			// precedes the attribute form.
			XDRelationPath valRelPath = path.getXDRelationPathOut( valuePtr );
			_relFormVal = _form.insertRelatedXDFormAt( 0 ,  "DETAIL", valRelPath.getTerminalXDRelationNode().getXDClass(), valRelPath );          
            arr = new XDObject[1];
            arr[0] = _item;
            _relFormVal.setCascadeResultMode( arr, _form ); 
			
			// Name and id are written only when set, so a null field leaves the item's value as it
			// is.
			if( null != _name )	
			{	
         		 XDFormProperty nameProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PROP_NAME );
				 _item.setStringValue(  nameProp, _name );
			}			 
			if( null != _id )
	        {
		         // Get Id property. 
		        XDFormProperty idProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_COND_PROP_ID );
		        _item.setStringValue(  idProp, _id );
	        }

			// Get Compounded property. 
			XDFormProperty compoundProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PROP_IS_COMPOUNDED );
	         
			// The flag is stored as the locale true or false word, the same text initializeProps
			// matches when reading it back.
			if( _isCompounded ) 
				 _item.setStringValue(  compoundProp, _connection.getXDLocaleInfo().getTrueWord()	);
			else if( !_isCompounded )
				 _item.setStringValue(  compoundProp, _connection.getXDLocaleInfo().getFalseWord()	);

		    if( null != _operator )
	        {
		        // Get Operator property.
		        XDFormProperty operatorPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_OPERATOR ); 
		        // Operator fields are written through the pointer's pointed primary-key
		        // properties, one per type field, each only when the operator supplies it.
		        XDFormProperty typeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_TYPE);
		        XDFormProperty leftTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_LEFT_ATTR_TYPE);
		        XDFormProperty rightTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_RIGHT_ATTR_TYPE);
				XDFormProperty retTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_RET_ATTR_TYPE);
		        if( null != _operator.getType() )
			          _item.setStringValue(  typeProp, _operator.getType().toString() );
		        if( null != _operator.getLeftAttributeType() )	
  			          _item.setStringValue(  leftTypeProp, _operator.getLeftAttributeType().toString() );
  			    if( null != _operator.getRightAttributeType() )	
  			          _item.setStringValue(  rightTypeProp, _operator.getRightAttributeType().toString()  );
  			    if( null != _operator.getReturnAttributeType() )	
  			          _item.setStringValue(  retTypeProp, _operator.getReturnAttributeType().toString()  );    
	        }
	        
	        // A compound condition stores its left and right sub-conditions as extra rows of _form
	        // and not its own attribute or value; a simple one stores its attribute and value rows
	        // instead.
	        if( _isCompounded )
	           setConditionItem( _item, this );
	        else if( !_isCompounded )
	        {
			   if( null != _attribute )	         
				   setAttributeItem( _item,  this._attribute );
			   if( null != _value)	        
				   setAttributeValueItem( _item, this._value );
			}
             // One insert-or-modify edit on the condition's row; a false result from executeEdit
             // is returned as false, not thrown.
             _item.setEditOperation(XDEditOperationENC.INSERTORMODIFY);

			 boolean saved = _item.executeEdit();
			 
			 if(!saved)
			 {
			  return false;
			 }
			 
		}
		catch( XDException xd )
		{
			// Any XDException from the lookups or the edit becomes a FailedSavingToDBException
			// whose formatted message carries the item's text.
			String itemStr = _item.toString();
			String []args = { itemStr };
			String msg = "Error saving the item to Database '{0}'.";
		   	AXException e = new AXException.FailedSavingToDBException( itemStr );    
			e.setLocalizedErrorWithFormat( msg, args );
			throw e;
      }
      return true;  
	}

	/*
	 * Add the specified condition to the items sub-form.
	 */	
	private void setRelatedCondition( XDItem relCond , AXCondition condition ) throws AXException
	{
		 // Fills a new row of _form with a sub-condition: flag, then child rows or attribute and
		 // value rows, then operator fields, name and id. A compound child calls setConditionItem
		 // again, so nested sub-conditions keep adding rows to the same item set. Unlike saveToDB,
		 // the operator's object id is also written into the pointer when present.
		 try
	   	{	
	   		XDFormProperty compoundProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PROP_IS_COMPOUNDED );
         	if( condition.isCompounded() )
	    	    relCond.setStringValue(  compoundProp, _connection.getXDLocaleInfo().getTrueWord() );
	    	else if( !condition.isCompounded() )
	    	    relCond.setStringValue(  compoundProp, _connection.getXDLocaleInfo().getFalseWord() );
	    	          
	    	if( condition.isCompounded() )
	    		setConditionItem( relCond, condition );
	    	else if( !condition.isCompounded() )
	        {    
	           	if( null != condition.getAttribute() )
		    	    setAttributeItem( relCond, condition.getAttribute() );
		    	if( null != condition.getAttributeValue() )
		    	    setAttributeValueItem( relCond, condition.getAttributeValue() );
		    }
		    // Lookups go through _form because relCond is a row of its item set.
		    XDFormProperty operatorPtr =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_OPERATOR ); 
		    XDFormProperty typeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_TYPE);
		    XDFormProperty leftTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_LEFT_ATTR_TYPE);
		    XDFormProperty rightTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_RIGHT_ATTR_TYPE);
			XDFormProperty retTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_RET_ATTR_TYPE);

			if( null != condition.getOperator() )
	    	{
		       if( null != condition.getOperator().getType() )
			          relCond.setStringValue(  typeProp, condition.getOperator().getType().toString() );               
		       if( null != condition.getOperator().getLeftAttributeType() )	          
  			          relCond.setStringValue(  leftTypeProp, condition.getOperator().getLeftAttributeType().toString() );  			 
  			   if( null != condition.getOperator().getRightAttributeType() )	          
  			          relCond.setStringValue(  rightTypeProp, condition.getOperator().getRightAttributeType().toString()  );
  			   if( null != condition.getOperator().getReturnAttributeType() )	          
  			          relCond.setStringValue(  retTypeProp, condition.getOperator().getReturnAttributeType().toString()  ); 
  			   if( null != condition.getOperator().getObjectID() )
                 	relCond.setStringValue( operatorPtr, condition.getOperator().getObjectID() );
  			}
  			if( null != condition.getName() )
  			{     
           		XDFormProperty nameProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PROP_NAME );
	    		relCond.setStringValue(  nameProp, condition.getName() );
	    	}
		    // For an AXConditionImp child, getId first reads the id stored on that child's own
		    // item.
		    if( null != condition.getId() )
		    {
       			XDFormProperty idProp =  _form.getXDFormPropertyByDBName( AXConstants.ALERT_COND_PROP_ID );
	    		relCond.setStringValue(  idProp, condition.getId() );
	    	}
 		 }
 		 catch(XDException xd)
 		 {
 		 	throw new AXException(xd.getLocalizedMessage(_locale));
 		 }		    	 		       
	}

   /*
    * Add the two CHILD value-items under parent.
    */
	
   private void setRelatedAttributeValue(XDItem item,AXAttributeValue value) throws AXException
   {
      // Appends two rows to the item's own form for the left and right operands and points the
      // item at them through virtual pointers. A compounded operand reaches this method again
      // through setAttributeValueProps and adds its own pair of rows.
      try
      {
	       XDFormProperty valType    = item.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_TYPE );
	       
	       XDFormProperty leftValuePtr = item.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_PTR_LEFT_VALUE );
	       XDFormProperty rightValuePtr = item.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_PTR_RIGHT_VALUE );
	       
	       XDItemSet valueItemSet    =  item.getXDForm().getXDItemSet();
	       // insertRowAtEnd returns the index of the new row, which is used to fetch it.
	       int row = valueItemSet.insertRowAtEnd();
	      
	       XDItem leftVal  = valueItemSet.getXDItem(row);
	       setAttributeValueProps(leftVal,value.getLeftValue());
	       
		   row = valueItemSet.insertRowAtEnd();
	       XDItem rightVal  = valueItemSet.getXDItem(row);
	       setAttributeValueProps(rightVal,value.getRightValue());
	       
	       XDVirtualPointer lvp = leftVal.getXDVirtualPointer();
	       item.setVirtualPointerValue(leftValuePtr,lvp);
	       
	       XDVirtualPointer rvp = rightVal.getXDVirtualPointer();
	       item.setVirtualPointerValue(rightValuePtr,rvp);
	               
	       // Marks the value item set for insert-or-modify.
	       valueItemSet.setEditOperation(XDEditOperationENC.INSERTORMODIFY);	      
       }
       catch(XDException xd)
       {
        	throw new AXException(xd.getLocalizedMessage( _locale ));
       }
   }
	private void setCondition() throws AXException
	{
		
	}	
	
   /*
    * Add the two CHILD conditions under parent as virtual pointer in item.
    */
	private void setConditionItem(XDItem item,AXCondition cond) throws AXException
	{
		// Appends one row per present sub-condition to the end of _form's item set, fills it
		// through setRelatedCondition, marks it for insert-or-modify and stores its virtual
		// pointer in the item's left or right pointer property. A missing side leaves that pointer
		// unset.
		try
		{
	  	    // This is the set that also holds the condition's own row.
	  	    XDItemSet iSet = _form.getXDItemSet();  
	   	    if( null != cond.getLeftCondition() )
	   	    {
		   	    XDFormProperty leftCondPtr = _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_LEFT_COND );
		   	    int row = iSet.insertRowAtEnd();
		   	    XDItem leftCondItem = iSet.getXDItem(row);
		   	    
		   	    setRelatedCondition( leftCondItem, cond.getLeftCondition() );		

		   	    leftCondItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		   	    XDVirtualPointer lvp = leftCondItem.getXDVirtualPointer();
		        item.setVirtualPointerValue(leftCondPtr,lvp);	        
	        }
	        if( null != cond.getRightCondition() )
	   	    {
		   	    XDFormProperty rightCondPtr = _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_RIGHT_COND );
		   	    int row = iSet.insertRowAtEnd();
		   	    XDItem rightCondItem = iSet.getXDItem(row);
		   	    
		   	    setRelatedCondition(rightCondItem,cond.getRightCondition() );		

		   	    rightCondItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		   	    XDVirtualPointer rvp = rightCondItem.getXDVirtualPointer();
		        item.setVirtualPointerValue(rightCondPtr,rvp);	        
	        }
        }
        catch( XDException xd )
        {
        	throw new AXException( xd.getLocalizedMessage( _locale ) );
        }
	}

    /**
    * Removes AXCondition from database.
    */
	public boolean removeFromDB() throws AXException
	{
 		 // Deletion is handled wholly by the superclass.
 		 return super.removeFromDB();
	} 
	          
	/*
	 * Set Attribute value as the related item to attributeProperty in Alert attribute item,
	 * which is the subform of existing parent item in Alert Condition items.
	 */
    private void  setAttributeItem(XDItem item,AXAttribute attribute) throws AXException
    {
    	// Inserts a row at the top of the related attribute form, so saveToDB must have created
    	// _relFormAttr. The stored name is the attribute's name or, without one, its form
    	// property's label, with _OLD appended for a pre-edit value: a pre-edit City gives
    	// City_OLD, unlike the lowercase _old used in script variables. The row is then linked
    	// into the item through the attribute pointer.
    	try
    	{
    		XDFormProperty attrPtr = item.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_ATTRIBUTE );
    		XDItemSet attrItemSet    =  _relFormAttr.getXDItemSet();
           attrItemSet.insertRowAtBeginning();
           XDItem attrItem  = attrItemSet.getXDItem(0);
           
           XDFormProperty nameProp     = _relFormAttr.getXDFormPropertyByDBName( AXConstants.ALERT_ATTRIBUTE_PROP_NAME );
           XDFormProperty preEditProp = _relFormAttr.getXDFormPropertyByDBName( AXConstants.ALERT_ATTRIBUTE_PROP_PREEDIT );
           XDFormProperty formPropPtr = _relFormAttr.getXDFormPropertyByDBName( AXConstants.ALERT_ATTRIBUTE_PTR_FORM_PROP );            
            
           if( null != attribute.getName() )
           {
               if( attribute.isPreEditValue() )
               	   attrItem.setStringValue(  nameProp, attribute.getName() + "_OLD" );	
               else
               	   attrItem.setStringValue(  nameProp, attribute.getName() );	
           }
           else
           { 
               if( attribute.isPreEditValue() ) 
                   attrItem.setStringValue(  nameProp, attribute.getFormProperty().getLabel()+"_OLD" );	
           	   else
                   attrItem.setStringValue(  nameProp, attribute.getFormProperty().getLabel());

           }
            
           // The pre-edit flag is stored as the locale true or false word.
           if( attribute.isPreEditValue() )
               attrItem.setStringValue(  preEditProp, _connection.getXDLocaleInfo().getTrueWord() );
           else if( !attribute.isPreEditValue() )
               attrItem.setStringValue(  preEditProp, _connection.getXDLocaleInfo().getFalseWord() );	           
	  
           // The form property pointer gets the property's object id within its form, when there
           // is a property.
           if( null != attribute.getFormProperty() )
                  attrItem.setStringValue( formPropPtr, attribute.getFormProperty().getObjectIDInXDForm() );
                  
           attrItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);                                                
           XDVirtualPointer vp = attrItem.getXDVirtualPointer();
           item.setVirtualPointerValue(attrPtr,vp);                       
    	}
    	catch( XDException xd )
    	{
    	    throw new AXException( xd.getLocalizedMessage( _locale ) );
    	}
    }

    /*
     * Set the value as the related item to valueProperty for Alert Condition Value item,
     * which is the subform of existing parent item in Alert Condition item.
     */
    private void  setAttributeValueItem(XDItem item,AXAttributeValue value) throws AXException
    {
    	// The value row goes at the top of the related value form, which saveToDB must have
    	// created; its fields come from setAttributeValueProps, and the row is linked into the
    	// item through the value pointer.
    	try
    	{
    		// The pointer property is taken from the condition form, not from the item's own form.
    		XDFormProperty valuePtr = _form.getXDFormPropertyByDBName( AXConstants.ALERT_CONDITION_PTR_ATTR_VALUE );
			XDItemSet valueItemSet    =  _relFormVal.getXDItemSet();
	       	valueItemSet.insertRowAtBeginning();
	      
	       XDItem valItem  = valueItemSet.getXDItem(0);
           setAttributeValueProps(valItem,value );
           
           valItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);	      
		   XDVirtualPointer vp = valItem.getXDVirtualPointer();
		   item.setVirtualPointerValue(valuePtr,vp);		   
		}    	
		catch( XDException xd )
    	{
    		throw new AXException( xd.getLocalizedMessage( _locale ) );
    	}        
    }
	 														 
   /*
    * Returns the value to store; a constant DATE value of sysDate is stored as "\sysDate".
    */
                                      
   private String escapeSpecialValues( AXAttributeValue value ) throws AXException
   {
   	   // Only a CONSTANT value of DATE data type whose text is sysDate or @SYSDATE, ignoring case,
   	   // changes: it is stored as a backslash followed by sysDate. Other text, such as sysDate+2D,
   	   // is stored unchanged.
   	   String escapedValue = value.getValue();
       if(value.getAttributeValueType().toString().equals( AXAttributeValueTypeENC.CONSTANT.toString() ) )
       {
       	   if( value.getAttributeValueDataType().toString().equals( AXAttributeValueDataTypeENC.DATE.toString() ) )
       	   {
               if( escapedValue.equalsIgnoreCase( "sysDate" ) || escapedValue.equalsIgnoreCase( "@SYSDATE" ) )
               {
                    escapedValue = "\\sysDate";
               }
           }
       }
       return escapedValue;
   }

   /*
    * Set the value properties of valueItem from value, including its attribute and operator.
    * AttrValueOperator related properties are used when valueType is COMPOUNDED.
    */
   private void setAttributeValueProps( XDItem valueItem,AXAttributeValue value ) throws AXException
   {
       // Writes each set field of the value onto valueItem: value text, a source attribute row,
       // arithmetic operator fields, data type, id, default value, value type, child rows for a
       // compounded value and the alert name. Unlike setAttributeItem, the source attribute row is
       // appended at the end of the related attribute form.
       try
       {
		   /* Setting attribute value property <Output Value> */
		  	XDFormProperty valueProp    = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_VALUE );
          	if( null != value.getValue() )
          	{
	            // The stored text passes through escapeSpecialValues.
	            valueItem.setStringValue(  valueProp,  escapeSpecialValues( value ) );          
            }
		    
	       /* Setting attribute property <Attribute> <Input Source Attribute>  */
		   if( null != value.getAttribute() )
		   {
			   XDFormProperty attribPtr    = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_PTR_ATTRIBUTE );
			   XDItemSet attrItemSet    =  _relFormAttr.getXDItemSet();
	           int row = attrItemSet.insertRowAtEnd(); 	           
	           
	           XDItem attrItem  = attrItemSet.getXDItem(row);
             
			   XDFormProperty nameProp     = _relFormAttr.getXDFormPropertyByDBName( AXConstants.ALERT_ATTRIBUTE_PROP_NAME );
               XDFormProperty preEditProp  = _relFormAttr.getXDFormPropertyByDBName( AXConstants.ALERT_ATTRIBUTE_PROP_PREEDIT );
               XDFormProperty formPropPtr  = _relFormAttr.getXDFormPropertyByDBName( AXConstants.ALERT_ATTRIBUTE_PTR_FORM_PROP );

               // Same naming and _OLD rule as setAttributeItem.
               if( null != value.getAttribute().getName() )
               {
               	  if( value.getAttribute().isPreEditValue() )
                   	  attrItem.setStringValue(  nameProp, value.getAttribute().getName() + "_OLD" );	
                  else
               	      attrItem.setStringValue(  nameProp, value.getAttribute().getName() );	
               }
               else
               { 
                   if( value.getAttribute().isPreEditValue() ) 
                   	   attrItem.setStringValue(  nameProp, value.getAttribute().getFormProperty().getLabel()+"_OLD" );	
                   else
                       attrItem.setStringValue(  nameProp, value.getAttribute().getFormProperty().getLabel());
               }
               if( value.getAttribute().isPreEditValue() )
                   attrItem.setStringValue(  preEditProp, _connection.getXDLocaleInfo().getTrueWord() );
               else if( !value.getAttribute().isPreEditValue() )
                   attrItem.setStringValue(  preEditProp, _connection.getXDLocaleInfo().getFalseWord() );	           

               if( null != value.getAttribute().getFormProperty() )
                  attrItem.setStringValue( formPropPtr, value.getAttribute().getFormProperty().getObjectIDInXDForm() );             
               attrItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);                                                
               XDVirtualPointer vp = attrItem.getXDVirtualPointer();
               valueItem.setVirtualPointerValue(attribPtr,vp);				
		    }		   				
		    
		  /* Setting operator related properties.These are to be set when the input value
		   * type is compounded.
		   */
		   XDFormProperty operatorPtr    = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_PTR_ARITH_OPERATOR );
           // Operator fields use the value form's arithmetic operator pointer and are written only
           // when the value has an operator.
           XDFormProperty typeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_TYPE);
		   XDFormProperty leftTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_LEFT_ATTR_TYPE);
		   XDFormProperty rightTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_RIGHT_ATTR_TYPE);
		   XDFormProperty retTypeProp = (XDFormProperty)operatorPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_OPER_RET_ATTR_TYPE);
				
		   if( null != value.getOperator() )
		   {
			   if( null != value.getOperator().getType() )
				      valueItem.setStringValue(  typeProp, value.getOperator().getType().toString() );               
			   if( null != value.getOperator().getLeftAttributeType() )	          
  					  valueItem.setStringValue(  leftTypeProp, value.getOperator().getLeftAttributeType().toString() );  			 
  			   if( null != value.getOperator().getRightAttributeType() )	          
  					  valueItem.setStringValue(  rightTypeProp, value.getOperator().getRightAttributeType().toString()  );
  			   if( null != value.getOperator().getReturnAttributeType() )	          
  					  valueItem.setStringValue(  retTypeProp, value.getOperator().getReturnAttributeType().toString()  ); 						    
		   }
		   
		  /* Setting datatype related attribute.Ex:Date,DateTime */
		   XDFormProperty dataTypeProp = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_DATA_TYPE );
		   // Data type, id and default value are each written only when present.
		   if( null != value.getAttributeValueDataType() )
		   	  	valueItem.setStringValue(  dataTypeProp, value.getAttributeValueDataType().toString() );
		   
		  /*Setting Id Related attribute*/  	
		   XDFormProperty idProp = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_ID );
		   if( null != value.getId() )
		      	valueItem.setStringValue(  idProp, value.getId() );

        	/*Setting Default Attribute value related property.*/
		   XDFormProperty defValProp = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_DEFAULT_VALUE );
	       if( null != value.getDefaultVariableValue() )
		      valueItem.setStringValue(  defValProp, value.getDefaultVariableValue() );

          /*Setting Attribute Value type related property Ex:CONSTANT,ATTRIBUTE,COMPOUNDED,VARIABLE*/
           XDFormProperty valueTypeProp = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_TYPE );
	       // The type is written before the compounded check, and that check compares the enum
	       // directly, unlike the text comparisons in generateValueScript.
	       if( null != value.getAttributeValueType() )
		      valueItem.setStringValue(  valueTypeProp, value.getAttributeValueType().toString() );

           /*Setting the left and right values of a compounded value as child items.*/
           if ( AXAttributeValueTypeENC.COMPOUNDED.equals( value.getAttributeValueType() ) )
		      setRelatedAttributeValue( valueItem, value );
           
          /* Point the value at the alert definition through the alert name. */
	  	   XDFormProperty alertDefPtr = valueItem.getXDForm().getXDFormPropertyByDBName( AXConstants.ALERT_ATTR_VALUE_PTR_ALERT_DEFINITION );
	   	   // The alert name is reached through the alert definition pointer's primary key.
	   	   XDFormProperty alertNameProp = (XDFormProperty)alertDefPtr.getPointedPrimaryKeyByDBName(AXConstants.ALERT_DEF_PROP_ALERT_NAME);
	       
	   	   // Written from this condition's _name on each call, even when it is null, unlike the
	   	   // guarded fields above.
	   	   valueItem.setStringValue(alertNameProp,_name);								           	 		
	    }
	    catch( XDException xd )
	    {
	    	throw new AXException( xd.getLocalizedMessage( _locale ) );
	    }
   }

	/**
	 * Saves the left sub-condition through its own saveToDB.
	 */
	private boolean saveLeftCondition() throws AXException
	{
		return _leftCondition.saveToDB();
	}
	
	private boolean saveRightCondition() throws AXException
	{
		return _rightCondition.saveToDB();
	}	
	
    /**
     * Writes all four operator fields through _operatorForm, which is assigned only in
     * initialize's new-row branch, and marks the item for insert-or-modify; each operator field
     * must be non-null here because each is converted with toString.
     */
    private void setOperatorItem(XDItem item, AXOperator operator ) throws AXException
    {
    	try
    	{
		    XDFormProperty typeProp = _operatorForm.getXDFormPropertyByDBName( AXConstants.ALERT_OPER_TYPE );
		    item.setStringValue(  typeProp, operator.getType().toString() );
		  
		    XDFormProperty leftAttrType = _operatorForm.getXDFormPropertyByDBName( AXConstants.ALERT_OPER_LEFT_ATTR_TYPE );
		    item.setStringValue(  leftAttrType, operator.getLeftAttributeType().toString() );

	        XDFormProperty rightAttrType = _operatorForm.getXDFormPropertyByDBName( AXConstants.ALERT_OPER_RIGHT_ATTR_TYPE );
 		    item.setStringValue(  rightAttrType, operator.getRightAttributeType().toString() );                    
			  
			XDFormProperty retAttrType = _operatorForm.getXDFormPropertyByDBName( AXConstants.ALERT_OPER_RET_ATTR_TYPE );
 		    item.setStringValue(  retAttrType, operator.getReturnAttributeType().toString() );

			item.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		}    
		catch( XDException xd )
		{
			throw new AXException( xd.getLocalizedMessage( _locale ) );
		}          
    }
    
    /**
     * Lists object id, name, id and flag; an XDException is printed to standard output and the
     * text built so far is returned.
     */
    public String toString()
    {
           String str = "";
           try
           {
                 str += " OBJECT ID" + " : " + _item.getObjectID();
                 str += " Name" + " : " + _name;
                 str += " Id"   + " : " + _id;
                 str += " IsCompounded" + " : " + isCompounded();
           }
           catch( XDException xd )
           {
                 System.out.println( xd.toString() );
           }
           return str;
    }
    
}
