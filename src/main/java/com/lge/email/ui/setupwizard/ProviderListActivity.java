/*
 * Shows the providers a user can pick when adding an email account and launches the login screen
 * for the chosen one. The list is rebuilt from the operator configuration on every onResume and
 * after device-admin deactivation. loadProviderItems filters each configured provider and tags it
 * with a setup type, based on how the wizard was entered (fromStart) and whether consumer email is
 * allowed. setupList then binds a fresh adapter. A tap checks account limits before passing the
 * item, stamped with fromStart, to LoginActivity, and results from that flow either reload the
 * list or close this screen.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.Ready2GoController;
import com.lge.email.data.Conditions;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigData;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class ProviderListActivity extends Activity implements SetupWizardUtil.IPolicyListener {
    private static final String TAG = "ProviderListActivity";

    private ListView listView;
    /**
     * Replaced with a fresh list on every loadProviderItems call; the click listener indexes into
     * whichever list is current by position.
     */
    private ArrayList<SetAccountData> providerItems = new ArrayList<SetAccountData>();
    private ProviderListAdapter adapter;
    private SetAccountData accountData;
    /**
     * Records how the wizard was entered. It is read from the incoming setup data in onCreate,
     * decides which providers loadProviderItems includes, and is attached to the chosen item
     * before login. It is reset to NORMAL_START when the login flow returns result 5010.
     */
    private SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;
    private DeviceInfo deviceInfo;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap proceeds only if checkMaxAccount is true and the total account count is below
            // getMaxAccountCount; with a maximum of 10 and 10 accounts stored, the toast is shown
            // instead.
            if (AccountController.get().checkMaxAccount()
                    && AccountController.mCurrentTotalAccountList.size() < AccountController.get()
                            .getMaxAccountCount()) {

                final SetAccountData item = providerItems.get(position);

                LGEmailLog.d(TAG, "email address        : " + item.getEmailAddress());
                LGEmailLog.d(TAG, "account type         : " + item.getAccountType());
                LGEmailLog.d(TAG, "domain               : " + item.getDomain());
                LGEmailLog.d(TAG, "protocol             : " + item.getIncomingProtocolType());
                LGEmailLog.d(TAG, "[Imap4]server address: " + item.getIncomingServerAddressImap4());
                LGEmailLog.d(TAG, "[Imap4]port          : " + item.getIncomingServerPortNumberImap4());
                LGEmailLog.d(TAG, "[Pop3]server address : " + item.getIncomingServerAddressPop3());
                LGEmailLog.d(TAG, "[Pop3]port           : " + item.getIncomingServerPortNumberPop3());
                LGEmailLog.d(TAG, "[Smtp]server address : " + item.getOutgoingServerAddress());
                LGEmailLog.d(TAG, "[Smtp]port           : " + item.getOutgoingServerPortNumber());

                boolean addMoreEAS = false;
                // EAS items face a second limit on the EAS account list. Because the outer check
                // already required checkMaxAccount, the EAS count alone decides here: with a
                // maximum of 10 and 10 EAS accounts, the tap is refused.
                if (item.getAccoutTypeBase() instanceof EASAccountType) {
                    addMoreEAS = !AccountController.get().checkMaxAccount()
                            || AccountController.mCurrentEASAccountList.size()
                            >= AccountController.get()
                                    .getMaxAccountCount();

                    if (addMoreEAS) {
                        ToastEx.showToast(ProviderListActivity.this,
                                getString(R.string.sp_cannot_add_more_accounts));

                    } else {
                        startLoginActivity(providerItems.get(position).setFromStart(fromStart));
                    }
                } else {
                    startLoginActivity(providerItems.get(position).setFromStart(fromStart));
                }

            } else {
                ToastEx.showToast(ProviderListActivity.this,
                        getString(R.string.sp_cannot_add_more_accounts));
            }
        }
    };

    /**
     * start and createIntent both put the setup data under EmailSetupAccountInfo, the key onCreate
     * reads back. CLEAR_TOP removes any activities above an existing instance of this screen in
     * the task.
     */
    public static void start(Activity acitivity, SetAccountData accountData) {
        Intent intent = new Intent(acitivity, ProviderListActivity.class);
        intent.putExtra("EmailSetupAccountInfo", accountData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        acitivity.startActivity(intent);
    }

    /**
     * Builds the same Intent as start but returns it, so the caller chooses how to launch it.
     */
    public static Intent createIntent(Activity activity, SetAccountData accountData) {
        Intent intent = new Intent(activity, ProviderListActivity.class);
        intent.putExtra("EmailSetupAccountInfo", accountData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.d(TAG, "onCreate()");
        FloatingUtil.closeFloatingWindow(this);
        super.onCreate(savedInstanceState);
        if (!PermissionHelper.checkSetupSettingWizardCorePermissions(this)) {
            finish();
        }
        ActivityController.get().registerActivity(this);

        // A missing extras bundle, a null value or any failure while reading it all fall back to a
        // default SetAccountData, so fromStart below is never read from null.
        try {
            accountData = (SetAccountData) getIntent().getExtras()
                    .getSerializable("EmailSetupAccountInfo");
            if (accountData == null) {
                LGEmailLog.w(TAG, "mAccountData is empty, so set default value.");
                accountData = new SetAccountData();
            }
        } catch(Exception ex) {
            LGEmailLog.w(TAG, "mAccountData has occurred the exception, so set default value.");
            accountData = new SetAccountData();
        }

        fromStart = accountData.getFromStart();
        setContentView(R.layout.account_setup_provider_list);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);

        initListView();
        // An update request to an external app service is sent off the main thread; if the service
        // is absent or refuses, only an error is logged.
        Util.runAsync(new Runnable() {
            @Override
            public void run() {
                Intent appUpdateIntent = new Intent("com.lge.appbox.commonservice.update");
                appUpdateIntent.setComponent(new ComponentName("com.lge.appbox.client",
                        "com.lge.appbox.service.AppBoxCommonService"));
                appUpdateIntent.putExtra("packagename", getPackageName());
                appUpdateIntent.putExtra("type", "update");
                try {
                    startService(appUpdateIntent);
                } catch (Exception e) {
                    LGEmailLog.e(TAG, "startService - com.lge.appbox.service.AppBoxCommonService : "
                            + e);
                }
            }
        });
    }

    /**
     * Fetched once and cached in the field on first use.
     */
    private DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = DeviceInfo.getInstance(getApplicationContext());
        }
        return deviceInfo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Window wnd = getWindow();
        Drawable background = obtainStyledAttributes(new int[] {
        android.R.attr.windowBackground
        }).getDrawable(0);
        // Reapply the theme's window background
        if (wnd != null && background != null) {
            wnd.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void onResume() {
        LGEmailLog.d(TAG, "onResume()");
        super.onResume();
        // The list is rebuilt on every resume so it follows the current device, operator config
        // and policy state.
        setupList();
        LGEmailLog.d(" [LGE-POLICY] ProviderListActivity onResume()");
        // Config display updates are switched on here and off again in onPause, covering only the
        // time the screen is visible.
        MDMUpdateManager.get().updateConfigDisplay(this, true);

        // Ready2Go
        Ready2GoController.checkReady2GoEasAccount(this);
    }

    @Override
    protected void onPause() {
        LGEmailLog.d(TAG, "onPause()");
        super.onPause();
        LGEmailLog.d(" [LGE-POLICY] ProviderListActivity onPause()");
        MDMUpdateManager.get().updateConfigDisplay(this, false);

    }

    @Override
    protected void onDestroy() {
        LGEmailLog.d(TAG, "onDestroy()");
        // Pairs with registerActivity in onCreate.
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When notifications are set to be hidden, regaining focus cancels all of them.
        if (NotificationUtil.isHideNoti() && hasFocus) {
            NotificationUtil.cancelNotification(this, NotificationUtil.NotificationCancelType.ALL, -1);
        }
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lvProviderList);
    }

    private void setupList() {
        loadProviderItems();
        // The ListView is looked up again, so setupList does not depend on initListView having
        // run.
        listView = (ListView) findViewById(R.id.lvProviderList);
        // A new adapter is made over the list just produced, because loadProviderItems replaces
        // providerItems instead of refilling it.
        adapter = new ProviderListAdapter(this, R.layout.provider_list_item, providerItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void startLoginActivity(SetAccountData accountData) {
        LoginActivity.start(this, accountData);
    }

    /**
     * Inflates provider_list_item rows and shows each provider's description, reading the list
     * passed in at construction.
     */
    private class ProviderListAdapter extends ArrayAdapter<SetAccountData> {

        private ArrayList<SetAccountData> items;

        public ProviderListAdapter(Context context, int textViewResourceId,
                ArrayList<SetAccountData> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.provider_list_item, null);
            }
            if (v != null) {
                SetAccountData item = items.get(position);
                // Provider icons are shown only for the two listed operator codes combined with
                // country code CN; the image is chosen from the item's domain and description.
                if ("CTC".equals(DeviceInfo.getOperatorCode()) || "CTO".equals(DeviceInfo.getOperatorCode())) {
                    if("CN".equals(DeviceInfo.getCountryCode())) {
                        ImageView icon = (ImageView) v.findViewById(R.id.provider_icon);
                        int id = ResourceUtil.getImageRes(item.getDomain(), item.getDescription());
                        icon.setImageResource(id);
                        icon.setVisibility(View.VISIBLE);
                    }
                }

                TextView text;
                text = (TextView) v.findViewById(R.id.provider_name);
                text.setText(item.getDescription());
            }
            return v;
        }
    }

    private void loadProviderItems() {
        // Builds providerItems from the operator's configured providers, normalising the catch-all
        // entry and tagging every kept item as EAS, OTHER or PRI.
        boolean bAllowConsumerEmail = SetupWizardUtil.isOtherEmailAllowed();
        LGEmailLog.d(TAG, "setProviderItems(): AllowConsumerEmail = " + bAllowConsumerEmail);

        // When SIM info is empty, reset the singletons
        if ("".equals(getDeviceInfo().getMcc())
                || "".equals(getDeviceInfo().getMnc())
                || "".equals(getDeviceInfo().getImsi())
                || getDeviceInfo().getMcc() == null
                || getDeviceInfo().getMnc() == null
                || getDeviceInfo().getImsi() == null) {

            DeviceInfo.resetInstance();

            OperatorConfigLoader.resetInstance();
        }

        providerItems = new ArrayList<SetAccountData>();

        ArrayList<OperatorConfigData.EmailServiceProvider> espData;
        espData = OperatorConfigLoader.getInstance(ProviderListActivity.this)
                .getEsp();
        for (OperatorConfigData.EmailServiceProvider esp : espData) {

            // An entry counts as the catch-all when its description matches the localized other
            // string or its domain is Others, both case-insensitive. It is then rewritten to
            // support both protocols, with an unknown incoming protocol, domain Others and the
            // localized description, so the checks below match it reliably.
            if (getString(R.string.other).equalsIgnoreCase(esp.getDescription())
                    || "Others".equalsIgnoreCase(esp.getDomain())) {
                esp.setSupportedProtocalType("both");
                esp.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
                esp.setDomain("Others");
                esp.setDescription(getString(R.string.other));
            }

            SetAccountData spItem = new SetAccountData(esp);

            // The entry named like the EAS sync app is listed as an EAS item whenever fromStart is
            // anything other than ACCOUNT_AND_SYNC_NORMAL_ADD; in that mode it is left out and the
            // log line below is written.
            if (getString(R.string.sp_sync_app_name_NORMAL).equalsIgnoreCase(esp.getDescription())) {

                if (fromStart != null) {
                    LGEmailLog.d(TAG, "mFromStart = " + fromStart.getDescription());
                }

                if (fromStart != SetAccountData.FromStart.ACCOUNT_AND_SYNC_NORMAL_ADD) {
                    spItem.setAccountSetupType(SetAccountData.AccountSetupType.EAS);
                    providerItems.add(spItem);
                } else if (fromStart == SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD) {
                    spItem.setAccountSetupType(SetAccountData.AccountSetupType.EAS);
                    providerItems.add(spItem);
                } else {
                    LGEmailLog.d(TAG, "do not add EAS to the list.");
                }
            } else if (Util.isDirectEASOauth((esp.getDescription()))) {
                if (fromStart != null) {
                    LGEmailLog.d(TAG, "mFromStart = " + fromStart.getDescription());
                }

                if (fromStart != SetAccountData.FromStart.ACCOUNT_AND_SYNC_NORMAL_ADD) {
                    spItem.setAccountSetupType(SetAccountData.AccountSetupType.EAS);
                    providerItems.add(spItem);
                } else if (fromStart == SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD) {
                    spItem.setAccountSetupType(SetAccountData.AccountSetupType.EAS);
                    providerItems.add(spItem);
                } else {
                    LGEmailLog.d(TAG, "do not add EAS to the list.");
                }
            }

            else {
                // All other providers appear only when consumer email is allowed, their domain
                // contains neither excluded substring, and fromStart is not
                // ACCOUNT_AND_SYNC_EAS_ADD. The catch-all then becomes OTHER and the rest become
                // PRI, so entering through ACCOUNT_AND_SYNC_EAS_ADD lists only the EAS entries.
                if (true == bAllowConsumerEmail) {
                    if (!esp.getDomain().contains("outlook") && !esp.getDomain().contains("hotmail")) {
                        if (getString(R.string.other).equalsIgnoreCase(esp.getDescription())) {
                            if (fromStart != SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD) {
                                spItem.setAccountSetupType(SetAccountData.AccountSetupType.OTHER);
                                providerItems.add(spItem);
                            }
                        } else // any provider other than "Others" is set up as PRI
                        {
                            if (fromStart != SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD) {
                                spItem.setAccountSetupType(SetAccountData.AccountSetupType.PRI);
                                providerItems.add(spItem);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LGEmailLog.d(TAG, "onActivityResult(requestCode = " + requestCode + ", resultCode = "
                + resultCode + ")");
        if (data != null) {
            LGEmailLog.d(TAG, "data = " + data.toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
        // For request 502, result 5010 resets fromStart to NORMAL_START and reloads the items.
        // RESULT_OK passes OK to this screen's caller, launches any returned Intent and closes.
        // For request 514, RESULT_OK just closes the screen.
        switch (requestCode) {
            case 502:
                if (resultCode == 5010) {
                    fromStart = SetAccountData.FromStart.NORMAL_START;
                    loadProviderItems();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    if (data != null) {
                        try {
                            // A failure to start the returned Intent is only printed, and the
                            // screen still finishes afterwards.
                            startActivity(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.finish();
                }
                break;
            case 514:
                if (resultCode == Activity.RESULT_OK) {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShowPasswordPolicyChanged(boolean bIsHide) {
    }

    @Override
    public void onAdminDeactivated() {
        LGEmailLog.d(TAG, "onAdminDeactivated()");
        // Rebuilding the list re-runs the consumer-email check, so the shown providers follow the
        // new admin state.
        setupList();
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared only when this screen is the root of its task, which means pressing
        // back leaves the task.
        if (isTaskRoot()) {
            LGEmailLog.d("[onBackPressed] set navi fab guide showed to false");

            Conditions.sNaviFabGuideShowed = false;
        }
        super.onBackPressed();
    }
}
