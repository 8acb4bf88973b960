/*
 * Names four editor styles with the single-bit values 1, 2, 4 and 8 and converts between style and
 * integer.
 */
package com.lge.email.jni.polaris;

public enum EMSG_EDITOR_STYLE {
  eMSG_EDITOR_STYLE_VERTICAL_SCROLL(1),
  eMSG_EDITOR_STYLE_HORIZONTAL_SCROLL(2),
  eMSG_EDITOR_STYLE_VERTICAL_SCROLLBAR(4),
  eMSG_EDITOR_STYLE_HORIZONTAL_SCROLLBAR(8);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_EDITOR_STYLE swigToEnum(int swigValue) {
    EMSG_EDITOR_STYLE[] swigValues = EMSG_EDITOR_STYLE.class.getEnumConstants();
    // Each integer maps to at most one constant: 2 misses the shortcut because slot 2 holds value
    // 4, so the loop finds eMSG_EDITOR_STYLE_HORIZONTAL_SCROLL, and a combined value such as 3 or
    // 5 matches nothing and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_EDITOR_STYLE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_EDITOR_STYLE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_EDITOR_STYLE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_EDITOR_STYLE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_EDITOR_STYLE(EMSG_EDITOR_STYLE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
