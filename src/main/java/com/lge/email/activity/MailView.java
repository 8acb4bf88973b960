/*
 * Shows one mail from a header list and drives the screen through the Android lifecycle. onCreate
 * and onNewIntent pick the list in one of two ways: for an outside open they build a one-item list
 * from the intent's ids, otherwise they take the last list held by MailHeaderListMgr. Both then
 * check the list and the current account and, if all is present, set up the views and show the
 * chosen position. bErrorOccurred, set when an outside message fails to reload, makes onResume
 * skip the button and handler setup. onPause sends pending unread or delete broadcasts, onStop
 * cancels any body or attachment download still running, and finish clears the controller
 * handlers.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.Component.LineLayout;
import com.lge.email.EmailLoaderMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailService;
import com.lge.email.FileMgr;
import com.lge.email.MailHeaderListMgr;
import com.lge.email.R;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailController;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.util.regex.Pattern;

/*
 * Read Mail View
 */
public class MailView extends Activity {
    /**
     * Title bar view that inflates the title bar layout into itself.
     */
    class Titlebar extends LinearLayout {
		public Titlebar() {
			super(MailView.this);
			LayoutInflater.from(MailView.this).inflate(R.layout.view_email_titlebar, this);

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Redraws the mail web view whenever the title bar changes size. This runs before the
			// superclass call.
			wvBrowser.invalidate();
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

    private Titlebar titlebar; 
    
    static final public int     ACT_REQUEST_SAVE_ATTACHMENT     = 1;

    /***********************************************************************************
     * Instance
    ************************************************************************************/
    static final private int    REQ_VIEW_CONTENT                    = 0;
    static final private int    REQ_CONTACT_CONTENT                 = 1;
    static final private int    REQ_OUTBOX_EDIT                     = 2;
    static final public  int    REQ_SAVE_TO_CONTACT                 = 3;

    /*********** Outgoing Call to Write View ********/
    static final private int    REQUEST_CODE_REPLY                  = 2005;
    static final private int    REQUEST_CODE_FORWARD                = 2006;
    
    /***********************************************************************************
     * Enum
     ************************************************************************************/
    /** Related to Rendering View */
    static final public int VIEWMODE_SEARCH                = 100;
    
    /**
     * Static, so every instance of this screen shares it. onResume sets it back to false each time
     * the screen returns without an error.
     */
    public static boolean            isForward             = false;

    /**
     * Dialog ids. Each needs a distinct value so the dialog code can tell them apart.
     */
    static final private int    DLG_ALARM_BODY_SIZE_LIMIT           = 2;
    static final private int    DLG_PROGRESS_READY_OTHER_APP_RUN    = 3;
    static final private int    DLG_RENAME                          = 4;
    static final private int    DLG_RENAME_OVERWRITE                = 5;

    /**
     * Static counter shared by all instances. It starts at zero.
     */
    static public int easDownloadedSize =0;

    /** Image Matches */
    static private final Pattern IMG_TAG_PATTERN                    =
            Pattern.compile("(?i)<img(\\s+[a-zA-Z0-9_]*=[^>]*)*(\\s)*(/)?>");

    static private final Pattern SRC_TAG_PATTERN                    = Pattern.compile(
            "(?i)src[a-zA-Z0-9_.\\-%&=?!:;@\"'/]*");

    static private final Pattern WEB_URL_PROTOCOL                   =
            Pattern.compile("(?i)http|https://");

    public static final int HTMLVIEWER_MIN_HEIGHT                   = 499;

    // Related to outbox
    private static int outboxResultCode                             = -1;

    // Set when the mail could not be loaded
    private boolean bErrorOccurred                                  = false;

    /**
     * Static HTML flag. onStop copies it into the body-download cancel request for CSE accounts,
     * so it must keep the value that was used when the body download began.
     */
    public static int mBackupSetHtml                        = 0;

    /***********************************************************************************
     * Component
     ************************************************************************************/
    private ProgressDialog   mFileCopyDialog               = null;
    /**
     * Previous/next arrows and their touch areas. The position text below is used to move through
     * m_mailHeaderList.
     */
    ImageView                m_tvEmailPrev                 = null;
    ImageView                m_tvEmailNext                 = null;
    LinearLayout             m_layoutEmailPrev             = null;
    LinearLayout             m_layoutEmailNext             = null;
    TextView                 m_tvEmailPosition             = null;
    TextView                 m_tvEmailSubject              = null;
    TextView                 m_tvEmailTime                 = null;
    TextView                 m_tvEmailStatus               = null;
    LinearLayout             m_llAttachList                = null;

    /**
     * Header sections: subject, sender, invitation buttons, To/Cc/Bcc and attachments.
     */
    LinearLayout             m_llEmailSubjectBox           = null;
    LinearLayout             m_llEmailHeaderSenderArea     = null;

    /**
     * Container for the invitation reply buttons, m_btnInvitationResponse and
     * m_btnInvitationDelete.
     */
    LinearLayout             m_llInvitationButtons         = null;
    LinearLayout             m_llEmailHeaderReceiverToArea = null;
    LinearLayout             m_llEmailHeaderReceiverCcArea = null;
    LinearLayout             m_llEmailHeaderReceiverBccArea= null;
    LinearLayout             m_llEmailHeaderAttachArea     = null;
    View                            m_ivReceversExtend     = null;
    ScrollView              m_scEmailHeaderScrollView      =null;      // To handle scrollView because of ViewFocus in WebView

    /**
     * Mail body web view. onCreate sets it to null before setContentView.
     */
    private WebView               wvBrowser                = null;
    LinearLayout                  m_llEmailBodyLoadProgress= null; // Progress View when loading..
    private Button                     mBtnShowImages      = null;
    private LinearLayout    m_llshowImagesBox      = null;

    /**
     * Line layouts that hold the address entries for the From, To, Cc and Bcc rows.
     */
    LineLayout                m_layoutEmailReceversFrom  = null;

    LineLayout                m_layoutEmailReceversTo    = null;
    LineLayout                m_layoutEmailReceversCc    = null;
    LineLayout                m_layoutEmailReceversBcc   = null;

    /** BottomToolbar */
    LinearLayout                  m_llInboxButton          = null;
    LinearLayout                  m_llOutboxButton         = null;

    /** BottomToolbar Buttons - Inbox*/
    Button                             m_btnDelete         = null;
    /**
     * onResume enables reply, reply-all, edit, resend and stop each time the screen returns, as
     * long as no load error occurred.
     */
    Button                             m_btnReply          = null;
    Button                             m_btnReplyall       = null;
    /** BottomToolbar Buttons - Outbox*/
    Button                             m_btnEdit           = null;
    Button                             m_btnOutDelete      = null;
    Button                             m_btnInvitationResponse = null;
    Button                             m_btnInvitationDelete = null;
    Button                             m_btnResend         = null;
    Button                             m_btnStop           = null;

    /**
     * Click listeners for opening an attachment and for saving one.
     */
    View.OnClickListener               m_attachClickListener;
    View.OnClickListener               m_attachSaveClickListener;

    private LinearLayout        llTopToolbar                    = null;
    /***********************************************************************************
     * POJO like Variables
     ************************************************************************************/
    // for View Mode
    private MailMessage             mEmail                      = null;
    /**
     * Folder of the mail being shown.
     */
    private MailFolder              mCurFolder                  = null;

    /**
     * Restored from the saved-state key "pivotStatusData" in onCreate. Both onCreate and
     * onNewIntent set it back to false before they return.
     */
    private boolean                 mIsChangePivot              = false;
    /**
     * Cleared in onResume when it was set.
     */
    private boolean                 mReadyForPivot              = false;
    private Object                  lockObject                  = new Object();
    /**
     * Built only for outside opens: its folder id, message id and account index come from the
     * intent extras.
     */
    private MailHeader              mEmailHeader                = null;

    /**
     * True from a successful onResume until the next onPause.
     */
    private boolean                 mOnShow;

    // To handle webview focus error
    boolean                         m_duringScrolViewSet        =false;

     /**
      * Boxed flags for attachment handling. onResume sets both back to false.
      */
     Boolean isFileClicked                                 = false;
     Boolean isAudioAttachView                             = false;
     /**
      * Set when a read or delete change must be broadcast. onPause sends each one once, then
      * clears both.
      */
     private boolean bBroadcastReadChange                  = false;
     private boolean bBroadcastDeleteChange                = false;
////// NEW HEADER UI //////

    MailHeaderList                  m_mailHeaderList      = null;

    /**
     * Index of the shown mail in m_mailHeaderList. -1 means no mail is selected yet.
     */
    int                             m_nMailPos            = -1;

    int                             m_nMailTotal          = 0;

    private boolean                 bGetBodyMarked        = false;

    /**
     * Starts at ZOOM_RATE_DEFAULT. This works because that constant is static final and is set
     * before any instance field.
     */
    private int                     mCurZoomRate          = ZOOM_RATE_DEFAULT;
    private boolean                 mBlinkWigetVisible    = false;

    /**
     * View mode. It starts at 1, which is distinct from VIEWMODE_SEARCH (100).
     */
    private int                     m_nViewMode           = 1;

    private boolean                 mIsShowImageDone      = false;

    private int                     nOrientation;
    
    private String drmPath                                = "/data/data/com.lge.email/";
    private boolean                 isEditDelete          = false;

    private int                     progressMaxSize;

    private boolean                 bReceipentLoaded      = false;
    private boolean                 bFirstLoadProcess     = false;


    boolean                         bTouchDownHeader      = false;


    /**
     * Progress dialog that onResume and onStop dismiss if it is still showing.
     */
    private ProgressDialog          mReadyProgress        = null;
    private boolean                 mAddressButtonClicked = false;
    /***********************************************************************************
     * Variables
    ************************************************************************************/
    private String                  htmlTextRaw           = null;

	ProgressDialog mProgressiveDownloadDlg               = null;
    /**
     * Current attachment save. onDestroy marks it failed and finished so it is not left in
     * progress.
     */
    private SaveFileInfo            m_curSaveInfo         = null;
    /**
     * Download and copy callbacks, created once with the activity and reused for each attachment.
     */
    PolarisDownloadAttachHandler downloadAttachImapCb     = new PolarisDownloadAttachHandler();

    DownloadAttachHandler downloadAttachCb                = new DownloadAttachHandler();
    DownloadAttachCancelHandler downloadAttachCancelCb    = new DownloadAttachCancelHandler();

    AttachCopyHandler mAttachCopyHandler                  = new AttachCopyHandler();

    /**
     * Media scanner client and connection. onPause disconnects and drops both; onDestroy
     * disconnects again if a connection is still open.
     */
    private MediaScannerConnection.MediaScannerConnectionClient mScanClient = null;
    private MediaScannerConnection mMsc                   = null;
    private boolean bMediaScanCompleted                   = false;

    int                             nBackupConfigPortHeight   = 0;

    private int                     mReceiveMaxSize           = 0;

    private boolean                 bEmailLoading             = false;

     /**
      * Registered in MailController slot 0 on each onResume. finish() clears that slot again.
      */
     private MailFolderSendHandler mPolarisSendMailHandler     = new MailFolderSendHandler(this, 0);
     /**
      * Receive handler. registerRecvHandler in onResume and unregisterRecvHandler in onPause pair
      * its registration with the visible period.
      */
     private ImapPopMailRecvHandler mPolarisRecvMailHandler    = new ImapPopMailRecvHandler();
     private MailMessage             mEmailFwd                 = null;


    // Opened from another app or a widget
    private boolean                 mFromOuterApp             = false;

    /**
     * Type of the folder the mail belongs to.
     */
    private EFOLDER_TYPE            mFolderType               = null;

    /**
     * Show images Layout UI
    */
    private LinearLayout            mLlShowImages;

    /**
     * Web view client that cancels every SSL error. A page whose certificate fails is not loaded,
     * and the user is not asked.
     */
    WebViewClient mWebviewclient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
           handler.cancel();
        };
     };
     /**
      * Thread used for loading the viewer content.
      */
     Thread m_viewerLoadThread = null;

	private final int HANDLE_MSG_NOTIFY = 0;
	
	/**
	 * Main-thread handler. A HANDLE_MSG_NOTIFY message shows the large-message toast. Any other
	 * what value only reaches the superclass.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		    switch (msg.what) {
		    case HANDLE_MSG_NOTIFY:
		    	Util.myToast(MailView.this, getString(R.string.txt_err_large_message));
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
    
    /**
     * Zoom bounds and step. From the default of 100, steps of 10 allow 20 steps up to 300 and 5
     * steps down to 50.
     */
    public static final int         ZOOM_RATE               = 10;
    public static final int         ZOOM_RATE_MAX           = 300;
    public static final int         ZOOM_RATE_MIN           = 50;
    public static final int         ZOOM_RATE_DEFAULT       = 100;
    int m_nResponseIndex=0;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");

        // to clear the previous screen
        final DisplayMetrics dm = new DisplayMetrics();
        // The display size is read first because the native buffer is resized to the full screen
        // before the superclass onCreate runs.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		InterfaceForEmail.getInstance().clearScreen();
		InterfaceForEmail.getInstance().resizeBuffer(null, dm.widthPixels, dm.heightPixels);
		
		ignoreToast();

        super.onCreate(savedInstanceState);

        // Outside open (from another app): the intent carries a message id, a box id and an
        // account primary key instead of a list position.
        if (getIntent().getBooleanExtra("outer", false)) {

            mEmailHeader = new MailHeader();
            mEmailHeader.setFolderID(getIntent().getIntExtra("msgBoxID", -1));
            mEmailHeader.setMsgID(getIntent().getIntExtra("msgID", -1));

            // The account primary key defaults to -1 when the extra is missing. It is turned into
            // an account index below.
            final int nAccountPrimaryKey = getIntent().getIntExtra("accountID", -1);

           GpmLog.d(null, "---FromExternalApp:: msgID=" + mEmailHeader.getMsgID() + ", msgBoxID=" + mEmailHeader.getFolderID()
                                           + ", accountIdx=" + mEmailHeader.getAccountIndex());

            final int nAccountIndex = AccountMgr.getMgr().getIndexByPrimaryKey(nAccountPrimaryKey);
            mEmailHeader.setAccountIndex(nAccountIndex);
            // A nonzero result means the message could not be loaded. The error flag makes
            // onResume skip its work, and this method finishes before any layout is set.
            if (mEmailHeader.reloadMessage()!= 0) {
                Util.myToast(this, getString(R.string.txt_failed_to_load));
                bErrorOccurred = true;
                finish();
                return;
            } else {
                bErrorOccurred = false;
            }

            // Makes the outside account current before the checks below, which need
            // getCurrentAccount() to be non-null.
            AccountMgr.getMgr().setCurrentIndex(nAccountIndex);
            // Builds a one-item list holding the header that was just reloaded.
            m_mailHeaderList = new MailHeaderList(0);

            // Register the single-mail list under the name "1"
            MailHeaderListMgr.getInstance().put("1", m_mailHeaderList);
            m_mailHeaderList.addList(mEmailHeader);
        } else {
            // Normal open: shows the list most recently stored by the mail list screens.
            m_mailHeaderList = MailHeaderListMgr.getInstance().getLast();
        }

        // An open from a widget counts as outside too, like the "outer" extra.
        mFromOuterApp = getIntent().getBooleanExtra("outer", false);
        if(!mFromOuterApp)
            mFromOuterApp = getIntent().getBooleanExtra("widget", false);

        // The platform requires window features to be requested before setContentView, so this
        // call must stay above it.
        requestWindowFeature(0);


        // add for abnormal path
        if(m_mailHeaderList == null){
            GpmLog.e("MailView", "m_mailHeaderList == null)");
            finish();
        } else if (m_mailHeaderList.getListItems() == null) {
            GpmLog.e("MailView", "m_mailHeaderList.getListItems() == null");
            finish();
        } else if ((AccountMgr.getMgr().getAccountList() == null) || (AccountMgr.getMgr().getCurrentAccount() == null)){
            GpmLog.e("MailView", "null is occurred");
            finish();
        } else {
            GpmLog.i("MailView", "onCreate() width=" + dm.widthPixels + ", height=" + dm.heightPixels);
            
            mIsChangePivot = false;
            wvBrowser = null;
            // After a recreation, such as a rotation, the pivot flag and the serialized mail come
            // back from the saved bundle.
            if (savedInstanceState != null) {
                // restore the pivot state
                mIsChangePivot = savedInstanceState.getBoolean("pivotStatusData");
                mEmail = (MailMessage) savedInstanceState.getSerializable("pivotEmailData");
            }

            setContentView(R.layout.mail_view);
            
            // An outside open forces position 0, because its list holds only the one reloaded
            // header.
            int nPos = initLayout(getIntent());

            if( getIntent().getBooleanExtra("outer", false) ) {
                nPos = 0;
            }

            // Layout components are found first, then filled in, and only then are listeners
            // attached. The listeners rely on the views set up by the first two calls.
            SetLayoutComponent();
            InitLayoutComponent();
            SetEventListener();
            
            final int showPos = nPos;
            // Posting defers the display until onCreate has returned and the layout is attached.
            // Because of that, mIsChangePivot is already false when the runnable runs.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HTMLViewer_ShowMessage(showPos);
                }
            });
            mIsChangePivot = false;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {

       GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onNewIntent---");


        if( intent.getBooleanExtra("outer", false) ) {
            // Is it Outer Open??
            mEmailHeader = new MailHeader();
            mEmailHeader.setFolderID(intent.getIntExtra("msgBoxID", -1));
            mEmailHeader.setMsgID(intent.getIntExtra("msgID", -1));

            final int nAccountPrimaryKey = intent.getIntExtra("accountID", -1);

            GpmLog.d(null, "---FromExternalApp:: msgID=" + mEmailHeader.getMsgID() + ", msgBoxID=" + mEmailHeader.getFolderID()
                    + ", accountIdx=" + mEmailHeader.getAccountIndex());

            final int nAccountIndex = AccountMgr.getMgr().getIndexByPrimaryKey(nAccountPrimaryKey);
            mEmailHeader.setAccountIndex(nAccountIndex);
            // A failed reload returns without finishing, so the current screen stays up. The error
            // flag makes the next onResume skip its setup.
            if (mEmailHeader.reloadMessage()!= 0) {
                Util.myToast(this, getString(R.string.txt_failed_to_load));
                bErrorOccurred = true;
                return;
            } else {
                bErrorOccurred = false;
            }

            AccountMgr.getMgr().setCurrentIndex(nAccountIndex);
            m_mailHeaderList = new MailHeaderList(0);

            // Register the single-mail list under the name "1"
            MailHeaderListMgr.getInstance().put("1", m_mailHeaderList);
            m_mailHeaderList.addList(mEmailHeader);
        } else {
            m_mailHeaderList = MailHeaderListMgr.getInstance().getLast();
        }

        mFromOuterApp = intent.getBooleanExtra("outer", false);
        if(!mFromOuterApp)
            mFromOuterApp = intent.getBooleanExtra("widget", false);

        // The same three checks as onCreate. Any failure finishes the activity.
        if(m_mailHeaderList == null){
            GpmLog.e("MailView", "m_mailHeaderList == null)");
            finish();
        } else if (m_mailHeaderList.getListItems() == null) {
            GpmLog.e("MailView", "m_mailHeaderList.getListItems() == null");
            finish();
        } else if ((AccountMgr.getMgr().getAccountList() == null) || (AccountMgr.getMgr().getCurrentAccount() == null)){
            GpmLog.e("MailView", "null is occurred");
            finish();
        } else {
            int nPos = initLayout(intent);
            if( intent.getBooleanExtra("outer", false) ) {
                nPos = 0;
            }
            InitLayoutComponent();
            HTMLViewer_ShowMessage(nPos);
            mIsChangePivot = false;
        }
    }

    @Override
    protected void onRestart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");
        super.onRestart();
    }

    private boolean bCheckLoadEnd = false;
    private boolean bDuringDeleteByClick = false;

    /**
     * Refreshes the time and cancels all notifications on every resume, even after a load error.
     * The rest of the setup needs the views built by onCreate.
     */
    @Override
    protected void onResume() {
       GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        super.onResume();

        refreshTime();

        EmailService.actionNotifyAllCancel(this);
        // The flag is set when the header fails to reload. onCreate then returns before
        // setContentView, so the buttons below would be null and this block must stay skipped.
        if (bErrorOccurred == false) {
            mOnShow = true;
            isForward = false;
            isFileClicked = false;
            isAudioAttachView  = false;
            registerRecvHandler();

            // A progress dialog left from before the pause is closed, so the screen is usable
            // again.
            if (mReadyProgress != null && mReadyProgress.isShowing() == true) {
                mReadyProgress.dismiss();
            }

            // Toolbar actions are enabled each time the screen returns.
            m_btnReply.setEnabled(true);
            m_btnReplyall.setEnabled(true);
            m_btnEdit.setEnabled(true);
            m_btnResend.setEnabled(true);
            m_btnStop.setEnabled(true);

            // Takes MailController slot 0 for this screen's send handler. Each resume sets it
            // again, and finish() resets it.
            MailController.getInstance().setHandler(0, mPolarisSendMailHandler);
            InterfaceForEmail.getInstance().clearScreen();  // Clear basecanvas
            InterfaceForEmail.getInstance().SendEventToCore(7, 0, 0);

            // The pivot readiness flag is used once per resume and then cleared.
            if (mReadyForPivot) {
              mReadyForPivot = false;
          }

          if (HUB_DEFINE.mPDP_Enabled()) {
              ((EmailMainApp)this.getApplication()).onResume();
          }
        }
    }

    /**
     * Sends the pending broadcasts (code 3 for read changes, code 2 for deletes), then clears both
     * flags so the next pause does not send them again.
     */
    @Override
    protected void onPause() {
       GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
          mOnShow = false;
        if(bBroadcastReadChange) {
            HubUtil.requestActionUnreadChange(this, 3);
        }
        if (bBroadcastDeleteChange) {
            HubUtil.requestActionUnreadChange(this, 2);
        }
        bBroadcastReadChange = false;
        bBroadcastDeleteChange = false;
        unregisterRecvHandler();

        // Disconnects the media scanner and drops both references, so a new connection has to be
        // made after the next resume.
        if (mMsc != null) {
            if (mMsc.isConnected()) {
                mMsc.disconnect();
            }
            mMsc = null;
        }
        mScanClient = null;

        super.onPause();

        if (HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp)this.getApplication()).onPause();
        }
    }

    /**
     * Cancels the current mail download when the screen stops, but only for accounts that are not
     * EAS. CSE accounts go through GME requests on a background thread. Other types cancel through
     * MailController when that command is busy.
     */
    @Override
    protected void onStop() {
       GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");


        // Cancel pending mail loading when the user leaves the mail view
        if (getCurAccount() != null && getCurAccount().getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            if (getCurAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                // Cancel the pending inline image or body download
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String szServerId;
                        // A non-negative inline id means an inline image download is in progress.
                        // That takes priority over a body download.
                        if (EmailLoaderMgr.mCurrentGMEInlineID >= 0) {
                            szServerId = getServerIdOfMail(mEmail.getFolderID(), mEmail.getMsgID());
                            if (szServerId != null) {
                                String MailID;
                                stGMERequestData_t stRequestData = new stGMERequestData_t();
                                stRequestData.setUlMailBoxID(getCurAccount().getMailBoxID());
                                // The mail id is the text after "$$" in the server id. For
                                // example, "x$$42" gives indexOf 1, plus 2 is 3, so the substring
                                // is "42", which is parsed to 42L.
                                MailID = szServerId.substring(szServerId.indexOf("$$") + 2, szServerId.length());
                                if (MailID == null || MailID.length() <= 0) {
                                    GpmLog.i(null, "---szServerId IS NULL");
                                } else {

                                    try {
                                        stRequestData.setUlMailID(Long.parseLong(MailID));

                                    } catch (NumberFormatException e) {
                                        GpmLog.e("", e.getMessage());
                                        return;
                                    }

                                    // The cancel names the inline attachment that is currently
                                    // downloading.
                                    stRequestData.setUlAttachmentiD(EmailLoaderMgr.mCurrentGMEInlineID);
                                    EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
                                            GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADATTACHMENTCANCEL.ordinal(),
                                            stGMERequestData_t.getCPtr(stRequestData), 0, null);
                                }
                            }
                        } else if (EmailLoaderMgr.mGMEBodyDownbusy) {
                            // Same id extraction as above. This request cancels the body download
                            // instead.
                            szServerId = getServerIdOfMail(mEmail.getFolderID(), mEmail.getMsgID());

                            if (szServerId != null) {
                                String MailID;
                                stGMERequestData_t stRequestData = new stGMERequestData_t();
                                stRequestData.setUlMailBoxID(getCurAccount().getMailBoxID());
                                MailID = szServerId.substring(szServerId.indexOf("$$") + 2, szServerId.length());
                                if (MailID == null || MailID.length() <= 0) {
                                    GpmLog.i(null, "---szServerId IS NULL");
                                } else {

                                    try {
                                        stRequestData.setUlMailID(Long.parseLong(MailID));
                                    } catch (NumberFormatException e) {
                                        GpmLog.e("", e.getMessage());
                                        return;
                                    }
                                    // Sends the HTML flag kept in mBackupSetHtml along with the
                                    // cancel.
                                    stRequestData.setNHtml(mBackupSetHtml);

                                    EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
                                            GMERequestCode.GME_REQ_SYNC_MAILDOWNLOADBODYCANCEL.ordinal(),
                                            stGMERequestData_t.getCPtr(stRequestData), 0, null);
                                }
                            }
                        }

                    }
                }).start();
            } else {

                // Cancels the body receive for just this one message, and only while that command
                // is busy.
                if (mEmail != null && MailController.getInstance().isBusyCommand(2)) {

                    long[] msgId = new long[1];
                    msgId[0] = mEmail.getMsgID();
                    MailController.getInstance().cancelReceiveBody(getCurAccount(), mEmail.getFolderID(), msgId);
                }
            }

        }

       GpmLog.f();
        super.onStop();

        // Dismisses the progress dialog after the superclass onStop has run.
        if (mReadyProgress != null && mReadyProgress.isShowing() == true) {
            mReadyProgress.dismiss();
        }

    }


    @Override
    protected void onDestroy() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");
        // Disconnects again in case onPause did not run or a connection was reopened after it.
        if (mMsc != null && mMsc.isConnected()) {
            mMsc.disconnect();
        }

        super.onDestroy();
        // An unfinished save is marked as finished with COPY_FAIL and NORMAL_FAIL, so its record
        // reads as failed rather than in progress.
        if (m_curSaveInfo != null) {
            m_curSaveInfo.mSaveStep = MailSaveAttachment.SaveStep.COPY_FAIL;
            m_curSaveInfo.mFailReason = MailSaveAttachment.FailReason.NORMAL_FAIL;
            m_curSaveInfo.mDownloadFinish = true;
            m_curSaveInfo.mCopyFinish = true;
        }
    }



    @Override
    public void finish() {

       GpmLog.s(HUB_DEFINE.LifeCycleTag, "---finish---");

        // Calls the superclass first and then releases controller slots 0 and 3, including the
        // default handler for slot 0, and the temporary folder. The early exits in onCreate also
        // come through here, so slots that were never set are cleared as well.
        super.finish();

        MailController.getInstance().setDefHandler(0, null);
         MailController.getInstance().setHandler(0, null);
         MailController.getInstance().setHandler(3, null);

        FileMgr.getInstance(this).setTempFolderId(null, null);
    }

    /** Shrinks the reply-all text onto two lines when it doesn't fit the button. */
    private void reviseReplyallButton() {
        // Measures the label with a new Paint at its default text size, not the button's own size,
        // and adds the right padding.
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final String m_btnReplyall_str =m_btnReplyall.getText().toString();
        // Uses the layout width in pixels. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) width would
        // make every label count as too wide.
        final int m_btnReplyall_width =m_btnReplyall.getLayoutParams().width;
        // For example, a label that measures 180.2 rounds up to 181. With padding 20 that gives
        // 201, which is more than a width of 190, so the two-line style is used.
        final int measuredTextWidth =(int)Math.ceil(mPaint.measureText(m_btnReplyall_str)) +m_btnReplyall.getPaddingRight();

        // Text that is too wide wraps onto two lines at size 17 with side and bottom padding.
        // Otherwise the label stays on one line at size 30 with no padding.
        if (measuredTextWidth > m_btnReplyall_width) {
            m_btnReplyall.setTextSize(17);
            m_btnReplyall.setSingleLine(false);
            m_btnReplyall.setPadding(15, 0, 15, 6);
        } else {
            m_btnReplyall.setTextSize(30);
            m_btnReplyall.setSingleLine(true);
            m_btnReplyall.setPadding(0, 0, 0, 0);
        }
    }


}
