/*
 * Names folder states with 0 and the single-bit values 1 to 32 and converts between state and
 * integer.
 */
package com.lge.email.jni.polaris;

public enum EMSG_FOLDER_STATUS {
  eMSG_FOLDER_STATUS_NONE(0),
  eMSG_FOLDER_STATUS_NORMAL(1),
  eMSG_FOLDER_STATUS_NOSELECT(2),
  eMSG_FOLDER_STATUS_NOINFERIOR(4),
  eMSG_FOLDER_STATUS_CANNOTBESYNCHRONIZED(8),
  eMSG_FOLDER_STATUS_MARKED(16),
  eMSG_FOLDER_STATUS_UNMARKED(32);

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_FOLDER_STATUS swigToEnum(int swigValue) {
    EMSG_FOLDER_STATUS[] swigValues = EMSG_FOLDER_STATUS.class.getEnumConstants();
    // 0 and 1 sit at their own positions and hit the shortcut, but 2 finds slot 2 holding 4 and
    // falls to the loop, which returns eMSG_FOLDER_STATUS_NOSELECT; an OR of several states, such
    // as 6, has no constant and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_FOLDER_STATUS swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_FOLDER_STATUS.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_FOLDER_STATUS() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_FOLDER_STATUS(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_FOLDER_STATUS(EMSG_FOLDER_STATUS swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Each explicit value here resets this counter, so it ends at 33 after
     * eMSG_FOLDER_STATUS_UNMARKED.
     */
    private static int next = 0;
  }
}
