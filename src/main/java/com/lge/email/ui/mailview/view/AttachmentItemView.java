/*
 * Shows one attachment row in one of two looks: a default look with an icon, name, size and save
 * button, or a progress look with a progress bar and cancel button. Taps on the row, the save
 * button and the cancel button all go to a single nested OnClickListener. Row taps and long taps
 * are dropped while the row is marked not clickable; init marks it clickable.
 */
package com.lge.email.ui.mailview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.email.R;

public class AttachmentItemView extends FrameLayout {
    public static final int LAYOUT_DEFAULT = 1;
    public static final int LAYOUT_PROGRESS = 2;

    private LinearLayout mItemLayout;
    private ImageView mLeftIcon;
    private LinearLayout mFileNameSizeLayout;
    private TextView mFileNameView;
    private TextView mFileSizeView;
    private ProgressBar mProgressBar;
    private ImageButton mSaveButton;
    private ImageButton mCancelButton;

    private int mAttachmentId;

    /**
     * Uses the nested listener type; setOnClickListener below overloads View's method with it and
     * does not replace the View click listener.
     */
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        public void onItemLayoutClick();
        public void onItemLayoutLongClick();
        public void onSaveClick();
        public void onSaveLongClick();
        public void onCancelClick();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private void findViewsAndSetListeners() {
        mItemLayout = (LinearLayout) findViewById(R.id.llAttachment);
        mLeftIcon = (ImageView) findViewById(R.id.ivIcon);
        mFileNameSizeLayout = (LinearLayout) findViewById(R.id.rlFileInfo);
        mFileNameView = (TextView) findViewById(R.id.tvDisplayName);
        mFileSizeView = (TextView) findViewById(R.id.tvFileSize);
        mProgressBar = (ProgressBar) findViewById(R.id.pbProgressbar);
        mSaveButton = (ImageButton) findViewById(R.id.ibSave);
        mCancelButton = (ImageButton) findViewById(R.id.ibCancel);

        // View.OnClickListener is spelled out because the nested OnClickListener shadows the
        // simple name inside this class.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check makes setItemLayoutClickable(false) stop forwarding, even if a click
                // event still reaches this listener.
                if(mOnClickListener!=null && mItemLayout.isClickable()) {
                    mOnClickListener.onItemLayoutClick();
                }
            }
        });

        mItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnClickListener!=null && mItemLayout.isClickable()) {
                    mOnClickListener.onItemLayoutLongClick();
                    // Returning true consumes the long press; false, with no listener or a
                    // disabled row, leaves it unhandled.
                    return true;
                }
                return false;
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save and cancel ignore the row's clickable flag.
                if(mOnClickListener!=null) {
                    mOnClickListener.onSaveClick();
                }
            }
        });
        mSaveButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnClickListener!=null) {
                    mOnClickListener.onSaveLongClick();
                    return true;
                }
                return false;
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null) {
                    mOnClickListener.onCancelClick();
                }
            }
        });
    }

    public AttachmentItemView(Context context) {
        super(context);
        init();
    }

    public AttachmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateByLayoutId(R.layout.mail_view_attachment_item);
        findViewsAndSetListeners();
        // The row starts clickable; setItemLayoutClickable changes this later, and the row guards
        // read it.
        mItemLayout.setClickable(true);
    }

    private void inflateByLayoutId(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflated layout's own layout parameters are not applied, so
        // match-parent ones are set here.
        View inflated = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        inflated.setLayoutParams(params);
        addView(inflated);
    }


    public int getAttachmentId() {
        return mAttachmentId;
    }

    /**
     * Only stored, so the caller can read it back through getAttachmentId; nothing in this view
     * reads it.
     */
    public void setAttachmentId(int appId) {
        mAttachmentId = appId;
    }


    public void setFileNameText(CharSequence text) {
        mFileNameView.setText(text);
    }

    public void setFileSizeText(CharSequence text) {
        mFileSizeView.setText(text);
    }

    public void setLeftIcon(Drawable icon) {
        mLeftIcon.setImageDrawable(icon);
    }

    /**
     * Modes not listed change nothing. The two modes set the same five views to opposite states,
     * so switching between them always leaves exactly one of save and cancel showing.
     */
    @Override
    public void setLayoutMode(int mode) {
        switch (mode) {
            case LAYOUT_DEFAULT:
                mLeftIcon.setVisibility(View.VISIBLE);
                mFileNameSizeLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mSaveButton.setVisibility(View.VISIBLE);
                mCancelButton.setVisibility(View.GONE);
                break;
            case LAYOUT_PROGRESS:
                mLeftIcon.setVisibility(View.GONE);
                mFileNameSizeLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mSaveButton.setVisibility(View.GONE);
                mCancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Passed unchanged to the bar, which is visible only in LAYOUT_PROGRESS.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * While false, row clicks and long clicks are not forwarded; save and cancel still are.
     */
    public void setItemLayoutClickable(boolean clickable) {
        mItemLayout.setClickable(clickable);
    }
}
