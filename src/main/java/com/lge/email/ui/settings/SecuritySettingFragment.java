/*
 * Shows and edits one account's S/MIME settings: the signing and encryption switches, sign type,
 * signature and encryption algorithm lists, and the user certificate. onCreate loads the
 * preferences from the setting_smime XML and makes this fragment their listener. onResume reads
 * the account's security policy, fills the lists through displayPreference, and then does one of
 * two things: it locks everything behind dialog 5003 when soft certificates are not allowed, or it
 * starts CheckPrivateKey to test the stored certificate alias. A chosen certificate comes back as
 * an alias through alias or onActivityResult, and SetPrivateKey loads the key, stores the alias
 * and re-enables the controls. Every value is written per account through EmailAccountPreferences
 * keyed by mPrimaryKey, and the policy fields read in onResume decide what the background tasks
 * enable or lock.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.security.KeyChainAliasCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.SmimeController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.email.ui.SettingSwitchPreference;
import com.lge.email.ui.settings.customDialog.SecuritySettingAlertDialog;
import com.lge.smime.SmimeAlgorithms;
import com.lge.smime.SmimeCapabilityStore;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeUtil;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Serves as the listener for its own preferences and as the KeyChainAliasCallback handed to the
 * certificate chooser, so every user action comes back into methods of this class.
 */
public class SecuritySettingFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, KeyChainAliasCallback {

    /**
     * Looked up by key in initPreference and null until onCreate has run, so every later method
     * relies on that call having happened first.
     */
    private SettingSwitchPreference mSign;
    private ListPreference mSignType;
    private ListPreference mSignAlgorithm;
    private SettingSwitchPreference mEncrypt;
    private ListPreference mEncryptAlgorithm;
    private Preference mUserCertificate;

    /**
     * Per-account store; every read and write passes mPrimaryKey, so each account keeps its own
     * values under the same key names.
     */
    private EmailAccountPreferences mAccountSettingsPreference;
    private SmimeController mSmimeController;

    /**
     * Read from the fragment arguments; when no arguments are given it stays 0, and that 0 is then
     * used for every policy and preference lookup.
     */
    int mPrimaryKey;

    private Context mContext;
    private Activity mActivity;
    private SmimeCertificateManager mCertificateManager;

    /**
     * Policy values refreshed on each onResume; the tasks act only on 0 and 1, and any other value
     * leaves the switches as they were.
     */
    private int mRequireSmimeSign;
    private int mRequireSmimeEncryption;

    /**
     * Taken from the launching intent in onCreate; a caller can pass false to suppress the
     * matching alert (5001 for a certificate that is not valid, 5004 for a policy without a
     * certificate, 5000 for an alias that no longer loads).
     */
    private boolean mCanExpiredCertPopup;
    private boolean mCanPolicyNoCertPopup;
    private boolean mCanInvalidCertPopup;
    /**
     * These names double as the intent extra keys read in onCreate.
     */
    public static final String ExpiredCertPopup = "ExpiredCertPopup";
    public static final String PolicyNoCertPopup = "PolicyNoCertPopup";
    public static final String InvalidCertPopup = "InvalidCertPopup";

    /**
     * The one slot for the alert currently shown; isShowingDialog checks it so that alerts don't
     * stack, and each new alert replaces the reference.
     */
    private SecuritySettingAlertDialog mSecuritySettingAlertDialog;

    private Resources mResources;

    /**
     * Tells setSmimeEAlgorithm which list to fill and which policy columns and stored keys to
     * read.
     */
    private enum SmimeAlgorithmType {
        SIGNED_SMIME,
        ENCRYPTED_SMIME
    }

    /**
     * Key of the certificate entry; onPreferenceClick compares clicked keys against it.
     */
    public static final String KEY_SMIME_CERTIFICATE = "smime_certificate";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the application context for the certificate manager, and the host as mActivity for
        // intent extras, the action bar and the chooser; the cast requires the host to be an
        // Activity.
        mContext = context.getApplicationContext();
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded first, because initPreference looks up keys from it and would get
        // null otherwise.
        addPreferencesFromResource(R.xml.setting_smime);
        mResources = GlobalEnvironment.getApplicationContext().getResources();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPrimaryKey = bundle.getInt("account_primary_key");
        }

        // A missing extra counts as true, so each alert is allowed unless the caller turns it off.
        mCanExpiredCertPopup = mActivity.getIntent().getBooleanExtra(ExpiredCertPopup, true);
        mCanPolicyNoCertPopup = mActivity.getIntent().getBooleanExtra(PolicyNoCertPopup, true);
        mCanInvalidCertPopup = mActivity.getIntent().getBooleanExtra(InvalidCertPopup, true);
        mAccountSettingsPreference = EmailAccountPreferences.getPreferences();
        mSmimeController = SmimeController.get();

        // Runs after the XML load; the certificate manager built next is used only later, from
        // clicks and tasks.
        initPreference();
        mCertificateManager = new SmimeCertificateManager(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ListView lv = (ListView) view.findViewById(android.R.id.list);
            if (lv != null) {
                final ListView finalLV = lv;
                lv.setPaddingRelative(0, 0, 0, 0);
                // Announces the screen title for accessibility 200 ms after the view is created;
                // the final copy lets the Runnable capture the list.
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The application context still works if the fragment has detached by the
                        // time the delayed call runs.
                        finalLV.announceForAccessibility(GlobalEnvironment.getApplicationContext().getString(
                                R.string.sp_security_settings_NORMAL));
                    }
                }, 200);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no breadcrumb the action bar shows an up arrow and the title; otherwise the
        // breadcrumb takes the title.
        SettingsBreadCrumb breadcrumb = SettingsBreadCrumb.get(getActivity());
        if (breadcrumb == null) {
            mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getActionBar().setDisplayShowHomeEnabled(false);
            mActivity.getActionBar().setDisplayShowTitleEnabled(true);
            mActivity.getActionBar().setTitle(getString(R.string.sp_security_settings_NORMAL));
        } else {
            breadcrumb.setTitle(getString(R.string.sp_security_settings_NORMAL), null);
        }

        // The policy is read again on every resume, so changes made while paused take effect; the
        // values are kept in fields for the background tasks.
        mRequireSmimeSign = SecurityPolicy.get().getPolicy(mPrimaryKey,
                "requireSignedSmimeMessages");
        mRequireSmimeEncryption = SecurityPolicy.get().getPolicy(mPrimaryKey,
                "requireEncryptedSmimeMessages");

        int allowSmimeSoftCerts = SecurityPolicy.get().getPolicy(mPrimaryKey,
                "allowSmimeSoftCerts");

        // The lists are filled before the dialog or task below changes what is enabled.
        displayPreference();

        // With allowSmimeSoftCerts 0, a non-cancelable dialog 5003 appears, every setting is reset
        // and disabled, and the stored alias is cleared; this is skipped entirely when an alert is
        // already showing. With 1, the certificate entry is enabled and CheckPrivateKey checks the
        // stored alias. Any other value changes nothing here.
        if (allowSmimeSoftCerts == 0 && !isShowingDialog()) {
            mSecuritySettingAlertDialog = SecuritySettingAlertDialog.getInstance(SecuritySettingAlertDialog.DLG_SMIME_POLICY_SOFTCERT_CANNOT_SET_SECURITY, mPrimaryKey);
            mSecuritySettingAlertDialog.setCancelable(false);
            mSecuritySettingAlertDialog.show(getFragmentManager(),
                    Integer.toString(SecuritySettingAlertDialog.DLG_SMIME_POLICY_SOFTCERT_CANNOT_SET_SECURITY));
            disablePreferences();
            mUserCertificate.setEnabled(false);
        } else if (1 == allowSmimeSoftCerts) {
            mUserCertificate.setEnabled(true);
            new CheckPrivateKey().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Returns true only for the certificate entry, marking that click as handled; other keys
        // fall back to default handling.
        boolean bGotcha = false;

        String key = preference.getKey();
        if (key.equals(KEY_SMIME_CERTIFICATE)) {
            // The current alias is passed so the chooser can start from it; the answer arrives
            // later through alias or onActivityResult.
            String certAlias = mSmimeController.getCertificateAlias(mPrimaryKey);
            mCertificateManager.chooseCertificate(mActivity, this, certAlias, mPrimaryKey);

            bGotcha = true;
        }

        return bGotcha;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        String key = preference.getKey();
        // Each branch writes the new value to the account store under the same key as the
        // preference itself.
        if (key.equals("smime_sign")) {
            boolean bSign = (boolean) newValue;
            mAccountSettingsPreference.putBooleanValue(mPrimaryKey, "smime_sign", bSign);

        } else if (key.equals("smime_sign_type")) {

            // List values are index strings, and the index picks the summary from the matching
            // display array; for example, value "1" shows sign_type_list[1].
            int valueindex = Integer.parseInt((String) newValue);
            mAccountSettingsPreference.putStringValue(mPrimaryKey,
                    "smime_sign_type", (String) newValue);
            String signTypeString = mResources.getStringArray(R.array.sign_type_list)[valueindex];
            preference.setSummary(signTypeString);
            ((ListPreference) preference).setValue((String) newValue);

        } else if (key.equals("smime_sign_algorithm")) {

            int valueindex = Integer.parseInt((String) newValue);
            mAccountSettingsPreference.putStringValue(mPrimaryKey,
                    "smime_sign_algorithm", (String) newValue);
            String signAlgorithmString = mResources.getStringArray(R.array.sign_algorithm_list)[valueindex];
            preference.setSummary(signAlgorithmString);
            ((ListPreference) preference).setValue((String) newValue);
        }

        else if (key.equals("smime_encrypt")) {
            boolean bEncrypt = (boolean) newValue;
            mAccountSettingsPreference.putBooleanValue(mPrimaryKey, "smime_encrypt", bEncrypt);
        } else if (key.equals("smime_encrypt_algorithm")) {

            int valueindex = Integer.parseInt((String) newValue);
            mAccountSettingsPreference.putStringValue(mPrimaryKey,
                    "smime_encrypt_algorithm", (String) newValue);
            String encryptAlgorithmString = mResources.getStringArray(R.array.encrypt_algorithm_list)[valueindex];
            preference.setSummary(encryptAlgorithmString);
            ((ListPreference) preference).setValue((String) newValue);
        }

        // Always true, so the framework accepts every change, even for keys not handled above.
        return true;
    }

    private void initPreference() {
        mSign = (SettingSwitchPreference) this.findPreference("smime_sign");
        // Both switches start unchecked; CheckPrivateKey or SetPrivateKey later sets their stored
        // or policy-forced state once a usable certificate is confirmed.
        mSign.setChecked(false);
        mSign.setOnPreferenceChangeListener(this);

        mSignType = (ListPreference) this.findPreference("smime_sign_type");
        mSignType.setOnPreferenceChangeListener(this);

        mSignAlgorithm = (ListPreference) this.findPreference("smime_sign_algorithm");
        mSignAlgorithm.setOnPreferenceChangeListener(this);

        mEncrypt = (SettingSwitchPreference) this.findPreference("smime_encrypt");
        mEncrypt.setChecked(false);
        mEncrypt.setOnPreferenceChangeListener(this);

        mEncryptAlgorithm = (ListPreference) this.findPreference("smime_encrypt_algorithm");
        mEncryptAlgorithm.setOnPreferenceChangeListener(this);

        mUserCertificate = this.findPreference(KEY_SMIME_CERTIFICATE);
        mUserCertificate.setOnPreferenceClickListener(this);
    }

    private boolean isShowingDialog() {
        // True only when an alert was created, its dialog exists and it is showing; an alert that
        // was never created or has no dialog gives false.
        return mSecuritySettingAlertDialog != null && mSecuritySettingAlertDialog.getDialog() != null ?
                mSecuritySettingAlertDialog.getDialog().isShowing() : false;
    }

    /**
     * Disables every setting and writes defaults: signing and encryption off, sign type "0", sign
     * algorithm "2" and encryption algorithm "3", the same defaults the getters in setSignType and
     * setSmimeEAlgorithm fall back to.
     */
    public void disablePreferences() {
        mSign.setEnabled(false);
        mSign.setChecked(false);
        mAccountSettingsPreference.putBooleanValue(mPrimaryKey,
                "smime_sign", false);
        mSignType.setEnabled(false);
        mAccountSettingsPreference.putStringValue(mPrimaryKey,
                "smime_sign_type", Integer
                        .toString(0));

        mSignAlgorithm.setEnabled(false);
        mAccountSettingsPreference.putStringValue(mPrimaryKey,
                "smime_sign_algorithm", Integer
                        .toString(2));

        mEncrypt.setEnabled(false);
        mEncrypt.setChecked(false);
        mAccountSettingsPreference.putBooleanValue(mPrimaryKey,
                "smime_encrypt", false);

        mEncryptAlgorithm.setEnabled(false);
        mAccountSettingsPreference.putStringValue(mPrimaryKey,
                "smime_encrypt_algorithm", Integer
                        .toString(3));

        // Clearing the alias means the next CheckPrivateKey finds no alias and takes the
        // no-certificate path.
        mSmimeController.setCertificateAlias(mPrimaryKey, null);
    }

    /**
     * Loads display names and values from resources and selects the stored index, default "0"; the
     * stored string is used directly as an index into both the summary array and the entry list.
     */
    private void setSignType() {
        String[] signTypeStrings = mResources.getStringArray(R.array.sign_type_list);
        String[] signTypeValueStrings = mResources.getStringArray(R.array.sign_type_list_values);

        mSignType.setEntries(signTypeStrings);
        mSignType.setEntryValues(signTypeValueStrings);

        int valueindex = Integer.parseInt(mAccountSettingsPreference.getStringValue(mPrimaryKey,
                "smime_sign_type",
                Integer.toString(0)));
        mSignType.setSummary(signTypeStrings[valueindex]);
        mSignType.setValueIndex(valueindex);
    }

    /**
     * Fills the algorithm list; when the server policy requires S/MIME messages,
     * only the algorithms up to the policy's limit are offered.
     *
     * @param smimeAlgorithmType [SIGNED_SMIME|ENCRYPTED_SMIME]
     */
    private void setSmimeEAlgorithm(SmimeAlgorithmType smimeAlgorithmType) {

        ListPreference smimeAlgorithmPreference = null;
        String policyColumn = null;
        String policyValue = null;
        String[] smimeAlgorithmStrings = null;
        String[] smimeAlgorithmValueStrings = null;

        // Chooses the target list, the policy column saying whether this message type is required,
        // and the stored index with its default ("2" for signing, "3" for encryption).
        switch (smimeAlgorithmType) {
            case SIGNED_SMIME:
                smimeAlgorithmPreference = mSignAlgorithm;
                policyColumn = "requireSignedSmimeMessages";
                policyValue = mAccountSettingsPreference.getStringValue(mPrimaryKey,
                        "smime_sign_algorithm",
                        Integer.toString(2));
                break;
            case ENCRYPTED_SMIME:
                smimeAlgorithmPreference = mEncryptAlgorithm;
                policyColumn = "requireEncryptedSmimeMessages";
                policyValue = mAccountSettingsPreference.getStringValue(mPrimaryKey,
                        "smime_encrypt_algorithm",
                        Integer.toString(3));
                break;
            default:
                break;
        }

        LGEmailLog.d("SecuritySettingFragment :: SmimeAlgorithmType = " + smimeAlgorithmType + " / policyColumn = " + policyColumn + " / policyValue = " + policyValue + " // mPrimaryKey = " + mPrimaryKey);

        // These stay null only for an unexpected enum value, in which case nothing is filled.
        if (smimeAlgorithmPreference == null || policyColumn == null || policyValue == null) {
            return;
        }

        int policyValueIndex = Integer.parseInt(policyValue);

        int requireSmmimeMessage = SecurityPolicy.get().getPolicy(mPrimaryKey, policyColumn);

        LGEmailLog.d("SecuritySettingFragment :: SmimeAlgorithmType = " + smimeAlgorithmType + " / requireSmmimeMessage = " + requireSmmimeMessage + " / policyValueIndex = " + policyValueIndex);


        // When the policy requires this message type, only the first smimeConfigValue + 1 entries
        // of the library's algorithm table are offered. For example, requireSignedSmimeAlgorithm 0
        // gives config 4, so five entries (indices 0 to 4) are listed, and a stored index of 5 is
        // lowered to 4 below.
        if (1 == requireSmmimeMessage) {
            int smimeConfigValue = -1;
            switch (smimeAlgorithmType) {
                case SIGNED_SMIME:
                    smimeConfigValue = convertToSmimeSignConfigValue(
                            SecurityPolicy.get().getPolicy(mPrimaryKey, "requireSignedSmimeAlgorithm"));
                    break;
                case ENCRYPTED_SMIME:
                    smimeConfigValue = convertToSmimeEncryptionConfigValue(
                            SecurityPolicy.get().getPolicy(mPrimaryKey, "requireEncryptionSmimeAlgorithm"));
                    break;
                default:
                    break;
            }

            LGEmailLog.d("SecuritySettingFragment :: SmimeAlgorithmType = " + smimeAlgorithmType + " / smimeConfigValue = " + smimeConfigValue + " / policyValueIndex = " + policyValueIndex);


            // For a known enum value the convert methods return at least 1, so -1 survives only in
            // the default case.
            if (smimeConfigValue != -1) {
                int length = smimeConfigValue + 1;
                CharSequence[] charSequencesName = new CharSequence[length];
                CharSequence[] charSequencesValue = new CharSequence[length];
                for (int i = 0; i < length; ++i) {
                    // Display names come from the convert methods, and entry values are the table
                    // numbers written as strings.
                    switch (smimeAlgorithmType) {
                        case SIGNED_SMIME:
                            charSequencesName[i] = convertToSmimeSignAlgorithm(
                                    SmimeAlgorithms.SIGNATURE_ALGORITHMS[i]);
                            charSequencesValue[i] = Integer.toString(SmimeAlgorithms.SIGNATURE_ALGORITHMS[i]);
                            break;
                        case ENCRYPTED_SMIME:
                            charSequencesName[i] = convertToSmimeEncryptionAlgorithm(
                                    SmimeAlgorithms.ENCRYPTION_ALGORITHMS[i]);
                            charSequencesValue[i] = Integer.toString(SmimeAlgorithms.ENCRYPTION_ALGORITHMS[i]);
                            break;
                        default:
                            break;
                    }
                }

                // Clamps the selection to the last offered entry so setValueIndex stays in range;
                // the account store keeps its old value.
                if (policyValueIndex > smimeConfigValue) {
                    policyValueIndex = smimeConfigValue;
                }

                if (charSequencesName != null && charSequencesValue != null && charSequencesName.length > 0 && charSequencesValue.length > 0) {
                    setListPreference(smimeAlgorithmPreference, charSequencesName, charSequencesValue, policyValueIndex);
                }
            }
        } else {
            // Without the requirement the full resource lists are offered, and the stored index is
            // used unchanged.
            switch (smimeAlgorithmType) {
                case SIGNED_SMIME:
                    smimeAlgorithmStrings = mResources.getStringArray(R.array.sign_algorithm_list);
                    smimeAlgorithmValueStrings = mResources.getStringArray(R.array.sign_algorithm_list_values);
                    break;
                case ENCRYPTED_SMIME:
                    smimeAlgorithmStrings = mResources.getStringArray(R.array.encrypt_algorithm_list);
                    smimeAlgorithmValueStrings = mResources.getStringArray(R.array.encrypt_algorithm_list_values);
                    break;
                default:
                    break;
            }

            if (smimeAlgorithmStrings != null && smimeAlgorithmValueStrings != null && smimeAlgorithmStrings.length > 0 && smimeAlgorithmValueStrings.length > 0) {
                setListPreference(smimeAlgorithmPreference, smimeAlgorithmStrings, smimeAlgorithmValueStrings, policyValueIndex);
            }
        }
    }

    /**
     * The same index picks both the summary text and the checked entry, so it must be below
     * entries.length.
     */
    private void setListPreference(ListPreference listPreference, CharSequence[] entries, CharSequence[] entryValues, int policyValueIndex) {
        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);
        listPreference.setSummary(entries[policyValueIndex]);
        listPreference.setValueIndex(policyValueIndex);
    }

    private void setCertificate() {
        // The summary shows the alias stored for the account as text.
        String alias = mSmimeController.getCertificateAlias(mPrimaryKey);
        mUserCertificate.setSummary(alias);
    }

    /**
     * Refreshes list contents, summaries and the alias from the stored values; it runs on each
     * resume and at the end of each task, so the screen shows any defaults they wrote.
     */
    private void displayPreference() {
        setSignType();
        setSmimeEAlgorithm(SmimeAlgorithmType.SIGNED_SMIME);
        setSmimeEAlgorithm(SmimeAlgorithmType.ENCRYPTED_SMIME);
        setCertificate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result from the certificate chooser is handled; the alias arrives in
        // EXTRA_TEXT and goes down the same path as alias.
        if (requestCode == SmimeCertificateManager.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            String alias = data.getStringExtra(Intent.EXTRA_TEXT);
            if (alias != null && alias.length() > 0) {
                SmimeLog.info("alias : " + alias);
                SetPrivateKey setPrivateKey = new SetPrivateKey(alias);
                setPrivateKey.execute();
            } else {
                SmimeLog.debug("alias is null");
            }
        }
    }

    @Override
    public void alias(String alias) {
        // KeyChain callback; a null alias (the chooser was cancelled) or an empty one is only
        // logged, and the settings stay as they are.
        if (alias != null && alias.length() > 0) {
            SmimeLog.info("alias : " + alias);
            SetPrivateKey setPrivateKey = new SetPrivateKey(alias);
            setPrivateKey.execute();
        } else {
            SmimeLog.debug("alias is null");
        }
    }

    /**
     * Loads the key and chain for a newly chosen alias on a worker thread and stores the alias
     * only when the first certificate is valid. Then, on the main thread, it enables the controls
     * and records the certificate and capability under the account's address.
     */
    private class SetPrivateKey extends AsyncTask<Void, Void, Void> {

        PrivateKey mPrivateKey = null;
        X509Certificate[] mChain = null;
        String mCertAlias = null;

        public SetPrivateKey(String certAlias) {
            this.mCertAlias = certAlias;
        }

        @Override
        protected synchronized Void doInBackground(Void... params) {

            SmimeLog.info("SetPrivateKey.doInBackground");

            if (mCertAlias != null && mCertAlias.length() > 0) {
                mPrivateKey = mCertificateManager.getPrivateKey(mCertAlias, true);
                mChain = mCertificateManager.getCertificateChain(mCertAlias, true);

                // Both the key and the chain are needed, and mChain[0] is treated as the user's
                // own certificate.
                if (mPrivateKey != null && mChain != null) {
                    // A certificate that is not valid is never stored as the alias; its alert is
                    // shown from onPostExecute.
                    if (SmimeUtil.isCertificateValid(mChain[0])) {
                        mSmimeController.setCertificateAlias(mPrimaryKey, mCertAlias);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Locks on the task object, the same monitor the synchronized doInBackground used,
            // before reading the fields it wrote.
            synchronized (this) {
                if (mPrivateKey != null && mChain != null) {

                    SmimeLog.info("privateKey not null : " + mCertAlias);

                    X509Certificate cert = mChain[0];

                    mUserCertificate.setSummary(mCertAlias);

                    // Re-enables the whole group if disablePreferences or an earlier check had
                    // turned it off.
                    if (!mSign.isEnabled()) {
                        mSign.setEnabled(true);
                        mSignType.setEnabled(true);
                        mSignAlgorithm.setEnabled(true);
                        mEncrypt.setEnabled(true);
                        mEncryptAlgorithm.setEnabled(true);
                    }

                    MailAccount account = AccountController.get().getAccount(mPrimaryKey);
                    // The certificate is saved under the account's mail address even when it is
                    // not valid; validity only decides the alert below.
                    mCertificateManager.saveCertificate(account.getMailAddress(), cert);

                    // save smime capability for account email address
                    SmimeCapabilityStore smimeCapabilityStore = SmimeCapabilityStore.getInstance(GlobalEnvironment.getApplicationContext());
                    // A failure to store the capability is logged and does not stop the remaining
                    // steps.
                    if (!smimeCapabilityStore.saveCapability(account.getMailAddress(),
                            SmimeAlgorithms.SMIME_CAPABILITY)) {
                        SmimeLog.debug("Fail to save smime capability , account primary key : " + account.getPrimaryKey());
                    }

                    // Dialog 5001 appears for a certificate that is not valid whenever no alert is
                    // showing; this check ignores mCanExpiredCertPopup.
                    if (!SmimeUtil.isCertificateValid(cert) && !isShowingDialog()) {
                        mSecuritySettingAlertDialog = SecuritySettingAlertDialog.getInstance(SecuritySettingAlertDialog.DLG_SMIME_EXPIRED_CERT, mPrimaryKey);
                        mSecuritySettingAlertDialog.show(getFragmentManager(), Integer.toString(SecuritySettingAlertDialog.DLG_SMIME_EXPIRED_CERT));
                    }

                    // Policy 1 forces the switch on and locks it but leaves the algorithm list
                    // editable; policy 0 leaves the switch free; any other value keeps the state
                    // set above.
                    if (mRequireSmimeSign == 0) {
                        mSign.setEnabled(true);
                        mSignAlgorithm.setEnabled(true);
                    } else if (1 == mRequireSmimeSign) {
                        mSign.setChecked(true);
                        mSign.setEnabled(false);
                        mSignAlgorithm.setEnabled(true);
                    }

                    if (mRequireSmimeEncryption == 0) {
                        mEncrypt.setEnabled(true);
                        mEncryptAlgorithm.setEnabled(true);
                    } else if (1 == mRequireSmimeEncryption) {
                        mEncrypt.setChecked(true);
                        mEncrypt.setEnabled(false);
                        mEncryptAlgorithm.setEnabled(true);
                    }
                } else {
                    // A missing key or chain resets and disables everything and clears the stored
                    // alias.
                    disablePreferences();
                }

                // Runs last, so the lists show any defaults disablePreferences just wrote.
                displayPreference();
            }
        }
    }

    /**
     * Checks the alias already stored for the account; onResume starts it when soft certificates
     * are allowed. It tests only whether the key and chain load, not whether the certificate is
     * valid, and then applies the policy to the switches or resets everything.
     */
    private class CheckPrivateKey extends AsyncTask<Void, Void, Void> {

        PrivateKey mPrivateKey = null;
        X509Certificate[] mChain = null;
        String mCertAlias = null;

        @Override
        protected synchronized Void doInBackground(Void... params) {

            // Read on the worker thread; a null or empty alias leaves the key and chain null,
            // which leads to excuteNoCert.
            mCertAlias = mSmimeController.getCertificateAlias(mPrimaryKey);

            if (mCertAlias != null && mCertAlias.length() > 0) {
                SmimeLog.info("CheckPrivateKey.doInBackground");

                mPrivateKey = mCertificateManager.getPrivateKey(mCertAlias, true);
                mChain = mCertificateManager.getCertificateChain(mCertAlias, true);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (mPrivateKey != null && mChain != null) {

                SmimeLog.info("privateKey not null : " + mCertAlias);
                excuteCertOK();
            } else {
                excuteNoCert();
            }
            displayPreference();
        }

        /**
         * Unlike SetPrivateKey, this path restores the user's saved switch states when the policy
         * is 0; with policy 1 the switch is forced on and locked while the algorithm list stays
         * editable.
         */
        private void excuteCertOK() {

            if (mRequireSmimeSign == 0) {
                mSign.setEnabled(true);
                mSign.setChecked(mAccountSettingsPreference.getBooleanValue(mPrimaryKey,
                        "smime_sign", false));
                mSignAlgorithm.setEnabled(true);
            } else if (1 == mRequireSmimeSign) {
                mSign.setChecked(true);
                mSign.setEnabled(false);
                mSignAlgorithm.setEnabled(true);
            }

            if (mRequireSmimeEncryption == 0) {
                mEncrypt.setEnabled(true);
                mEncrypt.setChecked(mAccountSettingsPreference.getBooleanValue(mPrimaryKey,
                        "smime_encrypt", false));
                mEncryptAlgorithm.setEnabled(true);
            } else if (1 == mRequireSmimeEncryption) {
                mEncrypt.setChecked(true);
                mEncrypt.setEnabled(false);
                mEncryptAlgorithm.setEnabled(true);
            }
        }

        /**
         * Picks the alert: an alias that no longer yields a key and chain gives 5000, and no alias
         * while the policy requires signing or encryption gives 5004; otherwise no alert appears.
         * Each alert also needs its intent flag and no alert already showing. In every case the
         * settings are then reset and disabled.
         */
        private void excuteNoCert() {

            if (mCertAlias != null && mCertAlias.length() > 0) {
                if (mCanInvalidCertPopup) {
                    if (!isShowingDialog()) {
                        mSecuritySettingAlertDialog = SecuritySettingAlertDialog.getInstance(SecuritySettingAlertDialog.DLG_SMIME_INVALID_CERT, mPrimaryKey);
                        mSecuritySettingAlertDialog.show(getFragmentManager(), Integer.toString(SecuritySettingAlertDialog.DLG_SMIME_INVALID_CERT));
                    }
                }
            } else {
                if (1 == mRequireSmimeSign || 1 == mRequireSmimeEncryption) {
                    if (mCanPolicyNoCertPopup) {
                        if (!isShowingDialog()) {
                            mSecuritySettingAlertDialog = SecuritySettingAlertDialog.getInstance(SecuritySettingAlertDialog.DLG_SMIME_POLICY_NOCERT, mPrimaryKey);
                            mSecuritySettingAlertDialog.show(getFragmentManager(), Integer.toString(SecuritySettingAlertDialog.DLG_SMIME_POLICY_NOCERT));
                        }
                    }
                } else {
                    SmimeLog.info("no certification, no handle");
                }
            }

            disablePreferences();
        }
    }

    /**
     * Maps the server's required signature algorithm to the highest index offered from
     * SIGNATURE_ALGORITHMS: 0 gives 4, while 1 or any unknown value gives 5, so five or six
     * entries are listed.
     */
    private int convertToSmimeSignConfigValue(int serverPolicy) {
        int smimeConfigValue = 5;
        switch (serverPolicy) {
            case 0:
                smimeConfigValue = 4;
                break;
            case 1:
                break;
            default:
                SmimeLog.debug("serverPolicy : " + serverPolicy);
                break;
        }
        return smimeConfigValue;
    }

    /**
     * Turns an entry of SIGNATURE_ALGORITHMS into a display string: values 0 to 5 map to the
     * sha512 through md5 resources, and anything else yields an empty name after a log line.
     */
    private String convertToSmimeSignAlgorithm(int smimeConfigValue) {
        String smimeSignAlgorithm = "";
        switch (smimeConfigValue) {
            case 0:
                smimeSignAlgorithm = mResources.getString(R.string.sp_smime_signature_algorithm_sha512);
                break;
            case 1:
                smimeSignAlgorithm = mResources.getString(R.string.sp_smime_signature_algorithm_sha384);
                break;
            case 2:
                smimeSignAlgorithm = mResources.getString(R.string.sp_smime_signature_algorithm_sha256);
                break;
            case 3:
                smimeSignAlgorithm = mResources.getString(R.string.sp_smime_signature_algorithm_sha224);
                break;
            case 4:
                smimeSignAlgorithm = mResources.getString(R.string.sp_smime_signature_algorithm_sha1);
                break;
            case 5:
                smimeSignAlgorithm = mResources.getString(R.string.sp_smime_signature_algorithm_md5);
                break;
            default:
                SmimeLog.debug("abnormal SmimeConfigValue : " + smimeConfigValue);
                break;
        }
        return smimeSignAlgorithm;
    }

    /**
     * Maps the required encryption algorithm to the highest offered index: 0 gives 1, 1 gives 6, 2
     * gives 4, 3 gives 5, and 4 or any unknown value gives 7, so 2, 7, 5, 6 or 8 entries are
     * listed.
     */
    private int convertToSmimeEncryptionConfigValue(int serverPolicy) {
        int smimeConfigValue = 7;
        switch (serverPolicy) {
            case 0:
                smimeConfigValue = 1;
                break;
            case 1:
                smimeConfigValue = 6;
                break;
            case 2:
                smimeConfigValue = 4;
                break;
            case 3:
                smimeConfigValue = 5;
                break;
            case 4:
                break;
            default:
                SmimeLog.debug("serverPolicy : " + serverPolicy);
                break;
        }
        return smimeConfigValue;
    }

    /**
     * Values 0 to 7 map to the named encryption string resources; any other value yields an empty
     * string, which leaves that list entry blank.
     */
    private String convertToSmimeEncryptionAlgorithm(int smimeConfigValue) {
        String smimeEncryptionAlgorithm = "";
        switch (smimeConfigValue) {
            case 0:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_aes256);
                break;
            case 1:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_3des);
                break;
            case 2:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_aes192);
                break;
            case 3:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_aes128);
                break;
            case 4:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_rc2128bit);
                break;
            case 5:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_rc264bit);
                break;
            case 6:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_des);
                break;
            case 7:
                smimeEncryptionAlgorithm = mResources.getString(R.string.sp_smime_encryption_algorithm_rc240bit);
                break;
            default:
                SmimeLog.debug("abnormal SmimeConfigValue : " + smimeConfigValue);
                break;
        }
        return smimeEncryptionAlgorithm;
    }
}
