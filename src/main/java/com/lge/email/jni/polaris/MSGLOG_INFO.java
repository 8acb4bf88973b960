/*
 * Wraps a native message-log record whose fields (log ID, log type, an ID, status, account ID and
 * two unique-data strings) are read and written through emailPolarisJNI by address. Type and
 * status cross the boundary as int codes converted by EMSG_LOG_TYPE and EMSG_LOG_STATUS. The
 * public constructor allocates and owns the record, delete frees it at most once, and finalize
 * calls delete for wrappers never released explicitly.
 */
package com.lge.email.jni.polaris;

public class MSGLOG_INFO {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSGLOG_INFO(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSGLOG_INFO obj)
  {
    // Protected, so classes in this package can get the raw address; a null record maps to 0.
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
    try {
      super.finalize();
    } catch (Throwable t) {}
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSGLOG_INFO(swigCPtr);
      }
      // Zeroed even for a borrowed record, so any later delete call skips the native free.
      swigCPtr = 0L;
    }
  }
  
  public void setM_nLogID(int value)
  {
    emailPolarisJNI.MSGLOG_INFO_m_nLogID_set(swigCPtr, this, value);
  }
  
  public int getM_nLogID()
  {
    return emailPolarisJNI.MSGLOG_INFO_m_nLogID_get(swigCPtr, this);
  }
  
  public void setM_eType(EMSG_LOG_TYPE value)
  {
    // swigValue() is called on value, so a null type throws NullPointerException; the same holds
    // for setM_eStatus.
    emailPolarisJNI.MSGLOG_INFO_m_eType_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_LOG_TYPE getM_eType()
  {
    return EMSG_LOG_TYPE.swigToEnum(emailPolarisJNI.MSGLOG_INFO_m_eType_get(swigCPtr, this));
  }
  
  public void setM_nID(int value)
  {
    emailPolarisJNI.MSGLOG_INFO_m_nID_set(swigCPtr, this, value);
  }
  
  public int getM_nID()
  {
    return emailPolarisJNI.MSGLOG_INFO_m_nID_get(swigCPtr, this);
  }
  
  public void setM_eStatus(EMSG_LOG_STATUS value)
  {
    emailPolarisJNI.MSGLOG_INFO_m_eStatus_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_LOG_STATUS getM_eStatus()
  {
    return EMSG_LOG_STATUS.swigToEnum(emailPolarisJNI.MSGLOG_INFO_m_eStatus_get(swigCPtr, this));
  }
  
  public void setM_nAccountID(int value)
  {
    emailPolarisJNI.MSGLOG_INFO_m_nAccountID_set(swigCPtr, this, value);
  }
  
  public int getM_nAccountID()
  {
    return emailPolarisJNI.MSGLOG_INFO_m_nAccountID_get(swigCPtr, this);
  }
  
  public void setM_szOriginUniqueData(String value)
  {
    emailPolarisJNI.MSGLOG_INFO_m_szOriginUniqueData_set(swigCPtr, this, value);
  }
  
  public String getM_szOriginUniqueData()
  {
    return emailPolarisJNI.MSGLOG_INFO_m_szOriginUniqueData_get(swigCPtr, this);
  }
  
  public void setM_szModifyUniqueData(String value)
  {
    emailPolarisJNI.MSGLOG_INFO_m_szModifyUniqueData_set(swigCPtr, this, value);
  }
  
  public String getM_szModifyUniqueData()
  {
    return emailPolarisJNI.MSGLOG_INFO_m_szModifyUniqueData_get(swigCPtr, this);
  }
  
  public MSGLOG_INFO()
  {
    this(emailPolarisJNI.new_MSGLOG_INFO(), true);
  }
}
