/*
 * Tracks the single folder-list, mail-list and mail-view fragment currently installed, attaches
 * and detaches their callbacks, and wraps one FragmentTransaction that callers build up. Callers
 * are expected to call beginTransaction, then any removeFragment or replaceFragment calls, then
 * commitTransaction. Fragments queued for removal are recorded in mRemovedFragments so the same
 * one is never removed twice. onUninstallFragment later drops that record and empties the matching
 * slot. Install and uninstall only change the slots and callbacks, while add and remove go through
 * the transaction, so the two are kept in step by the callers.
 */
package com.lge.email.ui.mailbox;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.lge.email.data.DEFINE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.folderlist.FolderListCallback;
import com.lge.email.ui.folderlist.FolderListFragmentBase;
import com.lge.email.ui.mailbox.interfaces.IFragmentPresenter;
import com.lge.email.ui.mailbox.interfaces.Mediator;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.ui.maillist.MailListFragment;
import com.lge.email.ui.mailview.Callback;
import com.lge.email.ui.mailview.MailViewFragment;

import java.util.LinkedList;
import java.util.List;

public class FragmentPresenter implements IFragmentPresenter {

    /**
     * Fragments already passed to ft.remove; an entry is cleared only by onUninstallFragment.
     */
    final private List<Fragment> mRemovedFragments = new LinkedList<Fragment>();
    protected FolderListFragmentBase mFolderListFragment;
    protected MailListFragment mMailListFragment;
    protected MailViewFragment mMailViewFragment;
    Mediator mMediator = Mediator.Empty.INSTANCE;
    FragmentManager mFragmentManager;
    /**
     * Set by beginTransaction and reused by replaceFragment, removeFragment and commitTransaction
     * until the next beginTransaction; it is never reset after a commit.
     */
    FragmentTransaction ft;

    public FragmentPresenter(Mediator mediator) {
        try {
            if (mediator != null) {
                mMediator = mediator;
            }
            // If the mediator has no activity, the NullPointerException is caught and
            // mFragmentManager stays null. beginTransaction and findFragment then also catch it.
            mFragmentManager = mMediator.getActivity().getFragmentManager();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
    	// After this, beginTransaction leaves ft null and findFragment returns null, both
    	// through the caught NullPointerException.
    	mFragmentManager = null;
    }
    
    @Override
    public boolean isFolderListInstalled() {
        return mFolderListFragment != null;
    }

    @Override
    public boolean isMailListInstalled() {
        return mMailListFragment != null;
    }

    @Override
    public boolean isMailViewInstalled() {
        return mMailViewFragment != null;
    }

    @Override
    public FolderListFragmentBase getFolderListFragment() {
        return mFolderListFragment;
    }

    @Override
    public MailListFragment getMailListFragment() {
        return mMailListFragment;
    }

    @Override
    public MailViewFragment getMailViewFragment() {
        return mMailViewFragment;
    }

    /**
     * Installing over an existing folder list first uninstalls it so its callbacks are cleared;
     * the new fragment must be non-null or setUIControllerCallback throws.
     */
    @Override
    public void installFolderListFragment(FolderListFragmentBase fragment,
            IUicontroller uiController, FolderListCallback callback) {
        if (mFolderListFragment != null) {
            LGEmailLog.e("!!!! install mFolderListFragment fragment tried before remove the previous one.");
            onUninstallFragment(mFolderListFragment);
        }
        mFolderListFragment = fragment;
        mFolderListFragment.setUIControllerCallback(uiController);
        mFolderListFragment.setCallback(callback);
    }

    @Override
    public void installListFragment(MailListFragment fragment, IUicontroller uiController) {
        if (mMailListFragment != null) {
            LGEmailLog.e("!!!! install mMailListFragment fragment tried before remove the previous one.");
            onUninstallFragment(mMailListFragment);
        }
        mMailListFragment = fragment;
        mMailListFragment.setCallback(uiController);
    }

    @Override
    public void installDetailView(MailViewFragment fragment, Callback callback) {
        if (mMailViewFragment != null) {
            LGEmailLog.e("!!!! install mMailViewFragment fragment tried before remove the previous one.");
            onUninstallFragment(mMailViewFragment);
        }
        mMailViewFragment = fragment;
        mMailViewFragment.setCallback(callback);
    }

    @Override
    public void onUninstallFragment(Fragment fragment) {
        // The removal record is dropped first so that, if the same instance is installed again, a
        // later removeFragment queues it again.
        mRemovedFragments.remove(fragment);
        if (fragment instanceof FolderListFragmentBase) {
            // Uses identity, not equals: a stale instance that is no longer the installed one only
            // logs, leaving the current slot untouched.
            if (mFolderListFragment != null && fragment == mFolderListFragment) {
                uninstallFragment(DEFINE.FragmentType.FOLDER_LIST);
            } else {
                LGEmailLog.e("!!!!! uninstall mFolderListFragment tired which already removed");
            }
        } else if (fragment instanceof MailListFragment) {
            if (mMailListFragment != null && fragment == mMailListFragment) {
                uninstallFragment(DEFINE.FragmentType.MAIL_LIST);
            } else {
                LGEmailLog.e("!!!! uninstall mMailListFragment tired which already removed");
            }
        } else if (fragment instanceof MailViewFragment) {
            if (mMailViewFragment != null && fragment == mMailViewFragment) {
                uninstallFragment(DEFINE.FragmentType.MAIL_VIEW);
            } else {
                LGEmailLog.e("!!!! uninstall mMailViewFragment tired which already removed");
            }
        } else {
            // Any fragment outside the three managed types is rejected rather than ignored.
            throw new IllegalArgumentException("Tried to uninstall unknown fragment");
        }
    }

    /**
     * Callbacks are detached before the reference is dropped. This is only reached after the
     * identity check, so the slot is non-null here.
     */
    private void uninstallFragment(DEFINE.FragmentType type) {
        switch (type) {
            case FOLDER_LIST:
                mFolderListFragment.setCallback(null);
                mFolderListFragment.setUIControllerCallback(null);
                mFolderListFragment = null;
                break;
            case MAIL_LIST:
                mMailListFragment.setCallback(null);
                mMailListFragment = null;
                break;
            case MAIL_VIEW:
                mMailViewFragment.setCallback(null);
                mMailViewFragment = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void beginTransaction() {
        ft = null;
        try {
            // Pending transactions are executed first so earlier commits are applied before a new
            // transaction is built on the resulting state.
            mFragmentManager.executePendingTransactions();
            ft = mFragmentManager.beginTransaction();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commitTransaction() {
        commitFragmentTransaction(ft);
    }

    @Override
    public void removeFragment(DEFINE.FragmentType type) {
        switch (type) {
            case FOLDER_LIST:
                removeFragment(mFolderListFragment);
                break;
            case MAIL_LIST:
                removeFragment(mMailListFragment);
                break;
            case MAIL_VIEW:
                removeFragment(mMailViewFragment);
                break;
        }
    }

    @Override
    public void replaceFragment(int containerViewId, Fragment fragment) {
        // Skipped when beginTransaction could not start a transaction and left ft null.
        if (ft != null) {
            ft.replace(containerViewId, fragment);
        }
    }

    @Override
    public Fragment findFragment(int id) {
        Fragment fragment = null;
        try {
            fragment = mFragmentManager.findFragmentById(id);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void removeFragment(Fragment fragment) {
        // Skips the call when there is no fragment, no transaction yet, or the fragment is already
        // queued for removal.
        if (fragment != null && ft != null) {
            if (!mRemovedFragments.contains(fragment)) {
                try {
                    ft.remove(fragment);
                } catch (IllegalStateException e) {
                    // ignored; the fragment is still recorded as removed
                }
                addFragmentToRemovalList(fragment);
            }
        }
    }

    private void addFragmentToRemovalList(Fragment fragment) {
        if (fragment != null) {
            mRemovedFragments.add(fragment);
        }
    }

    private void commitFragmentTransaction(FragmentTransaction ft) {
        // Only a transaction with operations is committed. commitAllowingStateLoss also commits
        // after the activity has saved its state, where commit would throw, at the cost of that
        // change possibly not being restored.
        if (ft != null && !ft.isEmpty()) {
            ft.commitAllowingStateLoss();
            LGEmailLog.d("show fragment start!!!");
        }
    }
}
