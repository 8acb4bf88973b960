/*
 * Numbers the character sets from 0 to 41 in declaration order and converts between constant and
 * integer, with eMSG_CHARACTER_SET_LAST closing the list at 41.
 */
package com.lge.email.jni.polaris;

public enum EMSG_CHARACTERSET {
  eMSG_CHARACTER_SET_UNKNOWN(0),
  /**
   * The explicit 1 equals what the counter would give anyway; each later constant without an
   * argument takes the next integer, so ISO_8859_2 is 2 and US_ASCII is 40, and inserting or
   * reordering a constant shifts every later value.
   */
  eMSG_CHARACTER_SET_ISO_8859_1(1),
  eMSG_CHARACTER_SET_ISO_8859_2,
  eMSG_CHARACTER_SET_ISO_8859_3,
  eMSG_CHARACTER_SET_ISO_8859_4,
  eMSG_CHARACTER_SET_ISO_8859_5,
  eMSG_CHARACTER_SET_ISO_8859_6,
  eMSG_CHARACTER_SET_ISO_8859_7,
  eMSG_CHARACTER_SET_ISO_8859_8,
  eMSG_CHARACTER_SET_ISO_8859_9,
  eMSG_CHARACTER_SET_ISO_8859_10,
  eMSG_CHARACTER_SET_ISO_8859_11,
  eMSG_CHARACTER_SET_ISO_8859_12,
  eMSG_CHARACTER_SET_ISO_8859_13,
  eMSG_CHARACTER_SET_ISO_8859_14,
  eMSG_CHARACTER_SET_ISO_8859_15,
  eMSG_CHARACTER_SET_SHIFT_JIS,
  eMSG_CHARACTER_SET_UTF_7,
  eMSG_CHARACTER_SET_UTF_8,
  eMSG_CHARACTER_SET_UTF_16,
  eMSG_CHARACTER_SET_BIG5,
  eMSG_CHARACTER_SET_ISO_10646_UCS_2,
  eMSG_CHARACTER_SET_GBK,
  eMSG_CHARACTER_SET_GB_13000,
  eMSG_CHARACTER_SET_GB_2312,
  eMSG_CHARACTER_SET_GB_18030,
  eMSG_CHARACTER_SET_EUC_KR,
  eMSG_CHARACTER_SET_KS_C_5601,
  eMSG_CHARACTER_SET_KS_C_5601_1987,
  eMSG_CHARACTER_SET_KOI8_R,
  eMSG_CHARACTER_SET_KOI8_U,
  eMSG_CHARACTER_SET_WINDOWS_1250,
  eMSG_CHARACTER_SET_WINDOWS_1251,
  eMSG_CHARACTER_SET_WINDOWS_1252,
  eMSG_CHARACTER_SET_WINDOWS_1253,
  eMSG_CHARACTER_SET_WINDOWS_1254,
  eMSG_CHARACTER_SET_WINDOWS_1255,
  eMSG_CHARACTER_SET_WINDOWS_1256,
  eMSG_CHARACTER_SET_WINDOWS_1257,
  eMSG_CHARACTER_SET_WINDOWS_1258,
  eMSG_CHARACTER_SET_US_ASCII,
  eMSG_CHARACTER_SET_LAST;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_CHARACTERSET swigToEnum(int swigValue) {
    EMSG_CHARACTERSET[] swigValues = EMSG_CHARACTERSET.class.getEnumConstants();
    // Each value equals its ordinal, so any integer from 0 to 41 is found by direct index; any
    // other integer falls through the loop and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_CHARACTERSET swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_CHARACTERSET.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_CHARACTERSET() {
    // Returns the current counter and then advances it, so this constructor relies on constants
    // being built in declaration order.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_CHARACTERSET(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_CHARACTERSET(EMSG_CHARACTERSET swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
