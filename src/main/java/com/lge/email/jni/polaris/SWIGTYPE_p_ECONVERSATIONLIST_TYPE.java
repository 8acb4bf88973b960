/*
 * Keeps a native address as an opaque long that Java code can only store and pass back, never read
 * or free.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_ECONVERSATIONLIST_TYPE {
  private long swigCPtr;
  
  protected SWIGTYPE_p_ECONVERSATIONLIST_TYPE(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_ECONVERSATIONLIST_TYPE() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_ECONVERSATIONLIST_TYPE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
