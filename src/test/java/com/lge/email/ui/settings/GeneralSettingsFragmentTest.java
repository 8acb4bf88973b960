/*
 * Drives the mail settings screens and checks their effects. It covers the values the general page
 * stores in the default shared preferences, the VIP vibrate switch against the notification
 * channel VIP mail is posted on, and the conversation view switch against the rows the mailbox
 * lists. Each test starts GreenMail and stops it in finally. The VIP test syncs a POP account by
 * firing the auto retrieve broadcast and running pending syncs, then marks a sender as VIP and
 * flips the switch. Finally it sends that sender's mail and refreshes again before reading the
 * posted notifications.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.icegreen.greenmail.util.GreenMailUtil;
import android.widget.Switch;
import com.lge.email.command.VipAddressManager;
import com.lge.email.receiver.AutoRetrieveReceiver;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Shadows;

import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.TestMailServer;
import com.lge.email.data.SettingsDefaultValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.lge.email.testing.FreshProcessRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The general settings page saves the preferences the list and mail view read; VIP mail notifications follow the VIP page's vibrate switch. */
@RunWith(FreshProcessRunner.class)
public class GeneralSettingsFragmentTest {
    @Test
    public void chosenPreviewLinesImagesAndDeleteQuestionAreSaved() {
        GreenMail server = TestMailServer.start();
        try {
            Accounts.addImapAccount();
            MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(null, -1);
            settings.getListView().performItemClick(null, 1, 1); // after the account: the general header
            ShadowLooper.idleMainLooper();
            // The general page's fragment, shown in place after the header click.
            PreferenceFragment page = (PreferenceFragment) settings.getCurrentFragment();
            SettingsScreens.choose(page, "lineNumberPreview", "3 lines");
            SettingsScreens.choose(page, "show_image", "Never");
            SettingsScreens.tap(page, "askBeforeDeleting");

            android.content.SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            // Entries are stored as their values, not their labels: 3 lines as "3" and Never as
            // "0".
            assertEquals("3", prefs.getString("lineNumberPreview", null));
            assertEquals("0", prefs.getString("show_image", null));
            assertEquals("3 lines", page.findPreference("lineNumberPreview").getSummary());
            // One tap flips the switch, so the stored value is the opposite of the app's default.
            assertEquals(!SettingsDefaultValues.getAskBeforeDeleting(), prefs.getBoolean("askBeforeDeleting", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void vipVibrateSwitchIsSavedAndTheVipMailNotificationFollowsIt() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            MailboxScreen.allow();
            long id = Accounts.addPopAccount();
            // A first refresh syncs the new POP account before its inbox is opened.
            refresh(app, id);
            MailboxScreen.leave(MailboxScreen.open()); // the user looked at the inbox, then left the app
            new VipAddressManager(app).addVIPAddressInfo("boss@example.org");
            PreferenceFragment vip = SettingsScreens.header(SettingsScreens.open(null, -1), 2); // the VIP header
            // The channel's state before the tap, so that afterwards both the switch and the
            // channel must show the opposite.
            boolean before = vipChannel().shouldVibrate();
            SettingsScreens.tap(vip, "vip_channel_vibrate_pref");
            assertEquals(!before, ((android.preference.TwoStatePreference) vip.findPreference("vip_channel_vibrate_pref")).isChecked());

            // Mail from the VIP sender goes in through SMTP, and a second refresh fetches it so
            // its notification is posted.
            GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "boss@example.org", "Urgent", "Now", server.getSmtp().getServerSetup());
            refresh(app, id);
            List<String> channels = new ArrayList<>();
            // Collects the channel id of each posted notification, and the assert message shows
            // them all on failure.
            for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                channels.add(n.getChannelId());
            }
            assertTrue(channels.toString(), channels.contains(vipChannel().getId()));
            assertEquals(!before, vipChannel().shouldVibrate()); // the system vibrates for the channel's notifications as it says
        } finally {
            server.stop();
        }
    }

    @Test
    public void conversationViewTurnedOffOnAPhoneListsEachMailOnItsOwn() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            // a reply joins its original's conversation while conversation view is on
            GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "friend1@example.org", "RE: Hello 1", "Reply", server.getSmtp().getServerSetup());
            Accounts.addImapAccount();
            MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(null, -1); // one pane
            settings.getListView().performItemClick(null, 3, 3); // after the account, general and VIP: conversation view
            ShadowLooper.idleMainLooper();
            // On this page the switch sits in the action bar's custom view; it starts on, and one
            // click turns it off.
            Switch conversations = (Switch) settings.getActionBar().getCustomView();
            assertTrue(conversations.isChecked());
            conversations.performClick();

            Activity mailbox = MailboxScreen.open();
            Syncs.runPending(RuntimeEnvironment.getApplication());
            MailboxScreen.frames(mailbox, 20);
            List<String> rows = MailboxScreen.rows(mailbox);
            // Three mails already there plus the reply make four rows, whereas with conversations
            // on the reply would sit with Hello 1.
            assertEquals(rows.toString(), 4, rows.size());
        } finally {
            server.stop();
        }
    }

    /** The retrieve alarm fires and the system runs the sync it asked for. */
    private static void refresh(android.app.Application app, long id) throws InterruptedException {
        // The broadcast is limited to the app's own package and carries the account id narrowed to
        // an int.
        app.sendBroadcast(new Intent(AutoRetrieveReceiver.ACTION_AUTO_RETRIEVE).setPackage(app.getPackageName())
                .putExtra(AutoRetrieveReceiver.EXTRA_ACCOUNT_ID, (int) id));
        ShadowLooper.idleMainLooper();
        Syncs.runPending(app);
        // Twenty rounds of a 20 ms sleep plus a looper pass, about 0.4 s, let work from the sync
        // post its results to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The channel VIP mail notifications are posted on. */
    private static android.app.NotificationChannel vipChannel() {
        // Looked up by its fixed id on each call, so a call after the tap reads the channel's
        // current state.
        return RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                .getNotificationChannel("34603008");
    }
}
