/*
 * Wraps the nested native header record, which holds an address header and a subject header. Each
 * is read back as a borrowed wrapper and set from another wrapper's handle.
 */
package com.lge.email.jni.polaris;

public class MSCONVERSATIONLIST_HEADER_m_uHeader {
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;

  protected MSCONVERSATIONLIST_HEADER_m_uHeader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSCONVERSATIONLIST_HEADER_m_uHeader obj) {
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
        emailPolarisJNI.delete_MSCONVERSATIONLIST_HEADER_m_uHeader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes the handle from getCPtr (0 for null) together with the wrapper itself, as every
   * accessor here passes this, so the Java object stays reachable during the native call.
   */
  public void setM_oAddressHeader(MSCONVERSATION_ADDRESS_HEADER value) {

    emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_set(swigCPtr, this, MSCONVERSATION_ADDRESS_HEADER.getCPtr(value), value);
  }

  /**
   * A 0 handle maps to null; a non-zero one gets a non-owning wrapper whose delete leaves native
   * memory alone.
   */
  public MSCONVERSATION_ADDRESS_HEADER getM_oAddressHeader() {
    long cPtr = emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MSCONVERSATION_ADDRESS_HEADER(cPtr, false);
  }

  public void setM_oSubjectHeader(MSCONVERSATION_SUBJECT_HEADER value) {

    emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_set(swigCPtr, this, MSCONVERSATION_SUBJECT_HEADER.getCPtr(value), value);
  }

  public MSCONVERSATION_SUBJECT_HEADER getM_oSubjectHeader() {
    long cPtr = emailPolarisJNI.MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MSCONVERSATION_SUBJECT_HEADER(cPtr, false);
  }

  /**
   * Allocates a standalone record that this wrapper owns, unlike the ones handed out by the parent
   * getter.
   */
  public MSCONVERSATIONLIST_HEADER_m_uHeader() {
    this(emailPolarisJNI.new_MSCONVERSATIONLIST_HEADER_m_uHeader(), true);
  }

}
