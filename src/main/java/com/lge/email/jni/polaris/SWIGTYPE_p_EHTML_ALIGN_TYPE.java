/*
 * Holds one native address opaquely; with no ownership flag, dropping the object releases nothing
 * on the native side.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_EHTML_ALIGN_TYPE {
  private long swigCPtr;
  
  protected SWIGTYPE_p_EHTML_ALIGN_TYPE(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_EHTML_ALIGN_TYPE() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_EHTML_ALIGN_TYPE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
