/*
 * Maps the constants eMSG_PREVIEW_0LINE through eMSG_PREVIEW_5LINE to the integers 0 to 5 and back
 * again.
 */
package com.lge.email.jni.polaris;

public enum MSEMAIL_PREVIEW_LINE {
  eMSG_PREVIEW_0LINE(0),
  eMSG_PREVIEW_1LINE, eMSG_PREVIEW_2LINE, eMSG_PREVIEW_3LINE, eMSG_PREVIEW_4LINE, eMSG_PREVIEW_5LINE;
  
  public final int swigValue() {
    return swigValue;
  }
  
  /**
   * Tries the constant at index swigValue first and falls back to a linear scan. For example, 3
   * finds eMSG_PREVIEW_3LINE directly, while 6 or -1 fails both checks and throws
   * IllegalArgumentException.
   */
  public static MSEMAIL_PREVIEW_LINE swigToEnum(int swigValue) {
    MSEMAIL_PREVIEW_LINE[] swigValues = MSEMAIL_PREVIEW_LINE.class.getEnumConstants();
    if(swigValue < swigValues.length && swigValue >= 0
        && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for(MSEMAIL_PREVIEW_LINE swigEnum : swigValues)
      if(swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MSEMAIL_PREVIEW_LINE.class
        + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private MSEMAIL_PREVIEW_LINE() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private MSEMAIL_PREVIEW_LINE(int swigValue) {
    this.swigValue = swigValue;
    // Seeds the counter so that later no-argument constants continue from here. Here
    // eMSG_PREVIEW_0LINE sets next to 1, which gives 1LINE through 5LINE the values 1 to 5.
    SwigNext.next = swigValue + 1;
  }
  
  @SuppressWarnings("unused")
  private MSEMAIL_PREVIEW_LINE(MSEMAIL_PREVIEW_LINE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue + 1;
  }
  
  private final int swigValue;
  
  /**
   * Holds the counter in a nested class because an enum constructor may not read or write the
   * enum's own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
