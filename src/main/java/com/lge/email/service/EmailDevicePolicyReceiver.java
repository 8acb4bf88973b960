/*
 * Device admin receiver that logs each admin callback and otherwise defers to DeviceAdminReceiver,
 * with one added behaviour. When the admin is disabled after a disable request, and at least one
 * EAS account exists, it broadcasts an EAS delete action to the com.lge.email package. The static
 * owener flag links the two callbacks: onDisableRequested sets it, and onDisabled clears it as it
 * sends the broadcast.
 */
package com.lge.email.service;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.log.LGEmailLog;

/**
 * EmailDevicePolicyReceiver
 */
public class EmailDevicePolicyReceiver extends DeviceAdminReceiver {
    public static String m_strDPMActivityName = "";
    /**
     * Static so the flag set in onDisableRequested can still be read in onDisabled, since each
     * broadcast may be handled by a new receiver object.
     */
    static boolean owener = false;
    static BroadcastReceiver mBatteryInfoReceiver;

    @Override
    public DevicePolicyManager getManager(Context context) {
        LGEmailLog.d("getManager");
        return super.getManager(context);
    }

    @Override
    public ComponentName getWho(Context context) {
        LGEmailLog.d("getWho");
        return super.getWho(context);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        LGEmailLog.d("onDisabled");
        int count = AccountController.get().getEASAccountCount();
        // With no EAS accounts the method returns here, before the flag check and before
        // super.onDisabled runs.
        if (count == 0) {
            return;
        }
        // Only a disable that followed onDisableRequested sends the delete broadcast, and
        // setPackage limits its delivery to that package.
        if (owener) {
            owener = false;
            Intent i = new Intent("com.lge.email.action.EAS_DELETE");
            i.setPackage("com.lge.email");
            context.sendBroadcast(i);
        }
        super.onDisabled(context, intent);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        LGEmailLog.d("onDisableRequested");
        owener = true;
        return context.getString(R.string.sp_deactivate_device_account_NORMAL);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        LGEmailLog.d("onEnabled");
        super.onEnabled(context, intent);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent, UserHandle user) {
        LGEmailLog.d("onPasswordChanged");
        super.onPasswordChanged(context, intent, user);
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent, UserHandle user) {
        LGEmailLog.d("onPasswordFailed");
        super.onPasswordFailed(context, intent, user);
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent, UserHandle user) {
        LGEmailLog.d("onPasswordSucceeded");
        super.onPasswordSucceeded(context, intent, user);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent returns before super.onReceive, so no admin callback is dispatched.
        if (intent == null) {
            return;
        } else {
            LGEmailLog.d("onReceive   ACTICON : " + intent.getAction());
        }
        super.onReceive(context, intent);
    }
}
