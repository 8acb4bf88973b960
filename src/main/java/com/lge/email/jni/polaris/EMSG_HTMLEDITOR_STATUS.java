/*
 * Maps editor status events to int codes and back. NONE is pinned to 0 and each later constant
 * takes the previous code plus one, so WINDOW_MOVED is 1 and MOUSE_LBUTTONDOUBLECLICK is 9.
 * Reordering or inserting constants shifts every later code.
 */
package com.lge.email.jni.polaris;

public enum EMSG_HTMLEDITOR_STATUS {
  eMSG_HTMLEDITOR_STATUS_NONE(0),
  eMSG_HTMLEDITOR_STATUS_WINDOW_MOVED,
  eMSG_HTMLEDITOR_STATUS_CONTENTSIZE_CHANGED,
  eMSG_HTMLEDITOR_STATUS_CARET_OUTRANGED,
  eMSG_HTMLEDITOR_STATUS_MOUSE_DRAGED,
  eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONDOWN,
  eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONUP,
  eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONMOVE,
  eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONLONG,
  eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONDOUBLECLICK;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the constant whose code matches, trying the array slot at that index first and then
   * scanning all constants. It throws IllegalArgumentException when none matches, for example on
   * -1 or 10.
   */
  public static EMSG_HTMLEDITOR_STATUS swigToEnum(int swigValue) {
    EMSG_HTMLEDITOR_STATUS[] swigValues = EMSG_HTMLEDITOR_STATUS.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_HTMLEDITOR_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_HTMLEDITOR_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLEDITOR_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLEDITOR_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLEDITOR_STATUS(EMSG_HTMLEDITOR_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
