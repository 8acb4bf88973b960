/*
 * Wraps a native name record: single string fields such as country, organization and common name,
 * plus three lists of linked string nodes for organizational units, domain components and unnamed
 * entries. Each accessor sends the handle and this object to emailPolarisJNI. Objects come either
 * from the public constructor, which owns the record, or from SOCKET_CERTINFO getters, which
 * return non-owning views.
 */
package com.lge.email.jni.polaris;

public class SOCKET_X509NAMEOBJ {
  private long swigCPtr;
  /**
   * Cleared by delete before the native free, so the record is released at most once.
   */
  protected boolean swigCMemOwn;

  protected SOCKET_X509NAMEOBJ(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SOCKET_X509NAMEOBJ obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Finalization calls delete, so an owned record is freed even without an explicit call; errors
   * from super.finalize are swallowed.
   */
  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch(Throwable e) {
    }
  }

  /**
   * Synchronized so the check of the owner flag and the free cannot interleave across threads; a
   * non-owning view only has its handle zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_SOCKET_X509NAMEOBJ(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_pszCountryName(String value) {
  	// String values, null included, go straight to emailPolarisJNI unchecked.
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszCountryName_set(swigCPtr, this, value);
  }

  public String getM_pszCountryName() {
    return emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszCountryName_get(swigCPtr, this);
  }

  public void setM_pszStateOrProvinceName(String value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_set(swigCPtr, this, value);
  }

  public String getM_pszStateOrProvinceName() {
    return emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_get(swigCPtr, this);
  }

  public void setM_pszLocalityName(String value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszLocalityName_set(swigCPtr, this, value);
  }

  public String getM_pszLocalityName() {
    return emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszLocalityName_get(swigCPtr, this);
  }

  public void setM_pszOrgName(String value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszOrgName_set(swigCPtr, this, value);
  }

  public String getM_pszOrgName() {
    return emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszOrgName_get(swigCPtr, this);
  }

  public void setM_pszCommonName(String value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszCommonName_set(swigCPtr, this, value);
  }

  public String getM_pszCommonName() {
    return emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszCommonName_get(swigCPtr, this);
  }

  public void setM_pszPkcs9EmailAddress(String value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_set(swigCPtr, this, value);
  }

  public String getM_pszPkcs9EmailAddress() {
    return emailPolarisJNI.SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_get(swigCPtr, this);
  }

  public void setM_OrgUnitNames(SWIGTYPE_p_SOCKET_LINKEDSTRING value) {
  	// List fields take a node handle; a null value is sent as handle 0.
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_OrgUnitNames_set(swigCPtr, this, SWIGTYPE_p_SOCKET_LINKEDSTRING.getCPtr(value));
  }

  public SWIGTYPE_p_SOCKET_LINKEDSTRING getM_OrgUnitNames() {
    long cPtr = emailPolarisJNI.SOCKET_X509NAMEOBJ_m_OrgUnitNames_get(swigCPtr, this);
    // Returns null when there is no first node; otherwise it returns a non-owning node handle
    // wrapper.
    return (cPtr == 0) ? null : new SWIGTYPE_p_SOCKET_LINKEDSTRING(cPtr, false);
  }

  public void setM_DomainComponents(SWIGTYPE_p_SOCKET_LINKEDSTRING value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_DomainComponents_set(swigCPtr, this, SWIGTYPE_p_SOCKET_LINKEDSTRING.getCPtr(value));
  }

  public SWIGTYPE_p_SOCKET_LINKEDSTRING getM_DomainComponents() {
    long cPtr = emailPolarisJNI.SOCKET_X509NAMEOBJ_m_DomainComponents_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_SOCKET_LINKEDSTRING(cPtr, false);
  }

  public void setM_UnnamedObjects(SWIGTYPE_p_SOCKET_LINKEDSTRING value) {
  	emailPolarisJNI.SOCKET_X509NAMEOBJ_m_UnnamedObjects_set(swigCPtr, this, SWIGTYPE_p_SOCKET_LINKEDSTRING.getCPtr(value));
  }

  public SWIGTYPE_p_SOCKET_LINKEDSTRING getM_UnnamedObjects() {
    long cPtr = emailPolarisJNI.SOCKET_X509NAMEOBJ_m_UnnamedObjects_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_SOCKET_LINKEDSTRING(cPtr, false);
  }

  /**
   * Creates a fresh native record owned by this object.
   */
  public SOCKET_X509NAMEOBJ() {
    this(emailPolarisJNI.new_SOCKET_X509NAMEOBJ(), true);
  }

}
