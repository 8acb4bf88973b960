/*
 * Opens MailSettingsActivity directly on SecuritySettingFragment for one account, passing the
 * account id under "account_primary_key" in the fragment-argument extra. If no activity handles
 * the intent, the stack trace is printed and nothing else happens.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsIntentHandler {
    public static void actionMailSettingsActivity(Activity act, int accountId) {
        try {
            Intent mailSettingsIntent = new Intent(act, MailSettingsActivity.class);

            mailSettingsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    SecuritySettingFragment.class.getName());

            Bundle args = new Bundle();
            args.putInt("account_primary_key", accountId);
            mailSettingsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
            act.startActivity(mailSettingsIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
