/*
 * Keeps the email widgets' updating indicator in step with the engine's full-sync activity, and
 * redraws the widgets when mail is updated, moved or removed. Once registered with
 * EmailDispatchController, it records each account whose full sync starts and marks the widgets as
 * updating. It removes the account when its full sync stops and marks the widgets updated once no
 * accounts remain.
 */
package com.lge.email.ui.widget.controller;

import android.content.Context;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.EmailDispatchController;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.widget.helper.WidgetUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.HashMap;

public class SyncWatcher implements IEmailBaseEngineEvent {

    private EmailDispatchController mDispatchCtrl;
    private IWidgetCtrl mWidgetCtrl;
    /**
     * Keys are account ids, and a non-empty map means at least one full sync is running. Only true
     * is ever stored, because passing false removes the key.
     */
    private HashMap<Long, Boolean> mSyncAccountIds;
    private Context mAppContext;
    private boolean mIsSyncing;

    public SyncWatcher(Context appContext, IWidgetCtrl widgetController) {
        mAppContext = appContext;
        mWidgetCtrl = widgetController;
        mDispatchCtrl = EmailDispatchController.get();
        mSyncAccountIds = new HashMap<Long, Boolean>();
    }

    /**
     * Adding the same id twice keeps one entry, so a single STOP for that account clears it
     * however many STARTs came before.
     */
    private synchronized void setSyncAccountId(long id, boolean sync) {
        if (sync)
            mSyncAccountIds.put(id, sync);
        else
            mSyncAccountIds.remove(id);
    }

    private synchronized boolean existSyncAccount() {
        return !mSyncAccountIds.isEmpty();
    }

	/**
	 * Engine events reach this watcher only between register and unregister.
	 */
	public void register() {
        mDispatchCtrl.addCurrentTarget(this);
    }

	public void unregister() {
        mDispatchCtrl.removeCurrentTarget(this);
    }

    /**
     * A START counts only when both the request code and the response code are the full-sync ones.
     * The account is recorded before the widgets are marked as updating.
     */
    @Override
    public void onEmailEngineEvent_START(EmailEngineEventContainer aData) {
		LGEmailLog.d("EMAIL_WIDGET", "onEmailEngineEvent_START() --- requestCode = ENGINE_REQUEST_MAIL_FULLSYNC , result = "
				+ aData.getResponseData().getResultCode());
        if (EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC.equals(aData.getRequestData().getRequestCode())) {
            EmailEngineResData resData = aData.getResponseData();
            EEmailEngineResponse code = resData.getResponseCode();
            if (isSyncResponse(code)) {
				setSyncAccountId(resData.getAccountId(), true);
                if (!existSyncAccount()) {
                	LGEmailLog.d("EMAIL_WIDGET",
							"There are no more accounts on synchronization");
				} else {
                    mWidgetCtrl.setWidgetUpdating(mAppContext, WidgetUtil.getEmailAppWidgetIds(mAppContext));
				}
            }
        }
    }

    /**
     * Marks the widgets as updating again on each full-sync progress event, without changing the
     * account map.
     */
    @Override
    public void onEmailEngineEvent_RUN(EmailEngineEventContainer aData) {
		LGEmailLog.d("EMAIL_WIDGET", "onEmailEngineEvent_RUN() --- requestCode = ENGINE_REQUEST_MAIL_FULLSYNC, result = "
				+ aData.getResponseData().getResultCode());
        if (EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC.equals(aData.getRequestData().getRequestCode())) {
            EEmailEngineResponse code = aData.getResponseData().getResponseCode();
            if (isSyncResponse(code)) {
            	mWidgetCtrl.setWidgetUpdating(mAppContext, WidgetUtil.getEmailAppWidgetIds(mAppContext));
			}
        }
    }

    /**
     * Update, move and remove responses are checked first and redraw the widgets whatever request
     * produced them; only otherwise is a full-sync stop handled. For example, with accounts 3 and
     * 7 syncing, a STOP for 3 leaves 7 in the map and the indicator stays. A later STOP for 7
     * empties the map and setWidgetUpdated is called.
     */
    @Override
    public void onEmailEngineEvent_STOP(EmailEngineEventContainer aData) {
		LGEmailLog.d("EMAIL_WIDGET", "onEmailEngineEvent_STOP() --- requestCode = ENGINE_REQUEST_MAIL_FULLSYNC , result = "
				+ aData.getResponseData().getResultCode());
        EmailEngineResData resData = aData.getResponseData();
        EEmailEngineResponse code = resData.getResponseCode();
        if (code == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_UPDATE
                || code == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE
                || code == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE) {
            mWidgetCtrl.updateWidgetView(mAppContext, WidgetUtil.getEmailAppWidgetIds(mAppContext));

        } else if (EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC.equals(aData.getRequestData().getRequestCode())) {
            if (isSyncResponse(code)) {
            	setSyncAccountId(resData.getAccountId(), false);
                if (existSyncAccount()) {
                	LGEmailLog.d("EMAIL_WIDGET", "There is account on synchronization");
                } else {
                	mWidgetCtrl.setWidgetUpdated(mAppContext, WidgetUtil.getEmailAppWidgetIds(mAppContext));
            	}
            }
        }
    }

    private boolean isSyncResponse(EEmailEngineResponse code) {
		return (code == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC);
	}

    @Override
    public void onEmailEngineEvent_DONE(EmailEngineEventContainer aData) {
    }

    @Override
    public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent aData) {
    }

 
    /**
     * mIsSyncing changes only through setSyncStatus; the engine callbacks in this class never
     * touch it.
     */
    public boolean isSyncing() {
        return mIsSyncing;
    }

    public void setSyncStatus(boolean isStarted) {
        mIsSyncing = isStarted;
    }
}
