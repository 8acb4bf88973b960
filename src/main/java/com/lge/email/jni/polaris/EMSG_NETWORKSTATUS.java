/*
 * Assigns network operation constants explicit codes of 0 and single bits from 0x01 to 0x10, and
 * converts codes back to constants.
 */
package com.lge.email.jni.polaris;

public enum EMSG_NETWORKSTATUS {
  eMSG_NETWORKSTATUS_NONE(0x00),
  eMSG_NETWORKSTATUS_SEND(0x01),
  eMSG_NETWORKSTATUS_RETRIEVE(0x02),
  eMSG_NETWORKSTATUS_FORWARD(0x04),
  eMSG_NETWORKSTATUS_NOTIRESP(0x08),
  eMSG_NETWORKSTATUS_READREPLY(0x10);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_NETWORKSTATUS swigToEnum(int swigValue) {
    EMSG_NETWORKSTATUS[] swigValues = EMSG_NETWORKSTATUS.class.getEnumConstants();
    // Codes 0, 1 and 2 sit at their own index and return here. Code 4 finds the 0x08 constant at
    // index 4, fails the check, and is found by the scan instead.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_NETWORKSTATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code that combines bits, such as 3, matches no constant and ends here.
    throw new IllegalArgumentException("No enum " + EMSG_NETWORKSTATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORKSTATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORKSTATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORKSTATUS(EMSG_NETWORKSTATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
