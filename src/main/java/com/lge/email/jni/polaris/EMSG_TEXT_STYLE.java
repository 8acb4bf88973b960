/*
 * Maps text styles to single-bit codes and back: none is 0, bold 1, italic 2, underline 4 and
 * strikethrough 8. Each constant gives its code explicitly.
 */
package com.lge.email.jni.polaris;

public enum EMSG_TEXT_STYLE {
  eMSG_TEXT_STYLE_NONE(0x00000000),

  eMSG_TEXT_STYLE_BOLD(0x00000001),

  eMSG_TEXT_STYLE_ITALIC(0x00000002),

  eMSG_TEXT_STYLE_UNDERLINE(0x00000004),

  eMSG_TEXT_STYLE_STRIKETHROUGH(0x00000008);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_TEXT_STYLE swigToEnum(int swigValue) {
    EMSG_TEXT_STYLE[] swigValues = EMSG_TEXT_STYLE.class.getEnumConstants();
    // Only single codes convert. Codes 0, 1 and 2 hit by index. Code 4 misses at index 4
    // (strikethrough, 8) and is found by the scan, and 8 is past the array length of 5, so it is
    // scanned too. A combined style such as 3 (bold and italic) throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_TEXT_STYLE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_TEXT_STYLE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_TEXT_STYLE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXT_STYLE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_TEXT_STYLE(EMSG_TEXT_STYLE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
