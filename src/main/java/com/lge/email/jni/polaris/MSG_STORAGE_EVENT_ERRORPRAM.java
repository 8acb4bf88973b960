/*
 * Java handle over a native storage error record pairing an int message id with an MSRETURN code.
 * The code crosses as its swigValue int and comes back through MSRETURN.swigToEnum. Accessors
 * forward this object's address to emailPolarisJNI, and delete releases the record when owned.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.MSRETURN;

public class MSG_STORAGE_EVENT_ERRORPRAM {
  /**
   * Native address; 0 once deleted.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MSG_STORAGE_EVENT_ERRORPRAM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSG_STORAGE_EVENT_ERRORPRAM obj) {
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
   * Release happens at most once; non-owned records are only forgotten.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSG_STORAGE_EVENT_ERRORPRAM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nMsgID(int value) {
    emailPolarisJNI.MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_set(swigCPtr, this, value);
  }

  public int getM_nMsgID() {
    return emailPolarisJNI.MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_get(swigCPtr, this);
  }

  /**
   * A null code throws NullPointerException before the native call.
   */
  public void setM_nCode(MSRETURN value) {
    emailPolarisJNI.MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_set(swigCPtr, this, value.swigValue());
  }

  public MSRETURN getM_nCode() {
    return MSRETURN.swigToEnum(emailPolarisJNI.MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_get(swigCPtr, this));
  }

  /**
   * Creates and owns a new native record.
   */
  public MSG_STORAGE_EVENT_ERRORPRAM() {
    this(emailPolarisJNI.new_MSG_STORAGE_EVENT_ERRORPRAM(), true);
  }

}
