package com.lge.email.jni.polaris;

/**
 * Values follow declaration order: ALL=0, 5DAY=3, 1WEEK=4 and 1YEAR=9. From 5DAY on, these differ
 * from the numbers toEASValue returns.
 */
public enum EMAIL_ACCOUNT_RETRIEVE_DATE {
  eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL(0),
  eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_5DAY,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_3MONTH,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_6MONTH,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_1YEAR;

  public final int swigValue() {
    return swigValue;
  }

  /* EAS value of this period, or -1 if it has none */
  public int toEASValue() {
    // The EAS scale has no 5DAY step, so from 1WEEK on it runs one below the enum value. For
    // example, 1WEEK is 4 here but 3 in EAS. 3MONTH and later periods have no EAS number.
    int value = -1;
    switch(this){
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL : value = 0; break;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY : value = 1; break;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY : value = 2; break;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK : value = 3; break;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK : value = 4; break;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH : value = 5; break;
    default:
      break;
    }
    return value;
  }

  /**
   * Maps EAS values 0 to 5 back to their period. A value that matches no period returns ALL
   * instead of throwing.
   */
  public static EMAIL_ACCOUNT_RETRIEVE_DATE convertFromEASValue(int easValue)
  {
    EMAIL_ACCOUNT_RETRIEVE_DATE[] swigValues = EMAIL_ACCOUNT_RETRIEVE_DATE.values();
    for (EMAIL_ACCOUNT_RETRIEVE_DATE swigEnum : swigValues)
      if (swigEnum.toEASValue() == easValue)
        return swigEnum;
    return eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL;
  }

  public static EMAIL_ACCOUNT_RETRIEVE_DATE swigToEnum(int swigValue) {
    EMAIL_ACCOUNT_RETRIEVE_DATE[] swigValues = EMAIL_ACCOUNT_RETRIEVE_DATE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMAIL_ACCOUNT_RETRIEVE_DATE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMAIL_ACCOUNT_RETRIEVE_DATE.class + " with value " + swigValue);
  }

  private EMAIL_ACCOUNT_RETRIEVE_DATE() {
    this.swigValue = SwigNext.next++;
  }

  private EMAIL_ACCOUNT_RETRIEVE_DATE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private EMAIL_ACCOUNT_RETRIEVE_DATE(EMAIL_ACCOUNT_RETRIEVE_DATE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
