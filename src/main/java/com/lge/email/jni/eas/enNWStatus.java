/*
 * Names network service states with codes 0 to 3, ending in ANDROID_MSG_NW_MAX. The constructors
 * keep SwigNext.next one past the last code assigned, so a constant declared without a number
 * continues the sequence.
 */
package com.lge.email.jni.eas;

/**
 * Defines the networks states
 **/

public enum enNWStatus {
  ANDROID_MSG_NW_NONE(0),
  ANDROID_MSG_NW_NO_SERVICE(1),
  ANDROID_MSG_NW_FULL_SERVICE(2),
  ANDROID_MSG_NW_MAX;

  public final int swigValue() {
    return swigValue;
  }

  public static enNWStatus swigToEnum(int swigValue) {
    enNWStatus[] swigValues = enNWStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enNWStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enNWStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enNWStatus() {
    // ANDROID_MSG_NW_MAX takes this path. After ANDROID_MSG_NW_FULL_SERVICE(2) sets next to 3, it
    // takes 3 as its code and leaves next at 4.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enNWStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enNWStatus(enNWStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
