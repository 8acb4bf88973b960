/*
 * Wraps a native account settings structure for EAS synchronisation. On/off options are enBOOL_t
 * values, the retrieval interval is an enum, and the filter type, MIME truncation and maximum
 * attachment size are plain ints. As with the other wrappers, every accessor passes swigCPtr to
 * EmailEASJNI and delete frees the struct only when swigCMemOwn is set. Here getCPtr and the
 * address constructor are public, so code outside the package can move the struct's address in and
 * out.
 */
package com.lge.email.jni.eas;

public class stEASSettingData_t {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	/**
	 * Wraps an address produced elsewhere; cMemoryOwn false means delete will leave the struct in
	 * place.
	 */
	public stEASSettingData_t(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	/**
	 * Public, so any caller can pass the settings address to native calls; a null wrapper yields
	 * 0.
	 */
	public static long getCPtr(stEASSettingData_t obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable t) {
		}
	}

	/**
	 * Frees an owned struct once, clears ownership first, then zeroes the address in all cases so
	 * repeated calls do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				EmailEASJNI.delete_stEASSettingData_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The flag is passed as enBOOL_t's swigValue; a null argument throws NullPointerException.
	 */
	public void setBSyncEmail(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bSyncEmail_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBSyncEmail() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bSyncEmail_get(swigCPtr, this));
	}

	public void setBSyncContacts(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bSyncContacts_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBSyncContacts() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bSyncContacts_get(swigCPtr, this));
	}

	public void setBSyncCalendar(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bSyncCalendar_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBSyncCalendar() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bSyncCalendar_get(swigCPtr, this));
	}

	public void setBPushOn(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bPushOn_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBPushOn() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bPushOn_get(swigCPtr, this));
	}

	/**
	 * The interval enum is stored as its integer value and rebuilt with swigToEnum when read.
	 */
	public void setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t value) {
		EmailEASJNI.stEASSettingData_t_eAutoRetreiveInterval_set(swigCPtr, this, value.swigValue());
	}

	public enEASAutoRetrievalInterval_t getEAutoRetreiveInterval() {
		return enEASAutoRetrievalInterval_t.swigToEnum(EmailEASJNI.stEASSettingData_t_eAutoRetreiveInterval_get(
		        swigCPtr, this));
	}

	/**
	 * Passed to native code unchanged; no range is checked on the Java side.
	 */
	public void setNEmailFilterType(int value) {
		EmailEASJNI.stEASSettingData_t_nEmailFilterType_set(swigCPtr, this, value);
	}

	public int getNEmailFilterType() {
		return EmailEASJNI.stEASSettingData_t_nEmailFilterType_get(swigCPtr, this);
	}

	public void setNEmailMIMETruncation(int value) {
		EmailEASJNI.stEASSettingData_t_nEmailMIMETruncation_set(swigCPtr, this, value);
	}

	public int getNEmailMIMETruncation() {
		return EmailEASJNI.stEASSettingData_t_nEmailMIMETruncation_get(swigCPtr, this);
	}

	public void setBSaveInSent(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bSaveInSent_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBSaveInSent() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bSaveInSent_get(swigCPtr, this));
	}

	public void setBDeletesAsMoves(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bDeletesAsMoves_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBDeletesAsMoves() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bDeletesAsMoves_get(swigCPtr, this));
	}

	public void setBAttachEnabled(enBOOL_t value) {
		EmailEASJNI.stEASSettingData_t_bAttachEnabled_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBAttachEnabled() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASSettingData_t_bAttachEnabled_get(swigCPtr, this));
	}

	/**
	 * Stored as given; the units and limits are decided by native code.
	 */
	public void setNMaxAttachSize(int value) {
		EmailEASJNI.stEASSettingData_t_nMaxAttachSize_set(swigCPtr, this, value);
	}

	public int getNMaxAttachSize() {
		return EmailEASJNI.stEASSettingData_t_nMaxAttachSize_get(swigCPtr, this);
	}

	/**
	 * Allocates a new settings struct and owns it, so delete frees it.
	 */
	public stEASSettingData_t() {
		this(EmailEASJNI.new_stEASSettingData_t(), true);
	}

}
