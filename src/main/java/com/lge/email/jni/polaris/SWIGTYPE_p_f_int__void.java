/*
 * Keeps a native address as a long; nothing in the class reads or frees that address.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_int__void {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_int__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_int__void() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_int__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
