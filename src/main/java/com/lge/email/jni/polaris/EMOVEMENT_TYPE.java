/*
 * Maps two movement kinds to fixed integers, 0 and 1, and back: swigValue() gives the integer and
 * swigToEnum turns an integer into a constant or throws IllegalArgumentException.
 */
package com.lge.email.jni.polaris;

public enum EMOVEMENT_TYPE {
  eMOVEMENT_TYPE_MESSAGE_BOX(0),
  eMOVEMENT_TYPE_STORAGE_TYPE;

  public final int swigValue() {
    return swigValue;
  }

  public static EMOVEMENT_TYPE swigToEnum(int swigValue) {
    EMOVEMENT_TYPE[] swigValues = EMOVEMENT_TYPE.class.getEnumConstants();
    // Each value equals its position, so swigToEnum(1) returns eMOVEMENT_TYPE_STORAGE_TYPE
    // straight from the array; the loop below only runs for values outside 0 to 1, finds nothing
    // and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMOVEMENT_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMOVEMENT_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMOVEMENT_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMOVEMENT_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMOVEMENT_TYPE(EMOVEMENT_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
