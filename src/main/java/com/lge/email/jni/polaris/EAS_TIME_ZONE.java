/*
 * Wraps a native time-zone record reached through a stored address, holding int biases, two
 * int-array names and two EAS_SYSTEM_TIME dates. Scalar and array accessors forward the address
 * and this object to a native getter or setter. The date accessors pass or return nested
 * EAS_SYSTEM_TIME wrappers by address. EAS_MEETING_REQUEST holds one of these records and hands it
 * out the same way.
 */
package com.lge.email.jni.polaris;

public class EAS_TIME_ZONE {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected EAS_TIME_ZONE(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(EAS_TIME_ZONE obj) {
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
				emailPolarisJNI.delete_EAS_TIME_ZONE(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setM_nBias(int value) {
		emailPolarisJNI.EAS_TIME_ZONE_m_nBias_set(swigCPtr, this, value);
	}

	public int getM_nBias() {
		return emailPolarisJNI.EAS_TIME_ZONE_m_nBias_get(swigCPtr, this);
	}

	public void setM_nStandardName(int[] value) {
		emailPolarisJNI.EAS_TIME_ZONE_m_nStandardName_set(swigCPtr, this, value);
	}

	public int[] getM_nStandardName() {
		return emailPolarisJNI.EAS_TIME_ZONE_m_nStandardName_get(swigCPtr, this);
	}

	public void setM_stStandardDate(EAS_SYSTEM_TIME value) {
		// A null value becomes address 0 through getCPtr rather than throwing on the Java side.
		emailPolarisJNI.EAS_TIME_ZONE_m_stStandardDate_set(swigCPtr, this, EAS_SYSTEM_TIME.getCPtr(value), value);
	}

	public EAS_SYSTEM_TIME getM_stStandardDate() {
		long cPtr = emailPolarisJNI.EAS_TIME_ZONE_m_stStandardDate_get(swigCPtr, this);
		// The returned wrapper does not own its memory, so calling delete() on it only clears its
		// address. A native 0 yields null.
		return (cPtr == 0) ? null : new EAS_SYSTEM_TIME(cPtr, false);
	}

	public void setM_nStandardBias(int value) {
		emailPolarisJNI.EAS_TIME_ZONE_m_nStandardBias_set(swigCPtr, this, value);
	}

	public int getM_nStandardBias() {
		return emailPolarisJNI.EAS_TIME_ZONE_m_nStandardBias_get(swigCPtr, this);
	}

	public void setM_nDaylightName(int[] value) {
		emailPolarisJNI.EAS_TIME_ZONE_m_nDaylightName_set(swigCPtr, this, value);
	}

	public int[] getM_nDaylightName() {
		return emailPolarisJNI.EAS_TIME_ZONE_m_nDaylightName_get(swigCPtr, this);
	}

	public void setM_stDaylightDate(EAS_SYSTEM_TIME value) {
		emailPolarisJNI.EAS_TIME_ZONE_m_stDaylightDate_set(swigCPtr, this, EAS_SYSTEM_TIME.getCPtr(value), value);
	}

	public EAS_SYSTEM_TIME getM_stDaylightDate() {
		long cPtr = emailPolarisJNI.EAS_TIME_ZONE_m_stDaylightDate_get(swigCPtr, this);
		// Same non-owning wrap as the standard-date getter above.
		return (cPtr == 0) ? null : new EAS_SYSTEM_TIME(cPtr, false);
	}

	public void setM_nDaylightBias(int value) {
		emailPolarisJNI.EAS_TIME_ZONE_m_nDaylightBias_set(swigCPtr, this, value);
	}

	public int getM_nDaylightBias() {
		return emailPolarisJNI.EAS_TIME_ZONE_m_nDaylightBias_get(swigCPtr, this);
	}

	/**
	 * Allocates a new native record that is owned by this wrapper.
	 */
	public EAS_TIME_ZONE() {
		this(emailPolarisJNI.new_EAS_TIME_ZONE(), true);
	}

}
