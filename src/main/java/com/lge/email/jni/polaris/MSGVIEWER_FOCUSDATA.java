/*
 * Java handle over a native viewer focus record. It holds a message type, a byte-buffer pointer,
 * an int media type and a text-data type. Enum fields cross as swigValue ints and return through
 * swigToEnum. The buffer crosses only as an address. Each accessor forwards this object's address
 * to emailPolarisJNI.
 */
package com.lge.email.jni.polaris;

public class MSGVIEWER_FOCUSDATA {
  /**
   * Native address, 0 after delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MSGVIEWER_FOCUSDATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSGVIEWER_FOCUSDATA obj) {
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
   * Owned records are released once; non-owned ones are only forgotten.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSGVIEWER_FOCUSDATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Null throws NullPointerException at swigValue before anything reaches native code.
   */
  public void setM_eMessageType(EMSG_MESSAGE_TYPE value) {
    emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_eMessageType_set(swigCPtr, this, value.swigValue());
  }

  public EMSG_MESSAGE_TYPE getM_eMessageType() {
    return EMSG_MESSAGE_TYPE.swigToEnum(emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_eMessageType_get(swigCPtr, this));
  }

  /**
   * Only the address held by the wrapper is passed, and null stores 0.
   */
  public void setM_szBuffer(SWIGTYPE_p_unsigned_char value) {
    emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_szBuffer_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  /**
   * Null for a 0 pointer; otherwise a non-owning wrapper over the buffer address.
   */
  public SWIGTYPE_p_unsigned_char getM_szBuffer() {
    long cPtr = emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_szBuffer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nMediaType(int value) {
    emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_nMediaType_set(swigCPtr, this, value);
  }

  public int getM_nMediaType() {
    return emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_nMediaType_get(swigCPtr, this);
  }

  public void setM_eTextType(EMSG_TEXTDATA_TYPE value) {
    emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_eTextType_set(swigCPtr, this, value.swigValue());
  }

  public EMSG_TEXTDATA_TYPE getM_eTextType() {
    return EMSG_TEXTDATA_TYPE.swigToEnum(emailPolarisJNI.MSGVIEWER_FOCUSDATA_m_eTextType_get(swigCPtr, this));
  }

  /**
   * Allocates a new native record owned by this object.
   */
  public MSGVIEWER_FOCUSDATA() {
    this(emailPolarisJNI.new_MSGVIEWER_FOCUSDATA(), true);
  }

}
