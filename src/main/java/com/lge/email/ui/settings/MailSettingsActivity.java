/*
 * Mail settings host, started with com.lge.email.action.MAIL_SETTINGS_ACTIVITY (or directly on a
 * page through PreferenceActivity's show-fragment extras). Its headers are the accounts, each
 * opening EachAccountSettingsFragment, then the general, VIP and conversation-view pages. It is the
 * Callback of the pages it shows: a next panel opens beside the headers with two panes, or as a
 * new settings screen with one. With two panes it gives the pages a SettingsBreadCrumb; with one
 * only the conversation view page gets it.
 */
package com.lge.email.ui.settings;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.data.MailAccount;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.SetupWizardIntentHandler;
import com.lge.email.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class MailSettingsActivity extends PreferenceActivity implements
        AccountSettingsFragment.Callback, GeneralSettingsFragment.Callback, VIPSettingsFragment.Callback,
        VIPListFragment.Callback, OutOfOfficeFragment.Callback, SyncScheduleFragment.Callback,
        SettingsFullScreenMenuFragment.Callback {

    private static final String ARG_ACCOUNT_KEY = "account_primary_key";
    /** Channel of VIP mail notifications; account channels are android.R.raw.loaderror + key. */
    private static final String VIP_CHANNEL_ID = String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP);
    private static final int REQUEST_PICK_VIP_CONTACT = 1;

    private SettingsBreadCrumb mBreadCrumb;
    /** Settings page shown last (the one back and the breadcrumb menu refer to). */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        ActivityController.get().registerActivity(this);
        mBreadCrumb = new SettingsBreadCrumb(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        ArrayList<MailAccount> accounts = AccountController.get().getAccountList();
        if (accounts != null) {
            for (MailAccount account : accounts) {
                Header header = new Header();
                header.title = account.getMailAddress();
                header.fragment = EachAccountSettingsFragment.class.getName();
                header.fragmentArguments = accountArgs(account.getPrimaryKey());
                target.add(header);
            }
        }
        target.add(pageHeader(R.string.menu_title_other_settings, GeneralSettingsFragment.class));
        target.add(pageHeader(R.string.menu_title_vip, VIPSettingsFragment.class));
        target.add(pageHeader(R.string.sp_conversation_view_title_NORMAL, ConversationViewFragment.class));
    }

    private Header pageHeader(int titleRes, Class<? extends Fragment> page) {
        Header header = new Header();
        header.titleRes = titleRes;
        header.fragment = page.getName();
        header.fragmentArguments = accountArgs(-1);
        return header;
    }

    private static Bundle accountArgs(int accountKey) {
        Bundle args = new Bundle();
        args.putInt(ARG_ACCOUNT_KEY, accountKey);
        return args;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return fragmentName != null && fragmentName.startsWith(getClass().getPackage().getName() + ".");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof AccountSettingsFragment) {
            ((AccountSettingsFragment) fragment).setCallback(this);
        } else if (fragment instanceof GeneralSettingsFragment) {
            ((GeneralSettingsFragment) fragment).setCallback(this);
        } else if (fragment instanceof VIPSettingsFragment) {
            ((VIPSettingsFragment) fragment).setCallback(this);
        } else if (fragment instanceof VIPListFragment) {
            ((VIPListFragment) fragment).setCallback(this);
        } else if (fragment instanceof OutOfOfficeFragment) {
            ((OutOfOfficeFragment) fragment).setCallback(this);
        } else if (fragment instanceof SyncScheduleFragment) {
            ((SyncScheduleFragment) fragment).setCallback(this);
        } else if (fragment instanceof SettingsFullScreenMenuFragment) {
            ((SettingsFullScreenMenuFragment) fragment).setCallback(this);
        }
        if (!(fragment instanceof android.app.DialogFragment)) {
            mCurrentFragment = fragment;
        }
    }

    /**
     * The breadcrumb while headers and page are shown side by side; with one pane only for the
     * conversation view page, whose switch has no other place than the breadcrumb (the action bar).
     * Else null.
     */
    SettingsBreadCrumb getBreadCrumb() {
        return (onIsMultiPane() && !onIsHidingHeaders()) || mCurrentFragment instanceof ConversationViewFragment
                ? mBreadCrumb : null;
    }

    Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment page = mCurrentFragment;
        if (page instanceof VIPListFragment && !((VIPListFragment) page).checkBackPressed()) {
            return;
        }
        if (page instanceof TrustedCertFragment && !((TrustedCertFragment) page).checkBackPressed()) {
            return;
        }
        if (page instanceof IBasicEventForFragment && page.isAdded()
                && ((IBasicEventForFragment) page).onBackPressed()) {
            mCurrentFragment = null;
            if (!onIsMultiPane() || onIsHidingHeaders()) {
                finish();
            }
            return;
        }
        if (page instanceof ConversationViewFragment && !onIsMultiPane()) {
            // With one pane the header list comes back over the page; the page goes (and takes its
            // switch out of the action bar) before a header opens the next one.
            getFragmentManager().beginTransaction().remove(page).commit();
        }
        super.onBackPressed();
    }

    private void openPanel(Class fragmentClass, Bundle args, int titleRes) {
        LGEmailLog.d("[MailSettings] openPanel " + fragmentClass.getSimpleName());
        startPreferencePanel(fragmentClass.getName(), args, titleRes, null, null, 0);
    }

    // AccountSettingsFragment.Callback

    @Override
    public void onChangePasswordDialogToMain(boolean setPassword) {
        LGEmailLog.d("[MailSettings] onChangePasswordDialogToMain " + setPassword);
    }

    @Override
    public void onUpdateHeaderList() {
        invalidateHeaders();
    }

    @Override
    public void onReloadHeaderList() {
        invalidateHeaders();
    }

    @Override
    public void onCheckRemainingAccount() {
        ArrayList<MailAccount> accounts = AccountController.get().getAccountList();
        if (accounts == null || accounts.isEmpty()) {
            SetupWizardIntentHandler.startNormalSetup(this);
            ActivityController.get().finishAllActivity();
        } else {
            invalidateHeaders();
        }
    }

    @Override
    public void onNextPreferencePanel(Class fragmentClass, MailAccount account) {
        int accountKey = account == null ? -1 : account.getPrimaryKey();
        Bundle args = accountArgs(accountKey);
        if (fragmentClass == SettingsFullScreenMenuFragment.class) {
            args = soundListArgs(accountKey,
                    String.valueOf(android.R.raw.loaderror) + accountKey);
        }
        openPanel(fragmentClass, args, 0);
    }

    // GeneralSettingsFragment.Callback and VIPSettingsFragment.Callback

    @Override
    public void onNextPreferencePanel(Class nextFragment) {
        Bundle args = accountArgs(-1);
        if (nextFragment == SettingsFullScreenMenuFragment.class) {
            args = soundListArgs(-1, VIP_CHANNEL_ID);
        }
        openPanel(nextFragment, args, 0);
    }

    /** Arguments of the notification-sound list of one channel, starting on its current sound. */
    private Bundle soundListArgs(int accountKey, String channelId) {
        Bundle args = new Bundle();
        args.putBoolean(SettingsFullScreenMenuFragment.EXTRA_USE_NOTI_SOUND_LIST, true);
        args.putBoolean(SettingsFullScreenMenuFragment.EXTRA_HAVE_COMMAND_BUTTON, true);
        args.putInt(SettingsFullScreenMenuFragment.EXTRA_ACCOUNT_ID, accountKey);
        args.putParcelable(SettingsFullScreenMenuFragment.EXTRA_INIT_VALUE,
                NotificationUtil.getChannelSoundUri(GlobalEnvironment.getApplicationContext(), channelId));
        return args;
    }

    // SettingsFullScreenMenuFragment.Callback

    @Override
    public void onReturnStoredValue(int reqId, int accountId, Object value) {
        if (value instanceof Uri) {
            String channelId = accountId < 0 ? VIP_CHANNEL_ID
                    : String.valueOf(android.R.raw.loaderror) + accountId;
            NotificationUtil.setChannelSound(GlobalEnvironment.getApplicationContext(), channelId, (Uri) value);
        }
    }

    // OutOfOfficeFragment.Callback and SyncScheduleFragment.Callback

    @Override
    public void onPopBackStackImmediateInMultiPane() {
        if (onIsMultiPane() && !onIsHidingHeaders()) {
            getFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void onSetCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    // VIPListFragment.Callback

    @Override
    public void onMoveToContactApp() {
        Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        startActivityForResult(pick, REQUEST_PICK_VIP_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_VIP_CONTACT || resultCode != RESULT_OK || data == null
                || data.getData() == null || !(mCurrentFragment instanceof VIPListFragment)) {
            return;
        }
        ArrayList<String> addresses = new ArrayList<String>();
        Cursor c = getContentResolver().query(data.getData(),
                new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS }, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    addresses.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        if (!addresses.isEmpty()) {
            ((VIPListFragment) mCurrentFragment).addVIPItems(addresses);
        }
    }
}
