/*
 * Names the request codes passed to and from the native library. Only the first constant gives an
 * explicit value, 0. Each later constant takes the next counter value, so every value equals its
 * ordinal, from GME_REQ_NONE at 0 to GME_REQ_MAX at 57. Inserting a constant shifts the values of
 * all constants after it.
 */
package com.lge.email.jni.gme;

public enum GMERequestCode {
  GME_REQ_NONE(SwigNext.next=0),
  GME_REQ_ADMIN_ACTIVATE,
  GME_REQ_ADMIN_CONNECT,
  GME_REQ_ADMIN_DISCONNECT,
  GME_REQ_ADMIN_MEMORY_LIMIT,
  GME_REQ_ADMIN_INBOX_LIMIT,
  GME_REQ_ADMIN_DISK_FULL,
  GME_REQ_ADMIN_SET_HTML_CAP,
  GME_REQ_ADMIN_CHANGESCHEDULE,
  GME_REQ_ADMIN_AGREEMENT_ACCEPTED,
  GME_REQ_ADMIN_SET_SYSTEM_TIME,
  GME_REQ_ADMIN_CHANGE_PASSWORD,
  GME_REQ_ADMIN_NEED_RESET,
  GME_REQ_ADMIN_PARAM_CHANGED,
  GME_REQ_TMM_GET_ISP_LIST,
  GME_REQ_TMM_GET_PARTNER_MAILBOX,
  GME_REQ_TMM_SET_MAILBOX,
  GME_REQ_TMM_GET_ISP_MAILBOX,
  GME_REQ_TMM_DELETE_MAILBOX,
  GME_REQ_TMM_INTERNAL_DELETE_MAILBOX,
  GME_REQ_TMM_UPDATE_PASSWORD,
  GME_REQ_COMMS_CONTEXT_STATUS,
  GME_REQ_SOCKET_STATUS,
  GME_REQ_SOCKET_REQUEST_COMPLETED,
  GME_REQ_SOCKET_READY_TO_SEND,
  GME_REQ_SYNC_MAILSEND,
  GME_REQ_SYNC_CANCEL_SEND,
  GME_REQ_SYNC_MAILUPDATE,
  GME_REQ_SYNC_MAILDELETE,
  GME_REQ_SYNC_MAILDOWNLOADBODY,
  GME_REQ_SYNC_MAILDOWNLOADBODYCANCEL,
  GME_REQ_SYNC_MAILDOWNLOADATTACHMENT,
  GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL,
  GME_REQ_SYNC_MAILDOWNLOADINLINE,
  GME_REQ_SYNC_MAILDOWNLOADEXTERNAL,
  GME_REQ_SYNC_PAUSE,
  GME_REQ_SYNC_RESUME,
  GME_REQ_SYNC_RESYNC,
  GME_REQ_VALIDATE_ACCOUNT,
  GME_REQ_SYNC_MAILCREATE,
  GME_REQ_TMM_SET_MAILBOX_CANCEL,
  GME_REQ_CHANGE_PUSH_OPTION,
  GME_REQ_REFRESH_START,
  GME_REQ_ADD_TIMER,
  GME_REQ_REMOVE_TIMER,
  GME_REQ_NETWORK_STATUS,
  GME_REQ_NETWORK_CONNECTION_STATUS,
  GME_REQ_NETWORK_TIMER_START,
  GME_REQ_NETWORK_TIMER_END,
  GME_REQ_NETWORK_TIMER_OUT,
  GME_REQ_NETWORK_ERROR_CB_CANCEL,
  GME_REQ_NETWORK_CONNECT_MAILSERVER,
  GME_REQ_NETWORK_MAILSERVER_CONNECTION_ERROR,
  GME_REQ_NETOWRK_MAILBOX_AVAILABLE,
  GME_REQ_EXT_CONNECT_TIME_OUT,
  GME_REQ_EXT_REMOVE_TIME_OUT,
  GME_REQ_AUTO_DOWNLOAD,
  GME_REQ_MAX;

  public final int swigValue() {
    return swigValue;
  }

  public static GMERequestCode swigToEnum(int swigValue) {
    GMERequestCode[] swigValues = GMERequestCode.class.getEnumConstants();
    // Because values equal ordinals, this index test succeeds for every value from 0 to 57. For
    // example, 25 indexes GME_REQ_SYNC_MAILSEND and is returned at once.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // This scan is reached only when the value is out of range, and it finds no match there
    // either.
    for (GMERequestCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // This is thrown for negative ints and for anything above 57.
    throw new IllegalArgumentException("No enum " + GMERequestCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private GMERequestCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private GMERequestCode(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value resets the counter so that the following constants count on from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private GMERequestCode(GMERequestCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * This shared counter is only read and written while the constants are being created.
     */
    private static int next = 0;
  }
}
