/*
 * Numbers the certificate-type constants 0 to 2 (NONE, X509, WTLS) and converts a code back to its
 * constant with swigToEnum.
 */
package com.lge.email.jni.polaris;

public enum EHTTP_CERT_TYPE {
  eHTTP_CERT_NONE, eHTTP_CERT_X509, eHTTP_CERT_WTLS;

  public final int swigValue() {
    return swigValue;
  }

  public static EHTTP_CERT_TYPE swigToEnum(int swigValue) {
    EHTTP_CERT_TYPE[] swigValues = EHTTP_CERT_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EHTTP_CERT_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached only when no constant carries the code, such as -1 or 5. Callers must pass 0..2 or
    // handle the exception.
    throw new IllegalArgumentException("No enum " + EHTTP_CERT_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EHTTP_CERT_TYPE() {
    // Each no-argument constant takes the counter's value and advances it, so declaration order
    // fixes every code.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EHTTP_CERT_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EHTTP_CERT_TYPE(EHTTP_CERT_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
