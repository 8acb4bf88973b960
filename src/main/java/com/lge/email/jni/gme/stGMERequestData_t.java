/*
 * Wraps a native request record that is reached through a pointer handle. Each of its fields has a
 * setter and getter pair that forwards the handle and this object to the native bridge. The
 * no-argument constructor allocates the record natively and marks it as owned. delete releases an
 * owned record once and zeroes the handle, after which accessors would pass a zero handle. The
 * fields cover roaming, mailbox, mail and attachment identifiers, size limits, client and device
 * strings, and flags.
 */
package com.lge.email.jni.gme;

@SuppressWarnings("unused")
public class stGMERequestData_t {
  /**
   * Native address of the record; 0 means there is none, either because it was never set or
   * because it was already released.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the record in delete; false for a record borrowed from
   * elsewhere.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer without allocating anything; cMemoryOwn decides whether
   * delete later frees it.
   */
  protected stGMERequestData_t(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand the raw pointer to native calls; a null wrapper yields 0.
   */
  public static long getCPtr(stGMERequestData_t obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    try {
      super.finalize();
    }
    catch(Throwable t) {
    }
  }

  public synchronized void delete()
  {
    // A zero handle means the record is already released, so repeated calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so together with the synchronized method
        // the record is freed at most once.
        swigCMemOwn = false;
        EmailGMEJNI.delete_stGMERequestData_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNRoaming(int value) {
    // Each accessor passes this along with the handle, which keeps the wrapper reachable while the
    // native call runs.
    EmailGMEJNI.stGMERequestData_t_nRoaming_set(swigCPtr, this, value);
  }

  public int getNRoaming() {
    return EmailGMEJNI.stGMERequestData_t_nRoaming_get(swigCPtr, this);
  }

  public void setUlInboxLimit(long value) {
    EmailGMEJNI.stGMERequestData_t_ulInboxLimit_set(swigCPtr, this, value);
  }

  public long getUlInboxLimit() {
    return EmailGMEJNI.stGMERequestData_t_ulInboxLimit_get(swigCPtr, this);
  }

  public void setUlMailBoxID(long value) {
    EmailGMEJNI.stGMERequestData_t_ulMailBoxID_set(swigCPtr, this, value);
  }

  public long getUlMailBoxID() {
    return EmailGMEJNI.stGMERequestData_t_ulMailBoxID_get(swigCPtr, this);
  }

  public void setUlMailID(long value) {
    EmailGMEJNI.stGMERequestData_t_ulMailID_set(swigCPtr, this, value);
  }

  public long getUlMailID() {
    return EmailGMEJNI.stGMERequestData_t_ulMailID_get(swigCPtr, this);
  }

  public void setPcNewPassword(String value) {
    EmailGMEJNI.stGMERequestData_t_pcNewPassword_set(swigCPtr, this, value);
  }

  public String getPcNewPassword() {
    return EmailGMEJNI.stGMERequestData_t_pcNewPassword_get(swigCPtr, this);
  }

  public void setpcModelName(String value) {
    EmailGMEJNI.stGMERequestData_t_pcModelName_set(swigCPtr, this, value);
  }

  public String getpcModelName() {
    return EmailGMEJNI.stGMERequestData_t_pcModelName_get(swigCPtr, this);
  }

  public void setpcMajorVersion(String value) {
    EmailGMEJNI.stGMERequestData_t_pcMajorVersion_set(swigCPtr, this, value);
  }

  public String getpcMajorVersion() {
    return EmailGMEJNI.stGMERequestData_t_pcMajorVersion_get(swigCPtr, this);
  }

  public void setpcMinorVersion(String value) {
    EmailGMEJNI.stGMERequestData_t_pcMinorVersion_set(swigCPtr, this, value);
  }

  public String getpcMinorVersion() {
    return EmailGMEJNI.stGMERequestData_t_pcMinorVersion_get(swigCPtr, this);
  }

  public void setpcBuildNumber(String value) {
    EmailGMEJNI.stGMERequestData_t_pcBuildNumber_set(swigCPtr, this, value);
  }

  public String getpcBuildNumber() {
    return EmailGMEJNI.stGMERequestData_t_pcBuildNumber_get(swigCPtr, this);
  }

  public void setpcDeviceName(String value) {
    EmailGMEJNI.stGMERequestData_t_pcDeviceName_set(swigCPtr, this, value);
  }

  public String getpcDeviceName() {
    return EmailGMEJNI.stGMERequestData_t_pcDeviceName_get(swigCPtr, this);
  }

  public void setpcClient(String value) {
    EmailGMEJNI.stGMERequestData_t_pcClient_set(swigCPtr, this, value);
  }

  public String getpcClient() {
    return EmailGMEJNI.stGMERequestData_t_pcClient_get(swigCPtr, this);
  }

  public void setNServerDelete(int value) {
    EmailGMEJNI.stGMERequestData_t_nServerDelete_set(swigCPtr, this, value);
  }

  public int getNServerDelete() {
    return EmailGMEJNI.stGMERequestData_t_nServerDelete_get(swigCPtr, this);
  }

  public void setNHtml(int value) {
    EmailGMEJNI.stGMERequestData_t_nHtml_set(swigCPtr, this, value);
  }

  public int getNHtml() {
    return EmailGMEJNI.stGMERequestData_t_nHtml_get(swigCPtr, this);
  }

  public void setUlMaxSize(long value) {
    EmailGMEJNI.stGMERequestData_t_ulMaxSize_set(swigCPtr, this, value);
  }

  public long getUlMaxSize() {
    return EmailGMEJNI.stGMERequestData_t_ulMaxSize_get(swigCPtr, this);
  }

  public void setUlAttachmentiD(long value) {
    EmailGMEJNI.stGMERequestData_t_ulAttachmentiD_set(swigCPtr, this, value);
  }

  public long getUlAttachmentiD() {
    return EmailGMEJNI.stGMERequestData_t_ulAttachmentiD_get(swigCPtr, this);
  }

  public void setNConnectStatus(int value) {
    EmailGMEJNI.stGMERequestData_t_nConnectStatus_set(swigCPtr, this, value);
  }

  public int getNConnectStatus() {
    return EmailGMEJNI.stGMERequestData_t_nConnectStatus_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership of it, so the caller should call delete
   * when done.
   */
  public stGMERequestData_t() {
    this(EmailGMEJNI.new_stGMERequestData_t(), true);
  }

}
