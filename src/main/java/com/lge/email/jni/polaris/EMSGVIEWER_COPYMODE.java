/*
 * Ties three copy modes to the integers 0, 1 and 2 and converts both ways; swigToEnum throws
 * IllegalArgumentException for any other integer.
 */
package com.lge.email.jni.polaris;

public enum EMSGVIEWER_COPYMODE {
  eMSGCPM_NONE(0),
  /**
   * Takes 1 from the counter that the (int) constructor of eMSGCPM_NONE left at 1, and
   * eMSGCPM_MARK then takes 2, so declaration order fixes the values.
   */
  eMSGCPM_SELECT,
  eMSGCPM_MARK;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSGVIEWER_COPYMODE swigToEnum(int swigValue) {
    EMSGVIEWER_COPYMODE[] swigValues = EMSGVIEWER_COPYMODE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSGVIEWER_COPYMODE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSGVIEWER_COPYMODE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSGVIEWER_COPYMODE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSGVIEWER_COPYMODE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSGVIEWER_COPYMODE(EMSGVIEWER_COPYMODE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the shared counter outside the enum because an enum constructor may not read the enum's
   * own static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
