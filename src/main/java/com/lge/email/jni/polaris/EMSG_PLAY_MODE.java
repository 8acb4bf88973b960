/*
 * Numbers message play modes 0 to 2. The first constant sets 0 explicitly and the rest continue
 * from the counter.
 */
package com.lge.email.jni.polaris;

public enum EMSG_PLAY_MODE {
  eMSG_PLAYMODE_NORMAL(0),
  eMSG_PLAYMODE_CURRENT_SLIDE_ONLY,
  eMSG_PLAYMODE_REPEAT;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_PLAY_MODE swigToEnum(int swigValue) {
    EMSG_PLAY_MODE[] swigValues = EMSG_PLAY_MODE.class.getEnumConstants();
    // All three codes equal their positions, so valid lookups return here without the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_PLAY_MODE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_PLAY_MODE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_PLAY_MODE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_PLAY_MODE(int swigValue) {
    this.swigValue = swigValue;
    // Leaves the counter at 1 after the normal mode is built, so current-slide-only gets 1 and
    // repeat gets 2.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_PLAY_MODE(EMSG_PLAY_MODE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
