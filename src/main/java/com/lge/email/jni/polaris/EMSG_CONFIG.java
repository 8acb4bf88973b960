/*
 * Numbers configuration keys in two blocks, common keys 0 to 21 and email keys from 192, and
 * converts between key and integer. One key reuses another key's value, so mapping integers back
 * to keys is not one to one.
 */
package com.lge.email.jni.polaris;

public enum EMSG_CONFIG {
  eMSG_CONFIG_UNKOWN(0),
  eMSG_CONFIG_COMMON_CHARACTERSET,
  eMSG_CONFIG_COMMON_PRIORITY,
  eMSG_CONFIG_COMMON_DELIVERYREPORT,
  eMSG_CONFIG_COMMON_STORAGE_MAXSIZE,
  eMSG_CONFIG_COMMON_VIEWER_ALERTLOADING,
  eMSG_CONFIG_COMMON_VIEWER_ROOTSTYLE,
  eMSG_CONFIG_COMMON_VIEWER_FOCUS,
  eMSG_CONFIG_COMMON_VIEWER_FIRSTFOCUS,
  eMSG_CONFIG_COMMON_VIEWER_WORDWRAP,
  eMSG_CONFIG_COMMON_VIEWER_TRANSPARENTCOLOR,
  eMSG_CONFIG_COMMON_VIEWER_BACKGROUNDIMAGE,
  eMSG_CONFIG_COMMON_VIEWER_TEXTSIZE,
  eMSG_CONFIG_COMMON_VIEWER_ATTACHMENTLIST_FONTSTYLE,
  eMSG_CONFIG_COMMON_AUTOSORTING,
  eMSG_CONFIG_COMMON_NETWORK_USEMULTISOCKET,
  eMSG_CONFIG_COMMON_INTERNATIONAL_ROAMING,
  eMSG_CONFIG_COMMON_DEFAULT_BEARERTYPE,
  eMSG_CONFIG_COMMON_NETWORK_DOMESTIC_SETTING,
  eMSG_CONFIG_COMMON_DISK_ALLOCATION_SIZE,
  eMSG_CONFIG_COMMON_MAX_FILE_FIELD_SIZE,
  eMSG_CONFIG_COMMON_FILENAME_MAX_LENGTH_BY_BYTE,
  /**
   * Restarts the count at 192, so the email keys run 193, 194 and on, and the values 22 to 191
   * belong to no constant.
   */
  eMSG_CONFIG_EMAIL_MAXSIZE(192),
  eMSG_CONFIG_EMAIL_CONTENT_CHARSET_TYPE,
  eMSG_CONFIG_EMAIL_TIMEOUT,
  eMSG_CONFIG_EMAIL_RETRYCOUNT,
  eMSG_CONFIG_EMAIL_TRANSFER_ENCODING_TYPE,
  eMSG_CONFIG_EMAIL_ATTACHMENT_MAXSIZE,
  /**
   * Copies eMSG_CONFIG_EMAIL_ATTACHMENT_MAXSIZE's value 197 and sets the counter to 198, so
   * eMSG_CONFIG_EMAIL_PREVIEW_LINE is 198 and eMSG_CONFIG_LAST ends at 209.
   */
  eMSG_CONFIG_EMAIL_ATTACHMENT_MAXDOWNLOADSIZE(eMSG_CONFIG_EMAIL_ATTACHMENT_MAXSIZE),
  eMSG_CONFIG_EMAIL_PREVIEW_LINE,
  eMSG_CONFIG_EMAIL_PREVIEW_CHARPERLINE,
  eMSG_CONFIG_EMAIL_PREVIEW_CHARSTYLE,
  eMSG_CONFIG_EMAIL_VIEWER_ATTACHLIST,
  eMSG_CONFIG_EMAIL_SPAMFILTER,
  eMSG_CONFIG_EMAIL_VERIFYACCOUNT_RETRYTIMER,
  eMSG_CONFIG_EMAIL_VERIFYACCOUNT_RETRYCOUNT,
  eMSG_CONFIG_EMAIL_FILENAME_CHARSET_TYPE,
  eMSG_CONFIG_EMAIL_RETRIEVE_ORDER_RECENT,
  eMSG_CONFIG_EMAIL_ADDRESS_PREDICTION_SAVECOUNT,
  eMSG_CONFIG_EMAIL_ADDRESS_PREDICTION_SAVECOUNT_PER_ONE_EMAIL,
  eMSG_CONFIG_LAST;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_CONFIG swigToEnum(int swigValue) {
    EMSG_CONFIG[] swigValues = EMSG_CONFIG.class.getEnumConstants();
    // With 41 constants, values 0 to 21 hit the index shortcut, while 192 and above exceed the
    // length and go to the loop, which returns the first match, so 197 always yields
    // ATTACHMENT_MAXSIZE and never ATTACHMENT_MAXDOWNLOADSIZE.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_CONFIG swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_CONFIG.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_CONFIG() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_CONFIG(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_CONFIG(EMSG_CONFIG swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
