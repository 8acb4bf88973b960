/*
 * Lists request codes that convert to and from integers through swigValue and swigToEnum. No
 * constant passes an explicit value, so each one gets its declaration index: EAS_REQ_NONE is 0 and
 * EAS_REQ_MAX is 35. Inserting or reordering constants shifts every later value.
 */
package com.lge.email.jni.eas;

public enum EASRequestCode {
  EAS_REQ_NONE,
  EAS_REQ_SYNC_USER_INIT,
  EAS_REQ_START_INITIALSYNC,
  EAS_REQ_START_FULLSYNC_EMAIL,
  EAS_REQ_START_FULLSYNC_CONTACT,
  EAS_REQ_START_FULLSYNC_CALENDAR,
  EAS_REQ_START_FULLSYNC_TASK,
  EAS_REQ_START_FOLDERCREATE,
  EAS_REQ_START_FOLDERDELETE,
  EAS_REQ_START_FOLDERUPDATE,
  EAS_REQ_MSG_SENDMAIL,
  EAS_REQ_MSG_SMARTREPLY,
  EAS_REQ_MSG_SMARTFORWARD,
  EAS_REQ_MSG_MEETINGRESPONSE,
  EAS_REQ_MSG_GETATTACHMENT,
  EAS_REQ_MSG_GET_INILINE_ATT,
  EAS_REQ_MSG_MOVEITEMS,
  EAS_REQ_MSG_SEARCH,
  EAS_REQ_MSG_RESOLVERECIPIENTS,
  EAS_REQ_MSG_VALIDATECERT,
  EAS_REQ_MSG_CANCEL,
  EAS_REQ_MSG_ATTACH_CANCEL,
  EAS_REQ_START_PING,
  EAS_REQ_START_PROVISION,
  EAS_REQ_SYNC_CANCEL,
  EAS_REQ_ACCOUNT_CHANGED,
  EAS_REQ_ACCOUNT_DELETED,
  EAS_REQ_DATA_RECEIVED,
  EAS_REQ_PROCESS_TRANSPORT_ERR,
  EAS_REQ_PROCESS_NEXT_CHUNK,
  EAS_REQ_TIME_OUT,
  EAS_REQ_PROCESS_TRANSPORT_ERR_FM,
  EAS_REQ_SET_RETRIEVE_INTERVAL,
  EAS_REQ_PROVISION_COMPLETE,
  EAS_REQ_PROVISION_CANCEL,
  EAS_REQ_MAX;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an array index first, then scans all constants, and throws
   * IllegalArgumentException if none matches, for example -1 or 36.
   */
  public static EASRequestCode swigToEnum(int swigValue) {
    EASRequestCode[] swigValues = EASRequestCode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EASRequestCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EASRequestCode.class + " with value " + swigValue);
  }

  /**
   * Takes the next counter value, so each implicit constant is one more than the one before it.
   */
  @SuppressWarnings("unused")
  private EASRequestCode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Pins this constant to the given value and makes the implicit constants after it count on from
   * there.
   */
  @SuppressWarnings("unused")
  private EASRequestCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EASRequestCode(EASRequestCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
