/*
 * Java handle over a native network callback table with five function-pointer slots (start,
 * progress, error, complete, stop) and a user-data pointer. All the values live on the native
 * side: each accessor passes this object's address and the object itself to emailPolarisJNI. The
 * object keeps only that address and a flag saying whether it owns it. The public constructor
 * makes and owns a new table, and the protected one wraps an existing address. After delete, the
 * address is 0 and every accessor passes 0 on.
 */
package com.lge.email.jni.polaris;

public class MSGNETWORK_USERCALLBACK {
	/**
	 * Native address of the table; 0 after delete or when it was wrapped as 0.
	 */
	private long swigCPtr;
	/**
	 * When false, delete only forgets the address and never calls delete_MSGNETWORK_USERCALLBACK.
	 */
	protected boolean swigCMemOwn;

	protected MSGNETWORK_USERCALLBACK(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Maps null to 0, so passing null to a setter such as setM_pStart stores 0 in that slot.
	 */
	protected static long getCPtr(MSGNETWORK_USERCALLBACK obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Lets the collector release a table that was never deleted explicitly; anything thrown by
	 * Object.finalize is swallowed.
	 */
	protected void finalize() {
		delete();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Synchronized so an explicit call and the finalizer cannot both pass the checks. The flag is
	 * cleared before the native call, so repeated calls release at most once.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				emailPolarisJNI.delete_MSGNETWORK_USERCALLBACK(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setM_pStart(SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN value) {
		emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pStart_set(swigCPtr, this,
				SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN.getCPtr(value));
	}

	/**
	 * Gives null for a 0 slot. Otherwise it builds a new non-owning wrapper on every call, so two
	 * calls give two objects for one address.
	 */
	public SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN getM_pStart() {
		long cPtr = emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pStart_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN(cPtr, false);
	}

	public void setM_pProgress(
			SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN value) {
		emailPolarisJNI
				.MSGNETWORK_USERCALLBACK_m_pProgress_set(
						swigCPtr,
						this,
						SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN
								.getCPtr(value));
	}

	public SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN getM_pProgress() {
		long cPtr = emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pProgress_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN(
						cPtr, false);
	}

	public void setM_pError(
			SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN value) {
		emailPolarisJNI
				.MSGNETWORK_USERCALLBACK_m_pError_set(
						swigCPtr,
						this,
						SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN
								.getCPtr(value));
	}

	public SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN getM_pError() {
		long cPtr = emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pError_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_unsigned_long_long_long_p_void__MSRETURN(
						cPtr, false);
	}

	public void setM_pComplete(SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN value) {
		emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pComplete_set(swigCPtr, this,
				SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN.getCPtr(value));
	}

	public SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN getM_pComplete() {
		long cPtr = emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pComplete_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN(cPtr, false);
	}

	public void setM_pStop(SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN value) {
		emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pStop_set(swigCPtr, this,
				SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN.getCPtr(value));
	}

	public SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN getM_pStop() {
		long cPtr = emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pStop_get(
				swigCPtr, this);
		return (cPtr == 0) ? null
				: new SWIGTYPE_p_f_unsigned_long_p_void__MSRETURN(cPtr, false);
	}

	public void setM_pUserData(SWIGTYPE_p_void value) {
		emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pUserData_set(swigCPtr, this,
				SWIGTYPE_p_void.getCPtr(value));
	}

	public SWIGTYPE_p_void getM_pUserData() {
		long cPtr = emailPolarisJNI.MSGNETWORK_USERCALLBACK_m_pUserData_get(
				swigCPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
	}

	/**
	 * Owns the new table, so delete or finalize hands it to delete_MSGNETWORK_USERCALLBACK.
	 */
	public MSGNETWORK_USERCALLBACK() {
		this(emailPolarisJNI.new_MSGNETWORK_USERCALLBACK(), true);
	}

}
