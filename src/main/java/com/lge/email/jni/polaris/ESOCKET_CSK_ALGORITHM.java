/*
 * Lists certificate and signature algorithm choices as constants, each carrying an int for
 * exchange with native code. No constant sets an explicit value, so all eight take numbers from
 * the shared counter in declaration order: 0 for NULL up to 7 for DSAwithSHA1.
 */
package com.lge.email.jni.polaris;

public enum ESOCKET_CSK_ALGORITHM {
  ESOCKET_CSK_ALG_NULL,
  ESOCKET_CSK_ALG_RSA,
  ESOCKET_CSK_ALG_MD5withRSA,
  ESOCKET_CSK_ALG_SHA1withRSA,
  ESOCKET_CSK_ALG_MD2withRSA,
  ESOCKET_CSK_ALG_PKCS7SIGNED,
  ESOCKET_CSK_ALG_DSA,
  ESOCKET_CSK_ALG_DSAwithSHA1;

  public final int swigValue() {
    return swigValue;
  }

  public static ESOCKET_CSK_ALGORITHM swigToEnum(int swigValue) {
    ESOCKET_CSK_ALGORITHM[] swigValues = ESOCKET_CSK_ALGORITHM.class.getEnumConstants();
    // Every value equals its position, so any value from 0 to 7 is found by index. A value outside
    // that range falls through the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ESOCKET_CSK_ALGORITHM swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ESOCKET_CSK_ALGORITHM.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ESOCKET_CSK_ALGORITHM() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ESOCKET_CSK_ALGORITHM(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ESOCKET_CSK_ALGORITHM(ESOCKET_CSK_ALGORITHM swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
