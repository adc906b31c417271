package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXVariableValueHeader;

/**
 * Every method here throws "Not Implemented", so callers must be ready to handle an AXException
 * from any of them.
 */
public class AXVariableValueHeaderImp extends AXItemImp implements AXVariableValueHeader{

    /**
    * This will set the name of the header value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public void setName(String name) throws AXException{
        // This always throws, and no state is changed.
        throw new AXException("Not Implemented");
    }
    
    /**
    * This will get the name of the header value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public String getName() throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This will associate the alert definition with the given name with the current header value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public void setAlertDefName(String name) throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This will return the name of the alert definition associated with this header value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public String getAlertName() throws AXException{
        throw new AXException("Not Implemented");
    }
    
    /**
    * This will return the alert definition associated with this header value.
    * 
    * NOT IMPLEMENTED: always throws an AXException.
    */
    public AXAlertDefItem getAlertDef() throws AXException{
        // This always throws, so no alert definition can be obtained through this class.
        throw new AXException("Not Implemented");
    }
}
