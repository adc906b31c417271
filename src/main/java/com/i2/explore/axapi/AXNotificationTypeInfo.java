package com.i2.explore.axapi;

/**
 * One notification type of a subscription: the type, its handler and the handler's data. The
 * object ID is that of the stored row, null for a new one.
 */
public class AXNotificationTypeInfo
{
	/**
	 * The fields are final, so an instance cannot change after it is constructed; the object ID
	 * has no getter and shows only in toString.
	 */
	public AXNotificationTypeInfo(String objectID, String type, String handler, String handlerData)
	{
		_objectID = objectID;
		_type = type;
		_handler = handler;
		_handlerData = handlerData;
	}

	public String getType()
	{
		return _type;
	}

	public String getHandler()
	{
		return _handler;
	}

	public String getHandlerData()
	{
		return _handlerData;
	}

	public String toString()
	{
		return "Object ID: " + _objectID + ", Type: " + _type + ", Handler: " + _handler + ", Handler Data: " + _handlerData;
	}

	private final String _objectID;
	private final String _type;
	private final String _handler;
	private final String _handlerData;
}
