/*
 * Holds one native address opaque to Java; nothing here frees it.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  /**
   * Gives a wrapper whose address is zero, the same value getCPtr returns for null.
   */
  protected SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
