/*
 * Tests the VIP list end to end with an IMAP account synced from a GreenMail server. The VIP list
 * page is opened from the VIP settings page, and an address is added through the add menu's option
 * dialog and then the address input dialog. The test waits for the list to show the address, then
 * reads the combined VIP mailbox through the provider and expects exactly one message, titled
 * Hello 1.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Activity;
import android.database.Cursor;
import com.lge.android.emailcommon.provider.EmailContent;
import java.util.ArrayList;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Screens;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** An address typed into the VIP list is stored, and the VIP box then holds that sender's mail. */
@RunWith(RobolectricTestRunner.class)
public class VIPListFragmentTest {
    @Test
    public void typedAddressBecomesVipAndTheVipBoxListsTheirMail() {
        GreenMail server = TestMailServer.start();
        try {
            Accounts.addImapAccount();
            Activity mailbox = MailboxScreen.open();
            Syncs.runPending(RuntimeEnvironment.getApplication()); // the inbox sync the opened list asked for
            // Opens the settings host directly on the VIP settings page; tapping its list
            // preference switches to VIPListFragment.
            MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(VIPSettingsFragment.class, -1);
            SettingsScreens.tap((PreferenceFragment) settings.getCurrentFragment(), "vip_list_pref");
            assertTrue(settings.getCurrentFragment() instanceof VIPListFragment);

            Shadows.shadowOf(settings).clickMenuItem(R.id.vip_list_menu_add);
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // type an address
            ShadowLooper.idleMainLooper();
            // Choosing to type opens a second dialog, now the latest one, which holds the address
            // field.
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.input_vip_address)).setText("friend1@example.org");
            input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Polls up to 50 rounds of idling plus a 50 ms sleep, about 2.5 seconds in all, until
            // the address appears among the screen's texts.
            for (int i = 0; i < 50 && !Screens.texts(settings).contains("friend1@example.org"); i++) {
                ShadowLooper.idleMainLooper(); // the list reloads in the background
                sleep();
            }
            assertTrue(Screens.texts(settings).contains("friend1@example.org"));
            MailboxScreen.frames(mailbox, 10);
            // Exactly one message, with subject Hello 1, must be in the VIP box; an extra or
            // missing one fails the list comparison.
            assertEquals(List.of("Hello 1"), vipBoxSubjects());
        } finally {
            server.stop();
        }
    }

    /** The mails of the combined VIP box, as its list queries them. */
    private static List<String> vipBoxSubjects() {
        // Queries the combined VIP mailbox URI with no selection and returns the subjects in
        // cursor order.
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINED_VIP_MAILBOX, new String[] { "subject" }, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    /**
     * Turns an interrupt into an unchecked exception, so the test method needs no throws clause.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
