/*
 * Full-screen mail composer Activity; this part declares its state and one nested broadcast
 * receiver but none of its lifecycle code. The class takes UI clicks and touches, engine events,
 * attachment results, action-bar and draft-save callbacks, and save/send task results, all on the
 * one instance. Those callbacks share the fields declared here: the sending account, the loaded
 * and outgoing messages, the attachment holder map, change flags, S/MIME and IRM state, and
 * inline-image maps. Because several fields are final with no initializer, every constructor must
 * assign each of them exactly once. The nested receiver reads mSendAccount, so that field must be
 * set before the receiver can fire.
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
    private EditText medSubject;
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

    private ImageButton mibToContact;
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
    private ButtonListViewEditable mblFocusedToArea; // To field area when
                                                     // address is focused
    private ButtonListViewEditable mblFocusedCcArea; // Cc field area when
                                                     // address is focused
    private ButtonListViewEditable mblFocusedBccArea; // Bcc field area when
                                                      // address is focused
    private LinearLayout mllNonFocusedToArea; // To field area when address is
                                              // not focused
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
    private LinearLayout mllCcBccArea;

    private LinearLayout mAttachSendButtonArea;
    private LinearLayout mllProposeNewTime;

    // Keyboard attaching action bar
    private Button mBtnCancel_ATT;
    private Button mBtnAttach_ATT;
    private Button mBtnSave_ATT;
    private Button mBtnSend_ATT;

    /**
     * The body kept as one HTML string and as separate HTML and plain-text buffers, next to two
     * rich-text engines, one for the new body and one for the original message.
     */
    private String mHtmlContentString;
    private StringBuffer mHtmlContent;
    private StringBuffer mTextContent;
    private IRichTextEngine mWebViewEngine;
    private IRichTextEngine mWebViewEngineOfOriginalMessage;
    private int mOriginalSubjectLength = 0;

    // Data
    private MailAccount mSendAccount; // for msg sending
    private MailMessage mLoadEmail; // for loaded msg
    private MailMessage mSendEmail; // for send,save msg
    /**
     * Attachment view holders keyed by an Integer id. ConcurrentHashMap allows reads and writes
     * from more than one thread without outside locking and rejects null keys and values.
     */
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap;

    /**
     * Flags tracking which header parts changed since loading, each kept separately so any one of
     * them can mark the draft as modified.
     */
    private boolean mIsAutoDraftSave;
    private boolean mIsFromChanged;
    private boolean mIsCheckboxStateChanged;
    private boolean mIsSubjectChanged;
    private boolean mIsAttachmentChanged;
    private boolean mIsPriorityChanged;
    private boolean mIsPStartDateChanged;
    private boolean mIsPEndDateChanged;
    private boolean mIsTrackingOptionChanged;
    private int mCheckBoxChecked;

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
    /**
     * A final instance field with no initializer, so each constructor must assign it.
     */
    private final long DEFAULT_TIME_GAP_IN_MILLIS;

    private SaveSendMessageTask.EEmailWriteSaveSendType mSaveSendType;
    private EEmailWriteType mEEmailWriteType;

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

    private View mCachcingFocusView;
    private String mRestoreFocusTag;
    private boolean mIsIgnoreOnSizeChangedEventForScroll;

    /**
     * Final and uninitialized here, like mLoadStatus, the two SEND_SMIME_STATE values, the three
     * recipient sets, the download listener, the progress counter, the resized-image map and
     * mSMTPServerInfo, so each must be set in every constructor.
     */
    private final IAccountController mAccountController;
    private boolean mIsSmartRespondOff;
    private int mEnteringAccountId;

    private final MailWriteLoadComplete mLoadStatus;

    /**
     * Instance constants rather than static ones, so every composer holds its own copy of these
     * two state values.
     */
    private final int SEND_SMIME_STATE_INIT;
    private final int SEND_SMIME_STATE_VALID;

    /**
     * Sign and encrypt choices, with the first-checked pair kept beside the current pair so the
     * two can be compared.
     */
    private boolean mIsFirstSignChecked;
    private boolean mIsFirstEncryptChecked;
    private boolean mIsSignChecked;
    private boolean mIsEncryptChecked;

    private boolean mIsSignEnable;
    private boolean mIsEncryptEnable;

    /**
     * Progress and result of the private-key check used for S/MIME signing.
     */
    private boolean mIsDoingCheckPrivateKey;
    private boolean mContainPrivateKey;
    private boolean mIsValidatePrivateKey;

    private boolean mIsFirstLoad;

    /**
     * Recipient sets for S/MIME checks: no certificate, invalid certificate, and everyone. HashSet
     * drops duplicates by Address.equals and hashCode.
     */
    private final HashSet<Address> mNoExistCertRecipients;
    private final HashSet<Address> mInvalidCertRecipients;
    private final HashSet<Address> mTotalRecipients;
    /**
     * The first and current IRM template ids, held side by side so the two can be compared.
     */
    private String mFirstIrmTemplateId;
    private String mIrmTemplateId;
    private int mIrmCaller; // for supporting irm feature
    private boolean mIsAllowIrm;
    private boolean mIsOnSSL;

    /**
     * Rights from the parent message's IRM policy, which can limit changing recipients, editing
     * and extracting.
     */
    private boolean mIsModifyRecipientsAllowed;
    private boolean mIsEditAllowed;
    private boolean mIsExtractAllowed;
    private long mParentIrmTemplateStatus;
    private String mServerIdFromOuterApp;

    private final AttachDownloadListener mAttachmentDownloadListener;

    /**
     * Three save states in order: nothing under way, a save running, a save done.
     */
    private static enum EMsgSaveProcess {
        eTYPE_NONE, eTYPE_SAVING, eTYPE_SAVED
    }

    private EMsgSaveProcess mEMsgSaveProcess;

    private boolean mIsInlineDataUpdateRequired;

    private boolean mIsInsertFeature;
    /**
     * Count of attachments still being added, an AtomicInteger so threads can change it without
     * locking.
     */
    private final AtomicInteger mAttachmentAddingProgressCnt;

    private boolean isFloatingMode;

    private int mEMLAttachingMsgId;

    private int mTargetAccountId;

    private boolean mIsShift;

    private boolean mIsAlt;

    private boolean mIsReadReceipt;

    private boolean mIsDeliveryReceipt;

    private boolean mIsDestroyed;

    /**
     * Display names of resized images mapped to an Integer, in a map safe for concurrent access.
     */
    private final ConcurrentHashMap<String, Integer> resizedImageDisplayNameMap;

    private boolean mIsEditorLoadingFinished;

    /**
     * Package-private request code, result code and Intent, so other classes in this package can
     * read or set them.
     */
    int mRequestCode;
    int mResultCode;
    Intent mData;

    private StringBuffer mTempBodyText;
    private StringBuffer mTempOriginalBodyText;
    private boolean mIsEasAccount;
    private boolean mOuterAppMailWithBodyData;
    private final SMTPServerInfo mSMTPServerInfo;
    /**
     * Inline image data by key, modified-image entries, and the running image size total, used
     * while editing the body.
     */
    private HashMap<String, ImageData> mInlineImageData;
    private HashMap<String, String> mInlineModifiedImageData;
    private long mCurrentImageSize;
    private String[] mSelectedImages;
    private IRichTextEngineConstants.ESaveToDraftListenerType mESaveToDraftListenerType;
    private HashMap<String, String> mInlineImagesServerDownload;
    private boolean mIsLoadMailNotNull;
    private boolean mIsStoragePermissionRequested;
    /**
     * Package-private flags for send availability and for IRM request timeout, response and
     * cancellation.
     */
    boolean mIsSendEnabled;
    boolean mIsIRmTimeout;
    boolean mIsIrmResponse;
    private MltEditorLogUtil mMLTLogInfoListener;
    boolean mIsNeedInsertMsg;
    boolean mIsIrmTemplateRequestCancelled;
    boolean mIsSizeValidationRequired;
    private boolean isSupportDraftUpSync;
    private Uri mTranscodedVideoUriRequestedForTrim;
    private Uri mImeCommitedVideoUri;
    IOnContentChangeListener mComposerListener;
    private ICallback mComposerCallback;
}
