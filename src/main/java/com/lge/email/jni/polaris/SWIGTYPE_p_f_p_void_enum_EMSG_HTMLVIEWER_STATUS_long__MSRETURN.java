/*
 * Opaque holder for one native address; it is only recorded at construction and returned by
 * getCPtr.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN {
  private long swigCPtr;
  
  /**
   * The boolean is unused.
   */
  protected SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_p_void_enum_EMSG_HTMLVIEWER_STATUS_long__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
