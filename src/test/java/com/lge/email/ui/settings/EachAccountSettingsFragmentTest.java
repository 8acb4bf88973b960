/*
 * Opens an account's page in the mail settings screens, changes its entries through the settings
 * helpers, and reads back what was stored for the account. The IMAP tests start their own
 * GreenMail server and stop it in finally. The Exchange test first installs the Exchange host and
 * writes a server policy row, so the page builds its size list under that policy. A page opened
 * for an account id that does not exist must finish its activity.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.TestMailServer;
import com.lge.exchangecommon.provider.EasPolicy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The account page saves its values to AccountSettings, within the server's policy. */
@RunWith(FreshProcessRunner.class)
public class EachAccountSettingsFragmentTest {
    @Test
    public void chosenDaysToSyncAndSizeLimitAreSaved() {
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            PreferenceFragment page = accountPage(id);
            SettingsScreens.choose(page, "mailDaysToSync", "1 week");
            SettingsScreens.choose(page, "truncation", "2 KB");

            AccountSettings saved = AccountSettings.restoreAccountSettingsWithId(RuntimeEnvironment.getApplication(), id);
            // The week entry is stored as the code 3, and 2 KB as 2048 bytes.
            assertEquals(Integer.valueOf(3), saved.mEmailRetrieveDate);
            assertEquals(Integer.valueOf(2048), saved.mMessageSizeLimit);
            assertEquals("1 week", page.findPreference("mailDaysToSync").getSummary());
        } finally {
            server.stop();
        }
    }

    @Test
    public void exchangePolicyLimitsTheSizeLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        int id = ExchangeAccounts.add(app);
        ContentValues policy = new ContentValues(); // the server's policy, as the Exchange app stores it
        policy.put("accountId", id);
        policy.put("maxEmailBodyTruncationSize", 10); // KB
        policy.put("maxEmailHtmlBodyTruncationSize", 10);
        app.getContentResolver().insert(EasPolicy.CONTENT_URI, policy);

        ListPreference size = (ListPreference) accountPage(id).findPreference("truncation");
        // A 10 KB ceiling keeps only the entries up to 10 KB, and the saved limit becomes 10 x
        // 1024 = 10240 bytes.
        assertArrayEquals(new CharSequence[] { "2 KB", "5 KB", "10 KB" }, size.getEntries());
        assertEquals(Integer.valueOf(10240), AccountSettings.restoreAccountSettingsWithId(app, id).mMessageSizeLimit);
    }

    @Test
    public void accountAndSenderNamesAreChangedThroughTheirDialogs() {
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            PreferenceFragment page = accountPage(id);
            rename(page, "account_settings_display_name", "Work mail");
            rename(page, "account_settings_my_name", "Jo Worker");

            Account saved = Account.restoreAccountWithId(RuntimeEnvironment.getApplication(), id);
            assertEquals("Work mail", saved.mDisplayName);
            assertEquals("Jo Worker", saved.mSenderName);
            // The page's summary follows the new display name as well as the stored account.
            assertEquals("Work mail", page.findPreference("account_settings_display_name").getSummary());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageOfAnAccountThatNoLongerExistsClosesWithoutCrashing() {
        GreenMail server = TestMailServer.start();
        try {
            int id = (int) Accounts.addImapAccount();
            // Opens the account page straight for id + 1, which names no account since only one
            // was added.
            PreferenceActivity settings = SettingsScreens.open(EachAccountSettingsFragment.class, id + 1);
            assertTrue(settings.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** Taps a name preference, types the new name in its dialog's edit field and presses OK. */
    private static void rename(PreferenceFragment page, String key, String name) {
        // tap returns the preference it tapped, here an EditTextPreference whose dialog is now
        // open.
        EditTextPreference pref = (EditTextPreference) SettingsScreens.tap(page, key);
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        EditText field = pref.getEditText();
        assertTrue(field.isShown()); // in the open dialog
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // the page saves the account a moment later
    }

    private static PreferenceFragment accountPage(int id) {
        // Opens the settings list with null and -1, as the general tests do, and returns the
        // fragment under header 0.
        return SettingsScreens.header(SettingsScreens.open(null, -1), 0); // the account's header
    }
}
