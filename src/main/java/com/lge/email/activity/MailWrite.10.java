/*
 * Part of the mail compose screen, covering attachment upkeep, attachment downloads, clipboard and
 * touch handling. verifyAttachment checks each attachment's file on disk and drops missing ones
 * from both mAttachList and the stored draft. Server attachments are fetched in two steps:
 * prepareDownload checks the network and size limit and fills downloadFileList, then startDownload
 * hands that list to a DownloadAttachmentHandler. That handler drives a Downloader by message
 * codes, updating the progress bar and keeping the send button disabled until the download ends.
 * Broadcast receivers react to network loss, media eject and the soft keypad, and
 * AttachCopyHandlerWrite runs a media scan on a copied file before linking it.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.privenex.message.email.HtmlComposer;
import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.DownloadFile;
import com.lge.email.data.Downloader;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.db.PreconfigProviderDAO;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.Util;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MailWrite extends Activity implements View.OnTouchListener {

    /**
     * In verifyAttachment, the values 4, 5 and 6 take the draft message id from mEmailHeader; any
     * other value takes it from mEmailLoaded.
     */
    int mailWriteType;

    public ComponentEditText m_txtEmailTo;
    public ComponentEditText m_txtEmailCc;
    public ComponentEditText m_txtEmailBcc;
    private HtmlComposer mHtmlBody = null;

    Button m_btnSend;
    public LinearLayout m_commandButtonLayout;
    LinearLayout m_llEmailHeaderAttachAreaAll;
    ScrollView m_svComposerArea;

    // Account
    MailAccount m_SendAccount = null;

    // Email data
    MailHeader mEmailHeader;
    MailMessage mEmail;
    MailMessage mEmailLoaded;
    /**
     * Last text this activity put on the system clipboard through setClipText.
     */
    private String m_ClipBoardString;
    public MediaScannerConnection mMsc;
    /**
     * Shared by the media scan callback and the scan timeout in AttachCopyHandlerWrite: true only
     * between a finished scan and the next timeout check.
     */
    boolean bMediaScanCompleted;
    /**
     * Once true, later keypad-show broadcasts no longer scroll the composer.
     */
    boolean bCheckScrollToBottom;

    // Attach list
    private ArrayList<Attachment> mAttachList;

    // Drops attachments whose files no longer exist and removes them from the stored draft
    private void verifyAttachment() {
        if (mAttachList == null) {
            return;
        }
        boolean bNeedRefreshAttachInfo = false;
        long hMessage = 0L;
        MSRETURN ret;
        // Walk backwards so removing an entry does not shift the ones still to visit
        for (int i = mAttachList.size(); i > 0; i--) {
            Attachment curAttachment = mAttachList.get(i - 1);
            if (curAttachment == null || curAttachment.getM_szFileFullPath() == null) {
                continue;
            }
            String szUri = curAttachment.getM_szUri();
            String szFilePath = curAttachment.getM_szFileFullPath();
            String szCheckPath = null;
            if (szUri != null) {
                Uri uri = Uri.parse(szUri);
                if ("file".equals(uri.getScheme())) {
                    szCheckPath = uri.getPath();
                }
            }
            if (szCheckPath == null) {
                szCheckPath = szFilePath;
            }
            File externalSaveFile = new File(szCheckPath);
            if (externalSaveFile.exists()) {
                continue;
            }

            int msgID;
            if (mailWriteType == 5 || mailWriteType == 4 || mailWriteType == 6) {
                msgID = mEmailHeader.getMsgID();
            } else {
                msgID = mEmailLoaded.getMsgID();
            }

            // Only attachments with a non-empty URI, or a path outside "Messaging/Data/Email", are
            // removed; the rest stay in the list and are only logged.
            if ((szUri != null && !szUri.equals("")) || !szFilePath.startsWith("Messaging/Data/Email")) {
                // With no saved draft (id 0 or below) the attachment is dropped from the in-memory
                // list only.
                if (msgID > 0) {
                    // Load the stored draft once, on the first attachment to remove
                    if (hMessage == 0L) {
                        hMessage = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
                        if (hMessage == 0L) {
                            GpmLog.e("Fatal_Error", "-- create hMessage error");
                            // Skipping leaves the attachment in the list, and hMessage stays 0, so
                            // the next missing attachment tries to create the handle again.
                            continue;
                        }
                        ret = EmailPolaris.emStorage_LoadMessage(m_SendAccount.getDraftBoxID(), msgID, hMessage);
                        if (ret != MSRETURN.eMSR_SUCCESS) {
                            GpmLog.e("Fatal_Error", "-- load hMessage error");
                            EmailPolaris.emMessage_Destroy(hMessage);
                            hMessage = 0L;
                            continue;
                        }
                    }
                    // The list index i - 1 doubles as the attachment index in the loaded message,
                    // so this relies on both holding attachments in the same order.
                    ret = mEmail.removeAttachment(hMessage, i - 1);
                    if (ret != MSRETURN.eMSR_SUCCESS) {
                        GpmLog.e("Fatal_Error", "-- load hMessage error");
                        continue;
                    }
                }
                mAttachList.remove(i - 1);
                bNeedRefreshAttachInfo = true;
            } else {
                GpmLog.e(null, "-- ignore this case temporaily, algorithm will be changed..");
            }
        }

        // The attachment views are rebuilt only when something was removed.
        if (bNeedRefreshAttachInfo) {
            makeAttachViewList(mAttachList);
            onExpandAttachment(true);
        }
        // The native handle is released once at the end, after every removal has used it.
        if (hMessage > 0L) {
            ret = EmailPolaris.emMessage_Destroy(hMessage);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- emMessage_Destroy error");
            }
        }
    }

    public void checkAllEditTextExtra() {
        m_txtEmailTo.checkExtraEmailValue(-1);
        m_txtEmailCc.checkExtraEmailValue(-1);
        m_txtEmailBcc.checkExtraEmailValue(-1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        View view = getCurrentFocus();
        // A tap while a focused recipient field shows its suggestion drop-down only closes the
        // drop-down and returns false. Every other touch goes to the activity's own touch
        // handling.
        if (view instanceof ComponentEditText && ((ComponentEditText)view).isPopupShowing()) {
            ((ComponentEditText)view).dismissDropDown();
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setClipText(String strClipText) {
        // Writes the text to the system clipboard and keeps a copy in m_ClipBoardString.
        ClipboardManager clipManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        clipManager.setText(strClipText);
        m_ClipBoardString = strClipText;
    }

    // Attach file related
    private DownloadAttachmentHandler dowloadHandler;
    /**
     * 0 or less means the limit has not been read yet; the first prepareDownload loads it and
     * later calls reuse it.
     */
    private long receiveMaxSize;
    /**
     * Attachments still on the server; set to null once a download finishes, fails or is
     * cancelled.
     */
    private List<Attachment> notDownloadedAttachList;
    /**
     * Total size of notDownloadedAttachList; prepareDownload compares it with the limit and
     * message 14 divides by it.
     */
    private long notDownloadedAttachSize;
    private List<DownloadFile> downloadFileList;
    private Attachment attach;
    LinearLayout llAttachProgress;
    private ProgressBar pbDownloading;
    enum ResultCode { Ok, OverAttachSize, NetworkFail }
    /**
     * Must return Ok before startDownload is called, because it builds the downloadFileList that
     * startDownload passes on. It needs notDownloadedAttachList to be non-null.
     */
    private ResultCode prepareDownload() {
        GpmLog.i(null, "--prepareDownload()");
        // Network connection check
        if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
            Util.myToast(this, getString(R.string.strNetBad));
            return ResultCode.NetworkFail;
        }

        // Max size check to download
        if (receiveMaxSize <= 0) {
            // The preconfigured value is multiplied by 1024, so a setting of 10240 gives 10485760,
            // which a CSE account then cuts to 5242880.
            receiveMaxSize = (new PreconfigProviderDAO(this)).open().GetMaxReceiveSize() * 1024;
            // CSE accounts are capped at 5 MB in total
            if (m_SendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if (receiveMaxSize > 5242880L) {
                    receiveMaxSize = 5242880L;
                }
            }
        }
        // A total equal to the limit is refused as well: with a limit of 5242880 and 5242880 bytes
        // pending the result is OverAttachSize.
        if (receiveMaxSize <= notDownloadedAttachSize) {
            GpmLog.i(null, "--receiveMaxSize <= notDownloadedAttachSize");
            return ResultCode.OverAttachSize;
        }

        // Make list
        downloadFileList = new ArrayList<DownloadFile>();
        for (Attachment att : notDownloadedAttachList) {
            downloadFileList.add(new DownloadFile(att));
        }

        GpmLog.i(null, "--prepareDownload()--ok");
        return ResultCode.Ok;
    }
    /**
     * The network is checked again because time may pass after prepareDownload. Send is disabled
     * here and enabled again only when the handler handles message 1, 3 or 10 to 13, or
     * cancelDownload runs.
     */
    private void startDownload() {
        // Network connection check
        if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED.ordinal()) {
            Util.myToast(this, getString(R.string.strNetBad));
            return;
        }

        m_btnSend.setEnabled(false);
        if (m_llEmailHeaderAttachAreaAll.getVisibility() == View.GONE) {
            m_llEmailHeaderAttachAreaAll.setVisibility(View.VISIBLE);
        }
        llAttachProgress.setVisibility(View.VISIBLE);
        dowloadHandler = new DownloadAttachmentHandler(this, m_SendAccount, downloadFileList);
        // Message 0 starts the first step of the download.
        dowloadHandler.sendEmptyMessage(0);
    }

    public LinearLayout getButtonLayout(){
        return m_commandButtonLayout;
    }

    public void onCancelDownload(View v) {
        // Message 2 only shows dialog 31; a download that has already finished is ignored.
        if (dowloadHandler != null && !dowloadHandler.isFinish()) dowloadHandler.sendEmptyMessage(2);
    }

    /**
     * Runs the download on the UI thread by message code: 0 shows progress and advances the
     * Downloader, 1 is success, 2 asks for cancel confirmation, 3 is network loss, 10 to 13 are
     * failures and 14 is byte progress.
     */
    class DownloadAttachmentHandler extends Handler {

        private Downloader downloader;

        public DownloadAttachmentHandler(Context ctx, MailAccount sendAccount, List<DownloadFile> downloadFileList) {
            // The Downloader is given this handler along with mEmail, the account and the file
            // list.
            downloader = new Downloader(ctx, this, mEmail, sendAccount, downloadFileList);

            // Normal accounts report progress as a percentage through message 14; other accounts
            // report it as a file count through message 0, so the bar's maximum is the number of
            // files.
            if (sendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) {
                pbDownloading.setMax(100);
            } else {
                pbDownloading.setMax(downloadFileList.size());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "--CHECK_DOWN::handleMessage()--msg.what=" + msg.what);
            switch (msg.what) {
            case 0:
                // Progress is set to the current index before next() runs, so with 3 files the bar
                // reads 0, 1 and 2 out of 3 while they download.
                pbDownloading.setProgress(downloader.getCrtDownloadIndex());
                downloader.next();
                break;
            case 1:
                // Downloaded attachments join mAttachList only when both lists still exist;
                // otherwise the message changes nothing, including the send button.
                if (mAttachList != null && notDownloadedAttachList != null) {
                    llAttachProgress.setVisibility(View.GONE);
                    mAttachList.addAll(notDownloadedAttachList);
                    notDownloadedAttachList.clear();
                    notDownloadedAttachList = null;
                    makeAttachViewList(mAttachList);
                    onExpandAttachment(true);
                    downloader.setFinish(true);
                    m_btnSend.setEnabled(true);
                    removeDialog(31);
                }
                break;
            case 2:
                showDialog(31);
                break;
            case 3:
                // Sent by NetworkStateReceiver when both Wi-Fi and mobile are down. The header
                // area is hidden only if no attachments remain to show.
                downloader.networkDisconnected();
                if (mAttachList == null || mAttachList.size() == 0) {
                    m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
                }
                llAttachProgress.setVisibility(View.GONE);
                downloader.setFinish(true);
                m_btnSend.setEnabled(true);
                if (notDownloadedAttachList != null) {
                    notDownloadedAttachList.clear();
                }
                notDownloadedAttachList = null;
                removeDialog(31);
                break;
            // download failed
            case 10:
            case 11:
            case 12:
            case 13:
                if (mAttachList == null || mAttachList.size() == 0) {
                    m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
                }
                llAttachProgress.setVisibility(View.GONE);
                downloader.setFinish(true);
                m_btnSend.setEnabled(true);
                if (notDownloadedAttachList != null) {
                    notDownloadedAttachList.clear();
                }
                notDownloadedAttachList = null;
                removeDialog(31);
                Util.myToast(MailWrite.this, getString(R.string.txt_attach_file_server_download_fail));
            // progress update
            case 14:
                if (msg.obj != null && !isFinish()) {
                    // for Normal Account, progress 100%
                    int per = (int) ((((Long) msg.obj) / (double)notDownloadedAttachSize) * 100);
                    pbDownloading.setProgress(per);
                }
                break;
            default:
                break;
            }
        }

        /**
         * Cleans up like the failure cases, but also tells the Downloader to stop. It shows no
         * toast and leaves dialog 31 alone.
         */
        public void cancelDownload() {
            GpmLog.i(null, "--CHECK_DOWN::cancelDownload()");
            if (mAttachList == null || mAttachList.size() == 0) {
                m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
            }
            llAttachProgress.setVisibility(View.GONE);
            downloader.cancelDownload();
            downloader.setFinish(true);
            m_btnSend.setEnabled(true);
            if (notDownloadedAttachList != null) {
                notDownloadedAttachList.clear();
            }
            notDownloadedAttachList = null;
        }

        /**
         * Delegates to the Downloader, so callers can check whether a download is still running
         * before posting to this handler.
         */
        public boolean isFinish() {
            return downloader.isFinish();
        }

    } // end DownloadAttachmentHandler

    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String TAG = "NetworkStateReceiver";
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if(cm == null) {
                    GpmLog.i(TAG, "service returned null(request : CONNECTIVITY_SERVICE)");
                } else {
                    // Only Wi-Fi and mobile are checked; a download is treated as cut off only
                    // when neither one is connected.
                    NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean isWIFIconn = ni != null && ni.isConnected();
                    ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    boolean isMobileConn = ni != null && ni.isConnected();

                    if(!isMobileConn && !isWIFIconn) {
                        if (dowloadHandler != null && !dowloadHandler.isFinish()) dowloadHandler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }

    class SDcardMonitor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GpmLog.i(null, "---check_broadcast::" + intent.getAction());
            // Only the media-eject action is acted on; other actions are just logged.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                setAttach();
            }
        }
    }

    /**
     * Follows a file copy for one attachment: 110 shows dialog 21, 120 and 140 start a media scan
     * and then link the file, and 130 and 150 dismiss the dialog.
     */
    private class AttachCopyHandlerWrite extends Handler {
        private static final int MEDIA_SCANNING_WAIT = 100;
        private Context ownerCtx = null;
        private Attachment att = null;
        private Uri uri = null;

        public AttachCopyHandlerWrite(Context ctx, Attachment attach, Uri geturi) {
            ownerCtx = ctx;
            att = attach;
            uri = geturi;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Fires 1500 ms after the scan starts. If the scan has not finished, the connection is
            // dropped and set to null, a scan broadcast is sent instead, and the file is linked
            // with the original file URI.
            case MEDIA_SCANNING_WAIT:
                if (!bMediaScanCompleted) {
                    if (mMsc != null) {
                        if (mMsc.isConnected()) {
                            mMsc.disconnect();
                        }
                        mMsc = null;
                    }
                    // Try to insert DB by using Broadcast
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            linkAttachedFiles(att, uri);
                        }
                    });
                }
                // Cleared in both branches so the next copy starts with the flag unset.
                bMediaScanCompleted = false;
                break;
            case 110:
                GpmLog.i("###File Process###", "HANDLE_MESSAGE_COPY_START");
                showDialog(21);
                break;
            case 120:
            case 140:
                GpmLog.i(null, ">>> HANDLE_MESSAGE_COPY_COMPLETE: uri=" + uri);
                // An earlier connection still open from a previous copy is closed before a new one
                // replaces it.
                if (mMsc != null && mMsc.isConnected()) {
                    mMsc.disconnect();
                }

                bMediaScanCompleted = false;
                mMsc = new MediaScannerConnection(MailWrite.this,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        if (mMsc == null) {
                            GpmLog.i(null, "---mMsc == null");
                            return;
                        }
                        GpmLog.i(null, "--before linkAttachedFiles() 1 onScanCompleted:: path=" + uri.getPath() + ",uri=" + uri.toString());
                        // A null MIME type lets the scanner work out the type from the file
                        // itself.
                        mMsc.scanFile(uri.getPath(), null /* mimeType */);
                    }

                    @Override
                    public void onScanCompleted(String path, final Uri uri) {
                        GpmLog.i(null, "--after linkAttachedFiles() 2 onScanCompleted:: path=" + path + ",uri=" + uri.toString());
                            // Set on the scanner's callback thread before the UI-thread work is
                            // queued, so a timeout that runs later sees the scan as done.
                            bMediaScanCompleted = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The timeout path sets mMsc to null after linking the file
                                    // itself, so the file is not linked again here.
                                    if (mMsc == null) {
                                        return;
                                    }
                                    linkAttachedFiles(att, uri);
                                }
                            });
                    }
                });
                mMsc.connect();
                // Fall back to a broadcast if the scan has not finished in time
                sendEmptyMessageDelayed(MEDIA_SCANNING_WAIT, 1500);
                break;
            case 130:
                GpmLog.d(null, ">>> HANDLE_MESSAGE_COPY_CANCELED");
                // dismissDialog throws if dialog 21 was never shown, so the exception is caught
                // and only printed.
                try {
                    dismissDialog(21);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 150:
                GpmLog.i("###File Process###", "HANDLE_MESSAGE_COPY_EXCEPTION");
                try {
                    dismissDialog(21);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
            // Runs for every code after the switch, including unknown ones.
            super.handleMessage(msg);
        }
    }

    private class IMEBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            GpmLog.d(null, "---IMEBroadcastReceiver()- action : " + action);
            if (action.equals("android.softkeypad.intent.SHOW")) {
                // Only in portrait, only while the HTML body has focus, and only once while
                // bCheckScrollToBottom is false. The flag is set even when the caret is near the
                // top and no scroll happens.
                if (!MailWrite.this.bCheckScrollToBottom && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (mHtmlBody.hasFocus()) {
                        MailWrite.this.bCheckScrollToBottom = true;
                        // Caret positions past 300 scroll the composer to its bottom. The scroll
                        // is posted to run 300 ms later instead of inside the broadcast.
                        if (mHtmlBody.getCaretPosition() > 300) {
                            GpmLog.d(null, "---IMEBroadcastReceiver()- action : " + action);
                            m_svComposerArea.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_svComposerArea.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            }, 300);
                        }
                    }
                }
            }
        }
    }
}
