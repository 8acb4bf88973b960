/*
 * Holds one menu row's title, summary and a value of any type, all set only in the constructor and
 * read back through getters.
 */
package com.lge.email.ui.settings;

public class FullScreenMenuItem{
	private String mTitle;
	private String mSummary;
	private Object mValue;
	
	public FullScreenMenuItem(String title, String summary, Object value) {
		mTitle = title;
		mSummary = summary;
		mValue = value;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public String getSummary() {
		return mSummary;
	}

	public Object getValue() {
		return mValue;
	}	
}
