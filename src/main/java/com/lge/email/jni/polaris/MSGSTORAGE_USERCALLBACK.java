/*
 * Java handle over a native storage callback table: start, progress, error, complete and stop
 * function-pointer slots plus a user-data pointer. Start, progress and error callbacks take an
 * EMSG_STORAGESTATUS. Progress also gets a MSG_STORAGE_EVENT_PROGRESSPARAM pointer, and error also
 * gets an MSRETURN code. Complete and stop share one plain signature that takes only the user-data
 * pointer. Each accessor goes through emailPolarisJNI with this object's address, and delete drops
 * that address, releasing it only if owned.
 */
package com.lge.email.jni.polaris;

public class MSGSTORAGE_USERCALLBACK {
	/**
	 * Address of the native table, or 0 once delete has run.
	 */
	private long swigCPtr;
	/**
	 * Set by the constructor that made or received the address; cleared before release so release
	 * happens once.
	 */
	protected boolean swigCMemOwn;

	protected MSGSTORAGE_USERCALLBACK(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Null becomes 0, which is how a slot is emptied through a setter.
	 */
	protected static long getCPtr(MSGSTORAGE_USERCALLBACK obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Fallback release when the object is collected without an explicit delete; errors from
	 * Object.finalize are ignored.
	 */
	protected void finalize() {
		delete();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Without ownership only the Java side forgets the address. The flag and the address are
	 * reset, so later calls and the finalizer do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				emailPolarisJNI.delete_MSGSTORAGE_USERCALLBACK(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setM_pStart(
			SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p_void__MSRETURN value) {
		emailPolarisJNI
				.MSGSTORAGE_USERCALLBACK_m_pStart_set(
						swigCPtr,
						this,
						SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p_void__MSRETURN
								.getCPtr(value));
	}

	public SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p_void__MSRETURN getM_pStart() {
		long cPtr = emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pStart_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p_void__MSRETURN(
						cPtr, false);
	}

	/**
	 * Takes the progress signature with the extra MSG_STORAGE_EVENT_PROGRESSPARAM pointer, not the
	 * start one, so the two slots cannot be swapped.
	 */
	public void setM_pProgress(
			SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN value) {
		emailPolarisJNI
				.MSGSTORAGE_USERCALLBACK_m_pProgress_set(
						swigCPtr,
						this,
						SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN
								.getCPtr(value));
	}

	public SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN getM_pProgress() {
		long cPtr = emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pProgress_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_p__MSG_STORAGE_EVENT_PROGRESSPARAM_p_void__MSRETURN(
						cPtr, false);
	}

	/**
	 * Complete and stop share SWIGTYPE_p_f_p_void__MSRETURN, so the same wrapper value fits either
	 * slot.
	 */
	public void setM_pComplete(SWIGTYPE_p_f_p_void__MSRETURN value) {
		emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pComplete_set(swigCPtr, this,
				SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
	}

	public SWIGTYPE_p_f_p_void__MSRETURN getM_pComplete() {
		long cPtr = emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pComplete_get(
				swigCPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr,
				false);
	}

	public void setM_pError(
			SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN value) {
		emailPolarisJNI
				.MSGSTORAGE_USERCALLBACK_m_pError_set(
						swigCPtr,
						this,
						SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN
								.getCPtr(value));
	}

	public SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN getM_pError() {
		long cPtr = emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pError_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_enum_EMSG_STORAGESTATUS_enum_MSRETURN_p_void__MSRETURN(
						cPtr, false);
	}

	public void setM_pStop(SWIGTYPE_p_f_p_void__MSRETURN value) {
		emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pStop_set(swigCPtr, this,
				SWIGTYPE_p_f_p_void__MSRETURN.getCPtr(value));
	}

	/**
	 * Returns null for an empty slot. Otherwise it gives a non-owning wrapper that never releases
	 * the function address.
	 */
	public SWIGTYPE_p_f_p_void__MSRETURN getM_pStop() {
		long cPtr = emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pStop_get(
				swigCPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void__MSRETURN(cPtr,
				false);
	}

	public void setM_pUserData(SWIGTYPE_p_void value) {
		emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pUserData_set(swigCPtr, this,
				SWIGTYPE_p_void.getCPtr(value));
	}

	public SWIGTYPE_p_void getM_pUserData() {
		long cPtr = emailPolarisJNI.MSGSTORAGE_USERCALLBACK_m_pUserData_get(
				swigCPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
	}

	/**
	 * Makes a new native table and owns it.
	 */
	public MSGSTORAGE_USERCALLBACK() {
		this(emailPolarisJNI.new_MSGSTORAGE_USERCALLBACK(), true);
	}

}
