/*
 * Lists the auto retrieval interval choices with codes 0 to 8, with INIT_VALUE taking 0. Each code
 * is the constant's position in the list and not a number of minutes. swigValue() and swigToEnum
 * convert between constants and codes.
 */
package com.lge.email.jni.eas;

/**
 * Auto retrieval interval
 **/

public enum enEASAutoRetrievalInterval_t {
  INIT_VALUE(0),
  INTERVAL_5MIN(1),
  INTERVAL_10MIN(2),
  INTERVAL_15MIN(3),
  INTERVAL_30MIN(4),
  INTERVAL_1HOUR(5),
  INTERVAL_2HOUR(6),
  INTERVAL_4HOUR(7),
  INTERVAL_24HOUR(8);

  public final int swigValue() {
    return swigValue;
  }

  public static enEASAutoRetrievalInterval_t swigToEnum(int swigValue) {
    enEASAutoRetrievalInterval_t[] swigValues = enEASAutoRetrievalInterval_t.class.getEnumConstants();
    // For example, 5 is within the 9 constants and ordinal 5 is INTERVAL_1HOUR with code 5, so it
    // returns without scanning. A code of 9 fails the length test and ends at the throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enEASAutoRetrievalInterval_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enEASAutoRetrievalInterval_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enEASAutoRetrievalInterval_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enEASAutoRetrievalInterval_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enEASAutoRetrievalInterval_t(enEASAutoRetrievalInterval_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
