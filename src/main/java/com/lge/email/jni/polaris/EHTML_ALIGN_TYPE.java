/*
 * Pairs each alignment constant with an integer code from a shared counter: LEFT 0, RIGHT 1,
 * CENTER 2 and JUSTIFY 3. swigToEnum turns a code back into its constant.
 */
package com.lge.email.jni.polaris;

public enum EHTML_ALIGN_TYPE {
  eHTML_ALIGN_TYPE_LEFT, eHTML_ALIGN_TYPE_RIGHT, eHTML_ALIGN_TYPE_CENTER, eHTML_ALIGN_TYPE_JUSTIFY;

  public final int swigValue() {
    return swigValue;
  }

  public static EHTML_ALIGN_TYPE swigToEnum(int swigValue) {
    EHTML_ALIGN_TYPE[] swigValues = EHTML_ALIGN_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EHTML_ALIGN_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EHTML_ALIGN_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EHTML_ALIGN_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EHTML_ALIGN_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EHTML_ALIGN_TYPE(EHTML_ALIGN_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Starts at 0 because no constant gives an explicit value. It lives in a nested class because
     * an enum constructor may not read its own enum's static fields, and this holder is
     * initialized on first use.
     */
    private static int next = 0;
  }
}
