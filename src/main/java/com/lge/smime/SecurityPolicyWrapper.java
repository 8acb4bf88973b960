/*
 * Static facade over one registered PolicyAccessible: setPolicy stores the instance and each
 * static query forwards to it, so setPolicy must be called before any lookup.
 */
package com.lge.smime;

public class SecurityPolicyWrapper {
	/**
	 * Shared by all callers and replaced by each setPolicy call; null until the first one.
	 */
	private static PolicyAccessible policy = null;
	public static interface PolicyAccessible {
		public boolean deleteMdmPolicy(int accountId);
		public boolean isMdmAccount(int accountId);
		public int getPolicy(int accountId, String keyName);
		public int getPolicy(String policyName);
		public int getPolicy(String policyName, int defaultValue);
	}
	public static void setPolicy(PolicyAccessible p) {
		policy = p;
	}
	public static int getPolicy(String policyName) {
		// Every forwarding method repeats this check, so an unset policy surfaces as
		// IllegalStateException rather than a NullPointerException.
		if (policy == null) {
			throw new IllegalStateException("set policy instance");
		}
		return policy.getPolicy(policyName);
	}
	public static int getPolicy(int accountId, String keyName) {
		if (policy == null) {
			throw new IllegalStateException("set policy instance");
		}
		return policy.getPolicy(accountId, keyName);
	}
	public static boolean isMdmAccount(int accountId) {
		if (policy == null) {
			throw new IllegalStateException("set policy instance");
		}
		return policy.isMdmAccount(accountId);
	}
	public static boolean deleteMdmPolicy(int accountId) {
		if (policy == null) {
			throw new IllegalStateException("set policy instance");
		}
		return policy.deleteMdmPolicy(accountId);
	}
	public static int getPolicy2(int accountId, String keyName) {
		return getPolicy(accountId, keyName);
	}
	public static int getPolicy3(String policyName) {
		return getPolicy(policyName);
	}
	public static boolean isMdmAccount2(int accountId) {
		return isMdmAccount(accountId);
	}
	public static boolean deleteMdmPolicy2(int accountId) {
		return deleteMdmPolicy(accountId);
	}
}
