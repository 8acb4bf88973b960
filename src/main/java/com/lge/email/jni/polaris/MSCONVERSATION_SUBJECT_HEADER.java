/*
 * Wraps a native per-subject conversation summary: subject text plus total and unread counts,
 * latest date and latest message ID as Java long values. Each accessor is a single emailPolarisJNI
 * call on the handle. Ownership decides whether delete frees the record.
 */
package com.lge.email.jni.polaris;

public class MSCONVERSATION_SUBJECT_HEADER {
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;

  /**
   * Used by the nested header getter with cMemoryOwn false, which makes those wrappers borrowers.
   */
  protected MSCONVERSATION_SUBJECT_HEADER(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null becomes 0, which the nested header setter forwards unchanged.
   */
  protected static long getCPtr(MSCONVERSATION_SUBJECT_HEADER obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases an owned record at collection time; any Throwable from the superclass finalizer is
   * ignored.
   */
  @Override
  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable e) {
    }
  }

  /**
   * Can be called repeatedly: after the first call the handle is 0 and nothing more happens.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSCONVERSATION_SUBJECT_HEADER(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_szSubject(String value) {
    emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_szSubject_set(swigCPtr, this, value);
  }

  public String getM_szSubject() {
    return emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_szSubject_get(swigCPtr, this);
  }

  public void setM_nTotalCount(long value) {
    emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_set(swigCPtr, this, value);
  }

  public long getM_nTotalCount() {
    return emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_get(swigCPtr, this);
  }

  public void setM_nUnreadCount(long value) {
    emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_set(swigCPtr, this, value);
  }

  public long getM_nUnreadCount() {
    return emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_get(swigCPtr, this);
  }

  public void setM_nLatestDate(long value) {
    emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_set(swigCPtr, this, value);
  }

  public long getM_nLatestDate() {
    return emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_get(swigCPtr, this);
  }

  public void setM_nLatestMsgID(long value) {
    emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_set(swigCPtr, this, value);
  }

  public long getM_nLatestMsgID() {
    return emailPolarisJNI.MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record that this wrapper owns.
   */
  public MSCONVERSATION_SUBJECT_HEADER() {
    this(emailPolarisJNI.new_MSCONVERSATION_SUBJECT_HEADER(), true);
  }

}
