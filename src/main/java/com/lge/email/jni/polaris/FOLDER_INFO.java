/*
 * Wraps one native folder record behind a handle held in swigCPtr. Every getter and setter passes
 * that handle to a matching emailPolarisJNI call instead of storing values in Java. A wrapper
 * either owns its record, freeing it in delete or on finalization, or only borrows it, and
 * swigCMemOwn tracks which. Arrays convert both ways between wrappers and raw handles. Java
 * serialization writes the record's fields through EmailPolaris; on reading, it allocates a fresh
 * owned record before filling it.
 */
package com.lge.email.jni.polaris;

import com.lge.email.debug.GpmLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FOLDER_INFO implements Serializable {
  /**
   * Native handle; 0 means no record, which is the state after delete or before readObject
   * allocates one.
   */
  private long swigCPtr = 0;
  /**
   * True only when this wrapper must free the record; wrappers that borrow a handle leave it
   * false.
   */
  protected boolean swigCMemOwn;

	private static final boolean DBG_ENABLE = false;
	/**
	 * Must stay fixed so that streams written earlier keep deserializing.
	 */
	private static final long serialVersionUID = -8679365326712800946L;

  /**
   * Wraps an existing handle without allocating; cMemoryOwn decides whether delete will free it.
   */
  protected FOLDER_INFO(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to 0 so callers can pass an absent object as a null handle.
   */
  protected static long getCPtr(FOLDER_INFO obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees an owned record when the wrapper is collected; errors from the superclass finalizer are
   * swallowed so collection continues.
   */
  @Override
  protected void finalize() {
    delete();
    try {
      super.finalize(); 
    } catch (Throwable e) {
    }
  }

  /**
   * Synchronized and idempotent. The ownership flag is cleared before the native free so a second
   * call cannot free again. The handle is zeroed even for borrowed records, so the wrapper stops
   * referring to them.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_FOLDER_INFO(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Produces a handle array of equal length, with null elements becoming 0; for example {a, null}
   * yields {a's handle, 0}.
   */
  protected static long[] cArrayUnwrap(FOLDER_INFO[] arrayWrapper) {
    long[] cArray = new long[arrayWrapper.length];
    for (int i=0; i<arrayWrapper.length; i++)
      cArray[i] = FOLDER_INFO.getCPtr(arrayWrapper[i]);
    return cArray;
  }

  /**
   * Every wrapper gets the same ownership flag, so with true each one frees its own handle; a 0
   * entry gives a wrapper whose delete does nothing.
   */
  protected static FOLDER_INFO[] cArrayWrap(long[] cArray, boolean cMemoryOwn) {
    FOLDER_INFO[] arrayWrapper = new FOLDER_INFO[cArray.length];
    for (int i=0; i<cArray.length; i++)
      arrayWrapper[i] = new FOLDER_INFO(cArray[i], cMemoryOwn);
    return arrayWrapper;
  }

  public void setM_nParentID(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nParentID_set(swigCPtr, this, value);
  }

  public int getM_nParentID() {
    return emailPolarisJNI.FOLDER_INFO_m_nParentID_get(swigCPtr, this);
  }

  public void setM_nFolderID(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nFolderID_set(swigCPtr, this, value);
  }

  public int getM_nFolderID() {
    return emailPolarisJNI.FOLDER_INFO_m_nFolderID_get(swigCPtr, this);
  }

  public void setM_bLocked(short value) {
    emailPolarisJNI.FOLDER_INFO_m_bLocked_set(swigCPtr, this, value);
  }

  public short getM_bLocked() {
    return emailPolarisJNI.FOLDER_INFO_m_bLocked_get(swigCPtr, this);
  }

  public void setM_szFolderName(String value) {
    emailPolarisJNI.FOLDER_INFO_m_szFolderName_set(swigCPtr, this, value);
  }

  public String getM_szFolderName() {
    return emailPolarisJNI.FOLDER_INFO_m_szFolderName_get(swigCPtr, this);
  }

  public void setM_eSortType(short value) {
    emailPolarisJNI.FOLDER_INFO_m_eSortType_set(swigCPtr, this, value);
  }

  public short getM_eSortType() {
    return emailPolarisJNI.FOLDER_INFO_m_eSortType_get(swigCPtr, this);
  }

  public void setM_nDate(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nDate_set(swigCPtr, this, value);
  }

  public int getM_nDate() {
    return emailPolarisJNI.FOLDER_INFO_m_nDate_get(swigCPtr, this);
  }

  public void setM_bAscend(short value) {
    emailPolarisJNI.FOLDER_INFO_m_bAscend_set(swigCPtr, this, value);
  }

  public short getM_bAscend() {
    return emailPolarisJNI.FOLDER_INFO_m_bAscend_get(swigCPtr, this);
  }

  public void setM_nFolderStatus(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nFolderStatus_set(swigCPtr, this, value);
  }

  public int getM_nFolderStatus() {
    return emailPolarisJNI.FOLDER_INFO_m_nFolderStatus_get(swigCPtr, this);
  }

  public void setM_nFolderType(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nFolderType_set(swigCPtr, this, value);
  }

  public int getM_nFolderType() {
    return emailPolarisJNI.FOLDER_INFO_m_nFolderType_get(swigCPtr, this);
  }

  public void setM_nDepth(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nDepth_set(swigCPtr, this, value);
  }

  public int getM_nDepth() {
    return emailPolarisJNI.FOLDER_INFO_m_nDepth_get(swigCPtr, this);
  }

  public void setM_szServerID(String value) {
    emailPolarisJNI.FOLDER_INFO_m_szServerID_set(swigCPtr, this, value);
  }

  public String getM_szServerID() {
    return emailPolarisJNI.FOLDER_INFO_m_szServerID_get(swigCPtr, this);
  }

  public void setM_szPrevSyncKey(String value) {
    emailPolarisJNI.FOLDER_INFO_m_szPrevSyncKey_set(swigCPtr, this, value);
  }

  public String getM_szPrevSyncKey() {
    return emailPolarisJNI.FOLDER_INFO_m_szPrevSyncKey_get(swigCPtr, this);
  }

  public void setM_szSyncKey(String value) {
    emailPolarisJNI.FOLDER_INFO_m_szSyncKey_set(swigCPtr, this, value);
  }

  public String getM_szSyncKey() {
    return emailPolarisJNI.FOLDER_INFO_m_szSyncKey_get(swigCPtr, this);
  }

  public void setM_nEstimate(int value) {
    emailPolarisJNI.FOLDER_INFO_m_nEstimate_set(swigCPtr, this, value);
  }

  public int getM_nEstimate() {
    return emailPolarisJNI.FOLDER_INFO_m_nEstimate_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record that this wrapper owns.
   */
  public FOLDER_INFO() {
    this(emailPolarisJNI.new_FOLDER_INFO(), true);
  }
  
    /**
     * Field data goes out through EmailPolaris first and the ownership flag last; readObject must
     * consume them in that same order.
     */
    private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException {
        try {
        	//first, let's write this folder info
        	EmailPolaris.writeFolderInfo(this,s); 
        	
        	//lastly, write whether the native memory is our own
        	s.writeBoolean(swigCMemOwn);
        	
        } catch(java.io.IOException e) {
        	throw e;
        	
        }
    }
 
    private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
        try {
            // Deserialization does not run this class's constructors or field initializers, so the
            // handle starts at 0 and a new owned record is made before the fields are filled.
            if(swigCPtr == 0) {
               swigCPtr = emailPolarisJNI.new_FOLDER_INFO();
               swigCMemOwn = true;
            }
        	//first, let's read this folder info
            EmailPolaris.readFolderInfo(this,s);
            
            //lastly, read the stored ownership flag; the record allocated here is always our own
            s.readBoolean();
            	
        } catch(java.io.IOException e) {
        	throw e;
        	
        }
    }

    /**
     * Logs function entry, then one line such as " -- ID=7,nDepth=1,Type=2,Name=Inbox"; each value
     * is read by a separate native call.
     */
    public void dump(){
    	 GpmLog.f();
    		    GpmLog.i(null, " -- ID="+this.getM_nFolderID()
   				    		+",nDepth="+this.getM_nDepth()
   				    		+",Type="+this.getM_nFolderType()
   				    		+",Name="+this.getM_szFolderName());
    }
}
