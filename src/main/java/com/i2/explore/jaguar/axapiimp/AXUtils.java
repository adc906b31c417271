package com.i2.explore.jaguar.axapiimp;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDGroup;

/**
 * Helpers shared by the managers and items.
 */
public class AXUtils
{
	/** The user group whose members are the alert administrators. */
	public static final String ADMIN_GROUP = "Administrators";

	/**
	 * Tells whether the connected user is in the administrators' group.
	 */
	static boolean isAdminUser(XDBaseConnection conn) throws XDException
	{
		XDGroup[] groups = conn.getXDUser().getXDGroups();
		if (groups == null)
			return false;
		for (int i = 0; i < groups.length; i++)
		{
			// The label match ignores case, and null entries in the group array are skipped rather
			// than failing the check.
			if (groups[i] != null && ADMIN_GROUP.equalsIgnoreCase(groups[i].getLabel()))
				return true;
		}
		return false;
	}
}
