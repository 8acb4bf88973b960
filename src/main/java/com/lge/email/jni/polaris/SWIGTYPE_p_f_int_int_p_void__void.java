/*
 * Opaque wrapper around one native address, kept as a long and never freed here.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_int_int_p_void__void {
  private long swigCPtr;
  
  /**
   * The flag argument has no effect.
   */
  protected SWIGTYPE_p_f_int_int_p_void__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_int_int_p_void__void() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_int_int_p_void__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
