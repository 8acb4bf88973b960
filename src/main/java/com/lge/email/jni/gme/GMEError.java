/*
 * Turns the integer result codes of the native library into named constants and back. Each
 * constant gets its value from a shared counter. A constant given an explicit int takes that value
 * and moves the counter just past it, and a constant with no argument takes the counter's current
 * value and then increments it. So eGME_RESULT_DEFAULT is -1, eGME_RESULT_UNKNOWN_ERROR is 0,
 * eGME_RESULT_STORAGE_FULL is 1, and the last constant, eGME_RESULT_DATASTORE_UNDEFINED_ERROR, is
 * 59.
 */
package com.lge.email.jni.gme;

public enum GMEError {
  eGME_RESULT_DEFAULT(-1),
  /**
   * The assignment expression yields 0 as the argument, and the int constructor then sets the
   * counter to 1.
   */
  eGME_RESULT_UNKNOWN_ERROR(SwigNext.next=0),
  eGME_RESULT_STORAGE_FULL,
  eGME_RESULT_REQUESTDATA_ERROR,
  eGME_RESULT_NOTCOMPLETED_ADD_MAILBOX,
  eGME_RESULT_NOTCOMPLETED_DELETE_MAILBOX,
  eGME_RESULT_NW_NETWORK_OFF,
  eGME_RESULT_NW_NO_SERVICE_ERROR,
  eGME_RESULT_NW_SOCKET_CONNECT_ERROR,
  eGME_RESULT_NW_SOCKET_CONNECT_TIMEOUT,
  eGME_RESULT_NW_ADMIN_CONNECT_ERROR,
  eGME_RESULT_NW_ADMIN_CONNECT_TIMEOUT,
  eGME_RESULT_NW_CONTEXT_CONNECT_ERROR,
  eGME_RESULT_NW_CONTEXT_CONNECT_TIMEOUT,
  eGME_RESULT_NW_NETWORK_ERROR,
  eGME_RESULT_NW_NETWORK_TIMEOUT,
  eGME_RESULT_NW_SERVER_REQUEST_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_NOTCONFIGURED_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_WAITING_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_AUTHFAIL_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_INSECURE_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_NOSERVER_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_NOCLIENT_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_REMOVED_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_FAILEDCONNECTION_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_MAILBOXFULL_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_SYNCPAUSED,
  eGME_RESULT_ENDPOINT_STATUS_BADCERTIFICATE_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_NOT_ALLOK_ERROR,
  eGME_RESULT_ENDPOINT_STATUS_UNDEFINED_ERROR,
  eGME_RESULT_SYNC_INTERNAL_SERVER_ERROR,
  eGME_RESULT_SYNC_INVALID_ID_ERROR,
  eGME_RESULT_SYNC_INVALID_DATETIME_ERROR,
  eGME_RESULT_SYNC_ABORTED_ERROR,
  eGME_RESULT_SYNC_INVALID_SID_ERROR,
  eGME_RESULT_SYNC_INVALID_ADDRESS_ERROR,
  eGME_RESULT_SYNC_TOOLARGE_ERROR,
  eGME_RESULT_SYNC_UNDEFINED_ERROR,
  eGME_RESULT_MAILBOX_CORPORATE_ERROR,
  eGME_RESULT_MAILBOX_FORBIDDEN_ERROR,
  eGME_RESULT_MAILBOX_MAILBOXNOTFOUND_ERROR,
  eGME_RESULT_MAILBOX_PARTNERNOTFOUND_ERROR,
  eGME_RESULT_MAILBOX_NOTPERMITTED_ERROR,
  eGME_RESULT_MAILBOX_WRONGSTATE_ERROR,
  eGME_RESULT_MAILBOX_IMCOMPLETE_ERROR,
  eGME_RESULT_MAILBOX_FAILEDAUTH_ERROR,
  eGME_RESULT_MAILBOX_BLACKLISTED_ERROR,
  eGME_RESULT_MAILBOX_TOOMANY_ERROR,
  eGME_RESULT_MAILBOX_BADPARAMETER_ERROR,
  eGME_RESULT_MAILBOX_SERVERNOTRESPONDING_ERROR,
  eGME_RESULT_MAILBOX_SERVERNOTFOUND_ERROR,
  eGME_RESULT_MAILBOX_SERVERERROR_ERROR,
  eGME_RESULT_MAILBOX_SERVERCONFIGURATION_ERROR,
  eGME_RESULT_MAILBOX_PASSOWRDUNKNOWN_ERROR,
  eGME_RESULT_MAILBOX_NOSERVERSSLSUPPORT_ERROR,
  eGME_RESULT_MAILBOX_SERVERSSLCERTIFICATEINVALID_ERROR,
  eGME_RESULT_DATASTORE_LOCALUPDATE_ERROR,
  eGME_RESULT_DATASTORE_ID_ERROR,
  eGME_RESULT_DATASTORE_RETRY_ERROR,
  eGME_RESULT_DATASTORE_DATASTOREFULL_ERROR,
  eGME_RESULT_DATASTORE_UNDEFINED_ERROR;

  public final int swigValue() {
    return swigValue;
  }

  public static GMEError swigToEnum(int swigValue) {
    // This handles -1 directly, because the index test below cannot match it: eGME_RESULT_DEFAULT
    // sits at ordinal 0.
    if (swigValue == -1)
      return eGME_RESULT_DEFAULT;
    GMEError[] swigValues = GMEError.class.getEnumConstants();
    // Every constant after eGME_RESULT_DEFAULT has a value one less than its ordinal. For example,
    // eGME_RESULT_STORAGE_FULL has ordinal 2 and value 1, so this index test does not match here
    // and the scan below does the lookup.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GMEError swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // This is reached for any int outside -1 to 59, such as -2 or 60.
    throw new IllegalArgumentException("No enum " + GMEError.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private GMEError() {
    // Constants declared without an argument take the counter's value and advance it by one, so
    // their declaration order fixes their numbers.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private GMEError(int swigValue) {
    this.swigValue = swigValue;
    // Moving the counter to swigValue+1 lets the constants after an explicit value continue from
    // it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private GMEError(GMEError swigEnum) {
    // This copies the value of an existing constant, so two constants could share one int. The
    // scan in swigToEnum would then return the one declared first.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * The counter sits in a nested class because Java does not let enum constructors refer to the
     * enum's own non-constant static fields.
     */
    private static int next = 0;
  }
}
