/*
 * A box of the drawer: its kind and the mailbox context it opens. The count it shows is the unread
 * count, or for outbox and drafts the number of mails in it.
 */
package com.lge.email.ui.mailbox.view.drawer.data;

import com.lge.email.R;
import com.lge.email.controller.FolderController;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;

public class DrawerBox extends DrawerComponent {
    private final DrawerDataType mType;
    private final MailboxContext.InternalPurpose mContext;

    public DrawerBox(DrawerDataType type, MailboxContext.InternalPurpose context) {
        mType = type;
        mContext = context;
    }

    public DrawerDataType getType() {
        return mType;
    }

    public MailboxContext.InternalPurpose getMailboxContext() {
        return mContext;
    }

    public String getName() {
        // The show-all entry has a fixed label and needs no folder; every other box is named from
        // its type's folder type and its folder id.
        if (mType == DrawerDataType.TYPE_SHOW_ALL_FOLDER) {
            return GlobalEnvironment.getApplicationContext().getString(R.string.drawer_show_all_folders);
        }
        return MailBoxUtil.getFolderDisplayName(mType.getFolderType(), mContext.getFolderId());
    }

    /**
     * Show-all counts 0 without asking FolderController. Outbox and drafts, single or combined,
     * count all their mails, and other types count unread ones. A normal mailbox is counted by its
     * folder id, and any other list type is counted across that type. Example: a TYPE_DRAFT box of
     * a normal mailbox with folder id 12 gives getTotalCount(12).
     */
    public int getUnreadCount() {
        boolean countAll = false;
        switch (mType) {
            case TYPE_SHOW_ALL_FOLDER:
                return 0;
            case TYPE_OUTBOX:
            case TYPE_DRAFT:
            case TYPE_COM_OUTBOX:
            case TYPE_COM_DRAFT:
                countAll = true;
                break;
            default:
                break;
        }
        FolderController folders = FolderController.get();
        if (mType.getMailListType() == MAILLISTTYPE.NORMAL_MAILBOX) {
            int folderId = mContext.getFolderId();
            return countAll ? folders.getTotalCount(folderId) : folders.getUnreadCount(folderId);
        }
        return countAll ? folders.getTotalCount(mType.getMailListType()) : folders.getUnreadCount(mType.getMailListType());
    }

    @Override
    public boolean isNode() {
        // Marks boxes as leaves of the tree; DrawerGroup returns true.
        return false;
    }
}
