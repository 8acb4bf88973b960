/*
 * Declares the server-side search operations a mail-list presenter offers: starting a search,
 * handing back its result event, and asking for its state, folder and footer visibility.
 * Empty.INSTANCE is a shared implementation that does nothing.
 */
package com.lge.email.ui.maillist.presenters;

import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.ui.maillist.search.SearchData;

public interface ISearchPresenter {
    public void startServerSearch();

    public int getServerSearchFolderId();

    public boolean isServerSearching();

    public void processServerSearchResult(EmailEngineEventContainer serverSearchResultEvent);

    public SearchData.SERVER_SEARCH_STATE getServerSearchState();

    public boolean isVisibleSearchFooter();

    /**
     * A stateless singleton that reports no search running, no footer and folder id 0.
     * getServerSearchState returns null rather than a value of SERVER_SEARCH_STATE, so callers
     * comparing the state must allow for null.
     */
    public class Empty implements ISearchPresenter {
        public static final ISearchPresenter.Empty INSTANCE = new ISearchPresenter.Empty();

        @Override
        public void processServerSearchResult(EmailEngineEventContainer serverSearchResultEvent) {
        }

        @Override
        public boolean isServerSearching() {
            return false;
        }

        @Override
        public SearchData.SERVER_SEARCH_STATE getServerSearchState() {
            return null;
        }

        @Override
        public boolean isVisibleSearchFooter() {
            return false;
        }

        @Override
        public int getServerSearchFolderId() {
            return 0;
        }

        @Override
        public void startServerSearch() {
        }

    }
}
