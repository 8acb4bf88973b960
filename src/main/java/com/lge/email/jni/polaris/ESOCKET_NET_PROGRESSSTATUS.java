/*
 * Names network progress states reported by native code, each carrying an int code. FIND_CACHE
 * pins the counter at 0, and the next 38 constants take 1 to 38 from the shared counter. SIZE is
 * set to -1 explicitly. swigToEnum turns a native code back into a constant.
 */
package com.lge.email.jni.polaris;

public enum ESOCKET_NET_PROGRESSSTATUS {
  eSOCKET_NPS_FIND_CACHE(0),
  eSOCKET_NPS_FIND_ADDRESS,
  eSOCKET_NPS_CONNECTING,
  eSOCKET_NPS_SENDINGREQUEST,
  eSOCKET_NPS_REQUESTED,
  eSOCKET_NPS_RECEIVINGRESPONSE,
  eSOCKET_NPS_REDIRECTING,
  eSOCKET_NPS_CACHE_FILE_NAME,
  eSOCKET_NPS_MIME_TYPE,
  eSOCKET_NPS_MODIFIED_CONTENT,
  eSOCKET_NPS_CALLBACK_NUMBER,
  eSOCKET_NPS_SPAM_REPORT_ID,
  eSOCKET_NPS_DOWNLODING_DATA,
  eSOCKET_NPS_UPLOADING_DATA,
  eSOCKET_NPS_DECOMPRESSED_DATA,
  eSOCKET_NPS_DISCONNECTED,
  eSOCKET_NPS_PAGE_CHANGE,
  eSOCKET_NPS_REFRESH,
  eSOCKET_NPS_PAGE_RESET,
  eSOCKET_NPS_SOCKET_RESOURCE_REQUEST,
  eSOCKET_NPS_RETRY,
  eSOCKET_NPS_ERROR,
  eSOCKET_NPS_USEDSSL,
  eSOCKET_NPS_USEDTLS,
  eSOCKET_NPS_MIME_HANDLER_ACTIVE,
  eSOCKET_NPS_X_WAP_APPLICATION_ID,
  eSOCKET_NPS_MULTIPART_CONTENT,
  eSOCKET_NPS_MULTIPART_CACHE_FILE_NAME,
  eSOCKET_NPS_MULTIPART_ROOT_CONTENT_COMPLETE,
  eSOCKET_NPS_MULTIPART_SUB_CONTENT_COMPLETE,
  eSOCKET_NPS_MULTIPART_SEND_FILES_INFO,
  eSOCKET_NPS_MULTIPART_SEND_FILE,
  eSOCKET_NPS_MULTIPART_SENDING_FILE,
  eSOCKET_NPS_CERTIFICATE_INFO,
  eSOCKET_NPS_AUTHENTICATE_INFO,
  eSOCKET_NPS_CONTENT_DISPOSITION,
  eSOCKET_NPS_BYE,
  eSOCKET_NPS_PREDICT_URL,
  eSOCKET_NPS_USEDHTTP,
  /**
   * SIZE is pinned to -1 instead of continuing at 39. Its constructor resets the counter to 0, but
   * no later constant reads it.
   */
  eSOCKET_NPS_SIZE(-1);

  public final int swigValue() {
    return swigValue;
  }

  public static ESOCKET_NET_PROGRESSSTATUS swigToEnum(int swigValue) {
    ESOCKET_NET_PROGRESSSTATUS[] swigValues = ESOCKET_NET_PROGRESSSTATUS.class.getEnumConstants();
    // Codes 0 to 38 match their positions and take the index path. -1 fails the bounds check and
    // is found by the scan. 39 indexes SIZE, whose value is -1, so the scan runs, finds nothing
    // and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ESOCKET_NET_PROGRESSSTATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ESOCKET_NET_PROGRESSSTATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ESOCKET_NET_PROGRESSSTATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ESOCKET_NET_PROGRESSSTATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ESOCKET_NET_PROGRESSSTATUS(ESOCKET_NET_PROGRESSSTATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
