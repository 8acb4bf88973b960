/*
 * Gives filter data kinds the codes NONE 0, ADDRESS 1, SUBJECT 2, TEXT 4 and DOMAIN 8, one bit per
 * kind. swigToEnum decodes a single code.
 */
package com.lge.email.jni.polaris;

public enum EFILTERDATA_TYPE {
  eFILTERDATA_TYPE_NONE(0),
  eFILTERDATA_TYPE_ADDRESS(1),
  eFILTERDATA_TYPE_SUBJECT(2),
  eFILTERDATA_TYPE_TEXT(4),
  eFILTERDATA_TYPE_DOMAIN(8);

  public final int swigValue() {
    return swigValue;
  }

  public static EFILTERDATA_TYPE swigToEnum(int swigValue) {
    EFILTERDATA_TYPE[] swigValues = EFILTERDATA_TYPE.class.getEnumConstants();
    // Only 0, 1 and 2 sit at matching indexes and return directly. For 4, index 4 holds DOMAIN
    // with code 8, so the scan finds TEXT; 8 is past the array and also scans. A combined code
    // such as 5 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFILTERDATA_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFILTERDATA_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFILTERDATA_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFILTERDATA_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFILTERDATA_TYPE(EFILTERDATA_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
