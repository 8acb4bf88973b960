/*
 * Wraps a native font-style record for attachment lists, holding an m_nRGB short, a font style and
 * a foreground colour. Each value is read and written through the native bridge using the stored
 * pointer handle.
 */
package com.lge.email.jni.polaris;

public class CONFIG_ATTACHLIST_FONTSTYLE {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CONFIG_ATTACHLIST_FONTSTYLE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CONFIG_ATTACHLIST_FONTSTYLE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
protected void finalize() {
    // Frees owned native memory when the wrapper is collected; an explicit delete beforehand
    // leaves nothing to do.
    delete();
    try {
      super.finalize();
    } catch(Throwable t) {
    }
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // Ownership is dropped before freeing, so the record is released at most once.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_CONFIG_ATTACHLIST_FONTSTYLE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nRGB(short value) {
    emailPolarisJNI.CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_set(swigCPtr, this, value);
  }

  public short getM_nRGB() {
    return emailPolarisJNI.CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_get(swigCPtr, this);
  }

  public void setM_nAttachFontStyle(int value) {
    emailPolarisJNI.CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_set(swigCPtr, this, value);
  }

  public int getM_nAttachFontStyle() {
    return emailPolarisJNI.CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_get(swigCPtr, this);
  }

  public void setM_nAttachFGColor(long value) {
    emailPolarisJNI.CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_set(swigCPtr, this, value);
  }

  public long getM_nAttachFGColor() {
    return emailPolarisJNI.CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_get(swigCPtr, this);
  }

  /**
   * Allocates the record natively and owns it, so delete or finalization frees it.
   */
  public CONFIG_ATTACHLIST_FONTSTYLE() {
    this(emailPolarisJNI.new_CONFIG_ATTACHLIST_FONTSTYLE(), true);
  }

}
