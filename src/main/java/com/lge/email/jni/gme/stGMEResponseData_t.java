/*
 * Wraps a native response record behind a pointer handle. Its accessors read and write the status,
 * error code, account index, folder and message IDs, and the attachment size and index fields.
 * Status and error code cross the boundary as integers and are converted to and from their enum
 * types. Memory the wrapper owns is freed by delete, called either explicitly or from finalize
 * when the garbage collector reclaims the object.
 */
package com.lge.email.jni.gme;

public class stGMEResponseData_t {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Public, unlike the matching constructor in the request wrapper, so code outside this package
   * can wrap a pointer it received; pass false for memory it must not free.
   */
  public stGMEResponseData_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(stGMEResponseData_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
protected void finalize() {
    // Frees owned memory if the caller never called delete; because delete zeroes the handle, an
    // earlier explicit delete makes this a no-op.
    delete();
    try {
      super.finalize();
    } catch(Throwable t) {
    }
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        EmailGMEJNI.delete_stGMEResponseData_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNStatus(GMEResponse value) {
    // value must not be null, since its swigValue() is read to get the integer stored natively.
    EmailGMEJNI.stGMEResponseData_t_nStatus_set(swigCPtr, this, value.swigValue());
  }

  public GMEResponse getNStatus() {
    // The stored integer is turned back into a constant through GMEResponse.swigToEnum.
    return GMEResponse.swigToEnum(EmailGMEJNI.stGMEResponseData_t_nStatus_get(swigCPtr, this));
  }

  public void setNErrorCode(GMEError value) {
    EmailGMEJNI.stGMEResponseData_t_nErrorCode_set(swigCPtr, this, value.swigValue());
  }

  public GMEError getNErrorCode() {
    return GMEError.swigToEnum(EmailGMEJNI.stGMEResponseData_t_nErrorCode_get(swigCPtr, this));
  }

  public void setNAccountIndex(int value) {
    EmailGMEJNI.stGMEResponseData_t_nAccountIndex_set(swigCPtr, this, value);
  }

  public int getNAccountIndex() {
    return EmailGMEJNI.stGMEResponseData_t_nAccountIndex_get(swigCPtr, this);
  }

  public void setNOutFolderID(int value) {
    EmailGMEJNI.stGMEResponseData_t_nOutFolderID_set(swigCPtr, this, value);
  }

  public int getNOutFolderID() {
    return EmailGMEJNI.stGMEResponseData_t_nOutFolderID_get(swigCPtr, this);
  }

  public void setNSentFolderID(int value) {
    EmailGMEJNI.stGMEResponseData_t_nSentFolderID_set(swigCPtr, this, value);
  }

  public int getNSentFolderID() {
    return EmailGMEJNI.stGMEResponseData_t_nSentFolderID_get(swigCPtr, this);
  }

  public void setMsgID(int value) {
    EmailGMEJNI.stGMEResponseData_t_msgID_set(swigCPtr, this, value);
  }

  public int getMsgID() {
    return EmailGMEJNI.stGMEResponseData_t_msgID_get(swigCPtr, this);
  }

  public void setNISPAccountError(int value) {
    EmailGMEJNI.stGMEResponseData_t_nISPAccountError_set(swigCPtr, this, value);
  }

  public int getNISPAccountError() {
    return EmailGMEJNI.stGMEResponseData_t_nISPAccountError_get(swigCPtr, this);
  }

  public void setNTotalAttachsize(int value) {
    EmailGMEJNI.stGMEResponseData_t_nTotalAttachsize_set(swigCPtr, this, value);
  }

  public int getNTotalAttachsize() {
    return EmailGMEJNI.stGMEResponseData_t_nTotalAttachsize_get(swigCPtr, this);
  }

  public void setNDownAttachSize(int value) {
    EmailGMEJNI.stGMEResponseData_t_nDownAttachSize_set(swigCPtr, this, value);
  }

  public int getNDownAttachSize() {
    return EmailGMEJNI.stGMEResponseData_t_nDownAttachSize_get(swigCPtr, this);
  }

  public void setNAttachIndex(int value) {
    EmailGMEJNI.stGMEResponseData_t_nAttachIndex_set(swigCPtr, this, value);
  }

  public int getNAttachIndex() {
    return EmailGMEJNI.stGMEResponseData_t_nAttachIndex_get(swigCPtr, this);
  }

  /**
   * Read-only: this wrapper offers no setter for this field.
   */
  public int getNConnectionStatus() {
    return EmailGMEJNI.stGMEResponseData_t_nConnectionStatus_get(swigCPtr, this);
  }

  public stGMEResponseData_t() {
    this(EmailGMEJNI.new_stGMEResponseData_t(), true);
  }

}
