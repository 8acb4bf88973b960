/*
 * Stores one native address for handing back to native code; it owns nothing and releases nothing.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * Returns 0 for null, so a missing wrapper maps to address zero.
   */
  protected static long getCPtr(SWIGTYPE_p_f_int_enum_EMSG_STORAGE_OPERATION_STATUS_long_long_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
