/*
 * Holds one native address as an opaque long; it neither owns nor frees it.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_unsigned_char__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_unsigned_char__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  /**
   * The no-argument form leaves the address at zero.
   */
  protected SWIGTYPE_p_f_unsigned_char__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_unsigned_char__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
