package com.lge.email.data;

/**
 * Kind of an attachment part, kept in the Attachment table's filetype column (1 attachment, 2 inline).
 */

public enum EEMAIL_BODYPART_TYPE {
  eEMAIL_BODYPART_TYPE_ATTACHCONTENT(1),
  eEMAIL_BODYPART_TYPE_INLINE_CONTENT;

  public final int swigValue() {
    return swigValue;
  }

  @SuppressWarnings("unused")
  private EEMAIL_BODYPART_TYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EEMAIL_BODYPART_TYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
