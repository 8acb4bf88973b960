/*
 * Holds a string, an int length and an EEMAIL_LINK_TYPE value in a native record. The string
 * crosses the boundary as a Java String, and the type crosses as its integer code. Ownership and
 * freeing follow the same rules as the other wrappers.
 */
package com.lge.email.jni.polaris;

public class ST_EMAIL_HTMLVIEWER_LINK_INFO {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * Unlike the protected constructors of the other wrappers, this one is public, so any caller can
   * wrap an existing address and choose whether this object frees it.
   */
  public ST_EMAIL_HTMLVIEWER_LINK_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ST_EMAIL_HTMLVIEWER_LINK_INFO obj) {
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_ST_EMAIL_HTMLVIEWER_LINK_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_pLink(String value) {
    emailPolarisJNI.ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink_set(swigCPtr, this, value);
  }

  public String getM_pLink() {
    return emailPolarisJNI.ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink_get(swigCPtr, this);
  }

  public void setM_nLenght(int value) {
    emailPolarisJNI.ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght_set(swigCPtr, this, value);
  }

  public int getM_nLenght() {
    return emailPolarisJNI.ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght_get(swigCPtr, this);
  }

  /**
   * A null value throws NullPointerException at swigValue, before the native call is made.
   */
  public void setM_eLinkType(EEMAIL_LINK_TYPE value) {
    emailPolarisJNI.ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType_set(swigCPtr, this, value.swigValue());
  }

  /**
   * swigToEnum throws IllegalArgumentException when the stored code matches no constant.
   */
  public EEMAIL_LINK_TYPE getM_eLinkType() {
    return EEMAIL_LINK_TYPE.swigToEnum(emailPolarisJNI.ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType_get(swigCPtr, this));
  }

  public ST_EMAIL_HTMLVIEWER_LINK_INFO() {
    this(emailPolarisJNI.new_ST_EMAIL_HTMLVIEWER_LINK_INFO(), true);
  }

}
