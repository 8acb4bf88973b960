/*
 * Declares the Java side of a native email-sync library: logging control, a service request entry
 * point, a class-collection lookup, and accessors for six native records (search elements, search
 * item, request data, response data, setting data, policy data). Every record follows the same
 * pattern. A new_ call returns a long handle to a native record, and the matching _get and _set
 * calls read or write one field through that handle. A delete_ call takes the handle back. Java
 * holds no record state here; all of it lives behind the handles. The one exception is the setting
 * record, which also has a handle stored and fetched through set_EASSettingData and
 * get_EASSettingData.
 */
package com.lge.email.jni.eas;

/**
 * Every method here is a static native entry point, so its native symbol is derived from the
 * package, class and method name. Renaming a method, the class or the package breaks the link at
 * the first call with UnsatisfiedLinkError. The native library must be loaded before any method
 * here is called. The class is public so util.HUB_DEFINE can switch the library's logging.
 */
public class EmailEASJNI {
  /**
   * The effect of the boolean is decided entirely in native code, so the only contract Java can
   * see is this signature. Because the library must already be loaded, calling this from a static
   * initializer that runs before loading fails with UnsatisfiedLinkError.
   */
  public final static native void LoggingEnableEAS(boolean file);
  /**
   * The result comes back as a Java String built by native code from the int account type. Nothing
   * in Java checks the range of accountType, so any int, including 0 or a negative value, reaches
   * native code unchanged.
   */
  public final static native String getClassCollectionID(int accountType);
  /**
   * reqString is typed Object, so the Java compiler accepts any reference here, and a type the
   * native side cannot handle is only detected there. handleRequestData is a long, the same type
   * that new_stEASRequestData_t returns. Java does not check that nSize agrees with reqString or
   * that the handle is live.
   */
  public final static native void requestEASService(Object reqString, int reqCode, int nSize, long handleRequestData);
  /**
   * The returned long is the only link between Java and this native record. The garbage collector
   * does not track a long, so the handle is not reclaimed when it goes out of scope. It has to
   * reach delete_stEASSearchElements_t to pair with this allocation.
   */
  public final static native long new_stEASSearchElements_t();
  /**
   * After this call the handle should not be passed to any stEASSearchElements_t accessor again.
   * Java keeps no flag, so a deleted or zero handle is passed to native code exactly as given.
   */
  public final static native void delete_stEASSearchElements_t(long jarg1);
  /**
   * Every field accessor takes the raw handle first and then an object of the record's Java type.
   * Java does not verify that the two belong together, so a mismatched pair reaches native code
   * unchanged. Getters of pc fields return a Java String.
   */
  public final static native String stEASSearchElements_t_pcMobilePhone_get(long jarg1, stEASSearchElements_t jarg1_);
  /**
   * Setters of pc fields take a Java String. Any conversion to native characters and any copying
   * or storage of the text happen on the native side, so the caller cannot tell from here whether
   * the String is kept or copied.
   */
  public final static native void stEASSearchElements_t_pcMobilePhone_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcTitle_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcTitle_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcAlias_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcAlias_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcHomePhone_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcHomePhone_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcDisplayName_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcDisplayName_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcOffice_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcOffice_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  /**
   * The first-name and last-name fields are separate native fields. Setting one leaves the other
   * as it was, so a full name needs both setters.
   */
  public final static native String stEASSearchElements_t_pcFirstName_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcFirstName_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcCompany_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcCompany_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcPhone_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcPhone_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  /**
   * The email-address field is one String per record, so several addresses for one contact would
   * need several records or native-side splitting.
   */
  public final static native String stEASSearchElements_t_pcEmailAddress_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcEmailAddress_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  public final static native String stEASSearchElements_t_pcLastName_get(long jarg1, stEASSearchElements_t jarg1_);
  public final static native void stEASSearchElements_t_pcLastName_set(long jarg1, stEASSearchElements_t jarg1_, String jarg2);
  /**
   * This allocation is paired with delete_stSearchItem_t in the same way stEASSearchElements_t is
   * paired with its delete_ call. A search item handle and a search elements handle are both plain
   * longs, so the compiler cannot stop one being passed where the other belongs.
   */
  public final static native long new_stSearchItem_t();
  public final static native void delete_stSearchItem_t(long jarg1);
  /**
   * Returns a bare long rather than a wrapped object. To read its fields, the caller must pair
   * this value with a stEASSearchElements_t object before using the stEASSearchElements_t
   * accessors above.
   */
  public final static native long stSearchItem_t_pstSearchRes_get(long jarg1, stSearchItem_t jarg1_);
  /**
   * Takes the nested record as both a handle, jarg2, and an object, jarg2_, in the same order as
   * jarg1 and jarg1_. Java does not check that jarg2 came from new_stEASSearchElements_t. Who
   * frees the nested record after this call is decided natively.
   */
  public final static native void stSearchItem_t_pstSearchRes_set(long jarg1, stSearchItem_t jarg1_, long jarg2, stEASSearchElements_t jarg2_);
  /**
   * The parent id here and pcParentId in stEASRequestData_t are separate native fields with
   * separate accessors. Writing one does not update the other.
   */
  public final static native String stSearchItem_t_pcParentId_get(long jarg1, stSearchItem_t jarg1_);
  public final static native void stSearchItem_t_pcParentId_set(long jarg1, stSearchItem_t jarg1_, String jarg2);
  public final static native String stSearchItem_t_pcServerId_get(long jarg1, stSearchItem_t jarg1_);
  public final static native void stSearchItem_t_pcServerId_set(long jarg1, stSearchItem_t jarg1_, String jarg2);
  /**
   * This record is the one whose handle fits the long handleRequestData parameter of
   * requestEASService. Fields set through the accessors below go into native memory before that
   * call.
   */
  public final static native long new_stEASRequestData_t();
  public final static native void delete_stEASRequestData_t(long jarg1);
  /**
   * pcFileName and pcFilePath are separate fields, each with its own length field further down.
   */
  public final static native String stEASRequestData_t_pcFileName_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_pcFileName_set(long jarg1, stEASRequestData_t jarg1_, String jarg2);
  public final static native String stEASRequestData_t_pcServerId_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_pcServerId_set(long jarg1, stEASRequestData_t jarg1_, String jarg2);
  public final static native String stEASRequestData_t_pcSearchStr_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_pcSearchStr_set(long jarg1, stEASRequestData_t jarg1_, String jarg2);
  public final static native String stEASRequestData_t_pcParentId_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_pcParentId_set(long jarg1, stEASRequestData_t jarg1_, String jarg2);
  /**
   * The display name here belongs to the request record. It is independent of pcDisplayName in
   * stEASSearchElements_t, even though the names match.
   */
  public final static native String stEASRequestData_t_pcDisplayName_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_pcDisplayName_set(long jarg1, stEASRequestData_t jarg1_, String jarg2);
  public final static native String stEASRequestData_t_pcFilePath_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_pcFilePath_set(long jarg1, stEASRequestData_t jarg1_, String jarg2);
  /**
   * The length is exposed as its own field beside pcServerId. No Java code here keeps the two in
   * step, so a caller that sets one should set the other to match. For example, pcServerId set to
   * "abc" pairs with ulServerIdLen set to 3.
   */
  public final static native long stEASRequestData_t_ulServerIdLen_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_ulServerIdLen_set(long jarg1, stEASRequestData_t jarg1_, long jarg2);
  /**
   * This is the companion length for pcParentId, under the same rule as ulServerIdLen. A parent id
   * "12" pairs with a length of 2.
   */
  public final static native long stEASRequestData_t_ulParentIdLen_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_ulParentIdLen_set(long jarg1, stEASRequestData_t jarg1_, long jarg2);
  /**
   * Returned and accepted as a long, so a length up to 4294967295 stays positive in Java where an
   * int would turn negative. Java applies no check, so a negative long passes straight through.
   */
  public final static native long stEASRequestData_t_ulSearchStrLen_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_ulSearchStrLen_set(long jarg1, stEASRequestData_t jarg1_, long jarg2);
  /**
   * This is the companion length for pcDisplayName, kept by the caller just like ulServerIdLen.
   */
  public final static native long stEASRequestData_t_ulDisplayNameLen_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_ulDisplayNameLen_set(long jarg1, stEASRequestData_t jarg1_, long jarg2);
  /**
   * This is the companion length for pcFileName. A name "a.txt" pairs with 5.
   */
  public final static native long stEASRequestData_t_ulFileNameLen_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_ulFileNameLen_set(long jarg1, stEASRequestData_t jarg1_, long jarg2);
  /**
   * This is the companion length for pcFilePath. It is set separately from ulFileNameLen, even
   * when the path ends with the file name.
   */
  public final static native long stEASRequestData_t_ulFilePathLen_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_ulFilePathLen_set(long jarg1, stEASRequestData_t jarg1_, long jarg2);
  /**
   * Fields with an en prefix cross as plain int. Java does no range check, so any int value can be
   * stored, and its meaning is settled outside this class.
   */
  public final static native int stEASRequestData_t_enUserMeetingResp_get(long jarg1, stEASRequestData_t jarg1_);
  public final static native void stEASRequestData_t_enUserMeetingResp_set(long jarg1, stEASRequestData_t jarg1_, int jarg2);
  /**
   * A response record is allocated and freed with the same handle discipline as the others. Its
   * fields are read with the accessors below, which take this handle and a stEASResponseData_t
   * object.
   */
  public final static native long new_stEASResponseData_t();
  public final static native void delete_stEASResponseData_t(long jarg1);
  /**
   * The attachment id crosses as a long. As with the other ul fields, Java does not interpret it.
   */
  public final static native long stEASResponseData_t_ulAttachmentId_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_ulAttachmentId_set(long jarg1, stEASResponseData_t jarg1_, long jarg2);
  /**
   * The count of attachment bytes received so far is a long, so a running total past 2147483647,
   * the int limit, stays exact.
   */
  public final static native long stEASResponseData_t_ulCurReceivedAttachSize_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_ulCurReceivedAttachSize_set(long jarg1, stEASResponseData_t jarg1_, long jarg2);
  public final static native long stEASResponseData_t_ulMsgID_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_ulMsgID_set(long jarg1, stEASResponseData_t jarg1_, long jarg2);
  /**
   * Fields with a b prefix cross as int, not boolean. Java does no narrowing, so whatever int is
   * stored natively reaches the caller unchanged.
   */
  public final static native int stEASResponseData_t_bIsFinished_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_bIsFinished_set(long jarg1, stEASResponseData_t jarg1_, int jarg2);
  /**
   * The success flag is separate from bIsFinished. Reading one gives no information about the
   * other.
   */
  public final static native int stEASResponseData_t_bIsSuccessful_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_bIsSuccessful_set(long jarg1, stEASResponseData_t jarg1_, int jarg2);
  /**
   * The operation code is an int, so Java does not restrict its range.
   */
  public final static native int stEASResponseData_t_enEASOperation_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_enEASOperation_set(long jarg1, stEASResponseData_t jarg1_, int jarg2);
  /**
   * This is an int, the same Java type as the reqCode argument of requestEASService. Java does not
   * link the two values.
   */
  public final static native int stEASResponseData_t_enEASReqCode_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_enEASReqCode_set(long jarg1, stEASResponseData_t jarg1_, int jarg2);
  /**
   * This is a raw address carried as a long. Unlike pstSearchRes_set, the setter receives no
   * record object with it, so Java has no type to tell it what the address points to.
   */
  public final static native long stEASResponseData_t_pvEASCommonData_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_pvEASCommonData_set(long jarg1, stEASResponseData_t jarg1_, long jarg2);
  /**
   * The account index is carried as a long, with no range check in Java.
   */
  public final static native long stEASResponseData_t_ulAccountIndex_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_ulAccountIndex_set(long jarg1, stEASResponseData_t jarg1_, long jarg2);
  /**
   * The attachment file name is read and written as a Java String, in the same way as the other pc
   * fields.
   */
  public final static native String stEASResponseData_t_pcAttachFileName_get(long jarg1, stEASResponseData_t jarg1_);
  public final static native void stEASResponseData_t_pcAttachFileName_set(long jarg1, stEASResponseData_t jarg1_, String jarg2);
  /**
   * This is static and takes no account or other selector, so every caller writes the same stored
   * handle. Java does not check that jarg1 came from new_stEASSettingData_t.
   */
  public final static native void set_EASSettingData(long jarg1);
  /**
   * This returns the handle stored through set_EASSettingData as a bare long. To read it, the
   * caller pairs it with a stEASSettingData_t object before using the accessors below.
   */
  public final static native long get_EASSettingData();
  /**
   * A setting record allocated here is separate from the one held through set_EASSettingData until
   * its handle is passed there.
   */
  public final static native long new_stEASSettingData_t();
  public final static native void delete_stEASSettingData_t(long jarg1);
  /**
   * The sync-email, calendar and contacts flags are three independent int fields. Each needs its
   * own setter.
   */
  public final static native int stEASSettingData_t_bSyncEmail_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bSyncEmail_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  public final static native int stEASSettingData_t_bSyncCalendar_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bSyncCalendar_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  public final static native int stEASSettingData_t_bSyncContacts_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bSyncContacts_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  public final static native int stEASSettingData_t_bSaveInSent_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bSaveInSent_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  /**
   * The push flag crosses as int, like every b field in this class.
   */
  public final static native int stEASSettingData_t_bPushOn_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bPushOn_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  public final static native int stEASSettingData_t_bAttachEnabled_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bAttachEnabled_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  public final static native int stEASSettingData_t_bDeletesAsMoves_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_bDeletesAsMoves_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  /**
   * This is a signed 32-bit int, so the largest size Java can pass is 2147483647. Any unit for the
   * size is applied on the native side.
   */
  public final static native int stEASSettingData_t_nMaxAttachSize_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_nMaxAttachSize_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  /**
   * The filter type is an int whose accepted values are checked, if at all, only on the native
   * side.
   */
  public final static native int stEASSettingData_t_nEmailFilterType_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_nEmailFilterType_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  /**
   * The MIME truncation setting crosses as int with no Java-side check.
   */
  public final static native int stEASSettingData_t_nEmailMIMETruncation_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_nEmailMIMETruncation_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  /**
   * The interval field is accessed under exactly this spelling. The native symbol is derived from
   * it, so changing the name breaks the link.
   */
  public final static native int stEASSettingData_t_eAutoRetreiveInterval_get(long jarg1, stEASSettingData_t jarg1_);
  public final static native void stEASSettingData_t_eAutoRetreiveInterval_set(long jarg1, stEASSettingData_t jarg1_, int jarg2);
  /**
   * The policy record has the most fields in this class. It follows the same handle pairing with
   * delete_stEASPolicyData_t.
   */
  public final static native long new_stEASPolicyData_t();
  public final static native void delete_stEASPolicyData_t(long jarg1);
  /**
   * The version crosses as int, like the other en fields, with no range check.
   */
  public final static native int stEASPolicyData_t_enVersion_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_enVersion_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The security policy is an int field, read and written through the policy handle.
   */
  public final static native int stEASPolicyData_t_enSecurityPolicy_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_enSecurityPolicy_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_enPasswordComplexity_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_enPasswordComplexity_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowCamera_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowCamera_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowStorageCard_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowStorageCard_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowTextMessaging_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowTextMessaging_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowWiFi_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowWiFi_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowIrDA_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowIrDA_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * This field has an n prefix where its neighbours have b. It still crosses as the same int type,
   * so Java makes no distinction between them.
   */
  public final static native int stEASPolicyData_t_nAllowBluetooth_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nAllowBluetooth_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowInternetSharing_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowInternetSharing_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowRemoteDesktop_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowRemoteDesktop_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowDesktopSync_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowDesktopSync_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The calendar age filter is an int, independent of nMaxEmailAgeFilter further down.
   */
  public final static native int stEASPolicyData_t_nMaxCalendarAgeFilter_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxCalendarAgeFilter_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The unapproved-list and approved-list fields are separate int flags. Setting one does not
   * change the other.
   */
  public final static native int stEASPolicyData_t_bUnapprovedInROMApplicationList_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bUnapprovedInROMApplicationList_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bApprovedApplicationList_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bApprovedApplicationList_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nCodewordFrequency_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nCodewordFrequency_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bRequireManualSyncWhenRoaming_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bRequireManualSyncWhenRoaming_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The type and value of this frequency are two separate fields. A caller changing one should
   * check whether the other still fits, because Java does not link them.
   */
  public final static native int stEASPolicyData_t_enAEFrequencyType_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_enAEFrequencyType_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nAEFrequencyValue_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nAEFrequencyValue_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The plain-body truncation size and the HTML-body truncation size on the next pair are separate
   * ints. Each is set on its own.
   */
  public final static native int stEASPolicyData_t_nMaxEmailBodyTruncationSize_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxEmailBodyTruncationSize_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nMaxEmailHTMLBodyTruncationSize_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxEmailHTMLBodyTruncationSize_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The signed-message flag and the signing algorithm field are independent. Java allows an
   * algorithm to be set while the flag is 0.
   */
  public final static native int stEASPolicyData_t_bRequireSignedSMIMEMessages_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bRequireSignedSMIMEMessages_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nRequireSignedSMIMEAlgorithm_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nRequireSignedSMIMEAlgorithm_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The encrypted-message flag and the encryption algorithm field are independent, just like the
   * signing pair above.
   */
  public final static native int stEASPolicyData_t_bRequireEncryptedSMIMEMessages_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bRequireEncryptedSMIMEMessages_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nRequireEncryptionSMIMEAlgorithm_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nRequireEncryptionSMIMEAlgorithm_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nAllowSMIMEEncryptionAlgorithmNegotiation_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nAllowSMIMEEncryptionAlgorithmNegotiation_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowSMIMESoftCerts_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowSMIMESoftCerts_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowBrowser_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowBrowser_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowConsumerEmail_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowConsumerEmail_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowUnsignedApplications_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowUnsignedApplications_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowUnsignedInstallationPackages_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowUnsignedInstallationPackages_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The alphanumeric requirement is an int flag, separate from enPasswordComplexity and
   * nMinDevicePasswordComplexCharacters.
   */
  public final static native int stEASPolicyData_t_bAlphanumericDevicePasswordRequired_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAlphanumericDevicePasswordRequired_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAttachmentsEnabled_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAttachmentsEnabled_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * This is an en field, so it crosses as an int rather than a two-state flag.
   */
  public final static native int stEASPolicyData_t_enDevicePasswordEnabled_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_enDevicePasswordEnabled_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The inactivity time is a plain int. Any unit is applied natively.
   */
  public final static native int stEASPolicyData_t_nMaxInactivityTimeDeviceLock_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxInactivityTimeDeviceLock_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowSimpleDevicePassword_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowSimpleDevicePassword_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The email age filter is an int, independent of the calendar filter above.
   */
  public final static native int stEASPolicyData_t_nMaxEmailAgeFilter_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxEmailAgeFilter_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nMinDevicePasswordComplexCharacters_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMinDevicePasswordComplexCharacters_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * nMinDevicePasswordLength and nMinimumPasswordLength on the next pair are two distinct native
   * fields. Writing one leaves the other unchanged.
   */
  public final static native int stEASPolicyData_t_nMinDevicePasswordLength_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMinDevicePasswordLength_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * This is the second minimum-length field. It must be set separately if both are expected to
   * agree, for example both set to 4.
   */
  public final static native int stEASPolicyData_t_nMinimumPasswordLength_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMinimumPasswordLength_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The failed-attempt limit is its own int. It is not linked in Java to nDeviceWipeThreshold.
   */
  public final static native int stEASPolicyData_t_nMaxDevicePasswordFailedAttempts_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxDevicePasswordFailedAttempts_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The policy's attachment size limit is separate from nMaxAttachSize in the setting record. The
   * two values are not reconciled here.
   */
  public final static native int stEASPolicyData_t_nMaxAttachmentSize_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nMaxAttachmentSize_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowPOPIMAPEmail_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowPOPIMAPEmail_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bAllowHTMLEmail_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bAllowHTMLEmail_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * bDeviceEncryptionEnabled and bRequireDeviceEncryption are two separate int fields. Each has
   * its own getter and setter.
   */
  public final static native int stEASPolicyData_t_bDeviceEncryptionEnabled_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bDeviceEncryptionEnabled_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_bRequireDeviceEncryption_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bRequireDeviceEncryption_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The expiration and history values are plain ints, with no range check in Java.
   */
  public final static native int stEASPolicyData_t_nDevicePasswordExpiration_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nDevicePasswordExpiration_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  public final static native int stEASPolicyData_t_nDevicePasswordHistory_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nDevicePasswordHistory_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The wipe threshold is a plain int, stored without checking it against
   * nMaxDevicePasswordFailedAttempts.
   */
  public final static native int stEASPolicyData_t_nDeviceWipeThreshold_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_nDeviceWipeThreshold_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
  /**
   * The recovery flag is an int, like the other b fields. It is the last field of the policy
   * record reachable from Java.
   */
  public final static native int stEASPolicyData_t_bPasswordRecoveryEnabled_get(long jarg1, stEASPolicyData_t jarg1_);
  public final static native void stEASPolicyData_t_bPasswordRecoveryEnabled_set(long jarg1, stEASPolicyData_t jarg1_, int jarg2);
}
