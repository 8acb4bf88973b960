/*
 * Pairs network event constants with integer codes, mostly single bits from 0x10000 upward, and
 * turns codes back into constants through swigToEnum.
 */
package com.lge.email.jni.polaris;

public enum SSL_NETWORKEVENT {
  eSSL_PPP_OPEN(0),
  eSSL_PPP_OPENING(0x10000),
  eSSL_PPP_FAILOPEN(0x20000),
  eSSL_PPP_CLOSE(0x40000),
  eSSL_PPP_CLOSING(0x80000),
  eSSL_PPP_INVALID(0x100000),
  eSSL_GET_HOST(0x200000),
  eSSL_LINK_REQUEST_CLOSE(0x400000),
  /**
   * As an int, 0xffffffff is -1, so this code is negative and resets the next-code counter to 0.
   */
  eSSL_PPP_NETWORKEVENT_MAX(0xffffffff);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Only 0 is found by direct index, since OPEN sits at index 0. Codes from 0x10000 up are past
   * the nine-entry array, and -1 fails the sign check, so those go through the linear scan.
   */
  public static SSL_NETWORKEVENT swigToEnum(int swigValue) {
    SSL_NETWORKEVENT[] swigValues = SSL_NETWORKEVENT.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SSL_NETWORKEVENT swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SSL_NETWORKEVENT.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SSL_NETWORKEVENT() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SSL_NETWORKEVENT(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SSL_NETWORKEVENT(SSL_NETWORKEVENT swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
