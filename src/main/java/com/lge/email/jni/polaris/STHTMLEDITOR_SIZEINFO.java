/*
 * Holds a width and a height in a native record, reached through emailPolarisJNI by its stored
 * address. No values are cached, so every read goes to native memory.
 */
package com.lge.email.jni.polaris;

public class STHTMLEDITOR_SIZEINFO {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected STHTMLEDITOR_SIZEINFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(STHTMLEDITOR_SIZEINFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Finalization frees the record only if delete has not already run and the wrapper owns it.
    delete();
    try {
      super.finalize();
    } catch (Throwable throwable) {
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_STHTMLEDITOR_SIZEINFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Writes go straight to the native field, and the Java object keeps no copy.
   */
  public void setM_nWidth(int value) {
    emailPolarisJNI.STHTMLEDITOR_SIZEINFO_m_nWidth_set(swigCPtr, this, value);
  }

  public int getM_nWidth() {
    return emailPolarisJNI.STHTMLEDITOR_SIZEINFO_m_nWidth_get(swigCPtr, this);
  }

  public void setM_nHeight(int value) {
    emailPolarisJNI.STHTMLEDITOR_SIZEINFO_m_nHeight_set(swigCPtr, this, value);
  }

  public int getM_nHeight() {
    return emailPolarisJNI.STHTMLEDITOR_SIZEINFO_m_nHeight_get(swigCPtr, this);
  }

  /**
   * The public constructor allocates the record and takes ownership of it.
   */
  public STHTMLEDITOR_SIZEINFO() {
    this(emailPolarisJNI.new_STHTMLEDITOR_SIZEINFO(), true);
  }

}
