/*
 * Maps a native integer link-type code to a Java constant and back; NONE with code 0 is the only
 * constant. swigToEnum uses the code as an array index when the constant at that index matches,
 * and otherwise scans all constants. Any other code raises IllegalArgumentException.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_LINK_TYPE {
  eEMAIL_LINK_TYPE_NONE(0);

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_LINK_TYPE swigToEnum(int swigValue) {
    EEMAIL_LINK_TYPE[] swigValues = EEMAIL_LINK_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_LINK_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_LINK_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_LINK_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_LINK_TYPE(int swigValue) {
    this.swigValue = swigValue;
    // Each explicit code moves the shared counter to code + 1 for a following value-less constant,
    // leaving it at 1 here.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_LINK_TYPE(EEMAIL_LINK_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
