/*
 * Static native entry points connect Java callers to a native email and messaging core. Field
 * accessors read and write members of native structures, new_ and delete_ functions create and
 * release those structures, and operation functions drive accounts, storage folders, message
 * lists, searches, conversations, rules, templates, an HTML editor and viewer, images and network
 * transfers. A native structure is named by a long holding its address, and most field accessors
 * take that address together with the matching Java proxy object. Operation functions mostly
 * return an int status and pass further results back through array arguments or caller-supplied
 * structure addresses. The class loads no library itself, so calls fail with UnsatisfiedLinkError
 * until the matching native library is present in the JVM.
 */
package com.lge.email.jni.polaris;

import com.lge.email.jni.MailListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The class has package access and every member is static, so no instance is ever needed and only
 * code in com.lge.email.jni.polaris can call these functions. The structure types named in the
 * signatures are not imported, so they belong to this same package. Each parameter list mirrors a
 * native function, so changing a Java type here without changing the native side breaks the link
 * at call time.
 */
class emailPolarisJNI {
  /**
   * Accessors for CONFIG_ATTACHLIST_FONTSTYLE follow the pattern used throughout the class. jarg1
   * is the address of the native structure and jarg1_ is its Java proxy, and passing the proxy
   * keeps it referenced for the whole call. The attachment foreground colour travels as a long, so
   * Java never forces the value into a signed 32-bit int.
   */
  public final static native void CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, long jarg2);
  public final static native long CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_);
  /**
   * m_nRGB is a short, not a long like the colour next to it. Code that copies between the two
   * must cast and respect the short range of -32768 to 32767.
   */
  public final static native void CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, short jarg2);
  public final static native short CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_);
  /**
   * Font style is an int code; the Java side attaches no meaning to its values and checks none.
   */
  public final static native void CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, int jarg2);
  public final static native int CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_);
  /**
   * CONFIG_BGIMAGE stores its image as a raw address and a separate length. Java only ever holds
   * the address as a number and never sees the bytes. Whoever sets one field must keep the other
   * consistent with it, because nothing here links the two.
   */
  public final static native void CONFIG_BGIMAGE_m_pBGImageBuffer_set(long jarg1, CONFIG_BGIMAGE jarg1_, long jarg2);
  public final static native long CONFIG_BGIMAGE_m_pBGImageBuffer_get(long jarg1, CONFIG_BGIMAGE jarg1_);
  /**
   * The length travels as a long, like the buffer address, so a Java caller can pass sizes beyond
   * the int range without narrowing.
   */
  public final static native void CONFIG_BGIMAGE_m_nBGImageBufferLength_set(long jarg1, CONFIG_BGIMAGE jarg1_, long jarg2);
  public final static native long CONFIG_BGIMAGE_m_nBGImageBufferLength_get(long jarg1, CONFIG_BGIMAGE jarg1_);
  /**
   * CONFIG_FOCUSDATA mixes types. The text-focus and MMS-content-focus flags are shorts, the three
   * colours are longs and the font style is an int. Callers convert Java booleans to a short
   * themselves.
   */
  public final static native void CONFIG_FOCUSDATA_m_bTextFocus_set(long jarg1, CONFIG_FOCUSDATA jarg1_, short jarg2);
  public final static native short CONFIG_FOCUSDATA_m_bTextFocus_get(long jarg1, CONFIG_FOCUSDATA jarg1_);
  /**
   * The background, foreground and font colours of the focused item each have their own long
   * field. Setting one leaves the others as they were.
   */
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
  /**
   * CONFIG_ROOTVIEWERINFO pairs root background and foreground colours (longs) with an m_nRGB
   * short, as in CONFIG_ATTACHLIST_FONTSTYLE, and with font style and font size as ints.
   */
  public final static native void CONFIG_ROOTVIEWERINFO_m_nRootBgColor_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, long jarg2);
  public final static native long CONFIG_ROOTVIEWERINFO_m_nRootBgColor_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nRootFgColor_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, long jarg2);
  public final static native long CONFIG_ROOTVIEWERINFO_m_nRootFgColor_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nRGB_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, short jarg2);
  public final static native short CONFIG_ROOTVIEWERINFO_m_nRGB_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  public final static native void CONFIG_ROOTVIEWERINFO_m_nFontStyle_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, int jarg2);
  public final static native int CONFIG_ROOTVIEWERINFO_m_nFontStyle_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  /**
   * Font size is a plain int. Nothing on the Java side rejects zero or negative sizes.
   */
  public final static native void CONFIG_ROOTVIEWERINFO_m_nFontSize_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, int jarg2);
  public final static native int CONFIG_ROOTVIEWERINFO_m_nFontSize_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_);
  /**
   * CONFIG_TEXTSIZE holds three int sizes, small, normal and large. The accessors impose no order
   * among them, so nothing here stops the small size from exceeding the large one.
   */
  public final static native void CONFIG_TEXTSIZE_m_nSmallTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2);
  public final static native int CONFIG_TEXTSIZE_m_nSmallTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_);
  public final static native void CONFIG_TEXTSIZE_m_nNormalTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2);
  public final static native int CONFIG_TEXTSIZE_m_nNormalTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_);
  public final static native void CONFIG_TEXTSIZE_m_nLargeTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2);
  public final static native int CONFIG_TEXTSIZE_m_nLargeTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_);
  /**
   * EAS_MEETING_REQUEST string accessors exchange Java Strings with the native structure. Start
   * and end times travel as text rather than numbers, so Java applies no date check and a
   * malformed time string is accepted on this side.
   */
  public final static native void EAS_MEETING_REQUEST_m_szStartTime_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szStartTime_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szEndTime_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szEndTime_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szLocation_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szLocation_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * The calendar uid, organizer name and organizer address are independent String fields. Setting
   * the address does not fill the name.
   */
  public final static native void EAS_MEETING_REQUEST_m_szCalUId_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szCalUId_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szOrganizerName_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szOrganizerName_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * The response-requested flag is a short. The meeting request method in the next pair is an int
   * code.
   */
  public final static native void EAS_MEETING_REQUEST_m_bResponseRequested_set(long jarg1, EAS_MEETING_REQUEST jarg1_, short jarg2);
  public final static native short EAS_MEETING_REQUEST_m_bResponseRequested_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_eMeetingRequestMethod_set(long jarg1, EAS_MEETING_REQUEST jarg1_, int jarg2);
  public final static native int EAS_MEETING_REQUEST_m_eMeetingRequestMethod_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * The all-day flag is another short. m_szDtStamp is text like the start and end times, not a
   * number.
   */
  public final static native void EAS_MEETING_REQUEST_m_bAllDayEvent_set(long jarg1, EAS_MEETING_REQUEST jarg1_, short jarg2);
  public final static native short EAS_MEETING_REQUEST_m_bAllDayEvent_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  public final static native void EAS_MEETING_REQUEST_m_szDtStamp_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2);
  public final static native String EAS_MEETING_REQUEST_m_szDtStamp_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * The time zone is a nested EAS_TIME_ZONE value. The setter takes the zone's address and its
   * proxy, but the getter returns only a bare long. A caller must wrap that number in an
   * EAS_TIME_ZONE proxy before it can read the zone's fields.
   */
  public final static native void EAS_MEETING_REQUEST_m_eTimeZone_set(long jarg1, EAS_MEETING_REQUEST jarg1_, long jarg2, EAS_TIME_ZONE jarg2_);
  public final static native long EAS_MEETING_REQUEST_m_eTimeZone_get(long jarg1, EAS_MEETING_REQUEST jarg1_);
  /**
   * EAS_SQT carries its server id and parent id as Strings, and its folder flag plus application,
   * command and numeric ids as ints.
   */
  public final static native void EAS_SQT_pcServerId_set(long jarg1, EAS_SQT jarg1_, String jarg2);
  public final static native String EAS_SQT_pcServerId_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_pcParentId_set(long jarg1, EAS_SQT jarg1_, String jarg2);
  public final static native String EAS_SQT_pcParentId_get(long jarg1, EAS_SQT jarg1_);
  /**
   * bIsFolder is an int here, while most flags in this class are shorts. Helpers shared with other
   * flag fields must not assume a short.
   */
  public final static native void EAS_SQT_bIsFolder_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_bIsFolder_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_nAppId_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_nAppId_get(long jarg1, EAS_SQT jarg1_);
  /**
   * Command and id are separate ints. Setting one has no effect on the other from the Java side.
   */
  public final static native void EAS_SQT_nCmd_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_nCmd_get(long jarg1, EAS_SQT jarg1_);
  public final static native void EAS_SQT_nID_set(long jarg1, EAS_SQT jarg1_, int jarg2);
  public final static native int EAS_SQT_nID_get(long jarg1, EAS_SQT jarg1_);
  /**
   * EAS_SYSTEM_TIME splits a moment into eight int parts, from year down to milliseconds, each
   * with its own set/get pair. The Java side checks no ranges, so month 13 or minute 75 pass
   * through unchanged.
   */
  public final static native void EAS_SYSTEM_TIME_m_nYear_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nYear_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nMonth_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nMonth_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  /**
   * Day of week is a field of its own next to day; Java does not compute it from year, month and
   * day.
   */
  public final static native void EAS_SYSTEM_TIME_m_nDayOfWeek_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nDayOfWeek_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nDay_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nDay_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nHour_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nHour_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nMinute_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nMinute_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  /**
   * Seconds and milliseconds are separate ints. A value of 1500 ms is therefore not carried into
   * the seconds field by these accessors.
   */
  public final static native void EAS_SYSTEM_TIME_m_nSecond_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nSecond_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  public final static native void EAS_SYSTEM_TIME_m_nMilliseconds_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2);
  public final static native int EAS_SYSTEM_TIME_m_nMilliseconds_get(long jarg1, EAS_SYSTEM_TIME jarg1_);
  /**
   * EAS_TIME_ZONE holds int bias values, standard and daylight names as int arrays, and two
   * transition dates as nested EAS_SYSTEM_TIME structures.
   */
  public final static native void EAS_TIME_ZONE_m_nBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2);
  public final static native int EAS_TIME_ZONE_m_nBias_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * The standard name crosses as int[] rather than as a String. The caller converts between text
   * and the array in both directions.
   */
  public final static native void EAS_TIME_ZONE_m_nStandardName_set(long jarg1, EAS_TIME_ZONE jarg1_, int[] jarg2);
  public final static native int[] EAS_TIME_ZONE_m_nStandardName_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * The standard transition date has the same nested shape as the meeting request's time zone: the
   * setter takes an address plus an EAS_SYSTEM_TIME proxy, and the getter returns a bare address.
   */
  public final static native void EAS_TIME_ZONE_m_stStandardDate_set(long jarg1, EAS_TIME_ZONE jarg1_, long jarg2, EAS_SYSTEM_TIME jarg2_);
  public final static native long EAS_TIME_ZONE_m_stStandardDate_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * The standard bias and daylight bias are separate ints alongside the main bias. Reading one
   * does not combine it with m_nBias.
   */
  public final static native void EAS_TIME_ZONE_m_nStandardBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2);
  public final static native int EAS_TIME_ZONE_m_nStandardBias_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * The daylight name uses the same int[] form as the standard name, so the same text conversion
   * applies.
   */
  public final static native void EAS_TIME_ZONE_m_nDaylightName_set(long jarg1, EAS_TIME_ZONE jarg1_, int[] jarg2);
  public final static native int[] EAS_TIME_ZONE_m_nDaylightName_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * The daylight transition date is nested in the same way as the standard date and needs an
   * EAS_SYSTEM_TIME proxy to read.
   */
  public final static native void EAS_TIME_ZONE_m_stDaylightDate_set(long jarg1, EAS_TIME_ZONE jarg1_, long jarg2, EAS_SYSTEM_TIME jarg2_);
  public final static native long EAS_TIME_ZONE_m_stDaylightDate_get(long jarg1, EAS_TIME_ZONE jarg1_);
  public final static native void EAS_TIME_ZONE_m_nDaylightBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2);
  public final static native int EAS_TIME_ZONE_m_nDaylightBias_get(long jarg1, EAS_TIME_ZONE jarg1_);
  /**
   * FOLDER_INFO keeps folder id, parent id and depth as separate stored ints. Depth is its own
   * field and is not derived on the Java side from the parent chain.
   */
  public final static native void FOLDER_INFO_m_nFolderID_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nFolderID_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nParentID_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nParentID_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nDepth_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nDepth_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * Folder type is an int code with no checked range here.
   */
  public final static native void FOLDER_INFO_m_nFolderType_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nFolderType_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * The sync key and folder name are Strings. m_szPrevSyncKey further down is a separate field, so
   * keeping the previous key up to date falls to whoever sets the fields.
   */
  public final static native void FOLDER_INFO_m_szSyncKey_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szSyncKey_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szFolderName_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szFolderName_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * Sort type is a short here, while MSEMAIL_SEARCH and MSEMAIL_SEARCH_MULTIBOX carry theirs as
   * int. Moving a value between them needs a cast.
   */
  public final static native void FOLDER_INFO_m_eSortType_set(long jarg1, FOLDER_INFO jarg1_, short jarg2);
  public final static native short FOLDER_INFO_m_eSortType_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * The locked and ascending flags are shorts, like most flags in this class.
   */
  public final static native void FOLDER_INFO_m_bLocked_set(long jarg1, FOLDER_INFO jarg1_, short jarg2);
  public final static native short FOLDER_INFO_m_bLocked_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_bAscend_set(long jarg1, FOLDER_INFO jarg1_, short jarg2);
  public final static native short FOLDER_INFO_m_bAscend_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szPrevSyncKey_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szPrevSyncKey_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * m_nDate is an int here, whereas message and attachment dates elsewhere are longs. A value
   * taken from a long date field must fit in 32 bits before it is stored here.
   */
  public final static native void FOLDER_INFO_m_nDate_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nDate_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * Folder status and estimate are int codes, and the server id is a String kept apart from the
   * numeric folder id.
   */
  public final static native void FOLDER_INFO_m_nFolderStatus_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nFolderStatus_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_szServerID_set(long jarg1, FOLDER_INFO jarg1_, String jarg2);
  public final static native String FOLDER_INFO_m_szServerID_get(long jarg1, FOLDER_INFO jarg1_);
  public final static native void FOLDER_INFO_m_nEstimate_set(long jarg1, FOLDER_INFO jarg1_, int jarg2);
  public final static native int FOLDER_INFO_m_nEstimate_get(long jarg1, FOLDER_INFO jarg1_);
  /**
   * FOLDER_SYNC_INFO pairs an int folder id with a path String. It exposes no other members
   * through this class.
   */
  public final static native void FOLDER_SYNC_INFO_m_nFolderID_set(long jarg1, FOLDER_SYNC_INFO jarg1_, int jarg2);
  public final static native int FOLDER_SYNC_INFO_m_nFolderID_get(long jarg1, FOLDER_SYNC_INFO jarg1_);
  public final static native void FOLDER_SYNC_INFO_m_szFolderPath_set(long jarg1, FOLDER_SYNC_INFO jarg1_, String jarg2);
  public final static native String FOLDER_SYNC_INFO_m_szFolderPath_get(long jarg1, FOLDER_SYNC_INFO jarg1_);
  /**
   * LoggingEnableEmailCore takes a Java boolean, unlike the structure flags, which are shorts. It
   * returns nothing, so a caller has no status to check after switching logging.
   */
  public final static native void LoggingEnableEmailCore(boolean jarg1);
  /**
   * MSCHARFORMAT accessors: height, effects, text and background colours, and mask are ints, and
   * the face name is a String.
   */
  public final static native void MSCHARFORMAT_m_nHeight_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nHeight_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_nEffects_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nEffects_get(long jarg1, MSCHARFORMAT jarg1_);
  /**
   * Colours here are ints, unlike the long colours in the CONFIG structures. Values copied across
   * must fit in 32 signed bits.
   */
  public final static native void MSCHARFORMAT_m_nTextColor_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nTextColor_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_nBackColor_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nBackColor_get(long jarg1, MSCHARFORMAT jarg1_);
  /**
   * m_nMask is a plain int next to the other format fields. The Java side gives its bits no
   * meaning.
   */
  public final static native void MSCHARFORMAT_m_nMask_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2);
  public final static native int MSCHARFORMAT_m_nMask_get(long jarg1, MSCHARFORMAT jarg1_);
  public final static native void MSCHARFORMAT_m_szFaceName_set(long jarg1, MSCHARFORMAT jarg1_, String jarg2);
  public final static native String MSCHARFORMAT_m_szFaceName_get(long jarg1, MSCHARFORMAT jarg1_);
  /**
   * MSCONVERSATIONLIST_HEADER keeps an int conversation type beside m_uHeader. m_uHeader in turn
   * offers both a subject header and an address header.
   */
  public final static native void MSCONVERSATIONLIST_HEADER_m_eConversationType_set(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_, int jarg2);
  public final static native int MSCONVERSATIONLIST_HEADER_m_eConversationType_get(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_);
  /**
   * Accessors for the nested members take the address and proxy of
   * MSCONVERSATIONLIST_HEADER_m_uHeader, not of the outer header. A caller first obtains that
   * inner address through MSCONVERSATIONLIST_HEADER_m_uHeader_get.
   */
  public final static native void MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_set(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_, long jarg2, MSCONVERSATION_SUBJECT_HEADER jarg2_);
  public final static native long MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_);
  /**
   * The address header is set from an MSCONVERSATION_ADDRESS_HEADER address and proxy, and read
   * back as a bare address, just like the subject header.
   */
  public final static native void MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_set(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_, long jarg2, MSCONVERSATION_ADDRESS_HEADER jarg2_);
  public final static native long MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_);
  /**
   * Only the address of m_uHeader comes back. No setter for m_uHeader is declared in this class,
   * so it changes only through its subject and address members.
   */
  public final static native long MSCONVERSATIONLIST_HEADER_m_uHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_);


  /**
   * MSCONVERSATION_ADDRESS_HEADER lists each getter before its setter. Latest date, latest message
   * id, total count and unread count are longs; address and name are Strings.
   */
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  /**
   * Total and unread counts are independent. Nothing on the Java side stops unread from exceeding
   * total.
   */
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2);
  public final static native String MSCONVERSATION_ADDRESS_HEADER_m_szAddress_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_szAddress_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, String jarg2);
  public final static native String MSCONVERSATION_ADDRESS_HEADER_m_szName_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_);
  public final static native void MSCONVERSATION_ADDRESS_HEADER_m_szName_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, String jarg2);
  /**
   * MSCONVERSATION_SUBJECT_HEADER has the same four long counters as the address header but a
   * subject String in place of address and name. Code reading both kinds can share the counter
   * handling.
   */
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native long MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2);
  public final static native String MSCONVERSATION_SUBJECT_HEADER_m_szSubject_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_);
  public final static native void MSCONVERSATION_SUBJECT_HEADER_m_szSubject_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, String jarg2);
  /**
   * MSEMAIL_ACCOUNT_INFO flags are shorts: idle enable, idle support, leave copy at server,
   * locked, secure incoming and outgoing connections, and skipping inline content.
   */
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bLocked_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bLocked_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  /**
   * Secure-connection flags for incoming and outgoing servers are separate, so each side can be
   * set on its own.
   */
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2);
  /**
   * Account type, delete mode, incoming protocol type, retrieve date and retrieve type are int
   * codes. Their values are defined by the native side, and Java rejects none.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eAccountType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eAccountType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * Attachment and body size limits are ints, while the retrieval size limit further down is a
   * long. Copying one into another can need a cast.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * Authentication type is a long, unlike the int enumeration codes next to it.
   */
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  /**
   * Box ids for base, draft, inbox, junk, outbox, sent, template and trash are ints, but
   * m_nMailBoxID is a long. Code treating all box ids alike must mind the width.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * Idle keep time is an int, and the signature states no unit for it.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nInBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nInBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * Port numbers are ints. The Java side does not restrict them to 0 to 65535, so an out-of-range
   * value reaches native code.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * The limit on number of downloads is an int beside the size limits and is independent of them.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  /**
   * Partner id and user date are longs, like the mailbox id.
   */
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nPartnerID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nPartnerID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  /**
   * Preview line count is an int. Nothing here rejects a negative count.
   */
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native int MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2);
  public final static native long MSEMAIL_ACCOUNT_INFO_m_nUserDate_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_nUserDate_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2);
  /**
   * Account name, login ids and passwords, server addresses, mail address and user name are all
   * Strings exchanged with native memory through these pairs.
   */
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szAccountName_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szAccountName_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  /**
   * The incoming password pair uses the same String form as the login id. Incoming and outgoing
   * credentials are separate fields.
   */
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  /**
   * Incoming and outgoing server addresses are separate Strings, each with its own port field
   * above.
   */
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szMailAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szMailAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  /**
   * The outgoing login id and password mirror the incoming ones but are stored independently.
   * Setting incoming credentials does not copy them here.
   */
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  public final static native String MSEMAIL_ACCOUNT_INFO_m_szUserName_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native void MSEMAIL_ACCOUNT_INFO_m_szUserName_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2);
  /**
   * MSEMAIL_ATTACHMENT_INFO flags are shorts except m_bMarkedForDownload, which crosses as a long.
   */
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  /**
   * Although it is a flag, marked-for-download is a long. Code handling the short flags of this
   * structure must treat it separately.
   */
  public final static native long MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_bReadMark_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bReadMark_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  /**
   * The attachment status is an int code.
   */
  public final static native int MSEMAIL_ATTACHMENT_INFO_m_eStatus_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_eStatus_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, int jarg2);
  /**
   * The attachment id is a long. Message ids in MSMSG_HEADER are also long, but the storage event
   * error id is an int.
   */
  public final static native long MSEMAIL_ATTACHMENT_INFO_m_nAttachID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_nAttachID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);
  /**
   * Body part type is a short, not an int like the status.
   */
  public final static native short MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);
  public final static native void MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2);
  /**
   * The attachment date getter returns a long; its setter follows with the same width.
   */
  public final static native long MSEMAIL_ATTACHMENT_INFO_m_nDate_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);


	public final static native void MSEMAIL_ATTACHMENT_INFO_m_nDate_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);

	/**
	 * Downloaded size and file size are separate longs. As an example, a caller computing progress
	 * from downloaded 512 of a 2048 file size gets 512*100/2048 = 25 percent, and must check for a
	 * file size of 0 before dividing.
	 */
	public final static native long MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_ATTACHMENT_INFO_m_nFileSize_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_nFileSize_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2);

	/**
	 * Content id, m_szCl, display name, full local path, mime type, server path and server id are
	 * all Strings.
	 */
	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szCID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szCID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szCl_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szCl_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	/**
	 * The local full path and the server file path are distinct fields. Setting one leaves the
	 * other unchanged.
	 */
	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szMimeType_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szMimeType_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	public final static native String MSEMAIL_ATTACHMENT_INFO_m_szServerID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_);

	public final static native void MSEMAIL_ATTACHMENT_INFO_m_szServerID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2);

	/**
	 * MSEMAIL_COMBINED_CB holds three callback addresses as longs, for start, process and
	 * completion. Java only stores and returns these numbers and cannot invoke them.
	 */
	public final static native long MSEMAIL_COMBINED_CB_m_pOnComplete_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_);

	public final static native void MSEMAIL_COMBINED_CB_m_pOnComplete_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_COMBINED_CB_m_pOnProcess_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_);

	public final static native void MSEMAIL_COMBINED_CB_m_pOnProcess_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_COMBINED_CB_m_pOnStart_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_);

	public final static native void MSEMAIL_COMBINED_CB_m_pOnStart_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2);

	/**
	 * MSEMAIL_EXTERNAL_DATA marks truncation of the body with a short flag.
	 */
	public final static native short MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, short jarg2);

	/**
	 * The m_nAllOld fields for attachments, body, CC and To are longs, each with its own pair.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * Remaining attachments and the CC and To omitted counts are ints, unlike the long m_nAllOld
	 * fields.
	 */
	public final static native int MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	/**
	 * Body length and body offset are longs for the plain body. The HTML body has its own length
	 * and offset further down, so the two bodies are tracked independently.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nBodyLength_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nBodyLength_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * Body marked-for-download is a long, like the HTML counterpart below.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native int MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	/**
	 * Downloaded body size sits next to total body size, so a caller can compare them. For
	 * example, 300 downloaded of 1200 total is 25 percent, and a total of 0 must be checked first.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * HTML body length, marked flag and offset mirror the plain body fields with their own
	 * storage.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * The original message id is a long.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nOriginalID_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nOriginalID_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * Send type is an int code.
	 */
	public final static native int MSEMAIL_EXTERNAL_DATA_m_nSendType_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nSendType_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	public final static native int MSEMAIL_EXTERNAL_DATA_m_nToOmitted_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nToOmitted_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2);

	/**
	 * Total body size and total HTML body size are separate longs, each paired with its own
	 * downloaded size.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	public final static native long MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2);

	/**
	 * The meeting request is a nested EAS_MEETING_REQUEST. The getter returns only its address,
	 * and the setter takes address and proxy.
	 */
	public final static native long MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2, EAS_MEETING_REQUEST jarg2_);

	/**
	 * The server id is a String, separate from the long original id above.
	 */
	public final static native String MSEMAIL_EXTERNAL_DATA_m_szServerID_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_);

	public final static native void MSEMAIL_EXTERNAL_DATA_m_szServerID_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, String jarg2);

	/**
	 * MSEMAIL_MESSAGE_OPTION holds delivery and read report flags as shorts, priority as an int
	 * and the reply address as a String.
	 */
	public final static native short MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, short jarg2);

	public final static native short MSEMAIL_MESSAGE_OPTION_m_bReadReport_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_bReadReport_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, short jarg2);

	public final static native int MSEMAIL_MESSAGE_OPTION_m_ePriority_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_ePriority_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, int jarg2);

	public final static native String MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_);

	public final static native void MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, String jarg2);

	/**
	 * MSEMAIL_PROGRESS_INFO reports current sync item type, status and transaction type as int
	 * codes.
	 */
	public final static native int MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2);

	public final static native int MSEMAIL_PROGRESS_INFO_m_eStatus_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_eStatus_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2);

	public final static native int MSEMAIL_PROGRESS_INFO_m_eTransactionType_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_eTransactionType_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2);

	/**
	 * Account, attachment and current item indexes are longs.
	 */
	public final static native long MSEMAIL_PROGRESS_INFO_m_nAccountIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nAccountIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * Per-item progressed size and item size sit beside the totals. With an item size of 4000 and
	 * progressed 1000, item progress is 25 percent; with total size 10000 and total progressed
	 * 6000 it is 60 percent. Either divisor can be 0 and must be checked.
	 */
	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * Current sync item id, box id, message id and process id are longs, so they can identify
	 * which transfer a report belongs to.
	 */
	public final static native long MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nMsgID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nMsgID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nProcessID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nProcessID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * Total item count is a long that sits beside the current item index. Item index 3 of count 10
	 * is the fourth item if indexes start at 0.
	 */
	public final static native long MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	public final static native long MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * m_nUserData is a long stored with the progress fields, so a caller can match a report to its
	 * own request.
	 */
	public final static native long MSEMAIL_PROGRESS_INFO_m_nUserData_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_);

	public final static native void MSEMAIL_PROGRESS_INFO_m_nUserData_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2);

	/**
	 * MSEMAIL_SEARCH_CB has the same three callback address members as MSEMAIL_COMBINED_CB: start,
	 * process and completion.
	 */
	public final static native long MSEMAIL_SEARCH_CB_m_pOnComplete_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_);

	public final static native void MSEMAIL_SEARCH_CB_m_pOnComplete_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_SEARCH_CB_m_pOnProcess_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_);

	public final static native void MSEMAIL_SEARCH_CB_m_pOnProcess_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2);

	public final static native long MSEMAIL_SEARCH_CB_m_pOnStart_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_);

	public final static native void MSEMAIL_SEARCH_CB_m_pOnStart_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2);

	/**
	 * MSEMAIL_SEARCH_MULTIBOX: ascending and recursive flags are shorts, sort type and date type
	 * are ints.
	 */
	public final static native short MSEMAIL_SEARCH_MULTIBOX_m_bAscend_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_bAscend_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, short jarg2);

	public final static native short MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, short jarg2);

	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_eSortType_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_eSortType_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);

	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_nDateType_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_nDateType_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);

	/**
	 * Only the count getter appears here. Its setter comes after the MSEMAIL_SEARCH block, so the
	 * pair is not adjacent.
	 */
	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);




	/***********************
	 *  MSEMAIL_SEARCH
	 ***********************/
	
	public final static native void MSEMAIL_SEARCH_m_bAscend_set(long jarg1, MSEMAIL_SEARCH jarg1_, short jarg2);
	/**
	 * MSEMAIL_SEARCH accessors have the same sort, flag and criteria fields as the multibox search
	 * but name one box instead of an array.
	 */
	public final static native short MSEMAIL_SEARCH_m_bAscend_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_bRecursive_set(long jarg1, MSEMAIL_SEARCH jarg1_, short jarg2);
	public final static native short MSEMAIL_SEARCH_m_bRecursive_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_eSortType_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_eSortType_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_nDateType_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_nDateType_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	/**
	 * The single box id is an int, where the multibox form carries an array of ids with a separate
	 * count.
	 */
	public final static native void MSEMAIL_SEARCH_m_nMsgBoxId_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_nMsgBoxId_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	/**
	 * Search field is an int code selecting the fields to match. Java gives its values no meaning.
	 */
	public final static native void MSEMAIL_SEARCH_m_nSearchField_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_m_nSearchField_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	/**
	 * BCC, CC, date, From, subject and To criteria are Strings. The date is text here, not a
	 * number.
	 */
	public final static native void MSEMAIL_SEARCH_m_pszBCC_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszBCC_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszCC_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszCC_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszDate_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszDate_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszFrom_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszFrom_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszSubject_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszSubject_get(long jarg1, MSEMAIL_SEARCH jarg1_);
	public final static native void MSEMAIL_SEARCH_m_pszTo_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_m_pszTo_get(long jarg1, MSEMAIL_SEARCH jarg1_);

	/***********************
	 *  MSEMAIL_SEARCH_MULTIBOX
	 ***********************/

	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);
	/**
	 * The multibox search field pair matches the single-box one, so code building either search
	 * can share values.
	 */
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2);
	public final static native int MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	/**
	 * The setter hands over a whole int[] of box ids. The getter also takes an int[] and returns a
	 * long rather than an array, so its result is not the id list itself. The count is a separate
	 * field set on its own, so the array length does not carry it.
	 */
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int[] jarg2);
	public final static native long MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int[] jarg2);
	/**
	 * The multibox text criteria match those of MSEMAIL_SEARCH field for field.
	 */
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszCC_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszCC_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszDate_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszDate_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);
	public final static native void MSEMAIL_SEARCH_MULTIBOX_m_pszTo_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2);
	public final static native String MSEMAIL_SEARCH_MULTIBOX_m_pszTo_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_);

	/***********************
	 *  MSEMAIL_TEMPLATE_INFO
	 ***********************/
	
	public final static native void MSEMAIL_TEMPLATE_INFO_m_eType_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2);
	/**
	 * MSEMAIL_TEMPLATE_INFO has type, id and parent id as ints, size as a long, and display name
	 * and file path as Strings.
	 */
	public final static native int MSEMAIL_TEMPLATE_INFO_m_eType_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_nID_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2);
	public final static native int MSEMAIL_TEMPLATE_INFO_m_nID_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_nParentID_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2);
	public final static native int MSEMAIL_TEMPLATE_INFO_m_nParentID_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	/**
	 * Template size is a long while its ids are ints.
	 */
	public final static native void MSEMAIL_TEMPLATE_INFO_m_nSize_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, long jarg2);
	public final static native long MSEMAIL_TEMPLATE_INFO_m_nSize_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_szDisplayName_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, String jarg2);
	public final static native String MSEMAIL_TEMPLATE_INFO_m_szDisplayName_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
	public final static native void MSEMAIL_TEMPLATE_INFO_m_szFilePath_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, String jarg2);
	public final static native String MSEMAIL_TEMPLATE_INFO_m_szFilePath_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);

	/***********************
	 *  MSGLOG_INFO
	 ***********************/
	
	public final static native void MSGLOG_INFO_m_eStatus_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	/**
	 * MSGLOG_INFO keeps status and type as int codes and account id, id and log id as ints.
	 */
	public final static native int MSGLOG_INFO_m_eStatus_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_eType_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_eType_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_nAccountID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_nAccountID_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_nID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_nID_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_nLogID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2);
	public final static native int MSGLOG_INFO_m_nLogID_get(long jarg1, MSGLOG_INFO jarg1_);
	/**
	 * Modify and origin unique data are two separate Strings. Setting one does not change the
	 * other.
	 */
	public final static native void MSGLOG_INFO_m_szModifyUniqueData_set(long jarg1, MSGLOG_INFO jarg1_, String jarg2);
	public final static native String MSGLOG_INFO_m_szModifyUniqueData_get(long jarg1, MSGLOG_INFO jarg1_);
	public final static native void MSGLOG_INFO_m_szOriginUniqueData_set(long jarg1, MSGLOG_INFO jarg1_, String jarg2);
	public final static native String MSGLOG_INFO_m_szOriginUniqueData_get(long jarg1, MSGLOG_INFO jarg1_);

	/***********************
	 *  MSGNETWORK_USERCALLBACK
	 ***********************/
	
	public final static native void MSGNETWORK_USERCALLBACK_m_pComplete_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	/**
	 * MSGNETWORK_USERCALLBACK holds complete, error, progress, start and stop callback addresses
	 * as longs. Java stores only the numbers and cannot invoke them.
	 */
	public final static native long MSGNETWORK_USERCALLBACK_m_pComplete_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pError_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pError_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pProgress_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pProgress_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pStart_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pStart_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	public final static native void MSGNETWORK_USERCALLBACK_m_pStop_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pStop_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);
	/**
	 * User data is a long stored beside the callbacks. It is kept as a plain number without
	 * interpretation.
	 */
	public final static native void MSGNETWORK_USERCALLBACK_m_pUserData_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGNETWORK_USERCALLBACK_m_pUserData_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_);

	/***********************
	 *  MSGSTORAGE_USERCALLBACK
	 ***********************/
	
	public final static native void MSGSTORAGE_USERCALLBACK_m_pComplete_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	/**
	 * MSGSTORAGE_USERCALLBACK has the same six members as MSGNETWORK_USERCALLBACK, so the same
	 * setup code shape serves both.
	 */
	public final static native long MSGSTORAGE_USERCALLBACK_m_pComplete_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pError_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pError_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pProgress_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pProgress_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pStart_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pStart_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pStop_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pStop_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
	public final static native void MSGSTORAGE_USERCALLBACK_m_pUserData_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2);
	public final static native long MSGSTORAGE_USERCALLBACK_m_pUserData_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);

	/***********************
	 *  MSGVIEWER_CALLBACKDATA
	 ***********************/
	
	public final static native void MSGVIEWER_CALLBACKDATA_m_Reserved_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, long jarg2);
	/**
	 * MSGVIEWER_CALLBACKDATA has a reserved long member with its own pair.
	 */
	public final static native long MSGVIEWER_CALLBACKDATA_m_Reserved_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);
	/**
	 * Scroll information is a nested MSMSG_VIEWER_SCROLLINFO. The setter takes address and proxy,
	 * and the getter returns a bare address.
	 */
	public final static native void MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, long jarg2, MSMSG_VIEWER_SCROLLINFO jarg2_);
	public final static native long MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);
	/**
	 * Status and slide index are ints.
	 */
	public final static native void MSGVIEWER_CALLBACKDATA_m_eStatus_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_CALLBACKDATA_m_eStatus_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);
	public final static native void MSGVIEWER_CALLBACKDATA_m_nSlideIndex_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_CALLBACKDATA_m_nSlideIndex_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_);

	/***********************
	 *  MSGVIEWER_FOCUSDATA
	 ***********************/
	
	public final static native void MSGVIEWER_FOCUSDATA_m_eMessageType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2);
	/**
	 * MSGVIEWER_FOCUSDATA carries message type, text type and media type as ints.
	 */
	public final static native int MSGVIEWER_FOCUSDATA_m_eMessageType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);
	public final static native void MSGVIEWER_FOCUSDATA_m_eTextType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_FOCUSDATA_m_eTextType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);
	public final static native void MSGVIEWER_FOCUSDATA_m_nMediaType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2);
	public final static native int MSGVIEWER_FOCUSDATA_m_nMediaType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);
	/**
	 * m_szBuffer crosses as a long address, not as a String, so Java holds only a number for it.
	 */
	public final static native void MSGVIEWER_FOCUSDATA_m_szBuffer_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, long jarg2);
	public final static native long MSGVIEWER_FOCUSDATA_m_szBuffer_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_);

	/***********************
	 *  MSG_SEARCH_DATA
	 ***********************/
	
	public final static native void MSG_SEARCH_DATA_m_oHeader_set(long jarg1, MSG_SEARCH_DATA jarg1_, long jarg2, MSMSG_HEADER jarg2_);
	/**
	 * MSG_SEARCH_DATA nests an MSMSG_HEADER, whose getter returns a bare address that needs an
	 * MSMSG_HEADER proxy to read.
	 */
	public final static native long MSG_SEARCH_DATA_m_oHeader_get(long jarg1, MSG_SEARCH_DATA jarg1_);
	/**
	 * m_pNext links records. The setter takes the next record's address and proxy, and the getter
	 * returns an address, so a chain of results is followed through successive getter calls.
	 */
	public final static native void MSG_SEARCH_DATA_m_pNext_set(long jarg1, MSG_SEARCH_DATA jarg1_, long jarg2, MSG_SEARCH_DATA jarg2_);
	public final static native long MSG_SEARCH_DATA_m_pNext_get(long jarg1, MSG_SEARCH_DATA jarg1_);

	/***********************
	 *  MSG_STORAGE_EVENT_ERRORPRAM
	 ***********************/
	
	public final static native void MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_set(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_, int jarg2);
	/**
	 * MSG_STORAGE_EVENT_ERRORPRAM holds a code and a message id as ints. The message id is
	 * narrower here than the long id in MSMSG_HEADER.
	 */
	public final static native int MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_get(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_);
	public final static native void MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_set(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_, int jarg2);
	public final static native int MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_get(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_);

	/***********************
	 *  MSG_STORAGE_EVENT_PROGRESSPARAM
	 ***********************/
	
	public final static native void MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_set(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_, int jarg2);
	/**
	 * MSG_STORAGE_EVENT_PROGRESSPARAM progressed and total sizes are ints. For example, 250 of
	 * 1000 is 25 percent, and a total of 0 must be checked before dividing.
	 */
	public final static native int MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_get(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_);
	public final static native void MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_set(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_, int jarg2);
	public final static native int MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_get(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_);

	/***********************
	 *  MSG_SYNC_INFO
	 ***********************/
	
	public final static native void MSG_SYNC_INFO_m_nMsgID_set(long jarg1, MSG_SYNC_INFO jarg1_, long jarg2);
	/**
	 * MSG_SYNC_INFO pairs a long message id with a String uid.
	 */
	public final static native long MSG_SYNC_INFO_m_nMsgID_get(long jarg1, MSG_SYNC_INFO jarg1_);
	public final static native void MSG_SYNC_INFO_m_szUID_set(long jarg1, MSG_SYNC_INFO jarg1_, String jarg2);
	public final static native String MSG_SYNC_INFO_m_szUID_get(long jarg1, MSG_SYNC_INFO jarg1_);

	/***********************
	 *  MSHTTP_CALLBACK
	 ***********************/
	
	public final static native void MSHTTP_CALLBACK_m_pAuthenticate_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	/**
	 * MSHTTP_CALLBACK holds authenticate, begin-protocol, data, delete, progress and stop callback
	 * addresses as longs.
	 */
	public final static native long MSHTTP_CALLBACK_m_pAuthenticate_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pBeginProtocol_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pBeginProtocol_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pData_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pData_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pDelete_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pDelete_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pProgress_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pProgress_get(long jarg1, MSHTTP_CALLBACK jarg1_);
	public final static native void MSHTTP_CALLBACK_m_pStop_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2);
	public final static native long MSHTTP_CALLBACK_m_pStop_get(long jarg1, MSHTTP_CALLBACK jarg1_);

	/***********************
	 *  MSLISTUP_CONDITION
	 ***********************/
	
	public final static native void MSLISTUP_CONDITION_m_nBearerType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
	/**
	 * MSLISTUP_CONDITION keeps bearer, message and storage types as shorts, unlike the int types
	 * in MSMSG_HEADER.
	 */
	public final static native short MSLISTUP_CONDITION_m_nBearerType_get(long jarg1, MSLISTUP_CONDITION jarg1_);
	public final static native void MSLISTUP_CONDITION_m_nMsgType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
	public final static native short MSLISTUP_CONDITION_m_nMsgType_get(long jarg1, MSLISTUP_CONDITION jarg1_);
	public final static native void MSLISTUP_CONDITION_m_nStorageType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
	public final static native short MSLISTUP_CONDITION_m_nStorageType_get(long jarg1, MSLISTUP_CONDITION jarg1_);



 /**
  * Type per message is a short here but a long in MSMSG_HEADER, so copying a header value into a
  * condition needs a narrowing cast.
  */
 public final static native void MSLISTUP_CONDITION_m_nTypePerMsg_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2);
 public final static native short MSLISTUP_CONDITION_m_nTypePerMsg_get(long jarg1, MSLISTUP_CONDITION jarg1_);
 /**
  * The unique number crosses as short[]. The caller converts between it and any text form.
  */
 public final static native void MSLISTUP_CONDITION_m_szUniqueNumber_set(long jarg1, MSLISTUP_CONDITION jarg1_, short[] jarg2);
 public final static native short[] MSLISTUP_CONDITION_m_szUniqueNumber_get(long jarg1, MSLISTUP_CONDITION jarg1_);

 /**
  * MSMSG_HEADER accessors cover the list-level summary of one message: marks, status and type
  * codes, counts, ids, sizes, dates and text fields.
  */
 public final static native void MSMSG_HEADER_m_eMark_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eMark_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * Mark, network status, message type and storage type are int codes here.
  */
 public final static native void MSMSG_HEADER_m_eMsgNetworkStatus_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eMsgNetworkStatus_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_eMsgType_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eMsgType_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_eStorageType_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_eStorageType_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * BCC, CC and To counts are separate ints. Their sum is not kept anywhere in this structure.
  */
 public final static native void MSMSG_HEADER_m_nBCCCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nBCCCount_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * Box id is an int, while message id is a long.
  */
 public final static native void MSMSG_HEADER_m_nBoxID_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nBoxID_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nCCCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nCCCount_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * The header date is a long, unlike the int folder date in FOLDER_INFO.
  */
 public final static native void MSMSG_HEADER_m_nDate_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nDate_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nDepth_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nDepth_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * Original email size and m_nSize are separate ints, so a header can report both.
  */
 public final static native void MSMSG_HEADER_m_nEmailOriginalSize_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nEmailOriginalSize_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * External id is a long.
  */
 public final static native void MSMSG_HEADER_m_nExternalID_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nExternalID_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * Extended message type is a long, priority a short and status an int, so each needs its own
  * width when copied.
  */
 public final static native void MSMSG_HEADER_m_nMessageExtType_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nMessageExtType_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nMessagePriority_set(long jarg1, MSMSG_HEADER jarg1_, short jarg2);
 public final static native short MSMSG_HEADER_m_nMessagePriority_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nMessageStatus_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nMessageStatus_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * The message id is a long, the same width as MSG_SYNC_INFO's id.
  */
 public final static native void MSMSG_HEADER_m_nMsgID_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nMsgID_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nSize_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nSize_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nToCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2);
 public final static native int MSMSG_HEADER_m_nToCount_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nTypePerMsg_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nTypePerMsg_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * User data and extended user data are separate longs stored without interpretation.
  */
 public final static native void MSMSG_HEADER_m_nUserDataExt_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nUserDataExt_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_nUserData_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2);
 public final static native long MSMSG_HEADER_m_nUserData_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * From, grouping subject, preview, subject and To are Strings. The grouping subject is separate
  * from the subject, so one can change without the other.
  */
 public final static native void MSMSG_HEADER_m_szFrom_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szFrom_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szGroupingSubject_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szGroupingSubject_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szPreviewMsg_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szPreviewMsg_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szSubject_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szSubject_get(long jarg1, MSMSG_HEADER jarg1_);
 public final static native void MSMSG_HEADER_m_szTo_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2);
 public final static native String MSMSG_HEADER_m_szTo_get(long jarg1, MSMSG_HEADER jarg1_);
 /**
  * The unique number uses the same short[] form as in MSLISTUP_CONDITION, so values pass between
  * the two without conversion.
  */
 public final static native void MSMSG_HEADER_m_szUniqueNumber_set(long jarg1, MSMSG_HEADER jarg1_, short[] jarg2);
 public final static native short[] MSMSG_HEADER_m_szUniqueNumber_get(long jarg1, MSMSG_HEADER jarg1_);

 /**
  * MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM has an int code plus progressed and total counts as
  * longs. For example, 40 of 160 removed is 25 percent, and a total of 0 must be checked first.
  */
 public final static native void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, int jarg2);
 public final static native int MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_);
 public final static native void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, long jarg2);
 public final static native long MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_);
 public final static native void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, long jarg2);
 public final static native long MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_);

 /**
  * MSMSG_VIEWER_SCROLLINFO fields are ints. With viewer top 200, bottom 680 and total content
  * height 4000, the visible span is 480, about 12 percent of the content.
  */
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);
 public final static native void MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2);
 public final static native int MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_);

 /**
  * MSRULE_INFO flags are shorts: active, case sensitive and whole words only.
  */
 public final static native void MSRULE_INFO_m_bActive_set(long jarg1, MSRULE_INFO jarg1_, short jarg2);
 public final static native short MSRULE_INFO_m_bActive_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_bCaseSensitive_set(long jarg1, MSRULE_INFO jarg1_, short jarg2);
 public final static native short MSRULE_INFO_m_bCaseSensitive_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_bWholeWordsOnly_set(long jarg1, MSRULE_INFO jarg1_, short jarg2);
 public final static native short MSRULE_INFO_m_bWholeWordsOnly_get(long jarg1, MSRULE_INFO jarg1_);
 /**
  * Action, filter data type, rule type and message type are int codes.
  */
 public final static native void MSRULE_INFO_m_eAction_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_eAction_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_eFilterDataType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_eFilterDataType_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_eRuleType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_eRuleType_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_nMsgType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nMsgType_get(long jarg1, MSRULE_INFO jarg1_);
 /**
  * Own folder and target folder are int folder ids of the same width as FOLDER_INFO ids.
  */
 public final static native void MSRULE_INFO_m_nOwnFolder_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nOwnFolder_get(long jarg1, MSRULE_INFO jarg1_);
 /**
  * The rule id is an int. emRule_Update and emRule_Remove also take int first arguments.
  */
 public final static native void MSRULE_INFO_m_nRuleID_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nRuleID_get(long jarg1, MSRULE_INFO jarg1_);
 public final static native void MSRULE_INFO_m_nTargetFolder_set(long jarg1, MSRULE_INFO jarg1_, int jarg2);
 public final static native int MSRULE_INFO_m_nTargetFolder_get(long jarg1, MSRULE_INFO jarg1_);
 /**
  * The keyword is a String. How it is matched depends on the case and whole-word flags above.
  */
 public final static native void MSRULE_INFO_m_szKeyword_set(long jarg1, MSRULE_INFO jarg1_, String jarg2);
 public final static native String MSRULE_INFO_m_szKeyword_get(long jarg1, MSRULE_INFO jarg1_);

 /**
  * SOCKET_CERTINFO keeps current and root versions and signature algorithms as ints.
  */
 public final static native void SOCKET_CERTINFO_m_nCurVer_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nCurVer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_nRootVer_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nRootVer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_eCurSigAlgorithm_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_eCurSigAlgorithm_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_eRootSigAlgorithm_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_eRootSigAlgorithm_get(long jarg1, SOCKET_CERTINFO jarg1_);
 /**
  * Serial numbers are held as an address plus a separate int length. Java sees only the number for
  * each address and must keep each length consistent with its address.
  */
 public final static native void SOCKET_CERTINFO_m_pCurSerialNum_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2);
 public final static native long SOCKET_CERTINFO_m_pCurSerialNum_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_nCurSerialNumLen_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nCurSerialNumLen_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pRootSerialNum_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2);
 public final static native long SOCKET_CERTINFO_m_pRootSerialNum_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_nRootSerialNumLen_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2);
 public final static native int SOCKET_CERTINFO_m_nRootSerialNumLen_get(long jarg1, SOCKET_CERTINFO jarg1_);
 /**
  * Issuer names are nested SOCKET_X509NAMEOBJ values. The getter comes before the setter, returns
  * a bare address, and needs a proxy to read fields.
  */
 public final static native long SOCKET_CERTINFO_m_oCurIssuer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oCurIssuer_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 public final static native long SOCKET_CERTINFO_m_oRootIssuer_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oRootIssuer_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 /**
  * Validity bounds travel as Strings, so Java does no date checking on them.
  */
 public final static native String SOCKET_CERTINFO_m_pCurNotBefore_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pCurNotBefore_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native String SOCKET_CERTINFO_m_pCurNotAfter_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pCurNotAfter_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native String SOCKET_CERTINFO_m_pRootNotBefore_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pRootNotBefore_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 public final static native String SOCKET_CERTINFO_m_pRootNotAfter_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_pRootNotAfter_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2);
 /**
  * Subjects use the same nested name form as issuers, for both the current and the root
  * certificate.
  */
 public final static native long SOCKET_CERTINFO_m_oCurSubject_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oCurSubject_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 public final static native long SOCKET_CERTINFO_m_oRootSubject_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oRootSubject_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_);
 /**
  * Public keys are nested SOCKET_X509PUBKEY values in the same address-and-proxy pattern.
  */
 public final static native long SOCKET_CERTINFO_m_oCurPubKey_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oCurPubKey_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509PUBKEY jarg2_);
 public final static native long SOCKET_CERTINFO_m_oRootPubKey_get(long jarg1, SOCKET_CERTINFO jarg1_);
 public final static native void SOCKET_CERTINFO_m_oRootPubKey_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509PUBKEY jarg2_);

 /**
  * PL_WIN_EVENT carries an event class and two parameters, all ints.
  */
 public final static native void PL_WIN_EVENT_EventClass_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2);
 public final static native int PL_WIN_EVENT_EventClass_get(long jarg1, PL_WIN_EVENT jarg1_);
 public final static native void PL_WIN_EVENT_wParam_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2);
 public final static native int PL_WIN_EVENT_wParam_get(long jarg1, PL_WIN_EVENT jarg1_);
 public final static native void PL_WIN_EVENT_lParam_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2);
 public final static native int PL_WIN_EVENT_lParam_get(long jarg1, PL_WIN_EVENT jarg1_);

 /**
  * SOCKET_LINKEDSTRING accessors take only the address with no proxy argument, unlike the other
  * structure accessors, so nothing on the Java side is held by the call.
  */
 public final static native void SOCKET_LINKEDSTRING_m_pNext_set(long jarg1, long jarg2);
 public final static native long SOCKET_LINKEDSTRING_m_pNext_get(long jarg1);
 /**
  * The string member crosses as a Java String, while m_pNext above is an address.
  */
 public final static native void SOCKET_LINKEDSTRING_m_pString_set(long jarg1, String jarg2);
 public final static native String SOCKET_LINKEDSTRING_m_pString_get(long jarg1);

 /**
  * SOCKET_X509NAMEOBJ name parts are Strings. Country, locality, organization, common name and
  * e-mail address each have a pair.
  */
 public final static native void SOCKET_X509NAMEOBJ_m_pszCountryName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszCountryName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 /**
  * Only the state-or-province getter appears here. Its setter is declared much later, near the
  * SOCKET_X509PUBKEY accessors.
  */
 public final static native String SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszLocalityName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszLocalityName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszOrgName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszOrgName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszCommonName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszCommonName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
 public final static native String SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 /**
  * Domain components, organizational unit names and unnamed objects are held as long addresses
  * rather than Strings, so a caller follows them as native structures.
  */
 public final static native void SOCKET_X509NAMEOBJ_m_DomainComponents_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2);
 public final static native long SOCKET_X509NAMEOBJ_m_DomainComponents_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_OrgUnitNames_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2);
 public final static native long SOCKET_X509NAMEOBJ_m_OrgUnitNames_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);
 public final static native void SOCKET_X509NAMEOBJ_m_UnnamedObjects_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2);
 public final static native long SOCKET_X509NAMEOBJ_m_UnnamedObjects_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_);

/**
 * The Class emailPolarisJNI.
 * This class contains JNI code.
 *
 */


	public final static native int emEmailMessage_GetOption(long jarg1, long jarg2, MSEMAIL_MESSAGE_OPTION jarg3);
	/**
	 * emEmailMessage functions take a message handle as their first long. The original message
	 * size comes back directly as the int result.
	 */
	public final static native int emEmailMessage_GetOriginalMessageSize(long jarg1);
	public final static native int emEmailMessage_GetRFC822Message(long jarg1, int jarg2, String jarg3);
	/**
	 * Attachment info is written from a caller-filled MSEMAIL_ATTACHMENT_INFO given as address
	 * plus proxy, alongside the message handle and a second long.
	 */
	public final static native int emEmailMessage_SetAttachmentInfo(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg4);
	/**
	 * External data is set from a caller-filled MSEMAIL_EXTERNAL_DATA in the same way.
	 */
	public final static native int emEmailMessage_SetExternalData(long jarg1, long jarg2, MSEMAIL_EXTERNAL_DATA jarg3);
	/**
	 * The ByMsgId form starts with an int instead of a message handle, so it can work without a
	 * loaded message object.
	 */
	public final static native int emEmailMessage_SetExternalDataByMsgId(int jarg1, long jarg2, long jarg3, MSEMAIL_EXTERNAL_DATA jarg4);
	/**
	 * Options are written from an MSEMAIL_MESSAGE_OPTION structure, the counterpart of GetOption.
	 */
	public final static native int emEmailMessage_SetOption(long jarg1, long jarg2, MSEMAIL_MESSAGE_OPTION jarg3);
	/**
	 * Create returns a search list handle as a long, which Destroy later takes. Every handle
	 * created should reach Destroy once.
	 */
	public final static native long emEmailSearchList_Create();
	public final static native int emEmailSearchList_Destroy(long jarg1);
	/**
	 * Header lists come back through two long[] arguments, since the int result carries only the
	 * status. Each array needs at least one element for native code to write into.
	 */
	public final static native int emEmailSearchList_GetMessageHeaderList(int jarg1, int jarg2, short jarg3, int jarg4, int jarg5, long[] jarg6, long[] jarg7);
	/**
	 * The header at an index is copied into a caller-supplied MSMSG_HEADER given by address and
	 * proxy.
	 */
	public final static native int emEmailSearchList_GetMsgHeaderByIndex(long jarg1, int jarg2, long jarg3, MSMSG_HEADER jarg4);
	/**
	 * GetNext receives a long[] next to the list handle. Its element is the slot native code can
	 * update between successive calls as the list advances.
	 */
	public final static native int emEmailSearchList_GetNext(long jarg1, long[] jarg2, long jarg3, MSMSG_HEADER jarg4);
	/**
	 * MakeList takes only scalar filters and a trailing long, and returns just an int status.
	 */
	public final static native int emEmailSearchList_MakeList(int jarg1, int jarg2, short jarg3, short jarg4, short jarg5, int jarg6, long jarg7);
	/**
	 * The multibox form adds a long[] after the header so it can report one more value per index.
	 */
	public final static native int emEmailSearchList_MultiBox_GetMsgHeaderByIndex(long jarg1, int jarg2, long jarg3, MSMSG_HEADER jarg4, long[] jarg5);
	/**
	 * The multibox search is driven by a filled MSEMAIL_SEARCH_MULTIBOX, including its box id
	 * array and separate count.
	 */
	public final static native int emEmailSearchList_MultiBox_SearchMessage(long jarg1, long jarg2, MSEMAIL_SEARCH_MULTIBOX jarg3, short jarg4, short jarg5, int jarg6);
	/**
	 * RemoveHeaderList takes the long[] handed out by GetMessageHeaderList together with an int.
	 */
	public final static native int emEmailSearchList_RemoveHeaderList(long[] jarg1, int jarg2);
	/**
	 * SearchMessage takes a filled MSEMAIL_SEARCH, an MSEMAIL_SEARCH_CB whose callback addresses
	 * are set beforehand, and a trailing long that travels with the request.
	 */
	public final static native int emEmailSearchList_SearchMessage(long jarg1, long jarg2, MSEMAIL_SEARCH jarg3, short jarg4, short jarg5, int jarg6, long jarg7, MSEMAIL_SEARCH_CB jarg8, long jarg9);
	/**
	 * ApplyRuleToBox takes two ints, which are the same width as the rule and folder ids above.
	 */
	public final static native int emEmailStorage_ApplyRuleToBox(int jarg1, int jarg2);
	/**
	 * The child folder count comes back through a long[]. A matching GetChildFolderList call takes
	 * a long[] to be filled and a short.
	 */
	public final static native int emEmailStorage_GetChildFolderCount(int jarg1, short jarg2, long[] jarg3);
	public final static native int emEmailStorage_GetChildFolderList(int jarg1, int jarg2, long[] jarg3, short jarg4);
	/**
	 * Folder ids come back through two int[] arguments with an int between them.
	 */
	public final static native int emEmailStorage_GetFolderIDList(int jarg1, int[] jarg2, int jarg3, int[] jarg4, short jarg5);
	/**
	 * The matched-folder calls take a FOLDER_INFO as the pattern and report the count or ids
	 * through arrays, so count first and then size the id arrays.
	 */
	public final static native int emEmailStorage_GetMatchedFolderCount(int jarg1, long jarg2, FOLDER_INFO jarg3, short jarg4, long[] jarg5);
	public final static native int emEmailStorage_GetMatchedFolderIDList(int jarg1, long jarg2, FOLDER_INFO jarg3, int[] jarg4, int jarg5, int[] jarg6, short jarg7);
	/**
	 * EML and MIME saving take a path String. The MIME form adds an int and a long.
	 */
	public final static native int emEmailStorage_SaveFormalEMLToMFEML(int jarg1, String jarg2);
	public final static native int emEmailStorage_SaveMIMEToMFEML(int jarg1, String jarg2, int jarg3, long jarg4);
	/**
	 * emEventType accessors order their parameters differently: the proxy arrives as jarg2 and the
	 * value third.
	 */
	public final static native int emEventType_EventType_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_EventType_set(long jarg1, emEventType jarg2, int jarg3);
	public final static native long emEventType_nParam1_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_nParam1_set(long jarg1, emEventType jarg2, long jarg3);
	public final static native long emEventType_nParam2_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_nParam2_set(long jarg1, emEventType jarg2, long jarg3);
	/**
	 * Platform type is a long next to the two long parameters.
	 */
	public final static native long emEventType_nPlatformType_get(long jarg1, emEventType jarg2);
	public final static native void emEventType_nPlatformType_set(long jarg1, emEventType jarg2, long jarg3);
	/**
	 * Caret moves take only the editor handle returned by emHTMLEditor_Create.
	 */
	public final static native int emHTMLEditor_Caret_Down(long jarg1);
	public final static native int emHTMLEditor_Caret_Left(long jarg1);
	public final static native int emHTMLEditor_Caret_Right(long jarg1);
	public final static native int emHTMLEditor_Caret_Up(long jarg1);
	/**
	 * Character formatting is applied from a filled MSCHARFORMAT, whose mask sits beside the
	 * format values.
	 */
	public final static native int emHTMLEditor_CharFormat(long jarg1, long jarg2, MSCHARFORMAT jarg3);
	public final static native int emHTMLEditor_Copy(long jarg1);
	/**
	 * Create returns the editor handle that every other emHTMLEditor function takes as jarg1. A
	 * handle stays valid until emHTMLEditor_Destroy receives it.
	 */
	public final static native long emHTMLEditor_Create(int jarg1, int jarg2, long jarg3, long jarg4, long jarg5);
	public final static native int emHTMLEditor_Cut(long jarg1);
	/**
	 * Destroy ends the handle. Calls after it must not reuse the same number.
	 */
	public final static native int emHTMLEditor_Destroy(long jarg1);
	/**
	 * Word marking is started here and queried through IsWordMarkingMode below.
	 */
	public final static native int emHTMLEditor_DoWordMarking(long jarg1);
	/**
	 * Ending an IME composition pairs with StartImeComposition further down; the two calls bracket
	 * composition.
	 */
	public final static native int emHTMLEditor_EndImeComposition(long jarg1);
	/**
	 * Getters that take long arguments beyond the handle receive addresses where native code can
	 * place results, since the int return is the status.
	 */
	public final static native int emHTMLEditor_GetAlign(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetCaretPosition(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetDocumentSize(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetFontAtt(long jarg1, long jarg2, long jarg3, long jarg4);
	public final static native int emHTMLEditor_GetFontFace(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetFontSize(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetFontStyle(long jarg1, long jarg2, long jarg3);
	/**
	 * HTML text retrieval pairs with GetHtmlTextLength, which reports through an int[], so the
	 * length comes first.
	 */
	public final static native int emHTMLEditor_GetHtmlText(long jarg1, long jarg2, String jarg3);
	public final static native int emHTMLEditor_GetHtmlTextLength(long jarg1, int[] jarg2);
	/**
	 * Unicode variants take addresses rather than Java Strings for the text and its length.
	 */
	public final static native int emHTMLEditor_GetHtmlUnicodeText(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetHtmlUnicodeTextLength(long jarg1, long jarg2);
	/**
	 * Inline image count, then the source or its length per index in narrow and Unicode forms.
	 * Call the count first to bound the index.
	 */
	public final static native int emHTMLEditor_GetInsertedInlineImageCount(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetInsertedInlineImageSRC(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetInsertedInlineImageSRCLength(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetInsertedInlineImageUnicodeSRC(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_GetInsertedInlineImageUnicodeSRCLength(long jarg1, int jarg2, long jarg3);
	/**
	 * Selected text has narrow and Unicode getters, each with a length query.
	 * GetSelectedTextLength2 takes only the handle and returns the length as its int result.
	 */
	public final static native int emHTMLEditor_GetSelectedText(long jarg1, long jarg2, String jarg3);
	public final static native int emHTMLEditor_GetSelectedTextLength(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetSelectedTextLength2(long jarg1);
	public final static native int emHTMLEditor_GetSelectedUnicodeText(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_GetSelectedUnicodeTextLength(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetTextColor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetUndoMaxStep(long jarg1, long jarg2);
	public final static native int emHTMLEditor_GetViewPort(long jarg1, long jarg2, long jarg3);
	/**
	 * The window handle comes back as a long result, not a status.
	 */
	public final static native long emHTMLEditor_GetWindowHandle(long jarg1);
	public final static native int emHTMLEditor_GetZoomFactor(long jarg1, long jarg2);
	/**
	 * IME composition and result strings are passed as addresses and lengths with a short flag at
	 * the end.
	 */
	public final static native int emHTMLEditor_ImeCompStringProc(long jarg1, long jarg2, long jarg3, long jarg4, short jarg5);
	public final static native int emHTMLEditor_ImeResultStringProc(long jarg1, long jarg2, long jarg3, short jarg4);
	/**
	 * Plain insertions take Java Strings. The W and Unicode forms take an address instead.
	 */
	public final static native int emHTMLEditor_InsertHtmlString(long jarg1, String jarg2);
	public final static native int emHTMLEditor_InsertHtmlUnicodeString(long jarg1, long jarg2);
	public final static native int emHTMLEditor_InsertImage(long jarg1, String jarg2);
	public final static native int emHTMLEditor_InsertImageW(long jarg1, long jarg2);
	public final static native int emHTMLEditor_InsertString(long jarg1, String jarg2);
	public final static native int emHTMLEditor_InsertUnicodeString(long jarg1, long jarg2);
	/**
	 * The Is queries write their answer through the long address argument, leaving the int result
	 * for the status.
	 */
	public final static native int emHTMLEditor_IsCopied(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsCutted(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsPasted(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsRedo(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsUndo(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsViewParagraphMarkMode(long jarg1, long jarg2);
	public final static native int emHTMLEditor_IsWordMarkingMode(long jarg1, long jarg2);
	/**
	 * MakeReplyEditable takes only the handle.
	 */
	public final static native int emHTMLEditor_MakeReplyEditable(long jarg1);
	/**
	 * MoveWindow takes position as ints, size as longs, and a short flag.
	 */
	public final static native int emHTMLEditor_MoveWindow(long jarg1, int jarg2, int jarg3, long jarg4, long jarg5, short jarg6);
	/**
	 * NewDocument, Open and Save change what the editor holds. Open and Save take a path String.
	 */
	public final static native int emHTMLEditor_NewDocument(long jarg1);
	public final static native int emHTMLEditor_Open(long jarg1, String jarg2);
	public final static native int emHTMLEditor_OpenMessageBody(long jarg1, long jarg2);
	public final static native int emHTMLEditor_Paste(long jarg1);
	public final static native int emHTMLEditor_Redo(long jarg1);
	public final static native int emHTMLEditor_Save(long jarg1, String jarg2);
	public final static native int emHTMLEditor_SelectAll(long jarg1);
	/**
	 * Alignment and the auto-style flag are set as ints. Alignment is read back through GetAlign's
	 * address argument.
	 */
	public final static native int emHTMLEditor_SetAlign(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetAutoStyleFlag(long jarg1, int jarg2);
	/**
	 * The background color is a long. The background image has a String path form and a W address
	 * form.
	 */
	public final static native int emHTMLEditor_SetBackgroundColor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetBackgroundImage(long jarg1, String jarg2);
	public final static native int emHTMLEditor_SetBackgroundImageW(long jarg1, long jarg2);
	/**
	 * The base href is passed as an address.
	 */
	public final static native int emHTMLEditor_SetBaseHref(long jarg1, long jarg2);
	/**
	 * SetBold takes only the handle, while SetBold2 adds an int. Italic and underline follow the
	 * same pair pattern.
	 */
	public final static native int emHTMLEditor_SetBold(long jarg1);
	public final static native int emHTMLEditor_SetBold2(long jarg1, int jarg2);
	/**
	 * Callbacks are registered as a function address and a second long. Separate setters exist for
	 * caret position and node use type.
	 */
	public final static native int emHTMLEditor_SetCallback(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_SetCallback_For_CaretPos(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLEditor_SetCallback_For_NodeUseType(long jarg1, long jarg2);
	/**
	 * Caret position is two ints plus a short flag.
	 */
	public final static native int emHTMLEditor_SetCaretPosition(long jarg1, int jarg2, int jarg3, short jarg4);
	/**
	 * The default font is given as an address. Face, size and style setters follow in narrow
	 * forms.
	 */
	public final static native int emHTMLEditor_SetDefaultFontW(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetFontFace(long jarg1, String jarg2);
	public final static native int emHTMLEditor_SetFontSize(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetFontStyle(long jarg1, String jarg2, long jarg3);
	/**
	 * HTML text is set from a String and a long.
	 */
	public final static native int emHTMLEditor_SetHtmlText(long jarg1, String jarg2, long jarg3);
	public final static native int emHTMLEditor_SetHtmlUnicodeText(long jarg1, long jarg2, long jarg3);
	/**
	 * Hyperlinks take two Strings. The Unicode form takes two addresses.
	 */
	public final static native int emHTMLEditor_SetHyperLink(long jarg1, String jarg2, String jarg3);
	public final static native int emHTMLEditor_SetItalic(long jarg1);
	public final static native int emHTMLEditor_SetItalic2(long jarg1, int jarg2);
	/**
	 * Mail header data and titles are set by int slot. The A forms take Strings and the others
	 * addresses.
	 */
	public final static native int emHTMLEditor_SetMailHeaderData(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_SetMailHeaderDataA(long jarg1, int jarg2, String jarg3);
	public final static native int emHTMLEditor_SetMailHeaderTitle(long jarg1, int jarg2, long jarg3);
	public final static native int emHTMLEditor_SetMailHeaderTitleA(long jarg1, int jarg2, String jarg3);
	/**
	 * SetStyle takes an int code.
	 */
	public final static native int emHTMLEditor_SetStyle(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetTextColor(long jarg1, long jarg2);
	public final static native int emHTMLEditor_SetUnderline(long jarg1);
	public final static native int emHTMLEditor_SetUnderline2(long jarg1, int jarg2);
	/**
	 * The undo depth is set as an int and read back through GetUndoMaxStep's address argument.
	 */
	public final static native int emHTMLEditor_SetUndoMaxStep(long jarg1, int jarg2);
	public final static native int emHTMLEditor_SetUnicodeHyperLink(long jarg1, long jarg2, long jarg3);
	/**
	 * One form takes only the handle, while SetViewParagraphMarkMode2 adds an explicit short.
	 */
	public final static native int emHTMLEditor_SetViewParagraphMarkMode(long jarg1);
	public final static native int emHTMLEditor_SetViewParagraphMarkMode2(long jarg1, short jarg2);
	/**
	 * The viewport is two ints plus a short flag. View text size is an int.
	 */
	public final static native int emHTMLEditor_SetViewPort(long jarg1, int jarg2, int jarg3, short jarg4);
	public final static native int emHTMLEditor_SetViewTextSize(long jarg1, int jarg2);
	/**
	 * Word marking mode is switched by a short.
	 */
	public final static native int emHTMLEditor_SetWordMarkingMode(long jarg1, short jarg2);
	/**
	 * The zoom factor is set as a long and read through GetZoomFactor's address.
	 */
	public final static native int emHTMLEditor_SetZoomFactor(long jarg1, long jarg2);
	/**
	 * Caret visibility is chosen by a short.
	 */
	public final static native int emHTMLEditor_ShowHideCaret(long jarg1, short jarg2);
	public final static native int emHTMLEditor_StartImeComposition(long jarg1);
	/**
	 * Undo and Redo take only the handle. IsUndo and IsRedo report availability.
	 */
	public final static native int emHTMLEditor_Undo(long jarg1);
	/**
	 * Create returns the viewer handle taken by the other emHTMLViewer calls, until
	 * emHTMLViewer_Destroy receives it.
	 */
	public final static native long emHTMLViewer_Create(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
	public final static native int emHTMLViewer_Destroy(long jarg1);
	/**
	 * Canvas width and height come back through two long[] arguments, each needing at least one
	 * element.
	 */
	public final static native int emHTMLViewer_GetCanvasSize(long jarg1, long[] jarg2, long[] jarg3);
	/**
	 * Config is read and set by int id with no viewer handle, so it is not tied to one viewer.
	 */
	public final static native int emHTMLViewer_GetConfig(int jarg1, long jarg2, long jarg3);
	/**
	 * GetFocusDataLength reports a size, and GetFocusData fills a caller-supplied
	 * MSGVIEWER_FOCUSDATA by address and proxy.
	 */
	public final static native int emHTMLViewer_GetFocusData(long jarg1, int jarg2, long jarg3, MSGVIEWER_FOCUSDATA jarg4);
	public final static native int emHTMLViewer_GetFocusDataLength(long jarg1);
	public final static native int emHTMLViewer_GetViewPort(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLViewer_GetWindowRect(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
	/**
	 * The zoom rate is read through a long[] and set as a plain long.
	 */
	public final static native int emHTMLViewer_GetZoomRate(long jarg1, long[] jarg2);
	/**
	 * LoadMessage takes the viewer handle and a message handle.
	 */
	public final static native int emHTMLViewer_LoadMessage(long jarg1, long jarg2);
	/**
	 * MoveWindow takes int position and long size.
	 */
	public final static native int emHTMLViewer_MoveWindow(long jarg1, int jarg2, int jarg3, long jarg4, long jarg5);
	/**
	 * Pause and Resume each take a second long alongside the handle.
	 */
	public final static native int emHTMLViewer_Pause(long jarg1, long jarg2);
	/**
	 * Pivot takes a long argument.
	 */
	public final static native int emHTMLViewer_Pivot(long jarg1, long jarg2);
	/**
	 * Refresh takes only the handle.
	 */
	public final static native int emHTMLViewer_Refresh(long jarg1);
	public final static native int emHTMLViewer_Resume(long jarg1, long jarg2);
	/**
	 * The callback is registered as a function address plus a long, the same shape as the
	 * editor's.
	 */
	public final static native int emHTMLViewer_SetCallback(long jarg1, long jarg2, long jarg3);
	public final static native int emHTMLViewer_SetConfig(int jarg1, int jarg2);
	public final static native int emHTMLViewer_SetViewPort(long jarg1, int jarg2, int jarg3);
	public final static native int emHTMLViewer_SetZoomRate(long jarg1, long jarg2);
	/**
	 * CreateBMPHandle returns a handle that DestroyBMPHandle takes. CreateHandle and DestroyHandle
	 * form a second, separate pair.
	 */
	public final static native long emImage_CreateBMPHandle(int jarg1, int jarg2, long jarg3, long jarg4, int jarg5, short jarg6);
	public final static native long emImage_CreateHandle(long jarg1, long jarg2);
	public final static native int emImage_DestroyBMPHandle(long jarg1);
	public final static native int emImage_DestroyHandle(long jarg1);
	/**
	 * GetBMPDataSize returns a size that a caller uses before calling GetBMPData with an int and a
	 * destination address.
	 */
	public final static native int emImage_GetBMPData(long jarg1, int jarg2, long jarg3);
	public final static native int emImage_GetBMPDataSize(long jarg1);
	/**
	 * Bitmap data and its size take an int selector beside the handle.
	 */
	public final static native int emImage_GetBitmapData(long jarg1, int jarg2, int jarg3, long jarg4);
	public final static native int emImage_GetBitmapDataSize(long jarg1, int jarg2);
	/**
	 * Image size is reported through two long addresses.
	 */
	public final static native int emImage_GetSize(long jarg1, long jarg2, long jarg3);
	/**
	 * The emMessageList handle comes from emMessageList_Create. CancelRemoveAll stops a
	 * RemoveAllAsync started on the same handle.
	 */
	public final static native int emMessageList_CancelRemoveAll(long jarg1);
	public final static native long emMessageList_Create();
	public final static native int emMessageList_Destroy(long jarg1);
	/**
	 * The conditioned list is chosen by a filled MSLISTUP_CONDITION whose short types select the
	 * messages.
	 */
	public final static native int emMessageList_GetConditionedList(long jarg1, long jarg2, MSLISTUP_CONDITION jarg3, long jarg4, long jarg5);
	public final static native int emMessageList_GetIndex(long jarg1, long jarg2);
	/**
	 * The message count comes back through a long[]. Message ids come back the same way from
	 * GetMessageID.
	 */
	public final static native int emMessageList_GetMessageCount(long jarg1, long jarg2, long[] jarg3);
	/**
	 * A header by index is copied into a caller-supplied MSMSG_HEADER.
	 */
	public final static native int emMessageList_GetMessageHeaderByIndex(long jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg4);
	public final static native int emMessageList_GetMessageID(long jarg1, long jarg2, long[] jarg3);
	/**
	 * The searched list takes a short, a String keyword, another short and two longs.
	 */
	public final static native int emMessageList_GetSearchedList(long jarg1, short jarg2, String jarg3, short jarg4, long jarg5, long jarg6);
	public final static native int emMessageList_GetSortType(long jarg1, long jarg2, long jarg3);
	/**
	 * LoadMessageByIndex takes the list handle, an index and a long.
	 */
	public final static native int emMessageList_LoadMessageByIndex(long jarg1, long jarg2, long jarg3);
	/**
	 * RemoveAll runs with a short flag. The Async form adds two longs and can be stopped by
	 * CancelRemoveAll.
	 */
	public final static native int emMessageList_RemoveAll(long jarg1, short jarg2);
	public final static native int emMessageList_RemoveAllAsync(long jarg1, short jarg2, long jarg3, long jarg4);
	/**
	 * Sort takes an int sort code and a short. The current order is read back through GetSortType.
	 */
	public final static native int emMessageList_Sort(long jarg1, int jarg2, short jarg3);
	/**
	 * Begin and End bracket use of the message service; their int results report status.
	 */
	public final static native int emMessageService_Begin();
	public final static native int emMessageService_End();
	/**
	 * EndProfile and StartProfile return nothing, so profiling gives no status.
	 */
	public final static native void emMessageService_EndProfile();
	/**
	 * GetConfig takes an int id and returns a long value directly. SetConfig takes the id and a
	 * long.
	 */
	public final static native long emMessageService_GetConfig(int jarg1);
	/**
	 * Typed config accessors exist for spam filtering (a short) and maximum email size (an int),
	 * and the maximum attachment size is returned as a long.
	 */
	public final static native short emMessageService_GetConfig_COMMON_SPAMFILTER();
	public final static native int emMessageService_GetConfig_EMAIL_MAXSIZE();
	public final static native long emMessageService_GetConfig_MAX_ATTACHSIZE();
	public final static native void emMessageService_GetLibVersion(String jarg1, int jarg2);
	/**
	 * The maximum message count is read and set with two ints and a long.
	 */
	public final static native int emMessageService_GetMaxMessageCount(int jarg1, int jarg2, long jarg3);
	public final static native int emMessageService_SetConfig(int jarg1, long jarg2);
	public final static native int emMessageService_SetConfig_COMMON_SPAMFILTER(short jarg1);
	public final static native int emMessageService_SetConfig_EMAIL_MAXSIZE(int jarg1);
	public final static native int emMessageService_SetMaxMessageCount(int jarg1, int jarg2, long jarg3);
	public final static native void emMessageService_StartProfile();
	/**
	 * AddAttachment takes a message handle and two Strings.
	 */
	public final static native int emMessage_AddAttachment(long jarg1, String jarg2, String jarg3);
	/**
	 * HTML content can be added by address or as a String with an int. Text content and meeting
	 * requests also take a String and an int.
	 */
	public final static native int emMessage_AddHTMLContent(long jarg1, long jarg2);
	public final static native int emMessage_AddHTMLTextContent(long jarg1, String jarg2, int jarg3);
	public final static native int emMessage_AddMeetingRequest(long jarg1, String jarg2, int jarg3);
	public final static native int emMessage_AddTextContent(long jarg1, String jarg2, int jarg3);
	/**
	 * Create takes an int type and returns the message handle used by the other emMessage calls
	 * until Destroy.
	 */
	public final static native long emMessage_Create(int jarg1);
	public final static native int emMessage_Destroy(long jarg1);
	/**
	 * GetAddressLength gives the size a caller uses to build the byte[] for GetAddress. For a
	 * reported length of 30, the array is built from that figure for the same int address kind.
	 */
	public final static native int emMessage_GetAddress(long jarg1, int jarg2, int jarg3, byte[] jarg4);
	public final static native int emMessage_GetAddressLength(long jarg1, int jarg2);
	/**
	 * GetAttachment fills two byte arrays for the attachment at the given long index.
	 */
	public final static native int emMessage_GetAttachment(long jarg1, long jarg2, byte[] jarg3, byte[] jarg4);
	public final static native int emMessage_GetAttachmentCount(long jarg1);
	/**
	 * Bearer type comes back through an int[] and is set with a plain int.
	 */
	public final static native int emMessage_GetBearerType(long jarg1, int[] jarg2);
	/**
	 * Content counts are returned directly, for the whole message and per slide.
	 */
	public final static native int emMessage_GetContentCount(long jarg1);
	public final static native int emMessage_GetContentCountInSlide(long jarg1, long jarg2);
	public final static native int emMessage_GetContentLengthFromSlide(long jarg1, long jarg2, long jarg3);
	/**
	 * The message date is a long result. SetDate takes a long.
	 */
	public final static native long emMessage_GetDate(long jarg1);
	/**
	 * Forward, reply and read marks and protection are shorts, read directly and set by short.
	 */
	public final static native short emMessage_GetForwardMark(long jarg1);
	/**
	 * HTML content and its length are fetched as a pair, the length first to size the byte[].
	 */
	public final static native int emMessage_GetHtmlContent(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetHtmlContentLength(long jarg1);
	/**
	 * The message id comes back as a long result.
	 */
	public final static native long emMessage_GetID(long jarg1);
	/**
	 * GetMaxMarginForSave takes the handle and an int.
	 */
	public final static native int emMessage_GetMaxMarginForSave(long jarg1, int jarg2);
	public final static native int emMessage_GetMessageMark(long jarg1, short jarg2);
	/**
	 * Size and type come back directly as int results.
	 */
	public final static native int emMessage_GetMessageSize(long jarg1);
	public final static native int emMessage_GetMessageType(long jarg1);
	public final static native short emMessage_GetProtection(long jarg1);
	public final static native short emMessage_GetReadMark(long jarg1);
	public final static native short emMessage_GetReplyMark(long jarg1);
	/**
	 * GetSubjectLength sizes the byte[] for GetSubject. Text content and the HTML-based plain text
	 * use the same length-then-fill pair.
	 */
	public final static native int emMessage_GetSubject(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetSubjectLength(long jarg1);
	public final static native int emMessage_GetTextContent(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetTextContentLength(long jarg1);
	public final static native int emMessage_GetTextPlainBasedOnHTML(long jarg1, int jarg2, byte[] jarg3);
	public final static native int emMessage_GetTextPlainLengthBasedOnHTML(long jarg1);
	/**
	 * The unique number is read and set through an int and a long address.
	 */
	public final static native int emMessage_GetUniqueNumber(long jarg1, int jarg2, long jarg3);
	/**
	 * IsDRMType takes only a String and no message handle.
	 */
	public final static native short emMessage_IsDRMType(String jarg1);
	/**
	 * IsValidHandle reports as a short whether native code accepts the handle.
	 */
	public final static native short emMessage_IsValidHandle(long jarg1);
	/**
	 * RemoveAllAttachments takes only the handle. RemoveAttachment takes a long index.
	 */
	public final static native int emMessage_RemoveAllAttachments(long jarg1);
	public final static native int emMessage_RemoveAttachment(long jarg1, long jarg2);
	/**
	 * Content removal takes two longs, for the whole message and per slide.
	 */
	public final static native int emMessage_RemoveContent(long jarg1, long jarg2, long jarg3);
	public final static native int emMessage_RemoveContentFromSlide(long jarg1, long jarg2, long jarg3);
	/**
	 * ReplaceAttachment takes an int index and two Strings, like AddAttachment.
	 */
	public final static native int emMessage_ReplaceAttachment(long jarg1, int jarg2, String jarg3, String jarg4);
	/**
	 * SetAddress takes an int address kind and a String.
	 */
	public final static native int emMessage_SetAddress(long jarg1, int jarg2, String jarg3);
	public final static native int emMessage_SetBearerType(long jarg1, int jarg2);
	public final static native int emMessage_SetDate(long jarg1, long jarg2);
	/**
	 * Marks are set by short, and the message mark by an int.
	 */
	public final static native int emMessage_SetForwardMark(long jarg1, short jarg2);
	public final static native int emMessage_SetMessageMark(long jarg1, int jarg2);
	public final static native int emMessage_SetProtection(long jarg1, short jarg2);
	public final static native int emMessage_SetReadMark(long jarg1, short jarg2);
	public final static native int emMessage_SetReplyMark(long jarg1, short jarg2);
	/**
	 * SetSubject takes a String.
	 */
	public final static native int emMessage_SetSubject(long jarg1, String jarg2);
	public final static native int emMessage_SetUniqueNumber(long jarg1, int jarg2, long jarg3);
	/**
	 * The emNetLinkEntryPoint authentication type is a short. Here the proxy comes as jarg2 and
	 * the value third.
	 */
	public final static native short emNetLinkEntryPoint_m_eNetLinkAuthType_get(long jarg1, emNetLinkEntryPoint jarg2);
	public final static native void emNetLinkEntryPoint_m_eNetLinkAuthType_set(long jarg1, emNetLinkEntryPoint jarg2, short jarg3);
	/**
	 * Only the APN getter appears here. The setter follows later with the other string accessors,
	 * where the proxy is named jarg1_.
	 */
	public final static native String emNetLinkEntryPoint_m_szAPN_get(long jarg1, emNetLinkEntryPoint jarg2);

// Native JNI bridge methods for network, rule, storage, template, utility and attachment
// operations, along with constructors for the native structures, accessors for the
// emNetLinkEntryPoint string fields and the readers and writers for attachment, folder
// and message header data.

  public final static native long new_emEventType();
  /**
   * Each new_ function takes nothing and returns the address of a freshly made native structure. A
   * proxy wraps that number, and the matching delete_ function takes it back.
   */
  public final static native long new_emNetLinkEntryPoint();
  public final static native long new_MSEMAIL_ACCOUNT_INFO();
  public final static native long new_MSEMAIL_EXTERNAL_DATA();
  public final static native long new_MSGNETWORK_USERCALLBACK();
  public final static native long new_MSGSTORAGE_USERCALLBACK();
  public final static native long new_MSLISTUP_CONDITION();
  public final static native long new_MSEMAIL_PROGRESS_INFO();
  public final static native long new_MSEMAIL_SEARCH_CB();
  public final static native long new_MSEMAIL_SEARCH();
  public final static native long new_MSEMAIL_SEARCH_MULTIBOX();
  public final static native long new_MSEMAIL_COMBINED_CB();
  public final static native long new_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM();
  public final static native long new_MSG_STORAGE_EVENT_ERRORPRAM();
  public final static native long new_MSG_STORAGE_EVENT_PROGRESSPARAM();
  public final static native long new_MSG_SEARCH_DATA();
  public final static native long new_MSHTTP_CALLBACK();
  /**
   * The entry point id and password are Strings exchanged through set/get pairs.
   */
  public final static native void emNetLinkEntryPoint_m_szID_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szID_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szPassword_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szPassword_get(long jarg1, emNetLinkEntryPoint jarg1_);
  /**
   * The APN setter sits apart from its getter, which appears earlier.
   */
  public final static native void emNetLinkEntryPoint_m_szAPN_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  /**
   * Dial number and device name are Strings.
   */
  public final static native void emNetLinkEntryPoint_m_szDialNumber_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szDialNumber_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szDeviceName_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szDeviceName_get(long jarg1, emNetLinkEntryPoint jarg1_);
  /**
   * Secondary and primary DNS are separate Strings.
   */
  public final static native void emNetLinkEntryPoint_m_szSecondaryDNS_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szSecondaryDNS_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szPrimaryDNS_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szPrimaryDNS_get(long jarg1, emNetLinkEntryPoint jarg1_);
  /**
   * Further new_ functions have the same zero-argument, address-returning form.
   */
  public final static native long new_MSEMAIL_ATTACHMENT_INFO();
  public final static native long new_MSEMAIL_MESSAGE_OPTION();
  public final static native long new_MSEMAIL_TEMPLATE_INFO();
  public final static native long new_MSMSG_HEADER();
  public final static native long new_FOLDER_INFO();
  public final static native long new_MSGLOG_INFO();
  public final static native long new_SOCKET_CERTINFO();
  /**
   * SOCKET_LINKEDSTRING is created here, and its accessors take only the address, not a proxy.
   */
  public final static native long new_SOCKET_LINKEDSTRING();
  public final static native long new_SOCKET_X509NAMEOBJ();
  public final static native long new_SOCKET_X509PUBKEY();
  public final static native long new_SSL_SOCKET_EVENT();
  public final static native long new_PL_WIN_EVENT();
  public final static native long new_MSRULE_INFO();
  public final static native long new_EAS_SYSTEM_TIME();
  public final static native long new_EAS_SQT();
  public final static native long new_EAS_TIME_ZONE();
  public final static native long new_EAS_MEETING_REQUEST();
  public final static native long new_FOLDER_SYNC_INFO();
  public final static native long new_ST_EMAIL_HTMLVIEWER_LINK_INFO();
  public final static native long new_ST_MSG_HTMLVIEWER_SCROLL_INFO();
  public final static native long new_STHTMLEDITOR_MOVEINFO();
  public final static native long new_STHTMLEDITOR_POSITIONINFO();
  public final static native long new_STHTMLEDITOR_SIZEINFO();
  public final static native long new_MSCHARFORMAT();
  public final static native long new_MSCONVERSATIONLIST_HEADER();
  public final static native long new_MSCONVERSATIONLIST_HEADER_m_uHeader();
  public final static native long new_MSCONVERSATION_ADDRESS_HEADER();
  public final static native long new_MSCONVERSATION_SUBJECT_HEADER();
  public final static native long new_MSGVIEWER_CALLBACKDATA();
  public final static native long new_MSGVIEWER_FOCUSDATA();
  public final static native long new_MSMSG_VIEWER_SCROLLINFO();
  public final static native long new_MSG_SYNC_INFO();
  /**
   * GetEncodedBufferLen gives a size from two ints, which a caller can use before Encode, so the
   * output room is known first.
   */
  public final static native int emUtility_GetEncodedBufferLen(int jarg1, int jarg2);
  /**
   * Encode takes an input String, two ints and an output String.
   */
  public final static native int emUtility_Encode(String jarg1, int jarg2, int jarg3, String jarg4);
  /**
   * Decode takes a String, an int, a String and a long.
   */
  public final static native int emUtility_Decode(String jarg1, int jarg2, String jarg3, long jarg4);
  /**
   * ConstructDB takes a String and returns an int status.
   */
  public final static native int emTemplateManager_ConstructDB(String jarg1);
  /**
   * Add takes an int and a filled MSEMAIL_TEMPLATE_INFO. Update takes only the structure.
   */
  public final static native int emTemplateManager_Add(int jarg1, long jarg2, MSEMAIL_TEMPLATE_INFO jarg2_);
  public final static native int emTemplateManager_Update(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
  /**
   * The child count comes back through a long[]. GetChildList fills a long[] and takes a short.
   */
  public final static native int emTemplateManager_GetChildCount(int jarg1, long[] jarg2);
  public final static native int emTemplateManager_GetChildList(int jarg1, int jarg2, long[] jarg3, short jarg4);
  /**
   * GetbyID and Get both fill a caller-supplied MSEMAIL_TEMPLATE_INFO from an int key. Remove and
   * RemovebyID likewise both take an int.
   */
  public final static native int emTemplateManager_GetbyID(int jarg1, long jarg2, MSEMAIL_TEMPLATE_INFO jarg2_);
  public final static native int emTemplateManager_Get(int jarg1, long jarg2, MSEMAIL_TEMPLATE_INFO jarg2_);
  public final static native int emTemplateManager_Remove(int jarg1);
  public final static native int emTemplateManager_RemovebyID(int jarg1);
  /**
   * The folder count comes back through a long[]. GetFolderInfo fills a caller-supplied
   * FOLDER_INFO.
   */
  public final static native int emStorage_GetFolderCount(long[] jarg1);
  public final static native int emStorage_GetFolderInfo(int jarg1, long jarg2, FOLDER_INFO jarg2_);
  /**
   * The searched list takes a short, a keyword String, a short and two longs, with the last two
   * named jarg5 and jarg5_.
   */
  public final static native int emStorage_GetSearchedList(int jarg1, short jarg2, String jarg3, short jarg4, long jarg5, long jarg5_);
  /**
   * A message header is copied into a caller-supplied MSMSG_HEADER given by address and proxy.
   */
  public final static native int emStorage_GetMessageHeader(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_);
  /**
   * MoveTo and CopyTo take a long and three ints. CopyTo also reports through a long[].
   */
  public final static native int emStorage_MoveTo(long jarg1, int jarg2, int jarg3, int jarg4);
  /**
   * Loading by message or by index takes an int and two longs.
   */
  public final static native int emStorage_LoadMessage(int jarg1, long jarg2, long jarg3);
  public final static native int emStorage_LoadMessageByIndex(int jarg1, long jarg2, long jarg3);
  public final static native int emStorage_CopyTo(long jarg1, int jarg2, int jarg3, int jarg4, long[] jarg5);
  /**
   * CreateFolder takes a filled FOLDER_INFO.
   */
  public final static native int emStorage_CreateFolder(long jarg1, FOLDER_INFO jarg1_);
  /**
   * DeleteFolder takes an int folder id and a short. DeleteAllFolders takes only the short.
   */
  public final static native int emStorage_DeleteFolder(int jarg1, short jarg2);
  public final static native int emStorage_DeleteAllFolders(short jarg1);
  /**
   * The name, info, protection and date of a folder are set by int id.
   */
  public final static native int emStorage_SetFolderName(int jarg1, String jarg2);
  public final static native int emStorage_SetFolderInfo(int jarg1, long jarg2, FOLDER_INFO jarg2_);
  public final static native int emStorage_SetFolderProtection(int jarg1, short jarg2);
  public final static native int emStorage_SetFolderDate(int jarg1, long jarg2);
  /**
   * Email message counts come back through two long[] arguments, and simpler counts through one.
   */
  public final static native int emStorage_GetEmailMessageCount(int jarg1, long jarg2, long[] jarg3, long[] jarg4);
  public final static native int emStorage_GetMessageCount(int jarg1, int jarg2, long[] jarg3);
  /**
   * The Ex form adds a third int.
   */
  public final static native int emStorage_GetMessageCountEx(int jarg1, int jarg2, int jarg3, long[] jarg4);
  /**
   * Counts by type take short filters and report through two long[] arguments.
   */
  public final static native int emStorage_GetMessageCountByType(int jarg1, short jarg2, long jarg3, short jarg4, short jarg5, long[] jarg6, long[] jarg7);
  /**
   * Used space comes back through two long[] arguments, with Ex and ByType variants.
   */
  public final static native int emStorage_GetUsedSpace(int jarg1, int jarg2, long[] jarg3, long[] jarg4);
  public final static native int emStorage_GetUsedSpaceEx(int jarg1, int jarg2, int jarg3, long[] jarg4, long[] jarg5);
  public final static native int emStorage_GetUsedSpaceByType(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, long[] jarg6, long[] jarg7);
  /**
   * Unread and read counts each come back through one long[]. Together with the total count they
   * let a caller check unread plus read against the total.
   */
  public final static native int emStorage_GetUnreadMessageCount(int jarg1, int jarg2, long[] jarg3);
  public final static native int emStorage_GetReadMessageCount(int jarg1, int jarg2, long[] jarg3);
  /**
   * Priority counts take a short and report through two long[] arguments.
   */
  public final static native int emStorage_GetMessagePriorityCount(int jarg1, int jarg2, short jarg3, long[] jarg4, long[] jarg5);
  /**
   * RemoveAll is synchronous. RemoveAllAsync adds shorts and two longs, and CancelRemoveAll stops
   * it for the same int key.
   */
  public final static native int emStorage_RemoveAll(int jarg1, short jarg2);
  public final static native int emStorage_RemoveAllAsync(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, long jarg6, long jarg7);
  public final static native int emStorage_CancelRemoveAll(int jarg1);
  /**
   * The ByType forms narrow removal with short filters and also have an async variant with two
   * longs.
   */
  public final static native int emStorage_RemoveAllByType(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, short jarg6);
  public final static native int emStorage_RemoveAllAsyncByType(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, short jarg6, long jarg7, long jarg8);
  /**
   * RemoveMessage takes a long id and a short. RemoveMessageAndLog adds an int.
   */
  public final static native int emStorage_RemoveMessage(int jarg1, long jarg2, short jarg3);
  public final static native int emStorage_RemoveMessageAndLog(int jarg1, int jarg2, long jarg3, short jarg4);
  /**
   * SaveMessage and SaveAsMessage report through a long[] after taking the message handle.
   */
  public final static native int emStorage_SaveMessage(int jarg1, long jarg2, long[] jarg3);
  public final static native int emStorage_SaveAsMessage(int jarg1, long jarg2, long[] jarg3);
  /**
   * SetMessageHeader writes from a filled MSMSG_HEADER.
   */
  public final static native int emStorage_SetMessageHeader(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_);
  /**
   * The last header matching an MSLISTUP_CONDITION is copied into a caller-supplied MSMSG_HEADER.
   */
  public final static native int emStorage_GetLastMessageHeaderByOption(int jarg1, long jarg2, MSLISTUP_CONDITION jarg2_, int jarg3, short jarg4, long jarg5, MSMSG_HEADER jarg5_);
  /**
   * GetMessageList uses an MSLISTUP_CONDITION and reports through a long[].
   */
  public final static native int emStorage_GetMessageList(int jarg1, long jarg2, MSLISTUP_CONDITION jarg2_, long jarg3, long[] jarg4);
  /**
   * The sort type comes back through a short[]. Sort takes an int code and a short.
   */
  public final static native int emStorage_GetSortType(int jarg1, long jarg2, short[] jarg3);
  public final static native int emStorage_Sort(int jarg1, int jarg2, short jarg3);
  /**
   * The index of a message comes back through a long[].
   */
  public final static native int emStorage_GetIndex(int jarg1, long jarg2, long[] jarg3);
  /**
   * SMS segment counts for card and SIM take an int and further arguments, and return the count as
   * the int result.
   */
  public final static native int emStorage_GetSMSCardSegmentCount(int jarg1, short jarg2, short jarg3, long jarg4);
  public final static native int emStorage_GetSMSSIMSegmentCount(int jarg1, long jarg2);
  /**
   * Folder protection comes back through a short[].
   */
  public final static native int emStorage_GetFolderProtection(int jarg1, short[] jarg2);
  /**
   * SetCallback registers a filled MSGSTORAGE_USERCALLBACK, whose addresses are set beforehand.
   */
  public final static native int emStorage_SetCallback(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
  /**
   * The save-log flag is a single short with no folder argument.
   */
  public final static native int emStorage_SetSaveLogFlag(short jarg1);
  /**
   * The folder date comes back through a long[].
   */
  public final static native int emStorage_GetFolderDate(int jarg1, long[] jarg2);
  /**
   * SetDate takes an int and two longs.
   */
  public final static native int emStorage_SetDate(int jarg1, long jarg2, long jarg3);
  /**
   * GetURL takes an int, a long and a String.
   */
  public final static native int emStorage_GetURL(int jarg1, long jarg2, String jarg3);
  /**
   * LoadMessageBox reports through a long[]. UnloadMessageBox takes the same int.
   */
  public final static native int emStorage_LoadMessageBox(int jarg1, long[] jarg2);
  public final static native int emStorage_UnloadMessageBox(int jarg1);
  /**
   * The message id comes back through a long[].
   */
  public final static native int emStorage_GetMessageID(int jarg1, long jarg2, long[] jarg3);
  /**
   * LoadMultiSMSMessage takes an int and three longs.
   */
  public final static native int emStorage_LoadMultiSMSMessage(int jarg1, long jarg2, long jarg3, long jarg4);
  /**
   * The conversation list and single conversation calls take a long, ints and longs, and the
   * single form also takes a String.
   */
  public final static native int emStorage_GetConversationList(long jarg1, int jarg2, int jarg3, long jarg3_, long jarg4);
  public final static native int emStorage_GetConversation(long jarg1, int jarg2, int jarg3, String jarg4, long jarg5);
  /**
   * A voice mail header is copied into a caller-supplied MSMSG_HEADER.
   */
  public final static native int emStorage_GetVoiceMailMessageHeader(int jarg1, long jarg2, MSMSG_HEADER jarg2_);
  /**
   * Retrieve and Send take a long and a filled MSGNETWORK_USERCALLBACK whose addresses report
   * start, progress, completion, error and stop.
   */
  public final static native int emNetwork_Retrieve(long jarg1, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  public final static native int emNetwork_Send(long jarg1, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  /**
   * DeleteEmails takes two longs, a short and a callback structure. CancelDeleteEmails takes three
   * longs.
   */
  public final static native int emNetwork_DeleteEmails(long jarg1, long jarg2, long jarg3, short jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg5_);
  /**
   * Cancel takes a single long.
   */
  public final static native int emNetwork_Cancel(long jarg1);
  public final static native int emNetwork_CancelDeleteEmails(long jarg1, long jarg2, long jarg3);
  /**
   * SendEmail takes a MailListener object in place of a callback structure. This file imports that
   * type from the com.lge.email.jni package.
   */
  public final static native int emNetwork_SendEmail(long jarg1, long jarg2, MailListener jarg2_);
  /**
   * Cancelling retrieval takes a long. Cancelling folder sync adds an int.
   */
  public final static native int emNetwork_CancelRetrieveEmails(long jarg1);
  public final static native int emNetwork_CancelSyncFolder(long jarg1, int jarg2);
  /**
   * Network status is queried with a long and an int.
   */
  public final static native int emNetwork_GetNetworkStatus(long jarg1, int jarg2);
  /**
   * Transaction status comes back through a long[] and an int[].
   */
  public final static native int emNetwork_GetCurrentTransactionStatus(int jarg1, long[] jarg2, int[] jarg3);
  /**
   * Pause and Resume take an emNetLinkEntryPoint by address and proxy.
   */
  public final static native int emNetwork_Pause(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native int emNetwork_Resume(long jarg1, emNetLinkEntryPoint jarg1_);
  /**
   * CancelVerifyByUserData takes a single long.
   */
  public final static native int emNetwork_CancelVerifyByUserData(long jarg1);
  /**
   * The ByID forms take an int id and a callback structure.
   */
  public final static native int emNetwork_SendByID(int jarg1, long jarg2, long jarg3, MSGNETWORK_USERCALLBACK jarg3_);
  public final static native int emNetwork_RetrieveByID(int jarg1, long jarg2, long jarg3, MSGNETWORK_USERCALLBACK jarg3_);
  /**
   * RetrieveByURL takes the URL as a String.
   */
  public final static native int emNetwork_RetrieveByURL(String jarg1, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  /**
   * CancelVerifyEmailAccount takes the account structure and a short.
   */
  public final static native int emNetwork_CancelVerifyEmailAccount(long jarg1, MSEMAIL_ACCOUNT_INFO jarg2, short jarg3);
  /**
   * SyncFolder takes two ints, a short and a MailListener.
   */
  public final static native int emNetwork_SyncFolder(long jarg1, int jarg2, int jarg3, short jarg4, MailListener jarg4_);
  public final static native int emNetwork_SendEmailByID(long jarg1, int jarg2, long jarg3, MailListener jarg3_);
  /**
   * Attachment retrieval takes an int, a long, a long[] and a MailListener. The cancel form has
   * the same leading arguments.
   */
  public final static native int emNetwork_RetrieveEmailAttachment(int jarg1, long jarg2, long[] jarg3, long jarg4, MailListener jarg4_);
  public final static native int emNetwork_CancelRetrieveEmailAttachment(int jarg1, long jarg2, long[] jarg3, long jarg4);
  /**
   * RetrieveEmails takes a long, an int, a short and a MailListener.
   */
  public final static native int emNetwork_RetrieveEmails(long jarg1, int jarg2, short jarg3, MailListener jarg3_);
  /**
   * Selected emails are named by a long[]. The cancel form matches the retrieve form's leading
   * arguments.
   */
  public final static native int emNetwork_CancelRetrieveSelectedEmails(int jarg1, long[] jarg2, long jarg3);
  public final static native int emNetwork_RetrieveSelectedEmails(int jarg1, long[] jarg2, long jarg3, short jarg4, MailListener jarg4_);
  /**
   * Net link callbacks are registered with an emNetLinkEntryPoint and two longs.
   * UnRegisterNetLinkCB takes the entry point alone.
   */
  public final static native int emNetwork_RegisterNetLinkCB(long jarg1, emNetLinkEntryPoint jarg1_, long jarg2, long jarg3);
  public final static native int emNetwork_UnRegisterNetLinkCB(long jarg1, emNetLinkEntryPoint jarg1_);
  /**
   * PPP connect and disconnect each take two longs.
   */
  public final static native int emNetwork_DisconnectPPP(long jarg1, long jarg2);
  public final static native int emNetwork_ConnectPPP(long jarg1, long jarg2);
  /**
   * IdleEmails and CancelIdleEmails take the same long and MailListener, so the same listener
   * passed to start is passed to cancel.
   */
  public final static native int emNetwork_IdleEmails(long jarg1, MailListener jarg1_);
  public final static native int emNetwork_CancelIdleEmails(long jarg1, MailListener jarg1_);
  /**
   * Verification takes a filled MSEMAIL_ACCOUNT_INFO, a short, a MailListener and a trailing long.
   */
  public final static native int emNetwork_VerifyEmailAccount(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2, MailListener jarg2_, long jarg3);
  /**
   * IdleAllEmails and CancelIdleAllEmails take the same entry point and callback structure shape.
   */
  public final static native int emNetwork_CancelIdleAllEmails(long jarg1, emNetLinkEntryPoint jarg1_, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  /**
   * The Ex forms add an emNetLinkEntryPoint and use a callback structure with its address.
   */
  public final static native int emNetwork_RetrieveByIDEx(int jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg3_, long jarg4, MSGNETWORK_USERCALLBACK jarg4_);
  /**
   * DeleteEmailsEx adds the entry point to the DeleteEmails arguments.
   */
  public final static native int emNetwork_DeleteEmailsEx(long jarg1, long jarg2, long jarg3, short jarg4, long jarg5, emNetLinkEntryPoint jarg6, long jarg7, MSGNETWORK_USERCALLBACK jarg7_);
  /**
   * VerifyEmailAccountEx adds a long and an entry point and keeps the MailListener.
   */
  public final static native int emNetwork_VerifyEmailAccountEx(long jarg1, MSEMAIL_ACCOUNT_INFO jarg2, short jarg3, long jarg4, emNetLinkEntryPoint jarg5, MailListener jarg5_, long jarg6);
  public final static native int emNetwork_RetrieveEx(long jarg1, long jarg2, emNetLinkEntryPoint jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_RetrieveEmailsEx(long jarg1, int jarg2, short jarg3, long jarg4, emNetLinkEntryPoint jarg5, long jarg6, MSGNETWORK_USERCALLBACK jarg7);
  public final static native int emNetwork_RetrieveByURLEx(String jarg1, long jarg2, emNetLinkEntryPoint jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_RetrieveEmailAttachmentEx(int jarg1, long jarg2, long jarg3, long jarg4, long jarg5, emNetLinkEntryPoint jarg6, long jarg7, MSGNETWORK_USERCALLBACK jarg8);
  public final static native int emNetwork_SendEx(long jarg1, long jarg2, emNetLinkEntryPoint jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_SendByIDEx(int jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg6);
  public final static native int emNetwork_SendEmailByIDEx(long jarg1, int jarg2, long jarg3, long jarg4, emNetLinkEntryPoint jarg5, long jarg6, MSGNETWORK_USERCALLBACK jarg7);
  public final static native int emNetwork_RetrieveSelectedEmailsEx(int jarg1, long jarg2, long jarg3, short jarg4, long jarg5, emNetLinkEntryPoint jarg6, long jarg7, MSGNETWORK_USERCALLBACK jarg7_);
  public final static native int emNetwork_SendEmailEx(long jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg6);
  /**
   * Read-reply sending takes a callback structure and a trailing long. The ByID and Ex forms
   * follow the same shapes as the other sends.
   */
  public final static native int emNetwork_SendReadReplyEmail(long jarg1, long jarg2, long jarg3, MSGNETWORK_USERCALLBACK jarg3_, long jarg4);
  public final static native int emNetwork_SendReadReplyEmailByID(long jarg1, int jarg2, long jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg4_, long jarg5);
  public final static native int emNetwork_IdleAllEmails(long jarg1, emNetLinkEntryPoint jarg1_, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  public final static native int emNetwork_SendReadReplyEmailEx(long jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg6, long jarg7);
  public final static native int emNetwork_SendReadReplyEmailByIDEx(long jarg1, int jarg2, long jarg3, long jarg4, emNetLinkEntryPoint jarg5, long jarg6, MSGNETWORK_USERCALLBACK jarg7, long jarg8);
  /**
   * SendByIDList takes an int, a long, an int count and a callback structure.
   */
  public final static native int emNetwork_SendByIDList(int jarg1, long jarg2, int jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  /**
   * CancelByMessageType takes only an int.
   */
  public final static native int emNetwork_CancelByMessageType(int jarg1);
  /**
   * A header by index is copied into a caller-supplied MSMSG_HEADER.
   */
  public final static native int emStorage_GetMessageHeaderByIndex(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_);
  /**
   * emRule_Get fills a caller-supplied MSRULE_INFO by int index. GetCount returns the count
   * directly.
   */
  public final static native int emRule_Get(int jarg1, long jarg2, long jarg3, MSRULE_INFO jarg3_);
  public final static native int emRule_GetCount(int jarg1);
  /**
   * Add takes a filled MSRULE_INFO. Update takes an int as well.
   */
  public final static native int emRule_Add(long jarg1, MSRULE_INFO jarg1_);
  public final static native int emRule_Update(int jarg1, long jarg2, long jarg3, MSRULE_INFO jarg3_);
  /**
   * Remove takes an int and a long.
   */
  public final static native int emRule_Remove(int jarg1, long jarg2);
  /**
   * Activate switches one rule by short, and ActivateAll switches all rules.
   */
  public final static native int emRule_Activate(int jarg1, long jarg2, short jarg3);
  public final static native int emRule_ActivateAll(int jarg1, short jarg2);
  /**
   * RemoveAll takes only an int.
   */
  public final static native int emRule_RemoveAll(int jarg1);
  /**
   * CheckSpamText takes a long, an int and a String and reports through two long[] arguments.
   */
  public final static native int emRule_CheckSpamText(long jarg1, int jarg2, String jarg3, long[] jarg4, long[] jarg5);
  /**
   * GetAttachInfo fills a caller-supplied MSEMAIL_ATTACHMENT_INFO, and GetAttachCount returns the
   * count directly.
   */
  public final static native int emailAdapt_GetAttachInfo(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg3_);
  public final static native int emailAdapt_GetAttachCount(long jarg1);
  /**
   * Network status for all messages is updated with two ints, and the ByType form with two ints as
   * well.
   */
  public final static native int emailAdapt_UpdateNetworkStatusAll(int jarg1, int jarg2);
  public final static native int emailAdapt_UpdateNetworkStatusAllByType(int jarg1, int jarg2);
  /**
   * Attachment info by attach id fills the same structure as GetAttachInfo.
   */
  public final static native int emailAdapt_GetAttachInfoByAttachID(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg3_);
  /**
   * BuildEASAttachInfo takes a single long.
   */
  public final static native int emailAdapt_BuildEASAttachInfo(long jarg1);
  /**
   * The server id is copied into a byte[] with an int beside it.
   */
  public final static native int message_GetServerId(int jarg1, byte[] jarg2, int jarg3);
  /**
   * FOLDER_INFO is written to and read from Java object streams by native code. Read and write for
   * the same structure should be used as a matching pair on the same stream format.
   */
  public final static native int writeFolderInfo(long jarg1, FOLDER_INFO jarg1_, ObjectOutputStream jarg2);
  public final static native int readFolderInfo(long jarg1, FOLDER_INFO jarg1_, ObjectInputStream jarg2);
  /**
   * MSMSG_HEADER uses the same stream-based write/read pair.
   */
  public final static native int writeMsgHeader(long jarg1, MSMSG_HEADER jarg1_, ObjectOutputStream jarg2);
  public final static native int readMsgHeader(long jarg1, MSMSG_HEADER jarg1_, ObjectInputStream jarg2);
  /**
   * MSEMAIL_ATTACHMENT_INFO also uses the stream-based pair.
   */
  public final static native int writeAttachmentInfo(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, ObjectOutputStream jarg2);
  public final static native int readAttachmentInfo(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, ObjectInputStream jarg2);
  /**
   * The CONFIG structures are created with these new_ functions and released by the delete_
   * functions that follow.
   */
  public final static native long new_CONFIG_ATTACHLIST_FONTSTYLE();
  public final static native long new_CONFIG_BGIMAGE();
  public final static native long new_CONFIG_FOCUSDATA();
  public final static native long new_CONFIG_ROOTVIEWERINFO();
  public final static native long new_CONFIG_TEXTSIZE();
  /**
   * Each delete_ function takes the address from its new_ function and returns nothing, so a
   * caller has no status to check.
   */
  public final static native void delete_CONFIG_ATTACHLIST_FONTSTYLE(long jarg1);
  public final static native void delete_CONFIG_BGIMAGE(long jarg1);
  public final static native void delete_CONFIG_FOCUSDATA(long jarg1);
  public final static native void delete_CONFIG_ROOTVIEWERINFO(long jarg1);
  public final static native void delete_CONFIG_TEXTSIZE(long jarg1);
  /**
   * EAS structures are released here. Nested values fetched by bare address from a structure are
   * read through that structure's address.
   */
  public final static native void delete_EAS_MEETING_REQUEST(long jarg1);
  public final static native void delete_EAS_SQT(long jarg1);
  public final static native void delete_EAS_SYSTEM_TIME(long jarg1);
  public final static native void delete_EAS_TIME_ZONE(long jarg1);
  /**
   * emConversationList_Create returns a list handle. emConversationList_Destory takes it back.
   */
  public final static native long emConversationList_Create();
  public final static native int emConversationList_Destory(long jarg1);
  /**
   * Conversation type and count are reported through long addresses.
   */
  public final static native int emConversationList_GetConversationType(long jarg1, long jarg2);
  public final static native int emConversationList_GetCount(long jarg1, long jarg2);
  /**
   * RemoveAll is synchronous. RemoveAllAsync adds two longs, and CancelRemoveAll stops it on the
   * same handle.
   */
  public final static native int emConversationList_RemoveAll(long jarg1, short jarg2);
  public final static native int emConversationList_RemoveAllAsync(long jarg1, short jarg2, long jarg3, long jarg4);
  public final static native int emConversationList_CancelRemoveAll(long jarg1);
  /**
   * Sort takes an int code and a short. GetSortType reports through two long addresses.
   */
  public final static native int emConversationList_Sort(long jarg1, int jarg2, short jarg3);
  public final static native int emConversationList_GetSortType(long jarg1, long jarg2, long jarg3);
  /**
   * Search takes a short, a String, a short and two longs.
   */
  public final static native int emConversationList_Search(long jarg1, short jarg2, String jarg3, short jarg4, long jarg5, long jarg6);
  /**
   * The message list for an int index is reported through a long address.
   */
  public final static native int emConversationList_GetMessageList(long jarg1, int jarg2, long jarg3);
  /**
   * A header by index or by keyword is copied into a caller-supplied MSCONVERSATIONLIST_HEADER.
   */
  public final static native int emConversationList_GetHeaderByIndex(long jarg1, int jarg2, long jarg3, MSCONVERSATIONLIST_HEADER jarg3_);
  public final static native int emConversationList_GetHeaderByKeyword(long jarg1, String jarg2, long jarg3, MSCONVERSATIONLIST_HEADER jarg3_);
  /**
   * The index for a keyword comes back through a long address.
   */
  public final static native int emConversationList_GetIndexByKeyword(long jarg1, String jarg2, long jarg3);
  /**
   * GetKeywordLength comes before GetKeyword so the size is known first.
   */
  public final static native int emConversationList_GetKeyword(long jarg1, int jarg2, int jarg3, String jarg4);
  public final static native int emConversationList_GetKeywordLength(long jarg1, int jarg2, long jarg3);
  /**
   * Removal by keyword has synchronous and async forms, and the async form adds two longs.
   */
  public final static native int emConversationList_Remove(long jarg1, String jarg2, short jarg3);
  public final static native int emConversationList_RemoveAsync(long jarg1, String jarg2, short jarg3, long jarg4, long jarg5);
  /**
   * Removing a message within a contact thread takes a String, a long and a short.
   */
  public final static native int emConversationList_RemoveMessageInContactThread(long jarg1, String jarg2, long jarg3, short jarg4);
  /**
   * SetStatus takes a keyword String and a short.
   */
  public final static native int emConversationList_SetStatus(long jarg1, String jarg2, short jarg3);
  /**
   * Add takes a filled MSEMAIL_ACCOUNT_INFO. Remove takes a long.
   */
  public final static native int emEmailAccount_Add(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_);
  public final static native int emEmailAccount_Remove(long jarg1);
  /**
   * Update takes a long and a filled account structure.
   */
  public final static native int emEmailAccount_Update(long jarg1, long jarg2, MSEMAIL_ACCOUNT_INFO jarg2_);
  /**
   * The account count comes back directly.
   */
  public final static native int emEmailAccount_GetCount();
  /**
   * The name is copied into a byte[] for the given account.
   */
  public final static native int emEmailAccount_GetName(long jarg1, long jarg2, byte[] jarg3);
  /**
   * GetIndex takes a String and returns the index directly.
   */
  public final static native int emEmailAccount_GetIndex(String jarg1);
  /**
   * GetInfo fills a caller-supplied MSEMAIL_ACCOUNT_INFO.
   */
  public final static native int emEmailAccount_GetInfo(long jarg1, long jarg2, MSEMAIL_ACCOUNT_INFO jarg2_);
  /**
   * SetDefault takes a long, and GetDefault returns an int directly.
   */
  public final static native int emEmailAccount_SetDefault(long jarg1);
  public final static native int emEmailAccount_GetDefault();
  /**
   * Message counts come back through two int[] arguments.
   */
  public final static native int emEmailAccount_GetMessageCount(long jarg1, int jarg2, int[] jarg3, int[] jarg4);
  /**
   * Primary key and index convert in both directions through a long[].
   */
  public final static native int emEmailAccount_GetPrimaryKeyByIndex(int jarg1, long[] jarg2);
  public final static native int emEmailAccount_GetIndexByPrimaryKey(int jarg1, long[] jarg2);
  /**
   * SetLock takes a short.
   */
  public final static native int emEmailAccount_SetLock(long jarg1, short jarg2);
  /**
   * Attachment info and external data are read into caller-supplied structures. The ByMsgId form
   * starts with an int.
   */
  public final static native int emEmailMessage_GetAttachmentInfo(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg3_);
  public final static native int emEmailMessage_GetExternalData(long jarg1, long jarg2, MSEMAIL_EXTERNAL_DATA jarg2_);
  public final static native int emEmailMessage_GetExternalDataByMsgId(int jarg1, long jarg2, long jarg3, MSEMAIL_EXTERNAL_DATA jarg3_);
  /**
   * emAddress_Create returns a handle from a String and an int. emAddress_Destroy takes it back.
   */
  public final static native long emAddress_Create(String jarg1, int jarg2);
  /**
   * Predicted addresses take a String and two ints and report through a long[].
   */
  public final static native int emAddress_CreatePredictedAddress(String jarg1, int jarg2, int jarg3, long[] jarg4);
  /**
   * The address count comes back directly as a long.
   */
  public final static native long emAddress_GetAddressCount(long jarg1);
  /**
   * The lengths of both parts of an address come back through two long[] arguments and size the
   * two byte[] arguments for GetAddress.
   */
  public final static native int emAddress_GetAddressLength(long jarg1, long jarg2, long[] jarg3, long[] jarg4);
  /**
   * GetAddress fills two byte arrays for the given long index.
   */
  public final static native int emAddress_GetAddress(long jarg1, long jarg2, byte[] jarg3, byte[] jarg4);
  public final static native int emAddress_Destroy(long jarg1);
  /**
   * The combined header list takes shorts and ints and reports through three long[] arguments.
   */
  public final static native int emEmailCombinedList_GetMessageHeaderList(short jarg1, int jarg2, int jarg3, int jarg4, short jarg5, int jarg6, int jarg7, long[] jarg8, long[] jarg9, long[] jarg10);
  /**
   * Create returns a combined list handle that Destroy takes back.
   */
  public final static native long emEmailCombinedList_Create();
  /**
   * CombinedInbox takes scalar filters, a filled MSEMAIL_COMBINED_CB and a trailing long.
   */
  public final static native int emEmailCombinedList_CombinedInbox(long jarg1, short jarg2, int jarg3, int jarg4, int jarg5, short jarg6, short jarg7, short jarg8, int jarg9, long jarg10, MSEMAIL_COMBINED_CB jarg10_, long jarg11);
  /**
   * MakeList takes scalar filters and a long.
   */
  public final static native int emEmailCombinedList_MakeList(short jarg1, int jarg2, int jarg3, int jarg4, short jarg5, short jarg6, short jarg7, int jarg8, long jarg9);
  /**
   * A header by index is copied into a caller-supplied MSMSG_HEADER.
   */
  public final static native int emEmailCombinedList_GetMsgHeaderByIndex(long jarg1, int jarg2, long jarg3, MSMSG_HEADER jarg3_);
  /**
   * GetNext uses a long[] slot alongside the handle, as the search list form does.
   */
  public final static native int emEmailCombinedList_GetNext(long jarg1, long[] jarg2, long jarg3, MSMSG_HEADER jarg3_);
  /**
   * Destroy ends the combined list handle.
   */
  public final static native int emEmailCombinedList_Destroy(long jarg1);
  /**
   * These delete_ functions release structures made by the matching new_ functions, each taking
   * only the address.
   */
  public final static native void delete_FOLDER_INFO(long jarg1);
  public final static native void delete_FOLDER_SYNC_INFO(long jarg1);
  public final static native void delete_MSCHARFORMAT(long jarg1);
  public final static native void delete_MSCONVERSATIONLIST_HEADER(long jarg1);
  public final static native void delete_MSCONVERSATIONLIST_HEADER_m_uHeader(long jarg1);
  public final static native void delete_MSCONVERSATION_ADDRESS_HEADER(long jarg1);
  public final static native void delete_MSCONVERSATION_SUBJECT_HEADER(long jarg1);
  /**
   * The account structure is released here, separately from any account stored by
   * emEmailAccount_Add.
   */
  public final static native void delete_MSEMAIL_ACCOUNT_INFO(long jarg1);
  public final static native void delete_MSEMAIL_ATTACHMENT_INFO(long jarg1);
  public final static native void delete_MSEMAIL_COMBINED_CB(long jarg1);
  public final static native void delete_MSEMAIL_EXTERNAL_DATA(long jarg1);
  public final static native void delete_MSEMAIL_MESSAGE_OPTION(long jarg1);
  public final static native void delete_MSEMAIL_PROGRESS_INFO(long jarg1);
  public final static native void delete_MSEMAIL_SEARCH(long jarg1);
  public final static native void delete_MSEMAIL_SEARCH_CB(long jarg1);
  public final static native void delete_MSEMAIL_SEARCH_MULTIBOX(long jarg1);
  public final static native void delete_MSEMAIL_TEMPLATE_INFO(long jarg1);
  public final static native void delete_MSGLOG_INFO(long jarg1);
  public final static native void delete_MSGNETWORK_USERCALLBACK(long jarg1);
  public final static native void delete_MSGSTORAGE_USERCALLBACK(long jarg1);
  public final static native void delete_MSGVIEWER_CALLBACKDATA(long jarg1);
  public final static native void delete_MSGVIEWER_FOCUSDATA(long jarg1);
  /**
   * Releasing MSG_SEARCH_DATA takes one address. Records linked through m_pNext each have their
   * own address.
   */
  public final static native void delete_MSG_SEARCH_DATA(long jarg1);
  public final static native void delete_MSG_STORAGE_EVENT_ERRORPRAM(long jarg1);
  public final static native void delete_MSG_STORAGE_EVENT_PROGRESSPARAM(long jarg1);
  public final static native void delete_MSG_SYNC_INFO(long jarg1);
  public final static native void delete_MSHTTP_CALLBACK(long jarg1);
  public final static native void delete_MSLISTUP_CONDITION(long jarg1);
  public final static native void delete_MSMSG_HEADER(long jarg1);
  public final static native void delete_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM(long jarg1);
  public final static native void delete_MSMSG_VIEWER_SCROLLINFO(long jarg1);
  public final static native void delete_MSRULE_INFO(long jarg1);
  public final static native void delete_PL_WIN_EVENT(long jarg1);
  public final static native void delete_SOCKET_CERTINFO(long jarg1);
  /**
   * SOCKET_LINKEDSTRING is released by address like the others.
   */
  public final static native void delete_SOCKET_LINKEDSTRING(long jarg1);
  public final static native void delete_SOCKET_X509NAMEOBJ(long jarg1);
  /**
   * This setter for state or province pairs with the getter declared among the other X509 name
   * accessors.
   */
  public final static native void SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2);
  /**
   * SOCKET_X509PUBKEY is released here, and its accessors follow.
   */
  public final static native void delete_SOCKET_X509PUBKEY(long jarg1);
  /**
   * The key algorithm is an int code.
   */
  public final static native void SOCKET_X509PUBKEY_m_Algorithm_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2);
  public final static native int SOCKET_X509PUBKEY_m_Algorithm_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  /**
   * Public key, RSA exponent and RSA modulus are each an address with a separate int length. Each
   * length must be kept consistent with its address.
   */
  public final static native void SOCKET_X509PUBKEY_m_pPubKey_set(long jarg1, SOCKET_X509PUBKEY jarg1_, long jarg2);
  public final static native long SOCKET_X509PUBKEY_m_pPubKey_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  public final static native void SOCKET_X509PUBKEY_m_nPubKeyLen_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2);
  public final static native int SOCKET_X509PUBKEY_m_nPubKeyLen_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  public final static native void SOCKET_X509PUBKEY_m_pRSAExp_set(long jarg1, SOCKET_X509PUBKEY jarg1_, long jarg2);
  public final static native long SOCKET_X509PUBKEY_m_pRSAExp_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  public final static native void SOCKET_X509PUBKEY_m_nRSAExpLen_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2);
  public final static native int SOCKET_X509PUBKEY_m_nRSAExpLen_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  public final static native void SOCKET_X509PUBKEY_m_pRSAMod_set(long jarg1, SOCKET_X509PUBKEY jarg1_, long jarg2);
  public final static native long SOCKET_X509PUBKEY_m_pRSAMod_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  public final static native void SOCKET_X509PUBKEY_m_nRSAModLen_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2);
  public final static native int SOCKET_X509PUBKEY_m_nRSAModLen_get(long jarg1, SOCKET_X509PUBKEY jarg1_);
  /**
   * SSL_SOCKET_EVENT is released here, and its callback accessors follow.
   */
  public final static native void delete_SSL_SOCKET_EVENT(long jarg1);
  /**
   * Connect, send, receive-data, receive, error, time-out, enable, client close, server close,
   * reuse, auto-delete and status callbacks are held as long addresses.
   */
  public final static native void SSL_SOCKET_EVENT_m_pOnConnect_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnConnect_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnSend_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnSend_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnReceiveData_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnReceiveData_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnReceive_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnReceive_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnError_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnError_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnTimeOut_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnTimeOut_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnEnableSocket_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnEnableSocket_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnClientClose_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnClientClose_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnServerClose_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnServerClose_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnReuseSocket_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnReuseSocket_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnAutoDelete_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnAutoDelete_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  public final static native void SSL_SOCKET_EVENT_m_pOnStatus_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pOnStatus_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  /**
   * m_pParam is a long stored beside the callbacks.
   */
  public final static native void SSL_SOCKET_EVENT_m_pParam_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2);
  public final static native long SSL_SOCKET_EVENT_m_pParam_get(long jarg1, SSL_SOCKET_EVENT jarg1_);
  /**
   * STHTMLEDITOR_MOVEINFO is released here. Its x, y, width and height are ints.
   */
  public final static native void delete_STHTMLEDITOR_MOVEINFO(long jarg1);
  public final static native void STHTMLEDITOR_MOVEINFO_m_nXPos_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_MOVEINFO_m_nXPos_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_);
  public final static native void STHTMLEDITOR_MOVEINFO_m_nYPos_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_MOVEINFO_m_nYPos_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_);
  public final static native void STHTMLEDITOR_MOVEINFO_m_nWidth_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_MOVEINFO_m_nWidth_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_);
  public final static native void STHTMLEDITOR_MOVEINFO_m_nHeight_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_MOVEINFO_m_nHeight_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_);
  /**
   * STHTMLEDITOR_POSITIONINFO holds only x and y ints.
   */
  public final static native void delete_STHTMLEDITOR_POSITIONINFO(long jarg1);
  public final static native void STHTMLEDITOR_POSITIONINFO_m_nXPos_set(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_POSITIONINFO_m_nXPos_get(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_);
  public final static native void STHTMLEDITOR_POSITIONINFO_m_nYPos_set(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_POSITIONINFO_m_nYPos_get(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_);
  /**
   * STHTMLEDITOR_SIZEINFO holds only width and height ints.
   */
  public final static native void delete_STHTMLEDITOR_SIZEINFO(long jarg1);
  public final static native void STHTMLEDITOR_SIZEINFO_m_nWidth_set(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_SIZEINFO_m_nWidth_get(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_);
  public final static native void STHTMLEDITOR_SIZEINFO_m_nHeight_set(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_, int jarg2);
  public final static native int STHTMLEDITOR_SIZEINFO_m_nHeight_get(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_);
  /**
   * ST_EMAIL_HTMLVIEWER_LINK_INFO has a link String, an int length and an int link type.
   */
  public final static native void delete_ST_EMAIL_HTMLVIEWER_LINK_INFO(long jarg1);
  public final static native void ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink_set(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_, String jarg2);
  public final static native String ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink_get(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_);
  /**
   * m_nLenght is a separate int next to the link String. Java does not derive it from the String.
   */
  public final static native void ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght_set(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_, int jarg2);
  public final static native int ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght_get(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_);
  public final static native void ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType_set(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_, int jarg2);
  public final static native int ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType_get(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_);
  /**
   * ST_MSG_HTMLVIEWER_SCROLL_INFO canvas width and height are longs, while viewport and drag
   * positions are ints.
   */
  public final static native void delete_ST_MSG_HTMLVIEWER_SCROLL_INFO(long jarg1);
  public final static native void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, long jarg2);
  public final static native long ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_);
  public final static native void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, long jarg2);
  public final static native long ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_);
  /**
   * With canvas height 3000 and viewport y 750, the viewport top is a quarter of the way down; the
   * Java side checks no bounds against the canvas size.
   */
  public final static native void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2);
  public final static native int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_);
  public final static native void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2);
  public final static native int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_);
  /**
   * Drag x and y are ints separate from the viewport values.
   */
  public final static native void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2);
  public final static native int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_);
  public final static native void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2);
  public final static native int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_);
  /**
   * emEventType and emNetLinkEntryPoint are released by address like the structures above.
   */
  public final static native void delete_emEventType(long jarg1);
  public final static native void delete_emNetLinkEntryPoint(long jarg1);
}
