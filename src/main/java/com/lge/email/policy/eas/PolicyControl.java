/*
 * Resolves one named security-policy setting for an email account to an integer, picking the
 * source by what kind of account it is. Device-wide requests read values from the MDM wrapper.
 * Per-account requests read stored EAS and MDM rows through SecurityPolicyDBAPI, merge the two
 * with PolicyUtil when the account has both, and fall back to fixed defaults for some S/MIME
 * settings when nothing usable is stored. Both manager wrappers are built once in the constructor
 * and reused for every call.
 */
package com.lge.email.policy.eas;

import android.content.ComponentName;
import android.content.Context;

import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.porting.PolicyUtil;

class PolicyControl implements IPolicyControl {

    private static final String TAG = "[LGE-POLICY]"
            + PolicyControl.class.getSimpleName();

    /**
     * Used only by isActiveAdmin; no policy value is read from it.
     */
    private IDevicePolicyManagerForDPM mDPM;
    /**
     * Supplies every value on the getFromDPM path, even though that flag names the other wrapper.
     */
    private IDevicePolicyManagerForMDM mMDM;

    public PolicyControl(Context context, ComponentName adminName) {
        mDPM = new DevicePolicyManagerForDPM(context, adminName);
        mMDM = new DevicePolicyManagerForMDM(adminName);
    }

    /**
     * Both account-type lookups run before the branch, so even the device-wide path queries the
     * database and the account controller, where their results only feed the log line. A column
     * that matches no case in the chosen branch yields -1, and ret always ends equal to
     * returnPolicyData.
     */
    @Override
    public int getPolicyData(int accountKey, String column,
            boolean getFromDPM) {
        // Policy Data : 0 = false, 1 = true, -1 = Not Support
        int mdmPolicy = ProvisionData.POLICY_INITIAL_VALUE;
        int easPolicy = ProvisionData.POLICY_INITIAL_VALUE;
        int returnPolicyData = -1;
        int ret = 1;

        boolean isMDMAccount = SecurityPolicyDBAPI.isMDMAccount(accountKey);
        boolean isEASAccount = (AccountController.get().getAccountTypeByAccountId(accountKey) == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);

        LGEmailLog.i(TAG, "---IN GetPolicyData():: accountKey=" + accountKey
                + ", column=" + column + ", getFromDPM=" + getFromDPM
                + ", mdmPolicy=" + mdmPolicy
                + ", easPolicy=" + easPolicy 
                + ", isEASAccount="	+ isEASAccount
                + ", isMDMAccount=" + isMDMAccount
                + ", returnPolicyData=" + returnPolicyData);

        // The account key plays no part in the values read here. The three boolean MDM settings
        // map to 1 or 0, storage-card encryption passes through as the wrapper's int, and any
        // other column name returns -1.
        if (getFromDPM) {
            if (column.equals("requireManualSyncWhenRoaming")) {
                returnPolicyData = mMDM
                        .getManualSyncWhenRoaming() ? 1 : 0;
            } else if (column.equals("allowPopImapEmail")) {
                returnPolicyData = mMDM
                        .getAllowPOPIMAPEmail() ? 1 : 0;
            } else if (column.equals("allowConsumerEmail")) {
                returnPolicyData = mMDM
                        .getAllowConsumerEmail() ? 1 : 0;
            } else if (column.equals("requireStorageCardEncryption")) {
                returnPolicyData = mMDM
                        .getEncryptionPolicy();
            }

            ret = returnPolicyData;

            LGEmailLog
                    .i(TAG,
                            "---OUT getPolicyData :: getFromDPM accountKey = -100"
                                    + "accountKey=" + accountKey
                                    + ", column=" + column
                                    + ", getFromDPM=" + getFromDPM
                                    + ", returnPolicyData=" + returnPolicyData);
        } else {
            // For an account that is both EAS and MDM, both stored values are read and then
            // combined per column. devicePasswordEnabled and irmEnabled take the EAS value alone.
            // A column missing from this list keeps -1 and, unlike the other branches, gets no
            // default.
            if (isEASAccount && isMDMAccount) {
                mdmPolicy = SecurityPolicyDBAPI.getMDMAccountPolicy(accountKey, column);
                easPolicy = SecurityPolicyDBAPI.getEASAccountPolicy(accountKey, column);
                if (column.equals("maxCalendarAgeFilter")) {
                    returnPolicyData = PolicyUtil.validMaxCalendarAgeFilter(easPolicy, mdmPolicy);
                } else if (column.equals("devicePasswordEnabled")) {
                    returnPolicyData = easPolicy;
                } else if (column.equals("maxAttachmentSize")) {
                    returnPolicyData = PolicyUtil.validMaxAttachmentSize(easPolicy, mdmPolicy);
                } else if (column.equals("attachmentsEnabled")) {
                    returnPolicyData = PolicyUtil.validAttachmentsEnabled(easPolicy, mdmPolicy);
                } else if (column.equals("maxEmailAgeFilter")) {
                    returnPolicyData = PolicyUtil.validMaxEmailAgeFilter(easPolicy, mdmPolicy);
                } else if (column.equals("maxEmailBodyTruncationSize")) {
                    returnPolicyData = PolicyUtil.validMaxEmailBodyTruncationSize(easPolicy, mdmPolicy);
                } else if (column.equals("allowHtmlEmail")) {
                    returnPolicyData = PolicyUtil.validAllowHtmlEmail(easPolicy, mdmPolicy);
                } else if (column.equals("maxEmailHtmlBodyTruncationSize")) {
                    returnPolicyData = PolicyUtil.validMaxEmailHtmlBodyTruncationSize(easPolicy, mdmPolicy);
                } else if (column.equals("irmEnabled")) {
                    returnPolicyData = easPolicy;
                } else if (column.equals("requireSignedSmimeMessages")) {
                    returnPolicyData = PolicyUtil.validRequireSignedSmimeMessages(easPolicy, mdmPolicy);
                } else if (column.equals("requireEncryptedSmimeMessages")) {
                    returnPolicyData = PolicyUtil.validRequireEncryptedSmimeMessages(easPolicy, mdmPolicy);
                } else if (column.equals("allowSmimeSoftCerts")) {
                    returnPolicyData = PolicyUtil.validAllowSmimeSoftCerts(easPolicy, mdmPolicy);
                } else if (column.equals("requireSignedSmimeAlgorithm")) {
                    returnPolicyData = PolicyUtil.validRequireSignedSmimeAlgorithm(easPolicy, mdmPolicy);
                } else if (column.equals("requireEncryptionSmimeAlgorithm")) {
                    returnPolicyData = PolicyUtil.validRequireEncryptionSmimeAlgorithm(easPolicy, mdmPolicy);
                } else if (column.equals("allowSmimeEncryptionAlgorithmNegotiation")) {
                    returnPolicyData = PolicyUtil.validAllowSmimeEncryptionAlgorithmNegotiation(easPolicy, mdmPolicy);
                }
            } else if (isEASAccount && !isMDMAccount) {
                // Only a stored -1 triggers the default. For example, allowSmimeSoftCerts stored
                // as -1 becomes 1, but a column that getDefaultPolicy does not know, such as
                // maxAttachmentSize, stays -1.
                returnPolicyData = SecurityPolicyDBAPI.getEASAccountPolicy(accountKey, column);
                if (returnPolicyData == -1){                            
                    returnPolicyData = getDefaultPolicy(returnPolicyData , column);
                }
            } else if (!isEASAccount && isMDMAccount) {
                returnPolicyData = SecurityPolicyDBAPI.getMDMAccountPolicy(accountKey, column);
                if (returnPolicyData == -1){                            
                    returnPolicyData = getDefaultPolicy(returnPolicyData , column);
                }
            } else {
                // An account that is neither EAS nor MDM reads nothing from the database, so it
                // gets only the defaults, starting from -1.
                returnPolicyData = getDefaultPolicy(returnPolicyData , column);
            }
            // Outside the combined branch, mdmPolicy and easPolicy keep POLICY_INITIAL_VALUE, so
            // the log shows -2 for them.
            ret = returnPolicyData;

            LGEmailLog.i(TAG, "---OUT GetPolicyData :: accountKey=" + accountKey
                    + ", column=" + column
                    + ", mdmPolicy=" + mdmPolicy
                    + ", easPolicy=" + easPolicy
                    + ", returnPolicyData=" + returnPolicyData);
        }

        return ret;
    }

    @Override
    public boolean isActiveAdmin() {
        return mDPM.isActiveAdmin();
    }
    
    /**
     * Returns a fixed value for the six S/MIME columns only and otherwise hands back whatever it
     * was given, so a caller passing -1 gets -1 for every other column. column must be non-null
     * because equals is called on it.
     */
    private int getDefaultPolicy(int returnPolicyData, final String column){
        if (column.equals("requireSignedSmimeMessages")) {
            returnPolicyData = 0;
        } else if (column.equals("requireEncryptedSmimeMessages")) {
            returnPolicyData = 0;
        } else if (column.equals("allowSmimeSoftCerts")) {
            returnPolicyData = 1;
        } else if (column.equals("requireSignedSmimeAlgorithm")) {
            returnPolicyData = 0;
        } else if (column.equals("requireEncryptionSmimeAlgorithm")) {
            returnPolicyData = 0;
        } else if (column.equals("allowSmimeEncryptionAlgorithmNegotiation")) {
            returnPolicyData = 2;
        }
        return returnPolicyData;
    }
    
}
