/*
 * Handles in the native library are heap addresses, and the allocator may hand one out again after
 * delete_X. Here each handle comes from a counter that rises by 8 and is never reused, not even
 * after reset. A struct here is a map of field names rather than a block of memory. So a handle
 * that was deleted, reset away or never made reads back zero or null instead of touching freed
 * memory.
 */
package com.lge.email.shadows;

import com.lge.email.jni.polaris.*;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native mail engine library behind com.lge.email.jni.polaris.emailPolarisJNI (SWIG), which
 * is not available in runs: a plain memory-backed struct store. new_X returns a fresh handle, X_field_set stores
 * the value under (handle, field), X_field_get returns it (zero/null when unset), delete_X forgets the handle;
 * members held by value (structs in structs) get their own handle. The engine's service calls are not shadowed
 * (they return default values). The accessors below are generated from the native declarations.
 */
@Implements(className = "com.lge.email.jni.polaris.emailPolarisJNI", isInAndroidSdk = false)
public class ShadowEmailPolarisJNI {
  private static final Map<Long, Map<String, Object>> structs = new HashMap<>();
  private static long lastHandle = 0x1000;

  @Resetter
  public static synchronized void reset() {
    structs.clear();
  }

  private static synchronized long create() {
    lastHandle += 8;
    structs.put(lastHandle, new HashMap<String, Object>());
    return lastHandle;
  }

  private static synchronized void forget(long handle) {
    structs.remove(handle);
  }

  /**
   * A write to a handle that has no struct, such as one already deleted, makes a fresh map for it
   * here. The native setter would instead write into whatever memory that handle points at.
   */
  private static synchronized void put(long handle, String field, Object value) {
    Map<String, Object> struct = structs.get(handle);
    if (struct == null) {
      struct = new HashMap<>();
      structs.put(handle, struct);
    }
    struct.put(field, value);
  }

  @SuppressWarnings("unchecked")
  private static synchronized <T> T get(long handle, String field, T unset) {
    Map<String, Object> struct = structs.get(handle);
    Object value = struct == null ? null : struct.get(field);
    return value == null ? unset : (T) value;
  }

  /** The handle of a member held by value, made on first use. */
  private static synchronized long member(long handle, String field) {
    Long member = get(handle, field, (Long) null);
    if (member == null) {
      member = create();
      put(handle, field, member);
    }
    return member;
  }

  /** Assigning a struct held by value copies its fields. */
  private static synchronized void copy(long from, long to) {
    Map<String, Object> source = structs.get(from);
    Map<String, Object> target = structs.get(to);
    target.clear();
    if (source != null) target.putAll(source);
  }

  private static void copyOut(int[] value, int[] out) {
    if (value != null && out != null) System.arraycopy(value, 0, out, 0, Math.min(value.length, out.length));
  }

  @Implementation protected static void CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, long jarg2) { put(jarg1, "CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor", jarg2); }
  @Implementation protected static long CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_) { return get(jarg1, "CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFGColor", 0L); }
  @Implementation protected static void CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, short jarg2) { put(jarg1, "CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB", jarg2); }
  @Implementation protected static short CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_) { return get(jarg1, "CONFIG_ATTACHLIST_FONTSTYLE_m_nRGB", (short) 0); }
  @Implementation protected static void CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_set(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_, int jarg2) { put(jarg1, "CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle", jarg2); }
  @Implementation protected static int CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle_get(long jarg1, CONFIG_ATTACHLIST_FONTSTYLE jarg1_) { return get(jarg1, "CONFIG_ATTACHLIST_FONTSTYLE_m_nAttachFontStyle", 0); }
  @Implementation protected static void CONFIG_BGIMAGE_m_pBGImageBuffer_set(long jarg1, CONFIG_BGIMAGE jarg1_, long jarg2) { put(jarg1, "CONFIG_BGIMAGE_m_pBGImageBuffer", jarg2); }
  @Implementation protected static long CONFIG_BGIMAGE_m_pBGImageBuffer_get(long jarg1, CONFIG_BGIMAGE jarg1_) { return get(jarg1, "CONFIG_BGIMAGE_m_pBGImageBuffer", 0L); }
  @Implementation protected static void CONFIG_BGIMAGE_m_nBGImageBufferLength_set(long jarg1, CONFIG_BGIMAGE jarg1_, long jarg2) { put(jarg1, "CONFIG_BGIMAGE_m_nBGImageBufferLength", jarg2); }
  @Implementation protected static long CONFIG_BGIMAGE_m_nBGImageBufferLength_get(long jarg1, CONFIG_BGIMAGE jarg1_) { return get(jarg1, "CONFIG_BGIMAGE_m_nBGImageBufferLength", 0L); }
  @Implementation protected static void CONFIG_FOCUSDATA_m_bTextFocus_set(long jarg1, CONFIG_FOCUSDATA jarg1_, short jarg2) { put(jarg1, "CONFIG_FOCUSDATA_m_bTextFocus", jarg2); }
  @Implementation protected static short CONFIG_FOCUSDATA_m_bTextFocus_get(long jarg1, CONFIG_FOCUSDATA jarg1_) { return get(jarg1, "CONFIG_FOCUSDATA_m_bTextFocus", (short) 0); }
  @Implementation protected static void CONFIG_FOCUSDATA_m_nFocusingBGColor_set(long jarg1, CONFIG_FOCUSDATA jarg1_, long jarg2) { put(jarg1, "CONFIG_FOCUSDATA_m_nFocusingBGColor", jarg2); }
  @Implementation protected static long CONFIG_FOCUSDATA_m_nFocusingBGColor_get(long jarg1, CONFIG_FOCUSDATA jarg1_) { return get(jarg1, "CONFIG_FOCUSDATA_m_nFocusingBGColor", 0L); }
  @Implementation protected static void CONFIG_FOCUSDATA_m_nFocusingFGColor_set(long jarg1, CONFIG_FOCUSDATA jarg1_, long jarg2) { put(jarg1, "CONFIG_FOCUSDATA_m_nFocusingFGColor", jarg2); }
  @Implementation protected static long CONFIG_FOCUSDATA_m_nFocusingFGColor_get(long jarg1, CONFIG_FOCUSDATA jarg1_) { return get(jarg1, "CONFIG_FOCUSDATA_m_nFocusingFGColor", 0L); }
  @Implementation protected static void CONFIG_FOCUSDATA_m_nFocusFontColor_set(long jarg1, CONFIG_FOCUSDATA jarg1_, long jarg2) { put(jarg1, "CONFIG_FOCUSDATA_m_nFocusFontColor", jarg2); }
  @Implementation protected static long CONFIG_FOCUSDATA_m_nFocusFontColor_get(long jarg1, CONFIG_FOCUSDATA jarg1_) { return get(jarg1, "CONFIG_FOCUSDATA_m_nFocusFontColor", 0L); }
  @Implementation protected static void CONFIG_FOCUSDATA_m_nFocusFontStyle_set(long jarg1, CONFIG_FOCUSDATA jarg1_, int jarg2) { put(jarg1, "CONFIG_FOCUSDATA_m_nFocusFontStyle", jarg2); }
  @Implementation protected static int CONFIG_FOCUSDATA_m_nFocusFontStyle_get(long jarg1, CONFIG_FOCUSDATA jarg1_) { return get(jarg1, "CONFIG_FOCUSDATA_m_nFocusFontStyle", 0); }
  @Implementation protected static void CONFIG_FOCUSDATA_m_bMMSContentFocus_set(long jarg1, CONFIG_FOCUSDATA jarg1_, short jarg2) { put(jarg1, "CONFIG_FOCUSDATA_m_bMMSContentFocus", jarg2); }
  @Implementation protected static short CONFIG_FOCUSDATA_m_bMMSContentFocus_get(long jarg1, CONFIG_FOCUSDATA jarg1_) { return get(jarg1, "CONFIG_FOCUSDATA_m_bMMSContentFocus", (short) 0); }
  @Implementation protected static void CONFIG_ROOTVIEWERINFO_m_nRootBgColor_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, long jarg2) { put(jarg1, "CONFIG_ROOTVIEWERINFO_m_nRootBgColor", jarg2); }
  @Implementation protected static long CONFIG_ROOTVIEWERINFO_m_nRootBgColor_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_) { return get(jarg1, "CONFIG_ROOTVIEWERINFO_m_nRootBgColor", 0L); }
  @Implementation protected static void CONFIG_ROOTVIEWERINFO_m_nRootFgColor_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, long jarg2) { put(jarg1, "CONFIG_ROOTVIEWERINFO_m_nRootFgColor", jarg2); }
  @Implementation protected static long CONFIG_ROOTVIEWERINFO_m_nRootFgColor_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_) { return get(jarg1, "CONFIG_ROOTVIEWERINFO_m_nRootFgColor", 0L); }
  @Implementation protected static void CONFIG_ROOTVIEWERINFO_m_nRGB_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, short jarg2) { put(jarg1, "CONFIG_ROOTVIEWERINFO_m_nRGB", jarg2); }
  @Implementation protected static short CONFIG_ROOTVIEWERINFO_m_nRGB_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_) { return get(jarg1, "CONFIG_ROOTVIEWERINFO_m_nRGB", (short) 0); }
  @Implementation protected static void CONFIG_ROOTVIEWERINFO_m_nFontStyle_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, int jarg2) { put(jarg1, "CONFIG_ROOTVIEWERINFO_m_nFontStyle", jarg2); }
  @Implementation protected static int CONFIG_ROOTVIEWERINFO_m_nFontStyle_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_) { return get(jarg1, "CONFIG_ROOTVIEWERINFO_m_nFontStyle", 0); }
  @Implementation protected static void CONFIG_ROOTVIEWERINFO_m_nFontSize_set(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_, int jarg2) { put(jarg1, "CONFIG_ROOTVIEWERINFO_m_nFontSize", jarg2); }
  @Implementation protected static int CONFIG_ROOTVIEWERINFO_m_nFontSize_get(long jarg1, CONFIG_ROOTVIEWERINFO jarg1_) { return get(jarg1, "CONFIG_ROOTVIEWERINFO_m_nFontSize", 0); }
  @Implementation protected static void CONFIG_TEXTSIZE_m_nSmallTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2) { put(jarg1, "CONFIG_TEXTSIZE_m_nSmallTextSize", jarg2); }
  @Implementation protected static int CONFIG_TEXTSIZE_m_nSmallTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_) { return get(jarg1, "CONFIG_TEXTSIZE_m_nSmallTextSize", 0); }
  @Implementation protected static void CONFIG_TEXTSIZE_m_nNormalTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2) { put(jarg1, "CONFIG_TEXTSIZE_m_nNormalTextSize", jarg2); }
  @Implementation protected static int CONFIG_TEXTSIZE_m_nNormalTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_) { return get(jarg1, "CONFIG_TEXTSIZE_m_nNormalTextSize", 0); }
  @Implementation protected static void CONFIG_TEXTSIZE_m_nLargeTextSize_set(long jarg1, CONFIG_TEXTSIZE jarg1_, int jarg2) { put(jarg1, "CONFIG_TEXTSIZE_m_nLargeTextSize", jarg2); }
  @Implementation protected static int CONFIG_TEXTSIZE_m_nLargeTextSize_get(long jarg1, CONFIG_TEXTSIZE jarg1_) { return get(jarg1, "CONFIG_TEXTSIZE_m_nLargeTextSize", 0); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szStartTime_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szStartTime", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szStartTime_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szStartTime", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szEndTime_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szEndTime", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szEndTime_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szEndTime", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szLocation_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szLocation", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szLocation_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szLocation", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szCalUId_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szCalUId", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szCalUId_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szCalUId", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szOrganizerName_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szOrganizerName", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szOrganizerName_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szOrganizerName", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szOrganizerEmlAddr", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szOrganizerEmlAddr", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_bResponseRequested_set(long jarg1, EAS_MEETING_REQUEST jarg1_, short jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_bResponseRequested", jarg2); }
  @Implementation protected static short EAS_MEETING_REQUEST_m_bResponseRequested_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_bResponseRequested", (short) 0); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_eMeetingRequestMethod_set(long jarg1, EAS_MEETING_REQUEST jarg1_, int jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_eMeetingRequestMethod", jarg2); }
  @Implementation protected static int EAS_MEETING_REQUEST_m_eMeetingRequestMethod_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_eMeetingRequestMethod", 0); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_bAllDayEvent_set(long jarg1, EAS_MEETING_REQUEST jarg1_, short jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_bAllDayEvent", jarg2); }
  @Implementation protected static short EAS_MEETING_REQUEST_m_bAllDayEvent_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_bAllDayEvent", (short) 0); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_szDtStamp_set(long jarg1, EAS_MEETING_REQUEST jarg1_, String jarg2) { put(jarg1, "EAS_MEETING_REQUEST_m_szDtStamp", jarg2); }
  @Implementation protected static String EAS_MEETING_REQUEST_m_szDtStamp_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return get(jarg1, "EAS_MEETING_REQUEST_m_szDtStamp", (String) null); }
  @Implementation protected static void EAS_MEETING_REQUEST_m_eTimeZone_set(long jarg1, EAS_MEETING_REQUEST jarg1_, long jarg2, EAS_TIME_ZONE jarg2_) { copy(jarg2, member(jarg1, "EAS_MEETING_REQUEST_m_eTimeZone")); }
  @Implementation protected static long EAS_MEETING_REQUEST_m_eTimeZone_get(long jarg1, EAS_MEETING_REQUEST jarg1_) { return member(jarg1, "EAS_MEETING_REQUEST_m_eTimeZone"); }
  @Implementation protected static void EAS_SQT_pcServerId_set(long jarg1, EAS_SQT jarg1_, String jarg2) { put(jarg1, "EAS_SQT_pcServerId", jarg2); }
  @Implementation protected static String EAS_SQT_pcServerId_get(long jarg1, EAS_SQT jarg1_) { return get(jarg1, "EAS_SQT_pcServerId", (String) null); }
  @Implementation protected static void EAS_SQT_pcParentId_set(long jarg1, EAS_SQT jarg1_, String jarg2) { put(jarg1, "EAS_SQT_pcParentId", jarg2); }
  @Implementation protected static String EAS_SQT_pcParentId_get(long jarg1, EAS_SQT jarg1_) { return get(jarg1, "EAS_SQT_pcParentId", (String) null); }
  @Implementation protected static void EAS_SQT_bIsFolder_set(long jarg1, EAS_SQT jarg1_, int jarg2) { put(jarg1, "EAS_SQT_bIsFolder", jarg2); }
  @Implementation protected static int EAS_SQT_bIsFolder_get(long jarg1, EAS_SQT jarg1_) { return get(jarg1, "EAS_SQT_bIsFolder", 0); }
  @Implementation protected static void EAS_SQT_nAppId_set(long jarg1, EAS_SQT jarg1_, int jarg2) { put(jarg1, "EAS_SQT_nAppId", jarg2); }
  @Implementation protected static int EAS_SQT_nAppId_get(long jarg1, EAS_SQT jarg1_) { return get(jarg1, "EAS_SQT_nAppId", 0); }
  @Implementation protected static void EAS_SQT_nCmd_set(long jarg1, EAS_SQT jarg1_, int jarg2) { put(jarg1, "EAS_SQT_nCmd", jarg2); }
  @Implementation protected static int EAS_SQT_nCmd_get(long jarg1, EAS_SQT jarg1_) { return get(jarg1, "EAS_SQT_nCmd", 0); }
  @Implementation protected static void EAS_SQT_nID_set(long jarg1, EAS_SQT jarg1_, int jarg2) { put(jarg1, "EAS_SQT_nID", jarg2); }
  @Implementation protected static int EAS_SQT_nID_get(long jarg1, EAS_SQT jarg1_) { return get(jarg1, "EAS_SQT_nID", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nYear_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nYear", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nYear_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nYear", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nMonth_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nMonth", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nMonth_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nMonth", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nDayOfWeek_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nDayOfWeek", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nDayOfWeek_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nDayOfWeek", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nDay_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nDay", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nDay_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nDay", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nHour_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nHour", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nHour_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nHour", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nMinute_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nMinute", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nMinute_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nMinute", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nSecond_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nSecond", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nSecond_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nSecond", 0); }
  @Implementation protected static void EAS_SYSTEM_TIME_m_nMilliseconds_set(long jarg1, EAS_SYSTEM_TIME jarg1_, int jarg2) { put(jarg1, "EAS_SYSTEM_TIME_m_nMilliseconds", jarg2); }
  @Implementation protected static int EAS_SYSTEM_TIME_m_nMilliseconds_get(long jarg1, EAS_SYSTEM_TIME jarg1_) { return get(jarg1, "EAS_SYSTEM_TIME_m_nMilliseconds", 0); }
  @Implementation protected static void EAS_TIME_ZONE_m_nBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2) { put(jarg1, "EAS_TIME_ZONE_m_nBias", jarg2); }
  @Implementation protected static int EAS_TIME_ZONE_m_nBias_get(long jarg1, EAS_TIME_ZONE jarg1_) { return get(jarg1, "EAS_TIME_ZONE_m_nBias", 0); }
  @Implementation protected static void EAS_TIME_ZONE_m_nStandardName_set(long jarg1, EAS_TIME_ZONE jarg1_, int[] jarg2) { put(jarg1, "EAS_TIME_ZONE_m_nStandardName", jarg2 == null ? null : jarg2.clone()); }
  @Implementation protected static int[] EAS_TIME_ZONE_m_nStandardName_get(long jarg1, EAS_TIME_ZONE jarg1_) { return get(jarg1, "EAS_TIME_ZONE_m_nStandardName", (int[]) null); }
  @Implementation protected static void EAS_TIME_ZONE_m_stStandardDate_set(long jarg1, EAS_TIME_ZONE jarg1_, long jarg2, EAS_SYSTEM_TIME jarg2_) { copy(jarg2, member(jarg1, "EAS_TIME_ZONE_m_stStandardDate")); }
  @Implementation protected static long EAS_TIME_ZONE_m_stStandardDate_get(long jarg1, EAS_TIME_ZONE jarg1_) { return member(jarg1, "EAS_TIME_ZONE_m_stStandardDate"); }
  @Implementation protected static void EAS_TIME_ZONE_m_nStandardBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2) { put(jarg1, "EAS_TIME_ZONE_m_nStandardBias", jarg2); }
  @Implementation protected static int EAS_TIME_ZONE_m_nStandardBias_get(long jarg1, EAS_TIME_ZONE jarg1_) { return get(jarg1, "EAS_TIME_ZONE_m_nStandardBias", 0); }
  @Implementation protected static void EAS_TIME_ZONE_m_nDaylightName_set(long jarg1, EAS_TIME_ZONE jarg1_, int[] jarg2) { put(jarg1, "EAS_TIME_ZONE_m_nDaylightName", jarg2 == null ? null : jarg2.clone()); }
  @Implementation protected static int[] EAS_TIME_ZONE_m_nDaylightName_get(long jarg1, EAS_TIME_ZONE jarg1_) { return get(jarg1, "EAS_TIME_ZONE_m_nDaylightName", (int[]) null); }
  @Implementation protected static void EAS_TIME_ZONE_m_stDaylightDate_set(long jarg1, EAS_TIME_ZONE jarg1_, long jarg2, EAS_SYSTEM_TIME jarg2_) { copy(jarg2, member(jarg1, "EAS_TIME_ZONE_m_stDaylightDate")); }
  @Implementation protected static long EAS_TIME_ZONE_m_stDaylightDate_get(long jarg1, EAS_TIME_ZONE jarg1_) { return member(jarg1, "EAS_TIME_ZONE_m_stDaylightDate"); }
  @Implementation protected static void EAS_TIME_ZONE_m_nDaylightBias_set(long jarg1, EAS_TIME_ZONE jarg1_, int jarg2) { put(jarg1, "EAS_TIME_ZONE_m_nDaylightBias", jarg2); }
  @Implementation protected static int EAS_TIME_ZONE_m_nDaylightBias_get(long jarg1, EAS_TIME_ZONE jarg1_) { return get(jarg1, "EAS_TIME_ZONE_m_nDaylightBias", 0); }
  @Implementation protected static void FOLDER_INFO_m_nFolderID_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nFolderID", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nFolderID_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nFolderID", 0); }
  @Implementation protected static void FOLDER_INFO_m_nParentID_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nParentID", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nParentID_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nParentID", 0); }
  @Implementation protected static void FOLDER_INFO_m_nDepth_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nDepth", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nDepth_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nDepth", 0); }
  @Implementation protected static void FOLDER_INFO_m_nFolderType_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nFolderType", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nFolderType_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nFolderType", 0); }
  @Implementation protected static void FOLDER_INFO_m_szSyncKey_set(long jarg1, FOLDER_INFO jarg1_, String jarg2) { put(jarg1, "FOLDER_INFO_m_szSyncKey", jarg2); }
  @Implementation protected static String FOLDER_INFO_m_szSyncKey_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_szSyncKey", (String) null); }
  @Implementation protected static void FOLDER_INFO_m_szFolderName_set(long jarg1, FOLDER_INFO jarg1_, String jarg2) { put(jarg1, "FOLDER_INFO_m_szFolderName", jarg2); }
  @Implementation protected static String FOLDER_INFO_m_szFolderName_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_szFolderName", (String) null); }
  @Implementation protected static void FOLDER_INFO_m_eSortType_set(long jarg1, FOLDER_INFO jarg1_, short jarg2) { put(jarg1, "FOLDER_INFO_m_eSortType", jarg2); }
  @Implementation protected static short FOLDER_INFO_m_eSortType_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_eSortType", (short) 0); }
  @Implementation protected static void FOLDER_INFO_m_bLocked_set(long jarg1, FOLDER_INFO jarg1_, short jarg2) { put(jarg1, "FOLDER_INFO_m_bLocked", jarg2); }
  @Implementation protected static short FOLDER_INFO_m_bLocked_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_bLocked", (short) 0); }
  @Implementation protected static void FOLDER_INFO_m_bAscend_set(long jarg1, FOLDER_INFO jarg1_, short jarg2) { put(jarg1, "FOLDER_INFO_m_bAscend", jarg2); }
  @Implementation protected static short FOLDER_INFO_m_bAscend_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_bAscend", (short) 0); }
  @Implementation protected static void FOLDER_INFO_m_szPrevSyncKey_set(long jarg1, FOLDER_INFO jarg1_, String jarg2) { put(jarg1, "FOLDER_INFO_m_szPrevSyncKey", jarg2); }
  @Implementation protected static String FOLDER_INFO_m_szPrevSyncKey_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_szPrevSyncKey", (String) null); }
  @Implementation protected static void FOLDER_INFO_m_nDate_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nDate", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nDate_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nDate", 0); }
  @Implementation protected static void FOLDER_INFO_m_nFolderStatus_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nFolderStatus", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nFolderStatus_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nFolderStatus", 0); }
  @Implementation protected static void FOLDER_INFO_m_szServerID_set(long jarg1, FOLDER_INFO jarg1_, String jarg2) { put(jarg1, "FOLDER_INFO_m_szServerID", jarg2); }
  @Implementation protected static String FOLDER_INFO_m_szServerID_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_szServerID", (String) null); }
  @Implementation protected static void FOLDER_INFO_m_nEstimate_set(long jarg1, FOLDER_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_INFO_m_nEstimate", jarg2); }
  @Implementation protected static int FOLDER_INFO_m_nEstimate_get(long jarg1, FOLDER_INFO jarg1_) { return get(jarg1, "FOLDER_INFO_m_nEstimate", 0); }
  @Implementation protected static void FOLDER_SYNC_INFO_m_nFolderID_set(long jarg1, FOLDER_SYNC_INFO jarg1_, int jarg2) { put(jarg1, "FOLDER_SYNC_INFO_m_nFolderID", jarg2); }
  @Implementation protected static int FOLDER_SYNC_INFO_m_nFolderID_get(long jarg1, FOLDER_SYNC_INFO jarg1_) { return get(jarg1, "FOLDER_SYNC_INFO_m_nFolderID", 0); }
  @Implementation protected static void FOLDER_SYNC_INFO_m_szFolderPath_set(long jarg1, FOLDER_SYNC_INFO jarg1_, String jarg2) { put(jarg1, "FOLDER_SYNC_INFO_m_szFolderPath", jarg2); }
  @Implementation protected static String FOLDER_SYNC_INFO_m_szFolderPath_get(long jarg1, FOLDER_SYNC_INFO jarg1_) { return get(jarg1, "FOLDER_SYNC_INFO_m_szFolderPath", (String) null); }
  @Implementation protected static void MSCHARFORMAT_m_nHeight_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2) { put(jarg1, "MSCHARFORMAT_m_nHeight", jarg2); }
  @Implementation protected static int MSCHARFORMAT_m_nHeight_get(long jarg1, MSCHARFORMAT jarg1_) { return get(jarg1, "MSCHARFORMAT_m_nHeight", 0); }
  @Implementation protected static void MSCHARFORMAT_m_nEffects_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2) { put(jarg1, "MSCHARFORMAT_m_nEffects", jarg2); }
  @Implementation protected static int MSCHARFORMAT_m_nEffects_get(long jarg1, MSCHARFORMAT jarg1_) { return get(jarg1, "MSCHARFORMAT_m_nEffects", 0); }
  @Implementation protected static void MSCHARFORMAT_m_nTextColor_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2) { put(jarg1, "MSCHARFORMAT_m_nTextColor", jarg2); }
  @Implementation protected static int MSCHARFORMAT_m_nTextColor_get(long jarg1, MSCHARFORMAT jarg1_) { return get(jarg1, "MSCHARFORMAT_m_nTextColor", 0); }
  @Implementation protected static void MSCHARFORMAT_m_nBackColor_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2) { put(jarg1, "MSCHARFORMAT_m_nBackColor", jarg2); }
  @Implementation protected static int MSCHARFORMAT_m_nBackColor_get(long jarg1, MSCHARFORMAT jarg1_) { return get(jarg1, "MSCHARFORMAT_m_nBackColor", 0); }
  @Implementation protected static void MSCHARFORMAT_m_nMask_set(long jarg1, MSCHARFORMAT jarg1_, int jarg2) { put(jarg1, "MSCHARFORMAT_m_nMask", jarg2); }
  @Implementation protected static int MSCHARFORMAT_m_nMask_get(long jarg1, MSCHARFORMAT jarg1_) { return get(jarg1, "MSCHARFORMAT_m_nMask", 0); }
  @Implementation protected static void MSCHARFORMAT_m_szFaceName_set(long jarg1, MSCHARFORMAT jarg1_, String jarg2) { put(jarg1, "MSCHARFORMAT_m_szFaceName", jarg2); }
  @Implementation protected static String MSCHARFORMAT_m_szFaceName_get(long jarg1, MSCHARFORMAT jarg1_) { return get(jarg1, "MSCHARFORMAT_m_szFaceName", (String) null); }
  @Implementation protected static void MSCONVERSATIONLIST_HEADER_m_eConversationType_set(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_, int jarg2) { put(jarg1, "MSCONVERSATIONLIST_HEADER_m_eConversationType", jarg2); }
  @Implementation protected static int MSCONVERSATIONLIST_HEADER_m_eConversationType_get(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_) { return get(jarg1, "MSCONVERSATIONLIST_HEADER_m_eConversationType", 0); }
  @Implementation protected static void MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_set(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_, long jarg2, MSCONVERSATION_SUBJECT_HEADER jarg2_) { copy(jarg2, member(jarg1, "MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader")); }
  @Implementation protected static long MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_) { return member(jarg1, "MSCONVERSATIONLIST_HEADER_m_uHeader_m_oSubjectHeader"); }
  @Implementation protected static void MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_set(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_, long jarg2, MSCONVERSATION_ADDRESS_HEADER jarg2_) { copy(jarg2, member(jarg1, "MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader")); }
  @Implementation protected static long MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER_m_uHeader jarg1_) { return member(jarg1, "MSCONVERSATIONLIST_HEADER_m_uHeader_m_oAddressHeader"); }
  @Implementation protected static long MSCONVERSATIONLIST_HEADER_m_uHeader_get(long jarg1, MSCONVERSATIONLIST_HEADER jarg1_) { return member(jarg1, "MSCONVERSATIONLIST_HEADER_m_uHeader"); }
  @Implementation protected static long MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate", 0L); }
  @Implementation protected static void MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nLatestDate", jarg2); }
  @Implementation protected static long MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID", 0L); }
  @Implementation protected static void MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nLatestMsgID", jarg2); }
  @Implementation protected static long MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount", 0L); }
  @Implementation protected static void MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nTotalCount", jarg2); }
  @Implementation protected static long MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount", 0L); }
  @Implementation protected static void MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_nUnreadCount", jarg2); }
  @Implementation protected static String MSCONVERSATION_ADDRESS_HEADER_m_szAddress_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_szAddress", (String) null); }
  @Implementation protected static void MSCONVERSATION_ADDRESS_HEADER_m_szAddress_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, String jarg2) { put(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_szAddress", jarg2); }
  @Implementation protected static String MSCONVERSATION_ADDRESS_HEADER_m_szName_get(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_szName", (String) null); }
  @Implementation protected static void MSCONVERSATION_ADDRESS_HEADER_m_szName_set(long jarg1, MSCONVERSATION_ADDRESS_HEADER jarg1_, String jarg2) { put(jarg1, "MSCONVERSATION_ADDRESS_HEADER_m_szName", jarg2); }
  @Implementation protected static long MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate", 0L); }
  @Implementation protected static void MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nLatestDate", jarg2); }
  @Implementation protected static long MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID", 0L); }
  @Implementation protected static void MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nLatestMsgID", jarg2); }
  @Implementation protected static long MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount", 0L); }
  @Implementation protected static void MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nTotalCount", jarg2); }
  @Implementation protected static long MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount", 0L); }
  @Implementation protected static void MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, long jarg2) { put(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_nUnreadCount", jarg2); }
  @Implementation protected static String MSCONVERSATION_SUBJECT_HEADER_m_szSubject_get(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_) { return get(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_szSubject", (String) null); }
  @Implementation protected static void MSCONVERSATION_SUBJECT_HEADER_m_szSubject_set(long jarg1, MSCONVERSATION_SUBJECT_HEADER jarg1_, String jarg2) { put(jarg1, "MSCONVERSATION_SUBJECT_HEADER_m_szSubject", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bIdleEnable", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bIdleEnable_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bIdleEnable", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bIdleSupport", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bIdleSupport_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bIdleSupport", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bLeaveCopyAtServer", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bLocked_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bLocked", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bLocked_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bLocked", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForIncoming", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bNeedSecureConnectionForOutgoing", jarg2); }
  @Implementation protected static short MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent", (short) 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_bSkipRetrieveInlineContent", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_eAccountType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eAccountType", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_eAccountType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eAccountType", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eDeleteMode", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_eDeleteMode_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eDeleteMode", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eIncomingProtocolType", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eRetrieveDate", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eRetrieveType", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_eRetrieveType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_eRetrieveType", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nAttachmentSizeLimit", jarg2); }
  @Implementation protected static long MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType", 0L); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nAuthenticationType", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nBaseMsgBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nBodySizeLimit", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nDraftBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nIdleKeepTime", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nInBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nInBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nInBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nInBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nIncomingServerPortNumber", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nJunkBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nLimitedNumberOfDownload", jarg2); }
  @Implementation protected static long MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nMailBoxID", 0L); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nMailBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nMailBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nOutBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nOutBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nOutBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nOutgoingServerPortNumber", jarg2); }
  @Implementation protected static long MSEMAIL_ACCOUNT_INFO_m_nPartnerID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nPartnerID", 0L); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nPartnerID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nPartnerID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nPreviewLineCount", jarg2); }
  @Implementation protected static long MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit", 0L); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nRetrievalSizeLimit", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nSentBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nSentBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nSentBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nTemplateBoxID", jarg2); }
  @Implementation protected static int MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID", 0); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nTrashBoxID", jarg2); }
  @Implementation protected static long MSEMAIL_ACCOUNT_INFO_m_nUserDate_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nUserDate", 0L); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_nUserDate_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_nUserDate", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szAccountName_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szAccountName", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szAccountName_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szAccountName", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginID", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szIncomingLoginPassword", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szIncomingServerAddress", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szMailAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szMailAddress", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szMailAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szMailAddress", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginID", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szOutgoingLoginPassword", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szOutgoingServerAddress", jarg2); }
  @Implementation protected static String MSEMAIL_ACCOUNT_INFO_m_szUserName_get(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szUserName", (String) null); }
  @Implementation protected static void MSEMAIL_ACCOUNT_INFO_m_szUserName_set(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ACCOUNT_INFO_m_szUserName", jarg2); }
  @Implementation protected static short MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bInvalidData", (short) 0); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bInvalidData", jarg2); }
  @Implementation protected static long MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload", 0L); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload", jarg2); }
  @Implementation protected static short MSEMAIL_ATTACHMENT_INFO_m_bReadMark_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bReadMark", (short) 0); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_bReadMark_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bReadMark", jarg2); }
  @Implementation protected static short MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer", (short) 0); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer", jarg2); }
  @Implementation protected static int MSEMAIL_ATTACHMENT_INFO_m_eStatus_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_eStatus", 0); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_eStatus_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_eStatus", jarg2); }
  @Implementation protected static long MSEMAIL_ATTACHMENT_INFO_m_nAttachID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nAttachID", 0L); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_nAttachID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nAttachID", jarg2); }
  @Implementation protected static short MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType", (short) 0); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, short jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType", jarg2); }
  @Implementation protected static long MSEMAIL_ATTACHMENT_INFO_m_nDate_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nDate", 0L); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_nDate_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nDate", jarg2); }
  @Implementation protected static long MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize", 0L); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize", jarg2); }
  @Implementation protected static long MSEMAIL_ATTACHMENT_INFO_m_nFileSize_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nFileSize", 0L); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_nFileSize_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_nFileSize", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szCID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szCID", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szCID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szCID", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szCl_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szCl", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szCl_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szCl", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szDisplayName", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szDisplayName", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szMimeType_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szMimeType", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szMimeType_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szMimeType", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath", jarg2); }
  @Implementation protected static String MSEMAIL_ATTACHMENT_INFO_m_szServerID_get(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_) { return get(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szServerID", (String) null); }
  @Implementation protected static void MSEMAIL_ATTACHMENT_INFO_m_szServerID_set(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_ATTACHMENT_INFO_m_szServerID", jarg2); }
  @Implementation protected static long MSEMAIL_COMBINED_CB_m_pOnComplete_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_) { return get(jarg1, "MSEMAIL_COMBINED_CB_m_pOnComplete", 0L); }
  @Implementation protected static void MSEMAIL_COMBINED_CB_m_pOnComplete_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2) { put(jarg1, "MSEMAIL_COMBINED_CB_m_pOnComplete", jarg2); }
  @Implementation protected static long MSEMAIL_COMBINED_CB_m_pOnProcess_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_) { return get(jarg1, "MSEMAIL_COMBINED_CB_m_pOnProcess", 0L); }
  @Implementation protected static void MSEMAIL_COMBINED_CB_m_pOnProcess_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2) { put(jarg1, "MSEMAIL_COMBINED_CB_m_pOnProcess", jarg2); }
  @Implementation protected static long MSEMAIL_COMBINED_CB_m_pOnStart_get(long jarg1, MSEMAIL_COMBINED_CB jarg1_) { return get(jarg1, "MSEMAIL_COMBINED_CB_m_pOnStart", 0L); }
  @Implementation protected static void MSEMAIL_COMBINED_CB_m_pOnStart_set(long jarg1, MSEMAIL_COMBINED_CB jarg1_, long jarg2) { put(jarg1, "MSEMAIL_COMBINED_CB_m_pOnStart", jarg2); }
  @Implementation protected static short MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated", (short) 0); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, short jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldBody", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldBody", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldCC", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldCC", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldTo", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAllOldTo", jarg2); }
  @Implementation protected static int MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining", 0); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nBodyLength_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nBodyLength", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nBodyLength_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nBodyLength", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nBodyOffset", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nBodyOffset", jarg2); }
  @Implementation protected static int MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nCcOmitted", 0); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nCcOmitted", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nOriginalID_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nOriginalID", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nOriginalID_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nOriginalID", jarg2); }
  @Implementation protected static int MSEMAIL_EXTERNAL_DATA_m_nSendType_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nSendType", 0); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nSendType_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nSendType", jarg2); }
  @Implementation protected static int MSEMAIL_EXTERNAL_DATA_m_nToOmitted_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nToOmitted", 0); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nToOmitted_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, int jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nToOmitted", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize", 0L); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize", jarg2); }
  @Implementation protected static long MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return member(jarg1, "MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest"); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, long jarg2, EAS_MEETING_REQUEST jarg2_) { copy(jarg2, member(jarg1, "MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest")); }
  @Implementation protected static String MSEMAIL_EXTERNAL_DATA_m_szServerID_get(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_) { return get(jarg1, "MSEMAIL_EXTERNAL_DATA_m_szServerID", (String) null); }
  @Implementation protected static void MSEMAIL_EXTERNAL_DATA_m_szServerID_set(long jarg1, MSEMAIL_EXTERNAL_DATA jarg1_, String jarg2) { put(jarg1, "MSEMAIL_EXTERNAL_DATA_m_szServerID", jarg2); }
  @Implementation protected static short MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_) { return get(jarg1, "MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport", (short) 0); }
  @Implementation protected static void MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, short jarg2) { put(jarg1, "MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport", jarg2); }
  @Implementation protected static short MSEMAIL_MESSAGE_OPTION_m_bReadReport_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_) { return get(jarg1, "MSEMAIL_MESSAGE_OPTION_m_bReadReport", (short) 0); }
  @Implementation protected static void MSEMAIL_MESSAGE_OPTION_m_bReadReport_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, short jarg2) { put(jarg1, "MSEMAIL_MESSAGE_OPTION_m_bReadReport", jarg2); }
  @Implementation protected static int MSEMAIL_MESSAGE_OPTION_m_ePriority_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_) { return get(jarg1, "MSEMAIL_MESSAGE_OPTION_m_ePriority", 0); }
  @Implementation protected static void MSEMAIL_MESSAGE_OPTION_m_ePriority_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, int jarg2) { put(jarg1, "MSEMAIL_MESSAGE_OPTION_m_ePriority", jarg2); }
  @Implementation protected static String MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_get(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_) { return get(jarg1, "MSEMAIL_MESSAGE_OPTION_m_szReplyAddress", (String) null); }
  @Implementation protected static void MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_set(long jarg1, MSEMAIL_MESSAGE_OPTION jarg1_, String jarg2) { put(jarg1, "MSEMAIL_MESSAGE_OPTION_m_szReplyAddress", jarg2); }
  @Implementation protected static int MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType", 0); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType", jarg2); }
  @Implementation protected static int MSEMAIL_PROGRESS_INFO_m_eStatus_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_eStatus", 0); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_eStatus_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_eStatus", jarg2); }
  @Implementation protected static int MSEMAIL_PROGRESS_INFO_m_eTransactionType_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_eTransactionType", 0); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_eTransactionType_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_eTransactionType", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nAccountIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nAccountIndex", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nAccountIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nAccountIndex", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nMsgBoxID", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nMsgBoxID", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nMsgID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nMsgID", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nMsgID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nMsgID", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nProcessID_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nProcessID", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nProcessID_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nProcessID", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nTotalItemCount", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nTotalItemCount", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nTotalItemSize", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nTotalItemSize", jarg2); }
  @Implementation protected static long MSEMAIL_PROGRESS_INFO_m_nUserData_get(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_) { return get(jarg1, "MSEMAIL_PROGRESS_INFO_m_nUserData", 0L); }
  @Implementation protected static void MSEMAIL_PROGRESS_INFO_m_nUserData_set(long jarg1, MSEMAIL_PROGRESS_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_PROGRESS_INFO_m_nUserData", jarg2); }
  @Implementation protected static long MSEMAIL_SEARCH_CB_m_pOnComplete_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_CB_m_pOnComplete", 0L); }
  @Implementation protected static void MSEMAIL_SEARCH_CB_m_pOnComplete_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2) { put(jarg1, "MSEMAIL_SEARCH_CB_m_pOnComplete", jarg2); }
  @Implementation protected static long MSEMAIL_SEARCH_CB_m_pOnProcess_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_CB_m_pOnProcess", 0L); }
  @Implementation protected static void MSEMAIL_SEARCH_CB_m_pOnProcess_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2) { put(jarg1, "MSEMAIL_SEARCH_CB_m_pOnProcess", jarg2); }
  @Implementation protected static long MSEMAIL_SEARCH_CB_m_pOnStart_get(long jarg1, MSEMAIL_SEARCH_CB jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_CB_m_pOnStart", 0L); }
  @Implementation protected static void MSEMAIL_SEARCH_CB_m_pOnStart_set(long jarg1, MSEMAIL_SEARCH_CB jarg1_, long jarg2) { put(jarg1, "MSEMAIL_SEARCH_CB_m_pOnStart", jarg2); }
  @Implementation protected static short MSEMAIL_SEARCH_MULTIBOX_m_bAscend_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_bAscend", (short) 0); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_bAscend_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, short jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_bAscend", jarg2); }
  @Implementation protected static short MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_bRecursive", (short) 0); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, short jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_bRecursive", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_MULTIBOX_m_eSortType_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_eSortType", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_eSortType_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_eSortType", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_MULTIBOX_m_nDateType_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_nDateType", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_nDateType_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_nDateType", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_bAscend_set(long jarg1, MSEMAIL_SEARCH jarg1_, short jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_bAscend", jarg2); }
  @Implementation protected static short MSEMAIL_SEARCH_m_bAscend_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_bAscend", (short) 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_bRecursive_set(long jarg1, MSEMAIL_SEARCH jarg1_, short jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_bRecursive", jarg2); }
  @Implementation protected static short MSEMAIL_SEARCH_m_bRecursive_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_bRecursive", (short) 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_eSortType_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_eSortType", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_m_eSortType_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_eSortType", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_nDateType_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_nDateType", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_m_nDateType_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_nDateType", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_nMsgBoxId_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_nMsgBoxId", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_m_nMsgBoxId_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_nMsgBoxId", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_nSearchField_set(long jarg1, MSEMAIL_SEARCH jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_nSearchField", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_m_nSearchField_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_nSearchField", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_m_pszBCC_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_pszBCC", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_m_pszBCC_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_pszBCC", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_m_pszCC_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_pszCC", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_m_pszCC_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_pszCC", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_m_pszDate_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_pszDate", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_m_pszDate_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_pszDate", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_m_pszFrom_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_pszFrom", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_m_pszFrom_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_pszFrom", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_m_pszSubject_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_pszSubject", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_m_pszSubject_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_pszSubject", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_m_pszTo_set(long jarg1, MSEMAIL_SEARCH jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_m_pszTo", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_m_pszTo_get(long jarg1, MSEMAIL_SEARCH jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_m_pszTo", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount", jarg2); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_nSearchField", jarg2); }
  @Implementation protected static int MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_nSearchField", 0); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int[] jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray", jarg2 == null ? null : jarg2.clone()); }
  @Implementation protected static long MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, int[] jarg2) { copyOut(get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray", (int[]) null), jarg2); return 0L; }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszBCC", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszBCC", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pszCC_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszCC", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_MULTIBOX_m_pszCC_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszCC", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pszDate_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszDate", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_MULTIBOX_m_pszDate_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszDate", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszFrom", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszFrom", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszSubject", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszSubject", (String) null); }
  @Implementation protected static void MSEMAIL_SEARCH_MULTIBOX_m_pszTo_set(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_, String jarg2) { put(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszTo", jarg2); }
  @Implementation protected static String MSEMAIL_SEARCH_MULTIBOX_m_pszTo_get(long jarg1, MSEMAIL_SEARCH_MULTIBOX jarg1_) { return get(jarg1, "MSEMAIL_SEARCH_MULTIBOX_m_pszTo", (String) null); }
  @Implementation protected static void MSEMAIL_TEMPLATE_INFO_m_eType_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_TEMPLATE_INFO_m_eType", jarg2); }
  @Implementation protected static int MSEMAIL_TEMPLATE_INFO_m_eType_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_) { return get(jarg1, "MSEMAIL_TEMPLATE_INFO_m_eType", 0); }
  @Implementation protected static void MSEMAIL_TEMPLATE_INFO_m_nID_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_TEMPLATE_INFO_m_nID", jarg2); }
  @Implementation protected static int MSEMAIL_TEMPLATE_INFO_m_nID_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_) { return get(jarg1, "MSEMAIL_TEMPLATE_INFO_m_nID", 0); }
  @Implementation protected static void MSEMAIL_TEMPLATE_INFO_m_nParentID_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, int jarg2) { put(jarg1, "MSEMAIL_TEMPLATE_INFO_m_nParentID", jarg2); }
  @Implementation protected static int MSEMAIL_TEMPLATE_INFO_m_nParentID_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_) { return get(jarg1, "MSEMAIL_TEMPLATE_INFO_m_nParentID", 0); }
  @Implementation protected static void MSEMAIL_TEMPLATE_INFO_m_nSize_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, long jarg2) { put(jarg1, "MSEMAIL_TEMPLATE_INFO_m_nSize", jarg2); }
  @Implementation protected static long MSEMAIL_TEMPLATE_INFO_m_nSize_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_) { return get(jarg1, "MSEMAIL_TEMPLATE_INFO_m_nSize", 0L); }
  @Implementation protected static void MSEMAIL_TEMPLATE_INFO_m_szDisplayName_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_TEMPLATE_INFO_m_szDisplayName", jarg2); }
  @Implementation protected static String MSEMAIL_TEMPLATE_INFO_m_szDisplayName_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_) { return get(jarg1, "MSEMAIL_TEMPLATE_INFO_m_szDisplayName", (String) null); }
  @Implementation protected static void MSEMAIL_TEMPLATE_INFO_m_szFilePath_set(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_, String jarg2) { put(jarg1, "MSEMAIL_TEMPLATE_INFO_m_szFilePath", jarg2); }
  @Implementation protected static String MSEMAIL_TEMPLATE_INFO_m_szFilePath_get(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_) { return get(jarg1, "MSEMAIL_TEMPLATE_INFO_m_szFilePath", (String) null); }
  @Implementation protected static void MSGLOG_INFO_m_eStatus_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2) { put(jarg1, "MSGLOG_INFO_m_eStatus", jarg2); }
  @Implementation protected static int MSGLOG_INFO_m_eStatus_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_eStatus", 0); }
  @Implementation protected static void MSGLOG_INFO_m_eType_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2) { put(jarg1, "MSGLOG_INFO_m_eType", jarg2); }
  @Implementation protected static int MSGLOG_INFO_m_eType_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_eType", 0); }
  @Implementation protected static void MSGLOG_INFO_m_nAccountID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2) { put(jarg1, "MSGLOG_INFO_m_nAccountID", jarg2); }
  @Implementation protected static int MSGLOG_INFO_m_nAccountID_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_nAccountID", 0); }
  @Implementation protected static void MSGLOG_INFO_m_nID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2) { put(jarg1, "MSGLOG_INFO_m_nID", jarg2); }
  @Implementation protected static int MSGLOG_INFO_m_nID_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_nID", 0); }
  @Implementation protected static void MSGLOG_INFO_m_nLogID_set(long jarg1, MSGLOG_INFO jarg1_, int jarg2) { put(jarg1, "MSGLOG_INFO_m_nLogID", jarg2); }
  @Implementation protected static int MSGLOG_INFO_m_nLogID_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_nLogID", 0); }
  @Implementation protected static void MSGLOG_INFO_m_szModifyUniqueData_set(long jarg1, MSGLOG_INFO jarg1_, String jarg2) { put(jarg1, "MSGLOG_INFO_m_szModifyUniqueData", jarg2); }
  @Implementation protected static String MSGLOG_INFO_m_szModifyUniqueData_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_szModifyUniqueData", (String) null); }
  @Implementation protected static void MSGLOG_INFO_m_szOriginUniqueData_set(long jarg1, MSGLOG_INFO jarg1_, String jarg2) { put(jarg1, "MSGLOG_INFO_m_szOriginUniqueData", jarg2); }
  @Implementation protected static String MSGLOG_INFO_m_szOriginUniqueData_get(long jarg1, MSGLOG_INFO jarg1_) { return get(jarg1, "MSGLOG_INFO_m_szOriginUniqueData", (String) null); }
  @Implementation protected static void MSGNETWORK_USERCALLBACK_m_pComplete_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGNETWORK_USERCALLBACK_m_pComplete", jarg2); }
  @Implementation protected static long MSGNETWORK_USERCALLBACK_m_pComplete_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_) { return get(jarg1, "MSGNETWORK_USERCALLBACK_m_pComplete", 0L); }
  @Implementation protected static void MSGNETWORK_USERCALLBACK_m_pError_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGNETWORK_USERCALLBACK_m_pError", jarg2); }
  @Implementation protected static long MSGNETWORK_USERCALLBACK_m_pError_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_) { return get(jarg1, "MSGNETWORK_USERCALLBACK_m_pError", 0L); }
  @Implementation protected static void MSGNETWORK_USERCALLBACK_m_pProgress_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGNETWORK_USERCALLBACK_m_pProgress", jarg2); }
  @Implementation protected static long MSGNETWORK_USERCALLBACK_m_pProgress_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_) { return get(jarg1, "MSGNETWORK_USERCALLBACK_m_pProgress", 0L); }
  @Implementation protected static void MSGNETWORK_USERCALLBACK_m_pStart_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGNETWORK_USERCALLBACK_m_pStart", jarg2); }
  @Implementation protected static long MSGNETWORK_USERCALLBACK_m_pStart_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_) { return get(jarg1, "MSGNETWORK_USERCALLBACK_m_pStart", 0L); }
  @Implementation protected static void MSGNETWORK_USERCALLBACK_m_pStop_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGNETWORK_USERCALLBACK_m_pStop", jarg2); }
  @Implementation protected static long MSGNETWORK_USERCALLBACK_m_pStop_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_) { return get(jarg1, "MSGNETWORK_USERCALLBACK_m_pStop", 0L); }
  @Implementation protected static void MSGNETWORK_USERCALLBACK_m_pUserData_set(long jarg1, MSGNETWORK_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGNETWORK_USERCALLBACK_m_pUserData", jarg2); }
  @Implementation protected static long MSGNETWORK_USERCALLBACK_m_pUserData_get(long jarg1, MSGNETWORK_USERCALLBACK jarg1_) { return get(jarg1, "MSGNETWORK_USERCALLBACK_m_pUserData", 0L); }
  @Implementation protected static void MSGSTORAGE_USERCALLBACK_m_pComplete_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGSTORAGE_USERCALLBACK_m_pComplete", jarg2); }
  @Implementation protected static long MSGSTORAGE_USERCALLBACK_m_pComplete_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_) { return get(jarg1, "MSGSTORAGE_USERCALLBACK_m_pComplete", 0L); }
  @Implementation protected static void MSGSTORAGE_USERCALLBACK_m_pError_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGSTORAGE_USERCALLBACK_m_pError", jarg2); }
  @Implementation protected static long MSGSTORAGE_USERCALLBACK_m_pError_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_) { return get(jarg1, "MSGSTORAGE_USERCALLBACK_m_pError", 0L); }
  @Implementation protected static void MSGSTORAGE_USERCALLBACK_m_pProgress_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGSTORAGE_USERCALLBACK_m_pProgress", jarg2); }
  @Implementation protected static long MSGSTORAGE_USERCALLBACK_m_pProgress_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_) { return get(jarg1, "MSGSTORAGE_USERCALLBACK_m_pProgress", 0L); }
  @Implementation protected static void MSGSTORAGE_USERCALLBACK_m_pStart_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGSTORAGE_USERCALLBACK_m_pStart", jarg2); }
  @Implementation protected static long MSGSTORAGE_USERCALLBACK_m_pStart_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_) { return get(jarg1, "MSGSTORAGE_USERCALLBACK_m_pStart", 0L); }
  @Implementation protected static void MSGSTORAGE_USERCALLBACK_m_pStop_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGSTORAGE_USERCALLBACK_m_pStop", jarg2); }
  @Implementation protected static long MSGSTORAGE_USERCALLBACK_m_pStop_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_) { return get(jarg1, "MSGSTORAGE_USERCALLBACK_m_pStop", 0L); }
  @Implementation protected static void MSGSTORAGE_USERCALLBACK_m_pUserData_set(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_, long jarg2) { put(jarg1, "MSGSTORAGE_USERCALLBACK_m_pUserData", jarg2); }
  @Implementation protected static long MSGSTORAGE_USERCALLBACK_m_pUserData_get(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_) { return get(jarg1, "MSGSTORAGE_USERCALLBACK_m_pUserData", 0L); }
  @Implementation protected static void MSGVIEWER_CALLBACKDATA_m_Reserved_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, long jarg2) { put(jarg1, "MSGVIEWER_CALLBACKDATA_m_Reserved", jarg2); }
  @Implementation protected static long MSGVIEWER_CALLBACKDATA_m_Reserved_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_) { return get(jarg1, "MSGVIEWER_CALLBACKDATA_m_Reserved", 0L); }
  @Implementation protected static void MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, long jarg2, MSMSG_VIEWER_SCROLLINFO jarg2_) { copy(jarg2, member(jarg1, "MSGVIEWER_CALLBACKDATA_m_ScrollInfomation")); }
  @Implementation protected static long MSGVIEWER_CALLBACKDATA_m_ScrollInfomation_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_) { return member(jarg1, "MSGVIEWER_CALLBACKDATA_m_ScrollInfomation"); }
  @Implementation protected static void MSGVIEWER_CALLBACKDATA_m_eStatus_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, int jarg2) { put(jarg1, "MSGVIEWER_CALLBACKDATA_m_eStatus", jarg2); }
  @Implementation protected static int MSGVIEWER_CALLBACKDATA_m_eStatus_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_) { return get(jarg1, "MSGVIEWER_CALLBACKDATA_m_eStatus", 0); }
  @Implementation protected static void MSGVIEWER_CALLBACKDATA_m_nSlideIndex_set(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_, int jarg2) { put(jarg1, "MSGVIEWER_CALLBACKDATA_m_nSlideIndex", jarg2); }
  @Implementation protected static int MSGVIEWER_CALLBACKDATA_m_nSlideIndex_get(long jarg1, MSGVIEWER_CALLBACKDATA jarg1_) { return get(jarg1, "MSGVIEWER_CALLBACKDATA_m_nSlideIndex", 0); }
  @Implementation protected static void MSGVIEWER_FOCUSDATA_m_eMessageType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2) { put(jarg1, "MSGVIEWER_FOCUSDATA_m_eMessageType", jarg2); }
  @Implementation protected static int MSGVIEWER_FOCUSDATA_m_eMessageType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_) { return get(jarg1, "MSGVIEWER_FOCUSDATA_m_eMessageType", 0); }
  @Implementation protected static void MSGVIEWER_FOCUSDATA_m_eTextType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2) { put(jarg1, "MSGVIEWER_FOCUSDATA_m_eTextType", jarg2); }
  @Implementation protected static int MSGVIEWER_FOCUSDATA_m_eTextType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_) { return get(jarg1, "MSGVIEWER_FOCUSDATA_m_eTextType", 0); }
  @Implementation protected static void MSGVIEWER_FOCUSDATA_m_nMediaType_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, int jarg2) { put(jarg1, "MSGVIEWER_FOCUSDATA_m_nMediaType", jarg2); }
  @Implementation protected static int MSGVIEWER_FOCUSDATA_m_nMediaType_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_) { return get(jarg1, "MSGVIEWER_FOCUSDATA_m_nMediaType", 0); }
  @Implementation protected static void MSGVIEWER_FOCUSDATA_m_szBuffer_set(long jarg1, MSGVIEWER_FOCUSDATA jarg1_, long jarg2) { put(jarg1, "MSGVIEWER_FOCUSDATA_m_szBuffer", jarg2); }
  @Implementation protected static long MSGVIEWER_FOCUSDATA_m_szBuffer_get(long jarg1, MSGVIEWER_FOCUSDATA jarg1_) { return get(jarg1, "MSGVIEWER_FOCUSDATA_m_szBuffer", 0L); }
  @Implementation protected static void MSG_SEARCH_DATA_m_oHeader_set(long jarg1, MSG_SEARCH_DATA jarg1_, long jarg2, MSMSG_HEADER jarg2_) { copy(jarg2, member(jarg1, "MSG_SEARCH_DATA_m_oHeader")); }
  @Implementation protected static long MSG_SEARCH_DATA_m_oHeader_get(long jarg1, MSG_SEARCH_DATA jarg1_) { return member(jarg1, "MSG_SEARCH_DATA_m_oHeader"); }
  @Implementation protected static void MSG_SEARCH_DATA_m_pNext_set(long jarg1, MSG_SEARCH_DATA jarg1_, long jarg2, MSG_SEARCH_DATA jarg2_) { put(jarg1, "MSG_SEARCH_DATA_m_pNext", jarg2); }
  @Implementation protected static long MSG_SEARCH_DATA_m_pNext_get(long jarg1, MSG_SEARCH_DATA jarg1_) { return get(jarg1, "MSG_SEARCH_DATA_m_pNext", 0L); }
  @Implementation protected static void MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_set(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_, int jarg2) { put(jarg1, "MSG_STORAGE_EVENT_ERRORPRAM_m_nCode", jarg2); }
  @Implementation protected static int MSG_STORAGE_EVENT_ERRORPRAM_m_nCode_get(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_) { return get(jarg1, "MSG_STORAGE_EVENT_ERRORPRAM_m_nCode", 0); }
  @Implementation protected static void MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_set(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_, int jarg2) { put(jarg1, "MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID", jarg2); }
  @Implementation protected static int MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID_get(long jarg1, MSG_STORAGE_EVENT_ERRORPRAM jarg1_) { return get(jarg1, "MSG_STORAGE_EVENT_ERRORPRAM_m_nMsgID", 0); }
  @Implementation protected static void MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_set(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_, int jarg2) { put(jarg1, "MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize", jarg2); }
  @Implementation protected static int MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize_get(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_) { return get(jarg1, "MSG_STORAGE_EVENT_PROGRESSPARAM_m_nProgressedSize", 0); }
  @Implementation protected static void MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_set(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_, int jarg2) { put(jarg1, "MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize", jarg2); }
  @Implementation protected static int MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize_get(long jarg1, MSG_STORAGE_EVENT_PROGRESSPARAM jarg1_) { return get(jarg1, "MSG_STORAGE_EVENT_PROGRESSPARAM_m_nTotalSize", 0); }
  @Implementation protected static void MSG_SYNC_INFO_m_nMsgID_set(long jarg1, MSG_SYNC_INFO jarg1_, long jarg2) { put(jarg1, "MSG_SYNC_INFO_m_nMsgID", jarg2); }
  @Implementation protected static long MSG_SYNC_INFO_m_nMsgID_get(long jarg1, MSG_SYNC_INFO jarg1_) { return get(jarg1, "MSG_SYNC_INFO_m_nMsgID", 0L); }
  @Implementation protected static void MSG_SYNC_INFO_m_szUID_set(long jarg1, MSG_SYNC_INFO jarg1_, String jarg2) { put(jarg1, "MSG_SYNC_INFO_m_szUID", jarg2); }
  @Implementation protected static String MSG_SYNC_INFO_m_szUID_get(long jarg1, MSG_SYNC_INFO jarg1_) { return get(jarg1, "MSG_SYNC_INFO_m_szUID", (String) null); }
  @Implementation protected static void MSHTTP_CALLBACK_m_pAuthenticate_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2) { put(jarg1, "MSHTTP_CALLBACK_m_pAuthenticate", jarg2); }
  @Implementation protected static long MSHTTP_CALLBACK_m_pAuthenticate_get(long jarg1, MSHTTP_CALLBACK jarg1_) { return get(jarg1, "MSHTTP_CALLBACK_m_pAuthenticate", 0L); }
  @Implementation protected static void MSHTTP_CALLBACK_m_pBeginProtocol_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2) { put(jarg1, "MSHTTP_CALLBACK_m_pBeginProtocol", jarg2); }
  @Implementation protected static long MSHTTP_CALLBACK_m_pBeginProtocol_get(long jarg1, MSHTTP_CALLBACK jarg1_) { return get(jarg1, "MSHTTP_CALLBACK_m_pBeginProtocol", 0L); }
  @Implementation protected static void MSHTTP_CALLBACK_m_pData_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2) { put(jarg1, "MSHTTP_CALLBACK_m_pData", jarg2); }
  @Implementation protected static long MSHTTP_CALLBACK_m_pData_get(long jarg1, MSHTTP_CALLBACK jarg1_) { return get(jarg1, "MSHTTP_CALLBACK_m_pData", 0L); }
  @Implementation protected static void MSHTTP_CALLBACK_m_pDelete_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2) { put(jarg1, "MSHTTP_CALLBACK_m_pDelete", jarg2); }
  @Implementation protected static long MSHTTP_CALLBACK_m_pDelete_get(long jarg1, MSHTTP_CALLBACK jarg1_) { return get(jarg1, "MSHTTP_CALLBACK_m_pDelete", 0L); }
  @Implementation protected static void MSHTTP_CALLBACK_m_pProgress_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2) { put(jarg1, "MSHTTP_CALLBACK_m_pProgress", jarg2); }
  @Implementation protected static long MSHTTP_CALLBACK_m_pProgress_get(long jarg1, MSHTTP_CALLBACK jarg1_) { return get(jarg1, "MSHTTP_CALLBACK_m_pProgress", 0L); }
  @Implementation protected static void MSHTTP_CALLBACK_m_pStop_set(long jarg1, MSHTTP_CALLBACK jarg1_, long jarg2) { put(jarg1, "MSHTTP_CALLBACK_m_pStop", jarg2); }
  @Implementation protected static long MSHTTP_CALLBACK_m_pStop_get(long jarg1, MSHTTP_CALLBACK jarg1_) { return get(jarg1, "MSHTTP_CALLBACK_m_pStop", 0L); }
  @Implementation protected static void MSLISTUP_CONDITION_m_nBearerType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2) { put(jarg1, "MSLISTUP_CONDITION_m_nBearerType", jarg2); }
  @Implementation protected static short MSLISTUP_CONDITION_m_nBearerType_get(long jarg1, MSLISTUP_CONDITION jarg1_) { return get(jarg1, "MSLISTUP_CONDITION_m_nBearerType", (short) 0); }
  @Implementation protected static void MSLISTUP_CONDITION_m_nMsgType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2) { put(jarg1, "MSLISTUP_CONDITION_m_nMsgType", jarg2); }
  @Implementation protected static short MSLISTUP_CONDITION_m_nMsgType_get(long jarg1, MSLISTUP_CONDITION jarg1_) { return get(jarg1, "MSLISTUP_CONDITION_m_nMsgType", (short) 0); }
  @Implementation protected static void MSLISTUP_CONDITION_m_nStorageType_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2) { put(jarg1, "MSLISTUP_CONDITION_m_nStorageType", jarg2); }
  @Implementation protected static short MSLISTUP_CONDITION_m_nStorageType_get(long jarg1, MSLISTUP_CONDITION jarg1_) { return get(jarg1, "MSLISTUP_CONDITION_m_nStorageType", (short) 0); }
  @Implementation protected static void MSLISTUP_CONDITION_m_nTypePerMsg_set(long jarg1, MSLISTUP_CONDITION jarg1_, short jarg2) { put(jarg1, "MSLISTUP_CONDITION_m_nTypePerMsg", jarg2); }
  @Implementation protected static short MSLISTUP_CONDITION_m_nTypePerMsg_get(long jarg1, MSLISTUP_CONDITION jarg1_) { return get(jarg1, "MSLISTUP_CONDITION_m_nTypePerMsg", (short) 0); }
  @Implementation protected static void MSLISTUP_CONDITION_m_szUniqueNumber_set(long jarg1, MSLISTUP_CONDITION jarg1_, short[] jarg2) { put(jarg1, "MSLISTUP_CONDITION_m_szUniqueNumber", jarg2 == null ? null : jarg2.clone()); }
  @Implementation protected static short[] MSLISTUP_CONDITION_m_szUniqueNumber_get(long jarg1, MSLISTUP_CONDITION jarg1_) { return get(jarg1, "MSLISTUP_CONDITION_m_szUniqueNumber", (short[]) null); }
  @Implementation protected static void MSMSG_HEADER_m_eMark_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_eMark", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_eMark_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_eMark", 0); }
  @Implementation protected static void MSMSG_HEADER_m_eMsgNetworkStatus_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_eMsgNetworkStatus", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_eMsgNetworkStatus_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_eMsgNetworkStatus", 0); }
  @Implementation protected static void MSMSG_HEADER_m_eMsgType_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_eMsgType", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_eMsgType_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_eMsgType", 0); }
  @Implementation protected static void MSMSG_HEADER_m_eStorageType_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_eStorageType", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_eStorageType_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_eStorageType", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nBCCCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nBCCCount", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nBCCCount_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nBCCCount", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nBoxID_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nBoxID", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nBoxID_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nBoxID", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nCCCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nCCCount", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nCCCount_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nCCCount", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nDate_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nDate", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nDate_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nDate", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_nDepth_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nDepth", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nDepth_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nDepth", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nEmailOriginalSize_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nEmailOriginalSize", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nEmailOriginalSize_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nEmailOriginalSize", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nExternalID_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nExternalID", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nExternalID_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nExternalID", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_nMessageExtType_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nMessageExtType", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nMessageExtType_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nMessageExtType", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_nMessagePriority_set(long jarg1, MSMSG_HEADER jarg1_, short jarg2) { put(jarg1, "MSMSG_HEADER_m_nMessagePriority", jarg2); }
  @Implementation protected static short MSMSG_HEADER_m_nMessagePriority_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nMessagePriority", (short) 0); }
  @Implementation protected static void MSMSG_HEADER_m_nMessageStatus_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nMessageStatus", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nMessageStatus_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nMessageStatus", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nMsgID_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nMsgID", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nMsgID_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nMsgID", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_nSize_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nSize", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nSize_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nSize", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nToCount_set(long jarg1, MSMSG_HEADER jarg1_, int jarg2) { put(jarg1, "MSMSG_HEADER_m_nToCount", jarg2); }
  @Implementation protected static int MSMSG_HEADER_m_nToCount_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nToCount", 0); }
  @Implementation protected static void MSMSG_HEADER_m_nTypePerMsg_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nTypePerMsg", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nTypePerMsg_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nTypePerMsg", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_nUserDataExt_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nUserDataExt", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nUserDataExt_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nUserDataExt", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_nUserData_set(long jarg1, MSMSG_HEADER jarg1_, long jarg2) { put(jarg1, "MSMSG_HEADER_m_nUserData", jarg2); }
  @Implementation protected static long MSMSG_HEADER_m_nUserData_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_nUserData", 0L); }
  @Implementation protected static void MSMSG_HEADER_m_szFrom_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2) { put(jarg1, "MSMSG_HEADER_m_szFrom", jarg2); }
  @Implementation protected static String MSMSG_HEADER_m_szFrom_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_szFrom", (String) null); }
  @Implementation protected static void MSMSG_HEADER_m_szGroupingSubject_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2) { put(jarg1, "MSMSG_HEADER_m_szGroupingSubject", jarg2); }
  @Implementation protected static String MSMSG_HEADER_m_szGroupingSubject_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_szGroupingSubject", (String) null); }
  @Implementation protected static void MSMSG_HEADER_m_szPreviewMsg_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2) { put(jarg1, "MSMSG_HEADER_m_szPreviewMsg", jarg2); }
  @Implementation protected static String MSMSG_HEADER_m_szPreviewMsg_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_szPreviewMsg", (String) null); }
  @Implementation protected static void MSMSG_HEADER_m_szSubject_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2) { put(jarg1, "MSMSG_HEADER_m_szSubject", jarg2); }
  @Implementation protected static String MSMSG_HEADER_m_szSubject_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_szSubject", (String) null); }
  @Implementation protected static void MSMSG_HEADER_m_szTo_set(long jarg1, MSMSG_HEADER jarg1_, String jarg2) { put(jarg1, "MSMSG_HEADER_m_szTo", jarg2); }
  @Implementation protected static String MSMSG_HEADER_m_szTo_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_szTo", (String) null); }
  @Implementation protected static void MSMSG_HEADER_m_szUniqueNumber_set(long jarg1, MSMSG_HEADER jarg1_, short[] jarg2) { put(jarg1, "MSMSG_HEADER_m_szUniqueNumber", jarg2 == null ? null : jarg2.clone()); }
  @Implementation protected static short[] MSMSG_HEADER_m_szUniqueNumber_get(long jarg1, MSMSG_HEADER jarg1_) { return get(jarg1, "MSMSG_HEADER_m_szUniqueNumber", (short[]) null); }
  @Implementation protected static void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, int jarg2) { put(jarg1, "MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode", jarg2); }
  @Implementation protected static int MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_) { return get(jarg1, "MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nCode", 0); }
  @Implementation protected static void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, long jarg2) { put(jarg1, "MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount", jarg2); }
  @Implementation protected static long MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_) { return get(jarg1, "MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nProgressedCount", 0L); }
  @Implementation protected static void MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_set(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_, long jarg2) { put(jarg1, "MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount", jarg2); }
  @Implementation protected static long MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount_get(long jarg1, MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM jarg1_) { return get(jarg1, "MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM_m_nTotalCount", 0L); }
  @Implementation protected static void MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2) { put(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos", jarg2); }
  @Implementation protected static int MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_) { return get(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos", 0); }
  @Implementation protected static void MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2) { put(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight", jarg2); }
  @Implementation protected static int MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_) { return get(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight", 0); }
  @Implementation protected static void MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2) { put(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom", jarg2); }
  @Implementation protected static int MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_) { return get(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom", 0); }
  @Implementation protected static void MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_set(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_, int jarg2) { put(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nViewerTop", jarg2); }
  @Implementation protected static int MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_get(long jarg1, MSMSG_VIEWER_SCROLLINFO jarg1_) { return get(jarg1, "MSMSG_VIEWER_SCROLLINFO_m_nViewerTop", 0); }
  @Implementation protected static void MSRULE_INFO_m_bActive_set(long jarg1, MSRULE_INFO jarg1_, short jarg2) { put(jarg1, "MSRULE_INFO_m_bActive", jarg2); }
  @Implementation protected static short MSRULE_INFO_m_bActive_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_bActive", (short) 0); }
  @Implementation protected static void MSRULE_INFO_m_bCaseSensitive_set(long jarg1, MSRULE_INFO jarg1_, short jarg2) { put(jarg1, "MSRULE_INFO_m_bCaseSensitive", jarg2); }
  @Implementation protected static short MSRULE_INFO_m_bCaseSensitive_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_bCaseSensitive", (short) 0); }
  @Implementation protected static void MSRULE_INFO_m_bWholeWordsOnly_set(long jarg1, MSRULE_INFO jarg1_, short jarg2) { put(jarg1, "MSRULE_INFO_m_bWholeWordsOnly", jarg2); }
  @Implementation protected static short MSRULE_INFO_m_bWholeWordsOnly_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_bWholeWordsOnly", (short) 0); }
  @Implementation protected static void MSRULE_INFO_m_eAction_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_eAction", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_eAction_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_eAction", 0); }
  @Implementation protected static void MSRULE_INFO_m_eFilterDataType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_eFilterDataType", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_eFilterDataType_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_eFilterDataType", 0); }
  @Implementation protected static void MSRULE_INFO_m_eRuleType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_eRuleType", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_eRuleType_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_eRuleType", 0); }
  @Implementation protected static void MSRULE_INFO_m_nMsgType_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_nMsgType", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_nMsgType_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_nMsgType", 0); }
  @Implementation protected static void MSRULE_INFO_m_nOwnFolder_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_nOwnFolder", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_nOwnFolder_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_nOwnFolder", 0); }
  @Implementation protected static void MSRULE_INFO_m_nRuleID_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_nRuleID", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_nRuleID_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_nRuleID", 0); }
  @Implementation protected static void MSRULE_INFO_m_nTargetFolder_set(long jarg1, MSRULE_INFO jarg1_, int jarg2) { put(jarg1, "MSRULE_INFO_m_nTargetFolder", jarg2); }
  @Implementation protected static int MSRULE_INFO_m_nTargetFolder_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_nTargetFolder", 0); }
  @Implementation protected static void MSRULE_INFO_m_szKeyword_set(long jarg1, MSRULE_INFO jarg1_, String jarg2) { put(jarg1, "MSRULE_INFO_m_szKeyword", jarg2); }
  @Implementation protected static String MSRULE_INFO_m_szKeyword_get(long jarg1, MSRULE_INFO jarg1_) { return get(jarg1, "MSRULE_INFO_m_szKeyword", (String) null); }
  @Implementation protected static void SOCKET_CERTINFO_m_nCurVer_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2) { put(jarg1, "SOCKET_CERTINFO_m_nCurVer", jarg2); }
  @Implementation protected static int SOCKET_CERTINFO_m_nCurVer_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_nCurVer", 0); }
  @Implementation protected static void SOCKET_CERTINFO_m_nRootVer_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2) { put(jarg1, "SOCKET_CERTINFO_m_nRootVer", jarg2); }
  @Implementation protected static int SOCKET_CERTINFO_m_nRootVer_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_nRootVer", 0); }
  @Implementation protected static void SOCKET_CERTINFO_m_eCurSigAlgorithm_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2) { put(jarg1, "SOCKET_CERTINFO_m_eCurSigAlgorithm", jarg2); }
  @Implementation protected static int SOCKET_CERTINFO_m_eCurSigAlgorithm_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_eCurSigAlgorithm", 0); }
  @Implementation protected static void SOCKET_CERTINFO_m_eRootSigAlgorithm_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2) { put(jarg1, "SOCKET_CERTINFO_m_eRootSigAlgorithm", jarg2); }
  @Implementation protected static int SOCKET_CERTINFO_m_eRootSigAlgorithm_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_eRootSigAlgorithm", 0); }
  @Implementation protected static void SOCKET_CERTINFO_m_pCurSerialNum_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2) { put(jarg1, "SOCKET_CERTINFO_m_pCurSerialNum", jarg2); }
  @Implementation protected static long SOCKET_CERTINFO_m_pCurSerialNum_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_pCurSerialNum", 0L); }
  @Implementation protected static void SOCKET_CERTINFO_m_nCurSerialNumLen_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2) { put(jarg1, "SOCKET_CERTINFO_m_nCurSerialNumLen", jarg2); }
  @Implementation protected static int SOCKET_CERTINFO_m_nCurSerialNumLen_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_nCurSerialNumLen", 0); }
  @Implementation protected static void SOCKET_CERTINFO_m_pRootSerialNum_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2) { put(jarg1, "SOCKET_CERTINFO_m_pRootSerialNum", jarg2); }
  @Implementation protected static long SOCKET_CERTINFO_m_pRootSerialNum_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_pRootSerialNum", 0L); }
  @Implementation protected static void SOCKET_CERTINFO_m_nRootSerialNumLen_set(long jarg1, SOCKET_CERTINFO jarg1_, int jarg2) { put(jarg1, "SOCKET_CERTINFO_m_nRootSerialNumLen", jarg2); }
  @Implementation protected static int SOCKET_CERTINFO_m_nRootSerialNumLen_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_nRootSerialNumLen", 0); }
  @Implementation protected static long SOCKET_CERTINFO_m_oCurIssuer_get(long jarg1, SOCKET_CERTINFO jarg1_) { return member(jarg1, "SOCKET_CERTINFO_m_oCurIssuer"); }
  @Implementation protected static void SOCKET_CERTINFO_m_oCurIssuer_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_) { copy(jarg2, member(jarg1, "SOCKET_CERTINFO_m_oCurIssuer")); }
  @Implementation protected static long SOCKET_CERTINFO_m_oRootIssuer_get(long jarg1, SOCKET_CERTINFO jarg1_) { return member(jarg1, "SOCKET_CERTINFO_m_oRootIssuer"); }
  @Implementation protected static void SOCKET_CERTINFO_m_oRootIssuer_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_) { copy(jarg2, member(jarg1, "SOCKET_CERTINFO_m_oRootIssuer")); }
  @Implementation protected static String SOCKET_CERTINFO_m_pCurNotBefore_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_pCurNotBefore", (String) null); }
  @Implementation protected static void SOCKET_CERTINFO_m_pCurNotBefore_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2) { put(jarg1, "SOCKET_CERTINFO_m_pCurNotBefore", jarg2); }
  @Implementation protected static String SOCKET_CERTINFO_m_pCurNotAfter_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_pCurNotAfter", (String) null); }
  @Implementation protected static void SOCKET_CERTINFO_m_pCurNotAfter_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2) { put(jarg1, "SOCKET_CERTINFO_m_pCurNotAfter", jarg2); }
  @Implementation protected static String SOCKET_CERTINFO_m_pRootNotBefore_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_pRootNotBefore", (String) null); }
  @Implementation protected static void SOCKET_CERTINFO_m_pRootNotBefore_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2) { put(jarg1, "SOCKET_CERTINFO_m_pRootNotBefore", jarg2); }
  @Implementation protected static String SOCKET_CERTINFO_m_pRootNotAfter_get(long jarg1, SOCKET_CERTINFO jarg1_) { return get(jarg1, "SOCKET_CERTINFO_m_pRootNotAfter", (String) null); }
  @Implementation protected static void SOCKET_CERTINFO_m_pRootNotAfter_set(long jarg1, SOCKET_CERTINFO jarg1_, String jarg2) { put(jarg1, "SOCKET_CERTINFO_m_pRootNotAfter", jarg2); }
  @Implementation protected static long SOCKET_CERTINFO_m_oCurSubject_get(long jarg1, SOCKET_CERTINFO jarg1_) { return member(jarg1, "SOCKET_CERTINFO_m_oCurSubject"); }
  @Implementation protected static void SOCKET_CERTINFO_m_oCurSubject_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_) { copy(jarg2, member(jarg1, "SOCKET_CERTINFO_m_oCurSubject")); }
  @Implementation protected static long SOCKET_CERTINFO_m_oRootSubject_get(long jarg1, SOCKET_CERTINFO jarg1_) { return member(jarg1, "SOCKET_CERTINFO_m_oRootSubject"); }
  @Implementation protected static void SOCKET_CERTINFO_m_oRootSubject_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509NAMEOBJ jarg2_) { copy(jarg2, member(jarg1, "SOCKET_CERTINFO_m_oRootSubject")); }
  @Implementation protected static long SOCKET_CERTINFO_m_oCurPubKey_get(long jarg1, SOCKET_CERTINFO jarg1_) { return member(jarg1, "SOCKET_CERTINFO_m_oCurPubKey"); }
  @Implementation protected static void SOCKET_CERTINFO_m_oCurPubKey_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509PUBKEY jarg2_) { copy(jarg2, member(jarg1, "SOCKET_CERTINFO_m_oCurPubKey")); }
  @Implementation protected static long SOCKET_CERTINFO_m_oRootPubKey_get(long jarg1, SOCKET_CERTINFO jarg1_) { return member(jarg1, "SOCKET_CERTINFO_m_oRootPubKey"); }
  @Implementation protected static void SOCKET_CERTINFO_m_oRootPubKey_set(long jarg1, SOCKET_CERTINFO jarg1_, long jarg2, SOCKET_X509PUBKEY jarg2_) { copy(jarg2, member(jarg1, "SOCKET_CERTINFO_m_oRootPubKey")); }
  @Implementation protected static void PL_WIN_EVENT_EventClass_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2) { put(jarg1, "PL_WIN_EVENT_EventClass", jarg2); }
  @Implementation protected static int PL_WIN_EVENT_EventClass_get(long jarg1, PL_WIN_EVENT jarg1_) { return get(jarg1, "PL_WIN_EVENT_EventClass", 0); }
  @Implementation protected static void PL_WIN_EVENT_wParam_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2) { put(jarg1, "PL_WIN_EVENT_wParam", jarg2); }
  @Implementation protected static int PL_WIN_EVENT_wParam_get(long jarg1, PL_WIN_EVENT jarg1_) { return get(jarg1, "PL_WIN_EVENT_wParam", 0); }
  @Implementation protected static void PL_WIN_EVENT_lParam_set(long jarg1, PL_WIN_EVENT jarg1_, int jarg2) { put(jarg1, "PL_WIN_EVENT_lParam", jarg2); }
  @Implementation protected static int PL_WIN_EVENT_lParam_get(long jarg1, PL_WIN_EVENT jarg1_) { return get(jarg1, "PL_WIN_EVENT_lParam", 0); }
  @Implementation protected static void SOCKET_LINKEDSTRING_m_pNext_set(long jarg1, long jarg2) { put(jarg1, "SOCKET_LINKEDSTRING_m_pNext", jarg2); }
  @Implementation protected static long SOCKET_LINKEDSTRING_m_pNext_get(long jarg1) { return get(jarg1, "SOCKET_LINKEDSTRING_m_pNext", 0L); }
  @Implementation protected static void SOCKET_LINKEDSTRING_m_pString_set(long jarg1, String jarg2) { put(jarg1, "SOCKET_LINKEDSTRING_m_pString", jarg2); }
  @Implementation protected static String SOCKET_LINKEDSTRING_m_pString_get(long jarg1) { return get(jarg1, "SOCKET_LINKEDSTRING_m_pString", (String) null); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_pszCountryName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_pszCountryName", jarg2); }
  @Implementation protected static String SOCKET_X509NAMEOBJ_m_pszCountryName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_pszCountryName", (String) null); }
  @Implementation protected static String SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName", (String) null); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_pszLocalityName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_pszLocalityName", jarg2); }
  @Implementation protected static String SOCKET_X509NAMEOBJ_m_pszLocalityName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_pszLocalityName", (String) null); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_pszOrgName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_pszOrgName", jarg2); }
  @Implementation protected static String SOCKET_X509NAMEOBJ_m_pszOrgName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_pszOrgName", (String) null); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_pszCommonName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_pszCommonName", jarg2); }
  @Implementation protected static String SOCKET_X509NAMEOBJ_m_pszCommonName_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_pszCommonName", (String) null); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress", jarg2); }
  @Implementation protected static String SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_pszPkcs9EmailAddress", (String) null); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_DomainComponents_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_DomainComponents", jarg2); }
  @Implementation protected static long SOCKET_X509NAMEOBJ_m_DomainComponents_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_DomainComponents", 0L); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_OrgUnitNames_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_OrgUnitNames", jarg2); }
  @Implementation protected static long SOCKET_X509NAMEOBJ_m_OrgUnitNames_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_OrgUnitNames", 0L); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_UnnamedObjects_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, long jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_UnnamedObjects", jarg2); }
  @Implementation protected static long SOCKET_X509NAMEOBJ_m_UnnamedObjects_get(long jarg1, SOCKET_X509NAMEOBJ jarg1_) { return get(jarg1, "SOCKET_X509NAMEOBJ_m_UnnamedObjects", 0L); }
  @Implementation protected static int emEventType_EventType_get(long jarg1, emEventType jarg2) { return get(jarg1, "emEventType_EventType", 0); }
  @Implementation protected static void emEventType_EventType_set(long jarg1, emEventType jarg2, int jarg3) { put(jarg1, "emEventType_EventType", jarg3); }
  @Implementation protected static long emEventType_nParam1_get(long jarg1, emEventType jarg2) { return get(jarg1, "emEventType_nParam1", 0L); }
  @Implementation protected static void emEventType_nParam1_set(long jarg1, emEventType jarg2, long jarg3) { put(jarg1, "emEventType_nParam1", jarg3); }
  @Implementation protected static long emEventType_nParam2_get(long jarg1, emEventType jarg2) { return get(jarg1, "emEventType_nParam2", 0L); }
  @Implementation protected static void emEventType_nParam2_set(long jarg1, emEventType jarg2, long jarg3) { put(jarg1, "emEventType_nParam2", jarg3); }
  @Implementation protected static long emEventType_nPlatformType_get(long jarg1, emEventType jarg2) { return get(jarg1, "emEventType_nPlatformType", 0L); }
  @Implementation protected static void emEventType_nPlatformType_set(long jarg1, emEventType jarg2, long jarg3) { put(jarg1, "emEventType_nPlatformType", jarg3); }
  @Implementation protected static short emNetLinkEntryPoint_m_eNetLinkAuthType_get(long jarg1, emNetLinkEntryPoint jarg2) { return get(jarg1, "emNetLinkEntryPoint_m_eNetLinkAuthType", (short) 0); }
  @Implementation protected static void emNetLinkEntryPoint_m_eNetLinkAuthType_set(long jarg1, emNetLinkEntryPoint jarg2, short jarg3) { put(jarg1, "emNetLinkEntryPoint_m_eNetLinkAuthType", jarg3); }
  @Implementation protected static String emNetLinkEntryPoint_m_szAPN_get(long jarg1, emNetLinkEntryPoint jarg2) { return get(jarg1, "emNetLinkEntryPoint_m_szAPN", (String) null); }
  @Implementation protected static long new_emEventType() { return create(); }
  @Implementation protected static long new_emNetLinkEntryPoint() { return create(); }
  @Implementation protected static long new_MSEMAIL_ACCOUNT_INFO() { return create(); }
  @Implementation protected static long new_MSEMAIL_EXTERNAL_DATA() { return create(); }
  @Implementation protected static long new_MSGNETWORK_USERCALLBACK() { return create(); }
  @Implementation protected static long new_MSGSTORAGE_USERCALLBACK() { return create(); }
  @Implementation protected static long new_MSLISTUP_CONDITION() { return create(); }
  @Implementation protected static long new_MSEMAIL_PROGRESS_INFO() { return create(); }
  @Implementation protected static long new_MSEMAIL_SEARCH_CB() { return create(); }
  @Implementation protected static long new_MSEMAIL_SEARCH() { return create(); }
  @Implementation protected static long new_MSEMAIL_SEARCH_MULTIBOX() { return create(); }
  @Implementation protected static long new_MSEMAIL_COMBINED_CB() { return create(); }
  @Implementation protected static long new_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM() { return create(); }
  @Implementation protected static long new_MSG_STORAGE_EVENT_ERRORPRAM() { return create(); }
  @Implementation protected static long new_MSG_STORAGE_EVENT_PROGRESSPARAM() { return create(); }
  @Implementation protected static long new_MSG_SEARCH_DATA() { return create(); }
  @Implementation protected static long new_MSHTTP_CALLBACK() { return create(); }
  @Implementation protected static void emNetLinkEntryPoint_m_szID_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szID", jarg2); }
  @Implementation protected static String emNetLinkEntryPoint_m_szID_get(long jarg1, emNetLinkEntryPoint jarg1_) { return get(jarg1, "emNetLinkEntryPoint_m_szID", (String) null); }
  @Implementation protected static void emNetLinkEntryPoint_m_szPassword_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szPassword", jarg2); }
  @Implementation protected static String emNetLinkEntryPoint_m_szPassword_get(long jarg1, emNetLinkEntryPoint jarg1_) { return get(jarg1, "emNetLinkEntryPoint_m_szPassword", (String) null); }
  @Implementation protected static void emNetLinkEntryPoint_m_szAPN_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szAPN", jarg2); }
  @Implementation protected static void emNetLinkEntryPoint_m_szDialNumber_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szDialNumber", jarg2); }
  @Implementation protected static String emNetLinkEntryPoint_m_szDialNumber_get(long jarg1, emNetLinkEntryPoint jarg1_) { return get(jarg1, "emNetLinkEntryPoint_m_szDialNumber", (String) null); }
  @Implementation protected static void emNetLinkEntryPoint_m_szDeviceName_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szDeviceName", jarg2); }
  @Implementation protected static String emNetLinkEntryPoint_m_szDeviceName_get(long jarg1, emNetLinkEntryPoint jarg1_) { return get(jarg1, "emNetLinkEntryPoint_m_szDeviceName", (String) null); }
  @Implementation protected static void emNetLinkEntryPoint_m_szSecondaryDNS_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szSecondaryDNS", jarg2); }
  @Implementation protected static String emNetLinkEntryPoint_m_szSecondaryDNS_get(long jarg1, emNetLinkEntryPoint jarg1_) { return get(jarg1, "emNetLinkEntryPoint_m_szSecondaryDNS", (String) null); }
  @Implementation protected static void emNetLinkEntryPoint_m_szPrimaryDNS_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2) { put(jarg1, "emNetLinkEntryPoint_m_szPrimaryDNS", jarg2); }
  @Implementation protected static String emNetLinkEntryPoint_m_szPrimaryDNS_get(long jarg1, emNetLinkEntryPoint jarg1_) { return get(jarg1, "emNetLinkEntryPoint_m_szPrimaryDNS", (String) null); }
  @Implementation protected static long new_MSEMAIL_ATTACHMENT_INFO() { return create(); }
  @Implementation protected static long new_MSEMAIL_MESSAGE_OPTION() { return create(); }
  @Implementation protected static long new_MSEMAIL_TEMPLATE_INFO() { return create(); }
  @Implementation protected static long new_MSMSG_HEADER() { return create(); }
  @Implementation protected static long new_FOLDER_INFO() { return create(); }
  @Implementation protected static long new_MSGLOG_INFO() { return create(); }
  @Implementation protected static long new_SOCKET_CERTINFO() { return create(); }
  @Implementation protected static long new_SOCKET_LINKEDSTRING() { return create(); }
  @Implementation protected static long new_SOCKET_X509NAMEOBJ() { return create(); }
  @Implementation protected static long new_SOCKET_X509PUBKEY() { return create(); }
  @Implementation protected static long new_SSL_SOCKET_EVENT() { return create(); }
  @Implementation protected static long new_PL_WIN_EVENT() { return create(); }
  @Implementation protected static long new_MSRULE_INFO() { return create(); }
  @Implementation protected static long new_EAS_SYSTEM_TIME() { return create(); }
  @Implementation protected static long new_EAS_SQT() { return create(); }
  @Implementation protected static long new_EAS_TIME_ZONE() { return create(); }
  @Implementation protected static long new_EAS_MEETING_REQUEST() { return create(); }
  @Implementation protected static long new_FOLDER_SYNC_INFO() { return create(); }
  @Implementation protected static long new_ST_EMAIL_HTMLVIEWER_LINK_INFO() { return create(); }
  @Implementation protected static long new_ST_MSG_HTMLVIEWER_SCROLL_INFO() { return create(); }
  @Implementation protected static long new_STHTMLEDITOR_MOVEINFO() { return create(); }
  @Implementation protected static long new_STHTMLEDITOR_POSITIONINFO() { return create(); }
  @Implementation protected static long new_STHTMLEDITOR_SIZEINFO() { return create(); }
  @Implementation protected static long new_MSCHARFORMAT() { return create(); }
  @Implementation protected static long new_MSCONVERSATIONLIST_HEADER() { return create(); }
  @Implementation protected static long new_MSCONVERSATIONLIST_HEADER_m_uHeader() { return create(); }
  @Implementation protected static long new_MSCONVERSATION_ADDRESS_HEADER() { return create(); }
  @Implementation protected static long new_MSCONVERSATION_SUBJECT_HEADER() { return create(); }
  @Implementation protected static long new_MSGVIEWER_CALLBACKDATA() { return create(); }
  @Implementation protected static long new_MSGVIEWER_FOCUSDATA() { return create(); }
  @Implementation protected static long new_MSMSG_VIEWER_SCROLLINFO() { return create(); }
  @Implementation protected static long new_MSG_SYNC_INFO() { return create(); }
  @Implementation protected static long new_CONFIG_ATTACHLIST_FONTSTYLE() { return create(); }
  @Implementation protected static long new_CONFIG_BGIMAGE() { return create(); }
  @Implementation protected static long new_CONFIG_FOCUSDATA() { return create(); }
  @Implementation protected static long new_CONFIG_ROOTVIEWERINFO() { return create(); }
  @Implementation protected static long new_CONFIG_TEXTSIZE() { return create(); }
  @Implementation protected static void delete_CONFIG_ATTACHLIST_FONTSTYLE(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_CONFIG_BGIMAGE(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_CONFIG_FOCUSDATA(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_CONFIG_ROOTVIEWERINFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_CONFIG_TEXTSIZE(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_EAS_MEETING_REQUEST(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_EAS_SQT(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_EAS_SYSTEM_TIME(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_EAS_TIME_ZONE(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_FOLDER_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_FOLDER_SYNC_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSCHARFORMAT(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSCONVERSATIONLIST_HEADER(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSCONVERSATIONLIST_HEADER_m_uHeader(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSCONVERSATION_ADDRESS_HEADER(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSCONVERSATION_SUBJECT_HEADER(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_ACCOUNT_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_ATTACHMENT_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_COMBINED_CB(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_EXTERNAL_DATA(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_MESSAGE_OPTION(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_PROGRESS_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_SEARCH(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_SEARCH_CB(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_SEARCH_MULTIBOX(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSEMAIL_TEMPLATE_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSGLOG_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSGNETWORK_USERCALLBACK(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSGSTORAGE_USERCALLBACK(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSGVIEWER_CALLBACKDATA(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSGVIEWER_FOCUSDATA(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSG_SEARCH_DATA(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSG_STORAGE_EVENT_ERRORPRAM(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSG_STORAGE_EVENT_PROGRESSPARAM(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSG_SYNC_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSHTTP_CALLBACK(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSLISTUP_CONDITION(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSMSG_HEADER(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSMSG_VIEWER_SCROLLINFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_MSRULE_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_PL_WIN_EVENT(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_SOCKET_CERTINFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_SOCKET_LINKEDSTRING(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_SOCKET_X509NAMEOBJ(long jarg1) { forget(jarg1); }
  @Implementation protected static void SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName_set(long jarg1, SOCKET_X509NAMEOBJ jarg1_, String jarg2) { put(jarg1, "SOCKET_X509NAMEOBJ_m_pszStateOrProvinceName", jarg2); }
  @Implementation protected static void delete_SOCKET_X509PUBKEY(long jarg1) { forget(jarg1); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_Algorithm_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_Algorithm", jarg2); }
  @Implementation protected static int SOCKET_X509PUBKEY_m_Algorithm_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_Algorithm", 0); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_pPubKey_set(long jarg1, SOCKET_X509PUBKEY jarg1_, long jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_pPubKey", jarg2); }
  @Implementation protected static long SOCKET_X509PUBKEY_m_pPubKey_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_pPubKey", 0L); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_nPubKeyLen_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_nPubKeyLen", jarg2); }
  @Implementation protected static int SOCKET_X509PUBKEY_m_nPubKeyLen_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_nPubKeyLen", 0); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_pRSAExp_set(long jarg1, SOCKET_X509PUBKEY jarg1_, long jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_pRSAExp", jarg2); }
  @Implementation protected static long SOCKET_X509PUBKEY_m_pRSAExp_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_pRSAExp", 0L); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_nRSAExpLen_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_nRSAExpLen", jarg2); }
  @Implementation protected static int SOCKET_X509PUBKEY_m_nRSAExpLen_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_nRSAExpLen", 0); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_pRSAMod_set(long jarg1, SOCKET_X509PUBKEY jarg1_, long jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_pRSAMod", jarg2); }
  @Implementation protected static long SOCKET_X509PUBKEY_m_pRSAMod_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_pRSAMod", 0L); }
  @Implementation protected static void SOCKET_X509PUBKEY_m_nRSAModLen_set(long jarg1, SOCKET_X509PUBKEY jarg1_, int jarg2) { put(jarg1, "SOCKET_X509PUBKEY_m_nRSAModLen", jarg2); }
  @Implementation protected static int SOCKET_X509PUBKEY_m_nRSAModLen_get(long jarg1, SOCKET_X509PUBKEY jarg1_) { return get(jarg1, "SOCKET_X509PUBKEY_m_nRSAModLen", 0); }
  @Implementation protected static void delete_SSL_SOCKET_EVENT(long jarg1) { forget(jarg1); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnConnect_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnConnect", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnConnect_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnConnect", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnSend_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnSend", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnSend_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnSend", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnReceiveData_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnReceiveData", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnReceiveData_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnReceiveData", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnReceive_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnReceive", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnReceive_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnReceive", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnError_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnError", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnError_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnError", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnTimeOut_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnTimeOut", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnTimeOut_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnTimeOut", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnEnableSocket_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnEnableSocket", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnEnableSocket_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnEnableSocket", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnClientClose_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnClientClose", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnClientClose_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnClientClose", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnServerClose_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnServerClose", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnServerClose_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnServerClose", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnReuseSocket_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnReuseSocket", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnReuseSocket_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnReuseSocket", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnAutoDelete_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnAutoDelete", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnAutoDelete_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnAutoDelete", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pOnStatus_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pOnStatus", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pOnStatus_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pOnStatus", 0L); }
  @Implementation protected static void SSL_SOCKET_EVENT_m_pParam_set(long jarg1, SSL_SOCKET_EVENT jarg1_, long jarg2) { put(jarg1, "SSL_SOCKET_EVENT_m_pParam", jarg2); }
  @Implementation protected static long SSL_SOCKET_EVENT_m_pParam_get(long jarg1, SSL_SOCKET_EVENT jarg1_) { return get(jarg1, "SSL_SOCKET_EVENT_m_pParam", 0L); }
  @Implementation protected static void delete_STHTMLEDITOR_MOVEINFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void STHTMLEDITOR_MOVEINFO_m_nXPos_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_MOVEINFO_m_nXPos", jarg2); }
  @Implementation protected static int STHTMLEDITOR_MOVEINFO_m_nXPos_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_MOVEINFO_m_nXPos", 0); }
  @Implementation protected static void STHTMLEDITOR_MOVEINFO_m_nYPos_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_MOVEINFO_m_nYPos", jarg2); }
  @Implementation protected static int STHTMLEDITOR_MOVEINFO_m_nYPos_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_MOVEINFO_m_nYPos", 0); }
  @Implementation protected static void STHTMLEDITOR_MOVEINFO_m_nWidth_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_MOVEINFO_m_nWidth", jarg2); }
  @Implementation protected static int STHTMLEDITOR_MOVEINFO_m_nWidth_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_MOVEINFO_m_nWidth", 0); }
  @Implementation protected static void STHTMLEDITOR_MOVEINFO_m_nHeight_set(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_MOVEINFO_m_nHeight", jarg2); }
  @Implementation protected static int STHTMLEDITOR_MOVEINFO_m_nHeight_get(long jarg1, STHTMLEDITOR_MOVEINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_MOVEINFO_m_nHeight", 0); }
  @Implementation protected static void delete_STHTMLEDITOR_POSITIONINFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void STHTMLEDITOR_POSITIONINFO_m_nXPos_set(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_POSITIONINFO_m_nXPos", jarg2); }
  @Implementation protected static int STHTMLEDITOR_POSITIONINFO_m_nXPos_get(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_POSITIONINFO_m_nXPos", 0); }
  @Implementation protected static void STHTMLEDITOR_POSITIONINFO_m_nYPos_set(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_POSITIONINFO_m_nYPos", jarg2); }
  @Implementation protected static int STHTMLEDITOR_POSITIONINFO_m_nYPos_get(long jarg1, STHTMLEDITOR_POSITIONINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_POSITIONINFO_m_nYPos", 0); }
  @Implementation protected static void delete_STHTMLEDITOR_SIZEINFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void STHTMLEDITOR_SIZEINFO_m_nWidth_set(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_SIZEINFO_m_nWidth", jarg2); }
  @Implementation protected static int STHTMLEDITOR_SIZEINFO_m_nWidth_get(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_SIZEINFO_m_nWidth", 0); }
  @Implementation protected static void STHTMLEDITOR_SIZEINFO_m_nHeight_set(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_, int jarg2) { put(jarg1, "STHTMLEDITOR_SIZEINFO_m_nHeight", jarg2); }
  @Implementation protected static int STHTMLEDITOR_SIZEINFO_m_nHeight_get(long jarg1, STHTMLEDITOR_SIZEINFO jarg1_) { return get(jarg1, "STHTMLEDITOR_SIZEINFO_m_nHeight", 0); }
  @Implementation protected static void delete_ST_EMAIL_HTMLVIEWER_LINK_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink_set(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_, String jarg2) { put(jarg1, "ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink", jarg2); }
  @Implementation protected static String ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink_get(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_) { return get(jarg1, "ST_EMAIL_HTMLVIEWER_LINK_INFO_m_pLink", (String) null); }
  @Implementation protected static void ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght_set(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_, int jarg2) { put(jarg1, "ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght", jarg2); }
  @Implementation protected static int ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght_get(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_) { return get(jarg1, "ST_EMAIL_HTMLVIEWER_LINK_INFO_m_nLenght", 0); }
  @Implementation protected static void ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType_set(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_, int jarg2) { put(jarg1, "ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType", jarg2); }
  @Implementation protected static int ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType_get(long jarg1, ST_EMAIL_HTMLVIEWER_LINK_INFO jarg1_) { return get(jarg1, "ST_EMAIL_HTMLVIEWER_LINK_INFO_m_eLinkType", 0); }
  @Implementation protected static void delete_ST_MSG_HTMLVIEWER_SCROLL_INFO(long jarg1) { forget(jarg1); }
  @Implementation protected static void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, long jarg2) { put(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth", jarg2); }
  @Implementation protected static long ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_) { return get(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasWidth", 0L); }
  @Implementation protected static void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, long jarg2) { put(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight", jarg2); }
  @Implementation protected static long ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_) { return get(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nCanvasHeight", 0L); }
  @Implementation protected static void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2) { put(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX", jarg2); }
  @Implementation protected static int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_) { return get(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportX", 0); }
  @Implementation protected static void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2) { put(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY", jarg2); }
  @Implementation protected static int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_) { return get(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nViewportY", 0); }
  @Implementation protected static void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2) { put(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX", jarg2); }
  @Implementation protected static int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_) { return get(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragX", 0); }
  @Implementation protected static void ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY_set(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_, int jarg2) { put(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY", jarg2); }
  @Implementation protected static int ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY_get(long jarg1, ST_MSG_HTMLVIEWER_SCROLL_INFO jarg1_) { return get(jarg1, "ST_MSG_HTMLVIEWER_SCROLL_INFO_m_nDragY", 0); }
  @Implementation protected static void delete_emEventType(long jarg1) { forget(jarg1); }
  @Implementation protected static void delete_emNetLinkEntryPoint(long jarg1) { forget(jarg1); }

  /**
   * The engine's message store is the app's Message table: a header update writes the message's status and
   * network status into its row (eMSR_SUCCESS when the row exists).
   */
  @Implementation protected static int emStorage_SetMessageHeader(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_) {
    android.content.ContentValues values = new android.content.ContentValues();
    values.put("messageStatus", MSMSG_HEADER_m_nMessageStatus_get(jarg3, jarg3_));
    values.put("msgNetworkStatus", MSMSG_HEADER_m_eMsgNetworkStatus_get(jarg3, jarg3_));
    int rows = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().update(
        android.content.ContentUris.withAppendedId(com.lge.android.emailcommon.provider.EmailContent.Message.CONTENT_URI, jarg2),
        values, null, null);
    return (rows > 0 ? com.lge.email.data.MSRETURN.eMSR_SUCCESS : com.lge.email.data.MSRETURN.eMSR_FAIL_UNKNOWN).swigValue();
  }
}
