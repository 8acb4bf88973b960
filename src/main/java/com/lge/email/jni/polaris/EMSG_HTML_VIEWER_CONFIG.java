/*
 * Enumerates viewer configuration keys and gives each one a consecutive int code, from NONE at 0
 * up to MAX at 58; swigToEnum turns a code back into its key. A key's code is its place in the
 * list, so adding a key before MAX moves MAX and every key after the insertion point.
 */
package com.lge.email.jni.polaris;

public enum EMSG_HTML_VIEWER_CONFIG {
  eMSG_HTML_VIEWER_CONFIG_NONE(0),
  eMSG_HTML_VIEWER_CONFIG_DISPLAY_SCROLLBAR,
  eMSG_HTML_VIEWER_CONFIG_SCROLLBAR_WIDTH,
  eMSG_HTML_VIEWER_CONFIG_DISPLAY_ZOOMSTATUS,
  eMSG_HTML_VIEWER_CONFIG_ENABLE_SCRIPT,
  eMSG_HTML_VIEWER_CONFIG_STORAGE_SPACE_CACHE,
  eMSG_HTML_VIEWER_CONFIG_STORAGE_SPACE_COOKIE,
  eMSG_HTML_VIEWER_CONFIG_USE_OEM_SETTING,
  eMSG_HTML_VIEWER_CONFIG_PROXY_USE,
  eMSG_HTML_VIEWER_CONFIG_PROXY_HOST,
  eMSG_HTML_VIEWER_CONFIG_PROXY_HTTP_PORT,
  eMSG_HTML_VIEWER_CONFIG_PROXY_USERNAME,
  eMSG_HTML_VIEWER_CONFIG_PROXY_PASSWORD,
  eMSG_HTML_VIEWER_CONFIG_ACCEPT_ENCODING,
  eMSG_HTML_VIEWER_CONFIG_ACCEPT,
  eMSG_HTML_VIEWER_CONFIG_WAP_PROFILE,
  eMSG_HTML_VIEWER_CONFIG_ACCEPT_LANGUAGE,
  eMSG_HTML_VIEWER_CONFIG_ACCEPT_CHARSET,
  eMSG_HTML_VIEWER_CONFIG_CUSTOM_HEADER,
  eMSG_HTML_VIEWER_CONFIG_RETRY_NUMBER,
  eMSG_HTML_VIEWER_CONFIG_SUPPORT_REFERRER,
  eMSG_HTML_VIEWER_CONFIG_REDIRECTION_DEFAULT_CACHABLE,
  eMSG_HTML_VIEWER_CONFIG_DEFAULT_CACHE_SECOND,
  eMSG_HTML_VIEWER_CONFIG_ALLOW_COOKIE,
  eMSG_HTML_VIEWER_CONFIG_MULTIPART_DEFAULT_CACHE,
  eMSG_HTML_VIEWER_CONFIG_DEFAULT_DPI,
  eMSG_HTML_VIEWER_CONFIG_DEFAULT_FONT_HEIGHT,
  eMSG_HTML_VIEWER_CONFIG_TEXT_MODE,
  eMSG_HTML_VIEWER_CONFIG_OFFLINE,
  eMSG_HTML_VIEWER_CONFIG_VIRTUAL_MOUSE,
  eMSG_HTML_VIEWER_CONFIG_SCROLL_UNIT,
  eMSG_HTML_VIEWER_CONFIG_INLINE_FITTING_ZOOM,
  eMSG_HTML_VIEWER_CONFIG_ZOOM_LEVEL,
  eMSG_HTML_VIEWER_CONFIG_FONT_ZOOM_LEVEL,
  eMSG_HTML_VIEWER_CONFIG_CHARSET,
  eMSG_HTML_VIEWER_CONFIG_OFFLINEMODE,
  eMSG_HTML_VIEWER_CONFIG_LAST_PAGE_SEARCH,
  eMSG_HTML_VIEWER_CONFIG_LUMI_MW_EVENT_SUPPORT,
  eMSG_HTML_VIEWER_CONFIG_FAST_IMAGESCROLL,
  eMSG_HTML_VIEWER_CONFIG_FAST_IMAGEWIDTH,
  eMSG_HTML_VIEWER_CONFIG_FAST_IMAGEHEIGHT,
  eMSG_HTML_VIEWER_CONFIG_AUTO_FIT_TO_SCREEN,
  eMSG_HTML_VIEWER_CONFIG_SMARTZOOM,
  eMSG_HTML_VIEWER_CONFIG_SMARTZOOM_TYPE,
  eMSG_HTML_VIEWER_CONFIG_DRAGZOOM_AUTO_VIEWPORT_MOVE,
  eMSG_HTML_VIEWER_CONFIG_ZOOM_IN_MAX_RATE,
  eMSG_HTML_VIEWER_CONFIG_SMARTZOOM_IN_MAX_RATE,
  eMSG_HTML_VIEWER_CONFIG_ZOOM_OUT_MIN_RATE,
  eMSG_HTML_VIEWER_CONFIG_ZOOM_IN_FIX_RATE,
  eMSG_HTML_VIEWER_CONFIG_DRAG_SLIDING_EFFECT,
  eMSG_HTML_VIEWER_CONFIG_VSR_MIN_WIDTH,
  eMSG_HTML_VIEWER_CONFIG_USER_AGENT,
  eMSG_HTML_VIEWER_CONFIG_IE_COMPATIBLE,
  eMSG_HTML_VIEWER_CONFIG_SMART_FRAME,
  eMSG_HTML_VIEWER_CONFIG_BLOCK_POPUP,
  eMSG_HTML_VIEWER_CONFIG_PROTOVER,
  eMSG_HTML_VIEWER_CONFIG_USE_SYNC_TIMER,
  eMSG_HTML_VIEWER_CONFIG_ENABLE_REPLACE_CUTLINK_STRING,
  /**
   * MAX is the 59th constant and gets code 58, one past ENABLE_REPLACE_CUTLINK_STRING at 57.
   */
  eMSG_HTML_VIEWER_CONFIG_MAX;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The indexed shortcut works because position and code coincide here. For example,
   * swigToEnum(58) returns MAX without scanning, and only out-of-range values reach the loop and
   * the exception.
   */
  public static EMSG_HTML_VIEWER_CONFIG swigToEnum(int swigValue) {
    EMSG_HTML_VIEWER_CONFIG[] swigValues = EMSG_HTML_VIEWER_CONFIG.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_HTML_VIEWER_CONFIG swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_HTML_VIEWER_CONFIG.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_HTML_VIEWER_CONFIG() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * An explicit value overrides the counter and resets it to that value plus one, so the constant
   * after NONE(0) gets 1.
   */
  @SuppressWarnings("unused")
  private EMSG_HTML_VIEWER_CONFIG(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  /**
   * Copies another constant's code, so two constants share a value, and numbering resumes after
   * it. A lookup of that shared value returns only one of the two.
   */
  @SuppressWarnings("unused")
  private EMSG_HTML_VIEWER_CONFIG(EMSG_HTML_VIEWER_CONFIG swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors cannot read the enum's own
   * non-constant static fields. The holder is initialized on first access with next at 0, before
   * the first constant needs it.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
