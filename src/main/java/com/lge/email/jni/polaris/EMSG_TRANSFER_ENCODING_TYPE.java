/*
 * Maps content transfer encodings (Base64, quoted-printable, 7bit, 8bit, BinHex, uuencode) to
 * codes 0 to 5 and back, with each code one more than the one before it.
 */
package com.lge.email.jni.polaris;

public enum EMSG_TRANSFER_ENCODING_TYPE {
  eMSG_TRANSFER_ENCODING_TYPE_BASE64(0),

  eMSG_TRANSFER_ENCODING_TYPE_QUOTED_PRINTED,

  eMSG_TRANSFER_ENCODING_TYPE_7BIT,

  eMSG_TRANSFER_ENCODING_TYPE_8BIT,

  eMSG_TRANSFER_ENCODING_TYPE_BINHEX,

  eMSG_TRANSFER_ENCODING_TYPE_UUENCODE;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_TRANSFER_ENCODING_TYPE swigToEnum(int swigValue) {
    EMSG_TRANSFER_ENCODING_TYPE[] swigValues = EMSG_TRANSFER_ENCODING_TYPE.class.getEnumConstants();
    // Passing a constant's swigValue() here returns that same constant. A code outside 0 to 5
    // throws IllegalArgumentException naming the enum class and the code.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_TRANSFER_ENCODING_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_TRANSFER_ENCODING_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_TRANSFER_ENCODING_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_TRANSFER_ENCODING_TYPE(int swigValue) {
    this.swigValue = swigValue;
    // Without this step the counter would still be 0, and the next constant would repeat Base64's
    // code 0.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_TRANSFER_ENCODING_TYPE(EMSG_TRANSFER_ENCODING_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
