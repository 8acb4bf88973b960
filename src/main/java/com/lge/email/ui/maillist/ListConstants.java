/*
 * Names the text lines of a list item and the two checkbox visibility states.
 */
package com.lge.email.ui.maillist;

public class ListConstants {
	public static enum TEXTVIEW_IDENTITY {
		FIRSTLINE,
		SECONDLINE,
		SUMMARYLINE
	}

	public static enum CHECHBOX_VISIBILITY {
		VISIBLE,
		GONE
	}
}
