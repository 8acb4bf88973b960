/*
 * Assigns address field search constants single-bit codes 0x01 to 0x08 plus 0x0F, which equals all
 * four bits or-ed, and maps codes back.
 */
package com.lge.email.jni.polaris;

public enum EMSG_SEARCH_DETAIL {
  eMSG_SEARCH_DETAIL_TO(0x01),
  eMSG_SEARCH_DETAIL_FROM(0x02),
  eMSG_SEARCH_DETAIL_CC(0x04),
  eMSG_SEARCH_DETAIL_BCC(0x08),
  eMSG_SEARCH_DETAIL_ALL(0x0F);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_SEARCH_DETAIL swigToEnum(int swigValue) {
    EMSG_SEARCH_DETAIL[] swigValues = EMSG_SEARCH_DETAIL.class.getEnumConstants();
    // No code equals its position here, so every lookup uses the scan; 15 is past the length of 5
    // and is found there.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_SEARCH_DETAIL swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Partial combinations such as 0x06 match no constant and throw.
    throw new IllegalArgumentException("No enum " + EMSG_SEARCH_DETAIL.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCH_DETAIL() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCH_DETAIL(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCH_DETAIL(EMSG_SEARCH_DETAIL swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
