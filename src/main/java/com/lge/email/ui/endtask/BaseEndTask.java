/*
 * Finishes account setup after an email engine worker reports back, and caches each event's
 * request and response for subclasses. The four lifecycle callbacks store the container, request,
 * response, account id and result code, which the getters then return. onStopCommonAction is the
 * final setup step: EAS accounts go through easAcountPost and setEASAccountInfo, other accounts
 * through setCommonAccountSettingsForNormal. Each path writes per-account settings from the MDM
 * config data when an MDM config is active and was supplied, otherwise from SetAccountData. The
 * sync flag and schedule fields are shared state that easAcountPost fills before setEASAccountInfo
 * and addSystemAccountForEas read them, so that order must hold.
 */
package com.lge.email.ui.endtask;

import android.content.ContentResolver;
import android.content.Context;

import com.lge.email.DeleteFromServerType;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AccountSyncController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.SmsController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.MessageFormatType;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.MDMConfigListener;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.ui.widget.EmailAppShortcut;
import com.lge.email.util.AccountSyncSetting;
import com.lge.email.util.ExtLinkedUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseEndTask implements IEndTaskOnWorker {

    /**
     * Choices collected by the setup flow. This is null when the no-argument or config-only
     * constructor was used, and every reader below checks for null before using it.
     */
    protected SetAccountData mSetAccountData;
    /**
     * Held as a plain Object and cast to LGMDMPOPIMAPConfig on the non-EAS paths or to
     * LGMDMEXCHANGEConfig on the EAS path. A caller passing the type that does not match the
     * account type gets a ClassCastException.
     */
    protected Object mMDMConfigData;
    /**
     * Fetched once when the instance is built, whereas getAccController fetches
     * AccountController.get() again on every call.
     */
    protected IAccountController mAccountController = AccountController.get();

    public BaseEndTask(){;}

    public BaseEndTask(Object configData){
        mMDMConfigData = configData;
    }

    public BaseEndTask(SetAccountData setAccData) {
        mSetAccountData = setAccData;
    }

    public BaseEndTask(SetAccountData setAccData, Object configData) {
        mSetAccountData = setAccData;
        mMDMConfigData = configData;
    }

    public static final int PUSH = 0;
    public static final int NEVER = 1;

    /**
     * Event cache filled by setParameter. The fields stay null, or -1 for accountId, until a
     * callback arrives with a non-null object, and a null object leaves the previous values in
     * place.
     */
    private EmailEngineEventContainer container = null;
    private EmailEngineReqData reqData = null;
    private EEmailEngineRequest reqCode = null;
    private long accountId = -1;
    private EmailEngineResData resData = null;
    /**
     * Only overwritten when the response reports the checked value as valid, so otherwise it keeps
     * the result of an earlier event, or null.
     */
    private MSRETURN resultCode = null;

    /**
     * Sync defaults: email is on and the rest are off. easAcountPost overwrites them only when
     * mSetAccountData is non-null, and setEASAccountInfo and addSystemAccountForEas read them
     * afterwards.
     */
    protected boolean m_bContactSync = false;
    protected boolean m_bCalendarSync = false;
    protected boolean m_bEmailSync = true;
    protected boolean m_bTaskSync = false;
    /**
     * SMS and note flags stay false unless the account supports that kind of sync and the setup
     * data asks for it.
     */
    private boolean m_bSmsSync = false;
    private boolean m_bNoteSync = false;

    /**
     * Retrieval-age index from setup. setEASAccountInfo maps 6 to 0 before converting it with
     * toChangeAgeValue, and skips the write when the value is negative.
     */
    protected int m_nMailDaysToSync = 0;
    /**
     * Single schedule index used for both peak and off-peak when the account is an MDM account, in
     * place of the two separate values below.
     */
    protected int m_nUpdateScheduleForMDM = 0;
    protected int m_nUpdateScheduleInPeakTimes = 0;
    protected int m_nUpdateScheduleOffPeakTimes = 0;


    /**
     * Walks from the callback object to its container, then to the request and the response,
     * storing each one. Once the callback object is non-null, the code assumes the container, the
     * request data and the response data are all non-null.
     */
    private void setParameter(NetworkCallbackObject callbackObject) {
        if (callbackObject != null) {
            container = callbackObject.getEmailEngineEventContainer();

            reqData = container.getRequestData();

            reqCode = reqData.getRequestCode();

            accountId = reqData.getAccountId();

            resData = container.getResponseData();

            if (callbackObject.getEmailEngineEventContainer().getResponseData().isValidValue(EmailEngineResData.KEY_RESULT_CODE))
                resultCode = resData.getResultCode();

        }
    }

    /**
     * Each of the four callbacks only logs and refreshes the cache. The getters return whatever
     * the most recent of these calls stored, so a subclass override sees current values only after
     * this base call has run.
     */
    @Override
    public void onStartAction(NetworkCallbackObject callbackObject,
            IEngineConstants.EEventWorkerResult result) {
        LGEmailLog.i("onStartAction");
        setParameter(callbackObject);
    }

    @Override
    public void onRunAction(NetworkCallbackObject callbackObject,
            IEngineConstants.EEventWorkerResult result) {
        LGEmailLog.i("onRunAction");
        setParameter(callbackObject);
    }

    @Override
    public void onStopAction(NetworkCallbackObject callbackObject,
            IEngineConstants.EEventWorkerResult result) {
        LGEmailLog.i("onStopAction");
        setParameter(callbackObject);
    }

    @Override
    public void onDoneAction(NetworkCallbackObject callbackObject,
            IEngineConstants.EEventWorkerResult result) {
        LGEmailLog.i("onDoneAction");
        setParameter(callbackObject);
    }

    /**
     * Read-only access to the cached event; the values belong to the most recent callback handled.
     */
    public EmailEngineEventContainer getContainer() {
        return container;
    }

    public EmailEngineReqData getReqData() {
        return reqData;
    }

    public EEmailEngineRequest getReqCode() {
        return reqCode;
    }

    public EmailEngineResData getResData() {
        return resData;
    }

    public long getAccountId() {
        return accountId;
    }

    public MSRETURN getResultCode() {
        return resultCode;
    }

    private IAccountController getAccController() {
        return AccountController.get();
    }

    /**
     * account must be non-null, because it is dereferenced in the first log line. Settings are
     * written first, and only then are the update schedule, the app shortcut and the notification
     * channel refreshed for this account.
     */
    public void onStopCommonAction(Context context, final MailAccount account, boolean isAddAction) {
        LGEmailLog.d("[UpdateSchedule]::--------->onStopCommonAction():: account(key) : "
               + account.getPrimaryKey()+" ::: isAddAction : "+isAddAction);

        final EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();

        // The MDM branch applies only when a config is active and config data was supplied; in
        // every other case the setup-flow values are used.
        if (MDMConfigListener.configIsActive() && mMDMConfigData != null) {
            LGEmailLog.i(" [LGE-POLICY] "+(isAddAction ? "EmailConfigMode [ true ] is AddAction" : "EmailConfigMode [ false ] is VerifyAction"));
            LGEmailLog.i(" [LGE-POLICY] getResultCode() => "+getResultCode());

            if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                easAcountPost(context, account, isAddAction);
            } else {
                setCommonAccountSettingsForNormal(context, account, isAddAction);

                // For non-EAS MDM accounts, the single retrieveInterval sets both peak and
                // off-peak. For example, retrieveInterval 3 stores
                // RetrievalFrequency.indexToEnumType(3) as both indices.
                LGMDMPOPIMAPConfig MdmData = (LGMDMPOPIMAPConfig)mMDMConfigData;
                int defaultPeakOffPeakIndex = MdmData.retrieveInterval ;

                AccountSettingsController.get().setPeakTimeInIndex(account.getPrimaryKey(), RetrievalFrequency.indexToEnumType(defaultPeakOffPeakIndex));
                AccountSettingsController.get().setPeakTimeOffIndex(account.getPrimaryKey(), RetrievalFrequency.indexToEnumType(defaultPeakOffPeakIndex));
            }
        } else {
            if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                easAcountPost(context, account, isAddAction);
            }
            else {
                setCommonAccountSettingsForNormal(context, account, isAddAction);
            }
        }
        LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = "
                + account.getPrimaryKey() + " / mailAddress = "
                + account.getMailAddress() + " / type = "
                + account.getAccountType()
                + " :: from - BaseEndTask.onStopCommonAction (Setup Final Flow) resetUSAlarm = true / isAddAccount = true");

        // Runs for both account types and for both add and verify. Per the log line above, the two
        // true arguments correspond to resetUSAlarm and isAddAccount.
        UpdateScheduleController.get().startUpdateSchedule(account, true, true);
        EmailAppShortcut.updateAppShortcut();

        NotificationUtil.makeNotificationChannelAccount(context, account);
    }

    /**
     * Registers the account with the "com.android.exchange" type, using the four sync flags. Call
     * it after easAcountPost has loaded those flags from the setup data, otherwise the defaults
     * are registered. A failure is only logged, and the boolean is returned.
     */
    public boolean addSystemAccountForEas(final MailAccount account) {
        boolean isSuccess = false;

        isSuccess = AccountSyncController.get().addSystemAccount(GlobalEnvironment.getApplicationContext(), account,
                "com.android.exchange", m_bContactSync, m_bCalendarSync, m_bEmailSync, m_bTaskSync);

        if (!isSuccess) {
            LGEmailLog.e(" Account & Sync addSystemAccount is Failed ");
        }
        return isSuccess;
    }

    /**
     * Non-EAS accounts are registered with contacts, calendar and tasks off, and email sync equal
     * to isAddAction.
     */
    public boolean addSystemAccountForNormal(final MailAccount account, boolean isAddAction) {

        return AccountSyncController.get().addSystemAccount(GlobalEnvironment.getApplicationContext(), account, "com.lge.email.account", false, false, isAddAction, false);
    }

    /**
     * Writes settings for non-EAS accounts, then either registers a new account (add) or only
     * calls ExtLinkedUtil.updateAccount (verify).
     */
    public void setCommonAccountSettingsForNormal(final Context context, final MailAccount account, final boolean isAddAction) {
        final EmailCommonPreferences commonPreferences = EmailCommonPreferences.getPreferences();

        // This block only logs which action is running; the settings themselves are written in the
        // next block.
        if (MDMConfigListener.configIsActive() && mMDMConfigData != null) {
            if (true == isAddAction)  {
                LGEmailLog.d(" [LGE-POLICY] easAcountPost => addOtherAccountPost");
            } else  {
                LGEmailLog.d(" [LGE-POLICY] easAcountPost => verifyOtherAccountPost");
            }
        }

        if (MDMConfigListener.configIsActive() && mMDMConfigData != null) {
            // MDM Settings ==================================================
            LGMDMPOPIMAPConfig classConfig = new LGMDMPOPIMAPConfig();


            // classConfig is a freshly built instance used only to ask whether a field is
            // available, while configure supplies the actual values.
            LGMDMPOPIMAPConfig configure = (LGMDMPOPIMAPConfig)mMDMConfigData;
            if(isAddAction){
                // The signature is stored as both plain text and HTML signature data, and only
                // when the MDM value is non-null.
                if(MDMUtil.checkAvailableMDMClassField(classConfig, "senderSignature")){
                    String signatureText = configure.senderSignature;
                    if (signatureText != null) {
                        AccountSettingsController.get().setSignatureText(account.getPrimaryKey(), signatureText);
                        AccountSettingsController.get().setHTMLSignatureData(account.getPrimaryKey(), signatureText);
                    }
                }
                if(MDMUtil.checkAvailableMDMClassField(classConfig, "setAsDefault")){
                    if(configure.setAsDefault == 1){
                        commonPreferences.setIntValue(
                                "DefaultAccountKey",
                                account.getPrimaryKey());
                    }
                }
            }else{ //verify
                // The current signature is read before anything is written, so that a null MDM
                // signature rewrites the old plain text. In that case the HTML signature data is
                // left untouched.
                String currentSignature = AccountSettingsController.get().getSignatureText(account.getPrimaryKey());
                if(MDMUtil.checkAvailableMDMClassField(classConfig, "senderSignature")){
                    String signatureText = configure.senderSignature;
                    if (signatureText != null) {
                        AccountSettingsController.get().setSignatureText(account.getPrimaryKey(), signatureText);
                        AccountSettingsController.get().setHTMLSignatureData(account.getPrimaryKey(), signatureText);
                    }else{
                    	AccountSettingsController.get().setSignatureText(account.getPrimaryKey(), currentSignature);
                    }
                }
                if(MDMUtil.checkAvailableMDMClassField(classConfig, "setAsDefault")){
                    if(configure.setAsDefault == 1){
                        commonPreferences.setIntValue(
                                "DefaultAccountKey",
                                account.getPrimaryKey());
                    }else{
                        // The MDM data no longer asks for this account to be default. If this
                        // account is currently the default, the default key is set to 1; otherwise
                        // it is left alone.
                        int nId = mAccountController.getDefaultAccountId();
                        if (account.getPrimaryKey() == nId) {
                            commonPreferences.setIntValue("DefaultAccountKey", 1);
                        }
                    }

                }
            }
            // MDM Settings End ==================================================

        } else {
            // When setup data exists and the flow is not a backup restore, each setting comes from
            // the setup choices. Otherwise, including when there is no setup data at all, the
            // account controller applies its default preferences.
            if( mSetAccountData != null && mSetAccountData.getFlowMode() != SetAccountData.FlowMode.FLOW_MODE_BACKUP_RESTORE ) {

                AccountSettingsController.get().setBodySizeLimit(account.getPrimaryKey(), mSetAccountData.getMessageSizeLimit());

                AccountSettingsController.get().setEmailRetrieveDate(account.getPrimaryKey(), EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(mSetAccountData.getMailDaysToSync()));

                AccountSettingsController.get().setPeakTimeInIndex(account.getPrimaryKey(), RetrievalFrequency.indexToEnumType(mSetAccountData.getUpdateScheduleInpeak() ));

                AccountSettingsController.get().setPeakTimeOffIndex(account.getPrimaryKey(), RetrievalFrequency.indexToEnumType(mSetAccountData.getUpdateScheduleOffpeak() ));

                AccountSettingsController.get().setMaxMailCountEachBox(account.getPrimaryKey(), MaxMailCountType.indexToEnumType(mSetAccountData.getMaxMailCountForPop() ));
            } else {
                getAccController().defaultPreferenceSetting(account);
            }
        }

        if (true == isAddAction)  { // For LGE Normal Account Type
            // Only POP accounts get a delete-from-server mode. The setup choice is used when
            // present; without setup data, or when it returns null, SettingsDefaultValues supplies
            // the mode.
            if(account.isPopAccount()){
                DeleteFromServerType DeleteFromServerType = null;
                if(mSetAccountData != null) {
                    DeleteFromServerType = mSetAccountData.getDeleteFromServer();
                }
                if(DeleteFromServerType != null) {
                    AccountSettingsController.get().setDeleteFromServerModeType(account.getPrimaryKey(), DeleteFromServerType);
                } else {
                    AccountSettingsController.get().setDeleteFromServerModeType(account.getPrimaryKey(), SettingsDefaultValues.getDeleteFromServer());
                }
            }
            // After an add, a mailbox-list refresh is requested before the account is registered
            // as a system account and with ExtLinkedUtil.
            final EventController eventController = new EventController(context);

            eventController.refreshMailboxList(AsyncEventSet.createRefreshBoxListReq(account.getPrimaryKey()));

            addSystemAccountForNormal(account, true);
            ExtLinkedUtil.addAccount(context);
        } else { //verify mode
            ExtLinkedUtil.updateAccount(context);
        }
    }

    /**
     * EAS post-setup. Everything happens inside the defaultFolderList null check, so if
     * FolderController returns null, no settings are written, no system account is added and
     * setEASAccountInfo never runs.
     */
    public void easAcountPost(final Context context, final MailAccount account, final boolean isAddAction) {
        final MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;

        // Maps each folder ID to 1, marking that folder as sync-enabled in a single
        // setFolderSyncEnable call.
        HashMap<Integer, Integer> nMapSyncEnable = new HashMap<Integer, Integer>();
        final ArrayList<MailFolder> defaultFolderList = FolderController.get().getDefaultSyncFolders(account.getPrimaryKey());

        if(defaultFolderList != null){
            final int size = defaultFolderList.size();

            for (int i=0; i< size; i++) {
                nMapSyncEnable.put(defaultFolderList.get(i).getID(), 1);
            }

            // The outbox is also sync-enabled for SMS sync.
            if(mSetAccountData != null && mSetAccountData.isSyncSms())
            {
                nMapSyncEnable.put(account.getOutBoxID(), 1);
            }

            // The result is only logged, and setup continues whether or not it succeeded.
            MSRETURN result    = FolderController.get().setFolderSyncEnable(nMapSyncEnable);
            LGEmailLog.e("[Setup] complate to set syncEnable field : return value = " + result);

            if (MDMConfigListener.configIsActive() && mMDMConfigData != null) {
                if (true == isAddAction)  {
                    LGEmailLog.d(" [LGE-POLICY] easAcountPost => addEASAccountPost");
                } else  {
                    LGEmailLog.d(" [LGE-POLICY] easAcountPost => verifyEASAccountPost");
                }
            }

            final EmailAccountPreferences accountPref = EmailAccountPreferences.getPreferences();
            final EmailCommonPreferences commonPreferences = EmailCommonPreferences.getPreferences();
            if (MDMConfigListener.configIsActive() && mMDMConfigData != null) {
                // MDM Settings ==================================================
                LGMDMEXCHANGEConfig classConfig = new LGMDMEXCHANGEConfig();


                // As on the non-EAS path, classConfig only answers field-availability checks, and
                // configure holds the Exchange MDM values.
                LGMDMEXCHANGEConfig configure = (LGMDMEXCHANGEConfig)mMDMConfigData;
                if(isAddAction){
                    if(MDMUtil.checkAvailableMDMClassField(classConfig, "senderSignature")) {
                        String signatureText = configure.senderSignature;
                        if (signatureText != null) {
                            AccountSettingsController.get().setSignatureText(account.getPrimaryKey(), signatureText);
                            AccountSettingsController.get().setHTMLSignatureData(account.getPrimaryKey(), signatureText);
                        }
                    }
                    if(MDMUtil.checkAvailableMDMClassField(classConfig, "setAsDefault")) {
                        if(configure.setAsDefault == 1){
                            commonPreferences.setIntValue(
                                    "DefaultAccountKey",
                                    account.getPrimaryKey());
                        }
                    }
                }else{ //verify
                    // The current signature is captured before any write, so a null MDM signature
                    // puts back the old plain-text signature and leaves the HTML data unchanged.
                    String currentSignature = AccountSettingsController.get().getSignatureText(account.getPrimaryKey());
                    if(MDMUtil.checkAvailableMDMClassField(classConfig, "senderSignature")) {
                        String signatureText = configure.senderSignature;
                        if (signatureText == null) {
                            AccountSettingsController.get().setSignatureText(account.getPrimaryKey(), currentSignature);
                        } else {
                            AccountSettingsController.get().setSignatureText(account.getPrimaryKey(), signatureText);
                            AccountSettingsController.get().setHTMLSignatureData(account.getPrimaryKey(), signatureText);
                        }
                    }
                    if(MDMUtil.checkAvailableMDMClassField(classConfig, "setAsDefault")){
                        if(configure.setAsDefault == 1){
                            commonPreferences.setIntValue(
                                    "DefaultAccountKey",
                                    account.getPrimaryKey());
                        }else{
                            // setAsDefault is not 1 during a verify: the default key is reset to 1
                            // only when this account is the current default.
                            int nId = mAccountController.getDefaultAccountId();
                            if (account.getPrimaryKey() == nId) {
                                commonPreferences.setIntValue("DefaultAccountKey", 1);
                            }
                        }
                    }
                }
                // MDM Settings End ==================================================

            }

            /*
             * skip, if there is no setup data.
             */
            if (mSetAccountData != null) {
                // These assignments are the only place the shared sync fields change, and
                // setEASAccountInfo below reads them.
                m_bContactSync = mSetAccountData.isSynContacts();
                m_bCalendarSync = mSetAccountData.isSynCalendar();
                m_bEmailSync = mSetAccountData.isSyncEmail();
                m_bTaskSync = mSetAccountData.isSyncTasks();
                // SMS and note flags are copied only when the account supports that sync,
                // otherwise they keep their earlier value, false from construction.
                if (SmsController.get().isSupportSmsSync(account.getPrimaryKey())) {
                    m_bSmsSync = mSetAccountData.isSyncSms();
                }
                if (NoteController.isSupportNoteSync(account.getPrimaryKey())) {
                    m_bNoteSync = mSetAccountData.isSyncNote();
                }

                m_nMailDaysToSync = mSetAccountData.getMailDaysToSync();
                // Non-MDM accounts take separate peak and off-peak indices. MDM accounts take a
                // single schedule index, which setEASAccountInfo applies to both.
                if (!MDMUtil.checkMDMAccount(account.getPrimaryKey())) {
                    m_nUpdateScheduleInPeakTimes = mSetAccountData.getUpdateScheduleInpeak();
                    m_nUpdateScheduleOffPeakTimes = mSetAccountData.getUpdateScheduleOffpeak();

                    LGEmailLog.d("m_nUpdateScheduleInPeakTimes = " + m_nUpdateScheduleInPeakTimes);
                    LGEmailLog.d("m_nUpdateScheduleOffPeakTimes = " + m_nUpdateScheduleOffPeakTimes);
                } else {
                    m_nUpdateScheduleForMDM = mSetAccountData.getUpdateSchedule();
                }


                if (MDMConfigListener.configIsActive()) {
                	LGEmailLog.d(" [LGE-POLICY] m_bContactSync => "+m_bContactSync);
                	LGEmailLog.d(" [LGE-POLICY] m_bCalendarSync => "+m_bCalendarSync);
                	LGEmailLog.d(" [LGE-POLICY] m_bEmailSync => "+m_bEmailSync);
                	LGEmailLog.d(" [LGE-POLICY] m_bTaskSync => "+m_bTaskSync);
                	LGEmailLog.d(" [LGE-POLICY] m_nMailDaysToSync => "+m_nMailDaysToSync);
                	LGEmailLog.d(" [LGE-POLICY] m_nUpdateScheduleForMDM => "+m_nUpdateScheduleForMDM);
                }

                LGEmailLog.d("isSetDefault : " + mSetAccountData.isSetDefault() + ", isSyncEmail : "
                        + mSetAccountData.isSyncEmail() + ", isSynContacts : " + mSetAccountData.isSynContacts()
                        + ", isSynCalendar : " + mSetAccountData.isSynCalendar() + ", isSyncTasks : "
                        + mSetAccountData.isSyncTasks());
            }

            // Must follow the flag loading above, because it writes those flags and schedule
            // values into the account settings.
            setEASAccountInfo(context, account, accountPref, isAddAction);

            // Only an add registers the EAS system account and tells ExtLinkedUtil. A verify makes
            // the matching update calls inside setEASAccountInfo.
            if (true == isAddAction) {
                addSystemAccountForEas(account);
                LGEmailLog.d(" Account & Sync Add_EAS_Account_Post() ");
            }

            if (true == isAddAction) {
                ExtLinkedUtil.addAccount(GlobalEnvironment.getApplicationContext());
            }
        }
    }

    /**
     * Requests a new-mail-only refresh of the account's inbox through a fresh EventController on
     * the application context.
     */
    private void SendEASSyncMail(MailAccount account)  {
        EventController controller = new EventController(GlobalEnvironment.getApplicationContext());
        controller.refreshMail(AsyncEventSet.createRefreshMailListReq(account, account.getInBoxID(), IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0));
    }

    /**
     * Persists the EAS settings held in the shared fields and policies, marks the EAS login
     * complete, and may start a first mail sync. easAcountPost must already have loaded the
     * fields.
     */
    private void setEASAccountInfo(final Context context, final MailAccount account, final EmailAccountPreferences accountPref, boolean isAddAction) {
        LGEmailLog.d("setEASAccountInfo() - START");

        final int primaryKey = account.getPrimaryKey();
        LGEmailLog.d("primaryKey : " + primaryKey);

        // Accounts without SMS or note sync support have the stored flag forced to false, whatever
        // the setup data said.
        if (SmsController.get().isSupportSmsSync(primaryKey)) {
            AccountSettingsController.get().setSmsSync(primaryKey, m_bSmsSync);
        } else {
            AccountSettingsController.get().setSmsSync(primaryKey, false);
        }

        if (NoteController.isSupportNoteSync(primaryKey)) {
            AccountSettingsController.get().setNoteSync(primaryKey, m_bNoteSync);
        } else {
            AccountSettingsController.get().setNoteSync(primaryKey, false);
        }

        AccountSyncSetting syncSetting = new AccountSyncSetting(account.getMailAddress());

        syncSetting.setAutoSyncContacts(m_bContactSync);
        syncSetting.setAutoSyncCalendar(m_bCalendarSync);
        syncSetting.setAutoSyncEmail(m_bEmailSync);
        syncSetting.setAutoSyncTask(m_bTaskSync);

        LGEmailLog.d("[UpdateSchedule]::------>setup wizard setting: Mail account (key) : "
                + account.getPrimaryKey()+" ::: m_nUpdateScheduleInPeakTimes : "+m_nUpdateScheduleInPeakTimes
                +" ::: m_nUpdateScheduleOffPeakTimes : "+m_nUpdateScheduleOffPeakTimes);

        // The peak window's start and end times always come from SettingsDefaultValues, whatever
        // was stored before.
        AccountSettingsController.get().setPeakTimeStartHourValue(primaryKey, SettingsDefaultValues.getPeakStartTimeHour());
        AccountSettingsController.get().setPeakTimeStartMinValue(primaryKey, SettingsDefaultValues.getPeakStartTimeMinute());
        AccountSettingsController.get().setPeakTimeEndHourValue(primaryKey, SettingsDefaultValues.getPeakEndTimeHour());
        AccountSettingsController.get().setPeakTimeEndMinValue(primaryKey, SettingsDefaultValues.getPeakEndTimeMinute());

        // MDM accounts use m_nUpdateScheduleForMDM for both indices; other accounts use the
        // separate peak and off-peak values.
        if ( !MDMUtil.checkMDMAccount(primaryKey))
        {
            AccountSettingsController.get().setPeakTimeInIndex(primaryKey, RetrievalFrequency.indexToEnumType(m_nUpdateScheduleInPeakTimes));
            AccountSettingsController.get().setPeakTimeOffIndex(primaryKey, RetrievalFrequency.indexToEnumType(m_nUpdateScheduleOffPeakTimes));
        } else {
            AccountSettingsController.get().setPeakTimeInIndex(primaryKey, RetrievalFrequency.indexToEnumType(m_nUpdateScheduleForMDM));
            AccountSettingsController.get().setPeakTimeOffIndex(primaryKey, RetrievalFrequency.indexToEnumType(m_nUpdateScheduleForMDM));
        }

        // nRoamingAutoSysnc is 1 only when the requireManualSyncWhenRoaming policy returns 1.
        // Together with the roaming state and the system-wide auto-sync switch, it gates the
        // initial sync further down.
        final int nRoamingAutoSysnc = SecurityPolicy.get().getPolicy("requireManualSyncWhenRoaming") == 1 ? 1 : 0;
        final boolean isRoaming = NetworkUtil.isRoaming(context);
        final boolean isAutoSync = ContentResolver.getMasterSyncAutomatically();

        // A negative index skips the write. Index 6 becomes 0, so toChangeAgeValue gives ALL;
        // index 3 gives 1WEEK; an index of 7 or more falls to the 1WEEK default.
        if(m_nMailDaysToSync >= 0) {
            final int nMaxEmailAgeFilter = SecurityPolicy.get().getPolicy(account.getPrimaryKey(), "maxEmailAgeFilter");
            final int nSetRetrievalAge = m_nMailDaysToSync == 6 ? 0 : m_nMailDaysToSync;
            final EMAIL_ACCOUNT_RETRIEVE_DATE oData = toChangeAgeValue(nSetRetrievalAge);
            LGEmailLog.d("setNEmailFilterType() : " + nSetRetrievalAge + " / oData = " + oData + " m_nMailDaysToSync : " + m_nMailDaysToSync + ", nMaxEmailAgeFilter : "+nMaxEmailAgeFilter);
            AccountSettingsController.get().setEmailRetrieveDate(account.getPrimaryKey(), oData);
        }

        final int nSetBodySizeLimit;

        // MDM accounts, and setups without data, use the default message size limit instead of the
        // user's choice.
        if(MDMUtil.checkMDMAccount(primaryKey) || mSetAccountData == null)
        {
            nSetBodySizeLimit = SettingsDefaultValues.getMessageSizeLimit();
        } else {
            nSetBodySizeLimit = mSetAccountData.getMessageSizeLimit();
        }
        LGEmailLog.i("settingCofig.getMessageSizeLimit() : "  + nSetBodySizeLimit);

        final int nMaxEmailBodyTruncation = SecurityPolicy.get().getPolicy(account.getPrimaryKey(), "maxEmailBodyTruncationSize");
        final int nMaxEmailHtmlBodyTruncation = SecurityPolicy.get().getPolicy(account.getPrimaryKey(), "maxEmailHtmlBodyTruncationSize");

        LGEmailLog.i("EAS account :: MAX_EMAIL_BODY_TRUNCATION_SIZE = " + nMaxEmailBodyTruncation);
        LGEmailLog.i("EAS account :: MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE = " + nMaxEmailHtmlBodyTruncation);

        // The truncation index comes from the two policy sizes and is then checked against the
        // size limit below.
        final int nAppliedUSPSettings = Util.getTruncationSizeIndex(nMaxEmailBodyTruncation, nMaxEmailHtmlBodyTruncation);

        int nSetBodyTruncationSize = -1;
        // If the index is at least 0 and below the limit, the size comes from
        // Util.getBodyTruncationSize; otherwise the limit itself is stored. A negative limit is
        // compared as 1024000, so index 2 with limit -1 still uses the index, while index -1
        // always stores the limit.
        if (0 <= nAppliedUSPSettings
                && nAppliedUSPSettings < (nSetBodySizeLimit < 0 ? 1024000 : nSetBodySizeLimit))
        {
            nSetBodyTruncationSize = Util.getBodyTruncationSize(nAppliedUSPSettings);
        }
        else
        {
            nSetBodyTruncationSize = nSetBodySizeLimit;
        }

        LGEmailLog.i("nSetBodyTruncationSize : " + nSetBodyTruncationSize);
        LGEmailLog.d( "setNMaxEmailBodyTruncationSize() : " + nSetBodyTruncationSize);

        AccountSettingsController.get().setBodySizeLimit(account.getPrimaryKey(), nSetBodyTruncationSize);

        // With a known protocol version, an HTML default is downgraded to plain text when the
        // allowHtmlEmail policy is 0. Without one, the default format is applied unchanged.
        if (account.getProtocolVersion() != -1) {
            switch (SettingsDefaultValues.getMessageFomat() ) {
            case Html:
                final int bAllowHtml = SecurityPolicy.get().getPolicy(account.getPrimaryKey(), "allowHtmlEmail");
                LGEmailLog.d("set Message Format :: bAllowHtml = " + bAllowHtml);
                if (0 == bAllowHtml) {
                    AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.PlainText);
                    LGEmailLog.d("set Message Format :: PlainText :: setMessageFormat() : PlainText");
                } else {
                    AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.Html);
                    LGEmailLog.d("set Message Format :: HTML :: setMessageFormat() : Html");
                }
                break;
            case PlainText:
                AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.PlainText);
                LGEmailLog.d("set Message Format :: Plain text :: setMessageFormat() : PlainText");
                break;
            default:
                AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.Html);
                break;
            }
        } else {
            switch (SettingsDefaultValues.getMessageFomat()) {
            case Html:
                AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.Html);
                break;
            case PlainText:
                AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.PlainText);
                break;
            default:
                AccountSettingsController.get().setMessageFormat(account.getPrimaryKey(), MessageFormatType.Html);
                break;
            }
        }

        // Login is marked complete for both add and verify, after all the settings above have been
        // written.
        SetupWizardUtil.updateEasLoginComplete(context, true, account.getPrimaryKey());

        // In verify mode the system account's sync options are refreshed from the stored account,
        // and ExtLinkedUtil is told of the update.
        if (false == isAddAction) {
            LGEmailLog.d(" [LGE-POLICY] setEASAccountInfo verifymode");
            AccountSyncController.get().updateSystemEASAccountSyncOption(GlobalEnvironment.getApplicationContext(), account);
            ExtLinkedUtil.updateAccount(GlobalEnvironment.getApplicationContext());
        }

        // The DevicePolicyPostpone preference suppresses the initial mail sync when it is true; it
        // defaults to false when absent.
        final boolean bPolicyPostpone = accountPref.getBooleanValue(account.getPrimaryKey(), "DevicePolicyPostpone", false);

        // The first sync needs all of the following: not roaming or no manual-sync policy, at
        // least one of contacts, calendar or email enabled, and system auto-sync on. Non-MDM
        // accounts also need a peak index other than Frequency_None, while MDM accounts skip the
        // sync when the schedule value is 1. Email sync must be on and the policy not postponed in
        // both cases.
        if (!isRoaming || nRoamingAutoSysnc == 0) {
            if (m_bContactSync || m_bCalendarSync || m_bEmailSync) {
                if (isAutoSync) {
                    if ( !MDMUtil.checkMDMAccount(primaryKey) )
                    {
                        if ((m_nUpdateScheduleInPeakTimes != RetrievalFrequency.Frequency_None.getIndex()) && (m_bEmailSync) && !bPolicyPostpone) {
                            SendEASSyncMail(account);
                        }
                    } else {
                        switch (m_nUpdateScheduleForMDM) {
                        case 1:
                            break;
                        default:
                            if (m_bEmailSync && !bPolicyPostpone) {
                                SendEASSyncMail(account);
                            }
                            break;
                        }
                    }

                }
            }
        }

        // An SMS sync request is sent only when the account supports it and the flag is on. An
        // unsupported account has its stored flag forced to false again.
        if (SmsController.get().isSupportSmsSync(account.getPrimaryKey())) {
            if (m_bSmsSync) {
                requestUpdateSyncSmsSetting(account.getPrimaryKey(), m_bSmsSync);
            }
        } else {
            AccountSettingsController.get().setSmsSync(account.getPrimaryKey(), false);
        }
    }

    /**
     * Maps a retrieval-age index to a retrieve-date value: 0 gives ALL, 1 gives 1DAY, 2 gives
     * 3DAY, 3 gives 1WEEK, 4 gives 2WEEK, 5 gives 1MONTH, and every other value, negatives
     * included, gives 1WEEK. The initial value is always replaced inside the switch.
     */
    public static EMAIL_ACCOUNT_RETRIEVE_DATE toChangeAgeValue(int nSetRetrievalAge) {

        EMAIL_ACCOUNT_RETRIEVE_DATE oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL;
        switch (nSetRetrievalAge) {
        case 0:
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL;
            break;
        case 1:
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY;
            break;
        case 2:
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY;
            break;
        case 3:
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK;
            break;
        case 4:
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK;
            break;
        case 5:
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH;
            break;
        default :
            oData = EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK;
            break;
        }
        return oData;
    }

    /**
     * Sends the SMS sync setting for the account key as an asynchronous request, through a new
     * EventController on the application context.
     */
    private void requestUpdateSyncSmsSetting(int accountKey, boolean isSyncSms) {
        LGEmailLog.d("[SMS SYNC]Request Setting Sync SMS");
        EventController controller = new EventController(GlobalEnvironment.getApplicationContext());
        controller.updateSmsSyncSetting(AsyncEventSet.createUpdateSmsSyncSettingReq(accountKey, isSyncSms));
    }
}
