/*
 * Collects the shared constants of the folder list: view and action modes, depth limits, the
 * identity of the top folder, bundle keys with their after-query action codes, timer values, the
 * name length limit, sync flag values, group positions and scroll duration.
 */
package com.lge.email.ui.folderlist;

public class FolderListConstants {

	public static final int VIEW_MODE_NORMAL = 0;
	public static final int VIEW_MODE_MAIL_MOVE = 1;
	public static final int VIEW_MODE_SYNC = 2;
	public static final int VIEW_MODE_DIALOG = 3;

	static final int MAX_FOLDERLIST_DEPTH = 7;
	static final int MARGIN_DEPTH = 2;

	/**
	 * Folder constructors accept -1 as a folder id and reject anything lower.
	 */
	public static final int TOP_FOLDER_ID = -1;
	public static final int TOP_FOLDER_PARENT_SERVER_ID = 0;
	/**
	 * Folder.initializeFolder compares against this value. The cursor constructor adds one to the
	 * stored level, so a stored 0 matches it.
	 */
	public static final int TOP_FOLDER_LEVEL = 1;

	public static final int ACTION_MODE_NONE = 0;
	public static final int ACTION_MODE_CREATE = 1;
	public static final int ACTION_MODE_DELETE = 2;
	public static final int ACTION_MODE_RENAME = 3;
	public static final int ACTION_MODE_FOLDER_MOVE = 4;

	/**
	 * Text keys paired with the AFTER_QUERY_ACTION codes and a folder id.
	 */
	public static final String AFTER_QUERY_ACTION_TYPE = "after query action type";
	public static final String AFTER_QUERY_FOLDER_ID = "after query folder id";
	public static final int AFTER_QUERY_ACTION_INIT = 0;
	public static final int AFTER_QUERY_ACTION_INIT_FOLDER_MOVE = 1;
	public static final int AFTER_QUERY_ACTION_REFRESH = 2;
	public static final int AFTER_QUERY_ACTION_FOLDER_CREATE = 3;
	public static final int AFTER_QUERY_ACTION_FOLDER_DELETE = 4;
	public static final int AFTER_QUERY_ACTION_FOLDER_RENAME = 5;
	public static final int AFTER_QUERY_ACTION_FOLDER_MOVE = 6;
	public static final int AFTER_QUERY_ACTION_MAIL_MOVE = 7;

	public static final int COUNTDOWN_TIMER_MILLIS_IN_FUTURE = 600;
	public static final int COUNTDOWN_TIMER_INTERVAL = 300;

	public static final int FOLDER_NAME_MAX = 255;
	public static final int VALUE_SYNC_FOLDER = 1;
	public static final int VALUE_DONT_SYNC_FOLDER = 0;
	public static final int BASE_FOLDER_LEVEL = 2;

	public static final int MLT_FOLDER_CREATE = 0;
	public static final int MLT_FOLDER_DELETE = 1;
	public static final int MLT_FOLDER_RENAME = 2;
	public static final int MLT_FOLDER_MOVE = 3;
	
	/**
	 * Position 0 is the accounts group and position 1 is the folders group, the same order as the
	 * FolderGroupType values in FolderItemForTablet.
	 */
	public static final int FOLDER_GROUOP_POSITION = 1;
	public static final int ACCOUNT_GROUOP_POSITION = 0;
	
	public static final int SMOOTH_SCROLL_DURATION = 200;
}
