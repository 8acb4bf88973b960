package com.lge.email.jni.polaris;

/**
 * Static native accessors, one _set/_get pair per field of a native structure. The first long
 * argument is the native handle of the structure, and the second is the Java wrapper object that
 * owns that handle. Because the wrapper is passed as an argument, it stays referenced for as long
 * as the call runs. The class is package-private, so only wrappers in this package call these
 * methods directly. Calling any of them before the backing native library is loaded throws
 * UnsatisfiedLinkError.
 */
class emailPolarisJNI {
  /**
   * Parameter and return types are part of the contract with the native implementation, which
   * reads its arguments by the declared types. Changing a type here without changing the native
   * side breaks the call. Colors in the CONFIG structures travel as long, while MSCHARFORMAT
   * colors travel as int.
   */
  public final static native void CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, long jarg2);
  public final static native long CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_);
  /**
   * Fields with m_n and m_b prefixes in this group are carried as short. Callers pass and compare
   * numeric values rather than Java booleans.
   */
  public final static native void CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, short jarg2);
  public final static native short CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_);
  public final static native void CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, int jarg2);
  public final static native int CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_);
  /**
   * The buffer field comes back as a bare long, not a Java array. The Java side cannot read its
   * bytes through this value. The length is held in a separate field, so the two are set
   * independently.
   */
  public final static native void CONFIG_BGIMAGE_m_pBGImageBuffer_set(long jarg1, CONFIG_BGIMAGE jarg1_, long jarg2);
  public final static native long CONFIG_BGIMAGE_m_pBGImageBuffer_get(long jarg1, CONFIG_BGIMAGE jarg1_);
  public final static native void CONFIG_BGIMAGE_m_nBGImageBufferLength_set(long jarg1, CONFIG_BGIMAGE jarg1_, long jarg2);
  public final static native long CONFIG_BGIMAGE_m_nBGImageBufferLength_get(long jarg1, CONFIG_BGIMAGE jarg1_);
  /**
   * Flag fields such as m_bTextFocus are shorts, not booleans.
   */
  public final static native void CONFIG_FOCUSDATA_m_bTextFocus_set(long jarg1, CONFIG_FOCUSDATA jarg1_, short jarg2);
  public final static native short CONFIG_FOCUSDATA_m_bTextFocus_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  public final static native void CONFIG_FOCUSDATA_m_nFocusingBGColor_set(long jarg1, CONFIG_FOCUSDATA jarg1_, long jarg2);
  public final static native long CONFIG_FOCUSDATA_m_nFocusingBGColor_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  public final static native void CONFIG_FOCUSDATA_m_nFocusingFGColor_set(long jarg1, CONFIG_FOCUSDATA jarg1_, long jarg2);
  public final static native long CONFIG_FOCUSDATA_m_nFocusingFGColor_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  public final static native void CONFIG_FOCUSDATA_m_nFocusFontColor_set(long jarg1, CONFIG_FOCUSDATA jarg1_, long jarg2);
  public final static native long CONFIG_FOCUSDATA_m_nFocusFontColor_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  public final static native void CONFIG_FOCUSDATA_m_nFocusFontStyle_set(long jarg1, CONFIG_FOCUSDATA jarg1_, int jarg2);
  public final static native int CONFIG_FOCUSDATA_m_nFocusFontStyle_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  public final static native void CONFIG_FOCUSDATA_m_bMMSContentFocus_set(long jarg1, CONFIG_FOCUSDATA jarg1_, short jarg2);
  public final static native short CONFIG_FOCUSDATA_m_bMMSContentFocus_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nRootBgColor_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, long jarg2);
  public final static native long CONFIG_ROOTVIEWERINFO_m_nRootBgColor_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nRootFgColor_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, long jarg2);
  public final static native long CONFIG_ROOTVIEWERINFO_m_nRootFgColor_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nRGB_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, short jarg2);
  public final static native short CONFIG_ROOTVIEWERINFO_m_nRGB_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nFontStyle_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, int jarg2);
  public final static native int CONFIG_ROOTVIEWERINFO_m_nFontStyle_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nFontSize_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, int jarg2);
  public final static native int CONFIG_ROOTVIEWERINFO_m_nFontSize_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_TEXTSIZE_m_nSmallTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2);
  public final static native int CONFIG_TEXTSIZE_m_nSmallTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_);
  public final static native void CONFIG_TEXTSIZE_m_nNormalTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2);
  public final static native int CONFIG_TEXTSIZE_m_nNormalTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_);
  public final static native void CONFIG_TEXTSIZE_m_nLargeTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2);
  public final static native int CONFIG_TEXTSIZE_m_nLargeTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_);
  /**
   * String fields cross the boundary as java.lang.String in both directions. Time fields such as
   * start, end and DtStamp are kept as text here, not as EAS_SYSTEM_TIME.
   */
  public final static native void EAS_MEETING_REQUEST_m_szStartTime_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szStartTime_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szEndTime_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szEndTime_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szLocation_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szLocation_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szCalUId_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szCalUId_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szOrganizerName_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szOrganizerName_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_bResponseRequested_set(long jarg1, EAS_MEETING_REQUEST jarg1_, short jarg2);
  public final static native short EAS_MEETING_REQUEST_m_bResponseRequested_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_eMeetingRequestMethod_set(long jarg1, EAS_MEETING_REQUEST jarg1_, int jarg2);
  public final static native int EAS_MEETING_REQUEST_m_eMeetingRequestMethod_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_bAllDayEvent_set(long jarg1, EAS_MEETING_REQUEST jarg1_, short jarg2);
  public final static native short EAS_MEETING_REQUEST_m_bAllDayEvent_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szDtStamp_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szDtStamp_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * A field that is itself a structure takes both the handle and the wrapper of the value being
   * stored. Its getter returns only a long handle, which the caller has to wrap in an
   * EAS_TIME_ZONE before use.
   */
  public final static native void EAS_MEETING_REQUEST_m_eTimeZone_set(long jarg1, EAS_MEETING_REQUEST jarg1_, long jarg2, EAS_TIME_ZONE jarg2_);
  public final static native long EAS_MEETING_REQUEST_m_eTimeZone_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * In EAS_SQT the folder flag is an int, unlike the short flags used by the other structures.
   * Keep that width when calling.
   */
  public final static native void EAS_SQT_pcServerId_set(long jarg1, EAS_SQT jarg1_, String jarg2);
  public final static native String EAS_SQT_pcServerId_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_pcParentId_set(long jarg1, EAS_SQT jarg1_, String jarg2);
  public final static native String EAS_SQT_pcParentId_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_bIsFolder_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_bIsFolder_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_nAppId_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_nAppId_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_nCmd_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_nCmd_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_nID_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_nID_get(long jarg1, EAS_SQT jarg1_);
  /**
   * Each date part has its own int field. Setting one field does not touch the others, so a full
   * time needs every setter called.
   */
  public final static native void EAS_SYSTEM_TIME_m_nYear_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nYear_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nMonth_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nMonth_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nDayOfWeek_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nDayOfWeek_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nDay_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nDay_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nHour_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nHour_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nMinute_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nMinute_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nSecond_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nSecond_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nMilliseconds_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nMilliseconds_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_TIME_ZONE_m_nBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2);
  public final static native int EAS_TIME_ZONE_m_nBias_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * Time zone names are int arrays rather than Strings. Callers build and read them element by
   * element.
   */
  public final static native void EAS_TIME_ZONE_m_nStandardName_set(long jarg1, EAS_TIME_ZONE jarg1_, int[] jarg2);
  public final static native int[] EAS_TIME_ZONE_m_nStandardName_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * Same pattern as the time zone field above: the setter takes handle plus wrapper, and the
   * getter returns a handle only. Standard and daylight dates each use their own EAS_SYSTEM_TIME.
   */
  public final static native void EAS_TIME_ZONE_m_stStandardDate_set(long jarg1, EAS_TIME_ZONE jarg1_, long jarg2, EAS_SYSTEM_TIME jarg2_);
  public final static native long EAS_TIME_ZONE_m_stStandardDate_get(long jarg1, EAS_TIME_ZONE jarg1_);
  public final static native void EAS_TIME_ZONE_m_nStandardBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2);
  public final static native int EAS_TIME_ZONE_m_nStandardBias_get(long jarg1, EAS_TIME_ZONE jarg1_);
  public final static native void EAS_TIME_ZONE_m_nDaylightName_set(long jarg1, EAS_TIME_ZONE jarg1_, int[] jarg2);
  public final static native int[] EAS_TIME_ZONE_m_nDaylightName_get(long jarg1, EAS_TIME_ZONE jarg1_);
  public final static native void EAS_TIME_ZONE_m_stDaylightDate_set(long jarg1, EAS_TIME_ZONE jarg1_, long jarg2, EAS_SYSTEM_TIME jarg2_);
  public final static native long EAS_TIME_ZONE_m_stDaylightDate_get(long jarg1, EAS_TIME_ZONE jarg1_);
  public final static native void EAS_TIME_ZONE_m_nDaylightBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2);
  public final static native int EAS_TIME_ZONE_m_nDaylightBias_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * FOLDER_INFO keeps both the current and the previous sync key, in separate string fields. Each
   * must be set on its own.
   */
  public final static native void FOLDER_INFO_m_nFolderID_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nFolderID_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nParentID_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nParentID_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nDepth_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nDepth_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nFolderType_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nFolderType_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szSyncKey_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szSyncKey_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szFolderName_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szFolderName_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * Sort type and the locked and ascend flags are shorts, while the remaining numeric folder
   * fields are ints.
   */
  public final static native void FOLDER_INFO_m_eSortType_set(long jarg1, FOLDER_INFO jarg1_, short jarg2);
  public final static native short FOLDER_INFO_m_eSortType_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_bLocked_set(long jarg1, FOLDER_INFO jarg1_, short jarg2);
  public final static native short FOLDER_INFO_m_bLocked_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_bAscend_set(long jarg1, FOLDER_INFO jarg1_, short jarg2);
  public final static native short FOLDER_INFO_m_bAscend_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szPrevSyncKey_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szPrevSyncKey_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nDate_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nDate_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nFolderStatus_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nFolderStatus_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szServerID_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szServerID_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nEstimate_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nEstimate_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_SYNC_INFO_m_nFolderID_set(long jarg1, FOLDER_SYNC_INFO jarg1_, int jarg2);
  public final static native int FOLDER_SYNC_INFO_m_nFolderID_get(long jarg1, FOLDER_SYNC_INFO jarg1_);
  public final static native void FOLDER_SYNC_INFO_m_szFolderPath_set(long jarg1, FOLDER_SYNC_INFO jarg1_, String jarg2);
  public final static native String FOLDER_SYNC_INFO_m_szFolderPath_get(long jarg1, FOLDER_SYNC_INFO jarg1_);
  /**
   * This is the only method here that takes no structure handle. It switches logging for the
   * native core as a whole, not for one object.
   */
  public final static native void LoggingEnableEmailCore(boolean jarg1);
  /**
   * Both color fields in MSCHARFORMAT are int, and so is the mask.
   */
  public final static native void MSCHARFORMAT_m_nHeight_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nHeight_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_nEffects_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nEffects_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_nTextColor_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nTextColor_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_nBackColor_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nBackColor_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_nMask_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nMask_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_szFaceName_set(long jarg1, MSCHARFORMAT jarg1_, String jarg2);
  public final static native String MSCHARFORMAT_m_szFaceName_get(long jarg1, MSCHARFORMAT jarg1_);
  /**
   * The conversation type is a plain int field next to m_uHeader. Setting it does not change the
   * header members below.
   */
  public final static native void MSCONVERSATIONLIST_HEADER_m_eConversationType_set(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_, int jarg2);
  public final static native int MSCONVERSATIONLIST_HEADER_m_eConversationType_get(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_);
  /**
   * Subject and address headers are both members of the nested m_uHeader object, not of
   * MSCONVERSATIONLIST_HEADER itself. Their accessors therefore take the m_uHeader handle and
   * wrapper.
   */
  public final static native void MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_set(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_, long jarg2, MSCONVERSATION_SUBJECT_HEADER jarg2_);
  public final static native long MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_);
  public final static native void MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_set(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_, long jarg2, MSCONVERSATION_ADDRESS_HEADER jarg2_);
  public final static native long MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_);
  /**
   * m_uHeader has only a getter. Its members are changed through the handle this returns, using
   * the two accessor pairs above.
   */
  public final static native long MSCONVERSATIONLIST_HEADER_m_uHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_);
}
