/*
 * Wraps a native event record with three integer fields, EventClass, wParam and lParam, each read
 * and written directly in native memory through emailPolarisJNI. The public constructor allocates
 * and owns the record; the protected one wraps a pointer with caller-chosen ownership, and delete
 * frees owned memory once before zeroing the handle.
 */
package com.lge.email.jni.polaris;

public class PL_WIN_EVENT {
	  private long swigCPtr;
	  protected boolean swigCMemOwn;

	  protected PL_WIN_EVENT(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  
	  protected static long getCPtr(PL_WIN_EVENT obj) {
	    // Null maps to handle 0 for callers that pass this wrapper into native calls.
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  @SuppressWarnings("deprecation")
	protected void finalize() {
	    delete();
	    try {
			super.finalize();
		} catch (Throwable e) {
		}
	  }

	  /**
	   * Releases the native object if this wrapper owns it.
	   */
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        // Clearing ownership first means a repeat delete, including the one from finalize,
	        // skips the native free.
	        swigCMemOwn = false;
	        emailPolarisJNI.delete_PL_WIN_EVENT(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  /**
	   * @see getEventClass
	   */
	  public void setEventClass(int value) {
	    emailPolarisJNI.PL_WIN_EVENT_EventClass_set(swigCPtr, this, value);
	  }

	  /**
	   * @see setEventClass
	   */
	  public int getEventClass() {
	    return emailPolarisJNI.PL_WIN_EVENT_EventClass_get(swigCPtr, this);
	  }

	  /**
	   * @see getWParam
	   */
	  public void setWParam(int value) {
	    emailPolarisJNI.PL_WIN_EVENT_wParam_set(swigCPtr, this, value);
	  }

	  /**
	   * @see setWParam
	   */
	  public int getWParam() {
	    return emailPolarisJNI.PL_WIN_EVENT_wParam_get(swigCPtr, this);
	  }

	  /**
	   * @see getLParam
	   */
	  public void setLParam(int value) {
	    emailPolarisJNI.PL_WIN_EVENT_lParam_set(swigCPtr, this, value);
	  }

	  /**
	   * @see setLParam
	   */
	  public int getLParam() {
	    return emailPolarisJNI.PL_WIN_EVENT_lParam_get(swigCPtr, this);
	  }

	  public PL_WIN_EVENT() {
	    this(emailPolarisJNI.new_PL_WIN_EVENT(), true);
	  }

	}
