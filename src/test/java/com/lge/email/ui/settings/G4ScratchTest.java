package com.lge.email.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.preference.*;
import android.widget.ListView;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.Screens;
import com.lge.email.testing.TestMailServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class G4ScratchTest {
    @Test
    public void scratch() {
        GreenMail server = TestMailServer.start();
        try {
            long id = Accounts.addImapAccount();
            MailSettingsActivity screen = (MailSettingsActivity) Screens.follow(new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY"), 1);
            screen.getListView().performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            PreferenceFragment f = (PreferenceFragment) screen.getCurrentFragment();
            dumpSettings();
            choose(f, "mailDaysToSync", "1 week");
            choose(f, "truncation", null);
            dumpSettings();
            System.out.println("PREF " + f.findPreference("mailDaysToSync").getSummary() + " / " + f.findPreference("truncation").getSummary());
        } finally { server.stop(); }
    }
    static void choose(PreferenceFragment f, String key, String entry) {
        ListView list = f.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                CharSequence[] entries = ((ListPreference) item).getEntries();
                System.out.println("ENTRIES " + java.util.Arrays.toString(entries));
                int idx = 0;
                for (int k = 0; k < entries.length; k++) if (entries[k].toString().equals(entry)) idx = k;
                Shadows.shadowOf(d).clickOnItem(idx);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + key);
    }
    static void dumpSettings() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(AccountSettings.CONTENT_URI, null, null, null, null)) {
            System.out.println("SETTINGS " + DatabaseUtils.dumpCursorToString(c));
        }
    }
}
