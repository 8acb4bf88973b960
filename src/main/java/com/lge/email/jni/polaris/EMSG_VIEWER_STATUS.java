/*
 * Maps viewer status codes between native code and Java constants through an int value kept in
 * each constant. The first constant is pinned to 0, and each later one takes the next number from
 * a shared counter. The values therefore run from 0 to 17 in declaration order.
 */
package com.lge.email.jni.polaris;

public enum EMSG_VIEWER_STATUS {
  eMSR_PAINT_BEGIN(0),
  eMSR_PAINT_END,
  eMSR_FOCUS_INFO,
  eMSR_MEDIA_PLAY,
  eMSR_MEDIA_STOP,
  eMSR_MEDIA_PAUSE,
  eMSR_MEDIA_RESUME,
  eMSR_MMS_SLIDE_PLAY,
  eMSR_MMS_SLIDE_STOP,
  eMSR_MMS_SLIDE_PAUSE,
  eMSR_MMS_SLIDE_RESUME,
  eMSR_MMS_SLIDE_PAINT,
  eMSG_MMS_SLIDE_BACKTO_FIRST,
  eMSR_NO_FOCUS,
  eMSG_CLICK_FOCUS,
  eMSG_CLICK_SAME_FOCUS,
  eMSG_VIEWER_STATUS_RESIZE,
  eMSR_VIEWER_UNKWONSTATUS;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_VIEWER_STATUS swigToEnum(int swigValue) {
    EMSG_VIEWER_STATUS[] swigValues = EMSG_VIEWER_STATUS.class.getEnumConstants();
    // If a value matches its position, the array index is the answer. Otherwise the constants are
    // scanned in order, and a value no constant carries throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_VIEWER_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_VIEWER_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_VIEWER_STATUS() {
    // Enum constants are built in declaration order, so this counter hands out consecutive numbers
    // after each explicit value.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_VIEWER_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_VIEWER_STATUS(EMSG_VIEWER_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
