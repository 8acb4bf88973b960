/*
 * Assigns integer codes to the HTTP request kinds. NONE is set to 0 and each later constant takes
 * the next number, so GET is 1, POST is 7 and DELETE is 17; swigToEnum maps a code back.
 */
package com.lge.email.jni.polaris;

public enum EHTTP_METHOD {
  eHTTP_METHOD_NONE(0), eHTTP_METHOD_GET, eHTTP_METHOD_GET_OFFLINE, eHTTP_METHOD_GET_RELOAD, eHTTP_METHOD_GET_NO_CACHE_SAVE, eHTTP_METHOD_GET_FOR_HISTORY, eHTTP_METHOD_GET_STRONG_EXPIRE, eHTTP_METHOD_POST, eHTTP_METHOD_POST_NO_CACHE_SAVE, eHTTP_METHOD_MULTIPART_POST, eHTTP_METHOD_POST_FOR_HISTORY, eHTTP_METHOD_HEAD, eHTTP_METHOD_CONNECT, eHTTP_METHOD_KEEP_SESSION, eHTTP_METHOD_TRACE, eHTTP_METHOD_OPTIONS, eHTTP_METHOD_PUT, eHTTP_METHOD_DELETE;

  public final int swigValue() {
    return swigValue;
  }

  public static EHTTP_METHOD swigToEnum(int swigValue) {
    EHTTP_METHOD[] swigValues = EHTTP_METHOD.class.getEnumConstants();
    // Any code 0..17 returns here, since each code equals its position. Other codes fall through
    // to the scan and then to the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EHTTP_METHOD swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EHTTP_METHOD.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EHTTP_METHOD() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EHTTP_METHOD(int swigValue) {
    this.swigValue = swigValue;
    // Setting the counter one past an explicit value makes the following no-argument constants
    // continue from it. With NONE(0), this gives GET the code 1.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EHTTP_METHOD(EHTTP_METHOD swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
