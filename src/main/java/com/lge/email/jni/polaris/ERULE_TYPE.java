package com.lge.email.jni.polaris;

/**
 * @ingroup Data_Structure_Constants
 * @brief Definition of the enumerator for message rule type
 */
public enum ERULE_TYPE {
  /**
   * @brief Rule type none
   */
  eRULE_TYPE_NONE(0x00000000),

  /**
   * @brief Rule type junk
   */
  eRULE_TYPE_SPAM(0x00000001),

  /**
   * @brief Rule type friend
   */
  eRULE_TYPE_FRIEND(0x00000002),

  /**
   * @brief Rule type auto distribution
   */
  eRULE_TYPE_AUTOMATIC_DISTRIBUTION(0x00000004),

  /**
   * @brief Rule type all
   */
  eRULE_TYPE_ALL(0x000000FF);

  public final int swigValue() {
    return swigValue;
  }

  public static ERULE_TYPE swigToEnum(int swigValue) {
    ERULE_TYPE[] swigValues = ERULE_TYPE.class.getEnumConstants();
    // Only 0, 1 and 2 match their ordinals. Value 4 sits at ordinal 3 and 0xFF at ordinal 4, so
    // both miss the indexed check and are found by the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ERULE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ERULE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ERULE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ERULE_TYPE(int swigValue) {
    // Every constant gives its value, so the counter is never read. The values are single bits,
    // and 0xFF covers 1, 2 and 4 together.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ERULE_TYPE(ERULE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
