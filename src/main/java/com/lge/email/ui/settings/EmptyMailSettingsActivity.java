/*
 * Hosts one of two settings fragments inside a bare full-screen frame, chosen by the class name in
 * the intent extras. The VIP list gets the caller's action type, the trusted-certificate screen
 * gets a flag marking this launch path, and any other name finishes the activity at once.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EmptyMailSettingsActivity extends Activity {

    /**
     * Id given to the frame so that fragment transactions can target it as their container.
     */
    private static final int CONTENT_VIEW_ID = 0x00000001;
    public static String EXTRA_FRAGMENT_NAME = "fragmentName";
    public static String EXTRA_FROM_EMPTY_SETTING = "extra_empty_settings_activity";
    public static String EXTRA_ACTION_TYPE = "extra_action_type";

    public static String ACTION_REMOVE_VIP = "action_remove_vip";
    public static String ACTION_RECENT_MAIL_VIP = "action_recent_mail_vip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT_VIEW_ID);
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // On recreation the FragmentManager restores the earlier fragment itself, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
            if (VIPListFragment.class.getName().equals(fragmentName)) {
                String actionTypeStr = getIntent().getStringExtra(EXTRA_ACTION_TYPE);
                VIPListFragment fragment = new VIPListFragment();
                Bundle args = new Bundle();
                args.putString(EXTRA_ACTION_TYPE, actionTypeStr);
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().add(CONTENT_VIEW_ID, fragment).commit();
            } else if (TrustedCertFragment.class.getName().equals(fragmentName)) {
                TrustedCertFragment fragment = new TrustedCertFragment();
                Bundle args = new Bundle();
                args.putBoolean(EXTRA_FROM_EMPTY_SETTING, true);
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().add(CONTENT_VIEW_ID, fragment).commit();
            } else {
                // An unknown or missing fragment name ends the activity right away.
                finish();
            }
        }

        setContentView(frame);
    }

    /**
     * Finishes with result code 333.
     */
    public void onBackActivity() {
        // The result is set before finish so the launching activity receives it.
        setResult(333);
        finish();
    }


}
