/*
 * Opaque handle holding one native address, read in this package through getCPtr.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_unsigned_long {
  private long swigCPtr;
  
  protected SWIGTYPE_p_unsigned_long(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_unsigned_long() {
    swigCPtr = 0;
  }
  
  /**
   * Null maps to 0.
   */
  protected static long getCPtr(SWIGTYPE_p_unsigned_long obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
