/*
 * Manages the server-search mailbox of an account and starts server searches through a shared
 * mediator. For a new (not "more") search, actionServerSearch calls checkServerSearchFolder. That
 * looks up the mailbox with getServerSearchFolderID, then either empties it through
 * clearAllServerSearchResults or saves a new one. The request, built by AsyncEventSet, then goes
 * to BaseController's mediator. cancelServerSearch sends a cancel request the same way, and
 * checkNeedMoreServerSearch computes the next index window for paging results. One lazily created
 * instance holds the application context used for every provider call.
 */
package com.lge.email.controller;

import android.content.Context;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.controller.inf.ISearchController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class SearchController implements ISearchController {



    // -- Constants
    public final static String FOLDER_SERVERID_FOR_EAS_SERVER_SEARCH = "SEARCH";
    /**
     * Display name given to a newly created search mailbox.
     */
    private static final String MSGBOX_NAME_FOR_EAS_SERVER_SEARCH = "ServerSearch";
    /**
     * Cap on paging: when the server reports more results than this, no window reaches past index
     * 99.
     */
    private static final int MAX_EAS_SERVER_SEARCH_COUNT = 100;

    /**
     * Captured once in the constructor and used for every mailbox lookup and every content
     * resolver delete.
     */
    private final Context mContext;

    // -- Singleton
    private static volatile SearchController sInstance = null;

    SearchController(){
        mContext = GlobalEnvironment.getApplicationContext();
    }

    /**
     * Double-checked locking on the class; the field is volatile so a thread that sees it non-null
     * also sees the constructed object.
     */
    public static SearchController get() {
        if(sInstance == null) {
            synchronized (SearchController.class) {
                if (sInstance == null) {
                    sInstance = new SearchController();
                }
            }
        }

        return sInstance;
    }

    /* (non-Javadoc)
     * @see com.lge.email.controller.inf.ISearchController#getServerSearchFolderID(long)
     */
    @Override
    public int getServerSearchFolderID(long accountID) {
        // -1 means no account, and the method returns -1, the same value as when no mailbox of the
        // type exists, so callers cannot tell the two apart.
        if (accountID == -1L) {
            LGEmailLog.e("SearchController::getEASServerSearchFolder() - accountId is NO_ACCOUNT");
            return -1;
        }

        int searchFolderId = -1;

        // 폴더가 존재하는지 알아본다
        Mailbox easSearchMailbox = Mailbox.restoreMailboxOfType(mContext, accountID, Mailbox.TYPE_SEARCH);
        // mId is a long cast to int here; that int is the folder id later matched against
        // mailboxKey in clearAllServerSearchResults.
        if (easSearchMailbox != null) {
            searchFolderId = (int) easSearchMailbox.mId;
            LGEmailLog.d("SearchController::getEASServerSearchFolder() - SearchBox ID "+searchFolderId);
        }
        return searchFolderId;
    }

    /* (non-Javadoc)
     * @see com.lge.email.controller.inf.ISearchController#clearAllServerSearchResults(int)
     */
    @Override
    public MSRETURN clearAllServerSearchResults(int iSearchFolderID) {
        MSRETURN msReturn = MSRETURN.eMSR_SUCCESS;
        // -1 is the "no folder" value from getServerSearchFolderID; the provider is not touched
        // and eMSR_FAIL_UNKNOWN is returned.
        if (iSearchFolderID == -1) {
            LGEmailLog.e("SearchController::clearServerSearchMessages() - oFolderInfo is null");
            msReturn = MSRETURN.eMSR_FAIL_UNKNOWN;
        } else {
            final String WHERE_MESSAGE_FOLDER_KEY = "mailboxKey";
            int iDeletedMessageCount = 0;
            // Removes every message whose mailboxKey equals the id; folder 42 gives the selection
            // "mailboxKey=42". The count is only logged, so zero deleted rows still returns
            // success.
            iDeletedMessageCount =  this.mContext.getContentResolver().delete(EmailContent.Message.CONTENT_URI, WHERE_MESSAGE_FOLDER_KEY+"="+ iSearchFolderID, null);
            LGEmailLog.d("SearchController::clearServerSearchMessages() - Deleted Messages Count " +iDeletedMessageCount);
        }
        return msReturn;
    }

    /**
     * Clears the EAS server search folder of the account, creating it if it does not exist.
     */
    public MSRETURN checkServerSearchFolder(long accountId) {
        // An existing mailbox is reused but emptied, so a new search never shows results from the
        // previous one.
        int searchFolderId = getServerSearchFolderID(accountId);
        if (searchFolderId != -1) {

            LGEmailLog.d("SearchController::checkEASServerSearchFolder() - SEARCH folder is already created");
            clearAllServerSearchResults(searchFolderId);
            return MSRETURN.eMSR_SUCCESS;
        }

        // Looks up the mailbox by the same type used in getServerSearchFolderID; if none is found,
        // a new one is saved so the next lookup for this account finds it.
        Mailbox easSearchMailbox = Mailbox.restoreMailboxOfType(mContext, accountId, Mailbox.TYPE_SEARCH);

        if (easSearchMailbox == null) {
            easSearchMailbox = new Mailbox();
            LGEmailLog.d("SearchController::checkEASServerSearchFolder() - New SEARCH folder is created");
            easSearchMailbox.mAccountKey = accountId;
            easSearchMailbox.mServerId = FOLDER_SERVERID_FOR_EAS_SERVER_SEARCH;
            easSearchMailbox.mDisplayName = MSGBOX_NAME_FOR_EAS_SERVER_SEARCH;
            easSearchMailbox.mSyncInterval = 0;
            easSearchMailbox.mType = Mailbox.TYPE_SEARCH;
            // ORs fixed flag bits into the folder status, keeping any bits already set.
            easSearchMailbox.mFolderStatus |= Mailbox.FLAG_FOLDER_STATUS_INVISIBLE | Mailbox.FLAG_HOLDS_MAIL;
            easSearchMailbox.mParentKey = -1L;
            easSearchMailbox.save(mContext);
        }

        // Both paths end in eMSR_SUCCESS, so the failure check in actionServerSearch is not
        // triggered by this method.
        return MSRETURN.eMSR_SUCCESS;
    }

    /* (non-Javadoc)
     * @see com.lge.email.controller.inf.ISearchController#actionServerSearch(long, int, java.lang.String, java.lang.String, boolean, com.lge.email.data.SEARCH_CATEGORY)
     */
    @Override
    public MSRETURN actionServerSearch(long accountID, int folderId, String searchText, String startDate, boolean isMoreSearch, SEARCH_CATEGORY searchCategory) {
        MSRETURN msReturn = MSRETURN.eMSR_SUCCESS;
        if ( accountID == -1L ) {
            LGEmailLog.e("SearchController::actionEASServerSearch() - accountId is NO_ACCOUNT");
            msReturn = MSRETURN.eMSR_FAIL_ACCOUNT;
        } else {
            // A "more" search pages through an existing result set, so the mailbox is neither
            // checked nor cleared; otherwise earlier results are wiped first.
            if (!isMoreSearch) {
                msReturn = checkServerSearchFolder( accountID );
                if (msReturn != MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.e("SearchController::actionEASServerSearch() - ServerSearch folder is no");
                    return msReturn;
                }
            }
            LGEmailLog.d("SearchController::actionEASServerSearch() - ACCOUNT ID : ["+ accountID +"] - FOLDER ID : ["+ folderId +"] - SEARCH WORD : ["+searchText+"] - END DAY : ["+ startDate+"]");
            // The account id is narrowed to int for the request, and whatever the mediator returns
            // becomes this method's result.
            msReturn = BaseController.getMediator().searchOnline(AsyncEventSet.createServerSearchSyncReq((int)accountID, folderId, searchText, startDate, searchCategory), false);
        }

        return msReturn;
    }

    /* (non-Javadoc)
     * @see com.lge.email.controller.inf.ISearchController#cancelServerSearch(long, java.lang.String)
     */
    @Override
    public void cancelServerSearch(long accountId, String searchWord) {
        // A null word becomes an empty string before the cancel request is built.
        if (searchWord == null) {
        	searchWord = "";
        }
        // The mediator's return value is discarded, so a failed cancel goes unreported to the
        // caller.
        BaseController.getMediator().searchOnline(AsyncEventSet.createCancelServerSearchSyncReq(accountId, searchWord), true );

        LGEmailLog.v("MailSearch::cancelEASServerSearch()");
    }

    /**
     * Returns the inclusive {start, end} indices of the next page, or null when none is needed.
     * Total 50 with last end 9 gives {10, 19}; total 15 with last end 9 gives {10, 14}; total 150
     * with last end 94 gives {95, 99}.
     */
    public int[] checkNeedMoreServerSearch(int iTotalResultRangeCount, int iLastFetchedEndIndex) {

        int[] iRightIndex = new int[2];
        int iEndIndex = 0;
        int iStartIndex = 0;

        // Zero results in the period means there is nothing to page.
        if (iTotalResultRangeCount == 0) {
            LGEmailLog.d("SearchController::EASServerSearchHandler::handleMessage() - There is no email in period");
            return null;
        } else if (iTotalResultRangeCount > iLastFetchedEndIndex + 1){
            // set start Index and End Index for more search
            iStartIndex = iLastFetchedEndIndex + 1;
            // Ten entries starting right after the last fetched one; a last end of 19 gives 20..29
            // before capping.
            iEndIndex = iLastFetchedEndIndex + 10;
            //     totalsearchcount > lastSyncSearch count + 1 : more search
        } else {
            // Total not above last end + 1 means everything is fetched, for example total 20 with
            // last end 19.
            LGEmailLog.i("SearchController::checkNeedMoreEASServerSearch() eSTATE_EAS_SERVER_SEARCH.STATE_COMPLETE");
            // there is no more search result in requested period
            return null;
        }

        // If More Search is needed
            ////     1. extract index for range
            if ( iLastFetchedEndIndex < 9 ) {
                // A last end index below 9 means fewer than ten results were fetched so far; null
                // is returned even when the total is larger, for example total 20 with last end 5.
                LGEmailLog.d("SearchController::EASServerSearchHandler::handleMessage() - no more search");
                // for no more search
                return null;
            }

            // Above 100 the end is clamped to 99; otherwise it is clamped to the last valid result
            // index, total - 1.
            if ( iTotalResultRangeCount > MAX_EAS_SERVER_SEARCH_COUNT ) {
                if ( iEndIndex > MAX_EAS_SERVER_SEARCH_COUNT - 1) {
                    iEndIndex = MAX_EAS_SERVER_SEARCH_COUNT - 1;
                }
                if ( iStartIndex > iEndIndex ) {
                    LGEmailLog.i("SearchController::checkNeedMoreEASServerSearch() eSTATE_EAS_SERVER_SEARCH.STATE_COMPLETE");
                    return null;
                }
            } else {
                if(iEndIndex > iTotalResultRangeCount - 1) {
                    iEndIndex = iTotalResultRangeCount - 1;
                }
            }

            // Start is never clamped; the earlier checks keep it below the total.
            iRightIndex[0] = iStartIndex;
            iRightIndex[1] = iEndIndex;
            LGEmailLog.d("SearchController::checkNeedMoreEASServerSearch() Total result count : ["+iTotalResultRangeCount+"] - Next Start Index : ["+iRightIndex[0]+"], Next End Index : ["+iRightIndex[1]+"]");
            LGEmailLog.i("SearchController::checkNeedMoreEASServerSearch() eSTATE_EAS_SERVER_SEARCH.STATE_REMAIN");
            return iRightIndex;
    }
}
