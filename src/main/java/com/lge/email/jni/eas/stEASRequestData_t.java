/*
 * Wraps a native request structure in a Java object that holds only its address, swigCPtr, and
 * sends every field read and write to EmailEASJNI along with that address. The constructors
 * allocate the native struct through new_stEASRequestData_t. delete releases it at most once, and
 * only when this object owns it; finalize calls delete so garbage collection also frees it. Each
 * string field has a separate length field. Nothing here computes a length from its string, so
 * each is set on its own.
 */
package com.lge.email.jni.eas;

import com.lge.email.data.enEASUserMeetingResp_t;

import com.lge.email.debug.GpmLog;

public class stEASRequestData_t {
	/**
	 * True while this wrapper is responsible for freeing the native struct; delete clears it
	 * before freeing, so a repeated call cannot free twice.
	 */
	protected boolean swigCMemOwn;
	/**
	 * Native address of the struct; 0 once delete has run, after which accessors pass 0 to native
	 * code.
	 */
	private long swigCPtr;

	/**
	 * Wraps an existing address rather than allocating; cMemoryOwn decides whether delete will
	 * free it.
	 */
	protected stEASRequestData_t(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;

		GpmLog.d(null, "[stEASRequestData_t.java] stEASRequestData_t() - cMemoryOwn : "
		        + cMemoryOwn + ", cPtr : " + cPtr);
	}

	/**
	 * A null wrapper maps to address 0, so a missing request reaches native code as a null pointer
	 * instead of throwing here.
	 */
	protected static long getCPtr(stEASRequestData_t obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	/**
	 * Runs delete when the object is collected; anything thrown by Object.finalize is discarded.
	 */
	@Override
	protected void finalize() {
		delete();
		try {
			super.finalize();
		} catch (Throwable t) {
		}
	}

	/**
	 * Synchronized so an explicit delete and finalize cannot both pass the checks. The pointer is
	 * zeroed even when not owned, which detaches the wrapper without freeing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				EmailEASJNI.delete_stEASRequestData_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Public route to the protected getCPtr, so callers outside the package can obtain the
	 * address; null gives 0.
	 */
	public static long getEASReqDataCPtr(stEASRequestData_t obj) {
		GpmLog.d(null, "[stEASRequestData_t.java] getEASReqDataCPtr()");
		return stEASRequestData_t.getCPtr(obj);
	}

	public void setPcServerId(String value) {
		GpmLog.d(null, "[stEASRequestData_t.java] setPcServerId() - value : " + value);
		EmailEASJNI.stEASRequestData_t_pcServerId_set(swigCPtr, this, value);
	}

	public String getPcServerId() {
		return EmailEASJNI.stEASRequestData_t_pcServerId_get(swigCPtr, this);
	}

	/**
	 * Stored as given, with no link to the string set through setPcServerId.
	 */
	public void setUlServerIdLen(long value) {
		GpmLog.d(null, "[stEASRequestData_t.java] setUlServerIdLen() - value : " + value);
		EmailEASJNI.stEASRequestData_t_ulServerIdLen_set(swigCPtr, this, value);
	}

	public long getUlServerIdLen() {
		return EmailEASJNI.stEASRequestData_t_ulServerIdLen_get(swigCPtr, this);
	}

	public void setEnUserMeetingResp(enEASUserMeetingResp_t value) {
		// The enum is stored as its swigValue integer; a null value throws NullPointerException
		// before the native call.
		EmailEASJNI.stEASRequestData_t_enUserMeetingResp_set(swigCPtr, this, value.swigValue());
	}

	public enEASUserMeetingResp_t getEnUserMeetingResp() {
		// swigToEnum turns the stored integer back into an enEASUserMeetingResp_t constant.
		return enEASUserMeetingResp_t.swigToEnum(EmailEASJNI.stEASRequestData_t_enUserMeetingResp_get(swigCPtr,
		        this));
	}

	public void setPcSearchStr(String value) {
		EmailEASJNI.stEASRequestData_t_pcSearchStr_set(swigCPtr, this, value);
	}

	public String getPcSearchStr() {
		return EmailEASJNI.stEASRequestData_t_pcSearchStr_get(swigCPtr, this);
	}

	public void setUlSearchStrLen(long value) {
		EmailEASJNI.stEASRequestData_t_ulSearchStrLen_set(swigCPtr, this, value);
	}

	public long getUlSearchStrLen() {
		return EmailEASJNI.stEASRequestData_t_ulSearchStrLen_get(swigCPtr, this);
	}

	public void setPcFilePath(String value) {
		EmailEASJNI.stEASRequestData_t_pcFilePath_set(swigCPtr, this, value);
	}

	public String getPcFilePath() {
		return EmailEASJNI.stEASRequestData_t_pcFilePath_get(swigCPtr, this);
	}

	public void setUlFilePathLen(long value) {
		EmailEASJNI.stEASRequestData_t_ulFilePathLen_set(swigCPtr, this, value);
	}

	public long getUlFilePathLen() {
		return EmailEASJNI.stEASRequestData_t_ulFilePathLen_get(swigCPtr, this);
	}

	public void setPcFileName(String value) {
		EmailEASJNI.stEASRequestData_t_pcFileName_set(swigCPtr, this, value);
	}

	public String getPcFileName() {
		return EmailEASJNI.stEASRequestData_t_pcFileName_get(swigCPtr, this);
	}

	public void setUlFileNameLen(long value) {
		EmailEASJNI.stEASRequestData_t_ulFileNameLen_set(swigCPtr, this, value);
	}

	public long getUlFileNameLen() {
		return EmailEASJNI.stEASRequestData_t_ulFileNameLen_get(swigCPtr, this);
	}

	public void setPcParentId(String value) {
		EmailEASJNI.stEASRequestData_t_pcParentId_set(swigCPtr, this, value);
	}

	public String getPcParentId() {
		return EmailEASJNI.stEASRequestData_t_pcParentId_get(swigCPtr, this);
	}

	public void setUlParentIdLen(long value) {
		EmailEASJNI.stEASRequestData_t_ulParentIdLen_set(swigCPtr, this, value);
	}

	public long getUlParentIdLen() {
		return EmailEASJNI.stEASRequestData_t_ulParentIdLen_get(swigCPtr, this);
	}

	public void setPcDisplayName(String value) {
		EmailEASJNI.stEASRequestData_t_pcDisplayName_set(swigCPtr, this, value);
	}

	public String getPcDisplayName() {
		return EmailEASJNI.stEASRequestData_t_pcDisplayName_get(swigCPtr, this);
	}

	public void setUlDisplayNameLen(long value) {
		EmailEASJNI.stEASRequestData_t_ulDisplayNameLen_set(swigCPtr, this, value);
	}

	public long getUlDisplayNameLen() {
		return EmailEASJNI.stEASRequestData_t_ulDisplayNameLen_get(swigCPtr, this);
	}

	/**
	 * Allocates a fresh native struct and owns it, so delete or finalize frees it.
	 */
	public stEASRequestData_t() {
		this(EmailEASJNI.new_stEASRequestData_t(), true);
	}

	/**
	 * With bOwner false, delete only detaches from the struct allocated here and never frees it.
	 */
	public stEASRequestData_t(boolean bOwner) {
		this(EmailEASJNI.new_stEASRequestData_t(), bOwner);
	}

}
