/*
 * Numbers three network status categories 0, 1 and 2 in declaration order and maps codes back to
 * them.
 */
package com.lge.email.jni.polaris;

public enum EMSG_NETWORK_STATUSTYPE {
  eNETWORK_UNKNOWN,
  eNETWORK_ERROR_NETWORK,
  eNETWORK_ERROR_MESSAGE;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_NETWORK_STATUSTYPE swigToEnum(int swigValue) {
    EMSG_NETWORK_STATUSTYPE[] swigValues = EMSG_NETWORK_STATUSTYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_NETWORK_STATUSTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Code 3 or higher, or any negative code, passes through the scan and throws.
    throw new IllegalArgumentException("No enum " + EMSG_NETWORK_STATUSTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_STATUSTYPE() {
    // Reads and then increments the shared counter, which starts at 0, so the three constants get
    // 0, 1 and 2.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_STATUSTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_STATUSTYPE(EMSG_NETWORK_STATUSTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Fixed at construction; swigValue() returns it and swigToEnum compares against it.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
