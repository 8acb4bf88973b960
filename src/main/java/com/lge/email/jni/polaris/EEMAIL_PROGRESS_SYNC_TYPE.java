/*
 * Gives folder and message sync operations, along with the failure variants of the folder
 * operations, the integer codes 0 to 10 in declaration order, starting with NONE at 0. swigValue
 * reads a code and swigToEnum decodes one, throwing for any code that no constant carries.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_PROGRESS_SYNC_TYPE {
  eEMAIL_PROGRESS_SYNC_TYPE_NONE(0),
  eEMAIL_PROGRESS_SYNC_TYPE_CREATE_FOLDER,
  eEMAIL_PROGRESS_SYNC_TYPE_DELETE_FOLDER,
  eEMAIL_PROGRESS_SYNC_TYPE_RENAME_FOLDER,
  eEMAIL_PROGRESS_SYNC_TYPE_CREATE_FOLDER_FAIL,
  eEMAIL_PROGRESS_SYNC_TYPE_DELETE_FOLDER_FAIL,
  eEMAIL_PROGRESS_SYNC_TYPE_RENAME_FOLDER_FAIL,
  eEMAIL_PROGRESS_SYNC_TYPE_APPEND_MSG,
  eEMAIL_PROGRESS_SYNC_TYPE_COPY_MSG,
  eEMAIL_PROGRESS_SYNC_TYPE_DELETE_MSG,
  eEMAIL_PROGRESS_SYNC_TYPE_FETCH_MSG;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_PROGRESS_SYNC_TYPE swigToEnum(int swigValue) {
    EEMAIL_PROGRESS_SYNC_TYPE[] swigValues = EEMAIL_PROGRESS_SYNC_TYPE.class.getEnumConstants();
    // With no gaps, each code is also its ordinal, so 7 lands straight on APPEND_MSG. A code such
    // as 11 or -1 fails every test, passes through the scan and raises IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_PROGRESS_SYNC_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_PROGRESS_SYNC_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROGRESS_SYNC_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROGRESS_SYNC_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROGRESS_SYNC_TYPE(EEMAIL_PROGRESS_SYNC_TYPE swigEnum) {
    // A constant built this way takes the same code as another constant, and counting resumes one
    // past that code.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
