/*
 * Holds the progress of a native remove-all operation on message storage: a total count, a count
 * already processed and an MSRETURN result code. All three are stored in a native record that is
 * reached through its address. The counts cross as Java long, while the code crosses as an int
 * through swigValue() and comes back through MSRETURN.swigToEnum.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.MSRETURN;

public class MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
	   delete();
	   try {
	   		super.finalize();
	   } catch (Throwable e) { }
  }
  
  /**
   * Frees the record only if this proxy owns it, then zeroes the address so that repeated calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_nTotalCount(long value) {
    emailPolarisJNI.MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_set(swigCPtr, this, value);
  }
  
  public long getM_nTotalCount() {
    return emailPolarisJNI.MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_get(swigCPtr, this);
  }
  
  public void setM_nProgressedCount(long value) {
    emailPolarisJNI.MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_set(swigCPtr, this, value);
  }
  
  public long getM_nProgressedCount() {
    return emailPolarisJNI.MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_get(swigCPtr, this);
  }
  
  public void setM_nCode(MSRETURN value) {
    // A null MSRETURN throws NullPointerException at swigValue() before the native call runs.
    emailPolarisJNI.MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_set(swigCPtr, this, value.swigValue());
  }
  
  public MSRETURN getM_nCode() {
    return MSRETURN.swigToEnum(emailPolarisJNI.MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_get(swigCPtr, this));
  }
  
  /**
   * Creates a new native record and owns it.
   */
  public MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM() {
    this(emailPolarisJNI.new_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM(), true);
  }
  
}
