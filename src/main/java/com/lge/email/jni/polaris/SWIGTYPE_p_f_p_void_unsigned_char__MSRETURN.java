/*
 * Stores a native address that Java only passes along; there is no cleanup path.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * A null wrapper maps to address 0.
   */
  protected static long getCPtr(SWIGTYPE_p_f_p_void_unsigned_char__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
