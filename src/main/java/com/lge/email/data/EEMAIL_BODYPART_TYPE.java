package com.lge.email.data;

/**
 * Kind of an attachment part, kept in the Attachment table's filetype column (1 attachment, 2 inline).
 */

public enum EEMAIL_BODYPART_TYPE {
  eEMAIL_BODYPART_TYPE_ATTACHCONTENT(1),
  eEMAIL_BODYPART_TYPE_INLINE_CONTENT;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_BODYPART_TYPE swigToEnum(int swigValue) {
    EEMAIL_BODYPART_TYPE[] swigValues = EEMAIL_BODYPART_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_BODYPART_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_BODYPART_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_BODYPART_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_BODYPART_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_BODYPART_TYPE(EEMAIL_BODYPART_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
