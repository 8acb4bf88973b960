/*
 * Title line of the settings screen when MailSettingsActivity shows its headers and a settings
 * page side by side. Pages write their title and subtitle into it, may place a switch on it, and
 * take their options menu from it. With one pane only the conversation view page gets one (its
 * switch goes in the action bar): for the other pages get returns null and each sets up the action
 * bar itself.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.view.Gravity;
import android.widget.Switch;

import com.lge.email.R;

public class SettingsBreadCrumb {
    private final Activity mActivity;
    private Switch mSwitch;

    SettingsBreadCrumb(Activity activity) {
        mActivity = activity;
    }

    public static SettingsBreadCrumb get(Activity activity) {
        if (activity instanceof MailSettingsActivity) {
            return ((MailSettingsActivity) activity).getBreadCrumb();
        }
        return null;
    }

    public void showBreadCrumb(String title, String subtitle) {
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    public void setTitle(String title, String subtitle) {
        showBreadCrumb(title, subtitle);
    }

    public void addSwitch(Switch sw) {
        removeSwitch();
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            mSwitch = sw;
            actionBar.setCustomView(sw, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    public void removeSwitch() {
        ActionBar actionBar = mActivity.getActionBar();
        if (mSwitch != null && actionBar != null) {
            actionBar.setCustomView(null);
            actionBar.setDisplayShowCustomEnabled(false);
        }
        mSwitch = null;
    }

    /**
     * Menu of the page shown beside the headers (the same menu the page inflates with one pane),
     * or -1 (no menu) for the header list.
     */
    public int getOptionMenuId(boolean forHeaders) {
        if (forHeaders) {
            return -1;
        }
        Fragment page = ((MailSettingsActivity) mActivity).getCurrentFragment();
        if (page instanceof VIPListFragment) {
            return R.menu.vip_list_menu;
        } else if (page instanceof TrustedCertFragment) {
            return R.menu.trusted_cert_actions;
        } else if (page instanceof EachAccountSettingsFragment) {
            return R.menu.account_settings_option_menu_ui4;
        } else if (page instanceof GeneralSettingsFragment) {
            return R.menu.general_settings_option_menu;
        }
        return R.menu.setting_option;
    }
}
