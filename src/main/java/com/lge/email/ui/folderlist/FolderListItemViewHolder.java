/*
 * Holds the child views of one drawer item, for both the account row and the folder row;
 * FolderListItemView fills these package-private fields in inflateViewItem and reads them while
 * binding.
 */
package com.lge.email.ui.folderlist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *  Folder ListItemView Holder
 */
public class FolderListItemViewHolder {
    /** item  view Holder */
    LinearLayout accountRowLayout;
    View accountColorBar;
    TextView accountName;
    ImageView currentAccountCheck;

    LinearLayout folderRowLayout;
    LinearLayout folderExpandBtnLayout;
    LinearLayout folderRowChildLayout;
    ImageButton folderExpandBtn;
    ImageView folderIcon;
    TextView folderName;
    TextView folderCount;
    ImageView childDivider;

}
