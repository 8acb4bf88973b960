/*
 * Names event codes as enum constants, each holding an int code that swigValue returns and
 * swigToEnum maps back to its constant; a constant with no explicit code takes the previous code
 * plus one.
 */
package com.lge.email.jni.polaris;

public enum POLARIS_EVENT {
  eMSG_NONE,
  eMSG_INIT,
  eMSG_EXIT,
  eMSG_KEYDOWN,
  eMSG_KEYUP,
  eMSG_KEYLONG,
  eMSG_DRAW,
  eMSG_TIMER,
  eMSG_SMS,
  eMSG_LONGKEY,
  eMSG_NETWORK,
  eMSG_SOCKET,
  eMSG_MOUSEDOWN,
  eMSG_MOUSEUP,
  eMSG_MOUSEMOVE,
  /**
   * Explicit codes reset the counter: eMSG_NONE to eMSG_MOUSEMOVE are 0 to 14, this one is 1000,
   * eMSG_USERDEFINE is 10000 and the four after it are 10001 to 10004.
   */
  eMSG_SYSTEM(1000),
  eMSG_USERDEFINE(10000),
  eMSG_USER_EDIT_DONE,
  eMSG_USER_EDIT_CANCEL,
  eMSG_USER_EDIT_REPAINT,
  eMSG_USER_PIVOT,
  eMSG_MESSAGE_SERVICE_END;

  public final int swigValue() {
    return swigValue;
  }

  public static POLARIS_EVENT swigToEnum(int swigValue) {
    POLARIS_EVENT[] swigValues = POLARIS_EVENT.class.getEnumConstants();
    // The direct index only works where the code equals the ordinal, 0 to 14; code 15 lands on
    // eMSG_SYSTEM, fails the check, and then the scan below throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (POLARIS_EVENT swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + POLARIS_EVENT.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private POLARIS_EVENT() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private POLARIS_EVENT(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private POLARIS_EVENT(POLARIS_EVENT swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
