package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXVariableValue;

/**
 * Every accessor on this class throws "Not Implemented". No value, attribute or subscription is
 * ever stored or returned.
 */
public class AXVariableValueImp extends AXItemImp implements AXVariableValue{
    
    /**
    * This sets the attribute value of the AXVariableValue object.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public void setAttributeValue(AXAttributeValue value) throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This returns the attribute value of the AXVariableValue object.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public AXAttributeValue setAttributeValue() throws AXException{
        // This always throws and never returns an attribute value.
        throw new AXException("Not Implemented");
    }
    
    /**
    * This sets the value of the AXVariableValue object.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public void setValue(String value) throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This sets the value of the AXVariableValue object.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public void setValue(int value) throws AXException{
        // Each numeric overload throws in the same way as the string form.
        throw new AXException("Not Implemented");
    }
    
    /**
    * This sets the value of the AXVariableValue object.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public void setValue(float value) throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This returns the value of the AXVariableValue object.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public String getValue() throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This returns the AXSubscriptionItem associated with the current variable value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public AXSubscriptionItem getSubscription() throws AXException{
        // This always throws, so no subscription is ever returned.
        throw new AXException("Not Implemented");
    }
    
    /**
    * This function takes in an AXSubscriptionItem to set the subscription
    * associated with this variable value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public String setSubscription(AXSubscriptionItem subs) throws AXException{
        // This always throws before using subs, so a null argument makes no difference.
        throw new AXException("Not Implemented");
    }

}
