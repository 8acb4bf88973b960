package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.SettingsScreens;
import com.lge.email.testing.TestMailServer;
import com.lge.email.data.SettingsDefaultValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J27: the general settings page saves the preferences the list and mail view read. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsFragmentTest {
    @Test
    public void chosenPreviewLinesImagesAndDeleteQuestionAreSaved() {
        GreenMail server = TestMailServer.start();
        try {
            Accounts.addImapAccount();
            MailSettingsActivity settings = (MailSettingsActivity) SettingsScreens.open(null, -1);
            settings.getListView().performItemClick(null, 1, 1); // after the account: the general header
            ShadowLooper.idleMainLooper();
            PreferenceFragment page = (PreferenceFragment) settings.getCurrentFragment();
            SettingsScreens.choose(page, "lineNumberPreview", "3 lines");
            SettingsScreens.choose(page, "show_image", "Never");
            SettingsScreens.tap(page, "askBeforeDeleting");

            android.content.SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            assertEquals("3", prefs.getString("lineNumberPreview", null));
            assertEquals("0", prefs.getString("show_image", null));
            assertEquals("3 lines", page.findPreference("lineNumberPreview").getSummary());
            assertEquals(!SettingsDefaultValues.getAskBeforeDeleting(), prefs.getBoolean("askBeforeDeleting", false));
        } finally {
            server.stop();
        }
    }
}
