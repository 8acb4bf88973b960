/*
 * Wraps the address of a native struct in a Java object. Each getter and setter passes that
 * address and this object to emailPolarisJNI to read or write one field. An ownership flag decides
 * whether delete(), called directly or from finalize(), hands the address to the native delete
 * call. After delete() the address is left at zero.
 */
package com.lge.email.jni.polaris;

public class ST_MSG_HTMLVIEWER_SCROLL_INFO {
  /**
   * Native address of the struct; zero means the wrapper holds nothing or has already been
   * released.
   */
  private long swigCPtr;
  /**
   * True only when this object must release the struct: the no-argument constructor sets it, and
   * the two-argument constructor takes it from the caller.
   */
  protected boolean swigCMemOwn;
  
  public ST_MSG_HTMLVIEWER_SCROLL_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null, so a null wrapper passes to native code as address zero.
   */
  protected static long getCPtr(ST_MSG_HTMLVIEWER_SCROLL_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Releases an owned struct that was never deleted explicitly; any Throwable from the superclass
   * finalizer is swallowed.
   */
  protected void finalize() {
    delete();
    try {
		super.finalize();
	} catch (Throwable e) {
	}
  }
  
  /**
   * Synchronized, and the flag is cleared before the native call, so a second call or a later
   * finalizer does nothing. A non-owned wrapper only has its address zeroed and is never passed to
   * the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_ST_MSG_HTMLVIEWER_SCROLL_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_nCanvasWidth(long value) {
    // Every accessor passes swigCPtr as it stands, so after delete() these calls receive address
    // zero.
    emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth_set(swigCPtr, this, value);
  }
  
  public long getM_nCanvasWidth() {
    return emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth_get(swigCPtr, this);
  }
  
  public void setM_nCanvasHeight(long value) {
    emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight_set(swigCPtr, this, value);
  }
  
  public long getM_nCanvasHeight() {
    return emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight_get(swigCPtr, this);
  }
  
  public void setM_nViewportX(int value) {
    emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX_set(swigCPtr, this, value);
  }
  
  public int getM_nViewportX() {
    return emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX_get(swigCPtr, this);
  }
  
  public void setM_nViewportY(int value) {
    emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY_set(swigCPtr, this, value);
  }
  
  public int getM_nViewportY() {
    return emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY_get(swigCPtr, this);
  }
  
  public void setM_nDragX(int value) {
    emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX_set(swigCPtr, this, value);
  }
  
  public int getM_nDragX() {
    return emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX_get(swigCPtr, this);
  }
  
  public void setM_nDragY(int value) {
    emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY_set(swigCPtr, this, value);
  }
  
  public int getM_nDragY() {
    return emailPolarisJNI.ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY_get(swigCPtr, this);
  }
  
  /**
   * Asks emailPolarisJNI for a new struct and takes ownership of it, so delete() or finalize()
   * will release it.
   */
  public ST_MSG_HTMLVIEWER_SCROLL_INFO() {
    this(emailPolarisJNI.new_ST_MSG_HTMLVIEWER_SCROLL_INFO(), true);
  }
}
