/*
 * Holds a native table of HTTP callback function pointers (begin protocol, data, stop,
 * authenticate, progress, delete) behind a proxy that stores only the table's native address.
 * Setters write the address of an opaque function-pointer wrapper into a table slot. Getters wrap
 * the stored slot in a new wrapper that does not own it. Only an object made by the public
 * constructor owns and frees its table, and delete() releases it at most once, whether called
 * directly or from finalize().
 */
package com.lge.email.jni.polaris;

public class MSHTTP_CALLBACK {
  /**
   * Native address of the callback table; it is 0 once delete() has run.
   */
  private long swigCPtr;
  /**
   * True only when this proxy must free the native table; it is cleared before the free so a
   * repeated delete() cannot free the table twice.
   */
  protected boolean swigCMemOwn;
  
  protected MSHTTP_CALLBACK(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSHTTP_CALLBACK obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
	   delete();
	   try {
	   		super.finalize();
	   } catch (Throwable e) { }
  }
  
  /**
   * Synchronized so that a manual delete() and the finalizer cannot both pass the checks and free
   * the same table; a proxy that does not own its table only forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSHTTP_CALLBACK(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_pBeginProtocol(SWIGTYPE_p_f_p_void_p_void__MSRETURN value) {
    // A null value becomes address 0 through getCPtr, so passing null empties this slot in the
    // table.
    emailPolarisJNI.MSHTTP_CALLBACK_m_pBeginProtocol_set(swigCPtr, this, SWIGTYPE_p_f_p_void_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_p_void_p_void__MSRETURN getM_pBeginProtocol() {
    long cPtr = emailPolarisJNI.MSHTTP_CALLBACK_m_pBeginProtocol_get(swigCPtr, this);
    // The returned wrapper does not own the callback, so dropping it never frees anything; an
    // empty slot comes back as null.
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pData(SWIGTYPE_p_f_p_void_p_char_long_p_void__MSRETURN value) {
    emailPolarisJNI.MSHTTP_CALLBACK_m_pData_set(swigCPtr, this, SWIGTYPE_p_f_p_void_p_char_long_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_p_void_p_char_long_p_void__MSRETURN getM_pData() {
    long cPtr = emailPolarisJNI.MSHTTP_CALLBACK_m_pData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_p_char_long_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pStop(SWIGTYPE_p_f_p_void_p_void__MSRETURN value) {
    emailPolarisJNI.MSHTTP_CALLBACK_m_pStop_set(swigCPtr, this, SWIGTYPE_p_f_p_void_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_p_void_p_void__MSRETURN getM_pStop() {
    long cPtr = emailPolarisJNI.MSHTTP_CALLBACK_m_pStop_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pAuthenticate(SWIGTYPE_p_f_p_void_p_void__MSRETURN value) {
    emailPolarisJNI.MSHTTP_CALLBACK_m_pAuthenticate_set(swigCPtr, this, SWIGTYPE_p_f_p_void_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_p_void_p_void__MSRETURN getM_pAuthenticate() {
    long cPtr = emailPolarisJNI.MSHTTP_CALLBACK_m_pAuthenticate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pProgress(SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN value) {
    emailPolarisJNI.MSHTTP_CALLBACK_m_pProgress_set(swigCPtr, this, SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN getM_pProgress() {
    long cPtr = emailPolarisJNI.MSHTTP_CALLBACK_m_pProgress_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_enum_EHTTP_PROGRESS_STATUS_p_char_long_long_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pDelete(SWIGTYPE_p_f_p_void_p_void__MSRETURN value) {
    emailPolarisJNI.MSHTTP_CALLBACK_m_pDelete_set(swigCPtr, this, SWIGTYPE_p_f_p_void_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_p_void_p_void__MSRETURN getM_pDelete() {
    long cPtr = emailPolarisJNI.MSHTTP_CALLBACK_m_pDelete_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_p_void__MSRETURN(cPtr, false);
  }
  
  /**
   * Allocates a new native table and takes ownership of it, so delete() or finalization frees it.
   */
  public MSHTTP_CALLBACK() {
    this(emailPolarisJNI.new_MSHTTP_CALLBACK(), true);
  }
  
}
