package com.lge.email.data;

/**
 * Which list a mailbox screen shows: one account's folder, or a combined box over all accounts.
 * The swig value of the combined inbox, draft, outbox and sent is the Mailbox type their boxes
 * share (Mailbox.TYPE_*), so it can select those boxes by type; the list types run from
 * COMBINED_INBOX to NORMAL_MAILBOX (MessageListCursorHandler checks that range).
 */
public enum MAILLISTTYPE {
  COMBINED_INBOX(0),
  COMBINED_DRAFT(1),
  COMBINED_OUTBOX(2),
  COMBINED_SENTBOX(3),
  COMBINED_STARRED(4),
  COMBINED_FLAGGED(5),
  COMBINED_VIP(6),
  NORMAL_MAILBOX(7);

  public final int swigValue() {
    return swigValue;
  }

  private MAILLISTTYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
