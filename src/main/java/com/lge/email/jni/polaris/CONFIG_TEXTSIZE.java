/*
 * Wraps a native record of three text sizes (normal, large and small), each an int read and
 * written through the native bridge with the stored pointer handle. Nothing here relates the three
 * values to each other or validates them.
 */
package com.lge.email.jni.polaris;

public class CONFIG_TEXTSIZE {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CONFIG_TEXTSIZE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CONFIG_TEXTSIZE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
protected void finalize() {
    // delete runs first so owned native memory is freed when the wrapper is collected; the
    // swallowed Throwable keeps finalization from failing.
    delete();
    try {
      super.finalize();
    } catch(Throwable t) {
    }
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_CONFIG_TEXTSIZE(swigCPtr);
      }
      // Zeroing the handle makes any later delete call return at once.
      swigCPtr = 0;
    }
  }

  public void setM_nNormalTextSize(int value) {
    emailPolarisJNI.CONFIG_TEXTSIZE_m_nNormalTextSize_set(swigCPtr, this, value);
  }

  public int getM_nNormalTextSize() {
    return emailPolarisJNI.CONFIG_TEXTSIZE_m_nNormalTextSize_get(swigCPtr, this);
  }

  public void setM_nLargeTextSize(int value) {
    emailPolarisJNI.CONFIG_TEXTSIZE_m_nLargeTextSize_set(swigCPtr, this, value);
  }

  public int getM_nLargeTextSize() {
    return emailPolarisJNI.CONFIG_TEXTSIZE_m_nLargeTextSize_get(swigCPtr, this);
  }

  public void setM_nSmallTextSize(int value) {
    emailPolarisJNI.CONFIG_TEXTSIZE_m_nSmallTextSize_set(swigCPtr, this, value);
  }

  public int getM_nSmallTextSize() {
    return emailPolarisJNI.CONFIG_TEXTSIZE_m_nSmallTextSize_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and owns it.
   */
  public CONFIG_TEXTSIZE() {
    this(emailPolarisJNI.new_CONFIG_TEXTSIZE(), true);
  }

}
