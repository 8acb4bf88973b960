/*
 * Enum constants carrying the integer kept in the status column, numbered from 0 in declaration
 * order (UNKNOWN 0 to COPYEND 4); swigValue gives the integer to write and swigToEnum turns a
 * stored one back.
 */
package com.lge.email.data;

/**
 * Download state of an attachment, kept in the Attachment table's status column.
 */

public enum EEMAIL_ATTACHMENT_STATUS {
  eEMAIL_ATTACHMENT_STATUS_UNKNOWN(0),
  eEMAIL_ATTACHMENT_STATUS_PREPARE,
  eEMAIL_ATTACHMENT_STATUS_DOWNLOADING,
  eEMAIL_ATTACHMENT_STATUS_DOWNLOADED,
  eEMAIL_ATTACHMENT_STATUS_COPYEND;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_ATTACHMENT_STATUS swigToEnum(int swigValue) {
    EEMAIL_ATTACHMENT_STATUS[] swigValues = EEMAIL_ATTACHMENT_STATUS.class.getEnumConstants();
    // Values equal declaration positions, so the direct index finds them: swigToEnum(3) returns
    // DOWNLOADED, while 5 passes no check and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_ATTACHMENT_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_ATTACHMENT_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_ATTACHMENT_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_ATTACHMENT_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_ATTACHMENT_STATUS(EEMAIL_ATTACHMENT_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
