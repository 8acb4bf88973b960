/*
 * Wraps one native address; the class stores it and hands it back but never frees it.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
