/*
 * Holds two preview unit constants, byte at 0 and character at 1, and converts codes to them.
 */
package com.lge.email.jni.polaris;

public enum EMSG_PREVIEW_BASE_TYPE {
  eMSG_PREVIEW_BASE_TYPE_BYTE(0),
  eMSG_PREVIEW_BASE_TYPE_CHARACTER;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_PREVIEW_BASE_TYPE swigToEnum(int swigValue) {
    EMSG_PREVIEW_BASE_TYPE[] swigValues = EMSG_PREVIEW_BASE_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_PREVIEW_BASE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Codes other than 0 and 1 end here; the message names the enum class and the rejected code.
    throw new IllegalArgumentException("No enum " + EMSG_PREVIEW_BASE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_PREVIEW_BASE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_PREVIEW_BASE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    // After byte is built with 0, next becomes 1, which the character constant then takes through
    // the no-argument constructor.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_PREVIEW_BASE_TYPE(EMSG_PREVIEW_BASE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
