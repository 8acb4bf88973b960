/*
 * Maps retrieval modes to the codes 0 to 6 in declaration order, from HEADER_ONLY at 0 to
 * HEADER_BODY_INLINE at 6. swigToEnum turns a code back into its mode and throws for any code
 * outside that range.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_RETRIEVE_TYPE {
  eEMAIL_RETRIEVE_TYPE_HEADER_ONLY(0),
  eEMAIL_RETRIEVE_TYPE_ALL,
  eEMAIL_RETRIEVE_TYPE_NOPICTURE,
  eEMAIL_RETRIEVE_TYPE_ACCOUNTSIZELIMIT,
  eEMAIL_RETRIEVE_TYPE_HEADER_TRUNCATEDBODY,
  eEMAIL_RETRIEVE_TYPE_HEADER_BODY,
  eEMAIL_RETRIEVE_TYPE_HEADER_BODY_INLINE;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_RETRIEVE_TYPE swigToEnum(int swigValue) {
    EEMAIL_RETRIEVE_TYPE[] swigValues = EEMAIL_RETRIEVE_TYPE.class.getEnumConstants();
    // Both bounds are tested before the array is indexed, so a negative or too-large code cannot
    // overrun it; for example, 4 passes all three tests and returns HEADER_TRUNCATEDBODY.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_RETRIEVE_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_RETRIEVE_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_RETRIEVE_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_RETRIEVE_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_RETRIEVE_TYPE(EEMAIL_RETRIEVE_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
