/*
 * Stores a native address as an opaque long and never frees it.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void_int__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_p_void_int__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void_int__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * A null argument yields address 0.
   */
  protected static long getCPtr(SWIGTYPE_p_f_p_void_int__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
