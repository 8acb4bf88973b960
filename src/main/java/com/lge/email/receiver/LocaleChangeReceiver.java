/*
 * On a locale change, refreshes the app shortcut and the notification channel name; every other
 * action is ignored.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.widget.EmailAppShortcut;
import com.lge.email.util.NotificationUtil;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LGEmailLog.e("[LocaleChangeReceiver] intent is null");
            return;
        }

        String action = intent.getAction();
        // A null action fails this test instead of throwing, since the null check comes before
        // equals.
        if (action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            LGEmailLog.d("[LocaleChangeReceiver] ACTION_LOCALE_CHANGED");
            actionLocaleChanged(context);
        }
    }

    private void actionLocaleChanged(Context context) {
        EmailAppShortcut.updateAppShortcut();
        NotificationUtil.updateNotificationChannelName(context);
    }
}
