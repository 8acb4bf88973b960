/*
 * Maps the three stream-loader progress types to codes and back. No constant passes a code, so all
 * three take the counter's value in declaration order: NONE is 0, DATA is 1 and COMPLETE is 2.
 */
package com.lge.email.jni.polaris;

public enum EMSG_STREAM_LOADER_PROGRESS_TYPE {
  eMSG_STREAM_LOADER_PROGRESS_TYPE_NONE,

  eMSG_STREAM_LOADER_PROGRESS_TYPE_DATA,

  eMSG_STREAM_LOADER_PROGRESS_TYPE_COMPLETE;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_STREAM_LOADER_PROGRESS_TYPE swigToEnum(int swigValue) {
    EMSG_STREAM_LOADER_PROGRESS_TYPE[] swigValues = EMSG_STREAM_LOADER_PROGRESS_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_STREAM_LOADER_PROGRESS_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_STREAM_LOADER_PROGRESS_TYPE.class + " with value " + swigValue);
  }

  /**
   * SwigNext.next starts at 0, so the first constant reads 0 and leaves 1 for the next; reordering
   * the constants changes their codes.
   */
  @SuppressWarnings("unused")
  private EMSG_STREAM_LOADER_PROGRESS_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_STREAM_LOADER_PROGRESS_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_STREAM_LOADER_PROGRESS_TYPE(EMSG_STREAM_LOADER_PROGRESS_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Fixed for each constant when it is built; swigToEnum compares against this field, not against
   * ordinal().
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
