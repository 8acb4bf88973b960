/*
 * Builds the navigation drawer's tree of mailbox entries from the account list, returning a root
 * node whose children are account groups holding mailbox boxes. With one account, a single group
 * gets the richer box set (VIP, starred, flagged); with two or more, a combined group comes first,
 * then one group per account, with the default account moved right after the combined group. Each
 * box carries a mailbox context made by genMailboxContext. The group list and expand-state map are
 * fields, reset on every buildDataTreeSet call, so builds must not overlap.
 */
package com.lge.email.ui.mailbox.view.drawer;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerBox;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerComponent;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerDataType;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerGroup;
import com.lge.email.util.UnreadCountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class DrawerDataFactory {

    private static final int INITIAL_GROUP_POSITION = 0;
    private static final int SHOW_COMBINED_VIEW_COUNT = 2;
    /**
     * Expand state keyed by group name, replaced on each build; a missing map or key means the
     * group is shown expanded.
     */
    private HashMap<String, Boolean> mGroupItemStatus;

    /**
     * Top-level groups of the current build; clearData empties it and each group's children before
     * a rebuild.
     */
    private List<DrawerComponent> mComponentItemList = new ArrayList<>();

    private final IAccountController mAccountController;

    public DrawerDataFactory() {
        mAccountController = AccountController.get();
    }

    /**
     * Returns null when there are no accounts, so callers must handle a missing tree.
     */
    public DrawerComponent buildDataTreeSet(HashMap<String, Boolean> expandStatus) {
        DrawerComponent root = new DrawerComponent() {
            @Override
            public boolean isNode() {
                return true;
            }
        };

        // Stored before any group is built because isShowChildren reads it while the groups are
        // made.
        this.mGroupItemStatus = expandStatus;
        clearData();

        ArrayList<MailAccount> accountLists = mAccountController.getAccountList();
        if (accountLists == null || accountLists.size() < 1) {
            LGEmailLog.w("Drawer", "account is null or size is zero. can not reload data");
            return null;
        }

        int accountListSize = accountLists.size();
        // With a single account there is no combined group, so that account's group is also the
        // last item.
        if (accountListSize < SHOW_COMBINED_VIEW_COUNT) {
            DrawerGroup groupView = new DrawerGroup(accountLists.get(0));
            groupView.setLastItem(true);
            makeGroupForAnOneAccount(groupView, groupView.getAccount());
            mComponentItemList.add(INITIAL_GROUP_POSITION, groupView);
        } else {
            DrawerGroup combineGroup = new DrawerGroup(false);
            makeGroupForCombined(combineGroup);
            mComponentItemList.add(INITIAL_GROUP_POSITION, combineGroup);
            // Index 0 holds the combined group, so accounts start at 1, and since the list has
            // exactly i entries before each add, each add appends. With accounts A, B, C and B as
            // default: [Comb, A], then B at 2 is moved to 1 giving [Comb, B, A], then C at 3 gives
            // [Comb, B, A, C].
            for (int i = 1; i <= accountListSize; i++) {
                MailAccount account = accountLists.get(i - 1);
                DrawerGroup accountGroup = new DrawerGroup(account);
                makeGroupForAccounts(accountGroup, account);
                mComponentItemList.add(i, accountGroup);
                if (account.getPrimaryKey() == mAccountController.getDefaultAccountId()) {
                    mComponentItemList.remove(i);
                    mComponentItemList.add(1, accountGroup);
                }
            }
            // Marked only after the loop, because moving the default account can change which
            // group ends up last.
            mComponentItemList.get(mComponentItemList.size()-1).setLastItem(true);
        }
        root.addChildrenAll(mComponentItemList);

        return root;
    }

    private void clearData() {
        for (DrawerComponent item : mComponentItemList) {
            item.clearChildrenAll();
        }
        mComponentItemList.clear();
    }

    /**
     * Defaults to expanded when no state was supplied for this group.
     */
    private boolean isShowChildren(DrawerGroup group) {
        if (mGroupItemStatus != null && mGroupItemStatus.get(group.getName()) != null) {
            return mGroupItemStatus.get(group.getName());
        } else {
            return true;
        }
    }

    /**
     * Fills in folder ID -1, account ID 1 and a null account type unless the case sets them, so
     * combined types, which pass a null account, keep these defaults. The per-account cases read
     * from the account and so need it non-null. Only VIP switches the optional mode to
     * JUST_CHECK_SYNC; everything else uses SYNC.
     */
    private MailboxContext.InternalPurpose genMailboxContext(DrawerDataType type, MailAccount account) {
        int folderId = -1;
        int accountId = 1;
        EEMAIL_ACCOUNT_TYPE accountType = null;
        MailboxContextBase.OPTIONAL optional = MailboxContextBase.OPTIONAL.SYNC;

        switch (type) {
            case TYPE_COM_VIP:
                optional = MailboxContextBase.OPTIONAL.JUST_CHECK_SYNC;
                break;

            case TYPE_INBOX:
                folderId = account.getInBoxID();
                accountId = account.getPrimaryKey();
                accountType = account.getAccountType();
                break;

            case TYPE_SENT:
                folderId = account.getSentBoxID();
                accountId = account.getPrimaryKey();
                accountType = account.getAccountType();
                break;

            case TYPE_OUTBOX:
                folderId = account.getOutBoxID();
                accountId = account.getPrimaryKey();
                accountType = account.getAccountType();
                break;

            case TYPE_DRAFT:
                folderId = account.getDraftBoxID();
                accountId = account.getPrimaryKey();
                accountType = account.getAccountType();
                break;

            case TYPE_SHOW_ALL_FOLDER:
                accountId = account.getPrimaryKey();
                accountType = account.getAccountType();
                break;
            default:
                break;
        }
        LGEmailLog.d("[drawer] mailbox context gened , type : " + type);

        // The builder's result is cast, so build must yield an InternalPurpose for this call.
        return (MailboxContext.InternalPurpose) new MailboxContext.InternalBuilder()
                .setAccountId(accountId)
                .setAccountType(accountType)
                .setFolderId(folderId)
                .setFolderType(type.getFolderType())
                .setMailListType(type.getMailListType())
                .setSortType(EMSG_SORTTYPE.eST_DATE)
                .setOptional(optional)
                .build();
    }

    /**
     * Order is Inbox, VIP, Outbox (only if it has unread mail), Sent, Drafts, Starred and Flagged
     * (only if their counts are above zero), then Show all folders. Unlike the other group
     * builders, it never applies the stored expand state.
     */
    public void makeGroupForAnOneAccount(DrawerGroup item, MailAccount account) {
        List<DrawerComponent> mList = item.getChildrenList();
        int startPos = mList.size();

        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_INBOX, genMailboxContext(DrawerDataType.TYPE_INBOX, account)));
        startPos = checkVIPBox(startPos, item, account);
        startPos = checkOutBox(startPos, item, account);
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_SENT, genMailboxContext(DrawerDataType.TYPE_SENT, account)));
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_DRAFT, genMailboxContext(DrawerDataType.TYPE_DRAFT, account)));
        startPos = checkStarredFlaggedBox(startPos, item, account);
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_SHOW_ALL_FOLDER, genMailboxContext(DrawerDataType.TYPE_SHOW_ALL_FOLDER, account)));

        // Links each child back to this group once the list is complete.
        item.setChildrenParentAll(item.getChildrenList());
    }

    /**
     * Per-account groups in the multi-account layout leave out VIP, Starred and Flagged, which
     * live in the combined group instead.
     */
    public void makeGroupForAccounts(DrawerGroup item, MailAccount account) {
        List<DrawerComponent> mList = item.getChildrenList();

        int startPos = mList.size();
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_INBOX, genMailboxContext(DrawerDataType.TYPE_INBOX, account)));
        startPos = checkOutBox(startPos, item, account);
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_SENT, genMailboxContext(DrawerDataType.TYPE_SENT, account)));
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_DRAFT, genMailboxContext(DrawerDataType.TYPE_DRAFT, account)));
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_SHOW_ALL_FOLDER, genMailboxContext(DrawerDataType.TYPE_SHOW_ALL_FOLDER, account)));

        item.setChildrenParentAll(item.getChildrenList());
        item.setShowingChildren(isShowChildren(item));
    }

    /**
     * Passes a null account throughout, so every box gets the default account and folder values
     * from genMailboxContext.
     */
    public void makeGroupForCombined(DrawerGroup group) {
        List<DrawerComponent> mList = group.getChildrenList();

        int startPos = mList.size();
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_COM_INBOX, genMailboxContext(DrawerDataType.TYPE_COM_INBOX, null)));
        startPos = checkVIPBox(startPos, group, null);
        startPos = checkCombinedOutbox(startPos, group, null);
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_COM_SENT, genMailboxContext(DrawerDataType.TYPE_COM_SENT, null)));
        mList.add(startPos++, new DrawerBox(DrawerDataType.TYPE_COM_DRAFT, genMailboxContext(DrawerDataType.TYPE_COM_DRAFT, null)));
        startPos = checkStarredFlaggedBox(startPos, group, null);

        group.setChildrenParentAll(group.getChildrenList());
        group.setShowingChildren(isShowChildren(group));
    }

    /**
     * Always inserts the VIP box; there is no count check here.
     */
    private int checkVIPBox(int startIndex, DrawerGroup group, MailAccount account) {
        group.getChildrenList().add(startIndex, new DrawerBox(DrawerDataType.TYPE_COM_VIP, genMailboxContext(DrawerDataType.TYPE_COM_VIP, account)));
        return startIndex + 1;
    }

    /**
     * Added only when the combined outbox total is above zero; otherwise the index comes back
     * unchanged.
     */
    private int checkCombinedOutbox(int startIndex, DrawerGroup group, MailAccount account) {
        if (UnreadCountUtil.getCombinedOutboxTotalCount() > 0) {
            group.getChildrenList().add(startIndex, new DrawerBox(DrawerDataType.TYPE_COM_OUTBOX, genMailboxContext(DrawerDataType.TYPE_COM_OUTBOX, account)));
            startIndex++;
        }

        return startIndex;
    }

    /**
     * Incrementing first and inserting at startIndex - 1 puts Starred before Flagged. For example,
     * starting at 5 with both counts positive, Starred goes to 5, Flagged to 6, and 7 is returned.
     */
    private int checkStarredFlaggedBox(int startIndex, DrawerGroup group, MailAccount account) {
        List<DrawerComponent> cList = group.getChildrenList();
        int flaggedBoxCount = UnreadCountUtil.getFlaggedTotalCount();
        if (UnreadCountUtil.getStarredTotalCount() > 0) {
            startIndex++;
            cList.add(startIndex - 1, new DrawerBox(DrawerDataType.TYPE_COM_STARRED, genMailboxContext(DrawerDataType.TYPE_COM_STARRED, account)));
        }

        if (flaggedBoxCount > 0) {
            startIndex++;
            cList.add(startIndex - 1, new DrawerBox(DrawerDataType.TYPE_COM_FLAGGED, genMailboxContext(DrawerDataType.TYPE_COM_FLAGGED, account)));
        }

        return startIndex;
    }

    private int checkOutBox(int startIndex, DrawerGroup group, MailAccount account) {
        // The box is built first so its unread count can be read; it is dropped when the count is
        // zero.
        DrawerBox box = new DrawerBox(DrawerDataType.TYPE_OUTBOX, genMailboxContext(DrawerDataType.TYPE_OUTBOX, account));
        if (box.getUnreadCount() > 0) {
            group.getChildrenList().add(startIndex, box);
            startIndex++;
        }
        return startIndex;
    }
}
