/*
 * Carries one targeted user of an alert message as five plain String fields, each null until its
 * setter is called, with no checks or derived values. The example fills in the name and address,
 * puts the object in a Vector for setTargetedUsers, and reads the name back after the XML round
 * trip.
 */
package com.i2.explore.axapi;

/**
 * One user an alert is sent to: the user's name and the e-mail fields used for that user.
 */
public class AXUserData
{
	private String _userName;
	private String _emailAddress;
	private String _emailSubject;
	private String _emailHeader;
	private String _emailBody;

	public AXUserData()
	{
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	public String getEmailAddress()
	{
		return _emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		_emailAddress = emailAddress;
	}

	public String getEmailSubject()
	{
		return _emailSubject;
	}

	public void setEmailSubject(String emailSubject)
	{
		_emailSubject = emailSubject;
	}

	public String getEmailHeader()
	{
		return _emailHeader;
	}

	public void setEmailHeader(String emailHeader)
	{
		_emailHeader = emailHeader;
	}

	public String getEmailBody()
	{
		return _emailBody;
	}

	public void setEmailBody(String emailBody)
	{
		_emailBody = emailBody;
	}
}
