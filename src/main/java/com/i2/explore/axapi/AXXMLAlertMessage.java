/*
 * Holds one alert notification as string fields, a numeric session id and a tree of properties,
 * and converts it to and from XML. toXMLString writes an Alert element with one child per non-null
 * field, then a Properties block whose Property elements nest the way each property's children do.
 * The String constructor feeds the text to the nested SAX handler, which writes back into this
 * object through the same setters. Writer and reader use the shared name constants, and the reader
 * also accepts a value attribute where the writer uses changedvalue.
 */
package com.i2.explore.axapi;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AXXMLAlertMessage 
{

 // attributes   
private String _objID;
/**
 * Zero stands for no session id: toXMLString leaves it out, and it stays zero when the SessionId
 * text can't be parsed as a long.
 */
private long _sessionID;
private String _transactionID;
private String _timeStamp;       // alert triggering time
private String _recipientUser;   // the recipient user of the alert message, this info are put in the message only for the inbox
private String _alertPriority;   // The priority of the alert 
private String _interactiveMode; // 1 if the alert is interactive, 0 otherwise
private String _operationType;   // the edit operation that trigger the alert operation insert, modify, delete (see XDEditOperationK in XDEditOperation.java)

private String _alertName;       // the name of the alert
private String _className;       // the class that triggered the alert
private String _dblabel;
private String _userName;        // the user that triggered the alert
private String _notifyMessage;

/**
 * Holds the top-level AXPropertyData entries in insertion order; nested properties hang off their
 * parent property, not this list.
 */
private Vector _properties = new Vector();  

public static final String  ALERT = "Alert";
public static final String  ALERT_NAME = "Name";
public static final String  ITEM_ID = "ItemID";
public static final String  TRANSACTION_ID = "TransactionId";
public static final String  CLASS_NAME = "ClassDBName";
public static final String  EDIT_OPERATION = "EditOperation";
public static final String  DBLABEL = "DBLabel";
public static final String  USER_NAME = "UserName";
public static final String  NOTIFY_MESSAGE = "NotifyMessage";
public static final String  CONDITION = "Condition";
public static final String  TIMESTAMP = "TimeStamp";
public static final String  INTERACTIVE_MODE= "InteractiveMode";
public static final String  SESSION_ID = "SessionId";
public static final String  RECIPIENT_USER = "RecipientUser";
public static final String  ALERT_PRIORITY = "Priority";
public static final String  PROPERTY = "Property";
public static final String  PROPERTIES = "Properties";
public static final String  PROPERTY_NAME = "name";
public static final String  PROPERTY_VALUE = "value";
public static final String  PROPERTY_CHANGEDVALUE = "changedvalue";
public static final String  PROPERTY_OLDVALUE = "oldvalue";
public static final String  PROPERTY_TYPE = "type";


//Accessors 

public AXXMLAlertMessage()
{
}

/**
 * The parser is handed this instance and sets its fields as elements arrive. Any failure, such as
 * malformed XML, is printed and swallowed, so the object keeps whatever was read before the error.
 */
public AXXMLAlertMessage(String xml)
{
        
    try
    {
		AXAlertXMLParser xmlparser = new AXAlertXMLParser(this);
       
		xmlparser.parse(xml);
    }
    catch (Exception exception)
    {
        exception.printStackTrace();
    }
}
     

public String getItemID()
{
    return _objID;
}

public void setItemID(String itemID)
{
    _objID = itemID;
}


public String getClassName()
{
    return _className;
}

public void setClassName(String className)
{
    _className = className;
}

public long getSessionID()
{
    return _sessionID;
}

/**
 * Throws NumberFormatException on non-numeric text; through the parser that exception is swallowed
 * in characters(), leaving the session id as it was.
 */
public void setSessionID(String sessionID)
{
    _sessionID = Long.valueOf(sessionID).longValue();
}

public String getTransactionID()
{
    return _transactionID;
}

public void setTransactionID(String transactionID)
{
    _transactionID = transactionID;
}


public String getEditOperation()
{
    return _operationType;
}

public void setEditOperation(String operationType)
{
    _operationType = operationType;
}
	
public String getTimeStamp()
{
    return _timeStamp;
}

public void setTimeStamp(String timeStamp)
{
    _timeStamp = timeStamp;
}
	
public String getAlertName()
{
    return _alertName;
}

public void setAlertName(String alertName)
{
    _alertName = alertName;
}

public String getUserName()
{
    return _userName;
}

public void setUserName(String userName)
{
    _userName = userName;
}		
	

public String getDBLabel()
{
    return _dblabel;
}

public void setDBLabel(String dblabel)
{
    _dblabel = dblabel;
}

public String getRecipientUser()
{
    return _recipientUser;
}

public void setRecipientUser(String recipientUser)
{
    _recipientUser= recipientUser;
}

public String getAlertPriority()
{
    return _alertPriority;
}

public void setAlertPriority(String alertPriority)
{
    _alertPriority  = alertPriority;
}

public String getInteractiveMode()
{
    return _interactiveMode;
}

public void setInteractiveMode(String interactiveMode)
{
    _interactiveMode  = interactiveMode;
}

public String getNotifyMessage()
{
    return _notifyMessage;
}

public void setNotifyMessage(String notifyMessage)
{
    _notifyMessage  = notifyMessage;
}

public void addProperty(AXPropertyData prop)
{
    _properties.addElement(prop);
}

/**
 * Returns the live list, so elements a caller adds or removes change what toXMLString writes.
 */
public Vector getProperties()
{
    return _properties;
}
   
	
/* 
 * Builds the XML document describing this alert message.
 */
public String toXMLString()    
{

    // Elements are written in a fixed order, one per line, and a null field produces no element at
    // all. An object with nothing set gives just "<Alert>\n</Alert>".
    StringBuffer text = new StringBuffer();

    text.append("<"+ ALERT + ">" + "\n");

    if (_alertName  != null)
    {
       text.append("<" + ALERT_NAME + ">" + escapeXML(_alertName) + "</" + ALERT_NAME + ">" + "\n");
    }
    
    // A session id of 0 is the unset one and is not written.
    if (_sessionID != 0)
    {
      text.append("<" + SESSION_ID + ">" + _sessionID + "</" + SESSION_ID + ">" + "\n");
    }

    if (_objID  != null)
    {
      text.append("<" + ITEM_ID + ">" + escapeXML(_objID) + "</" + ITEM_ID + ">"+ "\n");
    }
    
    if (_dblabel  != null)
	{
	  text.append("<" + DBLABEL + ">" + escapeXML(_dblabel) + "</" + DBLABEL + ">"+ "\n");
	}
	
	if (_className  != null)
	{
      text.append("<" + CLASS_NAME + ">" + escapeXML(_className) + "</" + CLASS_NAME + ">"+ "\n");
	}
	if (_userName  != null)
	{
      text.append("<" + USER_NAME + ">" + escapeXML(_userName) + "</" + USER_NAME + ">" + "\n");
	}
	
	if (_operationType  != null)
	{
      text.append("<" + EDIT_OPERATION + ">" + escapeXML(_operationType) + "</" + EDIT_OPERATION + ">" + "\n");
	}
    
	if (_interactiveMode  != null)
	{
      text.append("<" + INTERACTIVE_MODE + ">" + escapeXML(_interactiveMode) + "</" + INTERACTIVE_MODE + ">" + "\n");
	}
	if (_timeStamp  != null)
	{
		text.append("<" + TIMESTAMP + ">" + escapeXML(_timeStamp) + "</" + TIMESTAMP + ">"+ "\n");
	}
	
	if (_transactionID  != null)
	{
	  text.append("<" + TRANSACTION_ID + ">" + escapeXML(_transactionID) + "</" + TRANSACTION_ID + ">"+ "\n");
	}
	
	if (_notifyMessage  != null)
	{
	  text.append("<" + NOTIFY_MESSAGE + ">" + escapeXML(_notifyMessage) + "</" + NOTIFY_MESSAGE + ">"+ "\n");
	}
	
    if (_recipientUser  != null)
    {
    	text.append("<" + RECIPIENT_USER + ">" + escapeXML(_recipientUser) + "</" + RECIPIENT_USER + ">"+ "\n");
    }
    
    if (_alertPriority  != null)
    {
      text.append("<" + ALERT_PRIORITY + ">" + escapeXML(_alertPriority) + "</" + ALERT_PRIORITY + ">"+ "\n");
    }
    
    // The Properties wrapper appears only when there is at least one top-level property; these are
    // written with child false, so their lines carry no tab.
    if (_properties.size() > 0)
	{
	   text.append("<" + PROPERTIES + ">" + "\n");
		
	    for (int i=0; i< _properties.size(); i++)
		{
		    AXPropertyData  property = (AXPropertyData) _properties.elementAt(i);
		    addPropertyXML(text,property, false);
		}

	   text.append("</" + PROPERTIES + ">" + "\n");
	}
	
	text.append("</" + ALERT + ">" );
		
    return text.toString();
}


/**
 * Appends one Property element for the property and, recursively, one for each child. The child
 * flag adds only a single tab, so grandchildren get the same one-tab indent as children.
 */
private void addPropertyXML(StringBuffer text, AXPropertyData property, boolean child)
{
	if (child )
	    text.append("\t");
	   
	text.append("<" +PROPERTY + " " );
	// A null name or value is left out, so that on reparse it comes back as null.
	if (property.getPropName() != null)
		text.append(PROPERTY_NAME + "=" + "\"" + escapeXML(property.getPropName()) + "\" ");
	if (property.getPropNewValue() != null)
		text.append(PROPERTY_CHANGEDVALUE + "=" + "\"" + escapeXML(property.getPropNewValue()) + "\" ");
	if (property.getPropOldValue() != null)
		text.append(PROPERTY_OLDVALUE + "=" + "\"" + escapeXML(property.getPropOldValue()) + "\" ");
	// The type attribute is written even when the other attributes are left out; the reader turns
	// it back by taking its first character.
	text.append(PROPERTY_TYPE + "=" + "\"" + escapeXML(String.valueOf(property.getPropDataType()))+ "\"");
	
	// A non-null children list gives an open tag, nested Property lines and a closing tag, even
	// when the list is empty; a null list gives a self-closing element.
	if (property.getChildren() != null)
	{
		text.append(">" + "\n");
		
	    Vector children = property.getChildren();
		for(int i=0; i< children.size(); i++)
		{
			AXPropertyData childprop = (AXPropertyData) children.elementAt(i);
			addPropertyXML(text,childprop, true);
		}
		
		text.append("</" + PROPERTY + ">" + "\n");
	}
	else
	{
		text.append("/>" + "\n");
	}
	
}

/**
 * Escapes the five XML special characters for both element text and double-quoted attributes. For
 * example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. The value must not be null.
 */
private static String escapeXML(String value)
{
	StringBuffer out = new StringBuffer(value.length());
	for (int i = 0; i < value.length(); i++)
	{
		char c = value.charAt(i);
		switch (c)
		{
			case '&':  out.append("&amp;");  break;
			case '<':  out.append("&lt;");   break;
			case '>':  out.append("&gt;");   break;
			case '"':  out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default:   out.append(c);
		}
	}
	return out.toString();
}

  

/**
 * SAX handler that copies an alert document into the message it was built with. It tracks the last
 * started element, that element's text and the innermost open Property. Element text is routed to
 * setters by element name, and Property attributes go to the current property.
 */
static class AXAlertXMLParser extends DefaultHandler
{

	/**
	 * Current element that encountered during parsing
	 */
	String           currElementName;
	/**
	 * Collects the current element's text across characters() calls; it is cleared at every start
	 * and end tag, so text never carries over from one element to the next.
	 */
	StringBuffer     currText = new StringBuffer();
	
	AXPropertyData  currentproperty;
	
	AXXMLAlertMessage alertMessage;
    
	public AXAlertXMLParser(AXXMLAlertMessage  parent)
	{
	   alertMessage = new AXXMLAlertMessage();
	   alertMessage = parent;
    }
	   
    /**
     * Builds a new factory and parser on each call. Left at the factory defaults the parser is not
     * namespace-aware, so the handlers fall back to qualified names when local names are empty.
     */
    public void parse(String xml) throws SAXException, ParserConfigurationException, IOException
    {
    	SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// external entities are not resolved
		parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser =  parserFactory.newSAXParser();
    	// The text is read as characters, so no charset (default or declared) comes between.
		InputSource in = new InputSource(new StringReader(xml));
		parser.parse(in, this); 
    }

	
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
		throws SAXException {
			
	    // get current element name
		currElementName = sName;
		currText.setLength(0);
		
		if(sName.equals(""))// if the sName is emtpy then use qName
		{
			currElementName = qName;
		}
		
		if (currElementName.equals(PROPERTY))
		{
			   /*
			    * This is a property
			    * Create a property data object and attach it to the enclosing
			    * property or to the alert message
			    */
			 AXPropertyData  property = new AXPropertyData();
			  if (currentproperty != null)
			   	  currentproperty.addChild(property);
			   else
			     alertMessage.addProperty(property);
			 
			  // The new property becomes current, so any Property nested inside it is added as its
			  // child.
			  currentproperty = property;
		}
		
		/**
		 * Process the other attributes
		 */
		processAttributes(attrs);
	}

	/**
	 * Checks currElementName, the most recently started element, not the closing tag's name. When
	 * it is Property, currentproperty steps up to what getParent returns, so the next Property
	 * attaches one level higher; once it is null, later properties go to the alert message.
	 */
	public void endElement(String uri, String localname, String qname) throws SAXException
	{
		currText.setLength(0);
		
		if (currElementName.equals(PROPERTY))
		{
		  if (currentproperty != null)
		   	 currentproperty = currentproperty.getParent();
			
		}
	}
	
	
	 public void characters(char[] ch, int start, int length)
	    {
	        // Stored values are not trimmed: element text " x " sets the field to " x " with its
	        // spaces.
	        try
	        {
	            // characters() may be called more than once for one text node, so the chunks are
	            // joined and the field is set to the text seen so far.
	            String cData = currText.append(ch, start, length).toString();
	            // whitespace-only content is ignored
	            if (!cData.trim().equals(""))
	                processCData(cData);
	        }
	        catch (Exception e)
	        {
	        }
	    }
	 
	 
	public AXXMLAlertMessage getXMLAlertMessage()
	{
		return alertMessage;
	}
	
	private void processAttributes( Attributes attrs ) throws SAXException 
	 {
	        if ( currElementName.equals(PROPERTY) )
	        {
	            processPropertyAttributes( attrs );
	        }
	        
	 }
	
	/**
	 * Copies name, changedvalue or value, oldvalue and type from one Property element into
	 * currentproperty. Unknown attribute names are ignored, and if both value and changedvalue
	 * appear, the later one in attribute order wins.
	 */
	private void processPropertyAttributes( Attributes attrs ) throws SAXException 
	 {
		String propName = null;
		String propValue = null;
		String propOldValue = null;
		// With no type attribute the property gets AXXMLAlertData.STRING.
		char   propType = AXXMLAlertData.STRING;
		  for ( int attIndex = 0; attIndex < attrs.getLength(); attIndex++ )
		  {
			  
			// Get attribute value
			 String attName = attrs.getLocalName( attIndex );
			 // A parser that is not namespace-aware may report an empty local name, so the
			 // qualified name is used instead.
			 if (attName.equals(""))
			 {
				attName = attrs.getQName( attIndex );
			 }
			 
	         attrs.getType( attIndex );
	         String attValue = attrs.getValue( attIndex );
	                
	         if (attName.equals(PROPERTY_NAME))
	         {
	               propName = attValue;
	         }
	         else if (attName.equals(PROPERTY_VALUE) || attName.equals(PROPERTY_CHANGEDVALUE))
	         {
	              propValue = attValue;
	         }
	         else if (attName.equals(PROPERTY_OLDVALUE) )
	         {
	              propOldValue = attValue;
	         }   
	         else if (attName.equals(PROPERTY_TYPE) )
	         {
	               
		          // Only the first character is kept, so "S" and "String" give the same type. An
		          // empty type value makes charAt throw, which ends the parse; the message
		          // constructor catches and prints it.
		          propType = attValue.charAt(0);
	               
	         }
	         
	         /*
	          * put the values int the property representation
	          */
	         
	         currentproperty.setPropName(propName);
	         // The setters run once per attribute with the values seen so far, so after the last
	         // pass every attribute is applied and any absent one is null. An element with no
	         // attributes never reaches them and keeps the new property's initial values.
	         currentproperty.setPropNewValue(propValue);
	         currentproperty.setPropOldValue(propOldValue);
	         currentproperty.setPropDataType(propType);
	     }
   }
	 
	 
	 /**
	  * Routes element text to the setter matching the current element name; text inside any other
	  * element, such as Condition, Alert or Properties, is dropped.
	  */
	 private void processCData(String cData)
     {
		

		 String element = currElementName;
		
		 if (element.equals(AXXMLAlertMessage.USER_NAME))
	     {
	         alertMessage.setUserName(cData);
	     }
		 else if (element.equals(AXXMLAlertMessage.CLASS_NAME))
		 {
			 alertMessage.setClassName(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.SESSION_ID))
		 {
			 // Because characters() may deliver text in pieces, this can first run on part of the
			 // number, for example "4" and then "42"; the last call wins.
			 alertMessage.setSessionID(cData);
		 }
		 
		 else if (element.equals(AXXMLAlertMessage.ALERT_NAME))
		 {
			 alertMessage.setAlertName(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.ITEM_ID))
		 {
			 alertMessage.setItemID(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.NOTIFY_MESSAGE))
		 {
			 alertMessage.setNotifyMessage(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.DBLABEL))
		 {
			 alertMessage.setDBLabel(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.EDIT_OPERATION))
		 {
			 alertMessage.setEditOperation(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.INTERACTIVE_MODE))
		 {
			 alertMessage.setInteractiveMode(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.TRANSACTION_ID))
		 {
			 alertMessage.setTransactionID(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.TIMESTAMP))
		 {
			 alertMessage.setTimeStamp(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.RECIPIENT_USER))
		 {
			 alertMessage.setRecipientUser(cData);
		 }
		 else if (element.equals(AXXMLAlertMessage.ALERT_PRIORITY))
		 {
			 alertMessage.setAlertPriority(cData);
		 }
     }
   
  }		
	 
}
