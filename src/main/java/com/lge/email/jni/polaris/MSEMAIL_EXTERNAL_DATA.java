/*
 * Wraps a handle, kept in swigCPtr, to a mail record whose fields are read and written only
 * through emailPolarisJNI; no field value is cached on the Java side. Each accessor passes the
 * handle and this object to a matching static call, so every read sees the current value behind
 * the handle. The swigCMemOwn flag decides whether delete, called directly or from finalize, frees
 * the record through delete_MSEMAIL_EXTERNAL_DATA or only forgets the handle. The embedded meeting
 * request is handed out as an EAS_MEETING_REQUEST wrapper that does not own what it points to.
 */
package com.lge.email.jni.polaris;

import com.lge.email.debug.GpmLog;

public class MSEMAIL_EXTERNAL_DATA {
  /**
   * Handle to the wrapped record; zero means there is none, either because delete has run or
   * because the wrapper was built around a zero handle.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper is responsible for freeing the record. The no-argument constructor
   * sets it, and a wrapper built around a borrowed handle passes false.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Wraps an existing handle without allocating anything. With cMemoryOwn false the caller keeps
   * responsibility for freeing the record, so delete only clears the handle.
   */
  protected MSEMAIL_EXTERNAL_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Unwraps a wrapper for passing to emailPolarisJNI; a null wrapper maps to handle 0 rather than
   * throwing.
   */
  protected static long getCPtr(MSEMAIL_EXTERNAL_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Lets the collector free an owned record when the wrapper becomes unreachable. Any Throwable
   * from the superclass finalizer is swallowed.
   */
  protected void finalize() {
    delete();
    try {
      super.finalize();
    }
    catch(Throwable t) {}
  }
  
  /**
   * Synchronized, and safe to call repeatedly, so an explicit call and finalize free the record at
   * most once. Ownership is cleared before the free, and the handle is zeroed afterwards, so a
   * second call finds 0 and does nothing. Accessors called after delete pass the zeroed handle to
   * emailPolarisJNI.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSEMAIL_EXTERNAL_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_szServerID(String value) {
    // Logs the incoming value before storing it, so every server ID set through this method
    // appears in the log.
    GpmLog.i(null, ">>setM_szServerID() value=" + value);
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_szServerID_set(swigCPtr, this, value);
  }
  
  public String getM_szServerID() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_szServerID_get(swigCPtr, this);
  }
  
  public void setM_bBodyTruncated(short value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_set(swigCPtr, this, value);
  }
  
  public short getM_bBodyTruncated() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_bBodyTruncated_get(swigCPtr, this);
  }
  
  /**
   * Passes both the unwrapped handle of value, which is 0 when value is null, and the wrapper
   * itself.
   */
  public void setM_stMeetingRequest(EAS_MEETING_REQUEST value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_set(swigCPtr,
                                                                 this,
                                                                 EAS_MEETING_REQUEST.getCPtr(value),
                                                                 value);
  }
  
  public EAS_MEETING_REQUEST getM_stMeetingRequest() {
    // A zero handle becomes null, so callers must check the result. A non-zero handle is wrapped
    // with ownership false, so deleting or collecting the returned wrapper never frees the meeting
    // request.
    long cPtr = emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_stMeetingRequest_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EAS_MEETING_REQUEST(cPtr, false);
  }
  
  public void setM_nToOmitted(int value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nToOmitted_set(swigCPtr, this, value);
  }
  
  public int getM_nToOmitted() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nToOmitted_get(swigCPtr, this);
  }
  
  public void setM_nCcOmitted(int value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_set(swigCPtr, this, value);
  }
  
  public int getM_nCcOmitted() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nCcOmitted_get(swigCPtr, this);
  }
  
  public void setM_nTotalBodySize(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_set(swigCPtr, this, value);
  }
  
  public long getM_nTotalBodySize() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nTotalBodySize_get(swigCPtr, this);
  }
  
  public void setM_nDownloadedBodySize(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_set(swigCPtr, this, value);
  }
  
  public long getM_nDownloadedBodySize() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nDownloadedBodySize_get(swigCPtr, this);
  }
  
  public void setM_nBodyOffset(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_set(swigCPtr, this, value);
  }
  
  public long getM_nBodyOffset() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nBodyOffset_get(swigCPtr, this);
  }
  
  public void setM_nBodyLength(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nBodyLength_set(swigCPtr, this, value);
  }
  
  public long getM_nBodyLength() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nBodyLength_get(swigCPtr, this);
  }
  
  public void setM_nBodyMarkedForDownload(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_set(swigCPtr, this, value);
  }
  
  public long getM_nBodyMarkedForDownload() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nBodyMarkedForDownload_get(swigCPtr, this);
  }
  
  public void setM_nTotalHtmlBodySize(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_set(swigCPtr, this, value);
  }
  
  public long getM_nTotalHtmlBodySize() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nTotalHtmlBodySize_get(swigCPtr, this);
  }
  
  public void setM_nDownloadedHtmlBodySize(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_set(swigCPtr, this, value);
  }
  
  public long getM_nDownloadedHtmlBodySize() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nDownloadedHtmlBodySize_get(swigCPtr, this);
  }
  
  public void setM_nHtmlBodyOffset(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_set(swigCPtr, this, value);
  }
  
  public long getM_nHtmlBodyOffset() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyOffset_get(swigCPtr, this);
  }
  
  public void setM_nHtmlBodyLength(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_set(swigCPtr, this, value);
  }
  
  public long getM_nHtmlBodyLength() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyLength_get(swigCPtr, this);
  }
  
  public void setM_nHtmlBodyMarkedForDownload(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_set(swigCPtr,
                                                                           this,
                                                                           value);
  }
  
  public long getM_nHtmlBodyMarkedForDownload() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nHtmlBodyMarkedForDownload_get(swigCPtr, this);
  }
  
  public void setM_nAttachmentsRemaining(int value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_set(swigCPtr, this, value);
  }
  
  public int getM_nAttachmentsRemaining() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAttachmentsRemaining_get(swigCPtr, this);
  }
  
  public void setM_nSendType(int value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nSendType_set(swigCPtr, this, value);
  }
  
  public int getM_nSendType() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nSendType_get(swigCPtr, this);
  }
  
  public void setM_nOriginalID(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nOriginalID_set(swigCPtr, this, value);
  }
  
  public long getM_nOriginalID() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nOriginalID_get(swigCPtr, this);
  }
  
  public void setM_nAllOldBody(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_set(swigCPtr, this, value);
  }
  
  public long getM_nAllOldBody() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldBody_get(swigCPtr, this);
  }
  
  public void setM_nAllOldTo(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_set(swigCPtr, this, value);
  }
  
  public long getM_nAllOldTo() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldTo_get(swigCPtr, this);
  }
  
  public void setM_nAllOldCC(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_set(swigCPtr, this, value);
  }
  
  public long getM_nAllOldCC() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldCC_get(swigCPtr, this);
  }
  
  public void setM_nAllOldAttachments(long value) {
    emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_set(swigCPtr, this, value);
  }
  
  public long getM_nAllOldAttachments() {
    return emailPolarisJNI.MSEMAIL_EXTERNAL_DATA_m_nAllOldAttachments_get(swigCPtr, this);
  }
  
  /**
   * Allocates a fresh record through emailPolarisJNI and takes ownership of it. This wrapper must
   * therefore eventually free the record through delete or finalize.
   */
  public MSEMAIL_EXTERNAL_DATA() {
    this(emailPolarisJNI.new_MSEMAIL_EXTERNAL_DATA(), true);
  }
  
}
