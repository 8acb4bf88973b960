/*
 * Assigns search field constants explicit codes 0, 1, 2 and 4 and maps codes back to them.
 */
package com.lge.email.jni.polaris;

public enum EMSG_SEARCHTYPE {
  eSCH_NONE(0x00),
  eSCH_SUBJECT(0x01),
  eSCH_FROM(0x02),
  eSCH_TO(0x04);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_SEARCHTYPE swigToEnum(int swigValue) {
    EMSG_SEARCHTYPE[] swigValues = EMSG_SEARCHTYPE.class.getEnumConstants();
    // Codes 0, 1 and 2 hit their own index. Code 4 is not below the array length of 4, so it goes
    // to the scan and returns the TO constant.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_SEARCHTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Combined values such as 3 have no constant and throw.
    throw new IllegalArgumentException("No enum " + EMSG_SEARCHTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCHTYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCHTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCHTYPE(EMSG_SEARCHTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
