/*
 * Maps a native start status to Java constants that each carry an integer code. GME_START_NONE is
 * fixed at 0 and each later constant takes the next number, so the others are 1, 2 and 3.
 */
package com.lge.email.jni.gme;

public enum GME_Start_Status {
  GME_START_NONE(0),
  GME_START_FALSE,
  GME_START_TRUE,
  GME_EVENT_PROGRESS;

  public final int swigValue() {
    return swigValue;
  }

  public static GME_Start_Status swigToEnum(int swigValue) {
    GME_Start_Status[] swigValues = GME_Start_Status.class.getEnumConstants();
    // Fast path: swigToEnum(2) reads swigValues[2], which is GME_START_TRUE with code 2. If that
    // check fails, a linear scan runs, and a code such as 7 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GME_Start_Status swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + GME_Start_Status.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private GME_Start_Status() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private GME_Start_Status(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private GME_Start_Status(GME_Start_Status swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the running counter in a nested class, because enum constructors may not read the enum's
   * own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
