/*
 * Maps the start, progress and stop phases of a storage operation to codes 0, 1 and 2 and back;
 * swigValue() reads a constant's code and swigToEnum resolves a code.
 */
package com.lge.email.jni.polaris;

public enum EMSG_STORAGE_OPERATION_STATUS {
  eMSG_STORAGE_OPERATION_START(0),

  eMSG_STORAGE_OPERATION_PROGRESS,

  eMSG_STORAGE_OPERATION_STOP;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_STORAGE_OPERATION_STATUS swigToEnum(int swigValue) {
    EMSG_STORAGE_OPERATION_STATUS[] swigValues = EMSG_STORAGE_OPERATION_STATUS.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_STORAGE_OPERATION_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_STORAGE_OPERATION_STATUS.class + " with value " + swigValue);
  }

  /**
   * Constants without an argument use this constructor, which takes the shared counter's current
   * value and then advances it, so declaration order fixes their codes.
   */
  @SuppressWarnings("unused")
  private EMSG_STORAGE_OPERATION_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGE_OPERATION_STATUS(int swigValue) {
    this.swigValue = swigValue;
    // Setting the counter to swigValue+1 lets the next argument-less constant carry on from this
    // explicit code.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGE_OPERATION_STATUS(EMSG_STORAGE_OPERATION_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
