/*
 * Links mail protocols to integer codes (UNKNOWN 0, SMTP 1, POP3 2, IMAP4 3, EAS 4) and to the
 * lower-case names used in the HostAuth table. enumToString and the string swigToEnum undo each
 * other for every constant except UNKNOWN, whose name is empty. The integer swigToEnum decodes a
 * code.
 */
package com.lge.email.data;

public enum EEMAIL_PROTOCOL_TYPE {
  eEMAIL_PROTOCOL_TYPE_UNKNOWN(0),
  eEMAIL_PROTOCOL_TYPE_SMTP,
  eEMAIL_PROTOCOL_TYPE_POP3,
  eEMAIL_PROTOCOL_TYPE_IMAP4,
  eEMAIL_PROTOCOL_TYPE_EAS;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The protocol name kept in the HostAuth table ("imap", "pop3", "smtp", "eas"); "" for UNKNOWN.
   */
  public static String enumToString(EEMAIL_PROTOCOL_TYPE type) {
    if (type == null)
      return "";
    switch (type) {
    case eEMAIL_PROTOCOL_TYPE_SMTP: return "smtp";
    case eEMAIL_PROTOCOL_TYPE_POP3: return "pop3";
    case eEMAIL_PROTOCOL_TYPE_IMAP4: return "imap";
    case eEMAIL_PROTOCOL_TYPE_EAS: return "eas";
    default: return "";
    }
  }

  /** The protocol a HostAuth protocol name (see enumToString) stands for; UNKNOWN for others. */
  public static EEMAIL_PROTOCOL_TYPE swigToEnum(String protocol) {
    // The match is exact and case-sensitive, so "imap" gives IMAP4 but "IMAP" or "imap4" give
    // UNKNOWN. A null protocol never equals a name, so it also gives UNKNOWN.
    for (EEMAIL_PROTOCOL_TYPE type : values())
      if (type != eEMAIL_PROTOCOL_TYPE_UNKNOWN && enumToString(type).equals(protocol))
        return type;
    return eEMAIL_PROTOCOL_TYPE_UNKNOWN;
  }

  public static EEMAIL_PROTOCOL_TYPE swigToEnum(int swigValue) {
    EEMAIL_PROTOCOL_TYPE[] swigValues = EEMAIL_PROTOCOL_TYPE.class.getEnumConstants();
    // Here too the codes equal the ordinals, so 3 returns IMAP4 without scanning; codes below 0 or
    // above 4 pass through the scan and throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_PROTOCOL_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_PROTOCOL_TYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROTOCOL_TYPE() {
    // A constant declared without an argument takes the current counter and then bumps it. After
    // UNKNOWN(0) leaves the counter at 1, SMTP gets 1 and POP3 gets 2.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROTOCOL_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EEMAIL_PROTOCOL_TYPE(EEMAIL_PROTOCOL_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
