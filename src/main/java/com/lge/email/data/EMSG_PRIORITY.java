/*
 * Maps message priority constants to int codes and back. The first constant is fixed at 0 and each
 * following one takes the next number, so the codes run 0 to 4.
 */
package com.lge.email.data;

public enum EMSG_PRIORITY {
  eMSG_PRIORITY_NOT_PRESENT(0x0),
  eMSG_PRIORITY_LOW,
  eMSG_PRIORITY_NORMAL,
  eMSG_PRIORITY_HIGH,
  eMSG_PRIORITY_LAST;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_PRIORITY swigToEnum(int swigValue) {
    EMSG_PRIORITY[] swigValues = EMSG_PRIORITY.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_PRIORITY swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_PRIORITY.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_PRIORITY() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_PRIORITY(int swigValue) {
    this.swigValue = swigValue;
    // Sets the counter past the explicit code so later no-argument constants continue from it.
    // Here 0x0 leaves next at 1 for the low priority constant.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_PRIORITY(EMSG_PRIORITY swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
