/*
 * Builds and drives the mail view's optional layout pieces. A carrier-specific bottom bar is
 * chosen by operator checks. When the mediator reports a floating-window switch, it also adds a
 * header with previous/next buttons and a position label, plus a footer with reply, reply-all and
 * forward buttons. inflate must run first: it sets mIsQslideMode, and the setters the mediator
 * calls later do nothing unless that flag is true. Button clicks go back to the mediator for
 * navigation and composing, and the footer's measured height is reported to the mediator once,
 * before its first draw.
 */
package com.lge.email.ui.mailview;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

public class FragmentLayoutPresenter extends Presenter {

    /**
     * Sentinel returned by getOperatorLayoutRes when no operator layout applies.
     */
    private static final int NO_OPERATOR_LAYOUT = -1;
    /**
     * Largest count shown as a plain number; beyond it the label uses a trailing plus.
     */
    private static final int MAX_SIZE_FOR_PAGE_NUMBER = 999;
    private static final String TAG = "FragmentLayoutPresenter";

    private ViewStub mQslideHeaderStub;
    private ViewStub mQslideFooterStub;

    private ImageButton mQslideHeaderButtonPrev;
    private TextView mQslideHeaderPosition;
    private ImageButton mQslideHeaderButtonNext;

    private ImageButton mQslideFooterButtonReply;
    private ImageButton mQslideFooterButtonReplyAll;
    private ImageButton mQslideFooterButtonForward;

    /**
     * Set only after the floating-window views are built; it guards every later use of those
     * fields, which stay null otherwise.
     */
    private boolean mIsQslideMode;

    FragmentLayoutPresenter(Mediator mediator) {
        super(mediator);
    }

    /**
     * A null root leaves every field unset and mIsQslideMode false.
     */
    void inflate(View v) {
        if (v != null) {
            LGEmailLog.d(TAG, "inflate: operator layout");
            inflateOperatorLayout(v);

            if (getMediator().isSwitchingFloatingWindow()) {
                LGEmailLog.d(TAG, "inflate: qslide layout");
                inflateQslideLayout(v);
                mIsQslideMode = true;
            }

            // Must come after the floating-window branch because it reads mIsQslideMode.
            updateFooterHeight(v);
        }
    }

    private void inflateQslideLayout(View v) {
        mQslideHeaderStub = (ViewStub)v.findViewById(R.id.qslide_header_stub);
        mQslideFooterStub = (ViewStub)v.findViewById(R.id.qslide_footer_stub);

        // Both stubs must exist before either is inflated; the lookups below then find the
        // inflated children.
        if (mQslideHeaderStub != null && mQslideFooterStub != null) {
            mQslideHeaderStub.inflate();
            mQslideFooterStub.inflate();
        }

        mQslideHeaderButtonPrev = (ImageButton) v.findViewById(R.id.qslide_header_button_prev);
        mQslideHeaderPosition = (TextView) v.findViewById(R.id.qslide_header_position);
        mQslideHeaderButtonNext = (ImageButton) v.findViewById(R.id.qslide_header_button_next);

        mQslideFooterButtonReply = (ImageButton) v.findViewById(R.id.qslide_footer_button_reply);
        mQslideFooterButtonReplyAll = (ImageButton) v.findViewById(R.id.qslide_footer_button_replyall);
        mQslideFooterButtonForward = (ImageButton) v.findViewById(R.id.qslide_footer_button_forward);

        // The RTL swap must run before listeners are attached, so each listener lands on the field
        // as swapped.
        if (SystemUtil.isRTLLocale()) {
            setPrevNextButtonsFollowingRTL(v);
        }

        setQslideButtonsListener();

        // default off
        mQslideFooterButtonReply.setEnabled(false);
        mQslideFooterButtonReplyAll.setEnabled(false);
        mQslideFooterButtonForward.setEnabled(false);

        // update size to action bar size
        mQslideHeaderPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtil.getCustomActionbarTitleTextSize(GlobalEnvironment.getApplicationContext()));
    }

    /**
     * Prev and next are gated by MailBoxUtil.isClickAllowed; the footer buttons start the composer
     * directly.
     */
    private void setQslideButtonsListener() {
        mQslideHeaderButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MailBoxUtil.isClickAllowed()) {
                    getMediator().goPrev();
                }
            }
        });

        mQslideHeaderButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MailBoxUtil.isClickAllowed()) {
                    getMediator().goNext();
                }
            }
        });

        // composer request codes: 1 reply, 2 reply all, 3 forward
        mQslideFooterButtonReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMediator().startComposer(1);
            }
        });

        mQslideFooterButtonReplyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMediator().startComposer(2);
            }
        });

        mQslideFooterButtonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMediator().startComposer(3);
            }
        });
    }

    /**
     * Gives the prev view a right arrow and the next view a left arrow, then swaps the field
     * references. The view with the right arrow is then held by mQslideHeaderButtonNext and
     * triggers goNext.
     */
    private void setPrevNextButtonsFollowingRTL(View v) {
        mQslideHeaderButtonPrev.setImageResource(R.drawable.menu_arrow_right_icon);
        mQslideHeaderButtonNext.setImageResource(R.drawable.menu_arrow_left_icon);
        mQslideHeaderButtonPrev = (ImageButton)v.findViewById(R.id.qslide_header_button_next);
        mQslideHeaderButtonNext = (ImageButton)v.findViewById(R.id.qslide_header_button_prev);
    }

    /**
     * Swaps the layout of the bottom_operator_layout stub before inflating it. Nothing happens
     * when there is no operator layout or no stub.
     */
    private void inflateOperatorLayout(View v) {
        int layoutRes = getOperatorLayoutRes();

        if (layoutRes != NO_OPERATOR_LAYOUT) {
            ViewStub stub = (ViewStub)v.findViewById(R.id.bottom_operator_layout);
            if (stub != null) {
                stub.setLayoutResource(layoutRes);
                stub.inflate();
            }
        }
    }

    private int getOperatorLayoutRes() {
        if (DeviceInfo.isATTOperator()) {
            return R.layout.mail_view_bottom_layout_att;
        } else if (DeviceInfo.matchOperator("VZW")) {
            return R.layout.mail_view_bottom_layout_vzw;
        }

        return NO_OPERATOR_LAYOUT;
    }

    /**
     * Builds a 1-based label. Example: position 4 with a total of 20 gives 5/20, or 20/5 in an
     * Arabic locale. With a total of 1500, position 4 gives 5/999+, and position 999 or more gives
     * 999+/999+, or 999/+999+ in RTL locales.
     */
    String buildPositionString(int position, int totalSize) {
        String maxSizeString = String.format("%d", MAX_SIZE_FOR_PAGE_NUMBER);
        String positionString = null;

        if (totalSize > MAX_SIZE_FOR_PAGE_NUMBER) {
            if (position < MAX_SIZE_FOR_PAGE_NUMBER) {
                positionString = String.format("%d", position + 1) + "/" + maxSizeString + "+";
            } else {
                positionString = maxSizeString + "+/" + maxSizeString + "+";
                if (SystemUtil.isRTLLocale()) {
                    positionString = maxSizeString + "/+" + maxSizeString + "+";
                }
            }
        } else {
            if(SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC){
                positionString = String.format("%d", totalSize)
                        + "/" + String.format("%d", position + 1);
            } else {
                positionString = String.format("%d", position + 1)
                        + "/" + String.format("%d", totalSize);
            }
        }

        return positionString;
    }

    /**
     * The content description fills the position string with the parts before and after the first
     * slash; text without a slash only sets the visible label.
     */
    void setPositionText(String text) {
        if (mIsQslideMode) {
            mQslideHeaderPosition.setText(text);
            if(text != null && !text.isEmpty() && text.contains("/")) {
                String[] positionSplit = text.split("/");
                mQslideHeaderPosition.setContentDescription(String.format(GlobalEnvironment
                                .getApplicationContext().getString(R.string.sp_email_position),
                        positionSplit[0], positionSplit[1]));
            }
        }
    }

    void setPrevButtonEnabled(boolean enable) {
        if (mIsQslideMode) {
            mQslideHeaderButtonPrev.setEnabled(enable);
        }
    }

    void setNextButtonEnabled(boolean enable) {
        if (mIsQslideMode) {
            mQslideHeaderButtonNext.setEnabled(enable);
        }
    }

    /**
     * Disabled buttons are also dimmed to 0.2 alpha; reply-all needs both permission and
     * visibility.
     */
    void updateQslideFooterButtonsEnabled() {
        if (mIsQslideMode) {
            boolean isEnabled = getMediator().isAllowedReply();
            mQslideFooterButtonReply.setEnabled(isEnabled);
            mQslideFooterButtonReply.setAlpha(isEnabled ? 1.0f : 0.2f);
            isEnabled = getMediator().isAllowedReplyAll() && getMediator().isVisibleReplyAll();
            mQslideFooterButtonReplyAll.setEnabled(isEnabled);
            mQslideFooterButtonReplyAll.setAlpha(isEnabled ? 1.0f : 0.2f);
            isEnabled = getMediator().isAllowedForward();
            mQslideFooterButtonForward.setEnabled(isEnabled);
            mQslideFooterButtonForward.setAlpha(isEnabled ? 1.0f : 0.2f);
        }
    }

    /**
     * Outside floating-window mode, a height of 0 is reported when needed. Inside it, the footer
     * height is read in a pre-draw listener, after layout has measured the footer.
     */
    private void updateFooterHeight(View v) {
        if (!mIsQslideMode) {
            if (MailBoxUtil.needsQslideFooterHeight()) {
                getMediator().setQslideFooterHeight(0);
            }
        } else {
            final View qslideFooter = v.findViewById(R.id.mail_view_qslide_footer);
            qslideFooter.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs once; returning false cancels
                    // this frame's draw.
                    qslideFooter.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (MailBoxUtil.needsQslideFooterHeight()) {
                        getMediator().setQslideFooterHeight(qslideFooter.getHeight());
                    }
                    return false;
                }
            });
        }
    }
}
