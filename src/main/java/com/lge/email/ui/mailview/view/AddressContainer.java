/*
 * Builds the recipient header of the mail view. It inflates one layout holding From, To, Cc and
 * Bcc rows and lets callers fill and empty each row's LineLayout through the LAYOUT_* ids. It
 * switches between a collapsed and an expanded look. Clicking the expander button only notifies an
 * OnExpandClickListener; the state change comes through ExpandAnimationHelper, which is built with
 * the To, Cc and Bcc containers and with this class as its IExpandLayoutChanger, whose
 * setLayoutExpand and setLayoutCollapse set mExpanded. The animator listener makes the containers
 * transparent while an animation runs.
 */
package com.lge.email.ui.mailview.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

public class AddressContainer extends FrameLayout implements View.OnClickListener,
        ExpandAnimationHelper.IExpandLayoutChanger {
    public static final int HEADER_TYPE_FROM_ONLY = 1;
    public static final int HEADER_TYPE_FROM_TO = 2;

    private LinearLayout mFromContainer;
    private TextView mFromTextView;
    private LineLayout mFromLineLayout;

    private ExpandAnimationViewGroup mToContainer;
    private TextView mToTextView;
    private LineLayout mToFirstLineLayout;
    private LineLayout mToOtherLineLayout;

    private ExpandAnimationViewGroup mCcContainer;
    private TextView mCcTextView;
    private LineLayout mCcLineLayout;

    private ExpandAnimationViewGroup mBccContainer;
    private TextView mBccTextView;
    private LineLayout mBccLineLayout;

    private LineLayout mCcOtherLineLayout;
    private LineLayout mBccOtherLineLayout;

    private TextView mToCountTextView;
    private ImageButton mExpanderButton;
    /**
     * Set true only by setLayoutExpand and cleared by setLayoutCollapse and clearView; the
     * animator listener reads it at animation end to decide whether to hide rows.
     */
    private boolean mExpanded;
    /**
     * Read by findViews, the animator listener, setLayoutCollapse and
     * updateCountAndExpandButtonVisibility; init sets it before findViews so the expander button
     * lookup sees it.
     */
    private int mHeaderType;

    /**
     * Row ids accepted by addViewInner and clearViewInner. FIRST layouts decide whether a row's
     * container is shown on expand; OTHER layouts are hidden whenever collapsed.
     */
    public static final int LAYOUT_FROM = 1;
    public static final int LAYOUT_TO_FIRST = 2;
    public static final int LAYOUT_TO_OTHER = 3;
    public static final int LAYOUT_CC_FIRST = 4;
    public static final int LAYOUT_CC_OTHER = 5;
    public static final int LAYOUT_BCC_FIRST = 6;
    public static final int LAYOUT_BCC_OTHER = 7;

    private static final int MAX_HUNDRED_PERCENT = 100;
    /**
     * onMeasure hides the row labels unless the width left beside the From label exceeds this
     * percentage of the display width.
     */
    private static final int TEXT_VISIBILITY_MIN_PERCENT = 20;
    private static final int DIFFERENCE_SLIDE_DURATION_ADDRESS = 20;

    private ExpandAnimationHelper mAnimationHelper;
    private OnExpandClickListener mOnExpandClickListener;

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // The To, Cc and Bcc containers are fully transparent for the duration of any expand
            // or collapse animation; onAnimationEnd restores them.
            setAlphaToCcBccContainer(false);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // On a finished collapse the rows are hidden here the same way
            // setLayoutCollapse(false) hides them directly. Alpha is restored afterwards in both
            // directions.
            if (!mExpanded) {
                if (mHeaderType == HEADER_TYPE_FROM_ONLY) {
                    mToContainer.setVisibility(View.GONE);
                } else if (mHeaderType == HEADER_TYPE_FROM_TO) {
                    mToContainer.setVisibility(View.VISIBLE);
                }
                mCcContainer.setVisibility(View.GONE);
                mBccContainer.setVisibility(View.GONE);
            }
            setAlphaToCcBccContainer(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
        private void setAlphaToCcBccContainer(boolean expanding) {
            // setAlpha takes a float, so 0 is fully transparent and 1 fully opaque; the parameter
            // is true when restoring.
            int alpha = expanding ? 1 : 0;
            mToContainer.setAlpha(alpha);
            mCcContainer.setAlpha(alpha);
            mBccContainer.setAlpha(alpha);
        }
    };

    public AddressContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AddressContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressContainer(Context context) {
        super(context);
        init();

    }

    /**
     * The header type must be set before findViews, which picks the expander button from it. The
     * button starts visible and sends its clicks to onClick.
     */
    private void init() {
        mHeaderType = HEADER_TYPE_FROM_ONLY;
        inflateByLayoutId(R.layout.mail_view_header_address);
        findViews();

        mExpanderButton.setVisibility(View.VISIBLE);
        mExpanderButton.setOnClickListener(this);
    }

    public interface OnExpandClickListener {
        void onExpandClick();
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        mOnExpandClickListener = listener;
    }

    private void inflateByLayoutId(int layoutId) {
        // The layout is inflated without a parent, then given MATCH_PARENT params explicitly
        // before being added to this frame.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addressLayout = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addressLayout.setLayoutParams(layoutParams);
        this.addView(addressLayout);
    }

    private void findViews() {
        if (mHeaderType == HEADER_TYPE_FROM_TO) {
            mExpanderButton = (ImageButton) this.findViewById(R.id.address_expander_button_to);
        } else {
            mExpanderButton = (ImageButton) this.findViewById(R.id.address_expander_button_from);
        }
        mFromContainer = (LinearLayout) this.findViewById(R.id.from_container);
        mFromTextView = (TextView) this.findViewById(R.id.from_textview);
        mFromLineLayout = (LineLayout) this.findViewById(R.id.from_line_layout);

        mToContainer = (ExpandAnimationViewGroup) this.findViewById(R.id.to_container);
        mToTextView = (TextView) this.findViewById(R.id.to_textview);
        mToFirstLineLayout = (LineLayout) this.findViewById(R.id.to_line_layout_first);
        mToOtherLineLayout = (LineLayout) this.findViewById(R.id.to_line_layout_other);

        mCcContainer = (ExpandAnimationViewGroup) this.findViewById(R.id.cc_container);
        mCcTextView = (TextView) this.findViewById(R.id.cc_textview);
        mCcLineLayout = (LineLayout) this.findViewById(R.id.cc_line_layout);


        mBccContainer = (ExpandAnimationViewGroup) this.findViewById(R.id.bcc_container);
        mBccTextView = (TextView) this.findViewById(R.id.bcc_textview);
        mBccLineLayout = (LineLayout) this.findViewById(R.id.bcc_line_layout);

        mCcOtherLineLayout = (LineLayout) this.findViewById(R.id.cc_line_layout_other);
        mBccOtherLineLayout = (LineLayout) this.findViewById(R.id.bcc_line_layout_other);

        mToCountTextView = (TextView) this.findViewById(R.id.to_count_textview);

        // Unless Util.isEmotionalUIOn() is true, the containers start at full height fraction. The
        // helper then receives them in To, Cc, Bcc order.
        if (!Util.isEmotionalUIOn()) {
            mToContainer.setHeightFraction(1.0f);
            mCcContainer.setHeightFraction(1.0f);
            mBccContainer.setHeightFraction(1.0f);
        }

        mAnimationHelper = new ExpandAnimationHelper(DIFFERENCE_SLIDE_DURATION_ADDRESS, this, mAnimatorListener);
        mAnimationHelper.addAnimationItem(mToContainer);
        mAnimationHelper.addAnimationItem(mCcContainer);
        mAnimationHelper.addAnimationItem(mBccContainer);
    }

    /**
     * Empties every row, From included, and resets mExpanded before asking the animation helper to
     * collapse, so a reused header starts empty and collapsed.
     */
    public void clearView() {
        mExpanded = false;
        mFromLineLayout.removeAllViews();

        mToFirstLineLayout.removeAllViews();
        mToOtherLineLayout.removeAllViews();
        mCcLineLayout.removeAllViews();
        mBccLineLayout.removeAllViews();

        mCcOtherLineLayout.removeAllViews();
        mBccOtherLineLayout.removeAllViews();

        mAnimationHelper.collapse();
    }

    /**
     * A row is shown only when its first-line layout has children, so an empty Cc or Bcc stays
     * hidden even when expanded.
     */
    private void setVisibleIfNeeded(ExpandAnimationViewGroup container, LineLayout contentLayout) {
        if (contentLayout.getChildCount() > 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Either expander button id forwards to the listener. Nothing here changes mExpanded, and
        // the click is dropped when no listener is set.
        switch (v.getId()) {
            case R.id.address_expander_button_to:
            case R.id.address_expander_button_from:
                if (mOnExpandClickListener != null) {
                    mOnExpandClickListener.onExpandClick();
                }
                break;
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Ids outside LAYOUT_FROM to LAYOUT_BCC_OTHER match no case, and the view is not added.
     */
    public void addViewInner(int layoutId, View addressItem) {
        switch (layoutId) {
            case LAYOUT_FROM:
                mFromLineLayout.addView(addressItem);
                break;
            case LAYOUT_TO_FIRST:
                mToFirstLineLayout.addView(addressItem);
                break;
            case LAYOUT_TO_OTHER:
                mToOtherLineLayout.addView(addressItem);
                break;
            case LAYOUT_CC_FIRST:
                mCcLineLayout.addView(addressItem);
                break;
            case LAYOUT_CC_OTHER:
                mCcOtherLineLayout.addView(addressItem);
                break;
            case LAYOUT_BCC_FIRST:
                mBccLineLayout.addView(addressItem);
                break;
            case LAYOUT_BCC_OTHER:
                mBccOtherLineLayout.addView(addressItem);
                break;
        }
    }

    public void clearViewInner(int layoutId) {
        switch (layoutId) {
            case LAYOUT_FROM:
                mFromLineLayout.removeAllViews();
                break;
            case LAYOUT_TO_FIRST:
                mToFirstLineLayout.removeAllViews();
                break;
            case LAYOUT_TO_OTHER:
                mToOtherLineLayout.removeAllViews();
                break;
            case LAYOUT_CC_FIRST:
                mCcLineLayout.removeAllViews();
                break;
            case LAYOUT_CC_OTHER:
                mCcOtherLineLayout.removeAllViews();
                break;
            case LAYOUT_BCC_FIRST:
                mBccLineLayout.removeAllViews();
                break;
            case LAYOUT_BCC_OTHER:
                mBccOtherLineLayout.removeAllViews();
                break;
        }
    }

    /**
     * Both views are hidden first, then shown again by header type. With HEADER_TYPE_FROM_TO and 4
     * receivers, the count text is formatted with 3 and the button is shown; with 1 receiver both
     * stay hidden. With HEADER_TYPE_FROM_ONLY, any positive count shows only the button.
     */
    public void updateCountAndExpandButtonVisibility(int receiversCount) {
        mToCountTextView.setVisibility(View.GONE);
        mExpanderButton.setVisibility(View.GONE);
        if (mHeaderType == HEADER_TYPE_FROM_TO && receiversCount > 1) {
            mToCountTextView.setText(mContext.getString(
                    R.string.sp_btnReceversExpand_Desc_NORMAL, receiversCount - 1));
            mToCountTextView.setVisibility(View.VISIBLE);
            mExpanderButton.setVisibility(View.VISIBLE);
        }
        if (mHeaderType == HEADER_TYPE_FROM_ONLY && receiversCount > 0) {
            mExpanderButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only clickability changes; the button stays visible, and setLayoutExpand makes it clickable
     * again.
     */
    public void disableExpandButton() {
        mExpanderButton.setClickable(false);
    }

    public void enableExpandButton() {
        mExpanderButton.setClickable(true);
    }

    private void setTextVisibility(boolean bVisible) {
         mFromTextView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
         mToTextView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
         mCcTextView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
         mBccTextView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int windowWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;

        LGEmailLog.d("onMeasure width : " + getMeasuredWidth() +
                " addressTextView : " + mFromTextView.getMeasuredWidth() +
                " window: " + windowWidth);

        // Integer arithmetic: with a measured width of 1080, a From label of 200 and a 1080-pixel
        // display, 880*100/1080 = 81 > 20, so the labels show. With a width of 400 the result is
        // 18, and all four labels are hidden.
        if ((getMeasuredWidth() - mFromTextView.getMeasuredWidth()) * MAX_HUNDRED_PERCENT/windowWidth
                > TEXT_VISIBILITY_MIN_PERCENT) {
            setTextVisibility(true);
        } else {
            setTextVisibility(false);
        }
    }

    public ExpandAnimationHelper getExpandAnimationHelper() {
        return mAnimationHelper;
    }

    @Override
    public void setLayoutCollapse(boolean recursive) {
        mFromContainer.setVisibility(View.VISIBLE);
        // With recursive true the containers keep their visibility here; the animator listener
        // hides them once the animation ends with mExpanded false.
        if (!recursive) {
            if (mHeaderType == HEADER_TYPE_FROM_ONLY) {
                mToContainer.setVisibility(View.GONE);
            } else if (mHeaderType == HEADER_TYPE_FROM_TO) {
                mToContainer.setVisibility(View.VISIBLE);
            }
            mCcContainer.setVisibility(View.GONE);
            mBccContainer.setVisibility(View.GONE);
        }

        // The second-and-later line layouts are always hidden when collapsed, whatever recursive
        // is.
        mToOtherLineLayout.setVisibility(View.GONE);
        mCcOtherLineLayout.setVisibility(View.GONE);
        mBccOtherLineLayout.setVisibility(View.GONE);

        // The icon and accessibility description offer unfolding while collapsed; setLayoutExpand
        // swaps them to folding.
        mExpanderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_open_icon));
        mExpanderButton.setContentDescription(getResources().getString(R.string.sp_unfold_talkback));
        mExpanded = false;
    }

    @Override
    public void setLayoutExpand() {
        mFromContainer.setVisibility(View.VISIBLE);
        mToOtherLineLayout.setVisibility(View.VISIBLE);

        // Containers are shown from their first-line content, while the OTHER layouts are made
        // visible unconditionally.
        setVisibleIfNeeded(mToContainer, mToFirstLineLayout);
        setVisibleIfNeeded(mCcContainer, mCcLineLayout);
        setVisibleIfNeeded(mBccContainer, mBccLineLayout);

        mCcOtherLineLayout.setVisibility(View.VISIBLE);
        mBccOtherLineLayout.setVisibility(View.VISIBLE);

        mExpanderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_close_icon));
        mExpanderButton.setContentDescription(getResources().getString(R.string.sp_fold_talkback));

        // Clickability is restored on every expand, undoing any earlier disableExpandButton.
        enableExpandButton();
        mExpanded = true;
    }
}
