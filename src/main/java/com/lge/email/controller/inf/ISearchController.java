/*
 * Contract for server-side search: starting a search, looking up the search result folder id,
 * clearing results and cancelling a search.
 */
package com.lge.email.controller.inf;

import com.lge.email.data.MSRETURN;
import com.lge.email.data.SEARCH_CATEGORY;

public interface ISearchController {

    public MSRETURN actionServerSearch(
            long accountId, int searchFolderId, String searchCondition, String searchAddr,
            boolean searchConditionAll, SEARCH_CATEGORY category);

    public int getServerSearchFolderID(long accountId);

    public MSRETURN clearAllServerSearchResults(int accountId);

    public void cancelServerSearch(long searchResultFirst, String searchCondition);

}
