/*
 * Holds the display settings a mail-list cursor adapter reads. The account id, folder type and
 * account type are fixed when Builder builds the object; checkbox, bold, focused-message,
 * selection-helper and search settings can change afterwards. Search keyword and category depend
 * on search mode: their setters ignore values while it is off and their getters return null, so
 * enableSearchMode(true) must come first. One scaled-height value is static and shared by every
 * instance.
 */
package com.lge.email.ui.maillist;

import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.util.SelectedHelper;

public class MyCursorAdapterData {
    private int mAccountId;
    private EFOLDER_TYPE mFolderType;
    private EEMAIL_ACCOUNT_TYPE mAccountType;
    /**
     * Checkboxes start hidden until setEnableCheckbox is called.
     */
    private ListConstants.CHECHBOX_VISIBILITY mEnableCheckbox = ListConstants.CHECHBOX_VISIBILITY.GONE;
    private boolean mEnableRightCheckbox = true;
    private boolean mUseBoldFoldAlways = false;
    /**
     * Starts at -1 until setFocusedMessageId stores a real id.
     */
    private int mFocusedMessageId = -1;
    private boolean mIsShowFocusedMessageId =false;
    private SelectedHelper mSelectedHelper;
    /**
     * Static, so one value is shared by all instances and stays set across newly built objects;
     * the static block starts it at -1.
     */
    private static int mGetHeightScaled;
    
    private boolean isSearchMode = false;
    /**
     * Keeps its value when search mode is turned off, so turning it back on exposes the earlier
     * keyword again.
     */
    private String mSearchKeyword = "";
    private SEARCH_CATEGORY mSearchCategory = null;
    
    static {
        mGetHeightScaled = -1;
    }

    /**
     * Copies only the three identity values from the builder; every other field starts at its
     * declared default.
     */
    private MyCursorAdapterData(Builder builder) {
    	this.mAccountId = builder.mAccountId;
        this.mFolderType = builder.mFolderType;
        this.mAccountType = builder.mAccountType;
    }
    
    /**
     * All three identity values are required up front, and each build() call returns a new,
     * independent instance.
     */
    public static class Builder {
        private int mAccountId;
        private EFOLDER_TYPE mFolderType;
        private EEMAIL_ACCOUNT_TYPE mAccountType;
    	public Builder(int accountId,EFOLDER_TYPE folderType,EEMAIL_ACCOUNT_TYPE accountType) {
    		this.mAccountId = accountId;
           	this.mFolderType = folderType;
           	this.mAccountType = accountType;
    	}
    	
    	public MyCursorAdapterData build() {
    		return new MyCursorAdapterData(this);
    	}
    }
    
    public int getAccountId() {
        return mAccountId;
    }

    public EFOLDER_TYPE getFolderType() {
        return mFolderType;
    }

    public EEMAIL_ACCOUNT_TYPE getAccountType() {
        return mAccountType;
    }

    public ListConstants.CHECHBOX_VISIBILITY isEnableCheckbox() {
        return mEnableCheckbox;
    }

    public void setEnableCheckbox (ListConstants.CHECHBOX_VISIBILITY mEnableCheckbox) {
        this.mEnableCheckbox = mEnableCheckbox;
    }

    public boolean isEnableRightCheckbox() {
        return mEnableRightCheckbox;
    }

    public void setEnableRightCheckbox(boolean mEnableRightCheckbox) {
        this.mEnableRightCheckbox = mEnableRightCheckbox;
    }

    public boolean isUseBoldFoldAlways() {
        return mUseBoldFoldAlways;
    }

    public void setUseBoldFoldAlways(boolean mUseBoldFoldAlways) {
        this.mUseBoldFoldAlways = mUseBoldFoldAlways;
    }

    public int getFocusedMessageId() {
        return this.mFocusedMessageId;
    }

    public void setFocusedMessageId(int mId) {
        this.mFocusedMessageId = mId;
    }

    public boolean isShowFocusedMessageId() {
        return this.mIsShowFocusedMessageId;
    }

    public void setIsShowFocusedMessageId(boolean mIsShowFocusedMessageId) {
        this.mIsShowFocusedMessageId = mIsShowFocusedMessageId;
    }

    public static int getGetHeightScaled() {
        return mGetHeightScaled;
    }

    /**
     * Writes the shared static field, so the change is seen through every instance.
     */
    public static void setGetHeightScaled(int mGetHeightScaled) {
        MyCursorAdapterData.mGetHeightScaled = mGetHeightScaled;
    }
    
    public SelectedHelper getSelectedHelper() {
        return mSelectedHelper;
    }

    public void setSelectedHelper(SelectedHelper mSelectedHelper) {
        this.mSelectedHelper = mSelectedHelper;
    }
    
	public boolean isSearchMode() {
		return isSearchMode;
	}

	/**
	 * Does not clear the stored keyword or category; they are only hidden by the getters while the
	 * mode is off.
	 */
	public void enableSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}

	public void setSearchKeyword(String keyword) {
		// For example, setSearchKeyword("abc") while search mode is off is dropped, and the
		// earlier keyword stays stored.
		if (isSearchMode) {
			mSearchKeyword = keyword;
		}
	}

	public String getSearchKeyword() {
		// Returns null while search mode is off, even if a keyword was stored earlier.
		if (!isSearchMode) {
			return null;
		}
		return mSearchKeyword;
	}

	public void setSearchCategory(SEARCH_CATEGORY category) {
		if (isSearchMode) {
			mSearchCategory = category;
		}
	}

	public SEARCH_CATEGORY getSearchCategory() {
		if (!isSearchMode) {
			return null;
		}
		return mSearchCategory;
	}
}
