package com.lge.email.data;

/** Where a move or remove request comes from or must reach: the list, the mail view, the server. */
public enum DESTINATION {
  DONTCARE,
  LIST,
  VIEW,
  INSERVER
}
