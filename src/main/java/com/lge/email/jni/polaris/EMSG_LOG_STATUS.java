/*
 * Maps log change kinds to int codes starting at 1: CREATE is 1, MODIFY 2, REMOVE 3, MOVE 4 and
 * ALL 5. swigToEnum maps a code back to its constant.
 */
package com.lge.email.jni.polaris;

public enum EMSG_LOG_STATUS {
  eMSG_LOG_STATUS_CREATE(1),
  eMSG_LOG_STATUS_MODIFY,
  eMSG_LOG_STATUS_REMOVE,
  eMSG_LOG_STATUS_MOVE,
  eMSG_LOG_STATUS_ALL;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_LOG_STATUS swigToEnum(int swigValue) {
    EMSG_LOG_STATUS[] swigValues = EMSG_LOG_STATUS.class.getEnumConstants();
    // Here each code is one more than its position, so the indexed check never matches.
    // swigToEnum(1) sees MODIFY's 2 at slot 1 and falls to the scan, which finds CREATE. A value
    // of 5 fails the length test and is found by the scan, while 0 matches nothing and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_LOG_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_LOG_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_LOG_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_LOG_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_LOG_STATUS(EMSG_LOG_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
