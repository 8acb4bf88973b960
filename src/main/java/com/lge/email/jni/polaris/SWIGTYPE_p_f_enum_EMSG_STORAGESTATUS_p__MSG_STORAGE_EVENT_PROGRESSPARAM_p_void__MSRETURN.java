/*
 * Passes a native address around as an opaque long; construction only records it, and there is no
 * delete method.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * A null wrapper and a wrapper built with no arguments both yield address 0 here.
   */
  protected static long getCPtr(SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
