/*
 * Maps integer certificate-type codes to enum constants and back, so the numbers used on the
 * native side can be handled as typed values. Each constant's code is set by its constructor, and
 * swigToEnum turns a code back into a constant.
 */
package com.lge.email.jni.polaris;

public enum SSL_CERTTYPE {
  eSSL_CERTTYPE_X509(0),
  eSSL_CERTTYPE_WTLS,
  eSSL_CERTTYPE_MAX(255);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first and falls back to a scan: 1 hits WTLS at index 1
   * directly, while 255 is past the three-entry array and is found by the scan.
   */
  public static SSL_CERTTYPE swigToEnum(int swigValue) {
    SSL_CERTTYPE[] swigValues = SSL_CERTTYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SSL_CERTTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SSL_CERTTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SSL_CERTTYPE() {
    // Takes the running counter, which X509(0) left at 1, so WTLS gets code 1.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SSL_CERTTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SSL_CERTTYPE(SSL_CERTTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
