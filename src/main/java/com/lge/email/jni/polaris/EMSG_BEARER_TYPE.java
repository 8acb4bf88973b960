/*
 * Converts bearer kinds to the integers 1, 2, 8 and 255 and back, through swigValue() and
 * swigToEnum.
 */
package com.lge.email.jni.polaris;

public enum EMSG_BEARER_TYPE {
  eMSG_BEARER_CDMA(1),
  eMSG_BEARER_GSM(2),
  eMSG_BEARER_UNKNOWN(8),
  eMSG_BEARER_ALL(255);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_BEARER_TYPE swigToEnum(int swigValue) {
    EMSG_BEARER_TYPE[] swigValues = EMSG_BEARER_TYPE.class.getEnumConstants();
    // Values do not match positions here, so the array shortcut seldom applies: for 1, slot 1
    // holds eMSG_BEARER_GSM with value 2, so the loop finds eMSG_BEARER_CDMA; for 255 the index
    // lies past the four slots; 0 matches nothing and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_BEARER_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_BEARER_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_BEARER_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_BEARER_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_BEARER_TYPE(EMSG_BEARER_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
