/*
 * Holds the keyword, end day and search category of a server-side mail search; the constructor
 * sets every field once, and there are no setters, only getters.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.data.SEARCH_CATEGORY;

public class ServerSearchData {
    private String mKeyword;
    private String mEndDay;
    private SEARCH_CATEGORY mSearchCategory;

    public ServerSearchData(String keyword, String endday, SEARCH_CATEGORY category) {
        mKeyword = keyword;
        mEndDay = endday;
        mSearchCategory = category;
    }

    public String getSearchKeyword() {
        return mKeyword;
    }

    public String getEndDay() {
        return mEndDay;
    }

    public SEARCH_CATEGORY getSearchCategory() {
        return mSearchCategory;
    }
}
