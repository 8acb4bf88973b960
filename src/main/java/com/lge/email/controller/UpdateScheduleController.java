/*
 * Schedules two kinds of per-account AlarmManager broadcasts: an update-schedule alarm set at an
 * offset taken from UpdateScheduleUtil's peak time, and an auto-retrieve alarm for non-EAS
 * accounts. startUpdateSchedule first refreshes the account's auto-sync flag from device status
 * and roaming option. It then recreates the update-schedule alarm when needed, stores the
 * retrieval interval through the mediator, and starts or cancels auto-retrieve. stopUpdateSchedule
 * undoes this, and restartAll and cancelAll apply the two to every listed account. Each alarm's
 * PendingIntent uses a fixed base plus the account id as its request code, so a FLAG_NO_CREATE
 * lookup tells whether that account's alarm exists.
 */
package com.lge.email.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.lge.email.controller.inf.IUpdateScheduleController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.WhenRoamingType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.receiver.AutoRetrieveReceiver;
import com.lge.email.util.AccountSyncSetting;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.emailcommon.data.EmailConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class UpdateScheduleController implements IUpdateScheduleController, EmailConstants.AccountType {
    /**
     * Held in a volatile field so the double-checked locking in get() never hands another thread a
     * partly built instance.
     */
    private static volatile UpdateScheduleController sInstance;
    /**
     * Application context captured when the singleton is built and used for every AlarmManager
     * lookup and most PendingIntent creation below.
     */
    private Context context = GlobalEnvironment.getApplicationContext();

    /**
     * The first null check avoids locking once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static UpdateScheduleController get() {
        if (sInstance == null) {
            synchronized (UpdateScheduleController.class) {
                if (sInstance == null) {
                    sInstance = new UpdateScheduleController();
                    LGEmailLog.i("-- create UpdateScheduleController");
                }
            }
        }
        return sInstance;
    }

    UpdateScheduleController() {
    }

    @Override
    public void startUpdateSchedule(MailAccount mAccount, boolean onlyResetTimer, boolean isAddAccount) {
        if (mAccount == null || mAccount.getPrimaryKey() <= 0) {
            LGEmailLog.e("[UpdateSchedule]::--->startUpdateSchedule() :: not exist mailAccount!!");
            return;
        }

        int accountId = mAccount.getPrimaryKey();
        RetrievalFrequency currentFrequency = null;
        boolean isAvailableUpdateSchedule = false;

        // Runs first so the auto-sync flag is current before availability and alarms are decided.
        updateAutoSyncForAccount(mAccount);

        // Looked up with FLAG_NO_CREATE before any alarm is created, so null means the account has
        // no update-schedule alarm yet.
        PendingIntent checkPending = getPendingIntentForUS(mAccount.getPrimaryKey(), PendingIntent.FLAG_NO_CREATE);

        currentFrequency = UpdateScheduleUtil.getCurrentIntervalIndex(accountId);
        // Availability also depends on the account's roaming option, passed in from the account
        // settings.
        isAvailableUpdateSchedule = UpdateScheduleUtil.isAvailableUpdateSchedule(mAccount, false,
                AccountSettingsController.get().getRoamingValue(accountId));

        LGEmailLog.i("[UpdateSchedule]::--->startUpdateSchedule():: account(key) : " + accountId + " / mailAddress : "
                + mAccount.getMailAddress() + " /// resetUSAlarm : " + onlyResetTimer + " / isAddAccount : "
                + isAddAccount + " /// checkPending : " + checkPending + " / currentFrequency = " + currentFrequency
                + " / isAvailableUpdateSchedule = " + isAvailableUpdateSchedule);

        // Recreate the alarm when a reset is requested or no alarm is pending yet
        if (onlyResetTimer) {
            // A reset request recreates the alarm even when one is pending, which moves its
            // trigger time. Otherwise an existing alarm is left alone.
            createUpdateScheduleAlarm(mAccount);
        } else if (checkPending == null) {
            createUpdateScheduleAlarm(mAccount);
        }

        // Forcing on reset or on a new account makes setRetreiveInterval rewrite and restart even
        // an unchanged interval. When scheduling is unavailable or the interval is FreQuency_Init,
        // Frequency_None is forced instead.
        if (isAvailableUpdateSchedule && currentFrequency != RetrievalFrequency.FreQuency_Init) {
            setRetreiveInterval(mAccount, currentFrequency, (onlyResetTimer || isAddAccount) ? true : false);
        } else {
            setRetreiveInterval(mAccount, RetrievalFrequency.Frequency_None, true);
        }

        // The interval is read back after setRetreiveInterval has run, and auto-retrieve starts
        // only if no alarm is pending and the period is positive. If an unchanged, unforced
        // interval made setRetreiveInterval return early while its alarm was gone, this step
        // recreates it, and an alarm that still exists keeps its trigger time.
        if (isAvailableUpdateSchedule && mAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            PendingIntent existPendingIntent = BaseController.getMediator().getPendingIntentForAS(accountId,
                    PendingIntent.FLAG_NO_CREATE);
            RetrievalFrequency currentRetrieveInterval = BaseController.getMediator()
                    .getAutoRetreiveInterval(accountId);
            long periodMilliSeconds = currentRetrieveInterval.toMilliSeconds();

            LGEmailLog.i("[UpdateSchedule]::--->startUpdateSchedule():: account(key) : " + accountId
                    + " / mailAddress : " + mAccount.getMailAddress() + " /// existPendingIntent : "
                    + existPendingIntent + " / currentRetrieveInterval : " + currentRetrieveInterval
                    + " / periodMilliSeconds : " + periodMilliSeconds);

            if (existPendingIntent == null && periodMilliSeconds > 0) {
                BaseController.getMediator().startAutoRetrieve(accountId,
                        currentRetrieveInterval.toMilliSeconds());
            }
        }

    }

    @Override
    public void stopUpdateSchedule(MailAccount mAccount) {
        // Same guard as startUpdateSchedule, so cancelAll skips invalid accounts quietly.
        if (mAccount == null || mAccount.getPrimaryKey() <= 0) {
            LGEmailLog.e("[UpdateSchedule]::--->stopUpdateSchedule() :: not exist mailAccount!!");
            return;
        }

        LGEmailLog.i("[NewRoaming][UpdateSchedule]::--->stopUpdateSchedule():: account(key) : "
                + mAccount.getPrimaryKey());

        updateAutoSyncForAccount(mAccount);
        // Cancels the update-schedule alarm first, then forces Frequency_None so the stored
        // interval is cleared even if it already matched.
        cancelUpdateScheduleAlarm(mAccount);
        setRetreiveInterval(mAccount, RetrievalFrequency.Frequency_None, true);
    }

    /**
     * Stores the new interval through the mediator. For non-EAS accounts it also starts or cancels
     * the auto-retrieve alarm to match.
     */
    private void setRetreiveInterval(MailAccount account, RetrievalFrequency newValue, boolean forceUpdate) {
        if (account == null || account.getPrimaryKey() <= 0) {
            LGEmailLog.e("[UpdateSchedule]::--->stopUpdateSchedule() :: not exist mailAccount!!");
            return;
        }

        int accountId = account.getPrimaryKey();
        RetrievalFrequency oldRetrieveInterval = BaseController.getMediator().getAutoRetreiveInterval(accountId);

        LGEmailLog.i("[UpdateSchedule]::---> setRetreiveInterval /// accountId : " + accountId + " / mailAddress : "
                + account.getMailAddress() + " / accountType : " + account.getAccountType() + " /// newValue : "
                + newValue + " / newValue(index) : " + newValue.getIndex() + " /// oldRetrieveInterval : "
                + oldRetrieveInterval + " /// forceUpdate = " + forceUpdate);
        // Because && binds tighter than ||, FreQuency_Init is never stored, and any other value is
        // skipped only when it equals the stored one and forceUpdate is false.
        if (newValue == RetrievalFrequency.FreQuency_Init || !forceUpdate && newValue == oldRetrieveInterval) {
            return;
        }

        // For EAS accounts only the stored value changes. No auto-retrieve alarm is created for
        // them here.
        if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            LGEmailLog.d("[UpdateSchedule][EAS]::------>setRetreiveInterval() /// accountId : " + accountId
                    + " / newValue = " + newValue);
            BaseController.getMediator().setAutoRetreiveInterval(accountId, newValue);
        } else {

            long periodMilliSeconds = newValue.toMilliSeconds();
            LGEmailLog.d("[UpdateSchedule][POP_IMAP]::------>setRetreiveInterval() /// accountId : " + accountId
                    + " / newValue = " + newValue + " / periodMilliSeconds = " + periodMilliSeconds);
            BaseController.getMediator().setAutoRetreiveInterval(accountId, newValue);
            // A positive period starts auto-retrieve. Any value whose toMilliSeconds is zero or
            // less cancels the account's alarm instead.
            if (periodMilliSeconds > 0) {
                LGEmailLog.d("[UpdateSchedule]::------>setRetreiveInterval(): START AutoRetrieve / accountId : "
                        + accountId);
                BaseController.getMediator().startAutoRetrieve(accountId, periodMilliSeconds);
            } else {
                LGEmailLog.d("[UpdateSchedule]::------>setRetreiveInterval(): CANCEL AutoRetrieve / accountId : "
                        + accountId);
                BaseController.getMediator().cancelAutoRetrieve(accountId);
            }
        }
    }

    /**
     * The alarm fires at now plus peakTime[0]. If getPeakTime returns null, the method returns
     * before cancelling, so an existing alarm is left unchanged.
     */
    private void createUpdateScheduleAlarm(MailAccount mAccount) {
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::------>createUpdateScheduleAlarm():: account(key) : "
                + mAccount.getPrimaryKey() + " ::: mailaddress : " + mAccount.getMailAddress() + " ::: type : "
                + mAccount.getAccountType());

        long[] peakTime = UpdateScheduleUtil.getPeakTime(mAccount);
        if (peakTime == null) {
            LGEmailLog.e(" failed to get the peaktime information ");
            return;
        }

        // The old alarm and its PendingIntent are removed before the new one is made, so at most
        // one update-schedule alarm exists per account.
        cancelUpdateScheduleAlarm(mAccount);

        AlarmManager amManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = getPendingIntentForUS(mAccount.getPrimaryKey(), PendingIntent.FLAG_UPDATE_CURRENT);

        long currentTimeMillis = System.currentTimeMillis();
        // peakTime[0] is treated as a delay from now. For example, 3,600,000 with now at 10:00:00
        // gives a trigger at 11:00:00.
        long scheduledTime = peakTime[0] + currentTimeMillis;
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::---> createUpdateScheduleAlarm():: account(key) : "
                + mAccount.getPrimaryKey() + " ::: currentTime ==> "
                + DateFormat.format("[yyyy-MM-dd] kk:mm:ss", currentTimeMillis).toString()
                + " ::: next time ==> "
                + DateFormat.format("[yyyy-MM-dd] kk:mm:ss", scheduledTime).toString()
                + " ::: peakTime[0] : " + peakTime[0]);

        // setExact with RTC_WAKEUP fires at that wall-clock time and wakes the device if it is
        // asleep.
        amManager.setExact(AlarmManager.RTC_WAKEUP, scheduledTime, pending);
    }

    /**
     * Cancels the alarm in AlarmManager and also cancels the PendingIntent itself, so later
     * FLAG_NO_CREATE lookups return null and startUpdateSchedule treats the alarm as missing.
     */
    private void cancelUpdateScheduleAlarm(MailAccount mAccount) {
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::--->cancelUpdateScheduleAlarm():: account(key) : "
                + mAccount.getPrimaryKey() + " ::: mailAddress : " + mAccount.getMailAddress());

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent existIntent = getPendingIntentForUS(mAccount.getPrimaryKey(), PendingIntent.FLAG_NO_CREATE);
        if (existIntent != null) {
            manager.cancel(existIntent);
            existIntent.cancel();
        }
    }

    @Override
    public void checkIntervalForEAS(MailAccount mAccount) {
        String emailAddress = mAccount.getMailAddress();
        AccountSyncSetting syncSetting = new AccountSyncSetting(emailAddress);
        boolean autoEmailSync = syncSetting.getAutoSyncEmail();
        boolean autoCalendarSync = syncSetting.getAutoSyncCalendar();
        boolean autoContactsSync = syncSetting.getAutoSyncContacts();
        boolean autoTaskSync = syncSetting.getAutoSyncTask();
        LGEmailLog
                .i("[NewRoaming][UpdateSchedule]::--------->checkIntervalForEAS() ::  account(key) : "
                        + mAccount.getPrimaryKey() + " ::: autoEmailSync : " + autoEmailSync
                        + " ::: autoCalendarSync : " + autoCalendarSync + " ::: autoContactsSync : "
                        + autoContactsSync + " ::: autoTaskSync : " + autoTaskSync);
    }

    @Override
    public void checkIntervalForOther(MailAccount mAccount) {
        int accountId = mAccount.getPrimaryKey();
        short idleEnable = mAccount.getIdleEnable();
        short idleSupport = mAccount.getIdleSupport();
        RetrievalFrequency intervalValue = null;

        intervalValue = UpdateScheduleUtil.getCurrentIntervalIndex(accountId);
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::--------->checkIntervalForOther():: account(key) : " + accountId
                + " ::: account type : " + mAccount.getAccountType() + " ::: enable : " + idleEnable
                + " ::: support : " + idleSupport + " ::: intervalValue : " + intervalValue
                + " ::: intervalValue(toString) : " + intervalValue.toString());
    }

    /**
     * Every call builds the same action, package and extra for a given account, so NO_CREATE finds
     * an alarm made earlier with UPDATE_CURRENT.
     */
    private PendingIntent getPendingIntentForUS(int accountId, int pedingFlags) {
        Intent intent = new Intent("com.lge.email.intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE");
        intent.putExtra("selectedAccountID", accountId);
        intent.setPackage("com.lge.email");
        // Adding the account id gives each account its own request code. For example, account 7
        // gets 268435463, so one account's lookup or cancel never touches another account's alarm.
        int requestId = NotiAndPendingIDConstants.UPDATE_SCHEDULE_PENDING_ID + accountId;
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestId, intent,
                pedingFlags);
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::------>getPendingIntentForUS():: accountId : " + accountId
                + " ::: requestId (PendingIntent) : " + requestId + " ::: pedingFlags : " + pedingFlags);
        return pIntent;
    }

    @Override
    public void restartAll(boolean onlyResetTimer) {
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::---> UpdateSchedule restartAll() / resetUSAlarm = "
                + onlyResetTimer);
        int accountId = -1;
        final ArrayList<MailAccount> accounts = BaseController.getMediator().getAccountList(true, true);
        if (accounts != null && accounts.size() > 0) {
            for (MailAccount mAccount : accounts) {
                accountId = mAccount.getPrimaryKey();
                LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = " + accountId
                        + " / mailAddress = " + mAccount.getMailAddress() + " / type = " + mAccount.getAccountType()
                        + " :: from - UpdateScheduleController (Restart All) / resetUSAlarm = " + onlyResetTimer
                        + " / isAddAccount = false");

                startUpdateSchedule(mAccount, onlyResetTimer, false);
            }
        } else {
            LGEmailLog.i("[NewRoaming][UpdateSchedule]::---> UpdateSchedule restartAll():: Mail account list size is 0 ");
        }
    }

    @Override
    public void cancelAll() {
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::---> UpdateSchedule cancelAll()");
        int accountId = -1;
        final ArrayList<MailAccount> accounts = BaseController.getMediator().getAccountList(true, true);
        if (accounts != null && accounts.size() > 0) {
            for (MailAccount mAccount : accounts) {
                accountId = mAccount.getPrimaryKey();
                LGEmailLog.d("[UpdateSchedule][stopUpdateSchedule] accountId = " + accountId
                        + " / mailAddress = " + mAccount.getMailAddress() + " / type = " + mAccount.getAccountType()
                        + " :: from - UpdateScheduleController (Cancel All)");
                stopUpdateSchedule(mAccount);
            }
        } else {
            LGEmailLog.i("[NewRoaming][UpdateSchedule]::---> UpdateSchedule cancelAll():: Mail account list size is 0 ");
        }

    }

    @Override
    public void startAutoRetrieve(int accountId, long periodMilliSeconds) {
        MailAccount mAccount = BaseController.getMediator().getAccount(accountId);
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::----->startAutoRetrieve():: account(key) : " + accountId
                + " ::: duration : " + periodMilliSeconds);

        if (mAccount == null || mAccount.getPrimaryKey() <= 0) {
            cancelAutoRetrieve(accountId);
            return;
        }
        EEMAIL_ACCOUNT_TYPE accountType = mAccount.getAccountType();
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::----->startAutoRetrieve():: account(key) : " + accountId
                + " ::: mailAddress : " + mAccount.getMailAddress() + " ::: accountType : " + accountType
                + " ::: duration : " + periodMilliSeconds);
        // EAS accounts get no auto-retrieve alarm, which matches setRetreiveInterval storing only
        // the value for them.
        if (accountType != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            createAutoRetrieveAlarm(mAccount, periodMilliSeconds);
        }
    }

    /**
     * Sets one exact alarm at now plus duration. For example, a duration of 900,000 sets the alarm
     * 15 minutes from now.
     */
    public void createAutoRetrieveAlarm(MailAccount mAccount, long duration) {

        AlarmManager amManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT drops any existing PendingIntent for this account and builds a new
        // one, so the earlier trigger is replaced rather than kept next to the new one.
        PendingIntent pending = getPendingIntentForAS(mAccount.getPrimaryKey(), PendingIntent.FLAG_CANCEL_CURRENT);

        long currentTimeMillis = System.currentTimeMillis();
        long triggerTime = currentTimeMillis + duration;
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::--------->checkIntervalForOther():: account(key) : "
                + mAccount.getPrimaryKey() + " ::: account type : " + mAccount.getAccountType() + " ::: enable : "
                + mAccount.getIdleEnable() + " ::: support : " + mAccount.getIdleSupport() + " ::: intervalValue : "
                + UpdateScheduleUtil.getCurrentIntervalIndex(mAccount.getPrimaryKey())
                + " ::: intervalValue(toString) : "
                + UpdateScheduleUtil.getCurrentIntervalIndex(mAccount.getPrimaryKey()).toString());
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::----->createAutoRetrieve():: account(key) : "
                + mAccount.getPrimaryKey() + " ::: mailAddress : " + mAccount.getMailAddress() + " ::: type : "
                + mAccount.getAccountType() + " ::: Time now : "
                + new SimpleDateFormat("hh:mm:ss", Locale.US).format(currentTimeMillis) + " ::: Trigger Time : "
                + new SimpleDateFormat("hh:mm:ss", Locale.US).format(triggerTime));

        amManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pending);
    }

    @Override
    public void cancelAutoRetrieve(int accountId) {
        PendingIntent pendingObj = getPendingIntentForAS(accountId, PendingIntent.FLAG_NO_CREATE);
        LGEmailLog.i("[NewRoaming][UpdateSchedule]::--------->cancelAutoRetrieve():: account(key) : " + accountId
                + " / pendingObj = " + pendingObj);
        if (pendingObj != null) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            manager.cancel(pendingObj);
            pendingObj.cancel();

            LGEmailLog.d("[NewRoaming][UpdateSchedule]::--------->Account(" + accountId
                    + ")'s AutoRetrieve is canceled");
        }
    }

    /**
     * Targets AutoRetrieveReceiver explicitly, with the account id as an extra. Callers pick the
     * flag: NO_CREATE to test or cancel, CANCEL_CURRENT to replace.
     */
    public PendingIntent getPendingIntentForAS(int accoutId, int flag) {
        Intent launchIntent = new Intent(context, AutoRetrieveReceiver.class);

        launchIntent.setAction("com.lge.email.intent.action.ACTION_REFRESH");

        launchIntent.putExtra("extra_account_id", accoutId);
        launchIntent.setPackage("com.lge.email");

        // Uses a different base from getPendingIntentForUS, plus the account id, so each account
        // gets its own auto-retrieve request code.
        int pendingRquestCode = NotiAndPendingIDConstants.AUTO_RETRIEVE_PENDING_ID + accoutId;
        return PendingIntent.getBroadcast(GlobalEnvironment.getApplicationContext(),
                pendingRquestCode, launchIntent, flag);
    }

    /**
     * Computes whether auto-sync may run, stores the result in the account settings, and returns
     * it. Invalid accounts return false without storing anything.
     */
    private boolean updateAutoSyncForAccount(MailAccount mAccount) {
        boolean autoSyncEnable = false;
        if (mAccount == null || mAccount.getPrimaryKey() <= 0) {
            LGEmailLog.w("[UpdateScheduleController][updateAutoSyncForAccount] No account!!");
            return autoSyncEnable;
        }

        int accountId = mAccount.getPrimaryKey();
        WhenRoamingType roamingOption = AccountSettingsController.get().getRoamingValue(accountId);
        // True when the device status is reported low. Either this or a roaming option that means
        // manual sync turns auto-sync off.
        boolean deviceStatus = UpdateScheduleUtil.isDeviceStatusLow();
        boolean manualSyncForRoaming = UpdateScheduleUtil.isManualSyncForRoaming(roamingOption);

        /*
         * If the device status or the roamingOption is affected by Manual Sync,
         * AutoSyncEnable must be false (Not Available for AutoSync).
         */
        autoSyncEnable = (deviceStatus || manualSyncForRoaming) ? false : true;

        {
            // Written every time, so a stored true is replaced by false as soon as the device or
            // roaming condition changes.
            AccountSettingsController.get().setAutoSyncEnable(accountId, autoSyncEnable);

            LGEmailLog.i("[UpdateScheduleController][checkAutoSyncEnable][ManualSyncStatus]" + " // accountId = "
                    + accountId + " / deviceStatus = " + deviceStatus + " / roamingOption = " + manualSyncForRoaming
                    + " => autoSyncEnable = " + autoSyncEnable);
        }

        return autoSyncEnable;
    }
}
