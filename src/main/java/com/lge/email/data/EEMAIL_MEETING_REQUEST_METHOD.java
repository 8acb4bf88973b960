/*
 * Enum constants for the meetingRequest column's integer, NONE 0 through COUNTER 7 in declaration
 * order, with swigValue to write a constant and swigToEnum to read one back.
 */
package com.lge.email.data;

/**
 * Meeting method of a message, kept in the Message table's meetingRequest column (0 = none).
 */

public enum EEMAIL_MEETING_REQUEST_METHOD {
  eEMAIL_MEETING_REQUEST_NONE(0),
  eEMAIL_MEETING_REQUEST_REQUEST,
  eEMAIL_MEETING_REQUEST_REPLY,
  eEMAIL_MEETING_REQUEST_CANCEL,
  eEMAIL_MEETING_REQUEST_ACCEPT,
  eEMAIL_MEETING_REQUEST_DECLINE,
  eEMAIL_MEETING_REQUEST_TENTATIVE,
  eEMAIL_MEETING_REQUEST_COUNTER;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_MEETING_REQUEST_METHOD swigToEnum(int swigValue) {
    EEMAIL_MEETING_REQUEST_METHOD[] swigValues = EEMAIL_MEETING_REQUEST_METHOD.class.getEnumConstants();
    // Every stored value 0 to 7 is found by direct index; 8 or -1 fails the bounds check, the loop
    // finds nothing and IllegalArgumentException is thrown.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_MEETING_REQUEST_METHOD swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_MEETING_REQUEST_METHOD.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_MEETING_REQUEST_METHOD() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_MEETING_REQUEST_METHOD(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_MEETING_REQUEST_METHOD(EEMAIL_MEETING_REQUEST_METHOD swigEnum) {
    // Copying another constant's value also sets the counter, so a following constant without a
    // value continues after it.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
