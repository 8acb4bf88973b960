package com.lge.email.data;

/** Status icon a mail list item shows. */
public enum ICON_STATUS {
  NONE,
  READMAIL,
  REPLIED,
  FORWARDED,
  INVITATION_READ,
  INVITATION_UNREAD,
  OUTBOX_WAITING,
  OUTBOX_SENDING,
  OUTBOX_SENDING_FAILED,
  DRAFT_MAIL_FOR_VZW
}
