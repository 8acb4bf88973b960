/*
 * Shows the Exchange ActiveSync security policy for one mail account as read-only preference
 * summaries. onCreate loads the account whose key arrives in the fragment arguments, inflates the
 * policy preference screen, then runs four filler methods: device, password, mail, and encryption
 * and certificates. Each filler fetches the account's EasPolicy from SecurityPolicy and writes one
 * summary per field. Small switch helpers turn numeric codes into localized labels. onCreateView
 * and onResume only adjust the list padding, the accessibility announcement and the screen title.
 */
package com.lge.email.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.exchangecommon.provider.EasPolicy;

/**
 * Read-only screen: no preference here has a change listener, so summaries reflect the policy only
 * as of onCreate.
 */
public class EASPolicyFragment extends PreferenceFragment {

    /**
     * Account lookup service, used once in onCreate to resolve the argument key into an account.
     */
    private IAccountController mAccController = AccountController.get();
    /**
     * Set in onCreate and read by every filler method for its primary key; the fillers run only
     * when it is non-null with a key of at least 1.
     */
    private MailAccount mCurrentAccount = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the key under "account_primary_key"; Bundle.getInt yields 0 when the
        // entry is absent, and the guard below skips such a key.
        int currentACKey = getArguments().getInt("account_primary_key");
        mCurrentAccount = mAccController.getAccount(currentACKey);
        // The XML must be inflated before the fillers run, since they find every preference by key
        // and set its summary; each key they use must exist in this resource.
        addPreferencesFromResource(R.xml.exchange_server_policy_preference);

        // When this guard fails, the screen still shows, but every summary keeps its value from
        // the XML.
        if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1) {
            LGEmailLog.e("setPasswordControlPolicyPreference mCurrentAccount is null or key is < 1");
        } else {
            LGEmailLog.i("EASPolicyFragment gmail EAS primaryKey : " + mCurrentAccount.getPrimaryKey());
            // Each filler looks up the policy on its own and returns or skips its work when the
            // lookup gives null, so their order does not matter.
            setDeviceControlPolicyPreference();
            setPasswordControlPolicyPreference();
            setMailControlPolicyPreference();
            setEncryptionAndCertificationPolicyPreference();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no breadcrumb is available for this activity, the action bar gets an up arrow and
        // the policy title instead; otherwise the breadcrumb carries the same title.
        final SettingsBreadCrumb Crumb = SettingsBreadCrumb.get(getActivity());
        if (Crumb == null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setDisplayShowHomeEnabled(false);
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
            getActivity().getActionBar().setTitle(
                    getString(R.string.sp_eas_server_policy_title_NORMAL));
        } else {
            Crumb.setTitle(getString(R.string.sp_eas_server_policy_title_NORMAL), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The superclass builds the view that holds the list, so android.R.id.list can be looked
        // up only after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            final ListView lv = (ListView) view.findViewById(android.R.id.list);
            if (lv != null) {
                // workaround for double padding
                lv.setPaddingRelative(0, 0, 0, 0);
                // The runnable fires on the UI thread 200 ms after posting, once onCreateView has
                // returned the view, and speaks the screen title through the accessibility
                // service.
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The string comes from the application context, so the lookup does not
                        // need the fragment to still be attached when the runnable fires.
                        lv.announceForAccessibility(GlobalEnvironment.getApplicationContext()
                                .getString(R.string.sp_eas_server_policy_title_NORMAL));
                    }
                }, 200L);
            }
        }
        return view;
    }

    /**
     * Fills the device-restriction group. Bluetooth uses a three-way code handled by
     * getAllowBluetoothString; every other field is a flag where exactly 1 means allowed and any
     * other value, including 0 or -1, shows not allowed.
     */
    private void setDeviceControlPolicyPreference() {
        // These two labels are looked up once and reused for all the flag fields below.
        String AllowedStr = getString(R.string.allowed);
        String NotAllowedStr = getString(R.string.sp_not_allowed);
        EasPolicy easPolicy = null;
        easPolicy = SecurityPolicy.get().getEASPolicy(mCurrentAccount.getPrimaryKey());
        if (easPolicy != null) {
            LGEmailLog.d("[EASServerPolicy][Device] allowBluetooth = "
                + easPolicy.allowBluetooth);
            // For example, allowBluetooth 1 gives the hands-free-only label, and a code outside 0
            // to 2 gives an empty summary.
            findPreference("settings_eas_policy_allow_bluetooth").setSummary(
                    getAllowBluetoothString(easPolicy.allowBluetooth));

            LGEmailLog.d("[EASServerPolicy][Device] allowBrowser = "
                    + easPolicy.allowBrowser);
            // For example, allowBrowser 1 shows the allowed label, while 0 or 2 shows not allowed.
            String ALlowBrowserStr =
                    easPolicy.allowBrowser == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_browser").setSummary(ALlowBrowserStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowCamera = "
                    + easPolicy.allowCamera);
            String ALlowcameraStr =
                    easPolicy.allowCamera == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_camera").setSummary(ALlowcameraStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowConsumerEmail = "
                    + easPolicy.allowConsumerEmail);
            String allowConsumerEmailStr =
                    easPolicy.allowConsumerEmail == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_hotmail").setSummary(allowConsumerEmailStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowPopImapEmail = "
                    + easPolicy.allowPopImapEmail);
            String allowPopImapEmailStr =
                    easPolicy.allowPopImapEmail == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_pop3_or_imap_email").setSummary(allowPopImapEmailStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowInternetSharing = "
                    + easPolicy.allowInternetSharing);
            String allowInternetSharingStr =
                    easPolicy.allowInternetSharing == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_usb_tethering").setSummary(allowInternetSharingStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowStorageCard = "
                    + easPolicy.allowStorageCard);
            String allowStorageCardStr =
                    easPolicy.allowStorageCard == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_sdcard").setSummary(allowStorageCardStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowTextMessaging = "
                    + easPolicy.allowTextMessaging);
            String allowTextMessagingStr =
                easPolicy.allowTextMessaging == 1
                        ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_text_messaging").setSummary(allowTextMessagingStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowUnsignedApplications = "
                + easPolicy.allowUnsignedApplications);
            String allowUnsignedApplicationsStr =
                    easPolicy.allowUnsignedApplications == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_user_created_apps").setSummary(
                    allowUnsignedApplicationsStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowUnsignedInstallationPackages = "
                + easPolicy.allowUnsignedInstallationPackages);
            String allowUnsignedInstallationPackagesStr =
                    easPolicy.allowUnsignedInstallationPackages == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_user_created_packages").setSummary(
                    allowUnsignedInstallationPackagesStr);

            LGEmailLog.d("[EASServerPolicy][Device] allowWiFi = "
                + easPolicy.allowWiFi);
            String allowWiFiStr =
                    easPolicy.allowWiFi == 1
                            ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_wifi").setSummary(allowWiFiStr);
        }
    }

    /**
     * Fills the password group. Flags compare with 1, and counts and limits fall back to
     * DefaultStr when they fail a range test, so an unset or out-of-range value never shows as a
     * raw number.
     */
    private void setPasswordControlPolicyPreference() {
        EasPolicy easPolicy = SecurityPolicy.get().getEASPolicy(mCurrentAccount.getPrimaryKey());
        // Returns before any summary changes, so a missing policy leaves the whole password group
        // as it is in the XML.
        if (easPolicy == null) {
            LGEmailLog.w("setPasswordControlPolicyPreference easPolicy is null ");
            return;
        }
        String RequiredStr = getString(R.string.sp_policy_required);
        String NotRequiredStr = getString(R.string.sp_policy_not_required);
        String AllowedStr = getString(R.string.allowed);
        String NotAllowedStr = getString(R.string.sp_not_allowed);
        String EnabledStr = getString(R.string.sp_enabled_NORMAL);
        String DisabledStr = getString(R.string.sp_disabled_NORMAL);
        // Shared fallback summary for every numeric field that fails its range test in this
        // method.
        String DefaultStr = getString(R.string.sp_eas_policy_max_size_NORMAL);

        LGEmailLog.d("[EASServerPolicy][Password] devicePasswordEnabled = "
            + easPolicy.devicePasswordEnabled);
        String devicePasswordEnabledStr =
                easPolicy.devicePasswordEnabled == 1 ? RequiredStr : NotRequiredStr;
        findPreference("settings_eas_policy_device_password").setSummary(devicePasswordEnabledStr);

        LGEmailLog.d("[EASServerPolicy][Password] allowSimpleDevicePassword = "
            + easPolicy.allowSimpleDevicePassword);
        String allowSimpleDevicePasswordStr =
                easPolicy.allowSimpleDevicePassword == 1 ? AllowedStr : NotAllowedStr;
        findPreference("settings_eas_policy_allow_simple_device_password").setSummary(
                allowSimpleDevicePasswordStr);

        LGEmailLog.d("[EASServerPolicy][Password] alphanumericDevicePasswordRequired = "
            + easPolicy.alphanumericDevicePasswordRequired);
        String alphaRequiredState = NotRequiredStr;
        if (easPolicy.alphanumericDevicePasswordRequired == 1) {
            alphaRequiredState = RequiredStr;
        }
        findPreference("settings_eas_policy_alphanumeric_device_password").setSummary(alphaRequiredState);

        LGEmailLog.d("[EASServerPolicy][Password] minDevicePasswordComplexCharacters = "
            + easPolicy.minDevicePasswordComplexCharacters);
        String GuideStr = DefaultStr;
        // The complex-character count is shown only when alphanumeric passwords are required; for
        // example, a count of 2 with the flag at 0 still shows DefaultStr.
        if (easPolicy.alphanumericDevicePasswordRequired == 1) {
            GuideStr = String.valueOf(easPolicy.minDevicePasswordComplexCharacters);
        }
        findPreference("settings_eas_policy_minimum_characters").setSummary(GuideStr);

        LGEmailLog.d("[EASServerPolicy][Password] devicePasswordExpiration = "
            + easPolicy.devicePasswordExpiration);
        String devicePasswordExpirationStr = DefaultStr;
        // A positive expiration is passed into a format string as its argument; 0 or a negative
        // value shows DefaultStr.
        if (easPolicy.devicePasswordExpiration > 0) {

            devicePasswordExpirationStr = getString(
                    R.string.sp_eas_policy_password_expiration_values_NORMAL_XOTHER,
                    easPolicy.devicePasswordExpiration);
        }
        findPreference("settings_eas_policy_device_password_expiration").setSummary(
                devicePasswordExpirationStr);

        LGEmailLog.d("[EASServerPolicy][Password] devicePasswordHistory = "
            + easPolicy.devicePasswordHistory);
        String passwordHistoryStr = DefaultStr;

        if (easPolicy.devicePasswordHistory > 0) {
            // String concatenation turns the count into text, so a history of 5 shows as "5".
            passwordHistoryStr = "" + easPolicy.devicePasswordHistory;
        }

        findPreference("settings_eas_policy_device_password_history").setSummary(passwordHistoryStr);

        LGEmailLog.d("[EASServerPolicy][Password] maxDevicePasswordFailedAttempts = "
            + easPolicy.maxDevicePasswordFailedAttempts);
        String maxPasswordFailedAttemptsStr = DefaultStr;
        // Only counts above 3 are shown; 1, 2 or 3 show DefaultStr, as 0 does. For example, 8
        // shows "8".
        if (easPolicy.maxDevicePasswordFailedAttempts > 3) {
            maxPasswordFailedAttemptsStr = String.valueOf(easPolicy.maxDevicePasswordFailedAttempts);
        }
        findPreference("settings_eas_policy_maximum_number_of_failed_attempts").setSummary(maxPasswordFailedAttemptsStr);
        LGEmailLog.d("[EASServerPolicy][Password] maxInactivityTimeDeviceLock = "
            + easPolicy.maxInactivityTimeDeviceLock);
        String maxInactivityTime = DefaultStr;
        if (easPolicy.maxInactivityTimeDeviceLock > 0) {
            // round milliseconds up to whole minutes
            int NumValue = (int) Math.ceil((easPolicy.maxInactivityTimeDeviceLock / 60000.0));
            // Exactly one minute takes its own singular string instead of the plural format.
            if (NumValue == 1) {
                maxInactivityTime = getString(R.string.txt_1_minute);
            } else {
                maxInactivityTime = getString(R.string.txt_minites, NumValue);
            }
        }
        findPreference("settings_eas_policy_maximum_inactive_time").setSummary(maxInactivityTime);

        LGEmailLog.d("[EASServerPolicy][Password] minDevicePasswordLength = "
                + easPolicy.minDevicePasswordLength);
        String minimumLengthStr = DefaultStr;
        // A length of 0 or less shows DefaultStr; a length of 6 shows "6".
        if (easPolicy.minDevicePasswordLength > 0) {
            minimumLengthStr = String.valueOf(easPolicy.minDevicePasswordLength);
        }
        findPreference("settings_eas_policy_minimum_length").setSummary(minimumLengthStr);

        LGEmailLog.d("[EASServerPolicy][Password] passwordRecoveryEnabled = "
            + easPolicy.passwordRecoveryEnabled);
        String passwordRecoveryEnabledStr =
                easPolicy.passwordRecoveryEnabled == 1 ? EnabledStr : DisabledStr;
        findPreference("settings_eas_policy_password_recovery").setSummary(passwordRecoveryEnabledStr);
    }

    /**
     * Fills the mail group: HTML and attachment flags, size limits shown in whole kilobytes, sync
     * age filters, and roaming manual sync. Sizes are divided by 1024 and rounded up, so 2049
     * bytes becomes 3 KB.
     */
    private void setMailControlPolicyPreference() {
        EasPolicy easPolicy = SecurityPolicy.get().getEASPolicy(mCurrentAccount.getPrimaryKey());
        if (easPolicy != null) {
            String RequiredStr = getString(R.string.sp_policy_required);
            String NotRequiredStr = getString(R.string.sp_policy_not_required);
            String AllowedStr = getString(R.string.allowed);
            String NotAllowedStr = getString(R.string.sp_not_allowed);
            String DefaultStr = getString(R.string.sp_eas_policy_max_size_NORMAL);

            LGEmailLog.d("[EASServerPolicy][Mail] allowHtmlEmail = "
                + easPolicy.allowHtmlEmail);
            String allowHtmlEmailStr =
                    easPolicy.allowHtmlEmail == 1 ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_html_email").setSummary(allowHtmlEmailStr);

            LGEmailLog.d("[EASServerPolicy][Mail] attachmentsEnabled = "
                + easPolicy.attachmentsEnabled);
            String attachmentsEnabledStr =
                    easPolicy.attachmentsEnabled == 1 ? AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_attachments_enabled").setSummary(attachmentsEnabledStr);

            LGEmailLog.d("[EASServerPolicy][Mail] maxAttachmentSize = "
                + easPolicy.maxAttachmentSize);
            String maxAttachmentSizeStr = DefaultStr;
            // Any size of 0 or more is shown in kilobytes, so 0 shows as 0 KB and 1500 rounds up
            // to 2 KB; -1 or lower shows DefaultStr.
            if (easPolicy.maxAttachmentSize > -1) {
                int GuideValue = (int) Math.ceil((easPolicy.maxAttachmentSize / 1024.0));
                maxAttachmentSizeStr = getString(R.string.sp_eas_policy_KB, GuideValue);
            }
            findPreference("settings_eas_policy_max_attachment_size").setSummary(maxAttachmentSizeStr);

            LGEmailLog.d("[EASServerPolicy][Mail] maxCalendarAgeFilter = "
                + easPolicy.maxCalendarAgeFilter);
            // Only 0 and 4 to 7 update the calendar summary, for example 6 maps to the three-month
            // label; other codes, including 1 to 3, leave the XML summary unchanged.
            if (easPolicy.maxCalendarAgeFilter == 0
                    || (easPolicy.maxCalendarAgeFilter >= 4 && easPolicy.maxCalendarAgeFilter <= 7)) {
                findPreference("settings_eas_policy_max_calendar_age_filter").setSummary(
                        getSyncAgeFilter(easPolicy.maxCalendarAgeFilter));
            }

            LGEmailLog.d("[EASServerPolicy][Mail] maxEmailAgeFilter = "
                + easPolicy.maxEmailAgeFilter);
            // The email age filter accepts 0 to 5, so codes 6 and 7, which getSyncAgeFilter knows,
            // leave the XML summary unchanged here.
            if (easPolicy.maxEmailAgeFilter >= 0 && easPolicy.maxEmailAgeFilter <= 5) {
                findPreference("settings_eas_policy_max_email_ege_filter").setSummary(
                        getSyncAgeFilter(easPolicy.maxEmailAgeFilter));
            }

            LGEmailLog.d("[EASServerPolicy][Mail] maxEmailBodyTruncationSize = "
                + easPolicy.maxEmailBodyTruncationSize);
            String maxEmailBodyTruncationSizeStr;
            maxEmailBodyTruncationSizeStr = DefaultStr;
            // Three cases: a negative size keeps DefaultStr, 0 shows the header-only label, and a
            // positive size shows rounded-up kilobytes, for example 2048 gives 2 KB.
            if (easPolicy.maxEmailBodyTruncationSize >= 0) {
                if (easPolicy.maxEmailBodyTruncationSize == 0) {
                    maxEmailBodyTruncationSizeStr =
                        getString(R.string.menu_item_email_header_only);
                } else if (easPolicy.maxEmailBodyTruncationSize > 0) {
                    int GuideValue = (int) Math.ceil((easPolicy.maxEmailBodyTruncationSize / 1024.0));
                    maxEmailBodyTruncationSizeStr = getString(R.string.sp_eas_policy_KB, GuideValue);
                }

            }
            findPreference("settings_eas_policy_max_body_truncation_size").setSummary(
                    maxEmailBodyTruncationSizeStr);

            LGEmailLog.d("[EASServerPolicy][Mail] maxEmailHtmlBodyTruncationSize = "
                + easPolicy.maxEmailHtmlBodyTruncationSize);
            // The same variable is reset and reused for the HTML body limit, so the plain body
            // result must already be applied above.
            maxEmailBodyTruncationSizeStr = DefaultStr;

            // Same mapping as the plain body limit: a negative size keeps DefaultStr, 0 means
            // header only, and any positive size becomes rounded-up kilobytes.
            if (easPolicy.maxEmailHtmlBodyTruncationSize >= 0) {
                if (easPolicy.maxEmailHtmlBodyTruncationSize == 0) {
                    maxEmailBodyTruncationSizeStr =
                        getString(R.string.menu_item_email_header_only);
                } else {
                    int GuideValue = (int) Math.ceil((easPolicy.maxEmailHtmlBodyTruncationSize / 1024.0));
                    maxEmailBodyTruncationSizeStr = getString(R.string.sp_eas_policy_KB, GuideValue);
                }
            }
            findPreference("settings_eas_policy_max_html_body_truncation_size").setSummary(
                    maxEmailBodyTruncationSizeStr);

            LGEmailLog.d("[EASServerPolicy][Mail] requireManualSyncWhenRoaming = "
                + easPolicy.requireManualSyncWhenRoaming);
            String allowRequireManualSyncWhenRoaming =
                    easPolicy.requireManualSyncWhenRoaming == 1 ? RequiredStr : NotRequiredStr;
            findPreference("settings_eas_policy_require_manual_sync_while_roaming").setSummary(
                    allowRequireManualSyncWhenRoaming);
        }

    }

    /**
     * Fills the encryption and certificate group. Two summaries do not come from the policy at
     * all, and the S/MIME algorithm codes are range-checked before the helper maps them. An
     * out-of-range signature or encryption code shows the None label.
     */
    private void setEncryptionAndCertificationPolicyPreference() {

        EasPolicy easPolicy = SecurityPolicy.get().getEASPolicy(mCurrentAccount.getPrimaryKey());

        if (easPolicy != null) {
            String RequiredStr = getString(R.string.sp_policy_required);
            String NotRequiredStr = getString(R.string.sp_policy_not_required);
            String AllowedStr = getString(R.string.allowed);
            String NotAllowedStr = getString(R.string.sp_not_allowed);

            // device encryption is always shown as not required
            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] DeviceEncryption not Required");
            findPreference("settings_eas_policy_require_device_encryption").setSummary(NotRequiredStr);

            // The storage-card encryption summary follows the device state reported by MDMUtil,
            // not any field of the EAS policy.
            boolean bDeviceEncryptionEnabled = MDMUtil.getDeviceEncryptionEnabled();
            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] bDeviceEncryptionEnabled = "
                + bDeviceEncryptionEnabled);
            findPreference("settings_eas_policy_require_sdcard_encrypted").setSummary(
                    bDeviceEncryptionEnabled ? RequiredStr : NotRequiredStr
            );

            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] allowSmimeSoftCerts = "
                + easPolicy.allowSmimeSoftCerts);
            String AllowSmimeSoftCertsStr = easPolicy.allowSmimeSoftCerts == 1 ? 
                    AllowedStr : NotAllowedStr;
            findPreference("settings_eas_policy_allow_soft_cerificate").setSummary(AllowSmimeSoftCertsStr);

            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] requireSignedSmimeMessages = "
                + easPolicy.requireSignedSmimeMessages);
            String RequireSignedSmimeMessagesStr = easPolicy.requireSignedSmimeMessages == 1 ?
                    RequiredStr : NotRequiredStr;
            findPreference("settings_eas_policy_require_smime_signature").setSummary(
                    RequireSignedSmimeMessagesStr);

            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] requireSignedSmimeAlgorithm = "
                + easPolicy.requireSignedSmimeAlgorithm);
            // Only codes 0 and 1 have labels; any other value is sent to the helper as -1 so the
            // summary reads None instead of an empty string.
            if (easPolicy.requireSignedSmimeAlgorithm == 0 ||
                    easPolicy.requireSignedSmimeAlgorithm == 1) {
                String RequireSignedSmimeAlgorithmStr = returnSmimeSignatureAlgorithm(
                        easPolicy.requireSignedSmimeAlgorithm);
                findPreference("settings_eas_policy_smime_signature_algorithm").setSummary(
                        RequireSignedSmimeAlgorithmStr);
            } else {
                findPreference("settings_eas_policy_smime_signature_algorithm").setSummary(
                        returnSmimeSignatureAlgorithm(-1));
            }

            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] requireEncryptedSmimeMessages = "
                + easPolicy.requireEncryptedSmimeMessages);
            String RequireEncryptedSmimeMessagesStr =
                    easPolicy.requireEncryptedSmimeMessages == 1 ? RequiredStr : NotRequiredStr;
            findPreference("settings_eas_policy_require_smime_encryption").setSummary(
                    RequireEncryptedSmimeMessagesStr);

            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] requireEncryptionSmimeAlgorithm = "
                + easPolicy.requireEncryptionSmimeAlgorithm);

            // Codes 0 to 4 map to the five listed ciphers; anything else falls back to the None
            // label through -1.
            if (easPolicy.requireEncryptionSmimeAlgorithm >= 0
                    && easPolicy.requireEncryptionSmimeAlgorithm <= 4) {
                String RequireEncryptionSmimeAlgorithmStr =
                        returnSmimeEncryptionAlgorithm(easPolicy.requireEncryptionSmimeAlgorithm);
                findPreference("settings_eas_policy_smime_encryption_algorithm").setSummary(
                        RequireEncryptionSmimeAlgorithmStr);
            } else {
                findPreference("settings_eas_policy_smime_encryption_algorithm").setSummary(
                        returnSmimeEncryptionAlgorithm(-1));
            }
            LGEmailLog.d("[EASServerPolicy][EncryptionCerti] allowSmimeEncryptionAlgorithmNegotiation = "
                + easPolicy.allowSmimeEncryptionAlgorithmNegotiation);
            // A negotiation code outside 0 to 2 skips setSummary, so the XML summary stays.
            if (easPolicy.allowSmimeEncryptionAlgorithmNegotiation >= 0 &&
                    easPolicy.allowSmimeEncryptionAlgorithmNegotiation <= 2) {
                String AllowSmimeEncryptionAlgorithmNegotiationStr =
                        returnNegotiationType(easPolicy.allowSmimeEncryptionAlgorithmNegotiation);
                findPreference("settings_eas_policy_allow_encryption_algorithm_negotiation").setSummary(
                        AllowSmimeEncryptionAlgorithmNegotiationStr);
            }
        }
    }

    /**
     * Maps a negotiation code to its label: 0, 1 or 2; any other value returns an empty string.
     */
    public String returnNegotiationType(int mSipListSet) {
        String sipName = "";
        switch (mSipListSet) {

            case 0:
                sipName = getResources().getString(R.string.sp_policy_no_not_negotiate);
                break;

            case 1:
                sipName = getResources().getString(R.string.sp_policy_negotiate_strong_algorithm);
                break;

            case 2:
                sipName = getResources().getString(
                        R.string.sp_smime_encryption_negotiation_type_any_algorithm);
                break;
            default:
                break;
        }
        return sipName;
    }
    /**
     * Maps a signature code to its label: -1 is None, 0 and 1 are the two algorithms, and anything
     * else gives an empty string.
     */
    public String returnSmimeSignatureAlgorithm(int mSipListSet) {
        String sipName = "";
        switch (mSipListSet) {
            case -1:
                sipName = getResources().getString(R.string.txt_None);
                break;

            case 0:
                sipName = getResources().getString(R.string.sp_smime_signature_algorithm_sha1);
                break;

            case 1:
                sipName = getResources().getString(R.string.sp_smime_signature_algorithm_md5);
                break;
            default:
                break;
        }
        return sipName;
    }
    /**
     * Maps an encryption code to its label: -1 is None, 0 to 4 are the cipher labels, and anything
     * else gives an empty string.
     */
    public String returnSmimeEncryptionAlgorithm(int mSipListSet) {
        String mSMIMEAlgorithm = "";
        switch (mSipListSet) {
            case -1:
                mSMIMEAlgorithm = getResources().getString(
                        R.string.txt_None);
                break;

            case 0:
                mSMIMEAlgorithm = getResources().getString(
                        R.string.sp_smime_encryption_algorithm_3des);
                break;
            case 1:
                mSMIMEAlgorithm = getResources().getString(
                        R.string.sp_smime_encryption_algorithm_des);
                break;
            case 2:
                mSMIMEAlgorithm = getResources().getString(
                        R.string.sp_smime_encryption_algorithm_rc2128bit);
                break;
            case 3:
                mSMIMEAlgorithm = getResources().getString(
                        R.string.sp_smime_encryption_algorithm_rc264bit);
                break;
            case 4:
                mSMIMEAlgorithm = getResources().getString(
                        R.string.sp_smime_encryption_algorithm_rc240bit);
                break;
            default:
                break;
        }
        return mSMIMEAlgorithm;
    }
    /**
     * Maps a sync age code to its label: 0 is all, 1 to 5 count days, and 6 and 7 are month spans.
     * Any other code returns an empty string, because the switch has no default branch.
     */
    private String getSyncAgeFilter(int NumType) {
        String SyncAgeFilterStr = "";
        switch (NumType) {
            case 0:
                SyncAgeFilterStr = getString(R.string.sp_eas_policy_age_filter_all_NORMAL);
                break;
            case 1:
                SyncAgeFilterStr = getString(R.string.txt_1_day);
                break;
            case 2:
                SyncAgeFilterStr = getString(R.string.sp_mail_days_to_sync_X02_NORMAL);
                break;
            case 3:
                SyncAgeFilterStr = getString(R.string.sp_mail_days_to_sync_X03_NORMAL);
                break;
            case 4:
                SyncAgeFilterStr = getString(R.string.sp_mail_days_to_sync_X04_NORMAL);
                break;
            case 5:
                SyncAgeFilterStr = getString(R.string.sp_mail_days_to_sync_X05_NORMAL);
                break;
            case 6:
                SyncAgeFilterStr = getString(R.string.sp_3_months_NORMAL);
                break;
            case 7:
                SyncAgeFilterStr = getString(R.string.sp_6_months_NORMAL);
                break;
        }
        return SyncAgeFilterStr;
    }

    /**
     * Turns the three-way Bluetooth code into a summary: 0 not allowed, 1 hands-free only, 2
     * allowed; any other code returns an empty string.
     */
    private String getAllowBluetoothString(int easPolicy) {
        String mAllowBluetoothString = "";
        switch (easPolicy) {
            /* Bluetooth disabled */
            case 0: {
                mAllowBluetoothString = getString(R.string.sp_not_allowed);
                break;
            }
            /* Bluetooth handsfree only */
            case 1: {
                mAllowBluetoothString =
                        getString(R.string.sp_eas_policy_handsfreeonly_NORMAL);
                break;
            }
            /* Bluetooth enabled */
            case 2: {
                mAllowBluetoothString = getString(R.string.allowed);
                break;
            }
        }
        return mAllowBluetoothString;
    }
}
