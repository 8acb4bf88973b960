/*
 * Maps native boolean codes to enFALSE (0) and enTRUE (1), using the same counter scheme.
 */
package com.lge.email.jni.eas;

public enum enBOOL_t {
  enFALSE,
  enTRUE;

  public final int swigValue() {
    return swigValue;
  }

  public static enBOOL_t swigToEnum(int swigValue) {
    enBOOL_t[] swigValues = enBOOL_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enBOOL_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Any code other than 0 or 1 returns enFALSE rather than throwing, so 7 reads as false.
    return enFALSE;
  }

  @SuppressWarnings("unused")
  private enBOOL_t() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Moves the counter past an explicit value, so later no-argument constants continue numbering
   * from it.
   */
  @SuppressWarnings("unused")
  private enBOOL_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enBOOL_t(enBOOL_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
