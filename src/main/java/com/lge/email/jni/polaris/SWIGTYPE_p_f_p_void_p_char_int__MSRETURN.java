/*
 * Holds a native address opaquely; nothing in the class frees or dereferences it.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void_p_char_int__MSRETURN {
  private long swigCPtr;
  
  /**
   * The second argument is ignored.
   */
  protected SWIGTYPE_p_f_p_void_p_char_int__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void_p_char_int__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_p_void_p_char_int__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
