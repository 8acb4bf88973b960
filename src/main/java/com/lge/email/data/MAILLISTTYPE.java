package com.lge.email.data;

/**
 * Which list a mailbox screen shows: one account's folder, or a combined box over all accounts.
 * The swig value of the combined inbox, draft, sent and outbox is the folder type (EFOLDER_TYPE)
 * their boxes share, so it can select those boxes by type; the other lists have values of their own.
 */
public enum MAILLISTTYPE {
  NORMAL_MAILBOX(0),
  COMBINED_INBOX(2),
  COMBINED_DRAFT(3),
  COMBINED_SENTBOX(5),
  COMBINED_OUTBOX(6),
  COMBINED_STARRED(100),
  COMBINED_FLAGGED(101),
  COMBINED_VIP(102);

  public final int swigValue() {
    return swigValue;
  }

  private MAILLISTTYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
