/*
 * Static helpers that the mail list screens use to decide what a folder or combined mailbox
 * allows, for example conversation sort, sync, move and mark-unread. They also persist and read
 * back sort types and conversation strings, start flag changes on a background thread, and build
 * talkback text. Several methods share decisions. isSyncingMailList switches on
 * isCombinedFolderType, getMessageCursorParam reads its sort type through getMailListSortType, and
 * both getMailListSortType and setMailListSortType choose their preference keys with the same
 * folder test that isConversationSortSupported uses. Process-wide static state holds a message id
 * list, the localized combined-list labels, the mark-unread folder set, and a 500 ms
 * duplicate-click hold flag that the main handler clears.
 */
package com.lge.email.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lge.app.floating.FloatingWindowManager;
import com.lge.app.floating.FloatingWindowService;
import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.util.EngineUtil;
import com.lge.email.command.CommandRequester;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.CombinedRefreshController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MailBoxUtil {
    /**
     * Returns true only for the seven combined folder types. Every other value returns false,
     * including eFOLDER_TYPE_NONE. A null argument throws NullPointerException from the enum
     * switch, so isSyncingMailList swaps null for NONE before calling.
     */
    public static boolean isCombinedFolderType(EFOLDER_TYPE folderType) {
        boolean ret = false;
        switch (folderType) {
            case eFOLDER_TYPE_COMBINED_INBOX:
            case eFOLDER_TYPE_COMBINED_OUTBOX:
            case eFOLDER_TYPE_COMBINED_DRAFT:
            case eFOLDER_TYPE_COMBINED_SENT:
            case eFOLDER_TYPE_COMBINED_FLAGGED:
            case eFOLDER_TYPE_COMBINED_STARRED:
            case eFOLDER_TYPE_COMBINED_VIP:
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * Conversation sort is supported in the combined inbox and in normal folders
     * other than outbox, sent and drafts.
     */
    public static boolean isConversationSortSupported(MailboxContext ctx) {
        // This starting value is always overwritten. Every branch of the switches assigns ret, and
        // the catch sets it to false.
        boolean ret = true;

        MAILLISTTYPE type = null;
        EFOLDER_TYPE folderType = null;
        // The try block turns any failure into false, for example a null list type or null folder
        // type making a switch throw. A context that cannot be read therefore never offers
        // conversation sort.
        try {
            type = ctx.getMailListType();
            switch (type) {
                case NORMAL_MAILBOX:
                    folderType = ctx.getFolderType2();
                    // Inside a normal mailbox only the default outbox, sent box and draft box are
                    // excluded, so user folders, trash and junk return true.
                    switch (folderType) {
                        case eFOLDER_TYPE_DEFAULT_INBOX:
                            ret = true;
                            break;
                        case eFOLDER_TYPE_DEFAULT_OUTBOX:
                        case eFOLDER_TYPE_DEFAULT_SENTBOX:
                        case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
                            ret = false;
                            break;
                        default:
                            ret = true;
                            break;
                    }
                    break;
                case COMBINED_INBOX:
                    ret = true;
                    break;
                // Every combined list except the combined inbox returns false, including starred,
                // flagged and VIP.
                default:
                    ret = false;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }

        LGEmailLog.d("[isConversationSortSupport] list type : " + type
                + ", folderType ? " + folderType + ", result ? " + ret);

        return ret;
    }

    /**
     * The busy state is keyed by the folder id alone. CancelKeys turns folderId into the command
     * key, and CommandRequester reports whether a command registered under that key is still
     * running.
     */
    public static boolean isSyncBusy(int accountId, int folderId) {

        RequestKey key = CancelKeys.getMailListSyncKey(folderId);
        return CommandRequester.isCommandBusy(key);
    }

    /**
     * mailList 동기화 중인지 확인
     *
     * @return true :  mailList 동기화 중. false : mailList 동기화 중 아님
     */
    public static boolean isSyncingMailList(MailboxContext.InternalPurpose purpose) {
        // Builds a fresh MailboxContext from the purpose and delegates to the context overload, so
        // both overloads give the same answer for the same mailbox.
        return isSyncingMailList(MailboxContext.create(purpose));
    }

    /**
     * mailList 동기화 중인지 확인
     *
     * @return true :  mailList 동기화 중. false : mailList 동기화 중 아님
     */
    public static boolean isSyncingMailList(MailboxContext ctx) {
        // Swapping null for eFOLDER_TYPE_NONE keeps the switch in isCombinedFolderType from
        // throwing. NONE is not combined, so such a context falls through to the per-folder busy
        // check.
        EFOLDER_TYPE folderType = ctx.getFolderType2();
        if (folderType == null) {
            folderType = EFOLDER_TYPE.eFOLDER_TYPE_NONE;
        }
        MAILLISTTYPE type = ctx.getMailListType();
        boolean isMailListSyncing = false;
        // A combined list has no single folder to key on, so the refresh controller is asked
        // whether any account of this list type is syncing. A single folder uses its folder-level
        // command key instead.
        if (isCombinedFolderType(folderType)) {
            isMailListSyncing = MailBoxUtil.refreshController.isExistedSyncAccount(type);
        } else {
            isMailListSyncing = isSyncBusy(ctx.getAccountId(), ctx.getFolderId());
        }
        LGEmailLog.d("isSyncingMailList : " + isMailListSyncing);
        return isMailListSyncing;
    }

    /**
     * 현재 폴더 동기화 중인지 확인
     *
     * @return true : 동기화 중. false : 동기화 중 아님
     */
    public static boolean isSyncingCurrentFolderList(MailboxContext.InternalPurpose purpose) {
        return isSyncingCurrentFolderList(MailboxContext.create(purpose));
    }

    /**
     * 현재 폴더 동기화 중인지 확인
     *
     * @return true : 동기화 중. false : 동기화 중 아님
     */
    public static boolean isSyncingCurrentFolderList(MailboxContext ctx) {

        // The key comes from the account id only, so a folder-list sync for that account counts as
        // busy whichever folder the context shows.
        RequestKey key = CancelKeys.getCurrentFolderSyncKey(ctx.getAccountId());

        boolean isCurrentfolderSyncing =
                CommandRequester.isCommandBusy(key);
        LGEmailLog.d("isSyncingCurrentFolderList : " + isCurrentfolderSyncing);
        return isCurrentfolderSyncing;
    }

    /**
     * Returns "" when folderType is null or folderId is below -1, so -1 is still accepted.
     * Combined types and their per-account counterparts share one localized string each. Example:
     * (eFOLDER_TYPE_COMBINED_INBOX, -1) returns the inbox string without any folder lookup. The
     * result is never null.
     */
    public static String getFolderDisplayName(EFOLDER_TYPE folderType, int folderId) {
        String ret = "";
        String name = "";
        if ((folderType != null) && (folderId >= -1)) {
            switch (folderType) {
                case eFOLDER_TYPE_COMBINED_INBOX:
                case eFOLDER_TYPE_DEFAULT_INBOX:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.mailbox_name_display_inbox);
                    break;
                case eFOLDER_TYPE_COMBINED_OUTBOX:
                case eFOLDER_TYPE_DEFAULT_OUTBOX:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.account_folder_list_summary_outbox);
                    break;
                case eFOLDER_TYPE_COMBINED_DRAFT:
                case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.account_folder_list_summary_drafts);
                    break;
                case eFOLDER_TYPE_COMBINED_SENT:
                case eFOLDER_TYPE_DEFAULT_SENTBOX:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.mailbox_name_display_sent);
                    break;
                case eFOLDER_TYPE_COMBINED_FLAGGED:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_flagged_box_NORMAL);
                    break;
                case eFOLDER_TYPE_COMBINED_STARRED:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.account_folder_list_summary_starred);
                    break;
                case eFOLDER_TYPE_COMBINED_VIP:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.sp_account_folder_list_vip);
                    break;
                case eFOLDER_TYPE_DEFAULT_TRASHBOX:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.mailbox_name_display_trash);
                    break;
                case eFOLDER_TYPE_DEFAULT_JUNKBOX:
                    name = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.mailbox_name_display_junk);
                    break;
                default:
                    // This is the only branch that consults FolderController. It returns the
                    // stored name of the folder with this id, which covers user-created and other
                    // folders that have no fixed label.
                    name = FolderController.get().getFolderbyID(folderId).getName();
                    break;
            }
            // A folder with no stored name yields "" rather than null.
            ret = name == null ? "" : name;
        }
        return ret;

    }

    /**
     * Shared holder for a message id list. setMsgIds stores the caller's list reference and
     * getMsgIds hands that same object back, so changes made through either side are seen by both.
     */
    private static ArrayList<Integer> msgIds = null;
    /**
     * Captured once when the class is loaded, and used by isSyncingMailList for combined lists.
     */
    private static CombinedRefreshController refreshController = CombinedRefreshController.get();
    /**
     * True for 500 ms after an accepted click. startClickHoldingTimer2 sets it, and a runnable
     * posted to the main handler clears it.
     */
    private static boolean holdingDuplicateClick = false;
    /**
     * Starts true. Nothing in this class assigns it again, so isClickAllowed reports true.
     */
    private static boolean clickAllowed = true;
    /**
     * Maps each combined list type to the localized "all accounts" label. initMailListNames
     * refills it on every getMailListAddress call.
     */
    private static HashMap<MAILLISTTYPE, String> mailListNames = new HashMap<MAILLISTTYPE, String>();
    /**
     * Rebuilt by initMarkUnreadFolders on every isMarkUnreadSupportFolder call, so its contents
     * are always exactly the eleven listed types.
     */
    private static HashSet<EFOLDER_TYPE> markUnreadFolderTypes = new HashSet<EFOLDER_TYPE>();

    public static ArrayList<Integer> getMsgIds() {
        return msgIds;
    }

    public static void setMsgIds(ArrayList<Integer> msgIds) {
        MailBoxUtil.msgIds = msgIds;
    }

    /**
     * Does nothing for a negative account id, a null type, or any type not listed, such as sent or
     * trash. An account inbox or user mail folder cancels NEW_MAIL notifications for that one
     * account. The combined inbox, starred, flagged and VIP types pass -1, which the log line
     * labels as all accounts.
     */
    public static void cancelNewMailNotification2(int accountId, EFOLDER_TYPE folderType) {
        if (accountId >= 0 && folderType != null) {
            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX
                    || folderType == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_MAIL) {
                LGEmailLog
                        .i("[Remove_NewMail_Notification] :: MailListFragment - cancelNewMailNotification(Inbox) : CancelType : NEW_MAIL , accountID : "
                                + accountId);
                NotificationUtil.cancelNotification(GlobalEnvironment
                        .getApplicationContext(), NotificationUtil.NotificationCancelType.NEW_MAIL,
                        accountId);
            } else if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX
                    || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED
                    || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED
                    || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_VIP) {
                LGEmailLog
                        .i("[Remove_NewMail_Notification] :: MailListFragment - cancelNewMailNotification(Combined) : CancelType : NEW_MAIL , accountID : ALL");
                NotificationUtil.cancelNotification(GlobalEnvironment
                        .getApplicationContext(), NotificationUtil.NotificationCancelType.NEW_MAIL,
                        -1);
            }

        }
    }

    /**
     * Combined list types resolve to the shared "all" label. For NORMAL_MAILBOX the map returns
     * null, and a non-negative accountId is then replaced by that account's mail address. Any
     * exception, such as a failed account lookup, is printed and swallowed, and the finally block
     * turns a null result into "", so callers never get null.
     */
    public static String getMailListAddress(MAILLISTTYPE mailListType, int accountId) {
        String str = "";
        try {
            // The map is refilled before every read so the label comes from the current resources.
            // put replaces existing entries, so the map stays at seven keys.
            initMailListNames();
            str = MailBoxUtil.mailListNames.get(mailListType);
            if ((str == null) && (accountId >= 0)) {
                str = AccountController.get().getAccount(accountId).getMailAddress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    private static void initMailListNames() {
        String str = GlobalEnvironment.getApplicationContext().getResources().getString(R.string.account_name_display_all);
        mailListNames.put(MAILLISTTYPE.COMBINED_INBOX, str);
        mailListNames.put(MAILLISTTYPE.COMBINED_OUTBOX, str);
        mailListNames.put(MAILLISTTYPE.COMBINED_SENTBOX, str);
        mailListNames.put(MAILLISTTYPE.COMBINED_STARRED, str);
        mailListNames.put(MAILLISTTYPE.COMBINED_FLAGGED, str);
        mailListNames.put(MAILLISTTYPE.COMBINED_VIP, str);
        mailListNames.put(MAILLISTTYPE.COMBINED_DRAFT, str);
    }

    /**
     * Returns true for the listed inbox, sent, trash, user-mail and combined inbox, sent and VIP
     * types. Default and user-created notes folders are syncable only when NoteController reports
     * note sync support. Everything else returns false, for example the outbox, drafts, starred
     * and flagged types. A null argument throws from the switch.
     */
    public static boolean isSyncSupportFolder(EFOLDER_TYPE folderType) {
        boolean ret = true;
        switch (folderType) {
            case eFOLDER_TYPE_DEFAULT_INBOX:
            case eFOLDER_TYPE_DEFAULT_SENTBOX:
            case eFOLDER_TYPE_COMBINED_INBOX:
            case eFOLDER_TYPE_COMBINED_SENT:
            case eFOLDER_TYPE_COMBINED_VIP:
            case eFOLDER_TYPE_DEFAULT_TRASHBOX:
            case eFOLDER_TYPE_USER_CREATED_MAIL:
                ret = true;
                break;

            default:
                // Note 폴더도 동기화 가능하도록
                ret = NoteController.isSupportNoteSync()
                        && (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_NOTES
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_NOTES);

                break;
        }

        return ret;
    }

    /**
     * Only the listed account-level folder types accept a move. Every combined type, the outbox,
     * the sent box and the draft box return false, and each decision is logged.
     */
    public static boolean isMoveSupportFolder(EFOLDER_TYPE folderType) {
        boolean ret = false;
        // don't care EFOLDER_TYPE_COMBINED_OUTBOX. EFOLDER_TYPE_DEFAULT_OUTBOX.
        switch (folderType) {
            case eFOLDER_TYPE_DEFAULT_INBOX:
            case eFOLDER_TYPE_DEFAULT_SENTBOX:
            case eFOLDER_TYPE_DEFAULT_TRASHBOX:
            case eFOLDER_TYPE_DEFAULT_JUNKBOX:
            case eFOLDER_TYPE_USER_CREATED_MAIL:
            case eFOLDER_TYPE_USER_CREATED_GENERIC:
            case eFOLDER_TYPE_DEFAULT_JOURNAL:
            case eFOLDER_TYPE_USER_CREATED_JOURNAL:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        LGEmailLog.i("[isMoveSupportFolder] " + folderType + " : " + ret);
        return ret;
    }

    /**
     * Clearing before adding keeps the set exact even though this runs on every query. Adding
     * types twice would be harmless in a HashSet anyway.
     */
    private static void initMarkUnreadFolders() {
        markUnreadFolderTypes.clear();
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JUNKBOX);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_VIP);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_MAIL);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_GENERIC);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JOURNAL);
        markUnreadFolderTypes.add(EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_JOURNAL);
    }

    /**
     * Rebuilds the allowed set and tests membership. A null folderType simply returns false,
     * because HashSet.contains accepts null.
     */
    public static boolean isMarkUnreadSupportFolder(EFOLDER_TYPE folderType) {
        boolean ret = false;
        initMarkUnreadFolders();

        if (markUnreadFolderTypes.contains(folderType)) {
            ret = true;
        }
        LGEmailLog.i("[isMarkUnreadSupportFolder] " + folderType + " : " + ret);

        return ret;
    }

    /**
     * Checks if current floating window ids are greater than max,
     * shows toast that we have maximum number of floating windows if it is true
     *
     * @return true, if we have maximum number of floating windows
     */
    public static boolean isTooManyFloatingWindows2(Context ctx) {
        boolean ret = false;
        try {
            ret = FloatingWindowManager.getDefault(ctx).isTooManyFloatingWindows(true);
        } catch (NoSuchMethodError e) {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServices =
                    manager.getRunningServices(Integer.MAX_VALUE);

            if (runningServices != null) {
                final String serviceClass = FloatingWindowService.class.getName();
                int numFloatingServices = 0;

                for (int i = 0; i < runningServices.size(); i++) {
                    String n = runningServices.get(i).service.getClassName();
                    // Services are matched by exact class name against FloatingWindowService, so
                    // any package hosting that service class counts, not only this app.
                    if (n != null && serviceClass != null && n.equals(serviceClass)) {
                        String pkg = runningServices.get(i).service.getPackageName();
                        //for convenience,
                        //do not count floating windows that is set to "ignoreMaxFloating" keys as true in metadata
                        try {
                            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(pkg,
                                    PackageManager.GET_META_DATA);
                            Bundle metaData = appInfo.metaData;
                            // If the package lookup fails or the package has no metadata bundle,
                            // the exception is caught and logged. Control then falls through to
                            // the increment, so such a service still counts.
                            boolean ignore = metaData.getBoolean("ignoreMaxFloating", false);
                            if (ignore) {
                                LGEmailLog.d("Ignore " + pkg + " in counting current floating services");
                                continue;
                            }
                        } catch (Exception ee) {
                            LGEmailLog.d("Failed to get ApplicationInfo of " + pkg);
                        }
                        numFloatingServices++;
                    }
                }

                // One counted service is already treated as the maximum in this fallback path.
                // Only this path shows the toast. The direct manager call above is passed true and
                // left to decide on its own.
                if (numFloatingServices >= 1) {
                    LGEmailLog.v("show toast that we have maximum number of floating windows");
                    Toast toast =
                            Toast.makeText(ctx, R.string.maximum_windows,
                                    Toast.LENGTH_SHORT);
                    // Anchors the toast at the top center, shifted down by the portrait y-offset
                    // dimension.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (ctx
                            .getResources().getDimension(
                                    R.dimen.floating_toast_y_offset_portrait)));
                    toast.show();

                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * The sort type stored as an int by getMailListSortType is converted back to EMSG_SORTTYPE. If
     * no enum constant matches, it falls back to date sort. The list type and folder id are passed
     * through unchanged.
     */
    public static MessageCursorParamValue getMessageCursorParam(MailboxContext ctx) {
        LGEmailLog.d("getParamValue()");

        // get mailListType, SortType
        MAILLISTTYPE mailListType = ctx.getMailListType();

        // sort type
        EMSG_SORTTYPE sortType = EnumUtil.swigToEnum(EMSG_SORTTYPE.class,
                getMailListSortType(ctx.getAccountId(),
                        ctx.getFolderId(), ctx.getMailListType(),
                        ctx.getFolderType2()));

        if (sortType == null)
            sortType = EMSG_SORTTYPE.eST_DATE;

        MessageCursorParamValue ret = new MessageCursorParamValue(mailListType, sortType,
                ctx.getFolderId());

        return ret;
    }

    /**
     * Picks the account saved under "lastAccountUsed", or the default account when that value is
     * -1, and opens its inbox as a normal mailbox. The id must resolve to an existing account,
     * because its inbox id and account type are read without a check.
     */
    public static MailboxContext getDefaultMailboxContext() {
        IAccountController accountController = AccountController.get();

        // 1. get accountId
        int defAccountId = accountController.getDefaultAccountId();
        int accountId = EmailCommonPreferences.getPreferences().getIntValue("lastAccountUsed", -1);
        if (accountId == -1) {
            accountId = defAccountId;
        }

        // 2. get account
        MailAccount account = accountController.getAccount(accountId);

        // 3. get folderId
        int folderId = account.getInBoxID();
        EFOLDER_TYPE folderType = EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX;

        // 4. get mailListType
        MAILLISTTYPE mailListType = MAILLISTTYPE.NORMAL_MAILBOX;

        MailboxContext ret = (MailboxContext) new MailboxContext.Builder()
                .setAccountId(accountId)
                .setAccountType(account.getAccountType())
                .setFolderId(folderId)
                .setFolderType(folderType)
                .setMailListType(mailListType)
                .build();
        return ret;
    }

    /**
     * Returns the larger of the display's pixel width and height, so the result is the same in
     * portrait and landscape.
     */
    public static int getScreenLongSide(Context context, WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return longSide;
    }

    /**
     * Uses integer arithmetic, multiplying before dividing. Example: a 1920 px long side at per 35
     * gives 1920*35/100 = 672.
     */
    public static int getScreenPercentSize(Context context, WindowManager windowManager, int per) {
        return getScreenLongSide(context, windowManager) * per / 100;
    }

    /**
     * Hardware layers exist only on accelerated views, so the call is skipped otherwise.
     * buildLayer renders the layer immediately instead of at the next draw.
     */
    public static void enableHardwareLayer(View v) {
        if (v != null && v.isHardwareAccelerated()) {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            v.buildLayer();
        }
    }

    /**
     * Returns the size of the controller's account list. The list must not be null.
     */
    public static int getAccountCount() {
        IAccountController accountController = AccountController.get();
        List<MailAccount> accountList = accountController.getAccountList();
        int accountCount = accountList.size();
        return accountCount;
    }

    /**
     * Only a normal mailbox can need policy processing. It reads the per-account
     * "DevicePolicyPostpone" flag, which defaults to false, so combined lists always return false.
     */
    public static boolean isNeedPolicyProcess(MailboxContext mbctx) {
        boolean isNeed = false;
        if (MAILLISTTYPE.NORMAL_MAILBOX == mbctx.getMailListType()) {
            isNeed = EmailAccountPreferences.getPreferences().getBooleanValue(
                    mbctx.getAccountId(), "DevicePolicyPostpone", false);
        }
        LGEmailLog.d("isNeedPolicyProcess = " + isNeed + "Account ID = " + mbctx.getAccountId());

        return isNeed;
    }

    /**
     * Background unit of work that sends one flag-status update for a batch of messages.
     * changeFlagStatus and changeFlagStatusWithThreads hand it to EngineUtil.ThreadTool.runAsync.
     * The list is stored by reference, so it must not be modified after the task is queued.
     */
    static class MsgChangeFlagStatusTask implements Runnable {
        private final ArrayList<Long> msgIds;
        private final int flagStatus;
        private final int accountId;
        private final long folderId;

        public MsgChangeFlagStatusTask(int accountId, long folderid, ArrayList<Long> msgIds,
                                       int flagStatus) {
            this.msgIds = msgIds;
            this.flagStatus = flagStatus;
            this.accountId = accountId;
            this.folderId = folderid;
        }

        @Override
        public void run() {
            // The null and empty checks are repeated here because the task runs later on another
            // thread and can also be constructed without passing through the public entry points.
            if (msgIds == null) {
                LGEmailLog.w("msgIdList is null");
                return;
            }

            if (msgIds.size() <= 0) {
                LGEmailLog.w("msgIdList size is 0");
                return;
            }
            // EFOLDER_TYPE.eFOLDER_TYPE_SEARCH는 Icon changing을 하지 않는다.
            if (EFOLDER_TYPE.eFOLDER_TYPE_SEARCH == FolderController.get().getFolderbyID((int) folderId)
                    .getFolderType()) {
                LGEmailLog.d("mailbox type = EFOLDER_TYPE.eFOLDER_TYPE_SEARCH. flag ops cannot be done for search mailbox");
                return;
            }

            // Builds one flag-status request for all ids and tags it with the ordinal of
            // eTYPE_MSG_OPERATION_FAILED as its async result. It is then sent through a new
            // EventController bound to the application context.
            new EventController(GlobalEnvironment.getApplicationContext())
                    .changeStatusMail(AsyncEventSet.createFlagStatusUpdateReq(
                            accountId, folderId, msgIds, flagStatus)
                            .setAsyncResult(EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED
                                    .ordinal()));
        }
    }

    public static void onFlagCheckboxSelected(int accountId, int folderId, int msgId, int easFlag,
                                              EMSG_SORTTYPE sortType, MAILLISTTYPE mailListType) {
        LGEmailLog.d(" >> Alex >> onFlagcheckboxSelected_MailListAdapterListener  call easFlag : " + easFlag);

        // Delegates directly. The caller's sort type decides whether the whole conversation is
        // flagged.
        changeFlagStatusWithThreads(accountId, folderId, msgId, easFlag, sortType, mailListType);
    }

    /**
     * Returns early on a null or empty list. Otherwise it queues the task and returns before the
     * change is applied.
     */
    public static void changeFlagStatus(int accountId, long folderId, ArrayList<Long> msgIds,
                                        int flagStatus) {
        if (msgIds == null) {
            LGEmailLog.w("msgIds is null");
            return;
        }

        if (msgIds.size() <= 0) {
            LGEmailLog.w("msgIds size is 0");
            return;
        }

        EngineUtil.ThreadTool.runAsync(new MsgChangeFlagStatusTask(accountId, folderId, msgIds, flagStatus));
    }

    /**
     * In conversation sort, the tapped message is expanded by MessageController into every message
     * id of its thread in this list and folder. Any other sort flags just the one message.
     * Example: msgId 42 under date sort gives [42L]. A null or empty expansion stops before any
     * work is queued.
     */
    public static void changeFlagStatusWithThreads(int accountId, int folderId, int msgId, int easFlag,
                                                   EMSG_SORTTYPE sortType, MAILLISTTYPE mailListType) {
        ArrayList<Integer> selectedMsgIds = null;
        if (sortType == EMSG_SORTTYPE.eST_CONVERSATION) {
            ArrayList<Integer> msgIDs = new ArrayList<Integer>();
            msgIDs.add(msgId);
            selectedMsgIds = MessageController.get().getConversationThreadsMailId(msgIDs, mailListType,
                    folderId);
        } else {
            selectedMsgIds = new ArrayList<Integer>();
            selectedMsgIds.add(msgId);
        }

        if (selectedMsgIds == null) {
            LGEmailLog.w("msgIds is null");
            return;
        }
        if (selectedMsgIds.size() <= 0) {
            LGEmailLog.w("msgIds size is 0");
            return;
        }

        ArrayList<Long> msgLongIds = new ArrayList<Long>();
        Iterator<Integer> iter = selectedMsgIds.iterator();
        while (iter.hasNext()) {
            // The flag request takes Long ids, so each Integer is widened one by one in list
            // order.
            msgLongIds.add(Long.valueOf(iter.next().longValue()));
        }
        EngineUtil.ThreadTool.runAsync(new MsgChangeFlagStatusTask(accountId, folderId, msgLongIds, easFlag));
    }

    /**
     * Maps three specific flag status values to talkback strings and returns null for any other
     * value, so callers must handle null.
     */
    public static String getFlagChangedStatus(int flagStatus) {
        String flagDescription = null;
        Context context = GlobalEnvironment.getApplicationContext();
        switch (flagStatus) {
            case 4194304://unflag case
                LGEmailLog.v("getFlagChangedStatus -- MESSAGE_STATUS_FLAG_COMPLETE");
                flagDescription = context.getString(R.string.talkback_unflagged);
                break;
            case 8388608://complete case
                LGEmailLog.v("getFlagChangedStatus -- MESSAGE_STATUS_FLAG_ACTIVE");
                flagDescription = context.getString(R.string.talkback_completed);
                break;
            case -12582913://flag case
                LGEmailLog.v("getFlagChangedStatus -- MESSAGE_STATUS_FLAG_CLEAR");
                flagDescription = context.getString(R.string.talkback_flagged);
                break;
            default:
                break;
        }
        return flagDescription;
    }

    public static String getStarredDescription(boolean flagChecked) {
        String description = null;
        Context context = GlobalEnvironment.getApplicationContext();
        // The text is inverted against the argument: false yields the starred string and true
        // yields the unstarred string.
        description = !flagChecked ? context.getResources().getString(R.string.talkback_starred)
                : context.getResources().getString(R.string.talkback_unstarred);
        return description;
    }

    public static void updateMailStatus(long msgId, int accountId, int flagStatus, boolean email,
                                        EMSG_SORTTYPE sortType, MAILLISTTYPE mailListType) {
        // Picks one of two fixed flag values based on the email argument. It then forwards that
        // value with the untouched flagStatus to EventController.updateMail.
        final int easFlag = email ? 16777216 : -16777217;
        EventController ec = new EventController(GlobalEnvironment.getApplicationContext());
        ec.updateMail(msgId, accountId, flagStatus, easFlag, email, sortType, mailListType);
    }


    /**
     * Resolves the stored sort type for a list. The global conversation_view preference chooses
     * the branch, and its default comes from SettingsDefaultValues. With conversation view off, a
     * normal mailbox reads its own key built from the account and folder ids; for example, account
     * 3 and folder 17 give "3.17". Combined lists read the PREF_COMBINED_KEY section under the
     * list type's enum name. Missing values default to date sort.
     */
    public static int getMailListSortType(int accountId, int folderId,
                                          MAILLISTTYPE mailListType, EFOLDER_TYPE folderType) {

        boolean isConversationMode = EmailCommonPreferences.getPreferences().getBooleanValue(
                "conversation_view", SettingsDefaultValues.getConversationView());
        LGEmailLog.d("[getMailListSortType] accountId : " + accountId
                + ", folderId : " + folderId + ", mailListType : " + mailListType
                + ", folderType : " + folderType + ", isConversationMode : " + isConversationMode);

        int sortType;

        // 1. conversation mode off
        if (!isConversationMode) {
            // A null mailListType throws here, because this method has no try/catch unlike
            // isConversationSortSupported.
            switch (mailListType) {
                case NORMAL_MAILBOX: {
                    sortType = EmailCommonPreferences.getPreferences()
                            .getIntValue(accountId + "." + folderId, EMSG_SORTTYPE.eST_DATE.swigValue());
                    LGEmailLog.d("[getMailListSortType] read sort type  : " + sortType);
                    break;
                }
                case COMBINED_INBOX:
                case COMBINED_DRAFT:
                case COMBINED_FLAGGED:
                case COMBINED_OUTBOX:
                case COMBINED_SENTBOX:
                case COMBINED_STARRED:
                case COMBINED_VIP:
                default: {
                    sortType = EmailAccountPreferences.getPreferences()
                            .getIntValue("PREF_COMBINED_KEY",
                                    mailListType.toString(), EMSG_SORTTYPE.eST_DATE.swigValue());
                    LGEmailLog.d("[getMailListSortType] read sort type  : " + sortType);
                    break;
                }
            }
        }
        // 2. conversation mode on
        else {
            boolean showConversationSortType = true;
            // The same folder test as isConversationSortSupported. Only the combined inbox and
            // normal folders other than outbox, sent and drafts use the shared conversation sort
            // key.
            switch (mailListType) {
                case COMBINED_INBOX:
                    showConversationSortType = true;
                    break;
                case NORMAL_MAILBOX:
                    switch (folderType) {
                        case eFOLDER_TYPE_DEFAULT_INBOX:
                            showConversationSortType = true;
                            break;
                        case eFOLDER_TYPE_DEFAULT_OUTBOX:
                        case eFOLDER_TYPE_DEFAULT_SENTBOX:
                        case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
                            showConversationSortType = false;
                            break;
                        default:
                            showConversationSortType = true;
                            break;
                    }
                    break;
                case COMBINED_FLAGGED:
                case COMBINED_DRAFT:
                case COMBINED_OUTBOX:
                case COMBINED_SENTBOX:
                default:
                    showConversationSortType = false;
                    break;
            }

            // Every conversation-capable list reads one shared PREF_CONV_KEY value, so it is not
            // stored per folder.
            if (showConversationSortType) {
                // read default conv sort type
                sortType = EmailCommonPreferences.getPreferences()
                        .getIntValue("PREF_CONV_KEY",
                                EMSG_SORTTYPE.eST_CONVERSATION.swigValue());
                LGEmailLog.d("[getMailListSortType] read sort type  : " + sortType);
                // only conversation sort types are valid in conversation mode
                if (sortType != EMSG_SORTTYPE.eST_CONVERSATION.swigValue()
                        && sortType != EMSG_SORTTYPE.eST_CONVERSATIONCHILD
                        .swigValue()) {
                    sortType = EMSG_SORTTYPE.eST_CONVERSATION.swigValue();
                    LGEmailLog.d("[getMailListSortType] read sort type modified  : " + sortType);
                }
            } else {
                // Lists that cannot show conversations fall back to exactly the storage used with
                // conversation view off, so switching modes keeps their sort.
                switch (mailListType) {
                    case NORMAL_MAILBOX: {
                        sortType = EmailCommonPreferences.getPreferences()
                                .getIntValue(accountId + "." + folderId, EMSG_SORTTYPE.eST_DATE.swigValue());
                        LGEmailLog.d("[getMailListSortType] read sort type  : " + sortType);
                        break;
                    }
                    case COMBINED_INBOX:
                    case COMBINED_DRAFT:
                    case COMBINED_FLAGGED:
                    case COMBINED_OUTBOX:
                    case COMBINED_SENTBOX:
                    case COMBINED_STARRED:
                    case COMBINED_VIP:
                    default: {
                        sortType = EmailAccountPreferences.getPreferences()
                                .getIntValue("PREF_COMBINED_KEY",
                                        mailListType.toString(), EMSG_SORTTYPE.eST_DATE.swigValue());
                        LGEmailLog.d("[getMailListSortType] read sort type  : " + sortType);
                        break;
                    }

                }

            }

        }
        return sortType;
    }

    /**
     * Writes to the same key that getMailListSortType reads for the same inputs, so a saved value
     * reads back. With conversation view on, the combined inbox and every normal folder except
     * outbox, sent and drafts write the shared PREF_CONV_KEY. Changing the sort in one such folder
     * therefore changes it in all of them. sortType is stored unchecked, and the getter coerces it
     * later.
     */
    public static void setMailListSortType(int accountId, int folderId, int sortType,
                                           MAILLISTTYPE mailListType, EFOLDER_TYPE folderType) {
        boolean isConversationMode = EmailCommonPreferences.getPreferences().getBooleanValue(
                "conversation_view", SettingsDefaultValues.getConversationView());
        LGEmailLog.d("[setMailListSortType] accountId : " + accountId
                + ", folderId : " + folderId + ", sortType : " + sortType + ", mailListType : "
                + mailListType + ", folderType : " + folderType + ", isConversationMode : "
                + isConversationMode);

        if (!isConversationMode) {
            switch (mailListType) {
                case NORMAL_MAILBOX: {
                    // Normal mailbox key example: account 3, folder 17 saves under "3.17" in the
                    // common preferences.
                    EmailCommonPreferences.getPreferences().setIntValue(accountId + "." + folderId,
                            sortType);
                    LGEmailLog.d("[setMailListSortType] sort type saved, key : " + accountId + "."
                            + folderId + ", type : " + sortType);
                    break;
                }
                case COMBINED_INBOX:
                case COMBINED_DRAFT:
                case COMBINED_FLAGGED:
                case COMBINED_OUTBOX:
                case COMBINED_SENTBOX:
                case COMBINED_STARRED:
                case COMBINED_VIP:
                default: {
                    EmailAccountPreferences.getPreferences().putIntValue(
                            "PREF_COMBINED_KEY", mailListType.toString(),
                            sortType);
                    LGEmailLog.d("[setMailListSortType] sort type saved, key : PREF_COMBINED_KEY, type : "
                            + sortType);
                    break;
                }

            }
        } else {
            // The folder test must match the getter's switch, or a saved value would be written to
            // one key and read back from another.
            switch (mailListType) {
                case COMBINED_INBOX: {
                    EmailCommonPreferences.getPreferences().setIntValue("PREF_CONV_KEY",
                            sortType);
                    LGEmailLog.d("[setMailListSortType] sort type saved, key : PREF_CONV_KEY, type : "
                            + sortType);
                    break;
                }
                case NORMAL_MAILBOX: {
                    switch (folderType) {
                        case eFOLDER_TYPE_DEFAULT_OUTBOX:
                        case eFOLDER_TYPE_DEFAULT_SENTBOX:
                        case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
                            EmailCommonPreferences.getPreferences().setIntValue(
                                    accountId + "." + folderId, sortType);
                            LGEmailLog.d("[setMailListSortType] sort type saved, key : "
                                    + accountId + "." + folderId + ", type : " + sortType);
                            break;
                        default:
                            EmailCommonPreferences.getPreferences().setIntValue(
                                    "PREF_CONV_KEY", sortType);
                            LGEmailLog.d("[setMailListSortType] sort type saved, key : PREF_CONV_KEY, type : "
                                    + sortType);
                            break;
                    }
                    break;
                }
                case COMBINED_FLAGGED:
                case COMBINED_DRAFT:
                case COMBINED_OUTBOX:
                case COMBINED_SENTBOX:
                // Combined flagged, drafts, outbox, sent, starred and VIP keep their own
                // per-list-type entry even with conversation view on.
                default: {
                    EmailAccountPreferences.getPreferences().putIntValue(
                            "PREF_COMBINED_KEY", mailListType.toString(),
                            sortType);
                    LGEmailLog.d("[setMailListSortType] sort type saved, key : PREF_COMBINED_KEY, type : "
                            + sortType);
                    break;
                }

            }

        }

    }

    public static String getConversationString(int accountId, int folderId,
                                               MAILLISTTYPE mailListType) {
        String conString = EmailAccountPreferences.getPreferences().getStringValue(accountId,
                folderId + ".conver_string", "");

        // A normal mailbox reads the per-account value under "<folderId>.conver_string". Combined
        // lists read the PREF_COMBINED_KEY section under "conver_string" plus the enum name, for
        // example "conver_stringCOMBINED_INBOX". A missing value yields "".
        if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX) {
            conString = EmailAccountPreferences.getPreferences().getStringValue(accountId,
                    folderId + ".conver_string", "");
        } else {
            conString = EmailAccountPreferences.getPreferences().getStringValue(
                    "PREF_COMBINED_KEY", "conver_string" + mailListType, "");
        }
        return conString;
    }

    public static void setConversationString(int accountId, int folderId, String conString,
                                             MAILLISTTYPE mailListType) {
        // Uses exactly the keys getConversationString reads. For combined lists accountId and
        // folderId play no part, so all accounts share one value per list type.
        if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX) {
            EmailAccountPreferences.getPreferences().putStringValue(accountId,
                    folderId + ".conver_string", conString);
        } else {
            EmailAccountPreferences.getPreferences().putStringValue(
                    "PREF_COMBINED_KEY", "conver_string" + mailListType,
                    conString);
        }
    }

    /**
     * This method checks click is duplicate or not
     *
     * @return true when click is allowed and it is first click. false when other delayed click in 500ms
     */
    public static boolean tryAcquireClick() {
        final boolean ret;

        // Returns false while a previous accepted click is still within its 500 ms hold. Otherwise
        // it starts a new hold and returns true. Example: clicks at t=0 and t=200 ms give true
        // then false, and a click at t=600 ms gives true again.
        if (isHoldingDuplicateClick()) {
            ret = false;
        } else {
            // if this is first click, start the holding timer
            startClickHoldingTimer2();
            ret = true;
        }

        return ret;
    }


    public static boolean isHoldingDuplicateClick() {
        return holdingDuplicateClick;
    }

    /**
     * Sets the hold and posts a reset to the main handler 500 ms later. Each call posts its own
     * reset, so if this is called again directly while a hold is active, the earlier runnable
     * still clears the flag at its own deadline.
     */
    public static void startClickHoldingTimer2() {
        holdingDuplicateClick = true;
        LGEmailLog.i("---check_click: startClickHoldingTimer()");
        GlobalEnvironment.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holdingDuplicateClick = false;
                LGEmailLog.i("---check_click: bHoldingDuplicateClick=" + holdingDuplicateClick);
            }
        }, 500);
    }


    /**
     * This method returns current status of click availability
     *
     * @return true when click is allowed
     */
    public static boolean isClickAllowed() {
        // always can click
        return clickAllowed;
    }

    /**
     * Inspects at most the seven most recent tasks. It returns true when any task's top activity
     * class name contains both this activity's package name and its class name. Example: the
     * package com.lge.email and the class com.lge.email.ui.Foo match a top activity named
     * com.lge.email.ui.Foo.
     */
    public static boolean isActivityRunning(Activity activity) {
        boolean ret = false;
        ActivityManager am = (ActivityManager) activity
                .getSystemService(activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(7);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            String name = task.topActivity.getClassName();
            String pkName = activity.getPackageName();
            String cName = activity.getClass().getName();
            // The check uses substring matching, so a top activity whose name merely contains both
            // strings also counts.
            if (name != null && name.contains(pkName) && name.contains(cName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /** The mail view's top button sits above the Qslide footer, so the footer height is always reported. */
    public static boolean needsQslideFooterHeight() {
        return true;
    }
}
