/*
 * Wraps a native struct holding three function-pointer slots, exposed as pOnStart, pOnProcess and
 * pOnComplete, each read and written through emailPolarisJNI by address. Setters store the address
 * held by the given wrapper, and getters turn the stored address back into a wrapper, or null when
 * it is 0. Lifetime follows the same own-and-delete-once rule as the other wrappers here.
 */
package com.lge.email.jni.polaris;

public class MSEMAIL_SEARCH_CB {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSEMAIL_SEARCH_CB(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSEMAIL_SEARCH_CB obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
    try {
      super.finalize();
    } catch (Throwable t) {}
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Reached only while ownership is still held; the flag is cleared first, and delete is
        // synchronized, so neither a repeated nor a concurrent call can free the struct twice.
        emailPolarisJNI.delete_MSEMAIL_SEARCH_CB(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public void setM_pOnStart(SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_CB_m_pOnStart_set(swigCPtr, this, SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN getM_pOnStart()
  {
    long cPtr = emailPolarisJNI.MSEMAIL_SEARCH_CB_m_pOnStart_get(swigCPtr, this);
    // Each call builds a fresh non-owning wrapper, so deleting it never frees what it points to,
    // and two calls give distinct objects for the same address.
    return cPtr == 0L ? null : new SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pOnProcess(SWIGTYPE_p_f_unsigned_int_p__MSMSG_HEADER_int_p_void__MSRETURN value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_CB_m_pOnProcess_set(swigCPtr, this, SWIGTYPE_p_f_unsigned_int_p__MSMSG_HEADER_int_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_unsigned_int_p__MSMSG_HEADER_int_p_void__MSRETURN getM_pOnProcess()
  {
    long cPtr = emailPolarisJNI.MSEMAIL_SEARCH_CB_m_pOnProcess_get(swigCPtr, this);
    return cPtr == 0L ? null : new SWIGTYPE_p_f_unsigned_int_p__MSMSG_HEADER_int_p_void__MSRETURN(cPtr, false);
  }
  
  public void setM_pOnComplete(SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_CB_m_pOnComplete_set(swigCPtr, this, SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN.getCPtr(value));
  }
  
  public SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN getM_pOnComplete()
  {
    long cPtr = emailPolarisJNI.MSEMAIL_SEARCH_CB_m_pOnComplete_get(swigCPtr, this);
    return cPtr == 0L ? null : new SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN(cPtr, false);
  }
  
  public MSEMAIL_SEARCH_CB()
  {
    this(emailPolarisJNI.new_MSEMAIL_SEARCH_CB(), true);
  }
}
