/*
 * Wraps a native response structure that reports the outcome of an EAS request, using the same
 * address-plus-ownership scheme as the request wrapper. Enum fields go to native code as swigValue
 * integers and come back through swigToEnum. Success and completion flags use enBOOL_t rather than
 * Java booleans. pvEASCommonData is a raw native address carried as a long. The public constructor
 * lets code wrap a response address that was produced natively.
 */
package com.lge.email.jni.eas;

public class stEASResponseData_t {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	/**
	 * Public so code outside the package can wrap an address returned by native code; passing
	 * cMemoryOwn false keeps delete from freeing it.
	 */
	public stEASResponseData_t(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(stEASResponseData_t obj) {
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
	 * Frees the struct only when owned, then zeroes the address so later calls become no-ops.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				EmailEASJNI.delete_stEASResponseData_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setEnEASReqCode(EASRequestCode value) {
		// Stored as the enum's swigValue; a null value throws before reaching native code.
		EmailEASJNI.stEASResponseData_t_enEASReqCode_set(swigCPtr, this, value.swigValue());
	}

	public EASRequestCode getEnEASReqCode() {
		return EASRequestCode.swigToEnum(EmailEASJNI.stEASResponseData_t_enEASReqCode_get(swigCPtr, this));
	}

	public void setEnEASOperation(EASOperation value) {
		EmailEASJNI.stEASResponseData_t_enEASOperation_set(swigCPtr, this, value.swigValue());
	}

	public EASOperation getEnEASOperation() {
		return EASOperation.swigToEnum(EmailEASJNI.stEASResponseData_t_enEASOperation_get(swigCPtr, this));
	}

	/**
	 * enBOOL_t is converted to its integer form, so the flag is not a Java boolean on either side.
	 */
	public void setBIsSuccessful(enBOOL_t value) {
		EmailEASJNI.stEASResponseData_t_bIsSuccessful_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBIsSuccessful() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASResponseData_t_bIsSuccessful_get(swigCPtr, this));
	}

	public void setBIsFinished(enBOOL_t value) {
		EmailEASJNI.stEASResponseData_t_bIsFinished_set(swigCPtr, this, value.swigValue());
	}

	public enBOOL_t getBIsFinished() {
		return enBOOL_t.swigToEnum(EmailEASJNI.stEASResponseData_t_bIsFinished_get(swigCPtr, this));
	}

	public void setPcAttachFileName(String value) {
		EmailEASJNI.stEASResponseData_t_pcAttachFileName_set(swigCPtr, this, value);
	}

	public String getPcAttachFileName() {
		return EmailEASJNI.stEASResponseData_t_pcAttachFileName_get(swigCPtr, this);
	}

	public void setUlMsgID(long value) {
		EmailEASJNI.stEASResponseData_t_ulMsgID_set(swigCPtr, this, value);
	}

	public long getUlMsgID() {
		return EmailEASJNI.stEASResponseData_t_ulMsgID_get(swigCPtr, this);
	}

	public void setUlAccountIndex(long value) {
		EmailEASJNI.stEASResponseData_t_ulAccountIndex_set(swigCPtr, this, value);
	}

	public long getUlAccountIndex() {
		return EmailEASJNI.stEASResponseData_t_ulAccountIndex_get(swigCPtr, this);
	}

	public void setUlAttachmentId(long value) {
		EmailEASJNI.stEASResponseData_t_ulAttachmentId_set(swigCPtr, this, value);
	}

	public long getUlAttachmentId() {
		return EmailEASJNI.stEASResponseData_t_ulAttachmentId_get(swigCPtr, this);
	}

	public void setUlCurReceivedAttachSize(long value) {
		EmailEASJNI.stEASResponseData_t_ulCurReceivedAttachSize_set(swigCPtr, this, value);
	}

	public long getUlCurReceivedAttachSize() {
		return EmailEASJNI.stEASResponseData_t_ulCurReceivedAttachSize_get(swigCPtr, this);
	}

	/**
	 * The value is an address kept as a long. This class neither wraps nor frees what it points
	 * to; delete releases only the response struct itself.
	 */
	public void setPvEASCommonData(long value) {
		EmailEASJNI.stEASResponseData_t_pvEASCommonData_set(swigCPtr, this, value);
	}

	public long getPvEASCommonData() {
		return EmailEASJNI.stEASResponseData_t_pvEASCommonData_get(swigCPtr, this);
	}

	/**
	 * Allocates a new native response and takes ownership of it.
	 */
	public stEASResponseData_t() {
		this(EmailEASJNI.new_stEASResponseData_t(), true);
	}

}
