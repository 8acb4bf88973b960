/*
 * Java handle over a native search-result node holding a message header and a link to the next
 * node. Callers walk the chain by calling getM_pNext until it returns null.
 */
package com.lge.email.jni.polaris;

public class MSG_SEARCH_DATA {
  /**
   * Native node address; 0 after delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MSG_SEARCH_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MSG_SEARCH_DATA obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch (Throwable e) {
    }
  }

  /**
   * Releases only this node when owned; linked nodes are not followed here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSG_SEARCH_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_oHeader(MSMSG_HEADER value) {
    emailPolarisJNI.MSG_SEARCH_DATA_m_oHeader_set(swigCPtr, this, MSMSG_HEADER.getCPtr(value), value);
  }

  public MSMSG_HEADER getM_oHeader() {
    long cPtr = emailPolarisJNI.MSG_SEARCH_DATA_m_oHeader_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MSMSG_HEADER(cPtr, false);
  }

  /**
   * Passes the node along with its address so it stays reachable during the call; null stores 0,
   * ending the chain.
   */
  public void setM_pNext(MSG_SEARCH_DATA value) {
    emailPolarisJNI.MSG_SEARCH_DATA_m_pNext_set(swigCPtr, this, MSG_SEARCH_DATA.getCPtr(value), value);
  }

  /**
   * Each step returns a new non-owning wrapper, so deleting it never releases a linked node.
   */
  public MSG_SEARCH_DATA getM_pNext() {
    long cPtr = emailPolarisJNI.MSG_SEARCH_DATA_m_pNext_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MSG_SEARCH_DATA(cPtr, false);
  }

  public MSG_SEARCH_DATA() {
    this(emailPolarisJNI.new_MSG_SEARCH_DATA(), true);
  }

}
