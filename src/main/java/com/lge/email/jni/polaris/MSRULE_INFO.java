/*
 * Wraps a native rule record behind a long handle; every accessor reads or writes the native field
 * through emailPolarisJNI, so values live only on the native side. Enum fields cross the boundary
 * as integers: setters send swigValue() and getters map the returned number back with that enum's
 * swigToEnum. The no-argument constructor allocates and owns the record, and delete, called
 * directly or from finalize, frees it at most once.
 */
package com.lge.email.jni.polaris;

public class MSRULE_INFO {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * Wraps an existing native pointer; when cMemoryOwn is false, delete only clears the handle
	 * and leaves freeing the record to its owner.
	 */
	protected MSRULE_INFO(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(MSRULE_INFO obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		// Releases owned native memory when the wrapper is collected; any Throwable from
		// super.finalize is swallowed.
		delete();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Releases the native object if this wrapper owns it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				emailPolarisJNI.delete_MSRULE_INFO(swigCPtr);
			}
			// Zeroed whether or not this wrapper owned the record, so any accessor called
			// afterwards passes handle 0 to the native side.
			swigCPtr = 0;
		}
	}

	public void setM_nRuleID(int value) {
		emailPolarisJNI.MSRULE_INFO_m_nRuleID_set(swigCPtr, this, value);
	}

	public int getM_nRuleID() {
		return emailPolarisJNI.MSRULE_INFO_m_nRuleID_get(swigCPtr, this);
	}

	public void setM_bActive(short value) {
		emailPolarisJNI.MSRULE_INFO_m_bActive_set(swigCPtr, this, value);
	}

	public short getM_bActive() {
		return emailPolarisJNI.MSRULE_INFO_m_bActive_get(swigCPtr, this);
	}

	public void setM_eRuleType(ERULE_TYPE value) {
		// A null value throws NullPointerException here before any native call, because
		// swigValue() is invoked on it.
		emailPolarisJNI.MSRULE_INFO_m_eRuleType_set(swigCPtr, this, value
				.swigValue());
	}

	public ERULE_TYPE getM_eRuleType() {
		return ERULE_TYPE.swigToEnum(emailPolarisJNI.MSRULE_INFO_m_eRuleType_get(
						swigCPtr, this));
	}

	public void setM_nOwnFolder(int value) {
		emailPolarisJNI.MSRULE_INFO_m_nOwnFolder_set(swigCPtr, this, value);
	}

	public int getM_nOwnFolder() {
		return emailPolarisJNI.MSRULE_INFO_m_nOwnFolder_get(swigCPtr, this);
	}

	public void setM_nTargetFolder(int value) {
		emailPolarisJNI.MSRULE_INFO_m_nTargetFolder_set(swigCPtr, this, value);
	}

	public int getM_nTargetFolder() {
		return emailPolarisJNI.MSRULE_INFO_m_nTargetFolder_get(swigCPtr, this);
	}

	public void setM_nMsgType(int value) {
		emailPolarisJNI.MSRULE_INFO_m_nMsgType_set(swigCPtr, this, value);
	}

	public int getM_nMsgType() {
		return emailPolarisJNI.MSRULE_INFO_m_nMsgType_get(swigCPtr, this);
	}

	public void setM_eAction(EACTION_TYPE value) {
		emailPolarisJNI.MSRULE_INFO_m_eAction_set(swigCPtr, this, value.swigValue());
	}

	public EACTION_TYPE getM_eAction() {
		return EACTION_TYPE.swigToEnum(emailPolarisJNI.MSRULE_INFO_m_eAction_get(
						swigCPtr, this));
	}

	/**
	 * Carried as a short and passed to the native field unchanged.
	 */
	public void setM_bWholeWordsOnly(short value) {
		emailPolarisJNI.MSRULE_INFO_m_bWholeWordsOnly_set(swigCPtr, this, value);
	}

	public short getM_bWholeWordsOnly() {
		return emailPolarisJNI.MSRULE_INFO_m_bWholeWordsOnly_get(swigCPtr, this);
	}

	public void setM_bCaseSensitive(short value) {
		emailPolarisJNI.MSRULE_INFO_m_bCaseSensitive_set(swigCPtr, this, value);
	}

	public short getM_bCaseSensitive() {
		return emailPolarisJNI.MSRULE_INFO_m_bCaseSensitive_get(swigCPtr, this);
	}

	public void setM_eFilterDataType(EFILTERDATA_TYPE value) {
		emailPolarisJNI.MSRULE_INFO_m_eFilterDataType_set(swigCPtr, this, value
				.swigValue());
	}

	public EFILTERDATA_TYPE getM_eFilterDataType() {
		return EFILTERDATA_TYPE
				.swigToEnum(emailPolarisJNI.MSRULE_INFO_m_eFilterDataType_get(
						swigCPtr, this));
	}

	public void setM_szKeyword(String value) {
		emailPolarisJNI.MSRULE_INFO_m_szKeyword_set(swigCPtr, this, value);
	}

	public String getM_szKeyword() {
		return emailPolarisJNI.MSRULE_INFO_m_szKeyword_get(swigCPtr, this);
	}

	public MSRULE_INFO() {
		this(emailPolarisJNI.new_MSRULE_INFO(), true);
	}

}
