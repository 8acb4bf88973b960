/*
 * Runs S/MIME verification or decryption of one stored email message on a background thread, then
 * turns the outcome into database status updates and UI feedback. The constructor captures the
 * message, folder and sender, the host supplies a Callback through setCallback, and
 * loadSmimeMessage starts the task. doInBackground picks clear-signed verification,
 * opaque-signature parsing or decryption from the message's S/MIME type and returns an MSRETURN.
 * onPostExecute then walks the signature and certificate flags of the shared SmimeInput, possibly
 * through certificate dialogs. Every branch ends in onLoadFinishedSmime, which writes the message
 * status and notifies observers.
 */
package com.lge.email.ui.mailview.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.lge.android.emailcommon.internet.MimeBodyPart;
import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.IMessageCursorHandler;
import com.lge.email.controller.MessageController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MessageHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorHandler;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.email.smime.io.SmimeInput;
import com.lge.email.smime.io.SmimeMessage;
import com.lge.email.smime.io.SmimeResultMapper;
import com.lge.email.util.Util;
import com.lge.smime.SmimeCapabilityStore;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.decoder.Base64InputStream;

public class SmimeAsyncLoader extends AsyncTask<Void, Integer, MSRETURN> {

    /**
     * Not final: it can be replaced by the stored type in doInBackground and by the SmimeInput's
     * operation type in onLoadFinishedSmime.
     */
    private int mSmimeType;

    /**
     * Holds the verification state that the UI-thread methods read after the task ends;
     * doInBackground replaces the constructor's instance with a fresh one built from the stored
     * message.
     */
    private volatile SmimeInput mSmimeInput;

    /**
     * Null until cancelSmimeInput is called; then holds its isManual value so that the instance
     * built in doInBackground receives the same cancel.
     */
    private volatile Boolean mCancelRequest;

    private final int mMsgId;

    private final int mFolderId;

    /**
     * Key for both the per-sender certificate store and the capability store.
     */
    private final String mFromAddress;

    private final SmimeCertificateManager mCertificateManager;

    /**
     * May stay null; every UI notification checks it first, so the task also runs headless.
     */
    private Callback mCallback;

    /**
     * Receives the UI updates of the loader.
     */
    public interface Callback {
        void onStartParsing();

        void dismissProgressDialog();

        void showToast(int messageId);

        void onStartParsingAttachment(boolean attachmentHasPath);

        void setVerifyDecryptButtonClickable(boolean clickable);

        void notifyChange();

        void showDialog(int dialogId);

        void showDialog(int dialogId, DialogInterface.OnClickListener positiveListener,
                DialogInterface.OnClickListener negativeListener,
                DialogInterface.OnCancelListener cancelListener);

        void showProgressDialog();

        void setIconAsSignValid();

        void setIconAsSignInvalid();

        void setIconAsSignValidEncrypted();

        void setIconAsSignInvalidEncrypted();
    }

    /**
     * One listener instance per loader, so its parsingStarted flag spans every attachment of this
     * load.
     */
    private final SmimeInput.Callback mSmimeInputCallback = new SmimeUiCallback();

    private class SmimeUiCallback implements SmimeInput.Callback {
        /**
         * Starts false, so only the first attachment notification also triggers onStartParsing.
         */
        private boolean parsingStarted;

        @Override
        public void onStartParsingAttachment(final String name, final String type, final String path) {
            if (mCallback != null) {
                LGEmailLog.d("onStartParsingAttachment");
                if (!parsingStarted) {
                    mCallback.onStartParsing();
                    parsingStarted = true;
                }
                // Reports only whether the attachment has a file path; name and type are not
                // passed on.
                mCallback.onStartParsingAttachment(path != null);
            }

        }

        @Override
        public void onCompleteParsingAttachment(String name, String type) {
            // currently do nothing in this case
        }

        @Override
        public void onCompleteParsingText() {
            // currently do nothing in this case
        }

        @Override
        public void onProgressReadingStream(int readCount, long totalSize) {
            // currently do nothing in this case

        }

        @Override
        public void onFinishVerify() {
            // currently do nothing in this case

        }

        @Override
        public void onStartVerify() {
            // currently do nothing in this case

        }

        @Override
        public void onFinishDecrypt() {
            // currently do nothing in this case

        }

        @Override
        public void onStartDecrypt() {
            // currently do nothing in this case

        }

        @Override
        public void onCompleteAllParsing() {
            // currently do nothing in this case

        }

    }

    /**
     * The type, folder, id and sender given here drive the whole load; no work starts until
     * loadSmimeMessage is called.
     */
    public SmimeAsyncLoader(final int smimeType, final int folderId, final int msgId,
                            final SmimeInput smimeInput, final String fromAddress) {
        super();

        mSmimeType = smimeType;
        mFolderId = folderId;
        mMsgId = msgId;
        mSmimeInput = smimeInput;
        mFromAddress = fromAddress;

        // Built from the application context, not an activity, so the manager does not hold a
        // screen alive.
        mCertificateManager = new SmimeCertificateManager(GlobalEnvironment.getApplicationContext());
    }

    /**
     * Set before loadSmimeMessage, because onPreExecute reads it on the UI thread right away.
     */
    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected MSRETURN doInBackground(final Void... params) {
        // All four streams are declared here so the finally block can close whichever ones a
        // branch opened.
        BufferedInputStream clearSignedInputStream = null;
        InputStream inputStream = null;
        InputStream p7mInputStream = null;
        FileInputStream tempFileInputStream = null;
        // Stays the result when an exception or error is caught below, so any failure during
        // parsing reports eMSR_FAIL_SMIME.
        MSRETURN ret = MSRETURN.eMSR_FAIL_SMIME;

        // type 3 is resolved from the stored message
        if (mSmimeType == 3) {
            // If no stored row is found this yields 0, which reaches the default case and returns
            // eMSR_FAIL_SMIME.
            mSmimeType = getSmimeType(mMsgId);
        }

        SmimeLog.info(this + " LoadSmimeAsyncTask.mSmimeType : " + mSmimeType);

        try {
            EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(
                                               GlobalEnvironment.getApplicationContext(), mMsgId);
            if (msg == null) {
                SmimeLog.error("msg is null");
                return MSRETURN.eMSR_FAIL_SMIME;
            }

            // A new SmimeInput is built for every run, so flags left from an earlier load never
            // leak into this one.
            final SmimeInput smimeInput = new SmimeInput(GlobalEnvironment.getApplicationContext(),
                    (int)msg.mAccountKey, mMsgId, msg.mFrom);
            mSmimeInput = smimeInput;
            final Boolean cancelRequest = mCancelRequest;
            if (cancelRequest != null) {
                smimeInput.setCancelled(cancelRequest);
            }
            switch (mSmimeType) {
            case 1: {
                // getSmimeMessage returns null when the clear-signed attachment or its file is
                // missing; the split below then throws, and the catch keeps the failure result.
                SmimeMessage msgsmime = getSmimeMessage(msg);

                Part clearPart = new MimeBodyPart();
                Part signaturePart = new MimeBodyPart();

                // Fills the two empty parts in place; if either body is still null afterwards, the
                // message cannot be verified.
                SmimeUtil.splitClearSignedParts(msgsmime, clearPart, signaturePart);

                if (clearPart.getBody() == null || signaturePart.getBody() == null) {
                    SmimeLog.error("Clearsign part doesn't exist");
                    return MSRETURN.eMSR_FAIL_SMIME;
                }

                Body clearBody = clearPart.getBody();
                clearSignedInputStream = new BufferedInputStream(clearBody.getInputStream()) ;
                // Only the signature part is Base64-decoded; the signed content is passed raw,
                // since the signature covers its exact bytes.
                inputStream = new Base64InputStream(new BufferedInputStream(signaturePart.getBody()
                        .getInputStream()));
                ret = mSmimeInput.verifyClearSigned2(inputStream,
                        clearSignedInputStream);
                break;
            }
            case 2: {
                // An opaque signature is stored as a p7m attachment, which is parsed whole, with
                // the listener receiving attachment progress.
                EmailContent.Attachment opaquePart = SmimeUtil.getP7mAttachment((int)msg.mId,
                        GlobalEnvironment.getApplicationContext());
                if (opaquePart == null) {
                    SmimeLog.error("opaque part doesn't exist");
                    return MSRETURN.eMSR_FAIL_SMIME;
                }

                File tempFile = SmimeUtil.getAttachmentFile(GlobalEnvironment.getApplicationContext(),
                        msg.mAccountKey, opaquePart.mId);

                if (tempFile == null) {
                    SmimeLog
                            .error("cannot open p7m file to verify opaque sign.");
                    return MSRETURN.eMSR_FAIL_SMIME;
                }
                tempFileInputStream = new FileInputStream(tempFile);
                p7mInputStream = new BufferedInputStream(tempFileInputStream);

                ret = mSmimeInput.verifyOpaqueSigned(p7mInputStream, mSmimeInputCallback);
                break;
            }
            case 3:
            case 4:
            case 5: {
                // The same p7m lookup as the opaque-sign case, but the file goes through decrypt
                // instead of verifyOpaqueSigned.
                EmailContent.Attachment p7m = SmimeUtil.getP7mAttachment((int)msg.mId,
                        GlobalEnvironment.getApplicationContext());
                if (p7m == null) {
                    SmimeLog.error("p7m part doesn't exist");
                    return MSRETURN.eMSR_FAIL_SMIME;
                }

                File tempFile = SmimeUtil.getAttachmentFile(GlobalEnvironment.getApplicationContext(),
                        msg.mAccountKey, p7m.mId);

                if (tempFile == null) {
                    SmimeLog.error("cannot open p7m file to decrypt smime message.");
                    return MSRETURN.eMSR_FAIL_SMIME;
                }
                tempFileInputStream = new FileInputStream(tempFile);
                p7mInputStream = new BufferedInputStream(tempFileInputStream);

                ret = mSmimeInput.decrypt(p7mInputStream, mSmimeInputCallback);
                break;
            }
            default: {
                // unknown smime type
                return ret;
            }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final MessagingException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        } catch (final OutOfMemoryError e) {
            // Catching OutOfMemoryError too means a huge message ends as a normal failure result
            // instead of crashing the worker thread.
            e.printStackTrace();
        } finally {
            // Both each buffered wrapper and its underlying file stream are closed; closeQuietly
            // is used so one failed close does not skip the others.
            if (clearSignedInputStream != null)  {
                SmimeUtil.closeQuietly(clearSignedInputStream);
            }

            if (inputStream != null) {
                SmimeUtil.closeQuietly(inputStream);
            }

            if (p7mInputStream != null) {
                SmimeUtil.closeQuietly(p7mInputStream);
            }

            if (tempFileInputStream != null) {
                SmimeUtil.closeQuietly(tempFileInputStream);
            }
        }

        return ret;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the button is disabled before any work
        // can start.
        super.onPreExecute();
        if (mCallback != null) {
            mCallback.showProgressDialog();
            mCallback.setVerifyDecryptButtonClickable(false);
        }
    }

    @Override
    protected void onPostExecute(final MSRETURN result) {
        super.onPostExecute(result);

        if (mCallback != null) {
            mCallback.dismissProgressDialog();
        }

        if (result == MSRETURN.eMSR_SUCCESS) {
            // Operation type 3 has no signature to check, so it goes straight to the final status
            // update.
            if (mSmimeInput.getOperationType() == 3) {
                onLoadFinishedSmime();
            } else {
                if (mSmimeInput.getSignatureValid()) // signature valid, check cert
                {
                    // Capabilities are saved whenever the signature checks out, before and
                    // regardless of the certificate outcome.
                    saveSmimeCapabiilities();
                    if (mSmimeInput.getCertificateValid())  {
                        onValidCertificate();
                    } else {
                        if (mSmimeInput.getSignerKnown())  {
                            onExpiredCertificate();
                        } else {
                            if (mSmimeInput.getContentValid()) {
                                onWeakSignatureCertificate();
                            } else {
                                onInvalidCertificate();
                            }
                        }
                    }
                }  else {
                    // An invalid signature still marks the message and refreshes the icons before
                    // the error dialog appears.
                    onLoadFinishedSmime();
                    if (mCallback != null) {
                        mCallback.showDialog(5001);
                    }
                }
            }
        } else {
            if (mCallback != null) {
                // Failures are mapped to a dialog id, and the button is re-enabled so the user can
                // retry; on success the button is not re-enabled here.
                final int id = SmimeResultMapper.toDialogId(result);
                mCallback.showDialog(id);
                mCallback.setVerifyDecryptButtonClickable(true);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // Passes false to mark this as a cancel of the task, not a manual one; the dialog is
        // dismissed and the button re-enabled as on failure.
        cancelSmimeInput(false);

        if (mCallback != null) {
            mCallback.dismissProgressDialog();
            mCallback.setVerifyDecryptButtonClickable(true);
        }

    }

    /**
     * The common end point of every success path, including every dialog button and cancel.
     */
    private void onLoadFinishedSmime() {
        // The SmimeInput may have found a different operation than the stored type, for example a
        // signed message inside an encrypted one. The stored type is then rewritten so later loads
        // take the right branch.
        final int smimeType = mSmimeInput.getOperationType();
        if (mSmimeType != smimeType) {
            mSmimeType = smimeType;
            changeSmimeType(mSmimeType);
        }

        switch (mSmimeType) {
        case 1:
        case 2: {
            // Refreshes the signature flags before they are read, because a dialog handler may
            // have changed the content and certificate flags since verification.
            mSmimeInput.updateSignatureInfo();
            if (mSmimeInput.getSignatureValid()
                    && mSmimeInput.getCertificateValid()) {
                SmimeLog.info(" update db to valid");
                // Status values are OR-ed into the header, not assigned; see updateDbMsgStatus.
                updateCurrentMessageStatus(524288);
                if (mCallback != null) {
                    mCallback.setIconAsSignValid();
                }
            } else {
                SmimeLog.info(" update db to invalid");
                updateCurrentMessageStatus(1048576);
                if (mCallback != null) {
                    mCallback.setIconAsSignInvalid();
                }
            }
            break;
        }
        case 3: {
            // Encrypt-only messages carry no signature, so they are always marked with the same
            // status as a valid signature, and no icon callback is made.
            SmimeLog.info("Only Encrypt Message - update db to valid");
            updateCurrentMessageStatus(524288);
            break;
        }
        case 4:
        case 5: {
            mSmimeInput.updateSignatureInfo();
            if (mSmimeInput.getSignatureValid()
                    && mSmimeInput.getCertificateValid()) {
                SmimeLog.info(" update db to valid");
                updateCurrentMessageStatus(524288);
                if (mCallback != null) {
                    mCallback.setIconAsSignValidEncrypted();
                }
            } else {
                SmimeLog.info(" update db to invalid");
                updateCurrentMessageStatus(1048576);
                if (mCallback != null) {
                    mCallback.setIconAsSignInvalidEncrypted();
                }
            }
            break;
        }
        default: {
            SmimeLog.error("unknown smime type!");
            break;
        }
        }

        // Runs for every type, including the unknown one, so the attachment flag is cleared even
        // when no status was written.
        SmimeUtil.clearSmimeAttachmentFlag(mMsgId,
                GlobalEnvironment.getApplicationContext());

        if (mCallback != null) {
            mCallback.notifyChange();
        }

        // Broadcasts only when the email provider is installed, to avoid notifying a URI that no
        // provider serves.
        if (Util
                .hasContentProvider(GlobalEnvironment.getApplicationContext(),
                        EmailContent.AUTHORITY)) {
            GlobalEnvironment.getApplicationContext().getContentResolver()
                    .notifyChange(EmailContent.sCONTENT_URI_MESSAGE_SMIME_CHANGED, null);
        } else {
            SmimeLog.error("Not found provider: " + EmailContent.AUTHORITY);
        }
    }

    /**
     * Reads the first column of the first row; a null cursor or an empty result leaves 0, which no
     * switch in this class handles.
     */
    private int getSmimeType(final int msgId) {
        int smimeType = 0;
        final IMessageCursorHandler messageCursorHandler = new MessageCursorHandler();
        Cursor mc = null;
        try {
            // get message's smimetype
            mc = messageCursorHandler.getSmimeType(msgId);
            if (mc != null && mc.moveToFirst()) {
                smimeType = mc.getInt(0);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading the row throws.
            if (mc != null) {
                mc.close();
            }
        }

        return smimeType;
    }

    /**
     * Only logs the outcome; callers are not told whether the write worked.
     */
    private void changeSmimeType(final int smimeType) {
        SmimeLog.info("changeSmimeType = " + smimeType);
        MSRETURN ret;
        ret = setSmimeTypeById(mMsgId, smimeType);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            SmimeLog.info("Success update smime status : " + ret);
        } else {
            SmimeLog.error("Failed update smime status : " + ret);
        }
    }

    private MSRETURN setSmimeTypeById(final long id, final int type) {
        final ContentValues values = new ContentValues();
        // Writes only the SMimeType column of the single row addressed by the id-appended message
        // URI; the count of updated rows is not checked.
        values.put("SMimeType", type);
        final Uri uri = ContentUris.withAppendedId(
                EmailContent.Message.CONTENT_URI, id);
        GlobalEnvironment.getApplicationContext().getContentResolver()
                .update(uri, values, null, null);
        SmimeLog.info("setSmimeTypebyId msgId = " + id + ", smimeType = "
                + type);

        // FIXME: need to return the result of db operation
        return MSRETURN.eMSR_SUCCESS;
    }

    /**
     * Success means updateMessage returned 0; a missing header gives -1 and counts as failure.
     */
    private MSRETURN updateCurrentMessageStatus(final int msgStatus) {
        MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;

        if (updateDbMsgStatus(msgStatus, mFolderId, mMsgId) == 0) {
            ret = MSRETURN.eMSR_SUCCESS;
        } else {
            SmimeLog.error("Failed update smime status : " + ret);
        }
        return ret;
    }

    /**
     * Example: a header status of 0 with bitMask 524288 becomes 524288. A later call with 1048576
     * gives 1048576, because the valid and invalid bits replace each other. The change is written
     * through the controller and
     * is not sent to the provider directly.
     */
    private static int updateDbMsgStatus(final int bitMask, final int mailboxId,
            final int msgId) {
        LGEmailLog.i("updateDbMsgStatus() msgId=" + msgId + ", msgStatus=" + bitMask);
        final MailHeader mailHeader = MessageController.get().getHeader(msgId);

        int ret = -1;

        if (mailHeader != null) {
            int msgStatus = mailHeader.getMsgStatus();
            // The valid and invalid bits are cleared first; every other status bit already present
            // is kept.
            msgStatus &= ~(524288 | 1048576);
            msgStatus |= bitMask;
            mailHeader.setMsgStatus(msgStatus);

            final MessageHeader messageHeader = mailHeader.getMailHeader();
            ret = MessageController.get().updateMessage(mailboxId, msgId, messageHeader);
        }
        return ret;
    }

    private void saveSmimeCapabiilities() {
        SmimeLog.info("saveSmimeCapabiilities");
        // No signature info means there is nothing to store, so the capability store is left
        // untouched.
        if (mSmimeInput.getSignatureInfo() == null) {
            SmimeLog.error("capabilities is null");
            return;
        }

        final SmimeCapabilityStore capaStore = SmimeCapabilityStore.getInstance(GlobalEnvironment
                .getApplicationContext());
        if (!capaStore.saveCapabilities(mFromAddress, mSmimeInput.getSignatureInfo())) {
            SmimeLog.error("Fail to save smime capability : " + mFromAddress);
        }
    }

    /**
     * Acts on whichever SmimeInput is current and records the request, so the instance that
     * doInBackground builds afterwards is cancelled too.
     */
    public void cancelSmimeInput(final boolean isManual) {
        mCancelRequest = isManual;
        mSmimeInput.setCancelled(isManual);
    }

    /**
     * Parses the clear-signed attachment file into an SmimeMessage. It returns null when the
     * attachment record or its file is missing, and passes IO failures to the caller.
     */
    private SmimeMessage getSmimeMessage(final EmailContent.Message msg) throws IOException {
        final SmimeMessage msgsmime = new SmimeMessage(mMsgId);

        FileInputStream tempFileInputStream = null;
        BufferedInputStream inputStream = null;
        try {
            final EmailContent.Attachment clearPart = SmimeUtil.getClearSignedAttachment((int)msg.mId, GlobalEnvironment.getApplicationContext());
            if (clearPart == null) {
                SmimeLog.info("Error! cannot find temp file for clear signed message.");
                return null;
            }

            final File tempFile = SmimeUtil.getAttachmentFile(GlobalEnvironment.getApplicationContext(),
                    msg.mAccountKey, clearPart.mId);
            if (tempFile == null) {
                SmimeLog.info("Error! cannot find attached file.");
                return null;
            }
            tempFileInputStream = new FileInputStream(tempFile);
            inputStream = new BufferedInputStream(tempFileInputStream);

            msgsmime.parse(inputStream);
        } finally {
            // The file stream is closed before its buffered wrapper; both are closed in finally so
            // a parse failure does not leave the file open.
            if (tempFileInputStream != null) {
                tempFileInputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return msgsmime;
    }

    /**
     * Compares the signer certificate with the one on file for the sender. A stored certificate
     * that differs leads to the weak-signature or changed-certificate dialog, and a match finishes
     * directly. With none on file, a message with invalid content has its certificate saved for
     * next time, and the load finishes whether or not the save works.
     */
    private void onValidCertificate() {
        if (mCertificateManager.hasCertificate(mFromAddress)) {
            if (!mCertificateManager.isSameCertificate(mFromAddress,
                    mSmimeInput.getCertificate())) {
                if (mSmimeInput.getContentValid()) {
                    onWeakSignatureCertificate();
                } else {
                    onChangedCertificate();
                }
            } else {
                onLoadFinishedSmime();
            }
        } else {
            if (mSmimeInput.getContentValid()) {
                onWeakSignatureCertificate();
            } else if (!mCertificateManager.saveCertificate(mFromAddress,
                    mSmimeInput.getCertificate())) {
                SmimeLog.error("fail to save public certificate : " + mFromAddress);
                onLoadFinishedSmime();
            } else {
                onLoadFinishedSmime();
            }
        }
    }

    private void onChangedCertificate() {
        if (mCallback != null) {
            // Every outcome, whether replace, keep or cancel, ends in onLoadFinishedSmime, so the
            // status is always written once the user answers.
            mCallback.showDialog(5010,
                    new DialogInterface.OnClickListener() {
                        /**
                         * Change certificate and finish loading.
                         */
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Save(update) Certificate
                            if (mCertificateManager.saveCertificate(mFromAddress,
                                    mSmimeInput.getCertificate())) {
                                // This listener runs only while mCallback is set, because the
                                // dialog is shown only in that case, so it can be used without a
                                // null check.
                                mCallback.showToast(R.string.cert_updated);
                            } else {
                                LGEmailLog.w("failed to change certificate");
                            }
                            dialog.dismiss();
                            // Finishes even when the save fails; only the toast is skipped.
                            onLoadFinishedSmime();
                        }
                    }, new DialogInterface.OnClickListener() {
                        /**
                         * Keep the certificate and finish loading.
                         */
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            onLoadFinishedSmime();
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            dialog.dismiss();
                            onLoadFinishedSmime();
                        }
                    });
        } else {
            onLoadFinishedSmime();
        }
    }

    private void onExpiredCertificate() {
        showDialogForCertificate(5002);
    }

    private void onInvalidCertificate() {
        showDialogForCertificate(5011);
    }

    @SuppressWarnings("deprecation")
    public void loadSmimeMessage() {
        // An AsyncTask runs once only; a second call on the same loader throws
        // IllegalStateException, so each load needs a new instance.
        execute();
    }

    public boolean isRunning() {
        // Reports false once onPostExecute has returned, even while a certificate dialog from this
        // load is still open.
        return getStatus() == Status.RUNNING;
    }

    private void onWeakSignatureCertificate() {
        showDialogForCertificate(5014);
    }

    /**
     * Shared by the expired, invalid and weak-signature cases, which differ only in dialog id.
     * Trusting the certificate re-runs the stored-certificate check, while declining or cancelling
     * finishes with the current flags.
     */
    private void showDialogForCertificate(final int dialogId) {
        if (mCallback != null) {
            mCallback.showDialog(dialogId,
                    new DialogInterface.OnClickListener() {
                        /**
                         * Add currently viewing Certificate to the trusted certificates.
                         */
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // addCertificate returns -1 on failure; any other value means the
                            // certificate is now trusted.
                            if (SmimeCapabilityStore.getInstance(GlobalEnvironment.getApplicationContext())
                                    .addCertificate(mSmimeInput.getCertificate()) != -1) {
                                // Clearing content-valid before calling onValidCertificate keeps
                                // it from sending the flow back to the weak-signature dialog. The
                                // flow then ends in a save and finish, or in the
                                // changed-certificate dialog when the stored certificate differs.
                                mSmimeInput.setContentValid(false);
                                mSmimeInput.setCertificateValid(true);
                                mCallback.showToast(R.string.cert_trusted);
                                dialog.dismiss();
                                onValidCertificate();
                            } else {
                                LGEmailLog.w("failed to add the untrusted certificate");
                                dialog.dismiss();
                                // Finishes with the flags unchanged, so the message is marked
                                // invalid, as if the user had declined.
                                onLoadFinishedSmime();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        /**
                         * Do not add the certificate and finish loading.
                         */
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            onLoadFinishedSmime();
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            dialog.dismiss();
                            onLoadFinishedSmime();
                        }
                    });
        } else {
            onLoadFinishedSmime();
        }
    }
}
