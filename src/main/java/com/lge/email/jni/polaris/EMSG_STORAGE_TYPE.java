/*
 * Maps storage locations to bit-flag codes and back: 0x0001, 0x0002, 0x0004, 0x0008 and 0x0010,
 * with eSTORAGE_ALL as 0x00FF. Every constant passes an explicit code, so declaration order does
 * not set the values.
 */
package com.lge.email.jni.polaris;

public enum EMSG_STORAGE_TYPE {
  eSTORAGE_UNKNOWN(0x0001),

  eSTORAGE_ALL(0x00FF),

  eSTORAGE_FLASH(0x0002),

  eSTORAGE_CARD1(0x0004),

  eSTORAGE_CARD2(0x0008),

  eSTORAGE_EXTERNAL_MEMORY(0x0010);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_STORAGE_TYPE swigToEnum(int swigValue) {
    // A native value of 0 is treated as flash storage
    if (swigValue == 0)
      return eSTORAGE_FLASH;
    EMSG_STORAGE_TYPE[] swigValues = EMSG_STORAGE_TYPE.class.getEnumConstants();
    // Codes do not match positions here. Code 2 finds eSTORAGE_FLASH at index 2 directly, while
    // code 1 hits eSTORAGE_ALL at index 1, misses, and is found by the scan. A combined mask such
    // as 0x0006 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_STORAGE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_STORAGE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_STORAGE_TYPE(EMSG_STORAGE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
