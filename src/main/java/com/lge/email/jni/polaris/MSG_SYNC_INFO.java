/*
 * Wraps a native sync record that holds a message ID and a UID string, keeping only the record's
 * native address in this Java object. Every getter and setter forwards that address to
 * emailPolarisJNI, so the values live in the native record and not in fields of this class.
 */
package com.lge.email.jni.polaris;

public class MSG_SYNC_INFO {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSG_SYNC_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSG_SYNC_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
	   delete();
	   try {
	   		super.finalize();
	   } catch (Throwable e) { }
  }
  
  /**
   * Frees the record only when this proxy owns it, then zeroes the address, so a later call from
   * finalize() does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSG_SYNC_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_nMsgID(long value) {
    emailPolarisJNI.MSG_SYNC_INFO_m_nMsgID_set(swigCPtr, this, value);
  }
  
  public long getM_nMsgID() {
    return emailPolarisJNI.MSG_SYNC_INFO_m_nMsgID_get(swigCPtr, this);
  }
  
  public void setM_szUID(String value) {
    emailPolarisJNI.MSG_SYNC_INFO_m_szUID_set(swigCPtr, this, value);
  }
  
  public String getM_szUID() {
    return emailPolarisJNI.MSG_SYNC_INFO_m_szUID_get(swigCPtr, this);
  }
  
  public MSG_SYNC_INFO() {
    this(emailPolarisJNI.new_MSG_SYNC_INFO(), true);
  }
  
}
