/*
 * Maps each node-use kind to a fixed int code and back. Constants without an argument take the
 * next code from the SwigNext counter, so Normal(0) fixes the start and the rest follow from
 * MailRoot at 1 through Reply at 7 and COUNT at 8. swigToEnum reverses the mapping.
 */
package com.lge.email.jni.polaris;

public enum EMSG_HTMLEDITOR_NODEUSETYPE {
  eMSG_HTMLEDITOR_NODEUSE_Normal(0),
  eMSG_HTMLEDITOR_NODEUSE_MailRoot,
  eMSG_HTMLEDITOR_NODEUSE_To,
  eMSG_HTMLEDITOR_NODEUSE_Cc,
  eMSG_HTMLEDITOR_NODEUSE_Bcc,
  eMSG_HTMLEDITOR_NODEUSE_Subject,
  eMSG_HTMLEDITOR_NODEUSE_Attachment,
  eMSG_HTMLEDITOR_NODEUSE_Reply,
  eMSG_HTMLEDITOR_NODEUSE_COUNT;

  public final int swigValue() {
    return swigValue;
  }

  public static EMSG_HTMLEDITOR_NODEUSETYPE swigToEnum(int swigValue) {
    EMSG_HTMLEDITOR_NODEUSETYPE[] swigValues = EMSG_HTMLEDITOR_NODEUSETYPE.class.getEnumConstants();
    // Every code here equals the constant's position, so any value from 0 to 8 is found by direct
    // index. The loop below is reached only for values outside that range, and those then throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMSG_HTMLEDITOR_NODEUSETYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMSG_HTMLEDITOR_NODEUSETYPE.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLEDITOR_NODEUSETYPE() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLEDITOR_NODEUSETYPE(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMSG_HTMLEDITOR_NODEUSETYPE(EMSG_HTMLEDITOR_NODEUSETYPE swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
