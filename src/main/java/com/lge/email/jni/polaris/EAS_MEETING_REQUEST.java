/*
 * Wraps a native meeting-request record held by address, and each getter and setter forwards that
 * address and this object to a native accessor for one field. The public constructor allocates a
 * new record that this wrapper owns, while the protected one adopts an existing address with the
 * given ownership. delete() frees the record at most once and only when it is owned. finalize()
 * calls delete(), so an owned record is freed even if delete() is never called.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;

public class EAS_MEETING_REQUEST {
	/**
	 * Native address of the record, where 0 means none or already released. After delete(), every
	 * accessor passes 0 to the native side.
	 */
	private long swigCPtr;
	/**
	 * True when this wrapper must free the record. It is cleared before the native delete so that
	 * a second call cannot free the record again.
	 */
	protected boolean swigCMemOwn;

	protected EAS_MEETING_REQUEST(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(EAS_MEETING_REQUEST obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
		try {
			super.finalize();
		} catch (Throwable t) {
		}
	}

	/**
	 * Synchronized so that an explicit call and the one from finalize() cannot both pass the
	 * ownership check. A wrapper that does not own the record only drops its address.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				emailPolarisJNI.delete_EAS_MEETING_REQUEST(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setM_eMeetingRequestMethod(EEMAIL_MEETING_REQUEST_METHOD value) {
		// value must not be null, because its code is read here. The native field stores the
		// enum's int code.
		emailPolarisJNI.EAS_MEETING_REQUEST_m_eMeetingRequestMethod_set(swigCPtr, this, value.swigValue());
	}

	public EEMAIL_MEETING_REQUEST_METHOD getM_eMeetingRequestMethod() {
		// Throws IllegalArgumentException if the native field holds a code with no matching
		// constant.
		return EEMAIL_MEETING_REQUEST_METHOD.swigToEnum(emailPolarisJNI.EAS_MEETING_REQUEST_m_eMeetingRequestMethod_get(
				swigCPtr, this));
	}

	public void setM_bAllDayEvent(short value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_bAllDayEvent_set(swigCPtr, this, value);
	}

	public short getM_bAllDayEvent() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_bAllDayEvent_get(swigCPtr, this);
	}

	public void setM_szStartTime(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szStartTime_set(swigCPtr, this, value);
	}

	public String getM_szStartTime() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szStartTime_get(swigCPtr, this);
	}

	public void setM_szEndTime(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szEndTime_set(swigCPtr, this, value);
	}

	public String getM_szEndTime() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szEndTime_get(swigCPtr, this);
	}

	public void setM_szDtStamp(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szDtStamp_set(swigCPtr, this, value);
	}

	public String getM_szDtStamp() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szDtStamp_get(swigCPtr, this);
	}

	public void setM_szLocation(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szLocation_set(swigCPtr, this, value);
	}

	public String getM_szLocation() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szLocation_get(swigCPtr, this);
	}

	public void setM_szOrganizerName(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szOrganizerName_set(swigCPtr, this, value);
	}

	public String getM_szOrganizerName() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szOrganizerName_get(swigCPtr, this);
	}

	public void setM_szOrganizerEmlAddr(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_set(swigCPtr, this, value);
	}

	public String getM_szOrganizerEmlAddr() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szOrganizerEmlAddr_get(swigCPtr, this);
	}

	public void setM_szCalUId(String value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_szCalUId_set(swigCPtr, this, value);
	}

	public String getM_szCalUId() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_szCalUId_get(swigCPtr, this);
	}

	public void setM_bResponseRequested(short value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_bResponseRequested_set(swigCPtr, this, value);
	}

	public short getM_bResponseRequested() {
		return emailPolarisJNI.EAS_MEETING_REQUEST_m_bResponseRequested_get(swigCPtr, this);
	}

	public void setM_eTimeZone(EAS_TIME_ZONE value) {
		emailPolarisJNI.EAS_MEETING_REQUEST_m_eTimeZone_set(swigCPtr, this, EAS_TIME_ZONE.getCPtr(value), value);
	}

	public EAS_TIME_ZONE getM_eTimeZone() {
		long cPtr = emailPolarisJNI.EAS_MEETING_REQUEST_m_eTimeZone_get(swigCPtr, this);
		// The returned wrapper is built with ownership false, so deleting or finalizing it frees
		// nothing. A native 0 gives null.
		return (cPtr == 0) ? null : new EAS_TIME_ZONE(cPtr, false);
	}

	public EAS_MEETING_REQUEST() {
		this(emailPolarisJNI.new_EAS_MEETING_REQUEST(), true);
	}

}
