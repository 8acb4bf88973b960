/*
 * Maps the absolute and relative date kinds to 0 and 1 and back.
 */
package com.lge.email.jni.polaris;

public enum EMSG_DATE_TYPE {
  /**
   * Sets the counter to 1, so the argument-less eMSG_DATE_RELATIVE_TYPE takes 1.
   */
  eMSG_DATE_ABSOLUTE_TYPE(0),
  eMSG_DATE_RELATIVE_TYPE;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_DATE_TYPE swigToEnum(int swigValue) {
    EMSG_DATE_TYPE[] swigValues = EMSG_DATE_TYPE.class.getEnumConstants();
    // Both values equal their positions, so 0 and 1 are found by index; any other integer finds no
    // match in the loop and throws an exception naming the class and the value.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_DATE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_DATE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_DATE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_DATE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_DATE_TYPE(EMSG_DATE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
