/*
 * Plain holder for meeting response values: strings for identifiers, names, addresses, times,
 * recurrence and location, and ints for the all-day flag and the user response.
 */
package com.lge.email.jni.eas;

public class MeetingRespData {	
	public String CalUId;
	public String DtStamp;
	public String OrganizerName;
	public String OrganizerEmail;
	public String AttendeeName;
	public String AttendeeEmlAddr;
	public int AllDayEvent;
	public int UserResponse;
	public String Rrule;
	public String StartTime;
	public String EndTime;
	public String TimeZone;
	public String Location;

}
