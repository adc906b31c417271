/*
 * Holds the data of one alert and converts it to and from XML under an Alert root using JDOM: ids,
 * names, labels, priority, messages, default email texts, two lists of AXUserData and a tree of
 * AXPropertyData. The String constructor hands itself to the inner AXAlertXMLParser, which
 * dispatches each root child by element name to the matching setter. toXMLString walks the fields
 * the other way and writes an element only for values that are set. Parsing reads element names
 * through the constants, while toXMLString spells the same names as literals, so a renamed element
 * must be changed in both places. Property trees are handled recursively in both directions.
 */
package com.i2.explore.axapi;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The char constants are the property type codes; addPropertyXML writes a property's type as text
 * and the parser reads back only its first character.
 */
public class AXXMLAlertData {
	//  data type constants
	public static final char STRING  = 'c';
	public static final char INTEGER = 'i';
	public static final char FLOAT   = 'n';

	// constructor
	public AXXMLAlertData(){

	}

	// constructor
	public AXXMLAlertData(String strXMLAlertData){
		// Any exception from parsing is printed and swallowed, including a malformed document or a
		// NumberFormatException from setSessionID, so the constructor never throws. Setters that
		// already ran keep their values, and the remaining fields stay null, empty or 0.
		try{
			// constructor -- parses the sent XML and puts data to respective fields to data structure
			AXAlertXMLParser alertXMLParser= new AXAlertXMLParser(this);
			alertXMLParser.parse(strXMLAlertData);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getItemID() {
		return _objID;
	}
	public void setItemID(String itemID) {
		this._objID = itemID;
	}
	public String getClassName() {
		return _className;
	}
	public void setClassName(String name) {
		_className = name;
	}
	/**
	 * Returns 0 when no SessionId was set or parsed.
	 */
	public long getSessionID() {
		return _sessionID;
	}
	public void setSessionID(String sessionID) {
		// Throws NumberFormatException on text that is not a decimal long, such as an empty
		// SessionId element.
		this._sessionID =Long.valueOf(sessionID).longValue();
	}
	public String getTransactionID() {
		return _transactionID;
	}
	public void setTransactionID(String transID) {
		_transactionID = transID;
	}
	public String getEditOperation() {
		return _operationType;
	}
	public void setEditOperation(String operation) {
		_operationType = operation;
	}
	public String getTimeStamp() {
		return _timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		_timeStamp = timeStamp;
	}
	public String getAlertName() {
		return _alertName;
	}
	public void setAlertName(String alertName) {
		this._alertName = alertName;
	}
	public String getDisplayLabel() {
		return _displayLabel;
	}
	public void setDisplayLabel(String displayLabel) {
		_displayLabel = displayLabel;
	}
	public String getUserName() {
		return _userName;
	}
	public void setUserName(String userName) {
		this._userName = userName;
	}
	public String getDBLabel() {
		return _dblabel;
	}
	public void setDBLabel(String dbLabel) {
		this._dblabel = dbLabel;
	}

	/**
	 * Returns the stored vector itself, not a copy, so callers see and can change the same list
	 * that toXMLString writes. It is null until set, and still null after parsing a TargetedUsers
	 * element with no children.
	 */
	public Vector getTargetedUsers() {
		return _targetedUsers;
	}
	/**
	 * Stores the reference as given; each element must be an AXUserData, because toXMLString casts
	 * every element to that type.
	 */
	public void setTargetedUsers(Vector users) {
		_targetedUsers = users;
	}
	/**
	 * Same contract as getTargetedUsers, for the NonExploreUsers list.
	 */
	public Vector getNonExploreUsers() {
		return _nonExploreUsers;
	}
	public void setNonExploreUsers(Vector users) {
		_nonExploreUsers = users;
	}
	public String getAlertPriority() {
		return(_alertPriority);
	}

	public void setAlertPriority(String alertPriority) {
		_alertPriority = alertPriority;
	}
	public String getInteractiveMode() {
		return _interactiveMode;
	}
	public void setInteractiveMode(String interactiveMode) {
		this._interactiveMode = interactiveMode;
	}
	public String getNotifyMessage() {
		return _notifyMessage;
	}
	public void setNotifyMessage(String notifyMessage) {
		_notifyMessage = notifyMessage;
	}

	/**
	 * Properties only accumulate: each call appends, and the parser calls this once per child of a
	 * Properties element.
	 */
	public void addProperty( AXPropertyData prop){
		_properties.addElement(prop);
	}

	/**
	 * Never null, since the field starts as an empty vector; the live vector is returned, so
	 * additions made through it also reach toXMLString.
	 */
	public Vector getProperties(){
		return _properties;
	}

	public String getDefaultEmailSubject() {
		return _defaultEmailSubject;
	}
	public void setDefaultEmailSubject(String emailSubject) {
		_defaultEmailSubject =emailSubject;
	}
	public String getDefaultEmailHeader() {
		return _defaultEmailHeader;
	}
	public void setDefaultEmailHeader(String emailHeader) {
		_defaultEmailHeader =emailHeader;
	}
	public String getDefaultEmailBody() {
		return _defaultEmailBody;
	}
	public void setDefaultEmailBody(String emailBody) {
		_defaultEmailBody =emailBody;
	}


	//	 	 converts the  alert data into a XML representation
	public String toXMLString() {
	    // Builds a new JDOM document on every call; nothing is cached between calls.
	    Element alert = new Element("Alert");
	    Document doc = new Document(alert);

	    // In JDOM, getChildren gives the element's live child list, so adding to rootChildren
	    // attaches each child to alert.
	    List rootChildren = alert.getChildren();
	    Element child = null;

	    // Each plain field becomes an element only when it is non-null; an empty string still
	    // yields an empty element, which parses back as an empty string, not null.
	    if (_alertName != null ){
	    	child = new Element("Name");
		    child.addContent(_alertName);
		    rootChildren.add(child);
	    }

	    if (_displayLabel != null ){
	    	child = new Element("DisplayLabel");
		    child.addContent(_displayLabel);
		    rootChildren.add(child);
	    }

	    // A session id of 0 is the unset one and is not written.
	    if (_sessionID != 0) {
	    	child = new Element("SessionId");
	    	child.addContent(String.valueOf(_sessionID));
	    	rootChildren.add(child);
	    }

	    if (_objID != null) {
	    	child = new Element("ItemID");
	    	child.addContent(_objID);
	    	rootChildren.add(child);
	    }

	    if (_dblabel != null) {
	    	child = new Element("DBLabel");
	    	child.addContent(_dblabel);
	    	rootChildren.add(child);
	    }

	    if (_className != null) {
	    	child = new Element("ClassDBName");
	    	child.addContent(_className);
	    	rootChildren.add(child);
	    }

	    if (_userName != null) {
	    	child = new Element("UserName");
	    	child.addContent(_userName);
	    	rootChildren.add(child);
	    }

	    if (_operationType != null) {
	    	child = new Element("EditOperation");
	    	child.addContent(_operationType);
	    	rootChildren.add(child);
	    }

	    if (_interactiveMode != null) {
	    	child = new Element("InteractiveMode");
	    	child.addContent(_interactiveMode);
	    	rootChildren.add(child);
	    }

	    if (_timeStamp != null) {
	    	child = new Element("TimeStamp");
	    	child.addContent(_timeStamp);
	    	rootChildren.add(child);
	    }

	    if (_transactionID != null) {
	    	child = new Element("TransactionId");
	    	child.addContent(_transactionID);
	    	rootChildren.add(child);
	    }

	    if (_notifyMessage != null) {
	    	child = new Element("NotifyMessage");
	    	child.addContent(_notifyMessage);
	    	rootChildren.add(child);
	    }

	    if (_defaultEmailSubject != null) {
	    	child = new Element("DefaultEmailSubject");
	    	child.addContent(_defaultEmailSubject);
	    	rootChildren.add(child);
	    }

	    if (_defaultEmailHeader != null) {
	    	child = new Element("DefaultEmailHeader");
	    	child.addContent(_defaultEmailHeader);
	    	rootChildren.add(child);
	    }

	    if (_defaultEmailBody != null) {
	    	child = new Element("DefaultEmailBody");
	    	child.addContent(_defaultEmailBody);
	    	rootChildren.add(child);
	    }

	    // The user list is written whenever the vector is non-null, even when it is empty. An
	    // empty TargetedUsers element parses back as a null list, so an empty list does not
	    // survive a round trip.
	    if (_targetedUsers != null){
	    	child = new Element("TargetedUsers");
	    	List targetedUsersChildren = child.getChildren();
	    	for( int i=0; i<_targetedUsers.size(); i++){
	    		// An element that is not an AXUserData throws ClassCastException here, which the
	    		// try around outputString does not catch.
	    		AXUserData userData = (AXUserData) _targetedUsers.elementAt(i);
                String userName= userData.getUserName();
                String emailAddress= userData.getEmailAddress();
                String emailSubject= userData.getEmailSubject();
                String emailHeader= userData.getEmailHeader();
                String emailBody= userData.getEmailBody();

                Element userChild = new Element("User");
    	    	// The name attribute is added without a null check, so each user record needs a
    	    	// non-null user name; a user with only a name still gets a User element with no
    	    	// children.
    	    	userChild.addAttribute("name", userName);
    	    	List userChildren = userChild.getChildren();

    	    	// Email parts are written only when set, in the order address, subject, header,
    	    	// body; the parser matches them by name, so their order does not matter on read.
    	    	if(emailAddress != null){
    	    		Element child3 = new Element("EmailAddress");
    	    		child3.addContent(emailAddress);
    	    		userChildren.add(child3);
    	    	}
    	    	if(emailSubject != null){
    	    		Element child3 = new Element("EmailSubject");
    	    		child3.addContent(emailSubject);
    	    		userChildren.add(child3);
    	    	}
    	    	if(emailHeader != null){
    	    		Element child3 = new Element("EmailHeader");
    	    		child3.addContent(emailHeader);
    	    		userChildren.add(child3);
    	    	}
    	    	if(emailBody != null){
    	    		Element child3 = new Element("EmailBody");
    	    		child3.addContent(emailBody);
    	    		userChildren.add(child3);
    	    	}
	    	    targetedUsersChildren.add(userChild);
	    	}
	    	rootChildren.add(child);
	    }//end of target users


	    // Written exactly like TargetedUsers, with the same empty-list behaviour.
	    if (_nonExploreUsers != null){
	    	child = new Element("NonExploreUsers");
	    	List nonexpUsersChildren = child.getChildren();
	    	for( int i=0; i<_nonExploreUsers.size(); i++){
	    		AXUserData userData = (AXUserData) _nonExploreUsers.elementAt(i);
                String userName= userData.getUserName();
                String emailAddress= userData.getEmailAddress();
                String emailSubject= userData.getEmailSubject();
                String emailHeader= userData.getEmailHeader();
                String emailBody= userData.getEmailBody();

                Element userChild = new Element("User");
    	    	userChild.addAttribute("name", userName);
    	    	List userChildren = userChild.getChildren();

    	    	if(emailAddress != null){
    	    		Element child3 = new Element("EmailAddress");
    	    		child3.addContent(emailAddress);
    	    		userChildren.add(child3);
    	    	}
    	    	if(emailSubject != null){
    	    		Element child3 = new Element("EmailSubject");
    	    		child3.addContent(emailSubject);
    	    		userChildren.add(child3);
    	    	}
    	    	if(emailHeader != null){
    	    		Element child3 = new Element("EmailHeader");
    	    		child3.addContent(emailHeader);
    	    		userChildren.add(child3);
    	    	}
    	    	if(emailBody != null){
    	    		Element child3 = new Element("EmailBody");
    	    		child3.addContent(emailBody);
    	    		userChildren.add(child3);
    	    	}
	    	    nonexpUsersChildren.add(userChild);
	    	}
	    	rootChildren.add(child);
	    }

	    // Priority comes after the user lists in the output; the parser dispatches on names, so
	    // element order does not affect reading.
	    if (_alertPriority != null) {
	    	child = new Element("Priority");
	    	child.addContent(_alertPriority);
	    	rootChildren.add(child);
	    }

	    // Unlike the user lists, Properties is written only when at least one property exists, so
	    // zero properties produce no element and parse back as an empty vector.
	    if (_properties.size() > 0 ) {
	    	child = new Element("Properties");
	    	List propertyChildren = child.getChildren();

	    	// adds the properties
	    	for( int i=0; i<_properties.size(); i++){
	    		AXPropertyData propData = (AXPropertyData) _properties.elementAt(i);
                // Each top-level property and its descendants are added under this Properties
                // element by the recursive helper.
                this.addPropertyXML(propertyChildren, propData);
	    	}

	    	rootChildren.add(child);
	    }

	    XMLOutputter out = new XMLOutputter();
        String outStr = null;
        // A failure while serializing returns an empty string rather than throwing, so an empty
        // result signals that serialization failed.
        try{
        	outStr = out.outputString(doc);
        }
        catch( Exception e ) {
            outStr = "";
        }

	    return outStr;
	}

	/**
	 * Writes one Property element and then recurses into its children, so nested properties become
	 * nested Property elements. The name and the old and new values go into attributes; JDOM
	 * rejects a null attribute value, so a null one is left out and parses back as null.
	 */
	private void addPropertyXML( List children, AXPropertyData propData ){

    	Element child = new Element("Property");
    	if (propData.getPropName() != null)
    		child.addAttribute(PROPERTY_NAME,propData.getPropName());
    	if (propData.getPropNewValue() != null)
    		child.addAttribute(PROPERTY_CHANGEDVALUE, propData.getPropNewValue());
    	if (propData.getPropOldValue() != null)
    		child.addAttribute(PROPERTY_OLDVALUE, propData.getPropOldValue());
    	// The type attribute is always written, as the text form of the data type, and the parser
    	// keeps only its first character.
    	child.addAttribute(PROPERTY_TYPE, propData.getPropDataType()+"");

    	children.add(child);

    	//	 if the child data structure exists then process it
        if( propData.getChildren() != null ){
        	// Each child property becomes a nested Property element. A child that has its own
        	// child produces three levels of nesting, matching the parser's recursion.
        	Vector dataChildren = propData.getChildren();
        	List propertyChildren = child.getChildren();

        	for( int i=0; i<dataChildren.size(); i++){
        		AXPropertyData childPropData = (AXPropertyData) dataChildren.elementAt(i);
                this.addPropertyXML( propertyChildren, childPropData );
        	}
        }
    }


	// XML element and attribute names
    public static final String  ALERT                   = "Alert";
    public static final String  ALERT_NAME              = "Name";
    public static final String  DISPLAY_LABEL           = "DisplayLabel";
    public static final String  ITEM_ID                 = "ItemID";
    public static final String  TRANSACTION_ID          = "TransactionId";
    public static final String  CLASS_NAME              = "ClassDBName";
	public static final String	EDIT_OPERATION		    = "EditOperation";
	public static final String  DBLABEL                 = "DBLabel";
    public static final String  USER_NAME               = "UserName";
    public static final String  NOTIFY_MESSAGE          = "NotifyMessage";
    public static final String  CONDITION               = "Condition";
    public static final String  TIMESTAMP               = "TimeStamp";
    public static final String  INTERACTIVE_MODE        = "InteractiveMode";
    public static final String  SESSION_ID              = "SessionId";
    public static final String  TARGETED_USERS          = "TargetedUsers";
    public static final String  NON_EXPLORE_USERS       = "NonExploreUsers";
    /**
     * Attribute holding a user's name on each User element; it has the same text as PROPERTY_NAME,
     * but the two are used on different elements.
     */
    public static final String  NAME                    = "name";
    public static final String  USER					= "User";
    public static final String  EMAIL_ADDRESS			= "EmailAddress";
    public static final String  EMAIL_SUBJECT			= "EmailSubject";
    public static final String  EMAIL_HEADER			= "EmailHeader";
    public static final String  EMAIL_BODY				= "EmailBody";
    public static final String  DEFAULT_EMAIL_BODY		= "DefaultEmailBody";
    public static final String  DEFAULT_EMAIL_SUBJECT	= "DefaultEmailSubject";
    public static final String  DEFAULT_EMAIL_HEADER	= "DefaultEmailHeader";

    public static final String  RECIPIENT_USER          = "RecipientUser";
    public static final String  ALERT_PRIORITY          = "Priority";

    public static final String  PROPERTY                = "Property";
    public static final String  PROPERTIES              = "Properties";
    public static final String  PROPERTY_NAME           = "name";
    /**
     * Only read, never written: the parser treats value the same as changedvalue, while
     * addPropertyXML always writes changedvalue.
     */
    public static final String  PROPERTY_VALUE          = "value";
    public static final String  PROPERTY_CHANGEDVALUE   = "changedvalue";
    public static final String  PROPERTY_OLDVALUE       = "oldvalue";
    public static final String  PROPERTY_TYPE           = "type";
    // Handles the zero or more Property associations

	private Vector      _properties = new Vector();

	// Others
	private String      _objID;
	/**
	 * Stored as a number, so SessionId text is converted on parse and turned back into text with
	 * String.valueOf on write.
	 */
	private long        _sessionID;
	private String      _transactionID;
	private String      _timeStamp;
	private String      _recipientUser;
	private String      _alertPriority;
	private String      _interactiveMode;
	private String      _operationType;
	private String      _alertName;
	private String		_displayLabel;
	private String      _className;
	private String      _dblabel;
	private String      _userName;
	private String      _notifyMessage;

	/**
	 * Both user lists hold AXUserData and stay null until set; a null list means no element is
	 * written.
	 */
	private Vector  _targetedUsers;
	private Vector  _nonExploreUsers;
	private String  _defaultEmailSubject;
	private String  _defaultEmailHeader;
	private String  _defaultEmailBody;

/**
	* Parses alert XML into an AXXMLAlertData
	 *
	 */
	class AXAlertXMLParser {
		/**
		 * Every setter the parser calls goes to msg, so the caller's object is filled in place.
		 */
		public AXAlertXMLParser(AXXMLAlertData msg) {
			_alertMessage = msg;
		}

		 /**
		  * Builds the whole document first, so malformed XML throws JDOMException before any
		  * setter runs. The root element's own name is not checked, and only its direct children
		  * are processed.
		  */
		 public void parse(String xmlString) throws JDOMException {
		        StringReader reader = new StringReader(xmlString);
		        SAXBuilder builder = new SAXBuilder();
		        // external entities resolve to empty content
		        builder.setEntityResolver(new EntityResolver() {
		            public InputSource resolveEntity(String publicId, String systemId) {
		                return new InputSource(new StringReader(""));
		            }
		        });
		        Document doc = builder.build(reader);
		        Element root = doc.getRootElement();
		        List children = root.getChildren();

		        processRootData(children);
		    }

		    /**
		     * Dispatches on each child's name and skips names it does not know. A repeated element
		     * overwrites the earlier value, except Properties, whose entries are appended.
		     */
		    private void processRootData(List children) {
		        for (int i = 0; i < children.size(); i++) {
		            Element element = (Element) children.get(i);
		            String elementName = element.getName();
	                if (elementName.equals(USER_NAME)){
	                    // getText returns the element text untrimmed, so surrounding whitespace is
	                    // kept in every field.
	                    _alertMessage.setUserName(element.getText());
	                }
	                else if (elementName.equals(CLASS_NAME)){
	                    _alertMessage.setClassName(element.getText());
	                }
	                else if (elementName.equals(SESSION_ID)) {
	                    // A NumberFormatException here stops the loop, so later children are not
	                    // read; for example, the text " 42 " with spaces throws.
	                    _alertMessage.setSessionID(element.getText());
	                }
	                else if (elementName.equals(ALERT_NAME)) {
	                    _alertMessage.setAlertName(element.getText());
	                }
	                else if (elementName.equals(DISPLAY_LABEL)) {
	                    _alertMessage.setDisplayLabel(element.getText());
	                }
	                else if (elementName.equals(ITEM_ID)) {
	                    _alertMessage.setItemID(element.getText());
	                }
	                else if (elementName.equals(NOTIFY_MESSAGE)) {
	                    _alertMessage.setNotifyMessage(element.getText());
	                }
	                else if (elementName.equals(DBLABEL)) {
	                    _alertMessage.setDBLabel(element.getText());
	                }
	                else if (elementName.equals(EDIT_OPERATION)) {
	                    _alertMessage.setEditOperation(element.getText());
	                }
	                else if (elementName.equals(INTERACTIVE_MODE)) {
	                    _alertMessage.setInteractiveMode(element.getText());
	                }
	                else if (elementName.equals(TRANSACTION_ID)) {
	                    _alertMessage.setTransactionID(element.getText());
	                }
	                else if (elementName.equals(TIMESTAMP)) {
	                    _alertMessage.setTimeStamp(element.getText());
	                }
	                else if (elementName.equals(ALERT_PRIORITY)) {
	                    _alertMessage.setAlertPriority(element.getText());
	                }
	                else if (elementName.equals(DEFAULT_EMAIL_HEADER)) {
	                    _alertMessage.setDefaultEmailHeader(element.getText());
	                }
	                else if (elementName.equals(DEFAULT_EMAIL_SUBJECT)) {
	                    _alertMessage.setDefaultEmailSubject(element.getText());
	                }
	                else if (elementName.equals(DEFAULT_EMAIL_BODY)) {
	                    _alertMessage.setDefaultEmailBody(element.getText());
	                }
	                else if (elementName.equals(TARGETED_USERS)) {
	                	List targetedChildren = element.getChildren();
	                	// An empty TargetedUsers element leaves the list as it was, normally null.
	                	if (targetedChildren != null & targetedChildren.size() >0)
	                	{
	                		Vector users = new Vector();
	                		processUserData(targetedChildren,users);
	                		_alertMessage.setTargetedUsers(users);
	                	}
                    }
	                else if (elementName.equals(NON_EXPLORE_USERS)) {
	                	List nonExploreChildren = element.getChildren();
	                	if (nonExploreChildren != null&nonExploreChildren.size() >0)
	                	{
	                		Vector users = new Vector();
	                		processUserData(nonExploreChildren,users);
	                		_alertMessage.setNonExploreUsers(users);
	                	}
                    }
	                // This test stands outside the else-if chain, but no earlier branch matches
	                // the same name, so at most one branch runs per element.
	                if (elementName.equals(AXXMLAlertData.PROPERTIES))
	                {
	                	List propChildren = element.getChildren();
                		if (propChildren != null)
                		{
		                	// Each child of Properties becomes one top-level property whatever its
		                	// element name, in document order.
		                	for (int j=0;j< propChildren.size();j++){
		                		AXPropertyData propData = new AXPropertyData();
		                		Element propElement = (Element) propChildren.get(j);
		                		processPropertyData(propElement, propData);
		                		_alertMessage.addProperty(propData);
		                	}
                		}
                    }

		        }
		    }

		   /**
		    * Treats each child as one user whatever its element name, fills users in document
		    * order, and returns the same vector it was given.
		    */
		   private Vector processUserData(List parentChildren ,Vector users){
			   for (int i=0;i< parentChildren.size();i++){
            		Element userElement = (Element) parentChildren.get(i);
            		// getAttributeValue gives null when the name attribute is absent, so the user
            		// record then has a null name.
            		String username = userElement.getAttributeValue(NAME);

            		AXUserData userdata = new AXUserData();
            		userdata.setUserName(username);
            		List userChildren = userElement.getChildren();
			   		if ((userChildren != null) && (userChildren.size() > 0) ){
			   			for (int j=0; j< userChildren.size(); j++){
			   				Element element = (Element) userChildren.get(j);
			                String elementName = element.getName();
			                // Email parts are matched by name; unknown children are ignored, and a
			                // repeated part keeps the last value.
			                if (elementName.equals(EMAIL_ADDRESS)){
			                	userdata.setEmailAddress( element.getText());
			                }
			                else if (elementName.equals(EMAIL_HEADER)){
			                	userdata.setEmailHeader(element.getText());
			                }
			                else if (elementName.equals(EMAIL_SUBJECT)){
			                	userdata.setEmailSubject(element.getText());
			                }
			                else if (elementName.equals(EMAIL_BODY)){
			                	userdata.setEmailBody(element.getText());
			                }
			   			}
			   		}
			   		// Each child yields a record even with no email parts, so the vector size
			   		// equals the child count.
			   		users.add(userdata);
			   }
			   return users;
		   }

		   /**
		    * Fills one property from its attributes, then recurses into every child element, so
		    * the parsed tree has the same shape as the XML.
		    */
		   private void processPropertyData(Element propElement, AXPropertyData propData){
			   List attributes = propElement.getAttributes();
			   if (attributes != null)
			   {
				   for( int i=0;i<attributes.size(); i++){
					   Attribute attribute = (Attribute)attributes.get(i);
					   String attName = attribute.getName();
					   String attValue = attribute.getValue();
					   if (attName.equals(AXXMLAlertData.PROPERTY_NAME))
					   {
						   propData.setPropName(attValue);
					   }
					   else if(attName.equals(AXXMLAlertData.PROPERTY_VALUE) || attName.equals(AXXMLAlertData.PROPERTY_CHANGEDVALUE))
					   {
						   // Both value and changedvalue set the new value; if one element carries
						   // both, whichever comes later in the attribute list wins.
						   propData.setPropNewValue(attValue);
					   }
					   else if (attName.equals(AXXMLAlertData.PROPERTY_OLDVALUE))
					   {
						   propData.setPropOldValue(attValue);
					   }
					   else if (attName.equals(AXXMLAlertData.PROPERTY_TYPE))
					   {
						   // Keeps only the first character, matching the codes STRING 'c',
						   // INTEGER 'i' and FLOAT 'n'. For example, type="i" gives 'i', and an
						   // empty type attribute throws StringIndexOutOfBoundsException.
						   propData.setPropDataType(attValue.charAt(0));
					   }
				   }
			   }

			   	// Child elements are not checked for the name Property; every child becomes a
			   	// nested property added to propData in order.
			   	List children = propElement.getChildren();
			   	if (children != null)
			   	{
			   		for(int i=0;i<children.size(); i++){
			   			AXPropertyData childData = new AXPropertyData();
			   			Element childElement =  (Element) children.get(i);
			   			processPropertyData(childElement, childData);
			   			propData.addChild(childData);
			   		}
			   	}
		   }

		    /**
		     * Returns the object passed to the constructor, the one that parse fills.
		     */
		    public AXXMLAlertData getXMLAlertData() {
		        return _alertMessage;
		    }

		    /**
		     * The constructor replaces this initial object with its argument before any parsing.
		     */
		    AXXMLAlertData _alertMessage = new AXXMLAlertData();
	}
}
