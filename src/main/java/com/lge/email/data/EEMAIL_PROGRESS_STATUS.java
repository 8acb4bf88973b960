/*
 * Maps progress states to integer codes and back. The first constant is pinned to 0 and each later
 * one takes the next integer, so AUTHENTICATED is 1 and MESSAGELOG_APPLY_COMPLETED is 18.
 * swigValue reads a constant's code and swigToEnum turns a code back into its constant.
 */
package com.lge.email.data;

public enum EEMAIL_PROGRESS_STATUS {
  /**
   * The explicit 0 sets the counter that the later constants continue from, so inserting or
   * reordering a constant changes the code of every constant after it.
   */
  eEMAIL_PROGRESS_STATUS_AUTHENTICATING(0),
  eEMAIL_PROGRESS_STATUS_AUTHENTICATED,
  eEMAIL_PROGRESS_STATUS_FOLDERSYNC,
  eEMAIL_PROGRESS_STATUS_ATTACHMENT_DOWNLOADING,
  eEMAIL_PROGRESS_STATUS_ATTACHMENT_COMPLETED,
  eEMAIL_PROGRESS_STATUS_TRANSACTION,
  eEMAIL_PROGRESS_STATUS_SKIPPED_OVERSIZE,
  eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED,
  eEMAIL_PROGRESS_STATUS_MESSAGE_DELETED,
  eEMAIL_PROGRESS_STATUS_MESSAGE_DELETED_FROM_SERVER,
  eEMAIL_PROGRESS_STATUS_FOLDERSYNC_COMPLETED,
  eEMAIL_PROGRESS_STATUS_TEXTBODY_COMPLETED,
  eEMAIL_PROGRESS_STATUS_IDLE_NEW_MESSAGE,
  eEMAIL_PROGRESS_STATUS_IDLE_MESSAGE_SET_DELETED,
  eEMAIL_PROGRESS_STATUS_IDLE_MESSAGE_EXPUNGED,
  eEMAIL_PROGRESS_STATUS_IDLE_DONE,
  eEMAIL_PROGRESS_STATUS_BODYSTRUCT_COMPLETED,
  eEMAIL_PROGRESS_STATUS_ENTIREBODY_COMPLETED,
  eEMAIL_PROGRESS_STATUS_MESSAGELOG_APPLY_COMPLETED;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_PROGRESS_STATUS swigToEnum(int swigValue) {
    EEMAIL_PROGRESS_STATUS[] swigValues = EEMAIL_PROGRESS_STATUS.class.getEnumConstants();
    // The codes run from 0 to 18 with no gaps, so each code equals its ordinal and this lookup
    // succeeds at once; for example, 5 returns TRANSACTION. A code below 0 or above 18 finds
    // nothing in the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_PROGRESS_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_PROGRESS_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROGRESS_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROGRESS_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROGRESS_STATUS(EEMAIL_PROGRESS_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields, while a field of another class can be read and written there.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
