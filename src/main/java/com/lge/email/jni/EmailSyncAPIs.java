/*
 * Wraps the native mail engine, reached through static EmailPolaris calls, in Java methods for
 * accounts, folders, messages, addresses, search and combined lists, and the HTML viewer and
 * editor. Most wrappers pass their arguments on, log any result other than eMSR_SUCCESS, and
 * return the outcome as the MSRETURN itself, as 0/-1, as a boolean, or as null or an empty value.
 * Out-values come back through one-element arrays or through structures the caller creates and the
 * engine fills. Instance methods are reached through the getObj singleton and share the static
 * mCtx, which they use to notify observers of EmailContent.Message.CONTENT_URI after moves and
 * removals. folderMoveTo, folderCopyTo, folderRemoveMessage and folderRemoveAllMessage first
 * destroy every handle held in MsgHandlePool.
 */
package com.lge.email.jni;

import android.content.Context;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.util.NotificationUtil;
import com.lge.email.FileMgr;
import com.lge.email.MsgHandlePool;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailOption;
import com.lge.email.debug.GpmLog;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.jni.polaris.EMOVEMENT_TYPE;
import com.lge.email.data.EMSG_ADDRESSTYPE;
import com.lge.email.jni.polaris.EMSG_FOLDER_STATUS;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.jni.polaris.EMSG_STORAGE_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.EmailPolarisConstants;
import com.lge.email.jni.polaris.FOLDER_INFO;
import com.lge.email.jni.polaris.MSEMAIL_ACCOUNT_INFO;
import com.lge.email.jni.polaris.MSEMAIL_ATTACHMENT_INFO;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.data.MSRETURN;
import com.lge.email.util.Util;
import com.lge.android.emailcommon.provider.EmailContent;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Every field is static, so all instances and the static methods share the same mCtx and the same
 * singleton.
 */
public class EmailSyncAPIs {
    
    private static final boolean DBG_ENABLE = false;
    /**
     * Singleton created lazily by getObj and kept for the life of the process.
     */
    private static EmailSyncAPIs mEmailSyncApis = null;
    /**
     * These are the return codes of getResult. eMSR_SUCCESS maps to success (0), and every other
     * MSRETURN maps to fail (1).
     */
    private static final int success = 0;
    private static final int fail = 1;
    /**
     * Application context shared by every instance. The Context constructor and getObj set it, and
     * folderMoveTo and the remove methods fill it lazily when it is still null.
     * createSampleMessagesByFolder reads it without filling it.
     */
    private static Context mCtx;
    
    /**
     * Leaves mCtx untouched, so it keeps whatever an earlier constructor or getObj stored, or
     * null.
     */
    public EmailSyncAPIs() {
    }
    
    /**
     * Stores GlobalEnvironment's application context in the shared mCtx, overwriting it for every
     * existing instance.
     */
    public EmailSyncAPIs(Context ctx) {
        mCtx = GlobalEnvironment.getApplicationContext();
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance. Later calls
     * refresh mCtx from GlobalEnvironment instead of creating a new instance. folderDelete calls
     * this with null.
     */
    public synchronized static EmailSyncAPIs getObj(Context ctx) {
        if (mEmailSyncApis == null) {
            mEmailSyncApis = new EmailSyncAPIs( GlobalEnvironment.getApplicationContext() );
        } else {
            mCtx = GlobalEnvironment.getApplicationContext();
        }
        return mEmailSyncApis;
    }
    
    /**
     * The specific failure is lost here: for example, eMSR_FAIL_STORAGE_FULL maps to 1, the same
     * as any other failure code.
     */
    public static int getResult(MSRETURN result){
        return (result == MSRETURN.eMSR_SUCCESS)?success:fail;
    }

    /****************************************************************************************
     * MailAccount API
     ****************************************************************************************/
    public MSRETURN accountAdd(MailAccount mEditAccount){
        // Adds the account, then resolves its index by account name and stores that index as
        // accuid, even when it is negative. It then reads back the engine's account info and
        // primary key and stores both in mEditAccount. The result is eMSR_SUCCESS only when every
        // step succeeds. A negative index gives eMSR_FAIL_ACCOUNT_ADD_UID, and a failing GetInfo
        // or primary-key lookup returns that call's code.
        GpmLog.f();
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        
        ret = EmailPolaris.emEmailAccount_Add(mEditAccount.getAccountInfo());
        
        if (ret == MSRETURN.eMSR_SUCCESS) {
            // This structure is released with delete() on every path that follows: either just
            // before the early success return, or in the shared failure path below.
            MSEMAIL_ACCOUNT_INFO accountInfo = new MSEMAIL_ACCOUNT_INFO();
            
            int nAccountIndex = EmailPolaris.emEmailAccount_GetIndex( mEditAccount.getAccountName() );
            mEditAccount.setAccuid(nAccountIndex);
            if( nAccountIndex >= 0 ) {
                ret = EmailPolaris.emEmailAccount_GetInfo(nAccountIndex, accountInfo);
                if (ret == MSRETURN.eMSR_SUCCESS) {
                    int[] lPrimaryKey = {0};
                    ret = accountGetPrimaryKeyByIndex( nAccountIndex, lPrimaryKey );

                    if ( ret == MSRETURN.eMSR_SUCCESS ) {
                        mEditAccount.setAccountInfoKey( lPrimaryKey[0], accountInfo );
                        accountInfo.delete();
                        return ret;
                    }
                }
            } else {
                ret = MSRETURN.eMSR_FAIL_ACCOUNT_ADD_UID;
            }
            
            if( accountInfo != null )
                accountInfo.delete();

            // Reached only on the failure paths, because success returns early above. The logged
            // index and key show how far the add got before failing.
            GpmLog.i("Account name : " + mEditAccount.getAccountName() + " , Account index : " + mEditAccount.getAccuid() +" , Account Primarykey : " + mEditAccount.getPrimaryKey());
        } else {
            GpmLog.e(null, "-- ret = " + ret);
        }

        return ret;
    }

    public MSRETURN accountUpdate(MailAccount mEditAccount){
        // Updates by the account's current accuid, then looks the index up again by name and
        // stores it as the new accuid. If that index is negative, success becomes
        // eMSR_FAIL_ACCOUNT_ADD_UID. An update failure is returned unchanged and leaves accuid as
        // it was.
        GpmLog.f();
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;

        ret = EmailPolaris.emEmailAccount_Update(mEditAccount.getAccuid(), mEditAccount.getAccountInfo());
        if (ret == MSRETURN.eMSR_SUCCESS) {
            int nAccountIndex = EmailPolaris.emEmailAccount_GetIndex( mEditAccount.getAccountName() );
            mEditAccount.setAccuid(nAccountIndex);
            GpmLog.i("Account name : " + mEditAccount.getAccountName() + " , Account index : " + mEditAccount.getAccuid() +" , Account Primarykey : " + mEditAccount.getPrimaryKey());
            ret = (nAccountIndex >= 0)?ret:MSRETURN.eMSR_FAIL_ACCOUNT_ADD_UID;
        }else{
            GpmLog.e(null, "-- ret = " + ret);
        }

        return ret;
    }

    public MSRETURN accountRemove(int accUid){
        // Only after a successful removal is the admin-failure notification keyed by accUid
        // cancelled. A failed removal changes nothing else.
        GpmLog.f("--accUid = " + accUid);
        
        MSRETURN ret;
        ret = EmailPolaris.emEmailAccount_Remove(accUid);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(),
                    NotificationUtil.NotificationCancelType.ADMIN_FAIL_NOTI, accUid);
        } else {
            GpmLog.e(null,"-- ret = " + ret);
        }

        return ret;
    }

    public MailAccount accountGetByIndex(int account_index){
        MailAccount record;
        // Builds a MailAccount from the engine info and the primary key for account_index, and
        // returns null when either lookup fails. The record is constructed before accountInfo is
        // released, and the release happens on both paths.
        GpmLog.f();
        GpmLog.d(null,"-- account_index = " + account_index);

        MSEMAIL_ACCOUNT_INFO accountInfo = new MSEMAIL_ACCOUNT_INFO();
        MSRETURN ret = EmailPolaris.emEmailAccount_GetInfo(account_index, accountInfo);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            int[] lPrimaryKey = {0};
            ret = accountGetPrimaryKeyByIndex( account_index, lPrimaryKey );
            if ( ret == MSRETURN.eMSR_SUCCESS ) {
                GpmLog.i("-- primaryKey : " + lPrimaryKey[0]);
                record = new MailAccount(lPrimaryKey[0], account_index, accountInfo);
                accountInfo.delete();
                return record;
            }
        } else {
            GpmLog.e(null, "-- ret = " + ret);
        }
        accountInfo.delete();
        return null;
    }

    /**
     * Appends one MailAccount per engine index, from 0 to GetCount()-1, without clearing
     * newAccountsList. A GetInfo failure stops the loop and returns that code, keeping the records
     * already appended. A primary-key failure only skips that account, so the list can end up
     * shorter than the count while the result is still success.
     */
    public MSRETURN accountGetList(ArrayList<MailAccount> newAccountsList){
        MailAccount record;

        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        int account_num = EmailPolaris.emEmailAccount_GetCount();
        for(int index = 0; index < account_num; index++){
            MSEMAIL_ACCOUNT_INFO accountInfo = new MSEMAIL_ACCOUNT_INFO();
            ret = EmailPolaris.emEmailAccount_GetInfo(index, accountInfo);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e(null,"-- ret = " + ret);
                accountInfo.delete();
                return ret;
            }
            int[] lPrimaryKey = {0};
            ret = accountGetPrimaryKeyByIndex( index, lPrimaryKey );
            if ( ret == MSRETURN.eMSR_SUCCESS ) {
                record = new MailAccount(lPrimaryKey[0], index, accountInfo);

                newAccountsList.add(record);
            }
            accountInfo.delete();
        }
        // Reset here because ret may still hold the primary-key failure of the last skipped
        // account.
        ret = MSRETURN.eMSR_SUCCESS;
        return ret;
    }
    
    /**
     * Fills pTotalCount[0] and pUnreadCount[0] for one folder type of account nIndex. On engine
     * failure it returns null rather than the failure code, so callers must check for null before
     * comparing with eMSR_SUCCESS.
     */
    public MSRETURN accountGetMsgCount(long nIndex,
            EFOLDER_TYPE eFolderType, int[] pTotalCount, int[] pUnreadCount) {
        
        MSRETURN ret = EmailPolaris.emEmailAccount_GetMessageCount(nIndex, eFolderType, pTotalCount, pUnreadCount);

        if ( ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e( "Fatal_Error", "-- ret = " + ret);
            return null;
        }

        return ret;
    }

    /**
     * @param accountIndex
     * @param pPrimaryKey pPrimaryKey[0] receives the primary key
     */
    public MSRETURN accountGetPrimaryKeyByIndex( int accountIndex, int[] pPrimaryKey ) {
        
        // The engine writes a long here, and the value is narrowed to int below.
        long[] lPrimaryKey = {0};
        MSRETURN ret = EmailPolaris.emEmailAccount_GetPrimaryKeyByIndex( accountIndex, lPrimaryKey );
        
        if ( ret != MSRETURN.eMSR_SUCCESS ) {
            GpmLog.e(null,"-- ret = " + ret);
        }
        
        // Written even on failure, so pPrimaryKey[0] then holds whatever the engine left in the
        // array, which starts at 0. The cast keeps only the low 32 bits: 2147483648 becomes
        // -2147483648.
        pPrimaryKey[0] = (int)lPrimaryKey[0];
        
        return ret;
    }
    
    /**
     * @param primaryKey
     * @param pAccountIndex pAccountIndex[0] receives the account index
     */
    public MSRETURN accountGetIndexByPrimaryKey( int primaryKey, int[] pAccountIndex ) {
        long[] lAccountIndex =  {0};
        MSRETURN ret = EmailPolaris.emEmailAccount_GetIndexByPrimaryKey( primaryKey, lAccountIndex);
        if ( ret != MSRETURN.eMSR_SUCCESS ) {
            GpmLog.e(null,"-- ret = " + ret);
        }
        
        // Same narrowing as for the primary key, and also written when the lookup failed.
        pAccountIndex[0] = (int)lAccountIndex[0];
        
        return ret;
    }
    
    /**
     * MailFolder API
     */

    public int folderGetAllLists(MailAccount account, ArrayList<MailFolder> mAllFolderLists){
        // Lists the direct children of the account's base folder and drops the ones excluded by
        // the EAS type filter or by an unsynchronizable status. For each folder it keeps, it
        // records that folder's own child count and appends it to mAllFolderLists. Returns the
        // list position of the first default inbox kept, or -1 when none is kept.
        GpmLog.f();
        MailFolder pCurFolder;
        int i;
        int nIndexInbox = -1;
        // Shared across loop passes; each kept folder overwrites it before reading it.
        long[] childFolderCount = {0};
        long[] rootFolderCount = {0};

        int baseFolderID = account.getBaseMsgBoxID();
        /**************************get rootFolder Count**********************************/
        EmailPolaris.emEmailStorage_GetChildFolderCount(baseFolderID, (short)1, rootFolderCount);
        GpmLog.i(null, "---folderGetAllLists:: baseFolderID=" + baseFolderID + ", rootFolderCount=" + rootFolderCount[0]); 
        // Sized from the count just read. Every slot is created before GetChildFolderList receives
        // the array, so the engine is given objects rather than nulls. A count of 0 gives an empty
        // array, and neither loop runs.
        FOLDER_INFO[] pAllFolderInfoList = new FOLDER_INFO[(int) rootFolderCount[0]];

        /**************************get rootFolder List**********************************/
        for(i=0; i<rootFolderCount[0]; i++){
            pAllFolderInfoList[i] = new FOLDER_INFO();
        }
        EmailPolaris.emEmailStorage_GetChildFolderList(baseFolderID, (int)rootFolderCount[0], pAllFolderInfoList, (short)1);

        for (i=0; i < rootFolderCount[0]; i++) {
            pCurFolder = new MailFolder(pAllFolderInfoList[i]);
            
            // For EAS accounts, this skips task, calendar, contact, note and journal folders
            // (default or user-created), generic user-created folders, and the NONE and UNKNOWN
            // types. Other account types keep every type and go straight to the status check.
            if( (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) &&
                    // Exception for EAS sync custom folder.
                    (pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_NONE ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_GENERIC ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TASKS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_CALENDAR ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_CONTACTS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_NOTES ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JOURNAL ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_CALENDAR ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_CONTACTS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_TASKS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_JOURNAL ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_NOTES ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_UNKNOWN)){
                continue;                
            }

            // The folder status is held as an int, so it is compared with the enum's ordinal. This
            // check applies to every account type.
            if(pCurFolder.getFolderStatus() == EMSG_FOLDER_STATUS.eMSG_FOLDER_STATUS_CANNOTBESYNCHRONIZED.ordinal()){
                continue;
            }

            /**********get child folder count**************/
            EmailPolaris.emEmailStorage_GetChildFolderCount(pCurFolder.getID(), (short)1, childFolderCount);
            // The long child count is narrowed to int for the folder object.
            pCurFolder.setChildFolderCount((int) childFolderCount[0]);

            // The header list starts as null; this method reads no message headers.
            pCurFolder.setHeaderList(null);
            pAllFolderInfoList[i].dump();

            mAllFolderLists.add(pCurFolder);
            // Only the first inbox found sets the index. Because size()-1 also counts entries the
            // caller already had in the list, a list holding 2 entries on entry whose first kept
            // folder is the inbox gives 2, not 0.
            if ( pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX ) {
                if( nIndexInbox < 0 ) {
                    nIndexInbox = mAllFolderLists.size()-1;
                    GpmLog.i(null, "--inbox index=" + nIndexInbox);
                }
            }
        }

        return nIndexInbox;
    }
    

    /**
     * Same filtering and result as folderGetAllLists, but over the direct children of the
     * account's inbox (getInBoxID) rather than its base folder. The result is therefore -1 unless
     * one of those children is itself typed as the default inbox.
     */
    public int inboxFolderGetAllLists(MailAccount account, ArrayList<MailFolder> mAllFolderLists){
        GpmLog.f();
        MailFolder pCurFolder;
        int i;
        int nIndexInbox = -1;
        
        long[] childFolderCount = {0};
        long[] rootFolderCount = {0};

        int inboxFolderID = account.getInBoxID();
        /**************************get rootFolder Count**********************************/
        EmailPolaris.emEmailStorage_GetChildFolderCount(inboxFolderID, (short)1, rootFolderCount);

        GpmLog.i(null, "---folderGetAllLists:: inboxFolderID=" + inboxFolderID + ", rootFolderCount=" + rootFolderCount[0]);

        // A child count of 0 gives an empty array, and this method then adds nothing and returns
        // -1.
        FOLDER_INFO[] pAllFolderInfoList = new FOLDER_INFO[(int) rootFolderCount[0]];

        /**************************get rootFolder List**********************************/
        for(i=0; i<rootFolderCount[0]; i++){
            pAllFolderInfoList[i] = new FOLDER_INFO();
        }

        EmailPolaris.emEmailStorage_GetChildFolderList(inboxFolderID, (int)rootFolderCount[0], pAllFolderInfoList, (short)1);

        for (i=0; i < rootFolderCount[0]; i++) {
            pCurFolder = new MailFolder(pAllFolderInfoList[i]);

            if((account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) &&
                    // Exception for EAS sync custom folder.
                    (pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_NONE ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_GENERIC ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TASKS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_CALENDAR ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_CONTACTS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_NOTES ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JOURNAL ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_CALENDAR ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_CONTACTS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_TASKS ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_JOURNAL ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_USER_CREATED_NOTES ||
                     pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_UNKNOWN)){
                continue;                
            }

            if(pCurFolder.getFolderStatus() == EMSG_FOLDER_STATUS.eMSG_FOLDER_STATUS_CANNOTBESYNCHRONIZED.ordinal()){
                continue;
            }

            /**********get child folder count**************/
            EmailPolaris.emEmailStorage_GetChildFolderCount(pCurFolder.getID(), (short)1, childFolderCount);
            pCurFolder.setChildFolderCount((int) childFolderCount[0]);

            pCurFolder.setHeaderList(null);
            pAllFolderInfoList[i].dump();

            mAllFolderLists.add(pCurFolder);
            if ( pCurFolder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX ) {
                if( nIndexInbox < 0 ) {
                    nIndexInbox = mAllFolderLists.size()-1;
                    GpmLog.i(null, "--inbox index=" + nIndexInbox);
                }
            }
        }

        return nIndexInbox;
    }
	
	
    /******************************************************************************
     * name : folderGetHeaderLists
     * Description : loads, sorts and reads the headers of a folder
     * param :    nMaxCount >0: specified size, others: all
     *            headerLists -out 
     * return :   0 on success, -1 when the folder could not be loaded
     ******************************************************************************/
    public int folderGetHeaderLists(ArrayList<MailHeader> headerLists, int folderID, EFOLDER_TYPE folderType, int sortType, int nMaxCount){
        MailHeader mailHeader;
        MSMSG_HEADER header;
        long[] msgcount = {0};
        int result = -1;
        
        // eMSR_FAIL_STORAGE_ALREADY_LOADED is accepted like success, so an already loaded box is
        // still read. In that case it is still unloaded at the end.
        MSRETURN ret = EmailPolaris.emStorage_LoadMessageBox(folderID, msgcount);
        if ((ret != MSRETURN.eMSR_SUCCESS) && (ret != MSRETURN.eMSR_FAIL_STORAGE_ALREADY_LOADED)){
            GpmLog.e("Fatal_Error", "-- loadMessageBox error:: ret = " + ret +",folderID="+ folderID);
        }else{
            GpmLog.i(null,"--loadMessageBox : ret=" + ret+",msgBoxID:"+folderID+", msgcount:"+msgcount[0]);
            // Sorting runs before the headers are read by index, so the index order follows
            // sortType. The sort result is not checked.
            folderSort(folderID, sortType, folderType);
            // Clamp example: with 50 messages and nMaxCount 20, indices 0 to 19 are read. An
            // nMaxCount of 0 or less reads all 50.
            if(nMaxCount > 0 )
                msgcount[0] = (msgcount[0]>nMaxCount)?nMaxCount:msgcount[0];

            for(int index = 0; index < msgcount[0]; index++){
                header = new MSMSG_HEADER();
                ret = EmailPolaris.emStorage_GetMessageHeaderByIndex(folderID, index, header);
                // A header that fails to load is skipped, so headerLists can hold fewer entries
                // than msgcount while the result is still 0.
                if (ret != MSRETURN.eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error", "-- ret = " + ret);
                    continue;
                }
                mailHeader = new MailHeader(header, folderID);
                headerLists.add(mailHeader);
            }
            result = 0;
            // A failed unload is only logged and the result stays 0. After a failed load nothing
            // is unloaded and -1 is returned.
            ret = EmailPolaris.emStorage_UnloadMessageBox(folderID);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret + ", folderID=" + folderID);
            }
        }

        return result;
    }

    /**
     * The engine fills the caller's msgHeader. Returns 0 on success and -1 otherwise.
     */
    public int folderGetHeader(int folderID, int msgID, MSMSG_HEADER msgHeader){
        GpmLog.i(null,"--folderGetHeader : msgBoxID:"+folderID+", msgID:"+msgID);

        MSRETURN ret = EmailPolaris.emStorage_GetMessageHeader(folderID, msgID, msgHeader);

        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            return -1;
        }

        return 0;
    }

    /**
     * Returns a new FOLDER_INFO filled by the engine, or null on failure.
     */
    public FOLDER_INFO folderGetFolderInfo(int folderID){
        FOLDER_INFO folderInfo = new FOLDER_INFO();
        MSRETURN ret = EmailPolaris.emStorage_GetFolderInfo(folderID, folderInfo);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            return null;
        }

        return folderInfo;
    }

    /**
     * Returns the engine result unchanged; failures are only logged.
     */
    public MSRETURN folderCreate(FOLDER_INFO createFolder){
        MSRETURN ret = EmailPolaris.emStorage_CreateFolder(createFolder);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }
        
        return ret;
    }

    public int folderRename(ArrayList<MailFolder> renameFolderList){
        return 0;
    }

    /**
     * Splits the IDs on commas and parses each with new Integer, so spaces or empty items throw
     * NumberFormatException. For each folder it removes all messages through the singleton, reads
     * the remaining email count, and deletes the folder only when that count is 0 or less. A
     * folder still holding protected messages is therefore kept without error. The first failed
     * delete returns -1 and leaves the later IDs untouched.
     */
    public int folderDelete(String szFolderIDs, boolean exceptProtectedMail){
        String strFolderIDs[] = szFolderIDs.split(",");
        // One array is reused for the count of every folder in the list.
        long[] msgcount = {0};
        GpmLog.i(null,">>folderDelete() szFolderIDs="+szFolderIDs);
        for(int index = 0;index < strFolderIDs.length;index++){
            getObj( null ).folderRemoveAllMessage( new Integer(strFolderIDs[index]), exceptProtectedMail );
            EmailPolaris.emStorage_GetMessageCount( new Integer(strFolderIDs[index]), EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL, msgcount);
            GpmLog.i(null,"-- folder msg count = " + msgcount[0]);
            if(msgcount[0] <= 0){
                MSRETURN ret = EmailPolaris.emStorage_DeleteFolder(new Integer(strFolderIDs[index]), (short)1);
                if (ret != MSRETURN.eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error", "ret:" + ret + " folder id:" + new Integer(strFolderIDs[index]));
                    return -1;
                }
            }
        }
        
        return 0;
    }

    /**
     * Calls folderDelete once per ID, so a failure on one folder does not stop the others.
     * Failures are only logged and the result is always 0. Example: "4,7" deletes 4 and 7
     * separately even if 4 fails.
     */
    public int folderDeleteAll(String szFolderIDs, boolean exceptProtectedMail){
        String strFolderIDs[] = szFolderIDs.split(",");
        
        for(int index = 0;index < strFolderIDs.length;index++){
            int ret =0;
            ret = folderDelete( strFolderIDs[index], exceptProtectedMail);
            if (ret == -1) {
                GpmLog.e("Fatal_Error", "ret:" + ret + " folder id:" + new Integer(strFolderIDs[index]));
            }
        }
        
        return 0;
    }

    /**
     * Maps a sort index to an engine sort key and an ascendValue that starts at 1; the cases for
     * 0, 2, 3, 6 and 8 set it to 0. Example: sortType 0 gives eST_DATE with 0 and sortType 5 gives
     * eST_DATE with 1, so the two differ only in ascendValue. An unlisted value such as 9 sends
     * eST_NONE with 1. Returns 0 or -1.
     */
    public int folderSort(int folderID, int sortType, EFOLDER_TYPE folderType){
        EMSG_SORTTYPE msgSortType = EMSG_SORTTYPE.eST_NONE;
        short ascendValue = 1;
        
        GpmLog.i(null,">>folderSort() folderID="+folderID+",sortType="+sortType+",folderType="+folderType);

        switch (sortType) {
            case 0:
                msgSortType = EMSG_SORTTYPE.eST_DATE;
                ascendValue = 0;
                break;
            case 1:
                // inbox sorts by sender, other folders by recipient
                if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX) {
                    msgSortType = EMSG_SORTTYPE.eST_FROM;
                } else {
                    msgSortType = EMSG_SORTTYPE.eST_TO;
                }
                break;
            case 2:
                msgSortType = EMSG_SORTTYPE.eST_READ;
                ascendValue = 0;
                break;
            case 3:
                msgSortType = EMSG_SORTTYPE.eST_ATTACH;
                ascendValue = 0;
                break;
            case 4:
                msgSortType = EMSG_SORTTYPE.eST_SUBJECT;
                break;
            case 5:
                msgSortType = EMSG_SORTTYPE.eST_DATE;
                break;
            case 6:
                msgSortType = EMSG_SORTTYPE.eST_MSGSIZE;
                ascendValue = 0;
                break;
            case 7:
                msgSortType = EMSG_SORTTYPE.eST_PRIORITY;
                break;
            case 8:
                msgSortType = EMSG_SORTTYPE.eST_MARKING;
                ascendValue = 0;
                break;
            default:
                break;
        }
        
        MSRETURN ret = EmailPolaris.emStorage_Sort(folderID, msgSortType, ascendValue);
        int result = -1;
        if ( ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }else{
            result = 0;
        }

        return result;
    }

    /**
     * Destroys every pooled message handle, for any message ID, before the engine moves the
     * message. On success, observers of EmailContent.Message.CONTENT_URI are notified. mCtx is
     * refilled from GlobalEnvironment first if it is null, and no notification is sent if it stays
     * null.
     */
    public MSRETURN folderMoveTo(int msgID, int nSrcFolderID, int nDestFolderID){
        GpmLog.i(null,">>moveToFolder() msgID= "+msgID+",nSrcFolderID="+nSrcFolderID+",nDestFolderID="+nDestFolderID);
        MsgHandlePool.get().destroyAllHandle();
        MSRETURN ret = EmailPolaris.emStorage_MoveTo(msgID, EMOVEMENT_TYPE.eMOVEMENT_TYPE_MESSAGE_BOX, nSrcFolderID, nDestFolderID);

        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            if(mCtx == null) {
                mCtx = GlobalEnvironment.getApplicationContext();
            }
            if(mCtx != null){
                GpmLog.d("notifyChange EmailContent.Message.CONTENT_URI");
                mCtx.getContentResolver().notifyChange(EmailContent.Message.CONTENT_URI, null);
            }
        }
        return ret;
    }
    
    /**
     * Copies into flash storage and returns only 0 or -1; the new message ID the engine writes to
     * copiedMsgID is not passed back. Unlike folderMoveTo, no change notification is sent.
     */
    public int folderCopyTo(int msgID, int nSrcFolderID, int nDestFolderID){
        long[] copiedMsgID = {0};
        GpmLog.i(null,">>copyToFolder() msgID= "+msgID+",nSrcFolderID="+nSrcFolderID+",nDestFolderID="+nDestFolderID);
        MsgHandlePool.get().destroyAllHandle();
        MSRETURN ret = EmailPolaris.emStorage_CopyTo(msgID, nSrcFolderID, nDestFolderID, EMSG_STORAGE_TYPE.eSTORAGE_FLASH, copiedMsgID);

        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }else{
            result = 0;
        }
        return result;
    }

    /**
     * Removes one message with flag value 1, the same value folderRemoveMessage passes. On
     * success, observers are notified and FileMgr.deleteTempFolderFile is called with the message
     * ID as a string. Pooled handles are left as they are.
     */
    public MSRETURN folderRemoveThis(int folderID, int msgID){
        MSRETURN ret = EmailPolaris.emStorage_RemoveMessage(folderID, msgID, (short)1);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            // delete temp file after deleting the item.
            if(mCtx == null) {
                mCtx = GlobalEnvironment.getApplicationContext();
            }
            if(mCtx != null){
                GpmLog.d("notifyChange EmailContent.Message.CONTENT_URI");
                mCtx.getContentResolver().notifyChange(EmailContent.Message.CONTENT_URI, null);
            }
            FileMgr.deleteTempFolderFile(mCtx, Integer.toString(msgID));
        } else {
            GpmLog.e("Fatal_Error", "ret:" + ret + " msg id:" + msgID);
        }

        return ret;
    }
    
    /**
     * mailIDs is a comma-separated list of message IDs in one folder, parsed with new Integer(),
     * so no spaces are allowed. Pool handles are destroyed once, before the loop. The loop stops
     * at the first failed removal and returns -1, and messages removed before it stay removed.
     * Each success notifies observers and deletes that message's temp files. With exceptProtectedMail
     * a message whose header carries MESSAGE_STATUS_PROTECT is skipped and kept.
     */
    public int folderRemoveMessage(int folderID, String mailIDs, boolean exceptProtectedMail){
        String strMailIDs[] = mailIDs.split(",");
        MsgHandlePool.get().destroyAllHandle();
        
        // 1 is passed for every message. Here exceptProtectedMail is honoured by the header check
        // below, whereas folderRemoveAllMessage changes this flag instead.
        short bDeleteMail = 1;
        for(int index = 0;index < strMailIDs.length;index++){
            if(exceptProtectedMail)
            {
                  MSMSG_HEADER pMsgHeader = new MSMSG_HEADER();
                  EmailPolaris.emStorage_GetMessageHeader(folderID, (new Integer(strMailIDs[index])).intValue(), pMsgHeader);
                  if ((pMsgHeader.getM_nMessageStatus() & EmailPolarisConstants.MESSAGE_STATUS_PROTECT) != 0) {
                      continue;
                  }
            }
            MSRETURN ret = EmailPolaris.emStorage_RemoveMessage(folderID, (new Integer(strMailIDs[index])).intValue(), bDeleteMail);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "ret:" + ret + " msg id:" + new Integer(strMailIDs[index]));
                return -1;
            } else {
                if(mCtx == null) {
                    mCtx = GlobalEnvironment.getApplicationContext();
                }
                if(mCtx != null){
                    GpmLog.d("notifyChange EmailContent.Message.CONTENT_URI");
                    mCtx.getContentResolver().notifyChange(EmailContent.Message.CONTENT_URI, null);
                }
                FileMgr.deleteTempFolderFile(mCtx, strMailIDs[index]);
            }
        }
        
        return 0;
    }

    /**
     * Loads the box, destroys pooled handles, then removes all messages with a single engine call.
     * When exceptProtectedMail is set, 0 is passed to emStorage_RemoveAll instead of 1. Returns 0
     * on success and -1 otherwise.
     */
    public int folderRemoveAllMessage(int folderID, boolean exceptProtectedMail){
        short bDeleteMail = 1;
        long[] msgcount = {0};
        
        if(exceptProtectedMail){
            bDeleteMail = 0;
        }
        
        // A load failure other than eMSR_FAIL_STORAGE_ALREADY_LOADED returns -1 before anything is
        // removed. ALREADY_LOADED is logged and then treated as loaded.
        MSRETURN ret = EmailPolaris.emStorage_LoadMessageBox(folderID, msgcount);
        if ((ret != MSRETURN.eMSR_SUCCESS)) {
            if(ret != MSRETURN.eMSR_FAIL_STORAGE_ALREADY_LOADED)
            {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
                return -1;
            }
            else
            {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
            }
        }
        
        // Handles are destroyed only after the load step has passed, and only right before the
        // removal.
        MsgHandlePool.get().destroyAllHandle();
        
        ret = EmailPolaris.emStorage_RemoveAll(folderID, bDeleteMail);

        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }else{
            result = 0;
            // The box is unloaded only after a successful removal. When RemoveAll fails, the box
            // stays loaded and -1 is returned.
            ret = EmailPolaris.emStorage_UnloadMessageBox(folderID);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
            }
        }
        
        return result;
    }
    
    /**
     * Fills totalCount[0] and unreadCount[0] and returns 0. On failure it returns -1 and leaves
     * the arrays as the engine left them.
     */
    public int folderGetMsgTotCount(int folderID, long[] totalCount, long[] unreadCount){
        MSRETURN ret = EmailPolaris.emStorage_GetEmailMessageCount(folderID, 0xFF, totalCount, unreadCount);
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e(null,"-- ret = " + ret);
        }else{
            GpmLog.i(null,"folderGetMsgTotCount() folderID=" + folderID + ",tc=" + totalCount[0] + ",uc=" + unreadCount[0]);

            result = 0;
        }
        return result;
    }

    /**
     * Returns 0 on failure, the same value as an empty folder. The long count is narrowed to int.
     */
    public int folderGetMsgCount(int folderID){
        long[] msgCount = {0};
        MSRETURN ret = EmailPolaris.emStorage_GetMessageCount(folderID, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL, msgCount);
        int msgCountVal = 0;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e(null,"-- ret = " + ret);
        }else{
            msgCountVal = (int)msgCount[0];
        }
        return msgCountVal;
    }

    /**
     * Same pattern as folderGetMsgCount but for unread emails; 0 also stands for failure.
     */
    public int folderGetUnreadCount(int folderID){
        long[] msgCount = {0};
        MSRETURN ret = EmailPolaris.emStorage_GetUnreadMessageCount(folderID, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL, msgCount);
        int msgCountVal = 0;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e(null,"-- ret = " + ret);
        }else{
            msgCountVal = (int)msgCount[0];
        }
        return msgCountVal;
    }

    /**
     * Passes the constant 0xFFFF as the folder ID. Returns the narrowed unread count, or 0 on
     * failure.
     */
    public int folderGetAllUnreadCount(){
        long[] msgUnreadCount = {0};
        MSRETURN ret = EmailPolaris.emStorage_GetUnreadMessageCount(0xFFFF, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL, msgUnreadCount);
        int msgCountVal = 0;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e(null,"-- ret = " + ret);
        } else {
            GpmLog.i(null, "folderGetAllUnreadCount() unread_count = " + msgUnreadCount[0]);
            msgCountVal = (int)msgUnreadCount[0];
        }
        return msgCountVal;
    }

    /**
     * The time is logged after the call whatever the result, and the engine result is returned.
     */
    public MSRETURN folderSetDate(int folderID, long folderUpdateTime){
        MSRETURN ret = EmailPolaris.emStorage_SetFolderDate(folderID, folderUpdateTime);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }
        GpmLog.i(null, "folderSetDate() folderID=" + folderID + ", updateTime="+folderUpdateTime);
        return ret;
    }

    /**
     * A null or empty array is rejected with eMSR_FAIL_UNKNOWN before the engine is called.
     */
    public MSRETURN folderGetDate(int folderID, long[] folderUpdateTime){
        MSRETURN ret;
        if((folderUpdateTime != null) && (folderUpdateTime.length > 0)) {
            ret = EmailPolaris.emStorage_GetFolderDate(folderID, folderUpdateTime);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
            }
            
            /*
             The dateTime value sent by emailCore is GMT.
             This value changes to by LocalTime
            */
            long lLocalTime = folderUpdateTime[0]*1000;
            // The engine value is scaled by 1000, getOffset is taken at that instant (so daylight
            // saving is included), and the offset is subtracted. Example: 1000 from the engine in
            // a zone at UTC+1 gives 1000000 - 3600000 = -2600000.
            TimeZone tz = TimeZone.getDefault();
            long lOffset = tz.getOffset(lLocalTime);
            lLocalTime -= lOffset;
            folderUpdateTime[0] = lLocalTime;

            GpmLog.i(null, "folderGetDate() folderID=" + folderID + ", updateTime="+folderUpdateTime[0]);
        } else {
            GpmLog.e("Fatal_Error", "-- ret = null error");
            ret = MSRETURN.eMSR_FAIL_UNKNOWN;
        }
        return ret;
    }

    /**
     * MailMessage API
     */

    public boolean msgDestroyMessage(long hMessage){
        // Releases the engine message handle. Returns true on success and false otherwise.
        MSRETURN ret = EmailPolaris.emMessage_Destroy(hMessage);
        boolean result = true;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = false;
        }
        return result;
    }
    
    public Date msgGetDate(long hMessage){
        Date date = null;
        
        return date;
    }
    
    /**
     * date is passed to the engine unchanged; no scaling or zone offset is applied here, unlike in
     * folderGetDate.
     */
    public boolean msgSetDate(long hMessage, long date){

        MSRETURN ret = EmailPolaris.emMessage_SetDate(hMessage, date);
        boolean result = true;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error",  "DATE ret:" + ret);
            result = false;
        }
        return result;
    }

    /**
     * Reads in two steps: the length first, then a buffer of exactly that many bytes. A zero or
     * negative length, or a failed read, gives null. The bytes are decoded with the platform
     * default charset and, unlike msgGetServerId, are not trimmed.
     */
    public String msgGetSubject(long hMessage){
        int subjectLength = 0;
        String subject = null;
  
        subjectLength = EmailPolaris.emMessage_GetSubjectLength(hMessage);
        GpmLog.i(null,">>msgGetSubject() addressLength="+subjectLength);
        if (subjectLength <= 0) {
            return null;
        }

        byte[] buffer = new byte[subjectLength];
        MSRETURN ret = EmailPolaris.emMessage_GetSubject(hMessage, subjectLength, buffer);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            return null;
        }
        subject = new String( buffer );

        return subject;
    }

    /**
     * Passes the subject on without logging and returns the engine result.
     */
    public MSRETURN msgSetSubject(long hMessage, String subject){
        return EmailPolaris.emMessage_SetSubject(hMessage, subject);
    }
    
    /**
     * Writes the whole MailOption from getMailOption(), not only the priority that is logged.
     */
    public MSRETURN msgSetPriority(long hMessage, MailOption option) {

        GpmLog.v("__SODEV__", "msgSetPriority > priority="+option.getM_ePriority());
        
        return EmailPolaris.emEmailMessage_SetOption(hMessage, option.getMailOption());
    }

    /**
     * Reads the addresses of the given type from a message.
     * @return the parsed addresses, an empty list for an invalid parameter, or null on other failures
     */
    public ArrayList<Address> msgGetAddress(long hMessage, EMSG_ADDRESSTYPE addressType){
        int length = 0;
  
        length = EmailPolaris.emMessage_GetAddressLength(hMessage, addressType);
        GpmLog.i(null,">>mm_GetAddress() addressType="+addressType+", length="+length);

        // A zero or negative length returns null rather than an empty list.
        if (length <= 0) {
            return null;
        }

        byte[] buffer = new byte[length];
        MSRETURN ret = EmailPolaris.emMessage_GetAddress(hMessage, addressType, length, buffer);
        String szAddr = null;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            if (ret == MSRETURN.eMSR_FAIL_MESSAGES_INVALIDPARAM) {
                ArrayList<Address> list = new  ArrayList<Address>();
                return list;    // Return empty array list
            }
            return null;
        }
        
        // The raw address string is parsed by the engine into separate entries. If no positive
        // handle comes back, the empty list is returned.
        szAddr = new String( buffer );
        
        long hAddress = EmailPolaris.emAddress_Create( szAddr, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL );
        ArrayList<Address>  addressLists = new  ArrayList<Address>();
        if( hAddress > 0 ) {
            long[] addrLen = {0};
            long[] dispNameLen = {0};
            long addrCount = EmailPolaris.emAddress_GetAddressCount( hAddress );
            
            for(int index = 0;index < addrCount;index++){
                // An entry whose length lookup fails is skipped, so the list can be shorter than
                // addrCount.
                ret = EmailPolaris.emAddress_GetAddressLength( hAddress, index, addrLen, dispNameLen );
                if( ret != MSRETURN.eMSR_SUCCESS ) {
                    GpmLog.e("Fatal_Error", "-- ret = " + ret);
                    continue;
                }
                
                int nAddrLen = (int)addrLen[0];
                int nDispName = (int)dispNameLen[0];
                
                byte[] szAddress = new byte[nAddrLen];
                byte[] szDispName = new byte[nDispName];
                
                EmailPolaris.emAddress_GetAddress( hAddress, index, szAddress, szDispName);
                // These strings are not trimmed, unlike in msgGetAddress(String) and
                // addressGetPredictList.
                String sAddress = new String( szAddress );
                String sDispName = new String( szDispName );
                
                Address address = new Address(sAddress, sDispName);
                addressLists.add( address );
            }
            
            EmailPolaris.emAddress_Destroy(hAddress);
        }
        
        return addressLists;
    }

    /**
     * Parses a raw address string with the engine and returns one Address per entry, with both
     * parts trimmed. The result is empty, never null, when no handle is created or it holds no
     * entries. The handle is destroyed before returning whenever one was created.
     */
    public ArrayList<Address> msgGetAddress(String szAddr){
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        long hAddress = EmailPolaris.emAddress_Create( szAddr, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL );
        ArrayList<Address>  addressLists = new  ArrayList<Address>();

        if( hAddress > 0 ) {
            long[] addrLen = {0};
            long[] dispNameLen = {0};
            long addrCount = EmailPolaris.emAddress_GetAddressCount( hAddress );

            for(int index = 0;index < addrCount;index++){
                ret = EmailPolaris.emAddress_GetAddressLength( hAddress, index, addrLen, dispNameLen );
                if( ret != MSRETURN.eMSR_SUCCESS ) {
                    GpmLog.e("Fatal_Error", "-- ret = " + ret);
                    continue;
                }

                int nAddrLen = (int)addrLen[0];
                int nDispName = (int)dispNameLen[0];

                byte[] szAddress = new byte[nAddrLen];
                byte[] szDispName = new byte[nDispName];

                EmailPolaris.emAddress_GetAddress( hAddress, index, szAddress, szDispName);
                String sAddress = new String( szAddress ).trim();
                String sDispName = new String( szDispName ).trim();
                
                Address address = new Address(sAddress, sDispName);
                addressLists.add( address );
            }

            EmailPolaris.emAddress_Destroy(hAddress);
        }
        
        return addressLists;
    }
    
    /**
     * Sends address.toString() as the whole address string.
     */
    public MSRETURN msgSetAddress(long hMessage, EMSG_ADDRESSTYPE addressType, Address address) {
        return EmailPolaris.emMessage_SetAddress(hMessage, addressType, address.toString());
    }

    /**
     * Joins the addresses' toString() values with ';' and no trailing separator: [a, b, c] gives
     * "a;b;c", a single address gives "a", and an empty list sends "". A null list returns
     * eMSR_FAIL_UNKNOWN without calling the engine.
     */
    public MSRETURN msgSetAddress(long hMessage, EMSG_ADDRESSTYPE addressType, ArrayList<Address> addressList) {
        GpmLog.f();

        MSRETURN ret;

        if(addressList == null) {
            ret = MSRETURN.eMSR_FAIL_UNKNOWN;
        }else {
        String strAddress = new String("");

            int count = addressList.size();

        for(int i=0; i<count; i++){
            if(i == count-1){
                strAddress = strAddress+addressList.get(i).toString();
            }else {
                strAddress = strAddress+addressList.get(i).toString()+";";
            }
        }
        ret = EmailPolaris.emMessage_SetAddress(hMessage, addressType, strAddress);
        }
        return ret;
    }

    /**
     * Prefers the HTML body. Only when its length is 0 or less is the text body read and wrapped
     * in pre, P and font tags, so both paths return markup. A failed read returns "", and a
     * message with neither body also gives "".
     */
    public String msgGetContent(long hMessage) {
        String content_body = "";
        byte [ ] byte_array_data;
        
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        int content_len = EmailPolaris.emMessage_GetHtmlContentLength(hMessage);
        GpmLog.i(null,">>msgGetContent()--HtmlContentLength:"+content_len);
        if (content_len > 0 ) {
            byte_array_data = new byte[content_len];
            ret = EmailPolaris.emMessage_GetHtmlContent(hMessage, content_len, byte_array_data);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
                return new String("");
            }
            content_body = new String( byte_array_data );
        } else {
            content_len = EmailPolaris.emMessage_GetTextContentLength(hMessage);
            GpmLog.i(null,">>msgGetContent()--emMessage_GetTextContentLength:"+content_len);
            if (content_len > 0) {
                byte_array_data = new byte[content_len];
                ret = EmailPolaris.emMessage_GetTextContent(hMessage, content_len, byte_array_data);
                if (ret != MSRETURN.eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error", "-- ret = " + ret);
                    return new String("");
                }
                
                content_body = "<pre><P><font>" + new String(byte_array_data) + "</font></P></pre>";
            }
        }
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            content_body = new String("");
        }
        
        return content_body;
    }

    /**
     * Reads the plain text the engine derives from the HTML body. Returns "" when that text has no
     * length or the read fails. The whole text is logged at info level.
     */
    public String msgGetParsingHtmlContent(long hMessage) {
        String content_body = "";
        byte [ ] byte_array_data;
        
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        int content_len;
        content_len = EmailPolaris.emMessage_GetTextPlainLengthBasedOnHTML(hMessage);
        GpmLog.i(null,">>msgGetContent()--emMessage_GetTextPlainLengthBasedOnHTML:"+content_len);
        
        if ( content_len > 0) {
            byte_array_data = new byte[content_len];
            ret = EmailPolaris.emMessage_GetTextPlainBasedOnHTML(hMessage, content_len, byte_array_data);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
                return new String("");
            }
            content_body = new String( byte_array_data );
        }
        
        GpmLog.i(null,">>ParsingHtmlContent()--text :"+content_body);
        return content_body;
    }
    
    /**
     * Picks the same body as msgGetContent, HTML first, so the length refers to that body's bytes.
     * The tags msgGetContent adds around a text body are not counted.
     */
    public int msgGetContentLength(long hMessage) {
        int content_len = 0;
        
        content_len = EmailPolaris.emMessage_GetHtmlContentLength(hMessage);
        GpmLog.i(null,">>msgGetContent()--HtmlContentLength:"+content_len);
        if (content_len <= 0) {
            content_len = EmailPolaris.emMessage_GetTextContentLength(hMessage);
            GpmLog.i(null,">>msgGetContent()--emMessage_GetTextContentLength:"+content_len);
        }
        
        return content_len;
    }

    /**
     * msgSetContent set a body content to the message
     * @param body body content, used when no composer handle is given
     * @param hComposer composer handle whose HTML content is added when greater than 0
     * @return result of the engine call
     */
    public MSRETURN msgSetContent(long hMessage, String body, long hComposer) {

        boolean isHtmlContent = true;
        MSRETURN ret = MSRETURN.eMSR_SUCCESS;
        
        if (hComposer > 0) {
            GpmLog.i(null,"-- msgSetContent= h composer");
            ret = EmailPolaris.emMessage_AddHTMLContent(hMessage, hComposer);
            
        } else if (isHtmlContent) {
            // The body is wrapped in html tags, and s.length() counts the UTF-16 chars of the
            // wrapped string. Example: body "hi" gives "<html>hi</html>" with length 15.
            String s = "<html>" + body + "</html>";
            ret = EmailPolaris.emMessage_AddHTMLTextContent( hMessage, s, s.length() );
        } else {
            ret = EmailPolaris.emMessage_AddTextContent(hMessage, body, body.length());
        }

        return ret;
    }
    
    /**
     * Collects attachment info for every index below the engine count, leaving out body part type
     * 2, the type msgAdaptGetInlineImage collects. Each Attachment keeps its engine index, so the
     * indices can have gaps: with parts 0, 1 and 2 where part 1 has type 2, the list holds indices
     * 0 and 2. Failed reads are logged and skipped.
     */
    public ArrayList<Attachment> msgGetAttachment(long hMessage){
        int count = EmailPolaris.emMessage_GetAttachmentCount(hMessage);
        GpmLog.i(null, ">>getAttachmentFromHandle() count="+count);
        ArrayList<Attachment> attachment = new  ArrayList<Attachment>();
        for(int i = 0; i < count; i++) {
            MSEMAIL_ATTACHMENT_INFO eachAttachInfo = new MSEMAIL_ATTACHMENT_INFO();
            MSRETURN ret = null;
            ret = EmailPolaris.emEmailMessage_GetAttachmentInfo(hMessage, i, eachAttachInfo);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
            } else {
                eachAttachInfo.dump();
                if( eachAttachInfo.getM_nBodyPartType() != 2 )
                    attachment.add(new Attachment(eachAttachInfo, i));
            }
        }

        return attachment;    
    }

    /**
     * Reads one attachment by engine index without the type-2 filter. Returns null on failure.
     */
    public Attachment msgGetAttachmentByIndex(long hMessage, int ids){
        GpmLog.i(null, ">>getAttachmentFromHandleByIndex() index="+ids);
        MSEMAIL_ATTACHMENT_INFO eachAttachInfo = new MSEMAIL_ATTACHMENT_INFO();
        MSRETURN ret = EmailPolaris.emEmailMessage_GetAttachmentInfo(hMessage, ids, eachAttachInfo);
        
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            return null;
        }

        return new Attachment(eachAttachInfo, ids);
    }

    /**
     * Adds each attachment except body part type 2 from its full path, with the MIME type chosen
     * by Util from the display name's extension. eMSR_FAIL_STORAGE_FULL returns at once and keeps
     * the attachments already added. Other failures are logged and skipped, and otherwise the
     * result is eMSR_SUCCESS, including for an empty list.
     */
    public MSRETURN msgSetAttachment(long hMessage, ArrayList<Attachment> attachment) {

        int count = attachment.size();
        MSRETURN ret = null;
        GpmLog.i(null,">>setAttachment() count = " + count);
        for (int i = 0; i < count; i++) {
            Attachment attachObj = attachment.get(i);
            MSEMAIL_ATTACHMENT_INFO attachmentInfo = attachObj.getAttachment();
            if (attachmentInfo.getM_nBodyPartType() != 2) {
                String szFileFullPath = attachObj.getM_szFileFullPath();
                String strFileName = attachObj.getM_szDisplayName();
                String strMimeType = Util.getMimeTypeFromExtension(strFileName);
                GpmLog.i(null,"-- szFileFullPath=" + szFileFullPath + ", strMimeType = " + strMimeType);
                ret = EmailPolaris.emMessage_AddAttachment(hMessage, szFileFullPath, strMimeType);
                // stop on STORAGE_FULL error.
                if(ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                    return ret;
                }
                if (ret != MSRETURN.eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error", "-- ret = " + ret);
                }
            }
        }
        // Set explicitly so that a logged failure on the last attachment does not become the
        // result.
        ret = MSRETURN.eMSR_SUCCESS;
        return ret;
    }
    
    // see msgAdaptGetInlineImage()
    public ArrayList<Attachment> msgAdaptGetAttachment(long hMessage){
        // Applies the same type-2 filter as msgGetAttachment, but through the emailAdapt calls.
        // Together with msgAdaptGetInlineImage it splits the adapt attachment list by body part
        // type 2, and each entry keeps its engine index.
        int count = 0;
        count = EmailPolaris.emailAdapt_GetAttachCount(hMessage);

        GpmLog.i(null, ">>getAttachmentFromHandle() count="+count);
        ArrayList<Attachment> attachment = new  ArrayList<Attachment>();
        for(int i=0; i<count; i++){
            MSEMAIL_ATTACHMENT_INFO eachAttachInfo = new MSEMAIL_ATTACHMENT_INFO();
            
            MSRETURN ret = EmailPolaris.emailAdapt_GetAttachInfo(hMessage, i, eachAttachInfo);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
            }else{
                eachAttachInfo.dump();
                if( eachAttachInfo.getM_nBodyPartType() != 2 )
                    attachment.add(new Attachment(eachAttachInfo, i));
            }
        }

        return attachment;    
    }

    /*****************************************************************************
     * param : hMessage  : message handle
     * return : array list of attachment info
     * description : returns only the inline images (body part type 2) of the message.
     ******************************************************************************/
    public ArrayList<Attachment> msgAdaptGetInlineImage(long hMessage){
        int count = 0;
        count = EmailPolaris.emailAdapt_GetAttachCount(hMessage);

        GpmLog.i(null, ">>getAttachmentFromHandle() count="+count);
        ArrayList<Attachment> attachment = new  ArrayList<Attachment>();
        for(int i=0; i<count; i++){
            MSEMAIL_ATTACHMENT_INFO eachAttachInfo = new MSEMAIL_ATTACHMENT_INFO();
            
            MSRETURN ret = EmailPolaris.emailAdapt_GetAttachInfo(hMessage, i, eachAttachInfo);
            if (ret != MSRETURN.eMSR_SUCCESS) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
            }else{
                eachAttachInfo.dump();
                // This is the exact inverse of the test in msgAdaptGetAttachment, so every entry
                // that reads successfully lands in exactly one of the two lists.
                if( eachAttachInfo.getM_nBodyPartType() == 2 )
                    attachment.add(new Attachment(eachAttachInfo, i));
            }
        }

        return attachment;
    }
    
    /**
     * Looks the attachment up by attachID rather than by list position, and the engine fills
     * pAttachInfo. Returns 0 on success and -1 otherwise.
     */
    public int msgAdaptGetAttachInfoByID(long hMessage, long attachID, MSEMAIL_ATTACHMENT_INFO pAttachInfo) {
        
        MSRETURN ret;
        
        ret = EmailPolaris.emailAdapt_GetAttachInfoByAttachID(hMessage, attachID, pAttachInfo);
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * msgGetAttachment get attachment of a message
     * @param nFileIndex index of the attachment
     * @param strFileName receives the file name
     * @param strMimeType receives the mime type
     * @return true on success
     */
    public boolean msgGetAttachment(long hMessage, int nFileIndex, byte [ ]strFileName, byte [ ]strMimeType) {
        MSRETURN ret = null;
        boolean bRet = false;

        GpmLog.i(null,">>msgGetAttachment() ");
        // strFileName and strMimeType are byte arrays created by the caller, and the engine writes
        // into them; their sizes are the caller's choice.
        ret = EmailPolaris.emMessage_GetAttachment(hMessage, nFileIndex, strFileName, strMimeType );
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }

        return bRet;
    }
    
    /**
     * Unlike msgSetAttachment, the MIME type comes from URLConnection's file name map, which
     * returns null for an unknown extension. That null is passed to the engine as it is. Returns
     * true on success.
     */
    public boolean msgAddAttachment(long hMessage, String strFileName) {
        String strMimeType;
        MSRETURN ret = null;
        boolean bRet = false;

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        strMimeType = fileNameMap.getContentTypeFor(strFileName);
        GpmLog.i(null,"-- strFileName=" + strFileName + ", strMimeType = " + strMimeType);

        ret = EmailPolaris.emMessage_AddAttachment(hMessage, strFileName, strMimeType);

        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }

        return bRet;
    }

    /**
     * msgGetAttachmentInfo get information of a attachment
     * @param nFileIndex index value of attachment
     * @return true on success
     */
    public boolean msgGetAttachmentInfo(long hMessage, int nFileIndex, MSEMAIL_ATTACHMENT_INFO attatchInfo ) {
        MSRETURN ret = null;
        boolean bRet = false;

        ret = EmailPolaris.emEmailMessage_GetAttachmentInfo(hMessage, nFileIndex, attatchInfo);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }

        return bRet;
    }

    /**
     * Writes attatchInfo back at nFileIndex. Returns true on success.
     */
    public boolean msgSetAttachmentInfo(long hMessage, int nFileIndex, MSEMAIL_ATTACHMENT_INFO attatchInfo) {

        MSRETURN ret = null;
        boolean bRet = false;

        ret = EmailPolaris.emEmailMessage_SetAttachmentInfo(hMessage, nFileIndex, attatchInfo);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }

        return bRet;
    }

    /**
     * msgReplaceAttachment 
     * @param nFileIndex index of the attachment to replace
     * @param strFileName file of the new attachment
     * @param strMimeType mime type of the new attachment
     * @return true on success
     */

    public boolean msgReplaceAttachment(long hMessage, int nFileIndex, String strFileName, String strMimeType) {

        MSRETURN ret = null;
        boolean bRet = false;

        ret = EmailPolaris.emMessage_ReplaceAttachment(hMessage, nFileIndex, strFileName, strMimeType);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }

        return bRet;
    }

    /**
     * msgRemoveAttachment 
     * @param nFileIndex the index value of removed attachment
     * @return result of the engine call
     */
    public MSRETURN msgRemoveAttachment(long hMessage, int nFileIndex) {
        MSRETURN ret = EmailPolaris.emMessage_RemoveAttachment(hMessage, nFileIndex);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }
        return ret;
    }

    public boolean msgRemoveAllAttachments(long hMessage) {
        MSRETURN ret = null;
        boolean bRet = false;

        ret = EmailPolaris.emMessage_RemoveAllAttachments(hMessage);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        }

        return bRet;
    }

    /**
     * msgAdaptBuildAttachInfo build inline, attachment infomation
     * @param hMessage , email message handle
     * @return true when the engine call does not succeed
     */
    public boolean msgAdaptBuildAttachInfo(long hMessage) {

        // Inverted compared with the other boolean wrappers in this class, which return true on
        // success.
        MSRETURN ret = null;
        boolean bRet = false;

        ret = EmailPolaris.emailAdapt_BuildEASAttachInfo(hMessage);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        }

        return bRet;
    }

    // to check if an information is reply mail or not    
    public boolean msgGetReplyStatus(long hMessage) {
        
        boolean bRet = false;

        // Only a mark of exactly 1 counts as a reply; 0, any other value or an error value all
        // read as false.
        int replyFlag = EmailPolaris.emMessage_GetReplyMark(hMessage);
        if (replyFlag == 1) {
            // this is reply mail
            bRet = true;
        } else {
            // this is not a reply mail
            bRet = false;
        }

        return bRet;
    }

    // To set that an a information as reply mail or not
    public boolean msgSetReplyStatus(long hMessage, boolean bStatus) {

        MSRETURN ret = null;
        boolean bRet = false;
        short setStatus;

        GpmLog.i(null, "++ msgSetReplyStatus() bStatus=" + bStatus);

        // bStatus is sent to the engine as the short 1 or 0.
        if (bStatus) {
            setStatus = 1;
        } else {
            setStatus = 0;
        }        
        
        ret = EmailPolaris.emMessage_SetReplyMark(hMessage, setStatus);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "msgSetReplyStatus ret = " + ret);
        }

        return bRet;
    }    

    // to check if an information is forwarding mail or not    
    public boolean msgGetForwardStatus(long hMessage) {
        
        boolean bRet = false;

        // Only a mark of exactly 1 counts as forwarded; every other value reads as false.
        int forwardFlag = EmailPolaris.emMessage_GetForwardMark(hMessage);
        if (forwardFlag == 1) {
            // this is forward mail
            bRet = true;
        } else {
            // this is not a forward mail
            bRet = false;
        }

        return bRet;
    }

    // To set that an a information as forward mail or not
    public boolean msgSetForwardStatus(long hMessage, boolean bStatus) {

        MSRETURN ret = null;
        boolean bRet = false;
        short setStatus;

        GpmLog.i(null, "++ msgSetForwardStatus() bStatus=" + bStatus);

        // bStatus is sent to the engine as the short 1 or 0.
        if (bStatus) {
            setStatus = 1;
        } else {
            setStatus = 0;
        }        
        
        ret = EmailPolaris.emMessage_SetForwardMark(hMessage, setStatus);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            bRet = true;
        } else {
            GpmLog.e("Fatal_Error", "msgSetForwardStatus ret = " + ret);
        }

        return bRet;
    }    

    /**
     * update the header of message {msgID} in folder {folderID}
     * @return 0 on success, -1 on failure
     */
    public int msgUpdateMessage(int folderID, int msgID, MSMSG_HEADER msgHeader){
        // Success is also logged through GpmLog.e with the Fatal_Error tag, so that tag in the log
        // does not by itself mean a failure.
        MSRETURN ret = EmailPolaris.emStorage_SetMessageHeader(folderID, msgID, msgHeader);
        
        int bRet;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- msgUpdateMessage() ::ret = " + ret);
            bRet = -1;
        } else {
            GpmLog.e("Fatal_Error", "-- msgUpdateMessage() OK!!");
            bRet = 0;
        }

        return bRet;
    }

    /**
     * Reads the engine's external data for one stored message into externalData and returns 0 or
     * -1. msgSetExternalDataByMsgID below writes the same structure back.
     */
    public int msgGetExternalDataByMsgID(int folderID, int msgID, MSEMAIL_EXTERNAL_DATA externalData) {

        MSRETURN ret;
        int bRet;

        ret = EmailPolaris.emEmailMessage_GetExternalDataByMsgId(folderID, msgID, externalData);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            bRet = -1;
        } else {
            bRet = 0;
        }

        return bRet;
    }

    public int msgSetExternalDataByMsgID(int folderID, int msgID, MSEMAIL_EXTERNAL_DATA externalData) {

        MSRETURN ret;
        int bRet;

        ret = EmailPolaris.emEmailMessage_SetExternalDataByMsgId(folderID, msgID, externalData);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            bRet = -1;
        } else {
            bRet = 0;
        }

        return bRet;
    }    

    /**
     * Reads one page of a folder's sorted header list: a_nCount entries from a_nStartIndex go into
     * a_pHeaderList, and a_pnCount[0] receives the number written. msgRemoveHeaderList takes such
     * an array and a count.
     */
    public int msgGetHeaderList(int nFolderID, int nSortType, short nAscend
                                    , int a_nStartIndex, int a_nCount, long[] a_pHeaderList, long[] a_pnCount ) {
        MSRETURN ret;
        
        ret = EmailPolaris.emEmailSearchList_GetMessageHeaderList(nFolderID, nSortType, nAscend
                                                ,a_nStartIndex, a_nCount, a_pHeaderList, a_pnCount);
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            GpmLog.i( null, "--msgGetHeaderList() nFolderID="+ nFolderID+",nSortType="+nSortType+",nAscend="+nAscend+",a_nStartIndex="+a_nStartIndex+",a_pnCount="+a_pnCount[0] );
            result = 0;
        }
        return result;       
    }

    /**
     * Passes a header array and count, as filled by msgGetHeaderList, to
     * emEmailSearchList_RemoveHeaderList. Returns 0 or -1.
     */
    public int msgRemoveHeaderList( long[] a_pHeaderList, int a_nCount ) {
        MSRETURN ret;
        
        ret = EmailPolaris.emEmailSearchList_RemoveHeaderList(a_pHeaderList, a_nCount);
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            result = 0;
        }
        return result;       
    }
    
    /**
     * Like msgGetHeaderList but not tied to one folder ID: it groups by nGroupBy, filters by
     * folder type and status, and also fills a_pnAccountIndexList.
     */
    public int msgGetCombinedHeaderList( short nGroupBy, int nFolderType, int nStatus, int nSortType, short nAscend
                          , int a_nStartIndex, int a_nCount, long[] a_pHeaderList, long[] a_pnAccountIndexList, long[] a_pnCount) {
        MSRETURN ret = EmailPolaris.emEmailCombinedList_GetMessageHeaderList( nGroupBy, nFolderType, nStatus, nSortType, nAscend
                                                 ,a_nStartIndex, a_nCount, a_pHeaderList, a_pnAccountIndexList, a_pnCount);

        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            GpmLog.i( null, "--msgGetCombinedHeaderList() nFolderType="+ nFolderType+",nSortType="+nSortType+",nAscend="+nAscend+",a_nStartIndex="+a_nStartIndex+",a_pnCount="+a_pnCount[0] );
            result = 0;
        }
        return result;       
    }

    /**
     * Reads into a fixed 30-byte buffer, and the engine is told that size. Bytes the engine leaves
     * untouched stay 0 and decode to U+0000, which trim() strips along with spaces, so an 8-byte
     * ID comes back as 8 characters. Failure gives "".
     */
    public String msgGetServerId( int msgId ) {
        MSRETURN ret;
        String strServerId;
        byte[] szServerId = new byte[30];
        
        ret = EmailPolaris.message_GetServerId(msgId, szServerId, 30);
        
        if(ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- failed msgGetServerId()");
            strServerId = new String( "" );
        } else {
            strServerId = new String( szServerId );
            strServerId = strServerId.trim();
            GpmLog.i( null, "-- msgGetServerId() strServerId = "+strServerId );
        }
        
        return strServerId;
    }

    /*
     * Message Search
     */

    public long srchCreateHandle() {
        // Returns the new search handle, or 0 when the engine creates none. srchMakeList and
        // srchDestroyHandle take this value as hSearch, and none of these wrappers checks it
        // themselves.
        long hSearch;
        
        hSearch = EmailPolaris.emEmailSearchList_Create();
        
        if( hSearch == 0) {
            GpmLog.e("Fatal_Error", "-- ret = " + hSearch);
            hSearch = 0;
        }
        return hSearch;
    }

    /**
     * Passes the folder, sort, list and async options along with hSearch. Returns 0 or -1.
     */
    public int srchMakeList( int nFolderID, int nSortType
                                 , short nAscend, short nHasList, short nAsync
                                 , int nListSize, long hSearch ) {

        MSRETURN ret;
        ret = EmailPolaris.emEmailSearchList_MakeList( nFolderID, nSortType
                , nAscend, nHasList, nAsync, nListSize, hSearch );
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Fills accountIndex[0] and a_pHeader for one entry. Returns -1 for any result other than
     * success, with no separate end-of-list value.
     */
    public int srchGetNext( long a_pHandle, long[] accountIndex, MSMSG_HEADER a_pHeader ) {

        MSRETURN ret = EmailPolaris.emEmailSearchList_GetNext( a_pHandle, accountIndex, a_pHeader );
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Logs the handle on failure and returns 0 or -1.
     */
    public int srchDestroyHandle(long hSearch ) {

        MSRETURN ret = EmailPolaris.emEmailSearchList_Destroy( hSearch );
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret + ", hSearch=" + hSearch);
        } else {
            result = 0;
        }
        return result;
    }
    
    /*
     * Combined Search
     */

    public long combinedCreateHandle() {
        // Same pattern as srchCreateHandle for the combined list: returns 0 when no handle is
        // created.
        long hCombined;
        
        hCombined = EmailPolaris.emEmailCombinedList_Create();
        
        if( hCombined == 0) {
            GpmLog.e("Fatal_Error", "-- ret = " + hCombined);
            hCombined = 0;
        }
        
        return hCombined;
    }

    /**
     * Passes the grouping, filter, sort and list options along with hCombined. Returns 0 or -1.
     */
    public int combinedMakeList(short nGroupBy, int nFolderType, int nStatus, int nSortType
                                    , short nAscend, short nHasList, short nAsync, int nListSize, long hCombined ) {

        MSRETURN ret;
        
        ret = EmailPolaris.emEmailCombinedList_MakeList( nGroupBy, nFolderType, nStatus, nSortType
                                                , nAscend, nHasList, nAsync, nListSize, hCombined );
        
        int result = -1;
        
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            result = 0;
        }
        
        return result;
    }

    /**
     * Fills accountIndex[0] and a_pHeader for one combined-list entry. Any non-success result
     * returns -1.
     */
    public int combinedGetNext( long a_pHandle, long[] accountIndex, MSMSG_HEADER a_pHeader ) {
        MSRETURN ret;
        
        ret = EmailPolaris.emEmailCombinedList_GetNext( a_pHandle, accountIndex, a_pHeader );
        int result = -1;
        
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
        } else {
            result = 0;
        }
        
        return result;
    }

    /**
     * Logs the handle on failure and returns 0 or -1.
     */
    public int combinedDestroyHandle(long hCombined ) {
        MSRETURN ret;
        
        ret = EmailPolaris.emEmailCombinedList_Destroy( hCombined );
        int result = -1;
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret + ", hCombined=" + hCombined);
        } else {
            result = 0;
        }
        return result;
    }
    
    /*
     * MessageHandle
     */

    public boolean isDrmType(String contentPath) {
        // Any nonzero answer from the engine counts as DRM. A 0 answer returns false and is still
        // logged at error level.
        short bMimeType;
        boolean bRet = true;
        bMimeType = EmailPolaris.emMessage_IsDRMType(contentPath);        
        if (bMimeType == 0 ) {
            GpmLog.e("Fatal_Error", "-- ret = " + bMimeType + ", isDrmType: name=" + contentPath );
            bRet = false;
        }

        return bRet;
    }

    /** Network  API */
    
    public MSRETURN networkCancel(int cancelMsgID)
    {    
    	// Asks the engine to cancel network work for cancelMsgID and returns its result, logging
    	// only on failure.
    	MSRETURN ret;
    	ret = EmailPolaris.emNetwork_Cancel(cancelMsgID);
        if (ret != MSRETURN.eMSR_SUCCESS) {
            GpmLog.e("Fatal_Error", "-- ret = " + ret + ", cancelMsgID=" + cancelMsgID);
        } 
        return ret;
    }

    /** WebView  API */
    
    public static int HtmlViewerSetZoomRate(long viewerOjbectId, long zoomRate) {
        
        // These static wrappers need no instance. Each returns 0 on success and -1 otherwise, and
        // logs the result either way.
        MSRETURN ret = EmailPolaris.emHTMLViewer_SetZoomRate( viewerOjbectId, zoomRate );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }

    /**
     * Returns the rate the engine wrote, or 0 on failure, so a rate of 0 cannot be told apart from
     * an error.
     */
    public static long HtmlViewerGetZoomRate(long viewerOjbectId) {
        
        long[] resultRate = {0};
        
        MSRETURN ret = EmailPolaris.emHTMLViewer_GetZoomRate( viewerOjbectId, resultRate );
        
        long result = 0;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = resultRate[0];
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = 0;
        }
        
        return result;
    }
    
    /** HTML API */
    
    public static int HtmlComposerSetBold(long a_hEditor) {
        
        // SetBold takes no on/off value, whereas SetBold2 below sends 1 or 0 from bBold.
        MSRETURN ret = EmailPolaris.emHTMLEditor_SetBold( a_hEditor );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }

    public static int HtmlComposerSetBold2(long a_hEditor, boolean bBold) {

        // bBold is sent to the engine as the int 1 or 0.
        int a_bBold;
        if (bBold) {
            a_bBold = 1;
        } else {
            a_bBold = 0;
        }
        
        MSRETURN ret = EmailPolaris.emHTMLEditor_SetBold2( a_hEditor, a_bBold );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }
    
    public static int HtmlComposerSetItalic(long a_hEditor) {
        
        // Takes no on/off value, whereas SetItalic2 below sends 1 or 0.
        MSRETURN ret = EmailPolaris.emHTMLEditor_SetItalic( a_hEditor );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }

    public static int HtmlComposerSetItalic2(long a_hEditor, boolean bItalic) {

        // bItalic is sent to the engine as the int 1 or 0.
        int a_bItalic;
        if (bItalic) {
            a_bItalic = 1;
        } else {
            a_bItalic = 0;
        }
        
        MSRETURN ret = EmailPolaris.emHTMLEditor_SetItalic2( a_hEditor, a_bItalic );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }
    
    public static int HtmlComposerSetUnderline(long a_hEditor) {
        
        // Takes no on/off value, whereas SetUnderline2 below sends 1 or 0.
        MSRETURN ret = EmailPolaris.emHTMLEditor_SetUnderline( a_hEditor );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }

    public static int HtmlComposerSetUnderline2(long a_hEditor, boolean bUnderline) {

        // bUnderline is sent to the engine as the int 1 or 0.
        int a_bUnderline;
        if (bUnderline) {
            a_bUnderline = 1;
        } else {
            a_bUnderline = 0;
        }
        
        MSRETURN ret = EmailPolaris.emHTMLEditor_SetUnderline2( a_hEditor, a_bUnderline );
        
        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }

    public static int HtmlComposerCopy(long a_hEditor) {
        
        // Copy, Cut and Paste take only the editor handle and share the same 0/-1 mapping.
        MSRETURN ret = EmailPolaris.emHTMLEditor_Copy(a_hEditor);

        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }
    
    public static int HtmlComposerCut(long a_hEditor) {
        
        MSRETURN ret = EmailPolaris.emHTMLEditor_Cut( a_hEditor );

        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }
    
    public static int HtmlComposerPaste(long a_hEditor) {
        
        MSRETURN ret = EmailPolaris.emHTMLEditor_Paste( a_hEditor );

        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }
        
        return result;
    }

    public static int HtmlComposerSetWordMarkingMode(long a_hEditor, boolean bMarkingMode) {

        // Sent as a short, unlike the int used by the style setters above.
        short a_bMarkingMode;
        if (bMarkingMode) {
            a_bMarkingMode = 1;
        } else {
            a_bMarkingMode = 0;
        }

        MSRETURN ret = EmailPolaris.emHTMLEditor_SetWordMarkingMode( a_hEditor, a_bMarkingMode );

        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }

        return result;
    }

    public static int HtmlComposerGetSelectedText(long a_hEditor, long bufLen, String buffer) {

        MSRETURN ret = EmailPolaris.emHTMLEditor_GetSelectedText( a_hEditor, bufLen, buffer );

        int result = -1;
        if (ret == MSRETURN.eMSR_SUCCESS) {
            GpmLog.i( null, "-- ret = " + ret );
            result = 0;
        } else {
            GpmLog.e("Fatal_Error", "-- ret = " + ret);
            result = -1;
        }

        return result;
    }

    /**
     * Create Address
     * @param strAddr
     * @param msgType
     * @return address handle, 0 on failure
     */
    
    public static long addressCreate( String strAddr , EMSG_MESSAGE_TYPE msgType){
        // Returns the engine handle, or 0 on failure (logged at info level). The address readers
        // in this class release their handles with emAddress_Destroy when done.
        long hAddress = EmailPolaris.emAddress_Create( strAddr, msgType );
        
        if (hAddress == 0 ) {
            GpmLog.i("Fatal_Error", "-- hAddress = " + hAddress);
        }
        return hAddress;        
    }

    public static long addressCreatePredict( String strKey, EMSG_MESSAGE_TYPE msgType, int nFetchCount ) {
        
        // The handle arrives through the one-element array; 0 means no prediction handle was
        // created.
        long[] hAddress = {0};
        EmailPolaris.emAddress_CreatePredictedAddress( strKey, msgType, nFetchCount, hAddress );
        
        if (hAddress[0] == 0 ) {
            GpmLog.e("Fatal_Error", "-- hAddress = " + hAddress);
            hAddress[0] = 0;
        }
        return hAddress[0];
    }
    
    public static long addressGetCount( long hAddress ) {
        long ret;
        
        ret = EmailPolaris.emAddress_GetAddressCount( hAddress );
        
        GpmLog.i(null, "-- addressGetCount() ret = " + ret);
        
        return ret;
    }
    
    /**
     * Returns rows of {index, display name, address} for the predicted addresses matching strKey.
     * Returns null when no handle is created or the handle holds no entries, and a created handle
     * is destroyed on every path.
     */
    public static String[][] addressGetPredictList( String strKey, int nFetchCount ) {
        
        MSRETURN ret;
        String[][] historyArray = null;
        long hAddress = addressCreatePredict( strKey, EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL, nFetchCount );
        String sAddress, sDispName;
        
        if( hAddress == 0 ) {
            GpmLog.i("Fatal_Error", "-- hAddress = " + hAddress);
            return null;
        }
        
        int addrCount = (int)addressGetCount( hAddress );
        GpmLog.i(null,">>addressGetPredictList() strKey="+strKey + ", addrCount="+addrCount);
        
        if( addrCount <= 0 ) {
            EmailPolaris.emAddress_Destroy(hAddress);
            return null;
        }
        
        long[] addrLen = {0};
        long[] dispNameLen = {0};

        // each row: index, display name, address
        historyArray = new String[addrCount][3];
        
        // Each row starts as three nulls, and an entry whose length lookup fails keeps them: with
        // 3 entries and entry 1 failing, row 1 is {null, null, null}. Both strings are trimmed.
        for(int index = 0;index < addrCount;index++){
            ret = EmailPolaris.emAddress_GetAddressLength( hAddress, index, addrLen, dispNameLen );
            if( ret != MSRETURN.eMSR_SUCCESS ) {
                GpmLog.e("Fatal_Error", "-- ret = " + ret);
                continue;
            }

            int nAddrLen = (int)addrLen[0];
            int nDispName = (int)dispNameLen[0];
            byte[] szAddress = new byte[nAddrLen];
            byte[] szDispName = new byte[nDispName];
            
            EmailPolaris.emAddress_GetAddress( hAddress, index, szAddress, szDispName);
            sAddress = new String( szAddress ).trim();
            sDispName = new String( szDispName ).trim();
            historyArray[index] = new String[]{String.valueOf(index), sDispName, sAddress};
        }
        
        EmailPolaris.emAddress_Destroy(hAddress);

        return historyArray;
    }
    
    //*********************************************************************************************************//
    //**********************************JNI CALL Logging cmd***************************************************//
    //*********************************************************************************************************//

    public static void LoggingEnableEmailCore(boolean enable_log) {

            GpmLog.i(null, "---LoggingEnableEmailCore()-- enable_log = " + enable_log);
            // Passes the flag straight to the engine's own logging switch.
            EmailPolaris.LoggingEnableEmailCore(enable_log);
    }
    
    
    /*
     *    just makes sample messages.... i.e. testcode.
     *    to,cc,bcc
     *    attachment
     *    subject,from,body
     *    date
     */
    public static void createSampleMessagesByFolder(int folderID , EFOLDER_TYPE folderType){
        // Outbox folders get two messages with network status SENDING and SEND_FAIL; every other
        // folder type gets two with status NONE. All four messages share the same to, cc, bcc and
        // attachment lists. Each is saved with the static mCtx, which is null unless a
        // constructor, getObj or a lazy refresh has set it.
        MailMessage mailMessage;

        GpmLog.f();

        {
            ArrayList<Address> to = new ArrayList<Address>();
            to.add(new Address("to1@mail.example"));
            to.add(new Address("to2@mail.example"));
    
            ArrayList<Address> cc = new ArrayList<Address>();
            cc.add(new Address("cc1@mail.example"));
            cc.add(new Address("cc2@mail.example"));
    
            ArrayList<Address> bcc = new ArrayList<Address>();
            bcc.add(new Address("bcc1@mail.example"));
            bcc.add(new Address("bcc2@mail.example"));
            
            ArrayList<Attachment> attach = new ArrayList<Attachment>();

            attach.add(new Attachment("/sdcard/test_image.jpg"));
            attach.add(new Attachment("/sdcard/attach.png"));

            if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                mailMessage = new MailMessage();
                mailMessage.setFrom(new Address("sender1@mail.example"));
                mailMessage.setTo(to);
                mailMessage.setCc(cc);
                mailMessage.setBcc(bcc);
                mailMessage.setAttachment(attach);
                mailMessage.setSubject("your account is granted");
                mailMessage.setBody("stop sending email to me.. i will block you...");
                mailMessage.setDate(new Date());
                mailMessage.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_LOW);
                mailMessage.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING);
                mailMessage.saveMessage(mCtx, folderID, null, null);
                
                mailMessage = new MailMessage();
                // The sender is given in name<address> form, unlike the plain addresses used
                // elsewhere in this method.
                mailMessage.setFrom(new Address("loser<sender2@mail.example>"));
                mailMessage.setTo(to);
                mailMessage.setCc(cc);
                mailMessage.setBcc(bcc);
                mailMessage.setAttachment(attach);
                mailMessage.setSubject("box overflow !!");
                mailMessage.setBody("waring!! please, delete old emails.");
                mailMessage.setDate(new Date());
                mailMessage.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_HIGH);
                mailMessage.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_FAIL);
                mailMessage.saveMessage(mCtx, folderID, null, null);
            } else {
                mailMessage = new MailMessage();
                mailMessage.setFrom(new Address("sender1@mail.example"));
                mailMessage.setTo(to);
                mailMessage.setCc(cc);
                mailMessage.setBcc(bcc);
                mailMessage.setAttachment(attach);
                mailMessage.setSubject("your account is granted");
                mailMessage.setBody("stop sending email to me.. i will block you...");
                mailMessage.setDate(new Date());
                mailMessage.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_HIGH);
                mailMessage.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE);
                mailMessage.saveMessage(mCtx, folderID, null, null);
    
    
                mailMessage = new MailMessage();
                mailMessage.setFrom(new Address("sender3@mail.example"));
                mailMessage.setTo(to);
                mailMessage.setCc(cc);
                mailMessage.setBcc(bcc);
                mailMessage.setAttachment(attach);
                mailMessage.setSubject("Long sentence 123456789A123456789B123456789C");
                mailMessage.setBody("www.company.example   000-000-0000  " +
                                    "tthis is very long sendtense..." +
                                    "tthis is very long sendtense..." +
                                    "tthis is very long sendtense..." +
                                    "tthis is very long sendtense..." +
                                    "tthis is very long sendtense..." +
                                    "tthis is very long sendtense..." +
                                    "tthis is very long sendtense...");
                mailMessage.setDate(new Date());
                mailMessage.setPriority(EMSG_PRIORITY.eMSG_PRIORITY_NORMAL);
                mailMessage.setMsgNetStatus(EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_NONE);
                mailMessage.saveMessage(mCtx, folderID, null, null);
            }
        }
    }
}
