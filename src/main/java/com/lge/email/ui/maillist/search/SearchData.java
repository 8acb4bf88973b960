/*
 * Holds the state of one search: the selected category index, the keyword, a to-date string, the
 * folder used for server search, and the server-search progress state and footer visibility enums.
 * The keyword and to-date setters ignore null, so a null argument leaves the previous value in
 * place.
 */
package com.lge.email.ui.maillist.search;

public class SearchData {
	/**
	 * The state of Server Search Footer.
	 */
	
    public enum SERVER_SEARCH_FOOTER_STATE {
		INVISIBLE,
		VISIBLE,
	}

	/**
	 * The state of Server Search.
	 */
	public enum SERVER_SEARCH_STATE {
		NONE,
		READY,
		STARTED,
		RUNNING,
		REMAIN,
		COMPLETE,
	}

	private int currentSearchCategory = 0;
    private String mSearchKeyword = "";
	private String toDate;
	/**
	 * Stays -1 until setServerSearchFolderId is called.
	 */
	private int serverSearchFolderId = -1;

	/**
	 * Starts at NONE and changes only through setServerSearchState.
	 */
	private SERVER_SEARCH_STATE mServerSearchState = SERVER_SEARCH_STATE.NONE;

	public void setServerSearchFolderId(int folderId) {
		serverSearchFolderId = folderId;
	}

	public int getServerSearchFolderId() {
		return serverSearchFolderId;
	}

	public String getSearchKeyword() {
		return mSearchKeyword;
	}

	/**
	 * mSearchKeyword starts as "" and only non-null values are assigned, so getSearchKeyword never
	 * returns null.
	 */
	public void setSearchKeyword(String keyword) {
		if (keyword != null)
			mSearchKeyword = keyword;
	}

	public SERVER_SEARCH_STATE getServerSearchState() {
		return mServerSearchState;
	}

	public void setServerSearchState(SERVER_SEARCH_STATE serverSearchState) {
		this.mServerSearchState = serverSearchState;
	}

	public int getSelectedSearchCategory() {
		return currentSearchCategory;
	}

	public void setSelectedSearchCategory(int searchCategory) {
		this.currentSearchCategory = searchCategory;
	}

	public String getToDate() {
		return toDate;
	}

	/**
	 * toDate starts as null, and because a null argument is ignored, this setter cannot clear it
	 * again once it is set.
	 */
	public void setToDate(String toDate) {
		if (toDate != null) {
			this.toDate = toDate;
		}

	}
}// end of [class SearchData]
