/*
 * Names content transfer codec types with int codes shared with native code. BASE64 is pinned to 0
 * and the next four count up to 4. UUDECODE copies UUENCODE's value 4 and resets the counter, so
 * BINHEX continues at 5.
 */
package com.lge.email.jni.polaris;

public enum EUTILITY_CODECTYPE {
  eUTILITY_CODEC_BASE64(0),
  eUTILITY_CODEC_QUOTEDPRINTABLE,
  eUTILITY_CODEC_7BIT,
  eUTILITY_CODEC_8BIT,
  eUTILITY_CODEC_UUENCODE,
  eUTILITY_CODEC_UUDECODE(eUTILITY_CODEC_UUENCODE),
  eUTILITY_CODEC_BINHEX; 

  public final int swigValue() {
    return swigValue;
  }

  public static EUTILITY_CODECTYPE swigToEnum(int swigValue) {
    EUTILITY_CODECTYPE[] swigValues = EUTILITY_CODECTYPE.class.getEnumConstants();
    // swigToEnum(4) returns UUENCODE by index, so UUDECODE never comes back from a lookup. For 5
    // the index holds UUDECODE with value 4, so the scan runs and finds BINHEX.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EUTILITY_CODECTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EUTILITY_CODECTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EUTILITY_CODECTYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EUTILITY_CODECTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EUTILITY_CODECTYPE(EUTILITY_CODECTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
