/*
 * Keeps one native address as an opaque handle, readable in this package through getCPtr.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * Null in, 0 out; otherwise the stored address.
   */
  protected static long getCPtr(SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
