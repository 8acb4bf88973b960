/*
 * Wraps a native search-criteria struct behind a Java object that holds only its address. Each
 * getter and setter forwards straight to a matching native accessor in emailPolarisJNI, passing
 * the stored address plus this, so no field value is cached on the Java side. The public
 * constructor allocates the struct and owns it, and delete, or finalize if delete was never
 * called, frees it at most once and zeroes the address.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EMSG_SORTTYPE;

public class MSEMAIL_SEARCH {
  /**
   * Native address of the wrapped struct; 0 once released, or when the wrapper was built from
   * address 0.
   */
  private long swigCPtr;
  /**
   * True only while this wrapper must free the struct; delete clears it before freeing, so the
   * struct is released at most once.
   */
  protected boolean swigCMemOwn;
  
  protected MSEMAIL_SEARCH(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSEMAIL_SEARCH obj)
  {
    // A null wrapper maps to address 0 rather than throwing.
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    // Releases native memory on collection for callers that never called delete; because delete is
    // idempotent, an earlier explicit call makes this a no-op.
    delete();
    try {
      super.finalize();
    } catch (Throwable t) {}
  }
  
  public synchronized void delete()
  {
    // The address is zeroed whether or not this wrapper owned it, so a borrowed struct is dropped
    // without being freed.
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSEMAIL_SEARCH(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public void setM_nMsgBoxId(int value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_nMsgBoxId_set(swigCPtr, this, value);
  }
  
  public int getM_nMsgBoxId()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_nMsgBoxId_get(swigCPtr, this);
  }
  
  public void setM_bRecursive(short value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_bRecursive_set(swigCPtr, this, value);
  }
  
  public short getM_bRecursive()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_bRecursive_get(swigCPtr, this);
  }
  
  public void setM_nSearchField(int value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_nSearchField_set(swigCPtr, this, value);
  }
  
  public int getM_nSearchField()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_nSearchField_get(swigCPtr, this);
  }
  
  public void setM_eSortType(EMSG_SORTTYPE value)
  {
    // value.swigValue() dereferences value, so a null sort type throws NullPointerException before
    // any native call.
    emailPolarisJNI.MSEMAIL_SEARCH_m_eSortType_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_SORTTYPE getM_eSortType()
  {
    return EMSG_SORTTYPE.swigToEnum(emailPolarisJNI.MSEMAIL_SEARCH_m_eSortType_get(swigCPtr, this));
  }
  
  public void setM_bAscend(short value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_bAscend_set(swigCPtr, this, value);
  }
  
  public short getM_bAscend()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_bAscend_get(swigCPtr, this);
  }
  
  public void setM_pszSubject(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_pszSubject_set(swigCPtr, this, value);
  }
  
  public String getM_pszSubject()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_pszSubject_get(swigCPtr, this);
  }
  
  public void setM_pszTo(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_pszTo_set(swigCPtr, this, value);
  }
  
  public String getM_pszTo()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_pszTo_get(swigCPtr, this);
  }
  
  public void setM_pszFrom(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_pszFrom_set(swigCPtr, this, value);
  }
  
  public String getM_pszFrom()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_pszFrom_get(swigCPtr, this);
  }
  
  public void setM_pszCC(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_pszCC_set(swigCPtr, this, value);
  }
  
  public String getM_pszCC()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_pszCC_get(swigCPtr, this);
  }
  
  public void setM_pszBCC(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_pszBCC_set(swigCPtr, this, value);
  }
  
  public String getM_pszBCC()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_pszBCC_get(swigCPtr, this);
  }
  
  public void setM_pszDate(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_pszDate_set(swigCPtr, this, value);
  }
  
  public String getM_pszDate()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_pszDate_get(swigCPtr, this);
  }
  
  public void setM_nDateType(int value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_m_nDateType_set(swigCPtr, this, value);
  }
  
  public int getM_nDateType()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_m_nDateType_get(swigCPtr, this);
  }
  
  public MSEMAIL_SEARCH()
  {
    // Passes ownership true, so this wrapper is the one that frees the newly allocated struct.
    this(emailPolarisJNI.new_MSEMAIL_SEARCH(), true);
  }
}
