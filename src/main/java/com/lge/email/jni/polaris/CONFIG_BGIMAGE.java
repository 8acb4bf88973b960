/*
 * Wraps a native background-image record that holds a buffer pointer and its length, both reached
 * through the native bridge via the stored pointer handle.
 */
package com.lge.email.jni.polaris;

public class CONFIG_BGIMAGE {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CONFIG_BGIMAGE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CONFIG_BGIMAGE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch(Throwable t) {
    }
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_CONFIG_BGIMAGE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_pBGImageBuffer(SWIGTYPE_p_unsigned_char value) {
    // Only the buffer's address is stored in the record, not its contents.
    emailPolarisJNI.CONFIG_BGIMAGE_m_pBGImageBuffer_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getM_pBGImageBuffer() {
    long cPtr = emailPolarisJNI.CONFIG_BGIMAGE_m_pBGImageBuffer_get(swigCPtr, this);
    // A zero address becomes null; otherwise the wrapper is created with ownership false, so
    // deleting it never frees the buffer.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nBGImageBufferLength(long value) {
    emailPolarisJNI.CONFIG_BGIMAGE_m_nBGImageBufferLength_set(swigCPtr, this, value);
  }

  public long getM_nBGImageBufferLength() {
    return emailPolarisJNI.CONFIG_BGIMAGE_m_nBGImageBufferLength_get(swigCPtr, this);
  }

  public CONFIG_BGIMAGE() {
    this(emailPolarisJNI.new_CONFIG_BGIMAGE(), true);
  }

}
