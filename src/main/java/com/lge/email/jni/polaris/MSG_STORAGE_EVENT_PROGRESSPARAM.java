/*
 * Java handle over a native storage progress record with two int fields, a progressed size and a
 * total size. Both read and write straight through emailPolarisJNI, and no ratio is computed here.
 * Delete releases the record when owned and then zeroes the address.
 */
package com.lge.email.jni.polaris;

public class MSG_STORAGE_EVENT_PROGRESSPARAM {
  /**
   * Native address; 0 after delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MSG_STORAGE_EVENT_PROGRESSPARAM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSG_STORAGE_EVENT_PROGRESSPARAM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable e) {
    }
  }

  /**
   * Clears ownership before releasing, so the finalizer cannot release the record a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSG_STORAGE_EVENT_PROGRESSPARAM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Java int, so the value is limited to the signed 32-bit range.
   */
  public void setM_nProgressedSize(int value) {
    emailPolarisJNI.MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_set(swigCPtr, this, value);
  }

  public int getM_nProgressedSize() {
    return emailPolarisJNI.MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_get(swigCPtr, this);
  }

  public void setM_nTotalSize(int value) {
    emailPolarisJNI.MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_set(swigCPtr, this, value);
  }

  public int getM_nTotalSize() {
    return emailPolarisJNI.MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_get(swigCPtr, this);
  }

  /**
   * Allocates and owns a new native record.
   */
  public MSG_STORAGE_EVENT_PROGRESSPARAM() {
    this(emailPolarisJNI.new_MSG_STORAGE_EVENT_PROGRESSPARAM(), true);
  }

}
