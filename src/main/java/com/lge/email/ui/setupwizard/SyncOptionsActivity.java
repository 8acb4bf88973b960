/*
 * Shows the account setup step where the user picks sync settings, then either saves them and
 * completes the account or removes the account again. onCreate reads the SetAccountData extra and
 * uses its FromStart value to choose a layout. It picks either the wizard layout backed by
 * SyncOptionSUW or the normal layout hosting a SyncOption fragment, and every getter at the end
 * reads from that one by isSetupWizard. Next runs AccountCompleteTask, which copies the chosen
 * values into accountData on a worker thread and runs EndTaskAddAccount. It then routes on the
 * main thread to a toast, a wizard result or AccountNamesSetupActivity. Back removes the half-made
 * account through EventController and finishes once RemoveCallback reports the removal or the
 * request is not accepted.
 */
package com.lge.email.ui.setupwizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.SmsController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.ui.setupwizard.view.SyncOption;
import com.lge.email.ui.setupwizard.view.SyncOptionSUW;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;

/**
 * Implements ISyncOptionsCallback so the option views can route text message sync changes through
 * the SMS permission check here.
 */
public class SyncOptionsActivity extends Activity implements View.OnClickListener, ISyncOptionsCallback {

    /**
     * Spinner shown while the account is being removed on back; closeAfterRemove dismisses it.
     */
    private AlertDialog removeDialog;
    private SyncOption syncOption;
    private SetAccountData accountData;
    private MailAccount mailAccount;
    /**
     * Non-null only while an AccountCompleteTask spinner is up; showProgressDialog uses null to
     * avoid a second dialog, and dismissProgressDialog resets it.
     */
    private AlertDialog progressDialog;
    /**
     * Set once in onCreate; it decides which of syncOption and syncOptionSuw gets created, so only
     * that one may be read afterward.
     */
    private boolean isSetupWizard = false;
    /**
     * True for account-and-sync adds, EAS backup restore and every wizard start; it gates the
     * encryption policy notice after saving.
     */
    private boolean isAccountAddFlow = false;

    private Button nextButton;
    /**
     * Stays null in wizard mode, hence the null checks in AccountCompleteTask.
     */
    private Button previousButton;
    private SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;
    private SyncOptionSUW syncOptionSuw;

    /**
     * Launches this screen with the setup data as a serializable extra; the caller receives the
     * result in its onActivityResult under request code 509.
     */
    public static void start(Activity activity, SetAccountData setupAccountInfo) {
        Intent intent = new Intent(activity, SyncOptionsActivity.class);
        intent.putExtra("EmailSetupAccountInfo", setupAccountInfo);
        activity.startActivityForResult(intent, 509);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: with no extras or no EmailSetupAccountInfo entry, the next lines
        // throw.
        Bundle bundle = getIntent().getExtras();
        accountData = (SetAccountData) bundle.getSerializable("EmailSetupAccountInfo");
        mailAccount = accountData.getSetupMailAccount();

        fromStart = accountData.getFromStart();
        // All three wizard entry points share the wizard theme and layout.
        if (fromStart == SetAccountData.FromStart.APP_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY) {
            isSetupWizard = true;
        }
        // Every wizard start also counts as an add flow, so this check must come after the one
        // above that sets isSetupWizard.
        if (fromStart == SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD
                || fromStart == SetAccountData.FromStart.ACCOUNT_AND_SYNC_ALL_TYPE_ADD
                || fromStart == SetAccountData.FromStart.ACCOUNT_AND_SYNC_NORMAL_ADD
                || fromStart == SetAccountData.FromStart.BACKUP_AND_RESTORE_FOR_EAS || isSetupWizard) {
            isAccountAddFlow = true;
        }

        // The wizard layout hosts no fragment; SyncOptionSUW is built in initButtons instead, so
        // syncOption stays null on this path.
        if (isSetupWizard) {
            ThemeUtil.applyWizardTheme(this);
            SetupWizardUtil.hideActionBar(this, getActionBar());
            setContentView(R.layout.account_sync_option_setupwizard);
        } else {
            setContentView(R.layout.account_sync_option);
            // The fragment is rebuilt on every onCreate and replaces whatever is already in the
            // container.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            syncOption = SyncOption.newInstance(accountData, this);
            transaction.replace(R.id.fragment_container, syncOption, "fragment_tag");
            transaction.commit();
        }

        // Must run after setContentView, since it looks up the buttons and the wizard root layout
        // in the inflated view.
        initButtons();
    }

    @Override
    protected void onDestroy() {
        if (removeDialog != null && removeDialog.isShowing()) {
            removeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Re-reads windowBackground from the current theme so the window background follows the new
     * configuration instead of keeping the drawable resolved at creation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Window window = getWindow();
        TypedArray typedArray = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();

        if (window != null && drawable != null) {
            window.setBackgroundDrawable(drawable);
        }
    }

    private void initButtons() {
        if (isSetupWizard) {
            // Built before the buttons so the getters can read it; it gets this activity both as
            // context and as callback.
            syncOptionSuw = new SyncOptionSUW(this, mailAccount, this);
            GlifLayout layout = (GlifLayout) findViewById(R.id.root_layout);
            ButtonFooterMixin template = new ButtonFooterMixin(layout);

            template.addSpace();
            nextButton = template.addButton(getString(R.string.next_action), R.style.SuwGlifButton_Primary);
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same task as the normal Next button; each click needs a new instance because
                    // an AsyncTask runs only once.
                    new AccountCompleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        } else {
            nextButton = (Button) findViewById(R.id.next);
            previousButton = (Button) findViewById(R.id.previous);

            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
        }
    }

    /**
     * Copies the non-EAS choices into accountData. One schedule value fills both the general and
     * the in-peak slot. Off-peak gets the normal-account default interval when the schedule equals
     * getOffPeakIndex, else the same value. For example, schedule 3 with index 3 stores the
     * default's index, but schedule 3 with index 5 stores 3. Size limit and POP mail count go
     * through static setters on SetAccountData, not this instance.
     */
    private void saveSettingsForEmail2() {
        LGEmailLog.d("saveSettingsForEmail()");
        int updateSchedule = getUpdateSchedule();
        accountData.setUpdateSchedule(updateSchedule);
        accountData.setUpdateScheduleInpeak(updateSchedule);

        if (updateSchedule == getOffPeakIndex()) {
            accountData.setUpdateScheduleOffpeak(
                    SettingsDefaultValues.getOffPeakTimeInterval(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL).getIndex());
        } else {
            accountData.setUpdateScheduleOffpeak(updateSchedule);
        }
        accountData.setMailDaysToSync(getMailDaysToSync());
        SetAccountData.setMessageSizeLimit(getMessageSizeLimit());
        SetAccountData.setMaxMailCountForPop(getMaxMailCountForPop());
    }

    /**
     * EAS variant: it also copies the per-content sync switches and uses the EAS default for
     * off-peak. The SMS flag is written only when SmsController reports SMS sync support for this
     * account; otherwise accountData keeps its earlier value.
     */
    private void saveSettingsForEas2() {
        LGEmailLog.d("saveSettingsForEas()");
        int updateSchedule = getUpdateSchedule();
        accountData.setSyncEmail(isSyncEmailEnabled());
        if (SmsController.get().isSupportSmsSync(mailAccount.getPrimaryKey())) {
            accountData.setSyncSms(isSyncSmsEnabled());
        }
        accountData.setSynContacts(isSyncContactsEnabled());
        accountData.setSynCalendar(isSyncCalendarEnabled());
        accountData.setSyncTasks(isSyncTasksEnabled());
        accountData.setUpdateSchedule(updateSchedule);
        accountData.setUpdateScheduleInpeak(updateSchedule);
        if (updateSchedule == getOffPeakIndex()) {
            accountData.setUpdateScheduleOffpeak(
                    SettingsDefaultValues.getOffPeakTimeInterval(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS).getIndex());
        } else {
            accountData.setUpdateScheduleOffpeak(updateSchedule);
        }

        accountData.setMailDaysToSync(getMailDaysToSync());
        SetAccountData.setMessageSizeLimit(getMessageSizeLimit());
    }

    /**
     * Used for the removal spinner on back; it cannot be cancelled, so the user can't dismiss it
     * while removal is pending.
     */
    private AlertDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.cancelMsg));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The null check means repeated calls while a dialog is up do nothing.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = createHtmlProgressDialog();
            progressDialog.show();
        }
    }

    /**
     * Skips dismissal after destroy, and catches and prints any other dismiss failure so
     * onPostExecute still goes on to route.
     */
    private void dismissProgressDialog() {
        if (isDestroyed()) {
            LGEmailLog.d("activity is already destroyed.");
            return;
        }
        try {
            if ((this.progressDialog != null)) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message resource is parsed as HTML, so any markup in it shows as formatting.
     */
    private AlertDialog createHtmlProgressDialog() {
        String progressHtml = getString(R.string.sp_meeting_response_NORMAL);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(Html.fromHtml(progressHtml));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.next:
            // Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
            // serial executor.
            new AccountCompleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
        case R.id.previous:
            // Avoids starting a second account removal once finish has begun.
            if (!isFinishing()) {
                onBackPressed();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Order matters: buttons are disabled and the spinner shown on the main thread, settings are
     * read and saved on a worker, then dialog and navigation are handled back on the main thread.
     */
    private class AccountCompleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (nextButton != null) {
                nextButton.setEnabled(false);
            }
            if (previousButton != null) {
                previousButton.setEnabled(false);
            }
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // EAS accounts take the path with the per-content switches; every other protocol takes
            // the email path.
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                saveSettingsForEas2();
            } else {
                saveSettingsForEmail2();
            }
            // Must follow the save above so the add-account end step sees the chosen settings in
            // accountData.
            new EndTaskAddAccount(accountData).onStopCommonAction(getApplicationContext(), mailAccount, true);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            dismissProgressDialog();

            // Stores the account back into accountData before any route below hands it on.
            accountData.setMailAccount(mailAccount);
            // check encryption policy
            if (mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS
                    && EmailAccountPreferences.getPreferences().getBooleanValue(mailAccount.getPrimaryKey(),
                            "DevicePolicyPostpone", false) && isAccountAddFlow) {
                // Shown only for EAS accounts in an add flow whose preferences hold
                // DevicePolicyPostpone for this key, which reads as false when unset.
                NotificationUtil.notifyEncryptionPolicy(SyncOptionsActivity.this, mailAccount.getPrimaryKey());
            }

            // Three exits: restore only shows the completion toast, wizard starts toast and return
            // a success result, and normal adds go on to naming the account.
            if (accountData.getFromStart() == SetAccountData.FromStart.BACKUP_AND_RESTORE_FOR_EAS) {
                SetupWizardIntentHandler.showAccountCompleteToast(SyncOptionsActivity.this);
            } else if (isSetupWizard) {
                ToastEx.showToast(SyncOptionsActivity.this, getString(R.string.account_setup_complete));
                SetupWizardIntentHandler.finishWithSuccessResult(SyncOptionsActivity.this);
            } else {
                AccountNamesSetupActivity.start(SyncOptionsActivity.this, accountData);
            }
        }
    }

    /**
     * Back removes the account created earlier in setup instead of keeping it. super runs first,
     * then the spinner appears and a remove request is sent with RemoveCallback as target. The
     * screen closes either from that callback or at once when the request is not accepted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeDialog = createProgressDialog();
        removeDialog.show();

        MailAccount mRemoveMailAccount = accountData.getSetupMailAccount();

        // remove account
        EventController controller = new EventController(getApplicationContext());
        // EndTaskRemoveAccount is set as the worker-side end task, and RemoveCallback receives the
        // engine events for this request.
        MSRETURN ret = controller.removeAccount(AsyncEventSet.createRemoveAccountReq(mRemoveMailAccount)
                .setEndTaskOnWorker(new EndTaskRemoveAccount(mRemoveMailAccount, false))
                .setCurrentTarget(new RemoveCallback()));

        // On any other return the screen closes immediately rather than waiting for
        // RemoveCallback.
        if (ret != MSRETURN.eMSR_SUCCESS) {
            // go back to previous activity if can't remove account now.
            closeAfterRemove();
        }
    }

    /**
     * Shared by both exit paths of onBackPressed. The isDestroyed guard keeps a late callback from
     * touching a destroyed activity, and dismiss failures are only logged so finish still runs.
     */
    private void closeAfterRemove() {
        if (isDestroyed()) {
            LGEmailLog.d("activity is already destroyed.");
            return;
        }
        try {
            removeDialog.dismiss();
        } catch (Exception ex) { // remove callback and activity life cycle
            // (destroyed)
            LGEmailLog.w("acitivty destroyed? : " + ex);
        }
        finish();
    }

    /**
     * Only STOP matters: it closes the screen when the response is an account removal for this
     * account's primary key. Removals of other accounts and other codes are only logged, and the
     * remaining events are ignored.
     */
    private class RemoveCallback implements IEmailBaseEngineEvent {

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer evt) {
            EmailEngineResData resData = evt.getResponseData();
            if (resData.getResponseCode() == EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE
                    && (mailAccount.getPrimaryKey() == resData.getAccountId())) {
                closeAfterRemove();
            } else {
                LGEmailLog.d("mMailAccount Id : " + mailAccount.getPrimaryKey() + " responseId : "
                        + resData.getAccountId());
            }
        }

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer evt) {
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer evt) {
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer evt) {
        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent gEvent) {
        }
    }

    /**
     * For request 503, a result of 5090 or RESULT_CANCELED leaves this screen open. RESULT_OK
     * and every other code are passed up with their data and end this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 503:
            if (resultCode == 5090 || resultCode == RESULT_CANCELED) {
                return;
            }
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
                return;
            }

            setResult(resultCode, data);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * If PermissionHelper reports the SMS permission as allowed, resId 1 applies the requested
     * value to whichever view is live; otherwise nothing changes here. The value must be a Boolean
     * for the cast.
     */
    @Override
    public void checkRuntimePermissionForSyncTextMessage(int resId, Object value) {
        boolean isAllow = PermissionHelper.checkSmsOnDemandPermission(this, 1);
        if (isAllow) {
            switch (resId) {
            case 1:
                if (isSetupWizard) {
                    syncOptionSuw.setTextMessageSyncChecked((Boolean) value);
                } else {
                    syncOption.setTextMessageSyncChecked((Boolean) value);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // When PermissionHelper reports that it handled the result itself, nothing else runs here.
        if (PermissionHelper.handlePermissionRequestResult(this, permissions, true)) {
            return;
        }

        switch (requestCode) {
        case 1:
            // Each pass overwrites the flag, so it ends as the state of the last permission in the
            // array. Empty arrays, as on a cancelled request, leave it false and so turn SMS sync
            // off.
            boolean _tempIsTextMessageSyncChecked = false;
            // If request is cancelled, the result arrays are empty.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    _tempIsTextMessageSyncChecked = true;
                } else {
                    _tempIsTextMessageSyncChecked = false;
                }
            }
            // Written to accountData at once, because saveSettingsForEas2 writes the SMS flag only
            // for accounts with SMS sync support.
            accountData.setSyncSms(_tempIsTextMessageSyncChecked);
            if (isSetupWizard) {
                syncOptionSuw.setTextMessageSyncChecked(_tempIsTextMessageSyncChecked);
            } else {
                syncOption.setTextMessageSyncChecked(_tempIsTextMessageSyncChecked);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each getter below reads from SyncOptionSUW in wizard mode and from the SyncOption fragment
     * otherwise; the method names differ between the two views.
     */
    private boolean isSyncEmailEnabled() {
        return isSetupWizard ? syncOptionSuw.isEmailSyncChecked() : syncOption.isEmailSyncChecked();
    }

    private boolean isSyncSmsEnabled() {
        return isSetupWizard ? syncOptionSuw.isTextMessageSyncChecked() : syncOption.isTextMessageSyncChecked();
    }

    private boolean isSyncContactsEnabled() {
        return isSetupWizard ? syncOptionSuw.isContactsSyncChecked() : syncOption.isContactSyncChecked();
    }

    private boolean isSyncCalendarEnabled() {
        return isSetupWizard ? syncOptionSuw.isCalendarSyncChecked() : syncOption.isCalendarSyncChecked();
    }

    private boolean isSyncTasksEnabled() {
        return isSetupWizard ? syncOptionSuw.isTaskSyncChecked() : syncOption.isTaskSyncChecked();
    }

    private int getUpdateSchedule() {
        return isSetupWizard ? syncOptionSuw.getSyncScheduleValue() : syncOption.getSyncScheduleValue();
    }

    private int getOffPeakIndex() {
        // Wizard mode uses the schedule frequency and normal mode the in-peak interval; both save
        // methods compare the chosen schedule against this index to pick the off-peak value.
        return isSetupWizard ? syncOptionSuw.getScheduleFrequency().getIndex() : syncOption.getInPeakTimeIntervalValue()
                .getIndex();
    }

    private int getMailDaysToSync() {
        return isSetupWizard ? syncOptionSuw.getSyncPeriodValue() : syncOption.getDaysToSyncValue();
    }

    private int getMessageSizeLimit() {
        return isSetupWizard ? syncOptionSuw.getMessageSizeLimitValue() : syncOption.getMessageSizeLimitValue();
    }

    private int getMaxMailCountForPop() {
        // Only the non-EAS save path reads this value.
        return isSetupWizard ? syncOptionSuw.getMaxMailCountValue() : syncOption.getMaxMailCountValue();
    }

}
