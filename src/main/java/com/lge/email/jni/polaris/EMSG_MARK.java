/*
 * Gives the mark constants codes 0 to 6 in declaration order, with NONE first and COMPLETE last,
 * and converts codes back to constants.
 */
package com.lge.email.jni.polaris;

public enum EMSG_MARK {
  eMSG_MARK_NONE,
  eMSG_MARK_RED,
  eMSG_MARK_GREEN,
  eMSG_MARK_BLUE,
  eMSG_MARK_PURPLE,
  eMSG_MARK_YELLOW,
  eMSG_MARK_COMPLETE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Codes 0 to 6 return directly from the array slot with the same index. A value like 7 fails the
   * length test, finds no match in the scan and throws. Inserting a constant renumbers every one
   * after it.
   */
  public static EMSG_MARK swigToEnum(int swigValue) {
    EMSG_MARK[] swigValues = EMSG_MARK.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_MARK swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_MARK.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_MARK() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_MARK(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_MARK(EMSG_MARK swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
