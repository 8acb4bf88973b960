/*
 * Keeps a native address as a long without owning it, so no native release happens through this
 * class.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN {
  private long swigCPtr;
  
  /**
   * futureUse is ignored.
   */
  protected SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * Null gives 0.
   */
  protected static long getCPtr(SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
