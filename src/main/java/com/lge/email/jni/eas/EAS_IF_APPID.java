/*
 * Enumerates the email, calendar, tasks and contacts classes as integers 0 to 3, with
 * EAS_MAX_NUM_CLASS at 4 after them. Values come from declaration order through the SwigNext
 * counter.
 */
package com.lge.email.jni.eas;

public enum EAS_IF_APPID {
  EAS_EMAIL_CLASS,
  EAS_CALENDAR_CLASS,
  EAS_TASKS_CLASS,
  EAS_CONTACTS_CLASS,
  EAS_MAX_NUM_CLASS;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Uses the value as an index when it fits, otherwise scans, and throws for values such as 5.
   */
  public static EAS_IF_APPID swigToEnum(int swigValue) {
    EAS_IF_APPID[] swigValues = EAS_IF_APPID.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EAS_IF_APPID swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EAS_IF_APPID.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EAS_IF_APPID() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EAS_IF_APPID(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EAS_IF_APPID(EAS_IF_APPID swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Nested so the enum constructors can update the counter.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
