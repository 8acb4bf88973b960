/*
 * Wraps a native record of event handler pointer slots plus one parameter pointer. Java code
 * builds it with the public constructor, fills slots through the setters and reads them back
 * through the getters. Every access goes straight to native memory through emailPolarisJNI, using
 * the stored address. The native memory is freed once, by delete or by finalization, and only when
 * this wrapper owns it.
 */
package com.lge.email.jni.polaris;

public class SSL_SOCKET_EVENT {
  /**
   * True when this wrapper must free the native record. delete clears it before the free, so the
   * free happens at most once.
   */
  protected boolean swigCMemOwn;
  /**
   * Address of the native record. It is 0 after delete, and 0 also stands for no record.
   */
  private long swigCPtr;

  protected SSL_SOCKET_EVENT(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so null can be passed where a native address is expected.
   */
  protected static long getCPtr(SSL_SOCKET_EVENT obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable throwable) {
    }
  }

  /**
   * Synchronized so the finalizer thread and a caller cannot both free the record. The address is
   * cleared whether or not the record was owned, so the wrapper is detached either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_SSL_SOCKET_EVENT(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passing null stores a 0 pointer, because getCPtr maps null to 0. The wrapper is passed along
   * with its address, which keeps it reachable, and so not finalized, during the native call.
   */
  public void setM_pOnConnect(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnConnect_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnConnect() {
    // A 0 result becomes null. Any other address is wrapped with ownership false, so dropping the
    // returned object never frees what it points to.
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnConnect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  public void setM_pOnSend(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnSend_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnSend() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnSend_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  /**
   * This slot's wrapper type differs from the one the plain slots use, so a value read from those
   * slots cannot be stored here.
   */
  public void setM_pOnReceiveData(SWIGTYPE_p_f_p_void_p_char_int__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnReceiveData_set(swigCPtr, this, SWIGTYPE_p_f_p_void_p_char_int__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void_p_char_int__MSRETURN getM_pOnReceiveData() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnReceiveData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_p_char_int__MSRETURN(cPtr, false);
  }

  public void setM_pOnReceive(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnReceive_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnReceive() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnReceive_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  /**
   * The error slot also has its own wrapper type, distinct from the plain slots.
   */
  public void setM_pOnError(SWIGTYPE_p_f_p_void_int__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnError_set(swigCPtr, this, SWIGTYPE_p_f_p_void_int__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void_int__MSRETURN getM_pOnError() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnError_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_int__MSRETURN(cPtr, false);
  }

  public void setM_pOnTimeOut(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnTimeOut_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnTimeOut() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnTimeOut_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  public void setM_pOnEnableSocket(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnEnableSocket_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnEnableSocket() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnEnableSocket_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  public void setM_pOnClientClose(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnClientClose_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnClientClose() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnClientClose_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  public void setM_pOnServerClose(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnServerClose_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnServerClose() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnServerClose_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  public void setM_pOnReuseSocket(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnReuseSocket_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnReuseSocket() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnReuseSocket_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  public void setM_pOnAutoDelete(SWIGTYPE_p_f_p_void__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnAutoDelete_set(swigCPtr, this, SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void__MSRETURN getM_pOnAutoDelete() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnAutoDelete_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr, false);
  }

  /**
   * The status slot uses a wrapper type of its own as well, so it takes only values of that type.
   */
  public void setM_pOnStatus(SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnStatus_set(swigCPtr, this, SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN getM_pOnStatus() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pOnStatus_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_enum_ESOCKET_NET_PROGRESSSTATUS_p_void_int__MSRETURN(cPtr, false);
  }

  /**
   * Stores an opaque pointer beside the handler slots. The getter wraps it without ownership, like
   * the other getters.
   */
  public void setM_pParam(SWIGTYPE_p_void value) {
    emailPolarisJNI.SSL_SOCKET_EVENT_m_pParam_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getM_pParam() {
    long cPtr =  emailPolarisJNI.SSL_SOCKET_EVENT_m_pParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Allocates a new native record and takes ownership, so delete or finalization will free it.
   */
  public SSL_SOCKET_EVENT() {
    this(emailPolarisJNI.new_SSL_SOCKET_EVENT(), true);
  }

}
