/*
 * Runs mail search for a mail list: it records which account, folder and list type to search,
 * checks each keyword, and turns it into a cursor request that the action presenter jumps to,
 * either against the local folder or against the account's server search folder. Server search is
 * a state machine kept in mSearchData (NONE, READY, STARTED, RUNNING, REMAIN, COMPLETE).
 * startServerSearch and requestServerSearchMore call actionServerSearch, which sets RUNNING on
 * success, and processServerSearchResult later sets REMAIN, COMPLETE or READY and reloads the
 * list. A changed keyword or category goes through clearAllRecentSearchResult, which cancels
 * server work, wipes the server search folder and returns to READY. setupBaseSearchInformation
 * must run before searching so the account and folder fields are set, and two flags, account
 * support and category support, gate both server requests and the server search footer.
 */
package com.lge.email.ui.maillist.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.SearchController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.attach.IAttachmentCallback;
import com.lge.email.controller.inf.IMessageController;
import com.lge.email.controller.inf.ISearchController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MAIL_LIST_COMMAND;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MailSearchParamValue;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.maillist.MediatorUtil;
import com.lge.email.ui.maillist.pulltoref.PullToRefreshLayout;
import com.lge.email.ui.maillist.search.MailSearchUtils;
import com.lge.email.ui.maillist.search.SearchData;
import com.lge.email.ui.maillist.search.SearchData.SERVER_SEARCH_FOOTER_STATE;
import com.lge.email.ui.maillist.search.SearchData.SERVER_SEARCH_STATE;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SqliteQuerylUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * All UI work goes through mMediator, so this class only decides what to search and in which
 * state; it keeps no view references of its own.
 */
public class SearchPresenter implements ISearchPresenter {
    /**
     * Single store for the keyword, the selected category index, the server search state, the
     * server search folder id and the end date; every method below reads its state back from here.
     */
    private SearchData mSearchData = new SearchData();

    private ISearchController mSearchController = SearchController.get();
    private final IMessageController mMessageController = MessageController.get();

    private Mediator mMediator;

    /**
     * True while the list shows the server search folder rather than the local folder; it is
     * copied into every MailSearchParamValue built here and reported by isServerSearching.
     */
    boolean mIsServerSearchState = false;
    /**
     * Recomputed by setCurrentSearchCategory; together with mIsServerSupportAccount it decides
     * whether server search may run and whether the footer is shown.
     */
    boolean mIsServerSearchSupportCategory = false;
    /**
     * Computed from account id, account type and list type in setupBaseSearchInformation; false
     * until then.
     */
    boolean mIsServerSupportAccount = false;

    // Search parameter
    private int mAccountId = -1;
    private EEMAIL_ACCOUNT_TYPE mAccountType = EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_INIT;
    /**
     * -1 means no local folder is known, and the keyword and category handlers then skip the local
     * request; combined folders use 0 instead.
     */
    private int mLocalSearchFolderId = -1;
    private EFOLDER_TYPE mFolderType = EFOLDER_TYPE.eFOLDER_TYPE_NONE;
    private MAILLISTTYPE mMailListType = MAILLISTTYPE.NORMAL_MAILBOX;

    /**
     * Copy of the list context taken at setup, handed back by getBackupedMailBoxContext; null
     * after setDefaultSearchInformation.
     */
    MailboxContext.InternalPurpose mMailboxContextBackupData;

    public SearchPresenter(Mediator mediator) {
        mMediator = mediator;
    }

    /**
     * Unlike setDefaultSearchInformation, this leaves category support true, so the footer gate
     * depends only on the account until a category is chosen.
     */
    public void initializeSearchPresenter() {
        mIsServerSearchState = false;
        mIsServerSupportAccount = false;
        mIsServerSearchSupportCategory = true;
    }

    /**
     * Copies the search target out of the list context; a null context only logs, so the fields
     * keep whatever values they held before.
     */
    public void setupBaseSearchInformation(MailboxContext.InternalPurpose listContext) {
        if (listContext == null) {
            LGEmailLog.d("setupBaseSearchInformation ():: listContext is null");
        } else {
            mFolderType = listContext.getFolderType2();
            mAccountId = listContext.getAccountId();
            mLocalSearchFolderId = listContext.getFolderId();
            mMailListType = listContext.getMailListType();
            mAccountType = listContext.getAccountType2();

            // A combined folder may carry no folder id; leaving it at -1 would make the keyword
            // handlers skip the local search, so 0 is used instead.
            if (MailBoxUtil.isCombinedFolderType(mFolderType) &&
                mLocalSearchFolderId <= -1) {
                // if combined case, init id as zero
                mLocalSearchFolderId = 0;
            }

            // Must follow the field assignments above, because it reads the new account id, type
            // and list type.
            mIsServerSupportAccount = MailSearchUtils.getInstance()
                    .isServerSearchSupportedAccount(mAccountId, mAccountType, mMailListType);

            // Builds a new context object from listContext through the builder, so the presenter
            // holds its own instance rather than the caller's reference.
            mMailboxContextBackupData = (MailboxContext.InternalPurpose) new MailboxContext.InternalBuilder()
                    .copyFrom(listContext)
                    .build();

            mMailboxContextBackupData.logState();
        }
    }

    /**
     * Puts every search field back to its unset value, including both server support flags, so no
     * server request or footer can happen until setup runs again.
     */
    public void setDefaultSearchInformation() {
        // Search parameter
        mAccountId = -1;
        mAccountType = EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_INIT;
        mLocalSearchFolderId = -1;
        mFolderType = EFOLDER_TYPE.eFOLDER_TYPE_NONE;
        mMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
        mIsServerSearchState = false;
        mIsServerSupportAccount = false;
        mIsServerSearchSupportCategory = false;
        mMailboxContextBackupData = null;
    }

    /**
     * DESC : The keyword is validated. An empty keyword (while no mail is listed) or a
     * keyword of length one is invalid. If the keyword is invalid, the recent search result
     * is cleared, the mail list view is updated, and no further search will be proceeded.
     *
     */
    private boolean isSearchKeywordValid(String keyword) {
        // Only two cases are rejected; for example an empty or null keyword while the list has
        // mails stays valid, and the caller then searches with "" over the whole folder. Rejecting
        // also has side effects: results are cleared and the list is redrawn.
        boolean isSearchKeywordValid = true;

        // An empty keyword is rejected only when the list holds no mails at all.
        if (TextUtils.isEmpty(keyword) && MediatorUtil.getTotalCount(mMediator) == 0) {
            LGEmailLog.d("[onSearchKeywordChanged] - keyword length zero");
            clearAllRecentSearchResult();
            mSearchData.setSearchKeyword(keyword);
            mMediator.updateMailListView();
            isSearchKeywordValid = false;
        } else if (keyword != null && keyword.length() == 1) {
            LGEmailLog.d("[onSearchKeywordChanged] - keyword length 1");
            clearAllRecentSearchResult();
            mSearchData.setServerSearchState(SERVER_SEARCH_STATE.NONE);
            mMediator.getViewPresenterInterface().changeListViewFooterViewForSearchMode();
            mSearchData.setSearchKeyword(keyword);
            mMediator.updateMailListView();
            isSearchKeywordValid = false;
        }
        LGEmailLog.d("[isSearchKeywordValid] keyword : " + keyword +
                     ", isValid : " + isSearchKeywordValid);
        return isSearchKeywordValid;
    }

    /**
     * DESC : Requests local search for a valid keyword. The recent search result is cleared
     * first and the server search state is reset to local search.
     *
     * PARAM : String keyword
     */
    public void onSearchKeywordChanged(String keyword) {
        LGEmailLog.d("[onSearchKeywordChanged] : " + keyword);

        // Check whether the keyword is valid or not.
        if (isSearchKeywordValid(keyword)) {
            // A one-letter keyword may have set NONE; a valid keyword brings back READY for
            // server-capable accounts so the footer can offer server search again. This must
            // happen before the clear below, because the clear leaves NONE untouched.
            if (mSearchData.getServerSearchState() == SERVER_SEARCH_STATE.NONE) {
                if (mIsServerSupportAccount) {
                    mSearchData.setServerSearchState(SERVER_SEARCH_STATE.READY);
                }
            }

            // Old results and the server search folder are dropped, and the mode flag is set to
            // local, so the request below targets mLocalSearchFolderId.
            clearAllRecentSearchResult();
            mSearchData.setSearchKeyword(keyword);
            mIsServerSearchState = false;

            // A null keyword can pass validation when the list has mails; turning it into "" gives
            // requestSearch a string to escape.
            if (keyword == null) {
                keyword = "";
            }

            // Without a known local folder nothing is requested, though the keyword has already
            // been stored.
            if (mLocalSearchFolderId != -1) {
                requestSearch(mLocalSearchFolderId, keyword);
            }
        }
    }

    /**
     * DESC : When search category is changed, search keyword is validated and then
     * begin the new local or server search on new search category.
     *
     */
    public void onSearchCategoryChanged(int category, String filter) {
        // The category is stored first so that the selection and its server support flag are kept
        // even when the keyword below stops the search.
        setCurrentSearchCategory(category);
        // Check whether the keyword is valid or not.
        if (TextUtils.isEmpty(filter) && MediatorUtil.getTotalCount(mMediator) == 0) {
            return;
        } else if (filter == null || filter.length() <= 1) {
            return;
        }

        // Next step is proceeded when keyword is valid
        SERVER_SEARCH_STATE serverSearchState = mSearchData.getServerSearchState();
        // Before server search has started (NONE, READY) the old results are cleared and the local
        // folder is queried; once it has started, server results are kept and the server search
        // folder is queried again with the new category.
        switch (serverSearchState) {
            case NONE:
            case READY:
                clearAllRecentSearchResult();
                mIsServerSearchState = false;
                if (mLocalSearchFolderId != -1) {
                    requestSearch(mLocalSearchFolderId, filter);
                }
                break;
            case STARTED:
            case REMAIN:
            case RUNNING:
            case COMPLETE:
                int searchFolderId = -1;
                mIsServerSearchState = true;
                // The folder id comes from the search controller for the account, not from
                // mSearchData, so it is found even if the stored id was reset to -1.
                searchFolderId = mSearchController.getServerSearchFolderID(mAccountId);
                if (searchFolderId != -1) {
                    requestSearch(searchFolderId, filter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * DESC : Requests for searching mail list.
     *
     * PARAM : int folderId[the target folder id of the search]
     * PARAM : String filterString[keyword to search]
     */
    public void requestSearch(int folderId, String filterString) {
        // The raw keyword is escaped through SqliteQuerylUtil before it goes into the cursor
        // parameters.
        String keyword = SqliteQuerylUtil.appendEscapedSQLStringForSearch(filterString);

        // The stored category index is mapped to a SEARCH_CATEGORY that depends on the list type,
        // so the same index can mean different categories in combined and normal lists.
        final int searchCategory = mSearchData.getSelectedSearchCategory();
        final SEARCH_CATEGORY category = MailSearchUtils.getInstance()
                .chooseSearchCategory(mMailListType, searchCategory);
        final MailSearchParamValue searchParam = new MailSearchParamValue.Builder()
                .setSearchKeyword(keyword)
                .setSearchCategory(category)
                .setIsServerSearchState(mIsServerSearchState)
                .build();

        final MessageCursorParamValue cursorParam = new MessageCursorParamValue(searchParam,
                mMailListType, folderId);

        // The adapter gets the keyword and category as held by the cursor parameter, so the
        // adapter and the query agree; if the cursor parameter holds no search parameter, nothing
        // is requested.
        final MailSearchParamValue initedSearchParam = cursorParam.getSearchParam();
        if (initedSearchParam != null) {
            final String initedKeyword = initedSearchParam.getSearchKeyword();
            final SEARCH_CATEGORY searchCat = initedSearchParam.getSearchCategory();

            mMediator.getAdapterInterface().setSearchKeyword(initedKeyword);
            mMediator.getAdapterInterface().setSearchCategory(searchCat);
            mMediator.getUIControllerInterface().getActionPresenter().jumpToSearch(cursorParam);
        }
    }

    /**
     * DESC : Clears all recent search results when mail search mode is finished, or the search
     * category is changed, or the search keyword is changed. After clearing, the search keyword,
     * the server search folder id and the search end date are reset.
     *
     */
    public void clearAllRecentSearchResult() {
        // NONE stays NONE; every other state cancels server work, clears the server search folder
        // and becomes READY. For example RUNNING makes the engine cancel the request, wipes the
        // folder and leaves READY, with the footer visible if both support flags are true.
        SERVER_SEARCH_STATE serverSearchState = mSearchData.getServerSearchState();

        switch (serverSearchState) {
            case NONE:
                break;
            case READY:
            case STARTED:
            case REMAIN:
            case RUNNING:
            case COMPLETE:
                // Called before the keyword and folder id are reset below, because the cancel
                // reads both from mSearchData.
                cancelServerSearchRequset(serverSearchState, mAccountId, true);
                serverSearchState = SERVER_SEARCH_STATE.READY;
                break;
            default:
                break;
        }

        mSearchData.setServerSearchState(serverSearchState);
        mSearchData.setSearchKeyword(null);
        // Leaves the action bar's server-mode category state, the opposite of the true passed
        // after a successful server request.
        mMediator.getUIControllerInterface().getActionbarController().changeSearchCategory(false);

        selectFooterMode(serverSearchState);
        // With the id back at -1, the next successful server response looks the folder up again
        // and switches the list to it.
        mSearchData.setServerSearchFolderId(-1);
        mSearchData.setToDate(null);
    }

    /**
     * Pure mapping with no side effects: with both support flags true, READY, REMAIN, RUNNING and
     * COMPLETE give VISIBLE and NONE or STARTED give INVISIBLE; if either flag is false the result
     * is INVISIBLE.
     */
    public SERVER_SEARCH_FOOTER_STATE selectFooterMode(SERVER_SEARCH_STATE serverSearchState) {
        SERVER_SEARCH_FOOTER_STATE showFooter = SERVER_SEARCH_FOOTER_STATE.INVISIBLE;

        if (mIsServerSupportAccount && mIsServerSearchSupportCategory) {
            switch (serverSearchState) {
                case NONE:
                case STARTED:
                    showFooter = SERVER_SEARCH_FOOTER_STATE.INVISIBLE;
                    break;
                case READY:
                case REMAIN:
                case RUNNING:
                case COMPLETE:
                    showFooter = SERVER_SEARCH_FOOTER_STATE.VISIBLE;
                    break;
                default:
                    showFooter = SERVER_SEARCH_FOOTER_STATE.INVISIBLE;
                    break;
            }
        }

        return showFooter;
    }

    public void setServerSearchState(SERVER_SEARCH_STATE serverSearchState) {
        mSearchData.setServerSearchState(serverSearchState);
    }

    @Override
    public SERVER_SEARCH_STATE getServerSearchState() {
        return mSearchData.getServerSearchState();
    }

    public void setSearchKeyword(String keyword) {
        mSearchData.setSearchKeyword(keyword);
    }

    public String getSearchKeyword() {
        return mSearchData.getSearchKeyword();
    }

    /**
     * The server support flag follows the category, so switching to a category without server
     * support hides the footer and blocks actionServerSearch.
     */
    public void setCurrentSearchCategory(int category) {
        mSearchData.setSelectedSearchCategory(category);
        mIsServerSearchSupportCategory = MailSearchUtils
                .getInstance().isServerSearchSupportedCategory(category);
    }

    @Override
    public int getServerSearchFolderId() {
        return mSearchData.getServerSearchFolderId();
    }

    /**
     * Starts or continues a server search. The call does nothing when either support flag is
     * false; it logs an error when endOfDay is null; on success the state becomes RUNNING.
     * Failures only show a toast or a dialog and leave the state as it was.
     */
    public void actionServerSearch(MailSearchParamValue param, String endOfDay, boolean isSearchMore) {
        LGEmailLog.d("[actionServerSearch] param : " + param.toString() +
                     ", isServerSearchMore " + isSearchMore);

        if (mIsServerSupportAccount && mIsServerSearchSupportCategory) {
            if (endOfDay != null) {
                // The end date is stored before the request, so it is kept even when the request
                // fails.
                mSearchData.setToDate(endOfDay);
                String keyword = param.getSearchKeyword();
                SEARCH_CATEGORY searchCategory = param.getSearchCategory();

                // The local folder id is sent, not the server search folder id; results arrive
                // later through processServerSearchResult.
                MSRETURN retVal = mSearchController.actionServerSearch(
                        mAccountId, mLocalSearchFolderId, keyword, endOfDay, isSearchMore,
                        searchCategory);

                LGEmailLog.d("[actionServerSearch] result : " + retVal);

                final SERVER_SEARCH_STATE newState;
                switch (retVal) {
                    case eMSR_SUCCESS:
                        newState = SERVER_SEARCH_STATE.RUNNING;
                        mSearchData.setServerSearchState(newState);
                        selectFooterMode(newState);

                        mMediator.getViewPresenterInterface().changeListViewFooterViewForSearchMode();
                        // Puts the action bar into its server-mode category state;
                        // clearAllRecentSearchResult undoes this with false.
                        final boolean isChangeMode = true;
                        mMediator.getUIControllerInterface().getActionbarController()
                                .changeSearchCategory(isChangeMode);
                        break;
                    // A busy engine only gets a try-later toast; the state stays as it was, so the
                    // user can ask again.
                    case eMSR_FAIL_BUSY:
                        LGEmailLog.i("MailSearch::ServerSearchHandler::handleMessage() "
                                + "- RESP_NETWORK_BUSY");
                        ToastEx.showToast(getContext(),
                                getResources().getString(R.string.sp_syncing_try_later),
                                Toast.LENGTH_SHORT);
                        break;
                    case eMSR_FAIL_STORAGE_FULL:
                    case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                        UiUtil.showLowStorageDialog2(getContext());
                        break;
                    default:
                        LGEmailLog.i("MailSearch::ServerSearchHandler::handleMessage() "
                                + "- RESP_NETWORK_ERROR");
                        // Without a connection the network-unavailable text is shown; otherwise
                        // the text from R.string.weather_server_unavailable_NORMAL.
                        if (!ConnectivityUtil.isConnected()) {
                            ToastEx.showToast(getContext(), getResources().
                                    getString(R.string.sp_Network_unavailable_NORMAL),
                                    Toast.LENGTH_SHORT);
                        } else {
                            ToastEx.showToast(getContext(), getResources().
                                    getString(R.string.weather_server_unavailable_NORMAL),
                                    Toast.LENGTH_SHORT);
                        }
                        break;
                }
            } else {
                LGEmailLog.e("setServerSearchPeriod :: To date is null");
            }
        }
    }

    @Override
    public void processServerSearchResult(EmailEngineEventContainer data) {
        final EmailEngineResData resData = data.getResponseData();

        if (resData != null) {
            String currentKeyword = mMediator.getUIControllerInterface()
                    .getActionbarController().getCurrentSearchKeyword();
            LGEmailLog.d("[processServerSearchResult] current keyword : " + currentKeyword);

            // Check whether the keyword is valid or not. If it is invalid, this result is
            // ignored.
            if (isSearchKeywordValid(currentKeyword)) {
                MSRETURN retVal = resData.getResultCode();

                switch (retVal) {
                    case eMSR_SUCCESS:
                        LGEmailLog.i("MailSearch::ServerSearchHandler::handleMessage() "
                                + "- RESP_SESSION_SUCCESSFUL");

                        // A non-empty range array means the server has more matches, giving REMAIN
                        // so the user can fetch more; a null or empty array gives COMPLETE.
                        int[] rangeInfo = (int[]) resData.getResultData();

                        if (rangeInfo != null && rangeInfo.length > 0) {
                            mSearchData.setServerSearchState(SERVER_SEARCH_STATE.REMAIN);
                        } else {
                            mSearchData.setServerSearchState(SERVER_SEARCH_STATE.COMPLETE);
                        }

                        int searchFolderId = mSearchData.getServerSearchFolderId();
                        mIsServerSearchState = true;

                        // A first success after a clear finds the id at -1, so it looks up the
                        // server search folder, stores it and switches the list to it with the
                        // saved keyword; requestSearch escapes that keyword. Later successes, e.g.
                        // after search more, only reload the list that is already shown.
                        if (searchFolderId == -1) {
                            String savedKeyword = mSearchData.getSearchKeyword();
                            searchFolderId = mSearchController.getServerSearchFolderID(mAccountId);
                            mSearchData.setServerSearchFolderId(searchFolderId);
                            requestSearch(searchFolderId, savedKeyword);
                        } else {
                            // Once nothing more can be fetched, any open mail view is closed
                            // before the list reloads.
                            if (mSearchData.getServerSearchState() == SERVER_SEARCH_STATE.COMPLETE) {
                                // Clear the installed mail view once server search is completed.
                                if (mMediator.getUIControllerInterface()
                                        .isMailViewFragmentInstalled()) {
                                    mMediator.getUIControllerInterface().clearMailViewFragment();
                                }
                            }
                            mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                        }
                        break;
                    // Storage failures show the low storage dialog and go back to READY, so the
                    // footer offers server search again.
                    case eMSR_FAIL_STORAGE_FULL:
                    case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                        UiUtil.showLowStorageDialog2(getContext());
                        mSearchData.setServerSearchState(SERVER_SEARCH_STATE.READY);
                        mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                        break;
                    // A cancel confirmed by the engine also returns to READY and reloads.
                    case eMSR_FAIL_NETWORK_CANCELED:
                        LGEmailLog.i("MailSearch::ServerSearchHandler::handleMessage() "
                                + "- REQ_MSG_SEARCH_EMAIL_CANCEL SUCCESS");
                        mSearchData.setServerSearchState(SERVER_SEARCH_STATE.READY);
                        mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                        break;
                    default:
                        LGEmailLog.i("MailSearch::ServerSearchHandler::handleMessage() "
                                + "- RESP_NETWORK_ERROR");
                        mSearchData.setServerSearchState(SERVER_SEARCH_STATE.READY);
                        // The error toast appears only when a server search folder is already
                        // shown, i.e. a later request failed; a failing first request is silent
                        // apart from the reload.
                        if (mSearchData.getServerSearchFolderId() != -1) {
                            ToastEx.showToast(getContext(), getResources()
                                    .getString(R.string.weather_server_unavailable_NORMAL),
                                    Toast.LENGTH_SHORT);
                        }
                        mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                        break;
                }
            }
        }
    }

    /**
     * Continues a server search from its oldest result: the end date is the received time of the
     * oldest mail in the server search folder, and the more flag is true, so the engine searches
     * older mail.
     */
    public void requestServerSearchMore() {
        LGEmailLog.d("[requestServerSearchMore]");

        int folderId = mSearchData.getServerSearchFolderId();
        long receievedTime = getOldestMailReceievedTimeOnRequestFolder(folderId);

        String enddate = SettingsUtil.convertUTCFormat(new Date(receievedTime));
        final MailSearchParamValue searchParam = makeSearchParam();
        final boolean isServerSearchMore = true;

        actionServerSearch(searchParam, enddate, isServerSearchMore);
    }

    /**
     * Unlike requestSearch, the category index comes from the action bar controller, not from
     * mSearchData, and the keyword is escaped the same way.
     */
    private MailSearchParamValue makeSearchParam() {
        String keyword = SqliteQuerylUtil.appendEscapedSQLStringForSearch(
                mSearchData.getSearchKeyword());
        int searchCategory = mMediator.getUIControllerInterface()
                .getActionbarController().getSearchCategory();
        final SEARCH_CATEGORY category = MailSearchUtils.getInstance()
                .chooseSearchCategory(mMailListType, searchCategory);

        return new MailSearchParamValue.Builder()
                .setSearchKeyword(keyword)
                .setSearchCategory(category)
                .setIsServerSearchState(mIsServerSearchState)
                .build();
    }

    /**
     * Folds the idle states NONE, READY and COMPLETE into READY and passes the others through, so
     * for example COMPLETE becomes READY, which selectFooterMode treats as VISIBLE.
     */
    public SERVER_SEARCH_STATE getSearchFooterMode(SERVER_SEARCH_STATE serverSearchState) {
        SERVER_SEARCH_STATE serverSearchFooterState = SERVER_SEARCH_STATE.NONE;
        switch (serverSearchState) {
            case NONE:
            case READY:
            case COMPLETE:
                serverSearchFooterState = SERVER_SEARCH_STATE.READY;
                break;
            case STARTED:
                serverSearchFooterState = SERVER_SEARCH_STATE.STARTED;
                break;
            case REMAIN:
                serverSearchFooterState = SERVER_SEARCH_STATE.REMAIN;
                break;
            case RUNNING:
                serverSearchFooterState = SERVER_SEARCH_STATE.RUNNING;
                break;
        }
        return serverSearchFooterState;
    }

    @Override
    public boolean isVisibleSearchFooter() {
        // The footer is visible only when selectFooterMode returns VISIBLE for the current state,
        // so both support flags must be true.
        SERVER_SEARCH_STATE serverSearchState = mSearchData.getServerSearchState();
        boolean isVisibleSearchFooter = false;
        SERVER_SEARCH_FOOTER_STATE retVal = selectFooterMode(serverSearchState);
        switch (retVal) {
            case VISIBLE:
                isVisibleSearchFooter = true;
                break;
        }
        return isVisibleSearchFooter;
    }

    @Override
    public boolean isServerSearching() {
        return mIsServerSearchState;
    }

    /**
     * DESC : Cancels server search request.
     *
     * PARAM : SERVER_SEARCH_STATE serverSearchState
     * PARAM : int accountId[account id]
     * PARAM : boolean clear
     */
    public void cancelServerSearchRequset(
            SERVER_SEARCH_STATE serverSearchState, int accountId, boolean clear) {
        // Clear all server search result from local
        LGEmailLog.d("[cancelServerSearchRequset] serverSearchState : "
                + serverSearchState + ", clearAllServerSearchResult : " + clear);
        // The keyword is read before clearAllRecentSearchResult sets it to null, so cancelling a
        // running search sends the keyword of that search.
        final String searchKeyword = mSearchData.getSearchKeyword();

        // Only RUNNING needs an engine cancel; COMPLETE with clearing only scrolls the list back
        // to the top; other states need no engine call.
        switch (serverSearchState) {
            case RUNNING:
                // Cancel server search which is already requested
                mSearchController.cancelServerSearch(accountId, searchKeyword);
                LGEmailLog.i("cancelServerSearchRequset:: Server search requst was cancelled");
                break;
            case COMPLETE:
                if (clear) {
                    ListView listView = mMediator.getViewPresenterInterface().getListView();
                    if (listView != null) {
                        listView.setSelection(0);
                    }
                }
                break;
            default:
                LGEmailLog.i("cancelServerSearchRequset:: No need to cancel "
                        + "server search requst to Exchange");
                break;
        }

        // Attachments still queued for download from the server search folder must be cancelled
        // first; with an empty queue the folder is cleared at once, otherwise clearing waits for
        // the callback below.
        if (clear) {
            // Clear all server search box
            final int serverSearchFolderId = mSearchData.getServerSearchFolderId();
            ArrayList<Integer> downloadList = AttachmentController.get()
                    .getDownloadQueueListByBoxId(serverSearchFolderId);
            LGEmailLog.i("cancelServerSearchRequset AttDownload size:" + downloadList.size());
            if (downloadList.isEmpty()) {
                mSearchController.clearAllServerSearchResults(serverSearchFolderId);
            } else {
                clearSearchAfterDownloadCancel(downloadList, serverSearchFolderId);
            }
        }
    }

    /**
     * DESC : The search feature is started. In this time, syncing is cancelled
     * and the state of server search is changed.
     *
     */
    public void mailSearchItemAction() {
        // Enters search mode: the adapter first, then the sync time label is hidden and any
        // running sync for the folder is cancelled so it cannot refresh the list during search.
        mMediator.getAdapterInterface().enableSearchMode(true);

        mMediator.getViewPresenterInterface().setLastSyncTimeVisibility(false);

        // If there is any cursor syncing, cancel it
        if (MailBoxUtil.isCombinedFolderType(mFolderType)) {
            if (mMediator.getEngineResponsePresenterInterface()
                    .isCombinedSyncingAccountExist(mMailListType)) {
                mMediator.getEngineResponsePresenterInterface().requestAndCancelSyncMailList(
                        MAIL_LIST_COMMAND.COMBINED_CANCEL_SYNC, mAccountId,
                        mLocalSearchFolderId, false);
            }

            mMediator.getAdapterInterface().setSearchCategory(SEARCH_CATEGORY.COMBINED_SEARCH_ALL);
        } else {
            // A single folder cancels its own sync only while it is busy, and starts with the
            // normal all-fields category.
            if (MailBoxUtil.isSyncBusy(mAccountId, mLocalSearchFolderId)) {
                mMediator.getEngineResponsePresenterInterface().requestAndCancelSyncMailList(
                        MAIL_LIST_COMMAND.CANCEL_SYNC, mAccountId,
                        mLocalSearchFolderId, false);
            }

            mMediator.getAdapterInterface().setSearchCategory(SEARCH_CATEGORY.NORMAL_SEARCH_ALL);
        }

        // Update action bar to ActionMode.
        mMediator.updateActionBarMode(MailboxConstants.MyActionMode.ACTION_SEARCH_MODE, 0, 0);

        // pull to refresh
        PullToRefreshLayout PTRLayout = mMediator.getViewPresenterInterface().getPTRLayout();
        if (PTRLayout != null) {
            PTRLayout.setSearchMode(true);
        }

        // Server search is only prepared for EAS accounts.
        if (mAccountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            setServerSearchState(SERVER_SEARCH_STATE.READY);
        } else {
            setServerSearchState(SERVER_SEARCH_STATE.NONE);
        }
        mMediator.getViewPresenterInterface().searchModeOn(true);
        // Runs after the state is set, because the choice of screen reads the server search state
        // and the stored keyword.
        showNoSearchView();
        mMediator.invalidateOptionMenu();
    }

    /**
     * DESC : This method is responsible for showing no search view.
     *
     */
    public void showNoSearchView() {
        // An empty or one-letter keyword shows the enter-keyword prompt over an empty screen. A
        // longer keyword shows the list with the server footer when both support flags are true;
        // otherwise it shows the no-result text.
        String keyword = getSearchKeyword();
        SERVER_SEARCH_STATE serverSearchState = getServerSearchState();

        // Search mode case : the keyword is empty or its size is 1.
        if (TextUtils.isEmpty(keyword) || keyword.length() == 1) {
            LGEmailLog.d("search keyword is empty");
            mMediator.getViewPresenterInterface().showEnterKeywordText();
            mMediator.showNoMailScreen();
        } else {
            if (mIsServerSupportAccount && mIsServerSearchSupportCategory) {
                // The folded state from getSearchFooterMode is passed in, so NONE and COMPLETE are
                // treated as READY here.
                selectFooterMode(getSearchFooterMode(serverSearchState));
                mMediator.getViewPresenterInterface().changeListViewFooterViewForSearchMode();
                mMediator.showMailList();
            } else {
                mMediator.getViewPresenterInterface().showNoSearchListText();
                mMediator.showNoMailScreen();
            }
        }
    }

    /**
     * Only enters search mode; no query is sent until a keyword arrives.
     */
    public void actionLocalSearch() {
        LGEmailLog.i("actionLocalSearch():: Start search mode)");
        mailSearchItemAction();
    }

    @Override
    public void startServerSearch() {
        LGEmailLog.d("[startServerSearch]");

        Date endDate = MailSearchUtils.initializeEndOfDayTimeDate(new Date());
        String searchEndTime = SettingsUtil.convertUTCFormat(endDate);

        final MailSearchParamValue searchParam = makeSearchParam();
        final boolean isServerSearchMore = false;

        actionServerSearch(searchParam, searchEndTime, isServerSearchMore);
    }

    public MailboxContext.InternalPurpose getBackupedMailBoxContext() {
        return mMailboxContextBackupData;
    }

    /**
     * Used by requestServerSearchMore to set the end date of the next page.
     */
    public long getOldestMailReceievedTimeOnRequestFolder(int folderId) {
        return mMessageController.getOldestMailReceievedTimeOnRequestFolder(folderId);
    }

    /**
     * Toasts and the low storage dialog use the application context, so they do not need an
     * activity.
     */
    protected Context getContext() {
        return GlobalEnvironment.getApplicationContext();
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    /**
     * DESC : Clear search result after all selected attachment download cancelled
     */
    private void clearSearchAfterDownloadCancel(final ArrayList<Integer> downloadList,
            final int searchFolderId) {
        // Only the finish-download event does anything: each finished attachment is taken off
        // downloadList, and when the list is empty the server search folder is cleared and the
        // callback unregisters itself, so clearing happens once.
        final IAttachmentCallback searchPresenterCb = new IAttachmentCallback() {
            @Override
            public void onAttachmentCallbackStartDownload(long attachment_id) {

            }

            @Override
            public void onAttachmentCallbackDownloading(long attachment_id, int downloadingPercent,
                    int mainAttachmentDownloadPercent) {

            }

            @Override
            public void onAttachmentCallbackFinishDownload(long attachment_id, long result_code,
                    MSRETURN result) {
                LGEmailLog.i("[onAttachmentCallbackFinishDownload] "
                        + "searchPresenterCb attachId:" + attachment_id + "result: " + result);
                // Integer.valueOf makes remove take out the matching id value rather than the
                // element at that index.
                downloadList.remove(Integer.valueOf((int) attachment_id));
                if (downloadList.isEmpty()) {
                    LGEmailLog.i("Cancel Attachment download completed, "
                            + "start clear SearchBoxes ");

                    mSearchController.clearAllServerSearchResults(searchFolderId);
                    AttachmentController.get().removeAttachmentCallback(this);
                }
            }

            @Override
            public void onAttachmentCallbackStartCopy(long attachment_id) {

            }

            @Override
            public void onAttachmentCallbackCopying(long attachment_id, int copy_result,
                    int percentage) {

            }

            @Override
            public void onAttachmentCallbackFinishCopy(long attachment_id, MSRETURN result,
                    Uri contentUri) {

            }

        };

        // The callback is registered before the cancel, so finish events raised by the cancel
        // reach it.
        AttachmentController.get().addAttachmentCallback(searchPresenterCb);
        // Cancels by the id held in mSearchData, which at this point is the same folder id the
        // caller passed as searchFolderId.
        AttachmentController.get().cancelDownloadByBoxId(mSearchData.getServerSearchFolderId());
    }
}
