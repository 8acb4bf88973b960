package com.lge.email.data;

/** The list command a move or remove request was made for. */
public enum UI_CMD_TYPE {
  REMOVE_CMD,
  MOVE_CMD,
  MOVE_TO_INBOX_CMD
}
