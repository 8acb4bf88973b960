/*
 * Maps a native integer delete-mode code to a Java constant and back; the only constant is NONE
 * with code 0. swigToEnum first tries the code as an array index, checks that the constant there
 * really carries that code, and otherwise searches linearly. A code with no constant throws
 * IllegalArgumentException.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_DELETE_MODE {
  eEMAIL_DELETE_MODE_NONE(0);

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_DELETE_MODE swigToEnum(int swigValue) {
    EEMAIL_DELETE_MODE[] swigValues = EEMAIL_DELETE_MODE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_DELETE_MODE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_DELETE_MODE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_DELETE_MODE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_DELETE_MODE(int swigValue) {
    this.swigValue = swigValue;
    // The next constant declared without a value would get the code after this one, so after NONE
    // the counter is 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_DELETE_MODE(EEMAIL_DELETE_MODE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
