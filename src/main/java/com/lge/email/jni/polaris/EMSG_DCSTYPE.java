/*
 * Maps three data coding kinds to the integers 0, 2 and 1 and back, with declaration order
 * differing from value order.
 */
package com.lge.email.jni.polaris;

public enum EMSG_DCSTYPE {
  eMSG_DCS_GSM7BIT(0),
  eMSG_DCS_UNICODE(2),
  /**
   * Needs its explicit value: without it the counter, left at 3 by eMSG_DCS_UNICODE, would give 3.
   */
  eMSG_DCS_8BIT(1);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_DCSTYPE swigToEnum(int swigValue) {
    EMSG_DCSTYPE[] swigValues = EMSG_DCSTYPE.class.getEnumConstants();
    // Only 0 hits the shortcut; for 1, slot 1 holds eMSG_DCS_UNICODE with value 2, so the loop
    // finds eMSG_DCS_8BIT, and 2 likewise reaches eMSG_DCS_UNICODE through the loop.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_DCSTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_DCSTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_DCSTYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_DCSTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_DCSTYPE(EMSG_DCSTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
