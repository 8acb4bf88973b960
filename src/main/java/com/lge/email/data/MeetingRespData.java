/*
 * Plain holder of meeting fields (times, body, attendee, organizer, recurrence rule and response
 * codes) kept as public fields with no behaviour, filled and read directly by callers.
 */
package com.lge.email.data;

public class MeetingRespData {
    public String EndTime;
    public String StartTime;
    public String Body;
    public String CalUId;
    public String TimeZone;
    public String Subject;
    public String Location;
    public int AllDayEvent;
    public String AttendeeName;
    public String AttendeeEmlAddr;
    public int Method;
    public String Rrule;
    public String PntStartTime;
    public String PntEndTime;
    public int UserResponse;
    public String OrganizerEmail;
    public String OrganizerName;
    public String DtStamp;
    public int mSequenceId;
}
