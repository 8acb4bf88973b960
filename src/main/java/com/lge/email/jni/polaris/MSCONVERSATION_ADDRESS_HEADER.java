/*
 * Wraps a native per-address conversation summary: name and address strings plus total and unread
 * counts, latest date and latest message ID, all carried as Java long. Accessors go straight to
 * native memory through the handle, so nothing is cached in Java. Wrappers returned by
 * MSCONVERSATIONLIST_HEADER_m_uHeader borrow their record, while the public constructor creates an
 * owned one.
 */
package com.lge.email.jni.polaris;

public class MSCONVERSATION_ADDRESS_HEADER {
  /**
   * Native handle; getCPtr exposes it to the nested-header setter in the same package.
   */
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;

  protected MSCONVERSATION_ADDRESS_HEADER(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSCONVERSATION_ADDRESS_HEADER obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
    try {
      super.finalize(); 
    } catch (Throwable e) {
    }
  }

  /**
   * Ownership is dropped before the native free, so the record is freed at most once even if
   * finalization runs after an explicit call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSCONVERSATION_ADDRESS_HEADER(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_szName(String value) {
    emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_szName_set(swigCPtr, this, value);
  }

  public String getM_szName() {
    return emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_szName_get(swigCPtr, this);
  }

  public void setM_szAddress(String value) {
    emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_szAddress_set(swigCPtr, this, value);
  }

  public String getM_szAddress() {
    return emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_szAddress_get(swigCPtr, this);
  }

  public void setM_nTotalCount(long value) {
    emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_set(swigCPtr, this, value);
  }

  public long getM_nTotalCount() {
    return emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_get(swigCPtr, this);
  }

  public void setM_nUnreadCount(long value) {
    emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_set(swigCPtr, this, value);
  }

  public long getM_nUnreadCount() {
    return emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_get(swigCPtr, this);
  }

  public void setM_nLatestDate(long value) {
    emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_set(swigCPtr, this, value);
  }

  public long getM_nLatestDate() {
    return emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_get(swigCPtr, this);
  }

  public void setM_nLatestMsgID(long value) {
    emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_set(swigCPtr, this, value);
  }

  public long getM_nLatestMsgID() {
    return emailPolarisJNI.MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_get(swigCPtr, this);
  }

  /**
   * Allocates a native record owned by this wrapper. It stays owned even after being passed to a
   * setter, since the setter leaves swigCMemOwn unchanged.
   */
  public MSCONVERSATION_ADDRESS_HEADER() {
    this(emailPolarisJNI.new_MSCONVERSATION_ADDRESS_HEADER(), true);
  }

}
