/*
 * Shows one mail in detail: it inflates a layout with header views (subject, date, star and flag
 * buttons, sending status, security icons), address, attachment and invitation containers, and a
 * MailItemWebView for the body. The body is rendered by loading a bundled HTML template. A
 * JavaScript bridge named "mail" lets the page fetch the body HTML, resolve inline image URIs and
 * report image load errors. The Java side then drives the page with javascript: URLs such as
 * setFooterHeight, setHeaderHeight and showContents. Button taps, swipe-up drags, link taps and
 * long presses are forwarded to listener interfaces set by the owner. A static set shared by every
 * instance records which message ids may load network images.
 */
package com.lge.email.ui.mailview.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.maillist.ScaleAnimButton;
import com.lge.email.util.FileUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Acts as its own click listener for the header and security buttons and dispatches by view id in
 * onClick; clearView resets it for reuse and destroyWebView releases the body view.
 */
public class MailItemView extends FrameLayout implements View.OnClickListener {
    private static final int LAYOUT_ID = R.layout.mail_view_item;

    /**
     * Threshold in pixels: a scroll step must exceed it to count as scrolling down, and a position
     * within this distance of the bottom counts as the end of the content.
     */
    private static final int MIN_DIFF_FOR_SCROLLING_STATE = 10;
    /**
     * Delay and duration of the scroll-to-top animation. When the view was last seen scrolling
     * down, it waits 500 ms and then animates over 1600 ms; otherwise it starts at once and takes
     * 500 ms.
     */
    private static final int DURATION_IS_IN_SCROLLING = 1600;
    private static final int DURATION_IS_NOT_IN_SCROLLING = 500;
    private static final int DELAY_IS_IN_SCROLLING = 500;
    private static final int DELAY_IS_NOT_IN_SCROLLING = 0;
    /**
     * Margin in dp that setHeaderHeight adds to the web view title height before sending it to the
     * page.
     */
    private static final int CONTENT_DEFAULT_MARGIN = 10;

    /**
     * Values accepted by setSendingState; any value other than SENDING and SENDING_FAILED hides
     * the status message.
     */
    public static final int SENDING_NONE = 0;
    public static final int SENDING = 1;
    public static final int SENDING_FAILED = 2;

    /**
     * States for setLoadBodyLayoutVisibility; an unknown value is handled like
     * LOADBODY_LAYOUT_GONE.
     */
    public static final int LOADBODY_LAYOUT_SWIPE_TEXT = 11;
    public static final int LOADBODY_LAYOUT_PROGRESS = 12;
    public static final int LOADBODY_LAYOUT_GONE = 13;

    /**
     * Used for both the minimum font size and the minimum logical font size of the web view.
     */
    private static final int MIN_FONT_SIZE = 5;
    /**
     * Text zoom percent at a font scale of 1.0; setWebViewSettings multiplies it by the system
     * font scale, so a scale of 1.5 gives 150.
     */
    public static final int DEFAULT_TEXT_ZOOM = 100;

    /**
     * Key used in sAllowedImageMsgIdSet, so it must be set before setImageAllowed is called or
     * image errors are reported by the page.
     */
    private int mMsgId;

    private MailItemWebView mWebView;

    private TextView mSubjectView;
    private TextView mDateView;
    private Button mLoadImageButton;

    private ScaleAnimButton mFavoriteButton;
    private ScaleAnimButton mFlagButton;
    protected ImageView mSmsIcon;
    protected ImageView mNoteIcon;

    private TextView mSendingStatusMessage;

    private LinearLayout mLoadBodyLayout;
    private LinearLayout mLoadBodyProgressBar;
    private TextView mLoadBodyTextView;

    private ImageButton mIrmButton;
    private ImageView mFloatAttachIcon;

    private ImageButton mSignValidButton;
    private ImageButton mSignInvalidButton;
    private ImageButton mEncryptButton;

    private AddressContainer mAddressContainer;
    private AttachmentContainer mAttachmentContainer;
    private InvitationContainer mInvitationContainer;

    private OnOpenUrlListener mOnOpenUrlListener;
    private OnLongClickWebViewListener mOnLongClickListener;
    private OnRequestLoadFullMessageListener mOnRequestLoadFullMessageListener;
    private OnRequestFlagStarListener mOnRequestFlagStarListener;
    private OnRequestSecurityListener mOnRequestSecurityListener;
    private OnClickLoadImageButtonListener mOnClickLoadImageButtonListener;
    private OnScrollChangeWebViewListener mOnScrollChangeWebViewListener;
    private Button mVerifyDecryptButton;

    /**
     * Written by updateWebViewDownScrollingState and read by scrollToTop to choose the longer
     * delay and duration.
     */
    private boolean mIsWebViewDownScrolling = false;
    /**
     * Remembers whether the page should reserve footer space, so onContentLoaded can send the same
     * value again once the template has loaded.
     */
    private boolean mHasFooterHeight;
    /**
     * Answers cid, content URI and fetch requests coming from the page; set by the two-argument
     * loadHtmlDataWithTemplate and may stay null.
     */
    private InlineImageHandler mInlineImageCheckHandler;
    /**
     * Static, so it is shared by all instances in the process: an id added through
     * setImageAllowed(true) stays allowed when another view later shows the same message id.
     */
    private static Set<Integer> sAllowedImageMsgIdSet = new HashSet<Integer>();
    /**
     * Reset to false on each body load and then set to the result of fetchInlineImage, so only one
     * fetch is requested per load unless that call returns false.
     */
    private boolean mIsRequestedFetchingInlineImage;
    /**
     * Queried lazily on the first local image error and reused after that;
     * loadHtmlDataWithTemplate does not reset it.
     */
    private Set<String> mInlineImageCidSet;
    private TextView mSecurityDescription;

    /**
     * Returning true tells the web view that the owner handled the URL, so the web view does not
     * load it itself.
     */
    public static interface OnOpenUrlListener {
        public boolean onOpenUrlInWebView(String url);
    }

    /**
     * onClick ignores the return values.
     */
    public static interface OnRequestFlagStarListener {
        public boolean onRequestFlag();

        public boolean onRequestStar();
    }

    /**
     * Called on a swipe-up over the body while the load-body prompt is visible, and also by
     * performFetchMessage.
     */
    public static interface OnRequestLoadFullMessageListener {
        public boolean onRequestLoadFullMessage();
    }

    /**
     * Receives the web view on a long press; its result becomes the long-click result.
     */
    public static interface OnLongClickWebViewListener {
        public boolean onLongClickWebView(WebView webView);
    }

    public static interface OnClickLoadImageButtonListener {
        public boolean onClickLoadImageButton();
    }

    /**
     * loadHtmlDataWithTemplate calls isSignedOrEncryptedMail without checking for null, so this
     * listener must be set before a body is loaded.
     */
    public static interface OnRequestSecurityListener {
        public boolean isSignedOrEncryptedMail();
        public boolean onRequestVerifyDecryption(MailItemView view);
        public boolean onShowSignatureInfo();
        public boolean onShowEncryptionInfo();
        public boolean onShowIrmDescriptionPopup();
    }

    /**
     * Told on each scroll change, while clicks are allowed, whether the body is scrolling; the
     * scroll callback calls it without a null check, so it must be set before the body can scroll.
     */
    public static interface OnScrollChangeWebViewListener {
        public boolean onScrollChangeWebView(boolean scrolling);
    }

    /**
     * Inflates the layout, looks up the child views, and then wires the clicks, web view callbacks
     * and settings. The order matters because each later step uses views found by findMemberViews.
     */
    public MailItemView(Context context) {
        super(context);
        inflate();
        findMemberViews();
        setOnClickListeners();
        setWebViewListeners();
        setWebViewSettings();
    }

    public MailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnOpenUrlListener(OnOpenUrlListener listener) {
        mOnOpenUrlListener = listener;
    }

    public void setOnLongClickWebViewListener(OnLongClickWebViewListener listener) {
        mOnLongClickListener = listener;
    }

    public void setOnRequestLoadFullMessageListener(OnRequestLoadFullMessageListener listener) {
        mOnRequestLoadFullMessageListener = listener;
    }

    public void setOnRequestSecurityListener(OnRequestSecurityListener listener) {
        mOnRequestSecurityListener = listener;
    }

    public void setOnRequestFlagStarListener(OnRequestFlagStarListener listener) {
        mOnRequestFlagStarListener = listener;
    }

    public void setOnClickLoadImageButtonListener(OnClickLoadImageButtonListener listener) {
        mOnClickLoadImageButtonListener = listener;
    }

    public void setOnScrollChangeWebViewListener(OnScrollChangeWebViewListener listener) {
        mOnScrollChangeWebViewListener = listener;
    }

    /**
     * The layout is inflated without a parent, so fill-the-frame layout params are set explicitly
     * before it is added as the child of this frame.
     */
    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(LAYOUT_ID, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(view);
    }

    /**
     * Each cast assumes the layout holds a view of that class under that id; a mismatch fails with
     * a ClassCastException during construction.
     */
    private void findMemberViews() {
        mWebView = (MailItemWebView) findViewById(R.id.message_content);
        mAddressContainer = (AddressContainer) findViewById(R.id.address_container);
        mAttachmentContainer = (AttachmentContainer) findViewById(R.id.attachment_container);
        mInvitationContainer = (InvitationContainer) findViewById(R.id.invitation_container);

        mSubjectView = (TextView) findViewById(R.id.subject);
        mDateView = (TextView) findViewById(R.id.date);
        mLoadImageButton = (Button) findViewById(R.id.load_image);

        mFavoriteButton = (ScaleAnimButton) findViewById(R.id.favorite_box);
        mFlagButton = (ScaleAnimButton) findViewById(R.id.cbFlag);
        mSmsIcon = (ImageView) findViewById(R.id.sms_icon);
        mNoteIcon = (ImageView) findViewById(R.id.note_icon);

        mSendingStatusMessage = (TextView) findViewById(R.id.currentMailStatus);

        mLoadBodyProgressBar = (LinearLayout) findViewById(R.id.loading_entire_body_progress);
        mLoadBodyLayout = (LinearLayout) findViewById(R.id.load_body_layout);
        mLoadBodyTextView = (TextView) findViewById(R.id.load_body_text);

        mIrmButton = (ImageButton) findViewById(R.id.irm_icon);
        mFloatAttachIcon = (ImageView) findViewById(R.id.ivFloatAttachIcon);

        mSignValidButton = (ImageButton) findViewById(R.id.smime_sign_valid_icon);
        mSignInvalidButton = (ImageButton) findViewById(R.id.smime_sign_invalid_icon);
        mEncryptButton = (ImageButton) findViewById(R.id.smime_encrypt_icon);
        mVerifyDecryptButton = (Button) findViewById(R.id.verify_decrypt_btn);
        mSecurityDescription = (TextView) findViewById(R.id.security_description);
    }

    /**
     * The header and security buttons share this class's onClick, which tells them apart by id.
     */
    private void setOnClickListeners() {
        mFavoriteButton.setOnClickListener(this);
        mFlagButton.setOnClickListener(this);

        mIrmButton.setOnClickListener(this);
        mLoadImageButton.setOnClickListener(this);

        mSignValidButton.setOnClickListener(this);
        mSignInvalidButton.setOnClickListener(this);
        mEncryptButton.setOnClickListener(this);
        mVerifyDecryptButton.setOnClickListener(this);

        // Forwards a long press only when the web view's window is visible, the event came from
        // the web view and a listener is set; otherwise it returns false so default handling runs.
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mWebView != null
                        && mWebView.getWindowVisibility() == View.VISIBLE
                        && mWebView.getId() == v.getId()
                        && mOnLongClickListener != null) {
                    return mOnLongClickListener.onLongClickWebView(mWebView);
                }
                return false;
            }
        });
    }

    /**
     * Drops the url, long-click, full-load, security and flag/star listeners; the load-image and
     * scroll listeners are left as they are.
     */
    public void clearAllListeners() {
        mOnOpenUrlListener = null;
        mOnLongClickListener = null;
        mOnRequestLoadFullMessageListener = null;
        mOnRequestSecurityListener = null;
        mOnRequestFlagStarListener = null;
    }

    public void setMsgId(int msgId) {
        mMsgId = msgId;
    }

    public int getMsgId() {
        return mMsgId;
    }

    /**
     * Each case calls the matching listener method and does nothing when that listener is unset.
     * The subject view may also be registered here after linkification, but it has no case, so its
     * clicks reach default.
     */
    @Override
    public void onClick(View v) {
        LGEmailLog.x("DetailView input : " + v.getId());
        switch (v.getId()) {
        case R.id.favorite_box:
            if (mOnRequestFlagStarListener != null) {
                mOnRequestFlagStarListener.onRequestStar();
            }
            break;

        case R.id.cbFlag:
            if (mOnRequestFlagStarListener != null) {
                mOnRequestFlagStarListener.onRequestFlag();
            }
            break;

        case R.id.load_image:
            if (mOnClickLoadImageButtonListener != null) {
                mOnClickLoadImageButtonListener.onClickLoadImageButton();
            }
            break;

        // The valid and the invalid signature icons both open the same signature information.
        case R.id.smime_sign_valid_icon:
        case R.id.smime_sign_invalid_icon:
            if (mOnRequestSecurityListener != null) {
                mOnRequestSecurityListener.onShowSignatureInfo();
            }
            break;

        case R.id.smime_encrypt_icon:
            if (mOnRequestSecurityListener != null) {
                mOnRequestSecurityListener.onShowEncryptionInfo();
            }
            break;

        // Passes this view to the listener.
        case R.id.verify_decrypt_btn:
            if (mOnRequestSecurityListener != null) {
                mOnRequestSecurityListener.onRequestVerifyDecryption(this);
            }
            break;

        case R.id.irm_icon:
            if (mOnRequestSecurityListener != null) {
                mOnRequestSecurityListener.onShowIrmDescriptionPopup();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Connects the web view's swipe-up, header-change and scroll callbacks to this view.
     */
    private void setWebViewListeners() {
        mWebView.setOnSwipeUpListener(new MailItemWebView.OnSwipeUpListener() {
            @Override
            public boolean onSwipeUp() {
                // Returning false leaves the upward drag to the web view.
                if (mOnRequestLoadFullMessageListener == null) {
                    return false; // not consume upward drag event
                }
                mOnRequestLoadFullMessageListener.onRequestLoadFullMessage();
                return true; // consume upward drag event
            }

            @Override
            public boolean isNeedSwipeUp() {
                // A swipe-up is only wanted while the load-body prompt layout is visible, which
                // follows setLoadBodyLayoutVisibility(LOADBODY_LAYOUT_SWIPE_TEXT).
                return (mLoadBodyLayout != null) && (mLoadBodyLayout.getVisibility() == VISIBLE);
            }
        });

        mWebView.setSwipeUpAnimator(new SwipeUpDragAnimator(mWebView));
        mWebView.setOnChangeHeaderListener(new MailItemWebView.OnChangeHeaderListener() {
            @Override
            public void changeHeaderHeight() {
                // Posted to this view's message queue, so setHeaderHeight runs after the web
                // view's callback has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setHeaderHeight();
                    }
                });
            }
        });
        mWebView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll events are ignored while MailBoxUtil.isClickAllowed returns false.
                if (MailBoxUtil.isClickAllowed()) {
                    updateWebViewDownScrollingState(scrollY, oldScrollY);
                    // Reports scrolling when the view is below the top and the position changed;
                    // reaching the top or an unchanged position reports false.
                    if (scrollY > 0 && scrollY != oldScrollY) {
                        mOnScrollChangeWebViewListener.onScrollChangeWebView(true);
                    } else {
                        mOnScrollChangeWebViewListener.onScrollChangeWebView(false);
                    }
                }
            }
        });
    }

    /**
     * Marks downward scrolling only for a step of more than 10 px that stays clear of the bottom.
     * Example: content 2000 at scale 1.5 gives 3000 and the view is 1000 high, so any scrollY of
     * at least 3000 - 1000 - 10 = 1990 counts as the end and clears the flag. At scrollY 500 after
     * 485, the step of 15 sets the flag; after 495, the step of 5 clears it.
     */
    private void updateWebViewDownScrollingState(int scrollY, int oldScrollY) {
        if (scrollY <= 0) {
            mIsWebViewDownScrolling = false;
        } else {
            // If the web view has been destroyed, the flag keeps its last value.
            if (mWebView != null) {
                // getContentHeight is in CSS pixels, so it is multiplied by the scale to compare
                // it with scrollY in view pixels.
                float contentHeight = mWebView.getContentHeight() * mWebView.getScale();
                if (scrollY >= (int) Math.floor(contentHeight) - mWebView.getHeight() - MIN_DIFF_FOR_SCROLLING_STATE) {
                    mIsWebViewDownScrolling = false;
                } else {
                    int diff = scrollY - oldScrollY;
                    if (diff > 0) {
                        mIsWebViewDownScrolling = diff > MIN_DIFF_FOR_SCROLLING_STATE ? true : false;
                    } else {
                        mIsWebViewDownScrolling = false;
                    }
                }
            }
        }
    }

    /**
     * JavaScript is enabled because the template and the "mail" bridge do the rendering.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSettings() {
        if (mWebView == null) {
            LGEmailLog.d("setWebViewSettings, webview is null");
            return;
        }
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mOnOpenUrlListener == null) {
                    return false;
                }
                return mOnOpenUrlListener.onOpenUrlInWebView(url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Key events with Alt held are handed to the app instead of the page.
                return event.isAltPressed();
            }
        });

        WebSettings settings = mWebView.getSettings();
        // On-screen zoom buttons are shown only on devices that lack the multitouch feature, where
        // pinch zoom is not available.
        settings.setDisplayZoomControls(!getContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH));
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setDefaultTextEncodingName("utf-8");
        // Follows the system font scale, as described for DEFAULT_TEXT_ZOOM; the product is
        // truncated to an int.
        settings.setTextZoom((int) (getResources().getConfiguration().fontScale * DEFAULT_TEXT_ZOOM));

        // A wide viewport lets a viewport meta tag in the loaded page set the layout width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setJavaScriptEnabled(true);
        settings.setMinimumFontSize(MIN_FONT_SIZE);
        settings.setMinimumLogicalFontSize(MIN_FONT_SIZE);
    }

    /**
     * True while the full-body download progress is shown.
     */
    public boolean isVisibleLoadBodyProgress() {
        return mLoadBodyProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the swipe-up prompt, the progress bar, or neither, and tells the page whether to
     * reserve footer space. The flag is stored, so onContentLoaded can send it again if the
     * template finishes loading later. Does nothing once the web view has been destroyed.
     */
    public void setLoadBodyLayoutVisibility(int state) {
        if (mWebView == null) {
            return;
        }

        switch (state) {
        case LOADBODY_LAYOUT_SWIPE_TEXT:
            LGEmailLog.d("[LoadFullBodyMessage] setLoadBodyLayoutVisibility: swipe text");
            makeVisible(mLoadBodyLayout, true);
            makeVisible(mLoadBodyProgressBar, false);
            mWebView.loadUrl("javascript:setFooterHeight(true)");
            mHasFooterHeight = true;
            break;

        case LOADBODY_LAYOUT_PROGRESS:
            LGEmailLog.d("[LoadFullBodyMessage] setLoadBodyLayoutVisibility: progress");
            makeVisible(mLoadBodyLayout, false);
            makeVisible(mLoadBodyProgressBar, true);
            mWebView.loadUrl("javascript:setFooterHeight(true)");
            mHasFooterHeight = true;
            break;

        case LOADBODY_LAYOUT_GONE:
        default:
            LGEmailLog.d("[LoadFullBodyMessage] setLoadBodyLayoutVisibility: gone(default)");
            makeVisible(mLoadBodyLayout, false);
            makeVisible(mLoadBodyProgressBar, false);
            mWebView.loadUrl("javascript:setFooterHeight(false)");
            mHasFooterHeight = false;
            break;
        }
    }

    /**
     * Sets the swipe-up prompt to the localized text followed by the body size in parentheses, as
     * formatted by FileUtil.convertFileSize.
     */
    public void setMailSize(long nBodySize) {
        LGEmailLog.d("[LoadFullBodyMessage] setMailSize: swipe text (mail size)");
        String messageSize = " (" + FileUtil.convertFileSize(nBodySize) + ")";
        mLoadBodyTextView.setText(getResources().getText(R.string.swipe_up_for_more) + messageSize);
    }

    /**
     * Resets the header for reuse: empties the texts, removes the subject icon, and hides the
     * status, star, flag, attachment, SMS and note views. It also restores the off images and
     * makes star and flag clickable again.
     */
    public void clearHeader() {
        mSubjectView.setText("");
        mSubjectView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        mDateView.setText("");
        mSendingStatusMessage.setText("");

        makeVisible(mSendingStatusMessage, false);
        makeVisible(mFavoriteButton, false);
        makeVisible(mFlagButton, false);
        makeVisible(mFloatAttachIcon, false);

        makeVisible(mSmsIcon, false);
        makeVisible(mNoteIcon, false);

        mFlagButton.setClickable(true);
        mFavoriteButton.setClickable(true);

        mFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.img_medium_favorite_off));
        mFlagButton.setImageDrawable(getResources().getDrawable(R.drawable.img_medium_flag_off));
    }

    private void clearInvitation() {
        mInvitationContainer.clearView();
    }

    private void clearAttachment() {
        mAttachmentContainer.clearView();
    }

    private void clearAddress() {
        mAddressContainer.clearView();
    }

    /**
     * Hides every security indicator and makes them clickable again, so the next message starts
     * from the default state.
     */
    private void clearSecurity() {

        mVerifyDecryptButton.setText("");

        makeVisible(mSignValidButton, false);
        makeVisible(mSignInvalidButton, false);
        makeVisible(mEncryptButton, false);
        makeVisible(mVerifyDecryptButton, false);
        makeVisible(mIrmButton, false);

        mIrmButton.setClickable(true);
        mSignInvalidButton.setClickable(true);
        mSignValidButton.setClickable(true);
        mEncryptButton.setClickable(true);
    }

    /**
     * Only hides the body buttons and load layouts, and only while the web view exists; the loaded
     * page stays as it is.
     */
    public void clearBody() {
        if (mWebView != null) {
            makeVisible(mLoadImageButton, false);
            makeVisible(mLoadBodyProgressBar, false);
            makeVisible(mLoadBodyLayout, false);
        }
    }

    /**
     * Clears each section in turn; the address, attachment and invitation containers reset
     * themselves through their own clearView.
     */
    public void clearView() {
        clearHeader();
        clearInvitation();
        clearSecurity();
        clearAttachment();
        clearAddress();
        clearBody();
    }

    /**
     * Maps false to GONE rather than INVISIBLE, so hidden views take no space; null views and
     * views already in the target state are skipped.
     */
    private static void makeVisible(View v, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public void setSubjectText(CharSequence text) {
        mSubjectView.setText(text);
    }

    /**
     * Registers this class as the subject's click listener only when Linkify found at least one
     * link.
     */
    public void addLinksSubjectText(int mask) {
        if (Linkify.addLinks(mSubjectView, mask)) {
            mSubjectView.setOnClickListener(this);
        }
    }

    public void addIconSubjectText(Drawable icon) {
        mSubjectView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setDateText(CharSequence text) {
        mDateView.setText(text);
    }

    /**
     * SENDING_NONE and unknown states both hide the message; SENDING and SENDING_FAILED show it
     * with their own color and text.
     */
    public void setSendingState(int state) {
        switch (state) {
        case SENDING_NONE:
            makeVisible(mSendingStatusMessage, false);
        default:
            makeVisible(mSendingStatusMessage, false);
            break;
        case SENDING:
            makeVisible(mSendingStatusMessage, true);
            mSendingStatusMessage.setTextColor(getContext().getResources().
                    getColor(R.color.color_view_outbox_sending_text));
            mSendingStatusMessage.setText(getContext().getText(R.string.txt_Sending));
            break;
        case SENDING_FAILED:
            makeVisible(mSendingStatusMessage, true);
            mSendingStatusMessage.setTextColor(getContext().getResources().
                    getColor(R.color.color_view_outbox_failed_text));
            mSendingStatusMessage.setText(getContext().getText(R.string.sp_failed_NORMAL));
            break;
        }
    }

    /**
     * Always makes the star button visible, then uses the unstar description when starred and the
     * star description otherwise.
     */
    public void setStarState(boolean isStar) {
        makeVisible(mFavoriteButton, true);
        if (isStar) {
            mFavoriteButton.setImageResource(R.drawable.img_medium_favorite_on);
            mFavoriteButton.setContentDescription(getResources().getString(
                    R.string.talkback_unstar_email));
        } else {
            mFavoriteButton.setImageResource(R.drawable.img_medium_favorite_off);
            mFavoriteButton.setContentDescription(getResources().getString(
                    R.string.talkback_star_email));
        }
    }

    /**
     * Always shows the flag button, then chooses the image and description for three specific
     * values; any other value leaves the previous image and description.
     */
    public void setFlagState(int flagState) {
        makeVisible(mFlagButton, true);
        switch (flagState) {
        case -12582913:
            mFlagButton.setImageResource(R.drawable.img_medium_flag_off);
            mFlagButton.setContentDescription(getResources().getString(
                    R.string.talkback_flag_email));
            break;
        case 4194304:
            mFlagButton.setImageResource(R.drawable.img_medium_done);
            mFlagButton.setContentDescription(getResources().getString(
                    R.string.talkback_unflag_email));
            break;
        case 8388608:
            mFlagButton.setImageResource(R.drawable.img_medium_flag_on);
            mFlagButton.setContentDescription(getResources().getString(
                    R.string.talkback_complete_email));
            break;
        }
    }

    /**
     * Does nothing when the text or the button is null.
     */
    public void setFlagAccounceForAcessibility(CharSequence text) {
        if (mFlagButton != null && text != null) {
            mFlagButton.announceForAccessibility(text);
        }
    }

    public void setStarAccounceForAcessibility(CharSequence text) {
        if (mFavoriteButton != null && text != null) {
            mFavoriteButton.announceForAccessibility(text);
        }
    }

    public void hideStarFlagButtons() {
        makeVisible(mFavoriteButton, false);
        makeVisible(mFlagButton, false);
    }

    public void setStarFlagClickable(boolean clickable) {
        mFlagButton.setClickable(clickable);
        mFavoriteButton.setClickable(clickable);
    }

    /**
     * Covers the IRM and S/MIME icons; the verify/decrypt button is handled separately by
     * setVerifyDecryptButtonClickable.
     */
    public void setSecurityButtonsClickable(boolean clickable) {
        mIrmButton.setClickable(clickable);
        mSignInvalidButton.setClickable(clickable);
        mSignValidButton.setClickable(clickable);
        mEncryptButton.setClickable(clickable);
    }

    public void setSmsIconVisibility(boolean isVisible) {
        makeVisible(mSmsIcon, isVisible);
    }

    public void setNoteIconVisibility(boolean isVisible) {
        makeVisible(mNoteIcon, isVisible);
    }

    public void setIrmButtonVisibility(boolean isVisible) {
        makeVisible(mIrmButton, isVisible);
    }

    /**
     * Blocks network loads in the web view unless allowed, so remote images fail and can raise the
     * load-image button. The choice is also recorded under mMsgId in the shared static set. Does
     * nothing if the web view or its settings are null.
     */
    public void setImageAllowed(boolean isAllowed) {
        if (mWebView == null || mWebView.getSettings() == null) {
            return;
        }

        LGEmailLog.x("[LoadImages] allowed: " + isAllowed);
        mWebView.getSettings().setBlockNetworkLoads(!isAllowed);

        if (isAllowed) {
            sAllowedImageMsgIdSet.add(mMsgId);
        } else {
            sAllowedImageMsgIdSet.remove(mMsgId);
        }
    }

    /**
     * Returns false once the web view is gone, so error handling then never shows the load-image
     * button.
     */
    private boolean isBlockedLinkedImage() {
        if (mWebView == null || mWebView.getSettings() == null) {
            return false;
        }

        return mWebView.getSettings().getBlockNetworkLoads();
    }

    public void setLoadImageButtonVisibility(boolean isVisible) {
        makeVisible(mLoadImageButton, isVisible);
    }

    /**
     * Serves the page's image handling through the bridge: the cid set for recognizing local
     * images, a trigger to fetch them, and a mapping from an image src to a content URI.
     */
    public interface InlineImageHandler {
        public Set<String> queryInlineImageCidSet();
        public boolean fetchInlineImage();
        public String queryContentUri(String src);
    }

    /**
     * The handler is stored in a field, so it stays in effect for later calls of the one-argument
     * overload.
     */
    public void loadHtmlDataWithTemplate(String html, InlineImageHandler handler) {
        mInlineImageCheckHandler = handler;
        loadHtmlDataWithTemplate(html);
    }

    /**
     * Registers the "mail" bridge object and then loads the bundled template. Bridge methods are
     * called on a WebView background thread, so any view work is posted to the main looper. Does
     * nothing once the web view has been destroyed.
     */
    public void loadHtmlDataWithTemplate(final String htmlData) {
        if (mWebView == null) {
            return;
        }

        // Registering under the same name on each load replaces the previous object; an injected
        // object only becomes visible to the page after the next page load.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface public void showEntryAnimation() {
                // NO need to implement
            }

            @JavascriptInterface public boolean isSimpleView() {
                return false;
            }

            @JavascriptInterface public void log(String msg) {
                LGEmailLog.d("[javascript] " + msg);
            }

            // On the main thread, sends the footer flag again, sets the header height and only
            // then calls showContents, so both spacings are in place before the content is shown.
            @JavascriptInterface public void onContentLoaded() {
                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LGEmailLog.d("onContentLoaded() mHasFooterHeight:" + mHasFooterHeight);
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:setFooterHeight(" + mHasFooterHeight + ")");
                            setHeaderHeight();
                            mWebView.loadUrl("javascript:showContents()");
                        }
                    }
                });
            }

            // Returns the body HTML captured when this load started; a null body becomes an empty
            // string.
            @JavascriptInterface public String getBodyHtml() {
                return (htmlData == null) ? "" : htmlData;
            }

            // Returns an empty string when no inline image handler is set.
            @JavascriptInterface public String getContentUri(String src) {
                if (mInlineImageCheckHandler == null) {
                    return "";
                }

                String uri = mInlineImageCheckHandler.queryContentUri(src);
                LGEmailLog.x("[LoadImages] contentUri: " + uri);
                return uri;
            }

            @JavascriptInterface public void onErrorImageElement(String src) {
                LGEmailLog.d("[LoadImages] onErrorImageElement, src:" + src
                        + ", button visible:" + (mLoadImageButton.getVisibility() == View.VISIBLE));

                if (isLinkedImage(src)) {
                    onErrorLinkedImage();
                } else {
                    onErrorLocalImage(src);
                }
            }

            private boolean isLinkedImage(String src) {
                String source = src.toLowerCase();
                return source.contains("http://") || source.contains("https://");
            }

            // Returns early if the button is already shown. Otherwise, on the main thread, it
            // shows the button only while network loads are blocked, so failures of allowed remote
            // images do not raise it.
            private void onErrorLinkedImage() {
                LGEmailLog.d("[LoadImages][onErrorLinkedImage]");
                if (mLoadImageButton.getVisibility() == View.VISIBLE) {
                    return;
                }

                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isBlockedLinkedImage()) {
                            setLoadImageButtonVisibility(true);
                        }
                    }
                });
            }

            // Only sources found in the cid set are handled. If the message id is not allowed, the
            // load-image button is shown; if it is allowed, one fetch is requested per body load.
            // Example: src "x" is in the set for an allowed message, so the first failure calls
            // fetchInlineImage; a second failure skips it while the flag stays true.
            private void onErrorLocalImage(final String src) {
                LGEmailLog.d("[LoadImages][onErrorLocalImage] src:" + src);

                // The cid set is queried once and cached; if the handler returns null, it is
                // queried again on the next error.
                if (mInlineImageCidSet == null && mInlineImageCheckHandler != null) {
                    LGEmailLog.x("[LoadImages] query inline images cid set");
                    mInlineImageCidSet = mInlineImageCheckHandler.queryInlineImageCidSet();
                }

                if (!isPreparedLocalImage(src)) {
                    LGEmailLog.x("[LoadImages] not prepared, src:" + src);
                    return;
                }

                if (mLoadImageButton.getVisibility() == View.VISIBLE) {
                    return;
                }

                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!sAllowedImageMsgIdSet.contains(mMsgId)) {
                            LGEmailLog.x("[LoadImages] button visibility is changed, src:" + src);
                            setLoadImageButtonVisibility(true);
                            return;
                        }

                        if (!mIsRequestedFetchingInlineImage && mInlineImageCheckHandler != null) {
                            LGEmailLog.x("[LoadImages] fetched inline image, src:" + src);
                            mIsRequestedFetchingInlineImage = mInlineImageCheckHandler.fetchInlineImage();
                        }
                    }
                });
            }

            // Linear search by exact string match; a null src or a missing cid set gives false.
            private boolean isPreparedLocalImage(String src) {
                if (src == null || mInlineImageCidSet == null) {
                    return false;
                }

                Iterator<String> iterator = mInlineImageCidSet.iterator();
                while (iterator.hasNext()) {
                    if (src.equals(iterator.next())) {
                        return true;
                    }
                }

                return false;
            }

        }, "mail");

        // Reset before loading, so the new body may request one inline image fetch.
        mIsRequestedFetchingInlineImage = false;

        LGEmailLog.x("call webView.loadUri");
        // For signed or encrypted mail, the template load is posted to the calling thread's looper
        // and runs after the current message; otherwise it loads at once.
        if (mOnRequestSecurityListener.isSignedOrEncryptedMail()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("file:///android_asset/detailview_template.html");
                    }
                }
            });
        } else {
            mWebView.loadUrl("file:///android_asset/detailview_template.html");
        }
    }

    public void setEncryptButtonVisibility(boolean isVisible) {
        makeVisible(mEncryptButton, isVisible);
    }

    public void setSignValidButtonVisibility(boolean isVisible) {
        makeVisible(mSignValidButton, isVisible);
    }

    public void setSignInvalidButtonVisibility(boolean isVisible) {
        makeVisible(mSignInvalidButton, isVisible);
    }

    public void setVerifyDecryptButtonVisibility(boolean isVisible) {
        makeVisible(mVerifyDecryptButton, isVisible);
    }

    public void setVerifyDecryptButtonText(CharSequence text) {
        mVerifyDecryptButton.setText(text);
    }

    /**
     * Enables or disables the button, instead of changing clickability as the other security
     * setters do.
     */
    public void setVerifyDecryptButtonClickable(boolean isClickable) {
        mVerifyDecryptButton.setEnabled(isClickable);
    }

    /**
     * Removes the child views and destroys the web view, then clears the field; methods that check
     * for null skip web work after that, and a second call does nothing.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            LGEmailLog.d("destroyWebView webview:" + mWebView.toString());
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Animates scrollY to 0 after the delay that matches the scrolling flag. The flag is read
     * again when the runnable runs, so the duration reflects the state at that moment.
     */
    public void scrollToTop() {
        int delayTime = (mIsWebViewDownScrolling ? DELAY_IS_IN_SCROLLING : DELAY_IS_NOT_IN_SCROLLING);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    int durationTime = (mIsWebViewDownScrolling ? DURATION_IS_IN_SCROLLING
                            : DURATION_IS_NOT_IN_SCROLLING);
                    // ObjectAnimator drives the web view through its "scrollY" property, from the
                    // current position down to 0.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mWebView, "scrollY", mWebView.getScrollY(), 0);
                    objectAnimator.setDuration(durationTime).start();
                }
            }
        }, delayTime);
    }

    /**
     * After 500 ms, jumps to the top of the page with pageUp(true), provided the web view still
     * exists then.
     */
    public void pageUp() {
        if (mWebView != null) {
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.pageUp(true);
                    }
                }
            }, DELAY_IS_IN_SCROLLING);
        }
    }

    public MailItemWebView getWebView() {
        return mWebView;
    }

    public AddressContainer getAddressContainer() {
        return mAddressContainer;
    }

    public AttachmentContainer getAttachmentContainer() {
        return mAttachmentContainer;
    }

    public InvitationContainer getInvitationContainer() {
        return mInvitationContainer;
    }

    public void setFloatAttachIconVisibility(boolean visible) {
        mFloatAttachIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the full message without a swipe; does nothing if no listener is set.
     */
    public void performFetchMessage() {
        if (mOnRequestLoadFullMessageListener != null) {
            mOnRequestLoadFullMessageListener.onRequestLoadFullMessage();
        }
    }

    public void performDecryption() {
        if (mOnRequestSecurityListener != null) {
            mOnRequestSecurityListener.onRequestVerifyDecryption(this);
        }
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again; for example a'b\c becomes a\'b\\c.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Passes the source to the page's showProgressImage inside single quotes, escaped by
     * escapeJsString.
     */
    public void showProgressImage(String srcUri) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:showProgressImage('" + escapeJsString(srcUri) + "')");
        }
    }

    /**
     * Both URIs are escaped and passed as two single-quoted arguments to the page's
     * replaceImageSrc.
     */
    public void replaceImageSrc(String oldUri, String newUri) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:replaceImageSrc('" + escapeJsString(oldUri) + "','"
                    + escapeJsString(newUri) + "')");
        }
    }

    public void reloadImages() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:reloadImages()");
        }
    }

    /**
     * Returns the cached field itself; it is null until the first local image error has been
     * handled.
     */
    public Set<String> getInlineImageCidSet() {
        return mInlineImageCidSet;
    }

    /**
     * Returns the static field itself, so changes made by the caller are seen by every instance.
     */
    public Set<Integer> getAllowedImageMsgIdSet() {
        return sAllowedImageMsgIdSet;
    }

    public void hideAllProgressImage() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:hideAllProgressImage()");
        }
    }

    /**
     * Converts the title height reported by the web view from pixels to dp, adds the 10 dp margin
     * and truncates the result. Example: 300 px at density 2.0 gives 150 + 10 = 160, sent as
     * setHeaderHeight(160).
     */
    public void setHeaderHeight() {
        if (mWebView != null) {
            float density = getResources().getDisplayMetrics().density;
            int titleHeightDp = (int) (mWebView.getTitleHeight() / density + CONTENT_DEFAULT_MARGIN);
            mWebView.loadUrl("javascript:setHeaderHeight(" + titleHeightDp + ")");
        }
    }

    public void hideSecurityDescription() {
        mSecurityDescription.setVisibility(View.GONE);
    }

    /**
     * Shows the text and replaces the web view content with a page that holds only a viewport meta
     * tag, so the previous body is no longer displayed.
     */
    public void setSecurityDescription(String text) {
        mSecurityDescription.setText(text);
        mSecurityDescription.setVisibility(View.VISIBLE);

        if (mWebView != null) {
            mWebView.loadData("<meta name='viewport' content='width=device-width'>", "text/html", "UTF-8");
        }
    }
}
