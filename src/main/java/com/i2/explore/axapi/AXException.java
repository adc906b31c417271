/*
 * Defines the checked error type of the alert API, with one nested subclass for each failure case.
 * Every constructor passes an English message up to XDException. Only NoPrevilegeUserException
 * also sets a localized error, from a format with the user label as argument {0}. The nested
 * classes add no fields, so a caller tells the failures apart by catch clause or instanceof.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDException;

/**
 * An error of the alert API. It is an XDException, so code that catches XDException also catches
 * it. The nested classes name the particular errors; those with an argument set their localized
 * error from it.
 */
public class AXException extends XDException
{
	public AXException()
	{
		super();
	}

	public AXException(String message)
	{
		super(message);
	}

	/**
	 * Keeps another throwable as the cause, so a lower-level failure can reach callers as an
	 * AXException.
	 */
	public AXException(Throwable cause)
	{
		super(cause);
	}

	public static class ItemNotInitializedException extends AXException
	{
		public ItemNotInitializedException()
		{
			super("The item is not initialized.");
		}
	}

	public static class ItemSetNotInitializedException extends AXException
	{
		public ItemSetNotInitializedException()
		{
			super("The item set is not initialized.");
		}
	}

	/** The callers set the localized error themselves. */
	public static class FailedSavingToDBException extends AXException
	{
		/**
		 * The item text is quoted in the message: with itemStr x the message reads Error saving
		 * the item to Database 'x'.
		 */
		public FailedSavingToDBException(String itemStr)
		{
			super("Error saving the item to Database '" + itemStr + "'.");
		}
	}

	/** The callers set the localized error themselves. */
	public static class FailedRemovingFromDBException extends AXException
	{
		public FailedRemovingFromDBException(String itemStr)
		{
			super("Error deleting from the item to Database '" + itemStr + "'.");
		}
	}

	/** The callers set the localized error themselves. */
	public static class ItemSpecifiedNotFoundException extends AXException
	{
		/**
		 * With name Foo the message reads Item Specified by name 'Foo' not found in the database.
		 */
		public ItemSpecifiedNotFoundException(String name)
		{
			super("Item Specified by name '" + name + "' not found in the database");
		}
	}

	public static class NoConnectionToServerException extends AXException
	{
		public NoConnectionToServerException()
		{
			super("There is no connection to the server.");
		}
	}

	public static class NoPrevilegeUserException extends AXException
	{
		public NoPrevilegeUserException(String userLabel)
		{
			// The label goes into both the plain message and the localized format, so the two
			// texts match. With label Edit, both end in ": Edit" followed by a trailing space.
			super("The connected user does not have the previlege to do this action : " + userLabel + " ");
			// The array supplies the value for {0}; its single entry is the same label that was
			// concatenated above.
			setLocalizedErrorWithFormat("The connected user does not have the previlege to do this action : {0} ",
					new String[] { userLabel });
		}
	}

	public static class NonEditableItemException extends AXException
	{
		public NonEditableItemException()
		{
			super("The item cannot be edited.");
		}
	}

	public static class NotArchivedItemSetException extends AXException
	{
		public NotArchivedItemSetException()
		{
			super("The item set does not hold archived items.");
		}
	}

	public static class NotItemLevelSubscriptionException extends AXException
	{
		public NotItemLevelSubscriptionException()
		{
			super("The subscription is not an item level subscription.");
		}
	}

	public static class NullValueSpecifiedException extends AXException
	{
		public NullValueSpecifiedException()
		{
			super("A null value was specified.");
		}
	}

	/** The callers set the localized error themselves. */
	public static class PropertyNotSpecifiedException extends AXException
	{
		public PropertyNotSpecifiedException(String propName)
		{
			super("The property by name " + propName + " is not specified for the item");
		}
	}

	public static class UnkownDBVendorException extends AXException
	{
		public UnkownDBVendorException()
		{
			super("The database vendor is unknown.");
		}
	}

	/** The callers set the localized error themselves. */
	public static class UserGroupNotFoundException extends AXException
	{
		/**
		 * The argument is a user name, even though the error concerns groups, and it is quoted in
		 * the message.
		 */
		public UserGroupNotFoundException(String userName)
		{
			super("No user group found for User by name '" + userName + "' in the database");
		}
	}

	/**
	 * This one and UserSubscriptionSetException below are opposites: a subscription is for either
	 * a user or a user group, and each reports an attempt to also set the other kind.
	 */
	public static class UserGroupSubscriptionSetException extends AXException
	{
		public UserGroupSubscriptionSetException()
		{
			super("The subscription is for a user group; it cannot also be for a user.");
		}
	}

	public static class UserSubscriptionSetException extends AXException
	{
		public UserSubscriptionSetException()
		{
			super("The subscription is for a user; it cannot also be for a user group.");
		}
	}

	/**
	 * The class name starts with a lower-case letter, and catch clauses must use exactly this
	 * spelling.
	 */
	public static class permissionDeniedException extends AXException
	{
		public permissionDeniedException()
		{
			super("Permission denied.");
		}
	}
}
