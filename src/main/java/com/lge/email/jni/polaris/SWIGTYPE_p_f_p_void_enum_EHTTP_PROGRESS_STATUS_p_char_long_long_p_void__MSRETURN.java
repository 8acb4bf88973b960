/*
 * Carries a native address as an opaque long, with no ownership flag and no cleanup.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * Null maps to address 0, the same value the no-argument constructor leaves.
   */
  protected static long getCPtr(SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
