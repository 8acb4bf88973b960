/*
 * Translates email engine callbacks into mail-view UI updates through the shared Mediator. The
 * start callback may mark an IRM mail expired, and it refreshes data for send responses. The done
 * callback resolves the message's list position first. It then acts on the response code: it
 * refreshes data, shows result toasts, reloads S/MIME content, updates the body or auto-advances.
 * Global events are routed by runtime type to overloaded handlers that dismiss the progress dialog
 * for mail move, remove and update requests and report failures. Every decision reads state the
 * Mediator holds, such as the current message data, split mode and floating-window switching.
 */
package com.lge.email.ui.mailview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.data.GlobalEventMsgOpCancelled;
import com.lge.email.adapter.event.data.GlobalEventMsgOpFailed;
import com.lge.email.adapter.event.data.GlobalEventNetworkStatusChanged;
import com.lge.email.controller.IrmController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.ScreenAfterDeletingType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.util.NetworkUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.smime.SmimeLog;

public class EngineResponsePresenter extends Presenter {

    public EngineResponsePresenter(Mediator mediator) {
        super(mediator);
    }

    /**
     * Handles the start phase of an engine request. Work happens only when the response carries a
     * valid message id; otherwise the callback just logs.
     */
    public void onProcessEngineResponse_Start(EmailEngineEventContainer engineEvent) {
        EmailEngineResData resData = engineEvent.getResponseData();
        EEmailEngineResponse resCode = resData.getResponseCode();
        MSRETURN returnCode = resData.getResultCode();

        // field 4 holds the message id
        if (resData.isValidValue(EmailEngineResData.KEY_MSG_ID)) {
            LGEmailLog
                    .i("--ENGINE_CALLBACK::[START]:: msgId=" + resData.getMsgId() + ", respCode="
                            + resCode + ", result=" + returnCode);

            // The engine reports the id as a long; it is narrowed to int for the position lookup.
            int msgId = (int)resData.getMsgId();

            int currentPosition = 0;

            // Only when the open message awaits an IRM expiry check is any non-success start
            // result treated as expiry: the message at the resolved position is marked expired and
            // data is refreshed.
            if (getMediator().getMessageData().getSecurityData() != null &&
                    getMediator().getMessageData().getSecurityData().isIrmNeedCheckExpired()) {

                IrmLog.d("CheckExpiredDate : " + returnCode);

                // If the lookup throws, currentPosition stays 0 and the code goes on with position
                // 0.
                try {
                    currentPosition = getMediator().getPosition(msgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A negative position means the mediator has no entry for this id; returning here
                // also skips the send refresh below.
                if (currentPosition < 0) {
                    LGEmailLog.i("--ENGINE_CALLBACK::[START]:: no position");
                    return;
                }

                if ( returnCode != MSRETURN.eMSR_SUCCESS ) {
                    MessageData msgData = getMediator().getMessageData(currentPosition);
                    IrmController.get().changeStatusToExpiredMail(getContext(), msgData.getMsgId());
                    getMediator().requestRefreshData();
                }
            }

            // Send and smart-send refresh as soon as they start, whether or not the IRM check ran.
            switch (resCode) {
                case ENGINE_RESPONSE_MAIL_SEND:
                case ENGINE_RESPONSE_MAIL_SMART_SEND:
                    getMediator().requestRefreshData();
                    break;
                default:
                    break;
            }
        } else {
            LGEmailLog.i("--ENGINE_CALLBACK::[START]:: this callback has no MsgID(UNDEFINED)");
        }
    }

    /**
     * Run-phase callbacks are accepted and ignored.
     */
    public void onProcessEngineResponse_Run(EmailEngineEventContainer engineEvent) {
    }

    /**
     * Handles completion of an engine request. Unlike the start phase, it continues without a
     * valid message id and reads getMsgId regardless.
     */
    public void onProcessEngineResponse_Done(EmailEngineEventContainer engineEvent) {
        EmailEngineResData resData = engineEvent.getResponseData();
        EEmailEngineResponse resCode = resData.getResponseCode();
        MSRETURN returnCode = resData.getResultCode();

        // field 4 holds the message id
        if (resData.isValidValue(EmailEngineResData.KEY_MSG_ID)) {
            LGEmailLog.i("--ENGINE_CALLBACK::[DONE]::msgId=" + resData.getMsgId() +
                    ", respCode=" + resCode + ", result=" + returnCode);
        } else {
            LGEmailLog
                    .i("--ENGINE_CALLBACK::[DONE]::msgId= UNDEFINED" +
                            ", respCode=" + resCode + ", result=" + returnCode);
        }

        // Every branch below needs the activity for toasts, resources or finish, so a completion
        // arriving without one stops here.
        if (getActivity() == null) {
            LGEmailLog.i("--ENGINE_CALLBACK::[DONE]:: activity is null");
            return;
        }

        int msgId = (int)resData.getMsgId();
        int currentPosition = 0;

        // Move, remove, meeting-response and full-sync results skip the position lookup, so they
        // run even when the message has no position. For every other response, a negative position
        // dismisses the progress dialog and ends processing.
        if (resCode != EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MOVE
                && resCode != EEmailEngineResponse.ENGINE_RESPONSE_MAIL_REMOVE
                && resCode != EEmailEngineResponse.ENGINE_RESPONSE_MAIL_MEETING_RESPONSE
                && resCode != EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC) {

            // As in the start phase, an exception leaves currentPosition at 0.
            try {
                currentPosition = getMediator().getPosition(msgId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (currentPosition < 0) {
                LGEmailLog.i("--ENGINE_CALLBACK::[START]:: no position");
                getMediator().dismissProgressDialog();
                return;
            }
        }

        switch (resCode) {
            case ENGINE_RESPONSE_MAIL_UPDATE:
                // Only two specific mask values cause a refresh, and both refresh the same way;
                // any other mask is ignored.
                int RequestedMask = resData.getMask();
                if (8388608 == RequestedMask) {
                    getMediator().requestRefreshData();
                } else if (16777216 == RequestedMask) {
                    getMediator().requestRefreshData();
                }
                break;
            case ENGINE_RESPONSE_MAIL_FLAG_UPDATE:
                getMediator().requestRefreshData();
                break;
            case ENGINE_RESPONSE_MAIL_SEND:
            case ENGINE_RESPONSE_MAIL_SMART_SEND:
                getMediator().requestRefreshData();
                break;
            case ENGINE_RESPONSE_MAIL_MEETING_RESPONSE:
                // A successful meeting response may move the view to another message through
                // autoAdvanceAfterEvent; a failure is only logged.
                if (returnCode != MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.w("mail Id " + resData.getMsgId() + " mail meeting response fail");
                } else {
                    autoAdvanceAfterEvent(resData.getMsgId());
                }
                break;
            case ENGINE_RESPONSE_MAIL_MOVE:
            case ENGINE_RESPONSE_MAIL_REMOVE:
                // The result data carries the UI command that started the request and decides
                // which toast applies.
                UI_CMD_TYPE resUICmdType = (UI_CMD_TYPE)resData.getResultData();
                // On failure, both move commands report cannot-move and all others report
                // cannot-delete. On success, move-to-inbox gets its own toast and a plain move
                // gets none. Anything else is treated as a delete and honours the engine's
                // show-toast flag.
                if (returnCode != MSRETURN.eMSR_SUCCESS) {
                    if (resUICmdType == UI_CMD_TYPE.MOVE_TO_INBOX_CMD
                            || resUICmdType == UI_CMD_TYPE.MOVE_CMD) {
                        ToastEx.showToast(this.getContext(),
                                getResources().getString(R.string.sp_cannot_move),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this.getContext(),
                                getResources().getString(R.string.sp_cannot_delete),
                                Toast.LENGTH_SHORT);
                    }
                    LGEmailLog.w("mail Id " + resData.getMsgId() + " move fail");
                } else {
                    if (resUICmdType == UI_CMD_TYPE.MOVE_TO_INBOX_CMD) {
                        showMoveToInboxToast();
                    } else {
                        if (resUICmdType != UI_CMD_TYPE.MOVE_CMD) {
                            showDeleteToast(resData.getMsgId(), resData.getShowToast());
                        }
                    }
                }
                break;
            case ENGINE_RESPONSE_ACCOUNT_REMOVE:
                // An account removal closes the activity only while the floating window is being
                // switched.
                if (getMediator().isSwitchingFloatingWindow()) {
                    getActivity().finish();
                }
                break;
            case ENGINE_RESPONSE_REMOVE_IRM_PROTECTION:
                IrmLog.d("Remove IRM Protection result = " + returnCode);
                // Either outcome shows a toast and then refreshes the data.
                if (returnCode == MSRETURN.eMSR_SUCCESS) {
                    ToastEx.showToast(getContext(), getResources().getString(R.string.restrictions_removed), Toast.LENGTH_SHORT);
                } else {
                    ToastEx.showToast(getContext(), getResources().getString(R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                }
                getMediator().requestRefreshData();
                break;
            case ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD:
                // Success marks the message at the resolved position as no longer truncated, and
                // storage-full gets its own toast. Network failures go to NetworkUtil with true as
                // the final argument, and any other result shows the cannot-download toast.
                switch (returnCode) {
                    case eMSR_SUCCESS:
                        getMediator().getMessageData(currentPosition).setBodyNotTruncated();
                        break;
                    case eMSR_FAIL_STORAGE_FULL:
                        ToastEx.showToast(this.getContext(),
                                        getResources().getString(R.string.sp_storage_full),
                                        Toast.LENGTH_SHORT);
                        break;
                    case eMSR_FAIL_NETWORK:
                    case eMSR_FAIL_NETWORK_CONNECT_FAIL:
                        NetworkUtil.checkMSReturnWithNetwork(getActivity(), returnCode, true);
                        break;
                    default:
                        ToastEx.showToast(this.getContext(),
                                getResources().getString(R.string.sp_cha_cannotDownload),
                                Toast.LENGTH_SHORT);
                        break;
                }
                // For S/MIME messages, success reloads through loadSmimeMessage. Any failure
                // except a cancelled network request shows the server toast, so a cancel stays
                // silent.
                if(getMediator().getMessageData().getSecurityData() != null &&
                        getMediator().getMessageData().getSecurityData().isSmimeMessage()) {
                    if (returnCode == MSRETURN.eMSR_SUCCESS) {
                        getMediator().loadSmimeMessage();
                    }
                    if ( returnCode != MSRETURN.eMSR_SUCCESS && returnCode != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                        ToastEx.showToast(getContext(), getResources().getString(R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A download made for an IRM expiry check always marks the mail expired. On
                    // success the IRM template is updated first and the expired toast shown; on
                    // failure the server toast is shown instead.
                    if (getMediator().getMessageData().getSecurityData() != null &&
                            getMediator().getMessageData().getSecurityData().isIrmNeedCheckExpired()) {
                        IrmLog.d("CheckExpiredDate STOP = " + returnCode);

                        MessageData msgData = getMediator().getMessageData(currentPosition);
                        if (returnCode == MSRETURN.eMSR_SUCCESS) {
                            msgData.getSecurityData().updateIrmTemplate();
                            IrmController.get().changeStatusToExpiredMail(
                                    getContext(), msgData.getMsgId());
                            ToastEx.showToast(getContext(), getResources().getString(R.string.irm_toast_email_is_expired), Toast.LENGTH_SHORT);
                        } else {
                            IrmController.get().changeStatusToExpiredMail(
                                    getContext(), msgData.getMsgId());
                            ToastEx.showToast(getContext(), getResources().getString(R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                        }
                        getMediator().requestRefreshData();
                    } else {
                        // Plain messages refresh and then redraw the body for msgId.
                        getMediator().requestRefreshData();
                        getMediator().updateBody(msgId);
                    }
                }
                break;
            case ENGINE_RESPONSE_BODY_ATTACHMENT_DOWNLOAD:
                // Body-with-attachment downloads follow the same success and cancel rules as the
                // S/MIME body case.
                SmimeLog.log("Smime Download = " + returnCode);

                if (returnCode == MSRETURN.eMSR_SUCCESS) {
                    getMediator().loadSmimeMessage();
                }
                if (returnCode != MSRETURN.eMSR_SUCCESS && returnCode != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                    ToastEx.showToast(getContext(), getResources().getString(R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches engine-wide events by type. Each cast relies on the type code matching its event
     * subclass, so the overload chosen at compile time receives the right object.
     */
    public void onProcessEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent engineGlobalEvent) {
        LGEmailLog.i("--ENGINE_CALLBACK::[GLOBALEVENT]::type=" + engineGlobalEvent.getGlobalEventType());

        if (getActivity() == null) {
            LGEmailLog.i("--ENGINE_CALLBACK::[GlobalEvent]::activity is null");
            return;
        }

        switch (engineGlobalEvent.getGlobalEventType()) {
            case eTYPE_NETWORK_STATUS_CHANGED:
                handleGlobalEvent((GlobalEventNetworkStatusChanged)engineGlobalEvent);
                break;
            case eTYPE_MSG_OPERATION_FAILED:
                handleGlobalEvent((GlobalEventMsgOpFailed)engineGlobalEvent);
                break;
            case eTYPE_MSG_OPERATION_CANCELLED:
                handleGlobalEvent((GlobalEventMsgOpCancelled)engineGlobalEvent);
                break;
            default:
                break;
        }

    }

    /**
     * A network status change closes the progress dialog only for mail move, remove, network
     * remove, update and flag-update requests; other requests keep it.
     */
    private void handleGlobalEvent(GlobalEventNetworkStatusChanged networkStatusChangedEvent) {
        switch(networkStatusChangedEvent.getRequestCode()) {
            case ENGINE_REQUEST_MAIL_MOVE:
            case ENGINE_REQUEST_MAIL_REMOVE:
            case ENGINE_REQUEST_MAIL_NETWORK_REMOVE:
            case ENGINE_REQUEST_MAIL_UPDATE:
            case ENGINE_REQUEST_MAIL_FALG_UPDATE:
                getMediator().dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dialog for the same set of requests, then reports the failure for any request.
     * Storage-full gets a low-storage toast, and every other result goes to NetworkUtil to decide
     * what to show.
     */
    private void handleGlobalEvent(GlobalEventMsgOpFailed msgOpFailedEvent) {
        switch (msgOpFailedEvent.getRequestCode()) {
            case ENGINE_REQUEST_MAIL_MOVE:
            case ENGINE_REQUEST_MAIL_REMOVE:
            case ENGINE_REQUEST_MAIL_NETWORK_REMOVE:
            case ENGINE_REQUEST_MAIL_UPDATE:
            case ENGINE_REQUEST_MAIL_FALG_UPDATE:
                getMediator().dismissProgressDialog();
                break;
            default:
                break;
        }

        MSRETURN result = msgOpFailedEvent.getResultCode();
        switch (result) {
            case eMSR_FAIL_STORAGE_FULL:
                ToastEx.showToast(this.getContext(), getResources().getString(R.string.sp_vo_rm_ui_low_storage_notification), Toast.LENGTH_SHORT);
                break;
            default:
                NetworkUtil.checkMSReturnWithNetwork(getActivity(), msgOpFailedEvent.getResultCode(), true);
                break;
        }
    }

    /**
     * Cancellation only closes the dialog; no message is shown.
     */
    private void handleGlobalEvent(GlobalEventMsgOpCancelled msgOpCancelledEvent) {
        switch (msgOpCancelledEvent.getRequestCode()) {
            case ENGINE_REQUEST_MAIL_MOVE:
            case ENGINE_REQUEST_MAIL_REMOVE:
            case ENGINE_REQUEST_MAIL_NETWORK_REMOVE:
            case ENGINE_REQUEST_MAIL_UPDATE:
            case ENGINE_REQUEST_MAIL_FALG_UPDATE:
                getMediator().dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The completion toast is suppressed in split mode.
     */
    private void showMoveToInboxToast() {
        if(getMediator().isSplitMode() == false) {
            ToastEx.showToast(getContext(), R.string.sp_mail_move_complete_NORMAL, Toast.LENGTH_SHORT);
        }
    }

    private void showDeleteToast(long mailId, boolean showToast) {
        // A false flag from the engine suppresses the toast and only logs.
        if (!showToast) {
            LGEmailLog.i("---showDeleteToast() showToast:" + showToast);
        } else if (getMediator().isSplitMode() == false) {
            ToastEx.showToast(getContext(), R.string.sp_mail_delete_complete_NORMAL,
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Applies the user's after-deleting screen preference, but only when the finished event
     * concerns the message currently shown.
     */
    private void autoAdvanceAfterEvent(long msgId) {
        if(msgId != getMediator().getMsgId()) {
            return;
        }

        Context appContext = GlobalEnvironment.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The preference stores an enum ordinal as a string. A missing entry falls back to the
        // ordinal of the default auto-advance setting, and the stored value is parsed back through
        // indexToEnumType.
        String value = prefs.getString("screenAfterDeleting", String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal()));
        ScreenAfterDeletingType screenAfterDeletingType = ScreenAfterDeletingType.indexToEnumType(Integer.parseInt(value));

        switch(screenAfterDeletingType) {
            case NEXT_EMAIL:
                getMediator().goNext();
                break;
            case PREVIOUS_EMAIL:
                getMediator().goPrev();
                break;
            case EMAIL_LIST:
                // In split mode the fragment is kept; otherwise it is dropped.
                if (getMediator().isSplitMode() == false) {
                    getMediator().dropFragment();
                }
                break;
            default:
                break;
        }
    }
}
