/*
 * Integer codes for MDM configuration results, numbered in declaration order: MDM_EC_NONE is fixed
 * at 0 and each later constant takes one more, so MDM_EC_FAIL is 1, MDM_EC_NETWORK_ERROR 4 and
 * MDM_EC_TIMEOUT 9.
 */
package com.lge.email.policy.mdm;

public enum ConfigError {
    MDM_EC_NONE(0),
    MDM_EC_FAIL,
    MDM_EC_CANCELLED,
    MDM_EC_MEMORY_ERROR,
    MDM_EC_NETWORK_ERROR,
    MDM_EC_ACCOUNT_ERROR,
    MDM_EC_ACCOUNT_SETTING_ERROR,
    MDM_EC_SERVER_ERROR,
    MDM_EC_SERVICE_ERROR,
    MDM_EC_TIMEOUT,
    MDM_EC_ACCOUNT_EXIST_ERROR,
    MDM_EC_ACCOUNT_NOT_FOUND_ERROR,
    MDM_EC_ACCOUNT_MAX_COUNT_ERROR,
    MDM_EC_ACCOUNT_FORMAT_ERROR,
    MDM_EC_USIM_CHANGED_ERROR,
    MDM_EC_BAD_REQUEST_ERROR,
    MDM_EC_ALREADY_SYNCING_ERROR,
    MDM_EC_ANOTHER_DEVICE_ADMIN_ERROR,
    MDM_EC_CERT_EXIST_ERROR,
    MDM_EC_CERT_NOT_FOUND_ERROR,
    MDM_EC_MAX;

	public final int swigValue() {
		return swigValue;
	}

	private ConfigError() {
		this.swigValue = SwigNext.next++;
	}

	private ConfigError(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	/**
	 * The counter lives in a nested class because an enum constructor may not read the enum's own
	 * non-constant static fields.
	 */
	private static class SwigNext {
		private static int next = 0;

		private SwigNext() {}
	}

	private final int swigValue;
}
