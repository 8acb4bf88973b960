/*
 * Wraps a native scroll-info record behind a long handle, forwarding each get and set of its four
 * integer fields to emailPolarisJNI, so no value is held in Java. The no-argument constructor
 * allocates the record and owns it; delete, called directly or by finalize, frees it once and
 * zeroes the handle.
 */
package com.lge.email.jni.polaris;

public class MSMSG_VIEWER_SCROLLINFO {
	/**
	 * Address of the native record; zero once delete has run.
	 */
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected MSMSG_VIEWER_SCROLLINFO(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for a null wrapper, so native calls receive a zero handle instead of the lookup
	 * failing on the dereference.
	 */
	protected static long getCPtr(MSMSG_VIEWER_SCROLLINFO obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Releases the native object if this wrapper owns it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is dropped before the native free, so a later delete or finalize
				// cannot release the same record twice.
				swigCMemOwn = false;
				emailPolarisJNI.delete_MSMSG_VIEWER_SCROLLINFO(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setM_nTotalContentsHeight(int value) {
		emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_set(
				swigCPtr, this, value);
	}

	public int getM_nTotalContentsHeight() {
		return emailPolarisJNI
				.MSMSG_VIEWER_SCROLLINFO_m_nTotalContentsHeight_get(swigCPtr,
						this);
	}

	public void setM_nViewerTop(int value) {
		emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_set(swigCPtr,
				this, value);
	}

	public int getM_nViewerTop() {
		return emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nViewerTop_get(
				swigCPtr, this);
	}

	public void setM_nViewerBottom(int value) {
		emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_set(swigCPtr,
				this, value);
	}

	public int getM_nViewerBottom() {
		return emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nViewerBottom_get(
				swigCPtr, this);
	}

	public void setM_nCurrentScrollPos(int value) {
		emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_set(
				swigCPtr, this, value);
	}

	public int getM_nCurrentScrollPos() {
		return emailPolarisJNI.MSMSG_VIEWER_SCROLLINFO_m_nCurrentScrollPos_get(
				swigCPtr, this);
	}

	public MSMSG_VIEWER_SCROLLINFO() {
		this(emailPolarisJNI.new_MSMSG_VIEWER_SCROLLINFO(), true);
	}

}
