/*
 * Gives each message status constant an int code and converts codes back. All constants use the
 * no-argument constructor, so codes follow declaration order, 0 to 22.
 */
package com.lge.email.data;

public enum EMSG_NETWORK_STATUS {
  eMSG_NETWORK_STATUS_NONE,
  eMSG_NETWORK_STATUS_DRAFT,
  eMSG_NETWORK_STATUS_SEND_PREPARING,
  eMSG_NETWORK_STATUS_SENDING,
  eMSG_NETWORK_STATUS_SENT,
  eMSG_NETWORK_STATUS_SEND_FAIL,
  eMSG_NETWORK_STATUS_USER_CANCEL,
  eMSG_NETWORK_STATUS_RETRIEVE_PREPARING,
  eMSG_NETWORK_STATUS_RETRIEVING,
  eMSG_NETWORK_STATUS_RETRIEVED,
  eMSG_NETWORK_STATUS_RETRIEVE_FAIL,
  eMSG_NETWORK_STATUS_RETRIEVE_ATTACHMENT_FAIL,
  eMSG_NETWORK_STATUS_FORWARD_PREPARING,
  eMSG_NETWORK_STATUS_FORWARDING,
  eMSG_NETWORK_STATUS_FORWARDED,
  eMSG_NETWORK_STATUS_FORWARD_FAIL,
  eMSG_NETWORK_STATUS_CANCELLING,
  eMSG_NETWORK_STATUS_RESEND_STOP,
  eMSG_NETWORK_STATUS_SEND_NETWORK_FAIL,
  eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER,
  eMSG_NETWORK_STATUS_SEND_FAIL_MAILBOX_FULL,
  eMSG_NETWORK_STATUS_SEND_FAIL_SERVER_BUSY,
  eMSG_NETWORK_STATUS_SMIME_FAIL;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_NETWORK_STATUS swigToEnum(int swigValue) {
    EMSG_NETWORK_STATUS[] swigValues = EMSG_NETWORK_STATUS.class.getEnumConstants();
    // Because codes equal positions here, every code from 0 to 22 is answered by this index check;
    // for example, 9 returns the tenth constant. Other codes go through the scan without a match
    // and throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_NETWORK_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_NETWORK_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_STATUS() {
    // Each constant takes the counter's current value and advances it, so inserting or reordering
    // constants renumbers all later ones.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_STATUS(EMSG_NETWORK_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * The counter sits in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static int next = 0;
  }
}
