/*
 * Wraps a native public key record: an algorithm code, the key bytes, and RSA exponent and modulus
 * bytes, each byte buffer paired with its own length field. Each accessor sends the handle and
 * this object to emailPolarisJNI. Ownership and delete follow the same rules as SOCKET_CERTINFO.
 */
package com.lge.email.jni.polaris;

public class SOCKET_X509PUBKEY {
  private long swigCPtr;
  /**
   * Set only by the public constructor; the non-owning views from SOCKET_CERTINFO getters leave it
   * false, so their delete frees nothing.
   */
  protected boolean swigCMemOwn;

  protected SOCKET_X509PUBKEY(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SOCKET_X509PUBKEY obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch(Throwable e) {
    }
  }

  /**
   * Synchronized, clears the owner flag before the native free, and always zeroes the handle, so
   * repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_SOCKET_X509PUBKEY(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_Algorithm(ESOCKET_CSK_ALGORITHM value) {
  	// A null algorithm throws NullPointerException before reaching the native side.
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_Algorithm_set(swigCPtr, this, value.swigValue());
  }

  public ESOCKET_CSK_ALGORITHM getM_Algorithm() {
    return ESOCKET_CSK_ALGORITHM.swigToEnum(emailPolarisJNI.SOCKET_X509PUBKEY_m_Algorithm_get(swigCPtr, this));
  }

  public void setM_pPubKey(SWIGTYPE_p_unsigned_char value) {
  	// The buffer pointer and its length are set by separate calls and nothing here keeps them in
  	// step, so change both together.
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_pPubKey_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getM_pPubKey() {
    long cPtr = emailPolarisJNI.SOCKET_X509PUBKEY_m_pPubKey_get(swigCPtr, this);
    // Returns null for a zero pointer; otherwise it returns a non-owning byte pointer wrapper.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nPubKeyLen(int value) {
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_nPubKeyLen_set(swigCPtr, this, value);
  }

  public int getM_nPubKeyLen() {
    return emailPolarisJNI.SOCKET_X509PUBKEY_m_nPubKeyLen_get(swigCPtr, this);
  }

  public void setM_pRSAExp(SWIGTYPE_p_unsigned_char value) {
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_pRSAExp_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getM_pRSAExp() {
    long cPtr = emailPolarisJNI.SOCKET_X509PUBKEY_m_pRSAExp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nRSAExpLen(int value) {
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_nRSAExpLen_set(swigCPtr, this, value);
  }

  public int getM_nRSAExpLen() {
    return emailPolarisJNI.SOCKET_X509PUBKEY_m_nRSAExpLen_get(swigCPtr, this);
  }

  public void setM_pRSAMod(SWIGTYPE_p_unsigned_char value) {
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_pRSAMod_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getM_pRSAMod() {
    long cPtr = emailPolarisJNI.SOCKET_X509PUBKEY_m_pRSAMod_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setM_nRSAModLen(int value) {
  	emailPolarisJNI.SOCKET_X509PUBKEY_m_nRSAModLen_set(swigCPtr, this, value);
  }

  public int getM_nRSAModLen() {
    return emailPolarisJNI.SOCKET_X509PUBKEY_m_nRSAModLen_get(swigCPtr, this);
  }

  public SOCKET_X509PUBKEY() {
    this(emailPolarisJNI.new_SOCKET_X509PUBKEY(), true);
  }

}
