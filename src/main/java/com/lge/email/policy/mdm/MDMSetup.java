/*
 * Starts listening for MDM email configuration state and posts a notification about accounts that
 * MDM added or deleted. startMDMConfig registers the shared listener from MDMConfigListener with
 * 0, then again with a value chosen by which fields the LGMDM config classes expose.
 * mdmConfigNotification builds the text for Add or Delete and posts it under the fixed
 * MDM_CONFIG_NOTIFICATION id, which MDMConfigReceiver cancels before it opens the delete screen.
 */
package com.lge.email.policy.mdm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.mdm.LGMDMManager;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMEmailConfigStateListener;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

public class MDMSetup {

    /**
     * A fixed id means each new config notification replaces the previous one, and other code can
     * cancel it by the same number.
     */
    public static final int MDM_CONFIG_NOTIFICATION = 1000;

    public static boolean startMDMConfig(Context context) {
        LGEmailLog.d(MDMDefine.MDM.MDMTAG + "---StartMDMConfig() ");

        LGMDMEmailConfigStateListener configStateListener = MDMConfigListener.get().getStateListener();

        // This first registration with 0 comes before the field probe. Both later listen calls
        // pass the same listener instance with a different value.
        LGMDMManager.getInstance().listen(context, configStateListener, 0);

        // These empty config objects serve only as probes for which fields their classes declare.
        LGMDMPOPIMAPConfig popimapTemp = new LGMDMPOPIMAPConfig();
        LGMDMEXCHANGEConfig exchangeTemp = new LGMDMEXCHANGEConfig();

        // If ADMINFIELD exists on either class, EMAILCERTIDFIELD on the Exchange class chooses
        // between 987 and 219. If neither class has ADMINFIELD, 63 is used.
        if (MDMUtil.checkAvailableMDMClassField(popimapTemp, MDMDefine.AvailableFieldMDMClass.ADMINFIELD)
                || MDMUtil.checkAvailableMDMClassField(exchangeTemp, MDMDefine.AvailableFieldMDMClass.ADMINFIELD)) {
            LGEmailLog.d(MDMDefine.MDM.MDMTAG + "new version");
            if (MDMUtil.checkAvailableMDMClassField(exchangeTemp, MDMDefine.AvailableFieldMDMClass.EMAILCERTIDFIELD)) {
                LGMDMManager.getInstance().listen(context, configStateListener, 987);
            } else {
                LGMDMManager.getInstance().listen(context, configStateListener, 219);
            }
        } else {
            LGEmailLog.d(MDMDefine.MDM.MDMTAG + "old version");
            LGMDMManager.getInstance().listen(context, configStateListener, 63);
        }

        // Returns true on every path.
        return true;
    }

    public static void mdmConfigNotification(Context context, String activeAddress, int activeConfigMode, int activeAccountType) {
        LGEmailLog.d(MDMDefine.MDM.MDMTAG + "activeAddress => " + activeAddress
                + " activeConfigMode => " + activeConfigMode
                + " activeAccountType => " + activeAccountType);

        // For any mode other than Add or Delete, both the message and the ticker stay empty, yet a
        // notification is still posted.
        String message = "";

        String tickerText = "";
        if (activeConfigMode == MDMDefine.ConfigMode.Add) {
            // Add Account Config
            message = String.format(context
                    .getString(R.string.sp_add_mdm_account_NORMAL), activeAddress);

            tickerText = context.getString(R.string.sp_mdm_account_notification_created_NORMAL);
        } else if (activeConfigMode == MDMDefine.ConfigMode.Delete) {
            // Delete Account Config
            message = String.format(context
                    .getString(R.string.sp_delete_mdm_account_NORMAL), activeAddress);

            tickerText = context.getString(R.string.sp_mdm_account_notification_deleted_NORMAL);
        }

        int iconResourceID = R.drawable.stat_notify_email_generic;

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.setClassName("com.lge.email", "com.lge.email.ui.setupwizard.Welcome");

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
        // update it instead of creating another.
        PendingIntent pending = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationMgr = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence title = GlobalEnvironment.getApplicationContext().getString(R.string.sp_title_note_vzw_NORMAL);
        CharSequence details = message;
        Notification _notification = new Notification(iconResourceID, tickerText, System.currentTimeMillis());
        // AUTO_CANCEL removes the notification once the user taps it and the Welcome launch fires.
        _notification.flags = Notification.FLAG_AUTO_CANCEL;

        _notification.setLatestEventInfo(context, title, details , pending);
        mNotificationMgr.notify(MDM_CONFIG_NOTIFICATION, _notification);
    }
}
