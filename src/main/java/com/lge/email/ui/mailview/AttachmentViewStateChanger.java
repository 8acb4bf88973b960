/*
 * Keeps the attachment item views now attached, keyed by list position, so that download progress
 * and clickability can be pushed to the right row. Every update is skipped when no view is held
 * for that position.
 */
package com.lge.email.ui.mailview;

import android.util.SparseArray;
import android.view.View;

import com.lge.email.ui.mailview.view.AttachmentItemView;

class AttachmentViewStateChanger {
    /**
     * Entries are removed when their view leaves the window, so detached views are not updated.
     */
    private final SparseArray<AttachmentItemView> mItemViewArray =
            new SparseArray<AttachmentItemView>();

    /**
     * Replaces any view already held at that position; a new detach listener is added on every
     * call.
     */
    void addItemView(int position, AttachmentItemView view) {
        mItemViewArray.put(position, view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mItemViewArray != null) {
                    if (v instanceof AttachmentItemView) {
                        AttachmentItemView view = (AttachmentItemView) v;
                        // The listener has no position, so the entry is found by the view itself.
                        int index = mItemViewArray.indexOfValue(view);
                        if (index >= 0) {
                            mItemViewArray.removeAt(index);
                        }
                    }
                }
            }
        });
    }

    void showProgressbarIfNotAutoDownload(int position, int progress) {
        AttachmentItemView view = mItemViewArray.get(position);
        if (view != null) {
            // layout mode 2 shows the progress bar
            view.setLayoutMode(2);
            view.setProgress(progress);
        }
    }

    void hideProgressbar(int position) {
        AttachmentItemView view = mItemViewArray.get(position);
        if (view != null) {
            // layout mode 1 hides the progress bar
            view.setLayoutMode(1);
        }
    }

    void removeAllItemViews() {
        // Only forgets the views; their detach listeners stay registered.
        mItemViewArray.clear();
    }

    void setItemLayoutClickable(int position, boolean isClickable) {
        AttachmentItemView view = mItemViewArray.get(position);
        if (view != null) {
            view.setItemLayoutClickable(isClickable);
        }
    }
}
