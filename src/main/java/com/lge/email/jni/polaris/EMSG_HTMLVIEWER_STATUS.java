/*
 * Lists the viewer's status notifications with int codes and converts codes back to constants. No
 * constant passes a value, so each code comes from the SwigNext counter starting at 0: LOAD_START
 * is 0, LOAD_END is 2, and UNKNOWN, the 21st constant, is 20.
 */
package com.lge.email.jni.polaris;

public enum EMSG_HTMLVIEWER_STATUS {
  eMSG_HTMLVIEWER_STATUS_LOAD_START,
  eMSG_HTMLVIEWER_STATUS_LOAD_PROCESS,
  eMSG_HTMLVIEWER_STATUS_LOAD_END,
  eMSG_HTMLVIEWER_STSTUS_SIZE_CHANGED,
  eMSG_HTMLVIEWER_STATUS_LOAD_ERROR,
  eMSG_HTMLVIEWER_STATUS_REMOTE_RESOURCE,
  eMSG_HTMLVIEWER_STATUS_NOTIFY_HYPERLINK,
  eMSG_HTMLVIEWER_STATUS_SCROLL,
  eMSG_HTMLVIEWER_STATUS_DRAGZOOM,
  eMSG_HTMLVIEWER_STATUS_MOUSEDOWN,
  eMSG_HTMLVIEWER_STATUS_MOUSEMOVE,
  eMSG_HTMLVIEWER_STATUS_MOUSEUP,
  eMSG_HTMLVIEWER_STATUS_MOUSEDOUBLECLICK,
  eMSG_HTMLVIEWER_STATUS_FINALIZE,
  eMSG_HTMLVIEWER_STATUS_FAIL_RENDER_BIG_IMAGE,
  eMSG_HTMLVIEWER_MOUSE_COPYCOMPLETE,
  eMSG_HTMLVIEWER_STATUS_SELECTED_CONTENTS,
  eMSG_HTMLVIEWER_STATUS_OFFLINE_SUSPENDED,
  eMSG_HTMLVIEWER_STATUS_ERROR_NETWORK_REQUEST,
  eMSG_HTMLVIEWER_STATUS_MOUSELONGDOWN,
  eMSG_HTMLVIEWER_STATUS_UNKNOWN;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Because codes equal positions, a value from 0 to 20 returns at the indexed check. The loop
   * runs only for other values, finds nothing, and the method throws.
   */
  public static EMSG_HTMLVIEWER_STATUS swigToEnum(int swigValue) {
    EMSG_HTMLVIEWER_STATUS[] swigValues = EMSG_HTMLVIEWER_STATUS.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_HTMLVIEWER_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_HTMLVIEWER_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLVIEWER_STATUS() {
    // Post-increment hands out the current counter and then advances it, so the first no-argument
    // constant gets 0 from the counter's initial value.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLVIEWER_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLVIEWER_STATUS(EMSG_HTMLVIEWER_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
