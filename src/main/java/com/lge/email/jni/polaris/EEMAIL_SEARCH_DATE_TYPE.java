/*
 * Gives the search date comparisons one bit each, with the codes 1, 2 and 4. swigValue gives a
 * constant's code and swigToEnum maps a single code back to its constant.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_SEARCH_DATE_TYPE {
  eEMAIL_SEARCH_DATE_BEFORE(1),
  eEMAIL_SEARCH_DATE_EQUAL(2),
  eEMAIL_SEARCH_DATE_AFTER(4);

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_SEARCH_DATE_TYPE swigToEnum(int swigValue) {
    EEMAIL_SEARCH_DATE_TYPE[] swigValues = EEMAIL_SEARCH_DATE_TYPE.class.getEnumConstants();
    // No code here equals its ordinal, so this shortcut never succeeds. For 1, index 1 holds
    // EQUAL, whose code is 2, so the scan finds BEFORE instead. A combined code such as 3 or 6
    // matches no constant and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_SEARCH_DATE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_SEARCH_DATE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_SEARCH_DATE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_SEARCH_DATE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_SEARCH_DATE_TYPE(EEMAIL_SEARCH_DATE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
