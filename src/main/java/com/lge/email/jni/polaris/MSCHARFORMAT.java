/*
 * Wraps a native character-format record (mask, effects, height, text and back colours, face name)
 * behind a handle. Every accessor forwards to emailPolarisJNI, so the values live only in native
 * memory. Ownership decides whether delete frees the record.
 */
package com.lge.email.jni.polaris;

public class MSCHARFORMAT {
  /**
   * Becomes 0 once deleted; the accessors still pass it to native code after that.
   */
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;

  /**
   * Wrappers that borrow a record get cMemoryOwn false and never free it.
   */
  protected MSCHARFORMAT(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSCHARFORMAT obj) {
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
   * Idempotent: the ownership flag drops before the free and the handle is zeroed after it, so
   * finalization after an explicit delete does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSCHARFORMAT(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nMask(int value) {
    emailPolarisJNI.MSCHARFORMAT_m_nMask_set(swigCPtr, this, value);
  }

  public int getM_nMask() {
    return emailPolarisJNI.MSCHARFORMAT_m_nMask_get(swigCPtr, this);
  }

  public void setM_nEffects(int value) {
    emailPolarisJNI.MSCHARFORMAT_m_nEffects_set(swigCPtr, this, value);
  }

  public int getM_nEffects() {
    return emailPolarisJNI.MSCHARFORMAT_m_nEffects_get(swigCPtr, this);
  }

  public void setM_nHeight(int value) {
    emailPolarisJNI.MSCHARFORMAT_m_nHeight_set(swigCPtr, this, value);
  }

  public int getM_nHeight() {
    return emailPolarisJNI.MSCHARFORMAT_m_nHeight_get(swigCPtr, this);
  }

  public void setM_nTextColor(int value) {
    emailPolarisJNI.MSCHARFORMAT_m_nTextColor_set(swigCPtr, this, value);
  }

  public int getM_nTextColor() {
    return emailPolarisJNI.MSCHARFORMAT_m_nTextColor_get(swigCPtr, this);
  }

  public void setM_nBackColor(int value) {
    emailPolarisJNI.MSCHARFORMAT_m_nBackColor_set(swigCPtr, this, value);
  }

  public int getM_nBackColor() {
    return emailPolarisJNI.MSCHARFORMAT_m_nBackColor_get(swigCPtr, this);
  }

  public void setM_szFaceName(String value) {
    emailPolarisJNI.MSCHARFORMAT_m_szFaceName_set(swigCPtr, this, value);
  }

  public String getM_szFaceName() {
    return emailPolarisJNI.MSCHARFORMAT_m_szFaceName_get(swigCPtr, this);
  }

  /**
   * Allocates and owns a fresh native record.
   */
  public MSCHARFORMAT() {
    this(emailPolarisJNI.new_MSCHARFORMAT(), true);
  }

}
