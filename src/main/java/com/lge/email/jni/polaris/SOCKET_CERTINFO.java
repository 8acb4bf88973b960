/*
 * Wraps a native certificate record that holds two matching field sets, one for the current
 * certificate and one for the root: version, serial number bytes and length, signature algorithm,
 * issuer and subject names, validity strings and public key. The object keeps only a long handle,
 * and each accessor sends that handle and the object itself to emailPolarisJNI to read or write
 * one native field. The public constructor creates a record this object owns. delete releases it
 * at most once and zeroes the handle, and accessors called after that pass a zero handle.
 */
package com.lge.email.jni.polaris;

public class SOCKET_CERTINFO {
  /**
   * Native handle; zero means there is none, either because it was never set or because delete
   * already released it.
   */
  private long swigCPtr;
  /**
   * True only when this object must free the native record; wrappers returned by getters pass
   * false here.
   */
  protected boolean swigCMemOwn;

  protected SOCKET_CERTINFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns the handle to pass to native calls, or 0 for a null wrapper, so a null argument
   * reaches the native side as handle 0.
   */
  protected static long getCPtr(SOCKET_CERTINFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes the object, so an owned record is freed even
   * if delete was never called; anything super.finalize throws is ignored.
   */
  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch(Throwable e) {
    }
  }

  /**
   * Synchronized so two threads cannot both see the owner flag set and free the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free so a later call cannot repeat it; the handle
        // is zeroed whether or not this object owned the record.
        swigCMemOwn = false;
        emailPolarisJNI.delete_SOCKET_CERTINFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /* curX509CertificateStructure */
  public void setM_nCurVer(int value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_nCurVer_set(swigCPtr, this, value);
  }

  public int getM_nCurVer() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_nCurVer_get(swigCPtr, this);
  }

  public void setM_pCurSerialNum(SWIGTYPE_p_unsigned_char value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_pCurSerialNum_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getM_pCurSerialNum() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_pCurSerialNum_get(swigCPtr, this);
    // A zero handle comes back as null; otherwise the wrapper is built with owner false, so
    // calling delete on it only zeroes its handle and frees nothing.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nCurSerialNumLen(int value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_nCurSerialNumLen_set(swigCPtr, this, value);
  }

  public int getM_nCurSerialNumLen() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_nCurSerialNumLen_get(swigCPtr, this);
  }

  public void setM_eCurSigAlgorithm(ESOCKET_CSK_ALGORITHM value) {
  	// A null value throws NullPointerException here, before any native call.
  	emailPolarisJNI.SOCKET_CERTINFO_m_eCurSigAlgorithm_set(swigCPtr, this, value.swigValue());
  }

  public ESOCKET_CSK_ALGORITHM getM_eCurSigAlgorithm() {
    return ESOCKET_CSK_ALGORITHM.swigToEnum(emailPolarisJNI.SOCKET_CERTINFO_m_eCurSigAlgorithm_get(swigCPtr, this));
  }

  public void setM_oCurIssuer(SOCKET_X509NAMEOBJ value) {
  	// The wrapper is passed along with its handle; a null value sends handle 0.
  	emailPolarisJNI.SOCKET_CERTINFO_m_oCurIssuer_set(swigCPtr, this, SOCKET_X509NAMEOBJ.getCPtr(value), value);
  }

  public SOCKET_X509NAMEOBJ getM_oCurIssuer() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_oCurIssuer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SOCKET_X509NAMEOBJ(cPtr, false);
  }

  public void setM_pCurNotBefore(String value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_pCurNotBefore_set(swigCPtr, this, value);
  }

  public String getM_pCurNotBefore() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_pCurNotBefore_get(swigCPtr, this);
  }

  public void setM_pCurNotAfter(String value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_pCurNotAfter_set(swigCPtr, this, value);
  }

  public String getM_pCurNotAfter() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_pCurNotAfter_get(swigCPtr, this);
  }

  public void setM_oCurSubject(SOCKET_X509NAMEOBJ value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_oCurSubject_set(swigCPtr, this, SOCKET_X509NAMEOBJ.getCPtr(value), value);
  }

  public SOCKET_X509NAMEOBJ getM_oCurSubject() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_oCurSubject_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SOCKET_X509NAMEOBJ(cPtr, false);
  }

  public void setM_oCurPubKey(SOCKET_X509PUBKEY value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_oCurPubKey_set(swigCPtr, this, SOCKET_X509PUBKEY.getCPtr(value), value);
  }

  public SOCKET_X509PUBKEY getM_oCurPubKey() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_oCurPubKey_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SOCKET_X509PUBKEY(cPtr, false);
  }

  /* rootX509CertificateStructure */
  public void setM_nRootVer(int value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_nRootVer_set(swigCPtr, this, value);
  }

  public int getM_nRootVer() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_nRootVer_get(swigCPtr, this);
  }

  public void setM_pRootSerialNum(SWIGTYPE_p_unsigned_char value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_pRootSerialNum_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getM_pRootSerialNum() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_pRootSerialNum_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nRootSerialNumLen(int value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_nRootSerialNumLen_set(swigCPtr, this, value);
  }

  public int getM_nRootSerialNumLen() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_nRootSerialNumLen_get(swigCPtr, this);
  }

  public void setM_eRootSigAlgorithm(ESOCKET_CSK_ALGORITHM value) {
  	// The same null rule applies as for the current-certificate algorithm setter.
  	emailPolarisJNI.SOCKET_CERTINFO_m_eRootSigAlgorithm_set(swigCPtr, this, value.swigValue());
  }

  public ESOCKET_CSK_ALGORITHM getM_eRootSigAlgorithm() {
    return ESOCKET_CSK_ALGORITHM.swigToEnum(emailPolarisJNI.SOCKET_CERTINFO_m_eRootSigAlgorithm_get(swigCPtr, this));
  }

  public void setM_oRootIssuer(SOCKET_X509NAMEOBJ value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_oRootIssuer_set(swigCPtr, this, SOCKET_X509NAMEOBJ.getCPtr(value), value);
  }

  public SOCKET_X509NAMEOBJ getM_oRootIssuer() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_oRootIssuer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SOCKET_X509NAMEOBJ(cPtr, false);
  }

  public void setM_pRootNotBefore(String value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_pRootNotBefore_set(swigCPtr, this, value);
  }

  public String getM_pRootNotBefore() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_pRootNotBefore_get(swigCPtr, this);
  }

  public void setM_pRootNotAfter(String value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_pRootNotAfter_set(swigCPtr, this, value);
  }

  public String getM_pRootNotAfter() {
    return emailPolarisJNI.SOCKET_CERTINFO_m_pRootNotAfter_get(swigCPtr, this);
  }

  public void setM_oRootSubject(SOCKET_X509NAMEOBJ value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_oRootSubject_set(swigCPtr, this, SOCKET_X509NAMEOBJ.getCPtr(value), value);
  }

  public SOCKET_X509NAMEOBJ getM_oRootSubject() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_oRootSubject_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SOCKET_X509NAMEOBJ(cPtr, false);
  }

  public void setM_oRootPubKey(SOCKET_X509PUBKEY value) {
  	emailPolarisJNI.SOCKET_CERTINFO_m_oRootPubKey_set(swigCPtr, this, SOCKET_X509PUBKEY.getCPtr(value), value);
  }

  public SOCKET_X509PUBKEY getM_oRootPubKey() {
    long cPtr = emailPolarisJNI.SOCKET_CERTINFO_m_oRootPubKey_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SOCKET_X509PUBKEY(cPtr, false);
  }

  /**
   * Asks the native side for a new record and takes ownership of it, so delete or finalization
   * frees it.
   */
  public SOCKET_CERTINFO() {
    this(emailPolarisJNI.new_SOCKET_CERTINFO(), true);
  }

}
