/*
 * Runs the main mailbox screen, which shows a mail list and an optional mail view. Creation checks
 * that an account exists and builds a MailboxContext from the launch intent or the saved state. It
 * then builds a UI controller for prism, one-pane or split layout, starts the message loader and
 * opens the context. Almost every lifecycle, key, touch, engine-event and result callback is
 * passed to mUIController. Entry mode, the viewed mail id and the intent flags steer both the
 * context choice and the loader parameters. Flags set in one callback, such as mNeedTryProvision
 * and isSystemSettingChanged, are read later in onResume or doOnPause.
 */
package com.lge.email.ui.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.display.DisplayManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.ActiveTouchTracker;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PinchDecision;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EmailDispatchController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.Ready2GoController;
import com.lge.email.data.Conditions;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EasPolicyStatus;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.PaneStatus;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.providers.MailSearchParamValue;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.IMailboxFragmentInstall;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContext.Builder;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.MailboxContextBase.OPTIONAL;
import com.lge.email.ui.MailboxContextBase.WrongMailboxContextException;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.folderlist.FolderListFragmentBase;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.mailbox.MailboxUIControllerBase;
import com.lge.email.ui.mailbox.MailboxUIControllerPhone;
import com.lge.email.ui.mailbox.MailboxUIControllerPhonePrism;
import com.lge.email.ui.mailbox.interfaces.IMailboxActivity;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.maillist.search.MailSearchUtils;
import com.lge.email.ui.mailview.MailViewFragment;
import com.lge.email.ui.setupwizard.SetupWizardIntentHandler;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminController;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

public class MailboxActivity extends MailBoxFloatable
        implements ActiveTouchTracker.Listener, IEmailBaseEngineEvent, IMailboxFragmentInstall, IMailboxActivity {

    public static final String LOG_TAG = "com.lge.email.ui.activity.MailboxActivity";
    /**
     * Built once in initUIController during onCreate; it stays null if onCreate returned early
     * because no account exists, which is why most callbacks check it before forwarding.
     */
    protected MailboxUIControllerBase mUIController;
    /**
     * Mail id taken from the launch intent's "MailId" extra, or -1 when none was given; it is
     * reset to -1 when the activity is recreated from saved state, so no mail is reopened then.
     */
    protected int mCurViewedMailId;
    private ActiveTouchTracker mActiveTouchTracker;
    private PinchDecision mPinchDecision;
    /**
     * Latched true once the pinch decision accepts an event, and cleared only when the second of
     * two pointers lifts, so one pinch gesture stays classified as a pinch for all its events.
     */
    private boolean mIsPinched;
    /**
     * Cached conversation-view preference; onActivityResult compares it with the stored value to
     * switch the controller's mode only when the setting really changed.
     */
    private boolean mConversationViewMode;
    /**
     * True after a restore from saved state; initFromIntent and onResume read it, and doOnPause
     * clears it so only the first resume after recreation relocates panes.
     */
    private boolean isSystemSettingChanged = false;
    /**
     * Set in onResume and cleared in onStop; an account-removal engine event is handled here only
     * while this is true.
     */
    private boolean isThisActivityVisible = false;
    private ContentObserver mVIPAccountObserver;
    private DisplayManager.DisplayListener mDisplayListener;
    /**
     * Cleared after returning from the provisioning screen (request 4000, or 10000 without
     * RESULT_OK). onActivityResult runs before onResume, so the following resume does not start
     * provisioning again right away. doOnPause sets it true again.
     */
    private boolean mNeedTryProvision = true;

    /**
     * Returns false and hands off to setup when AccountController reports zero or fewer accounts;
     * finish() is called here, so the caller must stop creating the screen.
     */
    private boolean checkExistAccounts() {
        boolean isValid = true;

        // if there is no account, move to the account add activity
        int accountCount = AccountController.get().getAccountCount();
        if (accountCount <= 0) {
            LGEmailLog.d(" there is no account ");
            SetupWizardIntentHandler.startNormalSetup(this);
            finish();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Builds the loader parameters and restarts the loader; returns false, and onCreate stops,
     * when entry mode 4 gives no mail id or when no parameters could be built.
     */
    private boolean initDataManager() {
        boolean isValid = false;

        LGEmailLog.v("data manager init");

        MessageCursorParamValue paramValue = null;
        // Entry mode 4 loads by the exact folder and mail ids from the intent instead of reading
        // the stored sort settings; a missing "MailId" (-1) aborts, while a missing "FolderId" is
        // passed on as -1.
        if (mViewEntryMode == 4) {
            int targetFolderId = getIntent().getIntExtra("FolderId", -1);
            int targetMailId = getIntent().getIntExtra("MailId", -1);

            if (targetMailId == -1) {
                LGEmailLog.e("[initDataManager] ENTRY_FROM_VIEW_ONE. mailId is null!!");
                return isValid;
            }
            paramValue = new MessageCursorParamValue(mViewEntryMode, targetFolderId, targetMailId);
        } else {
            // Other entry modes first let the action presenter adjust the stored sort type,
            // passing the floating-mode-changed flag, and only then read parameters, so
            // getParamValue sees the adjusted sort.
            mUIController.getActionPresenter().replaceSortType(bFloatingModeChanged);
            paramValue = getParamValue();
        }

        if (paramValue == null) {
            LGEmailLog.e("paramValue is null");
        } else {
            final MailboxContext mailboxContext = mUIController.getMailboxContext();

            // A search entry switches the sort to search type, unless the account still needs
            // policy processing; in that case the normal sort is kept.
            if (mailboxContext.getOptional() == OPTIONAL.ENTER_TO_SEARCH) {
                boolean needPolicyProcess = MailBoxUtil.isNeedPolicyProcess(mailboxContext);
                if (!needPolicyProcess) {
                    paramValue.setSortType(EMSG_SORTTYPE.eST_SEARCH_TYPE);
                    // The search list loads with the search presenter's empty keyword in its
                    // first category ("all") until the user types one.
                    paramValue.setSearchParam(new MailSearchParamValue.Builder()
                            .setSearchCategory(MailSearchUtils.getInstance()
                                    .chooseSearchCategory(paramValue.getMailListType(), 0))
                            .build());
                }
            }
            mUIController.getLoaderPresenter().restartLoader(paramValue);
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void invalidateOptionsMenu() {
        // The null check covers calls that arrive before initUIController has created the
        // controller; after that, every menu refresh also updates the floating action button.
        super.invalidateOptionsMenu();
        if (mUIController != null) {
            mUIController.updateFabVisibility();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // With no account, super.onCreate must still be called, since Android throws if an
        // activity's onCreate returns without it; passing null keeps any saved fragments from
        // being restored into a screen that is already finishing.
        if (!checkExistAccounts()) {
            super.onCreate(null);
            LGEmailLog.i("[MailBoxActivity] there is no accounts from widget");
            return;
        } else {
            LGEmailLog.i("[MailBoxActivity] checkExistAccounts is OK");
        }
        super.onCreate(savedInstanceState);
        // The immersive feature picks mode 0 and installs a system UI visibility listener;
        // otherwise mode 2 is used and no listener is installed.
        if (Util.isImmersiveFeatureEnabled(this)) {
            SystemUtil.setImmersiveMode(this, 0);
            setMailboxSystemUiVisibility();
        } else {
            SystemUtil.setImmersiveMode(this, 2);
        }
        FragmentManager.enableDebugLogging(true);
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onCreate()" + this + ", hash :" + hashCode());
        // A non-null saved state means the activity is being recreated; initFromIntent then
        // ignores the intent's mail id and restores the saved list context.
        if (savedInstanceState != null) {
            isSystemSettingChanged = true;
        }
        LGEmailLog.i("[MailBoxActivity] requestWindowFeature & setThemeFromBackgroundColor");
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ThemeUtil.applyTheme(this);

        ActivityController.get().registerActivity(this, SetAccountData.FromStart.NORMAL_START);

        LGEmailLog.i("[MailBoxActivity] initFromIntent");
        // The context must be resolved before the controller is built, because the controller type
        // and its one-pane flag both depend on it.
        final MailboxContext mailboxContext = initFromIntent(savedInstanceState);
        LGEmailLog.i("[MailBoxActivity] initUIController");
        initUIController(mailboxContext);

        initFabController();
        if (mUIController != null) {
            mConversationViewMode = EmailCommonPreferences.getPreferences().getBooleanValue("conversation_view",
                    SettingsDefaultValues.getConversationView());
            // Loader start must succeed before the drawer, view setup and open run; on failure the
            // method returns with the controller built but nothing opened.
            if (!initDataManager()) {
                LGEmailLog.e("[MailBoxActivity] initDataManager is false, so return");
                return;
            } else {
                LGEmailLog.i("[MailBoxActivity] initDataManager is OK");
            }
            mUIController.initDrawer();

            setProgressBarIndeterminateVisibility(false);

            mUIController.onActivityViewReady();

            if (MailBoxUtil.isClickAllowed()) {
                mUIController.getTopButtonController();
            }
            mUIController.changeListCellSplitterStatus();
            // Without the core mailbox permissions nothing is opened, and the touch trackers and
            // display listener are not created.
            if (PermissionHelper.checkMailboxCorePermissions(this)) {
                // After a mode change only a known mail id is reopened; a folder-sync context
                // opens with no mail id; every other start opens the context with the intent's
                // mail id, which may be -1.
                if (bViewStartFromModeChange) {
                    if (mCurViewedMailId != -1) {
                        mUIController.open(mUIController.getMailboxContext(), mCurViewedMailId);
                    }
                } else if (mailboxContext.getOptional() == OPTIONAL.FOLDERS_TO_SYNC) {
                    mUIController.open(mailboxContext, null);
                } else {
                    mUIController.open(mailboxContext, mCurViewedMailId);
                }
                mUIController.getActionbarController().onActivityCreated();
                // Once the search entry has been consumed, the controller's context optional is
                // replaced with JUST_CHECK_SYNC, so later reads of the context no longer see
                // ENTER_TO_SEARCH.
                if (mailboxContext.getOptional() == OPTIONAL.ENTER_TO_SEARCH) {
                    try {
                        mUIController.getMailboxContext().setOptional(OPTIONAL.JUST_CHECK_SYNC);
                    } catch (WrongMailboxContextException e) {
                        e.printStackTrace();
                    }
                }
                // After recreation, the listed fragment dialogs that the framework restored are
                // dismissed instead of being shown again.
                if (savedInstanceState != null) {
                    dismissFragmentDialogs();
                }
                if (getIntent().getBooleanExtra("FIRST_EXECUTE", false)) {
                    LGEmailLog.d("check latest email version.");
                    applyUpdatePopup();
                }

                // Clears any pending set of account ids marked for full sync at the start of this
                // screen; onActivityResult fills it again only after returning from settings.
                SettingsUtil.sRequestFullSyncAccountIdSet = null;

                mPinchDecision = new PinchDecision(getApplicationContext());
                mActiveTouchTracker = new ActiveTouchTracker(getApplicationContext());
                mActiveTouchTracker.setListener(this);
                registerDisplayListener(true);
            }
        }
    }

    /**
     * Defers controller FAB setup until the first pre-draw of the content view, when the layout
     * exists. The listener removes itself so it runs once, and returning false cancels that one
     * drawing pass.
     */
    private void initFabController() {
        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (mUIController != null) {
                            mUIController.initFabController(MailboxActivity.this);
                        }
                        return false;
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPinchDecision == null || mActiveTouchTracker == null) {
            return super.dispatchTouchEvent(ev);
        }
        boolean rc = true;
        try {
            if (!mIsPinched) {
                mIsPinched = mPinchDecision.isAvailable(ev);
            }
            rc = mActiveTouchTracker.dispatchTouchEvent(ev, mIsPinched);
            // Lifting one of exactly two pointers ends the pinch. Example: two fingers pinch,
            // mIsPinched becomes true, the second finger lifts, and the next gesture is evaluated
            // afresh.
            if (ev.getPointerCount() == 2 && ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                mIsPinched = false;
            }
        } catch (IllegalArgumentException e) {
            rc = true;
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * During a pinch, events with three or more pointers are consumed here and never reach the
     * view hierarchy; all other events take the normal Activity dispatch.
     */
    public boolean onSuperDispatchTouchEvent(MotionEvent ev) {
        if (mIsPinched && ev.getPointerCount() >= 3) {
            LGEmailLog.d("activity 3touch in");
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends an explicit update-check intent naming this package to a fixed service component; the
     * service is started only if the package manager reports that something can handle the intent.
     */
    private void applyUpdatePopup() {
        ComponentName componentName = new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService");

        Intent intent = new Intent("com.lge.appbox.commonservice.update");
        intent.setComponent(componentName);
        intent.putExtra("packagename", getPackageName());
        intent.putExtra("type", "update");

        if (UiUtil.canHandleIntent(getPackageManager(), intent)) {
            startService(intent);
        } else {
            LGEmailLog.i("applyUpdatePopup():: appbox service is not available");
        }
    }

    @Override
    protected void onDestroy() {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onDestroy()" + this + ", hash :" + hashCode());
        // Unregisters from the activity controller first and lets the UI controller clear its
        // context before the display listener is removed and the framework tears down.
        ActivityController.get().unregisterActivity(this);
        // A closed screen hears no more engine events, unless a newer screen has registered since.
        if (EmailDispatchController.get().getCurrentActivity() == this) {
            EmailDispatchController.get().resetCurrentActivity();
        }
        if (mUIController != null) {
            mUIController.clearContext();
        }
        registerDisplayListener(false);
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onConfigurationChanged() config=" + newConfig);
        //if it is not initialized properly yet
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            // The controller adjusts its layout for the new configuration before the framework's
            // own handling runs.
            mUIController.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * With saved state, the context comes from the "UIControllerBase.listContext" parcelable;
     * otherwise, and on a fresh start, it comes from the mailbox utility's default context.
     */
    protected MailboxContext getDefaultListContext(Bundle savedContext) {
        MailboxContext mailboxContext;
        if (savedContext != null) {
            LGEmailLog.e("saved instance state is not null and gonna get list context from saved instance "
                    + "## from initFromIntent start");
            mailboxContext = savedContext.getParcelable("UIControllerBase.listContext");
        } else {
            mailboxContext = MailBoxUtil.getDefaultMailboxContext();
        }
        return mailboxContext;
    }

    /**
     * Reads all launch extras into fields first, then picks the context in three branches: entry
     * mode 4 or mode change, recreation, or a normal start from the intent with the default as
     * fallback.
     */
    protected MailboxContext initFromIntent(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        final MailboxContext intentContext = MailboxContext.fromIntent(intent);
        mViewEntryMode = intent.getIntExtra("VIEW_ENTRY_MODE", 0);
        bViewStartFromModeChange = intent.getBooleanExtra("EXTRA_START_MODE_CHANGE", false);
        bFloatingModeChanged = intent.getBooleanExtra("EXTRA_FLOATING_MODE_CHANGED", false);
        mReqAttr = intent.getIntExtra("EXTRA_REQ_ATTR", 0);
        startingCleardFloating = intent.getBooleanExtra("EXTRA_START_CLEARD_FLOATING", false);
        mCurViewedMailId = intent.getIntExtra("MailId", -1);
        MailboxContext mailboxContext = null;
        // The inner mode-5 test can be true only when the mode-change flag is set; it reuses the
        // intent context unless it is missing or has account id -1.
        if (mViewEntryMode == 4 || bViewStartFromModeChange) {
            if (mViewEntryMode == 5) {
                mailboxContext = MailboxContext.fromIntent(intent);
                if (mailboxContext == null || mailboxContext.getAccountId() == -1) {
                    mailboxContext = getDefaultListContext(savedInstanceState);
                }
            } else {
                mailboxContext = getDefaultContextForInitialize(intentContext);
            }
        } else if (isSystemSettingChanged) {
            mCurViewedMailId = -1;
            mailboxContext = getDefaultListContext(savedInstanceState);
        } else {
            mCurViewedMailId = intent.getIntExtra("MailId", -1);
            mailboxContext = MailboxContext.fromIntent(intent);
            if (mailboxContext == null || mailboxContext.getAccountId() == -1) {
                mailboxContext = getDefaultListContext(savedInstanceState);
            }
        }
        mailboxContext.logState();
        return mailboxContext;
    }

    /**
     * Redirects a combined list to the matching folder of one account, chosen by the last-used
     * account id or else the default account. Example: COMBINED_DRAFT becomes that account's draft
     * box as a NORMAL_MAILBOX list. Any other list type returns without change.
     */
    private void checkNeedToSwitchMailboxContext(final MAILLISTTYPE mailListType) {
        final EmailCommonPreferences preferences = EmailCommonPreferences.getPreferences();
        int accountId = preferences.getIntValue("lastAccountUsed", -1);

        if (accountId == -1) {
            accountId = AccountController.get().getDefaultAccountId();
        }
        final MailAccount account = AccountController.get().getAccount(accountId);
        final EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();

        int folderId;
        EFOLDER_TYPE folderType;
        final MAILLISTTYPE listType = MAILLISTTYPE.NORMAL_MAILBOX;

        switch (mailListType) {
            case COMBINED_INBOX:
                folderId = account.getInBoxID();
                folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;
                break;
            case COMBINED_OUTBOX:
                folderId = account.getOutBoxID();
                folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX;
                break;
            case COMBINED_DRAFT:
                folderId = account.getDraftBoxID();
                folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX;
                break;
            case COMBINED_SENTBOX:
                folderId = account.getSentBoxID();
                folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX;
                break;
            default:
                return;
        }

        final Builder builder = new Builder();
        final MailboxContext mc = ((Builder) builder.setAccountId(accountId).setAccountType(accountType)
                .setFolderId(folderId).setFolderType(folderType).setMailListType(listType)).build2();

        mUIController.getActionPresenter().jumpToNewMailList(mc);
    }
    
    /**
     * With no intent context, builds an inbox context for the last-used or default account.
     * Otherwise it copies the intent context's account, folder and list type but drops its
     * optional flag.
     */
    private MailboxContext getDefaultContextForInitialize(MailboxContext defaultContext) {

        int accountId;
        int folderId;
        EEMAIL_ACCOUNT_TYPE accountType;
        EFOLDER_TYPE folderType;
        MAILLISTTYPE mailListType;

        if (defaultContext == null) {
            // select the account used last
            accountId = EmailCommonPreferences.getPreferences().getIntValue("lastAccountUsed", -1);
            if (accountId == -1) {
                accountId = AccountController.get().getDefaultAccountId();
            }
            final MailAccount account = AccountController.get().getAccount(accountId);
            folderId = account.getInBoxID();
            folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;
            accountType = account.getAccountType();
            mailListType = MAILLISTTYPE.NORMAL_MAILBOX;
        } else {
            accountId = defaultContext.getAccountId();
            folderId = defaultContext.getFolderId();
            folderType = defaultContext.getFolderType2();
            accountType = defaultContext.getAccountType2();
            mailListType = defaultContext.getMailListType();
        }

        Builder builder = new Builder();
        builder.setAccountId(accountId).setAccountType(accountType)
                .setFolderId(folderId).setFolderType(folderType)
                .setMailListType(mailListType);
        // FOLDERS_TO_SYNC is carried over only when no mail id was supplied; with a mail id the
        // rebuilt context has no optional flag.
        final boolean JUST_HANDLING_INTENT = mCurViewedMailId == -1;
        if (JUST_HANDLING_INTENT && defaultContext != null) {
            final OPTIONAL opt = defaultContext.getOptional();
            if (opt == OPTIONAL.FOLDERS_TO_SYNC) {
                builder.setOptional(OPTIONAL.FOLDERS_TO_SYNC);
            }
        }
        return builder.build2();
    }

    @Override
    public boolean useOnePaneOnly(MailboxContext mailboxContext) {
        boolean result = false;
        try {
            final boolean isPrismMode = Util.isPrismMode();
            final boolean bSplitView = SettingsUtil.getSplitviewOptionValue();
            final boolean isFloatingMode = isFloatingMode();
            if (mViewEntryMode == 4
                    || mailboxContext.getOptional() == OPTIONAL.FOLDERS_TO_SYNC || mailboxContext
                    .getOptional().equals(OPTIONAL.EML_SELECT_FROM_COMPOSER) || !bSplitView
                    && !isPrismMode || isFloatingMode) {
                result = true;
            } else {
                result = false;
            }
            LGEmailLog.d("[useOnePaneOnly] mViewEntryMode : " + mViewEntryMode + ", mailboxContext.getOptional() : "
                    + mailboxContext.getOptional() + ", bSplitView : " + bSplitView + ", isFloatingMode : " + isFloatingMode
                    + ", isPrismMode : " + isPrismMode);
            LGEmailLog.d("[useOnePaneOnly] result : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void initUIController(final MailboxContext mailboxContext) {
        // Prism mode always uses the prism controller with the computed one-pane flag; otherwise
        // the phone controller is told whether split view is allowed.
        if (Util.isPrismMode()) {
            mUIController = new MailboxUIControllerPhonePrism(this, true, this, mailboxContext, useOnePaneOnly(mailboxContext));
        } else if (useOnePaneOnly(mailboxContext)) {
            mUIController = new MailboxUIControllerPhone(this, true, this, mailboxContext, true);
            LGEmailLog.i("[initUIController] use phone ui controller, always one pane");
        } else {
            mUIController = new MailboxUIControllerPhone(this, true, this, mailboxContext, false);
            LGEmailLog.i("[initUIController] use phone ui controller, split view available");
        }
    }

    @Override
    public void onBackPressed() {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onBackPressed()");
        // Back is consumed in stages: restore a full-screen detail view, close an opening drawer,
        // then let the controller go back. Only when the controller does not handle it does the
        // activity itself go back.
        if (mUIController.isImmersiveOn() && mUIController.isDetailViewFull()) {
            mUIController.undoOriginalDetailView();
        } else if (mUIController != null && mUIController.getDrawerPresenter().isDrawerStartOpening()) {
            mUIController.getDrawerPresenter().openDrawer(false);
            LGEmailLog.i(LOG_TAG + "Navigation drawer closed");
        } else {
            // Leaving through back while a mail list is shown clears the new-mail notification for
            // the current account and folder type.
            if (mUIController != null && mUIController.getMailListFragment() != null) {
                MailBoxUtil.cancelNewMailNotification2(mUIController.getMailboxContext().getAccountId(), mUIController.getMailboxContext().getFolderType2());
            }

            if (mUIController != null && !mUIController.onBackPressed(true)) {
                if (isFloatingMode()) {
                    // floating mode is set and mailbox activity ends here if the back button
                    // on first hierarchy level is pressed

                    LGEmailLog.d(LOG_TAG + "catchED !!!");
                    setFullButtonEnabled(true);
                } else {
                    // Resets the navigation FAB guide flag only when this activity is the task
                    // root, so the flag is cleared when back is about to close the task.
                    if (isTaskRoot()) {
                        LGEmailLog.d("[onBackPressed] set navi fab guide showed to false");
                        Conditions.sNaviFabGuideShowed = false;
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onRestoreInstanceState()" + this + ", hash :" + hashCode());
        // The framework restores its own state first, then the controller restores its state from
        // the same bundle.
        super.onRestoreInstanceState(savedInstanceState);
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LGEmailLog.i(LOG_TAG, "[lifecycle]--onSaveInstanceState()" + this + ", hash :" + hashCode());
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            // The controller writes its state into the bundle before the framework saves; this
            // saved context is what getDefaultListContext reads back on recreation.
            mUIController.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInstallFragment(Fragment fragment) {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onInstallFragment() fragment=" + fragment);
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.onInstallFragment(fragment);
        }
    }

    @Override
    public void onUninstallFragment(Fragment fragment) {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onUninstallFragment() fragment=" + fragment);
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.onUninstallFragment(fragment);
        }
    }

    @Override
    protected void onStart() {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onStart()" + this + ", hash :" + hashCode());
        super.onStart();
    }

    @Override
    protected void onResume() {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onResume()" + this + ", hash :" + hashCode());
        super.onResume();
        isThisActivityVisible = true;

        // When the account needs policy processing and provisioning was not just tried,
        // provisioning starts. Otherwise any encryption-policy notification is cancelled when no
        // policy is needed, and the account is saved as "lastAccountUsed".
        final int accountId = mUIController.getMailboxContext().getAccountId();
        LGEmailLog.d(LOG_TAG + "mailbox accountId = " + accountId);
        final boolean needPolicyProcess = MailBoxUtil.isNeedPolicyProcess(mUIController.getMailboxContext());
        LGEmailLog.d("Policy Flow : isNeedPolicyProcess = " + needPolicyProcess);
        LGEmailLog.d("Policy Flow : fromConfirmEncryption = " + mNeedTryProvision);
        if (needPolicyProcess && mNeedTryProvision) {
            mUIController.checkFabGuideToReset();
            startProvision(mUIController.getMailboxContext().getAccountId());
        } else {
            if (!needPolicyProcess) {
                NotificationUtil.cancelNotification(this, NotificationUtil.NotificationCancelType.ENCRYPTION_POLICY,
                        accountId);
            }
            EmailCommonPreferences.getPreferences().setIntValue("lastAccountUsed", accountId);
        }
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.onActivityResume();

            // After recreation, split view in landscape outside multi-window uses the middle-right
            // two-pane layout; otherwise the layout is a single pane, left for a folder-sync
            // context and middle for others.
            if (isSystemSettingChanged) {
                final boolean bSplitView = SettingsUtil.getSplitviewOptionValue();
                final boolean isLandScape = ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext());
                if (bSplitView && isLandScape && !isInMultiWindowMode()) {
                    mUIController.relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, false);
                } else {
                    if (getMailboxContext().getOptional() == OPTIONAL.FOLDERS_TO_SYNC) {
                        mUIController.relocatePane(PaneStatus.ONEPANE_LEFT, false);
                    } else {
                        mUIController.relocatePane(PaneStatus.ONEPANE_MIDDLE, false);
                    }
                }
            }

            // Re-registers the per-resume pieces: the MDM config display, the current activity for
            // dispatch, a VIP list refresh with its observer, the account-removal check and the
            // pane check. The VIP observer is removed again in doOnPause.
            MDMUpdateManager.get().updateConfigDisplay(this, true);
            EmailDispatchController.get().setCurrentActivity(this);
            Ready2GoController.checkReady2GoEasAccount(this);
            updateVIPAccountList();
            registerVIPObserver();
            checkCurrentAccountRemovedStatus();
            checkPaneStatus();
            mUIController.changeImmersiveModeStatus();
        }


    }

    /**
     * Handles a current account that is no longer present, signalled by getAccount returning
     * primary key -1. With no accounts left, setup starts and every activity finishes. Otherwise
     * the first listed account's inbox is opened. A combined folder only checks for an empty
     * account list.
     */
    private void checkCurrentAccountRemovedStatus() {
        final MailboxContext mailboxContext = mUIController.getMailboxContext();
        final MailAccount account = AccountController.get().getAccount(mailboxContext.getAccountId());
        final EFOLDER_TYPE folderType = mailboxContext.getFolderType2();
        final ArrayList<MailAccount> accountList = AccountController.get().getAccountList();

        if (MailBoxUtil.isCombinedFolderType(folderType)) {
            //if there is 'combined folder type' and if there is no account in accountList, exit email.
            if (accountList.size() == 0) {
                LGEmailLog.w("no accounts found in the maillist. move to account add activity.");
                SetupWizardIntentHandler.startNormalSetup(this);
                ActivityController.get().finishAllActivity();
            }
        } else if (account.getPrimaryKey() == -1) {
            if (accountList.size() == 0) {
                LGEmailLog.w("no accounts found in the maillist. move to account add activity.");
                SetupWizardIntentHandler.startNormalSetup(this);
                ActivityController.get().finishAllActivity();
            } else {
                final Handler handler = new Handler();
                final int tmpAccountId = accountList.get(0).getPrimaryKey();
                final int tmpFolderId = accountList.get(0).getInBoxID();

                final Builder builder = new MailboxContext.Builder();
                builder.setAccountId(tmpAccountId).
                        setFolderId(tmpFolderId).
                        setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX).
                        setMailListType(MAILLISTTYPE.NORMAL_MAILBOX);

                // The composer EML-selection flag is kept so that flow continues on the new
                // account; any other context gets SYNC.
                if (mailboxContext.getOptional() == MailboxContextBase.OPTIONAL.EML_SELECT_FROM_COMPOSER) {
                    builder.setOptional(OPTIONAL.EML_SELECT_FROM_COMPOSER);
                } else {
                    builder.setOptional(OPTIONAL.SYNC);
                }
                final MailboxContext newContext = builder.build2();

                final Fragment currentFragment = mUIController.getCurrentFragmentInstance();
                LGEmailLog.w("selected account is removed. first account selected on the thread");
                // For a list or view fragment, the jump is posted to a new Handler on this thread
                // so it runs after the current callback returns, and the list first dismisses its
                // alert dialogs. A folder list jumps at once. Any other fragment type does
                // nothing.
                if (currentFragment instanceof MailListFragment) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUIController.getMailListFragment().dissmissAllAlertDialog();

                            mUIController.getActionPresenter().jumpToNewMailList(newContext);
                        }
                    });
                } else if (currentFragment instanceof MailViewFragment) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUIController.getActionPresenter().jumpToNewMailList(newContext);
                        }
                    });

                } else if (currentFragment instanceof FolderListFragmentBase) {
                    mUIController.jumpToNewMailList(newContext, true);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        isThisActivityVisible = false;
        // While switching to floating mode, the framework stop runs without doOnStop, so the
        // per-stop cleanup is skipped for that transition.
        if (isSwitchingToFloatingMode()) {
            LGEmailLog.i(LOG_TAG, "[Floating][lifecycle] onStop called" + this + ", hash :" + hashCode());
            super.onStop();
        } else {
            LGEmailLog.i(LOG_TAG + "[lifecycle]--onStop()" + this + ", hash :" + hashCode());

            super.onStop();
            doOnStop();
        }

    }

    /**
     * Hook for per-stop work; here it only logs, and onStopAtFlotableActivity calls it as well.
     */
    protected void doOnStop() {
        LGEmailLog.d(LOG_TAG + "doOnStop");
    }

    @Override
    protected void onPause() {
        // As in onStop, a switch to floating mode skips doOnPause, so the VIP observer stays
        // registered and the saved folder is not updated.
        if (isSwitchingToFloatingMode()) {
            LGEmailLog.i(LOG_TAG, "[Floating][lifecycle] onPause called" + this + ", hash :" + hashCode());
            super.onPause();
        } else {
            LGEmailLog.i(LOG_TAG + "[lifecycle]--onPause()" + this + ", hash :" + hashCode());
            super.onPause();
            doOnPause();
        }

    }

    /**
     * Saves the current folder type's numeric value as "lastFolder", removes the VIP observer and
     * re-arms provisioning for the next resume. It also clears the recreation flag, so pane
     * relocation happens only once.
     */
    protected void doOnPause() {
        LGEmailLog.d(LOG_TAG + "doOnPause");
        MDMUpdateManager.get().updateConfigDisplay(this, false);
        isSystemSettingChanged = false;
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.dismissSearchCategoryDropdownPopup();
            EmailCommonPreferences.getPreferences().setIntValue("lastFolder", mUIController.getMailboxContext().getFolderType2().swigValue());
            unRegisterVIPObserver();
        }
        mNeedTryProvision = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus while a mail list is shown clears the new-mail notification for the
        // visible account and folder type.
        if (hasFocus && mUIController != null && mUIController.getMailListFragment() != null) {
            MailBoxUtil.cancelNewMailNotification2(mUIController.getMailboxContext().getAccountId(), mUIController.getMailboxContext().getFolderType2());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs the same pause cleanup as a normal pause, then tells the controller so it can react to
     * the floating case.
     */
    protected void onPauseAtFlotableActivity() {
        LGEmailLog.d(LOG_TAG + "onPauseAtFlotableActivity");
        doOnPause();
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.onPauseAtFloatableActivity();
        }
    }

    /**
     * Runs the stop hook, then notifies the controller of the floating-activity stop.
     */
    protected void onStopAtFlotableActivity() {
        LGEmailLog.d(LOG_TAG + "onStopAtFlotableActivity");
        doOnStop();
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.onStopAtFloatableActivity();
        }
    }

    // Email engine event interface
    @Override
    public void onEmailEngineEvent_START(EmailEngineEventContainer data) {
        LGEmailLog.i("--ENGINE_CALLBACK::[onEmailEngineEvent_START]");
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.dispatchEngineResponse_Start(data);
        }
    }

    @Override
    public void onEmailEngineEvent_RUN(EmailEngineEventContainer data) {
        LGEmailLog.i("--ENGINE_CALLBACK::[onEmailEngineEvent_RUN]");
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.dispatchEngineResponse_Run(data);
        }
    }

    @Override
    public void onEmailEngineEvent_STOP(EmailEngineEventContainer data) {
        EmailEngineResData resData = data.getResponseData();
        EEmailEngineResponse respCode = resData.getResponseCode();
        MSRETURN resultCode = resData.getResultCode();
        LGEmailLog.i("--ENGINE_CALLBACK::[onEmailEngineEvent_STOP]::" + "respCode=" + respCode + ", result=" + resultCode);


        switch (respCode) {
            case ENGINE_RESPONSE_ACCOUNT_REMOVE:
                if (resultCode == MSRETURN.eMSR_SUCCESS && isThisActivityVisible && EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE == respCode && resData.getAccountId() == getCurrentAccountId()) {
                    LGEmailLog.d("Current Account REMOVED");

                    checkCurrentAccountRemovedStatus();
                    break;
                }
            default :
                if (mUIController == null) {
                    LGEmailLog.i("---mUIController is null");
                } else {
                    mUIController.dispatchEngineResponse_Stop(data);
                }
        }
    }

    @Override
    public void onEmailEngineEvent_DONE(EmailEngineEventContainer data) {
        LGEmailLog.i("--ENGINE_CALLBACK::[onEmailEngineEvent_DONE]");
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.dispatchEngineResponse_Done(data);
        }
    }

    @Override
    public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {
        LGEmailLog.i("--ENGINE_CALLBACK::[onEmailEngineGlobalEvent] type=" + globalEvent.getGlobalEventType());
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.dispatchEngineResponse_GlobalEvent(globalEvent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        LGEmailLog.i(LOG_TAG + "[lifecycle]--onActivityResult() reqCode=" + requestCode + ", resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Request 3000 refreshes the list and account data. It may replace the result intent and
        // force RESULT_OK, so the controller dispatch at the end receives the refresh extras
        // instead of the original result.
        if (requestCode == 3000) {
            // refresh account/folder
            if (mUIController != null && mUIController.getMailListFragment() != null) {
                mUIController.getMailListFragment().notifyDataSetChanged();
            }
            if (GlobalEnvironment.getAppEnvData().isRequireFullSync()) {
                data = new Intent();

                // The pending full-sync ids are copied into MailBoxUtil, sent as
                // "EXTRA_REFRESH_BOXID_LIST" and then cleared, so each set is delivered only once.
                if (SettingsUtil.sRequestFullSyncAccountIdSet != null && SettingsUtil.sRequestFullSyncAccountIdSet.size() > 0) {
                    LGEmailLog.i(LOG_TAG, "[lifecycle]--onActivityResult() sRequestFullSyncAccountIdSet ="
                            + SettingsUtil.sRequestFullSyncAccountIdSet);
                    MailBoxUtil.setMsgIds(new ArrayList<Integer>(SettingsUtil.sRequestFullSyncAccountIdSet));
                    LGEmailLog.i(LOG_TAG, "[lifecycle]--onActivityResult() getShouldRefreshMailList ="
                            + MailBoxUtil.getMsgIds());
                    data.putExtra("EXTRA_REFRESH_BOXID_LIST", MailBoxUtil.getMsgIds());
                    LGEmailLog.i("[CheckFullSyncFromMailSettings] MailBoxActivity - onActivityResult " +
                            "// sRequestFullSyncAccountIdSet = " + SettingsUtil.sRequestFullSyncAccountIdSet);

                    SettingsUtil.sRequestFullSyncAccountIdSet = null;
                }

                data.putExtra("EXTRA_MAILLIST_REFRESH", true);
                resultCode = Activity.RESULT_OK;
            }

            boolean newConversationViewMode = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "conversation_view", SettingsDefaultValues.getConversationView());
            LGEmailLog.d("[lifecycle]--onActivityResult() mConversationViewMode : " + mConversationViewMode
                    + ", newConversationViewMode : " + newConversationViewMode);
            if (mUIController != null) {
                if (mConversationViewMode != newConversationViewMode) {
                    mUIController.changeConversationViewMode(newConversationViewMode);
                    mConversationViewMode = newConversationViewMode;
                }
                // Split view off forces one-pane mode. With at most one account, combined lists
                // are redirected to that account's matching folder by
                // checkNeedToSwitchMailboxContext.
                final boolean onePaneOnlyOverride = !SettingsUtil.getSplitviewOptionValue();
                mUIController.useOnePaneMode(onePaneOnlyOverride);
                final int mailBoxCount = MailBoxUtil.getAccountCount();
                final MailboxContext currentContext = mUIController.getMailboxContext();

                if (mailBoxCount <= 1) {
                    checkNeedToSwitchMailboxContext(currentContext.getMailListType());
                }
            }
            // refresh accounts 
            AccountController.get().refreshAccountList();
        } else if (requestCode == 4000) {
            if (mUIController != null) {
                mUIController.getLoaderPresenter().reloadData();
            }
            mNeedTryProvision = false;
        } else if (requestCode == EasPolicyStatus.REQ_START_EMAIL_ADMIN) {
            if (resultCode == Activity.RESULT_OK) {
                // refresh accounts
                AccountController.get().refreshAccountList();
                int accountId = mUIController.getMailboxContext().getAccountId();
                final MailAccount account = AccountController.get().getAccount(accountId);

                if (SettingsUtil.checkSystemAccountSync(this, account, EmailContent.AUTHORITY) && SettingsUtil.checkSystemMasterSync()) {
                    // refresh mails after the provisioning policy was accepted
                    (new EventController(GlobalEnvironment.getApplicationContext())).refreshMail(
                            AsyncEventSet.createRefreshMailListReq(account.getPrimaryKey(), account.getInBoxID(),
                                    IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0));
                }
                MailboxContext mailboxContext = (MailboxContext) new Builder().setAccountId(accountId).setOptional(OPTIONAL.SYNC).build();
                MailboxIntentHandler.actionMailboxActivity(this, mailboxContext, true);
            } else {
                mUIController.checkConditionAndShowFabGuideDialog();
                mNeedTryProvision = false;
            }
        }

        // Every request code, including those handled above, is still forwarded to the controller,
        // with the possibly replaced result code and data.
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            mUIController.dispatchActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds list parameters from the stored sort type for the context's account, folder and list
     * type; a missing sort type becomes date order.
     */
    private MessageCursorParamValue getDefaultMailListParameter() {
        int easConversationId = 0;
        LGEmailLog.d("getDefaultMailListParameter()");
        MailboxContext mailboxContext = mUIController.getMailboxContext();
        String conversationGroupingValue = "";
        // folder type missing: fall back to the default list context
        if (mailboxContext.getFolderType2() == null) {
            LGEmailLog.e("MailListParameter is wrong so, print values!");
            mailboxContext.logState();
            mUIController.setListContext(MailBoxUtil.getDefaultMailboxContext());
            mailboxContext = mUIController.getMailboxContext();
            mailboxContext.logState();
        }

        EMSG_SORTTYPE sortType = EnumUtil.swigToEnum(EMSG_SORTTYPE.class, MailBoxUtil
                .getMailListSortType(mailboxContext.getAccountId(), mailboxContext.getFolderId(), mailboxContext
                        .getMailListType(), mailboxContext.getFolderType2()));
        // A stored conversation-child sort is reset to plain conversation sort when the screen
        // started from cleared floating. Otherwise the saved conversation id and grouping string
        // are restored. Example: folder 12 reads the account preference "12.conver_id", defaulting
        // to 0.
        if (sortType != null && sortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD ){
            if (startingCleardFloating) {
                MailBoxUtil.setMailListSortType(mailboxContext.getAccountId(), mailboxContext.getFolderId(),
                        EMSG_SORTTYPE.eST_CONVERSATION.swigValue(), mailboxContext.getMailListType(),
                        mailboxContext.getFolderType2());
                sortType = EnumUtil.swigToEnum(EMSG_SORTTYPE.class, MailBoxUtil.getMailListSortType(mailboxContext
                        .getAccountId(), mailboxContext.getFolderId(), mailboxContext.getMailListType(), mailboxContext
                        .getFolderType2()));
            } else {
                final String key = mailboxContext.getFolderId() + ".conver_id";
                easConversationId = EmailAccountPreferences.getPreferences().getIntValue(
                        mailboxContext.getAccountId(), key, 0);
                conversationGroupingValue = MailBoxUtil.getConversationString(mailboxContext.getAccountId(),
                        mailboxContext.getFolderId(), mailboxContext.getMailListType());
            }
        } 

        sortType = (sortType == null) ? EMSG_SORTTYPE.eST_DATE : sortType;
        mailboxContext.logState();

        MessageCursorParamValue params = new MessageCursorParamValue(mailboxContext.getMailListType(),
                sortType,
                mailboxContext.getFolderId());
        if (conversationGroupingValue != null) {
            params.setEASConversationId(easConversationId);
            params.setConversationGroupingValue(conversationGroupingValue);
        }

        return params;
    }

    /**
     * Every tag listed here must belong to a DialogFragment, since dismissFragmentDialog casts the
     * found fragment.
     */
    private void dismissFragmentDialogs() {
        LGEmailLog.i("---dismissFragmentDialogs()");
        dismissFragmentDialog("mailbox_sort_by_dialog");
        dismissFragmentDialog("mailview_default_dialog");
        dismissFragmentDialog("mailview_contact_dialog");
        dismissFragmentDialog("mailview_large_file_transfer_policy_dialog");
        dismissFragmentDialog("mailview_read_receipt_dialog");
        dismissFragmentDialog("mailview_file_exists_dialog");
        dismissFragmentDialog("mailview_file_overwrite_dialog");
        dismissFragmentDialog("mailview_file_size_exceed_dialog");
        dismissFragmentDialog("mailview_fileisin_downloadlist_dialog");
        dismissFragmentDialog("mailview_alert_ongoing_downloadlist_dialog");
        dismissFragmentDialog("mailview_alert_storage_full_dialog");
    }

    private void dismissFragmentDialog(String tag) {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(tag);
        if ((dialog != null) && (dialog.isAdded())) {
            LGEmailLog.i("---dismissFragmentDialog() -  dialog is showed. but it is not busy, "
                    + "so Dialog is dismissed, Tag=" + tag);
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state has
            // been saved, which matters because this runs during onCreate after a restore.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public int getListIndexForFloatingMode() {
        int index = 0;
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            index = mUIController.getActionPresenter().getMailListIndex();
        }
        return index;
    }

    @Override
    public int getListPositionForFloatingMode() {
        int position = 0;
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            position = mUIController.getActionPresenter().getMailListPosition();
        }
        return position;
    }

    @Override
    public void onFloatingBackClicked() {
        // Follows the inherited back-key flag: either full back handling or finishing the activity
        // at once.
        if (bBackKeyOperation) {
            onBackPressed();
        } else {
            finish();
        } 
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            handled = mUIController.onKeyShortcut(keyCode, event);
        }
        return handled ? handled : super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            handled = mUIController.onKeyDown(keyCode, event);
        }
        return handled ? handled : super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (mUIController == null) {
            LGEmailLog.i("---mUIController is null");
        } else {
            handled = mUIController.onKeyUp(keyCode, event);
        }
        return handled ? handled : super.onKeyUp(keyCode, event);
    }
    
    /**
     * Uses the conversation-child parameters only when the context supports conversation sort,
     * conversation view is on and the viewed mail belongs to a thread; otherwise the default list
     * parameters are used.
     */
    private MessageCursorParamValue getParamValue() {
        LGEmailLog.d("getParamValue()");
        final MailboxContext mailboxContext = mUIController.getMailboxContext();
        final int accountId = mUIController.getMailboxContext().getAccountId();
        final boolean isCombined = MailBoxUtil.isCombinedFolderType(mailboxContext.getFolderType2());
        
        boolean isSortTypeEnable = MailBoxUtil.isConversationSortSupported(mailboxContext);
        
        LGEmailLog.d("[getParamValue] isConversationSortSupportedByListType ? " + isSortTypeEnable
                + ", mConversationViewMode ? : " + mConversationViewMode);
            
        return (isSortTypeEnable) && mConversationViewMode && MessageController.get().isInConversationThread(mCurViewedMailId, accountId, isCombined) ?
                getConversationChildParameter(mCurViewedMailId) : getDefaultMailListParameter();
    }

    /**
     * Looks up the conversation for mail id tid and stores conversation-child sort for the
     * context. It saves the subject prefix and conversation id so getDefaultMailListParameter can
     * rebuild the same child list later. A missing "boxId" gives 0, and a missing "conversationId"
     * (-1) skips the id.
     */
    private MessageCursorParamValue getConversationChildParameter(int tid) {
        LGEmailLog.d("getConversationChildParameter()");
        final MailboxContext mailboxContext = mUIController.getMailboxContext();
        final int accountId = mUIController.getMailboxContext().getAccountId();
        final boolean isCombined = MailBoxUtil.isCombinedFolderType(mailboxContext.getFolderType2());

        final Bundle bundle = MessageController.get().getMessageWidgetConversation(tid, accountId, isCombined);
        final int folderId = bundle.getInt("boxId", 0);
        final String prefixSubject = bundle.getString("prefixSubject", null);
        final int conversationId = bundle.getInt("conversationId", -1);

        MailBoxUtil.setMailListSortType(mailboxContext.getAccountId(), mailboxContext.getFolderId(),
                EMSG_SORTTYPE.eST_CONVERSATIONCHILD.swigValue(), mailboxContext.getMailListType(),
                mailboxContext.getFolderType2());

        MessageCursorParamValue params = new MessageCursorParamValue(mailboxContext.getMailListType(),
                EMSG_SORTTYPE.eST_CONVERSATIONCHILD,
                mailboxContext.getFolderId());

        params.setBoxId(folderId);
        if (prefixSubject != null) {
            MailBoxUtil.setConversationString(mailboxContext.getAccountId(), mailboxContext.getFolderId(),
                    prefixSubject, mailboxContext.getMailListType());
            params.setConversationGroupingValue(prefixSubject);
            LGEmailLog.d("prefix is not null : " + prefixSubject);
        }

        if (conversationId != -1) {
            final String key = mailboxContext.getFolderId() + ".conver_id";
            EmailAccountPreferences.getPreferences().putIntValue(
                    mailboxContext.getAccountId(), key, conversationId);
            params.setEASConversationId(conversationId);
            LGEmailLog.d("conversationId is not -1 : " + conversationId);
        }
        return params;
    }
    
    @Override
    public void refreshFloatableActivity() {
        LGEmailLog.d(LOG_TAG + "refreshFloatableActivity()");
    }

    @Override
    public boolean isSwitchingToFloatingMode() {
        LGEmailLog.d(LOG_TAG + "isSwitchingToFloatingMode()");
        return super.isSwitchingToFloatingMode();
    }

    @Override
    public boolean isInFloatingMode() {
        LGEmailLog.d(LOG_TAG + "isInFloatingMode()");
        return super.isInFloatingMode();
    }

    @Override
    public boolean isFloatableMailboxActivity() {
        LGEmailLog.d(LOG_TAG + "isFloatableMailboxActivity()");
        return false;
    }

    @Override
    public void setQSlideBackButtonEnable(boolean enable) {
        super.setFloatableBackButtonVisibility(enable);
    }

    @Override
    public void setQSlideFullButtonEnable(boolean enable) {
        super.setFullButtonEnabled(enable);
    }

    @Override
    public void setQSlideViewActive(boolean active) {
        super.setViewActive(active);
    }    

    /**
     * These getters prefer the open mail view's values; without one, account and folder come from
     * the default context and the message id is -1.
     */
    @Override
    protected int getCurrentAccountId() {
        return (mUIController != null && mUIController.getMailViewFragment() != null)
                ? mUIController.getMailViewFragment().getAccountId() : MailBoxUtil.getDefaultMailboxContext()
                .getAccountId();
    }

    @Override
    protected int getCurrentFolderId() {
        return (mUIController != null && mUIController.getMailViewFragment() != null)
                ? mUIController.getMailViewFragment().getFolderId() : MailBoxUtil.getDefaultMailboxContext()
                .getFolderId();
    }

    @Override
    protected int getCurrentMsgId() {
        return (mUIController != null && mUIController.getMailViewFragment() != null)
                ? mUIController.getMailViewFragment().getMsgId() : -1;
    }

    @Override
    protected MailboxContext getMailboxContext() {
        // Falls back to the default context only when no controller exists.
        return (mUIController != null) ? mUIController.getMailboxContext() : MailBoxUtil.getDefaultMailboxContext();
    }

    private void updateVIPAccountList() {
        new UpdateVIPAccount().execute();
    }

    /**
     * Creates the observer once, on a Handler bound to the calling thread, then unregisters before
     * registering so repeated resumes never leave it registered twice. Changes under the VIP URI,
     * including descendant URIs, refresh the list.
     */
    public void registerVIPObserver() {
        if (mVIPAccountObserver == null) {
            mVIPAccountObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    LGEmailLog.d("VIPAccount", "vip account notify received");
                    updateVIPAccountList();
                }
            };
        }
        unRegisterVIPObserver();
        getContentResolver().registerContentObserver(Account.sCONTENT_URI_VIP_ACCOUNT, true, mVIPAccountObserver);
        LGEmailLog.d("VIPAccount", "vip account observer registered");
    }

    /**
     * The observer object is kept after unregistering, so the next registerVIPObserver reuses it.
     */
    public void unRegisterVIPObserver() {
        if (mVIPAccountObserver != null) {
            getContentResolver().unregisterContentObserver(mVIPAccountObserver);
            LGEmailLog.d("VIPAccount", "vip account observer un registered");
        }
    }

    @Override
    public int getEntryMode() {
        return mViewEntryMode;
    }

    @Override
    public void startProvision(int accountId) {
        startActivityForResult(EmailDevAdminController.createIntent(this, accountId, 0),
                EasPolicyStatus.REQ_START_EMAIL_ADMIN);
    }

    /**
     * Adjusts the layout after resume. Example: TWOPANE_MIDDLE_RIGHT with a mail view open, split
     * view on and portrait moves to ONEPANE_RIGHT. ONEPANE_MIDDLE in landscape with split on and
     * one-pane not forced moves to TWOPANE_MIDDLE_RIGHT. Multi-window counts as one-pane-only, and
     * any exception is only logged.
     */
    private void checkPaneStatus() {
        try {
            final PaneStatus currentState = mUIController.getCurrentPaneState();
            if (currentState == null) {
                LGEmailLog.d("com.lge.email.ui.activity.MailboxActivity[Multiwindow] mPaneStatus is null");
                return;
            } else {
                boolean useOnePaneOnly;
                if (useOnePaneOnly(mUIController.getMailboxContext()) || isInMultiWindowMode()) {
                    useOnePaneOnly = true;
                } else {
                    useOnePaneOnly = false;
                }
                final boolean bSplitView = SettingsUtil.getSplitviewOptionValue();
                final boolean isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                LGEmailLog.d("[checkPaneStatus] mPaneStatus ? " + currentState);
                LGEmailLog.d("[checkPaneStatus] split option ? : " + bSplitView + ", isLandScape ? "
                        + isLandScape + ", useOnePaneOnly ? " + useOnePaneOnly);
                switch(currentState) {
                case TWOPANE_MIDDLE_RIGHT:
                    if (mUIController.getMailViewFragment() != null && ((bSplitView && !isLandScape) || useOnePaneOnly)) {
                        LGEmailLog.d("[checkPaneStatus] set paneStatus to ONEPANE_RIGHT");
                        mUIController.relocatePane(PaneStatus.ONEPANE_RIGHT, true);
                    }
                    break;
                case ONEPANE_MIDDLE:
                case ONEPANE_RIGHT:
                case TWOPANE_RIGHT:
                    if (!useOnePaneOnly && bSplitView && isLandScape) {
                        LGEmailLog.d("[checkPaneStatus] set paneStatus to Middle_Right");
                        mUIController.relocatePane(PaneStatus.TWOPANE_MIDDLE_RIGHT, true);
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFloatingMode() {
        return false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mUIController == null) {
            LGEmailLog.d("com.lge.email.ui.activity.MailboxActivity[MultiWindow] UIController is null");
            return;
        }

        // Entering multi-window closes the search category popup; both directions then refresh FAB
        // visibility, pane layout and list focus, and reload the mail cursor if a list loader
        // exists.
        if (isInMultiWindowMode) {
            LGEmailLog.i("com.lge.email.ui.activity.MailboxActivity[MultiWindowMode] Start!!!");
            mUIController.dismissSearchCategoryDropdownPopup();
        } else {
            LGEmailLog.i("com.lge.email.ui.activity.MailboxActivity[MultiWindowMode] End!!!");
        }
        mUIController.updateFabVisibility();
        mUIController.relocateChanged();
        mUIController.updateListFocus();
    
        if (mUIController != null && mUIController.getMailListFragment() != null
                && mUIController.getMailListFragment().getMailCursorLoader() != null) {
            mUIController.getMailListFragment().getMailCursorLoader().reloadData();
            mUIController.multiWindowModeChanged();
        }
    }

    private void setMailboxSystemUiVisibility() {
        // Each system UI visibility change asks the controller to recompute its immersive state;
        // installed only when the immersive feature is on.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                mUIController.changeImmersiveModeStatus();
            }
        });
    }
    
    /**
     * Creates the listener lazily and registers it with a null handler, so callbacks arrive on the
     * calling thread's looper. Only display changes are forwarded to the controller. Unregistering
     * is skipped when no listener was ever created, as when onCreate returned early.
     */
    private void registerDisplayListener(boolean register) {
        DisplayManager dm = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        if (register) {
            if (mDisplayListener == null) {
                mDisplayListener = new DisplayManager.DisplayListener() {
                    @Override
                    public void onDisplayAdded(int displayId) {}
                    
                    @Override
                    public void onDisplayRemoved(int displayId) {}
                    
                    @Override
                    public void onDisplayChanged(int displayId) {
                        mUIController.onDisplayChanged(displayId);
                    }
                };
            }
            dm.registerDisplayListener(mDisplayListener, null);
        } else {
            if (mDisplayListener != null) {
                dm.unregisterDisplayListener(mDisplayListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            // Request code 1 shows the image long-click dialog of the open mail view when the
            // permission helper returns false for the result.
            case 1:
                if (!PermissionHelper.handlePermissionRequestResult(this, permissions, true)) {
                    mUIController.getMailViewFragment().showImageLongClickDialog();
                }
                break;
        }
    }
    
    /**
     * Updates the VIP account list off the main thread, then reloads the loader on the main thread
     * so the list reflects the new VIP set.
     */
    class UpdateVIPAccount extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            AccountController.get().updateVIPAccountList();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            //forced reload the data to reflect newly updated vip account.
            if (mUIController != null) {
                mUIController.getLoaderPresenter().reloadData();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Holds the action mode that is currently running, or null once it has finished, so
     * clearActionMode can close it.
     */
    private ActionMode mActionMode = null;

    @Override
    public void onActionModeStarted(ActionMode mode) {
        LGEmailLog.d("[onActionModeStarted] mode : " + mode);
        mActionMode = mode;
        super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        LGEmailLog.d("[onActionModeFinished] mode : " + mode);
        mActionMode = null;
        super.onActionModeFinished(mode);
    }

    @Override
    public void clearActionMode(int type) {
        LGEmailLog.d("[onActionModeFinished] type : " + type);
        if (mActionMode != null && mActionMode.getType() == ActionMode.TYPE_FLOATING) {
            mActionMode.finish();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LGEmailLog.d("[onTrimMemory] level : " + level);
        switch (level) {
            // On TRIM_MEMORY_COMPLETE while the activity is running, the mail view fragment is
            // dropped and a full-screen detail view is restored when immersive mode is enabled.
            case TRIM_MEMORY_COMPLETE:
                if (MailBoxUtil.isActivityRunning(this)) {
                    if (mUIController.getMailViewFragment() != null) {
                        mUIController.getMailViewFragment().dropFragment();
                    }
                    if (Util.isImmersiveFeatureEnabled(this) && mUIController.isDetailViewFull()) {
                        mUIController.undoOriginalDetailView();
                    }
                }
                break;
        }
    }
}
