/*
 * Lists response codes that convert to and from integers through swigValue and swigToEnum. All
 * constants use the no-argument constructor, so values follow declaration order from EAS_RESP_NONE
 * at 0 to EAS_RESP_MAX at 29. Adding or moving a constant renumbers everything after it.
 */
package com.lge.email.jni.eas;

public enum EASUIResponseCode {
  EAS_RESP_NONE,
  EAS_RESP_SESSION_SUCCESSFUL,
  EAS_RESP_SESSION_FAIL,
  EAS_RESP_DEV_WIPED,
  EAS_RESP_GET_ATTACHMENT_STARTED,
  EAS_RESP_GET_ATTACHMENT_SUCCESS,
  EAS_RESP_INSUFFICIENT_STORAGE,
  EAS_RESP_FOLDERCREATE_ALREADY_EXIST,
  EAS_RESP_FOLDERCREATE_PARENT_NOT_FOUND,
  EAS_RESP_FOLDER_ACCESS_DENIED,
  EAS_RESP_FOLDER_SPECIFIED_SPECIAL_FOLDER,
  EAS_RESP_FOLDER_NON_EXISTENT,
  EAS_RESP_MOVEITEMS_SAME_DST_SRC,
  EAS_RESP_MOVEITEMS_SAME_ITEM_NAME_EXIST,
  EAS_RESP_SEARCH_INVALID_REQUEST,
  EAS_RESP_NETWORK_ERROR,
  EAS_RESP_AUTH_FAIL,
  EAS_RESP_SPECIFIED_URI_NOT_FOUND,
  EAS_RESP_SSL_CONN_REQUIRED,
  EAS_RESP_SERVER_MAILBOX_FULL,
  EAS_RESP_SESSION_CANCELLED,
  EAS_RESP_SERVER_IS_BUSY,
  EAS_RESP_INTERNAL_SERVER_ERROR,
  EAS_RESP_SERVICE_NOT_SUPPORTED,
  EAS_RESP_PROXY_INVALID,
  EAS_RESP_FOLDERUPDATE_ALREADY_EXIST,
  EAS_RESP_PROVISION_INPUT_PASSCODE,
  EAS_RESP_PROVISION_CHANGE_POLICY,
  EAS_RESP_PROVISION_FAIL,
  EAS_RESP_MAX;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Uses the index shortcut when the value lines up with a position, otherwise scans all
   * constants, and throws for an unmatched value such as 30.
   */
  public static EASUIResponseCode swigToEnum(int swigValue) {
    EASUIResponseCode[] swigValues = EASUIResponseCode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EASUIResponseCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EASUIResponseCode.class + " with value " + swigValue);
  }

  /**
   * Draws from the shared counter, which is why declaration order decides each value.
   */
  @SuppressWarnings("unused")
  private EASUIResponseCode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Sets an explicit value and moves the counter past it for the following constants.
   */
  @SuppressWarnings("unused")
  private EASUIResponseCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EASUIResponseCode(EASUIResponseCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Kept in a nested class because enum constructors cannot touch the enum's own non-constant
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
