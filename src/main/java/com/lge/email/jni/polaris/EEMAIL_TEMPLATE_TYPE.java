/*
 * Maps template entry kinds to codes in declaration order: NONE 0, MAIN_CATEGORY 1, SUB_CATEGORY 2
 * and TEMPLATE_ITEM 3. swigValue and swigToEnum convert in each direction.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_TEMPLATE_TYPE {
  eEMAIL_TEMPLATE_TYPE_NONE(0),
  eEMAIL_TEMPLATE_TYPE_MAIN_CATEGORY,
  eEMAIL_TEMPLATE_TYPE_SUB_CATEGORY,
  eEMAIL_TEMPLATE_TYPE_TEMPLATE_ITEM;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_TEMPLATE_TYPE swigToEnum(int swigValue) {
    EEMAIL_TEMPLATE_TYPE[] swigValues = EEMAIL_TEMPLATE_TYPE.class.getEnumConstants();
    // The four codes equal their ordinals, so 2 returns SUB_CATEGORY straight from the array; any
    // code outside 0 to 3 reaches the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_TEMPLATE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_TEMPLATE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_TEMPLATE_TYPE() {
    // This takes the counter left by the previous constant, so TEMPLATE_ITEM gets 3 because
    // SUB_CATEGORY left the counter at 3.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_TEMPLATE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_TEMPLATE_TYPE(EEMAIL_TEMPLATE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
