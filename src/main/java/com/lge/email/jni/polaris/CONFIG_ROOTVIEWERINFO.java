/*
 * Wraps a native root-viewer settings record with an m_nRGB short, foreground and background
 * colours, a font size and a font style. The no-argument constructor allocates and owns the
 * record. delete frees it at most once, and finalize calls delete as a fallback.
 */
package com.lge.email.jni.polaris;

public class CONFIG_ROOTVIEWERINFO {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing pointer; with cMemoryOwn false the record belongs to someone else, and
   * delete only drops the handle.
   */
  protected CONFIG_ROOTVIEWERINFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, which is the same value a released wrapper holds.
   */
  protected static long getCPtr(CONFIG_ROOTVIEWERINFO obj) {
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
      // Checked and cleared under the object's lock, so a finalizer and an explicit delete cannot
      // both free the record.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_CONFIG_ROOTVIEWERINFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nRGB(short value) {
    emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nRGB_set(swigCPtr, this, value);
  }

  public short getM_nRGB() {
    return emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nRGB_get(swigCPtr, this);
  }

  public void setM_nRootFgColor(long value) {
    emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nRootFgColor_set(swigCPtr, this, value);
  }

  public long getM_nRootFgColor() {
    return emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nRootFgColor_get(swigCPtr, this);
  }

  public void setM_nRootBgColor(long value) {
    emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nRootBgColor_set(swigCPtr, this, value);
  }

  public long getM_nRootBgColor() {
    return emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nRootBgColor_get(swigCPtr, this);
  }

  public void setM_nFontSize(int value) {
    emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nFontSize_set(swigCPtr, this, value);
  }

  public int getM_nFontSize() {
    return emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nFontSize_get(swigCPtr, this);
  }

  public void setM_nFontStyle(int value) {
    emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nFontStyle_set(swigCPtr, this, value);
  }

  public int getM_nFontStyle() {
    return emailPolarisJNI.CONFIG_ROOTVIEWERINFO_m_nFontStyle_get(swigCPtr, this);
  }

  public CONFIG_ROOTVIEWERINFO() {
    this(emailPolarisJNI.new_CONFIG_ROOTVIEWERINFO(), true);
  }

}
