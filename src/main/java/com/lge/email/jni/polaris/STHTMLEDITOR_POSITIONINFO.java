/*
 * Holds an x and y position in a native record. Each accessor passes the stored address to
 * emailPolarisJNI, and the record is freed once, by delete or finalization, when this wrapper owns
 * it.
 */
package com.lge.email.jni.polaris;

public class STHTMLEDITOR_POSITIONINFO {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected STHTMLEDITOR_POSITIONINFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields address 0.
   */
  protected static long getCPtr(STHTMLEDITOR_POSITIONINFO obj) {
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
    // After delete the address is 0 whether or not the record was owned, so the wrapper no longer
    // refers to it.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_STHTMLEDITOR_POSITIONINFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nXPos(int value) {
    emailPolarisJNI.STHTMLEDITOR_POSITIONINFO_m_nXPos_set(swigCPtr, this, value);
  }

  public int getM_nXPos() {
    return emailPolarisJNI.STHTMLEDITOR_POSITIONINFO_m_nXPos_get(swigCPtr, this);
  }

  public void setM_nYPos(int value) {
    emailPolarisJNI.STHTMLEDITOR_POSITIONINFO_m_nYPos_set(swigCPtr, this, value);
  }

  public int getM_nYPos() {
    return emailPolarisJNI.STHTMLEDITOR_POSITIONINFO_m_nYPos_get(swigCPtr, this);
  }

  public STHTMLEDITOR_POSITIONINFO() {
    this(emailPolarisJNI.new_STHTMLEDITOR_POSITIONINFO(), true);
  }

}
