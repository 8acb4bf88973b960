/*
 * Numbers the event types handed to the native run call, from GME_EVENT_NONE at 0 to
 * GME_EVENT_AUTO_DOWNLOAD at 12. Only the first constant sets its value, and the counter gives
 * every later constant its ordinal. swigToEnum turns an int back into a constant and throws for
 * unknown ints.
 */
package com.lge.email.jni.gme;

public enum GME_E_Event {
  GME_EVENT_NONE(SwigNext.next=0),
  GME_EVENT_START,
  GME_EVENT_TERMINATE,
  GME_EVENT_GME_IF,
  GME_EVENT_TIMER,
  GME_EVENT_PROCESS_MSG,
  GME_EVENT_NETWORK,
  GME_EVENT_COMM_COMPLETED,
  GME_EVENT_ISPPOSTREQUEST_COMPLETED,
  GME_EVENT_DATASTORE_COMPLETED,
  GME_EVENT_EMAIL_PUSHED,
  GME_EVENT_EMAIL_SERVICE_STOP,
  GME_EVENT_AUTO_DOWNLOAD;

  public final int swigValue() {
    return swigValue;
  }

  public static GME_E_Event swigToEnum(int swigValue) {
    GME_E_Event[] swigValues = GME_E_Event.class.getEnumConstants();
    // Values equal ordinals here, so any int from 0 to 12 is resolved by the index test. For
    // example, 5 gives GME_EVENT_PROCESS_MSG.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GME_E_Event swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // This is reached for negative values or values above 12.
    throw new IllegalArgumentException("No enum " + GME_E_Event.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private GME_E_Event() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private GME_E_Event(int swigValue) {
    this.swigValue = swigValue;
    // Setting the counter to one past an explicit value keeps the following constants numbered
    // after it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private GME_E_Event(GME_E_Event swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
