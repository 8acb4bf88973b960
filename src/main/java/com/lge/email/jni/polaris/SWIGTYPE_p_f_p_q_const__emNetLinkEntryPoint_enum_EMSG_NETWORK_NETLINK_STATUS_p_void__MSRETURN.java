/*
 * Holds a native address as an opaque long. It has no finalize or delete, so discarding the
 * wrapper leaves the native side untouched.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN {
  private long swigCPtr;
  
  /**
   * Only cPtr is stored; the boolean is ignored.
   */
  protected SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_p_q_const__emNetLinkEntryPoint_enum_EMSG_NETWORK_NETLINK_STATUS_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
