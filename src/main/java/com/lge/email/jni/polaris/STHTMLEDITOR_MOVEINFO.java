/*
 * Wraps a native record of four ints, a position and a size, that Java code reads and writes one
 * field at a time through emailPolarisJNI using the stored address. Nothing is cached on the Java
 * side, so each getter sees the current native value. The record is freed by delete or
 * finalization only if this wrapper owns it.
 */
package com.lge.email.jni.polaris;

public class STHTMLEDITOR_MOVEINFO {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected STHTMLEDITOR_MOVEINFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(STHTMLEDITOR_MOVEINFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable throwable) {
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native free, so a second delete, or the finalizer after an
      // explicit delete, frees nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_STHTMLEDITOR_MOVEINFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nXPos(int value) {
    emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nXPos_set(swigCPtr, this, value);
  }

  public int getM_nXPos() {
    return emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nXPos_get(swigCPtr, this);
  }

  public void setM_nYPos(int value) {
    emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nYPos_set(swigCPtr, this, value);
  }

  public int getM_nYPos() {
    return emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nYPos_get(swigCPtr, this);
  }

  public void setM_nWidth(int value) {
    emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nWidth_set(swigCPtr, this, value);
  }

  public int getM_nWidth() {
    return emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nWidth_get(swigCPtr, this);
  }

  public void setM_nHeight(int value) {
    emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nHeight_set(swigCPtr, this, value);
  }

  public int getM_nHeight() {
    return emailPolarisJNI.STHTMLEDITOR_MOVEINFO_m_nHeight_get(swigCPtr, this);
  }

  /**
   * New records are owned by the wrapper, unlike records wrapped through the protected constructor
   * with ownership false.
   */
  public STHTMLEDITOR_MOVEINFO() {
    this(emailPolarisJNI.new_STHTMLEDITOR_MOVEINFO(), true);
  }

}
