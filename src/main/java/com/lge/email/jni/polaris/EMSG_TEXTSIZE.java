/*
 * Maps text size settings to codes and back: normal is 0, large is 1 and small is 2, so the codes
 * follow declaration order rather than size.
 */
package com.lge.email.jni.polaris;

public enum EMSG_TEXTSIZE {
  eMSG_TEXT_SIZE_NORMAL(0),

  eMSG_TEXT_SIZE_LARGE,

  eMSG_TEXT_SIZE_SMALL;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_TEXTSIZE swigToEnum(int swigValue) {
    EMSG_TEXTSIZE[] swigValues = EMSG_TEXTSIZE.class.getEnumConstants();
    // For codes 0 to 2, the constant at that index has that code and is returned at once; any
    // other code finds no match in the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_TEXTSIZE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_TEXTSIZE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTSIZE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTSIZE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXTSIZE(EMSG_TEXTSIZE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
