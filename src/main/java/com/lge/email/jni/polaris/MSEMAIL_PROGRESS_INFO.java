/*
 * Wraps a handle to a progress record whose counters, identifiers and enum-typed states live
 * behind the handle and are reached only through emailPolarisJNI. Enum-typed fields cross as
 * integers: setters send swigValue() and getters rebuild the constant with that type's swigToEnum.
 * Lifetime follows swigCMemOwn, as with the other wrappers, and dump writes most fields to the log
 * one getter call at a time.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EEMAIL_PROGRESS_STATUS;

import com.lge.email.debug.GpmLog;

public class MSEMAIL_PROGRESS_INFO {
  /**
   * Handle to the progress record; delete sets it to zero.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * Public, unlike the matching constructors of the other wrappers, so code outside this package
   * can wrap a handle it receives. Pass cMemoryOwn false when the record belongs to someone else;
   * otherwise delete or finalize will free it.
   */
  public MSEMAIL_PROGRESS_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper maps to handle 0.
   */
  protected static long getCPtr(MSEMAIL_PROGRESS_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Lets the collector free an owned record. Any Throwable from the superclass finalizer is
   * swallowed.
   */
  protected void finalize() {
    delete();
    try {
      super.finalize();
    }
    catch(Throwable t) {}
  }
  
  /**
   * Frees the record at most once. Ownership is cleared before delete_MSEMAIL_PROGRESS_INFO runs,
   * and the handle is zeroed afterwards, so a later call or the finalizer finds 0 and stops.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSEMAIL_PROGRESS_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_eTransactionType(EEMAIL_TRANSACTION_TYPE value) {
    // A null transaction type throws NullPointerException here, because swigValue() is called
    // before anything is stored.
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_eTransactionType_set(swigCPtr, this, value.swigValue());
  }
  
  public EEMAIL_TRANSACTION_TYPE getM_eTransactionType() {
    // Rebuilds the constant from the stored integer through EEMAIL_TRANSACTION_TYPE.swigToEnum.
    return EEMAIL_TRANSACTION_TYPE.swigToEnum(emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_eTransactionType_get(swigCPtr,
                                                                                                           this));
  }
  
  public void setM_nMsgBoxID(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_set(swigCPtr, this, value);
  }
  
  public long getM_nMsgBoxID() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nMsgBoxID_get(swigCPtr, this);
  }
  
  public void setM_nMsgID(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nMsgID_set(swigCPtr, this, value);
  }
  
  public long getM_nMsgID() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nMsgID_get(swigCPtr, this);
  }
  
  public void setM_nAccountIndex(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nAccountIndex_set(swigCPtr, this, value);
  }
  
  public long getM_nAccountIndex() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nAccountIndex_get(swigCPtr, this);
  }
  
  public void setM_nAttachmentIndex(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_set(swigCPtr, this, value);
  }
  
  public long getM_nAttachmentIndex() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nAttachmentIndex_get(swigCPtr, this);
  }
  
  public void setM_nUserData(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nUserData_set(swigCPtr, this, value);
  }
  
  public long getM_nUserData() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nUserData_get(swigCPtr, this);
  }
  
  public void setM_eStatus(EEMAIL_PROGRESS_STATUS value) {
    // As with the transaction type, the status crosses as its swigValue integer, and a null status
    // throws NullPointerException.
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_eStatus_set(swigCPtr, this, value.swigValue());
  }
  
  public EEMAIL_PROGRESS_STATUS getM_eStatus() {
    return EEMAIL_PROGRESS_STATUS.swigToEnum(emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_eStatus_get(swigCPtr,
                                                                                                 this));
  }
  
  public void setM_nTotalItemCount(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_set(swigCPtr, this, value);
  }
  
  public long getM_nTotalItemCount() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nTotalItemCount_get(swigCPtr, this);
  }
  
  public void setM_nTotalItemSize(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_set(swigCPtr, this, value);
  }
  
  public long getM_nTotalItemSize() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nTotalItemSize_get(swigCPtr, this);
  }
  
  public void setM_nTotalItemProgressedSize(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_set(swigCPtr, this, value);
  }
  
  public long getM_nTotalItemProgressedSize() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nTotalItemProgressedSize_get(swigCPtr, this);
  }
  
  public void setM_nCurrentItemIndex(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_set(swigCPtr, this, value);
  }
  
  public long getM_nCurrentItemIndex() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentItemIndex_get(swigCPtr, this);
  }
  
  public void setM_nCurrentItemSize(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_set(swigCPtr, this, value);
  }
  
  public long getM_nCurrentItemSize() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentItemSize_get(swigCPtr, this);
  }
  
  public void setM_nCurrentItemProgressedSize(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_set(swigCPtr,
                                                                           this,
                                                                           value);
  }
  
  public long getM_nCurrentItemProgressedSize() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentItemProgressedSize_get(swigCPtr, this);
  }
  
  public void setM_eCurrentSyncItemType(EEMAIL_PROGRESS_SYNC_TYPE value) {
    // A null sync item type throws NullPointerException when swigValue() is called on it.
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_set(swigCPtr,
                                                                     this,
                                                                     value.swigValue());
  }
  
  public EEMAIL_PROGRESS_SYNC_TYPE getM_eCurrentSyncItemType() {
    return EEMAIL_PROGRESS_SYNC_TYPE.swigToEnum(emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_eCurrentSyncItemType_get(swigCPtr,
                                                                                                                 this));
  }
  
  public void setM_nCurrentSyncItemID(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_set(swigCPtr, this, value);
  }
  
  public long getM_nCurrentSyncItemID() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nCurrentSyncItemID_get(swigCPtr, this);
  }
  
  public void setM_nProcessID(long value) {
    emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nProcessID_set(swigCPtr, this, value);
  }
  
  public long getM_nProcessID() {
    return emailPolarisJNI.MSEMAIL_PROGRESS_INFO_m_nProcessID_get(swigCPtr, this);
  }
  
  /**
   * Allocates a new record and owns it, so delete or finalize frees it.
   */
  public MSEMAIL_PROGRESS_INFO() {
    this(emailPolarisJNI.new_MSEMAIL_PROGRESS_INFO(), true);
  }
  
  public void dump() {
    GpmLog.i("@PROCESS_INFO@", "--getM_nMsgBoxID = " + getM_nMsgBoxID());
    GpmLog.i("@PROCESS_INFO@", "--getM_nMsgID = " + getM_nMsgID());
    GpmLog.i("@PROCESS_INFO@", "--getM_nAccountIndex = " + getM_nAccountIndex());
    GpmLog.i("@PROCESS_INFO@", "--getM_nAttachmentIndex = " + getM_nAttachmentIndex());
    GpmLog.i("@PROCESS_INFO@", "--getM_nTotalItemCount = " + getM_nTotalItemCount());
    GpmLog.i("@PROCESS_INFO@", "--getM_nTotalItemSize = " + getM_nTotalItemSize());
    GpmLog.i("@PROCESS_INFO@", "--getM_nTotalItemProgressedSize = "
        + getM_nTotalItemProgressedSize());
    GpmLog.i("@PROCESS_INFO@", "--getM_nCurrentItemIndex = " + getM_nCurrentItemIndex());
    GpmLog.i("@PROCESS_INFO@", "--getM_nCurrentItemSize = " + getM_nCurrentItemSize());
    GpmLog.i("@PROCESS_INFO@", "--getM_nCurrentItemProgressedSize = "
        + getM_nCurrentItemProgressedSize());
    GpmLog.i("@PROCESS_INFO@", "--getM_nProcessID = " + getM_nProcessID());
  }
}
