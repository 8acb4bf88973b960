/*
 * Shows a mail's attachment area: a summary row with file count and size, an expand button, a list
 * container filled by a caller-supplied listener, and a save-all button. The caller sets a layout
 * mode and texts. Clicks on the expand button go through an ExpandAnimationHelper, which calls
 * back setLayoutExpand or setLayoutCollapse and animates the two ExpandAnimationViewGroup
 * containers. Items are requested lazily through OnRequestAddItemListener. mItemNeedToAdd
 * remembers a successful fill, so later toggles skip the request until clearView or a count change
 * resets the flag.
 */
package com.lge.email.ui.mailview.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;

public class AttachmentContainer extends FrameLayout implements ExpandAnimationHelper.IExpandLayoutChanger {
    public static final int LAYOUT_SINGLE_ATTACHMENT = 1;
    public static final int LAYOUT_MULTI_ATTACHMENT = 2;
    public static final int LAYOUT_DECRYPTING = 3;
    public static final int LAYOUT_GONE = 4;
    private LinearLayout mSummaryLayout;
    private TextView mFileCountTextView;
    private TextView mFileSizeTextView;
    private ImageButton mExpandButton;
    private Button mSaveAllButton;
    private ExpandAnimationViewGroup mItemContainer;
    private ExpandAnimationViewGroup mSaveAllContainer;
    private OnRequestAddItemListener mOnRequestAddItemListener;
    private OnSaveAllButtonClickListener mOnSaveAllButtonListener;
    private boolean mExpanded;
    /**
     * Last value passed to setLayoutMode; only LAYOUT_MULTI_ATTACHMENT makes the save-all button
     * visible on expand or refill.
     */
    private int mLayoutMode;
    private int mItemCount;
    /**
     * True once the listener reported that it added items; while true, the expand button no longer
     * asks for a refill.
     */
    private boolean mItemNeedToAdd;

    private ExpandAnimationHelper mAnimationHelper;

    public interface OnRequestAddItemListener {
        /**
         * Called with this container right after its items are removed; returning true marks the
         * list as filled, so later expand or collapse clicks reuse the existing items.
         */
        boolean onRequestAddItem(ViewGroup parent);
    }

    public void setOnRequestAddItemListener(OnRequestAddItemListener listener) {
        mOnRequestAddItemListener = listener;
    }

    public interface OnSaveAllButtonClickListener {
        void onSaveAllButtonClick();
    }

    public void setOnSaveAllButtonClickListener(OnSaveAllButtonClickListener listener) {
        mOnSaveAllButtonListener = listener;
    }

    private void findViewsAndSetListeners() {
        mSummaryLayout = (LinearLayout) findViewById(R.id.attachment_files);
        mFileCountTextView = (TextView) findViewById(R.id.attachment_file_number);
        mFileSizeTextView = (TextView) findViewById(R.id.attachment_file_size);
        mExpandButton = (ImageButton) findViewById(R.id.ibExpand);
        mSaveAllButton = (Button) findViewById(R.id.buttonSaveAll);
        mItemContainer = (ExpandAnimationViewGroup) findViewById(R.id.attachment_list);
        mSaveAllContainer = (ExpandAnimationViewGroup) findViewById(R.id.attachment_save_all);

        // ExpandAnimationViewGroup measures to zero height at its default fraction of 0, so both
        // containers start at full height until an animation changes them.
        mItemContainer.setHeightFraction(1f);
        mSaveAllContainer.setHeightFraction(1f);

        // mAnimatorListener is already set here because field initializers run before the
        // constructor body calls init().
        mAnimationHelper = new ExpandAnimationHelper(ExpandAnimationHelper.IExpandLayoutChanger.DIFFERENCE_SLIDE_DURATION_ATTACHMENT, this, mAnimatorListener);

        // The helper assigns animation durations by list position, so the order of these two
        // registrations decides which container moves faster.
        mAnimationHelper.addAnimationItem(mSaveAllContainer);
        mAnimationHelper.addAnimationItem(mItemContainer);

        mExpandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click when MailBoxUtil.tryAcquireClick() returns false.
                if (!MailBoxUtil.tryAcquireClick()) return;

                // mExpanded is read before the toggle; with effects on, the helper posts the
                // layout change to the main looper, so the flag flips only after this handler
                // returns.
                if (!isExpanded()) {
                    mAnimationHelper.expand();
                } else {
                    mAnimationHelper.collapse();
                }
                // Asks for items on every toggle, collapse included, until one fill succeeds.
                if (!mItemNeedToAdd) updateAllItems();
            }
        });
        mSaveAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSaveAllButtonListener != null) {
                    mOnSaveAllButtonListener.onSaveAllButtonClick();
                }
            }
        });
    }

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs once for each container's animator; it hides the item list after a collapse and
            // leaves it visible after an expand.
            if (!mExpanded) {
                mItemContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    public AttachmentContainer(Context context) {
        super(context);
        init();
    }

    public AttachmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateByLayoutId(R.layout.mail_view_attachment);
        findViewsAndSetListeners();
    }

    private void inflateByLayoutId(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout root's own layout parameters, so
        // match-parent ones are set before the view is added.
        View inflated = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        inflated.setLayoutParams(params);
        addView(inflated);
    }


    /**
     * Resets to an empty, collapsed state with the summary hidden, texts emptied, list emptied and
     * hidden, and save-all gone; clearing the refill flag makes the next expand ask the listener
     * again.
     */
    public void clearView() {
        mExpanded = false;
        mItemNeedToAdd = false;
        mSummaryLayout.setVisibility(View.GONE);
        mFileCountTextView.setText("");
        mFileSizeTextView.setText("");
        mExpandButton.setImageResource(R.drawable.expander_open_icon);
        mItemContainer.setVisibility(View.GONE);
        mItemContainer.removeAllViews();
        mSaveAllButton.setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setFileCount(CharSequence text) {
        mFileCountTextView.setText(text);
    }

    public void setFileSize(CharSequence text) {
        mFileSizeTextView.setText(text);
    }

    /**
     * Modes not listed change nothing. LAYOUT_MULTI_ATTACHMENT leaves the list's visibility to the
     * expand state, while LAYOUT_DECRYPTING forces the expanded look and fold talkback text
     * without running the helper.
     */
    @Override
    public void setLayoutMode(int mode) {
        mLayoutMode = mode;
        switch (mode) {
            case LAYOUT_SINGLE_ATTACHMENT:
                setVisibility(VISIBLE);
                mSummaryLayout.setVisibility(View.GONE);
                mItemContainer.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_MULTI_ATTACHMENT:
                setVisibility(VISIBLE);
                mSummaryLayout.setVisibility(View.VISIBLE);
                mFileSizeTextView.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_DECRYPTING:
                setVisibility(VISIBLE);
                mSummaryLayout.setVisibility(View.VISIBLE);
                mItemContainer.setVisibility(View.VISIBLE);
                mExpanded = true;
                mExpandButton.setImageResource(R.drawable.expander_close_icon);
                mExpandButton.setContentDescription(getResources().getString(R.string.sp_fold_talkback));
                mFileSizeTextView.setVisibility(View.GONE);
                break;
            case LAYOUT_GONE:
                setVisibility(GONE);
                break;
        }
    }

    public void addItem(View itemView) {
        mItemContainer.addView(itemView);
    }

    public void removeAllItem() {
        mItemContainer.removeAllViews();
    }

    /**
     * Adds a spinner to the list; removeAllItem, clearView or the next refill removes it.
     */
    public void addProgressItem() {
        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
        mItemContainer.addView(progressBar);
    }

    /**
     * Resets the view only when the count changes. Going from 3 to 5 clears everything, while
     * reporting 5 again keeps the current items and expand state; a first call with 0 only stores
     * the value.
     */
    public void notifyItemCount(int count) {
        if (mItemCount != count) {
            mItemNeedToAdd = false;
            clearView();
        }

        mItemCount = count;
    }

    /**
     * effect is true on the animated path, where save-all turns INVISIBLE and keeps its layout
     * space while the heights animate down; the instant path makes it GONE at once.
     */
    @Override
    public void setLayoutCollapse(boolean effect) {
        mItemContainer.setVisibility(View.GONE);
        mExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_open_icon));
        mExpandButton.setContentDescription(getResources().getString(R.string.sp_unfold_talkback));
        mExpanded = false;
        if (effect) {
            mSaveAllButton.setVisibility(View.INVISIBLE);
        } else {
            mSaveAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list and sets the fold icon and talkback text before any animation starts, so the
     * containers grow from fraction 0 with their content already in place.
     */
    @Override
    public void setLayoutExpand() {
        mItemContainer.setVisibility(View.VISIBLE);
        mExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_close_icon));
        mExpandButton.setContentDescription(getResources().getString(R.string.sp_fold_talkback));
        mExpanded = true;
        mSaveAllButton.setVisibility(mLayoutMode == LAYOUT_MULTI_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes current items before asking the listener, so repeated calls never duplicate entries;
     * without a listener the list is left as is and only save-all visibility is refreshed.
     */
    public void updateAllItems() {
        LGEmailLog.d("updateAllItems");
        if (mOnRequestAddItemListener != null) {
            removeAllItem();
            if (mOnRequestAddItemListener.onRequestAddItem(this)) {
                mItemNeedToAdd = true;
            }
        }

        // Same rule as setLayoutExpand: save-all shows only in multi-attachment mode.
        mSaveAllButton.setVisibility(mLayoutMode == LAYOUT_MULTI_ATTACHMENT ? View.VISIBLE : View.GONE);
    }
}
