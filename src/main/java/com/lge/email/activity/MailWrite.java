/*
 * Composes and sends one outgoing mail: fields hold the recipient editors, the HTML body composer,
 * the chosen sending account, attachment lists and the dialogs shown along the way. Sending runs
 * through the saveMessageOutbox runnable, which saves the loaded message into the account's
 * outbox. It then either moves an oversized message to drafts or hands it to the EAS, GME or
 * MailController send path according to the account type. Each outcome is posted as a message to
 * mHandler, which shows the matching dialog or toast and re-enables the attach and send buttons.
 * Two broadcast receivers react to the soft keypad appearing and to storage being ejected.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.AccountMgr;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.DownloadFile;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.MailController;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMSG_NETWORK_STATUS;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.EmailAddressAdapter;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.List;

public class MailWrite extends Activity implements View.OnTouchListener {

    private static final String DocMasterChooser = "com.privenex.docMaster.FileManagerActivity";
    private static final String DocumentChooser = "com.tf.thinkdroid.manager.activity.DocumentChooser";
    private static final String FROMLBS = "android.intent.action.FROMLBS";
    
    private static final String LogName = "MailWrite";


    private String mAction;

    private AccountMgr mAccountMgr;
    /**
     * Starts at -1 before any sending-account position has been stored.
     */
    int m_SendMailAccountPos = -1;
    MailAccount m_SendAccount = null;
    EmailAddressAdapter m_AddressAdapter = null;

    private DownloadAttachmentHandler dowloadHandler;

    private List<DownloadFile> downloadFileList;
    /**
     * While this list holds any entries, mHandler re-enables only the attach button and leaves
     * send disabled, so a mail cannot be sent with attachments still pending download.
     */
    private List<Attachment> notDownloadedAttachList;
    private long notDownloadedAttachSize;
    private long receiveMaxSize;
    LinearLayout llAttachProgress;
    private ProgressBar pbDownloading;

    private float mTouchDownX;

    private ArrayList<Attachment> mAttachList;


    ScrollView m_svComposerArea;

    public LinearLayout m_commandButtonLayout;

    private static final int REQ_VIEW_CONTENT = 0;
    private static final int REQ_CONTACT_CONTENT = 1;
    private static final int REQ_OUTBOX_EDIT = 2;

    ImageView m_ivAttachExtend = null;
    LinearLayout m_llEmailHeaderAttachList = null;
    LinearLayout m_llEmailHeaderAttachAreaAll = null;
    public ComponentEditText m_txtEmailTo = null;
    public ComponentEditText m_txtEmailCc = null;
    public ComponentEditText m_txtEmailBcc = null;
    LinearLayout m_llEmailHeaderCcArea = null;
    LinearLayout m_llEmailHeaderBccArea = null;
    ImageButton m_btnEmailToContact = null;
    ImageButton m_btnEmailCcContact = null;
    ImageButton m_btnEmailBccContact = null;
    ImageButton m_btnEmailPriority = null;
    EditText m_txtEmailSubject = null;
    Button m_btnAttach = null;
    Button m_btnSend = null;
    private Button mSelectSendAccountBtn;
 
    String ExtraKey_DISPLAY_NAME = "com.android.contacts.extra.DISPLAY_NAME";

    private boolean bNeedSizeInit = false;

    private HtmlComposer mHtmlBody = null;

    private Uri captureUri;

    AlertDialog m_draftSaveDlg = null;
    AlertDialog m_addAtachDlg = null;
    AlertDialog m_fontStyleDlg = null;

    private ProgressDialog mReadyProgress = null;
    private ProgressDialog multiVcardProgress = null;
    private ProgressDialog mDuringSave = null;
    private String mSavedBodyText = "";
    private boolean mPriorityChanged = false;

    private boolean isDraftSave = true;
    private boolean SaveFromDraft = false;
    private boolean mSaveUpdate = false;
    public int mDraftSaveId = 0;

    private String isFineLayoutOnOff = "";
    private int recodingIdx = 0;
    private String tempRecordingFileName = "recording.amr";
    private String attachedRecordPath = null;
    private Attachment attach;
    private String m_ClipBoardString = "";
    private String drmPath = "/data/data/com.lge.email/";
    private String m_FromAddress = "";
    boolean justCreated = true;

    private SDcardMonitor sdMonitor;

    /**
     * Dialog ids passed to showDialog and dismissDialog; each must differ from the others so the
     * right dialog is created and dismissed.
     */
    private final static int DLG_OVER_MAX_MESSAGE_SIZE = 2;
    private final static int DLG_ATTACHMENT_OPTION = 3;
    private static final int DLG_OPT_STORAGE_FULL = 15;
    private final static int DLG_OVER_MAX_MESSAGE_SIZE_FINISH = 20;
    private static final int DLG_ATTACHMENT_READY = 21;
    private static final int DLG_ATTACH_MULTI_VCARD = 22;
    private final static int DLG_DURING_SAVE = 23;
    private final static int DLG_ATTACHMENT_NOT_READY = 30;
    private final static int DLG_CANCEL_DOWNLOAD = 31;

    /**
     * Public download status codes, in two groups: flow states 0 to 3 and failure or progress
     * codes 10 to 14.
     */
    public static final int DOWNLOAD_NEXT = 0;
    public static final int DOWNLOAD_COMPLETE = 1;
    public static final int DOWNLOAD_CANCEL = 2;
    public static final int NETWORK_DISCONNECTED = 3;
    public static final int DOWNLOAD_FAIL_CANCELD = 10;
    public static final int DOWNLOAD_FAIL_STORAGE_FULL = 11;
    public static final int DOWNLOAD_FAIL_NETWORK_ERROR = 12;
    public static final int DOWNLOAD_FAIL_UNKNOWN = 13;
    public static final int DOWNLOAD_PROGRESS = 14;

    public static final int MAX_SIZE_BCC_FIELD = 3400;
    public static final int MAX_SIZE_CC_FIELD = 9800;
    public static final int MAX_SIZE_TO_FIELD = 8500;
    public static final int GAP_WITH_DISAPLY = 38;
    public static String addrSeperator = ";";

    private String m_toAccount = "";
    private String m_ccAccount = "";
    private String m_bccAccount = "";
    MailHeader mEmailHeader = null;
    MailMessage mEmail = null;
    MailMessage mEmailLoaded = null;
    ArrayList<String> ccStrList = new ArrayList<String>();
    /**
     * saveMessageOutbox reads this value: 2 or 3 marks the source message as replied, 4 marks it
     * as forwarded, and other values leave the source untouched.
     */
    int mailWriteType;
    
    /**
     * Listens for the soft keypad being shown so a caret deep in the body is not hidden behind the
     * keypad.
     */
    private class IMEBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context contenxt, Intent intent){
            String action = intent.getAction();
            GpmLog.d(null, "---IMEBroadcastReceiver()- action : " + action);
            if (action.equals("android.softkeypad.intent.SHOW")) {
                // Acts only in portrait orientation (value 1) and only while bCheckScrollToBottom
                // is still false; setting it below blocks further scrolls for as long as it stays
                // set.
                if (bCheckScrollToBottom == false && getResources().getConfiguration().orientation == 1) {
                    if (mHtmlBody.hasFocus() ) {
                        bCheckScrollToBottom = true;
                        // Scrolls only when the caret is past position 300; a caret at 250 leaves
                        // the scroll position unchanged.
                        if (mHtmlBody.getCaretPosition() > 300) {
                            GpmLog.d(null, "---IMEBroadcastReceiver()- action : "+action);
                            // The scroll is posted with a 300 ms delay instead of running
                            // immediately inside onReceive.
                            m_svComposerArea.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_svComposerArea.fullScroll(View.FOCUS_DOWN);
                                }
                            }, 300);
                        }
                    }
                }
            }
        }
    }
    
    public MediaScannerConnection mMsc;
    private IMEBroadcastReceiver mIMEReceiver;

    View.OnClickListener m_attachClickListener = null;
    View.OnClickListener m_attachClickViewListener = null;

    private MakeMessageTask mMakeMessageTask;
    private final int mDropDownCollapseHeight = 291;// max dropdown height
    private final int mDropDownItemHeight = 80;
    
    /**
     * Refreshes the attachment state through setAttach when media is ejected; any other broadcast
     * action is logged and ignored.
     */
    class SDcardMonitor extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            GpmLog.i(null, "---check_broadcast::" + intent.getAction());

            if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
                setAttach();
            }

        }
    }

    /**
     * Values for msg.what in mHandler; the NOTIFY_ constants below travel in msg.arg1 instead, so
     * the two sets may reuse numbers.
     */
    private final int HANDLE_MSG_POST_SENDMAIL = 0;
    private final int HANDLE_MSG_MAX_SIZE_ERROR = 1;
    private final int HANDLE_MSG_SIZE_OVER = 2;
    private final int HANDLE_MSG_NOTIFY = 3;
    private final int HANDLE_MSG_MUTIATTACH_START = 4;
    private final int HANDLE_MSG_MUTIATTACH_RUN = 5;
    private final int HANDLE_MSG_MUTIATTACH_COMPLETE = 6;
    private final int NOTIFY_STORAGE_FULL = 1;
    private final int NOTIFY_INVALID_MSG = 2;
    private final int NOTIFY_DRM_ERROR = 3;
    private final int NOTIFY_SAVETODRAFT_OK = 4;
    private final int NOTIFY_SAVETODRAFT_FAIL = 5;
    /**
     * True from the first multi-attach START or RUN message until COMPLETE is handled.
     */
    private boolean mMultipleAttachmentProcess = false;

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity. saveMessageOutbox and other code post their results here for UI updates.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(LogName, "---mHandler() msg.what=" + msg.what + ", msg.arg1=" + msg.arg1);
            // Leaving this false does not disable anything; it only skips re-enabling the attach
            // and send buttons at the end.
            boolean bEnableButton = false;

            switch (msg.what) {
                case HANDLE_MSG_POST_SENDMAIL:
                    bEnableButton = true;
                    // Sending finished or failed without a specific notice;
                    // ActionPostSendMail(true) takes over the follow-up.
                    ActionPostSendMail(true);
                    break;
                // Only re-enables the buttons; no message is shown.
                case HANDLE_MSG_MAX_SIZE_ERROR: // max size error
                    bEnableButton = true;
                    break;
                case HANDLE_MSG_SIZE_OVER:
                    bEnableButton = true;
                    showDialog(DLG_OVER_MAX_MESSAGE_SIZE);
                    break;
                case HANDLE_MSG_NOTIFY:
                    // The arg1 value chooses the notice. For a DRM error, msg.obj must carry the
                    // toast text as a String, and the buttons stay as they were.
                    if (msg.arg1 == NOTIFY_STORAGE_FULL) {
                        bEnableButton = true;
                        String ms = getString(R.string.low_memory_LGEmail);
                        Util.myPopup(MailWrite.this, ms);
                    } else if (msg.arg1 == NOTIFY_INVALID_MSG) {
                        bEnableButton = true;
                        Util.myToast(MailWrite.this, getString(R.string.txt_invalid_msg));
                    } else if (msg.arg1 == NOTIFY_DRM_ERROR) {
                        bEnableButton = false;
                        Util.myToast(MailWrite.this, (String) msg.obj);
                    } else if (msg.arg1 == NOTIFY_SAVETODRAFT_OK) {
                        bEnableButton = true;
                        Util.myToast(MailWrite.this, getString(R.string.saveToDraftOk));
                    } else if (msg.arg1 == NOTIFY_SAVETODRAFT_FAIL) {
                        bEnableButton = true;
                        Util.myToast(MailWrite.this, getString(R.string.saveToDraftFail));
                    }
                    break;
                // Shows the progress dialog and clears the attachment row, so the RUN messages
                // that follow rebuild it one view at a time.
                case HANDLE_MSG_MUTIATTACH_START:
                    bEnableButton = false;
                    mMultipleAttachmentProcess = true;
                    showDialog(DLG_ATTACHMENT_READY);
                    m_llEmailHeaderAttachList.removeAllViews();
                    break;
                case HANDLE_MSG_MUTIATTACH_RUN:
                    bEnableButton = false;
                    mMultipleAttachmentProcess = true;
                    // msg.obj must be the Attachment whose view is added for this step.
                    makeAttachView((Attachment) msg.obj);
                    break;
                case HANDLE_MSG_MUTIATTACH_COMPLETE:
                    bEnableButton = false;
                    onExpandAttachment(true);
                    // dismissDialog throws if the dialog was never shown; the exception is caught,
                    // and the finally block still clears the multi-attach flag.
                    try {
                        dismissDialog(DLG_ATTACHMENT_READY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                    	mMultipleAttachmentProcess = false;
                    }
                    break;
            }

            if (bEnableButton) {
                m_btnAttach.setEnabled(true);
                // Send is re-enabled only when no attachment still waits for download; a null list
                // counts as empty.
                if (notDownloadedAttachList == null || notDownloadedAttachList.size() <= 0) {
                    m_btnSend.setEnabled(true);
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Saves mEmailLoaded into the sending account's outbox, then either returns it to drafts for
     * being too large or starts the send, reporting each outcome to mHandler.
     */
    protected Runnable saveMessageOutbox = new Runnable() {
        public void run() {
            GpmLog.i(LogName, "saveMessageOutbox m_SendAccount is not null");
            // Marks the body complete and the message read before saving, so the stored copy
            // carries these flags.
            mEmailLoaded.setMsgBodyCompleted(true);
            mEmailLoaded.setReadStatus(true);
            MSRETURN rtn = mEmailLoaded.saveMessage(MailWrite.this, m_SendAccount.getOutBoxID(), mHtmlBody,m_SendAccount);

            if (rtn == MSRETURN.eMSR_SUCCESS) {
                // Compares the saved size with the send limit. For example, a saved size of 12
                // against a limit of 10 moves the message back to drafts, and HANDLE_MSG_SIZE_OVER
                // then shows the size dialog.
                if (mEmailLoaded.getSavedMessageSize() > getMaxSendMessageSize()) {
                    GpmLog.d(null, "sendEmail() : " + getString(R.string.attachLimitMessage));
                    EmailSyncAPIs.getObj(MailWrite.this).folderMoveTo(mEmailLoaded.getMsgID(), m_SendAccount.getOutBoxID(), m_SendAccount.getDraftBoxID());

                    // Keeps the in-memory folder id in step with the move and reloads the saved
                    // body into the composer for further editing.
                    mEmailLoaded.setFolderID(m_SendAccount.getDraftBoxID());
                    mHtmlBody.SetHtmlText(mEmailLoaded.getBody());
                    mHandler.sendMessage(mHandler.obtainMessage(HANDLE_MSG_SIZE_OVER));
                } else {

                    if (mailWriteType == 2 || mailWriteType == 3) {
                        mEmail.setReplyStatus(true);
                        mEmail.setForwardStatus(false);
                        mEmail.updateMessage();
                        setResult(RESULT_OK);
                    }
                    if (mailWriteType == 4) {
                        mEmail.setForwardStatus(true);
                        mEmail.setReplyStatus(false);
                        mEmail.updateMessage();
                        setResult(RESULT_OK);
                    }
                    // Reads the stored header back from the outbox to mark it read and
                    // send-preparing. A nonzero rc skips this update, but the send below still
                    // goes ahead.
                    MSMSG_HEADER msgHeader = new MSMSG_HEADER();
                    int rc = EmailSyncAPIs.getObj(null).folderGetHeader(m_SendAccount.getOutBoxID(),
                            mEmailLoaded.getMsgID(), msgHeader);
                    if (rc == 0) {
                        MailHeader header = new MailHeader(msgHeader, m_SendAccount.getOutBoxID());
                        header.setReadStatus(true);
                        header.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING);
                        header.updateMessage();
                    }

                    if (m_SendAccount != null) {
                        // EAS accounts pass the local message id as a string and no meeting
                        // response, posted as a send-mail request to the EAS service.
                        if (m_SendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

                            String msgServerID = Integer.toString(mEmailLoaded.getMsgID());
                            GpmLog.d(null, "[ActWrite.java] sendEmail() - msgServerID : " + msgServerID);

                            stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(msgServerID,
                                    enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "");
                            EmailEAS.getInstance().postEventToEAS(
                                    EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                                    EASRequestCode.EAS_REQ_MSG_SENDMAIL.ordinal(),
                                    stEASRequestData_t.getEASReqDataCPtr(mEASReqData), null);

                        } else if (m_SendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                            // CSE sending case
                            stGMERequestData_t stReqData = new stGMERequestData_t();
                            stReqData.setUlMailBoxID(m_SendAccount.getMailBoxID());
                            stReqData.setUlMailID(mEmailLoaded.getMsgID());
                            EmailGME.getInstance().postEvent(
                                    GME_E_Event.GME_EVENT_GME_IF.ordinal(),
                                    GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal(),
                                    stGMERequestData_t.getCPtr(stReqData),
                                    mEmailLoaded.getMsgID(),
                                    null);

                        } else {
                            // Every other account type clears handler slot 0 before MailController
                            // sends the message directly.
                            MailController.getInstance().setHandler(0,null);
                            MailController.getInstance().sendMail(MailWrite.this, m_SendAccount, mEmailLoaded);
                        }
                        // Result code 0 reports a started send; the failure branch below sets -1,
                        // except when storage is full.
                        MailView.setOutboxResultcode(0);
                    }

                    mHandler.sendMessage(mHandler.obtainMessage(HANDLE_MSG_POST_SENDMAIL));
                }
            } else {
                Message message;

                // Storage full leaves the outbox result code unchanged and shows the low-memory
                // popup through HANDLE_MSG_NOTIFY.
                if (rtn == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    GpmLog.i("kbg82", "SEND : eMSR_FAIL_STORAGE_FULL;");
                    message = mHandler.obtainMessage(HANDLE_MSG_NOTIFY);
                    message.arg1 = NOTIFY_STORAGE_FULL;
                    mHandler.sendMessage(message);

                } else {
                    MailView.setOutboxResultcode(-1);
                    if (rtn == MSRETURN.eMSR_FAIL_STORAGE_READ_ERROR) {
                        message = mHandler.obtainMessage(HANDLE_MSG_NOTIFY);
                        message.arg1 = NOTIFY_INVALID_MSG;
                        mHandler.sendMessage(message);
                    } else {
                        // Any other save failure still runs the normal post-send follow-up.
                        mHandler.sendMessage(mHandler.obtainMessage(HANDLE_MSG_POST_SENDMAIL));
                    }
                }
            }
        }
    };

    /**
     * Tapping the From field builds the sender-address chooser with showFromAddressList and shows
     * it.
     */
    public View.OnClickListener fromFieldClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            GpmLog.w("fromFieldClickListener", " >>  fromFieldClickListener")  ;
            showFromAddressList().show();
        }                
    } ;
    
    boolean bMediaScanCompleted = false;
    Boolean isFileClicked = false;
	/**
	 * Guards the keypad-triggered scroll in IMEBroadcastReceiver; while true, no further automatic
	 * scroll happens.
	 */
	boolean bCheckScrollToBottom = false; 	
	
}
