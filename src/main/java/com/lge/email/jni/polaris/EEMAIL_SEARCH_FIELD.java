/*
 * Gives each search field a distinct power-of-two code, from SUBJECT at 1 to DATE at 32.
 * swigToEnum decodes one code at a time.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_SEARCH_FIELD {
  eEMAIL_SEARCH_SUBJECT(1),
  eEMAIL_SEARCH_TO(2),
  eEMAIL_SEARCH_FROM(4),
  eEMAIL_SEARCH_CC(8),
  eEMAIL_SEARCH_BCC(16),
  eEMAIL_SEARCH_DATE(32);

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_SEARCH_FIELD swigToEnum(int swigValue) {
    EEMAIL_SEARCH_FIELD[] swigValues = EEMAIL_SEARCH_FIELD.class.getEnumConstants();
    // For 8, the index lies past the six constants, so the scan returns CC; for 2, index 2 holds
    // FROM with code 4, so it scans too. A sum such as 3 matches nothing and throws, so a mask
    // must be split into single bits before it is decoded.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_SEARCH_FIELD swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_SEARCH_FIELD.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_SEARCH_FIELD() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_SEARCH_FIELD(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_SEARCH_FIELD(EEMAIL_SEARCH_FIELD swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
