/*
 * Integer codes telling a plain folder-list query from a combined one.
 */
package com.lge.email.ui.folderlist;

public interface IFolderQueryType {
	public static final int TYPE_FOLDERLIST = 1;
	public static final int TYPE_FOLDERLIST_COMBINED = 2;
}
