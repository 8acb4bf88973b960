/*
 * Wraps a native search-criteria struct that names several message boxes at once, given as an int
 * array plus a separate count. Every accessor forwards to emailPolarisJNI with the stored address
 * and this, so state lives only in native memory and each read reflects whatever the native side
 * holds. The sort type crosses the boundary as its int code, converted by EMSG_SORTTYPE in both
 * directions. The public constructor allocates and owns the struct, and delete frees it once and
 * leaves the address at 0.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EMSG_SORTTYPE;

public class MSEMAIL_SEARCH_MULTIBOX {
  private long swigCPtr;
  /**
   * Cleared before the native free, so ownership is given up exactly once even if delete runs
   * again from finalize.
   */
  protected boolean swigCMemOwn;
  
  protected MSEMAIL_SEARCH_MULTIBOX(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MSEMAIL_SEARCH_MULTIBOX obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    // Calls delete only and does not chain to super.finalize; for an object already deleted this
    // does nothing.
    delete();
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_MSEMAIL_SEARCH_MULTIBOX(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  /**
   * The array and m_nMsgBoxCount are set by separate calls, and nothing in this class checks that
   * the count matches the array length.
   */
  public void setM_pnMsgBoxIdArray(int[] value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_set(swigCPtr, this, value);
  }
  
  /**
   * Takes a caller-supplied array and hands it to the native getter instead of returning a new
   * one; the method itself returns nothing.
   */
  public void getM_pnMsgBoxIdArray(int[] value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pnMsgBoxIdArray_get(swigCPtr, this, value);
  }
  
  public void setM_nMsgBoxCount(int value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_set(swigCPtr, this, value);
  }
  
  public int getM_nMsgBoxCount()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_nMsgBoxCount_get(swigCPtr, this);
  }
  
  public void setM_bRecursive(short value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_set(swigCPtr, this, value);
  }
  
  public short getM_bRecursive()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_bRecursive_get(swigCPtr, this);
  }
  
  public void setM_nSearchField(int value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_set(swigCPtr, this, value);
  }
  
  public int getM_nSearchField()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_nSearchField_get(swigCPtr, this);
  }
  
  public void setM_eSortType(EMSG_SORTTYPE value)
  {
    // A null sort type throws NullPointerException at swigValue() before any native call.
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_eSortType_set(swigCPtr, this, value.swigValue());
  }
  
  public EMSG_SORTTYPE getM_eSortType()
  {
    // The native int code is mapped back to an EMSG_SORTTYPE constant by swigToEnum.
    return EMSG_SORTTYPE.swigToEnum(emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_eSortType_get(swigCPtr, this));
  }
  
  public void setM_bAscend(short value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_bAscend_set(swigCPtr, this, value);
  }
  
  public short getM_bAscend()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_bAscend_get(swigCPtr, this);
  }
  
  public void setM_pszSubject(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_set(swigCPtr, this, value);
  }
  
  public String getM_pszSubject()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszSubject_get(swigCPtr, this);
  }
  
  public void setM_pszTo(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszTo_set(swigCPtr, this, value);
  }
  
  public String getM_pszTo()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszTo_get(swigCPtr, this);
  }
  
  public void setM_pszFrom(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_set(swigCPtr, this, value);
  }
  
  public String getM_pszFrom()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszFrom_get(swigCPtr, this);
  }
  
  public void setM_pszCC(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszCC_set(swigCPtr, this, value);
  }
  
  public String getM_pszCC()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszCC_get(swigCPtr, this);
  }
  
  public void setM_pszBCC(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_set(swigCPtr, this, value);
  }
  
  public String getM_pszBCC()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszBCC_get(swigCPtr, this);
  }
  
  public void setM_pszDate(String value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszDate_set(swigCPtr, this, value);
  }
  
  public String getM_pszDate()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_pszDate_get(swigCPtr, this);
  }
  
  public void setM_nDateType(int value)
  {
    emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_nDateType_set(swigCPtr, this, value);
  }
  
  public int getM_nDateType()
  {
    return emailPolarisJNI.MSEMAIL_SEARCH_MULTIBOX_m_nDateType_get(swigCPtr, this);
  }
  
  public MSEMAIL_SEARCH_MULTIBOX()
  {
    this(emailPolarisJNI.new_MSEMAIL_SEARCH_MULTIBOX(), true);
  }
}
