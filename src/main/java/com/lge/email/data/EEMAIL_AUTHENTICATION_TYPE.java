/*
 * Constants numbered NO_AUTH 0, SMTP_AUTH 1, APOP 2, which swigValue returns for storage or
 * comparison.
 */
package com.lge.email.data;

/**
 * Authentication of an account: none (0), SMTP AUTH (1), or APOP for POP3.
 */

public enum EEMAIL_AUTHENTICATION_TYPE {
  eEMAIL_AUTHENTICATION_TYPE_NO_AUTH(0),
  eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH,
  eEMAIL_AUTHENTICATION_TYPE_APOP;

  public final int swigValue() {
    return swigValue;
  }

  @SuppressWarnings("unused")
  private EEMAIL_AUTHENTICATION_TYPE() {
    // A constant without an explicit value takes the value after the previous one.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_AUTHENTICATION_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
