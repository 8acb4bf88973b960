/*
 * Shows the mail providers a user can pick to add an account, either as a normal screen or as a
 * setup-wizard screen, depending on the start mode in the SetAccountData passed by the launching
 * intent. The provider list is rebuilt into a policy-filtered CheckAllowArrayList on create, on
 * resume and on admin deactivation. In wizard mode, the adapter marks providers that already have
 * an account. A tap can warn about the network or the account limit, ask for confirmation when
 * matching accounts exist, or hand the provider's SetAccountData to LoginActivity. Login results
 * return through onActivityResult.
 */
package com.lge.email.ui.setupwizard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Conditions;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SetAccountData.AccountSetupType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.snc.SncController;
import com.lge.email.snc.SncVersion;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class ProviderListVZWActivity extends Activity implements SetupWizardUtil.IPolicyListener {
    private static final String TAG = "ProviderlistVZWActivity";
    /**
     * Intent extra key holding the Serializable SetAccountData; the three launch helpers write it
     * and onCreate reads it.
     */
    private static final String EXTRA_REGISTERED_ACC = "EmailSetupAccountInfo";
    private ListView mListView;
    private Button mDoneButton;
    private Button mSkipButton;

    private SetAccountData mAccountData;
    /**
     * Start mode copied from the incoming SetAccountData. It picks wizard or normal UI and decides
     * which footer buttons show and whether a missing network blocks a tap. It is also stamped
     * onto every provider entry built here.
     */
    private SetAccountData.FromStart mFromStart = SetAccountData.FromStart.NORMAL_START;
    /**
     * Equals the description given to the Outlook provider entry; used to look up the Outlook
     * domain list and to display that entry as Outlook.com.
     */
    private static final String TEXT_OUTLOOK_APP = "Outlook";
    private ProviderListVZWAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. Click positions (after subtracting the wizard header)
     * index straight into it, so its insertion order is the displayed order.
     */
    private CheckAllowArrayList mProviders;
    /**
     * Set to true for APP_SETUP_WIZARD, START_SETUP_WIZARD and START_SETUP_WIZARD_SUMMARY; every
     * other start mode gets the normal screen.
     */
    private boolean mIsSetupWizard = false;
    public BroadcastReceiver receiver = null;

    /**
     * Request code used by startForResult; results carrying it fall to the default branch of
     * onActivityResult and are ignored there.
     */
    private static final int EMAIL_SIGNIN_LOAD_REQ_CODE = 501;
    private static final int LOGIN_REQ_CODE = 502;
    /**
     * Result code sent back when the user picks the Wi-Fi option in the network error dialog.
     */
    private static final int WIZARD_WIFI_FOR_RESULT = 1;

    /**
     * All three launch helpers attach the account data and add FLAG_ACTIVITY_CLEAR_TOP, so an
     * existing instance in the task is reused and the activities above it are closed.
     */
    public static void start(Activity activity, SetAccountData account) {
        Intent i = new Intent(activity, ProviderListVZWActivity.class);
        i.putExtra(EXTRA_REGISTERED_ACC, account);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    public static void startForResult(Activity activity, SetAccountData account) {
        Intent i = new Intent(activity, ProviderListVZWActivity.class);
        i.putExtra(EXTRA_REGISTERED_ACC, account);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(i, EMAIL_SIGNIN_LOAD_REQ_CODE);
    }

    /**
     * Builds the same intent without launching it, for callers that start it themselves.
     */
    public static Intent createIntent(Activity activity, SetAccountData account) {
        Intent intent = new Intent(activity, ProviderListVZWActivity.class);
        intent.putExtra(EXTRA_REGISTERED_ACC, account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PERMISSION
        if (!PermissionHelper.checkSetupSettingWizardCorePermissions(this)) {
            finish();
        }

        // If the intent has no extras bundle, the lookup throws and is caught, so the screen falls
        // back to a default SetAccountData.
        try {
            mAccountData = (SetAccountData)getIntent().getExtras().getSerializable(
                    EXTRA_REGISTERED_ACC);
        }
        catch (Exception e) {
            LGEmailLog.w(TAG, "mAccountData is emtpy, so set default value.");
            mAccountData = new SetAccountData();
        }
        mFromStart = mAccountData.getFromStart();
        LGEmailLog.x(TAG, "mFromStart = " + mFromStart);
        // Registered with the start mode; onDestroy undoes this.
        ActivityController.get().registerActivity(this, mFromStart);


        if (mFromStart == SetAccountData.FromStart.APP_SETUP_WIZARD
                || mFromStart == SetAccountData.FromStart.START_SETUP_WIZARD
                || mFromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY) {
            mIsSetupWizard = true;
        }

        // Hides the action bar in wizard mode before the content view is set.
        setupActionBarIfWizard();

        if(mIsSetupWizard == true) {
            ThemeUtil.applyWizardTheme(this);
            setContentView(R.layout.account_setup_provider_list_setupwizard);
        }
        else {
        setContentView(R.layout.account_setup_provider_list);
        }

        // Order matters: mListView must be found before the header is added and the adapter is
        // set. The header goes in before the first setAdapter call so it sits at position 0, which
        // mWizardItemClickListener relies on.
        findListView();
        addListHeaderIfWizard();
        initAdapter();
        showList();
        // Asks a service in another package to run an update for this package, off the main
        // thread; any failure to start it is logged and ignored.
        Util.runAsync(new Runnable() {

            @Override
            public void run() {

                Intent appBoxUpdateIntent = new Intent(
                        "com.lge.appbox.commonservice.update");
                appBoxUpdateIntent.setComponent(new ComponentName(
                        "com.lge.appbox.client",
                        "com.lge.appbox.service.AppBoxCommonService"));
                appBoxUpdateIntent.putExtra("packagename", getPackageName());
                appBoxUpdateIntent.putExtra("type", "update");
                try {
                 startService(appBoxUpdateIntent);
                }catch (Exception e) {
                 LGEmailLog.e(TAG, "startService - com.lge.appbox.service.AppBoxCommonService : " + e);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads windowBackground from the current theme so the window gets the drawable for the
        // new configuration; nothing is set if either the window or the drawable is missing.
        Window w = getWindow();
        TypedArray a = obtainStyledAttributes(new int[] {
            android.R.attr.windowBackground
        });
        Drawable d = a.getDrawable(0);   
        a.recycle();
        if (w != null && d != null) {                 
            w.setBackgroundDrawable(d);
        }
    }

    private void addListHeaderIfWizard() {
        if(mIsSetupWizard == true) {
            addHeaderView();
        }
    }

    private void setupActionBarIfWizard() {
        if(mIsSetupWizard == true) {
            SetupWizardUtil.hideActionBar(this, this.getActionBar());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the list on every resume re-reads the consumer email policy, so allowed
        // providers and checkmarks reflect changes made while the screen was hidden.
        initAdapter();
        LGEmailLog.d(" [LGE-POLICY] ProviderListVZWActivity onResume()");
        // Paired with the false call in onPause.
        MDMUpdateManager.get().updateConfigDisplay(this, true);

        // Re-evaluated here because the number of accounts may have changed while another screen
        // was in front.
        updateButtonVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LGEmailLog.d(" [LGE-POLICY] ProviderListVZWActivity onPause()");
        MDMUpdateManager.get().updateConfigDisplay(this, false);
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        // Unregistered only when something has set the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy ();
    }

    // Hide notifications while this window has focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (NotificationUtil.isHideNoti() && hasFocus)
        {
            NotificationUtil.cancelNotification(this, NotificationUtil.NotificationCancelType.ALL, -1);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        // The guide flag is reset only when this is the last activity in its task.
        if (isTaskRoot()) {
            LGEmailLog.d("[onBackPressed] set navi fab guide showed to false");
            Conditions.sNaviFabGuideShowed = false;
        }
        super.onBackPressed();
        finish();
    }

    public void finishWithWifiResult() {
        // Calls Activity's own back handling rather than this class's override, so the result
        // stays 1 instead of being replaced with RESULT_CANCELED.
        setResult(WIZARD_WIFI_FOR_RESULT);
        super.onBackPressed();
    }

    /**
     * Shared by Done and Skip: both end the screen with RESULT_OK.
     */
    private final View.OnClickListener mDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * In wizard mode this builds the footer with Done and Skip buttons; outside wizard mode both
     * buttons stay null. updateButtonVisibility touches them only for wizard start modes, and all
     * of those set mIsSetupWizard, so the buttons exist whenever it uses them.
     */
    private void setupFooterButtons() {
        if(mIsSetupWizard) {
        GlifLayout layout = (GlifLayout) findViewById(R.id.root_layout);
            ButtonFooterMixin mFooterBarMixin = new ButtonFooterMixin(layout);
            mFooterBarMixin.addSpace();

            mDoneButton = mFooterBarMixin.addButton(getString(R.string.Done_with_Email),
                    R.style.SuwGlifButton_Primary);
            mDoneButton.setOnClickListener(mDoneClickListener);
            mSkipButton = mFooterBarMixin.addButton(getString(R.string.skip),
                    R.style.SuwGlifButton_Primary);
            mSkipButton.setOnClickListener(mDoneClickListener);
        }
        updateButtonVisibility();

        if(mDoneButton != null) {
            mDoneButton.setSelected(true);
        }
    }

    /**
     * Click handler for the normal list, which has no header, so pos indexes mProviders directly.
     * Only the account limit is checked before login starts.
     */
    private final AdapterView.OnItemClickListener mProviderClickListener =
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            SetAccountData account = (SetAccountData) mProviders.get(pos);
            IAccountController ac = AccountController.get();
            if (ac.checkMaxAccount() == false) {
                ToastEx.showToast(ProviderListVZWActivity.this, getString(R.string.sp_cannot_add_more_accounts));
            } else {
                startLogin(account);
            }
        }
    };

    /**
     * Wizard click handler. It blocks on a missing network (first-run wizard only) or on the
     * account limit. It then gathers existing accounts that belong to the tapped provider and uses
     * their count to choose between a confirmation dialog and a direct login.
     */
    private final AdapterView.OnItemClickListener mWizardItemClickListener =
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The list has a header view at position 0
            pos = pos - 1;
            // Example: the first provider row arrives as pos 1 and reads mProviders index 0.
            SetAccountData data = (SetAccountData) mProviders.get(pos);
            IAccountController ac = AccountController.get();
            ArrayList<MailAccount> list = new ArrayList<MailAccount>();
            if (mFromStart == SetAccountData.FromStart.START_SETUP_WIZARD &&
                    ConnectivityUtil.getActiveNetworkType() == ConnectivityUtil.NetworkState.DISCONNECTED) {
                showNetworkError();
            } else if (ac.checkMaxAccount() == false) {
                    ToastEx.showToast(ProviderListVZWActivity.this, getString(R.string.sp_cannot_add_more_accounts));
            } else {
                // EAS entry: counts existing EAS accounts, leaving out those whose address
                // contains any Outlook domain, so Outlook-domain accounts do not count as an
                // existing sync account.
                if (data.getAccountSetupType() == AccountSetupType.EAS) {
                    list = ac.getEASAccountList();
                    String[] domainArray = getDomainArray(TEXT_OUTLOOK_APP);
                    if (domainArray != null) {
                        ArrayList<MailAccount> except = new ArrayList<MailAccount>();
                        for (int i = 0, listSize = list.size(); i < listSize; i++) {
                            for (String value : domainArray) {
                                if (list.get(i) != null && list.get(i).getMailAddress().contains(value)) {
                                    except.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        for (MailAccount acc : except) {
                            list.remove(acc);
                        }
                    }
                }
                else if (data.getAccountSetupType() == AccountSetupType.OTHER) {
                    // Other entry: counts non-EAS accounts whose domain matches none of the
                    // Verizon.net, Outlook, AOL or Yahoo domain lists.
                    ArrayList<MailAccount> accountList = ac.getAccountList();
                    for (MailAccount account : accountList) {
                        if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS &&
                                !isAccountInDomain(account, "Verizon.net") &&
                                !isAccountInDomain(account, "Outlook") &&
                                !isAccountInDomain(account, "AOL") &&
                                !isAccountInDomain(account, "Yahoo")) {
                            list.add(account);
                        }
                    }
                } else {
                    // Named provider entry: counts accounts whose address contains any of the
                    // provider's domains. An account is added once per matching domain entry, so
                    // an account matching two entries counts as two. A description with no domain
                    // list adds nothing.
                    ArrayList<MailAccount> accountList = ac.getAccountList();
                    String[] domains = getDomainArray(data.getDescription());
                    if (domains != null) {
                        if ("Verizon.net".equalsIgnoreCase(data.getDescription())) {
                            for (MailAccount account : accountList) {
                                for (String domain : domains) {
                                    if(account.getMailAddress().contains(domain)) {
                                        list.add(account);
                                    }
                                }
                            }
                        } else if ("AOL".equalsIgnoreCase(data.getDescription())) {
                            for (MailAccount account : accountList) {
                                for (String domain : domains) {
                                    if(account.getMailAddress().contains(domain)) {
                                        list.add(account);
                                    }
                                }
                            }
                        } else if ("Yahoo".equalsIgnoreCase(data.getDescription())) {
                            for (MailAccount account : accountList) {
                                for (String domain : domains) {
                                    if(account.getMailAddress().contains(domain)) {
                                        list.add(account);
                                    }
                                }
                            }
                        } else if ("Outlook".equalsIgnoreCase(data.getDescription())) {
                            for (MailAccount account : accountList) {
                                for (String domain : domains) {
                                    if(account.getMailAddress().contains(domain)) {
                                        list.add(account);
                                    }
                                }
                            }
                        }
                    }
                }
                // With exactly one match, the dialog names that address; with more than one, it
                // shows the generic already-registered message; with none, login starts at once.
                // In the dialog cases, login runs only after the user answers yes.
                if (list.size() == 1) {
                    String emailStr = list.get(0).getMailAddress();
                    showRegisteredDialog(data, emailStr);
                } else if (list.size() > 1) {
                    confirmRegistered(data);
                }
            else {
            startLogin(data);
                }
            }
        }
    };


    private void showList() {
        mListView.setVisibility(View.VISIBLE);
        // Footer buttons are built here, once, after the list is made visible.
        setupFooterButtons();
    }

    private void findListView() {
        mListView = (ListView) findViewById(R.id.lvProviderList);
    }

    private void initAdapter() {
        // A new list on every call, so the allow policy is re-read and entries never pile up; the
        // old adapter is replaced, not updated.
        mProviders = new CheckAllowArrayList();
        addDefaultProviders();
        // Wizard mode uses its own row layout and the header-aware click handler.
        if(mIsSetupWizard) {
            mAdapter = new ProviderListVZWAdapter(this, R.layout.provider_list_item_vzw_setupwizard, mProviders);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(mWizardItemClickListener);
        } else {
            mAdapter = new ProviderListVZWAdapter(this, R.layout.provider_list_item_vzw, mProviders);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(mProviderClickListener);
        }


    }

    /**
     * Because super is not called, even the default view state is not stored; the list is rebuilt
     * from the intent in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state
    }

    /**
     * Builds entries in display order: Yahoo, AOL and Outlook only when
     * SncController.defaultVersion is NOT_SUPPORT, then Verizon.net, the EAS sync entry and Other.
     * Each entry goes through addIfAllowed, so consumer entries may be dropped by policy.
     */
    private void addDefaultProviders() {
        if (SncController.defaultVersion == SncVersion.NOT_SUPPORT) {
            addPriProviders();
        }
        addVerizonProvider();
        addSyncProvider();
        addOtherProvider();
    }

    /**
     * True when the account's domain and any domain listed for key contain one another, ignoring
     * case. Example: if the list held "yahoo.com", an account domain "Mail.Yahoo.com" lowercases
     * to "mail.yahoo.com", which contains it. A null or empty account domain, or a key with no
     * list, gives false.
     */
    private boolean isAccountInDomain(MailAccount account, String key) {
        boolean result = false;

        String accountDomain = account.getAccountDomain();

        String[] domains = getDomainArray(key);

        if (domains != null) {
            for (String domain : domains) {
                if (accountDomain != null && !accountDomain.equals("")) {
                    accountDomain = accountDomain.toLowerCase();
                    if (accountDomain.contains(domain.toLowerCase()) || domain.toLowerCase().contains(accountDomain)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Never returns null: a description with no mapped resource yields an empty array, so loops
     * over it find no match. Arrays are read from the application context's resources.
     */
    private String[] getDomainArray(String description) {
        String[] emptyList = new String[0];

        if (getDomainArrayRes(description) != -1) {
            return GlobalEnvironment.getApplicationContext().getResources().getStringArray(getDomainArrayRes(description));
        }

        return emptyList;
    }

    /**
     * Maps a provider description to its domain array resource, or -1 if there is none. AOL,
     * Yahoo, Outlook and Verizon.net must match case exactly; Other ignores case.
     */
    private int getDomainArrayRes(String description) {
        if ("AOL".equals(description)) {
           return R.array.sp_domain_aol_array_NORMAL;
        } else if ("Yahoo".equals(description)) {
           return R.array.sp_domain_yahoo_array_NORMAL;
        } else if ("Outlook".equals(description)) {
            return R.array.sp_domain_hotmail_array_NORMAL;
        } else if ("Verizon.net".equals(description)) {
            return R.array.sp_domain_verizon_array_NORMAL;
        } else if ("Other".equalsIgnoreCase(description)) {
            return R.array.sp_domain_other_array_NORMAL;
        }

        return -1;
    }

    /**
     * Passing no address makes the dialog use the generic already-registered message.
     */
    private void confirmRegistered(SetAccountData data) {
        showRegisteredDialog(data, null);
    }

    /**
     * Yes starts login with the tapped provider's data; No only dismisses the dialog. A non-empty
     * address is formatted into setup_account_info_string.
     */
    private void showRegisteredDialog(final SetAccountData data,String emailStr) {
        LGEmailLog.d( "[confirmRegisteredDialog] in.." );
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true)
                .setTitle(R.string.setup_account_dlg)
                .setPositiveButton(R.string.sp_yes_NORMAL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LGEmailLog.d( "[confirmRegisteredDialog] OK." );
                                startLogin(data);
                            }
                        })
                .setNegativeButton(R.string.sp_no_NORMAL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LGEmailLog.d( "[confirmRegisteredDialog] Cancel." );
                            }
                        });

        if(emailStr!=null && !emailStr.isEmpty()) {
            builder.setMessage(String.format(getResources().getString(R.string.setup_account_info_string), emailStr));
        }
        else {
            builder.setMessage(getResources().getString(R.string.setupwizard_email_already_registered));
        }
        builder.show();
    }

    /**
     * Every login started from this screen goes through here.
     */
    private void startLogin(SetAccountData data) {
        LoginActivity.start(this, data);
    }

    /**
     * EAS sync entry: the only kind that addIfAllowed keeps regardless of policy, since it has
     * both the EAS setup type and an EASAccountType base.
     */
    private void addSyncProvider() {
        SetAccountData data = new SetAccountData(getString(R.string.sp_sync_app_name_NORMAL));
        data.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
        data.setAccountTypeBase(new EASAccountType());
        data.setFromStart(mFromStart);
        data.setAccountSetupType(AccountSetupType.EAS);
        mProviders.addIfAllowed(data);
    }

    /**
     * Its description "Verizon.net" must match the strings checked in getDomainArrayRes and the
     * wizard click handler.
     */
    private void addVerizonProvider() {
        String description = "Verizon.net";
        SetAccountData data = new SetAccountData(description);
        data.setAccountTypeBase(new UnKnownAccountType(false));
        data.setDomain("verizon.net");
        data.setFromStart(mFromStart);
        data.setAccountSetupType(AccountSetupType.PRI);
        mProviders.addIfAllowed(data);
    }

    /**
     * Consumer providers. Their descriptions must match the strings checked in getDomainArrayRes
     * and the wizard click handler, or existing-account lookups find nothing. Outlook also gets
     * TEXT_OUTLOOK_APP as its account name.
     */
    private void addPriProviders() {
        String description = "Yahoo";
        SetAccountData data = new SetAccountData(description);
        data.setAccountTypeBase(new UnKnownAccountType(false));
        data.setDomain("yahoo.com");
        data.setFromStart(mFromStart);
        data.setAccountSetupType(AccountSetupType.PRI);
        mProviders.addIfAllowed(data);

        description = "AOL";
        SetAccountData aolData = new SetAccountData(description);
        aolData.setAccountTypeBase(new UnKnownAccountType(false));
        aolData.setDomain("aol.com");
        aolData.setFromStart(mFromStart);
        aolData.setAccountSetupType(AccountSetupType.PRI);
        mProviders.addIfAllowed(aolData);

        description = "Outlook";
        SetAccountData outlookData = new SetAccountData(description);
        outlookData.setAccountTypeBase(new UnKnownAccountType(false));
        outlookData.setDomain("outlook.com");
        outlookData.setFromStart(mFromStart);
        outlookData.setAccountSetupType(AccountSetupType.PRI);
        outlookData.setAccountName(TEXT_OUTLOOK_APP);
        mProviders.addIfAllowed(outlookData);
    }

    /**
     * Other entry: its description comes from a string resource, so it is told apart by
     * AccountSetupType.OTHER and setOther(true) rather than by its text.
     */
    private void addOtherProvider() {
        String description = getString(R.string.other);

        SetAccountData data = new SetAccountData(description);
        data.setAccountTypeBase(new UnKnownAccountType(false));
        data.setFromStart(mFromStart);
        data.setDomain("Others");
        data.setOther(true);
        data.setAccountSetupType(AccountSetupType.OTHER);
        mProviders.addIfAllowed(data);
    }

    @Override
	public void onShowPasswordPolicyChanged(boolean showPassword) {

	}

    /**
     * Removing the device admin can change what policy allows, so the list is rebuilt.
     */
    @Override
    public void onAdminDeactivated() {
        LGEmailLog.d("onAdminDeactivated()");
        initAdapter();
    }

    /**
     * Raw list that drops entries the consumer email policy forbids. The policy is read once, at
     * construction, which is why initAdapter makes a new list to pick up changes. Both add
     * overloads cast to SetAccountData, so any other element type throws ClassCastException.
     */
    private static class CheckAllowArrayList extends ArrayList {
        private boolean AllowConsumerEmail = true;

        @Override
        public void add(int location, Object object) {
            insertIfAllowed(location, (SetAccountData)object);
        }

        @Override
        public boolean add(Object object) {
            return addIfAllowed((SetAccountData)object);
        }

        public CheckAllowArrayList() {
            AllowConsumerEmail = SetupWizardUtil.isOtherEmailAllowed();
            LGEmailLog.d("CheckAllowArrayList(): AllowConsumerEmail = " + AllowConsumerEmail);
        }

        /**
         * Keeps an entry only if it is an EAS setup with an EASAccountType base, or if consumer
         * email is allowed. It also returns true when an entry is skipped, so the result does not
         * tell whether the entry was added.
         */
        public boolean addIfAllowed(SetAccountData object) {
            boolean ret = true;
            SetAccountData account = object;
            if(account.getAccountSetupType() == AccountSetupType.EAS && (account.getAccoutTypeBase() instanceof EASAccountType)) {
                ret = super.add(object);
            } else {
                if(true == AllowConsumerEmail) {
                    ret = super.add(object);
                }
            }
            return ret;
        }

        /**
         * Unlike addIfAllowed, this checks only the EASAccountType base, not the setup type.
         */
        public void insertIfAllowed(int location, SetAccountData object) {
            SetAccountData account = object;
            if(account.getAccoutTypeBase() instanceof EASAccountType) {
                super.add(location, object);
            } else {
                if(true == AllowConsumerEmail) {
                    super.add(location, object);
                }
            }
        }
    }

    /**
     * Renders each provider row from mItems, which is the same list instance as mProviders.
     */
    private class ProviderListVZWAdapter extends ArrayAdapter<SetAccountData> {

        private final ArrayList<SetAccountData> mItems;
        private final int mResId;
        public ProviderListVZWAdapter(Context context, int textViewResourceId,
                ArrayList<SetAccountData> objects) {
            super(context, textViewResourceId, objects);
            mItems = objects;
            mResId = textViewResourceId;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused.
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(mResId, null);
            SetAccountData item = mItems.get(position);
            ImageView imageView = (ImageView) v.findViewById(R.id.provider_icon);
            TextView providerName = (TextView) v.findViewById(R.id.provider_name);
            ImageView imgChecked = (ImageView) v.findViewById(R.id.imgChecked);

            imageView.setImageResource(ResourceUtil.getImageRes(item.getDomain(), item.getDescription()));
            // The Outlook entry is shown as Outlook.com; other entries show their description.
            if (TEXT_OUTLOOK_APP.equals(item.getDescription())) {
                providerName.setText("Outlook.com");
            } else {
            providerName.setText(item.getDescription());
            }

            // The checkmark appears only in wizard mode, when item.existProviderAccount reports an
            // account for this provider's description.
            imgChecked.setVisibility(View.GONE);
            if(mIsSetupWizard == true && item.existProviderAccount(item.getDescription()) == true) {
                imgChecked.setVisibility(View.VISIBLE);
            }

            return v;
        }
    }

    @SuppressLint("InflateParams")
    private void addHeaderView() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headerLinearLayout = (LinearLayout) li.inflate(R.layout.account_setup_listview_text_top, null);
        // Added as not selectable, so taps on the header do not reach the item click listener.
        mListView.addHeaderView(headerLinearLayout, null,false);
    }

    /**
     * START_SETUP_WIZARD shows Skip when there are no accounts and Done once any exist; the
     * summary and app wizard modes hide both; other modes leave the buttons untouched.
     */
    private void updateButtonVisibility() {
        if (mFromStart == SetAccountData.FromStart.START_SETUP_WIZARD) {
            IAccountController ac = AccountController.get();
            if (ac.getAccountList().size() == 0) {
                mDoneButton.setVisibility(View.GONE);
                mSkipButton.setVisibility(View.VISIBLE);
            } else {
                mDoneButton.setVisibility(View.VISIBLE);
                mSkipButton.setVisibility(View.GONE);
            }
        } else if (mFromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY ||
                mFromStart == SetAccountData.FromStart.APP_SETUP_WIZARD) {
            mDoneButton.setVisibility(View.GONE);
            mSkipButton.setVisibility(View.GONE);
        }
    }

    // Shown when the setup wizard has no network connection
    private void showNetworkError() {
        // Wi-Fi ends the screen with result code 1 through finishWithWifiResult; OK only closes
        // the dialog and leaves the list in place.
        new AlertDialog.Builder(this)
                .setTitle(R.string.network_connection_error_title)
                .setMessage(R.string.network_connection_error)
                .setNegativeButton(R.string.sp_use_wifi_title_setupwizard, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithWifiResult();
                    }
                })
                .setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case LOGIN_REQ_CODE:
            // Refresh the list when the login did not finish
            if (resultCode == 5010 ||
                    resultCode == RESULT_CANCELED) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == RESULT_OK ) {
                // A successful login ends this screen with RESULT_OK. If the result carries an
                // intent, it is started first, and a failure to start it is only printed.
                setResult(RESULT_OK);

                if(data != null) {
                    try {
                        startActivity(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
            break;
        default:
            break;
        }

    }
}
