/*
 * Holds shared policy constants and stateless helpers that merge a device-side value (nDev) with a
 * policy value (nPolicy) into one setting. Each valid* method returns nPolicy when the device
 * value is the one it treats as open or unset, or when the pair passes its comparison, and keeps
 * nDev otherwise. The age filters treat 0 as unset, the size limits -1, the enable flags 1 and the
 * S/MIME requirements 0. No helper reads or writes state, so they can be called in any order.
 */
package com.lge.email.policy.eas.porting;

public final class PolicyUtil {
	
	/**
	 * These are compile-time constants, so classes that use them copy the values in at build time;
	 * changing one means rebuilding those classes too.
	 */
	public interface PolicyVar {
		// MDM Application Policy
		public final static String MDM_CLASS_PATH = "com.lge.mdm.lgemail.LGMDMEmailApplication";
		public final static int ADD_DEVICE_ADMIN = 1500;
		public final static int ACCOUNT_ID_FOR_MDM_APP_POLICY = -100;
		public final static int NO_POLICY = -1;
		public final static String ACTION_EMAIL_EAS_CONFIG_REJECTED = "com.lge.mdm.intent.action.EMAIL_EAS_CONFIG_REJECTED";
		public final static String EXTRA_PROCESS_TYPE = "com.lge.email.activity.setup.PROCESS_TYPE";
		public final static String EXTRA_ACCOUNT_KEY = "com.lge.email.activity.setup.ACCOUNT_KEY";
		public final static String EXTRA_POLICY_AllowHtmlEmail = "int_allow_html_email";
		public final static String EXTRA_POLICY_AttachEnabled = "int_attachments_enabled";
		public final static String EXTRA_POLICY_BodyTrucSize = "int_max_email_body_truncation_size";
		public final static String EXTRA_POLICY_HtmlBodyTrucSize = "int_max_email_htmlbody_truncation_size";
		public final static String EXTRA_POLICY_MaxAttachSize = "int_max_attachment_size";
		public final static String EXTRA_POLICY_MaxCalAgeFilter = "int_max_calendar_age_filter";
		public final static String EXTRA_POLICY_MaxEmailAgeFilter = "int_max_email_age_filter";
		public final static String EXTRA_POLICY_STATUS = "string_compare_provision_status";
	}
	
	public interface PassWordMode {
		public final static int NONE = -1;
		public final static int SIMPLE = 0;
		public final static int STRONG = 1;
	}
	public interface ProvisionType {
		public final static int INIT = 0;
		public final static int CHANGE = 1;
		public final static int ACCESS_POLICY = 2;
		public final static int PENDDING = 3;
	}
	
	public interface PolicyType {
		public final static int NONE = -1;
		public final static int MIN = 0;
		public final static int MAX = 1;
	}
	
	/**
	 * Cut-offs used by the helpers below: 0 and -1 are the lower bounds a policy limit must
	 * exceed, and 0 to 4 are the values compared in the S/MIME helpers.
	 */
	public final static int DEFAULT_STRONG_VALUE = 0;
	public final static int DEFAULT_STRONG_DEFAULT_ENABLE_VALUE = 1;
    public final static int DEFAULT_STRONG_SIZE_VALUE = -1;
    public final static int DEFAULT_STRONG_SMIME_DEFAULT_VALUE = 0;
    public final static int DEFAULT_STRONG_SMIME_FIRST_VALUE = 1;
    public final static int DEFAULT_STRONG_SMIME_SECOND_VALUE = 2;
    public final static int DEFAULT_STRONG_SMIME_THIRD_VALUE = 3;
    public final static int DEFAULT_STRONG_SMIME_FOURTH_VALUE = 4;

	/**
	 * Takes the policy value when the device has none (0), or when the device value is larger and
	 * the policy is above 0. Examples: (0,4) gives 4, (5,3) gives 3, (3,5) gives 3, and (5,0)
	 * gives 5.
	 */
	public static int validMaxCalendarAgeFilter(int nDev, int nPolicy) {
		if (nDev == 0
				|| ((nDev > nPolicy) && nPolicy > DEFAULT_STRONG_VALUE)) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * Same rule as the calendar filter: nDev 7 with nPolicy 2 gives 2, and nDev 2 with nPolicy 7
	 * stays 2.
	 */
	public static int validMaxEmailAgeFilter(int nDev, int nPolicy) {
		if (nDev == 0
				|| ((nDev > nPolicy) && nPolicy > DEFAULT_STRONG_VALUE)) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * Only a device value of 1 yields to the policy. (1,0) gives 0 and (0,1) keeps 0, so with 0/1
	 * inputs a 0 on either side yields 0.
	 */
	public static int validAttachmentsEnabled(int nDev, int nPolicy) {
		if (nDev == 1) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * Same rule as attachments: the policy applies only when the device value is 1.
	 */
	public static int validAllowHtmlEmail(int nDev, int nPolicy) {
		if (nDev == 1) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * -1 means the device has no limit; otherwise the smaller value wins when the policy is 0 or
	 * more. Examples: (-1,200) gives 200, (500,200) gives 200, (100,200) gives 100, and (500,-1)
	 * gives 500.
	 */
	public static int validMaxAttachmentSize(int nDev, int nPolicy) {
		if (nDev == -1
				|| ((nDev > nPolicy) && nPolicy > DEFAULT_STRONG_SIZE_VALUE)) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * Same rule as the attachment size: nDev 2048 with nPolicy 1024 gives 1024.
	 */
	public static int validMaxEmailBodyTruncationSize(int nDev, int nPolicy) {
		if (nDev == -1
				|| ((nDev > nPolicy) && nPolicy > DEFAULT_STRONG_SIZE_VALUE)) {
			return nPolicy;
		}

		return nDev;
	}

	public static int validMaxEmailHtmlBodyTruncationSize(int nDev, int nPolicy) {
		if (nDev == -1
				|| ((nDev > nPolicy) && nPolicy > DEFAULT_STRONG_SIZE_VALUE)) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * A device value of 0 yields to the policy and any other device value is kept, so (0,1) gives
	 * 1 and (1,0) gives 1.
	 */
	public static int validRequireSignedSmimeMessages(int nDev, int nPolicy) {
		if (nDev == DEFAULT_STRONG_SMIME_DEFAULT_VALUE) {
			return nPolicy;
		}
		return nDev;
	}

	/**
	 * Same rule as signed messages: only a device value of 0 takes the policy.
	 */
	public static int validRequireEncryptedSmimeMessages(int nDev, int nPolicy) {
		if (nDev == DEFAULT_STRONG_SMIME_DEFAULT_VALUE) {
			return nPolicy;
		}
		return nDev;
	}

	public static int validRequireSignedSmimeAlgorithm(int nDev, int nPolicy) {
		if (nDev == DEFAULT_STRONG_SMIME_DEFAULT_VALUE) {

			return nPolicy;
		}
		return nDev;

	}

	/**
	 * Takes the policy only for the listed pairs: device 1 with a policy up to 4, device 0 with a
	 * policy of 2 to 4, device 4 with 2 or 3, and device 3 with 2. For example, (4,3) gives 3,
	 * (3,4) keeps 3 because that pair is not listed, and (0,1) keeps 0.
	 */
	public static int validRequireEncryptionSmimeAlgorithm(int nDev,
			int nPolicy) {
		if ((nDev == DEFAULT_STRONG_DEFAULT_ENABLE_VALUE && nPolicy <= DEFAULT_STRONG_SMIME_FOURTH_VALUE)
				|| (nDev == DEFAULT_STRONG_SMIME_DEFAULT_VALUE
						&& nPolicy >= DEFAULT_STRONG_SMIME_SECOND_VALUE && nPolicy <= DEFAULT_STRONG_SMIME_FOURTH_VALUE)
				|| (nDev == DEFAULT_STRONG_SMIME_FOURTH_VALUE && (nPolicy == DEFAULT_STRONG_SMIME_SECOND_VALUE || nPolicy == DEFAULT_STRONG_SMIME_THIRD_VALUE))
				|| (nDev == DEFAULT_STRONG_SMIME_THIRD_VALUE && nPolicy == DEFAULT_STRONG_SMIME_SECOND_VALUE)) {
			return nPolicy;
		}
		return nDev;

	}

	/**
	 * Device 2 always yields, while device 1 yields only to a policy of 0. So (1,0) gives 0, (1,2)
	 * gives 1 and (2,1) gives 1.
	 */
	public static int validAllowSmimeEncryptionAlgorithmNegotiation(int nDev,
			int nPolicy) {
		if (nDev == DEFAULT_STRONG_SMIME_SECOND_VALUE
				|| (nDev == DEFAULT_STRONG_DEFAULT_ENABLE_VALUE && nPolicy == 0)) {
			return nPolicy;
		}
		return nDev;

	}

	/**
	 * A device value of 1 yields to the policy; any other device value stands, so (0,1) gives 0.
	 */
	public static int validAllowSmimeSoftCerts(int nDev, int nPolicy) {
		if (nDev == DEFAULT_STRONG_DEFAULT_ENABLE_VALUE) {
			return nPolicy;
		}
		return nDev;

	}
}
