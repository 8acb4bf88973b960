/*
 * Lists connection link states, numbered 0 to 5 in declaration order through the no-argument
 * constructor, with lookup from code back to constant.
 */
package com.lge.email.jni.polaris;

public enum EMSG_NETWORK_NETLINK_STATUS {
  eMSG_NETWORK_NETLINK_CONNECT_START,
  eMSG_NETWORK_NETLINK_CONNECT_FAILED,
  eMSG_NETWORK_NETLINK_CONNECTED,
  eMSG_NETWORK_NETLINK_DISCONNECT_START,
  eMSG_NETWORK_NETLINK_DISCONNECT_FAILED,
  eMSG_NETWORK_NETLINK_DISCONNECTED;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_NETWORK_NETLINK_STATUS swigToEnum(int swigValue) {
    EMSG_NETWORK_NETLINK_STATUS[] swigValues = EMSG_NETWORK_NETLINK_STATUS.class.getEnumConstants();
    // Because every code equals its position, codes 0 to 5 all return here; for example, 2 gives
    // the connected state. A negative code is stopped by the lower-bound test before indexing.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_NETWORK_NETLINK_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Any code outside 0 to 5, such as 6, reaches this point after the scan finds nothing.
    throw new IllegalArgumentException("No enum " + EMSG_NETWORK_NETLINK_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_NETLINK_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_NETLINK_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_NETWORK_NETLINK_STATUS(EMSG_NETWORK_NETLINK_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
