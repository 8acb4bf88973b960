/*
 * Draws a custom fast-scroll thumb over a mail ListView, lets the user drag it to jump through the
 * list, and shows a bubble label describing the mail at the target position based on the current
 * sort type. onChildViewAdded binds the ListView, found by id once a PullToRefreshLayout child is
 * added, and the bubble TextView, and registers this view as the list's scroll listener. onScroll
 * places the thumb and decides whether it may be shown. Touch events start a drag, and each move
 * calls scrollTo, which picks an item and sets the bubble text that draw then shows. Lifting the
 * finger or an idle list schedules ScrollFade, which moves the state from exit to none while draw
 * slides the thumb off the edge.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailboxloader.MailCursorLoader;
import com.lge.email.ui.maillist.pulltoref.PullToRefreshLayout;
import com.lge.email.util.DayUtil;
import com.lge.email.util.ECompareSize;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.SystemUtil;

import java.util.Date;

public class CustomFastScrollView extends FrameLayout implements
        ViewGroup.OnHierarchyChangeListener, AbsListView.OnScrollListener {

    /**
     * Kept for resolving strings and colors when bubble text is built.
     */
    private Context mContext;

    /**
     * setState switches on the raw values 0, 2, 3 and 4, so these constants must keep matching its
     * cases; onInterceptTouchEvent treats any value above STATE_NONE as a thumb that can be
     * grabbed.
     */
    private static final int STATE_NONE = 0;
    
    private static final int STATE_VISIBLE = 2;
    
    private static final int STATE_DRAGGING = 3;
 
    private static final int STATE_EXIT = 4;
    
    /**
     * Extra pixels to the left of the thumb that still count as a hit in left-to-right layouts;
     * right-to-left layouts only accept the thumb width itself.
     */
    private static final int EXTRA_TOUCH_SPACE = 105;
    
    /**
     * Added to the finger position during a drag, so the thumb sits slightly below the half-height
     * point of the touch.
     */
    private static final int SCROLL_THUMB_OFFSET = 10;

    /**
     * Delay in milliseconds between lifting the finger from a drag and the start of the fade.
     */
    private static final int FADE_TIMEOUT = 500;

    private static final int MAGIC_NUMBER_ONE = 1;
    
    private static final int MAGIC_NUMBER_TWO = 2;
    
    private static final int MAGIC_NUMBER_THREE = 3;
    
    private static final int MAGIC_NUMBER_FOUR = 4;
    
    private static final int MAGIC_NUMBER_FIVE = 5;
    
    private static final int MAGIC_NUMBER_SIX = 6;

    private static final int MAGIC_NUMBER_EIGHT = 8;
    
    private static final int FAST_SCROLL_THUMB_DIVIDER = 2;

    private static final int THUMB_YPOS_THRESHOLD = 2;

    private static final int YPOS_FROM_TOP = 0;

    /**
     * Divides getMsgSize() before grouping, and is also the lower bound for size index 1; the
     * MESSAGE_SIZE_INDEX values below are the other thresholds that getMessageSizeIndex tests in
     * descending order.
     */
    private static final int MESSAGE_SIZE = 1000;
    
    private static final int MESSAGE_SIZE_INDEX_1 = 5000;
    
    private static final int MESSAGE_SIZE_INDEX_2 = 500;
    
    private static final int MESSAGE_SIZE_INDEX_3 = 100;    
    
    private static final int MESSAGE_SIZE_INDEX_4 = 50;   
    
    private static final int MESSAGE_SIZE_INDEX_5 = 10;  
    
    /**
     * Marks frames that are not fading, so draw leaves the thumb bounds alone.
     */
    private static final int  INVALID_ALPHA = -1;
        
    private static final int[] PRESSED_STATES = new int[] { android.R.attr.state_pressed };

    private static final int[] DEFAULT_STATES = new int[] {};

    /**
     * The thumb is allowed only when the integer ratio of total to visible items exceeds this, for
     * example 40 / 10 = 4 passes while 39 / 10 = 3 does not.
     */
    private static final int MIN_PAGES = 3;

    private static final float MAGIC_NUMBER_ONE_POIN_ZERO = 1.0f;
    
    /**
     * Fraction of the list width given to the bubble popup each time it is shown.
     */
    private static final float SCALE_FACTOR_WID = 0.8f;

    /**
     * One of the STATE_ values; it is changed only through setState, except in init, so that the
     * scrollbar, the fade callback and the drawable state stay in step.
     */
    private int mState;

    private ListView mList;

    /**
     * Set false by scrollTo and true again by onScroll, so a drag requests at most one jump until
     * the list reports having scrolled.
     */
    private boolean mScrollCompleted;

    private ScrollFade mScrollFade;

    private int mThumbH;

    private int mThumbW;

    /**
     * Top of the thumb in this view's coordinates, which is why the list's top offset is added
     * each time it is computed.
     */
    private int mThumbY;
    
    /**
     * Stays -1 until onScroll sees at least one visible item.
     */
    private int mItemCount = -1;

    private Drawable mThumbDrawable;

    private final Handler mHandler = new Handler();

    /**
     * Recomputed on each onScroll that has visible items; when false the thumb is hidden and no
     * positioning happens.
     */
    private boolean mShouldBeShownFastScroll;


    private boolean mIsListLastPosition;
    /**
     * True while the list reports a scroll state other than idle and pinch mode is off; only then
     * does onScroll show the thumb.
     */
    private boolean isFastScrollMode = false;
    
    /**
     * Set from outside; while true, every onScroll forces STATE_NONE.
     */
    boolean mPTRLayoutVisible = false;

    private TextView mBubblePopupTV;
    /**
     * Set when new bubble text is ready, and cleared by draw after it copies the text into the
     * popup, so the text is applied once per selection.
     */
    private boolean mDrawOverlay;
    private String mSectionText;
    /**
     * True when the thumb bounds were moved sideways by the fade or just created; the next
     * onScroll restores them through resetThumbPos.
     */
    private boolean mIsBoundsChanged;
    /**
     * Last first-visible position handled, so that repeated onScroll calls for the same position
     * skip showing and invalidating the thumb.
     */
    private int mVisibleItem;

    /**
     * Lets the owner receive forwarded scroll events and supply the pinch flag and the cursor
     * loader whose sort type drives the bubble text.
     */
    public static interface ScrollCallback {
        void onScroll(AbsListView view,
                int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onProcessScrollStateChanged(int scrollState);

        boolean isPinchMode();
        
        MailCursorLoader getCursorLoader();
    }
    
    /**
     * Never null, because setCallback swaps null for EmptyCallback; that callback's null cursor
     * loader makes scrollTo return without jumping.
     */
    ScrollCallback mScrollCallback = EmptyCallback.INSTANCE;
    
    public CustomFastScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Applies the side effects of entering a state before storing it. STATE_NONE gives the list
     * back its own scrollbar and cancels a pending fade, while the visible and dragging states
     * hide that scrollbar so only this thumb shows.
     */
    private void setState(int state) {
        switch (state) {
            case 0:
                mHandler.removeCallbacks(mScrollFade);
                mList.setVerticalScrollBarEnabled(true);
                mList.invalidate();
                break;
            // Entering the visible state also hides a bubble left from an earlier drag, then falls
            // through to the dragging setup.
            case 2:
                if (mBubblePopupTV.getVisibility() == View.VISIBLE) {
                    invalidateBubblePopup(false);
                }
                mHandler.removeCallbacks(mScrollFade);
                // falls through
            case 3:
                mHandler.removeCallbacks(mScrollFade);
                mList.setVerticalScrollBarEnabled(false);
                break;
            // Entering the exit state only repaints the thumb area at the right edge; the fade
            // itself is advanced by draw and ScrollFade.
            case 4:
                int right = mList.getWidth();
                invalidate(right - mThumbW, mThumbY, right, mThumbY + mThumbH);
                break;
            default:
                mHandler.removeCallbacks(mScrollFade);
                break;
        }
        // The pressed or default drawable state depends on the new mState, so it is refreshed
        // after the assignment.
        mState = state;
        setScrollThumbDrawableState();
    }

    /**
     * Loads the platform fast-scroll thumb from the current theme, tints it, and records its
     * intrinsic size as the thumb width and height. A null context only logs, and a missing
     * resource or a ClassCastException leaves the thumb fields unset.
     */
    private void init(Context context) {
        if (context == null) {
            LGEmailLog.e("[CFSV]Bubble popup - context is NULL---");
        }else {
            try {
                mContext = context;
                mScrollCompleted = true;
                TypedValue outValue = new TypedValue();
                // The final true follows attribute references, so outValue.resourceId names the
                // actual drawable.
                context.getTheme().resolveAttribute(android.R.attr.fastScrollThumbDrawable, outValue,
                        true);
                mThumbDrawable = context.getResources().getDrawable(outValue.resourceId);
                mThumbDrawable.setTint(mContext.getColor(R.color.email_accent_color));
                if (mThumbDrawable != null) {
                    mThumbW = mThumbDrawable.getIntrinsicWidth();
                    mThumbH = mThumbDrawable.getIntrinsicHeight();
                }
                // Listening to child changes is how the list and bubble views get bound;
                // setWillNotDraw(false) is needed because a FrameLayout skips draw otherwise.
                setOnHierarchyChangeListener(this);
                setWillNotDraw(false);
                mScrollFade = new ScrollFade();
                mState = STATE_NONE;
                setScrollThumbDrawableState();
                // Makes the first positioned onScroll reset the thumb bounds.
                mIsBoundsChanged = true;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the children first, then the thumb on top. The thumb bounds start at y = 0, so the
     * canvas is shifted by mThumbY for the draw and shifted back afterwards. While dragging,
     * pending bubble text is shown. While exiting, the bubble is hidden and the thumb area is
     * invalidated each frame until alpha reaches 0, which ends in STATE_NONE.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mState == STATE_NONE || mThumbDrawable == null) {
            invalidateBubblePopup(false);
        } else {
            int y = mThumbY;
            int viewWidth = mList.getWidth();
            // Alpha is read only during exit; any other state yields INVALID_ALPHA and the bounds
            // stay where they are.
            final int alpha = (mState == STATE_EXIT && mScrollFade != null) ? mScrollFade.getAlpha()
                    : INVALID_ALPHA;
            if (alpha != INVALID_ALPHA) {
                changeScrollThumbPosition(alpha);
            }
            canvas.translate(0, y);
            mThumbDrawable.draw(canvas);
            canvas.translate(0, -y);
            // The popup is resized to 80% of the list width, for example 576 px on a 720 px list,
            // before the text is set and it becomes visible.
            if (mState == STATE_DRAGGING && mDrawOverlay) {
                if (mBubblePopupTV != null) {
                    ((LayoutParams) mBubblePopupTV.getLayoutParams()).width = (int) (mList
                            .getWidth() * SCALE_FACTOR_WID);
                    mBubblePopupTV.setText(mSectionText);
                    invalidateBubblePopup(true);
                    mDrawOverlay = false;
                }
            } else if (mState == STATE_EXIT) {
                // Invalidating only the thumb rectangle makes draw run again with a smaller alpha,
                // which is what animates the slide-out.
                invalidateBubblePopup(false);
                if (alpha == 0) {
                    setState(STATE_NONE);
                } else {
                    if (isScrollThumbLeft()) {
                        invalidate(0, y, 0 + mThumbW, y + mThumbH);
                    } else {
                        invalidate(viewWidth - mThumbW, y, viewWidth, y + mThumbH);
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Any visible thumb starts fading and the bubble hides on resize, then the thumb bounds
        // are rebuilt against the new width: at x = 0 in right-to-left locales, otherwise flush
        // with the right edge at w - mThumbW.
        dismissBubblePopup();
        int x;
        if (mThumbDrawable != null) {
            if (SystemUtil.isRTLLocale()) {
                x = 0;
                mThumbDrawable.setBounds(x, 0, x + mThumbW, mThumbH);
            } else {
                x = w - mThumbW;
                mThumbDrawable.setBounds(x, 0, w, mThumbH);
            }
        }
    }

    /**
     * Forwards to the callback first, then updates the last-position flag, decides whether the
     * thumb may be shown, and repositions it unless the user is dragging it. mList must already be
     * bound, because it is read directly here.
     */
    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mScrollCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // For example 90 + 10 = 100 items means the last row is on screen.
        if (totalItemCount == firstVisibleItem + visibleItemCount) {
            mIsListLastPosition = true;
        } else {
            mIsListLastPosition = false;
        }

        // Skipped when nothing is visible, which also keeps the ratio from dividing by zero.
        if (visibleItemCount > 0) {
            mItemCount = totalItemCount;
            mShouldBeShownFastScroll = (mItemCount / visibleItemCount) > MIN_PAGES;
        }

        // A visible pull-to-refresh layout always hides the thumb, even when it already was
        // hidden.
        if (mPTRLayoutVisible) {
            setState(STATE_NONE);
            return;
        } else if (!mShouldBeShownFastScroll) {
            if (mState != STATE_NONE) {
                setState(STATE_NONE);
            }
            LGEmailLog.i("[CFSV]Mail list is too short to show Bubble popup ---");
            return;
        }
        // The thumb top is scaled by how far the first visible item is through the scrollable
        // range. For example, a 1000 px list, an 100 px thumb, item 45 first and 110 total with 10
        // visible gives 900 * 45 / 100 = 405, plus the list top. A fully visible list skips this
        // and avoids dividing by zero.
        if (totalItemCount - visibleItemCount > 0 && mState != STATE_DRAGGING) {
            mThumbY = ((mList.getHeight() - mThumbH) * firstVisibleItem)
                    / (totalItemCount - visibleItemCount);
            mThumbY = mThumbY + mList.getTop();
            // Bounds moved by a fade are put back once, the first time the thumb is placed
            // afterwards.
            if (mIsBoundsChanged) {
                resetThumbPos();
                mIsBoundsChanged = false;
            }

        }

        // Signals a pending drag that its last jump has been applied, so the next move may request
        // another.
        mScrollCompleted = true;

        // Only a change of first visible item goes on to show or repaint the thumb.
        if (firstVisibleItem == mVisibleItem) {
            return;
        }

        mVisibleItem = firstVisibleItem;
        boolean isPinch = mScrollCallback != null ? mScrollCallback.isPinchMode() :false;
        
        // The thumb is shown only during an active scroll, not in pinch mode, not during a drag,
        // and not when the list is at item 0; the old thumb column at the right edge is repainted.
        if (isFastScrollMode &&  !isPinch) {
            if (mState != STATE_DRAGGING && mThumbDrawable != null && firstVisibleItem != 0){
                setState(STATE_VISIBLE);
            }
            int x = mList.getWidth() - mThumbW;
            int y = mThumbY;
            invalidate(x, y, x + mThumbW, y + mThumbH);
        }
    }
    
    /**
     * Puts the thumb back at its resting column: x = 0 for right-to-left locales, otherwise the
     * right edge of the list.
     */
    private void resetThumbPos() {
        int x;
        int viewWidth = mList.getWidth();
        if (isScrollThumbLeft()) {
            x = 0;
            mThumbDrawable.setBounds(x, 0, x + mThumbW, mThumbH);
        } else {
            x = viewWidth - mThumbW;
            mThumbDrawable.setBounds(x, 0, x + mThumbW, mThumbH);
        }
    }
    
    private boolean isScrollThumbLeft() {
        return SystemUtil.isRTLLocale() ? true : false;
    }

    /**
     * Slides the thumb horizontally in proportion to alpha. For example, with a 720 px list, a 40
     * px thumb and alpha 192, the right-side x is 720 - 40 * 192 / 255 = 690, so 30 px remain on
     * screen. It flags the bounds as changed so onScroll can restore them later.
     */
    private void changeScrollThumbPosition(final int alpha) {
        int x;
        final int viewWidth = mList.getWidth();
        if (isScrollThumbLeft()) {
            x = -mThumbW + (mThumbW * alpha / 255);
            mThumbDrawable.setBounds(x, 0, x + mThumbW, mThumbH);
        } else {
            x = viewWidth - (mThumbW * alpha / 255);
            mThumbDrawable.setBounds(x, 0, x + mThumbW , mThumbH);
        }
        mIsBoundsChanged = true;
    }
    
    public boolean isListLastPosition() {
        return mIsListLastPosition;
    }
    
    /**
     * Maps a fraction of the track, from 0 at the top to 1 at the bottom, to an item index and
     * selects it. With the section count equal to the item count, each section is one item. For
     * example, with 200 items a position of 0.5 gives section 100 with boundaries 0.5 and 0.505.
     * The offset from the top boundary is 0, below the empty region of 1 / 200 / 8 = 0.000625, so
     * no interpolation happens and item 100 is selected.
     */
    private void scrollTo(float position) {
        int bubbleSectionSize, startPosition, endPosition, itemPos, flooredPos;
        final int count = mList.getCount();
        float positionsWithinSection;
        mScrollCompleted = false;
        positionsWithinSection = 1.0f / count;
        // TouchMargin must be smaller than sectionSize.
        // Min value required is dependent on count.
        final float emptyTouchRegion = positionsWithinSection / MAGIC_NUMBER_EIGHT;
        // With no cursor loader the size is 0; with one item it is 1; in both cases nothing is
        // selected.
        bubbleSectionSize = getSizeOfBubbleSections();
        if (bubbleSectionSize <= MAGIC_NUMBER_ONE) {
            return;
        }
        // A position of exactly 1.0 would give the section count itself, so it is clamped to the
        // last section.
        flooredPos = (int) (position * bubbleSectionSize);
        flooredPos = (flooredPos >= bubbleSectionSize) ? bubbleSectionSize - 1 :flooredPos;
        startPosition = flooredPos;
        int nextPosition = startPosition + 1;
        int colsPerSection = 0;
        // The last section may interpolate up to count, and every other section up to its next
        // index.
        if (startPosition >= (bubbleSectionSize - 1)) {
            colsPerSection = count;
        } else {
            colsPerSection = startPosition + 1;
        }
        if (colsPerSection == startPosition) {
            endPosition = itemPos = startPosition;
            for (int i = itemPos; i > 0;) {
                itemPos = --i;
                if (itemPos != startPosition) {
                    endPosition = itemPos;
                    break;
                }
            }
        } else {
            itemPos = startPosition;
            endPosition = startPosition;
        }
        float topBoundary = (float) endPosition / bubbleSectionSize;
        float bottomBoundary = (float) nextPosition / bubbleSectionSize;
        // Interpolation adds a whole number of items within the section; for one-item sections the
        // cast usually truncates it to 0, and the clamp below catches the last section reaching
        // count.
        if (startPosition != endPosition
                || !((position - topBoundary) < emptyTouchRegion)) {
            // Interpolate within the section unless the touch is on its top edge.
            itemPos += (int) ((colsPerSection - itemPos) * (position - topBoundary)
                    / (bottomBoundary - topBoundary));
        }
        // Bounds check required for the cases where rounding causes the
        // positions to be too high or too low.
        itemPos = (itemPos > count - 1 ) ? count - 1 : itemPos;
        // Also builds the bubble text for the chosen index.
        setMailItemSelection(itemPos);
    }

    /**
     * The section count is the list's item count, header rows included, and is 0 when the callback
     * has no cursor loader.
     */
    private int getSizeOfBubbleSections() {
        int hTestsize = 0;
        
        if(mScrollCallback.getCursorLoader() == null) {
            LGEmailLog.e("[CFSV]mScrollCallback.getMailCursorLoader() is NULL  ");
        } else {
            hTestsize = mList.getCount();
        }
        
        return hTestsize;
    }

    /**
     * Jumps the list so the chosen row sits at the top, then builds bubble text in one of two
     * ways: date-based sort types show a time or date, and the others show a status or group
     * title. Without a cursor loader it only logs and neither jumps nor changes the bubble.
     */
    private void setMailItemSelection(int pSumLen) {

        EMSG_SORTTYPE sortType = EMSG_SORTTYPE.eST_NONE;
        
        if(mScrollCallback.getCursorLoader() == null) {
            LGEmailLog.e("[CFSV]mScrollCallback.getMailCursorLoader() is NULL  ");
        } else {
            sortType = mScrollCallback.getCursorLoader().getMessageCursorParamValue().getSortType();
            mList.setSelectionFromTop(pSumLen, YPOS_FROM_TOP);
            if (isDateBasedSortType(sortType)) {
                setBubbleTextForDateSort(pSumLen);
            } else {
                setBubbleTextForOtherSortTypes(pSumLen);
            }
        }
    }
    
    /**
     * A null item at the position is treated as a header row, so the search moves forward to the
     * next mail. A mail received today shows its time, and an older one its date. Any other item
     * type turns the overlay off.
     */
    private void setBubbleTextForDateSort(final int pSumLen) {
        Object mObject = mList.getItemAtPosition(pSumLen);
        if (mObject == null) {
            LGEmailLog.i("[CFSV]Mail list header view");
            setNextEmailItemInBubble(pSumLen + 1);
        } else if (mObject instanceof MemberInfo) {
            Date receivedTime = ((MemberInfo) mObject).getReceivedTime();
            
            if (DayUtil.isDateToday(receivedTime)) {
                mSectionText = DayUtil.getTimeFormatStringForSortableUI(mContext,
                        receivedTime);
            } else {
                mSectionText = DayUtil.getDateFormatStringForSortableUI(mContext,
                        receivedTime);
            }
            mDrawOverlay = true;
        } else {
            mDrawOverlay = false;
        }
    }

    /**
     * Scans forward from position for the first MemberInfo and builds text for it with the method
     * that matches the sort type. A null item stops the scan with the overlay off, and reaching
     * the end of the list leaves the bubble unchanged.
     */
    private void  setNextEmailItemInBubble(final int position) {
        Object mailMember;
        for (int i = position; i < mList.getCount(); i++) {
            mailMember = mList.getItemAtPosition(i);
            if (mailMember == null) {
                LGEmailLog.e("[CFSV]ListAdapter is NULL  ");
                mDrawOverlay = false;
                break;
            } else {
                EMSG_SORTTYPE sortType = mScrollCallback.getCursorLoader()
                        .getMessageCursorParamValue().getSortType();
                if (isDateBasedSortType(sortType)) {
                    if (mailMember instanceof MemberInfo) {
                        setBubbleTextForDateSort(i);
                        break;
                    }
                } else {
                    if (mailMember instanceof MemberInfo) {
                        setBubbleTextForOtherSortTypes(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same lookup as the date variant, but the text comes from the sort-specific status or group
     * title, and a null item also starts a forward search.
     */
    private void setBubbleTextForOtherSortTypes(final int position) {
        if (mScrollCallback.getCursorLoader() == null) {
            LGEmailLog.e("[CFSV]mScrollCallback.getMailCursorLoader() is NULL  ");
        } else {
            int sumLen = position;
            MemberInfo mailItem;
            EMSG_SORTTYPE sortType = mScrollCallback.getCursorLoader()
                    .getMessageCursorParamValue().getSortType();
            Object mailMember = mList.getItemAtPosition(sumLen);
            if (mailMember == null) {
                LGEmailLog.e("[CFSV]ListAdapter is NULL  ");
                setNextEmailItemInBubble(sumLen + 1);
            } else {
                if (mailMember instanceof MemberInfo) {
                    mailItem = (MemberInfo) mailMember;
                    setTextForOtherSortTypes(mailItem, sortType);
                } else {
                    mDrawOverlay = false;
                }
            }
        }
    }

    /**
     * Read, attachment, starred and meeting-request sorts label the bubble with a two-way status
     * string; every other sort type uses the group title.
     */
    private void setTextForOtherSortTypes(MemberInfo mailGrpElm, EMSG_SORTTYPE sortType) {
        if (mailGrpElm != null && sortType != null) { 
            mSectionText = (sortType		== EMSG_SORTTYPE.eST_READ 
                            || sortType		== EMSG_SORTTYPE.eST_ATTACH 
                            || sortType		== EMSG_SORTTYPE.eST_MARKING
                            || sortType		== EMSG_SORTTYPE.eST_MEETINGREQUEST)
                    ? getBubblePopupText(mailGrpElm)
                    : getBubblePopupGroupTitle(mailGrpElm);
            mDrawOverlay = true;
        } else {
            LGEmailLog.e("[CFSV]Mail grp or sortType is NULL  ");
            mDrawOverlay = false;
        }
    }

    /**
     * A synthetic ACTION_CANCEL sent to the list makes it end any fling or gesture it was
     * tracking, so the list does not keep scrolling under a drag. The event is recycled once used.
     */
    private void cancelFling() {
        MotionEvent cancelFling = MotionEvent
                .obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mList.onTouchEvent(cancelFling);
        cancelFling.recycle();
    }

    /**
     * Keeps ancestors such as the pull-to-refresh layout from taking over the gesture while the
     * thumb is held.
     */
    private void beginDrag() {
        setState(STATE_DRAGGING);
        if (mList != null) {
            mList.requestDisallowInterceptTouchEvent(true);
            cancelFling();
        }
    }

    /**
     * Only an ACTION_DOWN on a shown thumb is taken over from the list; the rest of that gesture
     * then reaches onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Begin dragging on an ACTION_DOWN event.
        boolean intercepted = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mState > STATE_NONE && isPointInside(ev.getX(), ev.getY())) {
                    beginDrag();
                    intercepted = true;
                }
                break;
            default:
                break;
        }
        return intercepted;
    }

    /**
     * Nothing is handled while the thumb is hidden. getAction is compared without masking, so only
     * the plain DOWN, UP and MOVE values are handled and every other action returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        boolean result = false;
        if (mState == STATE_NONE || me == null) {
            return false;
        }

        final int action = me.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            result = handleOnTouchEventActionDown(me);
        } else if (action == MotionEvent.ACTION_UP) {
            result = handleOnTouchEventActionUp(me);
        } else if (action == MotionEvent.ACTION_MOVE) {
            result = handleOnTouchEventActionMove(me);

        }
        return result;
    }

    private boolean handleOnTouchEventActionDown(MotionEvent me) {
        boolean result;
        if (isPointInside(me.getX(), me.getY())) {
            beginDrag();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The feature log is sent on every ACTION_UP while the thumb is shown, dragged or not. A drag
     * ends by giving interception back to the parents and rescheduling the fade so it starts
     * FADE_TIMEOUT ms after the finger lifts.
     */
    private boolean handleOnTouchEventActionUp(MotionEvent me) {
        FeatureLoggingUtil.sendMLTLog("Email_ScrollBubble");
        boolean result = false;
        if (mState == STATE_DRAGGING) {
            if (mList != null) {
                // ensure the fast scroller thumb doesn't disappear while
                // the user taps on it
                mList.requestDisallowInterceptTouchEvent(false);
                mHandler.removeCallbacks(mScrollFade);
                mHandler.postDelayed(mScrollFade, FADE_TIMEOUT);
                mList.invalidate();
            }
            result = true;
        }
        return result;
    }

    /**
     * Follows the finger while dragging and requests a jump when the last one has completed.
     * Returning true keeps the remaining move events coming to this view.
     */
    private boolean handleOnTouchEventActionMove(MotionEvent me) {
        boolean result;
        if (mState == STATE_DRAGGING) {
            int viewHeight = mList.getHeight();
            // The finger is centered on the thumb and then shifted down by the offset; for
            // example, a touch at 300 with a 60 px thumb gives 300 - 30 + 10 = 280.
            int newThumbY = (int) me.getY() - mThumbH / FAST_SCROLL_THUMB_DIVIDER
                    + SCROLL_THUMB_OFFSET;
            if (newThumbY < YPOS_FROM_TOP) {
                newThumbY = -mList.getTop();
            } else if (newThumbY + mThumbH > viewHeight) {
                newThumbY = viewHeight - mThumbH;
            }

            // Moves under 2 px are consumed without moving the thumb or the list.
            if (Math.abs(mThumbY - newThumbY) < THUMB_YPOS_THRESHOLD) {
                return true;
            }

            mThumbY = newThumbY;
            mThumbY = mThumbY + mList.getTop();
            // The target fraction is the thumb top over the track height, so a 405 px top on a 900
            // px track requests about 0.45 of the list.
            if (mScrollCompleted) {
                scrollTo((float) mThumbY / (viewHeight - mThumbH));
            }

            if (mThumbY == 0) {
                mThumbY = mList.getTop();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Hit test for the thumb. In right-to-left locales x must be within the thumb width from the
     * left edge. Otherwise the zone starts EXTRA_TOUCH_SPACE px left of the thumb column, for
     * example beyond 720 - (40 + 105) = 575. y must lie within the thumb's current vertical
     * extent.
     */
    private boolean isPointInside(final float x, final float y) {
        boolean result = false;
        boolean isInsideXAtThumb = false;
        if (SystemUtil.isRTLLocale()) {
            isInsideXAtThumb = (x < mThumbW) ? true : false;
        } else {
            isInsideXAtThumb = (x > (mList.getWidth() - (mThumbW + EXTRA_TOUCH_SPACE))) ? true :
                                    false;
        }
        boolean isInsideYAtThumb = (y >= mThumbY && y <= mThumbY + mThumbH) ? true : false;
        if (isInsideXAtThumb && isInsideYAtThumb) {
            result = true;
           // A hit also moves the thumb back to its resting column, undoing any partial slide from
           // a fade.
           resetThumbPos();
        }
        return result;
    }

    /**
     * Runnable driving the fade-out. The first run moves to the exit state and stamps the start
     * time; later runs repaint until alpha reaches 0 and then set STATE_NONE. draw also ends the
     * fade when it reads alpha 0.
     */
    private class ScrollFade implements Runnable {
        long mStartTime;

        long mFadeDuration;

        static final long FADE_DURATION = 200;

        static final int ALPHA_MAX = 255;

        void startFade() {
            mFadeDuration = FADE_DURATION;
            mStartTime = SystemClock.uptimeMillis();
            setState(STATE_EXIT);
        }

        /**
         * Full opacity outside the exit state, then a linear ramp over FADE_DURATION ms. For
         * example, 50 ms in gives 255 - 50 * 255 / 200 = 192 with integer division, and past 200
         * ms it is 0.
         */
        int getAlpha() {
            if (mState != STATE_EXIT) {
                return ALPHA_MAX;
            }
            int alpha;
            final long now = SystemClock.uptimeMillis();
            if (now > mStartTime + mFadeDuration) {
                alpha = 0;
            } else {
                alpha = (int) (ALPHA_MAX - ((now - mStartTime) * ALPHA_MAX) / mFadeDuration);
            }
            return alpha;
        }

        /**
         * Each posting advances exactly one step, so callers post it once to start a fade, and
         * draw's invalidations carry the animation forward.
         */
        @Override
        public void run() {
            if (mState != STATE_EXIT && mState != STATE_NONE) {
                startFade();
            } else if (getAlpha() > 0) {
                mList.invalidate();
            } else {
                setState(STATE_NONE);
            }
        }
    }

    /**
     * Read by onScroll, which hides the thumb while the flag is true.
     */
    public void setPTRLayoutVisible(boolean visible) {
        this.mPTRLayoutVisible = visible;
    }

    /**
     * The list is looked up by the platform list id when the pull-to-refresh child arrives and
     * becomes the scroll source. If it has already been laid out, the thumb bounds are computed
     * now rather than waiting for onSizeChanged.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof PullToRefreshLayout) {
            mList = (ListView) findViewById(android.R.id.list);
            mList.setOnScrollListener(this);
            if (mList.getWidth() > 0 && mList.getHeight() > 0) {
                onSizeChanged(mList.getWidth(), mList.getHeight(), 0, 0);
            }
        } else if (child instanceof TextView && child.getId() == R.id.bubblePopupTV) {
            // Only a TextView with the bubble popup id is taken as the bubble; other children are
            // ignored.
            mBubblePopupTV = (TextView) child;
        }
    }
    
    private int getColorTrasnparency(int trasparency) {
        return (trasparency * 255) / 100;
    }

    /**
     * Clears the list reference when that child is removed; later scroll, touch and draw code
     * reads mList directly.
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child == mList) {
            mList = null;
        }
    }

    /**
     * An idle list not being dragged repaints the thumb column and starts the fade after 500 ms,
     * and fast-scroll mode ends. Any other scroll state enables fast-scroll mode unless the owner
     * is in pinch mode. The callback is notified last in every case.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mState != STATE_DRAGGING) {
            // The value read here is the list width and gives the right edge of the thumb column.
            int mViewHeight = mList.getWidth();
            invalidate(mViewHeight - mThumbW, mThumbY, mViewHeight, mThumbY + mThumbH);
            mHandler.postDelayed(mScrollFade, 500);
            isFastScrollMode = false;
        } else {
            if (mScrollCallback.isPinchMode()) {
                isFastScrollMode = false;
            } else {
                isFastScrollMode = true;
            }
        }
        mScrollCallback.onProcessScrollStateChanged(scrollState);
    }

    /**
     * The thumb shows its pressed look only while being dragged, if the drawable supports states.
     */
    private void setScrollThumbDrawableState() {
        int[] state = mState == STATE_DRAGGING 
                        ? PRESSED_STATES : DEFAULT_STATES;
        if (mThumbDrawable != null && mThumbDrawable.isStateful()) {
            mThumbDrawable.setState(state);
        }
    }

    /**
     * Posting the fade now starts the exit animation at once rather than after the usual delay.
     * Nothing happens when the thumb is already hidden.
     */
    public void dismissBubblePopup() {
        if (mHandler != null && mScrollFade != null 
                && mState != STATE_NONE) {
            mHandler.post(mScrollFade);
            invalidateBubblePopup(false);
            LGEmailLog.i("[CFSV]dismissBubblePopup");
        }
    }

    /**
     * The popup background is set on first show only; hiding uses INVISIBLE, so the popup keeps
     * its place in the layout.
     */
    private void invalidateBubblePopup(boolean show) {
        if (mBubblePopupTV != null) {
            if(show) {
                if (mBubblePopupTV.getBackground() == null) {
                    mBubblePopupTV.setBackgroundResource(R.drawable.email_quick_jump_box);
                }
                mBubblePopupTV.setVisibility(View.VISIBLE);
            } else {
                mBubblePopupTV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the status label for read, starred, attachment and meeting-request sorts and always
     * upper-cases it. Other sort types, a null item or a missing cursor loader give an empty
     * string.
     */
    private String getBubblePopupText(MemberInfo groupInfo) {
        String bubblePopupValue = "";
        if (groupInfo == null) {
            LGEmailLog.e("---Bubble popup - Group info is NULL---");
        } else {
            if(mScrollCallback.getCursorLoader() == null) {
                LGEmailLog.e("[CFSV]mScrollCallback.getMailCursorLoader() is NULL  ");
            } else {
                EMSG_SORTTYPE sortType = mScrollCallback.getCursorLoader()
                        .getMessageCursorParamValue().getSortType();
                try {
                        // The sort type is looked up again by using its swig value as an index
                        // into values(), so the result depends on those values matching the enum
                        // order.
                        EMSG_SORTTYPE sortType1 = EMSG_SORTTYPE
                                .values()[sortType.swigValue()];
                        switch (sortType1) {
                            case eST_READ:
                                bubblePopupValue = getMailReadStatusText(groupInfo.isRead());
                                break;
                            case eST_MARKING:
                                bubblePopupValue = groupInfo.isStarred() 
                                            ? mContext.getString(R.string.starred_mail) :
                                            mContext.getString(R.string.no_starred_mail);
                                break;
                            case eST_ATTACH:
                                bubblePopupValue = getAttchmentStatusText(groupInfo.hasAttachment());
                                break;
                            case eST_MEETINGREQUEST:
                                // A mail counts as a meeting request when its status value differs
                                // from the ordinal of the none method.
                                boolean isMeetingRequest =
                                        groupInfo.getMailMeetingStatus().swigValue() !=
                                                EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_NONE
                                                .ordinal();
                                bubblePopupValue = isMeetingRequest ? mContext
                                                .getString(R.string.sorttype_meeting_request) :
                                                mContext.getString(R.string.sp_Message_NORMAL);
                                break;
                            default:
                                break;
                        }
                    } catch (NumberFormatException e) {
                        bubblePopupValue = "";
                        e.printStackTrace();
                    }
                bubblePopupValue = bubblePopupValue.toUpperCase();
            }
        }

        return bubblePopupValue;
    }

    private String getMailReadStatusText(boolean mailRead) {
        return mailRead ? mContext.getString(R.string.sp_read_capital_NORMAL) :
                                        mContext.getString(R.string.sp_unread_capital_NORMAL);
    }

    private String getAttchmentStatusText(boolean attchmentStatus) {
        return attchmentStatus ? mContext.getString(R.string.sp_with_attached_NORMAL) :
                                       mContext.getString(R.string.sp_no_attached_NORMAL);
    }

    /**
     * Builds the group label for sender, subject, priority, size and flag sorts. Sender and
     * subject keep their case and the rest are upper-cased; unknown sort types give an empty
     * string.
     */
    private String getBubblePopupGroupTitle(MemberInfo groupInfo) {
        String bubblePopupValue = "";
        if (groupInfo == null) {
            LGEmailLog.e("---Bubble popup - Group info is NULL---");
        } else {
            if(mScrollCallback.getCursorLoader() == null) {
                LGEmailLog.e("[CFSV]mScrollCallback.getMailCursorLoader() is NULL  ");
            } else {
                EMSG_SORTTYPE sortType = mScrollCallback.getCursorLoader()
                        .getMessageCursorParamValue().getSortType();
                try {
                        EMSG_SORTTYPE sortType1 = EMSG_SORTTYPE
                                .values()[sortType.swigValue()];
                        switch (sortType1) {
                            case eST_FROM:
                            case eST_Sender_Backword:
                                // Keeps only the text before the first "<", so "Sender <x>"
                                // becomes "Sender " with the trailing space kept, and text without
                                // "<" is returned whole.
                                bubblePopupValue = groupInfo.getDecodedFrom().split("<")[0];
                                break;
                            case eST_SUBJECT:
                                bubblePopupValue = groupInfo.getSubject();
                                LGEmailLog.d("---LGBubble popup - bubblePopupValue---"
                                                + bubblePopupValue);
                                break;
                            case eST_PRIORITY:
                                EMSG_PRIORITY groupingValue = groupInfo.getPriority();
                                bubblePopupValue = getPrioritySortTitle(groupingValue);
                                break;
                            case eST_MSGSIZE:
                                // For example, a getMsgSize() of 2500000 becomes 2500 and falls in
                                // index 1, while 7000 becomes 7 and falls in index 6.
                                int messageSize = groupInfo.getMsgSize() / MESSAGE_SIZE;
                                int msgSizeIndex = getMessageSizeIndex(messageSize);
                                LGEmailLog.d("---LGBubble popup - msgSizeIndex---"
                                                + msgSizeIndex);
                                bubblePopupValue = mContext.getText(
                                        ECompareSize.getResIdByIndex(msgSizeIndex)).toString();
                                break;
                            case eST_FLAGGED:
                                int groupingValueFlag = groupInfo.getFlagStatus();
                                bubblePopupValue = getFlaggSortTitle(groupingValueFlag);
                                break;
                            default:
                                break;
                        }
                    } catch (NumberFormatException e) {
                        bubblePopupValue = "";
                        e.printStackTrace();
                    }

                // A null title from the item becomes an empty string here.
                bubblePopupValue = convertBubbleTextToUpperCase(bubblePopupValue, sortType);
            }
        }
        return bubblePopupValue;
    }

    /**
     * Maps the divided size to buckets 0 through 6, largest first: above 5000 is 0, at least 1000
     * is 1, and so on down to below 10, which is 6.
     */
    private int getMessageSizeIndex(int msgSize) {
        if (msgSize > MESSAGE_SIZE_INDEX_1) {
            return 0;
        } else if (msgSize >= MESSAGE_SIZE) {
            return 1;
        } else if (msgSize >= MESSAGE_SIZE_INDEX_2) {
            return MAGIC_NUMBER_TWO;
        } else if (msgSize >= MESSAGE_SIZE_INDEX_3) {
            return MAGIC_NUMBER_THREE;
        } else if (msgSize >= MESSAGE_SIZE_INDEX_4) {
            return MAGIC_NUMBER_FOUR;
        } else if (msgSize >= MESSAGE_SIZE_INDEX_5) {
            return MAGIC_NUMBER_FIVE;
        } else {
            return MAGIC_NUMBER_SIX;
        }
    }

    /**
     * Low and high map to their own strings; any other priority uses the normal-priority string.
     */
    private String getPrioritySortTitle(EMSG_PRIORITY groupingValue) {
        String priorityText = "";
        if (groupingValue == null) {
            LGEmailLog.e("---Bubble popup - groupingValue is NULL---");
        } else {
            switch (groupingValue) {
                case eMSG_PRIORITY_LOW:
                    priorityText = mContext
                            .getString(R.string.sp_low_priority_NORMAL);
                    break;
                case eMSG_PRIORITY_HIGH:
                    priorityText = mContext
                            .getString(R.string.sp_strHighPriority_NORMAL);
                    break;
                default:
                    priorityText = mContext
                            .getString(R.string.sp_strNormalPriority_NORMAL);
                    break;
            }
        }
        return priorityText;
    }

    /**
     * -1 only logs and returns an empty string. Three specific values have their own cases, and
     * every other value falls back to the flagged string.
     */
    private String getFlaggSortTitle(int groupingValue) {
        String flagStatusText = "";
        if (groupingValue == -1) {
            LGEmailLog.e("---Bubble popup - groupingValue is NULL---");
        } else {
            switch (groupingValue) {
                case 0xff3fffff:
                    flagStatusText = mContext
                            .getString(R.string.sp_unflagged_NORMAL);
                    break;
                case 0x00400000:
                    flagStatusText = mContext
                            .getString(R.string.sp_complete_NORMAL);
                    break;
                case 0x00800000:
                    flagStatusText = mContext
                            .getString(R.string.sp_flagged_NORMAL);
                    break;
                default:
                    flagStatusText = mContext
                            .getString(R.string.sp_flagged_NORMAL);
                    break;
            }
        }
        return flagStatusText;
    }

    /**
     * Sender and subject text keep the case they came with; every other label is upper-cased.
     */
    private String convertBubbleTextToUpperCase(String bubblePopupValue,
            EMSG_SORTTYPE sortType) {
        if (bubblePopupValue == null) {
            bubblePopupValue = "";
        } else {
            if (sortType == EMSG_SORTTYPE.eST_FROM
                    || sortType == EMSG_SORTTYPE.eST_Sender_Backword
                    || sortType == EMSG_SORTTYPE.eST_SUBJECT) {

            } else {
                bubblePopupValue = bubblePopupValue.toUpperCase();
            }
        }
        return bubblePopupValue;
    }

    /**
     * These sort types all get a received-time label, so conversation and search lists show dates
     * too.
     */
    private boolean isDateBasedSortType(EMSG_SORTTYPE sortType) {
        return sortType == EMSG_SORTTYPE.eST_DATE || sortType == EMSG_SORTTYPE.eST_Date_Oldest
                || sortType == EMSG_SORTTYPE.eST_CONVERSATION
                || sortType == EMSG_SORTTYPE.eST_CONVERSATIONCHILD
                || sortType == EMSG_SORTTYPE.eST_SEARCH_TYPE;
    }
    
    /**
     * Passing null installs the no-op callback.
     */
    public void setCallback(ScrollCallback callback) {
        mScrollCallback = callback == null ? EmptyCallback.INSTANCE : callback;
    }
    
    /**
     * Shared no-op used when no owner is attached. It logs on scroll, reports no pinch mode, and
     * returns no cursor loader, so drags never jump and no bubble text is built.
     */
    private static class EmptyCallback implements ScrollCallback{

        public static final EmptyCallback INSTANCE = new EmptyCallback();
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            LGEmailLog.w("empty scroll callback called");
        }

        @Override
        public MailCursorLoader getCursorLoader() {
            return null;
        }

        @Override
        public void onProcessScrollStateChanged(int scrollState) {
        }

        @Override
        public boolean isPinchMode() {
            return false;
        }
    }
}
