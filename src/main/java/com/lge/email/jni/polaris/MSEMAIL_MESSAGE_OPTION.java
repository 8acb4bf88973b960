/*
 * Wraps a handle to a message-options record and forwards each get and set through
 * emailPolarisJNI. It follows the same owned-or-borrowed lifecycle as the other wrappers: delete
 * frees the record only when swigCMemOwn is set, and only the no-argument constructor sets it.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EMSG_PRIORITY;

public class MSEMAIL_MESSAGE_OPTION {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSEMAIL_MESSAGE_OPTION(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSEMAIL_MESSAGE_OPTION obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
    try {
      super.finalize();
    }
    catch(Throwable t) {}
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSEMAIL_MESSAGE_OPTION(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setM_ePriority(EMSG_PRIORITY value) {
    // Stores the enum as its swigValue integer, so a null priority throws NullPointerException
    // before emailPolarisJNI is called.
    emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_ePriority_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_PRIORITY getM_ePriority() {
    // Rebuilds the constant from the stored integer through EMSG_PRIORITY.swigToEnum.
    return EMSG_PRIORITY.swigToEnum(emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_ePriority_get(swigCPtr,
                                                                                           this));
  }
  
  public void setM_bDeliveryReport(short value) {
    emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_set(swigCPtr, this, value);
  }
  
  public short getM_bDeliveryReport() {
    return emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_bDeliveryReport_get(swigCPtr, this);
  }
  
  public void setM_bReadReport(short value) {
    emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_bReadReport_set(swigCPtr, this, value);
  }
  
  public short getM_bReadReport() {
    return emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_bReadReport_get(swigCPtr, this);
  }
  
  public void setM_szReplyAddress(String value) {
    emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_set(swigCPtr, this, value);
  }
  
  public String getM_szReplyAddress() {
    return emailPolarisJNI.MSEMAIL_MESSAGE_OPTION_m_szReplyAddress_get(swigCPtr, this);
  }
  
  /**
   * Allocates a new record and owns it, so delete or finalize frees it.
   */
  public MSEMAIL_MESSAGE_OPTION() {
    this(emailPolarisJNI.new_MSEMAIL_MESSAGE_OPTION(), true);
  }
  
}
