/*
 * Robolectric test that the mail settings action intent resolves to MailSettingsActivity, that its
 * header list includes the VIP entry, and that clicking that header swaps in VIPSettingsFragment
 * with its own preferences.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceActivity;
import com.lge.email.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings action opens the host with its headers; a header shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MailSettingsActivityTest {
    @Test
    public void settingsActionShowsTheHeadersAndAHeaderOpensItsPage() {
        // The action string is the only input, and the cast to PreferenceActivity holds only if
        // the resolved screen is one; the class check below then narrows it.
        PreferenceActivity settings = (PreferenceActivity) Screens.follow(
                new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY"), 1);
        assertEquals(MailSettingsActivity.class, settings.getClass());
        assertTrue(Screens.texts(settings).contains("Menu title vip"));

        // Position 1 and id 1 pick the second header row.
        settings.getListView().performItemClick(null, 1, 1); // the VIP header
        // Idling runs the queued fragment switch before the current fragment is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(((MailSettingsActivity) settings).getCurrentFragment() instanceof VIPSettingsFragment);
        assertTrue(Screens.texts(settings).contains("vip_notifications_pref"));
    }
}
