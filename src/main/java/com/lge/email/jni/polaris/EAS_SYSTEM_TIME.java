/*
 * Wraps a native date-time record of eight int fields, from year down to milliseconds, through a
 * stored native address. Each accessor forwards that address and this object to the matching
 * native getter or setter, with no range check on the Java side. Instances from the public
 * constructor own a new record. The instances that EAS_TIME_ZONE returns from its date getters are
 * built without ownership, so delete() on them frees nothing.
 */
package com.lge.email.jni.polaris;

public class EAS_SYSTEM_TIME {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * Adopts an existing native address, and cMemoryOwn decides whether delete() or finalize()
	 * will free it.
	 */
	protected EAS_SYSTEM_TIME(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Lets the other wrappers pass this record to their native setters. A null object maps to
	 * address 0.
	 */
	protected static long getCPtr(EAS_SYSTEM_TIME obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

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
				emailPolarisJNI.delete_EAS_SYSTEM_TIME(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setM_nYear(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nYear_set(swigCPtr, this, value);
	}

	public int getM_nYear() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nYear_get(swigCPtr, this);
	}

	public void setM_nMonth(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nMonth_set(swigCPtr, this, value);
	}

	public int getM_nMonth() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nMonth_get(swigCPtr, this);
	}

	public void setM_nDayOfWeek(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nDayOfWeek_set(swigCPtr, this, value);
	}

	public int getM_nDayOfWeek() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nDayOfWeek_get(swigCPtr, this);
	}

	public void setM_nDay(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nDay_set(swigCPtr, this, value);
	}

	public int getM_nDay() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nDay_get(swigCPtr, this);
	}

	public void setM_nHour(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nHour_set(swigCPtr, this, value);
	}

	public int getM_nHour() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nHour_get(swigCPtr, this);
	}

	public void setM_nMinute(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nMinute_set(swigCPtr, this, value);
	}

	public int getM_nMinute() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nMinute_get(swigCPtr, this);
	}

	public void setM_nSecond(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nSecond_set(swigCPtr, this, value);
	}

	public int getM_nSecond() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nSecond_get(swigCPtr, this);
	}

	public void setM_nMilliseconds(int value) {
		emailPolarisJNI.EAS_SYSTEM_TIME_m_nMilliseconds_set(swigCPtr, this, value);
	}

	public int getM_nMilliseconds() {
		return emailPolarisJNI.EAS_SYSTEM_TIME_m_nMilliseconds_get(swigCPtr, this);
	}

	/**
	 * Allocates a fresh native record and marks it owned, so this wrapper frees it on delete() or
	 * finalization.
	 */
	public EAS_SYSTEM_TIME() {
		this(emailPolarisJNI.new_EAS_SYSTEM_TIME(), true);
	}

}
