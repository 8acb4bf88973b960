/*
 * Maps text data kinds (none, normal, URL, email, phone, XHTML anchor, attachment) to codes 0 to 6
 * and back; swigToEnum(4), for example, yields eMSG_TEXT_PHONE.
 */
package com.lge.email.jni.polaris;

public enum EMSG_TEXTDATA_TYPE {
  eMSG_TEXT_NONE(0),

  eMSG_TEXT_NORMAL,

  eMSG_TEXT_URL,

  eMSG_TEXT_EMAIL,

  eMSG_TEXT_PHONE,

  eMSG_XHTML_ANCHOR,

  eMSG_ATTACHMENT;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_TEXTDATA_TYPE swigToEnum(int swigValue) {
    EMSG_TEXTDATA_TYPE[] swigValues = EMSG_TEXTDATA_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_TEXTDATA_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_TEXTDATA_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTDATA_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Used by eMSG_TEXT_NONE(0); it stores the given code and primes the counter to 1, so
   * eMSG_TEXT_NORMAL takes 1.
   */
  @SuppressWarnings("unused")
  private EMSG_TEXTDATA_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTDATA_TYPE(EMSG_TEXTDATA_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
