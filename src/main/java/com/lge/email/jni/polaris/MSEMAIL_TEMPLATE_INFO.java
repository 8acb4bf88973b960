/*
 * Wraps one native template record, with ID, type, parent ID, display name, file path and size
 * fields, all read and written through emailPolarisJNI by address. Beyond the accessors, it
 * converts between arrays of Java wrappers and arrays of raw native addresses, so several records
 * can cross the boundary in one call. Ownership follows the flag given at construction, and only
 * owning wrappers free their record on delete.
 */
package com.lge.email.jni.polaris;

public class MSEMAIL_TEMPLATE_INFO {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected MSEMAIL_TEMPLATE_INFO(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSEMAIL_TEMPLATE_INFO obj)
  {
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
        emailPolarisJNI.delete_MSEMAIL_TEMPLATE_INFO(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  /**
   * Builds a parallel array of addresses; a null element becomes 0 through getCPtr, while a null
   * array throws NullPointerException at .length.
   */
  protected static long[] cArrayUnwrap(MSEMAIL_TEMPLATE_INFO[] arrayWrapper)
  {
    long[] cArray = new long[arrayWrapper.length];
    for (int i = 0; i < arrayWrapper.length; i++) {
      cArray[i] = getCPtr(arrayWrapper[i]);
    }
    return cArray;
  }
  
  /**
   * Wraps each address with the same ownership flag. For example, with cMemoryOwn true, each of
   * the three wrappers built for {a, b, c} frees its own record when deleted or finalized, so
   * passing true hands the release of every element to the wrappers.
   */
  protected static MSEMAIL_TEMPLATE_INFO[] cArrayWrap(long[] cArray, boolean cMemoryOwn)
  {
    MSEMAIL_TEMPLATE_INFO[] arrayWrapper = new MSEMAIL_TEMPLATE_INFO[cArray.length];
    for (int i = 0; i < cArray.length; i++) {
      arrayWrapper[i] = new MSEMAIL_TEMPLATE_INFO(cArray[i], cMemoryOwn);
    }
    return arrayWrapper;
  }
  
  public void setM_nID(int value)
  {
    emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_nID_set(swigCPtr, this, value);
  }
  
  public int getM_nID()
  {
    return emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_nID_get(swigCPtr, this);
  }
  
  public void setM_eType(EEMAIL_TEMPLATE_TYPE value)
  {
    // Stores the enum's int code, so a null type throws NullPointerException before any native
    // call.
    emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_eType_set(swigCPtr, this, value.swigValue());
  }
  
  public EEMAIL_TEMPLATE_TYPE getM_eType()
  {
    return EEMAIL_TEMPLATE_TYPE.swigToEnum(emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_eType_get(swigCPtr, this));
  }
  
  public void setM_nParentID(int value)
  {
    emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_nParentID_set(swigCPtr, this, value);
  }
  
  public int getM_nParentID()
  {
    return emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_nParentID_get(swigCPtr, this);
  }
  
  public void setM_szDisplayName(String value)
  {
    emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_szDisplayName_set(swigCPtr, this, value);
  }
  
  public String getM_szDisplayName()
  {
    return emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_szDisplayName_get(swigCPtr, this);
  }
  
  public void setM_szFilePath(String value)
  {
    emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_szFilePath_set(swigCPtr, this, value);
  }
  
  public String getM_szFilePath()
  {
    return emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_szFilePath_get(swigCPtr, this);
  }
  
  /**
   * The size is carried as a Java long on both set and get.
   */
  public void setM_nSize(long value)
  {
    emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_nSize_set(swigCPtr, this, value);
  }
  
  public long getM_nSize()
  {
    return emailPolarisJNI.MSEMAIL_TEMPLATE_INFO_m_nSize_get(swigCPtr, this);
  }
  
  public MSEMAIL_TEMPLATE_INFO()
  {
    this(emailPolarisJNI.new_MSEMAIL_TEMPLATE_INFO(), true);
  }
}
