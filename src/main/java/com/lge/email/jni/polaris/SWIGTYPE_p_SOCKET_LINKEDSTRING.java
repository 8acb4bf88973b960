/*
 * Stores a raw native address with no ownership and no cleanup.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_SOCKET_LINKEDSTRING {
  private long swigCPtr;
  
  /**
   * The boolean argument is ignored; only cPtr is kept.
   */
  protected SWIGTYPE_p_SOCKET_LINKEDSTRING(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_SOCKET_LINKEDSTRING() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_SOCKET_LINKEDSTRING obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
