/*
 * Maps text alignment choices (left, center, right and eMSG_TEXTALIGNMENT_LARGDEPENDENT) to codes
 * 0 to 3 and back, counting up from the explicit 0 on the first constant.
 */
package com.lge.email.jni.polaris;

public enum EMSG_TEXTALIGNMENT {
  eMSG_TEXTALIGNMENT_LEFT(0),

  eMSG_TEXTALIGNMENT_CENTER,

  eMSG_TEXTALIGNMENT_RIGHT,

  eMSG_TEXTALIGNMENT_LARGDEPENDENT;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_TEXTALIGNMENT swigToEnum(int swigValue) {
    EMSG_TEXTALIGNMENT[] swigValues = EMSG_TEXTALIGNMENT.class.getEnumConstants();
    // Bounds are checked before indexing, so a negative code, or a code of 4 or more, goes
    // straight to the scan, finds no match and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_TEXTALIGNMENT swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_TEXTALIGNMENT.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTALIGNMENT() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTALIGNMENT(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTALIGNMENT(EMSG_TEXTALIGNMENT swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Read by swigValue() and by both lookup paths in swigToEnum.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
