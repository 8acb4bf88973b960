/*
 * Defines how the folder list fragment talks to its host activity: it updates the mailbox context,
 * opens a mail list, reports back presses, asks for a drag-and-drop move and gets the action
 * presenter. EmptyCallback is a do-nothing implementation for use when no host is attached.
 */
package com.lge.email.ui.folderlist;

import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailboxinterface.IActionPresenter;

/**
 * A callback interface that provides internal messaging between the containing
 * activity and the Fragment implemented here.
 */
public interface FolderListCallback {

    void updateMailboxContext(MailboxContext.InternalPurpose open);

    void jumpToNewMailList(MailboxContext newContext, boolean isWindowTypeSlave);

    boolean onBackpressedFolderListFragment();

    boolean isMailListFragmentInstalled();

    void requestMoveToUsingDragAndDrop(int selectThreadMode);
    
    IActionPresenter getActionPresenter();

    /**
     * Every method does nothing, the boolean queries return false, and getActionPresenter returns
     * null, so callers must check for null.
     */
    public static class EmptyCallback implements FolderListCallback {

        /**
         * Holds no state, so one shared instance serves every caller.
         */
        public static final FolderListCallback INSTANCE = new EmptyCallback();

        @Override
        public void updateMailboxContext(MailboxContext.InternalPurpose open) {
        }

        @Override
        public void jumpToNewMailList(MailboxContext newContext,
                boolean isWindowTypeSlave) {

        }

        @Override
        public boolean onBackpressedFolderListFragment() {

            return false;
        }

        @Override
        public boolean isMailListFragmentInstalled() {
            return false;
        }

        @Override
        public void requestMoveToUsingDragAndDrop(int selectThreadMode) {

        }
        
        @Override
        public IActionPresenter getActionPresenter()
        {
        	return null;
        }

    }

}
