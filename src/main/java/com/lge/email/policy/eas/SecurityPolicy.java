/*
 * Serves as the process-wide entry point for email security policy. It is a lazily created
 * singleton that forwards most calls to SecurityPolicyDB or SecurityPolicyDBAPI. Merged policy
 * reads go to a PolicyControl built once with the app's device-admin component. Per-account reads
 * pass the account key with getFromDPM false, while device-wide reads use a fixed key with
 * getFromDPM true. Raw column reads can be wrapped in a SQL MIN or MAX aggregate before the query.
 */
package com.lge.email.policy.eas;

import android.content.ComponentName;
import android.os.SystemProperties;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.service.EmailDevicePolicyReceiver;
import com.lge.exchangecommon.provider.EasPolicy;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;

public final class SecurityPolicy {

    private static final String TAG = "[LGE-POLICY]" + SecurityPolicy.class.getSimpleName();

    /**
     * Must be volatile for the double-checked locking in get(), so that no thread sees a partly
     * constructed instance.
     */
    private static volatile SecurityPolicy mSp = null;

    public final int POLICY_ATTACHMENT_FALSE = 0;

    /**
     * Field initializers run before the constructor body, so mAdminName is already set when the
     * constructor hands it to PolicyControl.
     */
    private final ComponentName mAdminName = new ComponentName(GlobalEnvironment.getApplicationContext(),
            EmailDevicePolicyReceiver.class);
    private IPolicyControl mPolicyCtrl;
    /**
     * Values for the type argument of getPolicy(String, int); any other value matches none of
     * them.
     */
    private static final int NONE = -1;
    private static final int MIN = 0;
    private static final int MAX = 1;

    private SecurityPolicy() {
        mPolicyCtrl = new PolicyControl(GlobalEnvironment.getApplicationContext(), mAdminName);
        SystemProperties.get("");
    }

    /**
     * The second null check inside the lock ensures that when two threads both pass the first
     * check, only the first one creates the instance.
     */
    public static SecurityPolicy get() {
        if (mSp == null) {
            synchronized (SecurityPolicy.class) {
                if (mSp == null) {
                    mSp = new SecurityPolicy();
                }
            }
        }
        return mSp;
    }

    public boolean setMDMPolicy(int mdmAccountKey, MDMInfoData mdmInfoData) {
        return SecurityPolicyDB.get().setMDMPolicy(mdmAccountKey, mdmInfoData);
    }

    public boolean deleteMDMPolicy(int mdmAccountKey) {
        return SecurityPolicyDB.get().deleteMDMInfo(mdmAccountKey);
    }

    public EasPolicy getEASPolicy(int accountID) {
        return SecurityPolicyDBAPI.getEASPolicy(accountID);
    }

    /**
     * Builds the column expression passed to the query. For example, column "X" with type MAX (1)
     * becomes "MAX(X)", and NONE (-1) uses the column unchanged. The log prints the original
     * column, not the wrapped one.
     */
    public int getPolicy(final String column, int type) {
        String newColumn = "";
        switch (type) {
        case MIN:
            newColumn = "MIN(" + column + ")";
            break;
        case MAX:
            newColumn = "MAX(" + column + ")";
            break;
        case NONE:
            newColumn = column;
            break;
        default:
            break;
        }

        LGEmailLog.i(TAG, "---getPolicy():: column = " + column);

        return SecurityPolicyDBAPI.getPolicy(newColumn);
    }


    public ProvisionData getMDMPolicyInfo(int accountKey) {
        return SecurityPolicyDBAPI.getMDMPolicyInfo(accountKey);
    }

    /**
     * return policy info.
     * 
     * @param accountKey 
     * @return int policy info 
     */
    public int getPolicy(int accountKey, final String column ) {
        LGEmailLog.i(TAG, "---IN getPolicy(int accountKey, String column):: accountKey="
                + accountKey
                + ", column=" + column);

        // Passing false selects PolicyControl's per-account path, where the result depends on
        // whether the account is EAS, MDM, both or neither.
        return mPolicyCtrl  .getPolicyData(accountKey, column, false);
    }

    /**
     * return policy info.
     * 
     * @return int policy info 
     */
    public int getPolicy(final String column) {
        // -100 stands for the device-wide policy rather than an account
        return mPolicyCtrl  .getPolicyData(-100, column, true);
    }

    /**
     * Returns false without touching the database when SecurityPolicyDB.get() yields null.
     */
    public boolean initializeTheContentsOfDB() {
        boolean result = false;
        SecurityPolicyDB spDAO = SecurityPolicyDB.get();

        if (spDAO != null) {
            result = spDAO.initializeTheContentsOfDB();
        } else {
            LGEmailLog.i(TAG, "---removePolicy():: spDAO == null");
        }

        return result;
    }

    public LGMDMEXCHANGEConfig compareAndUpdatePolicy(int accountKey,
            final LGMDMEXCHANGEConfig mdmEXCHANGEConfig) {
        return SecurityPolicyDBAPI
                .compareAndUpdatePolicy(accountKey, mdmEXCHANGEConfig);
    }

    /**
     * Like initializeTheContentsOfDB, this returns false when no SecurityPolicyDB instance is
     * available.
     */
    public boolean removeMDMInfoForMDM(int mdmAccountKey, String keyColumn) {
        boolean result = false;
        SecurityPolicyDB spDAO = SecurityPolicyDB.get();

        if (spDAO != null) {
            result = spDAO.deleteMDMInfoForMDM(mdmAccountKey, keyColumn);
        } else {
            LGEmailLog.i(TAG, "---removeMDMInfoForMDM():: spDAO == null");
        }
        return result;
    }

    public boolean isMDMAccount(int accountKey) {
        return SecurityPolicyDBAPI.isMDMAccount(accountKey);

    }

    public boolean checkMDMComponentName(int accountKey, String compName) {
        return SecurityPolicyDBAPI.checkMDMComponentName(accountKey, compName);
    }

    public String getMDMComponentName(int accountKey) {
        return SecurityPolicyDBAPI.getMDMComponentName(accountKey);
    }

    /**
     * Delegates through PolicyControl to the device-policy wrapper that was built with mAdminName.
     */
    public boolean isActiveAdmin() {
        return mPolicyCtrl.isActiveAdmin();
    }
}
