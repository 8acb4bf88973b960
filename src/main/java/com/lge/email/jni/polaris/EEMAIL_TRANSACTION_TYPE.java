/*
 * Gives transaction kinds (sending, receiving variants, updates, idle, deleting from the server,
 * folder sync and account checks) the codes 0 to 12 in declaration order. swigValue and swigToEnum
 * convert between a kind and its code, and decoding throws for unknown codes.
 */
package com.lge.email.jni.polaris;

public enum EEMAIL_TRANSACTION_TYPE {
  eEMAIL_TRANSACTION_TYPE_UNKNOWN(0),
  eEMAIL_TRANSACTION_TYPE_SEND,
  eEMAIL_TRANSACTION_TYPE_RECEIVE_ALL,
  eEMAIL_TRANSACTION_TYPE_RECEIVE_HEADER,
  eEMAIL_TRANSACTION_TYPE_RECEIVE_HEADERANDBODY,
  eEMAIL_TRANSACTION_TYPE_UPDATE_ENTIREMESSAGE,
  eEMAIL_TRANSACTION_TYPE_UPDATE_ATTACHMENT,
  eEMAIL_TRANSACTION_TYPE_UPDATE_BODY,
  eEMAIL_TRANSACTION_TYPE_IDLE,
  eEMAIL_TRANSACTION_TYPE_DELETE_MESSAGE_FROM_SERVER,
  eEMAIL_TRANSACTION_TYPE_SYNC_FOLDER,
  eEMAIL_TRANSACTION_TYPE_VERIFY_SENDACCOUNT,
  eEMAIL_TRANSACTION_TYPE_VERIFY_RECVACCOUNT;

  public final int swigValue() {
    return swigValue;
  }

  public static EEMAIL_TRANSACTION_TYPE swigToEnum(int swigValue) {
    EEMAIL_TRANSACTION_TYPE[] swigValues = EEMAIL_TRANSACTION_TYPE.class.getEnumConstants();
    // As an example, 8 passes the checks and yields IDLE directly. The scan only matters if a code
    // stops matching its position, which would happen if explicit values were given out of
    // sequence.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_TRANSACTION_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_TRANSACTION_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_TRANSACTION_TYPE() {
    // Constants without an argument count on from UNKNOWN's 0, so VERIFY_RECVACCOUNT, the
    // thirteenth constant, ends with code 12.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_TRANSACTION_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_TRANSACTION_TYPE(EEMAIL_TRANSACTION_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
