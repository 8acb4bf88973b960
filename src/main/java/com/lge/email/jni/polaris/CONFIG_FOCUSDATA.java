/*
 * Wraps a native focus-styling record: short flags for text focus and MMS content focus, a font
 * style, and font, foreground and background colours for the focused item. Each accessor forwards
 * the stored handle and this object to the native bridge, so the record must not already have been
 * released by delete.
 */
package com.lge.email.jni.polaris;

public class CONFIG_FOCUSDATA {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CONFIG_FOCUSDATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, which is the same value a released wrapper holds.
   */
  protected static long getCPtr(CONFIG_FOCUSDATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
protected void finalize() {
    // Releases owned native memory if the wrapper is collected without an explicit delete; any
    // Throwable from the superclass is swallowed.
    delete();
    try {
      super.finalize();
    } catch(Throwable t) {
    }
  }

  public synchronized void delete() {
    // A released or never-set handle skips all work.
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_CONFIG_FOCUSDATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_bTextFocus(short value) {
    emailPolarisJNI.CONFIG_FOCUSDATA_m_bTextFocus_set(swigCPtr, this, value);
  }

  public short getM_bTextFocus() {
    return emailPolarisJNI.CONFIG_FOCUSDATA_m_bTextFocus_get(swigCPtr, this);
  }

  public void setM_bMMSContentFocus(short value) {
    emailPolarisJNI.CONFIG_FOCUSDATA_m_bMMSContentFocus_set(swigCPtr, this, value);
  }

  public short getM_bMMSContentFocus() {
    return emailPolarisJNI.CONFIG_FOCUSDATA_m_bMMSContentFocus_get(swigCPtr, this);
  }

  public void setM_nFocusFontStyle(int value) {
    emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusFontStyle_set(swigCPtr, this, value);
  }

  public int getM_nFocusFontStyle() {
    return emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusFontStyle_get(swigCPtr, this);
  }

  public void setM_nFocusFontColor(long value) {
    emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusFontColor_set(swigCPtr, this, value);
  }

  public long getM_nFocusFontColor() {
    return emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusFontColor_get(swigCPtr, this);
  }

  public void setM_nFocusingFGColor(long value) {
    emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusingFGColor_set(swigCPtr, this, value);
  }

  public long getM_nFocusingFGColor() {
    return emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusingFGColor_get(swigCPtr, this);
  }

  public void setM_nFocusingBGColor(long value) {
    emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusingBGColor_set(swigCPtr, this, value);
  }

  public long getM_nFocusingBGColor() {
    return emailPolarisJNI.CONFIG_FOCUSDATA_m_nFocusingBGColor_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and owns it until delete runs.
   */
  public CONFIG_FOCUSDATA() {
    this(emailPolarisJNI.new_CONFIG_FOCUSDATA(), true);
  }

}
