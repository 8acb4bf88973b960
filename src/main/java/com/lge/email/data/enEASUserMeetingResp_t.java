/*
 * Maps meeting response choices to fixed integer codes 0 to 3 and back. swigValue() gives a
 * constant's code, and swigToEnum turns a code into its constant, throwing
 * IllegalArgumentException when no constant matches.
 */
package com.lge.email.data;

/**
 * Meeting Response type
 **/

public enum enEASUserMeetingResp_t {
  USER_RESP_NONE(0),
  USER_RESP_ACCEPTED(1),
  USER_RESP_TENTATIVELY_ACCEPTED(2),
  USER_RESP_DECLINED(3);

  public final int swigValue() {
    return swigValue;
  }

  public static enEASUserMeetingResp_t swigToEnum(int swigValue) {
    enEASUserMeetingResp_t[] swigValues = enEASUserMeetingResp_t.class.getEnumConstants();
    // Each code here equals its constant's ordinal, so 2 indexes straight to
    // USER_RESP_TENTATIVELY_ACCEPTED. A code of -1 fails the bounds test, the scan below finds
    // nothing, and the throw follows.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enEASUserMeetingResp_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enEASUserMeetingResp_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enEASUserMeetingResp_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enEASUserMeetingResp_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enEASUserMeetingResp_t(enEASUserMeetingResp_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
