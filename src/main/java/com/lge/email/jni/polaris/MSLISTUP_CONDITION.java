/*
 * Wraps a native list-up condition record with four short-valued type fields and a unique-number
 * array, keeping only the record's native address. Each accessor passes that address together with
 * this proxy to emailPolarisJNI. Because the proxy is an argument, it stays reachable during the
 * call, so finalization cannot free the record partway through. Objects from the public
 * constructor own their record, while those from the protected constructor free nothing.
 */
package com.lge.email.jni.polaris;

public class MSLISTUP_CONDITION {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSLISTUP_CONDITION(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSLISTUP_CONDITION obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
	   delete();
	   try {
	   		super.finalize();
	   } catch (Throwable e) { }
  }
  
  /**
   * Ownership is cleared before the native free and the address is zeroed afterward, so a second
   * call, including the one from finalize(), does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSLISTUP_CONDITION(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_nMsgType(short value) {
    emailPolarisJNI.MSLISTUP_CONDITION_m_nMsgType_set(swigCPtr, this, value);
  }
  
  public short getM_nMsgType() {
    return emailPolarisJNI.MSLISTUP_CONDITION_m_nMsgType_get(swigCPtr, this);
  }
  
  public void setM_nTypePerMsg(short value) {
    emailPolarisJNI.MSLISTUP_CONDITION_m_nTypePerMsg_set(swigCPtr, this, value);
  }
  
  public short getM_nTypePerMsg() {
    return emailPolarisJNI.MSLISTUP_CONDITION_m_nTypePerMsg_get(swigCPtr, this);
  }
  
  public void setM_nStorageType(short value) {
    emailPolarisJNI.MSLISTUP_CONDITION_m_nStorageType_set(swigCPtr, this, value);
  }
  
  public short getM_nStorageType() {
    return emailPolarisJNI.MSLISTUP_CONDITION_m_nStorageType_get(swigCPtr, this);
  }
  
  public void setM_nBearerType(short value) {
    emailPolarisJNI.MSLISTUP_CONDITION_m_nBearerType_set(swigCPtr, this, value);
  }
  
  public short getM_nBearerType() {
    return emailPolarisJNI.MSLISTUP_CONDITION_m_nBearerType_get(swigCPtr, this);
  }
  
  /**
   * The unique number crosses to and from the native record as a short array rather than as a
   * String.
   */
  public void setM_szUniqueNumber(short[] value) {
    emailPolarisJNI.MSLISTUP_CONDITION_m_szUniqueNumber_set(swigCPtr, this, value);
  }
  
  public short[] getM_szUniqueNumber() {
    return emailPolarisJNI.MSLISTUP_CONDITION_m_szUniqueNumber_get(swigCPtr, this);
  }
  
  public MSLISTUP_CONDITION() {
    this(emailPolarisJNI.new_MSLISTUP_CONDITION(), true);
  }
  
}
