/*
 * Opaque handle to a native address that code outside this package can build and read, since its
 * constructor and getCPtr are public.
 */
package com.lge.email.jni.polaris;

import java.io.Serializable;

public class SWIGTYPE_p_void implements Serializable {

	private static final long serialVersionUID = -2186935033571165682L;
	
	/**
	 * Serializing copies only this number, which names memory in the process that produced it.
	 */
	private long swigCPtr;
  
  public SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_void() {
    swigCPtr = 0;
  }
  
  public static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
