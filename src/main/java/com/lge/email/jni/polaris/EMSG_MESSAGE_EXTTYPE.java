/*
 * Maps message extension types to explicit codes, 0 and 1 followed by distinct powers of two from
 * SPAM_ADDRESS at 2 to GSM at 64. swigToEnum converts a code back to its single constant.
 */
package com.lge.email.jni.polaris;

public enum EMSG_MESSAGE_EXTTYPE {
  eMSG_MESSAGE_EXT_NOEXTTYPE(0),
  eMSG_MESSAGE_EXT_NOSPAM(1),
  eMSG_MESSAGE_EXT_SPAM_ADDRESS(0x02),
  eMSG_MESSAGE_EXT_SPAM_SUBJECT(0x04),
  eMSG_MESSAGE_EXT_SPAM_TEXT(0x08),
  eMSG_MESSAGE_EXT_SPAM_DOMAIN(0x0010),
  eMSG_MESSAGE_EXT_CDMA(0x0020),
  eMSG_MESSAGE_EXT_GSM(0x0040);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_MESSAGE_EXTTYPE swigToEnum(int swigValue) {
    EMSG_MESSAGE_EXTTYPE[] swigValues = EMSG_MESSAGE_EXTTYPE.class.getEnumConstants();
    // Only 0, 1 and 2 sit at the slot equal to their code. A value of 4 finds SPAM_TEXT's 8 at
    // slot 4 and is resolved by the scan, while a combined value such as 6 matches no constant and
    // throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_MESSAGE_EXTTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_MESSAGE_EXTTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_MESSAGE_EXTTYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_MESSAGE_EXTTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_MESSAGE_EXTTYPE(EMSG_MESSAGE_EXTTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
