/*
 * Wraps a native search result item that holds server and parent id strings plus the address of a
 * contact record, exposed as stEASSearchElements_t.
 */
package com.lge.email.jni.eas;

public class stSearchItem_t {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public stSearchItem_t(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(stSearchItem_t obj) {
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

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				EmailEASJNI.delete_stSearchItem_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setPstSearchRes(stEASSearchElements_t value) {
		// Passes both the record's address and the wrapper itself; a null value sends address 0.
		EmailEASJNI.stSearchItem_t_pstSearchRes_set(swigCPtr, this, stEASSearchElements_t.getCPtr(value), value);
	}

	public stEASSearchElements_t getPstSearchRes() {
		// The record address is read from the item's native struct.
		long cPtr = EmailEASJNI.stSearchItem_t_pstSearchRes_get(swigCPtr, this);
		// Returns null for address 0. Otherwise each call builds a new non-owning wrapper, so
		// deleting it never frees the record, and two calls give distinct objects.
		return (cPtr == 0) ? null : new stEASSearchElements_t(cPtr, false);
	}

	public void setPcServerId(String value) {
		EmailEASJNI.stSearchItem_t_pcServerId_set(swigCPtr, this, value);
	}

	public String getPcServerId() {
		return EmailEASJNI.stSearchItem_t_pcServerId_get(swigCPtr, this);
	}

	public void setPcParentId(String value) {
		EmailEASJNI.stSearchItem_t_pcParentId_set(swigCPtr, this, value);
	}

	public String getPcParentId() {
		return EmailEASJNI.stSearchItem_t_pcParentId_get(swigCPtr, this);
	}

	/**
	 * Allocates a new item and owns it; delete frees the item struct itself.
	 */
	public stSearchItem_t() {
		this(EmailEASJNI.new_stSearchItem_t(), true);
	}

}
