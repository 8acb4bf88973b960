/*
 * Maps viewer focus-data kinds (none, text, image, audio, video, animation) to codes 0 to 5 and
 * back.
 */
package com.lge.email.jni.polaris;

public enum EMSG_VIEWER_FOCUSDATA_TYPE {
  eMSG_VIEWER_FOCUSDATA_NONE(0),

  eMSG_VIEWER_FOCUSDATA_TEXT,

  eMSG_VIEWER_FOCUSDATA_IMAGE,

  eMSG_VIEWER_FOCUSDATA_AUDIO,

  eMSG_VIEWER_FOCUSDATA_VIDEO,

  eMSG_VIEWER_FOCUSDATA_ANIMATION;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_VIEWER_FOCUSDATA_TYPE swigToEnum(int swigValue) {
    EMSG_VIEWER_FOCUSDATA_TYPE[] swigValues = EMSG_VIEWER_FOCUSDATA_TYPE.class.getEnumConstants();
    // The array holds the constants in declaration order, and the codes run 0 to 5, so direct
    // indexing finds every valid code; the loop below runs only for out-of-range codes and then
    // finds nothing.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_VIEWER_FOCUSDATA_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_VIEWER_FOCUSDATA_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_VIEWER_FOCUSDATA_TYPE() {
    // Each of the five constants after eMSG_VIEWER_FOCUSDATA_NONE gets its code here, 1 through 5.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_VIEWER_FOCUSDATA_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_VIEWER_FOCUSDATA_TYPE(EMSG_VIEWER_FOCUSDATA_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
