/*
 * Opaque handle around one native address, read through getCPtr.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_int {
  private long swigCPtr;
  
  protected SWIGTYPE_p_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_int() {
    swigCPtr = 0;
  }
  
  /**
   * Null maps to address 0.
   */
  protected static long getCPtr(SWIGTYPE_p_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
