/*
 * Settings page for turning conversation view on or off. When the host activity has a
 * SettingsBreadCrumb, the toggle is a Switch placed in the breadcrumb and tied to the common
 * "conversation_view" preference. Without one, only the action bar's up navigation is set up. The
 * reset menu item opens a confirmation dialog, and its callback resets general settings, updates a
 * notification channel and rebuilds the breadcrumb switch. onDestroy takes the switch back out of
 * the breadcrumb.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lge.email.R;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.settings.customDialog.ResetSettingOptionsAlertDialog;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SettingsUtil;

public class ConversationViewFragment extends Fragment implements ResetSettingOptionsAlertDialog.IResetOptionsCallback {
    /**
     * Inflated layout, returned from onCreateView.
     */
    private View mRootView = null;
    /**
     * Switch added to the breadcrumb. It stays null when there is no breadcrumb.
     */
    private Switch mConversationSwitch = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("ConversationViewFragment: onCreate..");

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("ConversationViewFragment: onCreateView..");

        mRootView = inflater.inflate(R.layout.conversation_view_fragment, container, false);

        if (mRootView != null) {
            // Removes any padding the layout set, so content starts at the container's edges.
            mRootView.setPaddingRelative(0, 0, 0, 0);
        }
        final SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        // The fragment adds menu items only when a breadcrumb is present.
        if (breadCrumb != null) {
            setHasOptionsMenu(true);
        }
        updateActionBar();
        return mRootView;
    }

    // ActionBar
    private void updateActionBar() {
        final SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        // Without a breadcrumb there is nowhere to put the switch, so only the action bar is set
        // up.
        if (breadCrumb == null) {
            LGEmailLog.i("ConversationViewFragment: updateActionBar: breadCrumb null");
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        } else {
            breadCrumb.showBreadCrumb(getString(R.string.sp_conversation_view_title_NORMAL), null);
            // A new Switch is built on every call, including after a reset, so its starting state
            // always comes from the stored preference.
            mConversationSwitch = new Switch(getActivity());
            breadCrumb.addSwitch(mConversationSwitch);

            // Falls back to the default from SettingsDefaultValues when the preference has never
            // been stored.
            boolean conversationView = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "conversation_view", SettingsDefaultValues.getConversationView());
            LGEmailLog.i("conversationView : switch val => " + conversationView);
            // set switch initial state
            mConversationSwitch.setChecked(conversationView);

            // The listener is attached after the first setChecked, so setting the initial state
            // does not write the preference back.
            mConversationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if (mConversationSwitch != null) {
                        // Every toggle is saved at once; the page has no save step.
                        EmailCommonPreferences.getPreferences().setBooleanValue(
                                "conversation_view", isChecked);
                        LGEmailLog.i("conversationView : onCheckedChanged switch isChecked => " + isChecked);
                        mConversationSwitch.setChecked(isChecked);
                    }
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        LGEmailLog.i("--onCreateOptionsMenu() :: breadcrumb = " + breadCrumb);
        if (breadCrumb == null) {
            inflater.inflate(R.menu.setting_option, menu);
        } else {
            // -1 means the breadcrumb supplies no menu, so nothing is inflated.
            int optionID = breadCrumb.getOptionMenuId(false);
            if (optionID != -1) inflater.inflate(optionID, menu);
        }
    }

    @Override
    public void onResume() {
        LGEmailLog.i("ConversationViewFragment: onResume..");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        LGEmailLog.i("ConversationViewFragment: onDestroy..");

        super.onDestroy();
        // Removes the switch so it does not stay in the shared breadcrumb after this page is gone.
        final SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        if (breadCrumb != null) {
            breadCrumb.removeSwitch();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_menu_reset:
                // The dialog calls back into onClickResetSettingsAlertDlgButton when the user
                // confirms.
                ResetSettingOptionsAlertDialog resetSettingDlg = ResetSettingOptionsAlertDialog.newInstance(ConversationViewFragment.this);
                resetSettingDlg.show(getFragmentManager(), ResetSettingOptionsAlertDialog.TAG);
                break;

            default:
                break;
        }

        // Returns false even after showing the reset dialog, so the selection is still offered to
        // other handlers.
        return false;
    }

    @Override
    public void onClickResetSettingsAlertDlgButton() {
        // updateActionBar below rereads "conversation_view", so the new switch shows whatever
        // value the reset stored.
        SettingsUtil.resetGeneralItemsToDefault(false);
        // Replaces the channel named by this numeric id with its default-valued version, so its
        // notification options also go back to defaults.
        NotificationUtil.updateChannelOption(GlobalEnvironment.getApplicationContext(),
                NotificationUtil.getChannelWithDefaultValue(GlobalEnvironment.getApplicationContext(),
                        String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP)));
        updateActionBar();
        // send resetSettings MLT Log
        FeatureLoggingUtil.sendMLTLog("Email_ResetSettings", "ConversationView");
    }
}
