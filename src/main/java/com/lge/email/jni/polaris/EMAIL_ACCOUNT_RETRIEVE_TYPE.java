/*
 * Names the two download choices for an account, HEADER_ONLY at code 0 and ALL at 1. swigToEnum
 * converts a code back to its constant.
 */
package com.lge.email.jni.polaris;

public enum EMAIL_ACCOUNT_RETRIEVE_TYPE {
  eEMAIL_ACCOUNT_RETRIEVE_TYPE_HEADER_ONLY(0), /*!< Header only */
  eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL; /*!< Download all mail text, attachments */

  public final int swigValue() {
    return swigValue;
  }

  public static EMAIL_ACCOUNT_RETRIEVE_TYPE swigToEnum(int swigValue) {
    EMAIL_ACCOUNT_RETRIEVE_TYPE[] swigValues = EMAIL_ACCOUNT_RETRIEVE_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMAIL_ACCOUNT_RETRIEVE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Thrown for any code other than 0 or 1, because both the index lookup and the scan miss.
    throw new IllegalArgumentException("No enum " + EMAIL_ACCOUNT_RETRIEVE_TYPE.class + " with value " + swigValue);
  }

  private EMAIL_ACCOUNT_RETRIEVE_TYPE() {
    // ALL uses this constructor and gets 1, because HEADER_ONLY(0) left the counter at 1.
    this.swigValue = SwigNext.next++;
  }

  private EMAIL_ACCOUNT_RETRIEVE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private EMAIL_ACCOUNT_RETRIEVE_TYPE(EMAIL_ACCOUNT_RETRIEVE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
