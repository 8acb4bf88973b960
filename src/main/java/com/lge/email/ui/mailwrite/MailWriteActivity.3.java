package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.irm.IrmConfig;
import com.lge.email.irm.IrmLog;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.mailview.view.ExpandAnimationViewGroup;
import com.lge.email.ui.mailwrite.customview.ButtonListViewEditable;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.ui.setupwizard.SetupWizardIntentHandler;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminController;
import com.lge.email.util.SMTPServerInfo;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MailWriteActivity extends Activity implements View.OnClickListener, View.OnTouchListener, 
IEmailBaseEngineEvent, IAttachmentCallback, IRichTextEngineConstants, AddAttachmentHelper.OnAddAttachmentListener,IMailWriteConstants, 
MailWriteActionBar.Callback, MailWriteAttachmentInsertListDialog.SaveToDraftListener,SaveSendMessageTask.OnSaveSendListener {
    private final ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mAttachItemHolderMap 
    = new ConcurrentHashMap<Integer, MailWriteAttachItemHolder>();

    private ButtonListViewEditable mblFocusedToArea;
    private ButtonListViewEditable mblFocusedCcArea;
    private ButtonListViewEditable mblFocusedBccArea;
    private ImageButton mSmimeSignIcon;
    private ImageButton mSmimeEncryptIcon;
    private boolean mIsSmartRespondOff;
    private HashMap<String, ImageData> mInlineImageData;
    private EEmailWriteType mEEmailWriteType;
    private MailMessage mSendEmail;
    private MailAccount mSendAccount;
    private boolean mOuterAppMailWithBodyData;

    private LinearLayout mllAttachment;
    private ExpandAnimationViewGroup mllAttachmentGroup;
    private View mAttachDividerView;
    private TotalAttachInfoViewWrapper mTotalAttachInfoViewWrapper;

    private int mEnteringAccountId;

    private AddAttachmentHelper mAddAttachmentHelper;

    private boolean mIsFirstLoad;

    private final SMTPServerInfo mSMTPServerInfo = new SMTPServerInfo();

    private int mTargetAccountId;

    private final IAccountController mAccountController = AccountController.get();

    private MailWriteOptionsMenuPresenter mMailWriteOptionsPresenter;
    private boolean mIsAllowIrm;
    private MailWriteLoadDataTask mLoadDataTask;

    private boolean isFloatingMode;
    private boolean mIsDestroyed;
    boolean mIsNeedInsertMsg;

    private boolean isSupportDraftUpSync;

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
            startActivityForResult(intentGoActivation, 10000);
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
        mSmimeSignIcon.setVisibility(icicle.getInt("signIconVisibility"));
        mSmimeEncryptIcon.setVisibility(icicle.getInt("encryptIconVisibility"));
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

    
}
