/*
 * Reads email policy from the LGMDMManager singleton, passing null as the argument to every query.
 * When a query throws, the stack trace is printed and the getter returns its default: true for the
 * three allow and roaming flags, -1 for the encryption policy. A failed query therefore leaves
 * consumer and POP/IMAP email allowed.
 */
package com.lge.email.policy.eas;

import android.content.ComponentName;

import com.lge.email.log.LGEmailLog;
import com.lge.mdm.LGMDMManager;

class DevicePolicyManagerForMDM implements IDevicePolicyManagerForMDM {
    private static final String TAG = DevicePolicyManagerForMDM.class.getSimpleName();
    ComponentName mComponentName;

    public DevicePolicyManagerForMDM(ComponentName cn) {
        this.mComponentName = cn;
    }

    @Override
    public boolean getAllowConsumerEmail() {
        // Defaults to allowed, so an exception leaves consumer email permitted.
        boolean ret = true;
        try {
            ret = LGMDMManager.getInstance().getAllowConsumerEmail(null);
            LGEmailLog.d(TAG, "allow = " + ret);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getAllowPOPIMAPEmail() {
        boolean ret = true;
        try {
            ret = LGMDMManager.getInstance().getAllowPOPIMAPEmail(null);
            LGEmailLog.d(TAG, "allow = " + ret);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getManualSyncWhenRoaming() {
        // Also defaults to true when the query fails.
        boolean ret = true;
        try {
            ret = LGMDMManager.getInstance().getManualSyncWhenRoaming(null);
            LGEmailLog.d(TAG, "allow = " + ret);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getEncryptionPolicy() {
        int ret = -1;
        try {
            ret = LGMDMManager.getInstance().getEncryptionPolicyForEas(null);
            LGEmailLog.d(TAG, "result = " + ret);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
