/*
 * Wraps a native record of contact details returned by a search, with eleven string fields, each
 * read and written through EmailEASJNI using swigCPtr. Instances either own a struct they
 * allocated through the no-argument constructor, or borrow one. stSearchItem_t.getPstSearchRes
 * produces borrowing wrappers through the protected constructor. delete frees only owned structs,
 * and finalize calls delete.
 */
package com.lge.email.jni.eas;

public class stEASSearchElements_t {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	/**
	 * Package-visible so stSearchItem_t can wrap the record address it reads, with cMemoryOwn
	 * false.
	 */
	protected stEASSearchElements_t(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public stEASSearchElements_t(stEASSearchElements_t obj) {
	}

	/**
	 * Used by stSearchItem_t.setPstSearchRes to turn a wrapper into an address; null gives 0.
	 */
	protected static long getCPtr(stEASSearchElements_t obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
		try {
			super.finalize();
		} catch (Throwable t) {
		}
	}

	/**
	 * Synchronized and idempotent: the first call frees an owned struct, and every call leaves
	 * swigCPtr at 0.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				EmailEASJNI.delete_stEASSearchElements_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setPcDisplayName(String value) {
		// The Java string is handed to native code, which handles its storage.
		EmailEASJNI.stEASSearchElements_t_pcDisplayName_set(swigCPtr, this, value);
	}

	public String getPcDisplayName() {
		return EmailEASJNI.stEASSearchElements_t_pcDisplayName_get(swigCPtr, this);
	}

	public void setPcPhone(String value) {
		EmailEASJNI.stEASSearchElements_t_pcPhone_set(swigCPtr, this, value);
	}

	public String getPcPhone() {
		return EmailEASJNI.stEASSearchElements_t_pcPhone_get(swigCPtr, this);
	}

	public void setPcOffice(String value) {
		EmailEASJNI.stEASSearchElements_t_pcOffice_set(swigCPtr, this, value);
	}

	public String getPcOffice() {
		return EmailEASJNI.stEASSearchElements_t_pcOffice_get(swigCPtr, this);
	}

	public void setPcTitle(String value) {
		EmailEASJNI.stEASSearchElements_t_pcTitle_set(swigCPtr, this, value);
	}

	public String getPcTitle() {
		return EmailEASJNI.stEASSearchElements_t_pcTitle_get(swigCPtr, this);
	}

	public void setPcCompany(String value) {
		EmailEASJNI.stEASSearchElements_t_pcCompany_set(swigCPtr, this, value);
	}

	public String getPcCompany() {
		return EmailEASJNI.stEASSearchElements_t_pcCompany_get(swigCPtr, this);
	}

	public void setPcAlias(String value) {
		EmailEASJNI.stEASSearchElements_t_pcAlias_set(swigCPtr, this, value);
	}

	public String getPcAlias() {
		return EmailEASJNI.stEASSearchElements_t_pcAlias_get(swigCPtr, this);
	}

	public void setPcFirstName(String value) {
		EmailEASJNI.stEASSearchElements_t_pcFirstName_set(swigCPtr, this, value);
	}

	public String getPcFirstName() {
		return EmailEASJNI.stEASSearchElements_t_pcFirstName_get(swigCPtr, this);
	}

	public void setPcLastName(String value) {
		EmailEASJNI.stEASSearchElements_t_pcLastName_set(swigCPtr, this, value);
	}

	public String getPcLastName() {
		return EmailEASJNI.stEASSearchElements_t_pcLastName_get(swigCPtr, this);
	}

	public void setPcHomePhone(String value) {
		EmailEASJNI.stEASSearchElements_t_pcHomePhone_set(swigCPtr, this, value);
	}

	public String getPcHomePhone() {
		return EmailEASJNI.stEASSearchElements_t_pcHomePhone_get(swigCPtr, this);
	}

	public void setPcMobilePhone(String value) {
		EmailEASJNI.stEASSearchElements_t_pcMobilePhone_set(swigCPtr, this, value);
	}

	public String getPcMobilePhone() {
		return EmailEASJNI.stEASSearchElements_t_pcMobilePhone_get(swigCPtr, this);
	}

	public void setPcEmailAddress(String value) {
		EmailEASJNI.stEASSearchElements_t_pcEmailAddress_set(swigCPtr, this, value);
	}

	public String getPcEmailAddress() {
		return EmailEASJNI.stEASSearchElements_t_pcEmailAddress_get(swigCPtr, this);
	}

	/**
	 * Allocates a fresh record that this wrapper owns, unlike those obtained from stSearchItem_t.
	 */
	public stEASSearchElements_t() {
		this(EmailEASJNI.new_stEASSearchElements_t(), true);
	}

}
