/*
 * Records which of the currently selected mails are shown on screen, so that a delete animation
 * can target only those rows. setVisibleSelectedItems keeps a cloneForDelete copy of the given
 * selection as the backup. It then walks the visible child views through the Callback, reads each
 * view's mail id tag, and copies matching ids into the visible helper, for both the item map and
 * the conversation map. The package-private flags hold animation and delete state that the
 * presenter sets and reads; this class never changes them.
 */
package com.lge.email.ui.maillist.deleteAnimation;

import android.view.View;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SelectedHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteAnimationModel {
    private static final String TAG = "[DeleteAnimationModel] ";

    private final Callback mCallback;

    /**
     * Holds only the selected ids whose rows were visible when setVisibleSelectedItems last ran,
     * keyed by account id.
     */
    private SelectedHelper mVisibleItemHelper = new SelectedHelper();

    /**
     * Snapshot of the selection taken by setVisibleSelectedItems; the presenter passes this helper
     * to doDeleteItems.
     */
    private SelectedHelper mBackupSelectedHelper = new SelectedHelper();

    boolean mIsCheckboxAnimating = false;

    boolean mPreparingAnimate = false;

    boolean mIsAnimating = false;

    boolean mIsDeleting = false;

    boolean mLockFunc = false;

    public DeleteAnimationModel(Callback callback) {
        mCallback = callback;
    }

    interface Callback {
        int getCurrentVisibleItemCount();

        View getChildAt(int i);
    }

    SelectedHelper getVisibleItemHelper() {
        return mVisibleItemHelper;
    }

    SelectedHelper getBackupedSelectedHelper() {
        return mBackupSelectedHelper;
    }

    void clearHelpers() {
        LGEmailLog.d(TAG + "[clearHelpers] Helper cleared");
        mVisibleItemHelper.clear();
        mBackupSelectedHelper.clear();
    }

    void setVisibleSelectedItems(SelectedHelper selctedHelper) {
        // Both helpers are emptied first, so ids from an earlier run never stay in the visible
        // maps.
        clearHelpers();
        mBackupSelectedHelper = selctedHelper.cloneForDelete();
        int childCount = mCallback.getCurrentVisibleItemCount();
        for (int i = 0; i < childCount; i++) {
            View view = mCallback.getChildAt(i);
            // -1 marks a view that has no mail id tag, and such views are skipped; a tag that is
            // present must be an Integer or the cast throws.
            int mailId = -1;
            if (view.getTag(R.id.mailId) != null) {
                mailId = (Integer) view.getTag(R.id.mailId);
            }
            if (mailId != -1) {
                // An id is copied once for each account that lists it, and appended again if two
                // visible views carry the same id, because the target lists are never checked for
                // duplicates.
                updateHelper(selctedHelper.getSeletedItemMap(), mVisibleItemHelper.getSeletedItemMap(), mailId);
                updateHelper(selctedHelper.getSeletedConversationMap(), mVisibleItemHelper
                        .getSeletedConversationMap(), mailId);
            }
        }
        LGEmailLog.d(TAG + "[setVisibleSelectedItems] visible item count : " + mVisibleItemHelper.toString());
    }

    /**
     * Here backuped is the visible map. Example: src {1:[10,11], 2:[20]} with mailId 11 adds 11
     * under account 1 only.
     */
    private void updateHelper(HashMap<Integer, ArrayList<Integer>> src,
            HashMap<Integer, ArrayList<Integer>> backuped, int mailId) {
        for (int accountId : src.keySet()) {
            if (src.get(accountId).contains(Integer.valueOf(mailId))) {
                addMailIdToSelectedHelper(backuped, accountId, mailId);
            }
        }
    }

    /**
     * Appends to the account's list, creating that list the first time the account is seen.
     */
    private void addMailIdToSelectedHelper(HashMap<Integer, ArrayList<Integer>> baseMap, int accountId, int mailId) {
        if (baseMap.containsKey(accountId)) {
            baseMap.get(accountId).add(mailId);
        } else {
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            arrayList.add(mailId);
            baseMap.put(accountId, arrayList);
        }
    }
}
