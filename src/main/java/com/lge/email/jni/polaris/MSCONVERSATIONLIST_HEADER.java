/*
 * Wraps a native conversation-list header that pairs a type value with a nested header record. The
 * type crosses JNI as its swigValue number and comes back through swigToEnum. The nested record
 * comes back as a borrowed wrapper.
 */
package com.lge.email.jni.polaris;

public class MSCONVERSATIONLIST_HEADER {
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;

  protected MSCONVERSATIONLIST_HEADER(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSCONVERSATIONLIST_HEADER obj) {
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSCONVERSATIONLIST_HEADER(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null value throws NullPointerException on swigValue before any native call.
   */
  public void setM_eConversationType(ECONVERSATIONLIST_TYPE value) {
    emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_eConversationType_set(swigCPtr, this, value.swigValue());
  }

  public ECONVERSATIONLIST_TYPE getM_eConversationType() {
    return ECONVERSATIONLIST_TYPE.swigToEnum(emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_eConversationType_get(swigCPtr, this));
  }

  /**
   * Returns null when native code yields 0. Otherwise the wrapper has ownership false, so deleting
   * it never frees the nested record.
   */
  public MSCONVERSATIONLIST_HEADER_m_uHeader getM_uHeader() {
    long cPtr = emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_uHeader_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MSCONVERSATIONLIST_HEADER_m_uHeader(cPtr, false);
  }

  public MSCONVERSATIONLIST_HEADER() {
    this(emailPolarisJNI.new_MSCONVERSATIONLIST_HEADER(), true);
  }

}
