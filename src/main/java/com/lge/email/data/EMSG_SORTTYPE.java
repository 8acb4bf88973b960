/*
 * Maps sort-order choices to integer codes and back. Only eST_NONE gives its code explicitly (0),
 * and every later constant takes the previous code plus one, so the codes run from 0 to 34 and
 * equal each constant's ordinal. swigValue() reads a constant's code, and swigToEnum resolves a
 * code to its constant.
 */
package com.lge.email.data;

public enum EMSG_SORTTYPE {
  /**
   * Passing 0 here resets the shared counter. Counting then goes on through eST_MAX, which gets
   * 27, and the constants after it take 28 through 34, ending with eST_SEARCH_TYPE.
   */
  eST_NONE(0),

  eST_SUBJECT,

  eST_FROM,

  eST_TO,

  eST_DATE,

  eST_READ,

  eST_MARKING,

  eST_MSGTYPE,

  eST_PROTECT,

  eST_MSGSIZE,

  eST_ATTACH,

  eST_PRIORITY,

  eST_READFROM,

  eST_READTO,

  eST_READSUBJECT,

  eST_READMSGTYPE,

  eST_FROMREAD,

  eST_TOREAD,

  eST_SUBJECTREAD,

  eST_MSGTYPEREAD,

  eST_READUNPROTECT,

  eST_NETWORKSTATUS,

  eST_STORAGETYPE,

  eST_CONTACTNAME,

  eST_MSGTOTALCOUNT,

  eST_ORIGINALMSGSIZE,

  eST_THREADMESSAGE,

  eST_MAX,

  eST_Date_Oldest,

  eST_Sender_Backword,

  eST_FLAGGED,

  eST_MEETINGREQUEST,

  eST_CONVERSATION,

  eST_CONVERSATIONCHILD,

  eST_SEARCH_TYPE;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_SORTTYPE swigToEnum(int swigValue) {
    EMSG_SORTTYPE[] swigValues = EMSG_SORTTYPE.class.getEnumConstants();
    // Codes equal positions here, so any code from 0 to 34 is found by direct indexing; any other
    // code falls through the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_SORTTYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_SORTTYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_SORTTYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_SORTTYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_SORTTYPE(EMSG_SORTTYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
