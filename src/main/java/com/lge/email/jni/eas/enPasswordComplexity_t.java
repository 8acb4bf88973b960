/*
 * Gives the password complexity options the codes 0 and 2, with no constant for 1. swigToEnum
 * converts a code to its constant and throws IllegalArgumentException for any other code.
 */
package com.lge.email.jni.eas;

/**
 * Password complexity values
 **/

public enum enPasswordComplexity_t {
  enPasswordComplexity_Alphanumeric(0),
  enPasswordComplexity_AllowNumericOrAlphanumeric(2);

  public final int swigValue() {
    return swigValue;
  }

  public static enPasswordComplexity_t swigToEnum(int swigValue) {
    enPasswordComplexity_t[] swigValues = enPasswordComplexity_t.class.getEnumConstants();
    // The direct index works only while codes match ordinals. For 2, the length test (2 < 2)
    // fails, so the scan below finds enPasswordComplexity_AllowNumericOrAlphanumeric. For 1, slot
    // 1 holds code 2, so the index test fails, the scan finds no match, and the code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enPasswordComplexity_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enPasswordComplexity_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enPasswordComplexity_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enPasswordComplexity_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enPasswordComplexity_t(enPasswordComplexity_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
