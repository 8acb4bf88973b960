/*
 * Exposes a native message header record through a proxy that holds only its native address. The
 * record carries a box ID, message ID, type, size, date, status, network and storage state,
 * subject, sender and recipient strings, recipient counts, preview text, depth and mark. Enum
 * fields cross as ints: setters send value.swigValue(), and getters map the int back with
 * swigToEnum. Unlike the sibling proxies, its address constructor and getCPtr are public, so code
 * outside the package can wrap an existing header and pass it back to native calls.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EMSG_NETWORK_STATUS;

public class MSMSG_HEADER {
  /**
   * Stays zero until the constructor stores an address; a zero value also marks a deleted proxy,
   * after which accessors hand the native side a 0 address.
   */
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;
  
  /**
   * Passing cMemoryOwn as false wraps a native header without taking over its lifetime, so
   * delete() and finalize() only drop the address.
   */
  public MSMSG_HEADER(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Public so that callers outside this package can pass a header to native calls; a null header
   * becomes address 0.
   */
  public static long getCPtr(MSMSG_HEADER obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Any Throwable from Object.finalize is swallowed, so finalizing this proxy never propagates an
   * error.
   */
  protected void finalize() {
	   delete();
	   try {
	   		super.finalize();
	   } catch (Throwable e) { }
  }
  
  /**
   * Synchronized and repeatable: ownership is cleared before the free and the address is zeroed
   * afterward, so the finalizer does nothing after an explicit delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSMSG_HEADER(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_nBoxID(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nBoxID_set(swigCPtr, this, value);
  }
  
  public int getM_nBoxID() {
    return emailPolarisJNI.MSMSG_HEADER_m_nBoxID_get(swigCPtr, this);
  }
  
  /**
   * A null enum throws NullPointerException at value.swigValue() before the native call starts, so
   * the field keeps its old value.
   */
  public void setM_eMsgType(EMSG_MESSAGE_TYPE value) {
    emailPolarisJNI.MSMSG_HEADER_m_eMsgType_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_MESSAGE_TYPE getM_eMsgType() {
    // The native int is turned back into an enum by EMSG_MESSAGE_TYPE.swigToEnum, so the result
    // depends on that enum's mapping.
    return EMSG_MESSAGE_TYPE.swigToEnum(emailPolarisJNI.MSMSG_HEADER_m_eMsgType_get(swigCPtr, this));
  }
  
  public void setM_nMsgID(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nMsgID_set(swigCPtr, this, value);
  }
  
  public long getM_nMsgID() {
    return emailPolarisJNI.MSMSG_HEADER_m_nMsgID_get(swigCPtr, this);
  }
  
  public void setM_nSize(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nSize_set(swigCPtr, this, value);
  }
  
  public int getM_nSize() {
    return emailPolarisJNI.MSMSG_HEADER_m_nSize_get(swigCPtr, this);
  }
  
  public void setM_nDate(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nDate_set(swigCPtr, this, value);
  }
  
  public long getM_nDate() {
    return emailPolarisJNI.MSMSG_HEADER_m_nDate_get(swigCPtr, this);
  }
  
  public void setM_nMessageStatus(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nMessageStatus_set(swigCPtr, this, value);
  }
  
  public int getM_nMessageStatus() {
    return emailPolarisJNI.MSMSG_HEADER_m_nMessageStatus_get(swigCPtr, this);
  }
  
  /**
   * EMSG_NETWORK_STATUS comes from com.lge.email.data rather than this package; a null value fails
   * at swigValue() before any native call.
   */
  public void setM_eMsgNetworkStatus(EMSG_NETWORK_STATUS value) {
    emailPolarisJNI.MSMSG_HEADER_m_eMsgNetworkStatus_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_NETWORK_STATUS getM_eMsgNetworkStatus() {
    return EMSG_NETWORK_STATUS.swigToEnum(emailPolarisJNI.MSMSG_HEADER_m_eMsgNetworkStatus_get(swigCPtr, this));
  }
  
  public void setM_nTypePerMsg(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nTypePerMsg_set(swigCPtr, this, value);
  }
  
  public long getM_nTypePerMsg() {
    return emailPolarisJNI.MSMSG_HEADER_m_nTypePerMsg_get(swigCPtr, this);
  }
  
  /**
   * As with the other enum setters, null fails at swigValue() and the native field is left
   * unchanged.
   */
  public void setM_eStorageType(EMSG_STORAGE_TYPE value) {
    emailPolarisJNI.MSMSG_HEADER_m_eStorageType_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_STORAGE_TYPE getM_eStorageType() {
    return EMSG_STORAGE_TYPE.swigToEnum(emailPolarisJNI.MSMSG_HEADER_m_eStorageType_get(swigCPtr, this));
  }
  
  public void setM_nExternalID(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nExternalID_set(swigCPtr, this, value);
  }
  
  public long getM_nExternalID() {
    return emailPolarisJNI.MSMSG_HEADER_m_nExternalID_get(swigCPtr, this);
  }
  
  public void setM_nMessageExtType(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nMessageExtType_set(swigCPtr, this, value);
  }
  
  public long getM_nMessageExtType() {
    return emailPolarisJNI.MSMSG_HEADER_m_nMessageExtType_get(swigCPtr, this);
  }
  
  public void setM_nUserData(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nUserData_set(swigCPtr, this, value);
  }
  
  public long getM_nUserData() {
    return emailPolarisJNI.MSMSG_HEADER_m_nUserData_get(swigCPtr, this);
  }
  
  public void setM_nUserDataExt(long value) {
    emailPolarisJNI.MSMSG_HEADER_m_nUserDataExt_set(swigCPtr, this, value);
  }
  
  public long getM_nUserDataExt() {
    return emailPolarisJNI.MSMSG_HEADER_m_nUserDataExt_get(swigCPtr, this);
  }
  
  public void setM_szSubject(String value) {
    emailPolarisJNI.MSMSG_HEADER_m_szSubject_set(swigCPtr, this, value);
  }
  
  public String getM_szSubject() {
    return emailPolarisJNI.MSMSG_HEADER_m_szSubject_get(swigCPtr, this);
  }
  
  public void setM_szGroupingSubject(String value) {
    emailPolarisJNI.MSMSG_HEADER_m_szGroupingSubject_set(swigCPtr, this, value);
  }
  
  public String getM_szGroupingSubject() {
    return emailPolarisJNI.MSMSG_HEADER_m_szGroupingSubject_get(swigCPtr, this);
  }
  
  public void setM_szFrom(String value) {
    emailPolarisJNI.MSMSG_HEADER_m_szFrom_set(swigCPtr, this, value);
  }
  
  public String getM_szFrom() {
    return emailPolarisJNI.MSMSG_HEADER_m_szFrom_get(swigCPtr, this);
  }
  
  public void setM_szTo(String value) {
    emailPolarisJNI.MSMSG_HEADER_m_szTo_set(swigCPtr, this, value);
  }
  
  public String getM_szTo() {
    return emailPolarisJNI.MSMSG_HEADER_m_szTo_get(swigCPtr, this);
  }
  
  /**
   * Like MSLISTUP_CONDITION, this crosses as a short array and not as a String like the subject
   * and address fields.
   */
  public void setM_szUniqueNumber(short[] value) {
    emailPolarisJNI.MSMSG_HEADER_m_szUniqueNumber_set(swigCPtr, this, value);
  }
  
  public short[] getM_szUniqueNumber() {
    return emailPolarisJNI.MSMSG_HEADER_m_szUniqueNumber_get(swigCPtr, this);
  }
  
  public void setM_nMessagePriority(short value) {
    emailPolarisJNI.MSMSG_HEADER_m_nMessagePriority_set(swigCPtr, this, value);
  }
  
  public short getM_nMessagePriority() {
    return emailPolarisJNI.MSMSG_HEADER_m_nMessagePriority_get(swigCPtr, this);
  }
  
  public void setM_nEmailOriginalSize(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nEmailOriginalSize_set(swigCPtr, this, value);
  }
  
  public int getM_nEmailOriginalSize() {
    return emailPolarisJNI.MSMSG_HEADER_m_nEmailOriginalSize_get(swigCPtr, this);
  }
  
  /**
   * The setters do not derive the To, CC and BCC counts from m_szTo; callers must set each count
   * themselves.
   */
  public void setM_nToCount(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nToCount_set(swigCPtr, this, value);
  }
  
  public int getM_nToCount() {
    return emailPolarisJNI.MSMSG_HEADER_m_nToCount_get(swigCPtr, this);
  }
  
  public void setM_nCCCount(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nCCCount_set(swigCPtr, this, value);
  }
  
  public int getM_nCCCount() {
    return emailPolarisJNI.MSMSG_HEADER_m_nCCCount_get(swigCPtr, this);
  }
  
  public void setM_nBCCCount(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nBCCCount_set(swigCPtr, this, value);
  }
  
  public int getM_nBCCCount() {
    return emailPolarisJNI.MSMSG_HEADER_m_nBCCCount_get(swigCPtr, this);
  }
  
  public void setM_szPreviewMsg(String value) {
    emailPolarisJNI.MSMSG_HEADER_m_szPreviewMsg_set(swigCPtr, this, value);
  }
  
  public String getM_szPreviewMsg() {
    return emailPolarisJNI.MSMSG_HEADER_m_szPreviewMsg_get(swigCPtr, this);
  }
  
  public void setM_nDepth(int value) {
    emailPolarisJNI.MSMSG_HEADER_m_nDepth_set(swigCPtr, this, value);
  }
  
  public int getM_nDepth() {
    return emailPolarisJNI.MSMSG_HEADER_m_nDepth_get(swigCPtr, this);
  }
  
  /**
   * A null mark throws NullPointerException before the native setter runs.
   */
  public void setM_eMark(EMSG_MARK value) {
    emailPolarisJNI.MSMSG_HEADER_m_eMark_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_MARK getM_eMark() {
    return EMSG_MARK.swigToEnum(emailPolarisJNI.MSMSG_HEADER_m_eMark_get(swigCPtr, this));
  }
  
  /**
   * Allocates a new native header and owns it, so delete() or finalization frees it.
   */
  public MSMSG_HEADER() {
    this(emailPolarisJNI.new_MSMSG_HEADER(), true);
  }
  
}
