/*
 * Carries one native address unchanged between native calls; the class itself never reads or frees
 * it.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_EMSG_SORTTYPE {
  private long swigCPtr;
  
  protected SWIGTYPE_p_EMSG_SORTTYPE(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_EMSG_SORTTYPE() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_EMSG_SORTTYPE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
