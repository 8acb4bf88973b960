/*
 * Maps storage operation statuses to integer codes and back. The codes count up from 0 in
 * declaration order, so eSTORAGE_MSG_SAVE is 0 and eSTORAGE_MSG_UNKOWNSTATUS is 7.
 */
package com.lge.email.jni.polaris;

public enum EMSG_STORAGESTATUS {
  eSTORAGE_MSG_SAVE(0),

  eSTORAGE_MSG_SAVEAS,

  eSTORAGE_MSG_SAVESEGMENT,

  eSTORAGE_MSG_LOAD,

  eSTORAGE_MSG_REMOVE,

  eSTORAGE_MSG_REMOVEALL,

  eSTORAGE_MSG_SEARCH,

  eSTORAGE_MSG_UNKOWNSTATUS;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_STORAGESTATUS swigToEnum(int swigValue) {
    EMSG_STORAGESTATUS[] swigValues = EMSG_STORAGESTATUS.class.getEnumConstants();
    // Indexes by code first and accepts the result only if that constant's code matches. A miss
    // falls back to a linear scan, and a code that no constant holds, such as 8 or -1, throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_STORAGESTATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_STORAGESTATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGESTATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGESTATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGESTATUS(EMSG_STORAGESTATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
