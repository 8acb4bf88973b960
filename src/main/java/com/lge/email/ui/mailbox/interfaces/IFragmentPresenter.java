/*
 * Tracks and swaps the folder list, mail list and mail view fragments that make up the mailbox
 * screen. Callers ask whether each fragment is installed before fetching it. Each fragment is
 * installed together with the controller or callback it reports to. Containers change through
 * remove, replace and find calls alongside beginTransaction and commitTransaction. The nested
 * Empty class is a null object whose queries all answer false or null and whose commands do
 * nothing.
 */
package com.lge.email.ui.mailbox.interfaces;

import android.app.Fragment;

import com.lge.email.data.DEFINE;
import com.lge.email.ui.folderlist.FolderListCallback;
import com.lge.email.ui.folderlist.FolderListFragmentBase;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.Callback;
import com.lge.email.ui.mailview.MailViewFragment;

public interface IFragmentPresenter {
    boolean isFolderListInstalled();

    boolean isMailListInstalled();

    boolean isMailViewInstalled();

    FolderListFragmentBase getFolderListFragment();

    MailListFragment getMailListFragment();

    MailViewFragment getMailViewFragment();

    void clear();

    void installDetailView(MailViewFragment mailViewFragment, Callback callback);

    void onUninstallFragment(Fragment fragment);

    void beginTransaction();

    void commitTransaction();

    /**
     * Overloaded with removeFragment(Fragment): this one picks the fragment by its kind, the other
     * by instance. A bare null argument matches both and does not compile, so a null must be cast
     * to the intended parameter type.
     */
    void removeFragment(DEFINE.FragmentType type);

    void replaceFragment(int containerId, Fragment fragment);

    Fragment findFragment(int id);

    void removeFragment(Fragment fragment);

    void installFolderListFragment(FolderListFragmentBase folderListFragment,
            IUicontroller uiController, FolderListCallback folderListCallback);

    void installListFragment(MailListFragment mailListFragment, IUicontroller uiController);

    /**
     * Null object for callers with no real presenter: the is*Installed checks all answer false, so
     * code that checks before calling a getter never reaches the null those getters return.
     */
    class Empty implements IFragmentPresenter {
        public static final Empty INSTANCE = new Empty();

        @Override
        public boolean isFolderListInstalled() {
            return false;
        }

        @Override
        public boolean isMailListInstalled() {
            return false;
        }

        @Override
        public boolean isMailViewInstalled() {
            return false;
        }

        @Override
        public FolderListFragmentBase getFolderListFragment() {
            return null;
        }

        @Override
        public MailListFragment getMailListFragment() {
            return null;
        }

        @Override
        public MailViewFragment getMailViewFragment() {
            return null;
        }

        @Override
        public void clear() {
            // Do nothing
        }

        @Override
        public void installDetailView(MailViewFragment mailViewFragment, Callback callback) {
            // Do nothing
        }

        @Override
        public void onUninstallFragment(Fragment fragment) {
            // Do nothing
        }

        @Override
        public void beginTransaction() {
            // Do nothing
        }

        @Override
        public void commitTransaction() {
            // Do nothing
        }

        @Override
        public void removeFragment(DEFINE.FragmentType type) {
            // Do nothing
        }

        @Override
        public void replaceFragment(int containerId, Fragment fragment) {
            // Do nothing
        }

        /**
         * Returns null for every id, so callers must null-check the result even when the container
         * id is valid.
         */
        @Override
        public Fragment findFragment(int id) {
            return null;
        }

        @Override
        public void removeFragment(Fragment fragment) {
            // Do nothing
        }

        @Override
        public void installFolderListFragment(FolderListFragmentBase folderListFragment,
                IUicontroller uiController,
                FolderListCallback folderListCallback) {
            // Do nothing
        }

        @Override
        public void installListFragment(MailListFragment mailListFragment, IUicontroller uiController) {
            // Do nothing
        }
    }

}
