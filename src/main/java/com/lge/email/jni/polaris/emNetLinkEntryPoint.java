/*
 * Wraps a native network link record holding a device name, an ID and password, a dial number, an
 * APN, an authentication type and two DNS server strings. The no-argument constructor allocates
 * the record through emailPolarisJNI and owns it. Each accessor reads or writes one field through
 * the stored address, with no Java-side copy. delete or finalize frees an owned record at most
 * once and zeroes the address, after which field calls pass 0 to native code.
 */
package com.lge.email.jni.polaris;

public class emNetLinkEntryPoint {
  /**
   * True only when this wrapper must free the native record; a wrapper built with false leaves the
   * memory to its owner.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected emNetLinkEntryPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(emNetLinkEntryPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
	/**
	 * Frees an owned record when the object is collected if delete was not called first; errors
	 * from super.finalize are swallowed.
	 */
	protected void finalize() {
		delete();
		
		try {
			super.finalize();
		} catch (Throwable t) {
			// Ignore
		}
	}
	
  /**
   * Synchronized, and it resets ownership before the native free, so concurrent or repeated calls
   * (for example explicit delete then finalize) free the record once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_emNetLinkEntryPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Each string setter crosses to native code on every call; the matching getter returns the
   * native value read at that moment.
   */
  public void setM_szDeviceName(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szDeviceName_set(swigCPtr, this, value);
  }
  
  public String getM_szDeviceName() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szDeviceName_get(swigCPtr, this);
  }
  
  public void setM_szID(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szID_set(swigCPtr, this, value);
  }
  
  public String getM_szID() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szID_get(swigCPtr, this);
  }
  
  /**
   * The password lives only in native memory; this wrapper keeps no Java field for it.
   */
  public void setM_szPassword(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szPassword_set(swigCPtr, this, value);
  }
  
  public String getM_szPassword() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szPassword_get(swigCPtr, this);
  }
  
  public void setM_szDialNumber(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szDialNumber_set(swigCPtr, this, value);
  }
  
  public String getM_szDialNumber() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szDialNumber_get(swigCPtr, this);
  }
  
  public void setM_szAPN(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szAPN_set(swigCPtr, this, value);
  }
  
  public String getM_szAPN() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szAPN_get(swigCPtr, this);
  }
  
  /**
   * The auth type travels as a short; this wrapper checks no range.
   */
  public void setM_eNetLinkAuthType(short value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_eNetLinkAuthType_set(swigCPtr, this, value);
  }
  
  public short getM_eNetLinkAuthType() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_eNetLinkAuthType_get(swigCPtr, this);
  }
  
  public void setM_szPrimaryDNS(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szPrimaryDNS_set(swigCPtr, this, value);
  }
  
  public String getM_szPrimaryDNS() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szPrimaryDNS_get(swigCPtr, this);
  }
  
  public void setM_szSecondaryDNS(String value) {
    emailPolarisJNI.emNetLinkEntryPoint_m_szSecondaryDNS_set(swigCPtr, this, value);
  }
  
  public String getM_szSecondaryDNS() {
    return emailPolarisJNI.emNetLinkEntryPoint_m_szSecondaryDNS_get(swigCPtr, this);
  }
  
  /**
   * Allocates a fresh native record and takes ownership, so delete or finalize will free it.
   */
  public emNetLinkEntryPoint() {
    this(emailPolarisJNI.new_emNetLinkEntryPoint(), true);
  }
}
