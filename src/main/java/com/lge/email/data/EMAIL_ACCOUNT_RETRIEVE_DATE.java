package com.lge.email.data;

import java.util.HashMap;
import java.util.Map;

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
  eEMAIL_ACCOUNT_RETRIEVE_DATE_1YEAR,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_2MONTH,
  eEMAIL_ACCOUNT_RETRIEVE_DATE_INIT(255);

  public final int swigValue() {
    return swigValue;
  }

  private static final Map<Integer, EMAIL_ACCOUNT_RETRIEVE_DATE> sIndexSet = new HashMap<Integer, EMAIL_ACCOUNT_RETRIEVE_DATE>();

  static {
    for (EMAIL_ACCOUNT_RETRIEVE_DATE value : values())
      sIndexSet.put(value.getIndex(), value);
  }

  /**
   * The settings index (stored as emailRetrieveDate and compared with the EAS maxEmailAgeFilter
   * policy): the EAS number where the period has one, 3MONTH 6 and 6MONTH 7 as for the calendar,
   * then 1YEAR 8, 2MONTH 9, 5DAY 10; INIT 255.
   */
  public int getIndex() {
    switch (this) {
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_3MONTH: return 6;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_6MONTH: return 7;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1YEAR: return 8;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_2MONTH: return 9;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_5DAY: return 10;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_INIT: return 255;
    default: return toEASValue();
    }
  }

  /** null for an index with no period */
  public static EMAIL_ACCOUNT_RETRIEVE_DATE indexToEnumType(int index) {
    return sIndexSet.get(index);
  }

  /* length of the period in days, 0 for ALL */
  private int days() {
    switch (this) {
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY: return 1;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY: return 3;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_5DAY: return 5;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK: return 7;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK: return 14;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH: return 31;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_2MONTH: return 62;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_3MONTH: return 92;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_6MONTH: return 183;
    case eEMAIL_ACCOUNT_RETRIEVE_DATE_1YEAR: return 365;
    default: return 0;
    }
  }

  /** EAS accounts take only the periods that have an EAS number; INIT is never valid. */
  public boolean isValid(EEMAIL_ACCOUNT_TYPE accountType) {
    if (this == eEMAIL_ACCOUNT_RETRIEVE_DATE_INIT)
      return false;
    return accountType != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || toEASValue() >= 0;
  }

  /**
   * True when both are valid, the policy is a bounded period, and this is ALL or a longer period
   * than the policy.
   */
  public boolean comparePolicyVal(EEMAIL_ACCOUNT_TYPE accountType, EMAIL_ACCOUNT_RETRIEVE_DATE policy) {
    if (!isValid(accountType) || policy == null || !policy.isValid(accountType)
        || policy == eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL)
      return false;
    return this == eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL || days() > policy.days();
  }

  /** True for the bounded periods valid for the account type. */
  public boolean adjustPolicyToUIList(EEMAIL_ACCOUNT_TYPE accountType) {
    return isValid(accountType) && this != eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL;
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
