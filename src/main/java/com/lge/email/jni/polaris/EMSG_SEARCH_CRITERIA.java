/*
 * Assigns search criteria constants codes 1 to 4 and maps codes back. The all constant's 0x03
 * equals name 0x01 or-ed with address 0x02.
 */
package com.lge.email.jni.polaris;

public enum EMSG_SEARCH_CRITERIA {
  eMSG_SEARCH_CRITERIA_NAME(0x01),
  eMSG_SEARCH_CRITERIA_ADDRESS(0x02),
  eMSG_SEARCH_CRITERIA_ALL(0x03),
  eMSG_SEARCH_CRITERIA_SUBJECT(0x04);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_SEARCH_CRITERIA swigToEnum(int swigValue) {
    EMSG_SEARCH_CRITERIA[] swigValues = EMSG_SEARCH_CRITERIA.class.getEnumConstants();
    // Index i holds code i+1 here, so this check never matches and every lookup uses the scan. For
    // example, 3 skips the subject constant at index 3 and finds the all constant.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_SEARCH_CRITERIA swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Code 0 has no constant and throws.
    throw new IllegalArgumentException("No enum " + EMSG_SEARCH_CRITERIA.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCH_CRITERIA() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCH_CRITERIA(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_SEARCH_CRITERIA(EMSG_SEARCH_CRITERIA swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
