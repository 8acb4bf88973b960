/*
 * Holds one account's MDM and EAS policy values and turns them into ContentValues for storage.
 * Every policy field starts at POLICY_INITIAL_VALUE, and only fields that were assigned are
 * written, so the ContentValues carries just the columns that were set. Strings are written only
 * when non-empty. Passing true to toContentValues first fills defaults through setDefaultValue,
 * which changes this object itself.
 */
package com.lge.email.policy.eas;

import android.content.ContentValues;

public final class MDMInfoData {
    public static final int ACCOUNT_NON_MDM = 0;
    public static final int ACCOUNT_MDM = 1;
    public static final int ACCOUNT_NON_MDM_OTHERS = 2;
    public static final int ACCOUNT_MDM_PRESERVE = 3;

    /**
     * -2 marks a field as never assigned; any int field still holding it is left out of
     * toContentValues, so -2 itself can never be stored as a real value.
     */
    public static final int POLICY_INITIAL_VALUE = -2;
    /**
     * Unlike the policy fields, -1 here is not a marker: AccountKey is always written, even if it
     * was never assigned.
     */
    public int nAccountKey = -1;
    public int nMDMAccount = POLICY_INITIAL_VALUE;

    public int nMDMRetrieveInterval = POLICY_INITIAL_VALUE;
    /**
     * Null and empty are both treated as unset.
     */
    public String nMDMBlockedConsumerEmailList = null;

    // dpm policy
    public int nMaxCalendarAgeFilter = POLICY_INITIAL_VALUE;
    public int nMaxEmailAgeFilter = POLICY_INITIAL_VALUE;
    public int bAttachmentsEnabled = POLICY_INITIAL_VALUE;
    public int bAllowHTMLEmail = POLICY_INITIAL_VALUE;
    public int nMaxAttachmentSize = POLICY_INITIAL_VALUE;
    public int nMaxEmailBodyTruncationSize = POLICY_INITIAL_VALUE;
    public int nMaxEmailHTMLBodyTruncationSize = POLICY_INITIAL_VALUE;
    public int bRequireSignedSMIMEMessages = POLICY_INITIAL_VALUE;
    public int bRequireEncryptedSMIMEMessages = POLICY_INITIAL_VALUE;
    public int nRequireSignedSMIMEAlgorithm = POLICY_INITIAL_VALUE;
    public int nRequireEncryptionSMIMEAlgorithm = POLICY_INITIAL_VALUE;
    public int nAllowSMIMEEncryptionAlgorithmNegotiation = POLICY_INITIAL_VALUE;
    public int bAllowSMIMESoftCerts = POLICY_INITIAL_VALUE;
    public String mMDMComponentName = null;
    /**
     * Written under the key CertificateID only when non-empty.
     */
    public String sCertificateID = null;

    /**
     * Example: a fresh object with nCompulsionInsert false yields only AccountKey = -1; with true
     * it also yields RetrieveInterval = -1, while the blocked list becomes an empty string and is
     * still omitted.
     */
    public ContentValues toContentValues(boolean nCompulsionInsert) {
        if (nCompulsionInsert) {
            setDefaultValue();
        }
        ContentValues values = new ContentValues();
        if (values != null) {
            // Written unconditionally, so nAccountKey should be set before the values are used.
            values.put("AccountKey", nAccountKey);

            if (nMDMAccount != POLICY_INITIAL_VALUE) {
                values.put("MDMAccount", nMDMAccount);
            }

            if (nMDMRetrieveInterval != POLICY_INITIAL_VALUE) {
                values.put("RetrieveInterval", nMDMRetrieveInterval);
            }

            if (nMDMBlockedConsumerEmailList != null
                    && nMDMBlockedConsumerEmailList.length() > 0) {
                values.put("BlockedConsumerList", nMDMBlockedConsumerEmailList);
            }

            if (nMaxCalendarAgeFilter != POLICY_INITIAL_VALUE) {
                values.put("MaxCalendarAgeFilter", nMaxCalendarAgeFilter);
            }

            if (nMaxEmailAgeFilter != POLICY_INITIAL_VALUE) {
                values.put("MaxEmailAgeFilter", nMaxEmailAgeFilter);
            }

            if (bAttachmentsEnabled != POLICY_INITIAL_VALUE) {
                values.put("AttachmentsEnabled", bAttachmentsEnabled);
            }

            if (bAllowHTMLEmail != POLICY_INITIAL_VALUE) {
                values.put("AllowHTMLEmail", bAllowHTMLEmail);
            }

            if (nMaxAttachmentSize != POLICY_INITIAL_VALUE) {
                values.put("MaxAttachmentSize", nMaxAttachmentSize);
            }

            if (nMaxEmailBodyTruncationSize != POLICY_INITIAL_VALUE) {
                values.put("MaxEmailBodyTruncationSize", nMaxEmailBodyTruncationSize);
            }

            if (nMaxEmailHTMLBodyTruncationSize != POLICY_INITIAL_VALUE) {
                values.put("MaxEmailHTMLBodyTruncationSize", nMaxEmailHTMLBodyTruncationSize);
            }

            if (bRequireSignedSMIMEMessages != POLICY_INITIAL_VALUE) {
                values.put("RequireSignedSMIMEMessages", bRequireSignedSMIMEMessages);
            }

            if (bRequireEncryptedSMIMEMessages != POLICY_INITIAL_VALUE) {
                values.put("RequireEncryptedSMIMEMessages", bRequireEncryptedSMIMEMessages);
            }

            if (nRequireSignedSMIMEAlgorithm != POLICY_INITIAL_VALUE) {
                values.put("RequireSignedSMIMEAlgorithm", nRequireSignedSMIMEAlgorithm);
            }

            if (nRequireEncryptionSMIMEAlgorithm != POLICY_INITIAL_VALUE) {
                values.put("RequireEncryptionSMIMEAlgorithm", nRequireEncryptionSMIMEAlgorithm);
            }

            if (nAllowSMIMEEncryptionAlgorithmNegotiation != POLICY_INITIAL_VALUE) {
                values.put("AllowSMIMEEncryptionAlgorithmNegotiation", nAllowSMIMEEncryptionAlgorithmNegotiation);
            }

            if (bAllowSMIMESoftCerts != POLICY_INITIAL_VALUE) {
                values.put("AllowSMIMESoftCerts", bAllowSMIMESoftCerts);
            }

            if (mMDMComponentName != null && mMDMComponentName.length() > 0) {
                values.put("mMDMComponentName", mMDMComponentName);
            }

            if (sCertificateID != null && sCertificateID.length() > 0) {
                values.put("CertificateID", sCertificateID);
            }
        }

        return values;
    }

    /**
     * A retrieve interval that was set is kept, and only the unset marker becomes -1. Likewise a
     * blocked list that was set is kept, and only a null list becomes an empty string.
     */
    private void setDefaultValue() {
        if (nMDMRetrieveInterval == POLICY_INITIAL_VALUE) {
            nMDMRetrieveInterval = -1;
        }

        if (nMDMBlockedConsumerEmailList == null) {
            nMDMBlockedConsumerEmailList = "";
        }
    }
}
