/*
 * Builds the summary bar on the mail-compose screen that shows how many attachments there are and
 * their total size, plus the limit when one is set, and folds or unfolds the attachment list below
 * it. The attachment holders come from a map the caller shares with this object, and invalidate()
 * reads that map again to recount them. Clicks and the Enter key go through toggleExpand(), which
 * hands the animation to an ExpandAnimationHelper. The layout-changer callbacks then record the
 * new state, swap the arrow icon and its spoken text, and tell the listener.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.ui.mailview.view.ExpandAnimationHelper;
import com.lge.email.ui.mailview.view.ExpandAnimationViewGroup;
import com.lge.email.util.FileSizeFormatter;
import com.lge.email.util.FileSizeFormatter.ESizeFormat;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class TotalAttachInfoViewWrapper implements ExpandAnimationHelper.IExpandLayoutChanger {

    private MailWriteActivity mActivity;
    private View mAttachInfoContainer;
    private View mAttachInfoView;
    private ExpandAnimationViewGroup mItemContainer;
    private TextView mtvTotalCount;
    private TextView mtvSizeInfo;
    private ImageView mivExpander;
    private OnAttachInfoViewListener mListener;
    private ExpandAnimationHelper mAnimationHelper;

    private boolean mbExpanded = false;
    private int mAttachCount;
    private double mCurSize;
    private double mMaxSize;
    private ConcurrentHashMap<Integer, MailWriteAttachItemHolder> mRefAttachItemHolderMap;
    private AttachmentInfoOnKeyListener mOnKeyListener;

    public interface OnAttachInfoViewListener {
        void setNextFocus();
        void onAttachInfoViewExpanded();
        void onAttachInfoViewCollapsed();
    }

    public TotalAttachInfoViewWrapper(Context context, ExpandAnimationViewGroup itemContainer) {
        // The context must be a MailWriteActivity, or this cast throws ClassCastException.
        mActivity = (MailWriteActivity)context;
        mItemContainer = itemContainer;

        mAttachInfoContainer = View.inflate(context, R.layout.attach_info_view_layout, null);
        mAttachInfoView = mAttachInfoContainer.findViewById(R.id.llAttachInfoView);
        mtvTotalCount = (TextView)mAttachInfoContainer.findViewById(R.id.tvTotalCount);
        mtvSizeInfo = (TextView)mAttachInfoContainer.findViewById(R.id.tvSizeInfo);
        mivExpander = (ImageView)mAttachInfoContainer.findViewById(R.id.ivExpander);

        // initData must run before invalidate, because invalidate reads the map that initData
        // creates. Its setExpand(true) runs before any listener is set, so no expand callback
        // fires during construction.
        initData();
        invalidate();

        mAttachInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });

        // Full height matches the expanded state that initData sets.
        mItemContainer.setHeightFraction(1.0f);

        enableOnKeyListener();

        // The helper gets this object as its layout changer, and the item container is the view it
        // animates.
        mAnimationHelper = new ExpandAnimationHelper(70, this, null);
        mAnimationHelper.addAnimationItem(mItemContainer);
    }

    public void enableOnKeyListener() {
        // The key listener is installed only when a hardware keyboard is present. Calling this
        // again reattaches the existing listener instead of making a new one.
        if (mActivity.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            if (mOnKeyListener != null) {
                mivExpander.setOnKeyListener(mOnKeyListener);
            } else {
                mOnKeyListener = new AttachmentInfoOnKeyListener(this);
                mivExpander.setOnKeyListener(mOnKeyListener);
            }
        }
    }

    public void clearOnKeyListener() {
        // The listener stays on the view, but once its weak reference is cleared its onKey does
        // nothing and returns false.
        if (mOnKeyListener != null) {
            mOnKeyListener.clear();
            mOnKeyListener = null;
        }
    }

    private void initData() {
        mRefAttachItemHolderMap = new ConcurrentHashMap<Integer, MailWriteAttachItemHolder>();
        setMaxSize(0);
        setExpand(true);
        mAttachCount = 0;
        mCurSize = 0;
    }

    public View getAttachInfoContainer() {
        return mAttachInfoContainer;
    }

    public void setAttachItemHolderMap(ConcurrentHashMap<Integer, MailWriteAttachItemHolder> attachItemHolderMap) {
        // A null map is ignored and the previous map is kept. The map is held by reference, so the
        // caller's later changes show up at the next invalidate.
        if (attachItemHolderMap != null) {
            mRefAttachItemHolderMap = attachItemHolderMap;
        }
    }

    public void toggleExpand() {
        // The direction depends only on mbExpanded, which changes only through setExpand.
        if (!isExpanded()) {
            mAnimationHelper.expand();
        } else {
            mAnimationHelper.collapse();
        }
    }

    public void setExpand(boolean expand) {
        mbExpanded = expand;

        if (mbExpanded) {
            mivExpander.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.attach_info_view_expand_selector, mActivity.getTheme()));
            mivExpander.setContentDescription(mActivity.getString(R.string.sp_fold_talkback) + mActivity.getString(R.string.sp_button_talkback));
            if (mListener != null) {
                mListener.onAttachInfoViewExpanded();
            }
        } else {
            mivExpander.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.attach_info_view_collapse_selector, mActivity.getTheme()));
            mivExpander.setContentDescription(mActivity.getString(R.string.sp_unfold_talkback) + mActivity.getString(R.string.sp_button_talkback));
            if (mListener != null) {
                mListener.onAttachInfoViewCollapsed();
            }
        }
    }

    public boolean isExpanded() {
        return mbExpanded;
    }

    public void setMaxSize(double size) {
        mMaxSize = size;
    }

    /**
     * Despite the name, this returns raw bytes: the total from the last invalidate plus the
     * candidate file. For example, 3000 + 500 gives 3500.
     */
    public double getFormattedCurrentAttachSize(long selectedFileSize) {
        return mCurSize + selectedFileSize;
    }

    public double getFormattedMaxAttachSize() {
        return mMaxSize;
    }

    /**
     * Recomputes the count and total size from scratch, so call it after every change to the
     * shared map.
     */
    public void invalidate() {
        mAttachCount = mRefAttachItemHolderMap.size();

        mCurSize = 0;
        Iterator iter = mRefAttachItemHolderMap.values().iterator();
        while(iter.hasNext()) {
            MailWriteAttachItemHolder holder = (MailWriteAttachItemHolder)iter.next();
            Attachment attachment = holder.getAttachment();
            // A holder with no attachment adds 0 bytes but still counts toward mAttachCount.
            mCurSize = mCurSize + (attachment != null ? attachment.getM_nFileSize() : 0);
        }

        String formattedCurrentSize = FileSizeFormatter.format(mCurSize, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
        StringBuilder builder = new StringBuilder(formattedCurrentSize);
        // A max of 0 or less means there is no limit, so only the current size is shown. With a
        // max set, the text reads "current / max".
        if (mMaxSize > 0) {
            builder.append(" / ");
            String formattedMaxSize = FileSizeFormatter.format(mMaxSize, ESizeFormat.eFORMAT_BYTES, ESizeFormat.eFORMAT_GB);
            builder.append(formattedMaxSize);
        }
        String singularCount = mAttachInfoView.getContext().getString(R.string.sp_attached_count_NORMAL).toLowerCase();
        String pluralCount = mAttachInfoView.getContext().getString(R.string.strMultiDownloadFiles).toLowerCase();
        // A count of 2 or more uses the plural label, and 0 or 1 uses the singular.
        String attachCount = mAttachCount >= 2 ? pluralCount : singularCount;

        // Formats the number with the default locale, so digits follow the device's locale.
        mtvTotalCount.setText(String.format(Locale.getDefault(), "%d", mAttachCount) + " " + attachCount);
        mtvSizeInfo.setText(builder.toString());

        // The summary bar is only shown when there are at least two attachments
        mAttachInfoContainer.setVisibility(mAttachCount < 2 ? View.GONE : View.VISIBLE);
    }

    public void setOnAttachInfoViewListener (OnAttachInfoViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setLayoutExpand() {
        setExpand(true);
    }

    @Override
    public void setLayoutCollapse(boolean skipAnimating) {
        // skipAnimating is ignored, and collapsing always just updates the state.
        setExpand(false);
    }

    /**
     * Static and holding only a weak reference, so the view that owns this listener does not keep
     * the wrapper alive.
     */
    private static class AttachmentInfoOnKeyListener implements View.OnKeyListener {

        private WeakReference<TotalAttachInfoViewWrapper> mWrapperRef;

        public AttachmentInfoOnKeyListener(TotalAttachInfoViewWrapper wrapper) {
            mWrapperRef = new WeakReference<TotalAttachInfoViewWrapper>(wrapper);
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {

            // Returns false and does nothing once clear() has run or the wrapper has been
            // collected.
            TotalAttachInfoViewWrapper wrapper = mWrapperRef != null ? mWrapperRef.get() : null;
            if (wrapper != null && view != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // DPAD_DOWN is consumed only when a listener exists to move focus. Enter
                    // toggles the list but still returns false, so the event is not consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && wrapper.mListener != null) {
                        wrapper.mListener.setNextFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        wrapper.toggleExpand();
                    }
                }
            }
            return false;
        }

        /**
         * Clearing the reference turns any later onKey call into a no-op.
         */
        public void clear() {
            if (mWrapperRef != null) {
                mWrapperRef.clear();
                mWrapperRef = null;
            }
        }
    }
}
