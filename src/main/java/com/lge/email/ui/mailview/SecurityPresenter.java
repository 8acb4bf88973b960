/*
 * Drives the security part of a mail view: it sets the IRM and S/MIME labels, the verify/decrypt
 * button and the status icons on a MailItemView from the message's SecurityData, and it answers
 * the security requests the view raises. A verify/decrypt request does one of three things: it
 * shows a policy dialog, it downloads a truncated S/MIME body through EventController, or it
 * starts an SmimeAsyncLoader whose callback updates icons, attachments and dialogs. Two dialog
 * fields hold shared state. The progress dialog is created once and reused until it is dismissed,
 * and the info dialog field keeps signature and encryption popups from stacking. cancelSmimeTask
 * sets a flag that blocks later loads until the next verify/decrypt request clears it.
 */
package com.lge.email.ui.mailview;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.SmimeController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailTemplate;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.smime.io.EncryptionInfoDialog;
import com.lge.email.smime.io.SecurityProgressDialog;
import com.lge.email.smime.io.SignatureInfoDialog;
import com.lge.email.smime.io.SmimeResultMapper;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.data.SecurityData;
import com.lge.email.ui.mailview.data.SmimeAsyncLoader;
import com.lge.email.ui.mailview.view.AttachmentContainer;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.email.util.ConnectivityUtil;
import com.lge.smime.SmimeLog;

/**
 * Presenter for IRM and S/MIME handling in the mail view; it reaches message data, body refresh
 * and screen mode through the Mediator passed to the base constructor.
 */
public class SecurityPresenter extends Presenter {

    /**
     * Progress dialog for the IRM expiry check, IRM removal and S/MIME download or parsing;
     * non-null means one was shown and has not yet been cleared by dismissSecurityProgressDialog.
     */
    private SecurityProgressDialog mSecurityProgressDialog;
    /**
     * Last signature or encryption info dialog; its visibility is checked so repeated taps don't
     * open a second popup while one is showing.
     */
    private DialogFragment mSmimeInfoDialog;

    /**
     * Set by cancelSmimeTask and cleared at the start of each verify/decrypt request that passes
     * the policy check; while it is true, loadSmimeMessage starts no loader.
     */
    private boolean cancelledSmimeLoader;

    public SecurityPresenter(Mediator mediator) {
        super(mediator);
    }

    /**
     * Dismisses any progress dialog first, then picks one of three states: expired IRM, an S/MIME
     * message that needs the verify/decrypt button (never in the outbox), or neither, which hides
     * the button and the description. The listener and button visibilities are then set on every
     * call.
     */
    public void updateSecurityView(MailItemView itemView, MessageData messageData) {
        dismissSecurityProgressDialog();
        SecurityData securityData = messageData.getSecurityData();
        // In the expired IRM branch the body is reloaded through the mediator, and the
        // verify/decrypt button visibility is left as it was.
        if (securityData.isIrmExpired()) {
            LGEmailLog.d("updateSecurityView() - isIrmExpired() is true. msgid:"
                    + messageData.getMsgId());
            itemView.setSecurityDescription(getResources()
                    .getString(R.string.irm_summary_email_expired_label4));

            getMediator().updateBody(messageData.getMsgId());
        } else if (securityData.isNeedSmimeMessageAndButton() && !messageData.isOutbox()) {
            itemView.setVerifyDecryptButtonVisibility(true);
            if (messageData.getSecurityData().isOpaqueSignedMessage()
                    && messageData.isEasAccount()) {
                itemView.setVerifyDecryptButtonText(getResources().getString(
                        R.string.smime_button_title_decrypt_email));
                itemView.setSecurityDescription(getResources().getString(
                        R.string.smime_view_encrypted_mail));
            } else if (messageData.getSecurityData().isSignedMessage()) {
                itemView.setVerifyDecryptButtonText(getResources().getString(
                        R.string.smime_button_title_verify_signature));
                itemView.setSecurityDescription(getResources().getString(
                        R.string.smime_view_signed_mail));
            } else {
                itemView.setVerifyDecryptButtonText(getResources().getString(
                        R.string.smime_button_title_decrypt_email));
                itemView.setSecurityDescription(getResources().getString(
                        R.string.smime_view_encrypted_mail));
            }

            // Only the S/MIME branch starts the body loader here; the IRM and plain branches don't
            // call it.
            messageData.executeBodyLoader();
        } else {
            itemView.setVerifyDecryptButtonVisibility(false);
            itemView.hideSecurityDescription();
        }

        // The listener is replaced on each update, and every callback returns true to report the
        // request handled. isSignedOrEncryptedMail reads the mediator's current message data at
        // call time, not the messageData argument.
        itemView.setOnRequestSecurityListener(new MailItemView.OnRequestSecurityListener() {

            @Override
            public boolean onShowIrmDescriptionPopup() {
                showIrmDescriptionPopup();
                return true;
            }

            @Override
            public boolean onShowSignatureInfo() {
                showSignatureInfo();
                return true;
            }

            @Override
            public boolean onShowEncryptionInfo() {
                showEncryptionInfo();
                return true;
            }

            @Override
            public boolean onRequestVerifyDecryption(MailItemView view) {
                requestVerifyDecryption(view);
                return true;
            }

            @Override
            public boolean isSignedOrEncryptedMail() {
                return getMediator().getMessageData().getSecurityData().isSignedMessage()
                        || getMediator().getMessageData().getSecurityData().isEncryptedMessage();
            }
        });

        // Icon visibility comes from the messageData argument; the sign valid and sign invalid
        // checks never both pass for the same data.
        itemView.setIrmButtonVisibility(securityData.isIrmMessage());
        itemView.setEncryptButtonVisibility(isEncryptButtonVisible(messageData));
        itemView.setSignInvalidButtonVisibility(isSignInvalidButtonVisible(messageData));
        itemView.setSignValidButtonVisibility(isSignValidButtonVisible(messageData));

        // While the mediator reports a floating-window switch, all security buttons are made
        // unclickable.
        itemView.setSecurityButtonsClickable(getMediator().isSwitchingFloatingWindow() ? false
                : true);
    }

    /**
     * Shows progress dialog type 3, then runs the expiry check synchronously. On success nothing
     * more happens here, so the dialog stays until updateSecurityView or dismissDialog removes it.
     */
    void checkIrmExpired() {
        MessageData messageData = getMediator().getMessageData();
        LGEmailLog.d("updateSecurityView() - need to check expired date. msgid:" + messageData.getMsgId());
        showSecurityProgressDialog(3);
        MSRETURN result = IrmController.get().checkContentExpiredDateExtension(
                messageData.getAccountId(), messageData.getFolderId(), messageData.getMsgId());
        // Any failure requests a data refresh. The mail is marked expired, with a
        // server-unavailable toast, only when the security data exists and is flagged as needing
        // the expiry check.
        if (result != MSRETURN.eMSR_SUCCESS) {
            if (messageData.getSecurityData() != null
                    && messageData.getSecurityData().isIrmNeedCheckExpired()) {
                IrmController.get().changeStatusToExpiredMail(getContext(), messageData.getMsgId());
                ToastEx.showToast(
                        getContext(),
                        getResources().getString(R.string.weather_server_unavailable_NORMAL),
                        Toast.LENGTH_SHORT);
            }
            getMediator().requestRefreshData();
        }
    }

    /**
     * The log line reports type and status for debugging; the result depends only on
     * isEncryptedMessage.
     */
    private boolean isEncryptButtonVisible(MessageData messageData) {
        SecurityData securityData = messageData.getSecurityData();
        LGEmailLog.d("isEncryptButtonVisible() - securityData.getSmimeType():"
                + securityData.getSmimeType() + " isInvalidSmimeStatus():"
                + securityData.isInvalidSmimeStatus() + " isValidSmimeStatus():"
                + securityData.isValidSmimeStatus());

        return securityData.isEncryptedMessage();
    }

    /**
     * True for an S/MIME message whose type is not 3 and whose status is not valid; for type 3 or
     * a non-S/MIME message neither sign icon is shown.
     */
    private boolean isSignInvalidButtonVisible(MessageData messageData) {
        SecurityData securityData = messageData.getSecurityData();
        return securityData.getSmimeType() != 3
                && securityData.isSmimeMessage() && !securityData.isValidSmimeStatus();
    }

    public boolean isSignValidButtonVisible(MessageData messageData) {
        SecurityData securityData = messageData.getSecurityData();
        return securityData.getSmimeType() != 3
                && securityData.isSmimeMessage() && securityData.isValidSmimeStatus();
    }

    /**
     * On success, progress dialog type 2 is shown and the removal carries on outside this method.
     * Every failure code gives the same network-unavailable toast after any progress dialog is
     * dismissed.
     */
    public void removeIrmProtection() {
        MessageData messageData = getMediator().getMessageData();
        MSRETURN result = IrmController.get().removeIrmProtection(messageData.getAccountId(),
                messageData.getFolderId(), messageData.getMsgId());
        if (result == MSRETURN.eMSR_SUCCESS) {
            showSecurityProgressDialog(2);
        } else {
            dismissSecurityProgressDialog();
            LGEmailLog.w("removeIRM fail result = " + result.name());
            ToastEx.showToast(getActivity(),
                    getResources().getString(R.string.sp_Network_unavailable_NORMAL),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the template as "name - description"; a null template only logs and shows nothing.
     */
    private void showIrmDescriptionPopup() {
        MessageData messageData = getMediator().getMessageData();
        MailTemplate template = messageData.getSecurityData().getIrmTemplate();
        if (template == null) {
            LGEmailLog.w("showIrmDescriptionPopup - template is null");
            return;
        }
        String description = template.getTemplateName() + " - "
                + template.getTemplateDescription();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.irm_menu_protection)
                .setMessage(description)
                .setPositiveButton(R.string.okay_action, null)
                .show();
    }

    /**
     * A null or empty description opens no dialog. The field is shared with showEncryptionInfo, so
     * a visible encryption popup also blocks this one.
     */
    private void showSignatureInfo() {
        // show dialog when mSmimeInfoDialog is null or hidden
        if (mSmimeInfoDialog == null || !mSmimeInfoDialog.isVisible()) {
            MessageData messageData = getMediator().getMessageData();
            String description = SmimeController.get().getSignatureInfo(messageData.getMsgId());
            if (description != null && description.length() > 0) {
                mSmimeInfoDialog = SignatureInfoDialog.newInstance(description);
                mSmimeInfoDialog.show(getActivity().getFragmentManager(), "SmimeSignInfoDialog");
            }
        }
    }

    /**
     * Mirrors showSignatureInfo with encryption details and a different fragment tag.
     */
    private void showEncryptionInfo() {
        // show dialog when mSmimeInfoDialog is null or hidden
        if (mSmimeInfoDialog == null || !mSmimeInfoDialog.isVisible()) {
            MessageData messageData = getMediator().getMessageData();
            String description = SmimeController.get().getEncryptionInfo(messageData.getMsgId());
            if (description != null && description.length() > 0) {
                mSmimeInfoDialog = EncryptionInfoDialog.newInstance(description);
                mSmimeInfoDialog.show(getActivity().getFragmentManager(), "SmimeEncryptInfoDialog");
            }
        }
    }

    /**
     * In a floating window this only switches to full screen with mode 4. When the account's
     * allowSmimeSoftCerts policy is 0, it shows dialog 5008 for EAS or 5009 otherwise. In all
     * other cases it either downloads a truncated body or loads the S/MIME content directly.
     */
    private void requestVerifyDecryption(MailItemView view) {
        if (getMediator().isSwitchingFloatingWindow()) {
            getMediator().startFullScreenMode(4);
        } else {
            final MessageData messageData = getMediator().getMessageData();
            int enableOption = SecurityPolicy.get().getPolicy(messageData.getAccountId(),
                    "allowSmimeSoftCerts");
            if (enableOption == 0) {
                int dialogCode;
                if (messageData.isEasAccount()) {
                    dialogCode = 5008;
                } else {
                    dialogCode = 5009;
                }
                showSmimeDialog(dialogCode);
            } else {
                // Cleared here so that an earlier cancel does not block this new request's load.
                cancelledSmimeLoader = false;
                if (messageData.isSmimeTruncated()) {
                    LGEmailLog.d("requestVerifyDecryption() - isSmimeTruncated: true");

                    // When the mediator wants confirmation, dialog 5012 (signed) or 5013 (other)
                    // is shown: the positive button starts the download, while the negative button
                    // and cancel only dismiss.
                    if (getMediator().isNeedDownloadAlertDialog()) {
                        showSmimeDialog(messageData.getSecurityData().isSignedMessage() ?
                                5012 :
                                5013,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestDownloadSmimeMessage(messageData);
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        requestDownloadSmimeMessage(messageData);
                    }
                } else {
                    LGEmailLog.d("requestVerifyDecryption() - isSmimeTruncated: false");

                    loadSmimeMessage(view);
                }
            }
        }
    }

    /**
     * Progress dialog type 1 carries the cancel callback, so the user can abort the download. On
     * success the dialog stays up; on failure it is dismissed and the result code picks the
     * message.
     */
    private void requestDownloadSmimeMessage(MessageData messageData) {
        SmimeLog.log("requestDownloadSmimeMessage");
        showSecurityProgressDialog(1);
        MSRETURN result = MSRETURN.eMSR_FAIL_UNKNOWN;
        result = new EventController(getContext()).downloadMailbody(AsyncEventSet
                .createDownloadMailBodyReq(messageData.getAccountId(), messageData.getFolderId(),
                        messageData.getMsgId(), true));
        if (result == MSRETURN.eMSR_SUCCESS) {
            SmimeLog.log("requestDownloadSmimeMessage success");
        } else {
            SmimeLog.log("requestDownloadSmimeMessage failed - result : " + result);
            dismissSecurityProgressDialog();
            // Storage full gives its own toast; low internal storage gives a dialog, shown only
            // when an activity exists. Any unlisted code gets the server-unavailable toast.
            if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                ToastEx.showToast(getContext(),
                        getResources().getString(R.string.sp_storage_full), Toast.LENGTH_SHORT);
            } else if (result == MSRETURN.eMSR_FAIL_NETWORK) {
                // A network failure is split by current connectivity: no connection gives network
                // unavailable, while a connection that is up gives server unavailable.
                if (!ConnectivityUtil.isConnected())
                    ToastEx.showToast(
                            getContext(),
                            getResources()
                                    .getString(R.string.sp_Network_unavailable_NORMAL),
                            Toast.LENGTH_SHORT);
                else
                    ToastEx.showToast(getContext(),
                            getResources().getString(R.string.weather_server_unavailable_NORMAL),
                            Toast.LENGTH_SHORT);
            } else if (result == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
                if (getActivity() != null) {
                    UiUtil.showLowStorageDialog2((Context) getActivity());
                }
            } else {
                ToastEx.showToast(getContext(),
                        getResources().getString(R.string.weather_server_unavailable_NORMAL),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Does nothing after a cancel. Otherwise it creates a fresh loader from the message data on
     * every call, binds a callback to this view and data, and starts it.
     */
    public void loadSmimeMessage(MailItemView view) {
        SmimeLog.log("loadSmimeMessage");
        if (!cancelledSmimeLoader) {
            MessageData messageData = getMediator().getMessageData();
            SmimeAsyncLoader loader = messageData.createSmimeAsyncLoader();
            loader.setCallback(new SmimeAsyncLoaderCallback(view, messageData));
            loader.loadSmimeMessage();
        }
    }

    /**
     * Puts the attachment area in layout mode 3 with the decrypting label; it is only called from
     * the callback on the UI thread.
     */
    private void showAttachmentDecryping(MailItemView view) {
        AttachmentContainer container = view.getAttachmentContainer();
        container.setLayoutMode(3);
        container.setFileCount(getResources()
                .getString(R.string.smime_attachment_decrypting));
    }

    /**
     * Adds one progress item to the attachment container; it is called right after
     * showAttachmentDecryping.
     */
    private void addAttachmentProgressbar(MailItemView view) {
        AttachmentContainer container = view.getAttachmentContainer();
        container.addProgressItem();
    }

    /**
     * A visible progress dialog is dismissed before the result dialog appears. Title, message and
     * buttons come from SmimeResultMapper for the code. A click with code 5004 or 5007 opens
     * security settings through the mediator, and any other code just dismisses. Without an
     * activity the method only logs.
     */
    public void showSmimeDialog(final int dialogCode) {
        LGEmailLog.d("showSmimeDialog - dialogCode: " + dialogCode);
        if (mSecurityProgressDialog != null && mSecurityProgressDialog.isVisible()) {
            mSecurityProgressDialog.dismiss();
        }
        if (getActivity() == null) {
            SmimeLog.error("getActivity is null");
        } else {
            OnClickListener clickListener = new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (dialogCode) {
                        case 5004:
                        case 5007:
                            getMediator().startSecuritySetting();
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            String title = SmimeResultMapper.getTitle(getContext(), dialogCode);
            builder.setTitle(title).setMessage(SmimeResultMapper.getMessage(getContext(), dialogCode));
            SmimeResultMapper.setButtons(builder, clickListener, dialogCode);
            builder.show();
        }
    }

    /**
     * Caller-supplied variant: if either click listener is null it logs and shows nothing. The
     * dialog is cancelable, so back or an outside tap runs cancelListener.
     */
    public void showSmimeDialog(int dialogCode, OnClickListener positiveListener, OnClickListener negativeListener,
            OnCancelListener cancelListener) {
        SmimeLog.log("showSmimeDialog - dialogCode : " + dialogCode);
        if (mSecurityProgressDialog != null && mSecurityProgressDialog.isVisible()) {
            mSecurityProgressDialog.dismiss();
        }
        if (positiveListener == null || negativeListener == null) {
            SmimeLog.error("listener is null");
        } else if (getActivity() == null) {
            SmimeLog.error("getActivity is null");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String title = SmimeResultMapper.getTitle(getContext(), dialogCode);
            builder.setTitle(title).setMessage(
                    SmimeResultMapper.getMessage(getContext(), dialogCode)).setCancelable(true)
                    .setOnCancelListener(cancelListener);
            SmimeResultMapper.setButtons(builder, positiveListener, negativeListener, dialogCode);
            builder.show();
        }
    }

    /**
     * Always asks SmimeController to cancel the body download first, even when no loader exists.
     * The flag is set at the end in every case, so loads stay blocked until the next
     * verify/decrypt request.
     */
    public void cancelSmimeTask() {
        MessageData messageData = getMediator().getMessageData();
        SmimeController.get()
                .cancelDownloadSmimeBody(messageData.getAccountId(), messageData.getFolderId(),
                        messageData.getMsgId());
        SmimeAsyncLoader smimeAsyncLoader = messageData.getSmimeAsyncLoader();
        if (smimeAsyncLoader != null) {
            // A pending loader is only cancelled. A running one is also told to cancel its S/MIME
            // input, so work already in progress stops as well. A finished loader is left alone.
            switch (smimeAsyncLoader.getStatus()) {
                case PENDING:
                    SmimeLog.log(this + " cancelSmimeTask status: pending");
                    smimeAsyncLoader.cancel(true);
                    break;
                case RUNNING:
                    SmimeLog.log(this + " cancelSmimeTask status: running");
                    smimeAsyncLoader.cancel(true);
                    smimeAsyncLoader.cancelSmimeInput(true);
                    SmimeLog.log(this + " Smime Input set Cancel");
                    break;
                case FINISHED:
                default:
                    // Do nothing.
                    break;
            }
        }

        cancelledSmimeLoader = true;
    }

    /**
     * Creates a dialog only when none is held, so a request for a different type while one exists
     * shows nothing new. For example, if type 3 is up and type 1 is requested, no cancel callback
     * is attached. Only type 1 gets SmimeCancelListener.
     */
    private void showSecurityProgressDialog(int dialogType) {
        if (mSecurityProgressDialog == null) {
            SmimeLog.log("New showSecurityProgressDialog()");
            mSecurityProgressDialog = SecurityProgressDialog.newInstance(dialogType);
            if (dialogType == 1) {
                mSecurityProgressDialog.setCallback(new SmimeCancelListener());
            }
            mSecurityProgressDialog.show(getActivity().getFragmentManager(), "SecurityProgressDialog");
        } else {
            SmimeLog.log("Already exist showSecurityProgressDialog()");
        }
    }

    /**
     * Public entry that closes both the progress and the info dialog.
     */
    public void dismissDialog() {
        dismissSecurityProgressDialog();
        dismissSmimeInfoDialog();
    }

    /**
     * With a null activity, a null fragment manager or a destroyed manager, the field stays
     * non-null, so later showSecurityProgressDialog calls will not create a new dialog.
     * dismissAllowingStateLoss also works after the activity state has been saved. Nulling the
     * field lets the next show build a fresh dialog.
     */
    private void dismissSecurityProgressDialog() {
        if (getActivity() != null && getActivity().getFragmentManager() != null) {
            if (getActivity().getFragmentManager().isDestroyed()) {
                LGEmailLog.d("fragment manager is destroyed");
            } else if (mSecurityProgressDialog != null) {
                SmimeLog.log("Exist dismissSecurityProgressDialog()");
                mSecurityProgressDialog.dismissAllowingStateLoss();
                mSecurityProgressDialog = null;
            } else {
                SmimeLog.log("Not exist dismissSecurityProgressDialog()");
            }
        } else {
            LGEmailLog.d("activity or fragment manager is null");
        }
    }

    /**
     * Same guards as dismissSecurityProgressDialog; clearing the field lets the next info request
     * open a new popup.
     */
    private void dismissSmimeInfoDialog() {
        if (getActivity() != null && getActivity().getFragmentManager() != null) {
            if (getActivity().getFragmentManager().isDestroyed()) {
                LGEmailLog.d("fragment manager is destroyed");
            } else if (mSmimeInfoDialog != null) {
                SmimeLog.log("Exist mSmimeInfoDialog()");
                mSmimeInfoDialog.dismissAllowingStateLoss();
                mSmimeInfoDialog = null;
            } else {
                SmimeLog.log("Not exist mSmimeInfoDialog()");
            }
        } else {
            LGEmailLog.d("activity or fragment manager is null");
        }
    }

    /**
     * Dismisses the progress dialog and cancels S/MIME work, which also sets the cancel flag,
     * before the base class tears down.
     */
    @Override
    public void destroy() {
        LGEmailLog.d("SecurityPresenter destroy()");

        dismissSecurityProgressDialog();
        cancelSmimeTask();
        super.destroy();
    }

    /**
     * Attached only to progress dialog type 1; hiding it ignores isSwitched, closes both dialogs
     * and cancels the download or loader.
     */
    private class SmimeCancelListener implements SecurityProgressDialog.DialogCallback {
        @Override
        public void onHide(boolean isSwitched) {
            dismissSecurityProgressDialog();
            dismissSmimeInfoDialog();
            cancelSmimeTask();
        }
    }

    /**
     * Bound to one view and one message data for a single load. The four icon methods set the
     * three status buttons in fixed combinations: valid and invalid always exclude each other, and
     * the encrypt icon shows only in the Encrypted variants.
     */
    private class SmimeAsyncLoaderCallback implements SmimeAsyncLoader.Callback {

        private MailItemView mView;
        private MessageData mData;

        SmimeAsyncLoaderCallback(MailItemView view, MessageData data) {
            mView = view;
            mData = data;
        }

        @Override
        public void showProgressDialog() {
            showSecurityProgressDialog(1);
        }

        @Override
        public void setIconAsSignValid() {
            mView.setEncryptButtonVisibility(false);
            mView.setSignInvalidButtonVisibility(false);
            mView.setSignValidButtonVisibility(true);
        }

        @Override
        public void setIconAsSignInvalid() {
            mView.setEncryptButtonVisibility(false);
            mView.setSignInvalidButtonVisibility(true);
            mView.setSignValidButtonVisibility(false);
        }

        @Override
        public void setIconAsSignValidEncrypted() {
            mView.setEncryptButtonVisibility(true);
            mView.setSignInvalidButtonVisibility(false);
            mView.setSignValidButtonVisibility(true);
        }

        @Override
        public void setIconAsSignInvalidEncrypted() {
            mView.setEncryptButtonVisibility(true);
            mView.setSignInvalidButtonVisibility(true);
            mView.setSignValidButtonVisibility(false);
        }

        /**
         * Left empty: nothing changes in the view when parsing starts.
         */
        @Override
        public void onStartParsing() {
        }

        /**
         * Cached attachments skip the decrypting state. Otherwise the view changes are posted with
         * runOnUiThread, because views must be changed on the UI thread.
         */
        @Override
        public void onStartParsingAttachment(boolean isCached) {
            if (!isCached) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showAttachmentDecryping(mView);
                        addAttachmentProgressbar(mView);
                    }
                });
            }
        }

        @Override
        public void showDialog(int dialogCode) {
            showSmimeDialog(dialogCode);
        }

        @Override
        public void showDialog(int dialogCode, OnClickListener positiveListener, OnClickListener negativeListener,
                OnCancelListener cancelListener) {
            showSmimeDialog(dialogCode, positiveListener, negativeListener, cancelListener);
        }

        /**
         * Resolves the resource id to text and shows it through ToastEx's two-argument form.
         */
        @Override
        public void showToast(int messageResId) {
            ToastEx.showToast(getContext(), getResources().getString(messageResId));
        }

        /**
         * Posted to the main looper, and it skips the update if the context is null by the time it
         * runs. It uses the message id captured when the load started, not the mediator's current
         * message.
         */
        @Override
        public void notifyChange() {
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        LGEmailLog.d("notifyChange");
                        getMediator().updateBody(mData.getMsgId());
                        getMediator().requestRefreshData();
                    }
                }
            });
        }

        /**
         * Lets the loader clear the shared progress dialog, which also allows a new one to be
         * created later.
         */
        @Override
        public void dismissProgressDialog() {
            dismissSecurityProgressDialog();
        }

        /**
         * Lets the loader enable or disable the view's verify/decrypt button, for example while a
         * load is in progress.
         */
        @Override
        public void setVerifyDecryptButtonClickable(boolean enable) {
            mView.setVerifyDecryptButtonClickable(enable);
        }
    }
}
