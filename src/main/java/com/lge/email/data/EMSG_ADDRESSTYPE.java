/*
 * Maps the five address roles of a message to integer codes and back. Constants declared without a
 * value take the next code from the SwigNext counter, which each constructor advances in
 * declaration order.
 */
package com.lge.email.data;

public enum EMSG_ADDRESSTYPE {
  eMSG_TO(0),
  /**
   * Counts on from eMSG_TO(0): FROM is 1, CC 2, BCC 3 and REPLY_TO 4. Inserting a constant shifts
   * every later value.
   */
  eMSG_FROM,
  eMSG_CC,
  eMSG_BCC,
  eMSG_REPLY_TO;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_ADDRESSTYPE swigToEnum(int swigValue) {
    EMSG_ADDRESSTYPE[] swigValues = EMSG_ADDRESSTYPE.class.getEnumConstants();
    // Fast path: with codes 0 to 4 in declaration order, a code is also its array index. The loop
    // below covers any other numbering.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_ADDRESSTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for values outside 0 to 4, such as -1 or 5.
    throw new IllegalArgumentException("No enum " + EMSG_ADDRESSTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_ADDRESSTYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_ADDRESSTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_ADDRESSTYPE(EMSG_ADDRESSTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested holder because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
