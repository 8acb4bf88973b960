/*
 * Maps message kind constants to single-bit codes or 0xFF and back, with a zero code handled ahead
 * of any table search.
 */
package com.lge.email.jni.polaris;

public enum EMSG_MESSAGE_TYPE {
  eMSG_MESSAGE_UNDETERMINED(0xFF),
  eMSG_MESSAGE_MMS(0x01),
  eMSG_MESSAGE_SMS(0x02),
  eMSG_MESSAGE_EMAIL(0x04),
  eMSG_MESSAGE_CB(0x08),
  eMSG_MESSAGE_WAPPUSH(0x10);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_MESSAGE_TYPE swigToEnum(int swigValue) {
    // A value of 0 is treated as an e-mail message.
    if (swigValue == 0)
      return eMSG_MESSAGE_EMAIL;
    EMSG_MESSAGE_TYPE[] swigValues = EMSG_MESSAGE_TYPE.class.getEnumConstants();
    // Only codes 1 and 2 match their positions here. For 0x04, index 4 holds the constant coded
    // 0x08, so the check fails and the scan below returns e-mail. 0xFF is past the array length
    // and also goes to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_MESSAGE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_MESSAGE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_MESSAGE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_MESSAGE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_MESSAGE_TYPE(EMSG_MESSAGE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
