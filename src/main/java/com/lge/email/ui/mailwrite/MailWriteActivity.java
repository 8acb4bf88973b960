/*
 * Full-screen mail composer Activity. The class takes UI clicks and touches, engine events,
 * attachment results, action-bar and draft-save callbacks, and save/send task results, all on the
 * one instance. Those callbacks share the fields declared here: the sending account, the loaded
 * and outgoing messages, the attachment holder map, change flags, S/MIME and IRM state, and
 * inline-image maps. The nested receiver reads mSendAccount, so that field must be set before the
 * receiver can fire.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Address;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.data.RightPolicyTemplate;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.listeners.ICallback;
import com.lge.email.richtextengine.listeners.IOnContentChangeListener;
import com.lge.email.richtextengine.util.MltEditorLogUtil;
import com.lge.email.ui.mailview.view.ExpandAnimationViewGroup;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.util.SMTPServerInfo;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.DEFINE;
import com.lge.email.global.ToastEx;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.ui.UiUtil;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailHeader;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.irm.IrmConfig;
import com.lge.email.irm.IrmLog;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.setupwizard.SetupWizardIntentHandler;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminController;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.List;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import com.lge.email.controller.Ready2GoController;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.util.IMEUtil;
import android.app.DialogFragment;
import android.content.res.Configuration;
import com.lge.email.controller.AccountSettingsController;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.ui.mailwrite.customview.ButtonListView;
import android.widget.CompoundButton;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.util.DayUtil;
import java.io.File;
import java.text.SimpleDateFormat;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.LayoutInflater;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.ResourceUtil;
import android.graphics.drawable.Drawable;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.SharedPrefDefaultValues;
import java.util.Map;
import android.content.ActivityNotFoundException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.os.Parcelable;
import com.lge.email.controller.attach.AttachmentQueueEnums;
import com.lge.email.controller.attach.AttachmentRequestData;
import com.lge.email.ui.settings.SecuritySettingFragment;
import com.lge.email.util.DatePickerDialogWrapper;
import com.lge.email.util.TimePickerDialogWrapper;
import android.app.FragmentManager;
import android.os.AsyncTask.Status;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import com.lge.email.controller.attach.AttachmentQueueEnums.FILE_COPY;
import com.lge.email.controller.attach.AttachmentQueueEnums.GROUP_TAG;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants.ESaveToDraftListenerType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import java.io.IOException;
import java.util.Iterator;
import org.apache.commons.io.FileUtils;
import com.lge.email.data.MSRETURN;
import com.lge.email.ui.mailwrite.SaveSendMessageTask.EEmailWriteSaveSendType;
import java.util.Map.Entry;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.IrmController;
import com.lge.email.controller.SmimeController;
import com.lge.email.util.NetworkUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;
import java.util.Set;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.smime.SmimeLog;
import java.util.Calendar;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.intent.FloatableWindowHandler;
import com.lge.email.util.EnumUtil;
import android.graphics.BitmapFactory;
import com.lge.email.ui.mailwrite.data.EditorImageResizeHelper;
import java.util.ListIterator;
import com.lge.email.data.AlwaysCcBccType;
import com.lge.email.util.FeatureLoggingUtil;
import android.app.PendingIntent;
import android.view.Window;
import com.lge.email.data.MailRemove;
import com.lge.email.util.NewMailNotiUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.smime.SmimeUtil;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import com.lge.email.data.MailTemplate;
import com.lge.email.ui.mailview.data.AddressData;
import com.lge.email.ui.mailwrite.data.MailWriteAsyncAddressLoader;

public class MailWriteActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, IEmailBaseEngineEvent, IAttachmentCallback,
        IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,
        IMailWriteConstants, MailWriteActionBar.Callback,
        MailWriteAttachmentInsertListDialog.SaveToDraftListener,
        SaveSendMessageTask.OnSaveSendListener {

    // Closes the composer when its sending account was deleted by another app
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs on each broadcast the receiver gets and reacts to only one exact action string;
         * every other action is just logged and ignored.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String sAction = intent.getAction();
            LGEmailLog.d("[MessageBroadcastReceiver][onReceive] action = " + sAction);

            if(sAction.equals("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP")) {
                // Reads the primary key of mSendAccount, so the sending account must already be
                // assigned when this broadcast arrives. The composer closes only when the lookup
                // reports the account gone, so deleting some other account leaves the screen open.
                boolean bIsExist = MailWriteUtil.checkExistAccount(mSendAccount.getPrimaryKey());
                if (!bIsExist) {
                    finish();
                }
            }
        }
    }

    /**
     * String keys for the security dialog's state: a refresh marker, the sign and encrypt icon
     * visibilities, and the sign and encrypt checked and enabled states.
     */
    private static final String DLG_SECURITY_REFRESH = "securityDlgRefresh";
    private static final String SECURITY_KEY_SIGN_ICON_VISIBILITY = "signIconVisibility";
    private static final String SECURITY_KEY_ENCRYPT_ICON_VISIBILITY = "encryptIconVisibility";
    private static final String DLG_SECURITY_KEY_SIGN_CHECK = "signChecked";
    private static final String DLG_SECURITY_KEY_ENCRYPT_CHECK = "encryptChecked";
    private static final String DLG_SECURITY_KEY_SIGN_ENABLE = "signEnable";
    private static final String DLG_SECURITY_KEY_ENCRYPT_ENABLE = "encryptEnable";

    /**
     * Intent extra names for video capture and trimming requests; two carry an output size limit
     * and one pairs with the fixed "EMAIL" value below.
     */
    private static final String VIDEO_STUDIO_EXTRA_OUTPUT_SIZE_LIMIT = "com.lge.videostudio.intent.extra.output_size_limit";
    private static final String VID_CLIP_EXTRA_FROM = "android.intent.extra.FROM";
    private static final String VID_CLIP_EXTRA_FROM_VALUE = "EMAIL";
    private static final String VID_CLIP_EXTRA_OUTPUT_SIZE_LIMIT = "android.intent.extra.sizeLimit";

    // To send smime, have to check various conditions
    private int mAllowSmimeSoftCert;
    /**
     * Policy values for S/MIME sending, kept as ints rather than booleans.
     */
    private int mRequireSmimeSign;
    private int mRequireSmimeEncryption;
    /**
     * Fewest recipients, one, counted as enough.
     */
    private static final int MIN_RECIPIENT_COUNT = 1;
    /**
     * Subject length cap of 256 characters.
     */
    private static final int MAX_SUBJECT_LIMIT = 256;
    /**
     * Tag values for the views that can hold focus, stored under RESTORE_KEY_FOCUS_VIEW_TAG and
     * later matched against view tags to refocus the right field.
     */
    private static final String AVAILABLE_FOCUS_VIEW_TAG_SUBJECT = "subject";
    private static final String AVAILABLE_FOCUS_VIEW_TAG_BODY = "body";
    private static final String AVAILABLE_FOCUS_VIEW_TAG_ORIGINAL_BODY = "originalBody";

    /**
     * Two distinct int markers, 0 and 1, telling a user-started call from a system-started one.
     */
    public static final int CALL_BY_USER = 0;
    public static final int CALL_BY_SYSTEM = 1;

    private static final String DLG_TRACKING_REFRESH = "TrackingDlgRefresh";
    private static final String DLG_TRACKING_RESTORE = "TrackingDlgRestore";
    private AddAttachmentHelper mAddAttachmentHelper;
    private MailWriteActionBar mMailWriteActionBar;
    private MailWriteAttachmentInsertListDialog mMailWriteAttachmentInsertListDialog;
    private MailWriteOptionsMenuPresenter mMailWriteOptionsPresenter;

    private MailWriteLoadDataTask mLoadDataTask; // For loading the mail message
    // Layout related data
    private ImageView mibPriority;
    private ImageView mRightAttachButton;
    private Button mBtnProposeStartDate;
    private Button mBtnProposeStartTime;
    private Button mBtnProposeEndDate;
    private Button mBtnProposeEndTime;
    private ImageButton mIrmIcon; // for supporting irm feature
    private ImageButton mSmimeSignIcon;
    private ImageButton mSmimeEncryptIcon;
    public final static String NFC_INTENT_ACTION = "android.nfc.action.NDEF_DISCOVERED";

    private View mComposerContainer;

    private ImageButton mibCcContact;
    private ImageButton mibBccContact;
    private TextView mlltvBcc;

    private TextView mtvNonFocusedTo;
    private TextView mtvNonFocusedCc;
    private TextView mtvNonFocusedBcc;
    private TextView mtvNonFocusedToCount;
    private TextView mtvNonFocusedCcCount;
    private TextView mtvNonFocusedBccCount;

    /**
     * Each recipient row has two forms, an editable button list shown while focused and a compact
     * layout shown otherwise. The text views above give the compact summary and its count.
     */
    private ButtonListViewEditable mblFocusedCcArea; // Cc field area when
                                                     // address is focused
    private ButtonListViewEditable mblFocusedBccArea; // Bcc field area when
                                                      // address is focused
    private LinearLayout mllNonFocusedCcArea; // Cc field area when address is
                                              // not focused
    private LinearLayout mllNonFocusedBccArea; // Bcc field area when address
                                               // is not focused

    private boolean mCheckShowActionBar;

    private LinearLayout mHeaderArea; // Normal Header ActionBar
    private LinearLayout mCommandButtonArea; // Normal Footer ActionBar
    private LinearLayout mllHeaderContainer; // Layout including mHeaderArea and
                                             // mCommandButtonArea
    private MailWriteScrollView mScrollView;
    private LinearLayout mllAttachment;

    private LinearLayout mllCcArea;
    private LinearLayout mllBccArea;

    private LinearLayout mAttachSendButtonArea;
    private LinearLayout mllProposeNewTime;

    // Keyboard attaching action bar
    private Button mBtnCancel_ATT;
    private Button mBtnAttach_ATT;
    private Button mBtnSend_ATT;

    /**
     * The body kept as one HTML string and as separate HTML and plain-text buffers, next to two
     * rich-text engines, one for the new body and one for the original message.
     */
    private String mHtmlContentString;
    private int mOriginalSubjectLength = 0;

    /**
     * The open tracking-option dialog, with flags for whether it must be kept or its state
     * restored.
     */
    private MailWriteTrackingOptionDialog mMailWriteTrackingOptionDialog = null;
    private boolean mIsNeedToRetainDialog = false;
    private boolean mIsNeedToRestoreState = false;

    private SecurityMenuDialog mSecurityMenuDialog = null;
    private boolean mIsNeedToRefreshDialog = false;
    private MessageBroadcastReceiver edr = null;

    private ProgressDialog mProgressDialog;

    private boolean mIsNeedToRefreshButton = false;
    private Date mProposeStartDate;
    private Date mProposeEndDate;

    private SaveSendMessageTask.EEmailWriteSaveSendType mSaveSendType;

    // Total Attachment Info Layout
    private FrameLayout mflTotalAttachInfoLayout;

    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;

    private MailWriteAttachmentDragListener mDragListener;
    private View mAttachDividerView;
    private ExpandAnimationViewGroup mllAttachmentGroup;
    private ImageView mAttachmentDeleteButton;

    private View mOrginalMsgView;
    private Button mOriginalBodyViewButton;
    private LinearLayout mOriginalBodyViewButtonLayout;
    private CheckBox mCbOriginalBody;

    // VZW Right Send Button
    private Button mRightSendButtonVZW;
    // Global Right Send Button
    private ImageView mRightSendButtonGlobal;

    /**
     * Package-private, declared with C-style array brackets after the name.
     */
    RightPolicyTemplate mRightPolicyArray[];
    /**
     * Keys sharing one prefix for the draft account, target account, write type, original and
     * initial message ids, the three recipient lists, the Cc/Bcc visibility, the EML-attaching id
     * and the focused view's tag.
     */
    private final static String RESTORE_KEY_DRAFT_ACCOUNT_ID = "com.lge.email.MailWrite.RESTORE_KEY_DRAFT_ACCOUNT_ID";
    private final static String RESTORE_KEY_TARGET_ACCOUNT_ID = "com.lge.email.MailWrite.RESTORE_KEY_TARGET_ACCOUNT_ID";
    private final static String RESTORE_KEY_MAIL_WRITE_TYPE = "com.lge.email.MailWrite.RESTORE_KEY_MAIL_WRITE_TYPE";
    private final static String RESTORE_KEY_ORIGINAL_MAIL_MSG_ID = "com.lge.email.MailWrite.RESTORE_KEY_ORIGINAL_MAIL_MSG_ID";
    private final static String RESTORE_KEY_SAVED_INITIAL_MSG_ID = "com.lge.email.MailWrite.RESTORE_KEY_SAVED_INITIAL_MSG_ID";
    private final static String RESTORE_KEY_TO_VALUES = "com.lge.email.MailWrite.RESTORE_KEY_TO_VALUES";
    private final static String RESTORE_KEY_CC_VALUES = "com.lge.email.MailWrite.RESTORE_KEY_CC_VALUES";
    private final static String RESTORE_KEY_BCC_VALUES = "com.lge.email.MailWrite.RESTORE_KEY_BCC_VALUES";
    private final static String RESTORE_KEY_CC_SHOWN = "com.lge.email.MailWrite.RESTORE_KEY_CC_SHOWN";
    private final static String RESTORE_KEY_BCC_SHOWN = "com.lge.email.MailWrite.RESTORE_KEY_BCC_SHOWN";
    private final static String RESTORE_KEY_EML_ATTACHING = "com.lge.email.MailWrite.RESTORE_KEY_EML_ATTACHING";
    private final static String RESTORE_KEY_FOCUS_VIEW_TAG = "com.lge.email.MailWrite.RESTORE_KEY_FOCUS_VIEW";
    private static final String MAIL_WRITE_FIRST_LOAD = "firstLoad";

    private int mEnteringAccountId;

    /**
     * Three save states in order: nothing under way, a save running, a save done.
     */
    private static enum EMsgSaveProcess {
        eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED
    }

    /**
     * Package-private flags for send availability and for IRM request timeout, response and
     * cancellation.
     */
    private Uri mTranscodedVideoUriRequestedForTrim;

/*
 * Runs the mail compose screen and keeps its editor state. That state covers a rich-text engine
 * for the new body and another for the quoted original message, per-field change flags, S/MIME and
 * IRM state, attachment holders and inline-image maps. The two anonymous members connect the
 * editor engines to this activity. mComposerListener handles content changes, clipboard rewriting,
 * focus, cursor-follow scrolling and content committed from the keyboard. mComposerCallback
 * receives HTML and text pulled from the editor and assembles mHtmlContent and mTextContent before
 * a save or send. It also reports image-insert results and replays a stored activity result once
 * the editor has loaded. For a save or send, onGetHtmlData must append the new body first, then
 * onGetOriginalHtmlData merges in the original through the placeholder div.
 */

	/**
	 * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
	 */
	private final long DEFAULT_TIME_GAP_IN_MILLIS = 60 * 60 * 1000;

	private IRichTextEngine mWebViewEngine = null;
	/**
	 * Can stay null, so every use in the callbacks is guarded by a null check.
	 */
	private IRichTextEngine mWebViewEngineOfOriginalMessage = null;

	/**
	 * Both buffers collect output across several editor callbacks. The placeholder replacements in
	 * mComposerCallback can swap mHtmlContent for a new buffer, so keep no other reference to it.
	 */
	private StringBuffer mHtmlContent = new StringBuffer();
	private StringBuffer mTextContent = new StringBuffer();

	private MailAccount mSendAccount = null;
	private MailMessage mLoadEmail = null;
	private MailMessage mSendEmail = null;

	/**
	 * Concurrent map, so attachment holders can be added or removed from threads other than the UI
	 * thread.
	 */
	private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap = new ConcurrentHashMap<Integer, MailWriteAttachItemHolder>();

	private boolean mIsAutoDraftSave = true;
	private boolean mIsFromChanged = false;
	private boolean mIsCheckboxStateChanged = false;
	private boolean mIsSubjectChanged = false;
	private boolean mIsAttachmentChanged = false;
	private boolean mIsPriorityChanged = false;
	private boolean mIsPStartDateChanged = false;
	private boolean mIsPEndDateChanged = false;
	private boolean mIsTrackingOptionChanged = false;
	/**
	 * 1 by default; onMailLoadComplete hides the original-message view when this is 0.
	 */
	private int mCheckBoxChecked = 1;
	/**
	 * Read and cleared by moveToCursor: when set, it skips one downward cursor-follow scroll and
	 * then resets to false.
	 */
	private View mCachcingFocusView = null;
	private String mRestoreFocusTag = null;
	private boolean mIsIgnoreOnSizeChangedEventForScroll = false;

	private final IAccountController mAccountController = AccountController
			.get();

	/**
	 * Picks the merge direction in onGetOriginalHtmlData; setSmartRespondOff is called when the
	 * editor reports that the original HTML was modified.
	 */
	private boolean mIsSmartRespondOff = true;

	/**
	 * onMailLoadComplete checks this before moving focus from the subject to the editor.
	 */
	private final MailWriteLoadComplete mLoadStatus = new MailWriteLoadComplete();

	private final int SEND_SMIME_STATE_INIT = 0;
	private final int SEND_SMIME_STATE_VALID = 1;

	private boolean mIsFirstSignChecked = false;
	private boolean mIsFirstEncryptChecked = false;
	private boolean mIsSignChecked = false;
	private boolean mIsEncryptChecked = false;
	private boolean mIsSignEnable = false;
	private boolean mIsEncryptEnable = false;

	private boolean mIsDoingCheckPrivateKey = false;
	private boolean mContainPrivateKey = false;
	private boolean mIsValidatePrivateKey = false;

	private boolean mIsFirstLoad = true;
	private final HashSet<Address> mNoExistCertRecipients = new HashSet<Address>();
	private final HashSet<Address> mInvalidCertRecipients = new HashSet<Address>();
	private final HashSet<Address> mTotalRecipients = new HashSet<Address>();

	// IRM (rights management) state
	private String mFirstIrmTemplateId = "00000000-0000-0000-0000-000000000000";
	private String mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
	private int mIrmCaller = 0;
	private boolean mIsAllowIrm = false;
	private boolean mIsOnSSL = false;

	private boolean mIsModifyRecipientsAllowed = true;
	private boolean mIsEditAllowed = true;
	private boolean mIsExtractAllowed = true;

	private long mParentIrmTemplateStatus = -1;

	private String mServerIdFromOuterApp = "";
    private final AttachDownloadListener mAttachmentDownloadListener = new AttachDownloadListener();

	private EMsgSaveProcess mEMsgSaveProcess = EMsgSaveProcess.eTYPE_NONE;

	private boolean mIsInlineDataUpdateRequired = false;

	private boolean mIsInsertFeature = false;

	/**
	 * Atomic counter of attachment additions still in progress, safe to update from worker
	 * callbacks.
	 */
	private final AtomicInteger mAttachmentAddingProgressCnt = new AtomicInteger(0);

	private boolean isFloatingMode = false;
	private int mEMLAttachingMsgId = -1;
	private int mTargetAccountId = -1;

    private boolean mIsShift = false;
    private boolean mIsAlt = false;

	private boolean mIsReadReceipt = false;
	private boolean mIsDeliveryReceipt = false;
	private boolean mIsDestroyed = false;
	private final ConcurrentHashMap<String, Integer> resizedImageDisplayNameMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Set to true in onMailLoadComplete, after which the stored activity result is replayed.
     */
    private boolean mIsEditorLoadingFinished = false;

	/**
	 * An activity result kept until the editor finishes loading. onMailLoadComplete passes it to
	 * handleActivityResult and resets all three only when mData is non-null.
	 */
	int mRequestCode = -1;
	int mResultCode = -1;
	Intent mData = null;

	private StringBuffer mTempBodyText = null;
	private StringBuffer mTempOriginalBodyText = null;

	private boolean mIsEasAccount = false;
	private boolean mOuterAppMailWithBodyData = false;
	private final SMTPServerInfo mSMTPServerInfo = new SMTPServerInfo();

	/**
	 * Replaced, not merged, in onGetImageData with the inline images of whichever engine the
	 * callback names.
	 */
	private HashMap<String, ImageData> mInlineImageData = new HashMap<String, ImageData>();
	private HashMap<String, String> mInlineModifiedImageData = new HashMap<String, String>();
	private long mCurrentImageSize = 0;
	private String[] mSelectedImages = null;
	private ESaveToDraftListenerType mESaveToDraftListenerType = ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
	private HashMap<String, String> mInlineImagesServerDownload = new HashMap<String, String>();

	private boolean mIsLoadMailNotNull = false;
	private boolean mIsStoragePermissionRequested = false;
	boolean mIsSendEnabled = true;
	boolean mIsIRmTimeout = false;
	boolean mIsIrmResponse = false;
    private MltEditorLogUtil mMLTLogInfoListener = null;

	boolean mIsNeedInsertMsg = false;
    boolean mIsIrmTemplateRequestCancelled = false;

	// For mail size calculation
	boolean mIsSizeValidationRequired = false;
	private boolean isSupportDraftUpSync = false;
	/**
	 * A video URI committed from the keyboard, held while the storage permission request is
	 * pending.
	 */
	private Uri mImeCommitedVideoUri = null;

	/**
	 * Receives editor events for the new-body composer and hands each one to an activity method.
	 */
	IOnContentChangeListener mComposerListener = new IOnContentChangeListener() {

		@Override
		public void onContentChanged() {
			LGEmailLog.i("---[onContentChanged]");
			changeContents("HtmlComposer");
		}

		@Override
		public String updateCopyOrCutContent(String aCopyData) {
			return updatedCopyOrCutContents(aCopyData);
		}

		@Override
		public String updatePasteContent(String aPasteData, boolean isEnablePasteLimit) {
			return updatedPasteContents(aPasteData, isEnablePasteLimit);
		}

		@Override
		public HashMap<String, String> getModifiedImageDetails() {
			return getModifiedImageData();
		}

		@Override
		public void onFocusChanged(boolean focus) {
			// Only gaining focus updates the toolbar zone; losing focus does nothing.
			if (focus) {
				updateToolbarVisibleZoneByCurrY();
			}
		}

        // Scrolls so the cursor stays inside the visible part of the scroll view. The editor's y
        // is scaled by density and offset by the header height, and the visible bottom is pulled
        // up by a margin. Example: density 2, header 300, y 500 gives 300 + 1000 = 1300. With rect
        // 0..1200 and margin 50, bottom becomes 1200 - 100 = 1100, so the view scrolls down by
        // 200. A y above rect.top scrolls up by the gap.
        @Override
        public void moveToCursor(boolean isOriginalBodyAdded, int yPositionForJellyBean, int minimumPixelFromTop) {
            if(mScrollView == null){
                return;
            }

            float density = getResources().getDisplayMetrics().density;
            final Rect rect = new Rect();
            mScrollView.getDrawingRect(rect);
            int headerAreaHeight = getHeaderAreaHeight();

            // With the original body shown above the new body, the original-body layout and the
            // new-body engine's height are added to the offset.
            if (isOriginalBodyAdded) {
                final LinearLayout originalBodyContainerLayout =
                        (LinearLayout) findViewById(R.id.llOriginalBodyLayout);
                if (null != originalBodyContainerLayout && mWebViewEngine != null) {
                    headerAreaHeight += originalBodyContainerLayout
                            .getHeight() + mWebViewEngine.getHeight();
                }
            }

            // Landscape doubles the margin, for example 50 becomes 100 before the density is
            // applied.
            if (!UiUtil.isPortraitLayout(MailWriteActivity.this, false)) {
                minimumPixelFromTop = minimumPixelFromTop * 2;
            }
            LGEmailLog.d("HtmlComposerScroll", "[ScrollView Rect] rect.top:[" + rect.top + "] rect.bottom:[" + rect.bottom + "]");
            LGEmailLog.d("HtmlComposerScroll", "[HeaderAreaHeight:[" + headerAreaHeight + "]");
            // The float product is cast back to int by the compound assignment.
            rect.bottom -= minimumPixelFromTop * density;

            //consider header in calculation
            yPositionForJellyBean = headerAreaHeight + (int) (yPositionForJellyBean * density);

            LGEmailLog.d("HtmlComposerScroll", "[Final Scroll Rect] rect.top [" + rect.top + "] rect.bottom:[" + rect.bottom + "] currentPosition: [" + yPositionForJellyBean+ "]");

            // A y between rect.top and the shrunken rect.bottom needs no scroll.
            if (rect.bottom > yPositionForJellyBean) {
                if (rect.top > yPositionForJellyBean) {
                    int scrollPositionForDescend = rect.top - yPositionForJellyBean;
                    mScrollView.smoothScrollBy(0, -scrollPositionForDescend);
                    LGEmailLog.d("HtmlComposerScroll", "[rect.top > currentPosition] [" + scrollPositionForDescend + "]" );
                }
            } else {
                if (!mCheckShowActionBar) {
                    int scrollPositionForAscend = yPositionForJellyBean - rect.bottom;
                    mScrollView.smoothScrollBy(0, scrollPositionForAscend);
                } else {
                    mCheckShowActionBar = false;
                }
            }
        }

		// Routes keyboard-committed content by MIME type. Images are inserted inline. Videos are
		// held in mImeCommitedVideoUri while the storage permission check returns false.
		// Everything else, including videos once the permission is granted, is added as an
		// attachment.
		@Override
		public void handleIMECommittedContent(Uri contentUri, String mimeType) {
			if (mimeType.startsWith("image")) {
				mAddAttachmentHelper.composeInsert(contentUri);
			} else if (mimeType.startsWith("video")
					&& !PermissionHelper.checkStorageOnDemandPermission(MailWriteActivity.this,
							DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_IME_COMMIT
									.ordinal())) {
				// Keep the video until the storage permission request is answered
				mImeCommitedVideoUri = contentUri;
			} else {
				mAddAttachmentHelper.addAttachment(contentUri);
			}
		}
	};

	/**
	 * Receives data and status from the editor engines and continues the save or send flow once
	 * the HTML is ready.
	 */
	private ICallback mComposerCallback = new ICallback() {

		@Override
		public void onGetHtmlData(Bundle bundle, boolean isEnabled) {
			LGEmailLog.i("---[onGetHtmlData] requestSaveSendAfterCallback = " + isEnabled);
			mHtmlContentString = bundle.getString("js_callback_html_content");
			String textContent = bundle.getString("js_callback_text_content");
			// Appends rather than replaces, so the buffers have to be empty before a new save or
			// send asks for the HTML.
			mHtmlContent.append(mHtmlContentString);
			mTextContent.append(textContent);
           // When isEnabled is true, the placeholder div is removed and the save or send goes
           // ahead at once. Otherwise the flow waits for onGetOriginalHtmlData.
           if (isEnabled) {

               /*REPLACE ALL DIV TAG STRING*/
               mHtmlContent = RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(mHtmlContent,
                       "<div class=\"com.lge.email.ReplacingDiv\"></div>", "");

               requestSaveSendMessageAfterGetHtmlData();
			}
		}

		@Override
		public void onGetOriginalHtmlData(Bundle bundle, boolean isEnabled) {
			LGEmailLog.i("---[onGetOriginalHtmlData] requestSaveSendAfterCallback = " + isEnabled);

			// When isEnabled is false the original HTML is ignored and the save or send is not
			// continued here.
			if (isEnabled) {
				String htmlContent = bundle.getString("js_callback_html_content");
				String textContent = bundle.getString("js_callback_text_content");

               // Sending merges the two bodies into one. With smart respond on, the placeholder in
               // the new body is replaced by the original HTML. With it off, the original HTML is
               // the base, and its placeholder is replaced by the new body string.
               if (mSaveSendType == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
                   if (!mIsSmartRespondOff) {
                       /*REPLACE ALL DIV TAG STRING*/
                       mHtmlContent = RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(mHtmlContent,
                               "<div class=\"com.lge.email.ReplacingDiv\"></div>", htmlContent);
                   } else {
                       /*REPLACE ALL DIV TAG STRING*/
                       StringBuffer original = new StringBuffer(htmlContent);
                       mHtmlContent = RichTextEngine.getRichTextEngineUiUtil().replaceAllInStringBuffer(original,
                               "<div class=\"com.lge.email.ReplacingDiv\"></div>", mHtmlContentString);
                   }
               } else {
                   // Drafts keep the placeholder div between the new body and the original HTML
                   // instead of merging them.
                   mHtmlContent
                           .append("<div class=\"com.lge.email.ReplacingDiv\"></div>");
                   mHtmlContent.append(htmlContent);
                   LGEmailLog.d("[onGetOriginalHtmlData] Replacing divNode appended when saving drafts");
               }

				mTextContent.append(textContent);
				requestSaveSendMessageAfterGetHtmlData();
			}
		}

		@Override
		public void onGetOriginalHtmlDataModified() {
			LGEmailLog.i("---[onGetOriginalHtmlDataModified] onGetOriginalHtmlDataModified called");
			setSmartRespondOff();
		}

		@Override
		public void onGetSelectedImageData(Bundle bundle) {
			mSelectedImages = bundle.getStringArray(
					"js_callback_selected_image_content");
		}

		@Override
		public void onGetImageData(Bundle bundle, boolean isOriginalHtmlViewEnabled) {
           // The original-message engine supplies the images only when the callback says its view
           // is enabled and that engine exists.
           if (isOriginalHtmlViewEnabled && mWebViewEngineOfOriginalMessage != null) {
               mInlineImageData = mWebViewEngineOfOriginalMessage.getInlineImageData();
           } else {
               mInlineImageData = mWebViewEngine.getInlineImageData();
           }
            // While an insert is running and the adding-progress dialog is visible, the image list
            // update is deferred by setting mIsInlineDataUpdateRequired.
            if (mIsInsertFeature && isDialogVisible("mail_write_attachment_adding_progress")) {
				mIsInlineDataUpdateRequired = true;
			} else {
				mIsInlineDataUpdateRequired = false;
				String[] imageList = bundle
						.getStringArray("js_callback_image_content");
				updatedInLineImageData(imageList);
                // Size validation runs only after the inline image list has been refreshed.
                if(mIsSizeValidationRequired) {
                    validateMessageSizeOnAccountChange();
				}
			}
		}

		@Override
		public void onInsertHtmlResult() {
			onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_STRING);
		}

		@Override
		public void onInsertImageResult(Bundle b) {
			int resultCode = b
					.getInt("js_response_code");

			// The editor reports its result as an ordinal of EAddAttachResult. Only the size-limit
			// result counts as a failure; any other code ends the insert normally.
			if (resultCode == AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE.ordinal()) {
				onAddAttachmentFailed(
						AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, null,
						AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
			} else {
				onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
			}
		}

		@Override
		public void onInsertImageUrlResult(Bundle b) {
			int resultCode = b
					.getInt("js_response_code");

			if (resultCode == AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE.ordinal()) {
				onAddAttachmentFailed(
						AddAttachmentHelper.EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE, null,
						AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
			} else {
				onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE_URL);
			}
		}

		@Override
		public void onMailLoadComplete(boolean isMailLoadingDoneFromJS) {
			LGEmailLog.x("-- [onMailLoadComplete] Mail loading is done from JavaScript: "
					+ isMailLoadingDoneFromJS);

			// When the include-original checkbox state is 0, the original-message view is hidden
			// and laid out again once loading ends.
			if (mWebViewEngineOfOriginalMessage != null
					&& mCheckBoxChecked == 0) {
				mWebViewEngineOfOriginalMessage.setVisibility(View.GONE);
				mWebViewEngineOfOriginalMessage.requestLayout();
			}

			mIsEditorLoadingFinished = true;
			// Runs even when no result was stored, with the defaults of -1, -1 and null.
			handleActivityResult(mRequestCode, mResultCode, mData);
			if (mData != null) {
				mRequestCode = -1;
				mResultCode = -1;
				mData = null;
			}

			if (mLoadStatus.isAllDataLoadComplete() && mWebViewEngine != null) {
				// When the subject field has focus but no visible cursor, focus is moved to the
				// new-body editor.
				if (medSubject.hasFocus() && !medSubject.isCursorVisible()) {
					LGEmailLog.x("-- [onMailLoadComplete] Cursor is not visible in composer, request focus for webview: "
							+ mWebViewEngine.requestFocus());
				}
			}
		}

		@Override
		public void onPageLoadComplete(boolean isOriginalMessage) {
			LGEmailLog.x("---[onPageLoadComplete] = " + isOriginalMessage);

			// Page-load and script-load events go to the same loaders, chosen by which engine sent
			// them.
			if (isOriginalMessage) {
				loadOriginalMailEditor();
			} else {
				loadNewMailEditor();
			}
		}

		@Override
		public void onLoadJSComplete(boolean isOriginalMessage) {
			LGEmailLog.i("---[onLoadJSComplete] = " + isOriginalMessage);

			if (isOriginalMessage) {
				loadOriginalMailEditor();
			} else {
				loadNewMailEditor();
			}
		}

		@Override
		public void onGetHtmlSignatureContent(Bundle bundle) {

		}

		@Override
		public void onGetHtmlSignature(Bundle bundle) {

		}

		@Override
		public void handleTextLimitExceedForHtmlEditor() {
			// The progress dialog is closed before the toast, so a paste or insert that hits the
			// text limit does not leave it open.
			dismissAttachmentAddingProgressDialog();
			ToastEx.showToast(MailWriteActivity.this, getString(R.string.sp_Cannot_enter_any_more_letters_NORMAL),
					Toast.LENGTH_SHORT);
		}

		@Override
		public void ignoreScrollEvent(boolean isIgnore) {
			// Lets the editor pause cursor-driven scroll handling while it changes its own layout.
			updateScrollEventIgnoreStatus(isIgnore);
		}
	};

    @Override
    public void onCreate(Bundle icicle) {
        LGEmailLog.x("---[onCreate] is called!");
        SystemUtil.dumpHeapInfo("---[MailWriteActivity][onCreate]");
        FloatingUtil.closeFloatingWindow(this);
        isFloatingMode = getIntent().getBooleanExtra("floatingMode", false);

        super.onCreate(icicle);

        boolean isExistAccount = checkExistAccounts();
        boolean isUriInIntentExisted = MailWriteUtil.isUriExistsInIntent(getIntent());

        if(PermissionHelper.checkMailWriteCorePermissions(this, getWriteTypeFromIntent(getIntent()), isUriInIntentExisted, isExistAccount)) {
            return;
        }

        if (!isExistAccount) {
            launchProviderList();
            return;
        }
        mIsDestroyed = false;
        ActivityController.get().registerActivity(this);
        mAddAttachmentHelper = new AddAttachmentHelper(this, this);
        setReceiver();
        int accountId;
        if (icicle != null) {
            accountId = icicle.getInt("com.lge.email.MailWrite.RESTORE_KEY_DRAFT_ACCOUNT_ID", -1);
        } else {
            accountId = getMailAccountID();
        }
        if (accountId == -1) {
            accountId = mAccountController.getDefaultAccountId();
        }
        mSendAccount = mAccountController.getAccount(accountId);
        boolean isAccountExist = mSendAccount != null
                && mSendAccount.getPrimaryKey() > 0;
        if (!isAccountExist) {
            LGEmailLog.i("Acccount is not exist.");
            finish();
            return;
        }
        mEnteringAccountId = accountId;
        EEMAIL_ACCOUNT_TYPE accountType = mSendAccount.getAccountType();
        if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            mIsAllowIrm = IrmConfig.isAllowIrm(mSendAccount.getPrimaryKey());
            if (mIsAllowIrm) {
                setOnSSL();
            }
        }
        IrmLog.d("mIsAllowIrm : " + mIsAllowIrm);
        if (isOutgoingSmtpServer()) {
            Util.loadSMTPServerInfo(mSendAccount, mSMTPServerInfo);
        }

        setLayoutComponent();

        setListener();

        initView();
        if (mInlineImageData != null) {
            mInlineImageData.clear();
        }

        if (icicle != null) {
            handleRestore(icicle, accountId);
        } else {
            resolveIntent(getIntent(), accountId);
        }

        mMailWriteOptionsPresenter = new MailWriteOptionsMenuPresenter(this);
        mMailWriteOptionsPresenter.setCallback(new MailWriteOptionMenuCallbacks());

        // Resume a postponed device policy activation for this account
        boolean bIsDevicePolicyPostponed = EmailAccountPreferences.getPreferences().getBooleanValue(accountId,
                "DevicePolicyPostpone",
                false);
        if (bIsDevicePolicyPostponed) {
            mTargetAccountId = accountId;
            setAutoDraftSave(false);
            Intent intentGoActivation = EmailDevAdminController.createIntent(this ,
                    accountId, 0);
            startActivityForResult(intentGoActivation, REQ_START_EMAIL_ADMIN);
        }

        if (icicle == null) {
            if (isNeededSaveMessage(mEEmailWriteType)) {
                saveMessage(accountId, bIsDevicePolicyPostponed);
            }
        }

        isSupportDraftUpSync = Util.isFeatureSupportedByServer(this, mSendAccount.getPrimaryKey(),
                "draftupsync");
    }
    
    private boolean isOutgoingSmtpServer() {
          return mSendAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4
                  ||  mSendAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
      }
    private int getMailAccountID() {
        int accountId = getIntent().getIntExtra("AccountId", -1);
        String intentAction = getIntent().getAction();
        String replyTo = null;
     
        if (Intent.ACTION_VIEW.equals(intentAction) || Intent.ACTION_SENDTO.equals(intentAction)
                || Intent.ACTION_SEND.equals(intentAction) || Intent.ACTION_SEND_MULTIPLE.equals(intentAction)) {
            if (getIntent().hasExtra("com.lge.email.intent.extra.FROM")) {
                replyTo = getIntent().getStringExtra("com.lge.email.intent.extra.FROM");
            } else if (getIntent().hasExtra("fromAccountString")) {
                replyTo = getIntent().getStringExtra("fromAccountString");
            } else if (getIntent().hasExtra("SendEmailAddr")) {
                replyTo = getIntent().getStringExtra("SendEmailAddr");
            }
            if (!TextUtils.isEmpty(replyTo)) {
                MailAccount mailAccount = mAccountController.getAccountByAddress(replyTo);
                if (mailAccount != null) {
                    accountId = mailAccount.getPrimaryKey();
                }

            }
        }
        return accountId;
    }
    private void handleRestore(Bundle icicle, int accountId) {
        // The S/MIME icons are bound only when support_smime is true, as onSaveInstanceState also
        // checks.
        if (mSmimeSignIcon != null) {
            mSmimeSignIcon.setVisibility(icicle.getInt("signIconVisibility"));
        }
        if (mSmimeEncryptIcon != null) {
            mSmimeEncryptIcon.setVisibility(icicle.getInt("encryptIconVisibility"));
        }
        mIsFirstLoad = icicle.getBoolean("firstLoad");

        int savedMsgId = icicle.getInt("com.lge.email.MailWrite.RESTORE_KEY_SAVED_INITIAL_MSG_ID",
                -1);

        int msgId = icicle.getInt("com.lge.email.MailWrite.RESTORE_KEY_ORIGINAL_MAIL_MSG_ID",
                -1);
        mEEmailWriteType = EEmailWriteType.getEEmailWriteType(icicle.getInt(
                "com.lge.email.MailWrite.RESTORE_KEY_MAIL_WRITE_TYPE",
                -1));

        if (isNeededSaveMessage(mEEmailWriteType)) {
            MailWriteUtil.deleteDraftMessage(savedMsgId, getCurrentComposerAccountId());
            saveMessage(accountId, false);
        } else if (savedMsgId != -1) {
            msgId = savedMsgId;
        }

        dismissDialog("mail_write_loading_progress");
        dismissAttachmentAddingProgressDialog();
        Intent intentRestore = new Intent();
        loadMailWriteData(mEEmailWriteType, msgId, accountId, intentRestore);
    }

    private void saveMessage(int accountId, boolean bIsDevicePolicyPostponed) {
        if (bIsDevicePolicyPostponed) {
            mIsNeedInsertMsg = true;
        } else {
            mIsNeedInsertMsg = false;
            mSendEmail = new MailMessage();
            MessageController.get().saveMessage(mSendEmail, mSendAccount.getDraftBoxID(), accountId);
        }
    }

    private boolean isNeededSaveMessage(EEmailWriteType aMailWriteType) {
        boolean isNeeded = false;

        switch (aMailWriteType) {
            case eWRITE_TYPE_DRAFT:
                isNeeded = false;
                break;
            case eWRITE_TYPE_SERVER_DRAFT:
                isNeeded = false;
                break;
            case eWRITE_TYPE_OUTBOX:
                isNeeded = false;
                break;

            default:
                isNeeded = true;
                break;
        }
        return isNeeded;
    }

    private void launchProviderList() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ArrayList<Uri> tempUri = AddAttachmentHelper.extractUriIntent(intent);
            if (null != tempUri) {
                int flag = intent.getFlags();
                int flgs = 0;
                for (Uri tmpUri : tempUri) {
                    if (tmpUri != null) {
                        flgs = 0;
                        if ((flag & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            flgs |= Intent.FLAG_GRANT_READ_URI_PERMISSION;
                        if ((flag & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            flgs |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        if ((flag & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) == Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                            flgs |= Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
                        if ((flag & Intent.FLAG_GRANT_PREFIX_URI_PERMISSION) == Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                            flgs |= Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
                        grantUriPermission("com.lge.email", tmpUri, flgs);
                    }
                }
            }
        }
        SetupWizardIntentHandler.startWithIntent(this, intent);
        finish();
    }

    private EEmailWriteType getWriteTypeFromIntent(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction())
                && !Intent.ACTION_SENDTO.equals(intent.getAction())
                && !Intent.ACTION_SEND.equals(intent.getAction())
                && !Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            return EEmailWriteType.eWRITE_TYPE_NORMAL;
        } else {
            return EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP;
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        LGEmailLog.i("---[onNewIntent] is called!");
        setAutoDraftSave(true);
        super.onNewIntent(newIntent);
        final String dataString = newIntent.getDataString();
        mAddAttachmentHelper.addAttachmentByType(13, newIntent);
        // A mailto: link adds its address to the To field
        String action = newIntent.getAction();
        if (Intent.ACTION_VIEW.equals(action) && dataString != null
                && dataString.startsWith("mailto:") && mblFocusedToArea != null) {
            mblFocusedToArea.getEditText().requestFocus();
            ArrayList<String> receiverList = new ArrayList<String>();
            receiverList.add(dataString.substring(dataString.indexOf(":") + 1, dataString.length()));
            mblFocusedToArea.addButtonList(null, receiverList);
        }

    }

    private void initView() {
        mblFocusedToArea.removeEditableView();
        mblFocusedCcArea.removeEditableView();
        mblFocusedBccArea.removeEditableView();
        mblFocusedToArea.getEditTextAdapter().setSendMailAccount(mSendAccount);
        mblFocusedCcArea.getEditTextAdapter().setSendMailAccount(mSendAccount);
        mblFocusedBccArea.getEditTextAdapter().setSendMailAccount(mSendAccount);
        mllAttachment.removeAllViews();
        invalidateAttachLayoutVisibility();
    }

    private void invalidateAttachLayoutVisibility() {
        if (mAttachItemHolderMap.size() == 0) {
            mllAttachmentGroup.setVisibility(View.GONE);
            mAttachDividerView.setVisibility(View.GONE);
        } else if (mAttachItemHolderMap.size() == 1) {
            mllAttachmentGroup.setVisibility(View.VISIBLE);
            mAttachDividerView.setVisibility(View.GONE);
        } else {
            // More than one attachment.
            if (mTotalAttachInfoViewWrapper.isExpanded()) {
                // It is expanded.
                mllAttachmentGroup.setVisibility(View.VISIBLE);
                mAttachDividerView.setVisibility(View.GONE);
            } else {
                // It is collapsed.
                mllAttachmentGroup.setVisibility(View.GONE);
                mAttachDividerView.setVisibility(View.GONE);
            }
        }
    }

    private void resolveIntent(Intent aIntent, int aAccountid) {
        // The original message id is only taken from the intent for the default action
        int originalMessageId = -1;
        String intentAction = "action_default";

        if (aIntent.getAction() != null) {
            intentAction = aIntent.getAction();
        }

        switch (intentAction) {
            case Intent.ACTION_VIEW:
            case Intent.ACTION_SENDTO:
            case Intent.ACTION_SEND:
            case Intent.ACTION_SEND_MULTIPLE:
                if (!TextUtils.isEmpty(aIntent.getStringExtra(Intent.EXTRA_TEXT))) {
                    mOuterAppMailWithBodyData = true;
                }
                setEmailWriteTypeForOuterAppAction();
                break;
            case "android.nfc.action.NDEF_DISCOVERED":
                mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP;
                if (aIntent.getData() != null) {
                    mOuterAppMailWithBodyData = true;
                }
                break;
            default:
                mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_NORMAL;
                originalMessageId = handleDefaultAction(aIntent, aAccountid);
                break;
        }
        loadMailWriteData(mEEmailWriteType, originalMessageId, aAccountid, aIntent);
    }

    private void setEmailWriteTypeForOuterAppAction() {
        mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP;
        if (getIntent().hasExtra("MEETING_RESP_PROPOSENEWTIME")) {
            if (getIntent().getBooleanExtra("MEETING_RESP_PROPOSENEWTIME", false)) {
                mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP;
            }
        } else if (getIntent().hasExtra("com.lge.email.intent.extra.SERVERID")) {
            if (getIntent().hasExtra("com.lge.email.intent.extra.MEETING_RESP_TYPE")) {

                String responseType = getIntent().getStringExtra(
                        "com.lge.email.intent.extra.MEETING_RESP_TYPE");
                if ("ACCEPT".equals(responseType)) {
                    mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP;
                } else if ("MAYBE".equals(responseType)) {
                    mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP;
                } else if ("DECLINE".equals(responseType)) {
                    mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP;
                }
            } else {
                mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP;
                mIsSmartRespondOff = false;
            }
        }
    }

    private int handleDefaultAction(Intent aIntent, int aAccountId) {
        EEmailWriteType type = (EEmailWriteType) aIntent.getExtra("Type");

        mEEmailWriteType = (type == null) ? mEEmailWriteType : type;
        int originalMessageId = aIntent
                .getIntExtra("messageID", -1);
        if ("com.lge.email.action.REPLY_MAIL_WRITE_ACTIVITY".equals(getIntent().getAction())) {
            cancelNotiAndPendingIntent(this, aAccountId, originalMessageId);
        }
        MailHeader header = MessageController.get().getHeader(originalMessageId);
        if (header == null || header.getSmimeType() == 0) {
            convertSmartRespond(aAccountId, header);
        }

        // Server-side draft status bit
        if (header != null && (header.getMsgStatus() & 0x8000) != 0) {
            mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT;
        }

        return originalMessageId;
    }

    private void convertSmartRespond(int aAccountId, MailHeader header) {
        MailAccount mailAccount = AccountController.get().getAccount(aAccountId);
        if (null != mailAccount) {
            if (header != null && TextUtils.isEmpty(header.getServerId())
                    && header.getFolderID() == -1L) {
                LGEmailLog
                        .x("-->[convertSmartRespond] eml reply/forward : server ID is empty and m_nFolderID is -1");
            } else {
                EEMAIL_ACCOUNT_TYPE aAccType = mailAccount.getAccountType();
                if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_FORWARD) {
                    switch (aAccType) {
                        case eEMAIL_ACCOUNT_TYPE_EAS:
                            mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_SMART_FORWARD;
                            mIsSmartRespondOff = false;
                            break;

                        default:
                            break;

                    }
                } else if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_REPLY) {
                    switch (aAccType) {
                        case eEMAIL_ACCOUNT_TYPE_EAS:
                            mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_SMART_REPLY;
                            mIsSmartRespondOff = false;
                            break;

                        default:
                            break;
                    }
                } else if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_REPLYALL) {
                    switch (aAccType) {
                        case eEMAIL_ACCOUNT_TYPE_EAS:
                            mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL;
                            mIsSmartRespondOff = false;
                            break;

                        default:
                            break;
                    }
                } else if ((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT || mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX)
                        && header != null
                        && MailWriteTypeChecker.isSmartRespond(null,
                                EEmailWriteType.getEEmailWriteType(header.getSendType()))) {
                    mIsSmartRespondOff = false;
                }
                LGEmailLog.d("-->[convertSmartRespond] converted mailWriteType = "
                        + mEEmailWriteType
                        + " mIsSmartRespondOff = " + mIsSmartRespondOff);
            }
        } else {
            LGEmailLog.x("-->[convertSmartRespond] accountId is null aAccountId = " + aAccountId);
        }
    }

    private void fetchInlineImages(int aAccountId, int aMessageId, int aAttachmentDownloadSize) {
        if (hasInlineImageNotDownloaded(aAttachmentDownloadSize)) {
            EventController eventController = new EventController(this.getApplicationContext());
            eventController.downloadInlineImage(AsyncEventSet
                    .inlineAttachDownloadReq(aAccountId, aMessageId, aAttachmentDownloadSize)
                    .setCurrentTarget(this));
        }
    }

    private boolean hasInlineImageNotDownloaded(int aMessageId) {
        List<Attachment> inlineAttachmentList = AttachmentController.get()
                .getInlineAttachmentList(aMessageId);
        for (Attachment attachment : inlineAttachmentList) {
            if (attachment.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_PREPARE) {
                LGEmailLog.d("-- hasInlineImageNotDownloaded image download status:" + attachment);
                return true;
            }
        }
        return false;
    }

    private void loadMailWriteData(final EEmailWriteType aEEWriteType, final int aMsgId,
            final int aAccountId, final Intent aIntent) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mLoadDataTask = new MailWriteLoadDataTask(MailWriteActivity.this, aEEWriteType,
                        aMsgId, aAccountId, aIntent);
                mLoadDataTask.setOnLoadMailWriteListener(new LoadMailWriteListener());
                mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }

/*
 * Hosts the mail composer: it holds the To/Cc/Bcc recipient editors, the subject field, two
 * rich-text engines (the new body and the quoted original), the attachment area and the S/MIME and
 * IRM state for the account in mSendAccount. A set of change flags, cleared by
 * initDataChangedStatus and raised by listeners, records what the user has edited since the last
 * baseline. The lifecycle methods act on that state: onResume checks that the account still exists
 * and restores the IRM, S/MIME and soft keyboard state. onPause keeps the security dialog's
 * choices and may auto-save a draft, onBackPressed saves or discards, and onDestroy cancels tasks
 * and tears down views. A broadcast receiver and onResume both close the composer when the sending
 * account disappears.
 */

/**
 * Mail write view, used to compose a mail
 */

    // </UI>

    /* PROPOSED NEW TIME */

    /**
     * Sets a new baseline so that the current content counts as unchanged: every change flag, the
     * recipient editors' edited flags and both engines' modified flags are cleared. The views and
     * engines are null-checked because they may not exist yet.
     */
    private void initDataChangedStatus() {
        LGEmailLog.i("[initDataChangedStatus]");
        mIsFromChanged = false;
        if (mblFocusedToArea != null) {
            mblFocusedToArea.setEditedFlag(false);
        }
        if (mblFocusedCcArea != null) {
            mblFocusedCcArea.setEditedFlag(false);
        }
        if (mblFocusedBccArea != null) {
            mblFocusedBccArea.setEditedFlag(false);
        }
        mIsSubjectChanged = false;
        mIsPriorityChanged = false;
        mIsAttachmentChanged = false;
        mIsPStartDateChanged = false;
        mIsPEndDateChanged = false;
        mIsTrackingOptionChanged = false;
        mOuterAppMailWithBodyData = false;
        mIsCheckboxStateChanged = false;
        // Snapshots the current IRM template so a later template change can be detected against
        // mFirstIrmTemplateId.
        if (mIsAllowIrm) {
            mFirstIrmTemplateId = mIrmTemplateId;
        }
        if (mWebViewEngine != null) {
            mWebViewEngine.setUserModifiedBodyData(false);
        }
        if (mWebViewEngineOfOriginalMessage != null) {
            mWebViewEngineOfOriginalMessage.setUserModifiedBodyData(false);
        }
    }

    /**
     * Chooses where focus lands. A pending restore tag wins. Otherwise the order is: a subject
     * longer than 256, then an empty To list, then an empty subject, then the body. Example: no
     * tag, subject of 10 characters and no recipients gives focus to the To edit text.
     */
    private void requestFocusByCurrentStatus() {
        LGEmailLog.i("---[requestFocusByCurrentStatus] is called ");
        if (mRestoreFocusTag != null) {
            if (mRestoreFocusTag.equals("to")) {
                requestFocusForButtonListView(mblFocusedToArea);
            } else if (mRestoreFocusTag.equals("cc")) {
                requestFocusForButtonListView(mblFocusedCcArea);
            } else if (mRestoreFocusTag.equals("bcc")) {
                requestFocusForButtonListView(mblFocusedBccArea);
            } else if (mRestoreFocusTag.equals("subject") && (medSubject != null)) {
                medSubject.requestFocus();
                if (!medSubject.isCursorVisible()) {
                    medSubject.setCursorVisible(true);
                }
                if (medSubject.getText() != null) {
                    medSubject.setSelection(medSubject.getText().length());
                }
            } else if (mRestoreFocusTag.equals("body") && (mWebViewEngine != null)) {
                // The engine gives up focus and then requests it, after which the input method is
                // shown at the focused view with 100 passed as the argument.
                mWebViewEngine.clearFocus();
                mWebViewEngine.requestFocus();
                showInputMethodAtCurrentFocusView(100);
            } else if (mRestoreFocusTag.equals("originalBody") && (mWebViewEngineOfOriginalMessage != null)) {
                mWebViewEngineOfOriginalMessage.clearFocus();
                mWebViewEngineOfOriginalMessage.requestFocus();
                showInputMethodAtCurrentFocusView(100);
            } else {
                requestFocusForButtonListView(mblFocusedToArea);
            }
            // Cleared so that the tag applies once; later calls use the content-based rules.
            mRestoreFocusTag = null;
        } else if ((medSubject != null) && (mOriginalSubjectLength > 256)) {
            medSubject.requestFocus();
            if (!medSubject.isCursorVisible()) {
                medSubject.setCursorVisible(true);
            }
            if (medSubject.getText() != null) {
                medSubject.setSelection(medSubject.getText().length());
            }
        } else if ((mblFocusedToArea != null) && (mblFocusedToArea.getItems() != null)
                && (mblFocusedToArea.getItems().size() <= 0)) {
            if (mblFocusedToArea.getEditText() != null) {
                mblFocusedToArea.getEditText().requestFocus();
            }
        } else if ((medSubject != null) && TextUtils.isEmpty(medSubject.getText())) {
            medSubject.requestFocus();
            if (!medSubject.isCursorVisible()) {
                medSubject.setCursorVisible(true);
            }
        } else if (mWebViewEngine != null) {
            boolean isFocus = mWebViewEngine.requestFocus();
            LGEmailLog.x("-- [requestFocusByCurrentStatus] WebView requestFocus : " + isFocus);
        }
    }

    /**
     * Does nothing when the editor or its edit text is missing.
     */
    private void requestFocusForButtonListView(ButtonListViewEditable view) {
        if ((view != null) && (view.getEditText() != null)) {
            view.getEditText().requestFocus();
        }
    }

    /**
     * Idempotent: it returns early when already off and only sets the flag when
     * MailWriteTypeChecker reports a smart-respond write type for the loaded mail.
     */
    private void setSmartRespondOff() {
        if (mIsSmartRespondOff) {
            LGEmailLog.i("-->[setSmartRespondOff] already smartRespond is off");
            return;
        }
        if (MailWriteTypeChecker.isSmartRespond(mLoadEmail, mEEmailWriteType) == false) {
            LGEmailLog.i("-->[setSmartRespondOff] write type is not smartrespond off");
            return;
        }
        mIsSmartRespondOff = true;

    }

    /**
     * Call once per activity, because edr is replaced on each call and onDestroy unregisters only
     * the latest receiver.
     */
    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        edr = new MessageBroadcastReceiver();
        intentFilter.addAction("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP");
        registerReceiver(edr, intentFilter);
    }

    /**
     * Returns false when the controller yields a null or empty account list, and true otherwise.
     */
    private boolean checkExistAccounts() {
        ArrayList<MailAccount> accountsList = mAccountController.getAccountList();
        if ((accountsList == null) || (accountsList.size() <= 0)) {
            LGEmailLog.d("---[checkExistAccounts] accountList is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Each contact button carries its field's edit text as a tag, so the shared onClick can tell
     * which field to fill. The three recipient editors must already exist because they are
     * dereferenced without checks.
     */
    private void setListener() {
        mibToContact.setOnClickListener(this);
        mibToContact.setTag(mblFocusedToArea.getEditText());
        mibCcContact.setOnClickListener(this);
        mibCcContact.setTag(mblFocusedCcArea.getEditText());
        mibBccContact.setOnClickListener(this);
        mibBccContact.setTag(mblFocusedBccArea.getEditText());
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* unused */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {/* unused */
            }

            // Fires for any change, including text set in code after the watcher is attached;
            // initDataChangedStatus is what clears the flag again.
            @Override
            public void afterTextChanged(Editable s) {
                mIsSubjectChanged = true;
                changeContents("Subject");
            }
        };
        if (medSubject != null) {
            medSubject.addTextChangedListener(tw);
        }
    }

    /**
     * When the argument is true, the initial sign and encrypt checkboxes come from whether the
     * S/MIME icons are visible. When it is false, they come from the values onPause stored from a
     * dismissed dialog. The enable flags are passed in either case.
     */
    private void showSecurityDialog(boolean is_updateStateFromICon) {
        Bundle args = new Bundle();
        if (is_updateStateFromICon) {
            // get the sign/encryption state from icon state
            if (mSmimeSignIcon.getVisibility() == View.VISIBLE) {
                args.putBoolean("extra_dialog_smime_sign_value", true);
            } else {
                args.putBoolean("extra_dialog_smime_sign_value", false);
            }
            if (mSmimeEncryptIcon.getVisibility() == View.VISIBLE) {
                args.putBoolean("extra_dialog_smime_encryption_value", true);
            } else {
                args.putBoolean("extra_dialog_smime_encryption_value", false);
            }
        } else {
            // get the sign/encryption state stored from the dialog
            args.putBoolean("extra_dialog_smime_sign_value", mIsSignChecked);
            args.putBoolean("extra_dialog_smime_encryption_value", mIsEncryptChecked);
        }

        args.putBoolean("extra_dialog_smime_sign_enable", mIsSignEnable);
        args.putBoolean("extra_dialog_smime_encryption_enable", mIsEncryptEnable);

        // The callback applies both choices and reports a "SimeType" content change.
        mSecurityMenuDialog = SecurityMenuDialog.newInstance(args,
                new SecurityMenuDialog.Callback() {
                    @Override
                    public void onChange(boolean isSign, boolean isEncrypt) {
                        setSmimeTypeSign(isSign);
                        setSmimeTypeEncrypt(isEncrypt);
                        changeContents("SimeType");
                    }
        });
        mSecurityMenuDialog.show(getFragmentManager(), "SecurityMenuDialog");
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected void onResume() {
        // Resumes the composer: it refreshes the action bar, checks that the account still exists,
        // reconciles IRM, starts the S/MIME key check and rearms draft auto-save before showing
        // the keyboard after a delay.
        LGEmailLog.x("---[onResume] is called!");
        setActionBarController(mSendAccount.getPrimaryKey());
        // Writes from an outer app skip this display update; onPause applies the same rule with
        // false.
        if (this.mEEmailWriteType != EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP) {
            MDMUpdateManager.get().updateConfigDisplay(this, true);
        }
        // If the account was removed while the composer was away, the composer closes;
        // super.onResume is still called first because the framework requires it before returning.
        if ((mAccountController != null) && (mSendAccount != null)) {
            MailAccount account = mAccountController.getAccount(mSendAccount.getPrimaryKey());
            if ((account == null) || (account.getPrimaryKey() <= 0)) {
                LGEmailLog.i("Acccount is not exist.");
                super.onResume();
                finish();
                return;
            }
        }

        // For EAS accounts, a chosen IRM template is reset to the fixed default id when IRM is no
        // longer allowed or SSL is off, and the IRM UI is redrawn.
        if ((mSendAccount != null) && (mSendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)) {
            mIsAllowIrm = IrmConfig.isAllowIrm(mSendAccount.getPrimaryKey());
            if (mIsAllowIrm) {
                setOnSSL();
            }
            if (!"00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId) && (!mIsAllowIrm || !mIsOnSSL)) {
                mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
                setIrmUi();
            }
        }
        // Starts the private-key check only when S/MIME is enabled by resource and no check is
        // already running; mIsLoadMailNotNull records whether a loaded mail existed at that time.
        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime) == true
            && !mIsDoingCheckPrivateKey) {
            if (mLoadEmail != null) {
                mIsLoadMailNotNull = true;
            }

            (new CheckPrivateKey()).execute();
        }
        updateProposeTime(mProposeStartDate, mProposeEndDate);
        if (!isSaveToDraftNeed() && mBtnSave_ATT != null && mBtnSave_ATT.getVisibility() == View.VISIBLE) {
            mBtnSave_ATT.setEnabled(false);
        }
        // Rearms draft auto-save before the activity becomes visible again.
        setAutoDraftSave(true);
        super.onResume();
        Ready2GoController.checkReady2GoEasAccount(this);
        if (mSendAccount != null) {
            // A missing system account only logs a warning; composing continues.
            if (null == Util.getSystemAccountByMailAddress(getApplicationContext(), mSendAccount.getMailAddress())) {
                LGEmailLog.w("---[onResume] mSendAccount is not exits at Account of System Setting");
            }
        }
        // After 300 ms the keyboard is shown, but only if no dialog fragment is displayed at that
        // moment.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isDialogFragmentNotDisplyed()) {
                    showInputMethodAtCurrentFocusView(100);
                }
            }
        };
        handler.postDelayed(r, 300);
        // Marks the recipient adapters as foreground; onStop sets this back to false.
        mblFocusedToArea.getEditTextAdapter().setIsForeground(true);
        mblFocusedCcArea.getEditTextAdapter().setIsForeground(true);
        mblFocusedBccArea.getEditTextAdapter().setIsForeground(true);
        updateScrollEventIgnoreStatus(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onUserLeaveHint() {
        // Leaving the app dismisses the message-too-large warning and clears its flag.
        if (mSMTPServerInfo.isMessageTooLargeWarning()) {
            dismissDialog("mail_write_message_may_not_be_supported");
            mSMTPServerInfo.setMessageTooLargeWarning(false);
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onRestart() {
        // Display names are refreshed only when the refresh flag is set.
        LGEmailLog.i("---[onRestart] is called!");
        if (mIsNeedToRefreshButton == true) {
            mblFocusedToArea.updateDisplayName();
            mblFocusedCcArea.updateDisplayName();
            mblFocusedBccArea.updateDisplayName();

        } else {
            mIsNeedToRefreshButton = false;
        }
        super.onRestart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // The security dialog's checkbox state is saved and the dialog dismissed; then a draft may
        // be saved.
        LGEmailLog.x("---[onPause] is called!");

        // Store the security dialog state and dismiss the dialog.
        if (mSecurityMenuDialog != null && isShowingDialog("SecurityMenuDialog") && !mIsNeedToRefreshDialog) {
            mIsNeedToRefreshDialog = true;
            // store checked status 
            HashMap<Integer, Boolean> mapCheckedStatus = mSecurityMenuDialog.getCheckedStatus();
            if (mapCheckedStatus != null) {
                // Integer:specific index of check box (key), Boolean: checked state (value)
                mIsSignChecked = mapCheckedStatus.get(0);
                mIsEncryptChecked = mapCheckedStatus.get(1);
            }
            // dismiss dialog
            dismissDialog("SecurityMenuDialog");
        }
        LGEmailLog.d("[LGE-POLICY] MailWriteActivity onPause()");
        if (this.mEEmailWriteType != EEmailWriteType.eWRITE_TYPE_WRITE_FROM_OUTER_APP) {
            MDMUpdateManager.get().updateConfigDisplay(this, false);
        }
        LGEmailLog.d("---[onPause] : mIsAutoDraftSave = " + mIsAutoDraftSave);
        // No draft is saved on pause while a storage permission request is pending.
        if (!mIsStoragePermissionRequested) {
            if (mIsAutoDraftSave && isSaveToDraftNeed()) {
                // Where the server will not sync drafts, a warning dialog is shown instead of
                // saving, and the save waits for that dialog; super.onPause is still required
                // before returning.
                if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                    if (!isShowingDialog("mail_write_server_draft_no_sync")) {
                        showDialog("mail_write_server_draft_no_sync",
                                   SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
                    }
                    super.onPause();
                    return;
                }
                // In the normal case a draft is saved whenever auto-save is on and something
                // changed.
                requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
            }
        }
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        LGEmailLog.i("---[onDestroy] is called!");
        // Set first so that work still running can see that the activity is gone.
        mIsDestroyed = true;
        if (mDragListener != null) {
            mDragListener.releaseDragAndDropPermissions();
        }

        mIsEditorLoadingFinished = false;
        // Background work and services are cancelled before any views or engines are torn down.
        ActivityController.get().unregisterActivity(this);
        if (mLoadDataTask != null) {
            mLoadDataTask.cancel(true);
            mLoadDataTask.cleanUpReferenceVariables();
        }
        if (mAddAttachmentHelper != null) {
            mAddAttachmentHelper.cancel(true);
            mAddAttachmentHelper.unbindService();
        }
        dismissProgress();
        super.onDestroy();
        unregistReceiver(edr);
        if (mblFocusedToArea != null) {
            mblFocusedToArea.destroy();
        }
        if (mblFocusedCcArea != null) {
            mblFocusedCcArea.destroy();
        }
        if (mblFocusedBccArea != null) {
            mblFocusedBccArea.destroy();
        }
        if (mInlineModifiedImageData != null) {
            mInlineModifiedImageData.clear();
            mInlineModifiedImageData = null;
        }
        // Stops attachment download callbacks from reaching this activity.
        AttachmentController.get().removeAttachmentCallback(mAttachmentDownloadListener);
        MailWriteCommon.removeTempFiles();
        IMEUtil.hideInputMethod(this.getCurrentFocus());
        SystemUtil.dumpHeapInfo("---[MailWriteActivity][onDestroy]");
        deleteTempResizedInlineImages();
        // An EML attachment download still in progress is cancelled; -1 means no message id was
        // recorded.
        if (isEMLAttachDownloading()) {
            if (-1 != mEMLAttachingMsgId) {
                AttachmentController.get().cancelDownloadEMLByMsgId(mEMLAttachingMsgId);
            }
        }
        if (mllAttachment != null) {
            mllAttachment.removeAllViews();
            mllAttachment.removeAllViewsInLayout();
            mllAttachment = null;
        }
        if (mComposerContainer != null) {
            mComposerContainer.removeOnLayoutChangeListener(null);
            ViewGroup parentView = (ViewGroup) mComposerContainer.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            mComposerContainer = null;
        }
        // Both editor engines are destroyed after the container has been detached.
        if (mWebViewEngine != null) {
            mWebViewEngine.destroy();
        }
        if (mWebViewEngineOfOriginalMessage != null) {
            mWebViewEngineOfOriginalMessage.destroy();
        }
        if (mScrollView != null) {
            mScrollView.removeAllViews();
            mScrollView.removeAllViewsInLayout();
            mScrollView = null;
        }
    }

    /**
     * @see android.app.Activity#onTrimMemory(int)
     */
    @Override
    public void onTrimMemory(int level) {
        LGEmailLog.i("---[onTrimMemory] is called : level -> " + level);
        if (mWebViewEngine != null) {
            if (level >= TRIM_MEMORY_BACKGROUND) {
                mWebViewEngine.clearWebViewCache();
            }
        }
        super.onTrimMemory(level);
    }

    /**
     * Null input is ignored. Any exception from unregisterReceiver, for example for a receiver
     * that was never registered, is logged rather than thrown.
     */
    private void unregistReceiver(BroadcastReceiver receiver) {
        if ((receiver == null) || (receiver == null)) {
            return;
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            LGEmailLog.e("[MailWriteActivity][unregistReceiver] ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        // Hides the keyboard and marks the recipient adapters as background.
        LGEmailLog.x("---[onStop] is called!");
        super.onStop();
        IMEUtil.hideInputMethod(this.getCurrentFocus());
        mblFocusedToArea.getEditTextAdapter().setIsForeground(false);
        mblFocusedCcArea.getEditTextAdapter().setIsForeground(false);
        mblFocusedBccArea.getEditTextAdapter().setIsForeground(false);
    }

    @Override
    public void onBackPressed() {
        if (this.isFloatingMode) {
            LGEmailLog.i("---[onBackPressed] is called from isFloatingMode");
            if (MailBoxUtil.isTooManyFloatingWindows2((Context) this)) {
                return;
            }
        }
        if (isSaveToDraftNeed()) {
            LGEmailLog.i("---[onBackPressed] is called from isSaveToDraftNeed");
            if (DeviceInfo.isATTOperator() || DeviceInfo.matchOperator("VZW")) {
                showDialog("mail_write_save_to_draft");
            } else {
                createEditTextButton();
                if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                    showDialog("mail_write_server_draft_no_sync",
                            SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                } else {
                    requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                }
            }
        } else {
            cancelMessage();
            removeCache();
            finishComposer();
        }
    }

/*
 * Composes a mail message; this portion keeps the composer's state across activity recreation,
 * adapts the screen to configuration changes, swaps the signature when the sending account
 * changes, checks message size against outgoing server limits, and reports a finished save to the
 * caller. onSaveInstanceState writes values under string keys that onRestoreInstanceState reads
 * back, so a key renamed on one side silently falls back to its default on the other. The
 * recipient text lives in the editable button list views, and the read-only summary rows are
 * refreshed from that text. mEMsgSaveProcess is shared between state saving and finish, so a
 * completed save affects both the restored write type and the result returned to the caller.
 */

/**
 * Acts as the listener and callback target for its own action bar, option menu presenter,
 * attachment helper, attachment dialogs and save/send task, so events from those helpers arrive
 * back here rather than being handled inside them.
 */

	/**
	 * Dismisses every known dialog fragment before anything else is restored, then reloads flags,
	 * Cc and Bcc visibility, recipient text and focus, and finally resumes a pending EML
	 * attachment.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LGEmailLog.x("---[onRestoreInstanceState] is called!");
		// Every dialog tag the composer can show; a dialog that is not in this list survives
		// recreation and is not dismissed here.
		String[] tags = { "toolbar_insert_list",
                "mail_write_attachment_list",
                "toolbar_text_color_picker",
                "mail_write_tracking_options",
                "mail_write_priority_options",
                "mail_write_policy_attach_disabled",
                "mail_write_image_resizing_progress",
                "mail_write_video_trim",
                "mail_write_voice_trim",
                "mail_write_discard",
                "mail_write_save_to_draft",
                "mail_write_smime_expired_certificate_for_eas_policy",
                "mail_write_message_may_not_be_supported",
                "mail_write_loading_progress",
                "mail_write_attachment_adding_progress",
                "mail_write_attachment_loading_progress",
                "mail_write_start_date_picker",
                "mail_write_end_date_picker",
                "mail_write_start_time_picker",
                "mail_write_end_time_picker",
                "mail_write_eml_attachment_download_fail",
                "mail_write_over_max_message_send_size",
                "mail_write_server_draft_no_sync",
                "mail_write_image_multi_resize_option",
                "mail_write_eml_attach_need_download",
                "mail_write_attach_preview_need_download",
                "mail_write_common_dialog",
                "SecurityMenuDialog"
            };
	        
     // Dismiss dialog fragments restored by the framework
     for (String tag : tags) {
         DialogFragment dialog = (DialogFragment) getFragmentManager()
                 .findFragmentByTag(tag);
         if (dialog != null) {
             // Allows the dismissal to go through even when the fragment manager already considers
             // the state saved, where a plain dismiss would throw.
             dialog.dismissAllowingStateLoss();
         }
     }
     
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to -1 when no target account id was saved.
		mTargetAccountId = savedInstanceState.getInt("com.lge.email.MailWrite.RESTORE_KEY_TARGET_ACCOUNT_ID", -1);
		// The security keys are written only when the security dialog existed at save time, so
		// otherwise all of these read as false.
		mIsNeedToRefreshDialog = savedInstanceState.getBoolean("securityDlgRefresh");
		mIsSignChecked = savedInstanceState.getBoolean("signChecked");
		mIsEncryptChecked = savedInstanceState.getBoolean("encryptChecked");
		
		mIsSignEnable = savedInstanceState.getBoolean("signEnable");
		mIsEncryptEnable = savedInstanceState.getBoolean("encryptEnable");
		
	    mIsNeedToRetainDialog = savedInstanceState.getBoolean("TrackingDlgRefresh");
	    mIsReadReceipt = savedInstanceState.getBoolean("dialog_is_read_receipt");
	    mIsDeliveryReceipt = savedInstanceState.getBoolean("dialog_is_delivery_receipt");
	    mIsNeedToRestoreState = savedInstanceState.getBoolean("TrackingDlgRestore");
	    
		// Cc and Bcc visibility must be restored before the recipient text, because the summary
		// rows below are updated only when they are visible.
		boolean isCCAreaShown = savedInstanceState.getBoolean("com.lge.email.MailWrite.RESTORE_KEY_CC_SHOWN", false);
	    toggleCCArea(isCCAreaShown);
	    boolean isBCCAreaShown = savedInstanceState.getBoolean("com.lge.email.MailWrite.RESTORE_KEY_BCC_SHOWN", false);
	    toggleBCCArea(isBCCAreaShown);
	    
	    invalidateCcBccArea();
	    
	    // Restores the raw typed recipient text, defaulting to empty, and rebuilds the summary row
	    // only when that row is currently shown.
	    if (mblFocusedToArea != null && mblFocusedToArea.getEditText() != null) {
	        String target = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_TO_VALUES", "");
	        mblFocusedToArea.getEditText().setText(target);
	        if (mllNonFocusedToArea != null
	                && mllNonFocusedToArea.getVisibility() == View.VISIBLE) {
	            updateNonFocuesedReceipent(R.id.llNonFocusedToArea);
	        }
	    }
	    
	    if (mblFocusedCcArea != null && mblFocusedCcArea.getEditText() != null) {
	        String ccs = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_CC_VALUES", "");
	        mblFocusedCcArea.getEditText().setText(ccs);
	        if (mllNonFocusedCcArea != null
	                && mllNonFocusedCcArea.getVisibility() == View.VISIBLE) {
	            updateNonFocuesedReceipent(R.id.llNonFocusedCcArea);
	        }
	    }
        
	    if (mblFocusedBccArea != null && mblFocusedBccArea.getEditText() != null) {
	        String bccs = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_BCC_VALUES", "");
	        mblFocusedBccArea.getEditText().setText(bccs);
	        if (mllNonFocusedBccArea != null
	                && mllNonFocusedBccArea.getVisibility() == View.VISIBLE) {
	            updateNonFocuesedReceipent(R.id.llNonFocusedBccArea);
	        }
	    }
        
	    mRestoreFocusTag = savedInstanceState.getString("com.lge.email.MailWrite.RESTORE_KEY_FOCUS_VIEW", "");
	    // A saved id other than -1 means an EML attachment was still downloading when the activity
	    // was torn down.
	    mEMLAttachingMsgId = savedInstanceState.getInt("com.lge.email.MailWrite.RESTORE_KEY_EML_ATTACHING", -1);
	    LGEmailLog.d("---[onRestoreInstanceState] EML_ATTACHING msgId = " + mEMLAttachingMsgId);
        if(mEMLAttachingMsgId != -1){
            Intent intent = new Intent();
            intent.putExtra("EMAIL_LIST_FOR_ATTACHING", mEMLAttachingMsgId);
            if (mAddAttachmentHelper != null) {
                // Closes any failure dialog from the earlier attempt before restarting the
                // attachment with type 7 and the saved message id.
                dismissDialog("mail_write_eml_attachment_download_fail");
                mAddAttachmentHelper.addAttachmentByType(REQ_GET_EMAIL_ATTACH, intent);
            }
            // Cleared even when the helper is null, so the pending attachment is then not retried
            // on a later restore.
            mEMLAttachingMsgId = -1;
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LGEmailLog.x("---[onSaveInstanceState] is called!");
		
		super.onSaveInstanceState(outState);
		
		// Records the write type as draft when a draft save is pending or already done, so a reply
		// that has been saved reopens as that draft instead of as a fresh reply.
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_MAIL_WRITE_TYPE", (isSaveToDraftNeed() || EMsgSaveProcess.eTYPE_SAVED == mEMsgSaveProcess) ?
		        EEmailWriteType.eWRITE_TYPE_DRAFT.getWriteType() : mEEmailWriteType.getWriteType());
		// -1 stands for "no message" when the loaded or sent message object is missing.
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_ORIGINAL_MAIL_MSG_ID", (null == mLoadEmail ? -1 : mLoadEmail.getMsgID()));
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_SAVED_INITIAL_MSG_ID", (null == mSendEmail ? -1 : mSendEmail.getMsgID()));
		
		if (mSendAccount != null) {
		    outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_DRAFT_ACCOUNT_ID", mSendAccount.getPrimaryKey());
		}
		
		if (mSmimeSignIcon != null) {
		   outState.putInt("signIconVisibility", mSmimeSignIcon.getVisibility());
		}
		if (mSmimeEncryptIcon != null) {
		   outState.putInt("encryptIconVisibility", mSmimeEncryptIcon.getVisibility());
		}
		
		// Index 0 of the checked status holds the sign state and index 1 holds the encrypt state;
		// these keys are written only while the security dialog exists.
		if (mSecurityMenuDialog != null) {
            HashMap<Integer, Boolean> securityStatus = mSecurityMenuDialog.getCheckedStatus();
            if (securityStatus != null) {
                outState.putBoolean("signChecked", securityStatus.get(0));
                outState.putBoolean("encryptChecked", securityStatus.get(1));
            }
            
            outState.putBoolean("firstLoad", mIsFirstLoad);
            outState.putBoolean("securityDlgRefresh", mIsNeedToRefreshDialog);
            outState.putBoolean("signEnable", mIsSignEnable);
            outState.putBoolean("encryptEnable", mIsEncryptEnable);
        }
		
		if (mMailWriteTrackingOptionDialog != null) {
		    // A tracking dialog still on screen at save time is marked to be retained after
		    // recreation.
		    if (isShowingDialog("mail_write_tracking_options")) {
	            mIsNeedToRetainDialog = true;
	        }
		    HashMap<Integer, Boolean> trackingOptionStatus = mMailWriteTrackingOptionDialog.getTrackingOptionStatus();
		    if (trackingOptionStatus != null) {
		        outState.putBoolean("dialog_is_read_receipt", trackingOptionStatus.get(0));
		        outState.putBoolean("dialog_is_delivery_receipt", trackingOptionStatus.get(1));
		    }
		    // Always true whenever the tracking dialog object exists, so the restored side knows
		    // the receipt values are meaningful.
		    outState.putBoolean("TrackingDlgRestore", true);
		    outState.putBoolean("TrackingDlgRefresh", mIsNeedToRetainDialog);
		}
		
		// Stores whether the Cc and Bcc rows were visible; the restore side reads these back to
		// toggle the rows.
		outState.putBoolean("com.lge.email.MailWrite.RESTORE_KEY_CC_SHOWN", (mllCcArea.getVisibility() == View.VISIBLE));
		outState.putBoolean("com.lge.email.MailWrite.RESTORE_KEY_BCC_SHOWN", (mllBccArea.getVisibility() == View.VISIBLE));
		
		// Only a focused view with a non-empty String tag is recorded; other tag types are
		// ignored.
		View currFocusedView = getCurrentFocus();
		if (currFocusedView != null && currFocusedView.getTag() instanceof String) {
		    String strTag = (String) currFocusedView.getTag();
		    if (!TextUtils.isEmpty(strTag)) {
		        outState.putString("com.lge.email.MailWrite.RESTORE_KEY_FOCUS_VIEW", strTag);
		    }
		}
		
		// The editable recipient text is saved verbatim, including any partly typed address.
		EditText editText = mblFocusedToArea.getEditText();
		if (editText != null) {
		    outState.putString("com.lge.email.MailWrite.RESTORE_KEY_TO_VALUES", editText.getText().toString());
		}
		
		editText = mblFocusedCcArea.getEditText();
		if (editText != null) {
		    outState.putString("com.lge.email.MailWrite.RESTORE_KEY_CC_VALUES", editText.getText().toString());
		}
		editText = mblFocusedBccArea.getEditText();
		if (editText != null) {
		    outState.putString("com.lge.email.MailWrite.RESTORE_KEY_BCC_VALUES", editText.getText().toString());
		}
		
		// The pending EML id is saved only while a download is in progress and an id is actually
		// set.
		if(isEMLAttachDownloading()){
		    LGEmailLog.d("---[onSaveInstanceState] EML_ATTACHING msgId = " + mEMLAttachingMsgId);
            if(-1 != mEMLAttachingMsgId){
                outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_EML_ATTACHING", mEMLAttachingMsgId);
            }
		}
		
		outState.putInt("com.lge.email.MailWrite.RESTORE_KEY_TARGET_ACCOUNT_ID", mTargetAccountId);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LGEmailLog.i("---[onConfigurationChanged] : " + newConfig);
		
		super.onConfigurationChanged(newConfig);
		
		// Skips all view updates once the activity is finishing.
		if (isFinishing()) {
            LGEmailLog.d("---[onConfigurationChanged] activity is finishing...");
            return;
        }
		
		if (mMailWriteActionBar != null && mMailWriteActionBar.getActionBar() != null) {
		    boolean isShowActionbar = mMailWriteActionBar.getActionBar().isShowing();
		    boolean isPortrait = UiUtil.isPortraitLayout(this, false);
		    LGEmailLog.i("---[onConfigurationChanged] isPortrait = " + isPortrait + " / isShowActionbar = " + isShowActionbar);
		    // In portrait a hidden action bar is shown again, and scroll handling driven by size
		    // changes is turned back on.
		    if (isPortrait && !isShowActionbar) {
		        mMailWriteActionBar.getActionBar().show();
		        mIsIgnoreOnSizeChangedEventForScroll = false;
		    }
		    
		    mMailWriteActionBar.updateComposingAccountsDropdownList();
		}
		
		// Reapplies the current send enabled state to both send menu IDs, so the rebuilt menu
		// keeps it after invalidateOptionsMenu.
		if (mMailWriteOptionsPresenter != null) {
	        LGEmailLog.d("[SendVisible]---[onConfigurationChanged] mIsSendEnabled = " + mIsSendEnabled);
	        mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send,
	                mIsSendEnabled);
	        mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send_vzw,
	                mIsSendEnabled);  
	    }
		
	    invalidateOptionsMenu();
	    
	    // Runs both before and after the attachment list and toolbar updates so the button zone
	    // reflects the final layout.
	    updateAttachSendButtonVisibleZone();
	    maintainedAttachList(newConfig);
		updateToolbarVisibleZoneByCurrY();

        // An exposed hardware keyboard attaches the key listener to the attachment summary and a
        // hidden one removes it; an undefined keyboard state leaves the listener unchanged.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            if (mTotalAttachInfoViewWrapper != null) {
                mTotalAttachInfoViewWrapper.enableOnKeyListener();
            }
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            if (mTotalAttachInfoViewWrapper != null) {
                mTotalAttachInfoViewWrapper.clearOnKeyListener();
            }
        }

	    updateAttachSendButtonVisibleZone();
	    updateScrollEventIgnoreStatus(false);
	}

	/**
	 * Re-shows whichever attachment list or insert list dialog is showing, so it is laid out again
	 * for the new configuration; the attachment list is checked first.
	 */
	private void maintainedAttachList(Configuration newConfig) {
	    if (isFinishing()) {
            LGEmailLog.d("---[maintainedAttachList] activity is finishing...");
            return;
        }
	    DialogFragment existedDlg = (DialogFragment) getFragmentManager().findFragmentByTag("mail_write_attachment_list");
        if (existedDlg == null) {
            existedDlg = (DialogFragment) getFragmentManager().findFragmentByTag("toolbar_insert_list");
        }
        if (existedDlg != null) {
            if (existedDlg.getDialog() != null && existedDlg.getDialog().isShowing()) {
                String tag = existedDlg.getTag();
                // The attachment list is anchored to the right attach button, so it is not
                // re-shown when that button does not exist.
                if ("mail_write_attachment_list".equals(tag) && mRightAttachButton == null) {
                    return;
                }
                showAttachInsertList(tag);
            }
        }
	}
	
	/**
	 * Swaps the previous account's signature for the new account's signature in the editor,
	 * passing the previous signature's line count, or zero when that account had no signature in
	 * use.
	 */
	private void replaceSignature(MailAccount aCurrent, MailAccount aAccount) {
		if(aAccount == null) {
			LGEmailLog.d("---[replaceSignature] aAccount is null");
			return;
		}
		
		int lineCount = 0;
		String prevSignature = AccountSettingsController.get().getSignatureText(aCurrent.getPrimaryKey());
		boolean isPrevDefSig = AccountSettingsController.get().getUseSignature(aCurrent.getPrimaryKey());
		if (isPrevDefSig) {
			lineCount = findTotalLines(prevSignature);
		}
		
		String newSignature = AccountSettingsController.get().getSignatureText(aAccount.getPrimaryKey());
		boolean isNewDefSig = AccountSettingsController.get().getUseSignature(aAccount.getPrimaryKey());
		boolean mbRichTextSignEnabled = GlobalEnvironment
				.getApplicationContext().getResources()
				.getBoolean(R.bool.rich_text_signature_enabled);
		// The rich text path takes the stored account signature from the load task, while the
		// plain path uses the signature text setting.
		if (mbRichTextSignEnabled) {
			try {
				StringBuffer tempSignatureBuf = new StringBuffer(
						mLoadDataTask.getAccountSignature(aAccount.getPrimaryKey()));
				tempSignatureBuf = RichTextEngine.getRichTextEngineUiUtil()
						.replaceUnsupportedCharacters(tempSignatureBuf);
				// Replaces double spaces so HTML does not collapse them; for example "a  b"
				// becomes "a &nbsp;b".
				tempSignatureBuf = RichTextEngine
						.getRichTextEngineUiUtil()
						.replaceAllInStringBuffer(tempSignatureBuf, "  ",
								" &nbsp;");
				mLoadDataTask.mSignatureImageList = null;
				mLoadDataTask.mSignatureListData = null;
				// The signature image list is rebuilt from the new HTML, and its list data is
				// recreated from that list.
				mLoadDataTask.mSignatureImageList = RichTextEngine
						.getRichTextEngineUiUtil().getImagesList(
								tempSignatureBuf.toString());
				mLoadDataTask.createSignatureImageListData();
				// Marks the message for a size check because the new signature may add images.
				mIsSizeValidationRequired = true;
				mWebViewEngine.replaceSignature(tempSignatureBuf.toString(),
						lineCount, isNewDefSig, GlobalEnvironment
								.getApplicationContext().getResources()
								.getBoolean(R.bool.rich_text_signature_enabled));
			} catch (Exception e) {
				LGEmailLog.e("[MailWriteActivity][replaceSignature] ", e);
			}
		} else {
			// A plain text signature is inserted only when the new account uses one and it is
			// non-empty, wrapped in a div with the signature class.
			if(isNewDefSig && !TextUtils.isEmpty(newSignature)){
				newSignature = RichTextEngine.getRichTextEngineUiUtil().createSignatureHTML(newSignature,
						"<div dir=auto class=\"com.lge.email.signature\" >");
				LGEmailLog.d("---[replaceSignature] start");
				mLoadDataTask.mSignatureImageList = null;
				mLoadDataTask.mSignatureListData = null;
				mWebViewEngine.replaceSignature(newSignature, lineCount, isNewDefSig,GlobalEnvironment
						.getApplicationContext().getResources()
						.getBoolean(R.bool.rich_text_signature_enabled));
			}else{
				mLoadDataTask.mSignatureImageList = null;
				mLoadDataTask.mSignatureListData = null;
				mWebViewEngine.replaceSignature(null, lineCount, isNewDefSig,GlobalEnvironment
						.getApplicationContext().getResources()
						.getBoolean(R.bool.rich_text_signature_enabled));
			}
		}
	}
	
	/**
	 * Compares the current attachment size, including content length, against the outgoing server
	 * limits and shows a warning dialog when the size is over them.
	 */
	private void validateMessageSizeOnAccountChange() {
		mIsSizeValidationRequired = false;
		// Used only when the outgoing server is not SMTP; the SMTP branch uses the server's own
		// limit or failure size.
		long maxSizeAllowed = Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo);
		long attachSize = getCurrAttachSizeWithContentLength();
		if (isOutgoingSmtpServer()) {
		    // A hard limit takes precedence over the last failed size; for example, with a 10 MB
		    // limit and 12 MB of attachments, an empty holder map shows the size-over-limit dialog
		    // with 10 MB, and otherwise the may-not-be-supported dialog.
		    if (mSMTPServerInfo.hasLimitSize()) {
		        if (attachSize > mSMTPServerInfo.getLimitSize()) {
		            if (mAttachItemHolderMap.size() == 0) {
		                showDialog("mail_write_email_size_over_limit",
		                        Long.valueOf(mSMTPServerInfo.getLimitSize()));
                    } else {
                        showDialog("mail_write_message_may_not_be_supported");
                    }
                }
            } else if (mSMTPServerInfo.hasFailSize()) {
                // With no hard limit, the size of the last failed send acts as the threshold in
                // the same way.
                if (attachSize > mSMTPServerInfo.getLastFailSize()) {
                    if (mAttachItemHolderMap.size() == 0) {
                        showDialog("mail_write_email_size_over_limit",
                                Long.valueOf(mSMTPServerInfo.getLastFailSize()));
                    } else {
                        showDialog("mail_write_message_may_not_be_supported");
                    }
                }
            }
        } else {
            if (attachSize > maxSizeAllowed) {
                showDialog("mail_write_message_may_not_be_supported");
            }
        }
	}
	
	/**
	 * Once a draft save has completed, returns RESULT_OK on the launching intent with a refresh
	 * flag so the caller's mail list reloads.
	 */
	@Override
    public void finish() {
        LGEmailLog.i("---[finish] is called!");
        
        if (EMsgSaveProcess.eTYPE_SAVED == mEMsgSaveProcess) {
            Intent intent = getIntent();
            intent.putExtra("EXTRA_MAILLIST_REFRESH", true);
            setResult(Activity.RESULT_OK, intent);
        }
        
        super.finish();
    }

/*
 * Builds and wires the mail-compose screen: it inflates the layout, binds the To, Cc and Bcc
 * recipient fields, the subject and the rich-text body, and sets up the attach and send controls
 * and the attachment summary panel. Each recipient line has two views: an editable button list,
 * and a collapsed summary row that passes drag events to that editable field. The scroll listener
 * hides the action bar once the content scrolls past it and shows it again at the top. Hiding the
 * bar sets mIsIgnoreOnSizeChangedEventForScroll, so the next size change is not sent on to the
 * HTML composers. setLayoutComponent reads mAddAttachmentHelper, mComposerCallback,
 * mComposerListener, mSendAccount and mAttachItemHolderMap, so these must be assigned before it
 * runs.
 */

/**
 * Serves as the listener for clicks, touches, engine events, attachment callbacks, action-bar
 * callbacks and save/send results, so one object receives events from most of the views bound
 * below.
 */

	/**
	 * Binds every view and listener in one pass. Some views are looked up only for certain
	 * operators or resource flags, so fields such as the S/MIME icons and the AT&T buttons stay
	 * null on other configurations.
	 */
	private void setLayoutComponent() {

		// Inflated with no parent root, and the result is kept so the whole composer view can be
		// referenced later.
		mComposerContainer = getLayoutInflater().inflate(R.layout.mail_write, null);
		setContentView(mComposerContainer);
		
		// The helper is captured now, so mAddAttachmentHelper must already exist; the one listener
		// instance is shared by the root, the subject, the recipient fields and the body frame.
		mDragListener = new MailWriteAttachmentDragListener(mAddAttachmentHelper);
		mDragListener.setCallBack(new MailWriteAttachmentDragListener.Callback() {

			@Override
			public boolean onCheckAndResizeMultipleImages(Intent intent) {
				return checkAndResizeMultipleImages(intent);
			}

		}, this);
		// The root view also accepts dropped attachments
		LinearLayout rootLayout = (LinearLayout)findViewById(R.id.mail_write_base);
		rootLayout.setOnDragListener(mDragListener);
		
		mScrollView = (MailWriteScrollView) findViewById(R.id.svWriteScrollView);
		// Smooth scrolling is turned off for this scroll view.
		mScrollView.setSmoothScrollingEnabled(false);

		mScrollView
				.setOnScrollChangedListener(new MailWriteScrollView.OnScrollChanngedListener() {
					@Override
					public void onScrollChanged(int l, int t, int oldl,
							int oldt) {
						LGEmailLog.i("---[onScrollChanged] : is toolbar on = false y = "
							+ t + " , oldY = " + oldt);

						// Runs on every scroll change with the new vertical offset t, before the
						// action bar is toggled.
						updateAttachSendButtonArea(t);

						// The action bar is toggled only when this call returns false.
						final boolean isPortraitModeZoomWindow = UiUtil
								.isPortraitLayout(MailWriteActivity.this, false);

						// Hide the action bar once scrolled past it, show it again at the top
						if (mMailWriteActionBar != null && mMailWriteActionBar
								.getActionBar() != null && !isPortraitModeZoomWindow) {
							// Hysteresis: with a bar height of 150, t=200 hides a visible bar and
							// t=0 shows a hidden one; any offset from 1 to 149 leaves it as it is,
							// so small scrolls do not make it flicker.
							if (t >= mMailWriteActionBar.getActionBar()
								.getHeight() && mMailWriteActionBar.getActionBar()
									.isShowing()) {
								mMailWriteActionBar.getActionBar()
									.hide();
								// Hiding the bar resizes the scroll view, and this size change
								// must not reach the HTML composers as a content resize.
								mIsIgnoreOnSizeChangedEventForScroll = true;
							} else if (t <= 0 && !mMailWriteActionBar.getActionBar()
										.isShowing()) {
								mMailWriteActionBar.getActionBar()
									.show();
								mCheckShowActionBar = true;
								mIsIgnoreOnSizeChangedEventForScroll = false;
							}
						}
					}
				});

		mScrollView.setOnSizeChangedListener(new MailWriteScrollView.SizeChangedListener() {

			@Override
			public void sizeChanged(int height) {
				// Both composers get the same new height, the original-message one only when it
				// exists.
				if (!mIsIgnoreOnSizeChangedEventForScroll) {
					dispatchSizeChangedEventToHtmlComposer(mWebViewEngine, height);
					if (mWebViewEngineOfOriginalMessage != null) {
						dispatchSizeChangedEventToHtmlComposer(mWebViewEngineOfOriginalMessage, height);
					}
				}
				// Cleared unconditionally, so only the single event right after the flag was set
				// is dropped.
				mIsIgnoreOnSizeChangedEventForScroll = false;
			}
		});

		mllHeaderContainer = (LinearLayout) findViewById(R.id.llHeaderContainer);

		mllCcArea = (LinearLayout) findViewById(R.id.llCcArea);
		mllBccArea = (LinearLayout) findViewById(R.id.llBccArea);

		mllCcBccArea = (LinearLayout) findViewById(R.id.llCcBccArea);
		mlltvBcc = (TextView) findViewById(R.id.lltvBcc);

		mllCcBccArea.setOnClickListener(this);

		mblFocusedToArea = (ButtonListViewEditable) findViewById(R.id.blFocusedToArea);
		mblFocusedToArea.setContentDescription(getResources().getString(R.string.txt_to));

		mblFocusedToArea.setOnRecipientChangeListener(new ButtonListView.OnRecipientChangeListener() {
			@Override
			public void onRecipientChanged() {
				LGEmailLog.i("---[onRecipientChanged] To Field content changed");
				// The string names which recipient field changed; the Cc and Bcc listeners pass
				// their own names.
				changeContents("ToField");
			}
		});

		// Each editable field gets its own tag and its own ButtonListViewEventListener instance,
		// so the tag lets one handler tell the fields apart.
		mblFocusedToArea.setTag("to area");
		mblFocusedToArea.setOnButtonListViewEventListener(new ButtonListViewEventListener());

		mblFocusedCcArea = (ButtonListViewEditable) findViewById(R.id.blFocusedCcArea);
		mblFocusedCcArea.setContentDescription(getResources().getString(R.string.txt_cc));

		mblFocusedCcArea.setOnRecipientChangeListener(new ButtonListView.OnRecipientChangeListener() {
			@Override
			public void onRecipientChanged() {
				LGEmailLog.i("---[onRecipientChanged] Cc Field content changed");
				changeContents("CcField");
			}
		});

		mblFocusedCcArea.setTag("cc area");
		mblFocusedCcArea.setOnButtonListViewEventListener(new ButtonListViewEventListener());
		
		mblFocusedBccArea = (ButtonListViewEditable) findViewById(R.id.blFocusedBccArea);
		mblFocusedBccArea.setContentDescription(getResources().getString(R.string.txt_bcc));
		
		mblFocusedBccArea.setOnRecipientChangeListener(new ButtonListView.OnRecipientChangeListener() {
			@Override
			public void onRecipientChanged() {
				LGEmailLog.i("---[onRecipientChanged] Bcc Field content changed");
				changeContents("BccField");
			}
		});

		mblFocusedBccArea.setTag("bcc area");
		mblFocusedBccArea.setOnButtonListViewEventListener(new ButtonListViewEventListener());

		mllNonFocusedToArea = (LinearLayout) findViewById(R.id.llNonFocusedToArea);
		mllNonFocusedToArea.setOnClickListener(this);
		mllNonFocusedToArea.setOnTouchListener(this);
		// Returning true for ACTION_DRAG_STARTED keeps this row receiving the rest of the drag. On
		// enter it focuses the editable To field and forwards the event, and a drop is forwarded
		// as well. Other actions, or a missing target, return false.
		mllNonFocusedToArea.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean result = false;

				if (mblFocusedToArea != null && mblFocusedToArea.getEditText() != null) {
					LGEmailLog.w("---[onDrag] mllNonFocusedToArea action1 = " + event.getAction());
					try {
						switch (event.getAction()) {
							case DragEvent.ACTION_DRAG_STARTED:
								result = true;
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								mblFocusedToArea.getEditText().requestFocus();
								result = mblFocusedToArea.getEditText().dispatchDragEvent(event);
								break;
							case DragEvent.ACTION_DROP:
								result = mblFocusedToArea.getEditText().dispatchDragEvent(event);
								break;
						}
					} catch (ClassCastException e) {
						LGEmailLog.e("[MailWriteActivity][onDrag] ", e);
					}
				} else {
					LGEmailLog.w("---[onDrag] mblFocusedToArea or mblFocusedToArea.getEditText() is null.");
				}
				return result;
			}
		});

		mllNonFocusedCcArea = (LinearLayout) findViewById(R.id.llNonFocusedCcArea);
		mllNonFocusedCcArea.setOnClickListener(this);
		mllNonFocusedCcArea.setOnTouchListener(this);
		// Same forwarding as the To row, aimed at the editable Cc field.
		mllNonFocusedCcArea.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean result = false;

				if (mblFocusedCcArea != null && mblFocusedCcArea.getEditText() != null) {
					LGEmailLog.w("---[onDrag] mblFocusedCcArea action1 = " + event.getAction());

					try {
						switch (event.getAction()) {
							case DragEvent.ACTION_DRAG_STARTED:
								result = true;
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								LGEmailLog.i("---[onDrag] ACTION_DRAG_ENTERED");
								mblFocusedCcArea.getEditText().requestFocus();
								result = mblFocusedCcArea.getEditText().dispatchDragEvent(event);
								break;
							case DragEvent.ACTION_DROP:
								result = mblFocusedCcArea.getEditText().dispatchDragEvent(event);
								break;
						}
					} catch (ClassCastException e) {
						LGEmailLog.e("[MailWriteActivity][onDrag] ", e);
					}
				} else {
					LGEmailLog.w("---[onDrag] mblFocusedCcArea or mblFocusedCcArea.getEditText() is null.");
				}
				return result;
			}
		});

		mllNonFocusedBccArea = (LinearLayout) findViewById(R.id.llNonFocusedBccArea);
		mllNonFocusedBccArea.setOnClickListener(this);
		mllNonFocusedBccArea.setOnTouchListener(this);
		// Same forwarding as the To row, aimed at the editable Bcc field.
		mllNonFocusedBccArea.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean result = false;

				if (mblFocusedBccArea != null && mblFocusedBccArea.getEditText() != null) {
					LGEmailLog.w("---[onDrag] mblFocusedBccArea action1 = " + event.getAction());

					try {
						switch (event.getAction()) {
							case DragEvent.ACTION_DRAG_STARTED:
								result = true;
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								LGEmailLog.i("---[onDrag] ACTION_DRAG_ENTERED");
								mblFocusedBccArea.getEditText().requestFocus();
								result = mblFocusedBccArea.getEditText().dispatchDragEvent(event);
								break;
							case DragEvent.ACTION_DROP:
								result = mblFocusedBccArea.getEditText().dispatchDragEvent(event);
								break;
						}
					} catch (ClassCastException e) {
						LGEmailLog.e("[MailWriteActivity][onDrag] ", e);
					}
				} else {
					LGEmailLog.w("---[onDrag] mblFocusedBccArea or mblFocusedBccArea.getEditText() is null.");
				}
				return result;
			}
		});		

		// Applied after the listeners are attached, so each field is fully wired before its
		// attributes change.
		setToFieldAttr(mblFocusedToArea);
		setCcFieldAttr(mblFocusedCcArea);
		setBccFieldAttr(mblFocusedBccArea);

		mibToContact = (ImageButton) findViewById(R.id.ibToContactButton);
		mibCcContact = (ImageButton) findViewById(R.id.ibCcContactButton);
		mibBccContact = (ImageButton) findViewById(R.id.ibBccContactButton);

		// These replace the layout IDs, so findViewById with the original R.id values no longer
		// finds these buttons; code that tells them apart must match on 1, 2 and 3.
		mibToContact.setId(Integer.valueOf(1));
		mibCcContact.setId(Integer.valueOf(2));
		mibBccContact.setId(Integer.valueOf(3));

		// Each contact button copies its field's enabled state once, here; nothing in this method
		// keeps the two in sync afterward.
		mibToContact.setEnabled(mblFocusedToArea.isEnabled());
		mibCcContact.setEnabled(mblFocusedCcArea.isEnabled());
		mibBccContact.setEnabled(mblFocusedBccArea.isEnabled());

		mtvNonFocusedTo = (TextView) findViewById(R.id.tvNonFocusedTo);
		mtvNonFocusedCc = (TextView) findViewById(R.id.tvNonFocusedCc);
		mtvNonFocusedBcc = (TextView) findViewById(R.id.tvNonFocusedBcc);
		mtvNonFocusedToCount = (TextView) findViewById(R.id.tvNonFocusedToCount);
		mtvNonFocusedCcCount = (TextView) findViewById(R.id.tvNonFocusedCcCount);
		mtvNonFocusedBccCount = (TextView) findViewById(R.id.tvNonFocusedBccCount);

		mllProposeNewTime = (LinearLayout) findViewById(R.id.llProposeNewTime);

		mBtnProposeStartDate = (Button) findViewById(R.id.btnProposeStartDate);
		mBtnProposeStartDate.setOnClickListener(this);

		mBtnProposeStartTime = (Button) findViewById(R.id.btnProposeStartTime);
		mBtnProposeStartTime.setOnClickListener(this);

		mBtnProposeEndDate = (Button) findViewById(R.id.btnProposeEndDate);
		mBtnProposeEndDate.setOnClickListener(this);

		mBtnProposeEndTime = (Button) findViewById(R.id.btnProposeEndTime);
		mBtnProposeEndTime.setOnClickListener(this);

		mllAttachmentGroup = (ExpandAnimationViewGroup) findViewById(R.id.llAttachmentGroup);
		mllAttachment = (LinearLayout) findViewById(R.id.llAttachment);

		mAttachDividerView = findViewById(R.id.AttachDivider);

		medSubject = (EditText) findViewById(R.id.txtEmailSubject);
		medSubject.setTag("subject");
		medSubject.setOnTouchListener(this);
		medSubject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Next in the subject: if the body has never had focus, a synthetic touch is sent
				// to it first, and the next size change is ignored. Returning false lets the
				// default IME action still run.
				if (EditorInfo.IME_ACTION_NEXT == actionId) {
					LGEmailLog.i("-->[onEditorAction] Next button clicked in subject Field");
					if (mWebViewEngine.isFirstTimeFocused()) {
						mWebViewEngine.generateWebViewTouchEvent();
					}
					//Ignoring first size changed event occurs after sending subject focus
					updateScrollEventIgnoreStatus(true);
				}
				return false;
			}
		});

		medSubject.setOnDragListener(mDragListener);
		mblFocusedToArea.setDragListener(mDragListener);
		mblFocusedCcArea.setDragListener(mDragListener);
		mblFocusedBccArea.setDragListener(mDragListener);
		
		// The subject gets an input filter through Util.setInputFilter with the value 256.
		Util.setInputFilter(this, medSubject, 256);

		mibPriority = (ImageView) findViewById(R.id.btnEmailPriority);
		// The tag holds the priority enum, starting at normal, and the content description is set
		// to match.
		mibPriority.setTag(EMSG_PRIORITY.eMSG_PRIORITY_NORMAL);
		mibPriority.setContentDescription(getResources().getString(
			R.string.priority_normal_button));

		mHeaderArea = (LinearLayout) findViewById(R.id.llHeaderArea);

		// Runs before the right-side attach and send buttons are looked up.
		createAttachSendButton();

		mWebViewEngine = (IRichTextEngine) findViewById(R.id.etBody);
		mWebViewEngine.setOriginalMessage(false);
		mWebViewEngine.setCallback(mComposerCallback);
		mWebViewEngine.setTag("body");
		mWebViewEngine.setOnTouchListener(this);
		mWebViewEngine.setOnContentChangeListener(mComposerListener);
		// Focus moving down from the body goes to the original-message body.
		mWebViewEngine.setNextFocusDownId(R.id.etOriginalBody);

		// Setting drag listener on the parent of WebView, where click event is handling. To capture drop
		// on the margin region which is not coming by WebView under parent layout
		LinearLayout bodyLayout = (LinearLayout)findViewById(R.id.llBodyFrame);
		if (bodyLayout != null) {
			bodyLayout.setOnDragListener(mDragListener);
			bodyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IRichTextEngine focusedEngine = mWebViewEngine;
					// After reply and forward, 2 body fields are included in one scroller.
					// If the original body has focus, it keeps it.
					if (mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.isFocused()) {
						focusedEngine = mWebViewEngineOfOriginalMessage;
					} else if (!mWebViewEngine.isFocused()) {
						mWebViewEngine.requestFocus();
					}

					IMEUtil.showInputMethod((WebView) focusedEngine);
				}
			});
		}

		mRightAttachButton = (ImageView) findViewById(R.id.ibRightAttachButton);
		mRightAttachButton.setOnClickListener(this);
		mRightAttachButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;

				// DPAD left moves focus back to the body
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					mWebViewEngine.requestFocus();
					ret = true;
				}

				return ret;
			}
		});

		mRightSendButtonGlobal = (ImageView) findViewById(R.id.ibRightSendButtonGlobal);
		mRightSendButtonGlobal.setOnClickListener(this);

		mRightSendButtonVZW = (Button) findViewById(R.id.btnRightSendButtonVZW);
		mRightSendButtonVZW.setOnClickListener(this);

		// Exactly one send button is visible: the VZW button on that operator, the global image
		// button everywhere else.
		if (DeviceInfo.matchOperator("VZW")) {
			mRightSendButtonGlobal.setVisibility(View.GONE);
			mRightSendButtonVZW.setVisibility(View.VISIBLE);
		} else {
			mRightSendButtonGlobal.setVisibility(View.VISIBLE);
			mRightSendButtonVZW.setVisibility(View.GONE);
		}

		// On AT&T the attach icon changes, and both right-side buttons share one square
		// LayoutParams instance whose width and height both come from the same dimension.
		if (DeviceInfo.isATTOperator()) {
			mRightAttachButton.setImageResource(R.drawable.ic_t_attach);

			if (getResources() != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.composer_send_att_button_offset),
					getResources().getDimensionPixelOffset(R.dimen.composer_send_att_button_offset));

				mRightSendButtonGlobal.setLayoutParams(layoutParams);
				mRightAttachButton.setLayoutParams(layoutParams);
			}
		}

		mflTotalAttachInfoLayout = (FrameLayout) findViewById(R.id.flTotalAttachInfo);

		// The wrapper is always created, but it is added to the layout and given its size limit,
		// map and listener only if the container view exists.
		mTotalAttachInfoViewWrapper = new TotalAttachInfoViewWrapper(this, mllAttachmentGroup);

		if (mflTotalAttachInfoLayout != null) {
			mflTotalAttachInfoLayout.addView(mTotalAttachInfoViewWrapper.getAttachInfoContainer());

			// The limit is computed from mSendAccount, so that account must be set before this
			// method runs.
			mTotalAttachInfoViewWrapper.setMaxSize(Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo));
			mTotalAttachInfoViewWrapper.setAttachItemHolderMap(mAttachItemHolderMap);
			mTotalAttachInfoViewWrapper.setOnAttachInfoViewListener(new TotalAttachInfoViewWrapper.OnAttachInfoViewListener() {
				@Override
				public void onAttachInfoViewExpanded() {
					// Expanding shows the attachment list and hides the divider; collapsing does
					// the reverse. Each change is announced for accessibility through the expander
					// icon when it is found.
					mllAttachmentGroup.setVisibility(View.VISIBLE);
					mAttachDividerView.setVisibility(View.GONE);
					ImageView expander = (ImageView)mflTotalAttachInfoLayout.findViewById(R.id.ivExpander);
					if (expander != null) {
						expander.announceForAccessibility(GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_unfold_talkback));
					}
				}

				@Override
				public void onAttachInfoViewCollapsed() {
					mllAttachmentGroup.setVisibility(View.GONE);
					mAttachDividerView.setVisibility(View.VISIBLE);
					ImageView expander = (ImageView)mflTotalAttachInfoLayout.findViewById(R.id.ivExpander);
					if (expander != null) {
						expander.announceForAccessibility(GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_fold_talkback));
					}
				}

				@Override
				public void setNextFocus() {
					// Looked up again on each call, since delete buttons come and go with the
					// attachments; focus moves only if the button is visible.
					mAttachmentDeleteButton = (ImageButton) findViewById(R.id.btnAttachDel);
					if (mAttachmentDeleteButton != null && (mAttachmentDeleteButton.getVisibility() == View.VISIBLE)) {
						mAttachmentDeleteButton.requestFocus();
					}
				}
			});
		}

		// The S/MIME icons are bound only when the support_smime resource is true; otherwise both
		// fields stay null.
		if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
			mSmimeEncryptIcon = (ImageButton) findViewById(R.id.smime_write_encrypt_icon);
			mSmimeSignIcon = (ImageButton) findViewById(R.id.smime_write_sign_icon);
		}

		mIrmIcon = (ImageButton) findViewById(R.id.irm_write_icon);

		// AT&T also shows a bottom command bar with cancel, save, attach and send, all routed to
		// this activity's onClick. Save starts disabled.
		if (DeviceInfo.isATTOperator()) {
			mCommandButtonArea = (LinearLayout) findViewById(R.id.llCommandButton_atnt);
			mCommandButtonArea.setVisibility(View.VISIBLE);

			mBtnCancel_ATT = (Button) findViewById(R.id.btnCancel_atnt);
			mBtnSave_ATT = (Button) findViewById(R.id.btnSave_atnt);
			mBtnAttach_ATT = (Button) findViewById(R.id.btnAttach_atnt);
			mBtnSend_ATT = (Button) findViewById(R.id.btnSend_atnt);

			mBtnCancel_ATT.setOnClickListener(this);
			mBtnSave_ATT.setOnClickListener(this);
			mBtnAttach_ATT.setOnClickListener(this);
			mBtnSend_ATT.setOnClickListener(this);

			mBtnSave_ATT.setEnabled(false);
		}

		// The subject and Bcc hints use the composer's hint colour.
		medSubject.setHintTextColor(getResources().getColor(R.color.composer_hint_text_color));
		mlltvBcc.setHintTextColor(getResources().getColor(R.color.composer_hint_text_color));
	}

/*
 * Runs the mail compose screen and keeps its header, body and buttons in step. It shows To/Cc/Bcc
 * recipient fields, each as an editable chip list plus a collapsed summary with a count. A main
 * rich-text body is followed by a second engine for the quoted original message, which a checkbox
 * or a reveal button shows or hides. In non-portrait layouts an attach/send button strip follows
 * the scroll position. One send-enabled flag drives the option menu and every send button.
 * Attachments are checked for DRM rules and for download state before use.
 * createHtmlComposerOfOriginalMessage must build the original-message view before
 * addOrginalMessageView hands it to the body frame, which happens only once.
 */

/**
 * Serves as its own listener for clicks, touches, engine events, attachment callbacks, action-bar
 * callbacks, the draft-save dialog and the save/send task, so these callbacks all share the fields
 * below.
 */

    /**
     * Shows the strip only in non-portrait layouts. The operator rule runs last so that it can
     * hide the strip again whatever the orientation.
     */
    private void createAttachSendButton() {
        mAttachSendButtonArea = (LinearLayout)findViewById(R.id.llRightAttachSendButtonArea);
        if (!UiUtil.isPortraitLayout(this,false)) {
            mAttachSendButtonArea.setVisibility(View.VISIBLE);
        } else {
            mAttachSendButtonArea.setVisibility(View.GONE);
        }
        disableRightAttSendButtonForATT();
    }

    /**
     * Uses getBottom, so the result includes the header's top offset inside its parent. It is 0
     * before layout or when the header is missing.
     */
    public int getHeaderAreaHeight() {
        if (mHeaderArea != null) {
             return mHeaderArea.getBottom();
        }
        return 0;
    }

    /**
     * Adds up the heights of the children that are not GONE; INVISIBLE children still count
     * because they keep their space. Example: children of 120, 80 (GONE) and 60 give 180.
     */
    public int getHeaderAreaHeightDirectly() {
        int headerAreaHeight = 0;
        if (mllHeaderContainer != null) {
            final int childCount = mllHeaderContainer.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View v = mllHeaderContainer.getChildAt(i);
                if (v.getVisibility() != View.GONE) {
                    headerAreaHeight += v.getHeight();
                }
            }
        }
        return headerAreaHeight;
    }

    // Moves the attach/send button area along with the current scroll position
    public void updateToolbarVisibleZoneByCurrY() {
        if (mScrollView != null) {
            updateAttachSendButtonArea(mScrollView.getScrollY());
        }
    }

    /**
     * Keeps the strip in view once the header has scrolled off. With a header of 180, scrollY 100
     * gives setY(0), and scrollY 500 gives setY(320), so the strip moves down as far as the body
     * has scrolled past the header. A hidden strip is left alone.
     */
    private void updateAttachSendButtonArea(int scrollY) {
        if (mAttachSendButtonArea != null && mAttachSendButtonArea.getVisibility() == View.VISIBLE) {
           int headerAreaHeight =  getHeaderAreaHeightDirectly();
           final int currY = (scrollY > headerAreaHeight)? (scrollY - headerAreaHeight): 0;
           mAttachSendButtonArea.setY(currY);
        }
    }

    /**
     * Unlike createAttachSendButton, this dereferences mAttachSendButtonArea and mScrollView
     * without null checks, so both must already be set up. Call it after an orientation or layout
     * change to re-evaluate visibility and position.
     */
    public void updateAttachSendButtonVisibleZone() {
        LGEmailLog.i("---[updateAttachSendButtonVisibleZone] ");
        if (!UiUtil.isPortraitLayout(this,false)) {
            mAttachSendButtonArea.setVisibility(View.VISIBLE);
            updateAttachSendButtonArea(mScrollView.getScrollY());
        } else {
            mAttachSendButtonArea.setVisibility(View.GONE);
        }
        disableRightAttSendButtonForATT();
    }

    /**
     * Hides the strip whenever isATTOperator is true, overriding whatever orientation decided just
     * before.
     */
    private void disableRightAttSendButtonForATT() {
        if (DeviceInfo.isATTOperator() && mAttachSendButtonArea != null) {
            mAttachSendButtonArea.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the quoted-message section: a checkbox, an optional "view" button row and a second
     * rich-text engine. The checkbox gets its state before its listener is attached, so setup
     * fires no change callback.
     */
    private void createHtmlComposerOfOriginalMessage() {

        mMLTLogInfoListener = new MltEditorLogUtil();
        mOrginalMsgView = getLayoutInflater().inflate(R.layout.mail_write_original_body, null);
        mOrginalMsgView.setOnDragListener(mDragListener);

        mCbOriginalBody = (CheckBox)mOrginalMsgView.findViewById(R.id.cbOriginalBody);
        mOriginalBodyViewButton = (Button)mOrginalMsgView.findViewById(R.id.originalBodyViewButton);
        mOriginalBodyViewButtonLayout = (LinearLayout)mOrginalMsgView.findViewById(R.id.originalBodyViewButtonLayout);
        if (1==mCheckBoxChecked) {
            mCbOriginalBody.setChecked(true);
        }
        else {
            mCbOriginalBody.setChecked(false);
        }

        // In hide-by-default mode, the view button appears only while the checkbox is checked.
        // Otherwise the button row is removed at once and the checkbox drives the engine directly.
        if(RichTextEngine.getRichTextEngineUiUtil().isSupportOriginalViewHideByDefault()){
            mOriginalBodyViewButton.setVisibility(mCbOriginalBody.isChecked()? View.VISIBLE:View.INVISIBLE);
        }else{
            ((ViewGroup)mOriginalBodyViewButtonLayout.getParent()).removeView(mOriginalBodyViewButtonLayout);
        }
        ThemeUtil.tintCheckBox(this, mCbOriginalBody);
        // Runs only on later toggles, by which point mWebViewEngineOfOriginalMessage has been
        // assigned further down.
        mCbOriginalBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // The lookup goes through the activity's hierarchy. It finds the button row only
                // while that row is still attached, so once the view button removes it, toggles
                // fall through to the direct-visibility branch.
                if (RichTextEngine.getRichTextEngineUiUtil().isSupportOriginalViewHideByDefault() && (LinearLayout)findViewById(R.id.originalBodyViewButtonLayout) != null) {
                    mOriginalBodyViewButton.setVisibility(isChecked? View.VISIBLE:View.INVISIBLE);
                    mIsCheckboxStateChanged = true;
                } else {
                    // Moves focus to the main body before hiding the original so that focus is not
                    // left on a GONE view.
                    if ( !isChecked && mWebViewEngineOfOriginalMessage.isFocused()){
                        mWebViewEngine.requestFocus();
                    }
                    mIsCheckboxStateChanged=true;
                    mWebViewEngineOfOriginalMessage.setVisibility(isChecked? View.VISIBLE:View.GONE);
                    mWebViewEngineOfOriginalMessage.requestLayout();
                }
            }
        });
        mCbOriginalBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Reveals the original body and removes its own row for good, so later checkbox toggles
        // use the else branch above.
        mOriginalBodyViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebViewEngineOfOriginalMessage.setVisibility(View.VISIBLE);
                ((ViewGroup)mOriginalBodyViewButtonLayout.getParent()).removeView(mOriginalBodyViewButtonLayout);
                mWebViewEngineOfOriginalMessage.requestLayout();
            }
        });
        // The original-message engine shares the main composer's callback and content listener.
        // The "originalBody" tag and the original-message flag mark it apart from the main body,
        // and pressing up from it moves focus to etBody.
        mWebViewEngineOfOriginalMessage = (IRichTextEngine)mOrginalMsgView
                .findViewById(R.id.etOriginalBody);
        mWebViewEngineOfOriginalMessage.setOriginalMessage(true);
        mWebViewEngineOfOriginalMessage.setCallback(mComposerCallback);
        mWebViewEngineOfOriginalMessage.setTag("originalBody");
        mWebViewEngineOfOriginalMessage.setOnTouchListener(this);
        mWebViewEngineOfOriginalMessage.setOnContentChangeListener(mComposerListener);
        mWebViewEngineOfOriginalMessage.setNextFocusUpId(R.id.etBody);
        mWebViewEngineOfOriginalMessage.setMLTLogListener(mMLTLogInfoListener);

    }

    /**
     * Attaches the section once and clears the reference, so later calls do nothing. If
     * llBodyFrame is not found, the view is kept for a later call.
     */
    private void addOrginalMessageView() {
        if (mOrginalMsgView != null) {
            LinearLayout ll = (LinearLayout)findViewById(R.id.llBodyFrame);
            if (ll != null) {
                ll.addView(mOrginalMsgView);
                mOrginalMsgView = null;
            }
        }
    }

    protected HashMap<String, String> getModifiedImageData() {
        return mInlineModifiedImageData;
    }

    /**
     * Each recipient field gets editable mode, a localized title and a tag of "to", "cc" or "bcc"
     * that identifies which field a view is.
     */
    private void setToFieldAttr(ButtonListViewEditable blvbToField) {
        blvbToField.setEditableMode();
        blvbToField.setTitle(getString(R.string.txt_to));
        blvbToField.setTag("to");
    }

    private void setCcFieldAttr(ButtonListViewEditable blvbCcField) {
        blvbCcField.setEditableMode();
        blvbCcField.setTitle(getString(R.string.txt_cc));
        blvbCcField.setTag("cc");
    }

    private void setBccFieldAttr(ButtonListViewEditable blvbBccField) {
        blvbBccField.setEditableMode();
        blvbBccField.setTitle(getString(R.string.txt_bcc));
        blvbBccField.setTag("bcc");
    }

    /**
     * The action bar is created only once. On the first call setAccountEnabled runs while
     * mMailWriteActionBar is still null, so its disable calls are all skipped then.
     */
    private void setActionBarController(int nTabIndex) {
        updateAttachSendButtonVisibleZone();
        setAccountEnabled();
        if(mMailWriteActionBar == null){
            mMailWriteActionBar = new MailWriteActionBar(this,MailWriteActivity.this,nTabIndex);
        }

    }

    /**
     * Locks account switching when there is at most one account. Otherwise, under the operator
     * matched here, it also locks for reply, forward and decline modes.
     */
    private void setAccountEnabled() {
        if (mMailWriteActionBar != null
            && AccountController.get().getAccountCount() <= 1) {
            mMailWriteActionBar.disableChangeAccount();

        } else {
            if (DeviceInfo.matchOperator("VZW")) {
                switch (mEEmailWriteType) {
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP: {
                    if (mMailWriteActionBar != null) {
                        mMailWriteActionBar.disableChangeAccount();
                    }
                    return;
                }
                }
            }
            // A draft is checked by the send type stored in the loaded message, so a saved reply
            // or forward draft stays locked to its account.
            if ( mLoadEmail!= null &&
                    DeviceInfo.matchOperator("VZW") &&
                    EEmailWriteType.eWRITE_TYPE_DRAFT == (mEEmailWriteType)) {
                EEmailWriteType teType = EEmailWriteType.getEEmailWriteType(mLoadEmail.getSendType());
                switch (teType) {
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_SMART_REPLYALL:
                case eWRITE_TYPE_MEETING_RESP_DECLINE:
                case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
                case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP: {
                    if (mMailWriteActionBar != null) {
                        mMailWriteActionBar.disableChangeAccount();
                    }
                    break;
                }
                }

            }
        }
    }

    /**
     * Spreads one enabled state over both send menu IDs and all three send buttons. Any control
     * that does not exist in the current layout is skipped.
     */
    private void setSendEnabled(boolean enable) {
        LGEmailLog.d("[setSendEnabled] enable = " + enable);
        mIsSendEnabled = enable;
        if (mMailWriteOptionsPresenter != null) {
            mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send, enable);
            mMailWriteOptionsPresenter.changeOptionMenuEnabled(R.id.composer_option_send_vzw, enable);
        }

        if (null != mRightSendButtonGlobal) {
            mRightSendButtonGlobal.setEnabled(enable);
        }
        if (null != mRightSendButtonVZW) {
           mRightSendButtonVZW.setEnabled(enable);
        }
        if (null != mBtnSend_ATT) {
            mBtnSend_ATT.setEnabled(enable);
        }
    }

        /**
         * Adds the address as a chip. When the list then holds exactly one item, it refreshes the
         * new-line editor, which covers the first recipient added.
         */
        private void updateFocuesedReceipent(ButtonListViewEditable blvbFocusedArea, Address address) {
            if (blvbFocusedArea != null) {
                if (address != null) {
                    blvbFocusedArea.updateUIWithButtons(address.getEditAddress(),
                            address.getEditDispName(), address.getEditUserName());
                }
                if (blvbFocusedArea.getItems().size() == 1) {
                    blvbFocusedArea.updateNewLineEditor();
                }
            }
        }

        /**
         * Refreshes one collapsed summary from its chip list; a missing list gives "" and 0. The
         * count badge appears only from 2 up: 3 recipients show "3", while 1 recipient hides the
         * badge.
         */
        private void updateNonFocuesedReceipent(int ellipseTextViewID) {
        switch(ellipseTextViewID) {
            case R.id.llNonFocusedToArea:
                String strToFull       = mblFocusedToArea  == null ? ""  : mblFocusedToArea.getReceipentString();
                int    inToReceipents  = mblFocusedToArea  == null ? 0   : mblFocusedToArea.getReceipentCount();
                mtvNonFocusedTo.setText(strToFull);
                mtvNonFocusedToCount.setText(""+String.format("%d", inToReceipents));
                mtvNonFocusedToCount.setVisibility(inToReceipents <= 1? View.GONE : View.VISIBLE);
            break;
            case R.id.llNonFocusedCcArea:
                String strCcFull       = mblFocusedCcArea  == null ? ""  : mblFocusedCcArea.getReceipentString();
                int    inCcReceipents  = mblFocusedCcArea  == null ? 0   : mblFocusedCcArea.getReceipentCount();
                mtvNonFocusedCc.setText(strCcFull);
                mtvNonFocusedCcCount.setText(""+String.format("%d", inCcReceipents));
                mtvNonFocusedCcCount.setVisibility(inCcReceipents <= 1? View.GONE : View.VISIBLE);
            break;
            case R.id.llNonFocusedBccArea:
                String strBccFull      = mblFocusedBccArea == null ? ""  : mblFocusedBccArea.getReceipentString();
                int    inBccReceipents = mblFocusedBccArea == null ? 0   : mblFocusedBccArea.getReceipentCount();
                mtvNonFocusedBcc.setText(strBccFull);
                mtvNonFocusedBccCount.setText(""+String.format("%d", inBccReceipents));
                mtvNonFocusedBccCount.setVisibility(inBccReceipents <= 1? View.GONE : View.VISIBLE);
            break;
            default:
            break;
        }
    }

    /**
     * Start and end are updated separately, and a null date leaves its buttons unchanged. Content
     * descriptions join the shown text, the start or end label and a button suffix for screen
     * readers. AFTGormat is used only for logging.
     */
    private void updateProposeTime(Date newStartTime, Date newEndTime) {
        SimpleDateFormat AFTGormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        if(newStartTime != null){
            String dateStr = DayUtil.getDateFormatStringForUI(this, newStartTime);
            String timeStr = DayUtil.getTimeFormatStringForSortableUI(this, newStartTime);
            mBtnProposeStartDate.setText(dateStr);
            mBtnProposeStartDate.setContentDescription(dateStr + getResources().getString(R.string.sp_propose_new_time_start_date) + getResources().getString(R.string.sp_button_talkback));
            mBtnProposeStartTime.setText(timeStr);
            mBtnProposeStartTime.setContentDescription(timeStr + getResources().getString(R.string.sp_propose_new_time_start_date) + getResources().getString(R.string.sp_button_talkback));
            LGEmailLog.i("Time Check#1: " + AFTGormat.format(newStartTime));
        }
        if(newEndTime != null){
            String dateStr = DayUtil.getDateFormatStringForUI(this, newEndTime);
            String timeStr = DayUtil.getTimeFormatStringForSortableUI(this, newEndTime);
            mBtnProposeEndDate.setText(dateStr);
            mBtnProposeEndDate.setContentDescription(dateStr + getResources().getString(R.string.sp_propose_new_time_end_date) + getResources().getString(R.string.sp_button_talkback));
            mBtnProposeEndTime.setText(timeStr);
            mBtnProposeEndTime.setContentDescription(timeStr + getResources().getString(R.string.sp_propose_new_time_end_date) + getResources().getString(R.string.sp_button_talkback));
            LGEmailLog.i("Time Check#2: " + AFTGormat.format(newEndTime));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LGEmailLog.i("---[onKeyDown] keyCode = " + keyCode + " , isSaveToDraftNeed = "
                  +  isSaveToDraftNeed());

        // The back key reaches super.onKeyDown whether or not the EASServerSearch extra is set.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean isEasSearchOn = getIntent().getBooleanExtra(
                        "EASServerSearch", false);
                if(isEasSearchOn){
                   return super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Records which view had focus at the moment the menu key was pressed, before the
                // options menu is rebuilt.
                mCachcingFocusView = getCurrentFocus();
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The options menu is invalidated on both paths so that menu items depending on Cc/Bcc
     * visibility are rebuilt.
     */
    private void toggleCCArea(boolean needshow) {
        if (needshow) {
            mllCcArea.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        } else {
            mllCcArea.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    private void toggleBCCArea(boolean needshow) {
        if (needshow) {
            mllBccArea.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        } else {
            mllBccArea.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    /**
     * Keeps Cc and Bcc together: if either one is visible, both are shown and the combined
     * placeholder row is hidden, and otherwise only the placeholder shows. Example: Cc VISIBLE and
     * Bcc GONE give both VISIBLE and the placeholder GONE.
     */
    private void invalidateCcBccArea() {
        if (mllCcArea == null || mllBccArea == null || mllCcBccArea == null) {
            LGEmailLog
                    .d("-->[invalidateCcBccArea] " + "mllCcArea= " + mllCcArea
                            + ", mllBccArea= " + mllBccArea + ", mllCcBccArea= "
                            + mllCcBccArea);
            return;
        }
        if (mllCcArea.getVisibility() == View.VISIBLE || mllBccArea.getVisibility() == View.VISIBLE) {
            mllCcArea.setVisibility(View.VISIBLE);
            mllBccArea.setVisibility(View.VISIBLE);
            mllCcBccArea.setVisibility(View.GONE);
        } else {
            mllCcArea.setVisibility(View.GONE);
            mllBccArea.setVisibility(View.GONE);
            mllCcBccArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on DRM attachments with a non-empty URI. The MIME type becomes the original type,
     * or " " when that is unknown. checkDrmExpired returning 0 marks the item as not expired, and
     * any other value marks it expired.
     */
    private void setDrmInfoIfNeed(Attachment mailAttach, MailWriteAttachItemHolder holder) {
        String attachUri = mailAttach.getM_szUri();
        boolean isDrm = false;
        if (!TextUtils.isEmpty(attachUri)) {
            isDrm = AttachmentChecker.isDrm(Uri.parse(attachUri));
            if (isDrm) {
                String filePath = mailAttach.getM_szFileFullPath();
                String orignalMimeType = AttachmentChecker.getOriginalMimeType(this, filePath);

                if (orignalMimeType != null) {
                    mailAttach.setM_szMimeType(orignalMimeType);
                } else {
                    mailAttach.setM_szMimeType(" ");
                }
                int checkExpired = AttachmentChecker.checkDrmExpired(this, filePath);
                if (checkExpired == 0) {
                    holder.setAttachDrmNoExpired();
                } else {
                    holder.setAttachDrmExpired();
                }
            }
        }
    }

    /**
     * An attachment with an empty URI always passes. One whose forwarding is DRM-blocked is
     * rejected with a toast that names the file.
     */
    private boolean isAvailableAttach(final Attachment mAttach) {
        String uri = mAttach.getM_szUri();
        if (!TextUtils.isEmpty(uri)) {
            boolean bOK = !AttachmentChecker.isDrmForwardBlocked(Uri.parse(uri));
            if (!bOK) {
                ToastEx.showToast(this,
                        new StringBuffer().append(mAttach.getM_szDisplayName()).append("\n")
                            .append(getString(R.string.sp_ProtectedFile_NORMAL)).append("\n")
                            .append(getString(R.string.sp_send_not_allow_NORMAL))
                            .toString());

                return false;
            }
        }
        return true;
    }

    /**
     * Status decides first: DOWNLOADING gives false and DOWNLOADED gives true. Any other status
     * falls back to checking that a file exists, first at the stored path and then with the
     * application data directory put in front, so "/a.jpg" is also tried as that directory plus
     * "/a.jpg".
     */
    private boolean isAttachDownloaded(Attachment attachfile) {
        if (attachfile == null) {
            return false;
        }
        if (attachfile.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADING) {
            return false;
        } else if (attachfile.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED) {
            return true;
        }

        String fullpath = attachfile.getM_szFileFullPath();
        if (fullpath != null) {
            File file = new File(fullpath);
            // Fall back to a path relative to the application data directory
            if (!file.isFile()) {
                file = new File(
                        GlobalEnvironment.getAppEnvData().getApplicationDataDirectory() + fullpath);
            }

            if (file.isFile()) {
                return true;
            }
        }

        return false;
    }

/*
 * Drives the mail compose screen's attachment rows and the recipient fields that are filled from a
 * contact picker. Each attachment becomes a holder whose layout and delete button carry that
 * holder as their view tag, so click listeners can recover it; holders are also kept in a map
 * keyed by holder id. Tapping a row opens the file locally when it is present, or starts a
 * download after security-policy checks. Inserting an attachment from the insert-list dialog can
 * first require a draft save and a storage permission. Activity results that arrive before the
 * editor has loaded are stored for later handling.
 */

/**
 * Compose activity that also acts as the listener for attachment, action bar, insert-list dialog
 * and save/send task callbacks.
 */

	/**
	 * Row click handler; the clicked view's tag must be the MailWriteAttachItemHolder set in
	 * drawAttachItem.
	 */
	class AttachViewListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// Block repeated taps for a short while
			v.setEnabled(false);
			LGEmailLog.i("[AttView] attach layout disable!");
			Handler handler = new Handler();
			// The view is re-enabled 500 ms later on the main thread, so a double tap launches the
			// viewer only once.
			handler.postDelayed(new Runnable() {
				public void run() {
					v.setEnabled(true);
					LGEmailLog.i("[AttView] attach layout enable!");
				}
			}, 500);

			final MailWriteAttachItemHolder holder = (MailWriteAttachItemHolder) v.getTag();
			final Attachment aAttachment = holder.getAttachment();
			// Rows still showing download progress are ignored.
			if ((aAttachment != null) && !holder.isProgressShown()) {
				launchAttachView(aAttachment, holder.getHolderId());
			}
		}

	}

	/**
	 * Chooses between opening a local copy and downloading. A null launcher gives a toast; a
	 * downloaded attachment, or any attachment when no message was loaded, is opened from its full
	 * path; otherwise size and enable policies are checked before a download is started.
	 */
	private void launchAttachView(final Attachment attachemnt, final int holderKey) {
		// Auto draft saving is turned off before another activity takes the foreground.
		setAutoDraftSave(false);
		final AttachmentViewerLauncher launcher = AttachmentViewerLauncher.getLauncher(this, attachemnt, mSendAccount.getPrimaryKey());
		if (launcher == null) {
			ToastEx.showToast(this, getString(R.string.sp_cannot_open_this_file_NORMAL), Toast.LENGTH_SHORT);
		} else if (isAttachDownloaded(attachemnt) || (mLoadEmail == null)) {
			final File f = new File(attachemnt.getM_szFileFullPath());
			if (f.isFile() || f.isFile()) {
				final AttachmentViewerLauncher.LaunchData ld = new AttachmentViewerLauncher.LaunchData();
				ld.mAttachmentKey = holderKey;
				// Documents of a quick reply are opened read-only
				if ((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLY_DOC) || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLYALL_DOC)) {
					ld.mPolarisOfficeEditable = false;
				} else {
					ld.mPolarisOfficeEditable = true;
				}
				launcher.launch(ld);
			} else { // if attachment is not exist in the holdingPath
				ToastEx.showToast(this, getResources().getString(R.string.sp_cannot_open_this_file_NORMAL));
			}
		} else {
			// A policy value of -1 means no limit; with a limit of 1048576, a 2000000-byte
			// attachment shows the size dialog and nothing is downloaded.
			long maxSize = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
			if ((maxSize != -1) && (attachemnt.getM_nFileSize() > maxSize)) {
				showDialog("mail_write_policy_max_attachment_size_download");
				return;
			}
			// Policy -Attachment Check
			{
				// Unlike the size check, this policy is read using the attachment's own account
				// id, not the send account's key.
				int attachEnableCheckValue = SecurityPolicy.get().getPolicy(attachemnt.getM_nAccountId(),
						"attachmentsEnabled");

				// 0: attachments are disabled by policy
				if (attachEnableCheckValue == 0) {
					if (AccountController.get().getAccount(attachemnt.getM_nAccountId()).getAccountType()
							== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

						// The account type is recorded before the disabled-attachment dialog is
						// shown.
						mIsEasAccount = true;
					} else {

						mIsEasAccount = false;
					}
					showDialog("mail_write_policy_attach_disabled");
					return;
				}
			}

			{ // [Attachment Auto DownLoad]
				int nFolderId = mLoadEmail.getFolderID();
				int nMsgId = mLoadEmail.getMsgID();
				final int attachId = (int) attachemnt.getM_nAttachID();

				// A draft or outbox copy does not hold the attachment itself, so the message id
				// comes from getMsgIDForSmartForward and its folder is looked up from that id.
				if ((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT) || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX)) {

					nMsgId = mLoadEmail.getMsgIDForSmartForward();
					nFolderId = MessageController.get().getFolderIdByMailId(nMsgId);
				}

				final boolean isConnected = ConnectivityUtil.isConnectedMobile();
				LGEmailLog.d("[AttView] onClick() isAutoAttachDownloadEnabled= false, isConnectedMobile= " + isConnected);
				if (isConnected) {
					// On mobile data, ask before downloading
					final MailWriteAttachPreviewNeedDownload mailwriteAttachPreviewNeedDownload =
						MailWriteAttachPreviewNeedDownload.newInstance(
								MailWriteAttachPreviewNeedDownload.getAttachmentPreviewNeedDownloadBundle(
										this,
										"mail_write_attach_preview_need_download"), new MailWriteAttachPreviewNeedDownload.Callback() {

									@Override
									public void onRequestDownlaod(int folderID, int msgID, int attID) {
										// The confirmation dialog hands back the folder, message
										// and attachment ids given to newInstance; the download
										// starts only from this callback.
										launcher.launchWithDownload(folderID, msgID, attID, null);
									}
								}, nFolderId, nMsgId, attachId);
					mailwriteAttachPreviewNeedDownload.show(getFragmentManager(), "mail_write_eml_attach_need_download");
				} else {
					// Without mobile data the download starts at once; a positive smart-forward id
					// replaces the message id and is written back into the attachment.
					final int msgIDForSmartForward = mLoadEmail.getMsgIDForSmartForward();
					if (msgIDForSmartForward > 0) {
						attachemnt.setM_nMsgId(msgIDForSmartForward);
						nMsgId = msgIDForSmartForward;
					}

					// Likewise, a positive original attachment id replaces the attachment id both
					// in the request and in the attachment object.
					final long originalAttachID = attachemnt.getM_nOriginalAttachID();
					int attID = attachId;
					if (originalAttachID > 0) {
						attID = (int) originalAttachID;
						attachemnt.setM_nAttachID(attID);
					}
					launcher.launchWithDownload(nFolderId, nMsgId, attID, null);
				}
			}
		}
	}

	/**
	 * Builds one attachment row, registers it in mAttachItemHolderMap, expands the summary and
	 * appends it to mllAttachment when that layout exists. Throws IllegalArgumentException for a
	 * null attachment or inflater.
	 */
	private MailWriteAttachItemHolder drawAttachItem(Attachment aAttachment) {
		MailWriteAttachItemHolder resultHolder = null;
		final LayoutInflater layoutInflater = getLayoutInflater();
		if ((aAttachment == null) || (layoutInflater == null)) {
			throw new IllegalArgumentException(" can not attach an attachment, layoutInflater is null ");
		}
		LGEmailLog.i("---[drawAttachItem] attachId = " + aAttachment.getM_nAttachID());

		// A row shows progress while the attachment is not yet downloaded; AttachViewListener
		// ignores taps during that time.
		final boolean isShowProgress = !isAttachDownloaded(aAttachment);
		final MailWriteAttachItemHolder holder = new MailWriteAttachItemHolder(layoutInflater, isShowProgress);
		holder.setAttachment(aAttachment);
		Uri attachmentUri = null;
		if (TextUtils.isEmpty(aAttachment.getM_szUri())) {
			if (!TextUtils.isEmpty(aAttachment.getM_szFileFullPath())) {
				attachmentUri = Uri.parse("file://" + aAttachment.getM_szFileFullPath());
			} else {
				attachmentUri = Uri.parse(EmailContent.Attachment.ATTACHMENT_PROVIDER_URI_PREFIX);
			}
		} else {
			attachmentUri = Uri.parse(aAttachment.getM_szUri());
		}

		holder.setIcon(ResourceUtil.getPackageIconWithShadow(ResourceUtil.getIconFromAttachment(this, aAttachment, attachmentUri)));

		// Every ".eml" in the name is removed and a space is appended, so "note.eml" is shown as
		// "note ".
		holder.setTextDisplayName(aAttachment.getM_szDisplayName().replace(".eml", "").concat(" "));
		holder.setTextFileSize(aAttachment.getM_szDisplayFileSize());

		/*
		 * [FEATURE_DRM]
		 */
		setDrmInfoIfNeed(aAttachment, holder);

		final boolean isEnabled = true;
		holder.setAttachLayoutEnabled(isEnabled);
		final LinearLayout llattachViewParent = holder.getAttachmentLayout();
		final ImageButton ibattachDelete = holder.getAttachDelete();

		// Both views carry the holder as tag, which is how the click and delete listeners find
		// their row.
		llattachViewParent.setTag(holder);
		ibattachDelete.setTag(holder);

		llattachViewParent.setOnClickListener(new AttachViewListener());

		ibattachDelete.setOnClickListener(new AttachDeleteListener());

		mAttachItemHolderMap.put(holder.getHolderId(), holder);
		mTotalAttachInfoViewWrapper.invalidate();
		// Adding a row always leaves the summary expanded so the new item is visible.
		if (!mTotalAttachInfoViewWrapper.isExpanded()) {
			mTotalAttachInfoViewWrapper.toggleExpand();
		}
		if (mllAttachment != null) {
			mllAttachment.addView(holder.getAllViews());
			invalidateAttachLayoutVisibility();
		}

		updateToolbarVisibleZoneByCurrY();

		resultHolder = holder;
		return resultHolder;
	}

	@Override
	public void saveToDraft(IRichTextEngineConstants.ESaveToDraftListenerType mESaveToDraftListenerType) {
		this.mESaveToDraftListenerType = mESaveToDraftListenerType;
		if (mMailWriteAttachmentInsertListDialog != null) {
			// These items are launched without asking for the storage permission
			if (mMailWriteAttachmentInsertListDialog.getClickedItemIndex() == 9) {
				saveAndLaunchClickedItem();
				return;
			}
			if (mMailWriteAttachmentInsertListDialog.getClickedItemIndex() == 6) {
				saveAndLaunchClickedItem();
				return;
			}
		}
		// When the permission is not yet granted, only the request flag is set and nothing is
		// saved or launched here.
		if (!PermissionHelper.checkStorageOnDemandPermission(this,
				DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_ATTACH_INSERT.ordinal())) {
			mIsStoragePermissionRequested = true;
		} else {
			saveAndLaunchClickedItem();
		}
	}

	/**
	 * When the draft must be saved first, it shows the no-sync warning for write types that need
	 * it on accounts without draft upload sync; otherwise it requests a draft save. With no save
	 * needed, the clicked item is launched directly.
	 */
	private void saveAndLaunchClickedItem() {
		if (isSaveToDraftNeed()) {
			if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
				showDialog("mail_write_server_draft_no_sync",
						SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
			} else {
				requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
			}
		} else {
			startActivityForClickedInsertAttachItem();
		}
	}

	/**
	 * Launches the activity for the item clicked in the insert-list dialog, then drops the dialog
	 * reference and resets the listener type, so a second call does nothing. Exceptions are
	 * logged, not rethrown.
	 */
	public void startActivityForClickedInsertAttachItem() {
		try {
			switch (mESaveToDraftListenerType) {
				case eTYPE_SAVE_DRAFT_ATTACH_INSERT_LIST_DIALOG:
					if (mMailWriteAttachmentInsertListDialog != null) {
						mMailWriteAttachmentInsertListDialog.startActivityForClickedItem();
					}
					mMailWriteAttachmentInsertListDialog = null;
					mESaveToDraftListenerType = IRichTextEngineConstants.ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LGEmailLog.e("[MailWriteActivity][startActivityForClickedInsertAttachItem] ", e);
		}
	}

	/**
	 * Builds a row for a message attached as EML. The row always shows progress and uses the app's
	 * own icon. The attachment is not set here, so its click handler does nothing until one has
	 * been set on the holder.
	 */
	private MailWriteAttachItemHolder drawEMLAttachItem(final MailHeader aMailMessage, String attachmentName) {
		MailWriteAttachItemHolder resultHolder = null;
		final LayoutInflater layoutInflater = getLayoutInflater();
		if (layoutInflater == null) {
			throw new IllegalArgumentException(" can not attach layoutInflater is null ");
		}

		final MailWriteAttachItemHolder holder = new MailWriteAttachItemHolder(layoutInflater, true);

		// The ".eml" suffix is removed, but unlike drawAttachItem no trailing space is added.
		holder.setTextDisplayName(attachmentName.replace(".eml", ""));
		holder.setIcon(ResourceUtil.getPackageIconWithShadow(ResourceUtil.getPackageIconWithTheme(getApplicationContext(),
				"com.lge.email", null, -1, -1, -1)));

		final LinearLayout llattachViewParent = holder.getAttachmentLayout();
		final ImageButton ibattachDelete = holder.getAttachDelete();

		llattachViewParent.setTag(holder);
		ibattachDelete.setTag(holder);

		llattachViewParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final MailWriteAttachItemHolder _holder = (MailWriteAttachItemHolder) v.getTag();

				Attachment aAttachment = _holder.getAttachment();

				if (aAttachment != null) {
					setAutoDraftSave(false);
					AttachmentViewerLauncher launcher = AttachmentViewerLauncher.getLauncher(MailWriteActivity.this, aAttachment, mSendAccount.getPrimaryKey());

					if (launcher == null) {
						ToastEx.showToast(MailWriteActivity.this, getString(R.string.sp_cannot_open_this_file_NORMAL), Toast.LENGTH_SHORT);
					} else {
						launcher.launch();
					}
				}
			}
		});

		ibattachDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MailWriteAttachItemHolder _holder = (MailWriteAttachItemHolder) v.getTag();

				// Counts the EML message's attachments that are not downloaded yet; any such
				// attachment cancels the whole message's EML download by message id.
				final ArrayList<Integer> attachList = new ArrayList<Integer>();
				final int emlMsgId = aMailMessage.getMsgID();
				final ArrayList<Attachment> aAttachArray = AttachmentController.get().getAttachmentList(emlMsgId);
				for (Attachment aAttachment : aAttachArray) {
					final long attachId = aAttachment.getM_nAttachID();
					if (!AttachmentChecker.isAttachmentDownloaded(aAttachment)) {
						attachList.add((int) attachId);
					}
				}

				if (attachList.size() > 0) {
					AttachmentController.get().cancelDownloadEMLByMsgId(emlMsgId);
				}

				mAttachItemHolderMap.remove(_holder.getHolderId());

				// Unlike drawAttachItem, the summary is expanded with setExpand(true) rather than
				// toggleExpand.
				mTotalAttachInfoViewWrapper.invalidate();
				if (!mTotalAttachInfoViewWrapper.isExpanded()) {
					mTotalAttachInfoViewWrapper.setExpand(true);
				}

				mllAttachment.removeView(_holder.getAllViews());
				invalidateAttachLayoutVisibility();
				// Removing the row marks the attachments and content as changed and re-enables
				// send.
				mIsAttachmentChanged = true;
				changeContents("Attachment");
				setSendEnabled(true);
			}

		});

		mAttachItemHolderMap.put(holder.getHolderId(), holder);
		mTotalAttachInfoViewWrapper.invalidate();
		if (mllAttachment != null) {
			mllAttachment.addView(holder.getAllViews());
			invalidateAttachLayoutVisibility();
		}

		resultHolder = holder;
		return resultHolder;
	}

	// Returns { display name, e-mail address } of the contact picked by the given intent
	private String[] getContactInfoByUri(Intent intent) {
		// The array starts as two nulls and keeps them when the intent, URI or cursor is null. An
		// empty cursor makes getString throw; that is caught and logged, so partial results can
		// still be returned.
		final String[] contactInfo = new String[2];
		if (intent == null) {
			LGEmailLog.w("-->[getContactInfoByUri] intent is null. ");
		} else {
			final Uri uri = intent.getData();
			if (uri == null) {
				LGEmailLog.w("-->[getContactInfoByUri] uri is null. ");
			} else {
				final ContentResolver resolver = getContentResolver();
				Cursor cursor = null;
				try {
					cursor = resolver.query(uri, null, null, null, null);
					if (cursor == null) {
						return contactInfo;
					}
					cursor.moveToFirst();
					// Reads the contact's display name and the "data1" column, returned in that
					// order.
					contactInfo[0] = cursor.getString(cursor.getColumnIndex("display_name"));
					contactInfo[1] = cursor.getString(cursor.getColumnIndex("data1"));
					LGEmailLog.i("---[getContactInfoByUri] contactName = " + contactInfo[0]
							+ " , contactAddress = " + contactInfo[1]);
				} catch (Exception e) {
					LGEmailLog.e("[MailWriteActivity][getContactInfoByUri] ", e);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}
		return contactInfo;
	}

	// Adds the picked contacts to the To (1), Cc (2) or Bcc (3) field
	private boolean setResultAddress(int recipientType, Intent intent) {
		// Returns true once both lists are non-empty. An unknown recipient type still adds the
		// addresses to the history and returns true, but no field receives them.
		boolean isAdded;
		if (intent == null) {
			LGEmailLog.w("-->[setResultAddress] data is null. ");
			isAdded = false;
		} else {
			ArrayList emailList = (ArrayList) intent.getSerializableExtra("com.android.contacts.extra.emailList");
			ArrayList nameList = (ArrayList) intent.getSerializableExtra("com.android.contacts.extra.nameList");
			final ArrayList<Address> addresses = new ArrayList<>();
			// When the picker sent neither list, a single contact is read from the intent's data
			// URI instead.
			if (emailList == null && nameList == null) {
				emailList = new ArrayList<>();
				nameList = new ArrayList<>();
				final String[] contactInfo = getContactInfoByUri(intent);
				if (contactInfo != null) {
					emailList.add(contactInfo[1]);
					nameList.add(contactInfo[0]);
				}
			}
			if (emailList != null && emailList.size() > 0 && nameList != null && nameList.size() > 0) {
				// The target field takes focus before the buttons are added, so they go into that
				// field's edit text.
				if (recipientType == 1) {
					if (mblFocusedToArea != null) {
						mblFocusedToArea.getEditText().requestFocus();
						mblFocusedToArea.addButtonList(nameList, emailList);
					}
				} else if (recipientType == 2) {
					if (mblFocusedCcArea != null) {
						mblFocusedCcArea.getEditText().requestFocus();
						mblFocusedCcArea.addButtonList(nameList, emailList);
					}
				} else if (recipientType == 3 && mblFocusedBccArea != null) {
					mblFocusedBccArea.getEditText().requestFocus();
					mblFocusedBccArea.addButtonList(nameList, emailList);
				}
				// Names are paired with emails by index; the loop runs over emailList, so nameList
				// must hold at least as many entries.
				final int size = emailList.size();
				for (int i = 0; i < size; i++) {
					final Address address = new Address();
					address.setEditMode(true);
					address.setEditAddress((String) emailList.get(i));
					address.setEditUserName((String) nameList.get(i));
					addresses.add(address);
				}
				addEmailHistoryAddress(addresses);
				isAdded = true;
			} else {
				LGEmailLog.w("-->[setResultAddress] contact info is null. ");
				isAdded = false;
			}
		}
		return isAdded;
	}

	@Override
	protected void onActivityResult(int mRequestCode, int mResultCode, Intent mData) {
		LGEmailLog.x("---[onActivityResult] requestCode = " + mRequestCode + " , resultCode = " + mResultCode);
		super.onActivityResult(mRequestCode, mResultCode, mData);
		if (mIsEditorLoadingFinished) {
			handleActivityResult(mRequestCode, mResultCode, mData);
		} else {
			// Keep the result until the editor has finished loading
			this.mRequestCode = mRequestCode;
			this.mResultCode = mResultCode;
			this.mData = mData;
		}
	}

/*
 * Mail composer screen that turns the results of external pickers, cameras and permission prompts
 * into recipients, attachments or resumed edit actions, then checks the draft before sending.
 * Results from other activities go through handleActivityResult, which chooses by request code
 * whether to fill recipient fields, attach content, offer image resizing first, or switch the
 * composing account. Attachment state lives in mAttachItemHolderMap, and the size limits come from
 * mSendAccount and mSMTPServerInfo. verifySendMail chains the checks in order (proposed time,
 * recipients, message size) before handing the message to requestSaveSendMessage.
 */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The pending action is resumed only when the helper returns false. The request code is
        // then used as an ordinal of RunTimePermissionRequestCode, so it must be within that
        // enum's range or the lookup throws.
        if (!PermissionHelper.handlePermissionRequestResult(this, permissions, true)) {
            DEFINE.RunTimePermissionRequestCode permissionRequestCode = DEFINE.RunTimePermissionRequestCode.values()[requestCode];
            switch (permissionRequestCode) {
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_ATTACH_INSERT:
                    mIsStoragePermissionRequested = false;
                    // Resets the request flag first, so a later insert can request permission
                    // again.
                    saveAndLaunchClickedItem();
                    break;
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DRAGGED_ITEM:
                    if (mDragListener != null) {
                        mDragListener.onDropAfterPermissionGrant();
                    }
                    break;
                case REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_PASTE:
                    mWebViewEngine.resumePaste();
                    break;
                case REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_COPY:
                    mWebViewEngine.resumeCopy();
                    break;
                case REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_CUT:
                    mWebViewEngine.resumeCut();
                    break;
                case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_IME_COMMIT:
                    mAddAttachmentHelper.addAttachment(mImeCommitedVideoUri);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 1 to 3 return picked addresses. The result is applied only on RESULT_OK, and
            // the keyboard is shown again in every case.
            case REQ_CONTACT_TO:
            case REQ_CONTACT_CC:
            case REQ_CONTACT_BCC:
                mIsNeedToRefreshButton = false;
                if (resultCode == Activity.RESULT_OK) {
                    setResultAddress(requestCode, data);
                } else {
                    LGEmailLog.i("---[onActivityResult] In Address Button process, Result is not OK!");
                }
                showInputMethodAtCurrentFocusView(100);
                break;
            case REQ_GET_CONTENT:
            case REQ_ACTION_IMAGE_CAPTURE:
            case REQ_ACTION_PICTURE_CAPTURE:
                EmailCommonPreferences prefs = EmailCommonPreferences
                        .getPreferences();
                if (resultCode == RESULT_OK) {
                    String strImageUri = prefs.getStringValue(
                            "native_image_capture_uri",
                            SharedPrefDefaultValues.NATIVE_IMAGE_CAPTURE_URI);
                    // When the camera result carries no data, the URI saved in preferences before
                    // capture is wrapped in a new intent, and the preference entry is removed so
                    // it cannot be reused.
                    if (strImageUri != null && isEmptyIntent(data)) { // the captured URI is not in the result intent, so rebuild the intent from the stored preference
                        Uri imageUri = Uri.parse(strImageUri);
                        data = new Intent();
                        data.setData(imageUri);
                        prefs.removeValue("native_image_capture_uri");
                    }
                    // Only codes 4 and 5 go through the resize check. When it shows the option
                    // dialog, the dialog's callback does the attaching, so the direct add here is
                    // skipped to avoid attaching twice.
                    if ((requestCode == REQ_GET_CONTENT || requestCode == REQ_ACTION_IMAGE_CAPTURE) && checkAndResizeMultipleImages(data)) {
                        // the resize option dialog attaches the images
                    } else {
                        mWebViewEngine.setUserModifiedBodyData(true);
                        mAddAttachmentHelper.addAttachmentByType(requestCode, data);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showInputMethodAtCurrentFocusView(100);
                    // The stored capture URI is dropped on cancel for codes 5 and 9 only.
                    if(requestCode == REQ_ACTION_IMAGE_CAPTURE || requestCode == REQ_ACTION_PICTURE_CAPTURE)
                        prefs.removeValue("native_image_capture_uri");
                }
                break;
            case REQ_GET_EMAIL_ATTACH:
                // Code 7 has no break, so after storing the message id it falls into the shared
                // attach branch below.
                if(data != null)
                    mEMLAttachingMsgId = data.getIntExtra("EMAIL_LIST_FOR_ATTACHING", -1);
                // falls through to attach the selected item
            case REQ_ACTION_VIDEO_CAPTURE:
            case REQ_GET_PICTURE:
            case REQ_GET_CONTACT:
            case REQ_GET_PLACE:
            case REQ_GET_SCHEDULE:
            case REQ_GET_RICHNOTE:
            case REQ_GET_TASK_ATTACH:
                // Marks the attachment list and body as changed before adding, so later save logic
                // sees the draft as modified.
                if (resultCode == RESULT_OK) {
                    mIsAttachmentChanged = true;
                    changeContents("Attachment");
                    mWebViewEngine.setUserModifiedBodyData(true);
                    mAddAttachmentHelper.addAttachmentByType(requestCode, data);
                } else if (resultCode == RESULT_CANCELED) {
                    showInputMethodAtCurrentFocusView(100);
                }
                break;
            case REQ_VIEW_CONTENT:
            case REQ_NOACCOUNT:
                showInputMethodAtCurrentFocusView(100);
                break;
            case REQ_ADD_TO_DIC_SPELLCHECK:
                break;

            case REQ_GET_CONTENT_VIDEO_TRIM:
                // Runs before the result check, so the temporary transcoded copy is removed even
                // on cancel.
                deleteTranscodedUriAfterTrim();
                if(resultCode == RESULT_OK && data != null) {
                    mAddAttachmentHelper.addAttachmentByType(requestCode, data);
                }
                else if (resultCode == RESULT_CANCELED) {
                    showInputMethodAtCurrentFocusView(100);
                }
                break;
            case 802:
                finish();
                break;

            case REQ_START_EMAIL_ADMIN:
                if (resultCode == RESULT_CANCELED) {
                    // On cancel the composer closes when the Exchange package check fails, when
                    // there is no send account, or when the send account is already Exchange.
                    // Otherwise the action bar goes back to the current send account.
                    if (!SystemUtil.isInstalledPackage(this, "com.lge.exchange") || mSendAccount == null || mSendAccount.isExchangeAccount()) {
                        finish();
					} else {
                        int currentAccountIndex = mMailWriteActionBar.getAccountPosition(mSendAccount.getPrimaryKey());
                        mMailWriteActionBar.setPosition(currentAccountIndex);
                        mMailWriteActionBar.updateSelectionAccount(currentAccountIndex);
                    }
                } else if (resultCode == RESULT_OK) {
                    AccountController accountController = AccountController.get();
                    accountController.refreshAccountList();

                    // A non-positive target id skips the switch; the account list is still
                    // refreshed.
                    if (mTargetAccountId > 0) {
                        int index = mMailWriteActionBar.getAccountPosition(mTargetAccountId);
                        MailAccount targetAccount = mMailWriteActionBar.getNewDetails(index);

                        if (targetAccount != null) {
                            LGEmailLog.d("targetAccount.accountId = "+ targetAccount.getPrimaryKey() + " / outboxId = " + targetAccount.getOutBoxID());
                            // refresh the spinner.
                            mMailWriteActionBar = new MailWriteActionBar(this, this, targetAccount.getPrimaryKey());

                            // Update account dependent variables
                            onChangeComposingAccount(mMailWriteActionBar.getAccountPosition(targetAccount.getPrimaryKey()), targetAccount);
                            if(mIsNeedInsertMsg == true) {
                                LGEmailLog.d("mIsNeedInsertMsg is true -- need to insert message");
                                saveMessage(targetAccount.getPrimaryKey(), false);
                            }
                        }
                    }

                }
                break;

            default:
                showInputMethodAtCurrentFocusView(100);
                break;
        }
    }

    private void deleteTranscodedUriAfterTrim() {
        if (mTranscodedVideoUriRequestedForTrim != null) {
            // Clearing the field after deletion keeps a second call from deleting the URI again.
            getContentResolver().delete(mTranscodedVideoUriRequestedForTrim, null, null);
            mTranscodedVideoUriRequestedForTrim = null;
        }
    }

    /**
     * Returns true only when the multi-image resize dialog was shown; the caller then leaves
     * attaching to the dialog's callback.
     */
    private boolean checkAndResizeMultipleImages(Intent data) {
    	LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() start");
		boolean showDialog = false;
		// A null list skips all work, and the method returns false.
		ArrayList<Uri> uriArrayList = AddAttachmentHelper.extractUriIntent(data);
		if (uriArrayList != null) {
			// make lightAttachInfo list
			ArrayList<LightAttachmentInfo> lightAttachInfoList = new ArrayList<LightAttachmentInfo>();
			for (Uri uri : uriArrayList) {
				String scheme = uri.getScheme();
				// Any scheme starting with "http" is skipped, since no local size or path can be
				// filled in for it.
				if (scheme != null && scheme.startsWith("http")) { // skip
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() skip picasa uri");
					continue;
				}

				if (AttachmentFactory.isCommonAttach(uri) == false) {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() not common uri");
					continue;
				}

				LightAttachmentInfo lightAttachInfo = AttachmentFactory
						.getLightAttachInfoFromUri(uri);

				// Add mimeType for lightAttachment info
				if (TextUtils.isEmpty(lightAttachInfo.getMimeType())) {
					String fileName = lightAttachInfo.getName();
					if (fileName != null) {
						String mimeType = Util.getMimeTypeFromExtension(fileName);
						LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new mimeType= " + mimeType);
						lightAttachInfo.setMimeType(mimeType);
					}
				}

				// skip known non-image types
				String mimeType = lightAttachInfo.getMimeType();
				// URIs are dropped only when their type is known and is not an image; an unknown
				// type stays in the list.
				if (TextUtils.isEmpty(mimeType) == false && mimeType.startsWith("image") == false) {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() not image mime type");
					continue;
				}

				// Add file Path for lightAttachment info
				if (TextUtils.isEmpty(lightAttachInfo.getFullPath()) && uri.getScheme() != null && uri.getScheme().equals("file")) {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new filePath= " + uri.toString());
					lightAttachInfo.setFullPath("file://" + uri.getPath());
				}

				// Add file Name for lightAttachment info
				if (TextUtils.isEmpty(lightAttachInfo.getName())) {

					String filePath = lightAttachInfo.getFullPath();
					String fileName = null;
					if (filePath != null) {
						String[] temp = filePath.split("/");
						fileName = temp[temp.length - 1];

						LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new fileName= " + fileName);
						lightAttachInfo.setName(fileName);
					}
				}

				// Add file size for lightAttachment info
				long fileSize = lightAttachInfo.getSize();
				if (fileSize <= 0) {
					String originalPath = lightAttachInfo.getFullPath();
					if (originalPath != null && originalPath.startsWith("file:///")) {
						String filePath = originalPath.replace("file:///", "/");
						File imageFile = new File(filePath);
						fileSize = imageFile.exists() ? imageFile.length() : 0;
						LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() new fileSize= "+ fileSize);
						lightAttachInfo.setSize(fileSize);
					}
				}
				lightAttachInfoList.add(lightAttachInfo);
			}

			// count images whose type supports resizing
			LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() uriArrayList= "+ uriArrayList.size() + " lightAttachInfoList= "+ lightAttachInfoList.size());
			int supportImageCount = 0;
			long supportImageSize = 0;
			LGEmailLog.d("[ImageResize] canDecodeBitmapcheck start");
			// Counts only resizable images with a known positive size, but the total size includes
			// non-resizable entries too. Example: resizable sizes 1000 and 3000 plus one
			// unsupported 500 give count 2 and total 4500.
			for (LightAttachmentInfo lightAttachInfo : lightAttachInfoList) {
				String mimeType = lightAttachInfo.getMimeType();
				if (ImageResizeHelper.isImageResizeSupported(mimeType)) {
					long attachSize = lightAttachInfo.getSize();
					if (attachSize > 0) {
						supportImageCount++;
						supportImageSize += attachSize;
					}
				} else {
					LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() not support type = " + mimeType);
					supportImageSize += lightAttachInfo.getSize();
				}
			}
			LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() supportImageCount= " + supportImageCount);

			// need resize
			if (supportImageCount > 0) {
				Bundle bundle = MailWriteMultiImageResizeOptionDialog .getMultiImageResizeOptionBundle( this, "mail_write_image_multi_resize_option");
				MailWriteMultiImageResizeOptionDialog .newInstance(
						bundle,
						new MailWriteMultiImageResizeOptionDialog.Callback() {
							@Override
							public void onResizeAndAttachImages(ArrayList<Uri> uriArrayList,
									ImageResizeHelper.EImageResizeOption resizeOption) {
										// The helper is checked again because the callback runs
										// later, after the user picks an option.
										if (mAddAttachmentHelper != null) {
											mAddAttachmentHelper.addAttachment(uriArrayList, resizeOption);
										}
									}
						}, uriArrayList,
						supportImageSize).show(this.getFragmentManager(),
						"mail_write_image_multi_resize_option");
				LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() display resize option popup");
				showDialog = true;
			}
		}

		if (showDialog == false) {
			LGEmailLog.d("[ImageResize] checkAndResizeMultipleImages() skip resize option popup");
		}
		return showDialog;
	}

    /**
     * show inputmethod(IME) at current focus view
     * @param aDelayMillis The delay time amount in milliseconds before the IME is shown
     */
    private void showInputMethodAtCurrentFocusView(final int aDelayMillis) {
        LGEmailLog.i("---[showInputMethodAtCurrentFocusView] aDelayMillis = " + aDelayMillis);
        // With no focused view the keyboard is not shown.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            IMEUtil.showInputMethodDelayed(focusedView, aDelayMillis);
        }
    }

    /**
     * @return <b>True</b> if EML Attaching not completed yet, <b>False</b>
     *         otherwise
     */
    private boolean isEMLAttachDownloading() {
        boolean isEMLAttachDownloading = false;

        // Returns at the first holder that has EML attachment ids but no Attachment yet, meaning
        // that EML content is still being fetched.
        for (Map.Entry<Integer, MailWriteAttachItemHolder> entry : mAttachItemHolderMap.entrySet()) {
            MailWriteAttachItemHolder itemHolder = entry.getValue();
            if (itemHolder.getEMLAttachmentIds() != null && itemHolder.getAttachment() == null) {
                LGEmailLog.d("---[isEMLAttachDownloading] true");
                isEMLAttachDownloading = true;
                return isEMLAttachDownloading;
            }
        }
        LGEmailLog.d("---[isEMLAttachDownloading] " + isEMLAttachDownloading);
        return isEMLAttachDownloading;
    }

    /**
     * @return Count of Current Attachments
     */
    private int getCurrAttachCount() {
        // Counts every holder, including those whose attachment is still null or fake.
        return mAttachItemHolderMap.size();
    }

    /**
     * @return Size of Current Attachments.
     */
    private long getCurrAttachSize() {
        long currentAttachmentSize = 0;
        for (Map.Entry<Integer, MailWriteAttachItemHolder> entry : mAttachItemHolderMap.entrySet()) {
            MailWriteAttachItemHolder itemHolder = entry.getValue();
            Attachment attachment = itemHolder.getAttachment();
            // check validation of attachment
            if (attachment != null) {
                // Null and fake attachments add nothing. Example: real files of 200 and 300 bytes
                // plus one fake attachment give 500.
                currentAttachmentSize = !attachment.isFakeAttachment() ? currentAttachmentSize + attachment.getM_nFileSize() : currentAttachmentSize;
            }
        }
        LGEmailLog.i(" currentAttachmentSize : " + currentAttachmentSize);
        return currentAttachmentSize;
    }

    private long getAvailableSize() {
        // Can be negative when the current content already exceeds the send limit for the account
        // and SMTP server.
        long availableSize = Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo) - getCurrAttachSizeWithContentLength();

        LGEmailLog.i(" availableSize : " + availableSize);
        return availableSize;
    }

    private long getSelectedImageSize() {

        long selectedImageSize = 0;
        // Each selected path is first mapped through the resized-image list, so the lookup in
        // mInlineImageData uses the resized image's key when one exists. Paths with no image data
        // leave the size unchanged.
        if (mSelectedImages != null && mSelectedImages.length > 0) {
            HashMap<String, String> resizedImageList = getResizedImageList();
            for (int i = 0; i < mSelectedImages.length; i++) {
                String filePath = mSelectedImages[i];
                ImageData imageData;
                if (resizedImageList.containsKey(filePath)) {
                    imageData = mInlineImageData.get(resizedImageList.get(mSelectedImages[i]));
                } else {
                    imageData = mInlineImageData.get(filePath);
                }
                selectedImageSize = imageData != null ? imageData.getImageSize() : selectedImageSize;
            }
        }
        return selectedImageSize;
    }

    private boolean verifyRecipients() {

        // Must run first: it turns any typed text into recipient buttons and clears old field
        // errors, so the counts and validation below see the final recipients.
        createEditTextButton();
        boolean isVerifyPassed = false;

        if (mblFocusedToArea == null || mblFocusedCcArea == null || mblFocusedBccArea == null) {
            LGEmailLog.w("---[verifyRecipients] mblFocusedToArea or mblFocusedCcArea or mblFocusedBccArea is null");
            return isVerifyPassed;
        }

        final int numComposerAddress = mblFocusedToArea.getReceipentCount()
                + mblFocusedCcArea.getReceipentCount() + mblFocusedBccArea.getReceipentCount();

        // The warning icon is bounded to a square of the composer error margin before it is
        // attached to a field error.
        final int errorSquareMargin = getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
        Drawable errorImage = getResources().getDrawable(R.drawable.img_small_warning);
        errorImage.setBounds(0, 0, errorSquareMargin, errorSquareMargin);

        // The draft is rejected as having no recipients only when all three button counts are zero
        // and all three text fields are empty. The error then goes on the To field.
        if (numComposerAddress == 0
                && TextUtils.isEmpty(mblFocusedToArea.getEditText().getText())
                && TextUtils.isEmpty(mblFocusedCcArea.getEditText().getText())
                && TextUtils.isEmpty(mblFocusedBccArea.getEditText().getText())) {

            EditText editText = mblFocusedToArea.getEditText();
            if (editText != null) {
                editText.requestFocus();
                editText.setError(getText(R.string.sp_recipient_required_NORMAL), errorImage);
                IMEUtil.showInputMethodDelayed(editText, 300);
            }
        } else {
            // Areas are validated in the order To, Cc, Bcc, and only the first failing one gets
            // focus and an error. The check passes only when all three validate.
            if (!mblFocusedToArea.performValidation()) {
                EditText editText = mblFocusedToArea.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.setError(getText(R.string.sp_address_not_valid_NORMAL), errorImage);
                    IMEUtil.showInputMethodDelayed(editText, 300);
                }
            } else if (!mblFocusedCcArea.performValidation()) {
                EditText editText = mblFocusedCcArea.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.setError(getText(R.string.sp_address_not_valid_NORMAL), errorImage);
                    IMEUtil.showInputMethodDelayed(editText, 300);
                }
            } else if (!mblFocusedBccArea.performValidation()) {
                EditText editText = mblFocusedBccArea.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                    editText.setError(getText(R.string.sp_address_not_valid_NORMAL), errorImage);
                    IMEUtil.showInputMethodDelayed(editText, 300);
                }
            } else {
                isVerifyPassed = true;
            }
        }
        return isVerifyPassed;
    }

    private boolean verifyNewProposeTime() {
        // A missing start or end means no proposal is checked, so the time test passes.
        if (mProposeStartDate == null || mProposeEndDate == null) {
            return true;
        }
        // Check to see if End time is later than Start time
        if (mProposeStartDate.getTime() >= mProposeEndDate.getTime()) {
            return false;
        }
        // End time must not be in the past
        if (mProposeEndDate.getTime() < System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    private void verifySendMail(final boolean aIsO365) {
        // The proposed-time check applies only while the propose-new-time layout exists and is
        // visible.
        if(mllProposeNewTime != null && mllProposeNewTime.getVisibility() == View.VISIBLE) {
            if (!verifyNewProposeTime()) {
                ToastEx.showToast(this, getResources().getString(R.string.sp_check_time_settings), Toast.LENGTH_SHORT);
                return;
            }
        }

        // Recipient verification runs only when aIsO365 is true.
        if(aIsO365 && !verifyRecipients()) {
            return;
        }

        long maxAttachSize = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
        if(mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD) {

        }
        // For the outgoing SMTP path the size check applies only when the server reports a limit.
        // It shows a warning dialog and clears the too-large warning flag before returning.
        // Otherwise any size over the account's maximum shows the over-size dialog. Both branches
        // return without sending.
        if (isOutgoingSmtpServer()) {
            if (mSMTPServerInfo.hasLimitSize() && getCurrAttachSizeWithContentLength() > Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo)) {
                mSMTPServerInfo.setMessageTooLargeWarning(false);
                showDialog("mail_write_message_may_not_be_supported");
                return;

            }
        } else {
            if (getCurrAttachSizeWithContentLength() > Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo)) {
                showDialog("mail_write_over_max_message_send_size");
                return;
            }
        }
        // Reached only when every check passed; the save-and-send request is made here.
        requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL);
    }

    /**
     * Create button for the text input data.
     */
    private void createEditTextButton() {
        // Each area converts its pending text into a button on its own. Only areas that converted
        // something have their non-focused summary view refreshed.
        boolean isToEditTextToButton = mblFocusedToArea.setEditTextToButton();
        boolean isCcEditTextToButton = mblFocusedCcArea.setEditTextToButton();
        boolean isBccEditTextToButton = mblFocusedBccArea.setEditTextToButton();

        if (isToEditTextToButton) {
            updateNonFocuesedReceipent(mllNonFocusedToArea.getId());
        }
        if (isCcEditTextToButton) {
            updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
        }
        if (isBccEditTextToButton) {
            updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
        }
        // Field errors are cleared on all three areas every time, so verifyRecipients starts from
        // a clean state.
        mblFocusedToArea.getEditText().setError(null);
        mblFocusedCcArea.getEditText().setError(null);
        mblFocusedBccArea.getEditText().setError(null);
    }

/*
 * Runs the mail compose screen: taps and touches on its views are routed to recipient picking,
 * attachments, send, save, cancel and date and time picker dialogs. onClick first briefly blocks
 * repeat taps on some buttons, then performs the action for the view id. Recipient fields, the
 * attachment summary, the send account and the attachment holder map are shared state read by
 * these handlers. Dialogs are opened by string tag through showDialog. Picking a contact or
 * leaving the screen first settles the auto draft save.
 */

/**
 * Acts as the click and touch listener for its own views and as the callback target for the
 * engine, attachment, action bar, draft dialog and save/send task interfaces it implements, so
 * results from those helpers arrive back on this instance.
 */

    @Override
    public void onClick(View v) {
        // This first switch only guards against repeated taps; the action itself still runs for
        // this tap in the second switch below.
        switch (v.getId()) {
            case R.id.ibRightAttachButton:
                // Only clickability is turned off here, so the button keeps its enabled look while
                // the 100 ms block is active.
                MailWriteActivity.this.blockingDoubleClick(v, false);
                break;

            case R.id.btnAttach_atnt:
            case R.id.btnCancel_atnt:
            case R.id.btnProposeStartTime:
            case R.id.btnProposeEndTime:
            case R.id.btnProposeStartDate:
            case R.id.btnProposeEndDate:
                MailWriteActivity.this.blockingDoubleClick(v, true);
                break;
        }

        switch (v.getId()) {
            // To, Cc and Bcc contact buttons
            case 1:
            case 2:
            case 3:
                onClickContactBtn(v);
                break;

            case R.id.btnAttach_atnt:
            case R.id.ibRightAttachButton:
                // A focused recipient field still showing an error has it cleared before the
                // attachment list dialog opens.
                if (mblFocusedToArea.getEditText().isFocused() && mblFocusedToArea.getEditText().getError() != null) {
                    mblFocusedToArea.getEditText().setError(null);
                }
                if (mblFocusedCcArea.getEditText().isFocused() && mblFocusedCcArea.getEditText().getError() != null) {
                    mblFocusedCcArea.getEditText().setError(null);
                }
                if (mblFocusedBccArea.getEditText().isFocused() && mblFocusedBccArea.getEditText().getError() != null) {
                    mblFocusedBccArea.getEditText().setError(null);
                }
                showAttachInsertList("mail_write_attachment_list");
                break;
            case R.id.btnSend_atnt:
            case R.id.btnRightSendButtonVZW:
            case R.id.ibRightSendButtonGlobal:
                // The S/MIME path is taken only when the support_smime resource is true and at
                // least one of encrypt or sign is checked; otherwise the normal send check runs.
                if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)
                        && (mIsEncryptChecked || mIsSignChecked)) {
                    sendSmimeMail(0);
                } else {
                    verifySendMail(true);
                }
                break;
            case R.id.btnSave_atnt:
                // In the no-sync dialog path the save type is passed to the dialog and the save
                // button stays enabled; only the direct save disables it.
                if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                    showDialog("mail_write_server_draft_no_sync",
                            SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
                } else {
                    requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT);
                    if (mBtnSave_ATT != null) {
                        mBtnSave_ATT.setEnabled(false);
                    }
                }
                break;
            case R.id.btnCancel_atnt:
                onClickCancel();
                break;
            case R.id.btnProposeStartDate:
                showDialog("mail_write_start_date_picker");
                break;
            case R.id.btnProposeEndDate:
                showDialog("mail_write_end_date_picker");
                break;
            case R.id.btnProposeStartTime:
                showDialog("mail_write_start_time_picker");
                break;
            case R.id.btnProposeEndTime:
                showDialog("mail_write_end_time_picker");
                break;
            case R.id.llCcBccArea:
                if (mIsModifyRecipientsAllowed) {
                    MailWriteOptionMenuCallbacks presenter = new MailWriteOptionMenuCallbacks();
                    // Bcc is added before Cc, and the layout is refreshed after both.
                    presenter.onCmdAddBcc();
                    presenter.onCmdAddCc();
                    presenter.onCmdInvalidateCcBccLayout();
                }
                break;
            case R.id.llNonFocusedToArea:
                if (null != mblFocusedToArea) {
                    // Tapping the collapsed recipient area moves focus to the matching field's
                    // edit text and then opens the keyboard after a delay.
                    final View editText = mblFocusedToArea.getEditText();
                    if (null != editText) {
                        editText.requestFocus();
                        IMEUtil.showInputMethodDelayed(editText, 300);
                    }
                }
                break;
            case R.id.llNonFocusedCcArea:
                if (null != mblFocusedCcArea) {
                    final View editText = mblFocusedCcArea.getEditText();
                    if (null != editText) {
                        editText.requestFocus();
                        IMEUtil.showInputMethodDelayed(editText, 300);
                    }
                }
                break;
            case R.id.llNonFocusedBccArea:
                if (null != mblFocusedBccArea) {
                    final View editText = mblFocusedBccArea.getEditText();
                    if (null != editText) {
                        editText.requestFocus();
                        IMEUtil.showInputMethodDelayed(editText, 300);
                    }
                }
                break;
        }
    }

    /**
     * Turns the view off at once and back on 100 ms later through a Handler on the current thread.
     * isEnable picks setEnabled, which also changes the look; otherwise setClickable is used. A
     * null view is only logged.
     */
    private void blockingDoubleClick(final View v, final boolean isEnable) {
        if (v == null) {
            LGEmailLog.i("---[blockingDoubleClick] v is null");
            return;
        }

        if (isEnable) {
            v.setEnabled(false);
        } else {
            v.setClickable(false);
        }
        LGEmailLog.i("---[blockingDoubleClick] button disable!");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    v.setEnabled(true);
                } else {
                    v.setClickable(true);
                }
                LGEmailLog.i("---[blockingDoubleClick] button enable!");
            }
        }, 100);

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        // Always returns false, so the touch is not consumed and the view's normal focus and click
        // handling still runs.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {

                    case R.id.etBody:
                        // Only when the body is touched before it has focus, at least two
                        // attachment holders exist and the summary is expanded does the summary
                        // collapse; with one attachment it is left as is.
                        if (!v.isFocused() && mAttachItemHolderMap.size() >= 2
                                && mTotalAttachInfoViewWrapper.isExpanded()) {
                            mTotalAttachInfoViewWrapper.setExpand(false);
                        }
                        break;
                    case R.id.txtEmailSubject:
                    case R.id.llNonFocusedToArea:
                    case R.id.llNonFocusedCcArea:
                    case R.id.llNonFocusedBccArea:
                        // Any of these areas makes the subject cursor visible, not the cursor of
                        // the touched view.
                        medSubject.setCursorVisible(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Maps a list position to a priority: 0 is high, 1 normal, 2 low. Any other index, for example
     * 5 or -1, falls back to normal.
     */
    private EMSG_PRIORITY getPriorityTag(int index) {
        EMSG_PRIORITY mPriority;
        switch (index) {
            case 0:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_HIGH;
                break;
            case 1:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
                break;
            case 2:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_LOW;
                break;
            default:
                mPriority = EMSG_PRIORITY.eMSG_PRIORITY_NORMAL;
        }

        return mPriority;
    }

    /**
     * High and low show the icon with a matching image and description. Normal hides the icon and
     * only updates its description, keeping the old image. A missing icon view is logged and
     * skipped.
     */
    private void setPriorityIcon(EMSG_PRIORITY nPriority) {
        if (mibPriority == null) {
            LGEmailLog.i("---[setPriorityIcon] mibPriority is null. ");
            return;
        }

        switch (nPriority) {
            case eMSG_PRIORITY_HIGH:
                mibPriority.setVisibility(View.VISIBLE);
                mibPriority
                        .setImageResource(R.drawable.img_small_priority_high);
                mibPriority
                        .setContentDescription(getString(R.string.priority_high_button));
                break;
            case eMSG_PRIORITY_LOW:
                mibPriority.setVisibility(View.VISIBLE);
                mibPriority.setImageResource(R.drawable.img_small_priority_low);
                mibPriority
                        .setContentDescription(getString(R.string.priority_low_button));
                break;
            case eMSG_PRIORITY_NORMAL:
                mibPriority.setVisibility(View.GONE);
                mibPriority
                        .setContentDescription(getString(R.string.priority_normal_button));
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the contacts package is installed and enabled, then starts a picker with the
     * view id as request code, so the result can be matched to the tapped button.
     */
    private void onClickContactBtn(final View v) {
        boolean appExists = true;
        PackageManager manager = getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves appInfo null, so the
            // finally block treats the app as absent.
            appInfo = manager.getApplicationInfo("com.android.contacts", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LGEmailLog.e("[MailWriteActivity][onClickContactBtn] ", e);
        } finally {
            appExists = appInfo != null && appInfo.enabled;
            if (appExists) {
                try {
                    // Auto draft save is turned off before leaving for the picker.
                    setAutoDraftSave(false);

                    // When matchOperator("DCM") is true, the standard email pick intent is used;
                    // otherwise the multi-tab contacts action is used with a cap of 100
                    // recipients.
                    if (DeviceInfo.matchOperator("DCM")) {
                        LGEmailLog.d("---[onClickContactBtn] docomo contact ");
                        Intent it = new Intent(Intent.ACTION_PICK);
                        it.setData(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivityForResult(it, v.getId());
                    } else {
                        LGEmailLog.d("---[onClickContactBtn] contacts munti tab ");
                        Intent intent = new Intent("com.android.contacts.action.MULTI_TAB_CONTENTS");
                        intent.setType("vnd.android.cursor.dir/email_v2");
                        intent.putExtra("com.android.contacts.extra.FUNC_CODE",
                                "getRecipient");
                        intent.putExtra("com.android.contacts.extra.MAX_RECIPENTS",
                                100);
                        startActivityForResult(intent, v.getId());
                    }

                } catch (ActivityNotFoundException e) {
                    LGEmailLog.e("[MailWriteActivity][onClickContactBtn] ", e);

                    // Fall back to the single tab contact picker
                    Handler handler = new Handler();
                    // If the first picker action is not found, a single tab picker is tried 300 ms
                    // later. Only if that also fails is the user sent to the contacts app
                    // settings.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LGEmailLog.d("---[onClickContactBtn] contacts single tab ");
                            try {
                                setAutoDraftSave(false);
                                Intent intent = new Intent("com.android.contacts.action.GET_CONTENTS");
                                intent.setType("vnd.android.cursor.dir/email_v2");
                                intent.putExtra("com.android.contacts.extra.FUNC_CODE", "getRecipient");
                                intent.putExtra("com.android.contacts.extra.MAX_RECIPENTS", 100);
                                startActivityForResult(intent, v.getId());
                            } catch (ActivityNotFoundException e) {
                                noApplicationPostAction("com.android.contacts");
                                LGEmailLog.e("[MailWriteActivity][onClickContactBtn] ", e);
                            }
                        }
                    }, 300);
                }

            } else {
                noApplicationPostAction("com.android.contacts");
            }
        }
    }

    /**
     * Always shows the not-exist toast first, even for an empty package name. Then it opens the
     * system app details screen for the package so it can be enabled. A missing settings screen
     * gives a second toast; other failures are only logged.
     */
    private void noApplicationPostAction(String aPackage) {
        ToastEx.showToast(MailWriteActivity.this, getString(R.string.error_not_exist_app), Toast.LENGTH_SHORT);
        if (TextUtils.isEmpty(aPackage)) {
            LGEmailLog.w("---[noApplicationPostAction] aPackage is null or empty.. ");
            return;
        }

        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + aPackage));

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastEx.showToast(MailWriteActivity.this, getString(R.string.activity_not_found), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            LGEmailLog.e("[MailWriteActivity][noApplicationPostAction] ", e);
        }
    }

    /**
     * For the attachment list tag the current size is checked first. A limit of 0 or less means no
     * limit. Example: a limit of 25,000,000 and a current size of 26,000,000 shows the size limit
     * dialog, and the list is not opened.
     */
    private void showAttachInsertList(String tag) {
        if ("mail_write_attachment_list".equals(tag)) {
            final long currAttachSizeWithContentLength = getCurrAttachSizeWithContentLength();
            final long maxSendMessageSize = Util.getMaxSendMessageSize(MailWriteActivity.this.mSendAccount, MailWriteActivity.this.mSMTPServerInfo);
            if (maxSendMessageSize > 0 && (currAttachSizeWithContentLength > maxSendMessageSize)) {
                showDialog("mail_write_attachment_size_limit");
                return;
            }
        }

        if (!isShowingDialog(tag)) {
            showDialog(tag);
        } else {
            // An already showing dialog with this tag is dismissed, allowing state loss, and the
            // list is then shown again through showDialogAttachInsertList.
            DialogFragment f = (DialogFragment) MailWriteActivity.this.getFragmentManager().findFragmentByTag(tag);
            f.dismissAllowingStateLoss();
            showDialogAttachInsertList(tag);
        }
    }

    /**
     * When a draft save is needed, the user is asked if isATTOperator is true. Otherwise the
     * no-sync dialog is shown when it applies, or the draft is saved and the screen finished. With
     * nothing to save, the message is cancelled, the cache removed and the composer finished, in
     * that order.
     */
    private void onClickCancel() {
        boolean isDraftSaveNeed = isSaveToDraftNeed();
        if (isDraftSaveNeed) {
            if (DeviceInfo.isATTOperator()) {
                showDialog("mail_write_save_to_draft");
            } else if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                showDialog("mail_write_server_draft_no_sync",
                        SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
            } else {
                requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
            }
        } else {
            cancelMessage();
            removeCache();
            finishComposer();
        }
    }

    /**
     * Example for the progress tag: the first call gets cnt 1 and shows the dialog; a second
     * overlapping call gets cnt 2 and returns without showing it. Every other tag goes straight to
     * the two-argument overload with no save type.
     */
    private void showDialog(String tag) {
        if ("mail_write_attachment_adding_progress".equals(tag)) {
            // Only the first concurrent request shows the progress dialog
            final int cnt = mAttachmentAddingProgressCnt.incrementAndGet();
            LGEmailLog.d("showDialog() [ReadyProgress] cnt = " + cnt);
            if (cnt > 1) {
                LGEmailLog.d("showDialog() [ReadyProgress] skip");
                return;
            }
            LGEmailLog.d("showDialog() [ReadyProgress] show");
        }

        showDialog(tag, null);
    }

/*
 * Shows every dialog the mail composer uses, picked by a string tag passed to showDialog, and
 * wires each dialog's buttons back into this activity. Each branch builds its arguments with
 * MailWriteDialogBundleFactory or a dialog's own bundle helper, shows the fragment through the
 * fragment manager, and attaches listeners that call activity methods such as
 * requestSaveSendMessage, discardMessage, finishComposer or sendSmimeMail, or start another
 * activity. The branches read shared activity state: the sending account, SMTP server info, the
 * recipient sets with missing or invalid certificates, the proposed meeting dates, and the
 * priority and receipt flags, which some callbacks also write. Fill that state before asking for a
 * tag that reads it: mSendAccount must be set for the S/MIME and policy tags, and the recipient
 * sets must be filled before the certificate send-mail tags. Some tags also depend on the object
 * passed as aData, which later comes back to a listener as its result or tag.
 */

/**
 * The composer activity. Besides its UI listener roles, it serves as the attachment download
 * callback: the EML retry in showDialog hands it to AttachmentRequestData as the receiver for
 * download events.
 */

    /**
     * Creates and shows the dialog named by aDlgTag; an unrecognised tag does nothing. aData means
     * something different for each tag: a Parcelable for EML download failure and voice or video
     * trim, a Long size for the attachment size limit and email size over limit, and a save/send
     * type for the server-draft-no-sync dialog. Other tags ignore it. A wrong type for a tag that
     * casts aData throws ClassCastException.
     */
    protected void showDialog(String aDlgTag, Object aData) {
        // A null tag, an activity that is already finishing, or a tag that isShowingDialog reports
        // as already showing makes the call a silent no-op. This stops the same dialog from
        // stacking, and stops a fragment transaction from being started on a dying activity.
        if (aDlgTag != null && !isFinishing() && !isShowingDialog(aDlgTag)) {
            LGEmailLog.d("showDialog() aDlgTag= " + aDlgTag);

            // Plain progress dialog shown while the composer loads, registered under its own tag.
            if ("mail_write_loading_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getLoadingProgressBundle(this, aDlgTag))
                        .show(getFragmentManager(), "mail_write_loading_progress");

            } else if ("mail_write_over_max_message_send_size".equals(aDlgTag)) {
                // The limit comes from Util.getMaxSendMessageSize using the sending account and
                // SMTP server info. It is shown beside the current attachment size including the
                // body content length, so the user sees both numbers.
                MailWriteCommonDialog dialog0 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getOverMaxSendMsgSizeBundle(this, aDlgTag, Util
                                .getMaxSendMessageSize(mSendAccount, mSMTPServerInfo),
                                getCurrAttachSizeWithContentLength()));
                dialog0.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_attachment_adding_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getAttachmentAddingBundle(this))
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_policy_attach_disabled".equals(aDlgTag)) {
                // mIsEasAccount is passed so the bundle can choose wording for an Exchange account
                // versus other accounts. The dialog is registered under the shared common tag, not
                // under aDlgTag.
                MailWriteCommonDialog dialog2 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getPolicyAttachDisableBundle(this, mIsEasAccount));
                dialog2.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_loading_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getAttachmentLoadingBundle(this))
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_save_to_draft".equals(aDlgTag)) {
                // Asks whether to keep the message as a draft. Positive saves the draft and
                // finishes; neutral throws the message away.
                MailWriteCommonDialog dialog3 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSaveToDraftBundle(this, aDlgTag));
                dialog3.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // createEditTextButton runs before any save is started, whichever save
                        // path follows.
                        createEditTextButton();
                        // When the write type calls for the server-draft warning and draft up-sync
                        // is not supported, the save is deferred to the no-sync dialog. The save
                        // type goes in as aData and comes back as the tag in that dialog's
                        // callback, which then calls requestSaveSendMessage with it.
                        if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType) && !isSupportDraftUpSync) {
                            showDialog("mail_write_server_draft_no_sync",
                                    SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                        } else {
                            requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
                        }
                    }
                });
                // Neutral discards the message, removes the cache and closes the composer. This is
                // the same order the discard dialog's positive button uses.
                dialog3.setOnNeutralButtonClickListener(new MailWriteCommonDialog.OnNeutralButtonListener() {
                    @Override
                    public void onNeutralButtonClick(String dialogTag, Object dialogResult) {
                        discardMessage();
                        removeCache();
                        finishComposer();
                    }
                });
                dialog3.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_attachment_enable".equals(aDlgTag)) {
                MailWriteCommonDialog dialog4 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getConfirmEnableAttachmentBundle(this, aDlgTag));
                dialog4.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_eml_attachment_download_fail".equals(aDlgTag)) {
                // aData must be a Parcelable. The bundle carries it, and the positive listener
                // treats its result as an AttachmentDownloadInfo.
                MailWriteCommonDialog dialog5 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getFailedToDownloadEmlAttachBundle(this, aDlgTag,
                                (Parcelable) aData));
                dialog5.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // The result carries the message id, the attachment holder id, the account
                        // id and the box id. All four are needed to rebuild the download request.
                        AttachmentDownloadInfo downloadInfo = (AttachmentDownloadInfo) dialogResult;
                        final AttachmentController attachmentController = AttachmentController.get();
                        ArrayList<Attachment> attachments = attachmentController
                                .getAttachmentList(downloadInfo.mMsgId);
                        ArrayList<Integer> attachmentIdsNeedDownload = new ArrayList<Integer>();
                        // Gathers only the attachments of that message that are not yet
                        // downloaded, with their long ids narrowed to int. For example, with ids
                        // 7, 8 and 9 where only 8 is downloaded, the list becomes [7, 9].
                        for (Attachment attachment : attachments) {
                            final int attachId = (int) attachment.getM_nAttachID();
                            if (!AttachmentChecker.isAttachmentDownloaded(attachment)) {
                                attachmentIdsNeedDownload.add(attachId);
                            }
                        }
                        // If every attachment is already downloaded, nothing is requested and only
                        // a warning is logged.
                        if (attachmentIdsNeedDownload.size() > 0) {
                            MailWriteAttachItemHolder eachAttachHolder = getAttachHolder(
                                    downloadInfo.mAttachmentHolderId);
                            // The holder may have been removed from the composer in the meantime,
                            // so it is only updated when found. Its EML-fail-popup flag is cleared
                            // before the retry.
                            if (eachAttachHolder != null) {
                                eachAttachHolder.setEMLAttachFailPopupShown(false);
                            }
                            final MailAccount account = AccountController.get().getAccount(downloadInfo.mAccountId);
                            AttachmentRequestData requestData = new AttachmentRequestData();
                            // The request is built for the account, box and message, with this
                            // activity as callback. NONE_AFTER_DOWNLOAD is then set as the
                            // file-copy mode before it is queued with the attachment controller.
                            requestData.makeBasicData(account, downloadInfo.mBoxId, downloadInfo.mMsgId,
                                    attachmentIdsNeedDownload,
                                    MailWriteActivity.this);
                            requestData.setFileCopy(AttachmentQueueEnums.FILE_COPY.NONE_AFTER_DOWNLOAD);
                            attachmentController.requestDownload(requestData);
                        } else {
                            LGEmailLog.w(
                                    "-->[onPositiveButtonClick] DLG_EML_ATTACHMENT_DOWNLOAD_FAIL attachmentIds.size() < 1 ");
                        }
                    }
                });
                // The negative button and cancelling the dialog both call stopEMLAttachDownloading
                // with the same result. Dismissing the dialog either way stops the pending EML
                // download.
                dialog5.setOnNegativeButtonClickListener(new MailWriteCommonDialog.OnNegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClick(String dialogTag, Object dialogResult) {
                        stopEMLAttachDownloading(dialogResult);
                    }
                });
                dialog5.setOnCanceledClickListener(new MailWriteCommonDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled(String dialogTag, Object dialogResult) {
                        stopEMLAttachDownloading(dialogResult);
                    }
                });
                dialog5.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_count_limit".equals(aDlgTag)) {
                // Shown when one more attachment would exceed the allowed attachment count.
                MailWriteCommonDialog dialog6 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getOverMaxAttachCountBundle(this, aDlgTag));
                dialog6.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_size_limit".equals(aDlgTag)) {
                // aData is an optional Long holding the size of attachments still being added;
                // null counts as 0.
                long volatileAttachSize = 0;
                if (aData != null) {
                    volatileAttachSize = (Long) aData;
                }
                long totalAttachSize = getEditorContentLength() + volatileAttachSize;

                // The message shows the maximum attachment size, already formatted by the
                // total-attachment info wrapper.
                MailWriteCommonDialog dialog7 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getOverMaxAttachSizeBundle(this, aDlgTag,
                                mTotalAttachInfoViewWrapper.getFormattedMaxAttachSize()));
                // Confirming also dismisses the attachment-adding progress dialog. Without this,
                // the progress spinner would stay after the add was rejected.
                dialog7.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        dismissAttachmentAddingProgressDialog();
                    }
                });
                dialog7.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_attachment_list".equals(aDlgTag)) {
                // Both the attachment-list tag and the toolbar insert-list tag go to
                // showDialogAttachInsertList, which receives the tag to tell them apart.
                showDialogAttachInsertList(aDlgTag);

            } else if ("toolbar_insert_list".equals(aDlgTag)) {
                showDialogAttachInsertList(aDlgTag);

            } else if ("mail_write_start_date_picker".equals(aDlgTag)) {
                // The date picker starts from the current proposed start. The chosen year, month
                // and day go to setProposeDate with true for the start side.
                DatePickerDialogWrapper
                        .newInstance(this,
                                mProposeStartDate, new DatePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onDateSet(int xYear, int xMonth, int xDay) {
                                        setProposeDate(xYear, xMonth, xDay, true);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_start_time_picker".equals(aDlgTag)) {
                // The time picker starts from the current proposed start. The chosen hour and
                // minute go to setProposeTime with true.
                TimePickerDialogWrapper
                        .newInstance(this,
                                mProposeStartDate, new TimePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onTimeSet(int xHourOfDay, int xMinute) {
                                        setProposeTime(xHourOfDay, xMinute, true);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_end_date_picker".equals(aDlgTag)) {
                // Same as the start date picker, but seeded from and writing to the end side
                // (false).
                DatePickerDialogWrapper
                        .newInstance(this,
                                mProposeEndDate, new DatePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onDateSet(int xYear, int xMonth, int xDay) {
                                        setProposeDate(xYear, xMonth, xDay, false);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_end_time_picker".equals(aDlgTag)) {
                // Same as the start time picker, but for the end side (false).
                TimePickerDialogWrapper
                        .newInstance(this,
                                mProposeEndDate, new TimePickerDialogWrapper.Callback() {
                                    @Override
                                    public void onTimeSet(int xHourOfDay, int xMinute) {
                                        setProposeTime(xHourOfDay, xMinute, false);
                                    }
                                })
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_storage_full".equals(aDlgTag)) {
                MailWriteCommonDialog dialog8 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getStorageFullBundle(this, aDlgTag));
                dialog8.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_invalid_certificate".equals(aDlgTag)) {
                MailWriteCommonDialog dialog9 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeInvalidCertBundle(this, aDlgTag));
                dialog9.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Auto draft save is switched off before jumping to settings. The settings
                        // activity is opened on the security fragment through the standard
                        // show_fragment extras, with both certificate popups suppressed and the
                        // sending account's primary key passed as the fragment argument.
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("PolicyNoCertPopup", false);
                        intent.putExtra("InvalidCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                    }
                });
                dialog9.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_expired_certificate".equals(aDlgTag)) {
                MailWriteCommonDialog dialog10 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeExpiredCertBundle(this, aDlgTag));
                dialog10.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_expired_certificate_for_eas_policy".equals(aDlgTag)) {
                // The account type is passed so the bundle can word the expired-certificate policy
                // message for that account. Positive opens security settings with only the
                // expired-certificate popup suppressed.
                MailWriteCommonDialog dialog11 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getSmimeExpiredCertForEasPolicyBundle(this, aDlgTag,
                                mSendAccount.getAccountType()));
                dialog11.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("ExpiredCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                    }
                });
                dialog11.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_recommand_set_certificate".equals(aDlgTag)) {
                MailWriteCommonDialog dialog12 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeRecommandSetCertBundle(this, aDlgTag));
                // Opens security settings like the other certificate prompts, suppressing only the
                // no-certificate popup.
                dialog12.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("PolicyNoCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                        // mIsFirstLoad is set to true after the settings activity starts. Only
                        // this certificate prompt sets it.
                        mIsFirstLoad = true;
                    }
                });
                dialog12.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_certificate_does_not_exist".equals(aDlgTag)) {
                MailWriteCommonDialog dialog13 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeNotExistOneCertBundle(this, aDlgTag));
                dialog13.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_certificates_do_not_exist".equals(aDlgTag)) {
                MailWriteCommonDialog dialog14 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeNotExistAllCertBundle(this, aDlgTag));
                dialog14.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_policy_softcert_cannot_set_security".equals(aDlgTag)) {
                MailWriteCommonDialog dialog15 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimePolicySoftcertCannotSetSecurityBundle(this,
                                aDlgTag, mSendAccount));
                dialog15.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_policy_recommand_set_certificate".equals(aDlgTag)) {
                // Under an EAS policy that calls for a certificate, positive opens security
                // settings and negative closes the composer. Both first turn auto draft save off.
                MailWriteCommonDialog dialog16 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getSmimePolicyRecommandSetCertBundle(this, aDlgTag,
                                mSendAccount.getAccountType()));
                dialog16.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        Intent intent = new Intent("com.lge.email.action.MAIL_SETTINGS_ACTIVITY");
                        intent.putExtra(":android:show_fragment", SecuritySettingFragment.class.getName());
                        intent.putExtra("PolicyNoCertPopup", false);
                        intent.putExtra("InvalidCertPopup", false);

                        Bundle args = new Bundle();
                        args.putInt("account_primary_key", mSendAccount.getPrimaryKey());
                        intent.putExtra(":android:show_fragment_args", args);

                        startActivity(intent);
                    }
                });
                dialog16.setOnNegativeButtonClickListener(new MailWriteCommonDialog.OnNegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        finish();
                    }
                });
                dialog16.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_policy_cannot_write_email".equals(aDlgTag)) {
                MailWriteCommonDialog dialog17 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getSmimePolicyCannotWriteEmailBundle(this, aDlgTag,
                                mSendAccount.getAccountType()));
                // When policy forbids writing mail, the positive button and cancelling both finish
                // the activity, so the composer cannot stay open behind this dialog.
                dialog17.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        finish();
                    }
                });
                dialog17.setOnCanceledClickListener(new MailWriteCommonDialog.OnCanceledListener() {
                    @Override
                    public void onCanceled(String dialogTag, Object dialogResult) {
                        finish();
                    }
                });
                dialog17.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_one_certificates_expired".equals(aDlgTag)) {
                MailWriteCommonDialog dialog18 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeOneCertExpiredBundle(this, aDlgTag));
                dialog18.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_all_certificates_expired".equals(aDlgTag)) {
                MailWriteCommonDialog dialog19 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeAllCertExpiredBundle(this, aDlgTag));
                dialog19.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_certificate_does_not_exist_send_mail".equals(aDlgTag)) {
                // Builds the recipient list with each display name preceded by a newline. For
                // example, names "A" and "B" give "\nA\nB", and an empty set gives an empty
                // string.
                StringBuilder noExistCertRecipientNames = new StringBuilder();
                for (final Address address : mNoExistCertRecipients) {
                    noExistCertRecipientNames.append("\n").append(address.getEditDispName());
                }
                MailWriteCommonDialog dialog20 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeNotExistCertSendMailBundle(this, aDlgTag,
                                noExistCertRecipientNames.toString()));
                dialog20.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Positive removes the recipients without certificates. Sending only goes
                        // on, through sendSmimeMail(1), when removeInvalidAddress returns true.
                        if (removeInvalidAddress(mNoExistCertRecipients)) {
                            sendSmimeMail(1);
                        }
                    }
                });
                dialog20.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_smime_invalid_certificate_send_mail".equals(aDlgTag)) {
                StringBuilder invalidCertRecipientNames = new StringBuilder();
                for (final Address address : mInvalidCertRecipients) {
                    invalidCertRecipientNames.append("\n").append(address.getEditDispName());
                }
                MailWriteCommonDialog dialog21 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getSmimeInvalidCertSendMailBundle(this, aDlgTag,
                                invalidCertRecipientNames.toString()));
                dialog21.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Same pattern for invalid certificates: drop those recipients, then call
                        // verifySendMail(true) only when the removal succeeds.
                        if (removeInvalidAddress(mInvalidCertRecipients)) {
                            verifySendMail(true);
                        }
                    }
                });
                dialog21.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_policy_max_attachment_size_smartforward_off".equals(aDlgTag)) {
                // The dialog shows the account's "maxAttachmentSize" policy value, read from
                // SecurityPolicy for the sending account.
                MailWriteCommonDialog dialog22 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getMaxAttachmentSizeSmartforwardBundle(this, aDlgTag,
                                SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                                        "maxAttachmentSize")));
                dialog22.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // The policy value is read again at click time, not captured when the
                        // dialog was built. Attachments over it are then removed before the send
                        // is requested.
                        final long maxAttachmentSize = SecurityPolicy.get()
                                .getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
                        removeMaxAttachmentSize(maxAttachmentSize);
                        requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL);
                    }
                });
                dialog22.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_policy_max_attachment_size_download".equals(aDlgTag)) {
                // A policy value of zero or less means the policy gives no usable limit, so the
                // EAS server policy size from mAddAttachmentHelper is shown instead. For example,
                // 0 shows the helper's size, while 5000000 is shown as is.
                long maxAttachmentSize = SecurityPolicy.get()
                        .getPolicy(mSendAccount.getPrimaryKey(), "maxAttachmentSize");
                MailWriteCommonDialog dialog23 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getMaxAttachmentSizeDownloadBundle(this, aDlgTag,
                                (maxAttachmentSize <= 0) ? mAddAttachmentHelper.getEasServerPolicySize() :
                                        maxAttachmentSize));
                dialog23.show(getFragmentManager(), "mail_write_common_dialog");

            } else if ("mail_write_voice_trim".equals(aDlgTag)) {
                // aData is a Parcelable, and its result comes back as AttachmentTrimInfo with the
                // clip's URI string and size.
                MailWriteCommonDialog dialog24 = MailWriteCommonDialog
                        .newInstance(
                                MailWriteDialogBundleFactory.getAttachmentVoiceTrim(this, aDlgTag, (Parcelable) aData));
                dialog24.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        // Positive starts the voice-record trim activity for result with the clip
                        // URI as EXTRA_STREAM, the size narrowed to int, and read permission
                        // granted on the URI. If no activity handles the action, the user gets an
                        // activity-not-found toast and nothing else happens.
                        setAutoDraftSave(false);
                        AttachmentTrimInfo trimInfo = (AttachmentTrimInfo) dialogResult;
                        Intent i = new Intent("com.lge.action.VR_RECORD_TRIM");
                        Uri uri = Uri.parse(trimInfo.mUriString);
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.putExtra("fileSize", (int) trimInfo.mSize);
                        i.putExtra("entermode", ATTACH_EMAIL_MODE);
                        LGEmailLog.d("[VoiceClipTrim] Uri=" + uri);
                        LGEmailLog.d("[VoiceClipTrim] Size=" + (int) trimInfo.mSize);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(i, REQ_GET_CONTENT);
                        } catch (ActivityNotFoundException e) {
                            ToastEx.showToast(MailWriteActivity.this, getString(R.string.activity_not_found));
                        }
                    }
                });
                dialog24.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_video_trim".equals(aDlgTag)) {
                MailWriteCommonDialog dialog25 = MailWriteCommonDialog
                        .newInstance(
                                MailWriteDialogBundleFactory.getAttachmentVidClipTrim(this, aDlgTag, (Parcelable) aData));
                dialog25.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        setAutoDraftSave(false);
                        AttachmentTrimInfo trimInfo = (AttachmentTrimInfo) dialogResult;
                        Intent i = new Intent("android.intent.action.EDIT");
                        Uri uri = Uri.parse(trimInfo.mUriString);
                        i.setDataAndType(uri, "video/*");
                        i.putExtra("android.intent.extra.sizeLimit", trimInfo.mSize);
                        i.putExtra("android.intent.extra.FROM", "EMAIL");
                        i.putExtra("com.lge.videostudio.intent.extra.output_size_limit", trimInfo.mSize);
                        LGEmailLog.d("[VideoClipTrim] Uri=" + uri);
                        LGEmailLog.d("[VideoClipTrim] Size=" + trimInfo.mSize);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(i, REQ_GET_CONTENT_VIDEO_TRIM);
                        } catch (ActivityNotFoundException e) {
                            ToastEx.showToast(MailWriteActivity.this, getString(R.string.activity_not_found));
                        }
                    }
                });
                // Declining the trim deletes the transcoded URI that was kept for trimming.
                dialog25.setOnNegativeButtonClickListener(new MailWriteCommonDialog.OnNegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClick(String dialogTag, Object dialogResult) {
                        deleteTranscodedUriAfterTrim();
                    }
                });
                dialog25.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_discard".equals(aDlgTag)) {
                // Confirming a discard follows the same sequence as the draft dialog's neutral
                // button.
                MailWriteCommonDialog dialog26 = MailWriteCommonDialog
                        .newInstance(MailWriteDialogBundleFactory.getDiscardBundle(this, aDlgTag));
                dialog26.setOnPositiveButtonClickListener(new MailWriteCommonDialog.OnPositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick(String dialogTag, Object dialogResult) {
                        discardMessage();
                        removeCache();
                        finishComposer();
                    }
                });
                dialog26.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_priority_options".equals(aDlgTag)) {
                // The callback maps the picked position to a priority. The changed flag, tag and
                // icon are updated only when that priority differs from the one stored on the
                // priority icon's tag. A null icon view makes the pick a no-op.
                MailWritePriorityOptionDialog.newInstance(
                        MailWritePriorityOptionDialog.getPriorityOptionBundle(this, aDlgTag),
                        new MailWritePriorityOptionDialog.Callback() {
                            @Override
                            public void setPriorityInfo(int position) {
                                if (mibPriority != null) {
                                    EMSG_PRIORITY priority = getPriorityTag(position);
                                    if ((EMSG_PRIORITY) mibPriority.getTag() != priority) {
                                        mIsPriorityChanged = true;
                                        mibPriority.setTag(priority);
                                        setPriorityIcon(priority);
                                    }
                                }
                            }
                        }).show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_tracking_options".equals(aDlgTag)) {
                // The dialog starts from the current read and delivery receipt flags. On positive,
                // mIsTrackingOptionChanged is set if either flag differs; it is never reset here,
                // so it stays true even if a later pick restores the old values.
                mMailWriteTrackingOptionDialog = MailWriteTrackingOptionDialog.newInstance(
                        MailWriteTrackingOptionDialog.getTrackingOptionBundle(this, aDlgTag, mIsReadReceipt,
                                mIsDeliveryReceipt),
                        new MailWriteTrackingOptionDialog.Callback() {
                            @Override
                            public void onPositiveButtonClick(boolean readReceipt, boolean deliveryReceipt) {
                                if (mIsReadReceipt != readReceipt || mIsDeliveryReceipt != deliveryReceipt) {
                                    mIsTrackingOptionChanged = true;
                                }
                                mIsReadReceipt = readReceipt;
                                mIsDeliveryReceipt = deliveryReceipt;
                            }
                        });
                mMailWriteTrackingOptionDialog.show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_server_draft_no_sync".equals(aDlgTag)) {
                // aData (the save/send type) is handed to the dialog and returned as the tag on
                // positive. A null tag is only logged; otherwise the save or send is requested.
                MailWriteServerDraftNoSyncDialog.newInstance(
                        MailWriteServerDraftNoSyncDialog.getServerDraftNoSyncBundle(this, aDlgTag),
                        new MailWriteServerDraftNoSyncDialog.Callback() {
                            @Override
                            public void onPositiveButtonClick(Object tag) {
                                SaveSendMessageTask.EEmailWriteSaveSendType type = (SaveSendMessageTask.EEmailWriteSaveSendType) tag;
                                if (type == null) {
                                    LGEmailLog.e("DLG_SERVER_DRAFT_NO_SYNC / onPositiveButtonClick / saveSendType is null");
                                } else {
                                    requestSaveSendMessage(type);
                                    // After a plain draft save is requested from here, the save
                                    // button is disabled.
                                    if (type == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT &&
                                            mBtnSave_ATT != null) {
                                        mBtnSave_ATT.setEnabled(false);
                                    }
                                }
                            }
                        }, aData).show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_image_resizing_progress".equals(aDlgTag)) {
                MailWriteCommonProgressDialog
                        .newInstance(MailWriteDialogBundleFactory.getAttachmentResizingBundle(this))
                        .show(getFragmentManager(), aDlgTag);

            } else if ("mail_write_message_may_not_be_supported".equals(aDlgTag)) {
                // The may-not-be-supported warning is shown at most once per SMTP server info
                // object: the flag is set right after showing, and later calls skip it.
                if (!mSMTPServerInfo.isMessageTooLargeWarning()) {
                    MailWriteCommonDialog dialog29 = MailWriteCommonDialog.newInstance(
                            MailWriteDialogBundleFactory.getProviderMayNotSupportBundle(this, aDlgTag));
                    dialog29.show(getFragmentManager(), aDlgTag);
                    mSMTPServerInfo.setMessageTooLargeWarning(true);
                }
            } else if ("mail_write_email_size_over_limit".equals(aDlgTag)) {
                // aData is an optional Long for the size that broke the limit, and 0 when absent.
                // It is shown beside the current size including content length.
                MailWriteCommonDialog dialog30 = MailWriteCommonDialog.newInstance(
                        MailWriteDialogBundleFactory.getEmailSizeOverLimitBundle(this, aDlgTag, aData != null ? (Long) aData : 0,
                                getCurrAttachSizeWithContentLength()));
                dialog30.show(getFragmentManager(), "mail_write_common_dialog");

            }

        }
    }

/*
 * Runs the mail composer screen. It opens and closes progress and picker dialogs by fragment tag,
 * and uses per-field edited flags to decide whether a draft must be saved. A save or send starts
 * by asking one or both rich text engines for their HTML asynchronously. Results from the
 * attachment helper are stored in the email provider and drawn or inserted into the body.
 * Attachments of an attached EML message are downloaded through the attachment controller. A
 * shared counter keeps the adding-progress dialog open across overlapping adds, and a save-state
 * field stops a second save from starting while one is running.
 */

/**
 * Implements many listener interfaces so that the engine, the attachment controller, the
 * add-attachment helper, the action bar, the insert-list dialog and the save/send task all call
 * back into this one activity.
 */

    /**
     * Does nothing for a null tag or a finishing activity; dismissAllowingStateLoss lets the
     * dismissal happen even after the instance state has been saved.
     */
    private void dismissDialog(String tag) {
        if (tag == null || isFinishing()) {
            return;
        }

        LGEmailLog.d("dismissDialog() aTag= " + tag);
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void dismissAttachmentAddingProgressDialog() {
        if (isFinishing()) {
            return;
        }

        // Several attachments may be added at once; the dialog closes when the last one is done.
        if (mAttachmentAddingProgressCnt.decrementAndGet() < 0) {
            // Keeps the counter at or above zero. With two adds pending, the first call leaves 1
            // and the dialog stays open; the second leaves 0 and closes it. A call made at 0
            // yields -1, the counter is reset to 0, and the dialog closes.
            mAttachmentAddingProgressCnt.set(0);
        }

        if (mAttachmentAddingProgressCnt.get() <= 0) {
            LGEmailLog.d("dismissDialog() aTag= mail_write_attachment_adding_progress");
            DialogFragment dialog = (DialogFragment) getFragmentManager()
                    .findFragmentByTag("mail_write_attachment_adding_progress");
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Several loads report in separately; the dialog stays until mLoadStatus says every one is
     * complete, and focus is then placed according to the current status.
     */
    private void dismissLoadingDialog() {
        if (mLoadStatus.isAllDataLoadComplete()) {
            dismissDialog("mail_write_loading_progress");
            requestFocusByCurrentStatus();
        }
    }

    /**
     * True as soon as the fragment is attached under the tag, even before its Dialog object
     * exists.
     */
    private boolean isShowingDialog(String tag) {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        return dialog != null;
    }

    /**
     * Stricter than isShowingDialog: the fragment's Dialog must also have been created.
     */
    private boolean isDialogVisible(String tag) {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null;
    }

    /**
     * True only when none of the listed tags is attached; a new dialog tag is ignored here unless
     * it is added to this chain.
     */
    private boolean isDialogFragmentNotDisplyed() {
        FragmentManager fm = getFragmentManager();
        return fm.findFragmentByTag("mail_write_loading_progress") == null
                && fm.findFragmentByTag("mail_write_attachment_adding_progress") == null
                && fm.findFragmentByTag("mail_write_attachment_loading_progress") == null
                && fm.findFragmentByTag("mail_write_attachment_list") == null
                && fm.findFragmentByTag("mail_write_start_date_picker") == null
                && fm.findFragmentByTag("mail_write_end_date_picker") == null
                && fm.findFragmentByTag("mail_write_start_time_picker") == null
                && fm.findFragmentByTag("mail_write_end_time_picker") == null
                && fm.findFragmentByTag("toolbar_insert_list") == null
                && fm.findFragmentByTag("toolbar_text_color_picker") == null
                && fm.findFragmentByTag("mail_write_tracking_options") == null
                && fm.findFragmentByTag("mail_write_server_draft_no_sync") == null
                && fm.findFragmentByTag("mail_write_image_multi_resize_option") == null
                && fm.findFragmentByTag("mail_write_image_resizing_progress") == null
                && fm.findFragmentByTag("mail_write_eml_attach_need_download") == null
                && fm.findFragmentByTag("mail_write_attach_preview_need_download") == null
                && fm.findFragmentByTag("mail_write_message_may_not_be_supported") == null
                && fm.findFragmentByTag("mail_write_common_dialog") == null;
    }

    /**
     * An IRM change counts when IRM is allowed, even for an empty message; otherwise an empty
     * composer needs no save, and any set flag or edited field does.
     */
    private boolean isSaveToDraftNeed() {
        if (mIsAllowIrm && isIRMValueChanged()) {
            return true;
        }

        if (isAllFieldEmpty()) {
            return false;
        }

        return mIsSubjectChanged || isToFieldEdited() || isCcFieldEdited() || isBccFieldEdited()
                || isBodyFieldEdited() || isOriginalBodyFieldEdited() || mIsFromChanged
                || mIsPriorityChanged || mIsAttachmentChanged || isSmimeValueChanged() || isIRMValueChanged()
                || mIsPStartDateChanged || mIsPEndDateChanged || mIsTrackingOptionChanged
                || mIsCheckboxStateChanged;
    }

    /**
     * Returns true only while both rich text engines are still null, because an existing engine
     * counts as non-empty whatever its content.
     */
    private boolean isAllFieldEmpty() {
        boolean isToEmpty = mblFocusedToArea == null || mblFocusedToArea.getItems() == null
                || mblFocusedToArea.getItems().size() <= 0;
        boolean isCcEmpty = mblFocusedCcArea == null || mblFocusedCcArea.getItems() == null
                || mblFocusedCcArea.getItems().size() <= 0;
        boolean isBccEmpty = mblFocusedBccArea == null || mblFocusedBccArea.getItems() == null
                || mblFocusedBccArea.getItems().size() <= 0;
        boolean isSubjectEmpty = medSubject == null || TextUtils.isEmpty(medSubject.getText());
        boolean isAttachmentEmpty = mllAttachment == null || mllAttachment.getChildCount() <= 0;

        return isToEmpty && isCcEmpty && isBccEmpty && isSubjectEmpty && isAttachmentEmpty
                && mWebViewEngine == null && !isComposerFieldEdited()
                && mWebViewEngineOfOriginalMessage == null;
    }

    private boolean isComposerFieldEdited() {
        return isToFieldEdited() || isCcFieldEdited() || isBccFieldEdited() || isBodyFieldEdited()
                || mIsAttachmentChanged || mIsCheckboxStateChanged;
    }

    private boolean isToFieldEdited() {
        return mblFocusedToArea != null && mblFocusedToArea.getEditedFlag();
    }

    private boolean isCcFieldEdited() {
        return mblFocusedCcArea != null && mblFocusedCcArea.getEditedFlag();
    }

    private boolean isBccFieldEdited() {
        return mblFocusedBccArea != null && mblFocusedBccArea.getEditedFlag();
    }

    /**
     * The body counts as edited if the user changed it or if the mail arrived from another app
     * with body data.
     */
    private boolean isBodyFieldEdited() {
        return mWebViewEngine != null && (mWebViewEngine.isUserModifiedBodyData() || mOuterAppMailWithBodyData);
    }

    private boolean isOriginalBodyFieldEdited() {
        return mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.isUserModifiedBodyData();
    }

    /**
     * Starts an asynchronous save or send; the engines' callbacks carry it on using the type
     * stored in mSaveSendType.
     */
    private void requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType saveSendType) {
        LGEmailLog.i("---[requestSaveSendMessage] is start mEMsgSaveProcess = " + mEMsgSaveProcess
                + " , isFinishing() = " + isFinishing());

        // Rejects the request while a save is running or after destruction, and clears the pending
        // draft-listener type.
        if (EMsgSaveProcess.eTYPE_SAVING == mEMsgSaveProcess || mIsDestroyed) {
            LGEmailLog.w("-->[requestSaveSendMessage] is message saving... or Activity finishing...");
            mESaveToDraftListenerType = ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
            return;
        }

        mSaveSendType = saveSendType;

        boolean isOriginalMailChecked = mCbOriginalBody != null && mCbOriginalBody.isChecked();
        // When the original message is included, the save/send continues after its callback instead.
        boolean requestSaveSendAfterCallback = !(mWebViewEngineOfOriginalMessage != null && isOriginalMailChecked);

        // For a send with the original message checked, the main engine is passed false and the
        // original engine true, so the send continues only from the original's callback. With
        // smart respond off the original supplies full HTML; otherwise it supplies header data
        // only.
        if (saveSendType == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
            mWebViewEngine.getHtmlTextAsync(requestSaveSendAfterCallback, mIsSmartRespondOff);
            if (mWebViewEngineOfOriginalMessage != null && isOriginalMailChecked) {
                if (mIsSmartRespondOff) {
                    mWebViewEngineOfOriginalMessage.getHtmlTextAsync(true, mIsSmartRespondOff);
                } else {
                    mWebViewEngineOfOriginalMessage.getHeaderDataAsync(true);
                }
            }
        } else {
            // For a save, the main engine continues the save itself only when there is no
            // original-message engine; if there is one, the original's callback does.
            mWebViewEngine.getHtmlTextForSavingAsync(mWebViewEngineOfOriginalMessage == null);
            if (mWebViewEngineOfOriginalMessage != null) {
                mWebViewEngineOfOriginalMessage.getHtmlTextForSavingAsync(true);
            }
        }

        LGEmailLog.d("-->[requestSaveSendMessage] mIsSmartRespondOff = " + mIsSmartRespondOff
                + " Save Send type = " + mSaveSendType + " requestSaveSendAfterCallback = "
                + requestSaveSendAfterCallback + " isOriginalMailChecked = " + isOriginalMailChecked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false shows no menu; onCreateOptionsMenu must run again once loading is done.
        if (mLoadDataTask == null) {
            LGEmailLog.d("[onCreateOptionsMenu] mLoadDataTask is null");
            return false;
        } else {
            LGEmailLog.d("[onCreateOptionsMenu] mLoadDataTask.getStatus=" + mLoadDataTask.getStatus());
            if ((mLoadDataTask == null || mLoadDataTask.getStatus() == Status.FINISHED) == false) {
                LGEmailLog.d("[onCreateOptionsMenu] Message is loading...");
                return false;
            }

            mMailWriteOptionsPresenter.createOptionsMenu(menu, getMenuInflater(), null);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        mMailWriteOptionsPresenter.prepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the presenter holds clicks, the selection is dropped. Each accepted click restarts
        // the hold timer, so rapid repeated taps trigger only one action.
        if (mMailWriteOptionsPresenter.isHoldingClick()) {
            return false;
        }

        mMailWriteOptionsPresenter.startClickHoldingTimer();
        switch (item.getItemId()) {
            // The action bar's up button behaves like the back key.
            case android.R.id.home:
                LGEmailLog.i("[ComposerActionBar] action :: home");
                onBackPressed();
                break;
            default:
                mMailWriteOptionsPresenter.optionsItemSelected(item);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws a placeholder item for the EML message, then downloads its attachments that are not on
     * the device yet. Example: three attachments, two not downloaded with sizes 100 and 200, give
     * two ids and a progress total of 300.
     */
    private void requestEMLAttachmentDownload(MailHeader mailHeader, String subject) {
        if (mailHeader == null) {
            LGEmailLog.w("[EMLAttachDownload] requestEMLAttachmentDownload() mailHeader is null");
            return;
        }

        LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() subject= " + subject);

        MailWriteAttachItemHolder attachItemHolder = drawEMLAttachItem(mailHeader, subject);

        int accountId = mailHeader.getAccountId();
        int boxId = mailHeader.getFolderID();
        int msgId = mailHeader.getMsgID();

        LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() accountId= " + accountId + ", boxId= " + boxId + ", msgId=" + msgId);

        ArrayList<Attachment> attachList = AttachmentController.get().getAttachmentList(msgId);

        int attachId = 0;
        int totalAttachSize = 0;

        ArrayList<Integer> attachmentIds = new ArrayList<Integer>();
        Iterator<Attachment> attachments = attachList.iterator();
        while (attachments.hasNext()) {
            Attachment attachment = attachments.next();
            attachId = (int) attachment.getM_nAttachID();

            // Only attachments that are not downloaded are checked against policy and queued.
            if (!AttachmentChecker.isAttachmentDownloaded(attachment)) {

                // If policy disables attachments for any of them, the placeholder is removed, the
                // summary is expanded, a toast is shown and nothing is downloaded.
                if (SecurityPolicy.get().getPolicy(attachment.getM_nAccountId(),
                        "attachmentsEnabled") == 0) {

                    if (AccountController.get().getAccount(attachment.getM_nAccountId()).getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        mIsEasAccount = true;
                    } else {
                        mIsEasAccount = false;
                    }

                    mAttachItemHolderMap.remove(Integer.valueOf(attachItemHolder.getHolderId()));
                    mTotalAttachInfoViewWrapper.invalidate();
                    if (!mTotalAttachInfoViewWrapper.isExpanded()) {
                        mTotalAttachInfoViewWrapper.setExpand(true);
                    }
                    mllAttachment.removeView(attachItemHolder.getAllViews());
                    invalidateAttachLayoutVisibility();

                    ToastEx.showToast(MailWriteActivity.this,
                            getString(R.string.cannot_download_mdm_policy),
                            Toast.LENGTH_SHORT);

                    return;
                }

                attachmentIds.add(attachId);
                totalAttachSize += attachment.getM_nFileSize();
            }
        }

        LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() attachmentIds.size()= " + attachmentIds.size());
        // If everything is already downloaded, no request is made and the drawn item stays as it
        // is.
        if (attachmentIds.size() < 1) {
            LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() attachmentIds.size()= 0");

            return;
        }

        MailAccount account = AccountController.get().getAccount(accountId);

        AttachmentRequestData requestData = new AttachmentRequestData();
        requestData.makeBasicData(account, boxId, msgId, attachmentIds, this);
        // The download is tagged EML_FOR_COMPOSER and no file copy is made afterwards.
        requestData.setFileCopy(FILE_COPY.NONE_AFTER_DOWNLOAD);
        requestData.setGroupTag(GROUP_TAG.EML_FOR_COMPOSER);

        attachItemHolder.setEMLAttachmentIds(attachmentIds);
        attachItemHolder.setEMLAttachProgressStart(totalAttachSize);

        // The item and the send action stay disabled while the download is in progress.
        attachItemHolder.setAttachLayoutEnabled(false);
        setSendEnabled(false);

        AttachmentController.get().requestDownload(requestData);

    }

    /**
     * New attachment files inside the composing account's data folder get a provider row and are
     * renamed to that row's id.
     */
    private void saveAttachmentToDB(EAddAttachType eAddAttachType, Attachment attachment) {
        // A new file in the composing account's data folder is stored in the provider
        // and renamed after the id it gets there.
        if (attachment.getM_nAttachID() == 0L
                && attachment.getM_szFileFullPath().contains(
                MailWriteCommon
                        .getAppDataDirForComposingAccountId(getCurrentComposerAccountId()))) {

            Context ctx = GlobalEnvironment.getApplicationContext();
            attachment.setM_nAccountId(getCurrentComposerAccountId());
            attachment.setM_nMsgId(getCurrentComposerMessageId());

            EmailContent.Attachment protocolAttachment = MailWriteUtil.getProtocolAttachment(
                    attachment, eAddAttachType);
            // The row has to be saved first, because its generated mId becomes the new file name.
            protocolAttachment.save(ctx);

            String oldFullPath = attachment.getM_szFileFullPath();
            File orgFile = new File(oldFullPath);
            String parentPath = orgFile.getParent();
            String newFullPath = parentPath + "/" + protocolAttachment.mId;

            File newFile = new File(newFullPath);
            try {
                // A failed move is only printed, and the steps below still run with the new path.
                FileUtils.moveFile(orgFile, newFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            attachment.setM_nAttachID(protocolAttachment.mId);
            attachment.setM_szFileFullPath(newFullPath);

            // Takes the path relative to the account data folder. Example: with folder "/d" and
            // file "/d/a.jpg", a row id of 42 moves the file to "/d/42", and the name passed for
            // the URI is "42".
            String filename = newFullPath.substring(MailWriteCommon
                    .getAppDataDirForComposingAccountId(getCurrentComposerAccountId()).length() + 1);
            Uri uri = MailWriteUtil.getAttachmentUriByName(attachment.getM_nAccountId(), filename);
            if (uri != null) {
                attachment.setM_szUri(uri.toString());
                protocolAttachment.setContentUri(uri.toString());
            }
            // Writes the content URI and the other current values back to the row saved above.
            protocolAttachment.update(ctx, protocolAttachment.toContentValues());
        }

        // Any attachment still without a message gets linked to the message being composed.
        if (attachment.getM_nMsgId() <= 0) {
            attachment.setM_nAccountId(getCurrentComposerAccountId());
            attachment.setM_nMsgId(getCurrentComposerMessageId());
        }
    }

    /**
     * Called before an attachment or insert is processed.
     */
    @Override
    public void onAddAttachmentStart(EAddAttachType eAddAttachType, boolean showProgressDialog) {

        mIsInsertFeature = (eAddAttachType != EAddAttachType.eTYPE_ADD_ATTACHMENT);

        // The tag check keeps overlapping starts from stacking a second progress dialog.
        if (showProgressDialog && !isShowingDialog("mail_write_attachment_adding_progress")) {
            showDialog("mail_write_attachment_adding_progress");
        }
        LGEmailLog.i("---[onAddAttachmentStart] is called!");

        // The insert types need the focused HTML composer to have focus so that the content lands
        // in it.
        if (eAddAttachType == EAddAttachType.eTYPE_INSERT_IMAGE
                || eAddAttachType == EAddAttachType.eTYPE_INSERT_URL
                || eAddAttachType == EAddAttachType.eTYPE_INSERT_STRING
                || eAddAttachType == EAddAttachType.eTYPE_INSERT_IMAGE_URL) {
            IRichTextEngine htmlComposer = getFocusedHtmlComposer();
            htmlComposer.requestFocus();
        }

    }

    /**
     * Single-attachment result: failures go to onAddAttachmentFailed. On success the attachment is
     * always stored, but only eTYPE_ADD_ATTACHMENT draws an item and marks the attachments as
     * changed.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void onAddAttachmentRun(EAddAttachType eAddAttachType,
                                   EAddAttachResult eAddAttchResult, Attachment attachment) {

        LGEmailLog.i("---[onAddAttachmentRun] is called! eAddAttchResult = " + eAddAttchResult);

        if (EAddAttachResult.eRESULT_SUCCES != eAddAttchResult) {
            onAddAttachmentFailed(eAddAttchResult, attachment, eAddAttachType);
        } else {
            saveAttachmentToDB(eAddAttachType, attachment);
            switch (eAddAttachType) {
                case eTYPE_ADD_ATTACHMENT:
                    drawAttachItem(attachment);
                    mIsAttachmentChanged = true;
                    changeContents("Attachment");
                    break;

            }
        }

    }

    /**
     * Multi-attachment result; a null list is ignored entirely.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void onAddAttachmentRun(EAddAttachType eAddAttachType,
                                   EAddAttachResult eAddAttchResult, ArrayList<Attachment> attachmentList) {
        if (attachmentList != null) {
            // Failure is reported only for an over-size result with an empty list. Any other
            // result, even one over the size limit that still carries items, has its list stored.
            if (EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE != eAddAttchResult
                    || (attachmentList != null && attachmentList.size() != 0)) {
                Iterator<Attachment> attachments = attachmentList.iterator();
                while (attachments.hasNext()) {
                    Attachment attachment = attachments.next();
                    saveAttachmentToDB(eAddAttachType, attachment);
                }
                switch (eAddAttachType) {
                    // Only image inserts go further; the result is passed on so that insertimage
                    // can react to it.
                    case eTYPE_INSERT_IMAGE:
                        mIsAttachmentChanged = true;
                        changeContents("InsertImage");
                        insertimage(attachmentList, eAddAttchResult);
                        break;
                }
            } else {
                onAddAttachmentFailed(eAddAttchResult, null, eAddAttachType);
            }
        }
    }

    /**
     * String result: images go to insertImage, while URL and plain-string inserts both go to
     * insertStringToEditor; other types are ignored.
     */
    @Override
    @SuppressWarnings("incomplete-switch")
    public void onAddAttachmentRun(EAddAttachType eAddAttachType,
                                   EAddAttachResult eAddAttchResult, String info) {

        LGEmailLog.i("---[onAddAttachmentRun][String] is called!"
                + "eAddAttchResult = " + eAddAttchResult);

        if (EAddAttachResult.eRESULT_SUCCES != eAddAttchResult) {
            onAddAttachmentFailed(eAddAttchResult, null, eAddAttachType);
        } else {
            switch (eAddAttachType) {
                case eTYPE_INSERT_IMAGE:
                    insertImage(info);
                    break;
                case eTYPE_INSERT_URL:
                    insertStringToEditor(info);
                    break;
                case eTYPE_INSERT_STRING:
                    insertStringToEditor(info);
                    break;
            }
        }
    }

/*
 * Handles the results that reach the mail composer from attachment adding, EML attachment
 * downloads and the save/send task, and turns each into UI updates, toasts, dialogs or a finished
 * activity. Attachment-helper callbacks either take a success path (store the attachment, draw its
 * item or insert an inline image) or go to onAddAttachmentFailed, which maps each result code to
 * feedback; several of those paths end in onAddAttachmentStop, which restores focus and the
 * keyboard after a delay. Attachment holders in mAttachItemHolderMap are what gets removed,
 * counted and matched against saved attachments after a draft save. Save/send callbacks set
 * mSendEmail first, and onSaveSendStop then marks saving done and decides whether to toast, set a
 * result and finish.
 */

/**
 * Implements the helper, task, dialog and engine callback interfaces so that each of those
 * components reports back to this one activity.
 */

    @Override
    public void onAddAttachmentRun(final EAddAttachType aEAddAttachType,
            final EAddAttachResult aEAddAttchResult,
            final String aSrcPath, final String aDestPath, final Attachment aAttachment) {
        // Any result other than success goes to onAddAttachmentFailed and nothing is stored or
        // inserted.
        if (EAddAttachResult.eRESULT_SUCCES != aEAddAttchResult) {
            onAddAttachmentFailed(aEAddAttchResult, aAttachment, aEAddAttachType);
        } else {
            saveAttachmentToDB(EAddAttachType.eTYPE_INSERT_IMAGE,
                    aAttachment);
            switch (aEAddAttachType) {
                case eTYPE_INSERT_IMAGE_URL:
                    // Null when no HTML composer has focus; the attachment is then stored but no
                    // image is placed in the body.
                    IRichTextEngine currentComposer = getFocusedHtmlComposer();
                    if (currentComposer != null) {
                        mInlineImageData = currentComposer.getInlineImageData();
                        // prepareImageData measures the image from the stored file path, size and
                        // EXIF path so the composer gets its height and width.
                        final ImageData data = prepareImageData(aAttachment.getM_szFileFullPath(),
                                aAttachment.getM_nFileSize(), aAttachment.getM_exifImagePath(),
                                aAttachment, false, false);
                        // Height is passed before width, followed by the source path, destination
                        // path and the original image path.
                        currentComposer.insertLocation(aEAddAttchResult, data.mImageHeight,
                                data.mImageWidth, aSrcPath, aDestPath, data.getOriginalImagePath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Display Dialog for Attachment Trimming operation.
     */
    @Override
    public void onAddAttachmentTrim(final EAddAttachType aEAddAttachType,
            final EAddAttachResult aEAddAttchResult, final LightAttachmentInfo aAttachInfo,
            final long aSize) {
        // Only the voice and video trim confirmations open a dialog; any other result is ignored
        // here.
        if (aEAddAttchResult == EAddAttachResult.eRESULT_CONFIRM_VOICE_TRIM) {
            // The dialog gets the attachment URI as a string together with the reported size.
            AttachmentTrimInfo trimInfo = new AttachmentTrimInfo();
            trimInfo.mUriString = aAttachInfo.getUri().toString();
            trimInfo.mSize = aSize;
            showDialog("mail_write_voice_trim", trimInfo);
        } else if (aEAddAttchResult == EAddAttachResult.eRESULT_CONFIRM_VIDEO_TRIM) {
            AttachmentTrimInfo trimInfo = new AttachmentTrimInfo();
            trimInfo.mUriString = aAttachInfo.getUri().toString();
            trimInfo.mSize = aSize;
            showDialog("mail_write_video_trim", trimInfo);
        }
    }

    @Override
    public void onAddEMLAttachmentRun(final EAddAttachType aEAddAttachType,
            final EAddAttachResult aEAddAttchResult, final MailHeader aHeader,
            final Attachment aAttachment, final String selectedPath) {
        LGEmailLog.i("---[onAddEMLAttachmentRun][Attachment] is called! eAddAttchResult = "
                + aEAddAttchResult);
        // With a success result, a null attachment sends control to the download path below rather
        // than being treated as a failure.
        boolean isParseAttachmentSuccess = false;
        if (EAddAttachResult.eRESULT_SUCCES != aEAddAttchResult) {
            onAddAttachmentFailed(aEAddAttchResult, aAttachment, aEAddAttachType);
        } else {
            isParseAttachmentSuccess = (aAttachment != null);

            if (isParseAttachmentSuccess) {
                // For IMAP/POP over an outgoing SMTP server the new file is counted in advance:
                // current 8 MB plus a 3 MB file against a last fail size of 10 MB gives 11 > 10,
                // so the warning dialog shows, and the attachment is still saved and drawn after
                // it.
                if (isOutgoingSmtpServer()
                        && (mSendAccount.isImapAccount() || mSendAccount.isPopAccount())) {
                    long size = getCurrAttachSizeWithContentLength();
                    if (!mSMTPServerInfo.hasLimitSize() && mSMTPServerInfo.hasFailSize()
                            && size + aAttachment.getM_nFileSize() > mSMTPServerInfo.getLastFailSize()) {
                        showDialog("mail_write_message_may_not_be_supported");
                    }
                }
                saveAttachmentToDB(aEAddAttachType, aAttachment);
                drawAttachItem(aAttachment);
            } else {
                // Looks up the account of the EML's own header, which may differ from the sending
                // account.
                MailAccount selectedAcc = AccountController.get().getAccount(
                        aHeader.getAccountId());
                boolean isAutoAttachDownloadEnabled = false;
                if (selectedAcc != null) {
                    LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() selected accountId= "
                            + selectedAcc.getPrimaryKey()
                            + ", sender accountId= "
                            + mSendAccount.getPrimaryKey());
                    // If the account is not found the setting stays false and the download starts
                    // at once without asking.
                    isAutoAttachDownloadEnabled = AccountSettingsController
                            .get().isDownloadOverWIFIValue(selectedAcc.getPrimaryKey());
                }

                boolean networkStatus = ConnectivityUtil.isConnectedMobile();
                LGEmailLog.d("[EMLAttachDownload] requestEMLAttachmentDownload() isAutoAttachDownloadEnabled= "
                        + isAutoAttachDownloadEnabled
                        + ", networkStatus= "
                        + networkStatus);
                // A confirmation dialog is shown only when the setting is on and isConnectedMobile
                // returns true; otherwise the download is requested directly.
                if (isAutoAttachDownloadEnabled && networkStatus) {
                    Bundle bundle = MailWriteEMLAttachNeedDownload
                            .getEMLAttachNeedDownloadBundle(this,
                                    "mail_write_eml_attach_need_download");

                    DialogFragment fragment = MailWriteEMLAttachNeedDownload
                            .newInstance(
                                    bundle,
                                    new MailWriteEMLAttachNeedDownload.Callback() {
                                        @Override
                                        public void onRequestDownlaod(
                                                MailHeader aMailHeader,
                                                String aFilePath) {
                                            // Confirming in the dialog leads to the same request
                                            // as the direct path.
                                            requestEMLAttachmentDownload(aMailHeader, aFilePath);
                                        }
                                    },
                                    aHeader, selectedPath);

                    fragment.show(getFragmentManager(), "mail_write_eml_attach_need_download");
                } else {
                    requestEMLAttachmentDownload(aHeader, selectedPath);
                }
            }
        }
    }

    private void onAddAttachmentFailed(final EAddAttachResult aAttachResult,
            final Attachment aAttachment, final EAddAttachType eAddAttachType) {

        // Some results show only feedback and leave the adding flow open; eRESULT_FAIL_UNKOWN and
        // some image-insert cases also call onAddAttachmentStop.
        LGEmailLog.i("-->[onAddAttachmentFailed] attach result = " + aAttachResult);
        switch (aAttachResult) {
            case eRESULT_DRM_FORWARD_BLOCKED:
                // Without an attachment there is no name to show, so no toast appears.
                if (aAttachment != null) {
                    ToastEx.showToast(this,
                            new StringBuffer().append(aAttachment.getM_szDisplayName()).append("\n")
                                    .append(getString(R.string.sp_ProtectedFile_NORMAL))
                                    .append("\n")
                                    .append(getString(R.string.sp_send_not_allow_NORMAL))
                                    .toString());
                }
                break;

            case eRESULT_INVAILD_ARGUMENT:
                // Invalid-argument results are only handled for image inserts; with a null
                // attachment the adding flow is also stopped.
                if (eAddAttachType == EAddAttachType.eTYPE_INSERT_IMAGE) {
                    if (aAttachment != null) {
                        ToastEx.showToast(this, getString(R.string.fail_insert_image),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this,
                                getString(R.string.email_cannot_attach_file_toast),
                                Toast.LENGTH_SHORT);
                        onAddAttachmentStop(eAddAttachType);
                    }
                }
                break;

            case eRESULT_FILE_NOT_EXIST:
                // A missing file is blamed on the network only when there is no connection at all.
                if (!ConnectivityUtil.isConnected()) {
                    ToastEx.showToast(this,
                            getString(R.string.sp_str_network_error_attach_NORMAL));
                } else {
                    ToastEx.showToast(this, getString(R.string.sp_str_err_attach_NORMAL),
                            Toast.LENGTH_SHORT);
                }
                break;

            case eRESULT_EXCEED_LIMIT_COUNT:
                showDialog("mail_write_attachment_count_limit");
                break;

            case eRESULT_EXCEED_LIMIT_SIZE:
                // Runs one second later; non-image attachments get the size-limit dialog with
                // their size boxed as a Long, while image and URL-image inserts get a toast and a
                // stop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (eAddAttachType != EAddAttachType.eTYPE_INSERT_IMAGE
                                && eAddAttachType != EAddAttachType.eTYPE_INSERT_IMAGE_URL) {
                            // A null attachment leaves this branch with no feedback at all.
                            if (aAttachment != null) {
                                showDialog("mail_write_attachment_size_limit",
                                        Long.valueOf(aAttachment.getM_nFileSize()));
                            }
                        } else {
                            ToastEx.showToast(MailWriteActivity.this,
                                    getString(R.string.cannot_insert_dueto_serverlimit),
                                    Toast.LENGTH_SHORT);

                            onAddAttachmentStop(eAddAttachType);
                        }
                    }
                }, 1000);

                break;

            case eRESULT_ATTACHMENT_DISABLE_EAS_POLICY:
                showDialog("mail_write_attachment_enable");
                break;

            case eRESULT_SIGNED_EML_UNABLE:
                ToastEx.showToast(this,
                        getString(R.string.sp_not_allowed_to_attach_signed_email),
                        Toast.LENGTH_SHORT);
                break;

            case eRESULT_ENCRYPTED_EML_UNABLE:
                ToastEx.showToast(this,
                        getString(R.string.sp_not_allowed_to_attach_encrypted_email),
                        Toast.LENGTH_SHORT);
                break;

            case eRESULT_IRM_EML_UNABLE:
                ToastEx.showToast(this,
                        getString(R.string.sp_not_allowed_to_attach_IRM_email),
                        Toast.LENGTH_SHORT);
                break;
            case eRESULT_POLICY_MAX_ATTACHMENT_SIZE:
                showDialog("mail_write_policy_max_attachment_size_download");
                break;
            // An unknown failure only stops the adding flow, with no message.
            case eRESULT_FAIL_UNKOWN:
                onAddAttachmentStop(eAddAttachType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddAttachmentStop(final EAddAttachType aEAddAttachType) {
        LGEmailLog.i("-->[onAddAttachmentStop] is called. ");

        // The progress dialog is dismissed at once; the focus and keyboard work waits 300 ms
        // below.
        dismissAttachmentAddingProgressDialog();

        if (mIsInsertFeature && mIsInlineDataUpdateRequired) {
            mWebViewEngine.getInlineImageDetails();
        }
        // Everything inside the delayed block runs only if no dialog fragment is showing, except
        // the toolbar update and cursor placement.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateToolbarVisibleZoneByCurrY();
                if (true == isDialogFragmentNotDisplyed()) {
                    if (isOutgoingSmtpServer()
                            && EAddAttachType.eTYPE_ADD_EML_ATTACHMENT != aEAddAttachType) {
                        if (mSendAccount.isImapAccount() || mSendAccount.isPopAccount()) {
                            long size = getCurrAttachSizeWithContentLength();
                            if (!mSMTPServerInfo.hasLimitSize() && mSMTPServerInfo.hasFailSize()) {
                                // Here the current total alone is compared; when it exceeds the
                                // last fail size the warning is shown and the return also skips
                                // showing the keyboard and placing the cursor.
                                if (size > mSMTPServerInfo.getLastFailSize()) {
                                    showDialog("mail_write_message_may_not_be_supported");
                                    return;
                                }
                            }
                        }
                    }
                    // The keyboard is shown 100 ms later on the focused view.
                    showInputMethodAtCurrentFocusView(100);
                }
                setCursorBelowOfAttachment();
            }
        }, 300);

    }

    @Override
    public MailAccount onReqSendAccount() {
        return mSendAccount;
    }

    @Override
    public long onReqMaxSendMessageSize() {
        // Maximum allowed size comes from Util using both the send account and the learned SMTP
        // information.
        return Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo);
    }

    @Override
    public long onReqCurrAttachSize() {
        return getCurrAttachSize();
    }

    @Override
    public long onReqCurrMessageSize() {
        // Unlike onReqCurrAttachSize, this includes the content length, so it reports the whole
        // message size.
        return getCurrAttachSizeWithContentLength();
    }

    @Override
    public int onReqCurrAttachCount() {
        return getCurrAttachCount();
    }

    @Override
    public boolean isNotApplyIrmPolicy() {
        // True means editing is allowed, which the caller reads as the IRM policy not applying.
        return mIsEditAllowed;

    }

    /**
     * Removes attachments that exceed maxSize.
     */
    private void removeMaxAttachmentSize(long maxSize) {
        LGEmailLog.i("[removeMaxAttachmentSize] test");
        // Removes each attachment strictly larger than maxSize and refreshes the layout and totals
        // after each removal; with maxSize 5 MB a file of exactly 5 MB stays and one byte more is
        // removed.
        for (Entry<Integer, MailWriteAttachItemHolder> entry : mAttachItemHolderMap.entrySet()) {
            MailWriteAttachItemHolder holder = entry.getValue();
            Attachment attachment = holder.getAttachment();
            // Holders without an attachment are kept whatever maxSize is.
            if (attachment != null && attachment.getM_nFileSize() > maxSize) {
                mAttachItemHolderMap.remove(holder.getHolderId());
                mllAttachment.removeView(holder.getAllViews());
                invalidateAttachLayoutVisibility();
                mTotalAttachInfoViewWrapper.invalidate();
            }
        }
    }

    private void stopEMLAttachDownloading(Object attachDloadInfo) {
        // A null argument does nothing; anything else must be an AttachmentDownloadInfo or the
        // cast throws ClassCastException.
        if (attachDloadInfo != null) {
            // Cleared first so the activity no longer treats this message's EML as downloading.
            mEMLAttachingMsgId = -1;
            AttachmentDownloadInfo info = (AttachmentDownloadInfo) attachDloadInfo;
            ArrayList<Attachment> attachList = AttachmentController.get()
                    .getAttachmentList(info.mMsgId);
            ArrayList<Integer> dloadingAttachList = new ArrayList<Integer>();

            // Counts the message's attachments that AttachmentChecker reports as not yet
            // downloaded.
            for (Attachment item : attachList) {
                int attachID = (int) item.getM_nAttachID();
                if (!AttachmentChecker.isAttachmentDownloaded(item)) {
                    dloadingAttachList.add(attachID);
                }
            }

            // The cancel is issued only when at least one attachment is still pending.
            if (dloadingAttachList.size() > 0) {
                AttachmentController.get()
                        .cancelDownloadEMLByMsgId(info.mMsgId);

            }
            // The item is removed whether or not anything was cancelled.
            MailWriteAttachItemHolder attachHolder = getAttachHolder(info.mAttachmentHolderId);
            if (attachHolder != null) {
                mAttachItemHolderMap.remove(attachHolder.getHolderId());
                mllAttachment.removeView(attachHolder.getAllViews());
                invalidateAttachLayoutVisibility();
                mTotalAttachInfoViewWrapper.invalidate();
            } else {
                LGEmailLog.w("-->[onNegativeButtonClick] DLG_EML_ATTACHMENT_DOWNLOAD_FAIL "
                        + "attachItemHolder is null. ");
            }
            // Send is re-enabled even when the holder could not be found.
            setSendEnabled(true);
        }
    }

    @Override
    public void onSaveSendRunSaveSuccess(MailMessage aMailMessage, EEmailWriteSaveSendType aType) {
        LGEmailLog.i("---[onSaveSendRunSaveSuccess] aType = " + aType);
        // Stored before the null check, so a null message clears any previously stored one.
        mSendEmail = aMailMessage;
        if (null != mSendEmail) {
            LGEmailLog.i("---[onSaveSendRunSaveSuccess] mSendEmail is not null msg id = "
                    + mSendEmail.getMsgID() + " / folder id = " + mSendEmail.getFolderID());
            // Only draft saves copy the stored file paths back into the composer's attachments.
            if (EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT == aType) {
                updateSavedAttachmentPath(mSendEmail.getMsgID());
            }
        }
    }

    @Override
    public void onRunSaveFail(MSRETURN aMsReturn) {
        LGEmailLog.i("---[onRunSaveFail] msReturn = " + aMsReturn);
        // Only a full storage gets a dialog; other save failures are only logged.
        switch (aMsReturn) {
            case eMSR_FAIL_STORAGE_FULL:
                showDialog("mail_write_storage_full");
                break;

            default:
                break;
        }

    }

    @Override
    public void onSaveSendRunSendSuccess() {
        LGEmailLog.i("---[onSaveSendRunSendSuccess] ");
    }

    @Override
    public void onSaveSendRunSendFail(MSRETURN aMsReturn) {
        LGEmailLog.i("---[onSaveSendRunSendFail] msReturn = " + aMsReturn);
        // Same handling as onRunSaveFail: only a full storage is reported to the user.
        switch (aMsReturn) {
            case eMSR_FAIL_STORAGE_FULL:
                showDialog("mail_write_storage_full");
                break;
            default:
                break;
        }

    }

    private void updateSavedAttachmentPath(int aMsgId) {
        LGEmailLog.i("---[updateSavedAttachmentPath] aMsgId = " + aMsgId);
        // Loads the attachments saved with the message so their file paths can replace the
        // composer's paths.
        ArrayList<Attachment> savedAttachList = AttachmentController.get().getAttachmentList(
                aMsgId);
        // If either side is null the update is skipped and only logged.
        if (null != savedAttachList && null != mAttachItemHolderMap) {
            Iterator<Entry<Integer, MailWriteAttachItemHolder>> entries = mAttachItemHolderMap
                    .entrySet()
                    .iterator();
            ArrayList<Attachment> attachList = new ArrayList<Attachment>();
            while (entries.hasNext()) {
                Entry<Integer, MailWriteAttachItemHolder> entry = entries.next();
                Attachment attach = entry.getValue().getAttachment();
                // Holders without an attachment are skipped, so indexes below count only real
                // attachments.
                if (attach != null) {
                    attachList.add(attach);
                }
            }
            // Pairs the two lists by index up to the shorter length, in map iteration order, and
            // copies a path only when display names match ignoring case; with saved [a.jpg, b.pdf]
            // and current [a.jpg, c.txt, b.pdf], index 0 copies and index 1 is skipped.
            if (0 != savedAttachList.size() && 0 != attachList.size()) {
                int min = Math.min(savedAttachList.size(), attachList.size());
                for (int idx = 0; idx < min; idx++) {
                    Attachment attach = attachList.get(idx);
                    Attachment savedAttach = savedAttachList.get(idx);
                    if (attach != null && savedAttach != null) {
                        String displayName = attach.getM_szDisplayName();
                        String savedDisplayName = savedAttach.getM_szDisplayName();
                        // A null display name on the composer side never matches.
                        if (displayName != null
                                && displayName.equalsIgnoreCase(savedDisplayName)) {
                            LGEmailLog
                                    .d("---[updateSavedAttachmentPath] update index = " + idx
                                            + ", attachName = " + displayName
                                            + ", before Path = " + attach.getM_szFileFullPath());

                            LGEmailLog.d("---[updateSavedAttachmentPath] update index = " + idx
                                    + ", attachName = " + savedDisplayName
                                    + ", after Path = " + savedAttach.getM_szFileFullPath());
                            attach.setM_szFileFullPath(savedAttach.getM_szFileFullPath());
                        }
                    } else {
                        LGEmailLog
                                .d("---[updateSavedAttachmentPath] skip index = " + idx
                                        + ", savedAttachList.size = " + savedAttachList.size()
                                        + ", attachList.size = " + attachList.size());
                    }
                }
            } else {
                LGEmailLog.d("---[updateSavedAttachmentPath] savedAttachList.size = "
                        + savedAttachList.size()
                        + ", attachList.size = " + attachList.size());
            }
        } else {
            LGEmailLog.d("---[updateSavedAttachmentPath] savedAttachList = "
                    + savedAttachList + ", mAttachItemHolderMap = " + mAttachItemHolderMap);
        }
    }

    @Override
    public void onSaveSendStop(MSRETURN aMSRetur, EEmailWriteSaveSendType aType) {
        LGEmailLog.i("---[onSaveSendStop] aType = " + aType + " , msReturn = "
                + aMSRetur + " , mEMsgSaveProcess = " + mEMsgSaveProcess);
        // Marked saved before the type is checked, so this holds for success and failure alike.
        mEMsgSaveProcess = EMsgSaveProcess.eTYPE_SAVED;
        switch (aType) {
            case eTYPE_SAVE_DRAFT:
                // After a draft save, auto draft saving is turned back on and change tracking is
                // reset so later edits count from here.
                setAutoDraftSave(true);
                initDataChangedStatus();
                // Update the status
                mIsFirstSignChecked = mIsSignChecked;
                mIsFirstEncryptChecked = mIsEncryptChecked;
                // The toast only appears on success when no save-to-draft listener is waiting.
                if (aMSRetur == MSRETURN.eMSR_SUCCESS
                        && mESaveToDraftListenerType == ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE) {
                    // The toast text depends on DeviceInfo.matchOperator with the given operator
                    // code: draft_saved when it matches, saved_as_draft otherwise.
                    if (DeviceInfo.matchOperator("VZW")) {
                        ToastEx.showToast(this, getString(R.string.draft_saved),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this, getString(R.string.saved_as_draft),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    LGEmailLog.w("-->[onSaveSendStop] eTYPE_SAVE_DRAFT msReturn = " + aMSRetur);
                }

                // Runs whatever the save result was.
                startActivityForClickedInsertAttachItem();

                break;
            case eTYPE_SAVE_DRAFT_AND_FINISH:
                if (aMSRetur == MSRETURN.eMSR_SUCCESS) {
                    if (DeviceInfo.matchOperator("VZW")) {
                        ToastEx.showToast(this, getString(R.string.draft_saved),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this, getString(R.string.saved_as_draft),
                                Toast.LENGTH_SHORT);
                    }
                } else if (aMSRetur == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    LGEmailLog
                            .w("[onSaveSendStop] eTYPE_SAVE_DRAFT_AND_FINISH save failed msReturn = "
                                    + aMSRetur);
                    break;
                } else {
                    LGEmailLog
                            .w("[onSaveSendStop] eTYPE_SAVE_DRAFT_AND_FINISH save failed msReturn = "
                                    + aMSRetur);
                }

                if (isFloatingMode) {
                    gotoMailboxActivityForFloating();
                    finish();
                    break;
                } else {
                    Intent intent = getIntent();
                    // The returned intent asks the caller to refresh its mail list.
                    intent.putExtra("EXTRA_MAILLIST_REFRESH", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            case eTYPE_SAVE_SEND_EMAIL:
                // A successful meeting response opened from an outer app hides the keyboard and
                // returns MEETING_RESP_RESULT = true in a new intent.
                if (aMSRetur == MSRETURN.eMSR_SUCCESS &&
                        MailWriteTypeChecker.isMeetingResponseFromOuterApp(mLoadEmail,
                                mEEmailWriteType)) {
                    IMEUtil.hideInputMethod(this, getCurrentFocus());
                    Intent data = new Intent();
                    data.putExtra("com.lge.email.intent.extra.MEETING_RESP_RESULT", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (aMSRetur != MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    if (isFloatingMode) {
                        gotoMailboxActivityForFloating();
                    } else {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

/*
 * Drives the mail compose screen's reactions to background work: attachment download progress,
 * email engine events, IRM template fetches and S/MIME option state. Attachment callbacks find the
 * row holder in mAttachItemHolderMap and update its progress. A finished EML download is turned
 * into a stored attachment on a worker thread, then checked against the send size limits on the UI
 * thread. Engine RUN events collect inline image cid-to-URI pairs, and the matching STOP event
 * hands them to the rich text engine in one batch. The S/MIME encrypt and sign flags feed both the
 * icons and the numeric type computed for sending.
 */

/**
 * Engine and attachment callbacks come in through the interfaces listed here. Several of them
 * switch to the UI thread with runOnUiThread or a Handler before touching views.
 */

    /**
     * Lets the attachment layer ask which message is being composed, by delegating to the
     * activity's own id getter.
     */
    @Override
    public int onGetCurrentComposerMessageId() {
        return getCurrentComposerMessageId();
    }

    @Override
    public void onAttachmentCallbackStartDownload(long attachmentId) {
    }

    @Override
    public void onAttachmentCallbackDownloading(long attachmentId,
            int currentSize, int totalSize) {
        LGEmailLog.d("---[onAttachmentCallbackDownloading] : attachmentId = "
                + attachmentId + " currentSize = " + currentSize
                + " , totalSize = " + totalSize);
        // The long argument selects the search-by-attachment-id overload, not the holder-id
        // lookup. Events for attachments with no row are ignored.
        MailWriteAttachItemHolder attachHolder = getAttachHolder(attachmentId);
        if (attachHolder != null) {
            attachHolder.updateEMLAttachSize(attachmentId, currentSize);
            attachHolder.setEMLAttachProgressRun();
        }
    }

    @Override
    public void onAttachmentCallbackFinishDownload(long attachmentId,
            long msgId, MSRETURN responseCode) {
        LGEmailLog
                .d("---[onAttachmentCallbackFinishDownload] : attachmentId = "
                        + attachmentId + " msgId = " + msgId
                        + " , responseCode = " + responseCode);
        final MailWriteAttachItemHolder attachHolder = getAttachHolder(attachmentId);
        if (attachHolder != null) {
            // Only a holder that was found is acted on. Every branch keys further lookups on msgId
            // narrowed to int.
            switch (responseCode) {
                case eMSR_SUCCESS:
                    final ArrayList<Attachment> attachmentList = AttachmentController
                            .get().getAttachmentList((int) msgId);
                    // One message can have several attachments, so the row is marked complete only
                    // when the whole list for msgId has downloaded. Until then a success only
                    // leaves the progress running.
                    if (AttachmentChecker.isAllAttachmentDownloaded(attachmentList)) {
                        attachHolder.setEMLAttachProgressComplete();
                        updateEMLAttachItemHolder((int) msgId, attachHolder);
                        mEMLAttachingMsgId = -1;
                    }
                    break;
                // Both low-storage results show the storage dialog and stop the download, using
                // the account and folder from the message header. Without a header, only the
                // dialog appears.
                case eMSR_FAIL_STORAGE_FULL:
                case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                    showDialog("mail_write_storage_full");
                    MailHeader header = MessageController.get().getHeader(
                            (int) msgId);
                    if (header != null) {
                        int accountId = header.getAccountId();
                        int folderId = header.getFolderID();
                        stopEMLAttachDownloading(new AttachmentDownloadInfo(
                                accountId, folderId, (int) msgId, attachHolder
                                        .getHolderId()));
                    }
                    break;
                // A canceled download shows nothing to the user; it only clears the in-progress
                // message id.
                case eMSR_FAIL_NETWORK_CANCELED:
                    mEMLAttachingMsgId = -1;
                    break;
                default:
                    // The shown-once flag on the holder keeps a retrying or repeated failure from
                    // stacking failure dialogs for the same row.
                    if (!attachHolder.isEMLAttachFailPopupShown()) {
                        if (MSRETURN.eMSR_FAIL_NETWORK == responseCode) {
                            NetworkUtil.checkMSReturnWithNetwork(
                                    MailWriteActivity.this, responseCode,
                                    isResumed());
                        }

                        MailHeader headerVal = MessageController.get()
                                .getHeader((int) msgId);
                        if (headerVal != null) {
                            int accountId = headerVal.getAccountId();
                            int folderId = headerVal.getFolderID();
                            final AttachmentDownloadInfo attachInfo = new AttachmentDownloadInfo(
                                    accountId, folderId, (int) msgId,
                                    attachHolder.getHolderId());

                            // The failure dialog is posted 100 ms later through a Handler bound to
                            // the calling thread's Looper. The holder is flagged as shown right
                            // away, so a second failure arriving within that delay still opens no
                            // new dialog.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(
                                            "mail_write_eml_attachment_download_fail",
                                            attachInfo);
                                }
                            }, 100L);
                            attachHolder.setEMLAttachFailPopupShown(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttachmentCallbackStartCopy(long attachmentId) {
    }

    @Override
    public void onAttachmentCallbackCopying(long attachmentId,
            int currentSize, int totalSize) {

    }

    @Override
    public void onAttachmentCallbackFinishCopy(long attachmentId,
            MSRETURN responseCode, Uri storageUri) {
    }

    @Override
    public void onEmailEngineEvent_START(EmailEngineEventContainer aEventData) {
    }

    /**
     * Only inline attachment progress is handled here. Each event records one pair, such as cid
     * "abc" with its URI, under the key "cid:abc", to match how the body refers to images.
     */
    @Override
    public void onEmailEngineEvent_RUN(EmailEngineEventContainer aEventData) {
        EmailEngineResData responseData = aEventData.getResponseData();
        EEmailEngineResponse responseCode = responseData.getResponseCode();
        LGEmailLog.i("---[onEmailEngineEvent_RUN] responseCode = " + responseCode);
        switch (responseCode) {
            case ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD:
                String cid = "cid:" + responseData.getCid();
                String contentUri = responseData.getContentUri();
                mInlineImagesServerDownload.put(cid, contentUri);
                LGEmailLog.d("---[onEmailEngineEvent_RUN] cid= " + cid
                        + ", content uri=" + contentUri);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches finished engine jobs. The template list, a full body download for a server draft,
     * and inline image downloads each check their own result code.
     */
    @Override
    public void onEmailEngineEvent_STOP(EmailEngineEventContainer aEventData) {
        EmailEngineResData responseData = aEventData.getResponseData();
        EEmailEngineResponse eventType = responseData.getResponseCode();
        LGEmailLog.i("---[onEmailEngineEvent_STOP] responseCode = " + eventType);

        switch (eventType) {
            case ENGINE_RESPONSE_FETCH_TEMPLATE_LIST: {
                MSRETURN responseCode = responseData.getResultCode();
                if (responseCode == MSRETURN.eMSR_SUCCESS) {
                    // Templates are read back from IrmController after success rather than from
                    // the event. UI work is wrapped in runOnUiThread, while the toasts in the
                    // other branches are called directly.
                    mRightPolicyArray = IrmController.get()
                            .getRightPolicyTemplates(
                                    mSendAccount.getPrimaryKey());
                    if (mIrmCaller == 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                delayDismissProgress(2);
                                showDialogIrmTemplate();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                setIrmUi();
                            }
                        });
                    }
                } else if (responseCode == MSRETURN.eMSR_FAIL_IRM_FEATURE_DISABLE) {
                    if (mIrmCaller == 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                delayDismissProgress(2);
                            }
                        });
                    }
                    // Feature-disabled only dismisses progress when the fetch came from the
                    // template dialog path (mIrmCaller 0), but the toast always appears.
                    ToastEx.showToast(
                            this,
                            getString(R.string.irm_toast_restrictions_removed_on_server),
                            Toast.LENGTH_SHORT);
                } else if (responseCode != MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                    // Any other failure except a user cancel shows a toast. Its wording depends on
                    // whether the template dialog or the IRM UI refresh asked for the fetch.
                    if (mIrmCaller == 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissProgress();
                            }
                        });

                        ToastEx.showToast(this,
                                getString(R.string.weather_server_unavailable_NORMAL),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastEx.showToast(this,
                                getString(R.string.cannot_receive_permissions_from_server),
                                Toast.LENGTH_SHORT);
                    }

                }
                break;
            }
            case ENGINE_RESPONSE_MAIL_BODY_DOWNLOAD: {
                MSRETURN responseCode = responseData.getResultCode();
                LGEmailLog
                        .d("[SERVER_DRAFT] onEmailEngineEvent_STOP() resultCode= "
                                + responseCode);

                // Every non-success result marks the body as loaded and removes the loading dialog
                // first. The switch below then only adds the user-facing message.
                if (responseCode != MSRETURN.eMSR_SUCCESS) {
                    mLoadStatus.setBodyLoadComplete(true);
                    dismissLoadingDialog();
                }

                switch (responseCode) {
                    case eMSR_SUCCESS:
                        // On success the header is reloaded and the full message with its
                        // attachment list is read through MessageController, to get the downloaded
                        // body text.
                        if (mLoadEmail != null) {
                            MailHeader header = MessageController.get()
                                    .getHeader(mLoadEmail.getMsgID());
                            if (header != null) {
                                MailMessage message = new MailMessage(header);
                                ArrayList<Attachment> attachList = AttachmentController
                                        .get().getAttachmentList(
                                                message.getMsgID());
                                MessageController.get().loadMailMessage(
                                        message, true, attachList);
                                String msgBodyHtml = message.getBody();
                                if (!TextUtils.isEmpty(msgBodyHtml)) {
                                    int msgBodyLength = msgBodyHtml.getBytes().length;
                                    // body limit of 1.8 MB
                                    if (msgBodyLength > 1.8874368E06F) {
                                        LGEmailLog
                                                .w("[SERVER_DRAFT] onEmailEngineEvent_STOP() msgBodyLength= "
                                                        + msgBodyLength);
                                        // An oversized body is cleared on the message object and
                                        // the user is told. For example, 2,000,000 bytes is over
                                        // the limit, while 1,500,000 bytes passes.
                                        message.setBody("");
                                        ToastEx.showToast(
                                                this,
                                                getString(R.string.cannot_write_email_over_1_8_MB),
                                                Toast.LENGTH_SHORT);
                                    }

                                    // When a load task exists and the body is non-empty, the body
                                    // text is handed to that task and the switch exits early.
                                    // Marking the load complete and dismissing the dialog are then
                                    // left to that path.
                                    if (mLoadDataTask != null) {
                                        StringBuffer msgBody = new StringBuffer();
                                        msgBody.append(msgBodyHtml);
                                        mLoadDataTask
                                                .loadTruncatedMailCompleteBody(msgBody);
                                        break;
                                    }
                                }
                            }
                        } else {
                            LGEmailLog
                                    .w("[SERVER_DRAFT] onEmailEngineEvent_STOP() mLoadEmail= "
                                            + mLoadEmail);
                        }
                        // Reached when the header, the body or the load task is missing. Loading
                        // is closed here, so the screen never waits on a dialog that will not be
                        // dismissed.
                        mLoadStatus.setBodyLoadComplete(true);
                        dismissLoadingDialog();
                        break;
                    case eMSR_FAIL_STORAGE_FULL:
                    case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                        UiUtil.showLowStorageDialog2(MailWriteActivity.this);
                        break;
                    case eMSR_FAIL_NETWORK:
                        NetworkUtil.checkMSReturnWithNetwork(
                                MailWriteActivity.this, responseCode,
                                isResumed());
                        break;
                    default:
                        ToastEx.showToast(MailWriteActivity.this,
                                getString(R.string.sp_cannot_open_this_file_NORMAL),
                                Toast.LENGTH_SHORT);
                        break;
                }
                break;
            }
            case ENGINE_RESPONSE_INLINE_ATTACH_DOWNLOAD: {
                MSRETURN responseCode = responseData.getResultCode();
                LGEmailLog.d("[SERVER_DRAFT_INLINE] onEmailEngineEvent_STOP() resultCode= "
                        + responseCode);
                switch (responseCode) {
                    case eMSR_SUCCESS:
                        if (mLoadEmail != null) {
                            // Builds two parallel pipe-terminated lists in one pass, so the
                            // positions match. For example, entries cid:a→u1 and cid:b→u2 produce
                            // "cid:a|cid:b|" and "u1|u2|", in the map's iteration order.
                            StringBuffer cidList = new StringBuffer();
                            StringBuffer contentUriList = new StringBuffer();
                            Set<Map.Entry<String, String>> e = mInlineImagesServerDownload
                                    .entrySet();
                            Iterator<Map.Entry<String, String>> iter = e
                                    .iterator();

                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                String cid = entry.getKey();
                                String contentUrl = entry.getValue();
                                cidList.append(cid);
                                cidList.append("|");

                                contentUriList.append(contentUrl);
                                contentUriList.append("|");

                                // The engine's inline image map is fetched again on each
                                // iteration, so every lookup sees the engine's current state.
                                if (mWebViewEngine != null) {
                                    mInlineImageData = mWebViewEngine
                                            .getInlineImageData();
                                }

                                // Only cids the editor already tracks get a fresh ImageData for
                                // the downloaded URI. Pairs for unknown cids still go into the
                                // path lists sent to the engine.
                                if (mInlineImageData != null
                                        && mInlineImageData.containsKey(cid)) {
                                    LGEmailLog.d("[SERVER_DRAFT_INLINE] cid removed: "
                                            + cid);
                                    ImageData inlineImage = prepareImageData(contentUrl, 0,
                                            null, null, true, true);

                                    Attachment inlineImageAttach = mInlineImageData
                                            .get(cid).getAttachment();

                                    // The account, message and attachment ids and the server file
                                    // path are carried over from the old attachment. The new image
                                    // entry then still points at the same stored attachment.
                                    inlineImage.getAttachment().setM_nAccountId(
                                            inlineImageAttach.getM_nAccountId());
                                    inlineImage.getAttachment().setM_nMsgId(
                                            inlineImageAttach.getM_nMsgId());
                                    inlineImage.getAttachment().setM_nAttachID(
                                            inlineImageAttach.getM_nAttachID());
                                    inlineImage.getAttachment().setM_szServerFilePath(
                                            inlineImageAttach.getM_szServerFilePath());
                                    // The cid is removed from mInlineImageData once it has been
                                    // handled, so it is not processed a second time.
                                    mInlineImageData.remove(cid);
                                }
                            }

                            // Clearing the map makes the next inline download batch start empty,
                            // instead of resending pairs that were already applied.
                            if (mInlineImagesServerDownload != null) {
                                mInlineImagesServerDownload.clear();
                            }

                            if (mWebViewEngine != null) {
                                LGEmailLog
                                        .d("[SERVER_DRAFT_INLINE] setInlineImageActualPath "
                                                + "cid path: " + cidList.toString()
                                                + " downloaded path: "
                                                + contentUriList.toString());
                                // One call passes all downloaded paths, letting the editor swap
                                // each cid reference for its local file.
                                mWebViewEngine.setInlineImageActualPath(
                                        cidList.toString(),
                                        contentUriList.toString());
                            }

                        } else {
                            LGEmailLog
                                    .w("[SERVER_DRAFT_INLINE] onEmailEngineEvent_STOP() mLoadEmail= "
                                            + mLoadEmail);
                        }
                        break;
                    case eMSR_FAIL_STORAGE_FULL:
                    case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                        UiUtil.showLowStorageDialog2(MailWriteActivity.this);
                        break;
                    case eMSR_FAIL_NETWORK:
                        NetworkUtil.checkMSReturnWithNetwork(
                                MailWriteActivity.this, responseCode,
                                isResumed());
                        break;
                    default:
                        ToastEx.showToast(MailWriteActivity.this,
                                getString(R.string.sp_cannot_open_this_file_NORMAL),
                                Toast.LENGTH_SHORT);
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEmailEngineEvent_DONE(EmailEngineEventContainer aEventData) {
    }

    @Override
    public void onEmailEngineGlobalEvent(
            EmailEngineBaseGlobalEvent aEngineGlobalEventData) {
    }

    /**
     * Direct lookup by holder id, for callers that already know which row they want.
     */
    private MailWriteAttachItemHolder getAttachHolder(int holderId) {
        return mAttachItemHolderMap.get(holderId);
    }

    /**
     * Walks every holder and matches either an attachment id kept inside the holder (used by EML
     * rows) or the holder's own attachment id; an EML row still downloading has no attachment yet
     * and is matched only by its kept ids. The first match wins.
     */
    private MailWriteAttachItemHolder getAttachHolder(long attachmentId) {
        int holderId = -1;
        Iterator<Map.Entry<Integer, MailWriteAttachItemHolder>> iterator = mAttachItemHolderMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            MailWriteAttachItemHolder holderValue = iterator.next().getValue();
            if (holderValue.exitsAttachIdInHolder(attachmentId)) {
                holderId = holderValue.getHolderId();
                break;
            } else if (holderValue.getAttachment() != null
                    && holderValue.getAttachment().getM_nAttachID() == attachmentId) {
                holderId = holderValue.getHolderId();
                break;
            }
        }
        // When nothing matches, the key stays -1, so the result is whatever holder is stored under
        // -1, or null if none is.
        return mAttachItemHolderMap.get(Integer.valueOf(holderId));
    }

    /**
     * Builds the EML attachment off the UI thread, then updates the row and checks size limits in
     * onPostExecute on the UI thread. Send is re-enabled at the end in every case.
     */
    private void updateEMLAttachItemHolder(final int msgId, final MailWriteAttachItemHolder aAttachHolder) {
        new AsyncTask<Void, Void, Attachment>() {
            @Override
            protected Attachment doInBackground(Void... params) {
                Attachment attachment = null;
                String attachName = aAttachHolder.getDisplayNameText();
                MailHeader header = MessageController.get().getHeader(msgId);
                if (header != null) {
                    int accountId = getCurrentComposerAccountId();
                    String emlPath = AttachmentUtilities
                            .getApplicationEMLDataDirectory(getApplicationContext(),
                                    accountId, msgId).toString()
                            + "/" + attachName
                            + ".eml";

                    // The EML file path is the app's EML data directory for the composer account
                    // and message, plus the holder's display name and ".eml". A non-zero S/MIME
                    // type on the header sets the attachment's S/MIME flag.
                    if (header.getSmimeType() != 0) {
                        attachment = AttachmentFactory.createEMLAttachment(msgId,
                                attachName + ".eml",
                                emlPath, true, getCurrentComposerAccountId());
                    } else {
                        attachment = AttachmentFactory.createEMLAttachment(msgId,
                                attachName + ".eml",
                                emlPath, false, getCurrentComposerAccountId());
                    }
                }
                return attachment;
            }

            @Override
            protected void onPostExecute(Attachment attachment) {
                if (attachment != null) {
                    // The size is captured before saveAttachmentToDB, so the later limit check
                    // adds this attachment's size to a total that does not yet include it.
                    long currentAttachSize = getCurrAttachSizeWithContentLength();
                    saveAttachmentToDB(AddAttachmentHelper.EAddAttachType.eTYPE_ADD_EML_ATTACHMENT,
                            attachment);

                    aAttachHolder.setAttachment(attachment);
                    aAttachHolder.setTextFileSize(attachment
                            .getM_szDisplayFileSize());
                    aAttachHolder.setEMLAttachProgressStop();
                    aAttachHolder.setAttachLayoutEnabled(true);

                    mTotalAttachInfoViewWrapper.invalidate();
                    // For IMAP or POP accounts on the outgoing SMTP server with no advertised
                    // limit but a recorded failing size, the user is warned. For example, 8 MB
                    // already attached plus 3 MB, against a 10 MB recorded failure, gives 11 MB
                    // and shows the dialog.
                    if (isOutgoingSmtpServer()
                            && (mSendAccount.isImapAccount() || mSendAccount
                                    .isPopAccount())) {
                        final long currAttachSize = getCurrAttachSizeWithContentLength();
                        if (!mSMTPServerInfo.hasLimitSize()
                                && mSMTPServerInfo.hasFailSize()
                                && (currAttachSize + attachment.getM_nFileSize()) > mSMTPServerInfo
                                        .getLastFailSize()) {
                            showDialog("mail_write_message_may_not_be_supported");
                        }
                    }

                    // If the attachment does not fit under the maximum send size, its row is
                    // dropped from the map and the layout, the total panel is expanded, and the
                    // limit dialog shows the file size.
                    if (!AddAttachmentHelper.isAttachAvailable(
                            Util.getMaxSendMessageSize(mSendAccount,
                                    mSMTPServerInfo),
                            currentAttachSize,
                            attachment.getM_nFileSize())) {
                        mAttachItemHolderMap.remove(aAttachHolder.getHolderId());
                        mTotalAttachInfoViewWrapper.invalidate();
                        if (!mTotalAttachInfoViewWrapper.isExpanded()) {
                            mTotalAttachInfoViewWrapper.setExpand(true);
                        }

                        mllAttachment.removeView(aAttachHolder.getAllViews());
                        invalidateAttachLayoutVisibility();
                        showDialog("mail_write_attachment_size_limit", attachment
                                .getM_nFileSize());
                    }
                }
                // Runs even when no attachment was built, so a failed EML build never leaves send
                // disabled.
                setSendEnabled(true);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps the checkbox state to a numeric type: nothing gives 0, sign only gives 2 when the
     * account sign type string equals "1" and 1 otherwise, encrypt only gives 3, and both give 5.
     * This method never returns 4.
     */
    private int getSmimeType() {
        int smimeType = 0;
        String simeSimple = Integer.toString(1);
        String signType = SmimeController.get().getSmimeSignType(
                mSendAccount.getPrimaryKey());
        boolean isAccountSignSimple = false;
        if (signType.equals(simeSimple)) {
            isAccountSignSimple = true;
        }
        if (mIsEncryptChecked || mIsSignChecked) {
            if (!mIsEncryptChecked && mIsSignChecked) {
                smimeType = (isAccountSignSimple ? 2 : 1);
            } else if (mIsEncryptChecked && !mIsSignChecked) {
                smimeType = 3;
            } else if (mIsEncryptChecked && mIsSignChecked) {
                smimeType = 5;
            }
        }
        return smimeType;
    }

    /**
     * Resets both flags, then re-applies them from the loaded message's type. Type 4 or 5
     * therefore turns on both encryption and signing, and any unlisted type leaves both off.
     */
    public void setSmimeIcon() {
        if (mLoadEmail != null) {
            setSmimeTypeEncrypt(false);
            setSmimeTypeSign(false);

            int smimeType = mLoadEmail.getSmimeType();

            // types 3, 4 and 5 carry encryption
            if (smimeType == 3 ||
                    smimeType == 4 ||
                    smimeType == 5) {
                setSmimeTypeEncrypt(true);
            }

            // types 1, 2, 4 and 5 carry a signature
            if (smimeType == 1 ||
                    smimeType == 2 ||
                    smimeType == 4 ||
                    smimeType == 5) {
                setSmimeTypeSign(true);
            }
        }
    }

    /**
     * Turning encryption on needs a valid private key. When it succeeds, the icon is shown and
     * smart respond is switched off. Turning it off always clears the flag and hides the icon.
     */
    private void setSmimeTypeEncrypt(boolean isEncryptChecked) {
        if (isEncryptChecked) {
            if (mIsValidatePrivateKey) {
                mIsEncryptChecked = true;
                mSmimeEncryptIcon.setVisibility(View.VISIBLE);
                setSmartRespondOff();
            } else {
                // When policy requires S/MIME, only the dialog appears and the flag keeps its
                // previous value. Without such a policy the request is refused quietly by forcing
                // the option off.
                if (1 == mRequireSmimeSign
                        || 1 == mRequireSmimeEncryption) {
                    showDialog("mail_write_smime_expired_certificate_for_eas_policy");
                } else {
                    mIsEncryptChecked = false;
                    mSmimeEncryptIcon.setVisibility(View.GONE);
                }
            }
        } else {
            mIsEncryptChecked = false;
            mSmimeEncryptIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rules as the encryption setter but drives the sign flag and icon. Both
     * setters check the same pair of policy values.
     */
    private void setSmimeTypeSign(boolean isSignChecked) {
        if (isSignChecked) {
            if (mIsValidatePrivateKey) {
                mIsSignChecked = true;
                mSmimeSignIcon.setVisibility(View.VISIBLE);
                setSmartRespondOff();
            } else {
                if (1 == mRequireSmimeSign
                        || 1 == mRequireSmimeEncryption) {
                    showDialog("mail_write_smime_expired_certificate_for_eas_policy");
                } else {
                    mIsSignChecked = false;
                    mSmimeSignIcon.setVisibility(View.GONE);
                }
            }
        } else {
            mIsSignChecked = false;
            mSmimeSignIcon.setVisibility(View.GONE);
        }
    }

/*
 * Runs the mail compose screen. It checks recipients' S/MIME certificates before sending, applies
 * IRM rights (copy, edit and recipient changes), lets the user pick an IRM template, moves focus
 * between the recipient and subject fields on hardware keys, and keeps proposed start and end
 * dates in order. A send starts at Alt+Enter in dispatchKeyEvent or at sendSmimeMail.
 * sendSmimeMail fills the shared recipient sets through mergeRecipientsForSmime and then
 * checkExistAndValidateCert, and then either shows a dialog or calls verifySendMail. IRM state
 * lives in mIrmTemplateId and mRightPolicyArray: showDialogIrmTemplate writes the id, and setIrmUi
 * and setIrmIcon read it. The template progress dialog closes only after both a 500 ms timer
 * signal and a second signal reach delayDismissProgress.
 */

/**
 * The activity is itself the listener for clicks, touches, engine events, attachment callbacks,
 * action-bar actions, draft saving and save/send task results, so all of those components call
 * back into this one instance and share its fields.
 */

	/**
	 * Read by applyIrmPolicies to decide whether the original message is added as an attachment
	 * when editing is not allowed.
	 */
	private EEmailWriteType mEEmailWriteType = null;
	
	private EditText medSubject = null;
	
	/**
	 * Its visibility is checked when DPAD down is pressed on the To contact button.
	 */
	private LinearLayout mllCcBccArea = null;
	/**
	 * Each recipient kind has a non-focused layout and a focused ButtonListViewEditable. The key
	 * navigation shows the focused one and hides the matching non-focused one before it moves
	 * focus into it.
	 */
	private LinearLayout mllNonFocusedToArea = null;
	private ButtonListViewEditable mblFocusedToArea = null;
	private ImageButton mibToContact = null;

	private Button mBtnSave_ATT = null;

	/**
	 * Sends an S/MIME mail after checking the recipients' certificates.
	 * @param aSendMode 0 to verify recipients and check for missing certificates first,
	 *                  1 to check only for invalid certificates
	 */
	public void sendSmimeMail(int aSendMode) {
		// Mode 0 runs the full check. If encryption is not checked, the mode stays 0, so the
		// invalid-certificate check below is skipped and the mail goes straight to
		// verifySendMail(false).
		if (aSendMode == 0) {
			if (!verifyRecipients()) {
				return;
			}
			if (mIsEncryptChecked) {
				
				// The merge must come first because checkExistAndValidateCert iterates over
				// mTotalRecipients.
				mergeRecipientsForSmime();
				checkExistAndValidateCert();
				// Example: with 3 recipients and 1 missing a certificate, 3 > 1 gives the
				// send-anyway dialog. A single recipient gives the one-certificate dialog. With 2
				// recipients and both missing, the all-missing dialog is shown.
				if (mNoExistCertRecipients.size() > 0) {
					if (mTotalRecipients.size() > mNoExistCertRecipients.size()) {
						
						showDialog("mail_write_smime_certificate_does_not_exist_send_mail");
					} else if (mTotalRecipients.size() == 1) {
						
						showDialog("mail_write_smime_certificate_does_not_exist");
					} else {
						
						showDialog("mail_write_smime_certificates_do_not_exist");
					}
					// Nothing is sent from here while any certificate is missing.
					return;
				}
				// Switching to mode 1 makes the invalid-certificate check below run on the sets
				// just computed.
				aSendMode = 1;
			}
		}
		// When called directly with mode 1, this reads the invalid set left by the last mode-0
		// pass and does not recompute it. The dialog choice follows the same count rule as for
		// missing certificates.
		if (1 == aSendMode && mInvalidCertRecipients.size() > 0) {
			if (mTotalRecipients.size() > mInvalidCertRecipients.size()) {
				
				showDialog("mail_write_smime_invalid_certificate_send_mail");
			} else if (mTotalRecipients.size() == 1) {
				
				showDialog("mail_write_smime_one_certificates_expired");
			} else {
				
				showDialog("mail_write_smime_all_certificates_expired");
			}

		} else {
			// Reached when there are no invalid certificates, or in mode 0 without encryption.
			verifySendMail(false);
		}
	}

	/**
	 * mTotalRecipients <- mTo, mCc, mBcc
	 */
	private void mergeRecipientsForSmime() {
		// Clearing first keeps addresses from an earlier send attempt out of the set. Because it
		// is a HashSet, an Address that compares equal in two fields is counted once.
		mTotalRecipients.clear();

		for (Address addr : mblFocusedToArea.getAddressList())
			mTotalRecipients.add(addr);

		for (Address addr : mblFocusedCcArea.getAddressList())
			mTotalRecipients.add(addr);

		for (Address addr : mblFocusedBccArea.getAddressList())
			mTotalRecipients.add(addr);
		SmimeLog.log("mTotalRecipients size : " + mTotalRecipients.size());
	}

	/**
	 * mNoExistCertRecipients <- recipients without a certificate,
	 * mInvalidCertRecipients <- recipients with an invalid certificate.
	 * The sender's own address is skipped.
	 */
	private void checkExistAndValidateCert() {
		// A new certificate manager is created on each call, bound to the application context.
		SmimeCertificateManager certManager = new SmimeCertificateManager(
				getApplicationContext());
		String address;
		// Both result sets are rebuilt from scratch on every check.
		mNoExistCertRecipients.clear();
		mInvalidCertRecipients.clear();
		String myAddress = mSendAccount.getMailAddress();
		for (Address addressInfo : mTotalRecipients) {
			address = addressInfo.getEditAddress();
			// The sender's own address is skipped, so it never lands in either result set,
			// although it stays in mTotalRecipients.
			if (myAddress.equals(address))
				continue;
			// Existence is tested before validity, so a recipient ends up in at most one of the
			// two sets.
			if (certManager.hasCertificate(address) == false) {
				mNoExistCertRecipients.add(addressInfo);
			} else if (certManager.isCertificateValid(address) == false) {
				mInvalidCertRecipients.add(addressInfo);
			}
		}
	}

	/**
	 * Removes the given recipients from the To, Cc and Bcc areas.
	 * @param aRemoveRecipients recipients to remove
	 * @return always true
	 */
	private boolean removeInvalidAddress(
			HashSet<Address> aRemoveRecipients) {
		// An empty set leaves the fields untouched and skips the relayout; the method returns true
		// either way.
		if (aRemoveRecipients.size() > 0) {
			for (Address addr : aRemoveRecipients) {
				mblFocusedToArea.getAddressList().remove(addr);
				mblFocusedCcArea.getAddressList().remove(addr);
				mblFocusedBccArea.getAddressList().remove(addr);
			}
			// The areas are refreshed only after all removals, so each redraws once from its
			// changed list.
			mblFocusedToArea.refreshLayout();
			mblFocusedCcArea.refreshLayout();
			mblFocusedBccArea.refreshLayout();
		}
		return true;
	}

    /**
     * The three rights are checked independently, so any combination of the locks and their toasts
     * can apply at once.
     */
    private void applyIrmPolicies() {
    	if (!mIsExtractAllowed) {
            IrmLog.d("mIsExtractAllowed is false");
            // Turns off the IRM flag on the original-message engine, if there is one.
            setRichTextEngineBubbleActionEnable(false);
            ToastEx.showToast(this, getString(R.string.cannot_copy_original_content), Toast.LENGTH_SHORT);
        }
    	if (!mIsEditAllowed) {
            IrmLog.d("mIsEditAllowed is false");
            ToastEx.showToast(this, getString(R.string.original_mail_attached_by_server), Toast.LENGTH_SHORT);
            
            // Only the forward and reply write types start the attachment task; any other type, or
            // no loaded message, adds nothing.
            if(mLoadEmail != null){
                switch (mEEmailWriteType) {
                    case eWRITE_TYPE_FORWARD:
                    case eWRITE_TYPE_SMART_FORWARD:
                    case eWRITE_TYPE_REPLY:
                    case eWRITE_TYPE_REPLYALL:
                    case eWRITE_TYPE_SMART_REPLY:
                    case eWRITE_TYPE_SMART_REPLYALL:
                        String emlSubject = getResources().getString(R.string.txt_No_subject);
                        // The task runs on the shared parallel thread pool rather than the default
                        // serial executor. It gets the loaded message id, the no-subject string
                        // and this activity.
                        new AddAttachTaskFromEml(mLoadEmail.getMsgID(), emlSubject, this).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        break;
                    default:
                        break;
                }
            }
        }
    	if (!mIsModifyRecipientsAllowed) {
            IrmLog.d("isAllowModifyRecipients is false");
            // Disables all three recipient fields and their contact buttons together.
            mblFocusedToArea.setEnabled(false);
            mblFocusedCcArea.setEnabled(false);
            mblFocusedBccArea.setEnabled(false);
            mibToContact.setEnabled(false);
            mibCcContact.setEnabled(false);
            mibBccContact.setEnabled(false);
            ToastEx.showToast(this, getString(R.string.cannot_change_recipients), Toast.LENGTH_SHORT);
        }
    }
	
    /**
     * Does nothing when no original-message engine exists.
     */
    private void setRichTextEngineBubbleActionEnable(boolean isEnable) {
        if (mWebViewEngineOfOriginalMessage != null) {
            mWebViewEngineOfOriginalMessage.setIRMFlag(isEnable);
        }
    }
	
	/**
	 * For the all-zero id, only the icon is updated. For any other id, the id is looked up in the
	 * fetched templates.
	 */
	private void setIrmUi() {
		// IRM ICON Setting
		if ("00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
			setIrmIcon();
		} else {
			// This return happens before setIrmIcon, so with no templates fetched the icon keeps
			// its previous visibility.
			if (mRightPolicyArray == null || mRightPolicyArray.length == 0) {
				ToastEx.showToast(this, getString(R.string.cannot_receive_permissions_from_server), Toast.LENGTH_SHORT);
				return;
			}

			// selectedId ends as the position of the matching template, or -1 if none matches. It
			// is used only for the -1 test below.
			int selectedId = -1, index = 0;
			for (RightPolicyTemplate rpt : mRightPolicyArray) {
				if (mIrmTemplateId.equals(rpt.getTemplateId())) {
					selectedId = index;
					break;
				}
				index++;
			}
			// The icon is shown for any non-zero id, even if that id is not among the fetched
			// templates.
			setIrmIcon();
			if (selectedId == -1) {
				ToastEx.showToast(this, getString(R.string.cannot_show_origin_permission), Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Visible for every id except the all-zero one.
	 */
	private void setIrmIcon() {
		if (!mIrmTemplateId.equals("00000000-0000-0000-0000-000000000000")) {
			mIrmIcon.setVisibility(View.VISIBLE);
        } else {
            mIrmIcon.setVisibility(View.GONE);
        }
	}
	
	private void showDialogIrmTemplate() {
    	// The flag is set by the progress dialog's cancel button, so a fetch the user cancelled
    	// does not pop up this chooser.
    	if (mIsIrmTemplateRequestCancelled)
    		return;
		if (mRightPolicyArray == null || mRightPolicyArray.length == 0) {
			ToastEx.showToast(this, getString(R.string.irm_toast_no_permissions_received_from_server), Toast.LENGTH_SHORT);
			return;
		}

		// Position 0 is the no-restriction entry, and template i sits at position i+1. Example:
		// with templates A and B and the current id equal to B's, items are [no restriction, A, B]
		// and selectedId is 2.
		String[] items = new String[mRightPolicyArray.length + 1];
		// selectedId starts at 0, so when the current id matches no template, the no-restriction
		// entry is pre-checked.
		int selectedId = 0, index = 1;

		items[0] = getString(R.string.irm_menu_item_no_restriction);
		for (RightPolicyTemplate rpt : mRightPolicyArray) {
			items[index] = rpt.getTemplateName();

			if (mIrmTemplateId.equals(rpt.getTemplateId())) {
				selectedId = index;
			}
			index++;
		}
		IrmLog.d("mIrmTemplateId:" + mIrmTemplateId + ", selectedId:"
				+ selectedId + ",count:" + index);
		AlertDialog.Builder builder = new AlertDialog.Builder(MailWriteActivity.this);
		builder.setTitle(getString(R.string.irm_menu_protection));
		
		builder.setSingleChoiceItems(items, selectedId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// A choice at position 0 writes the all-zero id; a choice at position k writes the
				// id of template k-1.
				if (which < 1) {
					mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
				} else {
					mIrmTemplateId = mRightPolicyArray[which - 1]
							.getTemplateId();
				}
				setIrmUi();
				dialog.dismiss();
			}
		});
		// This button only closes the dialog and leaves mIrmTemplateId unchanged, as does the
		// cancel listener below.
		builder.setPositiveButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		// The window manager throws BadTokenException when the activity's window token is no
		// longer valid; here it is logged instead of crashing.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			LGEmailLog.e("[MailWriteActivity][showDialogIrmTemplate] ", e);
		}
	}

	/**
	 * One ProgressDialog is created and reused; its message and cancel button are set again on
	 * every call.
	 */
	private void showProgress(int msgId) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(getResources().getString(msgId));
		mProgressDialog.setCanceledOnTouchOutside(false);

        // The cancel flag is reset so that an earlier cancellation does not block
        // showDialogIrmTemplate for this fetch.
        mIsIrmTemplateRequestCancelled = false;
        // Back and outside touches cannot close the dialog, so the negative button is the only way
        // the user can end the wait.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsIrmTemplateRequestCancelled = true;

                // The cancel request is keyed by the send account's primary key.
                EmailEngineReqData cancelParam = AsyncEventSet.createCancelFetchIRMTemplateList(mSendAccount.getPrimaryKey());
                new EventController(getApplicationContext()).cancelFetchIrmTemplateList(cancelParam);
                LGEmailLog.d("-->[showProgress] " + "IRM Template cancel requested");
                
                dialog.dismiss();
            }
        });
        
		mProgressDialog.show();

		// The dialog stays up at least 500 ms, and until the server response arrives
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After the sleep, this background thread itself calls delayDismissProgress
					// with the timer signal (1).
					Thread.sleep(500);
					delayDismissProgress(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
	
	/**
	 * Signal 1 marks the timer and signal 2 marks the response; the dialog closes only when both
	 * are set. Example: a response at 200 ms waits for the timer at 500 ms, while a response at
	 * 800 ms closes the dialog as soon as it arrives.
	 */
	private void delayDismissProgress(int istimeout) {
		switch (istimeout) {
		case 1:
			mIsIRmTimeout = true;
			break;
		case 2:
			mIsIrmResponse = true;
			break;
		}

		if (mIsIrmResponse && mIsIRmTimeout) {
			dismissProgress();
		}
	}
	
	/**
	 * Both flags are cleared here and nowhere in showProgress, so the next fetch starts fresh only
	 * after this has run.
	 */
	private void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mIsIRmTimeout = false;
		mIsIrmResponse = false;
	}
	
	/**
	 * Logs the caller's position before storing the flag.
	 */
	@Override
	public void setAutoDraftSave(boolean isAutoSave){
		LGEmailLog.d("-->[setAutoDraftSave] " + "isAutoSave = " + isAutoSave);
		printCallMethod();
		mIsAutoDraftSave=isAutoSave;
	}
	
	/**
	 * Logs the method name and line of the stack element at index 4 of the current thread's trace,
	 * so the frame reported depends on the call depth above it. The trace needs at least five
	 * elements.
	 */
	public static void printCallMethod() {
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		LGEmailLog.d("-->[printCallMethod] " + "call method is ["
				+ stackTraceElements[4].getMethodName() + "] line : "
				+ stackTraceElements[4].getLineNumber());
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        
        // Keys this method handles fully return true without reaching super; everything else,
        // including each break, falls through to super.dispatchKeyEvent.
        boolean ret = true;
        
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    mIsAlt = true;
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    mIsShift = true;
                    break;
                // Alt+Enter sends the mail. It takes the S/MIME path only when the support_smime
                // resource is true and signing or encryption is checked.
                case KeyEvent.KEYCODE_ENTER:
                    if (mIsAlt) {
                        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
                            if ((mIsEncryptChecked || mIsSignChecked)) {
                                sendSmimeMail(0);
                            } else {
                                verifySendMail(true);
                            }
                        } else {
                            verifySendMail(true);
                        }
                        // Returning early keeps the Enter key from also reaching the focused
                        // field.
                        return ret;
                    }
                    break;
                // Up moves focus Subject to Bcc, Cc or To, whichever is the nearest visible one.
                // Each move shows the focused area and hides its summary layout. The move is
                // skipped while Shift or Alt is held.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!mIsShift && !mIsAlt) {
                        // Inside the body editor, Up is left to the editor's own handling.
                        if (getCurrentFocus() == mWebViewEngine) {
                            break;
                        } else if (getCurrentFocus() == medSubject) {
                            if (mllBccArea.getVisibility() == View.VISIBLE) {
                                mblFocusedBccArea.setVisibility(View.VISIBLE);
                                mllNonFocusedBccArea.setVisibility(View.GONE);
                                mblFocusedBccArea.getEditText().requestFocus();
                            } else if (mllCcArea.getVisibility() == View.VISIBLE) {
                                mblFocusedCcArea.setVisibility(View.VISIBLE);
                                mllNonFocusedCcArea.setVisibility(View.GONE);
                                mblFocusedCcArea.getEditText().requestFocus();
                            } else {
                                mblFocusedToArea.setVisibility(View.VISIBLE);
                                mllNonFocusedToArea.setVisibility(View.GONE);
                                mblFocusedToArea.getEditText().requestFocus();
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedBccArea.getEditText()) {
                            // While the autocomplete popup is open, Up is passed on so that it
                            // moves through the popup list instead.
                            if (mblFocusedBccArea.getEditText() != null
                                    && mblFocusedBccArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            if (mllCcArea.getVisibility() == View.VISIBLE) {
                                mblFocusedCcArea.setVisibility(View.VISIBLE);
                                mllNonFocusedCcArea.setVisibility(View.GONE);
                                mblFocusedCcArea.getEditText().requestFocus();
                            } else {
                                mblFocusedToArea.setVisibility(View.VISIBLE);
                                mllNonFocusedToArea.setVisibility(View.GONE);
                                mblFocusedToArea.getEditText().requestFocus();
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedCcArea.getEditText()) {
                            if (mblFocusedCcArea.getEditText() != null
                                    && mblFocusedCcArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            mblFocusedToArea.setVisibility(View.VISIBLE);
                            mllNonFocusedToArea.setVisibility(View.GONE);
                            mblFocusedToArea.getEditText().requestFocus();
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedToArea.getEditText()) {
                            if (mblFocusedToArea.getEditText() != null
                                    && mblFocusedToArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            return ret;
                        }
                    }
                    break;
                // Down mirrors Up: To moves to Cc, then Bcc, then Subject, skipping areas that are
                // not visible. Focus landing on the subject also forces its cursor to show.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!mIsShift && !mIsAlt) {
                        if (getCurrentFocus() == mblFocusedToArea.getEditText()) {
                            if (mblFocusedToArea.getEditText() != null
                                    && mblFocusedToArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            if (mllCcArea.getVisibility() == View.VISIBLE) {
                                mblFocusedCcArea.setVisibility(View.VISIBLE);
                                mllNonFocusedCcArea.setVisibility(View.GONE);
                                mblFocusedCcArea.getEditText().requestFocus();
                            } else if (mllBccArea.getVisibility() == View.VISIBLE) {
                                mblFocusedBccArea.setVisibility(View.VISIBLE);
                                mllNonFocusedBccArea.setVisibility(View.GONE);
                                mblFocusedBccArea.getEditText().requestFocus();
                            } else {
                                medSubject.requestFocus();
                                if (!medSubject.isCursorVisible()) {
                                    medSubject.setCursorVisible(true);
                                }
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedCcArea.getEditText()) {
                            if (mblFocusedCcArea.getEditText() != null
                                    && mblFocusedCcArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            if (mllBccArea.getVisibility() == View.VISIBLE) {
                                mblFocusedBccArea.setVisibility(View.VISIBLE);
                                mllNonFocusedBccArea.setVisibility(View.GONE);
                                mblFocusedBccArea.getEditText().requestFocus();
                            } else {
                                medSubject.requestFocus();
                                if (!medSubject.isCursorVisible()) {
                                    medSubject.setCursorVisible(true);
                                }
                            }
                            return ret;
                        } else if (getCurrentFocus() == mblFocusedBccArea.getEditText()) {
                            if (mblFocusedBccArea.getEditText() != null
                                    && mblFocusedBccArea.getEditText().isPopupShowing()) {
                                break;
                            }
                            medSubject.requestFocus();
                            if (!medSubject.isCursorVisible()) {
                                medSubject.setCursorVisible(true);
                            }
                            return ret;
                        } else if (getCurrentFocus() == mibToContact) {
                            // A visibility of 0 is View.VISIBLE. From the To contact button, Down
                            // jumps straight to the subject only when the Cc/Bcc area is shown.
                            if (mllCcBccArea != null && mllCcBccArea.getVisibility() == 0) {
                                medSubject.requestFocus();
                                if (!medSubject.isCursorVisible())
                                    medSubject.setCursorVisible(true);
                                return ret;
                            }
                        }
                    }
                    break;
                // Left on a contact button reveals that field's focused area but does not consume
                // the key, so the normal focus search still runs.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!mIsShift && !mIsAlt) {
                        if (getCurrentFocus() == mibToContact) {
                            mblFocusedToArea.setVisibility(View.VISIBLE);
                            mllNonFocusedToArea.setVisibility(View.GONE);
                            break;
                        } else if (getCurrentFocus() == mibCcContact) {
                            mblFocusedCcArea.setVisibility(View.VISIBLE);
                            mllNonFocusedCcArea.setVisibility(View.GONE);
                            break;
                        } else if (getCurrentFocus() == mibBccContact) {
                            mblFocusedBccArea.setVisibility(View.VISIBLE);
                            mllNonFocusedBccArea.setVisibility(View.GONE);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The modifier flags are cleared on key up, so they are set only while the key is
        // physically held.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    mIsAlt = false;
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    mIsShift = false;
                    break;
                default:
                    break;
            }
        }
        
        ret = super.dispatchKeyEvent(event);
        
        return ret;
	}
    
	/**
	 * A null name is ignored, and any other name is only logged. The save button is enabled only
	 * once loading is complete, so changes made during loading do not enable it.
	 */
	public void changeContents(String aChangedComponent) {
		if (aChangedComponent != null) {
			LGEmailLog.i("---[changeContents] " + "aChangedComponent Name = "
					+ aChangedComponent);
			if (mLoadStatus != null && mLoadStatus.isAllDataLoadComplete()) {
				if (mBtnSave_ATT != null && !mBtnSave_ATT.isEnabled())
					mBtnSave_ATT.setEnabled(true);
			}
		}

	}
	
	public void setOnSSL() {
		// True only for SSL or SSL-trust-all on the incoming connection; a null account gives
		// false.
		if (mSendAccount != null && (mSendAccount.getNeedSecureConnectionForIncoming()
				== EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL
				|| mSendAccount.getNeedSecureConnectionForIncoming()
				== EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL)) {
			mIsOnSSL = true;
		} else {
			mIsOnSSL = false;
		}
	}

	/**
	 * - Function name : setProposeDate
	 * - Parameter :
	 * - year : Selected data's Year Value.
	 * - monthOfYear : Selected data's Month Value. 
	 * - dayOfMonth : Selected data's Day Value.
	 * - But isPStartDateSetButtonVisible's true 
	 * - 	,when click to pstartDateButton then function will transfer start Date.
	 * - 	else when click to pendDateButton then function will transfer end Date.
	 * - Description : Check that PStartDate button or PEndDate Button is pressed.
	 * -				If PEndDate falls before PStartDate, it is set to PStartDate + 1 Hour
	 */
	private void setProposeDate(int year, int monthOfYear, int dayOfMonth,
			boolean isPStartDateSetButtonVisible) {
		if (isPStartDateSetButtonVisible) {

			// The current length of the proposal, kept so that moving the start also moves the end
			// by the same amount.
			long propose_time = mProposeEndDate.getTime()
					- mProposeStartDate.getTime();

			// Add Year, Month, and Day values
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mProposeStartDate);

			// Calendar.set with year, month and day keeps the old hour and minute. Example: start
			// 10:00 and end 11:30 on one day, moved to another day, give 10:00 and 11:30 on the
			// new day.
			mCal.set(year, monthOfYear, dayOfMonth);
			mProposeStartDate = mCal.getTime();
			// End Date Reprocessing

			mProposeEndDate.setTime(propose_time + mProposeStartDate.getTime());

			updateProposeTime(mProposeStartDate, mProposeEndDate);

			mIsPStartDateChanged = true;
		    changeContents("StartDate");
		} else {
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mProposeEndDate);

			mCal.set(year, monthOfYear, dayOfMonth);
			mProposeEndDate = mCal.getTime();

			// Example: with a start of 14:00, picking an end day that falls before it yields an
			// end of 15:00, because 60 * 60 * 1000 ms is one hour.
			if (mProposeEndDate.before(mProposeStartDate)) {
				mProposeEndDate.setTime(mProposeStartDate.getTime()
						+ (60 * 60 * 1000));
			}

			updateProposeTime(mProposeStartDate, mProposeEndDate);

			// Either branch marks the start as changed and reports the change under the same
			// "StartDate" name.
			mIsPStartDateChanged = true;
		    changeContents("StartDate");
		}
	}

/*
 * Runs the mail compose screen. It tracks the meeting "propose new time" dates, the attachment
 * holders shown in the layout, the inline images of the rich-text editors, and the first and
 * current S/MIME and IRM choices so that changes can be detected. When the attachment list is
 * built, holders whose files are gone are dropped from both the view and the map, and the list can
 * then be narrowed to attachments that are new to this message. Inline-image bookkeeping compares
 * the image names in the editor against mInlineImageData and deletes or detaches the attachment
 * rows that no longer match. Size estimates add attachment size, inline image size and a fixed
 * allowance for the header and body.
 */

	/**
	 * For example, with a start of 10:00 and an end of 11:00, moving the start to 14:30 keeps the
	 * 3,600,000 ms duration and moves the end to 15:30. Moving only the end never changes the
	 * start.
	 */
	private void setProposeTime(int hour, int min, boolean isStartDate) {

		if (isStartDate) {
			
			long modifiedStartTime = 0;
			// The duration is taken before the start changes, so the end can be shifted by the
			// same amount.
			long duration = mProposeEndDate.getTime()
					- mProposeStartDate.getTime();
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mProposeStartDate);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			mProposeStartDate = calendar.getTime();
			modifiedStartTime = mProposeStartDate.getTime();

			// The end Date is changed in place here, while the start is replaced with a new
			// instance.
			mProposeEndDate.setTime(duration + modifiedStartTime);

			updateProposeTime(mProposeStartDate, mProposeEndDate);

			mIsPStartDateChanged = true;

			changeContents("StartDate");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mProposeEndDate);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			mProposeEndDate = calendar.getTime();
			// error handling
			if (mProposeEndDate.before(mProposeStartDate)) {
				calendar.add(Calendar.DATE, 1);
				mProposeEndDate = calendar.getTime();
				ToastEx.showToast(this,
						getString(R.string.toast_end_date_set_error),
						Toast.LENGTH_SHORT);
			}
			updateProposeTime(mProposeStartDate, mProposeEndDate);

			mIsPEndDateChanged = true;
			changeContents("EndDate");
		}
	}

	/**
	 * Returns true only for the seven write types listed; every other type falls to the default
	 * case and returns false.
	 */
	private boolean isMailTypeFromOuterApp() {
		
		LGEmailLog.i("---[isMailTypeFromOuterApp] mEEmailWriteType = " + mEEmailWriteType);
		
		boolean bIsMailTypeFromOuterApp = false;
		switch (mEEmailWriteType) {
		case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
		case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
		case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
		case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
		case eWRITE_TYPE_QUICK_REPLY_DOC:
		case eWRITE_TYPE_QUICK_REPLYALL_DOC:
		case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP: {
			bIsMailTypeFromOuterApp = true;
			break;
		}
		default:
			break;
		}
		return bIsMailTypeFromOuterApp;
	}

	/**
	 * Reads account, folder, message and folder type from the intent, with -1 when an extra is
	 * missing. It then reopens either the floating detail view or the mailbox, and closes this
	 * screen.
	 */
	public void gotoMailboxActivityForFloating() {

		boolean isFromFloatingMailBox = getIntent().getBooleanExtra("returnToView", false);
		int accountID = getIntent().getIntExtra("AccountId", -1);
		int mailBoxID = getIntent().getIntExtra("FolderId", -1);
		int draftMsgID = getIntent().getIntExtra("messageID", -1);

		EFOLDER_TYPE folderType = null;
		int tempFolderType = getIntent().getIntExtra("FolderType", -1);

		// A folder type of -1 means the extra was absent, and folderType stays null.
		if(tempFolderType != -1) {
			folderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class, tempFolderType);
		}

		if(isFromFloatingMailBox) {

			boolean isListBack = getIntent().getBooleanExtra("EXTRA_FLOATING_BACK_OPERATION", true);
			int viewEntryMode = getIntent().getIntExtra("VIEW_ENTRY_MODE", 5);
			FloatableWindowHandler.requestToStartFloatMode2(this, "detailview", accountID, mailBoxID, draftMsgID, folderType, isListBack, viewEntryMode);
			
		}
		else {
			MailboxContext mMailboxContext = (MailboxContext) new MailboxContext.Builder()
				.setAccountId(accountID)
				.setFolderId(mailBoxID)
				.setFolderType(folderType).build();
			
            // On this path the method returns without calling finish, so the compose screen stays
            // open.
            if(mMailboxContext == null) {
                LGEmailLog.d("[gotoMailboxActivityForFloating] Mailbox context is null");
                return;
            }

			// A combined draft folder also needs the combined-draft list type. If the context
			// rejects it, the exception is only printed and the method goes on.
			if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT) {
				try {
					mMailboxContext.setMailListType(MAILLISTTYPE.COMBINED_DRAFT); 
					mMailboxContext.setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT); 
				} catch (MailboxContextBase.WrongMailboxContextException e) {
					e.printStackTrace();
				}
			}

			FloatableWindowHandler.actionMailboxActivityForFloating2(this, mMailboxContext, 0, 0, true);
		}
		finish();
	}

	/**
	 * Returns true only for a server draft when the stored preference is true; a missing
	 * preference counts as true. Every other write type gives false.
	 */
	public boolean isServerDraftNoSyncPopupDisplay(EEmailWriteType emailWriteType) {
		boolean bServerDraftNoSyncPopupDisplay = true;

		if (emailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
			EmailCommonPreferences preferences = EmailCommonPreferences.getPreferences();
			bServerDraftNoSyncPopupDisplay = preferences.getBooleanValue(
					"server_draft_no_sync_popup_display", true);

			LGEmailLog.i("---[isServerDraftNoSyncPopupDisplay] bServerDraftNoSyncPopupDisplay = " + bServerDraftNoSyncPopupDisplay);
			if (bServerDraftNoSyncPopupDisplay) {
				LGEmailLog.i("---[isServerDraftNoSyncPopupDisplay] true");
				return bServerDraftNoSyncPopupDisplay;
			}
		}

		LGEmailLog.i("---[isServerDraftNoSyncPopupDisplay] false");
		return false;
	}

	/**
	 * True if either the sign or the encrypt choice differs from its value at open time.
	 */
	private boolean isSmimeValueChanged() {
		if ((mIsFirstSignChecked != mIsSignChecked)
				|| (mIsFirstEncryptChecked != mIsEncryptChecked)) {
			return true;
		}
		return false;
	}

	private boolean isIRMValueChanged() {
		if (mFirstIrmTemplateId.equals(mIrmTemplateId) == false) {
			return true;
		}
		return false;
	}

	@Override
	public void onAddAttachmentMultiResizeStart() {
		LGEmailLog.i("---[onAddAttachmentMultiResizeStart] is called!");
		showDialog("mail_write_image_resizing_progress");
	}

	/**
	 * The progress dialog is dismissed 100 ms later through a Handler on the calling thread, not
	 * at once.
	 */
	@Override
	public void onAddAttachmentMultiResizeStop() {
		LGEmailLog.i("---[onAddAttachmentMultiResizeStop] is called!");
		final Handler handler = new Handler();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dismissDialog("mail_write_image_resizing_progress");
			}
		};

		handler.postDelayed(runnable, 100);
	}

	@Override
	public void onAddAttachmentMultiResizeFail(int type) {

		// Failure codes 1 to 6 pick a toast message, with 5 and 6 sharing one; any other code
		// shows nothing.
		switch (type) {
		case 1:
			ToastEx.showToast(this, getString(R.string.fail_resize_image),
					Toast.LENGTH_SHORT);
			break;
		case 2:
			ToastEx.showToast(this, getString(R.string.fail_resize_some_images),
					Toast.LENGTH_SHORT);
			break;
		case 3:
			ToastEx.showToast(this, getString(R.string.fail_resize_all_images),
					Toast.LENGTH_SHORT);
			break;
		case 4:
			ToastEx.showToast(this,
					getString(R.string.fail_resize_image_temp),
					Toast.LENGTH_SHORT);
			break;
		case 5:
		case 6:
			ToastEx.showToast(this,
					getString(R.string.fail_resize_some_images_temp),
					Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSetImageResizedNumber(String displayName, int reSizedValue) {
		if (resizedImageDisplayNameMap.get(displayName) != null) {
			resizedImageDisplayNameMap.remove(displayName);
		}
		resizedImageDisplayNameMap.put(displayName, reSizedValue);
	}

	@Override
	public int onReqImageResizedNumber(String displayName) {
		Integer value = resizedImageDisplayNameMap.get(displayName);
		if (value == null) {
			value = 0;
		}
		return value;
	}

	/**
	 * Asks the controller to download the body, with this activity as the request's target. It
	 * returns false on any result other than success: storage failures show the low-storage dialog
	 * and network failures go through the network check. True means only that the request was
	 * accepted.
	 */
	public boolean fetchMessageBody(int accountId, int folderId, int messageId) {

		LGEmailLog.d("[SERVER_DRAFT] fetchMessageBody() accountId= " + accountId + ", folderId= "
				+ folderId + ", msgId= " + messageId);

		boolean result = true;
		MSRETURN msRet = new EventController(getApplicationContext())
				.downloadMailbody(AsyncEventSet
						.createDownloadMailBodyReq(
								accountId,
								folderId,
								messageId,
								true).setCurrentTarget(this));

		if (msRet != MSRETURN.eMSR_SUCCESS) {
			if (msRet == MSRETURN.eMSR_FAIL_STORAGE_FULL
					|| msRet == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
				UiUtil.showLowStorageDialog2(MailWriteActivity.this);
			} else if(msRet == MSRETURN.eMSR_FAIL_NETWORK) {
				NetworkUtil.checkMSReturnWithNetwork(this, msRet, this.isResumed());
			}
			result = false;
		}

		return result;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Deletes the files under the "ResizedImages" folder in the app's private files directory.
	 */
	private void deleteTempResizedInlineImages() {
		Context context = GlobalEnvironment.getApplicationContext();
		String path = context.getFilesDir().getAbsolutePath()
				+ File.separator + "ResizedImages";
		deleteFilesFromDirectory(path);
	}

	@Override
	public boolean[] getBasicFormatData() {
		IRichTextEngine htmlComposer = getFocusedHtmlComposer();
		return htmlComposer.getBasicFormatData();
	}

	@Override
	public String[] getAdvancedFormatData() {
		IRichTextEngine htmlComposer = getFocusedHtmlComposer();
		return htmlComposer.getAdvancedFormatData();
	}

	/**
	 * A holder with a null attachment is skipped. A URI whose file is missing, or whose path
	 * cannot be resolved, removes the holder. An attachment with no URI is kept as it is. One
	 * toast is shown if any holder was dropped.
	 */
	private ArrayList<Attachment> getAttachList() {
		ArrayList<Attachment> listAttachments = new ArrayList<Attachment>();
		Iterator<Map.Entry<Integer, MailWriteAttachItemHolder>> itr = mAttachItemHolderMap
				.entrySet().iterator();
		
		int deletedItemCount = 0;
		while (itr.hasNext()) {
			MailWriteAttachItemHolder holder = itr.next().getValue();
			Attachment attachment = holder.getAttachment();
			if (attachment != null) {
				if (attachment.getM_szUri() != null) {
					if (Util.isOriginalFileExits(attachment.getM_szUri()) == false) {
						
						mllAttachment.removeView(holder.getAllViews());
						
						// Removing through the map's iterator also removes the entry from
						// mAttachItemHolderMap, so the pruning lasts beyond this call.
						itr.remove();
						deletedItemCount++;
						continue;
					} else {
						if (attachment.getM_szFileFullPath() == null) {
							final Uri attachmentUri = Uri.parse(attachment
									.getM_szUri());
							String path = AttachmentUtilities.getPathFromUri(
									getApplicationContext(), attachmentUri);
							if (path == null) {
								
								mllAttachment.removeView(holder.getAllViews());
								
								itr.remove();
								deletedItemCount++;
								continue;
							} else {
								// The resolved path is cached on the attachment so later calls
								// skip the lookup.
								attachment.setM_szFileFullPath(path);
							}
						}

						listAttachments.add(attachment);
					}
				} else {
					listAttachments.add(attachment);
				}
			}
		}

		if (deletedItemCount > 0) {
			ToastEx.showToast(getApplicationContext(), getString(R.string.attachments_not_send),
					Toast.LENGTH_SHORT);
		}

		// Filtering applies only to a send, when smart respond is not off and at least one
		// attachment remains.
		if (!mIsSmartRespondOff 
				&& listAttachments.size() > 0 
				&& mSaveSendType == SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL) {
			return getOnlyNewAttachList(listAttachments);
		} else {
			return listAttachments;
		}
	}

	private ArrayList<Attachment> getOnlyNewAttachList(
			ArrayList<Attachment> originalAttachmentList) {
		ArrayList<Attachment> attachmentList = new ArrayList<Attachment>();

		for (Attachment attachment : originalAttachmentList) {
			if (!isOriginalAttachment(attachment)) {
				attachmentList.add(attachment);
			}
		}
		return attachmentList;
	}

	/**
	 * With mSendEmail at message id 42, an attachment with message id 42 and original id 0 counts
	 * as new. Message id 17, or any original attach id above 0, counts as original. With no send
	 * message, any message id above 0 counts as original.
	 */
	private boolean isOriginalAttachment(Attachment attachment) {
		return ((mSendEmail == null && attachment.getM_nMsgId() > 0)
				|| (mSendEmail != null && attachment.getM_nMsgId() != mSendEmail.getMsgID()) || attachment
				.getM_nOriginalAttachID() > 0);
	}

	/**
	 * Counts lines by finding each newline, starting the search one character past the last match.
	 * "a\nb" finds the newline at 1, then -1, and returns 2. Null or empty text returns 0, and a
	 * newline at index 0 is not counted.
	 */
	private int findTotalLines(String contents) {
		int count = 0;
		int index = 0;
		if (!TextUtils.isEmpty(contents)) {
			while (index != -1) {
				index = contents.indexOf("\n", index + 1);
				count++;
			}
		}
		return count;
	}

	/**
	 * The first pass sums the main editor's images and the second sums the original-message
	 * editor's images; the loop stops after one pass if that editor is null. mWebViewEngine must
	 * be non-null.
	 */
	private long getCurrInlineImageSize() {
		mCurrentImageSize = 0;

		HashMap<String, ImageData> hashImageData = new HashMap<String, ImageData>();
		hashImageData = mWebViewEngine.getInlineImageData();

		for (int i = 0; i < 2; i++) {
			for (Map.Entry<String, ImageData> entry : hashImageData.entrySet()) {
				ImageData imageData = entry.getValue();
				if (imageData != null)
					mCurrentImageSize = mCurrentImageSize + imageData.getImageSize();
			}
			if (mWebViewEngineOfOriginalMessage == null) {
				break;
			}
			hashImageData = mWebViewEngineOfOriginalMessage.getInlineImageData();
		}

		return mCurrentImageSize;
	}

	private long getCurrAttachSizeWithContentLength() {
		
		// The result includes a fixed allowance of 10240 + 102400 = 112640 bytes when an editor
		// exists. For example, 500,000 bytes of attachments plus 200,000 bytes of inline images
		// gives 812,640.
		long currentAttachmentSize = getCurrAttachSize() +  getCurrInlineImageSize(); 

		if (mWebViewEngine != null) {
			// header and body allowance
			currentAttachmentSize += 10240L + 102400L;

			LGEmailLog.i(" currentAttachmentSize with Content : " + currentAttachmentSize);
		}
		
		return currentAttachmentSize;
	}

	/**
	 * The same estimate, counting inline images and the allowance but no file attachments.
	 */
	private long getEditorContentLength() {
		
		long currentAttachmentSize = getCurrInlineImageSize();

		if (mWebViewEngine != null) {
			currentAttachmentSize += 10240L + 102400L;
			LGEmailLog.i(" currentAttachmentSize with Content : " + currentAttachmentSize);
		}
		
		return currentAttachmentSize;
	}

	/**
	 * attachment add cursor move
	 */
	@Override
	public void setCursorBelowOfAttachment() {
		getFocusedHtmlComposer().moveToCursor();
	}

	@Override
	public void setTranscodedVideoUriRequestedForTrim(Uri transcodedVideoUriRequestedForTrim) {
		mTranscodedVideoUriRequestedForTrim = transcodedVideoUriRequestedForTrim;
	}

	/**
	 * A null or empty name list deletes every inline image's attachment row and clears the map.
	 * Otherwise, each named image is marked as used, with resized names mapped back through
	 * getResizedImageList. Unmarked entries are removed, and marked ones are reset so the next
	 * call starts clean.
	 */
	private void updatedInLineImageData(String[] arrImageName) {
		if (arrImageName == null || arrImageName.length == 0) {
			if (mInlineImageData.size() > 0) {
				
				for (Map.Entry<String, ImageData> entry : mInlineImageData.entrySet()) {
					deleteAttachmentFromDB(entry.getValue().getAttachment());
				}
				mInlineImageData.clear();
			}
		} else {
			String inlineImagePath = null;
			HashMap<String, String> resizedImageList = getResizedImageList();
			for (int i = 0; i < arrImageName.length; i++) {

				if (resizedImageList != null && resizedImageList.containsKey(arrImageName[i])) {
					inlineImagePath = resizedImageList.get(arrImageName[i]);
				} else if (mInlineImageData.containsKey(arrImageName[i])) {
					inlineImagePath = arrImageName[i];
				}

				ImageData imageData = mInlineImageData.get(inlineImagePath);
				if (imageData != null && !imageData.isDataUpdated) {
					imageData.isDataUpdated = true;
				}
			}

			mCurrentImageSize = 0;
			// Keys are gathered first and removed afterwards, because removing from a HashMap
			// while iterating it throws ConcurrentModificationException.
			List<String> keysToDelete = new ArrayList<String>();
			for (Map.Entry<String, ImageData> entry : mInlineImageData.entrySet()) {
				ImageData imageData = entry.getValue();
				String originalImageName = imageData.getOriginalImagePath();
				if (imageData.isDataUpdated) {
					imageData.isDataUpdated = false;
					mCurrentImageSize = imageData.getImageSize();
				} else {
					// The removal relies on each entry's key being its original image path.
					keysToDelete.add(originalImageName);
				}
			}
			
			for (String key : keysToDelete) {
				ImageData imageData = mInlineImageData.get(key);
				deleteAttachmentFromDB(imageData.getAttachment());
				mInlineImageData.remove(key);
			}
		
		}
		
	}

	/**
	 * Acts only on a saved attachment (id above 0) that belongs to the message being composed;
	 * anything else is left alone.
	 */
	private void deleteAttachmentFromDB(Attachment attachment) {
		
		if (attachment != null && attachment.getM_nAttachID() > 0 && attachment.getM_nMsgId() == getCurrentComposerMessageId()) {
			ContentResolver resolver = GlobalEnvironment.getApplicationContext().getContentResolver();
			Uri uri;
			if (isSupportDraftUpSync && mSendAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {

				// look up the server location when it is not known yet
				if (TextUtils.isEmpty(attachment.getM_szServerFilePath())) {
					Cursor cursor = null;
					try {
						cursor = resolver.query(
								EmailContent.Attachment.CONTENT_URI,
								new String[] { "location" },
								"_id=?",
								new String[] { String.valueOf(attachment.getM_nAttachID()) }, null);
						if (cursor != null && cursor.moveToFirst()) {
							attachment.setM_szServerFilePath(cursor.getString(0));
						}
					} catch (SQLiteException e) {
						LGEmailLog.e("SQLiteException = ", e);
					} catch (SQLException e) {
						LGEmailLog.e("SQLException = ", e);
					} catch (Exception e) {
						LGEmailLog.e("Exception e = ", e);
					} finally {
						// The cursor is closed in finally so that it is released on every path,
						// including the exception paths.
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}

				// server-side attachments are detached from the message instead of deleted
				if (!TextUtils.isEmpty(attachment.getM_szServerFilePath())) {
					ContentValues cv = new ContentValues();
					cv.put("markedForDownload", "1");
					cv.put("messageKey", Long.valueOf(-1L));
					cv.put("emlMessageId", Integer.valueOf(getCurrentComposerMessageId()));
					uri = ContentUris.withAppendedId(
							EmailContent.Attachment.CONTENT_URI,
							attachment.getM_nAttachID());
					resolver.update(uri, cv, null, null);
				}
			} else {
				// For accounts without draft upsync, the attachment row is deleted by its id.
				uri = EmailContent.Attachment.CONTENT_URI;
				resolver.delete(uri, "_id="
						+ attachment.getM_nAttachID(), null);
			}
		}
	}

/*
 * Manages the composer's inline images and recipient fields. Images that arrive by insert, paste
 * or a reply body become ImageData records through prepareImageData, which stores each one in
 * mInlineImageData under the path the editor knows and can point the editor at a resized copy.
 * Copy/cut reverses this by mapping resized paths back to their originals, and getInlineAttachList
 * gathers the attachments behind the records of both editors. Callers must refresh
 * mInlineImageData from the focused editor's getInlineImageData before preparing or looking up
 * images. The updateTo, updateCc and updateBcc steps collapse each recipient editor into its
 * summary view and mark that field loaded in mLoadStatus.
 */

    /**
     * Builds the record for one inline image and stores it in mInlineImageData when that map is
     * set. The path to decode is resolved in one of three ways: from a given attachment, from a
     * server-draft content URI resolved to a file (whose length replaces imageSize), or from a
     * content URI or app-directory file wrapped into an attachment. With resize on, the helper is
     * asked for a resized copy. The corruption flag is copied from the helper.
     */
    private ImageData prepareImageData(String orgImagePath, long imageSize, String exifImagePath, Attachment attach, boolean isServerDraft, boolean resize) {
    	// Stays null unless resizing, which lets the dimension branch below fall back to the
    	// source bounds.
    	BitmapFactory.Options options = null;
        // Key under which the image data is stored; the path used for decoding may differ
        String imageKey;
        // An existing attachment already knows its file, so only the decode path changes and the
        // key stays the caller's path.
        if(attach != null){
            imageKey = orgImagePath;
        	orgImagePath =attach.getM_szFileFullPath();
        }else{
        	if(isServerDraft){
                // The URI string becomes the key, while orgImagePath is overwritten with the
                // resolved file path.
                String contentUri = orgImagePath;
                Uri mUri = Uri.parse(contentUri);
                orgImagePath = AttachmentUtilities.getPathFromUri(
                        getApplicationContext(), mUri);
                attach = AttachmentFactory.getCommonAttach(Uri.parse(contentUri), false, getCurrentComposerAccountId());
                // If the URI cannot be resolved, the caller's imageSize is kept and no file path
                // is set on the attachment here.
                if (!TextUtils.isEmpty(orgImagePath) && attach != null) {
                    LGEmailLog.d("Filepath for the server draft image is :"," "+ orgImagePath);
                    attach.setM_szFileFullPath(orgImagePath);
                    // File.length returns 0 for a missing file, so an unreadable path gives a size
                    // of 0.
                    File file = new File(orgImagePath);
                    imageSize = file.length();
                }
                imageKey = contentUri;
            } else {
                // A content URI is replaced by its attachment's file path; if no attachment is
                // produced, the URI string itself is decoded.
                if (orgImagePath.startsWith("content://")) {
                    attach = AttachmentFactory.getCommonAttach(Uri.parse(orgImagePath), false, getCurrentComposerAccountId());
                    if (attach != null) {
                        orgImagePath = attach.getM_szFileFullPath();
                    }
                } else if (orgImagePath.contains(GlobalEnvironment.getAppEnvData().getApplicationDirectory())) {
                    attach = AttachmentFactory.getAttachmentObjectForFileURI(Uri.parse(orgImagePath), getCurrentComposerAccountId());
                }
                // The key is the resolved path here, so a content URI that produced an attachment
                // is keyed by its file path, not by the URI.
                imageKey = orgImagePath;
            }
        }
        // The helper reads the source bounds against the display metrics; these bounds are the
        // fallback dimensions.
        EditorImageResizeHelper resizeHelper = new EditorImageResizeHelper(orgImagePath, getResources().getDisplayMetrics());
        BitmapFactory.Options imageOptions = resizeHelper.getImageOptions();
        String resizedImagePath = null;
        if (resize) {
            options = new BitmapFactory.Options();
            resizedImagePath = resizeHelper.getResizedImageDetails(imageOptions, options);
            LGEmailLog.d("[prepareImageData] Resized image path for inline image: " + resizedImagePath + " image Width: "
                    + options.outWidth + " Height: " + options.outHeight);
        }
        ImageData data = new ImageData(imageKey, resizedImagePath);
        data.setAttachment(attach);
        // Resized dimensions are used only when a copy path came back; otherwise the source bounds
        // are recorded.
        if (options != null && resizedImagePath != null) {
            data.mImageHeight = options.outHeight;
            data.mImageWidth = options.outWidth;
        } else {
            data.mImageHeight = imageOptions.outHeight;
            data.mImageWidth = imageOptions.outWidth;
        }
        data.setImageSize(imageSize);
        data.setOriginalStoragePathOfExifImg(exifImagePath);
        // A later image with the same key replaces the earlier record.
        if (mInlineImageData != null) {
            mInlineImageData.put(imageKey, data);
        }
        // Callers such as insertimage drop images flagged here.
        data.isCorrupted = resizeHelper.isCorruptedImage();
        return data;
    }

    /**
     * Rewrites each inline image src in a reply body to its resized copy. Each list entry is a src
     * attribute; stripping src=" and the quotes leaves the path, so src="/a/b.jpg" becomes
     * /a/b.jpg. That path is looked up in inlineAttachments and passed to prepareImageData with
     * resizing on. When a resized path comes back and the body still contains the original, every
     * occurrence is replaced. A null list returns the text unchanged.
     */
    private String getBodyTextWithResizedImagePath(String replyText, List<String> inlineImasges, HashMap<String, Attachment> inlineAttachments) {
        LGEmailLog.d("[getBodyTextWithResizedImagePath] START");
        String updatedText = replyText;
        String actualText = replyText;
        if (inlineImasges != null) {
            long imageSize = 0;
            for (String inlineImageTags : inlineImasges) {
                ImageData imageDataForOriginal = null;
                String originalImagePath = inlineImageTags;
                originalImagePath = originalImagePath.replace("src=\"", "");
                originalImagePath = originalImagePath.replace("\"", "");
                Attachment attach = inlineAttachments.get(originalImagePath);
                if (attach != null) {
                    imageSize = attach.getM_nFileSize();
                }
                imageDataForOriginal = prepareImageData(originalImagePath,imageSize, null, attach, false, true);
                // updatedText holds only this image's resized path; actualText accumulates the
                // replacements across the loop.
                updatedText = imageDataForOriginal.getResizedImagePath();
                if (updatedText != null && actualText.contains(originalImagePath)) {
                    actualText = actualText.replace(originalImagePath, updatedText);
                }
            }
            replyText = actualText;
        }
        LGEmailLog.d("[getBodyTextWithResizedImagePath] END");
        return replyText;
    }

    /**
     * Prepares editor HTML for the clipboard by swapping resized image paths back to their
     * originals, preferring a record's EXIF source path when it has one. Returns null with a toast
     * when the selection reaches max_copy_length; a limit of zero or less disables the check. A
     * null selection is returned as null.
     */
    public String updatedCopyOrCutContents(String selectedText) {
        mInlineImageData = getFocusedHtmlComposer().getInlineImageData();
        String contents = selectedText;
        if (selectedText != null) {
            int maxLength = GlobalEnvironment.getApplicationContext().getResources().getInteger(R.integer.max_copy_length);
            // The >= means a selection exactly at the limit is also rejected; with a limit of
            // 1000, a 1000-character selection fails.
            if (maxLength > 0 && selectedText.length() >= maxLength) {
                ToastEx.showToast(this, getString(R.string.cannot_copy_dueto_limit), Toast.LENGTH_SHORT);
                return null;
            }

            // Width and height attributes are adjusted before the image list is taken, so the tags
            // scanned come from the adjusted HTML.
            selectedText = MailWriteUtil.updateWidthAndHeightForImages(selectedText);
            List<String> imageTags = RichTextEngine.getRichTextEngineUiUtil().getImagesList(selectedText);
            if (imageTags != null && !imageTags.isEmpty()) {
                ListIterator<String> iterator = imageTags.listIterator();
                // Reverse map from resized path to its record's key; only images that have a
                // resized copy can match.
                HashMap<String, String> orgImagePathList = getResizedImageList();
                while (iterator.hasNext()) {
                    String tagString = iterator.next();
                    // Tags that are not resized copies are left unchanged.
                    if (orgImagePathList.containsKey(tagString)) {
                        String orgPath = orgImagePathList.get(tagString);
                        ImageData currentData = mInlineImageData.get(orgImagePathList
                                .get(tagString));
                        String tempOrgPath = currentData.getOriginalStoragePathOfExifImg();
                        if (tempOrgPath != null) {
                            orgPath = tempOrgPath;
                        }
                        selectedText = selectedText.replaceAll(tagString, orgPath);
                    }
                }
            }
            contents = selectedText;
        }
        return contents;
    }

    /**
     * Checks a pasted snippet's images against the remaining size budget and registers each one as
     * an inline record before the text goes into the editor. Content URIs are resolved to files so
     * they can be measured, and unresolvable ones are skipped. If any single image is larger than
     * the space left, a toast is shown and null is returned, so nothing is pasted. Each accepted
     * image's path in the text is swapped for its record's original path.
     */
    public String updatedPasteContents(String selectedText, boolean addToAttachment) {
        IRichTextEngine formatDataGetterEngine = getFocusedHtmlComposer();
        mInlineImageData = formatDataGetterEngine.getInlineImageData();
        List<String> imageTags = RichTextEngine.getRichTextEngineUiUtil().getImagesList(selectedText);
        if (imageTags != null && !imageTags.isEmpty()) {
            // Set as soon as the pasted HTML contains any image, before the size check.
            formatDataGetterEngine.setImageInsertFlag(true);
            long currentImageSize = 0;
            HashMap<String, Long> localPathList = new HashMap<String, Long>();
            // Worked budget: 10 MB available minus 4 MB of already selected images leaves 6 MB, so
            // a 7 MB image is refused and a 5 MB one accepted. Each image is compared on its own,
            // not summed, and a negative budget skips the check.
            long availableSpace = getAvailableSize() - getSelectedImageSize();
            String contentUri = null;
            for (String tagString : imageTags) {
                if (tagString.startsWith("content://")) {
                    contentUri = AttachmentUtilities.getPathFromUri(this, Uri.parse(tagString));
                    if (contentUri == null) {
                        continue;
                    }
                } else {
                    contentUri = tagString;
                }
                File file = new File(contentUri);
                currentImageSize = file.length();
                if (availableSpace >= 0 && currentImageSize > availableSpace) {
                    ToastEx.showToast(this, getString(R.string.cannot_insert_dueto_serverlimit), Toast.LENGTH_SHORT);
                    selectedText = null;
                    return selectedText;
                } else {
                    localPathList.put(tagString, Long.valueOf(currentImageSize));
                }
            }
            mCurrentImageSize = currentImageSize;
            if (localPathList != null && localPathList.size() > 0) {
                Set<Map.Entry<String, Long>> entrySet = localPathList.entrySet();
                ImageData data = null;
                String filePathOfExif = null;
                for (Map.Entry<String, Long> entryValue : entrySet) {
                    String origImagePath = entryValue.getKey();
                    long imageSize = entryValue.getValue();
                    // When an EXIF copy exists, the record is built from that copy and the pasted
                    // path is stored as its EXIF source, so a later copy can restore it.
                    filePathOfExif = EditorImageResizeHelper.getExifImagePath(
                            origImagePath, getCurrentComposerAccountId());
                    if (filePathOfExif != null) {
                        data = prepareImageData(filePathOfExif, imageSize,
                                origImagePath, null, false, false);
                    } else {
                        data = prepareImageData(origImagePath, imageSize,
                                null, null, false, false);
                    }
                    if (data.getOriginalImagePath() != null) {
                        selectedText = selectedText.replace(origImagePath, data.getOriginalImagePath());
                    }
                }
            }
        }
        // Captured as final for the runnable; Handler posts to this thread's looper, so the format
        // request runs 100 ms after this call has returned the text.
        final IRichTextEngine copyPastedEditor = formatDataGetterEngine;
        mSelectedImages = null;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                copyPastedEditor.getFormatDataAsync();
            }
        }, 100);
        return selectedText;
    }
    
    /**
     * Inverts mInlineImageData into a map from resized path to record key, skipping records
     * without a resized copy; if two records share a resized path, the one iterated later wins.
     * mInlineImageData must be set first.
     */
    private HashMap<String, String> getResizedImageList() {
        HashMap<String, String> resizedImagePathList = new HashMap<String, String>();
        Map.Entry<String, ImageData> entry = null;
        Iterator<Map.Entry<String, ImageData>> iterator = mInlineImageData.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
            ImageData data = entry.getValue();
            String resizedPath = data.getResizedImagePath();
            if (resizedPath != null) {
                resizedImagePathList.put(resizedPath, data.getOriginalImagePath());
            }
        }
        return resizedImagePathList;
    }
    
    /**
     * Returns the original-message editor when it has focus, otherwise the body editor, which is
     * also returned when neither has focus; the result is null only when mWebViewEngine is null.
     */
    private IRichTextEngine getFocusedHtmlComposer(){
    	IRichTextEngine richTextEngine = null;
    	if (mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.isFocused()) {
    		richTextEngine = mWebViewEngineOfOriginalMessage;
    	} else if (mWebViewEngine != null && mWebViewEngine.isFocused()) {
            richTextEngine = mWebViewEngine;
        } else {
        	LGEmailLog.d("---[getFocusedHtmlComposer] focused compsoer is null ");
        	richTextEngine = mWebViewEngine;
        }
    	return richTextEngine;
    }

    /**
     * Marks the body as user-modified and inserts HTML into the focused editor; null input does
     * nothing. "\r\n" is removed before "\n" so both break styles disappear, and single quotes
     * become &#39;, so "it's\n" is inserted as it&#39;s.
     */
    private void insertStringToEditor(String data) {    	
    	IRichTextEngine webViewEditor = getFocusedHtmlComposer();
		if (data != null) {
			webViewEditor.setUserModifiedBodyData(true);
			data = data.replaceAll("\r\n", "");
			data = data.replaceAll("\n", "");
			data = data.replaceAll("'", "&#39;");
			webViewEditor.insertHtmlString(data);
		}
    }
    
    /**
     * Decodes only the image bounds to learn its size without loading pixels; a file that cannot
     * be decoded gives non-positive sizes and is not inserted. The editor call takes height before
     * width.
     */
    private void insertImage(String imagePath) {
    	IRichTextEngine webViewEditor = getFocusedHtmlComposer();
    	BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int h = options.outHeight;
		int w = options.outWidth;
		if (h>0 && w>0) {
			webViewEditor.insertImage(imagePath, h, w);
		}
    }

    /**
     * Inserts a batch of chosen image attachments into the focused editor in one call, using each
     * image's resized path when one exists. Corrupted or zero-byte images are dropped. Paths are
     * joined with ':' and dimensions with ';', each with a trailing separator, so two images give
     * "/a.jpg:/b.jpg:", heights "480;600;" and widths "640;800;". Null or empty input does
     * nothing.
     */
    protected void insertimage(ArrayList<Attachment> data, AddAttachmentHelper.EAddAttachResult result) {

        if (data != null && data.size() != 0) {
            int removedItemCount = 0;
            int totalImagesSelected = data.size();
        
            StringBuffer localPathBuff = new StringBuffer();
            StringBuffer widthBuff = new StringBuffer();
            StringBuffer heightBuff = new StringBuffer();
            IRichTextEngine webViewEditor = getFocusedHtmlComposer();
            // Refreshed before prepareImageData so that the new records land in the focused
            // editor's image data.
            mInlineImageData = webViewEditor.getInlineImageData();
            for (Attachment attach: data) {
                String localPath = null;
                localPath = attach.getM_szFileFullPath();
                String exifImagePath = attach.getM_exifImagePath();
                ImageData imageData = null;
                // The EXIF-to-local mapping is recorded once per EXIF path; nothing is recorded
                // when the map is null.
                if (exifImagePath != null && mInlineModifiedImageData != null && !mInlineModifiedImageData.containsKey(exifImagePath)) {
                	mInlineModifiedImageData.put(exifImagePath, localPath);
				}
                imageData = prepareImageData(localPath, 
                        attach.getM_nFileSize(), attach.getM_exifImagePath(),attach, false, true);
                localPath = imageData != null && imageData.getResizedImagePath() != null ? imageData.getResizedImagePath() : localPath;
                
                // Corrupted images and zero-byte attachments count as removed and add nothing to
                // the three buffers.
                if (((imageData != null && imageData.isCorrupted) || attach.getM_nFileSize() == 0)) {
                    removedItemCount++;
                    continue;
                }
                localPathBuff.append(localPath);
                int height = 0;
                int width = 0;
                if (imageData != null) {
                    width = imageData.mImageWidth;
                    height = imageData.mImageHeight;
                    widthBuff.append(width);
                    heightBuff.append(height);
                } else {
                    LGEmailLog.d("temp is null" + localPath);
                }
                // Separators are appended for every kept image, so paths, widths and heights stay
                // aligned by position.
                localPathBuff.append(":");
                widthBuff.append(";");
                heightBuff.append(";");
            }
            // If every image failed, the toast depends on whether the batch held one image or
            // many, and the insert session ends through onAddAttachmentStop without touching the
            // editor; on partial failure, a toast is shown and the rest are inserted.
            if (totalImagesSelected == removedItemCount) {
                if (removedItemCount == 1)
                    ToastEx.showToast(this, getString(R.string.fail_insert_image), Toast.LENGTH_SHORT);
                else
                    ToastEx.showToast(this, getString(R.string.fail_insert_all_images), Toast.LENGTH_SHORT);
                onAddAttachmentStop(AddAttachmentHelper.EAddAttachType.eTYPE_INSERT_IMAGE);
                return;
            } else {
                if (removedItemCount > 0) {
                    ToastEx.showToast(this, getString(R.string.fail_insert_some_images), Toast.LENGTH_SHORT);
                }
            }
            webViewEditor.setUserModifiedBodyData(true);
            // The result is passed by ordinal, so reordering EAddAttachResult changes the number
            // the editor receives.
            webViewEditor.insertImageArr(result.ordinal(), (localPathBuff.toString()), (heightBuff.toString()), (widthBuff.toString()));

        }
    }

    /**
     * Collects the attachments behind every inline record, first from the body editor and then
     * from the original-message editor. Records without an attachment are skipped, and a missing
     * editor contributes an empty map. Order within each editor follows map iteration.
     */
    private ArrayList<Attachment> getInlineAttachList() {
        HashMap<String, ImageData> imageDataList = new HashMap<String, ImageData>();
        HashMap<String, ImageData> imageDataListForOriginalMessage = new HashMap<String, ImageData>();
        if (mWebViewEngine != null) {
            imageDataList = mWebViewEngine.getInlineImageData();
        }
        if (mWebViewEngineOfOriginalMessage != null) {
            imageDataListForOriginalMessage = mWebViewEngineOfOriginalMessage.getInlineImageData();
        }
        ArrayList<Attachment> temp_attachment = new ArrayList<Attachment>();
        Iterator<Map.Entry<String, ImageData>> it = imageDataList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ImageData> entry = it.next();
            ImageData data = entry.getValue();
            Attachment attach = data.getAttachment();
            if (attach != null) {
                temp_attachment.add(attach);
            }
        }
        Iterator ittemp = imageDataListForOriginalMessage.entrySet().iterator();
        while (ittemp.hasNext()) {
            Map.Entry<String, ImageData> entry = (Map.Entry<String, ImageData>) ittemp
                    .next();
            ImageData data = entry.getValue();
            Attachment attach = data.getAttachment();
            if (attach != null)
                temp_attachment.add(attach);
        }
        return temp_attachment;
    }

    /*
     *************************************************************
     * Update To
     *************************************************************
     */
    private void updateTo() {

        // Refreshes the collapsed To summary and shows a warning icon when the editable list
        // reports an error; the editable list is then hidden, and the To flag is set before
        // dismissLoadingDialog is called.
        updateNonFocuesedReceipent(mllNonFocusedToArea.getId());
        if (mblFocusedToArea!=null 
                && (!mblFocusedToArea.checkErrorForNonFocusView())) {
            
            int margin = getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
            Drawable errorIcon = getResources().getDrawable(R.drawable.img_small_warning);
            // TextView.setError draws only an icon that already has bounds, so the icon is sized
            // to a square of the margin dimension.
            errorIcon.setBounds(0, 0, margin, margin);
            mtvNonFocusedTo.setError("", errorIcon);
        }

        if (mblFocusedToArea != null) {
            mblFocusedToArea.setVisibility(View.GONE);
            mblFocusedToArea.addEditableView();
        }
        mLoadStatus.setToLoadComplete(true);
        dismissLoadingDialog();
    }

    /*
     *************************************************************
     * Update Cc
     *************************************************************
     */
    private void updateCc() {

        // The Cc area opens when the editable list already holds addresses, or when it is still
        // hidden and the message is a reply-all.
        if (mblFocusedCcArea != null && mblFocusedCcArea.getAddressList() != null && mblFocusedCcArea.getAddressList().size() > 0){
            toggleCCArea(true);
        }
        
        if( (mllCcArea != null) && (mllCcArea.getVisibility()==View.GONE) 
                && MailWriteTypeChecker.isReplyAllMail(mLoadEmail, mEEmailWriteType)){
            toggleCCArea(true);
        }
                
        // The summary is refreshed after the area may have been opened above.
        updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
        if (!mblFocusedCcArea.checkErrorForNonFocusView()) {

            int margin = getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
            Drawable errorIcon = getResources().getDrawable(R.drawable.img_small_warning);
            errorIcon.setBounds(0, 0, margin, margin);
            mtvNonFocusedCc.setError("", errorIcon);
        }

        mblFocusedCcArea.setVisibility(View.GONE);
        mLoadStatus.setCcLoadComplete(true);
        if (mblFocusedCcArea != null) {
            mblFocusedCcArea.addEditableView();
        }
        // Runs after the Cc load flag is set and the editable list is hidden, so the combined
        // Cc/Bcc layout reflects the final state.
        invalidateCcBccArea();
        dismissLoadingDialog();
    }

    /*
     *************************************************************
     * Update Bcc
     *************************************************************
     */
    private void updateBcc() {
        
        // Same rule as Cc: the Bcc area opens when it holds addresses or when a hidden area
        // belongs to a reply-all.
        if (mblFocusedBccArea != null && mblFocusedBccArea.getAddressList() != null && mblFocusedBccArea.getAddressList().size() > 0) {
            toggleBCCArea(true);
        }
        
        if( (mllBccArea != null) && (mllBccArea.getVisibility()==View.GONE) 
                && MailWriteTypeChecker.isReplyAllMail(mLoadEmail, mEEmailWriteType)){
            toggleBCCArea(true);
        }
        updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());

        if(!mblFocusedBccArea.checkErrorForNonFocusView()){
            
            int margin = getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
            Drawable error_icon = getResources().getDrawable(R.drawable.img_small_warning);
            error_icon.setBounds(0, 0, margin, margin);
            mtvNonFocusedBcc.setError("", error_icon);
        }
        
        mblFocusedBccArea.setVisibility(View.GONE);
        // The Bcc flag is set before invalidateCcBccArea and dismissLoadingDialog run.
        mLoadStatus.setBccLoadComplete(true);
        
        if (mblFocusedBccArea != null) {
            mblFocusedBccArea.addEditableView();
        }
        invalidateCcBccArea();
        dismissLoadingDialog();
    }
    
    /**
     * Entering with account 3 and switching to 5 returns true; entering with 0 returns false for
     * any new id.
     */
    private boolean isFromAccountChanged(final int nNewAccountId) {
        // Both ids must be valid and differ for the account to count as changed
        if(mEnteringAccountId > 0 && nNewAccountId > 0) {
            if(nNewAccountId != mEnteringAccountId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list is logged and ignored; a non-success MSRETURN from setUsedAddress is only
     * logged, so callers never see the failure.
     */
    private void addEmailHistoryAddress(ArrayList<Address> addressInfo) {
        // Records the given addresses as recently used
        if(addressInfo == null) {
            LGEmailLog.i("---[onAddHistoryAddress] addressList is null ");
            return;
        }
        LGEmailLog.i("---[addEmailHistoryAddress] address info = "+addressInfo.toString());
        final MSRETURN setUsedResult = setUsedAddress(addressInfo);
        if (setUsedResult != MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.w("---[addEmailHistoryAddress] setUsedAddress result = "+setUsedResult);
        }        
    }

/*
 * The mail composer screen: this part turns the composer's current state into a background save or
 * send task, loads pending body text into the new-text editor and the quoted-original editor,
 * records recently used recipient addresses in a content provider, and switches the sending
 * account. A save request reads the HTML and text buffers and many UI fields, hands them to a
 * SaveSendMessageTask, then empties the buffers and falls back to a plain draft save type.
 * mEMsgSaveProcess keeps a second task from starting while one is marked as saving. An account
 * change moves the always-Cc/Bcc self address, then refreshes signature, IRM, S/MIME, autocomplete
 * and the size limit for the new account.
 */

/**
 * Composer launched for writing mail.
 * */

	/**
	 * In setUsedAddress, when the query for one address returns this many rows or more, all rows
	 * for that address are deleted and one row is reinserted instead of updated.
	 */
	private static final int MAX_RECENTUSED_ADDR_COUNT = 2;

	/**
	 * Builds a SaveSendMessageTask from the current composer state and starts it, but only if
	 * mSaveSendType is set and no save is marked as running. The HTML and text buffers are read as
	 * they stand, so they must be filled before the call. Afterwards they are emptied and the type
	 * falls back to eTYPE_SAVE_DRAFT.
	 */
	private void requestSaveSendMessageAfterGetHtmlData() {
		String htmlText = mHtmlContent.toString();
		String textText = mTextContent.toString();
		boolean isCheckBoxChecked;
		// The checkbox is read only when an original editor exists; otherwise the flag is false
		// and mCheckBoxChecked keeps its last value.
		if (mWebViewEngineOfOriginalMessage != null) {
			isCheckBoxChecked = mCbOriginalBody.isChecked();
			if (isCheckBoxChecked == false) {
				mIsSmartRespondOff = true;
			}
			mCheckBoxChecked = isCheckBoxChecked ? 1 : 0;
		} else {
			isCheckBoxChecked = false;
		}
		LGEmailLog.i("---[requestSaveSendMessageAfterGetHtmlData] mSaveSendType =" + mSaveSendType + " , mEMsgSaveProcess = " + mEMsgSaveProcess + " , isFinishing() = "
			+ isFinishing());

		//for avoiding to execute same task 
		if (mSaveSendType != null && EMsgSaveProcess.eTYPE_SAVING != mEMsgSaveProcess) {
			// Marked first, so a request made while this task is pending is turned away by the
			// check above.
			mEMsgSaveProcess = EMsgSaveProcess.eTYPE_SAVING;
			ArrayList<Attachment> attachList = getAttachList();

			// mSendAccount must be non-null here, or this throws.
			int currentAccountId = mSendAccount.getPrimaryKey();
			boolean isFromAccountChanged = isFromAccountChanged(currentAccountId);
			// This local shadows the mLoadDataTask field; the field is reached as
			// this.mLoadDataTask when the signature list is read below.
			SaveSendMessageTask mLoadDataTask = new SaveSendMessageTask();
			mLoadDataTask.setEnteringAccountId(mEnteringAccountId);
			mLoadDataTask.setCurrentAccountId(currentAccountId);
			// Example: entering id 3, current id 5 gives the task 3 and 5 with the flag true, then
			// the entering id becomes 5, so the next save compares 5 with 5.
			if (isFromAccountChanged == true) {
				mEnteringAccountId = currentAccountId;
			}
			mLoadDataTask.setIsFromAccountChanged(isFromAccountChanged);
			if (mWebViewEngine != null) {
				mLoadDataTask.setInlineImagesNewComposer(mWebViewEngine.getInlineImageData());
			}
			// Reduces to: an original editor exists and either the box is checked or the type is
			// not eTYPE_SAVE_SEND_EMAIL. Unchecked while sending leaves out the original inline
			// images; unchecked while saving a draft keeps them.
			if ((mWebViewEngineOfOriginalMessage != null)
				&& ((isCheckBoxChecked == true) || (isCheckBoxChecked == false) && (mSaveSendType != SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL))) {	
				mLoadDataTask.setInlineImagesOriginalComposer(mWebViewEngineOfOriginalMessage.getInlineImageData());
			}
			mLoadDataTask.setEEMailWriteSaveSendType(mSaveSendType);
			mLoadDataTask.setEEmailWriteType(mEEmailWriteType);
			mLoadDataTask.setLoadMailMessage(mLoadEmail);
			mLoadDataTask.setSendMailMessage(mSendEmail);
			mLoadDataTask.setMailAccount(mSendAccount);
			mLoadDataTask.setToList(mblFocusedToArea.getAddressList());
			mLoadDataTask.setCcList(mblFocusedCcArea.getAddressList());
			mLoadDataTask.setBccList(mblFocusedBccArea.getAddressList());
			mLoadDataTask.setAttachList(attachList);
			mLoadDataTask.setSignatureImageList(this.mLoadDataTask.getSignatureListData());
			// The priority button's tag must hold an EMSG_PRIORITY, or this cast throws
			// ClassCastException.
			mLoadDataTask.setPriority((EMSG_PRIORITY) mibPriority.getTag());
			mLoadDataTask.setSubject(medSubject.getText().toString());
			mLoadDataTask.setNewProposeStartDate(mProposeStartDate);
			mLoadDataTask.setNewProposeEndDate(mProposeEndDate);
			mLoadDataTask.setServerIdFromOuterApp(mServerIdFromOuterApp);
			mLoadDataTask.setIsReadReceipt(mIsReadReceipt);
			mLoadDataTask.setIsDeliveryReceipt(mIsDeliveryReceipt);
			mLoadDataTask.setPlainText(textText);
			mLoadDataTask.setIntent(getIntent());
			mLoadDataTask.setHtmlText(htmlText);
			mLoadDataTask.setIsSmartRespondOff(mIsSmartRespondOff);
			LGEmailLog.i("Check box value sending from composer" + mCheckBoxChecked);
			mLoadDataTask.setCheckBoxChecked(mCheckBoxChecked);
			// The S/MIME type is passed only when the support_smime resource flag is on.
			if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
				mLoadDataTask.setSmimeType(getSmimeType());
			}
			mLoadDataTask.setIrmTemplateId(mIrmTemplateId);
			mLoadDataTask.setParentIrmTemplateStatus(mParentIrmTemplateStatus);
			mLoadDataTask.setOnSaveSendListener(this);
			// Runs on the shared thread pool, so it can overlap other AsyncTasks; results come
			// back through the OnSaveSendListener set just above.
			mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Auto draft saving is switched off once a task has been launched.
			setAutoDraftSave(false);
			// The keyboard is hidden only for the two types that leave the screen:
			// draft-and-finish and send.
			if (SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH == mSaveSendType
				|| SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == mSaveSendType) {
				IMEUtil.hideInputMethod(getCurrentFocus());
			}
			// An edited original area is logged only on send or draft-and-finish; an unchecked
			// original box is logged for any save type.
			if (isOriginalBodyFieldEdited()
				&& (SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_SEND_EMAIL == mSaveSendType || SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH == mSaveSendType)) {
				FeatureLoggingUtil.sendMLTLog("Email_OriginalAreaModified", mMLTLogInfoListener.getMLTEditorLogInfo());
				// MLT Logging Required while sending or saving mail on edit the original body field.
			} else if ((mCbOriginalBody != null) && (!mCbOriginalBody.isChecked())) {
				// MLT Logging Required while sending or saving mail on unchecking original body check box.
				FeatureLoggingUtil.sendMLTLog("Email_OriginalAreaModified", "Checkbox_unchecked");
			}
			// Any later request that does not set a type again becomes a plain draft save.
			mSaveSendType = SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT;
			// StringBuffer.delete clamps the end index to the length, so passing the capacity
			// empties the whole buffer.
			mHtmlContent.delete(0, mHtmlContent.capacity());
			mTextContent.delete(0, mTextContent.capacity());			
		} else {
			// The request is dropped, and the pending save-to-draft listener type is cleared.
			mESaveToDraftListenerType = ESaveToDraftListenerType.eTYPE_SAVE_DRAFT_NONE;
		}
	}

	/**
	 * Applies the pending body only when the page has loaded, the script onload has finished and
	 * text is waiting. It can be called from each readiness event; the call that finds all three
	 * true applies the text. The second argument is true only for drafts.
	 */
	public void loadNewMailEditor() {
		if (mWebViewEngine.isPageLoadFinished() && mTempBodyText != null && mWebViewEngine.isJsOnLoadFinished()) {
			LGEmailLog.i("---[loadNewMailEditor] setHtmlText");
			mWebViewEngine.setMaxBufferSizeForApplyingFormat();
			mWebViewEngine.setHtmlText(mTempBodyText.toString(), mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT, false);
			mTempBodyText = null;
			mLoadStatus.setBodyLoadComplete(true);
			dismissLoadingDialog();
		}
	}

	/**
	 * Same gating as loadNewMailEditor for the quoted original, passing true as the third
	 * argument; it also hides the editor when mCheckBoxChecked is 0 and then attaches the original
	 * message view.
	 */
	public void loadOriginalMailEditor() {
		if (mWebViewEngineOfOriginalMessage.isPageLoadFinished() && mTempOriginalBodyText != null && mWebViewEngineOfOriginalMessage.isJsOnLoadFinished()) {
			LGEmailLog.i("---[loadOriginalMailEditor] setHtmlText");
			mWebViewEngineOfOriginalMessage.setMaxBufferSizeForApplyingFormat();
			mWebViewEngineOfOriginalMessage.setHtmlText(mTempOriginalBodyText.toString(), mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT, true);
			if (mCheckBoxChecked == 0) {
				mWebViewEngineOfOriginalMessage.setVisibility(View.INVISIBLE);
				mWebViewEngineOfOriginalMessage.requestLayout();
			}
			mTempOriginalBodyText = null;
			mLoadStatus.setBodyBlockDataLoadComplete(true);
			addOrginalMessageView();
			dismissLoadingDialog();
		}
	}

	/**
	 * Relays a size change to the given editor: requests a layout unless the
	 * status is -2, then refreshes the caret position.
	 */
	private void dispatchSizeChangedEventToHtmlComposer(IRichTextEngine activeMLTEngine, int keyCode) {
		// A status of -2 skips the layout request; the caret position is refreshed in every case.
		if (keyCode != -2) {
			activeMLTEngine.requestLayout();
		}
		activeMLTEngine.getCurrCaretPosition(true);
	}

	/**
	 * For each address, looks up its weightRank row and either inserts it with rank 1, updates
	 * rank and date, or replaces duplicate rows. Addresses that are null or empty are skipped. A
	 * failed insert or update returns eMSR_FAIL_UNKNOWN at once; an exception is logged and the
	 * loop goes on to the next address.
	 */
	private MSRETURN setUsedAddress(ArrayList<Address> vecUsedAddress) {
		String sName = null;
		String sAddress = null;
		int weightRank = 0;
		Cursor cur = null;
		Iterator<Address> vecIter = vecUsedAddress.iterator();
		while (vecIter.hasNext()) {
			ContentValues values = new ContentValues();
			Address tempObj = vecIter.next();
			sName = tempObj.getDisplayName();
			sAddress = tempObj.getAddress();
			if (TextUtils.isEmpty(sAddress)) {
				continue;
			}
			values.put("Name", sName);
			values.put("Address", sAddress);
			// Every saved or updated row gets the current time as its Date.
			values.put("Date", System.currentTimeMillis());
			String where = "Address =? ";
			cur = getApplicationContext().getContentResolver().query(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
				new String[] { "weightRank" },
				where, new String[] { sAddress }, null);
			try {
				if (cur != null && cur.moveToFirst()) {
					int weightRankID = cur.getColumnIndex("weightRank");
					// The rank grows by one per use, read from the first matching row: an address
					// with rank 4 is written with rank 5.
					values.put("weightRank", cur.getInt(weightRankID) + 1);
					// With 2 or more rows for one address, all of them are deleted and a single
					// row is inserted, so duplicates collapse into one.
					if (cur.getCount() >= MAX_RECENTUSED_ADDR_COUNT) {
						deleteUsedAddressOperation(where, sAddress);
						weightRank = (int) ContentUris.parseId(insertUsedAddressOperation(values));
						if (weightRank < 0) {
							LGEmailLog.e("setUsedAddress() ", "---insert recentUsedAddress:: fail...");
							return MSRETURN.eMSR_FAIL_UNKNOWN;
						}
					} else {
						// Updates every row matching the address; this branch runs only when
						// exactly one row exists.
						int rowsUpdated = updateUsedAddressOperation(where, sAddress, values);
						if (rowsUpdated < 0) {
							LGEmailLog.e("setUsedAddress()",
								"--- setUsedAddress():: updation of date with respected to address fails...");
							return MSRETURN.eMSR_FAIL_UNKNOWN;
						}
					}
				} else {
					// it is the first time the address is saved
					// initiale weight shall be 1
					values.put("weightRank", 1);
					// weightRank is reused here to hold the id of the inserted row; a negative id
					// counts as failure.
					weightRank = (int) ContentUris.parseId(insertUsedAddressOperation(values));
					if (weightRank < 0) {
						LGEmailLog.e("setUsedAddress() ", "---insert recentUsedAddress:: fail...");
						return MSRETURN.eMSR_FAIL_UNKNOWN;
					}
				}
			} catch (SQLiteException e) {
				// SQLite errors are logged and the address is skipped, not reported to the caller.
				LGEmailLog.e("SQLiteException = " + e.getMessage());
			} catch (Exception e) {
				LGEmailLog.e("Exception e = " + e);
			} finally {
				// Runs on the early failure returns too, so the cursor is always released.
				if (cur != null && !cur.isClosed()) {
					cur.close();
					cur = null;
				}
			}
		}
		return MSRETURN.eMSR_SUCCESS;
	}

	/**
	 * Insert operation of recent address operation
	 * 
	 * @param values
	 *        : Contents to be inserted
	 * @return : uri of inserted row
	 */
	private Uri insertUsedAddressOperation(ContentValues values) {
		return getApplicationContext().getContentResolver().insert(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
			values);
	}

	/**
	 * Delete operation of recent address operation
	 * 
	 * @param sWhereClause
	 *        : where clause in delete query
	 * @param sWhereArg
	 *        : Value to be checked in where clause
	 */
	private void deleteUsedAddressOperation(String sWhereClause, String sWhereArg) {
		getApplicationContext().getContentResolver().delete(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
			sWhereClause, new String[] { sWhereArg });
	}

	/**
	 * Update operation of recent address operation
	 * 
	 * @param sWhereClause
	 *        : where clause in update query
	 * @param sWhereArg
	 *        : Value to be checked in where clause
	 * @param values
	 *        : Contents to be updated
	 * @return : no .of rows updated
	 */
	private int updateUsedAddressOperation(String sWhereClause, String sWhereArg, ContentValues values) {
		return getApplicationContext().getContentResolver().update(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS,
			values, sWhereClause, new String[] { sWhereArg });
	}

	/**
	 * when ime hide/show, ignore or unignore the scroll action.
	 */
	public void updateScrollEventIgnoreStatus(boolean isIgnore) {
		// Scroll events can be ignored only in portrait; in landscape they are always re-enabled
		// whatever the argument.
		if (UiUtil.isPortraitLayout(this, false)) {
			mScrollView.ignoreScrollEvent(isIgnore);
		} else {
			mScrollView.ignoreScrollEvent(false);
		}
	}

	protected void showDialogAttachInsertList(String tag) {
		// The attachment-list tag shows sizes and available space; any other tag, or a missing
		// size wrapper, gets the insert-list dialog.
		if ("mail_write_attachment_list".equals(tag) && mTotalAttachInfoViewWrapper != null) {
			double formattedMaxAttachSize = mTotalAttachInfoViewWrapper.getFormattedMaxAttachSize();
			double formattedCurrentAttachSize = mTotalAttachInfoViewWrapper.getFormattedCurrentAttachSize(0L);
			mMailWriteAttachmentInsertListDialog = MailWriteAttachmentInsertListDialog.newInstance(MailWriteAttachmentInsertListDialog.getAttachmentListBundle(getAvailableSize(), formattedMaxAttachSize,
				formattedCurrentAttachSize,
				isEMLAttachDownloading()));
		} else {
			mMailWriteAttachmentInsertListDialog = MailWriteAttachmentInsertListDialog.newInstance(MailWriteAttachmentInsertListDialog.getInsertListBundle());
		}
		// This activity receives the dialog's save-to-draft callbacks.
		mMailWriteAttachmentInsertListDialog.setListener(this);
		mMailWriteAttachmentInsertListDialog.show(getFragmentManager(), tag);
	}

	/**
	 * Switches the sending account. The previous account is kept so the signature can be swapped.
	 * When the device policy is postponed for the new account, it opens the policy screen and
	 * returns without switching. Picking the same account only takes over the new instance.
	 */
	@Override
	public void onChangeComposingAccount(int aPosition, MailAccount tempcc) {
		LGEmailLog.i("--->[onChangeComposingAccount] aPosition = " + aPosition);
		FeatureLoggingUtil.sendMLTLog("Email_AccountChange","Account Change");
		String changeAccountType = null;
		MailAccount beforeSendAccount = mSendAccount;
		if (this.mSendAccount != null) {
			LGEmailLog.d("---[onChangeComposingAccount] setCurrentUsedIds: aCC id: " + tempcc.getPrimaryKey()
					+ "MailBoxID: "+  tempcc.getMailBoxID());
			// The current used ids are updated for every pick, including the same account and the
			// postponed case.
			AccountController.get().setCurrentUsedIds(tempcc.getPrimaryKey(), (int) tempcc.getMailBoxID());
			if(this.mSendAccount.getPrimaryKey() != tempcc.getPrimaryKey()) {
				String CurrentFocusViewTag = "";
				// The focused view's tag is captured before any area toggles, so the Cc or Bcc
				// area the user is typing in stays open and focused.
				View CurrentFocusView = getCurrentFocus();
				if (CurrentFocusView != null) {
					if (CurrentFocusView.getTag() instanceof String) {
						CurrentFocusViewTag = (String)CurrentFocusView.getTag();
					}
				}
				// remove previous account address
				AlwaysCcBccType ccBccSetting = AccountSettingsController.get().getAlwaysCcBccMyselfIndex(this.mSendAccount.getPrimaryKey());
				if (ccBccSetting == AlwaysCcBccType.Cc) {
					if(this.mblFocusedCcArea != null)
						this.mblFocusedCcArea.removeMyselfAddressAndRefresh(this.mSendAccount.getMailAddress());
				}
				else if (ccBccSetting == AlwaysCcBccType.Bcc) {
						if(this.mblFocusedBccArea != null)
							this.mblFocusedBccArea.removeMyselfAddressAndRefresh(this.mSendAccount.getMailAddress());
				}
				if (EmailAccountPreferences.getPreferences().getBooleanValue(tempcc.getPrimaryKey(), "DevicePolicyPostpone", false)){
					mTargetAccountId = tempcc.getPrimaryKey();
					setAutoDraftSave(false);
					// Request code 10000; the switch depends on what that screen returns.
					startActivityForResult(EmailDevAdminController.createIntent(this,tempcc.getPrimaryKey(),0),REQ_START_EMAIL_ADMIN);
					// still previous account is valid
					return;
				} else {
					mSendAccount = tempcc;
					isSupportDraftUpSync = Util.isFeatureSupportedByServer(this, this.mSendAccount.getPrimaryKey(),"draftupsync");
					mIsFromChanged = true;
					changeAccountType = "From";
					changeContents(changeAccountType);
					// addMyselfAddress according to changed account
					AlwaysCcBccType CcBccmyselfIndex = AccountSettingsController.get().getAlwaysCcBccMyselfIndex(this.mSendAccount.getPrimaryKey());
					if (CcBccmyselfIndex == AlwaysCcBccType.Cc) {
						if (this.mllCcArea != null && mllCcArea.getVisibility() != View.VISIBLE)
							toggleCCArea(true);
						if (this.mblFocusedCcArea != null) {
							Address tAddress = new Address(this.mSendAccount.getMailAddress());
							this.mblFocusedCcArea.addButton(tAddress);
							// Only the first chip triggers the new-line editor update.
							if(this.mblFocusedCcArea.getItems().size() == 1)
								this.mblFocusedCcArea.updateNewLineEditor();
						}
						// An empty Bcc area is collapsed unless the user was typing in it; the Bcc
						// branch below does the same for Cc.
						if (this.mblFocusedBccArea != null && this.mblFocusedBccArea.getItems().size() == 0) {
							if(!"bcc".equals(CurrentFocusViewTag))
								toggleBCCArea(false);
						}
						if ("cc".equals(CurrentFocusViewTag)){
							if (mblFocusedCcArea != null){
								mblFocusedCcArea.getEditText().requestFocus();
							}
						}
					}
					else if (CcBccmyselfIndex == AlwaysCcBccType.Bcc) {
						if (this.mllBccArea != null && mllBccArea.getVisibility() != View.VISIBLE)
							toggleBCCArea(true);
						if (this.mblFocusedBccArea != null) {
							Address tAddress = new Address(this.mSendAccount.getMailAddress());
							this.mblFocusedBccArea.addButton(tAddress);
							if(this.mblFocusedBccArea.getItems().size() == 1)
								this.mblFocusedBccArea.updateNewLineEditor();
						}
						if (this.mblFocusedCcArea != null && this.mblFocusedCcArea.getItems().size() == 0) {
							if(!"cc".equals(CurrentFocusViewTag))
								toggleCCArea(false);
						}
						if ("bcc".equals(CurrentFocusViewTag)){
							if (mblFocusedBccArea != null){
								mblFocusedBccArea.getEditText().requestFocus();
							}
						}
					}
					// Refreshes the collapsed summary views of To, Bcc and Cc to show the changed
					// recipients.
					invalidateCcBccArea();
					updateNonFocuesedReceipent(mllNonFocusedToArea.getId());
					updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
					updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
				}
			} else {
				// same account selected again: only take over the new instance
				mSendAccount = tempcc;
				return;
			}
		}
		// After a real account change, a server draft is treated as a local draft from now on.
		if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
			mEEmailWriteType = EEmailWriteType.eWRITE_TYPE_DRAFT;
		}
		setSmartRespondOff();
		// False only when no account was set before the call; then none of the refresh below runs.
		if (this.mSendAccount != null) {
			mIsAllowIrm = IrmConfig.isAllowIrm(this.mSendAccount.getPrimaryKey());
			if (mIsAllowIrm) {
				setOnSSL();				
			}
			// Both template ids are reset to the same value before setIrmUi refreshes the IRM
			// controls.
			mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
			mFirstIrmTemplateId = mIrmTemplateId;
			setIrmUi();
			if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
				mIsFirstLoad = true;
				// Private key availability for S/MIME is checked in the background for the new
				// account.
				new CheckPrivateKey().execute();
			}

			// Autocomplete in all three recipient fields now draws on the new account.
			mblFocusedToArea.getEditTextAdapter().setSendMailAccount(this.mSendAccount);
			mblFocusedCcArea.getEditTextAdapter().setSendMailAccount(this.mSendAccount);
			mblFocusedBccArea.getEditTextAdapter().setSendMailAccount(this.mSendAccount);
			replaceSignature(beforeSendAccount, tempcc);
			// Formatting data is requested again from both editors after the signature swap.
			mWebViewEngine.getFormatDataAsync();
			if (mWebViewEngineOfOriginalMessage != null) {
				mWebViewEngineOfOriginalMessage.getFormatDataAsync();
			}
			// SMTP info is reloaded before the size limit, since the maximum send size is computed
			// from it.
			Util.loadSMTPServerInfo(mSendAccount, mSMTPServerInfo);
			if (mTotalAttachInfoViewWrapper != null) {
				mTotalAttachInfoViewWrapper.setMaxSize(Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo));
				mTotalAttachInfoViewWrapper.invalidate();
			}
		}
	}

/*
 * Drives the mail composer screen: its To, Cc and Bcc fields each swap between an editable button
 * list while focused and a collapsed summary row (text plus count) while not, and the inner
 * ButtonListViewEventListener keeps each pair in step. Which message backs the composer depends on
 * mEEmailWriteType: draft, outbox and server-draft types use mLoadEmail, and every other type uses
 * mSendEmail. That choice sets the message id used by cancel, discard and draft deletion, and
 * mSendAccount supplies the account id. mEMsgSaveProcess records how far saving has gone, so
 * cancelling deletes a draft only when no save has started. Other helpers clear reply
 * notifications, check incoming intents, delete temporary files and close the screen in either
 * floating or normal mode.
 */

    /**
     * Withdraws every trace of the new-mail notification for msgId: the per-message reply
     * PendingIntent, the single notification, and its entry in the saved set. The panel is then
     * redrawn from what remains.
     */
    private void cancelNotiAndPendingIntent(Context context, int accountId, int msgId) {
        // FLAG_NO_CREATE returns an existing matching PendingIntent, or null if none exists, so
        // nothing new is created just to be cancelled.
        PendingIntent pi = NewMailNotiUtil.getReplyMailPendingIntent(context,
                accountId, msgId, PendingIntent.FLAG_NO_CREATE,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        if (pi != null) {
            pi.cancel();
        }
        LGEmailLog.d("[Noti_New_email][pIntent] :: ACTION_REPLY --> cancelNewMailEachNotification.. ");
        NotificationUtil.cancelNewMailEachNotification(context, msgId);
        // Taken before the panel update so that updateNotiPannel receives the account's current
        // summary set.
        Set<String> mails = NotificationUtil.checkNewMailSummaryNotification(context, accountId);

        String saveKey = "ap_saved_new_mail_noti_msgs";
        Set<String> savedMsgSet = EmailAccountPreferences.getPreferences().getStringSetValue(
                accountId, saveKey, null);

        LGEmailLog.d("updateNotification --> :: savedMsgSet = " + savedMsgSet);

        // The preference may hold no set for this account. In that case a null set is passed on
        // unchanged.
        if (savedMsgSet != null) {
            savedMsgSet.remove(String.valueOf(msgId));
        }

        LGEmailLog.d("updateNotification --> :: after remove msgid (" + msgId
                + ") savedMsgSet = " + savedMsgSet);

        // Redraws the panel with msgId removed from the saved set obtained above.
        NotificationUtil.updateNotiPannel(context, accountId, mails, savedMsgSet);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The options menu and the attach/send button zone both depend on window size, so both are
        // refreshed after the mode change.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // invalidate option menu
        invalidateOptionsMenu();
        updateAttachSendButtonVisibleZone();
    }

    /**
     * An intent counts as empty when it is null or carries no clip data, data URI or extras. For
     * example, an intent with only an action set is empty.
     */
    private boolean isEmptyIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        return intent.getClipData() == null
                && intent.getData() == null
                && intent.getExtras() == null;
    }

    /**
     * Deletes each direct entry of the directory and then the directory itself. When listFiles
     * returns null (the path is not a directory or cannot be read), nothing is removed.
     */
    private void deleteFilesFromDirectory(String path) {
        File dir = new File(path);
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // File.delete on a directory succeeds only if it is empty, so this depends on
                // every entry above having been deleted.
                dir.delete();
            }
        }
    }

    /**
     * Shows the discarded toast, stops auto draft saving, then removes the backing message. The
     * message is removed through EventController when its header has the 0x8000 status bit set,
     * and through MailWriteUtil.deleteDraftMessage otherwise.
     */
    private void discardMessage() {
        ToastEx.showToast(this,
                getString(R.string.sp_msg_discarded_toast_message_NORMAL),
                Toast.LENGTH_SHORT);

        // Turned off before deleting so that an automatic save does not write the message back
        // while it is being removed.
        setAutoDraftSave(false);
        int msgId;
        int folderId;
        // Same type split as getCurrentComposerMessageId. Unlike that method, this assumes the
        // selected message object is non-null.
        if (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT
                || mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_OUTBOX
                || mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
            msgId = mLoadEmail.getMsgID();
            folderId = mLoadEmail.getFolderID();
        } else {
            msgId = mSendEmail.getMsgID();
            folderId = mSendEmail.getFolderID();
        }
        MailHeader mh = MessageController.get().getHeader(msgId);
        // A missing header (null) also takes the draft-deletion branch below.
        if (mh != null && (mh.getMsgStatus() & 0x8000) != 0) {
            final EventController eventController = new EventController(
                    GlobalEnvironment.getApplicationContext());
            ArrayList<Long> msgIdList = new ArrayList<Long>();
            msgIdList.add((long) msgId);
            // Built to remove a single id from its folder, with UI notification and the deleted
            // toast both suppressed, because the discard toast has already been shown.
            MailRemove mailRemove = new MailRemove.Builder(mAccountController.
                    getAccountByFolderId(folderId), folderId, msgIdList)
                    .setDoNotNotifyUi(true).setShowDeletedToast(false).build();
            eventController.removeMail(mailRemove);
        } else {
            MailWriteUtil.deleteDraftMessage(msgId, getCurrentComposerAccountId());
        }
    }

    /**
     * Deletes the draft only if no save has begun (eTYPE_NONE) and isNeededSaveMessage accepts the
     * current write type. Once saving has started or finished, the stored copy is left in place.
     */
    private void cancelMessage() {
        if (mEMsgSaveProcess == EMsgSaveProcess.eTYPE_NONE
                && isNeededSaveMessage(mEEmailWriteType)) {
            MailWriteUtil.deleteDraftMessage(getCurrentComposerMessageId(),
                    getCurrentComposerAccountId());
        }
    }

    /**
     * Receives events from the three ButtonListViewEditable fields. Each handler maps the view id
     * (To, Cc or Bcc) to that field's widgets and ignores ids outside those three.
     */
    public class ButtonListViewEventListener implements
            ButtonListViewEditable.OnButtonListViewEventListener {

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            LGEmailLog.d("onFocusChanged :: view.tag= " + v.getTag()
                    + " / hasFocus = " + hasFocus);

            ButtonListViewEditable focusedArea = null;
            LinearLayout nonFocusedArea = null;
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                focusedArea = mblFocusedToArea;
                nonFocusedArea = mllNonFocusedToArea;
                break;
            case R.id.blFocusedCcArea:
                focusedArea = mblFocusedCcArea;
                nonFocusedArea = mllNonFocusedCcArea;
                break;
            case R.id.blFocusedBccArea:
                focusedArea = mblFocusedBccArea;
                nonFocusedArea = mllNonFocusedBccArea;
                break;
            }

            if (focusedArea != null) {
                focusedArea.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }

            if (nonFocusedArea != null) {
                nonFocusedArea.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }

        }

        @Override
        public void onAddressValidated(View v, boolean bValid) {
            LGEmailLog.d("onAddressValidated :: view.tag= " + v.getTag()
                    + " / bValid = " + bValid);

            Drawable warningImage = null;
            if (!bValid) {
                final int imageSize = getResources().getDimensionPixelSize(
                        R.dimen.composer_error_square_margin);
                warningImage = getResources().getDrawable(R.drawable.img_small_warning);
                warningImage.setBounds(0, 0, imageSize, imageSize);
            }
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                if (mtvNonFocusedTo != null) {
                    mtvNonFocusedTo.setError("", warningImage);
                }
                break;
            case R.id.blFocusedCcArea:
                if (mtvNonFocusedCc != null) {
                    mtvNonFocusedCc.setError("", warningImage);
                }
                break;
            case R.id.blFocusedBccArea:
                if (mtvNonFocusedBcc != null) {
                    mtvNonFocusedBcc.setError("", warningImage);
                }
                break;
            }
        }

        @Override
        public void onEditorNextFocus(View v) {
            LGEmailLog.d("onEditorNextFocus :: view.tag= " + v.getTag());

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                LGEmailLog.i("-->[onEditorNextFocus] Next button clicked in to Field");
                if (mllCcArea.getVisibility() == View.VISIBLE) {
                    LGEmailLog.i("-->[onEditorNextFocus] cc field requestFocus (to -> cc)");
                    mblFocusedCcArea.getEditText().requestFocus();
                } else if (mllBccArea.getVisibility() == View.VISIBLE) {
                    LGEmailLog.i("-->[onEditorNextFocus] bcc field requestFocus (to -> bcc)");
                    mblFocusedBccArea.getEditText().requestFocus();
                } else {
                    LGEmailLog.i("-->[onEditorNextFocus] subject field requestFocus (to -> subject)");
                    medSubject.requestFocus();
                    // The subject cursor may have been hidden, so it is turned back on when focus
                    // arrives there by "Next".
                    if (!medSubject.isCursorVisible()) {
                        medSubject.setCursorVisible(true);
                    }
                }
                break;
            case R.id.blFocusedCcArea:
                LGEmailLog.d("-->[onEditorNextFocus] Next button clicked in cc Field");
                if (mllBccArea.getVisibility() == View.VISIBLE) {
                    LGEmailLog.i("-->[onEditorNextFocus] bcc field requestFocus (cc -> bcc)");
                    mblFocusedBccArea.getEditText().requestFocus();
                } else {
                    LGEmailLog.i("-->[onEditorNextFocus] subject field requestFocus (cc -> subject)");
                    medSubject.requestFocus();
                    if (!medSubject.isCursorVisible()) {
                        medSubject.setCursorVisible(true);
                    }
                }
                break;
            case R.id.blFocusedBccArea:
                LGEmailLog.i("-->[onEditorNextFocus] Next button clicked in bcc Field");
                medSubject.requestFocus();
                if (!medSubject.isCursorVisible()) {
                    medSubject.setCursorVisible(true);
                }
                break;
            }

        }

        @Override
        public void onUpdateButtonList(View v, String receipentString, int receipentCount) {
            LGEmailLog.d("onUpdateButtonList :: view.tag= " + v.getTag()
                    + " / receipentString = " + receipentString + " / receipentCount = "
                    + receipentCount);

            TextView tvNonFocused = null;
            TextView tvNonFocusedCount = null;
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                tvNonFocused = mtvNonFocusedTo;
                tvNonFocusedCount = mtvNonFocusedToCount;
                break;
            case R.id.blFocusedCcArea:
                tvNonFocused = mtvNonFocusedCc;
                tvNonFocusedCount = mtvNonFocusedCcCount;
                break;
            case R.id.blFocusedBccArea:
                tvNonFocused = mtvNonFocusedBcc;
                tvNonFocusedCount = mtvNonFocusedBccCount;
                break;
            }

            if (tvNonFocused != null) {
                tvNonFocused.setText(receipentString);
            }

            if (tvNonFocusedCount != null) {
                tvNonFocusedCount.setText(("" + String.format("%d", receipentCount)));
                tvNonFocusedCount.setVisibility(receipentCount > 1 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onLastLineRemoved(View v) {
            LGEmailLog.d("onLastLineRemoved :: view.tag= " + v.getTag());

            EditText editText = null;
            switch (v.getId()) {
            case R.id.blFocusedToArea:
                editText = mblFocusedToArea.getEditText();
                break;
            case R.id.blFocusedCcArea:
                editText = mblFocusedCcArea.getEditText();
                break;
            case R.id.blFocusedBccArea:
                editText = mblFocusedBccArea.getEditText();
                break;

            }

            if (editText != null) {
                final Rect editorRect = new Rect();
                editText.getGlobalVisibleRect(editorRect);
                final Rect displayFrame = new Rect();
                final Window window = MailWriteActivity.this.getWindow();
                final View decorView = window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(displayFrame);
                final int statusBarHeight = displayFrame.top;
                final int actionBarHeight = MailWriteActivity.this.getResources()
                        .getDimensionPixelSize(R.dimen.composer_input_field_height);
                // Example: a status bar top of 60 and a field height of 100 give offsetY 160. An
                // editor top of 120 then scrolls by -(40 + 100) = -140.
                final int offsetY = statusBarHeight + actionBarHeight;
                if (editorRect.top <= offsetY) {
                    mScrollView
                            .scrollBy(
                                    0,
                                    -((offsetY - editorRect.top) + MailWriteActivity.this
                                            .getResources()
                                            .getDimensionPixelSize(
                                                    R.dimen.composer_input_field_height)));
                }
            }
        }

        @Override
        public void onAddressMovedToTo(View v, Address address) {
            LGEmailLog.d("onAddressMovedToTo :: view.tag= " + v.getTag());

            ButtonListViewEditable movedTargetToFocusedArea = null;
            LinearLayout hideNonFocusedArea = null;

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                break;
            case R.id.blFocusedCcArea:
            case R.id.blFocusedBccArea:
                movedTargetToFocusedArea = mblFocusedToArea;
                hideNonFocusedArea = mllNonFocusedToArea;
                break;
            }

            updateFocuesedReceipent(movedTargetToFocusedArea, address);
            if (hideNonFocusedArea != null) {
                // Refreshes the collapsed To row, so its text and count include the moved address.
                updateNonFocuesedReceipent(hideNonFocusedArea.getId());
            }

        }

        @Override
        public void onAddressMovedToCC(View v, Address address) {
            LGEmailLog.d("onAddressMovedToCC ::view.tag= " + v.getTag());

            ButtonListViewEditable movedTargetToFocusedArea = null;
            LinearLayout hideNonFocusedArea = null;
            LinearLayout ccBccLayout = null;

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                movedTargetToFocusedArea = mblFocusedCcArea;
                hideNonFocusedArea = mllNonFocusedCcArea;
                ccBccLayout = mllCcArea;
                break;
            case R.id.blFocusedBccArea:
                movedTargetToFocusedArea = mblFocusedCcArea;
                hideNonFocusedArea = mllNonFocusedCcArea;
                ccBccLayout = mllCcArea;
                break;
            case R.id.blFocusedCcArea:
                break;
            }
            
            if (ccBccLayout != null) {
                if (ccBccLayout.getVisibility() != View.VISIBLE) {
                    toggleCCArea(true);
                    invalidateCcBccArea();
                }
            }
            
            updateFocuesedReceipent(movedTargetToFocusedArea, address);
            if (hideNonFocusedArea != null) {
                updateNonFocuesedReceipent(hideNonFocusedArea.getId());
            }
            
        }

        @Override
        public void onAddressMovedToBCC(View v, Address address) {
            LGEmailLog.d("onAddressMovedToBCC :: view.tag= " + v.getTag());

            ButtonListViewEditable movedTargetToFocusedArea = null;
            LinearLayout hideNonFocusedArea = null;
            LinearLayout ccBccLayout = null;

            switch (v.getId()) {
            case R.id.blFocusedToArea:
                movedTargetToFocusedArea = mblFocusedBccArea;
                hideNonFocusedArea = mllNonFocusedBccArea;
                ccBccLayout = mllBccArea;
                break;
            case R.id.blFocusedCcArea:
                movedTargetToFocusedArea = mblFocusedBccArea;
                hideNonFocusedArea = mllNonFocusedBccArea;
                ccBccLayout = mllBccArea;
                break;
            case R.id.blFocusedBccArea:
                break;
            }

            if (ccBccLayout != null) {
                if (ccBccLayout.getVisibility() != View.VISIBLE) {
                    toggleBCCArea(true);
                    invalidateCcBccArea();
                }

            }
            updateFocuesedReceipent(movedTargetToFocusedArea, address);
            if (hideNonFocusedArea != null) {
                updateNonFocuesedReceipent(hideNonFocusedArea.getId());
            }

        }

        @Override
        public void onRefreshLayoutFinished(View v) {
            LGEmailLog.d("onRefreshLayoutFinished :: view.tag= " + v.getTag());

            switch (v.getId()) {
			case R.id.blFocusedToArea:
				if (!UiUtil.isPortraitLayout(MailWriteActivity.this, false)) {
					if (mblFocusedToArea != null
							&& mblFocusedToArea.getEditText() != null
							&& mblFocusedToArea.getEditText().isFocused()) {
						mScrollView.scrollTo(
								mScrollView.getScrollX(), 0);
					}
				}
				break;
            }
        }

        @Override
        public void onAddEmailHistoryAddress(View v, ArrayList<Address> addressList) {
            LGEmailLog.d("onAddEmailHistoryAddress :: view.tag= " + v.getTag());

            addEmailHistoryAddress(addressList);
        }

        @Override
        public void setAutoDraftSave(boolean isAutoDraftSave) {
            MailWriteActivity.this.setAutoDraftSave(isAutoDraftSave);
        }
    }

    /**
     * Returns the id of the backing message, chosen by write type as in discardMessage. Returns -1
     * when that message is null.
     */
    private int getCurrentComposerMessageId() {
        int messageID = -1;
        switch (mEEmailWriteType) {
        case eWRITE_TYPE_DRAFT:
        case eWRITE_TYPE_SERVER_DRAFT:
        case eWRITE_TYPE_OUTBOX:
            messageID = mLoadEmail != null ? mLoadEmail.getMsgID() : -1;
            break;
        default:
            messageID = mSendEmail != null ? mSendEmail.getMsgID() : -1;
        }
        return messageID;
    }

    @Override
    public int getCurrentComposerAccountId() {
        // Returns -1 when no sending account is set, the same sentinel used for a missing message
        // id.
        return mSendAccount != null ? mSendAccount.getPrimaryKey() : -1;
    }

    private void removeCache() {
        deleteTempResizedInlineImages();
    }

    /**
     * In floating mode, navigates to the mailbox screen instead of calling finish().
     */
    private void finishComposer() {
        if (isFloatingMode) {
            gotoMailboxActivityForFloating();
        } else {
            finish();
        }
    }

/*
 * Works out, for the compose screen's sending account, which S/MIME options (sign, encrypt) start
 * checked and which the user may change. A background task looks up the account's certificate
 * alias and loads its private key and chain. It records whether both exist and whether the leaf
 * certificate is valid. Back on the UI thread it reads the account's security policy values and
 * combines them with the write type and the IRM template id to set the sign and encrypt state and
 * show warning dialogs. Both phases share their results through activity fields rather than return
 * values.
 */

    /**
     * Writes its results into the outer activity's fields instead of returning them, so
     * onPostExecute and the rest of the activity read the same state.
     */
    private class CheckPrivateKey extends AsyncTask<Void, Void, Void> {
        /**
         * Kept after doInBackground so onPostExecute can tell an account with no alias from one
         * whose alias has no usable key.
         */
        String mCertAlias = null;
        SmimeCertificateManager mCertificateManager = new SmimeCertificateManager(
                MailWriteActivity.this.getApplicationContext());

        public CheckPrivateKey() {}

        @Override
        protected Void doInBackground(Void... params) {
            // Resets every result first, so a lookup that stops early never leaves values from an
            // earlier run.
            mIsDoingCheckPrivateKey = true;
            mIsSignEnable = false;
            mIsEncryptEnable = false;
            mContainPrivateKey = false;
            mIsValidatePrivateKey = false;
            // An account with primary key 0 or below is treated like a missing account, and all
            // results stay false.
            if (mSendAccount != null && mSendAccount.getPrimaryKey() > 0) {
                mCertAlias = SmimeController.get().getCertificateAlias(
                        mSendAccount.getPrimaryKey());
                if (mCertAlias != null && mCertAlias.length() > 0) {
                    PrivateKey privateKey = mCertificateManager.getPrivateKey(mCertAlias, true);
                    X509Certificate[] certChain = mCertificateManager
                            .getCertificateChain(mCertAlias, true);
                    // Both the key and the chain are needed. If either is missing,
                    // mContainPrivateKey stays false even though an alias exists.
                    if (privateKey == null || certChain == null) {
                        SmimeLog.debug("CheckPrivateKey : privateKey or certChain is null");
                    } else {
                        mContainPrivateKey = true;
                        // Only the first entry of the chain is checked for validity.
                        if (SmimeUtil.isCertificateValid(certChain[0])) {
                            mIsValidatePrivateKey = true;
                        }
                    }
                } else {
                    SmimeLog.debug("CheckPrivateKey : mCertAlias is null");
                }
            } else {
                SmimeLog.debug("CheckPrivateKey : mSendAccount is null");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Policy values are read again on every run, on the UI thread.
            mAllowSmimeSoftCert = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "allowSmimeSoftCerts");
            mRequireSmimeSign = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "requireSignedSmimeMessages");
            mRequireSmimeEncryption = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "requireEncryptedSmimeMessages");

            // print the test logs and values
            SmimeLog.info("CheckPrivateKey : mAllowSmimeSoftCert : " + mAllowSmimeSoftCert
                    + ", mRequireSmimeSign : " + mRequireSmimeSign
                    + ", mRequireSmimeEncryption : " + mRequireSmimeEncryption);
            SmimeLog.info("CheckPrivateKey : mContainPrivateKey : " + mContainPrivateKey);
            SmimeLog.info("CheckPrivateKey : mIsValidatePrivateKey : " + mIsValidatePrivateKey);
            if (mContainPrivateKey) {
                if (mIsFirstLoad) {
                    // If this activity need to keep SMIME signature?
                    int accountId = -1;

                    // Without a loaded message accountId stays -1, so the draft branch never
                    // matches and the defaults below are used.
                    if (mLoadEmail != null) {
                        LGEmailLog.d("---[CheckPrivateKey] [onPostExecute] mLoadEMail object is not null");
                        accountId = mLoadEmail.getAccountId();
                    }

                    // A draft of the same account, other than a meeting response,
                    // keeps its saved S/MIME state
                    if (((mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT)
                            || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT)
                            || (mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT_WITH_ATTACHMENT))
                            && !MailWriteTypeChecker.isMeetingResponse(mLoadEmail, mEEmailWriteType)
                            && (accountId == mSendAccount.getPrimaryKey())) {
                        // Drafts of the same account keep the S/MIME state they were saved with,
                        // not the account defaults.
                        setSmimeIcon();
                    } else { // not keep signature as previous case
                        // NEW, REPLY, REPLY_ALL, FORWARD
                        if (SmimeController.get().getSmimeEncryptionEnable(
                                mSendAccount.getPrimaryKey()) &&
                                "00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                            if (MailWriteTypeChecker.isMeetingResponse(mLoadEmail,
                                    mEEmailWriteType))
                                setSmimeTypeEncrypt(false);
                            else
                                setSmimeTypeEncrypt(true);
                        } else {
                            setSmimeTypeEncrypt(false);
                        }

                        if (SmimeController.get().getSmimeSignEnable(
                                mSendAccount.getPrimaryKey()) &&
                                "00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                            if (MailWriteTypeChecker.isMeetingResponse(mLoadEmail,
                                    mEEmailWriteType))
                                setSmimeTypeSign(false);
                            else
                                setSmimeTypeSign(true);
                        } else {
                            setSmimeTypeSign(false);
                        }

                        // Warns when the certificate is not valid but at least one S/MIME option
                        // was just turned on (getSmimeType returns nonzero).
                        if ((!mIsValidatePrivateKey) && (getSmimeType() != 0)) {
                            showDialog("mail_write_smime_expired_certificate");
                        }
                    }
                }
            } else {
                // With no usable key both options go off. The dialog appears only when an alias
                // was configured, not when none exists.
                setSmimeTypeEncrypt(false);
                setSmimeTypeSign(false);

                if (mCertAlias != null && mCertAlias.length() > 0) {
                    showDialog("mail_write_smime_invalid_certificate");
                }
            }

            // Both controls are unlocked before the policy checks, which may lock them again.
            mIsSignEnable = true;
            mIsEncryptEnable = true;
            // Soft certificates not allowed: any requirement makes writing impossible; otherwise
            // both options are forced off.
            if (mAllowSmimeSoftCert == 0) { // Not allowed softcert
                SmimeLog.info("CheckPrivateKey : not allow softcert");
                if ((1 == mRequireSmimeSign) || (1 == mRequireSmimeEncryption)) {
                    showDialog("mail_write_smime_policy_cannot_write_email");
                } else { // input or not : free
                    setSmimeTypeSign(false);
                    setSmimeTypeEncrypt(false);
                }
            } else if (1 == mAllowSmimeSoftCert) { // Allowed softcert
                // Soft certificates allowed but no key stored: a requirement only produces a
                // recommendation dialog, and nothing is forced.
                if (!mContainPrivateKey) { // Not registered privatekey
                    if ((1 == mRequireSmimeSign) || (1 == mRequireSmimeEncryption)) {
                        showDialog("mail_write_smime_policy_recommand_set_certificate");
                    }
                } else { // Registered privatekey
                    // But when the certificate is expired
                    if (!mIsValidatePrivateKey) {
                        if ((1 == mRequireSmimeSign) || (1 == mRequireSmimeEncryption)) {
                            showDialog("mail_write_smime_expired_certificate_for_eas_policy");
                        }
                    } else {
                        // Each requirement met by a valid key forces its option on and locks it,
                        // and moves the template id to the fixed value. With requireSign 1 and
                        // requireEncryption 0, sign is on and locked while encrypt stays
                        // changeable.
                        if (1 == mRequireSmimeSign) {
                            if (!"00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                                mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
                                setIrmIcon();
                            }
                            mIsSignEnable = false;
                            setSmimeTypeSign(true);
                        }
                        if (1 == mRequireSmimeEncryption) {
                            if (!"00000000-0000-0000-0000-000000000000".equals(mIrmTemplateId)) {
                                mIrmTemplateId = "00000000-0000-0000-0000-000000000000";
                                setIrmIcon();
                            }
                            mIsEncryptEnable = false;
                            setSmimeTypeEncrypt(true);
                        }
                    }
                }
            }
            // Snapshot taken after policy changes, so it holds the state the user first sees.
            if (mIsFirstLoad) {
                mIsFirstSignChecked = mIsSignChecked;
                mIsFirstEncryptChecked = mIsEncryptChecked;
            }

            // Cleared last, after every field has its final value.
            mIsFirstLoad = false;
            mIsDoingCheckPrivateKey = false;
        }
    }

/*
 * Drives the mail compose screen, with the activity's fields holding the shared state that several
 * inner listener classes read and change. MailWriteOptionMenuCallbacks turns menu and toolbar
 * commands into dialogs, save or send requests and Cc/Bcc toggles, and answers the enable and
 * visibility queries from those S/MIME and IRM flags. The attachment listeners keep each
 * attachment row, its entry in mAttachItemHolderMap and its download progress in step.
 * LoadMailWriteListener receives the loaded message and starts the one-time private-key check.
 * MessageBroadcastReceiver closes the screen when the sending account has been removed.
 */

	class MailWriteOptionMenuCallbacks implements MailWritePresenter.Callback {
		
		@Override
		public void onCmdSendEmail() {
			// The sign and encrypt flags are only consulted when the support_smime resource is
			// true; otherwise every send takes the plain verifySendMail path.
			if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)){
				if(mIsEncryptChecked || mIsSignChecked) {
			    	sendSmimeMail(0);
			    }else{
			    	verifySendMail(true);
			    }
			}else{
				verifySendMail(true);
			}
		}

		@Override
		public void onCmdInsertFile() {
			showDialog("toolbar_insert_list");			
		}

		@Override
		public void onCmdAttachFile() {
			
			// Each recipient field's error is cleared only when that field is focused and has an
			// error, so the attachment list opens with no error still set on the focused field.
			if (mblFocusedToArea.getEditText().isFocused() && mblFocusedToArea.getEditText().getError() != null) {
				mblFocusedToArea.getEditText().setError(null);
			}
			if (mblFocusedCcArea.getEditText().isFocused() && mblFocusedCcArea.getEditText().getError() != null) {
				mblFocusedCcArea.getEditText().setError(null);
			}
			if (mblFocusedBccArea.getEditText().isFocused() && mblFocusedBccArea.getEditText().getError() != null) {
				mblFocusedBccArea.getEditText().setError(null);
			}
			
			showAttachInsertList("mail_write_attachment_list");
		}
		
		@Override
		public void onCmdAddCc() {
							
			// Toggles visibility first; the check below then reads the new state, so the first
			// branch handles "just shown" and the second "just hidden".
			toggleCCArea(mllCcArea.getVisibility() != View.VISIBLE);
			
			if (mllCcArea.getVisibility() == View.VISIBLE) {
				if (mblFocusedCcArea.getEditText().getError() != null) {
					mblFocusedCcArea.getEditText().setError(null);
				}
				// Posted with a 10 ms delay, so clearing and focusing run after toggleCCArea has
				// returned and the area is already visible.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mblFocusedCcArea.clearData();
						mblFocusedCcArea.getEditText().setText(null);
						mblFocusedCcArea.getEditText().requestFocus();
						updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
					}
				}, 10);
				
			} else {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						
						// If nothing was cached, or the cached view is the Cc field being hidden,
						// focus falls back to the To field; any other cached view gets its focus
						// back.
						if (mCachcingFocusView == null) {
							LGEmailLog.i("[onCmdAddCc] reomveCc focus : null");
							mblFocusedToArea.getEditText().requestFocus();
						} else if (mCachcingFocusView == mblFocusedCcArea.getEditText()) {
							LGEmailLog.i("[onCmdAddCc] reomveCc focus : Cc");
							mblFocusedToArea.getEditText().requestFocus();
						} else {
							LGEmailLog.i("[onCmdAddCc] reomveCc focus : other");
							mCachcingFocusView.requestFocus();
						}
						
					mblFocusedCcArea.clearData();			
					mblFocusedCcArea.getEditText().setText(null);
					updateNonFocuesedReceipent(mllNonFocusedCcArea.getId());
					
					// Clears both the error and the compound drawables on the collapsed Cc label,
					// so an earlier validation mark does not stay on the emptied field.
					mtvNonFocusedCc.setError(null, null);
					mtvNonFocusedCc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
					}
				}, 10);
				
			}
		}
		
		@Override
		public void onCmdAddBcc() {
											
			// Same show/hide flow as onCmdAddCc, applied to the Bcc area and its labels.
			toggleBCCArea(mllBccArea.getVisibility() != View.VISIBLE);
			
			if (mllBccArea.getVisibility() == View.VISIBLE) {
				
				if (mblFocusedBccArea.getEditText().getError() != null) {
					mblFocusedBccArea.getEditText().setError(null);
				}
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mblFocusedBccArea.clearData();
						mblFocusedBccArea.getEditText().setText(null);
						mblFocusedBccArea.getEditText().requestFocus();
						updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
					}
				}, 10);
			                         
			} else {
				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						
						// Falls back to the To field when nothing was cached or the cached view is
						// the Bcc field being hidden.
						if (mCachcingFocusView == null) {
							LGEmailLog.i("[onCmdAddBcc] reomveBcc focus : null");
							mblFocusedToArea.getEditText().requestFocus();
						} else if (mCachcingFocusView == mblFocusedBccArea.getEditText()) {
							LGEmailLog.i("[onCmdAddBcc] reomveBcc focus : Bcc");
							mblFocusedToArea.getEditText().requestFocus();
						} else {
							LGEmailLog.i("[onCmdAddBcc] reomveBcc focus : other");
							mCachcingFocusView.requestFocus();
						}						
	
					mblFocusedBccArea.clearData();					
					mblFocusedBccArea.getEditText().setText(null);
					updateNonFocuesedReceipent(mllNonFocusedBccArea.getId());
					
					mtvNonFocusedBcc.setError(null, null);
					mtvNonFocusedBcc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
					}
				}, 10);
			}
		}

		@Override
		public void onCmdInvalidateCcBccLayout() {
			
			invalidateCcBccArea();
			
			// Focuses the Cc field and shows the keyboard right away; only the toolbar update is
			// deferred by 10 ms.
			if (mblFocusedCcArea != null) {
                EditText cc = mblFocusedCcArea.getEditText();
                
				if (cc != null) {
				    cc.requestFocus();
					IMEUtil.showInputMethod(cc);
				}
			}
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					updateToolbarVisibleZoneByCurrY();
				}
			}, 10);
		}
		
		@Override
		public void onCmdSaveAsDraft() {
			// Runs before either save path is chosen, so both the dialog route and the direct
			// route save after it.
			createEditTextButton();
			// The no-sync confirmation dialog appears only when the write type calls for it and
			// draft up-sync is not supported; in every other case the draft is saved and the
			// screen finished directly, with the same save type.
			if (isServerDraftNoSyncPopupDisplay(mEEmailWriteType)) {
				if(isSupportDraftUpSync == false) {
					showDialog( "mail_write_server_draft_no_sync", SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
				} else {
					requestSaveSendMessage(SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
				}
            } else {
                requestSaveSendMessage( SaveSendMessageTask.EEmailWriteSaveSendType.eTYPE_SAVE_DRAFT_AND_FINISH);
            }
		}
		
		@Override
		public void onCmdDiscard() {
			
			LGEmailLog.i("---[onCmdDiscard] isSaveToDraftNeed() = " + String.valueOf(isSaveToDraftNeed()));
			
			// With unsaved edits the user is asked first; otherwise the message is discarded, the
			// cache removed and the composer finished, in that order.
			if (isSaveToDraftNeed()) {
				showDialog("mail_write_discard");
			} else {
				discardMessage();
				removeCache();
				finishComposer();
			}
		}
		
		@Override
		public void onCmdTrackingOptions() {
			showDialog("mail_write_tracking_options");
		}
		
		@Override
		public boolean isEnableSendButton() {
			return mIsSendEnabled;
		}
		
		/**
		 * The original-message editor may be null, so it is checked before its focus is read.
		 */
		public boolean isEditorFocued() {			
			return mWebViewEngine.hasFocus()
					|| (mWebViewEngineOfOriginalMessage != null && mWebViewEngineOfOriginalMessage.hasFocus());
		}
		
        @Override
        public boolean isFocusedInComposer() {
            
            IRichTextEngine focusedHtmlComposer = getFocusedHtmlComposer();
            return focusedHtmlComposer.isFocused();
        }
        
        @Override
        public void onCmdSmimeSecurity() {
		    // Checks run in a fixed order: policy forbids soft certificates, then no private key,
		    // then key not valid; only when all pass does the security dialog open.
		    mAllowSmimeSoftCert = SecurityPolicy.get().getPolicy(mSendAccount.getPrimaryKey(),
                    "allowSmimeSoftCerts");
		    if (mAllowSmimeSoftCert == 0) {
		        showDialog("mail_write_smime_policy_softcert_cannot_set_security");
		    } else {
		        if (!mContainPrivateKey) {
		            showDialog("mail_write_smime_recommand_set_certificate");
		        } else {
		            if (!mIsValidatePrivateKey) {
		                showDialog("mail_write_smime_expired_certificate");
		            } else {
		                showSecurityDialog(true);
		            }
		        }
		    }
		}
        
        @Override
        public boolean isSmimeEnable() {
            // True only when the template id equals the fixed string shown; S/MIME is then enabled
            // if the first load is over and the message is not a meeting response.
            boolean isUnload = mIrmTemplateId
                    .equals("00000000-0000-0000-0000-000000000000") ? true
                    : false;
            return isUnload && !mIsFirstLoad && !MailWriteTypeChecker.isMeetingResponse(mLoadEmail, mEEmailWriteType);
        }
        
        @Override
        public void onCmdIrmShowTemplateList() {
        	// Nothing happens unless IRM is allowed and mIsOnSSL is set; the activity itself is
        	// passed to fetchTemplateList along with the account key.
        	if (mIsAllowIrm && mIsOnSSL) {
        		MSRETURN msreturn = IrmController.get().fetchTemplateList(mSendAccount.getPrimaryKey(), MailWriteActivity.this);
        		// Success shows a wait dialog and sets mIrmCaller to 0; a network failure shows a
        		// toast; any other return value is ignored without feedback.
        		if ( msreturn == MSRETURN.eMSR_SUCCESS) {
        			showProgress(R.string.irm_dialog_wait_checking_template2_list);
        			mIrmCaller = 0;
        		} else if ( msreturn == MSRETURN.eMSR_FAIL_NETWORK) {
					ToastEx.showToast(GlobalEnvironment.getApplicationContext(), 
							getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
        		}
        	}
        }
			
        @Override
        public boolean isIrmVisible() {
        	return mIsAllowIrm;
        }
        @Override
        public boolean isIrmEnable() {        	
        	// IRM is offered only after the first load, with neither sign nor encrypt checked,
        	// over SSL, outside meeting responses, and when both recipient changes and extraction
        	// are allowed.
        	return (!mIsFirstLoad && !mIsSignChecked && !mIsEncryptChecked && mIsOnSSL && !MailWriteTypeChecker.isMeetingResponse(mLoadEmail, mEEmailWriteType)
        			&& mIsModifyRecipientsAllowed && mIsExtractAllowed);
        }
        
        @Override
        public boolean isAnyFieldEdited() {
			return isSaveToDraftNeed();            	
        }        

        @Override
        public EEmailWriteType getEEmailWriteType() {
        	return mEEmailWriteType;
        }
        
        @Override
        public void onPriorityOptions() {
            showDialog("mail_write_priority_options");
        }
		
	}

	class AttachDownloadListener implements IAttachmentCallback {

		@Override
		public void onAttachmentCallbackStartDownload(long nAttachMsgID) {
			// Disables the row while the download runs; onAttachmentCallbackFinishDownload enables
			// it again.
			MailWriteAttachItemHolder holder = getAttachHolder(nAttachMsgID);
			if (holder != null) {
				holder.startAttachmentDownload();
				holder.setAttachLayoutEnabled(false);
			}
		}

		@Override
		public void onAttachmentCallbackDownloading(long nAttachMsgID,
				int nReceivedSize, int nTotalSize) {
			
			MailWriteAttachItemHolder holder = getAttachHolder(nAttachMsgID);
			if (holder != null) {
				// The nTotalSize > 0 check avoids dividing by zero; e.g. 512 of 2048 bytes gives
				// 512 * 100 / 2048 = 25 percent, using integer division.
				if (nTotalSize > 0) {
					holder.updateAttachmentDownloadProgress(nReceivedSize * 100
							/ nTotalSize);
				}
			}			
		}

		@Override
		public void onAttachmentCallbackFinishDownload(long nAttachMsgID,
				long oldMsgId, MSRETURN ret) {
			
			// Low-storage results only add a toast; the row's progress is stopped and the row
			// enabled again whatever ret is.
			if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL
					|| ret == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW) {
				ToastEx.showToast(
						MailWriteActivity.this,
						MailWriteActivity.this.getResources().getString(R.string.sp_vo_rm_ui_low_storage_notification), Toast.LENGTH_SHORT);
			}			
			
			MailWriteAttachItemHolder holder = getAttachHolder(nAttachMsgID);
			if (holder != null) {
				holder.stopAttachmentDownload();
				holder.setAttachLayoutEnabled(true);
			}			
		}

		/**
		 * Copy events need no handling here, so these three callbacks are empty.
		 */
		@Override
		public void onAttachmentCallbackStartCopy(long nAttachMsgID) {
		}

		@Override
		public void onAttachmentCallbackCopying(long nAttachMsgID, int nCopiedSize, int nTotalSize) {
		}

		@Override
		public void onAttachmentCallbackFinishCopy(long nAttachMsgID, MSRETURN ret,
				Uri uri) {
		}
		
	}
	
	class AttachDeleteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		    
			MailWriteAttachItemHolder holder = (MailWriteAttachItemHolder) v.getTag();
			
			// A tap while progress is showing cancels the download and leaves the row in place;
			// the row is removed only when no progress is shown.
			if (holder.isProgressShown()) {
				
				Attachment attachment = holder.getAttachment();
										
				if (attachment != null) {
					AttachmentController.get().cancelDownload((int) attachment.getM_nAttachID());						
				}									
				
			} else {
				
				// The temporary file made for viewing is deleted and its path cleared before the
				// attachment record goes.
				if (holder.getAttachment().getM_szTempFilePathForView() != null) {					
					MailWriteCommon.removeTempFile(holder.getAttachment().getM_szTempFilePathForView());
					holder.getAttachment().setM_szTempFilePathForView(null);
				}
				
				// Deleting an attachment taken from the original message turns smart respond off;
				// once it is off, this check is skipped.
				if (!mIsSmartRespondOff) {					
					Attachment attachment = holder.getAttachment();			
					if (isOriginalAttachment(attachment)) {
						setSmartRespondOff();
					}
				}
			
				// Order matters: the database record and map entry go first, then the total info
				// is refreshed and the row view removed, so the visibility update sees the final
				// set.
				deleteAttachmentFromDB(holder.getAttachment());						
				mAttachItemHolderMap.remove(Integer.valueOf(holder.getHolderId()));
				
				mTotalAttachInfoViewWrapper.invalidate();
							
				mllAttachment.removeView(holder.getAllViews());
						
				invalidateAttachLayoutVisibility();
				
				mIsAttachmentChanged = true;
				changeContents("Attachment");
                // After a delete, focus moves to the expander if it is shown, else to the delete
                // button if shown, so it is not left on the removed row.
                ImageView expander  = (ImageView)findViewById(R.id.ivExpander);
				mAttachmentDeleteButton = (ImageButton) findViewById(R.id.btnAttachDel);
                if (expander != null && expander.isShown()) {
                    expander.requestFocus();
                } else if (mAttachmentDeleteButton != null && mAttachmentDeleteButton.isShown()) {
                    mAttachmentDeleteButton.requestFocus();
                }           
			}
		}		
}	

	class LoadMailWriteListener implements MailWriteLoadDataTask.OnLoadMailWriteListener {
		@Override
		public void onLoadStart() {
			// Normal and outer-app writes show no loading dialog; every other write type shows
			// one.
			switch (mEEmailWriteType) {
			case eWRITE_TYPE_NORMAL:
			case eWRITE_TYPE_WRITE_FROM_OUTER_APP:
				break;
			default:
				showDialog("mail_write_loading_progress");
				break;
			}
		}

		@Override
		public void onLoadRunMailMessage(MailMessage mailMessage) {		
			mLoadEmail = mailMessage;

			// setAccountEnabled runs only when a message was actually loaded; a null result is
			// just logged.
			if (mLoadEmail != null) {
				LGEmailLog.i("---[onLoadRunMailMessage] loaded message Id = "
						+ String.valueOf(mLoadEmail.getMsgID()));
				setAccountEnabled();
			} else {
				LGEmailLog.i("---[onLoadRunMailMessage] loaded message is null");
			}
			// The private-key check starts only when no check is already running, and it sets
			// mIsFirstLoad first so S/MIME and IRM stay disabled meanwhile.
			if (!mIsLoadMailNotNull && !mIsDoingCheckPrivateKey) {
				mIsFirstLoad = true;
				LGEmailLog.i("---[onLoadRunMailMessage] calling CheckPrivateKey async task");
				new CheckPrivateKey().execute();
				mIsLoadMailNotNull = false;
			}
		}

        @Override
        public void onLoadRunToCcBcc(ArrayList<Address> toAddrList, ArrayList<Address> ccAddrList,
                ArrayList<Address> bccAddrList) {
            // Addresses are resolved off the UI thread only when at least one list exists; with
            // all three null the fields are simply refreshed.
            if (toAddrList != null || ccAddrList != null || bccAddrList != null) {
                MailWriteAsyncAddressLoader asyncAddressLoader = new MailWriteAsyncAddressLoader(
                        toAddrList, ccAddrList, bccAddrList);
                asyncAddressLoader
                        .setCallback(new MailWriteAsyncAddressLoader.Callback() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish(
                                    ArrayList<AddressData> toDataList,
                                    ArrayList<AddressData> ccDataList,
                                    ArrayList<AddressData> bccDataList) {
                                // A missing field view still counts as loaded, so the load does
                                // not wait on it; updateTo runs in either case.
                                if (mblFocusedToArea == null) {
                                    mLoadStatus.setToLoadComplete(true);
                                } else if (toDataList != null) {
                                    mblFocusedToArea.addRecipientButton(toDataList);
                                }
                                updateTo();
                                if (mblFocusedCcArea == null) {
                                    mLoadStatus.setCcLoadComplete(true);
                                } else if (ccDataList != null) {
                                    mblFocusedCcArea.addRecipientButton(ccDataList);
                                }
                                updateCc();
                                if (mblFocusedBccArea == null) {
                                    mLoadStatus.setBccLoadComplete(true);
                                } else if (bccDataList != null) {
                                    mblFocusedBccArea.addRecipientButton(bccDataList);
                                }
                                updateBcc();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // Runs on the shared thread pool so address resolution can proceed alongside other
                // AsyncTasks.
                asyncAddressLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                updateTo();
                updateCc();
                updateBcc();
            }
        }
        @Override
        public void onLoadRunSubject(String subject) {
            // An empty subject leaves the field and mOriginalSubjectLength unchanged.
            if (!TextUtils.isEmpty(subject)) {
                mOriginalSubjectLength = subject.length();
                medSubject.setText(subject);
            }
        }
        @Override
        public void onLoadRunPriority(EMSG_PRIORITY ePriority) {
            if (ePriority != null) {
                // The enum is stored on the view as its tag so the current priority can be read
                // back from the icon later.
                mibPriority.setTag(ePriority);
                setPriorityIcon(ePriority);
            }
        }
        @Override
        public void onLoadRunAttachment(ArrayList<Attachment> attachList) {
            // A null list becomes empty, so the size check and completion flag below still run.
            if (attachList == null) {
                attachList = new ArrayList<Attachment>();
            }

            // Forwarded messages skip the send-size check below; every other write type is
            // checked.
            boolean isForwardType = false;
            if (mLoadEmail != null && mEEmailWriteType != null) {
                isForwardType = (MailWriteTypeChecker.isForward(mLoadEmail, mEEmailWriteType)
                        || MailWriteTypeChecker.isSmartForward(mLoadEmail, mEEmailWriteType));
            }

            int drawnAttachItemCnt = 0;
            for (Attachment attach : attachList) {
                // At most 100 items are drawn. Only attachments that pass isAvailableAttach are
                // counted, so with 120 valid ones the 101st shows the limit dialog and the rest
                // are never drawn.
                if (drawnAttachItemCnt >= 100) {
                    showDialog("mail_write_attachment_count_limit");
                    break;
                }

                if (isAvailableAttach(attach)) {
                    drawAttachItem(attach);
                    drawnAttachItemCnt++;
                }
            }

            if (!isForwardType) {
                long maxSendMsgSize = Util.getMaxSendMessageSize(mSendAccount, mSMTPServerInfo);
                long currSize = getCurrAttachSizeWithContentLength();
                // Passing 0 as the added size asks whether the attachments already present exceed
                // the account's maximum send size.
                if (!AddAttachmentHelper.isAttachAvailable(maxSendMsgSize, currSize, 0L)) {
                    showDialog("mail_write_attachment_size_limit");
                }
            }

            // Attachments count as loaded even when a limit dialog was shown above.
            mLoadStatus.setAttachmentLoadComplete(true);

            dismissLoadingDialog();
        }
        @Override
        public void onLoadRunProposeTime(Date startDate, Date endDate) {
            // The propose-time row is shown only when both dates exist; a single date hides it.
            if (startDate != null && endDate != null) {
                mllProposeNewTime.setVisibility(View.VISIBLE);
                mProposeStartDate = startDate;
                mProposeEndDate = endDate;
                updateProposeTime(mProposeStartDate, mProposeEndDate);
            } else {
                mllProposeNewTime.setVisibility(View.GONE);
            }
        }
        @Override
        public void onLoadRunBody(String bodyData) {
            if (!TextUtils.isEmpty(bodyData)) {
                // Inline image data is taken from the engine before image paths in the body are
                // rewritten.
                mInlineImageData = mWebViewEngine.getInlineImageData();
                bodyData = getBodyTextWithResizedImagePath(bodyData, mLoadDataTask.getNewEditorImageList(), mLoadDataTask.getInlineAttachmentList());
                // HTML is applied only once both the page and its scripts have finished loading;
                // otherwise the text is buffered and body completion is left unset.
                if (mWebViewEngine.isPageLoadFinished() && mWebViewEngine.isJsOnLoadFinished()) {
                    mWebViewEngine.setMaxBufferSizeForApplyingFormat();
                    // Only a local draft counts as a draft here; server drafts pass false.
                    boolean isDraft = mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT;
                    mWebViewEngine.setHtmlText(bodyData, isDraft, false);
                    mLoadStatus.setBodyLoadComplete(true);
                    dismissLoadingDialog();
                } else {
                    // Engine not ready yet; keep the body for later.
                    mTempBodyText = new StringBuffer(bodyData);
                }
            } else {
                mLoadStatus.setBodyLoadComplete(true);
                dismissLoadingDialog();
            }

            // Server drafts have their inline images fetched whether or not the body was applied
            // above.
            if (mLoadEmail != null && mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_SERVER_DRAFT) {
                fetchInlineImages(mLoadEmail.getAccountId(), mLoadEmail.getFolderID(), mLoadEmail.getMsgID());
            }
        }
        @Override
        public void onLoadRunBlockedBody(String blockedBodyData) {
            // The checkbox value is read first so the visibility decision below can use it.
            mCheckBoxChecked = mLoadDataTask.getCheckBoxValue();
            if (!TextUtils.isEmpty(blockedBodyData)) {
                // The original-message composer is created before its engine is queried.
                createHtmlComposerOfOriginalMessage();
                mInlineImageData = mWebViewEngineOfOriginalMessage.getInlineImageData();
                blockedBodyData = getBodyTextWithResizedImagePath(blockedBodyData, mLoadDataTask.getOriginalEditorImageList(), mLoadDataTask.getInlineAttachmentList());
                if (mWebViewEngineOfOriginalMessage.isPageLoadFinished()
                        && mWebViewEngineOfOriginalMessage.isJsOnLoadFinished()) {
                    mWebViewEngineOfOriginalMessage.setMaxBufferSizeForApplyingFormat();
                    boolean isDraft = mEEmailWriteType == EEmailWriteType.eWRITE_TYPE_DRAFT;
                    mWebViewEngineOfOriginalMessage.setHtmlText(blockedBodyData, isDraft, true);
                    // A value of 0 keeps the quoted original hidden after its HTML is set.
                    if (mCheckBoxChecked == 0) {
                        mWebViewEngineOfOriginalMessage.setVisibility(View.INVISIBLE);
                        mWebViewEngineOfOriginalMessage.requestLayout();
                    }
                    mLoadStatus.setBodyBlockDataLoadComplete(true);
                    addOrginalMessageView();
                    dismissLoadingDialog();
                } else {
                    // While the engine is still loading, the original view is hidden up front if
                    // the UI utility hides it by default, whatever the checkbox value.
                    if (RichTextEngine.getRichTextEngineUiUtil()
                            .isSupportOriginalViewHideByDefault()) {
                        mWebViewEngineOfOriginalMessage.setVisibility(View.INVISIBLE);
                        mWebViewEngineOfOriginalMessage.requestLayout();
                    }
                    // Engine not ready yet; keep the original body for later.
                    mTempOriginalBodyText = new StringBuffer(blockedBodyData);
                    LGEmailLog.i("---[onLoadRunBlockedBody] mTempBodyText is not null = ");
                }
            } else {
                mLoadStatus.setBodyBlockDataLoadComplete(true);
                dismissLoadingDialog();
            }
        }
        @Override
        public void onLoadRunAttachmentFromOuterApp(final Intent intent) {
            if (intent != null) {
                // Shared content is handled on a background thread because images may be resized
                // before being attached.
                new AsyncTask<Void, Void, Void>() {
                    boolean mIsAddAttachmentType = false;

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Nothing is resized once the activity is finishing, which leads to the
                        // fallback path in onPostExecute.
                        if (!isFinishing()) {
                            if (checkAndResizeMultipleImages(intent)) {
                                mIsAddAttachmentType = true;
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // When the multi-image resize did not take the intent, the helper adds it
                        // as a generic attachment instead.
                        if (!mIsAddAttachmentType) {
                            mAddAttachmentHelper.addAttachmentByType(REQ_FROM_OUTER_APP, intent);

                            Uri uri = intent.getData();
                            String scheme = null;
                            if (uri != null) {
                                scheme = uri.getScheme();
                            }
                            // Only a stream extra or a file-scheme data URI marks attachments as
                            // changed; a content URI without EXTRA_STREAM leaves the flag off.
                            if (intent.hasExtra(Intent.EXTRA_STREAM)
                                    || (scheme != null && scheme.startsWith("file"))) {
                                mIsAttachmentChanged = true;
                            }
                        }

                        // The progress dialog is dismissed on both paths.
                        dismissAttachmentAddingProgressDialog();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        @Override
        public void onLoadRunServerIdFromOuterApp(String serverId) {
            mServerIdFromOuterApp = serverId;
        }
        @Override
        public void onLoadRunTrackingOptions(boolean isReadReceipt, boolean isDeliveryReceipt) {
            // Restored state wins over loaded receipt settings.
            if (!mIsNeedToRestoreState){
                mIsReadReceipt = isReadReceipt;
                mIsDeliveryReceipt = isDeliveryReceipt;
            }
        }
        @Override
        public void onLoadStop(MailWriteLoadDataTask.EMailWriteLoadResult loadResult) {
            // Automatic draft saving starts only here, once every part has been delivered.
            setAutoDraftSave(true);

            // Content from another app is marked as not user-edited in both engines, yet a
            // non-empty subject still counts as a change.
            if (isMailTypeFromOuterApp()) {
                if (mWebViewEngine != null) {
                    mWebViewEngine.setUserModifiedBodyData(false);
                }

                if (mWebViewEngineOfOriginalMessage != null) {
                    mWebViewEngineOfOriginalMessage.setUserModifiedBodyData(false);
                }

                if (!TextUtils.isEmpty(medSubject.getText())) {
                    mIsSubjectChanged = true;
                }
            } else {
                initDataChangedStatus();
            }

            invalidateCcBccArea();
            dismissLoadingDialog();
            // Download callbacks are registered only after loading ends.
            AttachmentController.get().addAttachmentCallback(mAttachmentDownloadListener);
            // In landscape with the To field focused, the scroll position is reset to the top.
            if (!UiUtil.isPortraitLayout(MailWriteActivity.this, false) && mblFocusedToArea != null
                    && mblFocusedToArea.getEditText() != null
                    && mblFocusedToArea.getEditText().isFocused()) {
                mScrollView.scrollTo(mScrollView.getScrollX(), 0);
            }

            // The options menu is rebuilt so it reflects the loaded state.
            invalidateOptionsMenu();
        }
        @Override
        public void onLoadCancelled() {
            dismissDialog("mail_write_loading_progress");
        }
        @Override
        public void onLoadRunIrmTemplate(MailTemplate aTemplate) {
            // A null template skips straight to refreshing the IRM icon.
            if (aTemplate != null) {
                mParentIrmTemplateStatus = aTemplate.getIrmStatus();

                switch (mEEmailWriteType) {
                case eWRITE_TYPE_DRAFT:
                case eWRITE_TYPE_OUTBOX:
                case eWRITE_TYPE_FORWARD:
                case eWRITE_TYPE_SMART_FORWARD:
                case eWRITE_TYPE_REPLY:
                case eWRITE_TYPE_REPLYALL:
                case eWRITE_TYPE_SMART_REPLY:
                case eWRITE_TYPE_SMART_REPLYALL:
                    // A status of -1 or below keeps the current permission values.
                    if (mParentIrmTemplateStatus > -1) {
                        mIsModifyRecipientsAllowed = aTemplate.isAllowModifyRecipients();
                        mIsEditAllowed = aTemplate.isAllowEdit();
                        mIsExtractAllowed = aTemplate.isAllowExtract();
                    }

                    applyIrmPolicies();

                    // Changing the sending account is blocked when either recipient changes or
                    // extraction are not allowed.
                    if (!mIsModifyRecipientsAllowed || !mIsExtractAllowed) {
                        if (mMailWriteActionBar != null) {
                            mMailWriteActionBar.disableChangeAccount();
                        }
                    }
                    break;
                default:
                    break;
                }

                // The template id is recorded as both the current and the first id before the
                // template list is requested for the send account.
                if (mIsAllowIrm && mIsOnSSL) {
                    mIrmTemplateId = aTemplate.getTemplateId();
                    mFirstIrmTemplateId = mIrmTemplateId;
                    mIrmCaller = 1;

                    MSRETURN result = IrmController.get().fetchTemplateList(
                            mSendAccount.getPrimaryKey(), MailWriteActivity.this);

                    // Only a network failure is reported to the user here; other results are
                    // ignored.
                    if (result == MSRETURN.eMSR_FAIL_NETWORK) {
                        ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                                getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
                    }
                }
            }
            // The icon is refreshed even when no template was delivered.
            setIrmIcon();
        }
        @Override
        public void onLoadServerDraftFullMessage(MailMessage fullMsg) {
            if (fullMsg != null) {
                int accountID = fullMsg.getAccountId();
                int folderID = fullMsg.getFolderID();
                int msgID = fullMsg.getMsgID();

                // If the body fetch could not be started, the body is marked complete so the
                // loading dialog is not held open.
                if (!fetchMessageBody(accountID, folderID, msgID)) {
                    mLoadStatus.setBodyLoadComplete(true);
                    dismissLoadingDialog();
                }
            }
        }
        @Override
        public void onLoadFromAddress(ArrayList<Address> addrList) {
            // Sender addresses from the loaded message are added to the address history.
            addEmailHistoryAddress(addrList);
        }
	}

/*
 * Runs the mail compose screen and fills it from a load task: LoadMailWriteListener receives each
 * part of the message (recipients, subject, priority, attachments, body, quoted original, propose
 * time, tracking flags, IRM template) as a separate callback. Each callback writes its part into
 * the views, marks that part done in mLoadStatus and calls dismissLoadingDialog. A body that
 * arrives before its rich text engine has finished loading its page and scripts is kept in
 * mTempBodyText or mTempOriginalBodyText instead of being applied. onLoadStop ends the load: it
 * turns on automatic draft saving, resets the change flags and registers the attachment download
 * listener.
 */

}
