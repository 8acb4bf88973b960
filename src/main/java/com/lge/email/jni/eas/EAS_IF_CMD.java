/*
 * Enumerates item and folder commands as integers 0 (enItem_Add) to 6 (enFolder_Change) in
 * declaration order. swigToEnum maps an integer back to its constant.
 */
package com.lge.email.jni.eas;

public enum EAS_IF_CMD {
  enItem_Add,
  enItem_Delete,
  enItem_Change,
  enItem_Fetch,
  enFolder_Add,
  enFolder_Delete,
  enFolder_Change;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Uses the value as an index when it fits, otherwise scans, and throws for values such as 7.
   */
  public static EAS_IF_CMD swigToEnum(int swigValue) {
    EAS_IF_CMD[] swigValues = EAS_IF_CMD.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EAS_IF_CMD swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EAS_IF_CMD.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EAS_IF_CMD() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EAS_IF_CMD(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EAS_IF_CMD(EAS_IF_CMD swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Nested so the enum constructors can update the counter.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
