/*
 * Wraps a native security-policy record held outside the Java heap, reached only through the raw
 * address in swigCPtr. Every getter and setter forwards that address and this wrapper to a static
 * method in EmailEASJNI, so no field value is ever stored on the Java side. Enum-typed fields go
 * to native code as swigValue() integers and come back through each enum's swigToEnum; int fields
 * pass through unchanged. The swigCMemOwn flag decides whether delete, called directly or from
 * finalize, frees the native record; delete then zeroes the address for good.
 */
package com.lge.email.jni.eas;

/**
 * Each field of the native record has one get/set pair here, and every pair reads or writes native
 * memory on each call; values fetched earlier are not refreshed if the record changes afterwards.
 */
public class stEASPolicyData_t {
  /**
   * True when this wrapper must free the native record; delete clears it before freeing, so the
   * free happens at most once per wrapper.
   */
  protected boolean swigCMemOwn;
  /**
   * Native address of the record, or 0 once delete has run or when constructed with 0; every
   * accessor passes it to EmailEASJNI as is.
   */
  private long swigCPtr;

  /**
   * Adopts an existing native address without checking it, so 0 is accepted. Pass cMemoryOwn true
   * only if nothing else will free the record, or delete would free it a second time; with false,
   * this wrapper only borrows the address and the native owner must outlive it.
   */
  public stEASPolicyData_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so callers can pass an absent policy as a null native pointer.
   * Ownership stays with obj, and the address becomes invalid once obj is deleted or finalized, so
   * obj must remain reachable for as long as the returned value is used.
   */
  protected static long getCPtr(stEASPolicyData_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native record when the collector reclaims an owning wrapper that was never deleted
   * explicitly; for a borrowed or already deleted wrapper the delete call does nothing native.
   */
  @Override protected void finalize() {
    delete();
    try {
      // Any Throwable from the superclass finalizer is caught and dropped; the native free has
      // already happened by this point.
      super.finalize();
    } catch (Throwable th) {
    }
  }

  /**
   * Synchronized so an explicit delete and a concurrent call cannot both see a nonzero owned
   * address and free it twice. Safe to call repeatedly: once swigCPtr is 0 the whole body is
   * skipped.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so even if that call throws, a later delete
        // or finalize will not attempt the same free again.
        swigCMemOwn = false;
        EmailEASJNI.delete_stEASPolicyData_t(swigCPtr);
      }
      // Zeroed whether or not the record was owned, so a borrowed wrapper also detaches and stops
      // passing the old address to native code.
      swigCPtr = 0;
    }
  }

  /**
   * A null value throws NullPointerException from swigValue() before any native call, leaving the
   * field unchanged; the same holds for every enum-typed setter below. Passing this together with
   * swigCPtr keeps the wrapper reachable for the call, so finalize cannot free the record
   * mid-call.
   */
  public void setEnSecurityPolicy(enSecurityPolicy_t value) {
    EmailEASJNI.stEASPolicyData_t_enSecurityPolicy_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The native integer is mapped back to an enSecurityPolicy_t constant by swigToEnum; the field
   * is read again on every call rather than cached.
   */
  public enSecurityPolicy_t getEnSecurityPolicy() {
    return enSecurityPolicy_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_enSecurityPolicy_get(swigCPtr, this));
  }

  /**
   * Two wrappers built over the same address see each other's writes immediately, because neither
   * keeps a Java copy; this applies to every accessor.
   */
  public void setEnAEFrequencyType(enAEFrequencyType_t value) {
    EmailEASJNI.stEASPolicyData_t_enAEFrequencyType_set(swigCPtr, this, value.swigValue());
  }

  public enAEFrequencyType_t getEnAEFrequencyType() {
    return enAEFrequencyType_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_enAEFrequencyType_get(swigCPtr, this));
  }

  /**
   * Int fields are handed over unchanged; Java performs no range or sign check, so, for example,
   * -1 reaches native code as -1.
   */
  public void setNAEFrequencyValue(int value) {
    EmailEASJNI.stEASPolicyData_t_nAEFrequencyValue_set(swigCPtr, this, value);
  }

  /**
   * Returns whatever the native field holds; a freshly allocated record's contents depend entirely
   * on new_stEASPolicyData_t.
   */
  public int getNAEFrequencyValue() {
    return EmailEASJNI.stEASPolicyData_t_nAEFrequencyValue_get(swigCPtr, this);
  }

  /**
   * Separate from the nMinDevicePasswordLength pair further down: the two go through different
   * native accessors, and setting one here does nothing to the other.
   */
  public void setNMinimumPasswordLength(int value) {
    EmailEASJNI.stEASPolicyData_t_nMinimumPasswordLength_set(swigCPtr, this, value);
  }

  public int getNMinimumPasswordLength() {
    return EmailEASJNI.stEASPolicyData_t_nMinimumPasswordLength_get(swigCPtr, this);
  }

  public void setEnPasswordComplexity(enPasswordComplexity_t value) {
    EmailEASJNI.stEASPolicyData_t_enPasswordComplexity_set(swigCPtr, this, value.swigValue());
  }

  public enPasswordComplexity_t getEnPasswordComplexity() {
    return enPasswordComplexity_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_enPasswordComplexity_get(swigCPtr, this));
  }

  /**
   * Plain int like the other n-prefixed fields, with no enum mapping in either direction.
   */
  public void setNDeviceWipeThreshold(int value) {
    EmailEASJNI.stEASPolicyData_t_nDeviceWipeThreshold_set(swigCPtr, this, value);
  }

  public int getNDeviceWipeThreshold() {
    return EmailEASJNI.stEASPolicyData_t_nDeviceWipeThreshold_get(swigCPtr, this);
  }

  public void setNCodewordFrequency(int value) {
    EmailEASJNI.stEASPolicyData_t_nCodewordFrequency_set(swigCPtr, this, value);
  }

  public int getNCodewordFrequency() {
    return EmailEASJNI.stEASPolicyData_t_nCodewordFrequency_get(swigCPtr, this);
  }

  public void setEnDevicePasswordEnabled(enDevicePasswordEnabled_t value) {
    EmailEASJNI.stEASPolicyData_t_enDevicePasswordEnabled_set(swigCPtr, this, value.swigValue());
  }

  public enDevicePasswordEnabled_t getEnDevicePasswordEnabled() {
    return enDevicePasswordEnabled_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_enDevicePasswordEnabled_get(swigCPtr, this));
  }

  /**
   * Boolean-like fields use enBOOL_t rather than Java boolean, so callers must pass an enBOOL_t
   * constant; null throws before reaching native code.
   */
  public void setBAlphanumericDevicePasswordRequired(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAlphanumericDevicePasswordRequired_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The native value is converted with enBOOL_t.swigToEnum, so callers compare against enBOOL_t
   * constants instead of testing a Java boolean.
   */
  public enBOOL_t getBAlphanumericDevicePasswordRequired() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAlphanumericDevicePasswordRequired_get(swigCPtr, this));
  }

  public void setBPasswordRecoveryEnabled(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bPasswordRecoveryEnabled_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBPasswordRecoveryEnabled() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bPasswordRecoveryEnabled_get(swigCPtr, this));
  }

  public void setBDeviceEncryptionEnabled(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bDeviceEncryptionEnabled_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBDeviceEncryptionEnabled() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bDeviceEncryptionEnabled_get(swigCPtr, this));
  }

  public void setBAttachmentsEnabled(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAttachmentsEnabled_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAttachmentsEnabled() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAttachmentsEnabled_get(swigCPtr, this));
  }

  /**
   * Stored independently of nMinimumPasswordLength; code that needs both values to agree must set
   * each pair explicitly.
   */
  public void setNMinDevicePasswordLength(int value) {
    EmailEASJNI.stEASPolicyData_t_nMinDevicePasswordLength_set(swigCPtr, this, value);
  }

  public int getNMinDevicePasswordLength() {
    return EmailEASJNI.stEASPolicyData_t_nMinDevicePasswordLength_get(swigCPtr, this);
  }

  public void setNMaxInactivityTimeDeviceLock(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxInactivityTimeDeviceLock_set(swigCPtr, this, value);
  }

  public int getNMaxInactivityTimeDeviceLock() {
    return EmailEASJNI.stEASPolicyData_t_nMaxInactivityTimeDeviceLock_get(swigCPtr, this);
  }

  public void setNMaxDevicePasswordFailedAttempts(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxDevicePasswordFailedAttempts_set(swigCPtr, this, value);
  }

  public int getNMaxDevicePasswordFailedAttempts() {
    return EmailEASJNI.stEASPolicyData_t_nMaxDevicePasswordFailedAttempts_get(swigCPtr, this);
  }

  /**
   * No unit or limit is applied in Java; the int goes through exactly as given.
   */
  public void setNMaxAttachmentSize(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxAttachmentSize_set(swigCPtr, this, value);
  }

  public int getNMaxAttachmentSize() {
    return EmailEASJNI.stEASPolicyData_t_nMaxAttachmentSize_get(swigCPtr, this);
  }

  public void setBAllowSimpleDevicePassword(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowSimpleDevicePassword_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowSimpleDevicePassword() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowSimpleDevicePassword_get(swigCPtr, this));
  }

  public void setNDevicePasswordExpiration(int value) {
    EmailEASJNI.stEASPolicyData_t_nDevicePasswordExpiration_set(swigCPtr, this, value);
  }

  public int getNDevicePasswordExpiration() {
    return EmailEASJNI.stEASPolicyData_t_nDevicePasswordExpiration_get(swigCPtr, this);
  }

  public void setNDevicePasswordHistory(int value) {
    EmailEASJNI.stEASPolicyData_t_nDevicePasswordHistory_set(swigCPtr, this, value);
  }

  public int getNDevicePasswordHistory() {
    return EmailEASJNI.stEASPolicyData_t_nDevicePasswordHistory_get(swigCPtr, this);
  }

  public void setBAllowStorageCard(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowStorageCard_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowStorageCard() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowStorageCard_get(swigCPtr, this));
  }

  public void setBAllowCamera(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowCamera_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowCamera() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowCamera_get(swigCPtr, this));
  }

  public void setBRequireDeviceEncryption(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bRequireDeviceEncryption_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBRequireDeviceEncryption() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bRequireDeviceEncryption_get(swigCPtr, this));
  }

  public void setBAllowUnsignedApplications(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowUnsignedApplications_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowUnsignedApplications() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowUnsignedApplications_get(swigCPtr, this));
  }

  public void setBAllowUnsignedInstallationPackages(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowUnsignedInstallationPackages_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowUnsignedInstallationPackages() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowUnsignedInstallationPackages_get(swigCPtr, this));
  }

  public void setNMinDevicePasswordComplexCharacters(int value) {
    EmailEASJNI.stEASPolicyData_t_nMinDevicePasswordComplexCharacters_set(swigCPtr, this, value);
  }

  public int getNMinDevicePasswordComplexCharacters() {
    return EmailEASJNI.stEASPolicyData_t_nMinDevicePasswordComplexCharacters_get(swigCPtr, this);
  }

  public void setBAllowWiFi(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowWiFi_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowWiFi() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowWiFi_get(swigCPtr, this));
  }

  public void setBAllowTextMessaging(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowTextMessaging_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowTextMessaging() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowTextMessaging_get(swigCPtr, this));
  }

  public void setBAllowPOPIMAPEmail(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowPOPIMAPEmail_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowPOPIMAPEmail() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowPOPIMAPEmail_get(swigCPtr, this));
  }

  /**
   * Unlike the b-prefixed allow flags, this field is a plain int, so it is not limited to enBOOL_t
   * values and is passed through without conversion.
   */
  public void setNAllowBluetooth(int value) {
    EmailEASJNI.stEASPolicyData_t_nAllowBluetooth_set(swigCPtr, this, value);
  }

  /**
   * Returns the raw int, which may hold values other than the two an enBOOL_t flag would allow.
   */
  public int getNAllowBluetooth() {
    return EmailEASJNI.stEASPolicyData_t_nAllowBluetooth_get(swigCPtr, this);
  }

  public void setBAllowIrDA(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowIrDA_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowIrDA() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowIrDA_get(swigCPtr, this));
  }

  public void setBRequireManualSyncWhenRoaming(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bRequireManualSyncWhenRoaming_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBRequireManualSyncWhenRoaming() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bRequireManualSyncWhenRoaming_get(swigCPtr, this));
  }

  public void setBAllowDesktopSync(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowDesktopSync_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowDesktopSync() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowDesktopSync_get(swigCPtr, this));
  }

  public void setNMaxCalendarAgeFilter(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxCalendarAgeFilter_set(swigCPtr, this, value);
  }

  public int getNMaxCalendarAgeFilter() {
    return EmailEASJNI.stEASPolicyData_t_nMaxCalendarAgeFilter_get(swigCPtr, this);
  }

  public void setBAllowHTMLEmail(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowHTMLEmail_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowHTMLEmail() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowHTMLEmail_get(swigCPtr, this));
  }

  public void setNMaxEmailAgeFilter(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxEmailAgeFilter_set(swigCPtr, this, value);
  }

  public int getNMaxEmailAgeFilter() {
    return EmailEASJNI.stEASPolicyData_t_nMaxEmailAgeFilter_get(swigCPtr, this);
  }

  public void setNMaxEmailBodyTruncationSize(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxEmailBodyTruncationSize_set(swigCPtr, this, value);
  }

  public int getNMaxEmailBodyTruncationSize() {
    return EmailEASJNI.stEASPolicyData_t_nMaxEmailBodyTruncationSize_get(swigCPtr, this);
  }

  public void setNMaxEmailHTMLBodyTruncationSize(int value) {
    EmailEASJNI.stEASPolicyData_t_nMaxEmailHTMLBodyTruncationSize_set(swigCPtr, this, value);
  }

  public int getNMaxEmailHTMLBodyTruncationSize() {
    return EmailEASJNI.stEASPolicyData_t_nMaxEmailHTMLBodyTruncationSize_get(swigCPtr, this);
  }

  public void setBRequireSignedSMIMEMessages(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bRequireSignedSMIMEMessages_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBRequireSignedSMIMEMessages() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bRequireSignedSMIMEMessages_get(swigCPtr, this));
  }

  public void setBRequireEncryptedSMIMEMessages(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bRequireEncryptedSMIMEMessages_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBRequireEncryptedSMIMEMessages() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bRequireEncryptedSMIMEMessages_get(swigCPtr, this));
  }

  /**
   * The algorithm selector is a bare int with no enum wrapper; any value is forwarded unchanged.
   */
  public void setNRequireSignedSMIMEAlgorithm(int value) {
    EmailEASJNI.stEASPolicyData_t_nRequireSignedSMIMEAlgorithm_set(swigCPtr, this, value);
  }

  public int getNRequireSignedSMIMEAlgorithm() {
    return EmailEASJNI.stEASPolicyData_t_nRequireSignedSMIMEAlgorithm_get(swigCPtr, this);
  }

  public void setNRequireEncryptionSMIMEAlgorithm(int value) {
    EmailEASJNI.stEASPolicyData_t_nRequireEncryptionSMIMEAlgorithm_set(swigCPtr, this, value);
  }

  public int getNRequireEncryptionSMIMEAlgorithm() {
    return EmailEASJNI.stEASPolicyData_t_nRequireEncryptionSMIMEAlgorithm_get(swigCPtr, this);
  }

  public void setNAllowSMIMEEncryptionAlgorithmNegotiation(int value) {
    EmailEASJNI.stEASPolicyData_t_nAllowSMIMEEncryptionAlgorithmNegotiation_set(swigCPtr, this, value);
  }

  public int getNAllowSMIMEEncryptionAlgorithmNegotiation() {
    return EmailEASJNI.stEASPolicyData_t_nAllowSMIMEEncryptionAlgorithmNegotiation_get(swigCPtr, this);
  }

  public void setBAllowSMIMESoftCerts(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowSMIMESoftCerts_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowSMIMESoftCerts() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowSMIMESoftCerts_get(swigCPtr, this));
  }

  public void setBAllowBrowser(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowBrowser_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowBrowser() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowBrowser_get(swigCPtr, this));
  }

  public void setBAllowConsumerEmail(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowConsumerEmail_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowConsumerEmail() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowConsumerEmail_get(swigCPtr, this));
  }

  public void setBAllowRemoteDesktop(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowRemoteDesktop_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowRemoteDesktop() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowRemoteDesktop_get(swigCPtr, this));
  }

  public void setBAllowInternetSharing(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bAllowInternetSharing_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBAllowInternetSharing() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bAllowInternetSharing_get(swigCPtr, this));
  }

  /**
   * Despite the name, this field is a single enBOOL_t flag, not a list; the same holds for
   * bApprovedApplicationList below.
   */
  public void setBUnapprovedInROMApplicationList(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bUnapprovedInROMApplicationList_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBUnapprovedInROMApplicationList() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bUnapprovedInROMApplicationList_get(swigCPtr, this));
  }

  public void setBApprovedApplicationList(enBOOL_t value) {
    EmailEASJNI.stEASPolicyData_t_bApprovedApplicationList_set(swigCPtr, this, value.swigValue());
  }

  public enBOOL_t getBApprovedApplicationList() {
    return enBOOL_t.swigToEnum(EmailEASJNI.stEASPolicyData_t_bApprovedApplicationList_get(swigCPtr, this));
  }

  /**
   * The version field uses the enProtocol_Version enum rather than a _t-suffixed type, but is
   * converted through swigValue() in the same way as the other enum fields.
   */
  public void setEnVersion(enProtocol_Version value) {
    EmailEASJNI.stEASPolicyData_t_enVersion_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Read back through enProtocol_Version.swigToEnum on each call.
   */
  public enProtocol_Version getEnVersion() {
    return enProtocol_Version.swigToEnum(EmailEASJNI.stEASPolicyData_t_enVersion_get(swigCPtr, this));
  }

  /**
   * Allocates a new native record through new_stEASPolicyData_t and takes ownership of it, so
   * delete or finalize will free it; call delete when done rather than waiting for finalization.
   */
  public stEASPolicyData_t() {
    this(EmailEASJNI.new_stEASPolicyData_t(), true);
  }

}
