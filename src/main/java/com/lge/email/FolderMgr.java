/*
 * Keeps one mail account's folder list, loaded through the sync layer, and tracks a current folder
 * by its ID. The constructors and syncFolderLists fill mFolderLists from folderGetAllLists, whose
 * returned start index picks the first current folder; lookup methods then search that list by ID,
 * type or position. Header lists are fetched through the sync layer and cached on each MailFolder,
 * and some account types always fetch again. Other methods work on the message store directly:
 * they load a default box, count its messages against fixed per-box limits and delete the oldest
 * message when the box is full, unloading only boxes they loaded themselves.
 */
package com.lge.email;

import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.debug.GpmLog;
import android.os.Handler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.data.MSRETURN;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * This class is used to save a account and folder infomation. then we can save
 * some infomations and call some method by this class.
 */
public class FolderMgr {

    private static final boolean DBG_ENABLE = true; // for develop

    public static final int MAX_ITEM_NUM_PER_PAGE = 6;
    public static final int MAX_SUB_FOLDER_LEVEL = 5;

    public final static int MAX_LIST_LOAD_SIZE = 120;
    /**
     * Per-box message limits that getFolderMessageMaxNum returns for the five default box types; a
     * box counts as full once its count reaches the limit.
     */
    public final static int MAX_EMAIL_COUNT_INBOX = 300;
    public final static int MAX_EMAIL_COUNT_TRASH = 100;
    public final static int MAX_EMAIL_COUNT_SENT = 50;
    public final static int MAX_EMAIL_COUNT_DRAFT = 20;
    public final static int MAX_EMAIL_COUNT_OUTBOX = 50;

    /**
     * Holds a folder ID, not a position in mFolderLists; -1 means no folder could be chosen.
     */
    private int mCurFolderId; // save last selected folderID

    private MailAccount mCurAccount;
    private ArrayList<MailFolder> mFolderLists;

    /**
     * Instance handed out by get(), built with the no-argument constructor, so its account and
     * folder list stay null.
     */
    private static FolderMgr mFolderMgr;
    Handler mCurHandler;

    public enum LoadType {
        None,
        Loading,
        Pending,
    };

    /**
     * Loads every folder of the account, and the returned start index picks the current folder.
     */
    public FolderMgr(MailAccount account) {
        GpmLog.f();
        mCurAccount = account;
        mFolderLists = new ArrayList<MailFolder>();

        // get startIndex
        int startIndex = EmailSyncAPIs.getObj(null).folderGetAllLists(account, mFolderLists);

        if (startIndex == -1) {
            GpmLog.e("Fatal_Error", "---fail to get Inbox Inex From folderGetAllLists()");
        }

        // A failed start index with folders present falls back to the first folder, so a current
        // folder still exists.
        if (mFolderLists.size() > 0 && (startIndex == -1)) {
            GpmLog.e("Fatal_Error", "---start index error, so start index set to 0---");
            startIndex = 0;
        }

        // With an empty list, get fails even for index 0 or -1, and the catch then records -1 as
        // the current folder ID.
        try {
            mCurFolderId = mFolderLists.get(startIndex).getID();
        } catch (IndexOutOfBoundsException ioobe) {
            GpmLog.e("Fatal_Error", "-- IndexOutOfBoundsException = " + ioobe);
            mCurFolderId = -1;
        }
    }

    /**
     * Builds a list without the outbox, sent, draft, trash and junk boxes, keeping the inbox and
     * other folders. mCurFolderId stays at its default of 0 here, so getCurFolder falls back to
     * the first kept folder unless a folder has ID 0 or setCurFolderID is called.
     */
    public FolderMgr(MailAccount account, boolean isListViewOption) {
        GpmLog.f();
        mCurAccount = account;
        mFolderLists = new ArrayList<MailFolder>();
        ArrayList<MailFolder> lists = new ArrayList<MailFolder>();
        // get startIndex
        int startIndex = EmailSyncAPIs.getObj(null).folderGetAllLists(account, lists);
        if (startIndex == -1) {
            GpmLog.e("Fatal_Error", "---fail to get Inbox Inex From folderGetAllLists()");
        }
        for (int i = 0; i < lists.size(); i++) {
            MailFolder folder = lists.get(i);
            if ((folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
                    && (folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX)
                    && (folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX)
                    && (folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX)
                    && (folder.getFolderType() != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JUNKBOX)) {
                mFolderLists.add(lists.get(i));
            }
        }
    }

    private FolderMgr() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FolderMgr get() {
        if (mFolderMgr == null)
            mFolderMgr = new FolderMgr();
        return mFolderMgr;
    }

    public MailAccount getCurAccount() {
        return mCurAccount;
    }

    public void setCurFolderID(int nFolderID) {
        mCurFolderId = nFolderID;
    }

    private int getCurFolderID() {
        return mCurFolderId;
    }

    /**
     * Searches the list for the folder whose ID equals mCurFolderId and falls back to the first
     * folder when none matches. An empty list leaves f null and the assertion throws; a null list
     * is logged and null is returned.
     */
    public MailFolder getCurFolder() {
        MailFolder f = null;

        if (mFolderLists == null)  {
            GpmLog.e("mFolderLists is null!!");
        } else {
            if (mFolderLists.size() != 0) {
                for (int i = 0; i < mFolderLists.size(); i++) {
                    f = mFolderLists.get(i);
                    if (f.getID() == mCurFolderId) {
                        break;
                    }
                    // Reset on every miss so that f is non-null after the loop only when the ID
                    // matched.
                    f = null;
                }
            }

            if ((f == null) && mFolderLists.size() > 0) {
                f = mFolderLists.get(0);
            }
            Assert.assertTrue(f != null);
        }

        return f;
    }

    public MailFolder getFolderbyIndex(int selectIndex) {
        Assert.assertTrue(mFolderLists != null);
        // Only an empty list yields null; an index outside 0..size-1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        MailFolder folder = (mFolderLists == null || mFolderLists.size() == 0) ? null
                : mFolderLists.get(selectIndex);
        return folder;
    }

    /**
     * Counts positions only over folders whose IDs are not in notCountFolderIDs. Example: IDs [10,
     * 11, 12, 13], excluded {11}, selectIndex 1: 10 is position 0, 11 is skipped, 12 is position 1
     * and is returned. An index past the last counted folder returns null.
     */
    public MailFolder getFolderbyIndexExcept(int selectIndex, int[] notCountFolderIDs) {
        Assert.assertTrue(mFolderLists != null);

        int curIndex = 0;
        MailFolder folder = null;
        if ((mFolderLists != null) && (mFolderLists.size() != 0)) {
            for (int i = 0; i < mFolderLists.size(); i++) {
                folder = mFolderLists.get(i);

                boolean bFound = false;
                for (int j = 0; j < notCountFolderIDs.length && !bFound; j++) {
                    if (notCountFolderIDs[j] == folder.getID()) {
                        bFound = true;
                    }
                }

                if (!bFound) {
                    if (curIndex == selectIndex) {
                        return folder;
                    }

                    // Only counted folders advance the position, so excluded folders do not shift
                    // later indexes.
                    curIndex++;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first folder of the default inbox type, or the first folder in the list when
     * none has that type; an empty list makes the assertion throw.
     */
    public MailFolder getInbox() {
        MailFolder f = null;

        if (mFolderLists != null) {
            for (int i = 0; i < mFolderLists.size(); i++) {
                f = mFolderLists.get(i);
                GpmLog.i(null, "-- >>getInbox() ID=" + f.getID() + ",getFolderType="
                            + f.getFolderType());

                if (f.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX) {
                    break;
                }
                f = null;
            }
            if ((f == null) && mFolderLists.size() > 0) {
                f = mFolderLists.get(0);
            }
            Assert.assertTrue(f != null);
        } else {
            GpmLog.e("mFolderLists is null!!");
            return null;
        }
        return f;
    }

    /**
     * Returns the first draft-type folder, or null when there is none. Lists built with the
     * filtering constructor never contain one.
     */
    public MailFolder getDraftFolder() {
        MailFolder f = null;
        if (mFolderLists != null) {
            for (int i = 0; i < mFolderLists.size(); i++) {
                f = mFolderLists.get(i);
                if (f != null) {
                    if (f.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX) {
                        return f;
                    }
                }
            }
        } else {
            GpmLog.e("mFolderLists is null!!");
            return null;
        }
        return null;

    }

    /**
     * Returns the first outbox-type folder, or null; lists from the filtering constructor never
     * contain one.
     */
    public MailFolder getOutboxFolder() {
        MailFolder f = null;
        if (mFolderLists != null) {
            for (int i = 0; i < mFolderLists.size(); i++) {
                f = mFolderLists.get(i);
                if (f != null) {
                    if (f.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                        return f;
                    }
                }
            }
        } else {
            GpmLog.e("mFolderLists is null!!");
            return null;
        }
        return null;

    }

    /**
     * Linear search by folder ID; null entries are skipped and a missing ID gives null.
     */
    public MailFolder getFolderbyID(int ID) {
        MailFolder f = null;

        if (mFolderLists != null) {

            for (int i = 0; i < mFolderLists.size(); i++) {
                f = mFolderLists.get(i);
                if (f != null) {
                    if (f.getID() == ID) {
                        return f;
                    }
                }
            }
        } else {
            GpmLog.e("mFolderLists is null!!");
            return null;
        }
        return null;

    }

    /*
     * return sum of all unread count
     */
    public int getAllUnreadCount() {
        MailFolder folder = null;

        int nAllUnreadCount = 0;

        // An empty list gives 0; mFolderLists is used without a null check here.
        for (int i = 0; i < mFolderLists.size(); i++) {
            folder = mFolderLists.get(i);
            nAllUnreadCount += folder.getUnreadCount();
        }

        return nAllUnreadCount;
    }

    /*
     * Reloads the folder lists of the current account. Existing objects of the
     * default folders are kept and updated from the reloaded ones.
     */
    public void syncFolderLists() {
        GpmLog.i(null, "-- >>syncFolderLists() mCurFolderId=" + mCurFolderId);

        ArrayList<MailFolder> folderLists = new ArrayList<MailFolder>();

        // Fetches into a fresh list so that mFolderLists keeps the old objects until the swap
        // further down.
        int startIndex = EmailSyncAPIs.getObj(null).folderGetAllLists(mCurAccount, folderLists);
        if (startIndex == -1)
            GpmLog.e("Fatal_Error", "---fail to refreshFolderList::: ");

        if (folderLists.size() > 0 && (startIndex == -1)) {
            GpmLog.e("Fatal_Error", "---start index error, so start index set to 0---");
            startIndex = 0;
        }

        // For each default box in the new list, the matching old object by ID is updated with copy
        // and put back at the same index. Callers holding the old default-folder objects therefore
        // see the new data, while user folders are replaced by new objects.
        for (int i = 0; i < folderLists.size(); i++) {
            MailFolder folder1 = folderLists.get(i);

            if (folder1.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX
                    || folder1.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX
                    || folder1.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX
                    || folder1.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX
                    || folder1.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                    || folder1.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JUNKBOX) {

                GpmLog.i(null, "---CHK_FOLDER: folder=" + folder1 + ", type="
                        + folder1.getFolderType());

                boolean bFound = false;
                MailFolder folder2 = null;
                for (int j = 0; j < mFolderLists.size(); j++) {
                    folder2 = mFolderLists.get(j);
                    if (folder1.getID() == folder2.getID()) {
                        bFound = true;
                        break;
                    }
                }

                if (bFound) {
                    folder2.copy(folder1);
                    // Removing and re-adding at index i keeps the order, so the loop index stays
                    // valid.
                    folderLists.remove(i);
                    folderLists.add(i, folder2);
                }
            }
        }

        // Saved before the swap, because the search below runs over the new list.
        int prevSelectedFolderID = mCurFolderId;

        mFolderLists = folderLists;

        // find previous selected folder
        boolean bFound = false;
        MailFolder mf = null;
        for (int i = 0; i < mFolderLists.size(); i++) {
            mf = mFolderLists.get(i);
            if (mf.getID() == prevSelectedFolderID) {
                bFound = true;
                break;
            }
        }

        // The previous selection survives when its ID still exists. Otherwise the start index
        // picks the new current folder, or -1 when the fetch failed and the list is empty. For
        // example, a deleted folder with ID 42 falls back to the folder at startIndex.
        if (!bFound) {
            mCurFolderId = (startIndex == -1) ? -1 : mFolderLists.get(startIndex).getID();
        }
    }

    /**
     * Returns the live list, not a copy; syncFolderLists replaces it with a new list object, so a
     * caller's reference can become stale.
     */
    public ArrayList<MailFolder> getFolderList() {
        return mFolderLists;
    }

    /*
     * get mail msg lists
     */
    public ArrayList<MailHeader> loadHeaderLists(boolean bReload, int sortType) {
        EEMAIL_ACCOUNT_TYPE accountType;
        MailFolder mfFolder = getCurFolder();
        GpmLog.i(null, ">>loadHeaderLists() mCurFolderId=" + mCurFolderId);

        /*
         * Exchange Account, has diff load ability
         */
        accountType = mCurAccount.getAccountType();
        boolean isReload = bReload;
        // CSE and EAS accounts always fetch again and never use the cached list, whatever bReload
        // says.
        if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)
            isReload = true;

        accountType = mCurAccount.getAccountType();
        if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
            isReload = true;

        ArrayList<MailHeader> mhMsgList = loadHeaderListsInternal(isReload, mfFolder, sortType);

        return mhMsgList;
    }

    /*
     * get mail msg lists
     */
    public ArrayList<MailHeader> loadHeaderLists(boolean bReload, int nFolderID, int sortType) {
        return loadHeaderLists(bReload, nFolderID, sortType, 0);
    }

    /*
     * get mail msg lists
     */
    public ArrayList<MailHeader> loadHeaderLists(boolean bReload, int nFolderID, int sortType,
                        int nMaxCount) {
        // Looks up the folder by ID rather than using the current folder; an unknown ID returns
        // null without fetching.
        MailFolder mfFolder = getFolderbyID(nFolderID);

        GpmLog.i(null, ">>loadHeaderLists() folderID=" + nFolderID);

        if (mfFolder != null) {
            ArrayList<MailHeader> mhMsgList = loadHeaderListsInternal(bReload, mfFolder, sortType,
                    nMaxCount);
            return mhMsgList;

        } else {
            return null;
        }
    }

    private ArrayList<MailHeader> loadHeaderListsInternal(boolean bReload, MailFolder mfFolder,
                        int sortType) {
        return loadHeaderListsInternal(bReload, mfFolder, sortType, 0);
    }

    /**
     * Returns the folder's cached header list unless a reload is asked for or nothing is cached
     * yet. A fetch result of 0 stores the new list on the folder. Any other result returns the
     * list as the sync call left it, without caching it, so the next call fetches again.
     */
    private ArrayList<MailHeader> loadHeaderListsInternal(boolean bReload, MailFolder mfFolder,
                        int sortType, int nMaxCount) {
        if (mfFolder != null) {
            ArrayList<MailHeader> mhMsgList = new ArrayList<MailHeader>();
            EEMAIL_PROTOCOL_TYPE protocolType = mCurAccount.getIncomingProtocolType();
            if (bReload || mfFolder.getHeaderList(false) == null) {
                GpmLog.i(null, ">>loadHeaderListsInternal(RELOAD) protocolType=" + protocolType);

                int folderID = mfFolder.getID();
                EFOLDER_TYPE folderType = mfFolder.getFolderType();
                int nResult = EmailSyncAPIs.getObj(null).folderGetHeaderLists(mhMsgList, folderID,
                        folderType, sortType, nMaxCount);
                if (nResult == 0) {
                    mfFolder.setHeaderList(mhMsgList);
                }
            } else {
                GpmLog.i(null, ">>loadHeaderListsInternal(GET-LIST) protocolType=" + protocolType);
                mhMsgList = mfFolder.getHeaderList(false);
            }
            return mhMsgList;
        } else {
            return null;
        }
    }

    /**
     * Function to check whether the mail folder is full or not.
     *
     * @param folderType
     *            : box id type
     * @return : result as boolean value
     */
    private boolean isMailFolderFull(EFOLDER_TYPE folderType) {

        Assert.assertNotNull(folderType);
        boolean isFull = false;
        int folderEmailCount; // Count of messages in folder.
        int maxEmail; // According to box type and policy max email number of
                        // each folder is defined as maxEmail.

        folderEmailCount = getFolderMessageCount(folderType);
        maxEmail = getFolderMessageMaxNum(folderType);
        if (folderEmailCount >= maxEmail) {
            isFull = true;
            GpmLog.i(null, ">>isMailFolderFull():: Folder overflow - " + folderType);
        } else {
            GpmLog.i(null, ">>isMailFolderFull():: Folder not full- " + folderType);

        }
        return isFull;
    }

    /**
     * Function to get max possible size for the folder
     *
     * @param folderType
     *            : box id type
     * @return : int: max count
     */
    private int getFolderMessageMaxNum(EFOLDER_TYPE folderType) {

        int maxEmail;

        // Only the five default box types have limits; junk, user-created and other types reach
        // Assert.fail, which throws.
        switch (folderType) {
        case eFOLDER_TYPE_DEFAULT_INBOX:
            maxEmail = MAX_EMAIL_COUNT_INBOX;
            break;
        case eFOLDER_TYPE_DEFAULT_OUTBOX:
            maxEmail = MAX_EMAIL_COUNT_OUTBOX;
            break;
        case eFOLDER_TYPE_DEFAULT_SENTBOX:
            maxEmail = MAX_EMAIL_COUNT_SENT;
            break;
        case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
            maxEmail = MAX_EMAIL_COUNT_DRAFT;
            break;
        case eFOLDER_TYPE_DEFAULT_TRASHBOX:
            maxEmail = MAX_EMAIL_COUNT_TRASH;
            break;
        default:
            Assert.fail("Can't find your boxType for getting max count - " + folderType);
            maxEmail = -1;
        }

        return maxEmail;
    }

    /**
     * Function to get current size of the folder
     *
     * @param folderType
     *            : box id type
     * @return : int: message count, or -1 if the box could not be loaded
     */
    private int getFolderMessageCount(EFOLDER_TYPE folderType) {

        int mailFolderId;
        int mailCount;
        MSRETURN res;
        long[] msgcount = new long[1];
        boolean bAlreadyLoaded = false;

        mailFolderId = getMailFolderID(folderType);
        res = EmailPolaris.emStorage_LoadMessageBox(mailFolderId, msgcount);
        if (res != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + res);
            if (res == MSRETURN.eMSR_FAIL_STORAGE_ALREADY_LOADED) {
                bAlreadyLoaded = true;
            } else {
                return -1;
            }
        }

        GpmLog.i(null, "ret:" + res + ", msgcount:" + msgcount[0]);
        // The native count is a long narrowed to int.
        mailCount = (int) msgcount[0];

        // unload
        if (!bAlreadyLoaded) {
            res = EmailPolaris.emStorage_UnloadMessageBox(mailFolderId);
            if (res != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + res);
            }
        }
        return mailCount;
    }

    /**
     * Function to delete the oldest message, before adding new mail to folder in
     * case of folder is full
     *
     * @param folderType
     *            : box id type
     * @return : none
     */
    public void checkFullAndDeleteOldest(EFOLDER_TYPE folderType) {
        Assert.assertNotNull(folderType);

        if (isMailFolderFull(folderType)) {
            int folderID;
            long[] msg_count = new long[1];
            MSRETURN res;
            int nMsgID;
            MSMSG_HEADER pHeader = new MSMSG_HEADER();
            boolean bAlreadyLoaded = false;

            folderID = getMailFolderID(folderType);

            // load
            res = EmailPolaris.emStorage_LoadMessageBox(folderID, msg_count);
            if (res != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + res);
                if (res == MSRETURN.eMSR_FAIL_STORAGE_ALREADY_LOADED) {
                    bAlreadyLoaded = true;
                } else {
                    return;
                }
            }

            // get oldest msg
            res = EmailPolaris.emStorage_Sort(folderID, EMSG_SORTTYPE.eST_DATE, (short) 1);
            if (res != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + res);
                if (!bAlreadyLoaded) {
                    EmailPolaris.emStorage_UnloadMessageBox(folderID);
                }
                return;
            }
            EmailPolaris.emStorage_GetMessageHeaderByIndex(folderID, 0L, pHeader);
            // The native message ID is a long narrowed to int before removal.
            nMsgID = (int) pHeader.getM_nMsgID();

            // Remove oldest msg and index
            res = EmailPolaris.emStorage_RemoveMessage(folderID, nMsgID, (short) 1);
            // Each exit path unloads the box only when this method loaded it, so the store's
            // loaded state matches what it was on entry.
            if (res != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + res);
                if (!bAlreadyLoaded) {
                    EmailPolaris.emStorage_UnloadMessageBox(folderID);
                }
                return;
            } else {
                // unload
                if (!bAlreadyLoaded) {
                    res = EmailPolaris.emStorage_UnloadMessageBox(folderID);
                    if (res != MSRETURN.eMSR_SUCCESS) {
                        GpmLog.e("Fatal_ErrorFatal_Error", "-- ret = " + res);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Function to get folder id based on box type.
     *
     * @param folderType
     *            : box id type
     * @return : int: Folder ID
     */
    public int getMailFolderID(EFOLDER_TYPE folderType) {
        int folderID = -1;

        switch (folderType) {
        case eFOLDER_TYPE_DEFAULT_INBOX:
            folderID = getCurAccount().getInBoxID();
            break;
        case eFOLDER_TYPE_DEFAULT_OUTBOX:
            folderID = getCurAccount().getOutBoxID();
            break;
        case eFOLDER_TYPE_DEFAULT_SENTBOX:
            folderID = getCurAccount().getSentBoxID();
            break;
        case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
            folderID = getCurAccount().getDraftBoxID();
            break;
        case eFOLDER_TYPE_DEFAULT_TRASHBOX:
            folderID = getCurAccount().getTrashBoxID();
            break;
        case eFOLDER_TYPE_USER_CREATED_GENERIC:
            folderID = getCurAccount().getBaseMsgBoxID();
            break;
        default:
            break;
        }
        GpmLog.i(null, "-- >>getMailFolderID() folderID=" + folderID);
        return folderID;
    }

    //-----------------------------------------------------------------------------
    //  for sort
    //-----------------------------------------------------------------------------
    public int getMsgSortType(int nSort, int[] nMessgeSort, EFOLDER_TYPE nFolderType) {

        EMSG_SORTTYPE nMail = EMSG_SORTTYPE.eST_NONE;
        short nSortType = 1;

        GpmLog.i(null, ">>folderSort() sortType=" + nSort);

        switch (nSort) {
        case 0:
            nMail = EMSG_SORTTYPE.eST_DATE;
            nSortType = 0; // descending order
            break;
        case 1:
            if (nFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX)
                nMail = EMSG_SORTTYPE.eST_FROM;
            else
                nMail = EMSG_SORTTYPE.eST_TO;
            break;
        case 2:
            nMail = EMSG_SORTTYPE.eST_READ;
            nSortType = 0;
            break;
        case 3:
            nMail = EMSG_SORTTYPE.eST_ATTACH;
            break;
        case 4:
            nMail = EMSG_SORTTYPE.eST_THREADMESSAGE;
            break;
        case 5:
            nMail = EMSG_SORTTYPE.eST_DATE;
            nSortType = 0;
            break;
        case 6:
            nMail = EMSG_SORTTYPE.eST_MSGSIZE;
            nSortType = 0;
            break;
        case 7:
            nMail = EMSG_SORTTYPE.eST_PRIORITY;
            nSortType = 0;
            break;
        case 8:
            nMail = EMSG_SORTTYPE.eST_MARKING;
            nSortType = 0;
            break;
        default:
            break;
        }

       // The caller must pass an array of at least one element, because index 0 is written
       // unconditionally.
       nMessgeSort[0] = nSortType;
        return nMail.ordinal();
    }

}
