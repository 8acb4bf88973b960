/*
 * Maps FOLDER, MESSAGE and ALL to codes 0, 1 and 2 by declaration order, and maps codes back to
 * those constants.
 */
package com.lge.email.jni.polaris;

public enum EMSG_LOG_TYPE {
  eMSG_LOG_TYPE_FOLDER,
  eMSG_LOG_TYPE_MESSAGE,
  eMSG_LOG_TYPE_ALL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With codes equal to positions, 0 to 2 return from the indexed check. Any other value, such as
   * 3 or -1, skips that check, fails the scan and raises IllegalArgumentException naming the class
   * and the value.
   */
  public static EMSG_LOG_TYPE swigToEnum(int swigValue) {
    EMSG_LOG_TYPE[] swigValues = EMSG_LOG_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_LOG_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_LOG_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_LOG_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_LOG_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_LOG_TYPE(EMSG_LOG_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
