/*
 * Holds one queued MDM request: the request kind, its payload, a retry count and a time in
 * milliseconds. MDMConfigListener builds entries with the two-argument constructor and hands them
 * to the ConfigManager request queue. The other constructors let a caller carry over a retry count
 * and, with the four-argument form, an existing request time instead of the current clock. The
 * getters and setters expose every field, and dump logs them.
 */
package com.lge.email.policy.mdm;

import com.lge.email.log.LGEmailLog;

/** A class used to temporarily store the information requested for MDM. */
public final class ConfigQueueDataType {

	/**
	 * Request kind as MDMConfigListener sets it: 1 add, 2 modify and 3 delete an account, 4 add
	 * and 5 delete a certificate.
	 */
	private int mConfigMode;
	/**
	 * Payload for the kind: an adjusted account config for kinds 1 to 3, a certificate config for
	 * kinds 4 and 5.
	 */
	private Object mObject;
	private int mRetryCount;
	private long mRequestTime;

	/**
	 * A constructor of ConfigQueueDataType.
	 * 
	 * @param nConfigMode
	 *            A type of MDM request.
	 * @param objectAccount
	 *            Account information.
	 */
	ConfigQueueDataType(int nConfigMode, Object objectAccount) {
		mConfigMode = nConfigMode;
		mObject = objectAccount;
		mRetryCount = 0;
		// Stamped when the entry is built, not when the worker later takes it from the queue.
		mRequestTime = System.currentTimeMillis();
	}
	
	/**
	 * A constructor of ConfigQueueDataType.
	 * 
	 * @param nConfigMode
	 *            A type of MDM request.
	 * @param objectAccount
	 *            Account information.
	 * @param nRetryCount
	 *            The count of processing time.
	 */
	ConfigQueueDataType(int nConfigMode, Object objectAccount, int nRetryCount) {
		mConfigMode = nConfigMode;
		mObject = objectAccount;
		mRetryCount = nRetryCount;
		// The retry count is carried over, but the time is still reset to now; only the
		// four-argument constructor keeps an earlier time.
		mRequestTime = System.currentTimeMillis();
	}
	
	/**
	 * A constructor of ConfigQueueDataType.
	 * 
	 * @param nConfigMode
	 *            A type of MDM request.
	 * @param objectAccount
	 *            Account information.
	 * @param nRetryCount
	 *            The count of processing time.
	 * @param lRequestTime
	 *            The request time of newly added MDM data.
	 */
	ConfigQueueDataType(int nConfigMode, Object objectAccount, int nRetryCount, long lRequestTime) {
		mConfigMode = nConfigMode;
		mObject = objectAccount;
		mRetryCount = nRetryCount;
		mRequestTime = lRequestTime;
	}

	/**
	 * Return a MDM request.
	 * 
	 * @return MDM request
	 */
	public int getConfigMode() {
		return mConfigMode;
	}

	/**
	 * Set a MDM request.
	 * 
	 * @param nConfigMode
	 *            MDM request
	 */
	public void setConfigMode(int nConfigMode) {
		mConfigMode = nConfigMode;
	}

	/**
	 * Return a MDM requested data.
	 * 
	 * @return MDM data
	 */
	public Object getConfigData() {
		return mObject;
	}

	/**
	 * Set MDM requested data.
	 * 
	 * @param objectAccount
	 *            MDM data
	 */
	public void setConfigData(Object objectAccount) {
		mObject = objectAccount;
	}

	/**
	 * Return a retry count of MDM process.
	 * 
	 * @return retry count
	 */
	public int getRetryCount() {
		return mRetryCount;
	}

	/**
	 * Set a retry count of MDM process.
	 * 
	 * @param nRetryCount
	 *            retry count
	 */
	public void setRetryCount(int nRetryCount) {
		mRetryCount = nRetryCount;
	}

	/**
	 * Return a request start time of MDM process.
	 * 
	 * @return request start time(millieseconds)
	 */
	public long getRequestTime() {
		return mRequestTime;
	}

	/**
	 * Set a request start time of MDM process.
	 * 
	 * @param nRequestTime
	 *            request start time(millieseconds)
	 */
	public void setRequestTime(int nRequestTime) {
		mRequestTime = nRequestTime;
	}

	/**
	 * Print request information for debugging.
	 * 
	 */
	public void dump() {
		// Logs kind, retry count and time only; the payload object is not printed.
		LGEmailLog.i(" [LGE-POLICY] --- ConfigQueueDataType ---");
		LGEmailLog.i(" [LGE-POLICY] --- mConfigMode::" + mConfigMode);
		LGEmailLog.i(" [LGE-POLICY] --- mRetryCount::" + mRetryCount);
		LGEmailLog.i(" [LGE-POLICY] --- mRequestTime::" + mRequestTime);
	}
}
