/*
 * Shows one mail in a web view and reacts to background results for deleting the shown mail,
 * cancelling an attachment download and copying a saved attachment. DeleteHandler and
 * DownloadAttachCancelHandler get handleStart, handleRun and handleEnd callbacks. Their handleEnd
 * wraps the result pointer in an EAS or CSE response object, chosen by account type, and posts it
 * as message 3, which handleMessage then applies. AttachCopyHandler receives copy messages keyed
 * by the HANDLE_MESSAGE_COPY_* codes. All three write into shared activity state: m_curSaveInfo
 * for save progress and the load and delete flags for the viewer.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.lge.email.R;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailHeaderList;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

public class MailView extends Activity {
    private static final long DELAY = 1500; // wait for the media scan before treating the copy as done
    /**
     * Folder of the shown mail; a successful delete in the default outbox closes the screen
     * instead of moving to another mail.
     */
    private EFOLDER_TYPE mFolderType;

    private LinearLayout mLlShowImages;

    private WebView wvBrowser;

    /**
     * Header list of the folder; DeleteHandler removes the deleted entry by its index on success.
     */
    MailHeaderList m_mailHeaderList;

    /**
     * Count of visible mails, recounted after each successful delete and used to pick which mail
     * to show next.
     */
    int m_nMailTotal = 0;

    private boolean mIsShowImageDone = false;

    private boolean isEditDelete = false;

    /**
     * These load-progress flags are reset together with bCheckLoadEnd before another mail is shown
     * after a delete.
     */
    private boolean bReceipentLoaded = false;
    private boolean bFirstLoadProcess = false;
    // For Progressive DownLoad
    ProgressDialog mProgressiveDownloadDlg = null;
    /**
     * Progress record of the current attachment save; the copy and cancel handlers use it without
     * a null check, so it must be set before any of their messages arrive.
     */
    private SaveFileInfo m_curSaveInfo = null;

    /**
     * With mMsc set, a finished copy waits for a media scan; without it, the copy is marked done
     * at once.
     */
    private MediaScannerConnection.MediaScannerConnectionClient mScanClient = null;
    private MediaScannerConnection mMsc = null;

    /**
     * Message codes for AttachCopyHandler; they must stay distinct from its own
     * MEDIA_SCANNING_WAIT (100), or a copy message would be read as the scan timeout.
     */
    private static final int HANDLE_MESSAGE_COPY_START = 110;
    private static final int HANDLE_MESSAGE_COPY_COMPLETE = 120;
    private static final int HANDLE_MESSAGE_COPY_CANCELED = 130;
    private static final int HANDLE_MESSAGE_COPY_COMPLETE_IMEDIATE = 140;
    private static final int HANDLE_MESSAGE_COPY_EXCEPTION = 150;
    private static final int HANDLE_MESSAGE_DOWNLOAD_END = 160;

    /**
     * Checked when the scan wait expires: true skips marking the copy, and the wait resets it to
     * false either way.
     */
    private boolean bMediaScanCompleted = false;
    private boolean bCheckLoadEnd = false;
    /**
     * Set while a delete started by a click is pending; DeleteHandler clears it on message 3, or
     * in handleEnd for accounts that are neither EAS nor CSE, so another delete can start.
     */
    private boolean bDuringDeleteByClick = false;
    /**
     * When true, a successful delete also asks MailController to refresh the mail list.
     */
    private boolean mFromOuterApp = false;

    /**
     * Receives the result of deleting the mail at mMsgIndex; the index is fixed at construction
     * and later used to choose the next mail to show.
     */
    private class DeleteHandler extends CbHandler {
        /**
         * Return code that handleEnd stores before posting; the EAS branch compares it with the
         * successful-session code.
         */
        int mRespCode;
        int mMsgIndex;

        public DeleteHandler(int nIndex) {
            mMsgIndex = nIndex;
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);

            // Results that arrive after the activity has begun finishing are dropped, so no toast,
            // list change or view reset runs on a closing screen.
            if (MailView.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message 3 is the one handleEnd posts; its obj is an EasResponseInfo or
                // GmeResponseInfo matching the account type.
                case 3:
                    GpmLog.e("CbHandler", "handleEnd:");

                    if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        EasResponseInfo obj = (EasResponseInfo) msg.obj;
                        if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()) {
                        }
                    } else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
                        GMEResponse bSuccess = stResponseData.getResStatus();
                        // Only a SUCCESS status removes the entry and moves on; any other status
                        // just shows the failure toast.
                        if (bSuccess == GMEResponse.SUCCESS) {
                            m_mailHeaderList.removeList(mMsgIndex);
                            Util.myToast(
                                    MailView.this,
                                    MailView.this.getString(R.string.txt_msg_deleted));
                            // Recount after removal: with none left the viewer closes, otherwise
                            // another mail is shown unless the folder is the outbox.
                            m_nMailTotal = getVisibleMailCount();
                            if (m_nMailTotal > 0) {
                                if (mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                                    GpmLog.e("MailView",
                                            "mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX");
                                    finish();
                                } else {
                                    // Clear the old page and reset load and show-images state so
                                    // the next mail loads as if opened fresh.
                                    wvBrowser.clearView();
                                    bCheckLoadEnd = false;
                                    bFirstLoadProcess = false;
                                    bReceipentLoaded = false;
                                    mLlShowImages.setVisibility(View.GONE);
                                    mIsShowImageDone = false;
                                    // Show the mail now at the deleted position, or the new last
                                    // one if the deleted mail was last. For example, deleting
                                    // index 4 of 5 leaves 4, and 4 == 4 shows index 3; deleting
                                    // index 1 leaves 4 and shows index 1.
                                    if (mMsgIndex == m_nMailTotal) {
                                        HTMLViewer_ShowMessage(m_nMailTotal - 1);
                                    } else if (mMsgIndex < m_nMailTotal) {
                                        HTMLViewer_ShowMessage(mMsgIndex);
                                    }
                                }
                            } else {
                                finish();
                            }
                            isEditDelete = false;
                            if (mFromOuterApp) {
                                MailController.getInstance().updateMailList();
                            }
                            // unread count change
                            HubUtil.requestActionUnreadChange(MailView.this, 2);
                        } else {
                            Util.myToast(
                                    MailView.this,
                                    MailView.this
                                            .getString(R.string.txt_msg_delete_failed));
                        }
                    }

                    // Reset the flag so that another delete action can start.
                    bDuringDeleteByClick = false;
                    GpmLog.e("Fatal_Error",
                            "--CHECK_HANDLE:: SET bDuringDeleteByClick = false---");
                    break;
                default:
                    break;

            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
        }

        public void handleRun() {
            GpmLog.e("CbHandler", "handleRun:");
        }

        @Override
        public void handleEnd(int nRetCode, long lResPointer) {
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode
                    + ", responseData=" + lResPointer);
            // Stored before posting so handleMessage can read the code for this result.
            mRespCode = nRetCode;
            Message msg = obtainMessage();
            msg.what = 3;

            // Only a positive pointer is wrapped and posted; for zero or below, no message is sent
            // for EAS or CSE.
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                if (lResPointer > 0) {
                    EasResponseInfo pInfo = new EasResponseInfo(lResPointer);
                    // -- Debuging
                    pInfo.Dump();
                    msg.obj = pInfo;
                    sendMessage(msg);
                }
            } else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if (lResPointer > 0) {
                    GmeResponseInfo pInfo = new GmeResponseInfo(lResPointer);
                    // -- Debuging
                    pInfo.Dump();
                    msg.obj = pInfo;
                    sendMessage(msg);
                }
            } else {
                // Other account types get no message, so the pending-delete flag is cleared here
                // instead.
                bDuringDeleteByClick = false;
                GpmLog.e("Fatal_Error",
                        "--CHECK_HANDLE:: SET bDuringDeleteByClick = false---");
            }
        }
    }

    /**
     * Turns copy events into updates of m_curSaveInfo's step, copied sizes, fail reason and finish
     * flag.
     */
    private class AttachCopyHandler extends Handler {
        /**
         * Private timeout code, posted to itself after a completed copy starts a media scan.
         */
        private static final int MEDIA_SCANNING_WAIT = 100;

        public AttachCopyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_MESSAGE_COPY_COMPLETE:
                case HANDLE_MESSAGE_COPY_COMPLETE_IMEDIATE:
                    GpmLog.i(
                            null,
                            "---AttachCopyHandler()::HANDLE_MESSAGE_COPY_COMPLETE: name="
                                    + (String) msg.obj);
                    // With a scanner, the copy counts as done once the wait of DELAY (1500 ms)
                    // expires, unless the scan has completed by then; without one it is marked
                    // COPY_OK right away.
                    if (mMsc != null) {
                        mMsc.connect();
                        sendEmptyMessageDelayed(MEDIA_SCANNING_WAIT, DELAY);
                    } else {
                        m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_OK;
                        m_curSaveInfo.mCopyFinish = true;
                        bMediaScanCompleted = false;
                    }
                    break;
                case HANDLE_MESSAGE_COPY_START:
                    GpmLog.i(null,
                            "---AttachCopyHandler()::HANDLE_MESSAGE_COPY_START");
                    // COPY_START zeroes both sizes, so it has to come before the DOWNLOAD_END
                    // messages of the same copy.
                    m_curSaveInfo.mCopyFinish = false;
                    m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_START;
                    m_curSaveInfo.mCurCopiedSize = 0;
                    m_curSaveInfo.mTotalCopiedSize = 0;
                    break;
                case HANDLE_MESSAGE_COPY_EXCEPTION:
                    GpmLog.i("###File Process###",
                            "HANDLE_MESSAGE_COPY_EXCEPTION");
                    // Exception and cancel both end the copy as COPY_FAIL and differ only in the
                    // fail reason.
                    m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_FAIL;
                    m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
                    m_curSaveInfo.mCopyFinish = true;
                    break;
                case HANDLE_MESSAGE_COPY_CANCELED:
                    GpmLog.d(null, ">>> HANDLE_MESSAGE_COPY_CANCELED");
                    m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_FAIL;
                    m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CANCELLED;
                    m_curSaveInfo.mCopyFinish = true;
                    break;
                case HANDLE_MESSAGE_DOWNLOAD_END:
                    // arg1 is the size of the latest chunk: it replaces the current size and adds
                    // to the total. For example, three chunks of 4096 give a current size of 4096
                    // and a total of 12288.
                    m_curSaveInfo.mCurCopiedSize = msg.arg1;
                    m_curSaveInfo.mTotalCopiedSize += msg.arg1;
                    m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPYING;
                    break;
                case MEDIA_SCANNING_WAIT:
                    // If the scan has not reported completion within DELAY, the connection is
                    // dropped and the copy is finished as COPY_OK anyway.
                    if (bMediaScanCompleted != true) {
                        if (null != mMsc) {
                            if (mMsc.isConnected() == true)
                                mMsc.disconnect();
                            mMsc = null;
                        }

                        mScanClient = null;

                        m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_OK;
                        m_curSaveInfo.mCopyFinish = true;
                    }
                    // Reset in both cases so the flag starts false for the next copy.
                    bMediaScanCompleted = false;
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles cancelling an attachment download: the start and run callbacks update the download
     * step and received size, and the end result marks the download cancelled and closes the
     * progress dialog.
     */
    private class DownloadAttachCancelHandler extends CbHandler {
        /**
         * Return code stored by handleEnd; only logged in the EAS branch.
         */
        int mRespCode;

        public DownloadAttachCancelHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null,
                    "---DownloadAttachCancelHandler()::handleMessage--what="
                            + msg.what);
            switch (msg.what) {
                case 3: {
                    if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        EasResponseInfo stResponseData = (EasResponseInfo) msg.obj;
                        if (stResponseData != null) {
                            GpmLog.i(null,
                                    "---DownloadAttachCancelHandler()::---att download cancelled return="
                                            + mRespCode);
                        } else {
                            GpmLog.e(
                                    null,
                                    "---DownloadAttachCancelHandler()::--- stResponseData == null");
                        }
                        // The cancel is recorded as DOWNLOAD_FAIL with reason CANCELLED whether or
                        // not the response object is present.
                        m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
                        m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CANCELLED;
                        m_curSaveInfo.mDownloadFinish = true;
                        // dismiss can throw IllegalArgumentException when the dialog's window is
                        // no longer attached; it is caught so the recorded state still stands.
                        try {
                            if (mProgressiveDownloadDlg != null) {
                                mProgressiveDownloadDlg.dismiss();
                            }
                        } catch (IllegalArgumentException ignore) {
                            ignore.printStackTrace();
                        }
                    } else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
                        GMEResponse bSuccess = stResponseData.getResStatus();
                        GpmLog.i(null,
                                "---DownloadAttachCancelHandler()::---att download cancelled return="
                                        + bSuccess);
                        m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_FAIL;
                        m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.CANCELLED;
                        m_curSaveInfo.mDownloadFinish = true;
                        try {
                            if (mProgressiveDownloadDlg != null) {
                                mProgressiveDownloadDlg.dismiss();
                            }
                        } catch (IllegalArgumentException ignore) {
                            ignore.printStackTrace();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
            m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOAD_START;
        }

        @Override
        public void handleRun(long lResPointer) {
            GpmLog.e("CbHandler", "handleRun:");
            // Each run callback marks DOWNLOADING and copies the received size from the response,
            // narrowed to int, into the current downloaded size.
            m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.DOWNLOADING;
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                EasResponseInfo stResponseData = new EasResponseInfo(lResPointer);
                if (stResponseData != null) {
                    m_curSaveInfo.mCurDownloadedSize = (int) stResponseData
                            .getCurRecvAttachSize();
                }
            } else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                GmeResponseInfo stResponseData = new GmeResponseInfo(
                        lResPointer);
                if (stResponseData != null) {
                    m_curSaveInfo.mCurDownloadedSize = (int) stResponseData
                            .getDownAttachSize();
                }
            }
        }

        @Override
        public void handleEnd(int nRetCode, long lResPointer) {
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode
                    + ", responseData=" + lResPointer);
            mRespCode = nRetCode;
            Message msg = obtainMessage();
            msg.what = 3;

            // Only EAS and CSE accounts post message 3; for any other type this end callback
            // leaves the save state as it is.
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                EasResponseInfo pInfo = new EasResponseInfo(lResPointer);
                // -- Debuging
                pInfo.Dump();
                msg.obj = pInfo;
                sendMessage(msg);
            } else if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                GmeResponseInfo pInfo = new GmeResponseInfo(lResPointer);
                // -- Debuging
                pInfo.Dump();
                msg.obj = pInfo;
                sendMessage(msg);
            }
        }
    }
}
