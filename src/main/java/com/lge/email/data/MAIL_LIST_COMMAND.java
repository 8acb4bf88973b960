package com.lge.email.data;

/** Sync command of the mail list; NO_REQUEST_JUST_CHECK only refreshes the sync state shown. */
public enum MAIL_LIST_COMMAND {
  NO_REQUEST_JUST_CHECK,
  REQUEST_SYNC,
  CANCEL_SYNC,
  COMBINED_REQUEST_SYNC,
  COMBINED_CANCEL_SYNC
}
