/*
 * Holds a native folder sync record, a folder ID plus a path, through a handle. Each accessor
 * reads or writes the native field directly. The no-argument constructor allocates a record that
 * the wrapper owns and frees in delete or on finalization.
 */
package com.lge.email.jni.polaris;

public class FOLDER_SYNC_INFO {
  private long swigCPtr = 0;
  protected boolean swigCMemOwn;

  protected FOLDER_SYNC_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FOLDER_SYNC_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
    try {
      super.finalize(); 
    } catch (Throwable e) {
    }
  }

  /**
   * Clears ownership before the native free and zeroes the handle, so repeated calls free the
   * record at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_FOLDER_SYNC_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_nFolderID(int value) {
    emailPolarisJNI.FOLDER_SYNC_INFO_m_nFolderID_set(swigCPtr, this, value);
  }

  public int getM_nFolderID() {
    return emailPolarisJNI.FOLDER_SYNC_INFO_m_nFolderID_get(swigCPtr, this);
  }

  public void setM_szFolderPath(String value) {
    emailPolarisJNI.FOLDER_SYNC_INFO_m_szFolderPath_set(swigCPtr, this, value);
  }

  public String getM_szFolderPath() {
    return emailPolarisJNI.FOLDER_SYNC_INFO_m_szFolderPath_get(swigCPtr, this);
  }

  public FOLDER_SYNC_INFO() {
    this(emailPolarisJNI.new_FOLDER_SYNC_INFO(), true);
  }

}
