/*
 * Gives Java code read and write access to the fields of a native email account record that lives
 * outside the Java heap. Each accessor passes the stored native address and the wrapper itself to
 * a matching static method on emailPolarisJNI. No field value is cached on the Java side, so every
 * read shows the native record's current state. The public constructor allocates a record that
 * this object owns, while the protected one wraps an address the caller supplies, with the
 * ownership the caller states. delete, called directly or from finalize, frees an owned record at
 * most once and then sets the address to 0.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;

import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;

import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;

public class MSEMAIL_ACCOUNT_INFO {
  /**
   * True only when this wrapper must free the native record; delete clears it before freeing, so a
   * second call cannot free the same memory twice.
   */
  protected boolean swigCMemOwn;
  /**
   * Address of the native record, or 0 once delete has run or when the wrapper was built from a 0
   * address; every accessor passes it as the first argument.
   */
  private long swigCPtr;

  /**
   * Wraps an existing native record without allocating one. When cMemoryOwn is false, delete only
   * forgets the address, so whoever owns the record must keep it alive for as long as this wrapper
   * is used.
   */
  protected MSEMAIL_ACCOUNT_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a wrapper to its raw address for passing to native calls; null yields 0, and so does a
   * wrapper after delete.
   */
  public static long getCPtr(MSEMAIL_ACCOUNT_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs when the collector reclaims an unreferenced wrapper, and frees an owned native record if
   * delete was not called first. Any Throwable from the superclass finalizer is swallowed, so it
   * cannot escape into the finalizer thread.
   */
  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable e) {
    }
  }

  /**
   * Synchronized so that two threads, or an explicit call racing finalize, cannot both see a
   * nonzero owned address and free it twice. Example: an owned wrapper at address A calls
   * delete_MSEMAIL_ACCOUNT_INFO(A) once, and a later call finds swigCPtr is 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free, so even if that call throws, a later delete will not try
        // to free the record again.
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSEMAIL_ACCOUNT_INFO(swigCPtr);
      }
      // Reached for owned and borrowed records alike, so a wrapper never keeps pointing at memory
      // after delete.
      swigCPtr = 0;
    }
  }

  /**
   * Each setter and getter pair forwards to an emailPolarisJNI method named after the field.
   * Passing this along with the address keeps the wrapper reachable for the length of the native
   * call, so finalize cannot free the record while the call is running.
   */
  public void setM_nBaseMsgBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_set(swigCPtr, this, value);
  }

  /**
   * Getters read straight from the native record on each call and this object caches nothing, so a
   * value set through another wrapper of the same address shows up here.
   */
  public int getM_nBaseMsgBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_get(swigCPtr, this);
  }

  public void setM_nInBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nInBoxID_set(swigCPtr, this, value);
  }

  public int getM_nInBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nInBoxID_get(swigCPtr, this);
  }

  public void setM_nOutBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_set(swigCPtr, this, value);
  }

  public int getM_nOutBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_get(swigCPtr, this);
  }

  public void setM_nSentBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_set(swigCPtr, this, value);
  }

  public int getM_nSentBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_get(swigCPtr, this);
  }

  public void setM_nDraftBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_set(swigCPtr, this, value);
  }

  public int getM_nDraftBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_get(swigCPtr, this);
  }

  public void setM_nTrashBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_set(swigCPtr, this, value);
  }

  public int getM_nTrashBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_get(swigCPtr, this);
  }

  public void setM_nJunkBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_set(swigCPtr, this, value);
  }

  public int getM_nJunkBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_get(swigCPtr, this);
  }

  public void setM_nTemplateBoxID(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_set(swigCPtr, this, value);
  }

  public int getM_nTemplateBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_get(swigCPtr, this);
  }

  public void setM_szAccountName(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szAccountName_set(swigCPtr, this, value);
  }

  public String getM_szAccountName() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szAccountName_get(swigCPtr, this);
  }

  public void setM_szUserName(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szUserName_set(swigCPtr, this, value);
  }

  public String getM_szUserName() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szUserName_get(swigCPtr, this);
  }

  public void setM_szMailAddress(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szMailAddress_set(swigCPtr, this, value);
  }

  public String getM_szMailAddress() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szMailAddress_get(swigCPtr, this);
  }

  /**
   * Enum setters send value.swigValue(), the enum's native integer, so a null argument throws
   * NullPointerException before any native call is made.
   */
  public void setM_eIncomingProtocolType(EEMAIL_PROTOCOL_TYPE value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Maps the stored integer back to an enum constant through swigToEnum.
   */
  public EEMAIL_PROTOCOL_TYPE getM_eIncomingProtocolType() {
    return EEMAIL_PROTOCOL_TYPE.swigToEnum(emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_get(swigCPtr, this));
  }

  public void setM_szIncomingLoginID(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_set(swigCPtr, this, value);
  }

  public String getM_szIncomingLoginID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_get(swigCPtr, this);
  }

  /**
   * The password is held in the native record and returned in full by the matching getter, so any
   * holder of this wrapper can read it back.
   */
  public void setM_szIncomingLoginPassword(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_set(swigCPtr, this, value);
  }

  public String getM_szIncomingLoginPassword() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_get(swigCPtr, this);
  }

  public void setM_szIncomingServerAddress(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_set(swigCPtr, this, value);
  }

  public String getM_szIncomingServerAddress() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_get(swigCPtr, this);
  }

  /**
   * Fields with a b prefix travel as short rather than boolean, so callers set and test them as
   * numbers.
   */
  public void setM_bNeedSecureConnectionForIncoming(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_set(swigCPtr, this, value);
  }

  public short getM_bNeedSecureConnectionForIncoming() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_get(swigCPtr, this);
  }

  public void setM_nIncomingServerPortNumber(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_set(swigCPtr, this, value);
  }

  public int getM_nIncomingServerPortNumber() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_get(swigCPtr, this);
  }

  public void setM_nAuthenticationType(long value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_set(swigCPtr, this, value);
  }

  public long getM_nAuthenticationType() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_get(swigCPtr, this);
  }

  public void setM_szOutgoingServerAddress(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_set(swigCPtr, this, value);
  }

  public String getM_szOutgoingServerAddress() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_get(swigCPtr, this);
  }

  public void setM_bNeedSecureConnectionForOutgoing(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_set(swigCPtr, this, value);
  }

  public short getM_bNeedSecureConnectionForOutgoing() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_get(swigCPtr, this);
  }

  public void setM_nOutgoingServerPortNumber(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_set(swigCPtr, this, value);
  }

  public int getM_nOutgoingServerPortNumber() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_get(swigCPtr, this);
  }

  public void setM_szOutgoingLoginID(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_set(swigCPtr, this, value);
  }

  public String getM_szOutgoingLoginID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_get(swigCPtr, this);
  }

  public void setM_szOutgoingLoginPassword(String value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_set(swigCPtr, this, value);
  }

  public String getM_szOutgoingLoginPassword() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_get(swigCPtr, this);
  }

  public void setM_nRetrievalSizeLimit(long value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_set(swigCPtr, this, value);
  }

  public long getM_nRetrievalSizeLimit() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_get(swigCPtr, this);
  }

  public void setM_bLeaveCopyAtServer(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_set(swigCPtr, this, value);
  }

  public short getM_bLeaveCopyAtServer() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_get(swigCPtr, this);
  }

  /**
   * EEMAIL_DELETE_MODE is not imported, so it resolves to a type in this same package, unlike the
   * three enums imported from com.lge.email.data.
   */
  public void setM_eDeleteMode(EEMAIL_DELETE_MODE value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_set(swigCPtr, this, value.swigValue());
  }

  public EEMAIL_DELETE_MODE getM_eDeleteMode() {
    return EEMAIL_DELETE_MODE.swigToEnum(emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_get(swigCPtr, this));
  }

  public void setM_nLimitedNumberOfDownload(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_set(swigCPtr, this, value);
  }

  public int getM_nLimitedNumberOfDownload() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_get(swigCPtr, this);
  }

  public void setM_eAccountType(EEMAIL_ACCOUNT_TYPE value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eAccountType_set(swigCPtr, this, value.swigValue());
  }

  public EEMAIL_ACCOUNT_TYPE getM_eAccountType() {
    return EEMAIL_ACCOUNT_TYPE.swigToEnum(emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eAccountType_get(swigCPtr, this));
  }

  public void setM_bIdleSupport(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_set(swigCPtr, this, value);
  }

  public short getM_bIdleSupport() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_get(swigCPtr, this);
  }

  public void setM_bIdleEnable(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_set(swigCPtr, this, value);
  }

  public short getM_bIdleEnable() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_get(swigCPtr, this);
  }

  public void setM_nIdleKeepTime(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_set(swigCPtr, this, value);
  }

  public int getM_nIdleKeepTime() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_get(swigCPtr, this);
  }

  public void setM_eRetrieveDate(EMAIL_ACCOUNT_RETRIEVE_DATE value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_set(swigCPtr, this, value.swigValue());
  }

  public EMAIL_ACCOUNT_RETRIEVE_DATE getM_eRetrieveDate() {
    return EMAIL_ACCOUNT_RETRIEVE_DATE.swigToEnum(emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_get(swigCPtr, this));
  }

  public void setM_nAttachmentSizeLimit(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_set(swigCPtr, this, value);
  }

  public int getM_nAttachmentSizeLimit() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_get(swigCPtr, this);
  }

  public void setM_nMailBoxID(long value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_set(swigCPtr, this, value);
  }

  public long getM_nMailBoxID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_get(swigCPtr, this);
  }

  public void setM_nPartnerID(long value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nPartnerID_set(swigCPtr, this, value);
  }

  public long getM_nPartnerID() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nPartnerID_get(swigCPtr, this);
  }

  public void setM_nPreviewLineCount(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_set(swigCPtr, this, value);
  }

  public int getM_nPreviewLineCount() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_get(swigCPtr, this);
  }

  public void setM_bSkipRetrieveInlineContent(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_set(swigCPtr, this, value);
  }

  public short getM_bSkipRetrieveInlineContent() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_get(swigCPtr, this);
  }

  public void setM_bLocked(short value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bLocked_set(swigCPtr, this, value);
  }

  public short getM_bLocked() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_bLocked_get(swigCPtr, this);
  }

  public void setM_nBodySizeLimit(int value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_set(swigCPtr, this, value);
  }

  public int getM_nBodySizeLimit() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_get(swigCPtr, this);
  }

  /**
   * EMAIL_ACCOUNT_RETRIEVE_TYPE is also not imported and resolves from this package; like the
   * other enum setters, a null value fails in swigValue() before reaching native code.
   */
  public void setM_eRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_set(swigCPtr, this, value.swigValue());
  }

  public EMAIL_ACCOUNT_RETRIEVE_TYPE getM_eRetrieveType() {
    return EMAIL_ACCOUNT_RETRIEVE_TYPE.swigToEnum(emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_get(swigCPtr, this));
  }

  public void setM_nUserDate(long value) {
    emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nUserDate_set(swigCPtr, this, value);
  }

  public long getM_nUserDate() {
    return emailPolarisJNI.MSEMAIL_ACCOUNT_INFO_m_nUserDate_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record through new_MSEMAIL_ACCOUNT_INFO and passes true for
   * ownership, so delete or finalize frees it. Until each field is set, the getters report
   * whatever values the native allocation gave the record.
   */
  public MSEMAIL_ACCOUNT_INFO() {
    this(emailPolarisJNI.new_MSEMAIL_ACCOUNT_INFO(), true);
  }

}
