/*
 * Names the result kinds FAIL, SUCCESS, CANCEL, PROGRESS and PUSH_END as 0 to 4, in declaration
 * order. Because each value equals its ordinal, swigToEnum finds a constant by array index and
 * throws IllegalArgumentException for anything outside 0 to 4.
 */
package com.lge.email.jni.gme;

public enum GMEResponse {
  FAIL(SwigNext.next=0),
  SUCCESS,
  CANCEL,
  PROGRESS,
  PUSH_END;

  public final int swigValue() {
    return swigValue;
  }

  public static GMEResponse swigToEnum(int swigValue) {
    GMEResponse[] swigValues = GMEResponse.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GMEResponse swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + GMEResponse.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private GMEResponse() {
    // Each constant without an argument takes the next counter value. Reordering the constants
    // changes what each int means.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private GMEResponse(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private GMEResponse(GMEResponse swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
