/*
 * Wraps the platform DevicePolicyManager fetched from the given Context to answer whether the
 * stored component is an active device admin.
 */
package com.lge.email.policy.eas;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.lge.email.log.LGEmailLog;

class DevicePolicyManagerForDPM implements IDevicePolicyManagerForDPM {
    private static final String TAG = DevicePolicyManagerForDPM.class.getSimpleName();
    private DevicePolicyManager mNativeDPM;
    protected ComponentName mComponentName;

    public DevicePolicyManagerForDPM(Context c, ComponentName cn) {
        mNativeDPM = (DevicePolicyManager)c.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = cn;
    }

    @Override
    public boolean isActiveAdmin() {
        boolean ret = false;
        try {
            ret = mNativeDPM.isAdminActive(mComponentName);
            LGEmailLog.d(TAG, "result = " + ret);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
