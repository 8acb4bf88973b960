/*
 * Java handle over a native viewer callback record: a status enum, a slide index, embedded scroll
 * information and a reserved pointer. Getters and setters pass this object's address to
 * emailPolarisJNI. Enum fields cross as their swigValue ints and come back through swigToEnum.
 */
package com.lge.email.jni.polaris;

public class MSGVIEWER_CALLBACKDATA {
  /**
   * Native address; zeroed by delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MSGVIEWER_CALLBACKDATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSGVIEWER_CALLBACKDATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable e) {
    }
  }

  /**
   * Releases only when owned, once, then zeroes the address for every later call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSGVIEWER_CALLBACKDATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null value throws NullPointerException at swigValue before any native call, unlike pointer
   * setters where null becomes 0.
   */
  public void setM_eStatus(EMSG_VIEWER_STATUS value) {
    emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_eStatus_set(swigCPtr, this, value.swigValue());
  }

  public EMSG_VIEWER_STATUS getM_eStatus() {
    return EMSG_VIEWER_STATUS.swigToEnum(emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_eStatus_get(swigCPtr, this));
  }

  public void setM_nSlideIndex(int value) {
    emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_nSlideIndex_set(swigCPtr, this, value);
  }

  public int getM_nSlideIndex() {
    return emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_nSlideIndex_get(swigCPtr, this);
  }

  /**
   * Passes the scroll object along with its address, so the object stays reachable for the whole
   * native call.
   */
  public void setM_ScrollInfomation(MSMSG_VIEWER_SCROLLINFO value) {
    emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_set(swigCPtr, this, MSMSG_VIEWER_SCROLLINFO.getCPtr(value), value);
  }

  /**
   * The returned wrapper is made with ownership false, so deleting it never releases this record's
   * memory.
   */
  public MSMSG_VIEWER_SCROLLINFO getM_ScrollInfomation() {
    long cPtr = emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MSMSG_VIEWER_SCROLLINFO(cPtr, false);
  }

  public void setM_Reserved(SWIGTYPE_p_void value) {
    emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_Reserved_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getM_Reserved() {
    long cPtr = emailPolarisJNI.MSGVIEWER_CALLBACKDATA_m_Reserved_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Creates and owns a fresh native record.
   */
  public MSGVIEWER_CALLBACKDATA() {
    this(emailPolarisJNI.new_MSGVIEWER_CALLBACKDATA(), true);
  }

}
