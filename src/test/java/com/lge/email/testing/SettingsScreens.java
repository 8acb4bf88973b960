package com.lge.email.testing;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the settings screens (MailSettingsActivity and its preference pages) as a user taps them. */
public final class SettingsScreens {
    private SettingsScreens() {}

    /** Starts the settings action (...MAIL_SETTINGS_ACTIVITY), on the given page when fragment is not null. */
    public static PreferenceActivity open(Class<?> fragment, int accountKey) {
        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putInt("account_primary_key", accountKey);
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
        }
        return (PreferenceActivity) Screens.follow(intent, 1);
    }

    /** Taps the header at the given position; returns the page then shown. */
    public static PreferenceFragment header(PreferenceActivity settings, int position) {
        settings.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        PreferenceFragment page = null;
        for (android.app.Fragment f : settings.getFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragment) page = (PreferenceFragment) f;
        }
        return page;
    }

    /** Taps the row of the page's preference with the given key. */
    public static Preference tap(PreferenceFragment page, String key) {
        ListView list = page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return (Preference) item;
            }
        }
        throw new AssertionError("no preference " + key + " on " + page);
    }

    /** Taps a list preference and picks the entry with the given text in its dialog. */
    public static void choose(PreferenceFragment page, String key, String entry) {
        ListPreference pref = (ListPreference) tap(page, key);
        CharSequence[] entries = pref.getEntries();
        for (int k = 0; k < entries.length; k++) {
            if (entries[k].toString().equals(entry)) {
                Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(k);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " for " + key);
    }
}
