/*
 * Shows one address as a text item inside an inflated item layout, optionally marked with a VIP
 * icon. Click listeners and clickability go to the inner layout instead of this frame. After every
 * layout pass, the text is centered when it fits and aligned to the start when it does not.
 */
package com.lge.email.ui.mailview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

public class AddressItemView extends FrameLayout {
    private ViewGroup mLayout;
    private TextView mTextView;
    private Drawable mVipIcon;

    public AddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflateByLayoutId(R.layout.mail_view_address_item);
        // The cast requires the item layout's address_item_layout to be a FrameLayout.
        mLayout = (FrameLayout) this.findViewById(R.id.address_item_layout);
        mTextView = (TextView) this.findViewById(R.id.address_item_text);
        mVipIcon = getContext().getResources().getDrawable(R.drawable.ic_s_vip_icon);
    }

    /**
     * Clicks land on the inner layout, so a listener set here is never attached to this frame
     * itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mLayout.setOnClickListener(l);
    }

    @Override
    public void setClickable(boolean clickable) {
        mLayout.setClickable(clickable);
    }

    private void inflateByLayoutId(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addressLayout = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addressLayout.setLayoutParams(layoutParams);
        this.addView(addressLayout);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * The icon goes on the start side, which is the right in right-to-left layouts; passing false
     * clears it.
     */
    public void setVip(boolean isVip) {
        Drawable icon = isVip ? mVipIcon : null;
        mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        changeButtonGravityIfNeeded();
    }

    private void changeButtonGravityIfNeeded() {
        // Text width is rounded to the nearest pixel, so 120.4 becomes 120. With a measured width
        // of 200 and 16 pixels of padding on each side, the room is 168 and the text is centered.
        // Text 180 pixels wide falls back to start alignment, vertically centered.
        int textWidth = (int) (mTextView.getPaint().measureText(mTextView.getText().toString()) + 0.5f);
        int internalWidth = mTextView.getMeasuredWidth() - mTextView.getCompoundPaddingStart()
                - mTextView.getCompoundPaddingEnd();
        LGEmailLog.d(String.format(
                "[AddressItemView] textWidth: %d internal width: %d", textWidth, internalWidth));
        if (textWidth < internalWidth) {
            mTextView.setGravity(Gravity.CENTER);
        } else {
            mTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }
}
