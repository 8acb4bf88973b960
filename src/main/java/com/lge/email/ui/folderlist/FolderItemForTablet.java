/*
 * Models one group in the tablet folder list, either the accounts group or the folders group. The
 * group type selects a localized heading at construction. Children are ChildItem records that
 * point to an account and a folder by id and mark the kind of row, rather than holding Folder
 * objects.
 */
package com.lge.email.ui.folderlist;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class FolderItemForTablet {

    public enum FolderGroupType {
        ACCOUNT_GROUP, FOLDER_GROUP,
    }

    public enum FolderItemType {
        ITEM_COMBINED_VIEW, ITEM_ACCOUNT, ITEM_FOLDER,
    }

    private FolderGroupType mGroupType;
    //child가 accountId, folderId로 되어 있다.
    private ArrayList<ChildItem> mChildList;
    private String mGroupName;

    public FolderItemForTablet(FolderGroupType groupType) {
        mGroupName = "";
        // Starts empty; entries are added through the list that getChildList returns.
        mChildList = new ArrayList<ChildItem>();
        mGroupType = groupType;

        initGroupName();

    }

    /**
     * Reads strings through the application context from GlobalEnvironment, so that context must
     * be available when a group is built. For a type with no case, the name stays "".
     */
    private void initGroupName() {

        LGEmailLog.i("FolderItemForTablet - initGroupName() - IN " + mGroupType.ordinal());

        switch (mGroupType) {
            case ACCOUNT_GROUP:
                mGroupName = GlobalEnvironment.getApplicationContext().getString(
                        R.string.account_folder_list_separator_accounts);
                break;
            case FOLDER_GROUP:
                mGroupName = GlobalEnvironment.getApplicationContext().getString(
                        R.string.folders_action);
                break;
            default:
                LGEmailLog.e("groupType error");
                break;
        }

        LGEmailLog.i("FolderItemForTablet - initGroupName() - OUT ");

    }

    /**
     * Returns the live list, so callers fill and reorder the group's children through it.
     */
    public ArrayList<ChildItem> getChildList() {
        return mChildList;
    }

    public String getGroupName() {
        return mGroupName;
    }

    static class ChildItem {

        private FolderItemType mItemType;
        int mAccountId;
        int mFolderId;

        /**
         * Copies only the two ids, so later changes to the Folder do not show up here.
         */
        public ChildItem(Folder folder, FolderItemType itemType) {

            mAccountId = folder.getAccountId();
            mFolderId = folder.getFolderId();
            mItemType = itemType;
        }

        public ChildItem(int accoundId, int folderId, FolderItemType itemType) {

            mAccountId = accoundId;
            mFolderId = folderId;
            mItemType = itemType;
        }

        /**
         * @return the itemType
         */
        public FolderItemType getFolderItemType() {
            return mItemType;
        }

        /**
         * @return the accountId
         */
        public int getAccountId() {
            return mAccountId;
        }

        /**
         * @return the folderId
         */
        public int getFolderId() {
            return mFolderId;
        }

    }

}
