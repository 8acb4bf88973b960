/*
 * Maps copy-mode constants to integer codes held in swigValue and back again. NONE is set to 0 and
 * the rest count up in order, so SELECT is 1 and PASTE is 4.
 */
package com.lge.email.jni.polaris;

public enum EHTMLVIEWER_COPYMODE {
  eVIEWER_CPMode_NONE(0), eVIEWER_CPMode_SELECT, eVIEWER_CPMode_MARK, eVIEWER_CPMode_COPY, eVIEWER_CPMode_PASTE;

  public final int swigValue() {
    return swigValue;
  }

  public static EHTMLVIEWER_COPYMODE swigToEnum(int swigValue) {
    EHTMLVIEWER_COPYMODE[] swigValues = EHTMLVIEWER_COPYMODE.class.getEnumConstants();
    // Codes here run 0..4 in declaration order, so a code is also its array index. For example, 3
    // returns COPY straight away, with no scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EHTMLVIEWER_COPYMODE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EHTMLVIEWER_COPYMODE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EHTMLVIEWER_COPYMODE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EHTMLVIEWER_COPYMODE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EHTMLVIEWER_COPYMODE(EHTMLVIEWER_COPYMODE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
