/*
 * Wraps a native record of three ints, two strings and an int flag, reached through a stored
 * address. Each accessor forwards that address and this object to one native getter or setter. The
 * no-argument constructor allocates an owned record, which delete() or finalize() frees once, and
 * wrappers built with ownership false never free it.
 */
package com.lge.email.jni.polaris;

public class EAS_SQT {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected EAS_SQT(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(EAS_SQT obj) {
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
	 * The ownership flag is cleared before the native delete and the address is zeroed after it.
	 * Because of this, repeat calls, including the one from finalize(), do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				emailPolarisJNI.delete_EAS_SQT(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setNID(int value) {
		emailPolarisJNI.EAS_SQT_nID_set(swigCPtr, this, value);
	}

	public int getNID() {
		return emailPolarisJNI.EAS_SQT_nID_get(swigCPtr, this);
	}

	public void setNAppId(int value) {
		emailPolarisJNI.EAS_SQT_nAppId_set(swigCPtr, this, value);
	}

	public int getNAppId() {
		return emailPolarisJNI.EAS_SQT_nAppId_get(swigCPtr, this);
	}

	public void setNCmd(int value) {
		emailPolarisJNI.EAS_SQT_nCmd_set(swigCPtr, this, value);
	}

	public int getNCmd() {
		return emailPolarisJNI.EAS_SQT_nCmd_get(swigCPtr, this);
	}

	public void setPcServerId(String value) {
		emailPolarisJNI.EAS_SQT_pcServerId_set(swigCPtr, this, value);
	}

	public String getPcServerId() {
		return emailPolarisJNI.EAS_SQT_pcServerId_get(swigCPtr, this);
	}

	public void setPcParentId(String value) {
		emailPolarisJNI.EAS_SQT_pcParentId_set(swigCPtr, this, value);
	}

	public String getPcParentId() {
		return emailPolarisJNI.EAS_SQT_pcParentId_get(swigCPtr, this);
	}

	public void setBIsFolder(int value) {
		emailPolarisJNI.EAS_SQT_bIsFolder_set(swigCPtr, this, value);
	}

	public int getBIsFolder() {
		return emailPolarisJNI.EAS_SQT_bIsFolder_get(swigCPtr, this);
	}

	public EAS_SQT() {
		this(emailPolarisJNI.new_EAS_SQT(), true);
	}

}
