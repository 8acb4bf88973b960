/*
 * Pairs the security policy flag with codes, On as 0 and Off as 1. It converts a code back to its
 * constant with swigToEnum, which throws IllegalArgumentException for any other code.
 */
package com.lge.email.jni.eas;

/**
 * Security policy enabled/disable flag.
 **/

public enum enSecurityPolicy_t {
  enSecurityPolicy_On(0),
  enSecurityPolicy_Off(1);

  public final int swigValue() {
    return swigValue;
  }

  public static enSecurityPolicy_t swigToEnum(int swigValue) {
    enSecurityPolicy_t[] swigValues = enSecurityPolicy_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enSecurityPolicy_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enSecurityPolicy_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enSecurityPolicy_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enSecurityPolicy_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enSecurityPolicy_t(enSecurityPolicy_t swigEnum) {
    // This constructor reuses another constant's code, so two constants declared this way would
    // share one code. A lookup by that code would then return only one of them.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
