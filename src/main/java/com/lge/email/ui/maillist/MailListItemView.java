/*
 * Draws one mail row by painting the first and second lines, the date, the summary and the status
 * icons straight onto the canvas, while only three real child views are hosted: the selection
 * checkbox and the star and flag buttons. Callers push row data through the setters (texts, flags,
 * priority, search state, pinch scale), and the framework then runs onMeasure, onLayout and
 * onDraw, which read those fields. setPinchScale has to run before measuring, because it derives
 * the line heights that the row height and every vertical position depend on. During onDraw the
 * icons anchored at the end of the first line share the running iconsWidth counter: each one
 * advances it, so the next icon sits further in and the first line of text is narrowed to match.
 * Drawables are cached in static fields shared by every row, touches in the two top corners are
 * turned into clicks on the hosted views, and an animator driving setXFraction slides the checkbox
 * while shifting all content by mLeftGap.
 */
package com.lge.email.ui.maillist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;

import com.lge.email.R;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.SmsController;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.ICON_STATUS;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List item view that draws a mail entry (lines, icons, date) directly on the canvas
 * and hosts the selection checkbox and the star / flag buttons.
 */

public class MailListItemView extends ViewGroup implements ISwipeableItemView {

    /**
     * Divisor used by every centering step: half a line height, half an icon height, half the
     * leftover width.
     */
    private final static int TWO = 2;

    /**
     * Selectors accepted by setVisibleCheckboxRight; each one picks which of the star button, the
     * flag button and the conversation badge is shown.
     */
    public static final int CHECKBOX_RIGHT_NONE = 11;
    public static final int CHECKBOX_RIGHT_STAR = 12;
    public static final int CHECKBOX_RIGHT_FLAG = 13;

    /**
     * The conversation variants also hide the SMS, note, attachment and priority icons, because
     * the badge takes their place at the end of the first line.
     */
    public static final int CHECKBOX_RIGHT_CONVERSATION_FLAG = 14;
    public static final int CHECKBOX_RIGHT_CONVERSATION_STAR = 15;
    public static final int CHECKBOX_RIGHT_CONVERSATION_ONLY  = 16;

    /**
     * Touch zones returned by getTouchDiv and dispatched in onTouchEvent; NONE lets the event fall
     * through to the default handling.
     */
    private static final int TOUCH_DIV_NONE = 21;
    private static final int TOUCH_DIV_CHECKBOX = 22;
    private static final int TOUCH_DIV_STAR_FLAG = 23;

    /**
     * Length in milliseconds of both checkbox slide animators.
     */
    public static final int DURATION_CHECKBOX_ANIM = 350;

    /**
     * Property name matching setHeightFraction, so an ObjectAnimator keyed on this string calls
     * that setter on every frame.
     */
    public static final String HEIGHT_FRACTION = "heightFraction";

    private Context mContext;
    private TextPaint mTextPainterFirstLine, mTextPainterSecondLine, mTextPainterSummaryLine;
    private TextPaint mTextPainterDate, mTextPaintThreadCount;

    /**
     * Last value passed to setReadUnreadStatus.
     */
    private boolean mReadMail;
    /**
     * Read background; setTheme can replace it, but mColorBackground only picks up the change on
     * the next setReadUnreadStatus call.
     */
    private int mColorBackgroundRead;
    private int mColorBackgroundReadOpaque;
    private int mColorBackgroundUnreadOpaque;
    /**
     * Color filled behind the row in onDraw; TRANSPARENT means no fill, and while swiping, onDraw
     * also uses "not transparent" as its read test.
     */
    private int mColorBackground;

    /**
     * After the setters run, the first and second texts are never null; a null date text
     * suppresses all text drawing in drawTextUsingTextPaint.
     */
    private String m1lineText, m2lineText, mDatetimeText, mSummaryText;
    /**
     * Number of summary lines, which also enters the height computed in onMeasure; zero hides the
     * summary.
     */
    private int mSummaryLines;
    /**
     * mItemHeight and mListHeight receive the same full height in onMeasure, and mWidth is the
     * measured width that every x position is derived from.
     */
    private int mItemHeight, mWidth, mListHeight;
    /**
     * Raw font sizes come from dimensions, while the two Height fields are line heights (descent
     * minus ascent) set only by setPinchScale; they stay zero until it is called.
     */
    private float mFontSizeFirstLine, mFontSizeSecondLine, mFontSizeThirdLine, mFontSizeTime, mFontSizeNormalHeight, mFontSizeLargeHeight;
    private float mFontSizeThreadCount;
    private float mMarginX_Left, mMarginY_TopSender, mMarginY_SenderSubject;
    private float mMarginY_SubjectSummary, mMarginY_SummaryBottom;
    /**
     * mMarginX_Right is assigned only in setSummaryText, so end-side positions have no margin
     * until that setter has run.
     */
    private float mMarginX_Right, mMarginX_RightWithoutSeekbar;
    private float mMarginX_Divider, mMarginX_SenderSubject_Right;
    private float mSizeX_Accountcolor, mSizeY_Accountcolor, mSizeX_Icons, mSizeY_Icons;
    private float mSizeX_Checkbox, mSizeY_Checkbox;
    private float mMarginXCheckboxRight;
    /**
     * Distance the checkbox travels when it slides: left margin plus checkbox width plus the gap
     * after it.
     */
    private float mCheckboxLayoutSize;

    private Drawable mAccountColor;
    // for checkmark
    public CheckBox checkBoxView;
    private int mListItem_Separater_Line_Size;
    /**
     * Side of the square touch zones in the two top corners, see getTouchDiv.
     */
    private float mSize_CheckboxTouchArea;
    /**
     * Integer resource divided by 100, so a value of 80 scales the checkbox to 0.8.
     */
    private float mCheckboxScale;

    /**
     * Kept as fields so the direct visibility path, and onDraw, can tell whether a slide is still
     * running.
     */
    private ObjectAnimator mAnimatorCheckboxVisible, mAnimatorCheckboxGone;
    /**
     * mCheckboxGap is the full horizontal shift applied to content while the checkbox is shown;
     * mLeftGap is the current shift, moving between 0 and mCheckboxGap.
     */
    private float mCheckboxGap, mLeftGap;
    /**
     * Last accepted checkbox request; getTouchDiv enables the checkbox zone only when it is
     * VISIBLE.
     */
    private ListConstants.CHECHBOX_VISIBILITY mVisibleCheckbox = ListConstants.CHECHBOX_VISIBILITY.VISIBLE;
    private boolean mVisibleAccountColor;

    // for statusIcon
    private Drawable mIconStatus;
    private boolean mUseBoldFontAlways;
    private float mMarginX_Icons, mMarginX_vip_Icon, mMarginX_status_Icon, mMarginX_Accountcolor;
    /**
     * mPriorityIcon gates drawPriority; the conversation variants of setVisibleCheckboxRight clear
     * it.
     */
    private boolean mHasAttachment, mIsDraftbox, mIsRetrievedMail, mPriorityIcon;

    /**
     * Static cache shared by all rows, filled lazily by getDrawable and cleared by resetDrawable;
     * because rows share each instance, bounds are always set immediately before drawing.
     */
    private static Drawable sFlagBackground, sStarBackground, sStatusOutboxWaiting, sStatusOutboxSending, sStatusWarning;
    private static Drawable sStatusForward, sStatusReply, sStatusInvitation, sStatusDrafts;
    private static Drawable sSmimeSigned, sSmimeInvalidSigned;
    private static Drawable sIconConversation, sIconSmimeEncrypted, sIconIrm, sIconVIP, sIconNote, sIconSms, sIconAttach;
    private static Drawable sIconPriorityHigh, sIconPriorityLow;
    private static Drawable sIconDraftServer, sListItem_Separater_Line;
    /**
     * Public so the list code can attach click listeners; onTouchEvent forwards corner taps to
     * them through performClick.
     */
    public ScaleAnimButton starImageButton;
    public ScaleAnimButton flagImageButton;

    private EMSG_PRIORITY mPriority;
    /**
     * Multiplier applied to every font size; setPinchScale also recomputes the line heights from
     * it.
     */
    private float mPinchScale = 1.0f;
    private boolean mVisibleStar;
    private boolean mVisibleFlag;
    private boolean mVisibleConversationIcon;
    private MemberInfo mMemberInfo;
    private boolean mIrmStatus = false;
    private boolean mVisibleSms = false;
    private boolean mVisibleNote = false;
    /**
     * Zero means no S/MIME icon; drawSmimeIcon maps the positive values.
     */
    private int mSmimeType = 0;

    /**
     * Width already taken from the end of the first line by icons drawn in the current onDraw
     * pass; it is reset at the start of each pass and read by drawFirstLine.
     */
    private float iconsWidth = 0.0f;
    private String ellipsized1lineText, ellipsized2lineText;

    private SEARCH_CATEGORY mSearchCategory = null;
    private ForegroundColorSpan mForegroundColorSpan = null;
    private StyleSpan mStyleSpan = null;
    private String mSearchKeyword = "";
    /**
     * Records which of the two text setters ran last, so search highlighting can tell whether the
     * sender or the subject is on the first line.
     */
    private boolean isSenderShowOnTheFisrtLine = true;
    private boolean isSearchMode = false;
    private boolean isVIP = false;
    /**
     * True while the row is translated away from zero; onDraw then paints an opaque background
     * over the swipe background set on the parent.
     */
    private boolean isTranslateAnimation = false;

    // used by heightAnim
    private float mHeightFraction = 1f;
    /**
     * Recorded for every touch event; beginDragMode passes them to the shadow as its touch point.
     */
    private int mLastTouchX;
    private int mLastTouchY;
    /**
     * Armed when a DOWN lands in a corner zone; only an armed row turns the matching UP into a
     * click.
     */
    private boolean mDownEvent = false;

    /**
     * Static and overwritten by each init; returned as the minimum swipe distance.
     */
    private static int sScrollSlop = 0;

    /**
     * Selects which line drawFromStartOfRow centers on; NONE leaves the drawable's previous
     * bounds.
     */
    private enum WHICH_LINE {
        FIRST_LINE, SECOND_LINE, NONE
    }

    /**
     * Starts a drag carrying a fixed content URI and returns startDrag's result; count only
     * changes the label shown in the shadow.
     */
    public boolean beginDragMode(int count) {

        Uri uri = Uri.parse("content://moveconversations");
        ClipData clipData;

        clipData = ClipData.newUri(mContext.getContentResolver(), "Move conversation", uri);
        // The extra item is the string "1" whatever count is.
        clipData.addItem(new ClipData.Item(String.valueOf(1)));

        int width = getWidth();
        int height = getHeight();

        boolean isViewInvalid = false;
        // A negative size means the view cannot provide a shadow, so the drag is refused and false
        // is returned.
        if (width < 0 || height < 0) {
            isViewInvalid = true;
        }

        if (isViewInvalid) {
            return false;
        } else {
            // No local state and no flags are passed; the shadow is built from the last recorded
            // touch position.
            return startDrag(clipData, new ShadowBuilder(this, mLastTouchX, mLastTouchY, count), null, 0);
        }
    }

    /**
     * Drag shadow drawn as a colored band as tall as the row and as wide as the plural label plus
     * a padding dimension, placed horizontally near the finger.
     */
    private class ShadowBuilder extends View.DragShadowBuilder {

        private final View mView;
        private final String mDragDesc;
        private final int mTouchX, mTouchY;
        private final int mShadowWidth, mShadowHeight;
        private final int mBackgroundColor;
        private TextPaint mShadowTextPaint;

        private int mDragDescTextSize;

        private int mDragDescX = 0, mDragDescY = 0;
        private int mStartXPosition;

        public ShadowBuilder(View view, int touchX, int touchY, int count) {
            super(view);
            mView = view;
            mBackgroundColor = mView.getResources().getColor(R.color.listitem_drag_and_drop_shadow_background);

            // With no context or no resources the label stays empty, and the band is then only as
            // wide as the padding dimension.
            Resources resources;
            if (mContext == null) {
                mDragDesc = "";
            } else {
                resources = mContext.getResources();
                if (resources == null) {
                    mDragDesc = "";
                } else {
                    // count serves both as the plural selector and as the format argument for the
                    // label.
                    mDragDesc = resources.getQuantityString(R.plurals.sp_drag_and_drop_move_email, count, count);
                }
            }

            mTouchX = touchX;
            mTouchY = touchY;

            mShadowTextPaint = new TextPaint();
            mShadowTextPaint.setAntiAlias(true);
            mShadowTextPaint.setFakeBoldText(true);
            mShadowTextPaint.setColor(getResources().getColor(R.color.listitem_drag_and_drop_shadow_text_color));

            mDragDescTextSize = (int) getResources().getDimension(R.dimen.listitem_drag_and_drop_shadow_text_size);
            mShadowTextPaint.setTextSize(mDragDescTextSize);

            // The width is fixed here from the label text; the height is the row's height when the
            // drag starts.
            int approximateTextWidth = (int) mShadowTextPaint.measureText(mDragDesc);
            mShadowHeight = mView.getHeight();
            mShadowWidth = approximateTextWidth + (int) mView.getResources().getDimension(R.dimen.listitem_drag_and_drop_shadow_width);
        }

        /**
         * Picks where the band starts. With a 1000 px row and a 300 px band: touch x 200 is within
         * the band width, so it starts at 0; touch x 500 leaves 500 px to the right, so it starts
         * at 200 and ends under the finger; touch x 900 leaves only 100 px, so it starts at 700,
         * flush with the right edge.
         */
        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            // Top of the label, centering it vertically: a 120 px band and 40 px text give 40.
            mDragDescY = (mShadowHeight - mDragDescTextSize) / TWO;

            shadowSize.set(mShadowWidth, mShadowHeight);

            int actualTextWidth = (int) mShadowTextPaint.measureText(mDragDesc);
            if (mTouchX > mShadowWidth) {
                if (mView.getWidth() - mTouchX < mShadowWidth) {
                    mStartXPosition = mView.getWidth() - mShadowWidth;
                } else {
                    mStartXPosition = mTouchX - mShadowWidth;
                }
            } else
                mStartXPosition = 0;

            // Left offset of the label inside the band, centering it horizontally.
            mDragDescX = (mShadowWidth - actualTextWidth) / TWO;
            // Point.offset widens the reported size by the start position, so the shadow bitmap
            // spans from the row's left edge to the band's end and the touch point can stay in row
            // coordinates.
            shadowSize.offset(mStartXPosition, 0);
            shadowTouchPoint.set(mTouchX, mTouchY);
        }

        /**
         * Shifts to the band's start, clips to the band, fills it and draws the label; subtracting
         * ascent, which is negative, turns the label top into a baseline.
         */
        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.save();
            canvas.translate(mStartXPosition, 0);
            canvas.clipRect(0, 0, mShadowWidth, mShadowHeight);
            canvas.drawColor(mBackgroundColor);
            canvas.drawText(mDragDesc, mDragDescX, mDragDescY - mShadowTextPaint.ascent(), mShadowTextPaint);
            canvas.restore();
        }
    }

    /**
     * Drops every cached drawable so the next getDrawable call reloads it; rows that already hold
     * one in mIconStatus keep that instance until setStatusIcon runs again.
     */
    public static void resetDrawable() {
        sStatusOutboxWaiting = null;
        sStatusOutboxSending = null;
        sStatusWarning = null;
        sStatusForward = null;
        sStatusReply = null;
        sStatusInvitation = null;
        sStatusDrafts = null;
        sSmimeSigned = null;
        sSmimeInvalidSigned = null;
        sIconConversation = null;
        sIconSmimeEncrypted = null;
        sIconIrm = null;
        sIconVIP = null;
        sIconNote = null;
        sIconSms = null;
        sIconAttach = null;
        sIconPriorityHigh = null;
        sIconPriorityLow = null;
        sIconDraftServer = null;
        sStarBackground = null;
        sFlagBackground = null;
        sStatusOutboxWaiting = null;
        sStatusOutboxWaiting = null;
        sListItem_Separater_Line = null;
    }

    /**
     * Returns one shared drawable per supported id, loading it once from the application context
     * resources and caching it in a static field. The divider is resolved from the theme attribute
     * instead of from a drawable id. Any id outside the switch, or a load that yields null, throws
     * Resources.NotFoundException, so new icons must be added here before use.
     */
    private Drawable getDrawable(int id) {
        Drawable placeHolder = null;

        switch (id) {
            case android.R.attr.listDivider:
                if (sListItem_Separater_Line == null) {
                    int[] attrs = new int[] { android.R.attr.listDivider };
                    TypedArray a = getContext().obtainStyledAttributes(attrs);
                    Drawable tintable = a.getDrawable(0);
                    // The TypedArray is recycled straight after its drawable is read, as the API
                    // requires.
                    a.recycle();
                    sListItem_Separater_Line = tintable;
                }
                placeHolder = sListItem_Separater_Line;
                break;
            case R.drawable.img_small_outbox_waiting:
                if (sStatusOutboxWaiting == null) {
                    sStatusOutboxWaiting = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_outbox_waiting, null);
                }
                placeHolder = sStatusOutboxWaiting;
                break;
            case R.drawable.img_small_outbox_sending:
                if (sStatusOutboxSending == null) {
                    sStatusOutboxSending = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_outbox_sending, null);
                }
                placeHolder = sStatusOutboxSending;
                break;
            case R.drawable.img_small_warning:
                if (sStatusWarning == null) {
                    sStatusWarning = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_warning, null);
                }
                placeHolder = sStatusWarning;
                break;
            case R.drawable.img_small_forward:
                if (sStatusForward == null) {
                    sStatusForward = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_forward, null);
                }
                placeHolder = sStatusForward;
                break;
            case R.drawable.img_small_reply:
                if (sStatusReply == null) {
                    sStatusReply = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_reply, null);
                }
                placeHolder = sStatusReply;
                break;
            case R.drawable.img_small_invitation:
                if (sStatusInvitation == null) {
                    sStatusInvitation = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_invitation, null);
                }
                placeHolder = sStatusInvitation;
                break;
            case R.drawable.img_small_signed:
                if (sSmimeSigned == null) {
                    sSmimeSigned = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_signed, null);
                }
                placeHolder = sSmimeSigned;
                break;
            case R.drawable.img_small_signed_invalid:
                if (sSmimeInvalidSigned == null) {
                    sSmimeInvalidSigned = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_signed_invalid, null);
                }
                placeHolder = sSmimeInvalidSigned;
                break;
            case R.drawable.email_thread:
                if (sIconConversation == null) {
                    sIconConversation = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.email_thread, null);
                }
                placeHolder = sIconConversation;
                break;
            case R.drawable.img_small_drafts:
                if (sStatusDrafts == null) {
                    sStatusDrafts = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_drafts, null);
                }
                placeHolder = sStatusDrafts;
                break;
            case R.drawable.img_small_encrypted:
                if (sIconSmimeEncrypted == null) {
                    sIconSmimeEncrypted = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_encrypted, null);
                }
                placeHolder = sIconSmimeEncrypted;
                break;
            case R.drawable.img_small_irm:
                if (sIconIrm == null) {
                    sIconIrm = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_irm, null);
                }
                placeHolder = sIconIrm;
                break;
            case R.drawable.ic_s_vip_icon:
                if (sIconVIP == null) {
                    sIconVIP = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.ic_s_vip_icon, null);
                }
                placeHolder = sIconVIP;
                break;
            case R.drawable.img_small_memo:
                if (sIconNote == null) {
                    sIconNote = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_memo, null);
                }
                placeHolder = sIconNote;
                break;
            case R.drawable.img_small_sms:
                if (sIconSms == null) {
                    sIconSms = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_sms, null);
                }
                placeHolder = sIconSms;
                break;
            case R.drawable.img_small_attachment:
                if (sIconAttach == null) {
                    sIconAttach = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_attachment, null);
                }
                placeHolder = sIconAttach;
                break;
            case R.drawable.img_small_priority_high:
                if (sIconPriorityHigh == null) {
                    sIconPriorityHigh = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_priority_high, null);
                }
                placeHolder = sIconPriorityHigh;
                break;
            case R.drawable.img_small_priority_low:
                if (sIconPriorityLow == null) {
                    sIconPriorityLow = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_priority_low, null);
                }
                placeHolder = sIconPriorityLow;
                break;
            case R.drawable.img_small_drafts_server:
                if (sIconDraftServer == null) {
                    sIconDraftServer = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_drafts_server, null);
                }
                placeHolder = sIconDraftServer;
                break;
            case R.drawable.img_small_favorite:
                if (sStarBackground == null) {
                    sStarBackground = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_favorite, null);
                }
                placeHolder = sStarBackground;
                break;
            case R.drawable.img_small_flag:
                if (sFlagBackground == null) {
                    sFlagBackground = getContext().getApplicationContext().getResources()
                            .getDrawable(R.drawable.img_small_flag, null);
                }
                placeHolder = sFlagBackground;
                break;
        }

        // Reached for unknown ids as well as failed loads.
        if (placeHolder == null) {
            throw new Resources.NotFoundException("Resource not found");
        }

        return placeHolder;
    }

    /**
     * Builds the row once: reads all dimensions, creates the paints, adds the checkbox, star and
     * flag as children and sizes them. Colors and boldness are only defaults here; the setters
     * overwrite them per row.
     */
    private void init(Context context) {

        mContext = context;
        // main setup of view
        mFontSizeFirstLine = getResources().getDimension(
                R.dimen.listitem_font_size_large);
        mFontSizeSecondLine = getResources().getDimension(
                R.dimen.listitem_font_size_normal);
        mFontSizeThirdLine = getResources().getDimension(
                R.dimen.listitem_font_size_small);
        mFontSizeTime = getResources().getDimension(
                R.dimen.listitem_font_size_time);
        mFontSizeThreadCount = getResources().getDimension(
                R.dimen.listitem_font_size_thread_count);
        // get position info
        mMarginX_Left = getResources().getDimension(
                R.dimen.listitem_margin_x_left);
        mMarginX_Icons = getResources().getDimension(
                R.dimen.listitem_margin_x_icons);
        mMarginX_vip_Icon = getResources().getDimension(
                R.dimen.listitem_margin_x_vip_icon);
        mMarginX_status_Icon = getResources().getDimension(
                R.dimen.listitem_margin_x_status_icon);
        mMarginX_RightWithoutSeekbar = getResources().getDimension(
                R.dimen.listitem_margin_x_right_without_seekbar);
        mMarginX_Accountcolor = getResources().getDimension(
                R.dimen.listitem_margin_x_account_color);
        mMarginY_TopSender = getResources().getDimension(
                R.dimen.listitem_margin_y_top_sender);
        mMarginX_SenderSubject_Right = getResources().getDimension(
                R.dimen.listitem_margin_x_sender_subject_right);
        mMarginY_SenderSubject = getResources().getDimension(
                R.dimen.listitem_margin_y_sender_subject);
        mMarginY_SubjectSummary = getResources().getDimension(
                R.dimen.listitem_margin_y_subject_summary);
        mMarginY_SummaryBottom = getResources().getDimension(
                R.dimen.listitem_margin_y_summary_bottom);
        mMarginX_Divider = getResources().getDimension(
                R.dimen.listitem_margin_x_divider);
        mSizeX_Checkbox = getResources().getDimension(
                R.dimen.listitem_size_x_checkbox);
        mSizeY_Checkbox = getResources().getDimension(
                R.dimen.listitem_size_y_checkbox);
        mSizeX_Accountcolor = getResources().getDimension(
                R.dimen.listitem_size_x_accountcolor);
        mSizeY_Accountcolor = getResources().getDimension(
                R.dimen.listitem_size_y_accountcolor);
        mSizeX_Icons = getResources().getDimension(
                R.dimen.listitem_size_x_icons);
        mSizeY_Icons = getResources().getDimension(
                R.dimen.listitem_size_y_icons);
        mSize_CheckboxTouchArea = getResources().getDimension(
                R.dimen.listitem_size_checkbox_touch_area);
        // Example: an integer resource of 80 gives a checkbox scale of 0.8 on both axes.
        mCheckboxScale = (getResources().getInteger(
                R.integer.checkbox_scale)) / 100.0f;
        mMarginXCheckboxRight = getResources().getDimension(
                R.dimen.marginx_first_second_line_start);
        mListItem_Separater_Line_Size = getResources().getDimensionPixelSize(
                R.dimen.listitem_size_y_separater_line);

        // The divider drawable is the static cached instance, so mutate and tint apply to what
        // every row draws in onDraw.
        Drawable mListItem_Separater_Line = getDrawable(android.R.attr.listDivider);

        // mutate gives this instance its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        mListItem_Separater_Line.mutate();
        mListItem_Separater_Line.setTint(getResources().getColor(R.color.list_divider_color));

        mTextPainterFirstLine = new TextPaint();
        mTextPainterFirstLine.setAntiAlias(true);
        mTextPainterFirstLine.setColor(Color.BLACK);

        mTextPainterSecondLine = new TextPaint();
        mTextPainterSecondLine.setAntiAlias(true);
        mTextPainterSecondLine.setColor(Color.BLACK);

        mTextPainterSummaryLine = new TextPaint();
        mTextPainterSummaryLine.setAntiAlias(true);
        mTextPainterSummaryLine.setColor(Color.BLACK);

        mTextPainterDate = new TextPaint();
        mTextPainterDate.setAntiAlias(true);
        mTextPainterDate.setColor(Color.BLACK);

        mTextPaintThreadCount = new TextPaint();
        mTextPaintThreadCount.setFakeBoldText(true);
        mTextPaintThreadCount.setAntiAlias(true);
        int mListItemThreadCountFontColor = getResources().getColor(R.color.listitem_color_conversation_count_font);
        mTextPaintThreadCount.setColor(mListItemThreadCountFontColor);
        mTextPaintThreadCount.setTextSize(mFontSizeThreadCount);

        // With right alignment the x passed to drawText is the right edge of the text; every RTL x
        // computation in the draw methods relies on this.
        if (SystemUtil.isRTLLocale()) {
            mTextPainterFirstLine.setTextAlign(Paint.Align.RIGHT);
            mTextPainterSecondLine.setTextAlign(Paint.Align.RIGHT);
            mTextPainterSummaryLine.setTextAlign(Paint.Align.RIGHT);
            mTextPainterDate.setTextAlign(Paint.Align.RIGHT);
            mTextPaintThreadCount.setTextAlign(Paint.Align.RIGHT);
        }

        checkBoxView = new CheckBox(mContext);
        // prevent duplicated click on the Item
        checkBoxView.setFocusable(false);
        // Children are added in the order checkbox, star, flag.
        addView(checkBoxView);

        starImageButton = new ScaleAnimButton(mContext);
        // prevent duplicated click on the Item
        starImageButton.setFocusable(false);
        addView(starImageButton);
        flagImageButton = new ScaleAnimButton(mContext);
        // prevent duplicated click on the Item
        flagImageButton.setFocusable(false);
        addView(flagImageButton);

        // Until setPriority runs, drawPriority finds no matching case and draws nothing.
        mPriority = EMSG_PRIORITY.eMSG_PRIORITY_NOT_PRESENT;
        ThemeUtil.tintCheckBox(mContext, checkBoxView);
        Drawable bgDrawable = getContext().getApplicationContext().getResources().getDrawable(R.drawable.btn_borderless_white_theme, null);
        checkBoxView.setBackground(bgDrawable);
        checkBoxView.setScaleX(mCheckboxScale);
        checkBoxView.setScaleY(mCheckboxScale);
        starImageButton.setBackground(getDrawable(R.drawable.img_small_favorite));
        flagImageButton.setBackground(getDrawable(R.drawable.img_small_flag));

        // These edit the default layout params that addView generated, so they have to come after
        // the addView calls.
        ViewGroup.LayoutParams paramsFlag = flagImageButton.getLayoutParams();
        paramsFlag.height = (int) mSizeY_Icons;
        paramsFlag.width = (int) mSizeX_Icons;

        ViewGroup.LayoutParams paramsStar = starImageButton.getLayoutParams();
        paramsStar.height = (int) mSizeY_Icons;
        paramsStar.width = (int) mSizeX_Icons;

        mColorBackgroundRead = getResources().getColor(R.color.overlay_list_listitem_background_read_color);
        mColorBackgroundUnreadOpaque = getResources().getColor(R.color.overlay_list_listitem_background_unread_opaque_color);
        mColorBackgroundReadOpaque = getResources().getColor(R.color.listitem_color_background_read_opaque);
        mMemberInfo = new MemberInfo();

        // Cached in a static field shared by all rows and returned by getMinAllowScrollDistance.
        sScrollSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // ViewGroup skips onDraw by default; without this call none of the row content would be
        // painted.
        setWillNotDraw(false);
        // Example: left margin 16, checkbox 40, gap after it 12 gives a layout size of 68 and a
        // content shift of 52.
        mCheckboxLayoutSize = mMarginX_Left + mSizeX_Checkbox + mMarginXCheckboxRight;
        mCheckboxGap = mCheckboxLayoutSize - mMarginX_Left;

    }

    public MailListItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * When visibleAccountColor is true the drawable must be non-null, since drawAccountColorBar
     * sets its bounds and draws it.
     */
    public void setAccountColor(boolean visibleAccountColor, Drawable drawable) {
        mVisibleAccountColor = visibleAccountColor;
        mAccountColor = drawable;
    }

    /**
     * Read rows get the read background and normal weight; unread rows get no fill and a bold
     * first line only. If bold-always is on, the three text lines are then all bolded and the date
     * is left normal.
     */
    public void setReadUnreadStatus(boolean readStatus) {
        mReadMail = readStatus;

        if (mReadMail) {
            mColorBackground = mColorBackgroundRead;
            mTextPainterFirstLine.setFakeBoldText(false);
            mTextPainterSecondLine.setFakeBoldText(false);
            mTextPainterSummaryLine.setFakeBoldText(false);
            mTextPainterDate.setFakeBoldText(false);
        } else {
            mColorBackground = Color.TRANSPARENT;
            mTextPainterFirstLine.setFakeBoldText(true);
            mTextPainterSecondLine.setFakeBoldText(false);
            mTextPainterSummaryLine.setFakeBoldText(false);
            mTextPainterDate.setFakeBoldText(false);
        }

        if (mUseBoldFontAlways) {
            mTextPainterFirstLine.setFakeBoldText(true);
            mTextPainterSecondLine.setFakeBoldText(true);
            mTextPainterSummaryLine.setFakeBoldText(true);
            mTextPainterDate.setFakeBoldText(false);
        }
    }

    /**
     * Only ever turns bold on, including the date; passing false reverts nothing until the next
     * setReadUnreadStatus call.
     */
    public void setBoldFontAlways(boolean boldFontAlways) {
        mUseBoldFontAlways = boldFontAlways;

        if (mUseBoldFontAlways) {
            mTextPainterFirstLine.setFakeBoldText(true);
            mTextPainterSecondLine.setFakeBoldText(true);
            mTextPainterSummaryLine.setFakeBoldText(true);
            mTextPainterDate.setFakeBoldText(true);
        }
    }

    /**
     * Maps a status to its cached icon for the start of the second line; any unlisted status
     * clears the icon, which also gives the second line back its full width.
     */
    public void setStatusIcon(ICON_STATUS status) {
        switch (status) {
            case OUTBOX_WAITING:
                mIconStatus = getDrawable(R.drawable.img_small_outbox_waiting);
                break;
            case OUTBOX_SENDING:
                mIconStatus = getDrawable(R.drawable.img_small_outbox_sending);
                break;
            case OUTBOX_SENDING_FAILED:
                mIconStatus = getDrawable(R.drawable.img_small_warning);
                break;
            case FORWARDED:
                mIconStatus = getDrawable(R.drawable.img_small_forward);
                break;
            case REPLIED:
                mIconStatus = getDrawable(R.drawable.img_small_reply);
                break;
            // Both invitation states share one icon.
            case INVITATION_READ:
            case INVITATION_UNREAD:
                mIconStatus = getDrawable(R.drawable.img_small_invitation);
                break;
            case DRAFT_MAIL_FOR_VZW:
                mIconStatus = getDrawable(R.drawable.img_small_drafts);
                break;
            default:
                mIconStatus = null;
                break;
        }
    }

    /**
     * Stores the texts, substituting an empty string and logging a warning for null, and records
     * that the sender is on the first line for search highlighting.
     */
    public void setSenderShowOnTheFisrtLine(String firstLine, String secondLine) {
        if (firstLine == null) {
            m1lineText = "";
            LGEmailLog.w("setSenderShowOnTheFisrtLine - firstLine(m1lineText) is null");
        } else {
            m1lineText = firstLine;
        }

        if (secondLine == null) {
            m2lineText = "";
            LGEmailLog.w("setSenderShowOnTheFisrtLine - secondLine(m2lineText) is null");
        } else {
            m2lineText = secondLine;
        }
        isSenderShowOnTheFisrtLine = true;
    }

    /**
     * Same as the sender variant, but records that the subject is on the first line.
     */
    public void setSubjectShowOnTheFisrtLine(String firstLine, String secondLine) {
        if (firstLine == null) {
            m1lineText = "";
            LGEmailLog.w("setSubjectShowOnTheFisrtLine - firstLine(m1lineText) is null");
        } else {
            m1lineText = firstLine;
        }
        if (secondLine == null) {
            m2lineText = "";
            LGEmailLog.w("setSubjectShowOnTheFisrtLine - secondLine(m2lineText) is null");

        } else {
            m2lineText = secondLine;
        }
        isSenderShowOnTheFisrtLine = false;
    }

    public void setDateTime(String datetime) {
        mDatetimeText = datetime;
    }

    /**
     * Also sets the end margin, which no other setter assigns. It does not request a layout
     * itself, even though the line count changes the measured height.
     */
    public void setSummaryText(int maximumLines, String summary) {
        mSummaryLines = maximumLines;
        mSummaryText = summary;
        mMarginX_Right = mMarginX_RightWithoutSeekbar;
    }

    public void setHasAttachment(boolean hasAttachment) {
        mHasAttachment = hasAttachment;
    }

    public void setIsDraftbox(boolean isDraftbox) {
        mIsDraftbox = isDraftbox;
    }

    /**
     * Together with mIsDraftbox this enables the server-draft icon in onDraw.
     */
    public void setIsRetreivedMail(boolean isRetreivedMail) {
        mIsRetrievedMail = isRetreivedMail;
    }

    /**
     * Unknown values leave all state unchanged. The conversation cases also clear mHasAttachment,
     * so a later setHasAttachment(true) brings the attachment icon back; the other cases leave the
     * SMS, note and attachment flags alone.
     */
    public void setVisibleCheckboxRight(int visibility) {
        switch (visibility){
            case CHECKBOX_RIGHT_NONE:
                starImageButton.setVisibility(GONE);
                flagImageButton.setVisibility(GONE);
                mVisibleStar = false;
                mVisibleFlag = false;
                mVisibleConversationIcon = false;
                mPriorityIcon = true;
                break;
            case CHECKBOX_RIGHT_STAR:
                starImageButton.setVisibility(VISIBLE);
                flagImageButton.setVisibility(GONE);
                mVisibleStar = true;
                mVisibleFlag = false;
                mVisibleConversationIcon = false;
                mPriorityIcon = true;
                break;
            case CHECKBOX_RIGHT_FLAG:
                starImageButton.setVisibility(GONE);
                flagImageButton.setVisibility(VISIBLE);
                mVisibleStar = false;
                mVisibleFlag = true;
                mVisibleConversationIcon = false;
                mPriorityIcon = true;
                break;
            case CHECKBOX_RIGHT_CONVERSATION_FLAG:
                starImageButton.setVisibility(GONE);
                flagImageButton.setVisibility(VISIBLE);
                mVisibleSms = false;
                mVisibleNote = false;
                mVisibleConversationIcon = true;
                mHasAttachment = false;
                mPriorityIcon = false;
                mVisibleStar = false;
                mVisibleFlag = true;
                break;
            case CHECKBOX_RIGHT_CONVERSATION_STAR:
                starImageButton.setVisibility(VISIBLE);
                flagImageButton.setVisibility(GONE);
                mVisibleSms = false;
                mVisibleNote = false;
                mVisibleStar = true;
                mVisibleFlag = false;
                mVisibleConversationIcon = true;
                mHasAttachment = false;
                mPriorityIcon = false;
                break;
            case CHECKBOX_RIGHT_CONVERSATION_ONLY:
                starImageButton.setVisibility(GONE);
                flagImageButton.setVisibility(GONE);
                mVisibleSms = false;
                mVisibleNote = false;
                mVisibleConversationIcon = true;
                mHasAttachment = false;
                mPriorityIcon = false;
                mVisibleStar = false;
                mVisibleFlag = false;
                break;
        }
    }
    /**
     * True when the request already holds: VISIBLE while the checkbox is not GONE (visible or
     * invisible), or GONE while it is not VISIBLE.
     */
    private boolean isDuplicatedCmd(ListConstants.CHECHBOX_VISIBILITY visibility) {
        if (((visibility == ListConstants.CHECHBOX_VISIBILITY.VISIBLE) && (checkBoxView.getVisibility() != View.GONE))
          || ((visibility == ListConstants.CHECHBOX_VISIBILITY.GONE) && (checkBoxView.getVisibility() != View.VISIBLE))) {
            return true;
        }

        return false;
    }

    /**
     * Returns true whenever the request is not a duplicate, even when the direct path then leaves
     * the change to a running animation. Animation is dropped unless Util.isEmotionalUIOn is true.
     */
    public boolean setVisibleCheckboxLeft(final ListConstants.CHECHBOX_VISIBILITY visibility, boolean animate, Runnable afterAnim) {
        boolean rt = false;
        LGEmailLog.d("[setVisibleCheckboxLeft] visibility : " + visibility + ", withAnim : " + animate);
        if(isDuplicatedCmd(visibility)) {
            LGEmailLog.d("[setVisibleCheckboxLeft] skip cuz duplicated cmd");
        }  else {
            mVisibleCheckbox = visibility;
            rt = true;
            if (!Util.isEmotionalUIOn()) {
                animate = false;
            }
            switch (visibility){
                case VISIBLE:
                    // The GONE path zeroes the checkbox width and gap, so showing it again reloads
                    // both from resources before any animation or layout.
                    mMarginXCheckboxRight = getResources().getDimension(
                            R.dimen.marginx_first_second_line_start);
                    mSizeX_Checkbox = getResources().getDimension(
                            R.dimen.listitem_size_x_checkbox);

                    if(animate) {
                        startCheckboxVisibleAnimation(afterAnim);
                    } else {
                        // While either slide is running, the direct path leaves the view to the
                        // animator; mVisibleCheckbox has already been updated at this point.
                        if(isAnimationRunning(mAnimatorCheckboxVisible) || isAnimationRunning(mAnimatorCheckboxGone)) {
                            return rt;
                        }
                        //visible directly
                        checkBoxView.setVisibility(VISIBLE);
                        // Content jumps straight to its fully shifted position.
                        mLeftGap = mCheckboxGap;
                        ViewCompat.setTranslationX(checkBoxView, 0);
                    }

                    break;
                case GONE:
                    if(animate) {
                        startCheckboxGoneAnimation(afterAnim);
                    } else {
                        if(isAnimationRunning(mAnimatorCheckboxVisible) || isAnimationRunning(mAnimatorCheckboxGone)) {
                            return rt;
                        }
                        //gone directly
                        mSizeX_Checkbox = 0.0f;
                        checkBoxView.setVisibility(GONE);
                        mMarginXCheckboxRight = 0.0f;
                        mLeftGap = 0.0f;
                        ViewCompat.setTranslationX(checkBoxView, 0);
                    }
                    break;
            }
        }

        return rt;
    }

    /**
     * Treats a never-created animator as not running.
     */
    private boolean isAnimationRunning(Animator targetAnimator) {
        return targetAnimator != null && targetAnimator.isRunning();
    }

    /**
     * ObjectAnimator resolves "xFraction" to setXFraction and drives it from -1 to 0, sliding the
     * checkbox in while content moves right; 2.3 makes the deceleration steeper than the default.
     * The checkbox becomes visible at the first frame, and afterAnim runs only on a normal end,
     * not on cancel.
     */
    private void startCheckboxVisibleAnimation(final Runnable afterAnim) {
        mAnimatorCheckboxVisible = ObjectAnimator.ofFloat(this, "xFraction", -1f, 0f);
        mAnimatorCheckboxVisible.setDuration(DURATION_CHECKBOX_ANIM);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.3f);
        mAnimatorCheckboxVisible.setInterpolator(decelerateInterpolator);
        mAnimatorCheckboxVisible.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                checkBoxView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(afterAnim != null) {
                    afterAnim.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mAnimatorCheckboxVisible.start();
    }

    /**
     * Drives setXFraction from 0 to -1. The checkbox is collapsed to zero width and hidden both on
     * end and on cancel, while afterAnim runs only on end.
     */
    private void startCheckboxGoneAnimation(final Runnable afterAnim) {
        mAnimatorCheckboxGone = ObjectAnimator.ofFloat(this, "xFraction", 0f, -1f);
        mAnimatorCheckboxGone.setDuration(DURATION_CHECKBOX_ANIM);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.3f);
        mAnimatorCheckboxGone.setInterpolator(decelerateInterpolator);
        mAnimatorCheckboxGone.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSizeX_Checkbox = 0.0f;
                checkBoxView.setVisibility(GONE);
                mMarginXCheckboxRight = 0.0f;
                if(afterAnim != null) {
                    afterAnim.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mSizeX_Checkbox = 0.0f;
                checkBoxView.setVisibility(GONE);
                mMarginXCheckboxRight = 0.0f;
            }
        });
        mAnimatorCheckboxGone.start();
    }

    //do not remove. it is used by startCheckboxVisibleAnimation
    public void setXFraction(float xFraction){
        if(!SystemUtil.isRTLLocale()) {
            ViewCompat.setTranslationX(checkBoxView, mCheckboxLayoutSize * xFraction);
        } else{
            ViewCompat.setTranslationX(checkBoxView, -xFraction * mCheckboxLayoutSize);
        }
        mLeftGap = (xFraction + 1) * mCheckboxGap;
        // Re-runs measure and layout so the checkbox and shifted content are placed for the new
        // fraction.
        requestLayout();
    }

    //do not remove. it is set by property animators through HEIGHT_FRACTION
    public void setHeightFraction(float heightFraction) {
        mHeightFraction = heightFraction;
        requestLayout();
    }

    /**
     * Marking a row as SMS hides star, flag and conversation badge; clearing the flag restores
     * none of them. The icon also needs sync support and an SMS member before onDraw shows it.
     */
    public void setVisibleSmsMail(boolean isSms) {
        if (isSms) {
            mVisibleSms = true;
            mVisibleNote = false;
            mVisibleStar = false;
            starImageButton.setVisibility(GONE);
            mVisibleFlag = false;
            flagImageButton.setVisibility(GONE);
            mVisibleConversationIcon = false;
        } else {
            mVisibleSms = false;
        }
    }

    /**
     * Same pattern as the SMS setter, for note rows.
     */
    public void setVisibleNoteMail(boolean isNote) {
        if (isNote) {
            mVisibleSms = false;
            mVisibleNote = true;
            mVisibleStar = false;
            starImageButton.setVisibility(GONE);
            mVisibleFlag = false;
            flagImageButton.setVisibility(GONE);
            mVisibleConversationIcon = false;
        } else {
            mVisibleNote = false;
        }
    }

    /**
     * Replaces the read background color, but mColorBackground keeps its old value until
     * setReadUnreadStatus runs again.
     */
    public void setTheme(int listitemFontColor, int listitemBackgroundColorRead, int listitemFontColorDate) {
        mTextPainterFirstLine.setColor(listitemFontColor);
        mTextPainterSecondLine.setColor(listitemFontColor);
        mTextPainterSummaryLine.setColor(listitemFontColor);
        mTextPainterDate.setColor(listitemFontColorDate);

        mColorBackgroundRead = listitemBackgroundColorRead;
    }

    /**
     * Height is the large line height plus the normal line height times (summary lines + 1), plus
     * four vertical margins and the separator. Example: 50 + 40 × 3 + (10 + 6 + 4 + 12) + 1 = 203.
     * AT_MOST ignores the given bound and takes the full screen width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mListItemPainterHeight = (int) (mFontSizeLargeHeight +
                mFontSizeNormalHeight * (mSummaryLines + 1) +
                mMarginY_TopSender + mMarginY_SenderSubject +
                mMarginY_SubjectSummary + mMarginY_SummaryBottom);

        mItemHeight = mListItemPainterHeight + mListItem_Separater_Line_Size;
        mListHeight = mItemHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                mWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                mWidth = UiUtil.getScreenWidth(mContext);
                break;
            case MeasureSpec.UNSPECIFIED:
                mWidth = widthMeasureSpec;
                break;
        }

        int measuredWidth = mWidth;
        int measuredHeight;
        // During a height animation the measured height is rounded from the fraction; the children
        // are still laid out against the full height.
        if (mHeightFraction != 1f) {
            measuredHeight = Math.round(mHeightFraction * mListHeight);
        } else {
            measuredHeight = mListHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Paints the background, the account bar and the divider, then the end-anchored icons in a
     * fixed order, and finally the text. The text comes last because drawFirstLine needs the final
     * iconsWidth.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable mListItem_Separater_Line = getDrawable(android.R.attr.listDivider);

        boolean isLanguageRTL = SystemUtil.isRTLLocale();

        // Clips to the full item height so drawing never exceeds the row, even when the view is
        // measured shorter.
        canvas.clipRect(0, 0, mWidth, mItemHeight);

        // While swiped, an opaque read or unread color covers the parent's swipe background;
        // otherwise only a non-transparent background is filled.
        if(isTranslateAnimation) {
            if (mColorBackground != Color.TRANSPARENT) {
                canvas.drawColor(mColorBackgroundReadOpaque);
            } else {
                canvas.drawColor(mColorBackgroundUnreadOpaque);
            }
        } else {
            if (mColorBackground != Color.TRANSPARENT) {
                canvas.drawColor(mColorBackground);
            }
        }

        // With no slide running, mLeftGap snaps to the exact value for the checkbox's real
        // visibility, so any in-between value left by an animation or a skipped request is
        // corrected here.
        if(!isAnimationRunning(mAnimatorCheckboxVisible) && !isAnimationRunning(mAnimatorCheckboxGone)) {
            if(checkBoxView.getVisibility() == VISIBLE) {
                mLeftGap = mCheckboxGap;
            } else {
                mLeftGap = 0.0f;
            }
        }

        if (mVisibleAccountColor) {
            drawAccountColorBar(canvas, isLanguageRTL);
        }

        // Divider runs along the bottom, inset by the divider margin on both sides and as tall as
        // the separator size.
        mListItem_Separater_Line.setBounds((int) mMarginX_Divider,
                mItemHeight - mListItem_Separater_Line_Size,
                mWidth - ((int) mMarginX_Divider), mItemHeight);
        mListItem_Separater_Line.draw(canvas);

        //get positions of visible icons in order
        iconsWidth = 0.0f;
        if (mVisibleStar || mVisibleFlag) {
            iconsWidth = iconsWidth + mSizeX_Icons + mMarginX_Icons;
        }

        // Status and VIP icons are anchored at the start and do not advance iconsWidth. The rest
        // are placed from the end inward in call order: SMS, note, conversation, server draft,
        // attachment, S/MIME, IRM, priority.
        if (mIconStatus != null) {
            drawMailStatusIcon(canvas, isLanguageRTL);
        }

        if (SmsController.isSupportSmsSync() && mMemberInfo.isSmsMail() && mVisibleSms) {
            drawSmsSync(canvas, isLanguageRTL);
        }

        if(isVIP) {
            drawVIP(canvas, isLanguageRTL);
        }

        if (NoteController.isSupportNoteSync() && mVisibleNote) {
            drawNoteSync(canvas, isLanguageRTL);
        }

        if (mVisibleConversationIcon) {
            drawConversation(canvas, isLanguageRTL);
        }

        if (mIsDraftbox && mIsRetrievedMail) {
            drawDraftSync(canvas, isLanguageRTL);
        }

        if (mHasAttachment) {
            drawAttachmentIcon(canvas, isLanguageRTL);
        }

        if (mSmimeType > 0) {
            drawSmimeIcon(canvas, isLanguageRTL);
        }

        if (mIrmStatus) {
            drawIrmIcon(canvas, isLanguageRTL);
        }

        if (mPriorityIcon) {
            drawPriority(canvas, isLanguageRTL);
        }

        drawTextUsingTextPaint(canvas, isLanguageRTL);
    }

    /**
     * Starts after the left margin and the current checkbox gap, is mirrored for RTL, and is
     * centered on the first line. Example: width 1000 with l 20 and r 28 becomes 972 to 980.
     */
    private void drawAccountColorBar(Canvas canvas, boolean isLanguageRTL) {
        int l = (int) (mMarginX_Accountcolor + mLeftGap);
        int r = (int) (l + mSizeX_Accountcolor);

        if (isLanguageRTL) {
            int revR = mWidth - l;
            int revL = mWidth - r;

            l = revL;
            r = revR;
        }
        int t = (int) (mMarginY_TopSender + (mFontSizeLargeHeight / 2.0f) - (mSizeY_Accountcolor / 2.0f));
        int b = (int) (t + mSizeY_Accountcolor);

        mAccountColor.setBounds(l, t, r, b);

        canvas.save();
        mAccountColor.draw(canvas);
        canvas.restore();
    }

    /**
     * Only positions the children; everything else is drawn. The checkbox is centered on the full
     * row height, and the star or flag goes to the end slot centered on the first line. Both
     * buttons share that slot because each selector shows at most one of them, and a hidden button
     * is not laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isLanguageRTL = SystemUtil.isRTLLocale();

        int checkbox_l = 0;
        if (!isLanguageRTL) {
            checkbox_l = (int) (mMarginX_Left);
        } else {
            checkbox_l = (int) (mWidth - mMarginX_Left - mSizeY_Checkbox);
        }
        
        setLayoutCenterVertical(checkBoxView, checkbox_l, mSizeX_Checkbox, mSizeY_Checkbox);

        int right_icon_l = 0;

        if (!isLanguageRTL) {
            right_icon_l = (int) (mWidth - mMarginX_Right - mSizeX_Icons);
        } else {
            right_icon_l = (int) (mMarginX_Right);
        }

        if (mVisibleStar) {
            setLayoutFirstLineCenterVertical(starImageButton, right_icon_l, mSizeX_Icons, mSizeY_Icons);
        }

        if (mVisibleFlag) {
            setLayoutFirstLineCenterVertical(flagImageButton, right_icon_l, mSizeX_Icons, mSizeY_Icons);
        }
    }

    private void drawMailStatusIcon(Canvas canvas, boolean isLanguageRTL) {
        drawFromStartOfRow(canvas, mIconStatus, isLanguageRTL, WHICH_LINE.SECOND_LINE);
    }

    /**
     * Draws the thread badge with the member count inside it, sized from the count text. Example:
     * a 20 px text plus 4 + 4 drawable padding plus 6 + 6 dimension padding gives a 40 px badge.
     * The badge is placed at the current iconsWidth from the end and advances it by its width plus
     * the icon margin.
     */
    private void drawConversation(Canvas canvas, boolean isLanguageRTL) {
        Drawable tempDrawable = getDrawable(R.drawable.email_thread);
        int paddingLeft = (int) getResources().getDimension(R.dimen.listitem_margin_x_conversation_font_left_margin);
        int paddingRight = (int) getResources().getDimension(R.dimen.listitem_margin_x_conversation_font_right_margin);
        String actualThreadCount = String.format("%d", mMemberInfo.getConversationMemberCount());
        Rect paddingFromDrawable = new Rect();
        // getPadding leaves the rect zeroed when the drawable has no padding, so the badge then
        // uses only the dimension paddings.
        tempDrawable.getPadding(paddingFromDrawable);
        int actualThreadCountWidth = (int) mTextPaintThreadCount.measureText(actualThreadCount);
        int iconWidth = paddingFromDrawable.left + paddingFromDrawable.right + (paddingLeft + paddingRight) + actualThreadCountWidth;
        int iconHeight = tempDrawable.getIntrinsicHeight();
        int tempTextHeight = (int) (mTextPaintThreadCount.descent() - mTextPaintThreadCount.ascent());

        // The badge is as tall as the larger of the text height and the drawable's intrinsic
        // height, so large pinch scales still fit the digits.
        int iconHeightIntrinsic = tempTextHeight > iconHeight ? tempTextHeight : iconHeight;

        float left = 0.0f;
        float right = 0.0f;
        float textLeft = 0.0f;

        // In LTR the x is the text's left edge, at the badge's end minus the padding and the text
        // width; the RTL paint is right-aligned, so there the x is the text's right edge.
        if (!isLanguageRTL) {
            right = mWidth - mMarginX_Right - iconsWidth;
            left = right - iconWidth;
            textLeft = right - paddingRight - actualThreadCountWidth;
        } else {
            left = mMarginX_Right + iconsWidth;
            right = left + iconWidth;
            // text paint is right-aligned in RTL
            textLeft = right - paddingRight;
        }

        canvas.save();

        setBoundsFirstLineCenterVertical(tempDrawable, (int) left, (int) right, iconHeightIntrinsic);
        tempDrawable.draw(canvas);

        // Offsetting the first line's middle by half of (descent + ascent) puts the digits' visual
        // center on the line's center.
        canvas.drawText(actualThreadCount,
                textLeft,
                mMarginY_TopSender + (mFontSizeLargeHeight / TWO) - ((mTextPaintThreadCount.descent() + mTextPaintThreadCount.ascent()) / TWO),
                mTextPaintThreadCount);

        canvas.restore();

        iconsWidth = iconsWidth + iconWidth + mMarginX_Icons;
    }

    /**
     * A null date suppresses all text, not just the date. The date width is measured at the
     * pinch-scaled size once and shared with drawSecondLine, which gives that width up to the
     * date.
     */
    private void drawTextUsingTextPaint(Canvas canvas, boolean isLanguageRTL) {
        if (mDatetimeText == null) {
            LGEmailLog.e(" mDatetimeText is NULL");
        } else {
            drawFirstLine(canvas, isLanguageRTL);

            mTextPainterDate.setTextSize(mFontSizeTime * mPinchScale);
            float textWidth = mTextPainterDate.measureText(mDatetimeText);

            drawDateTimeLine(canvas, isLanguageRTL, textWidth);
            drawSecondLine(canvas, isLanguageRTL, textWidth);
            drawSummaryLine(canvas, isLanguageRTL);
        }
    }

    /**
     * Width left for the first text is the row minus the left margin, the end icons, the right
     * margin, the checkbox gap and the spacing. Example: 1000 − (16 + 64 + 16 + 52 + 8) = 844, and
     * a VIP icon of 24 + 4 cuts it to 816 while moving x from 68 to 96. In RTL the x is the right
     * edge and moves left instead.
     */
    private void drawFirstLine(Canvas canvas, boolean isLanguageRTL) {
        float layoutWidth = mWidth - (mMarginX_Left + iconsWidth + mMarginX_Right + mLeftGap + mMarginX_SenderSubject_Right);
        float layoutX = 0.0f;
        if (isLanguageRTL) {
            layoutX = mWidth - (mMarginX_Left + mLeftGap);
            if (isVIP) {
                layoutWidth = (layoutWidth - (mSizeX_Icons + mMarginX_vip_Icon));
                layoutX = layoutX - (mSizeX_Icons + mMarginX_vip_Icon);
            }
        } else {
            layoutX = mMarginX_Left + mLeftGap;
            if (isVIP) {
                layoutWidth = (layoutWidth - (mSizeX_Icons + mMarginX_vip_Icon));
                layoutX = layoutX + (mSizeX_Icons + mMarginX_vip_Icon);
            }
        }
        float layoutY = mMarginY_TopSender;
        TextPaint textPaint = mTextPainterFirstLine;
        textPaint.setTextSize(mFontSizeFirstLine * mPinchScale);
        // Truncated with an ellipsis to fit before drawing, and kept in a field.
        ellipsized1lineText = TextUtils.ellipsize(m1lineText, textPaint, layoutWidth, TextUtils.TruncateAt.END).toString();
        // Plain lines are drawn with drawText; a highlighted search line needs a Layout to render
        // its spans.
        if (!checkLayoutIsInSearchMode(ListConstants.TEXTVIEW_IDENTITY.FIRSTLINE)) {
            canvas.save();
            // Subtracting the negative ascent turns the line's top into its baseline.
            canvas.drawText(ellipsized1lineText, layoutX, layoutY - textPaint.ascent(), textPaint);
            canvas.restore();
        } else {
            drawMailItemPreviewAndSearchModeTextView(canvas, ellipsized1lineText, textPaint, layoutX, layoutY, layoutWidth, mFontSizeLargeHeight, isLanguageRTL,
                    ListConstants.TEXTVIEW_IDENTITY.FIRSTLINE);
        }
    }

    /**
     * The date sits at the end of the second line. In LTR its left edge is the width minus the
     * right margin and the text width; in RTL the paint is right-aligned, so margin plus width
     * puts its right edge at that point.
     */
    private void drawDateTimeLine(Canvas canvas, boolean isLanguageRTL, float textWidth) {
        float layoutX = 0.0f;

        if (isLanguageRTL) {
            layoutX = mMarginX_Right + textWidth;
        } else {
            layoutX = mWidth - (mMarginX_Right + textWidth);
        }

        float layoutY = mMarginY_TopSender + mFontSizeLargeHeight + mMarginY_SenderSubject;
        TextPaint textPaint = mTextPainterDate;
        textPaint.setTextSize(mFontSizeTime * mPinchScale);

        layoutY = (layoutY - textPaint.ascent());

        if (isLanguageRTL) {
            layoutX = mMarginX_Right + textWidth;
        }

        canvas.save();
        canvas.drawText(mDatetimeText, layoutX, layoutY, textPaint);
        canvas.restore();
    }

    /**
     * The second line shares its row with the date, so it gives up the date width rather than
     * iconsWidth. A status icon at its start shrinks and shifts it the same way VIP does for the
     * first line.
     */
    private void drawSecondLine(Canvas canvas, boolean isLanguageRTL, float textWidth) {
        float layoutWidth = mWidth - (mMarginX_Left + textWidth + mMarginX_Right + mLeftGap + mMarginX_SenderSubject_Right);
        float layoutX = 0.0f;
        if (isLanguageRTL) {
            layoutX = mWidth - (mMarginX_Left + mLeftGap);
            if (mIconStatus != null) {
                layoutWidth = (layoutWidth - (mSizeX_Icons + mMarginX_status_Icon));
                layoutX = layoutX - (mSizeX_Icons + mMarginX_status_Icon);
            }
        } else {
            layoutX = mMarginX_Left + mLeftGap;
            if (mIconStatus != null) {
                layoutWidth = (layoutWidth - (mSizeX_Icons + mMarginX_status_Icon));
                layoutX = layoutX + (mSizeX_Icons + mMarginX_status_Icon);
            }
        }

        float layoutY = mMarginY_TopSender + mFontSizeLargeHeight + mMarginY_SenderSubject;
        TextPaint textPaint = mTextPainterSecondLine;
        textPaint.setTextSize(mFontSizeSecondLine * mPinchScale);
        ellipsized2lineText = TextUtils.ellipsize(m2lineText, textPaint, layoutWidth, TextUtils.TruncateAt.END).toString();
        if (!checkLayoutIsInSearchMode(ListConstants.TEXTVIEW_IDENTITY.SECONDLINE)) {
            canvas.save();
            canvas.drawText(ellipsized2lineText, layoutX, layoutY - textPaint.ascent(), textPaint);
            canvas.restore();
        } else {
            drawMailItemPreviewAndSearchModeTextView(canvas, ellipsized2lineText, textPaint, layoutX, layoutY, layoutWidth, mFontSizeLargeHeight, isLanguageRTL,
                    ListConstants.TEXTVIEW_IDENTITY.SECONDLINE);
        }
    }

    /**
     * Summary spans the full width minus margins and the checkbox gap, and is drawn only with at
     * least one line and non-empty text. It always goes through a Layout so it can wrap.
     */
    private void drawSummaryLine(Canvas canvas, boolean isLanguageRTL) {
        float layoutWidth = mWidth - (mMarginX_Left + mMarginX_Right + mLeftGap);
        float layoutX = 0.0f;
        if (isLanguageRTL) {
            layoutX = mWidth - (mMarginX_Left + mLeftGap);
        } else {
            layoutX = mMarginX_Left + mLeftGap;
        }

        if ((mSummaryLines > 0) && (mSummaryText != null) && !mSummaryText.isEmpty()) {
            float layoutY = mMarginY_TopSender + mFontSizeLargeHeight + mMarginY_SenderSubject + mFontSizeNormalHeight + mMarginY_SubjectSummary;
            TextPaint textPaint = mTextPainterSummaryLine;
            textPaint.setTextSize(mFontSizeThirdLine * mPinchScale);
            // Ellipsizing against width × lines is a total budget: the Layout then wraps within
            // one width, and the clip of lines × line height cuts off anything left over.
            String optimizedText = TextUtils.ellipsize(mSummaryText, textPaint, layoutWidth * mSummaryLines, TextUtils.TruncateAt.END).toString();

            float layoutHeight = mFontSizeNormalHeight * mSummaryLines;

            drawMailItemPreviewAndSearchModeTextView(canvas, optimizedText, textPaint, layoutX, layoutY, layoutWidth, layoutHeight, isLanguageRTL,
                    ListConstants.TEXTVIEW_IDENTITY.SUMMARYLINE);
        }
    }

    /**
     * Highlighting applies only in search mode and only to the line that matches the search
     * category.
     */
    private boolean checkLayoutIsInSearchMode(ListConstants.TEXTVIEW_IDENTITY TextviewIdentity) {
        boolean searchModeFlag = false;
        if (isSearchMode) {
            searchModeFlag = checkTextViewHighlightFlagValue(TextviewIdentity);
        }
        return searchModeFlag;
    }

    /**
     * Draws text through a Layout inside a clipped box whose top-left corner is the translated
     * origin. In RTL, layoutX is the box's right edge: the box shrinks to the text when it is
     * shorter, the paint is temporarily left-aligned because the Layout aligns lines itself, and
     * ALIGN_OPPOSITE pushes the text to the right. Paint alignment and canvas state are restored
     * at the end.
     */
    private void drawMailItemPreviewAndSearchModeTextView(Canvas canvas, String drawText, TextPaint textPaint, float layoutX, float layoutY, float layoutWidth,
            float layoutHeight, boolean isLanguageRTL, ListConstants.TEXTVIEW_IDENTITY TextviewIdentity) {
        Paint.Align align = textPaint.getTextAlign();
        canvas.save();
        Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;
        if (isLanguageRTL) {
            float textWidth = textPaint.measureText(drawText);
            if (textWidth < layoutWidth) {
                layoutWidth = textWidth;
            }
            canvas.translate(layoutX - layoutWidth, layoutY);
            canvas.clipRect(0, 0, layoutWidth, layoutHeight);
            textPaint.setTextAlign(Paint.Align.LEFT);
            mAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            canvas.translate(layoutX, layoutY);
            canvas.clipRect(0, 0, layoutWidth, layoutHeight);
        }

        Layout mDrawTextLayout = null;
        // A zero or negative width, possible once margins and icons eat the row, draws nothing and
        // logs an error.
        if (layoutWidth > 0) {
            if (checkLayoutIsInSearchMode(TextviewIdentity)) {
                // search mode
                mDrawTextLayout = new DynamicLayout(applyKeywordHighlightColor(drawText, mSearchKeyword), textPaint, (int) layoutWidth, mAlignment, 1, 0, false);
                // if the paragraph direction of the text is RTL, flip the alignment
                if ((mDrawTextLayout.getLineCount() > 0) && (mDrawTextLayout.getParagraphDirection(0) == -1))
                {
                    if (isLanguageRTL) {
                        mAlignment = Layout.Alignment.ALIGN_NORMAL;
                    } else {
                        mAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }

                    mDrawTextLayout = new DynamicLayout(applyKeywordHighlightColor(drawText, mSearchKeyword), textPaint, (int) layoutWidth, mAlignment, 1, 0, false);
                }
            } else {
                // normal mode
                mDrawTextLayout = new StaticLayout(drawText, textPaint, (int) layoutWidth, mAlignment, 1, 0, false);
                // if the paragraph direction of the text is RTL, flip the alignment
                if ((mDrawTextLayout.getLineCount() > 0) && (mDrawTextLayout.getParagraphDirection(0) == -1))
                {
                    if (isLanguageRTL) {
                        mAlignment = Layout.Alignment.ALIGN_NORMAL;
                    } else {
                        mAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }

                    mDrawTextLayout = new StaticLayout(drawText, textPaint, (int) layoutWidth, mAlignment, 1, 0, false);
                }
            }

            mDrawTextLayout.draw(canvas);
        } else {
            LGEmailLog.e("layout width value is negative: " + layoutWidth);
        }

        textPaint.setTextAlign(align);
        canvas.restore();
    }

    private void drawDraftSync(Canvas canvas, boolean isLanguageRTL) {
        drawFromEndOfRow(canvas, getDrawable(R.drawable.img_small_drafts_server), isLanguageRTL);
    }

    private void drawAttachmentIcon(Canvas canvas, boolean isLanguageRTL) {
        drawFromEndOfRow(canvas, getDrawable(R.drawable.img_small_attachment), isLanguageRTL);
    }

    /**
     * Types 1 and 2 get the signed icon, valid or invalid according to the member's verification
     * result; types 3 to 5 get the encrypted icon. Any other positive type draws nothing and
     * reserves no space.
     */
    private void drawSmimeIcon(Canvas canvas, boolean isLanguageRTL) {
        if ((mSmimeType == 1) || (mSmimeType == 2)) {
            drawFromEndOfRow(canvas,
                    mMemberInfo.isSignVerifiedMail() ? getDrawable(R.drawable.img_small_signed) : getDrawable(R.drawable.img_small_signed_invalid), isLanguageRTL);
        } else if ((mSmimeType == 3) || (mSmimeType == 4) || (mSmimeType == 5)) {
            drawFromEndOfRow(canvas, getDrawable(R.drawable.img_small_encrypted), isLanguageRTL);
        }
    }

    private void drawIrmIcon(Canvas canvas, boolean isLanguageRTL) {
        drawFromEndOfRow(canvas, getDrawable(R.drawable.img_small_irm), isLanguageRTL);
    }

    /**
     * Normal or missing priority leaves the drawable null, so drawFromEndOfRow skips it and
     * iconsWidth is not advanced.
     */
    private void drawPriority(Canvas canvas, boolean isLanguageRTL) {
        Drawable tempDrawable = null;
        switch (mPriority) {
            case eMSG_PRIORITY_HIGH:
                tempDrawable = getDrawable(R.drawable.img_small_priority_high);
                break;
            case eMSG_PRIORITY_LOW:
                tempDrawable = getDrawable(R.drawable.img_small_priority_low);
                break;
            default:
                break;
        }

        drawFromEndOfRow(canvas, tempDrawable, isLanguageRTL);
    }

    private void drawVIP(Canvas canvas, boolean isLanguageRTL) {
        drawFromStartOfRow(canvas, getDrawable(R.drawable.ic_s_vip_icon), isLanguageRTL, WHICH_LINE.FIRST_LINE);
    }

    private void drawSmsSync(Canvas canvas, boolean isLanguageRTL) {
        drawFromEndOfRow(canvas, getDrawable(R.drawable.img_small_sms), isLanguageRTL);
    }

    private void drawNoteSync(Canvas canvas, boolean isLanguageRTL) {
        drawFromEndOfRow(canvas, getDrawable(R.drawable.img_small_memo), isLanguageRTL);
    }

    /**
     * Tests two squares of side mSize_CheckboxTouchArea in the top corners: the start corner for
     * the checkbox, only when it was requested VISIBLE, and the end corner for star or flag; RTL
     * swaps the corners. Example with a 60 px area in a 1000 px LTR row: (30, 20) is the checkbox,
     * (970, 20) is star or flag, and (500, 20) is none.
     */
    private int getTouchDiv(float x, float y) {
        if (!SystemUtil.isRTLLocale()) {
            if ((mVisibleCheckbox != null) && mVisibleCheckbox.equals(ListConstants.CHECHBOX_VISIBILITY.VISIBLE)
                    && (x < mSize_CheckboxTouchArea)
                    && (y < mSize_CheckboxTouchArea)) {
                return TOUCH_DIV_CHECKBOX;
            } else if (((mVisibleStar || mVisibleFlag) && (x > mWidth - mSize_CheckboxTouchArea)
                    && (y < mSize_CheckboxTouchArea))) {
                return TOUCH_DIV_STAR_FLAG;
            } else {
                return TOUCH_DIV_NONE;
            }
        } else {
            if ((mVisibleCheckbox != null) && mVisibleCheckbox.equals(ListConstants.CHECHBOX_VISIBILITY.VISIBLE)
                    && (x > mWidth - mSize_CheckboxTouchArea)
                    && (y < mSize_CheckboxTouchArea)) {
                return TOUCH_DIV_CHECKBOX;
            } else if (((mVisibleStar || mVisibleFlag)
                    && (x < mSize_CheckboxTouchArea)
                    && (y < mSize_CheckboxTouchArea))) {
                return TOUCH_DIV_STAR_FLAG;
            } else {
                return TOUCH_DIV_NONE;
            }
        }
    }

    /**
     * A DOWN in a corner zone is consumed and arms the row. The matching UP clicks the checkbox if
     * it is enabled, otherwise the star before the flag, and disarms. While armed, an UP outside
     * the zones is still consumed without a click. CANCEL disarms. Every unconsumed event goes to
     * the default handling, so row clicks and moves still work.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getAction();
        int divNum = getTouchDiv(event.getX(), event.getY());
        boolean isTouchEventConsumed = false;
        mLastTouchX = (int) event.getX();
        mLastTouchY = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                switch (divNum) {
                    case TOUCH_DIV_CHECKBOX:
                    case TOUCH_DIV_STAR_FLAG:
                        mDownEvent = true;
                        isTouchEventConsumed = true;
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownEvent) {
                    isTouchEventConsumed = true;

                    switch (divNum) {
                        case TOUCH_DIV_CHECKBOX:
                            if (checkBoxView.isEnabled()){
                                checkBoxView.performClick();
                            }
                            mDownEvent = false;
                            break;
                        case TOUCH_DIV_STAR_FLAG:
                            if (mVisibleStar) {
                                starImageButton.performClick();
                            } else if (mVisibleFlag) {
                                flagImageButton.performClick();
                            }
                            mDownEvent = false;
                            break;
                    }
                    mDownEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownEvent = false;
                isTouchEventConsumed = false;
                break;
        }

        if (!isTouchEventConsumed) {
            isTouchEventConsumed = super.onTouchEvent(event);
        }

        return isTouchEventConsumed;
    }

    /**
     * Scales the first-line and second-line paints and derives the line heights from them;
     * onMeasure and every vertical position read those heights. Example: scale 1.2 on a 20 px
     * first-line size gives 24 px. A layout is requested because the row height changes.
     */
    public void setPinchScale(float scale) {
        mPinchScale = scale;

        mTextPainterFirstLine.setTextSize(mFontSizeFirstLine * mPinchScale);
        mFontSizeLargeHeight = mTextPainterFirstLine.descent() - mTextPainterFirstLine.ascent();

        mTextPainterSecondLine.setTextSize(mFontSizeSecondLine * mPinchScale);
        mTextPainterSummaryLine.setTextSize(mFontSizeSecondLine * mPinchScale);
        mFontSizeNormalHeight = mTextPainterSecondLine.descent() - mTextPainterSecondLine.ascent();

        requestLayout();
    }

    public void setPriority(EMSG_PRIORITY priority) {
        mPriority = priority;
    }

    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    /**
     * Joins the non-empty texts with ", ": first "A", second "B" and date "D" give "A, B, D"; with
     * an empty first text the result starts with ", B, D".
     */
    public String getDescriptionText() {
        StringBuilder desc = new StringBuilder();

        if ((m1lineText != null) && !m1lineText.isEmpty()) {
            desc.append(m1lineText);
        }

        if ((m2lineText != null) && !m2lineText.isEmpty()) {
            desc.append(", ");
            desc.append(m2lineText);
        }

        if ((mDatetimeText != null) && !mDatetimeText.isEmpty()) {
            desc.append(", ");
            desc.append(mDatetimeText);
        }

        return desc.toString();
    }

    public void setSmimeStatus(int smimeType) {
        mSmimeType = smimeType;
    }

    public void setIrmStatus(boolean irmStatus) {
        mIrmStatus = irmStatus;
    }

    /**
     * Overrides the background with the accent color until the next setReadUnreadStatus call;
     * being non-transparent, it is also treated as read while swiping.
     */
    public void setFocusItem() {
        mColorBackground = mContext.getColor(R.color.email_accent_color_alpha_30);
    }

    /**
     * Unread rows get the unread font on both text lines and the third-line unread color on the
     * summary. Read rows get the read font, with the date color on the summary. The date text
     * always keeps the date color.
     */
    public void clearFontColor(boolean isRead) {
        int firstLine = getResources().getColor(R.color.listitem_color_unread_mail_font);
        int secondLine = getResources().getColor(R.color.listitem_color_third_line_unread_mail_font);
        int date = getResources().getColor(R.color.listitem_color_date);
        if (isRead) {
            firstLine = getResources().getColor(R.color.listitem_color_read_mail_font);
            secondLine = getResources().getColor(R.color.listitem_color_date);
        }
        changeFontColor(firstLine, firstLine, secondLine, date);
    }

    private void changeFontColor(int firstFontColor, int secondFontColor, int summaryFontColor, int dateFontColor) {
        mTextPainterFirstLine.setColor(firstFontColor);
        mTextPainterSecondLine.setColor(secondFontColor);
        mTextPainterSummaryLine.setColor(summaryFontColor);
        mTextPainterDate.setColor(dateFontColor);
    }

    /**
     * Maps the search category to the line it highlights: sender and subject follow whichever line
     * they were set on, body maps to the summary, and all highlights every line. mSearchCategory
     * must be set before search mode draws, because switching on a null enum throws
     * NullPointerException.
     */
    private boolean checkTextViewHighlightFlagValue(ListConstants.TEXTVIEW_IDENTITY TextviewIdentity) {
        boolean textviewHighlightFlag = false;

        switch (mSearchCategory) {
            case COMBINED_SEARCH_SENDER:
            case NORMAL_SEARCH_SENDER:
                if ((isSenderShowOnTheFisrtLine && (TextviewIdentity == ListConstants.TEXTVIEW_IDENTITY.FIRSTLINE)) || (!isSenderShowOnTheFisrtLine && (TextviewIdentity == ListConstants.TEXTVIEW_IDENTITY.SECONDLINE))) {
                    textviewHighlightFlag = true;
                }
                break;
            case COMBINED_SEARCH_SUBJECT:
            case NORMAL_SEARCH_SUBJECT:
                if ((!isSenderShowOnTheFisrtLine && (TextviewIdentity == ListConstants.TEXTVIEW_IDENTITY.FIRSTLINE)) || (isSenderShowOnTheFisrtLine && (TextviewIdentity == ListConstants.TEXTVIEW_IDENTITY.SECONDLINE))) {
                    textviewHighlightFlag = true;
                }
                break;
            case COMBINED_SEARCH_BODY:
            case NORMAL_SEARCH_BODY:
                if (TextviewIdentity == ListConstants.TEXTVIEW_IDENTITY.SUMMARYLINE) {
                    textviewHighlightFlag = true;
                }
                break;
            case COMBINED_SEARCH_ALL:
            case NORMAL_SEARCH_ALL:
                textviewHighlightFlag = true;
                break;
            default:
                break;
        }

        return textviewHighlightFlag;
    }

    /**
     * Finds the first case-insensitive, literal occurrence of the keyword and returns the text
     * with that range colored and bolded; later occurrences stay plain. Example: keyword "re" in
     * "Report" marks "Re" at 0 to 2. An empty keyword matches nothing of length, so no span is
     * added.
     */
    private SpannableStringBuilder applyKeywordHighlightColor(String fullString, String searchKeyword) {
        Pattern mPattern;
        Matcher mMatcher;
        String mTemp = "";

        String temp2 = "(?i)" + filteredHighlightKeyword(searchKeyword);
        mPattern = Pattern.compile(temp2);
        mMatcher = mPattern.matcher(fullString);
        if (mMatcher.find()) {
            mTemp = fullString.substring(mMatcher.start(), mMatcher.end());
        }
        SpannableStringBuilder mSSB = new SpannableStringBuilder(fullString);
        if (mTemp.length() > 0) {
            ParagraphStyle[] spans = mSSB.getSpans(0, mSSB.length(), ParagraphStyle.class);
            if ((spans != null) && (spans.length > 0)) {
                for (int i = 0; i < spans.length; i++) {
                    mSSB.removeSpan(spans[i]);
                }
            }
            // The two span objects are created once per row and reused on each new builder.
            if (null == mForegroundColorSpan) {
                mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.auto_search_match_name));
            }
            if (null == mStyleSpan) {
                mStyleSpan = new StyleSpan(Typeface.BOLD);
            }

            int foregroundColorSpanStart = mMatcher.start();
            int foregroundColorSpanEnd = foregroundColorSpanStart + mTemp.length();

            if (foregroundColorSpanStart != -1) {
                mSSB.setSpan(mForegroundColorSpan, foregroundColorSpanStart, foregroundColorSpanEnd, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                mSSB.setSpan(mStyleSpan, foregroundColorSpanStart, foregroundColorSpanEnd, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return mSSB;
    }

    // escapes regex symbols in the keyword so it is matched literally
    private String filteredHighlightKeyword(String highlightKeyword) {
        String mHightlightKeyword = highlightKeyword;

        mHightlightKeyword = mHightlightKeyword.replace("\\", "\\\\");

        ArrayList<String> mArrayListSensitiveWord = new ArrayList<String>();

        String tempSymbolRegex = "\\p{Punct}|\\p{Space}|\\^|\\$|\\+|\\`|\\|";

        Pattern mSymbolPattern = Pattern.compile(tempSymbolRegex);
        // The matcher scans the string as it was after the backslash doubling, so later
        // replacements do not change which symbols are found.
        Matcher mSymbolMatcher = mSymbolPattern.matcher(mHightlightKeyword);
        mArrayListSensitiveWord.clear();
        while (mSymbolMatcher.find()) {
            boolean alreadyFoundSymbol = false;
            for (int k = 0; k < mArrayListSensitiveWord.size(); k++) {
                if (mArrayListSensitiveWord.get(k).equals(mSymbolMatcher.group())) {
                    alreadyFoundSymbol = true;
                    break;
                }
            }
            if (!alreadyFoundSymbol) {
                mHightlightKeyword = mHightlightKeyword.replace(mSymbolMatcher.group(), ("\\" + mSymbolMatcher.group()));
                mArrayListSensitiveWord.add(mSymbolMatcher.group());
                // Escaping the backslash doubles every backslash, including those just added
                // before other symbols; collapsing pairs back restores them, so earlier escapes
                // survive.
                if ((mSymbolMatcher.group() != null) && mSymbolMatcher.group().equals("\\")) {
                    mHightlightKeyword = mHightlightKeyword.replace("\\\\", "\\");
                }
            }
        }
        return mHightlightKeyword;
    }

    // Setters for search mode
    // Mail List Preview Search mode
    public void setSearchMode(boolean searchmode) {
        isSearchMode = searchmode;
    }

    // Search Key word
    public void setSearchKeyword(String inputSearchKeyword) {
        mSearchKeyword = inputSearchKeyword;
    }

    // Setters Search category
    public void setSearchCategory(SEARCH_CATEGORY mSearchCategory) {
        this.mSearchCategory = mSearchCategory;
    }

    /*
     * VIP setter for Mainlist
     */
    public void setIsVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * Returns a recycled row to rest: fully opaque, unclickable and untranslated; the zero
     * translation also clears the parent's swipe background through the override below.
     */
    public void reset() {
        setAlpha(1f);
        setTranslationX(0);
        setClickable(false);
    }

    /**
     * A non-zero offset gives the parent the swipe background and switches onDraw to the opaque
     * fill; returning to zero removes both. With no parent only a log line is written and the flag
     * is left as it was.
     */
    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        View parent = (View) getParent();
        if (parent == null) {
            LGEmailLog.d("CIV.setTranslationX null MailListItemView parent x= " + translationX);
        } else if (Float.compare(translationX, 0f) != 0) {
            parent.setBackgroundResource(R.color.overlay_list_swiped_bg_color);
            isTranslateAnimation = true;
            invalidate();
        } else {
            parent.setBackgroundDrawable(null);
            isTranslateAnimation = false;
        }
    }

    @Override
    public boolean canChildBeDismissed() {
        return true;
    }

    @Override
    public SwipeableView getSwipeableView() {
        return SwipeableView.from(this);
    }

    @Override
    public float getMinAllowScrollDistance() {
        return sScrollSlop;
    }

    /**
     * Centers a drawable of the given height on the first line's middle, at the top margin plus
     * half the large line height. Example: 10 + 25 = 35, so a 24 px icon spans 23 to 47.
     */
    private void setBoundsFirstLineCenterVertical(Drawable drawable, int left, int right, float height) {
        drawable.setBounds(left,
                (int) (mMarginY_TopSender + (mFontSizeLargeHeight / TWO) - (height / TWO)),
                right,
                (int) (mMarginY_TopSender + (mFontSizeLargeHeight / TWO) + (height / TWO)));
    }

    /**
     * Same centering on the second line, whose middle lies below the first line and the gap
     * between the two lines.
     */
    private void setBoundsSecondLineCenterVertical(Drawable drawable, int left, int right, float height) {
        drawable.setBounds(left,
                (int) (mMarginY_TopSender + mFontSizeLargeHeight + mMarginY_SenderSubject + (mFontSizeNormalHeight / TWO) - (height / TWO)),
                right,
                (int) (mMarginY_TopSender + mFontSizeLargeHeight + mMarginY_SenderSubject + (mFontSizeNormalHeight / TWO) + (height / TWO)));
    }

    /**
     * Places a child view on the first line's middle; the star and flag use it.
     */
    private void setLayoutFirstLineCenterVertical(View v, int l, float width, float height) {
        int t = (int) (mMarginY_TopSender + (mFontSizeLargeHeight / TWO) - (height / TWO));
        v.layout(l, t, (int) (l + width), (int) (t + height));
    }

    /**
     * Centers on the full measured row height, ignoring any height fraction.
     */
    private void setLayoutCenterVertical(View v, int l, float width, float height) {
        int t = (int) (mListHeight / 2 - (height / TWO));
        v.layout(l, t, (int) (l + width), (int) (t + height));
    }

    /**
     * Places an icon at the current iconsWidth from the end edge, mirrored for RTL, and advances
     * the counter. Example: width 1000, right margin 16, iconsWidth 32 and size 24 give 928 to
     * 952, and the counter becomes 64 with an 8 px margin. A null drawable is skipped and takes no
     * space.
     */
    private void drawFromEndOfRow(Canvas canvas, Drawable tempDrawable, boolean isLanguageRTL) {
        if (tempDrawable != null) {

            float left = 0.0f;
            float right = 0.0f;

            if (!isLanguageRTL) {
                right = mWidth - mMarginX_Right - iconsWidth;
                left = right - mSizeX_Icons;
            } else {
                left = mMarginX_Right + iconsWidth;
                right = left + mSizeX_Icons;
            }

            setBoundsFirstLineCenterVertical(tempDrawable, (int) left, (int) right, mSizeY_Icons);

            canvas.save();

            tempDrawable.draw(canvas);
            iconsWidth = iconsWidth + mSizeX_Icons + mMarginX_Icons;
            canvas.restore();
        }
    }

    /**
     * Places an icon right after the left margin and the checkbox gap, mirrored for RTL. It does
     * not touch iconsWidth; drawFirstLine and drawSecondLine move their text themselves when VIP
     * or status icons are present.
     */
    private void drawFromStartOfRow(Canvas canvas, Drawable tempDrawable, boolean isLanguageRTL, WHICH_LINE whichLine) {
        if (tempDrawable != null) {
            float left = mMarginX_Left + mLeftGap;
            float right = left + mSizeX_Icons;

            if (isLanguageRTL) {
                right = mWidth - left;
                left = right - mSizeX_Icons;
            }

            switch (whichLine) {
                case FIRST_LINE:
                    setBoundsFirstLineCenterVertical(tempDrawable, (int) left, (int) right, mSizeY_Icons);
                    break;
                case SECOND_LINE:
                    setBoundsSecondLineCenterVertical(tempDrawable, (int) left, (int) right, mSizeY_Icons);
                    break;
                default: break;
            }

            canvas.save();
            tempDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
