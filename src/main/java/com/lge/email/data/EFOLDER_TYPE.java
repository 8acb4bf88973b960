/*
 * Defines folder types as numbered constants, and converts a raw number back to a constant and a
 * mailbox type code to a folder type. Each constant gets its number from its constructor, either
 * given explicitly or taken from a shared counter. Every constructor leaves that counter one past
 * the value it set, so constants without a number continue the sequence. swigToEnum first tries
 * the number as an array index and then scans. fromMailboxType is a fixed switch with UNKNOWN as
 * its default.
 */
package com.lge.email.data;

/**
 * Declaration order differs from value order: USER_CREATED_MAIL (12) sits before DEFAULT_TASKS
 * (7), and 19 is never assigned. Ordinals therefore match values only for 0 to 6.
 */
public enum EFOLDER_TYPE {
  eFOLDER_TYPE_NONE(0),
  eFOLDER_TYPE_USER_CREATED_GENERIC(1),
  eFOLDER_TYPE_DEFAULT_INBOX(2),
  eFOLDER_TYPE_DEFAULT_DRAFTBOX(3),
  eFOLDER_TYPE_DEFAULT_TRASHBOX(4),
  eFOLDER_TYPE_DEFAULT_SENTBOX(5),
  eFOLDER_TYPE_DEFAULT_OUTBOX(6),
  eFOLDER_TYPE_USER_CREATED_MAIL(11+1),
  eFOLDER_TYPE_DEFAULT_TASKS(7),
  eFOLDER_TYPE_DEFAULT_CALENDAR(8),
  eFOLDER_TYPE_DEFAULT_CONTACTS(9),
  eFOLDER_TYPE_DEFAULT_NOTES(10),
  eFOLDER_TYPE_DEFAULT_JOURNAL(11),
  eFOLDER_TYPE_USER_CREATED_CALENDAR(11+2),
  eFOLDER_TYPE_USER_CREATED_CONTACTS(11+3),
  eFOLDER_TYPE_USER_CREATED_TASKS(11+4),
  eFOLDER_TYPE_USER_CREATED_JOURNAL(11+5),
  eFOLDER_TYPE_USER_CREATED_NOTES(11+6),
  eFOLDER_TYPE_UNKNOWN(11+7),
  eFOLDER_TYPE_DEFAULT_JUNKBOX(11+9),
  eFOLDER_TYPE_DEFAULT_TEMPLATEBOX(11+10), /*!< template box  */
  /**
   * These constants have no explicit value, so the counter numbers them. TEMPLATEBOX left it at
   * 22, giving COMBINED_INBOX 22 and so on up to SEARCH at 29.
   */
  eFOLDER_TYPE_COMBINED_INBOX,
  eFOLDER_TYPE_COMBINED_SENT,
  eFOLDER_TYPE_COMBINED_DRAFT,
  eFOLDER_TYPE_COMBINED_OUTBOX,
  eFOLDER_TYPE_COMBINED_STARRED,
  eFOLDER_TYPE_COMBINED_FLAGGED,
  eFOLDER_TYPE_COMBINED_VIP,
  eFOLDER_TYPE_SEARCH;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values 0 to 6 resolve through the index shortcut. Others fall to the linear scan: for 7, index
   * 7 holds 12, so the scan finds DEFAULT_TASKS. A value of 19 throws.
   */
  public static EFOLDER_TYPE swigToEnum(int swigValue) {
    EFOLDER_TYPE[] swigValues = EFOLDER_TYPE.class.getEnumConstants();
    // There are 29 constants, so indices run from 0 to 28. SEARCH's value 29 fails the bounds
    // check and is found by the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFOLDER_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFOLDER_TYPE.class + " with value " + swigValue);
  }

  /** The folder type of a Mailbox row, whose type column holds Mailbox.TYPE_* values. */
  public static EFOLDER_TYPE fromMailboxType(int mailboxType) {
    switch (mailboxType) {
      case 0: return eFOLDER_TYPE_DEFAULT_INBOX;
      case 1: return eFOLDER_TYPE_DEFAULT_DRAFTBOX;
      case 2: return eFOLDER_TYPE_DEFAULT_OUTBOX;
      case 3: return eFOLDER_TYPE_DEFAULT_SENTBOX;
      case 4: return eFOLDER_TYPE_DEFAULT_TRASHBOX;
      case 5: return eFOLDER_TYPE_DEFAULT_JUNKBOX;
      case 6: return eFOLDER_TYPE_SEARCH;
      case 9: return eFOLDER_TYPE_USER_CREATED_MAIL;
      case 19: return eFOLDER_TYPE_DEFAULT_TEMPLATEBOX;
      case 20: return eFOLDER_TYPE_USER_CREATED_CALENDAR;
      case 21: return eFOLDER_TYPE_USER_CREATED_CONTACTS;
      case 22: return eFOLDER_TYPE_USER_CREATED_TASKS;
      case 23: return eFOLDER_TYPE_USER_CREATED_JOURNAL;
      case 24: return eFOLDER_TYPE_USER_CREATED_NOTES;
      case 25: return eFOLDER_TYPE_USER_CREATED_GENERIC;
      case 65: return eFOLDER_TYPE_DEFAULT_CALENDAR;
      case 66: return eFOLDER_TYPE_DEFAULT_CONTACTS;
      case 67: return eFOLDER_TYPE_DEFAULT_TASKS;
      case 68: return eFOLDER_TYPE_DEFAULT_NOTES;
      case 69: return eFOLDER_TYPE_DEFAULT_JOURNAL;
      // Types 7, 8, 10 to 18, 26 to 64, anything above 69 and negatives all map to UNKNOWN, whose
      // value is 18.
      default: return eFOLDER_TYPE_UNKNOWN;
    }
  }

  @SuppressWarnings("unused")
  private EFOLDER_TYPE() {
    // This takes the counter's current value and then advances it.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFOLDER_TYPE(int swigValue) {
    this.swigValue = swigValue;
    // This works only because constants are constructed in declaration order.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFOLDER_TYPE(EFOLDER_TYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * This holds the value that swigValue() returns and swigToEnum matches; it is not the ordinal.
   */
  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
