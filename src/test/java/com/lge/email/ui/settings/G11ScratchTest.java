package com.lge.email.ui.settings;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.preference.PreferenceFragment;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.TestMailServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class G11ScratchTest {
    @Test
    public void scratch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            android.app.Activity mailbox = com.lge.email.testing.MailboxScreen.open();
            System.out.println("G11 syncs " + com.lge.email.testing.Syncs.runPending(app));
            com.lge.email.testing.MailboxScreen.frames(mailbox, 20);
            for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            dump(app, id, "BEFORE");
            MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(null, -1);
            settings.getListView().performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            System.out.println("G11 page " + settings.getCurrentFragment());
            Shadows.shadowOf(settings).clickMenuItem(R.id.option_menu_remove_account);
            ShadowLooper.idleMainLooper();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("G11 dialog " + d);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && Account.restoreAccountWithId(app, id) != null; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            dump(app, id, "AFTER");
            System.out.println("G11 next " + Shadows.shadowOf(settings).getNextStartedActivity());
        } finally { server.stop(); }
    }

    @Test
    public void receivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.lge.email.testing.ExchangeHost.install(app);
        int id = com.lge.email.testing.ExchangeAccounts.add(app);
        System.out.println("G11 eas syncs " + com.lge.email.testing.ExchangeHost.runPendingSyncs(app));
        for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        dump(app, id, "EBEFORE");
        android.content.Intent cleared = new android.content.Intent(android.content.Intent.ACTION_PACKAGE_DATA_CLEARED, android.net.Uri.parse("package:com.lge.exchange"));
        for (android.content.pm.ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(cleared, 0)) {
            System.out.println("G11 receiver " + ri.activityInfo.name);
            ((android.content.BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(app, cleared);
        }
        for (int i = 0; i < 200 && Account.restoreAccountWithId(app, id) != null; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        dump(app, id, "EAFTER");
    }

    static void dump(Application app, int id, String tag) {
        System.out.println("G11 " + tag + " account " + Account.restoreAccountWithId(app, id));
        try (Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[]{"_id","accountKey","subject"}, null, null, null)) {
            System.out.println("G11 " + tag + " messages " + DatabaseUtils.dumpCursorToString(c));
        }
        System.out.println("G11 " + tag + " sysaccounts " + java.util.Arrays.toString(AccountManager.get(app).getAccounts()));
        System.out.println("G11 " + tag + " notifs " + Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications());
        System.out.println("G11 " + tag + " channels " + Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getNotificationChannels());
        System.out.println("G11 " + tag + " shortcuts " + app.getSystemService(ShortcutManager.class).getDynamicShortcuts() + " pinned " + app.getSystemService(ShortcutManager.class).getPinnedShortcuts());
    }
}
