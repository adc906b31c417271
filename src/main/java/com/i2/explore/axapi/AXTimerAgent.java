/*
 * Declares a timer item that extends AXItem, mostly as getter and setter pairs that can each throw
 * AXException. It covers a name, schedule parts, a status, a script name, a timer file and its
 * type, start and end event times, whether an email is sent and to which address, and a timezone.
 * The interface fixes no order of calls and no format for its strings.
 */
package com.i2.explore.axapi;

import com.i2.explore.xdapi.XDValue;

public interface AXTimerAgent extends AXItem {

	public void setTimerName(java.lang.String name) throws AXException;

	public java.lang.String getTimerName() throws AXException;

	/**
	 * The schedule parts (year, month, day of month, day of week, hour and minute) are each a
	 * separate String, and no format for them is fixed here.
	 */
	public void setTimerYear(java.lang.String year) throws AXException;

	public java.lang.String getTimerYear() throws AXException;

	public void setTimerMinute(java.lang.String minute) throws AXException;

	public java.lang.String getTimerMinute() throws AXException;

	public void setTimerHour(java.lang.String hour) throws AXException;

	public java.lang.String getTimerHour() throws AXException;

	public void setTimerDayOfWeek(java.lang.String dayOfWeek) throws AXException;

	public java.lang.String getTimerDayOfWeek() throws AXException;

	public void setTimerDayOfMonth(java.lang.String dayOfMonth) throws AXException;

	public java.lang.String getTimerDayOfMonth() throws AXException;

	public void setTimerMonth(java.lang.String month) throws AXException;

	public java.lang.String getTimerMonth() throws AXException;

	public void setTimerStatus(AXTimerStatusENC status) throws AXException;

	public AXTimerStatusENC getTimerStatus() throws AXException;

	public void setScriptName(java.lang.String scriptName) throws AXException;

	public java.lang.String getScriptName() throws AXException;

	public void setTimerFile(java.lang.String timerFile) throws AXException;

	public java.lang.String getTimerFile() throws AXException;

	/**
	 * Start and end event times are XDValue objects rather than strings.
	 */
	public void setStartEventDateTime(XDValue startEventDateTime) throws AXException;

	public XDValue getStartEventDateTime() throws AXException;

	public void setEndEventDateTime(XDValue endEventDateTime) throws AXException;

	public XDValue getEndEventDateTime() throws AXException;

	/**
	 * The last event time has a getter but no setter in this interface.
	 */
	public XDValue getLastEventDateTime() throws AXException;

	public void setTimerType(AXTimerFileTypeENC timerType) throws AXException;

	public AXTimerFileTypeENC getTimerType() throws AXException;

	public void setSendEmailStatus(AXTimerEmailStatusENC sendEmailStatus) throws AXException;

	public AXTimerEmailStatusENC getSendEmailStatus() throws AXException;

	public void setEmail(java.lang.String email) throws AXException;

	public java.lang.String getEmail() throws AXException;

	public java.lang.String getTimezone() throws AXException;

	public void setTimezone(java.lang.String timezone) throws AXException;
	
}
