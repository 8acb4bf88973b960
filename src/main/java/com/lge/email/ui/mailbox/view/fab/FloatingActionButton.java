/*
 * Implements a button that the user drags sideways within its parent. On release it animates to a
 * position inside the margins and stores that position through the IFloatingActionButton callback,
 * which onLayout reads back to place it again. onTouchEvent runs the normal gesture: ACTION_DOWN
 * records the start point. The first move past the touch slop then either starts a horizontal drag
 * or hands the gesture to the bound below view. When the view is long-clickable, a long click
 * switches to a vertical mode run by onTouchEventForLongClick. In that mode the button follows the
 * finger between the IExtendedFab bounds and springs back to its original top on release. The
 * background layouts from the extended callback follow every horizontal move.
 */
package com.lge.email.ui.mailbox.view.fab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;

public class FloatingActionButton extends FrameLayout {
    /**
     * Direction values: NOT_INITIALIZED means no move has been seen in this gesture, and MIDDLE is
     * set while the finger stays inside the slop.
     */
    private static final int LEFT = -1;
    private static final int RIGHT = 1;
    private static final int NOT_INITIALIZED = -2;
    private static final int MIDDLE = 0;
    
    /**
     * Durations in milliseconds: ANIMATION_SPEED for the horizontal snap, DURATION_Y_ANIM for the
     * vertical spring-back.
     */
    private static final int ANIMATION_SPEED = 200;
    private static final int DURATION_Y_ANIM = 300;
    
    
    /**
     * Handles to running snap animations, kept so that cancelAnimation can stop them when a new
     * drag begins.
     */
    private ViewPropertyAnimator mAnimation;
    private ViewPropertyAnimator mFabBackgroundAnimation;
    private ViewPropertyAnimator mFabBackgroundIconAnimation;
    
    /**
     * Becomes "[ExtendedFab]" once setLongClickable is called, so logs tell the two modes apart.
     */
    private String mTag = FloatingActionButton.class.getSimpleName();
    
    /**
     * Start as no-op instances and the setters ignore null, so every call on them can skip null
     * checks.
     */
    private IFloatingActionButton mCallback = IFloatingActionButton.EmptyCallback.INSTANCE;
    private IExtendedFab mExtCallback = IExtendedFab.EmptyExtendedCallback.INSTANCE;
    private OnReleaseListener mReleaseListener = EmptyReleaseListener.EMPTY_CALLBACK;
    /**
     * Pixel margins read from resources in field initializers, so they are fixed at construction.
     */
    private final int RIGHT_MARGIN = (int)getResources().getDimension(R.dimen.fab_moving_right_margin);
    private final int RIGHT_MARGIN_IMMERSIVE = (int)getResources().getDimension(R.dimen.fab_moving_right_margin_immersive);
    private final int LEFT_MARGIN = (int) getResources().getDimension(R.dimen.fab_moving_left_margin);
    private final int TOUCH_SLOP = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    
    /**
     * True once a drag has passed the slop; performClick then swallows the click.
     */
    private boolean mMoving = false;
    /**
     * Set to false when the gesture is handed to the below view; it stays false until
     * clearButtonStatus runs on the next ACTION_DOWN.
     */
    private boolean mTouchable = true;
    private int mMovingDirection = NOT_INITIALIZED;
    private int mPrevDirection = NOT_INITIALIZED;
    private int mPrevX = 0;

    /**
     * Snapshot taken in initTouchValues and used by the release clamps.
     */
    private int mParentWidth = 0; 

    private int mFabWidth = 0;

    private int mStartPosX = 0;
    private int mStartPosY = 0;
    /**
     * Horizontal offset of the finger from the button's left edge, so the button keeps the same
     * spot under the finger while dragging.
     */
    private int mTouchGap = 0;
    
    private View mBelowView = null;
    /**
     * Copy of the last ACTION_DOWN, kept so it can be replayed to the below view once the gesture
     * turns out to be vertical.
     */
    private MotionEvent mTouchDownEvent = null;
    private boolean isRTL = false;
    /**
     * Set by the first horizontal move; only then does release snap the button and save its
     * position.
     */
    private boolean mMoved = false;
    
    private boolean mIsMultiWindowModeOn = false;
    /**
     * mIsLongClicking sends touches to the vertical mode. mDownAction stays true until the first
     * move after the long click, and that move acts as the mode's down event.
     */
    private boolean mIsLongClicking = false;
    private boolean mDownAction = true;
    private int mFirstStartPosY = 0;
    /**
     * Set while the vertical drag is pinned at the top bound; release then fires
     * onReleaseOnTheTop.
     */
    private boolean mIsOutOfTop = false;
    private int mFabHeight = 0;
    private int mTouchGapY = 0;
    private int mSavedOriginalFabTop;
    private boolean mIsVzwDev = false;
    /**
     * Held while Enter is down, so a long press from a hardware keyboard is ignored.
     */
    private boolean mIsEnterKeyPressed = false;

    public interface OnReleaseListener {
        void onReleaseOnTheTop();
    }

    private static class EmptyReleaseListener implements OnReleaseListener {
        private static final EmptyReleaseListener EMPTY_CALLBACK = new EmptyReleaseListener();
        @Override
        public void onReleaseOnTheTop() {
        }
    }

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * All constructors chain here. init caches the locale direction and the operator flag once.
     */
    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        if (listener != null) mReleaseListener = listener;
    }

    public void setExtendedCallback(IExtendedFab listener) {
        if (listener != null) mExtCallback = listener;
    }

    /**
     * During a drag the click listener is skipped and the drag state is reset, so a drag never
     * ends in a click.
     */
    @Override
    public boolean performClick() {
        LGEmailLog.d(mTag, "[fab] performClick, mMoving?" + mMoving + "mMovingDirection?" + mMovingDirection);
        boolean isHandled = false;
        if (mMoving) {
            clearButtonStatus();
            isHandled = true;
        } else {
            LGEmailLog.d(mTag, "doPerformClick");
            isHandled = super.performClick();
        }

        return isHandled;
    }

    /**
     * Never calls super, so it returns true without running a long-click listener. A touch long
     * press turns on the vertical mode and notifies the extended callback.
     */
    @Override
    public boolean performLongClick() {
        LGEmailLog.d(mTag, "[performLongClick] mIsEnterKeyPressed : " + mIsEnterKeyPressed);
        if (mIsEnterKeyPressed) {
            LGEmailLog.d(mTag, "[performLongClick] skip long click triggered by hardware keyboard");
            return true;
        } else {
            mIsLongClicking = true;
            mExtCallback.onFabLongClicked(mIsLongClicking);
            return true;
        }
    }

    /**
     * isLongClickable is what selects the extended behaviour in layout, positioning and animation.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        mTag = "[ExtendedFab]";
    }

    /**
     * Tracks the Enter and numpad Enter state only; the event is always passed on normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    mIsEnterKeyPressed = true;
                }
                break;
            case KeyEvent.ACTION_UP:
                if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    mIsEnterKeyPressed = false;
                }
                break;
            default: break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The overlay resource lookup only affects logging.
     */
    private void init() {
        isRTL = SystemUtil.isRTLLocale();

        int naviType = getResources().getIdentifier("floating_action_button_is_overlayed", "bool", "com.lge");

        if(naviType > 0 && getResources().getBoolean(naviType)){
        } else {
            LGEmailLog.i(mTag, "[fab] fab is not overlayed... setOutlineProvider");
        }

        mIsVzwDev = DeviceInfo.matchOperator("VZW");
    }

    /**
     * Places the button from the saved value before the normal layout. In LTR the saved value is
     * the distance from the right edge, e.g. parent 1080 and saved 200 give x 880; in RTL it is x
     * itself. If that x is out of bounds, a fallback placement is chosen.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LGEmailLog.d(mTag, "[fab] [onLayout] changed : "+changed+", left : "+left+", top : "+top+", right : "+right+", bottom : "+bottom);
        int rPos = mCallback.getSavedPosX();
        LGEmailLog.d(mTag, "[fab] getParentWidth : "+getParentWidth()+", right pos : "+rPos);
        int savedPosX = isRTL ? rPos : getParentWidth() - rPos;
        LGEmailLog.d(mTag, "[fab] saved pos X : "+savedPosX);
        if(isPosXInBoundary(savedPosX)) {
            setFabXPos(savedPosX);
        } else {
            LGEmailLog.i(mTag, "[FAB][OnLayout] fab pos is out boundary");
            boolean isLandscape = ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext());
            boolean isSplit = SettingsUtil.getSplitviewOptionValue();
            LGEmailLog.i(mTag, "[FAB][OnLayout] isLandscape? : "+isLandscape+", split? : "+isSplit+", isInMultiWindowMode? : "+mIsMultiWindowModeOn);
            if(isLongClickable()){
                // A saved value of -1 on the extended button picks the right-side placement,
                // including the navigation bar offset.
                if(rPos == -1){
                    setFabPosToRightBottom(true);
                } else {
                    setExtFabToInitialPos();
                }
            } else if(isLandscape && isSplit && !mIsMultiWindowModeOn && getId() == R.id.outter_fab){
                setFabPosToLeftOfSplitter();
            } else {
                setFabPosToRightBottom(false);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private int getRootViewWidth() {
        return getRootView().getMeasuredWidth();        
    }

    /**
     * Uses the measured width, so it is only meaningful after the parent has been measured.
     */
    private int getParentWidth() {
        int parentWidth = ((View)getParent()).getMeasuredWidth();
        LGEmailLog.d(mTag, "[fab] parent width = "+parentWidth);
        return parentWidth;      
    }

    public void bindBelowView(View belowView) {
        mBelowView = belowView;
    }

    /**
     * Raw screen Y minus the finger offset gives the button top in screen coordinates, which is
     * compared with the background top.
     */
    private boolean isOutOfBoundaryTop(MotionEvent event){
        if((int)event.getRawY() - mTouchGapY <= (int)mExtCallback.getFabBackgroundTop()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the height, so the button's bottom edge is what gets compared.
     */
    private boolean isOutOfBoundaryBottom(MotionEvent event){
        if((int)event.getRawY() - mTouchGapY + mFabHeight >= (int)mExtCallback.getFabBackgroundBottom()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts a screen Y into the parent's coordinates, e.g. raw 900 with parent top 200 sets Y
     * to 700.
     */
    private void setConvertedYPosByRawPosition(int y){
        int fabY = y - (int)mExtCallback.getParentTopPosition();
        setY(fabY);
    }

    private void changeFabBackgroundInTouchMode(boolean isTouched){
        if(isTouched){
            setBackgroundResource(R.drawable.btn_navi_floating_normal_pressed);
        } else {
            setBackgroundResource(R.drawable.fab_image_selector);
        }
    }

    /**
     * Reached from the first ACTION_MOVE after a long click, not from a real ACTION_DOWN. It
     * records the original top that actionUp animates back to.
     */
    private boolean actionDown(MotionEvent event){
        boolean consumed = true;
        mMoving = false;
        changeFabBackgroundInTouchMode(true);
        LGEmailLog.d(mTag, "ready to start - ACTION_DOWN");
        mFirstStartPosY = (int) event.getRawY();
        mFabHeight = getMeasuredHeight();
        mSavedOriginalFabTop = (int)getY();
        return consumed;
    }

    /**
     * Returns false once moving, so the caller falls through to super.onTouchEvent.
     */
    private boolean actionMove(MotionEvent event){
        boolean consumed = false;
        int y = (int) event.getRawY() - mTouchGapY;
        if(!mMoving) {
            if(!isReadyToDecideTouchEventDirection(event)) {
                consumed = true;
                LGEmailLog.d(mTag, "inside squire");
                // While inside the slop the reference Y keeps following the finger, so the offset
                // is measured from where the drag actually starts.
                mFirstStartPosY = (int) event.getRawY();
                return consumed;
            }
            // Finger offset from the button top in screen coordinates, e.g. raw 950, Y 700 and
            // parent top 200 give 50.
            mTouchGapY = mFirstStartPosY - (int)getY() - (int)mExtCallback.getParentTopPosition();
            setConvertedYPosByRawPosition((int) event.getRawY() - mTouchGapY);
            cancelLongPress();
            mMoving = true;
        } else {
            // Clamps the top to the background top or the bottom to the background bottom minus
            // the height. mIsOutOfTop is set only at the top bound.
            if(isOutOfBoundaryTop(event)) {
                LGEmailLog.d(mTag, "out of boundary top");
                mIsOutOfTop = true;
                setConvertedYPosByRawPosition((int)mExtCallback.getFabBackgroundTop());
            } else if(isOutOfBoundaryBottom(event)) {
                LGEmailLog.d(mTag, "out of boundary bottom");
                setConvertedYPosByRawPosition((int)mExtCallback.getFabBackgroundBottom()-mFabHeight);
            } else {
                mIsOutOfTop = false;
                setConvertedYPosByRawPosition(y);
            }
            cancelLongPress();
        }
        return consumed;
    }

    /**
     * Always animates back to the top saved in actionDown, so a vertical drag never leaves the
     * button moved. Returns false so the caller still runs super.onTouchEvent.
     */
    private boolean actionUp(){
        boolean consumed = false;        
        changeFabBackgroundInTouchMode(false);
        mFirstStartPosY = 0;
        mTouchGapY = 0;
        mDownAction = true;
        ObjectAnimator animY = ObjectAnimator.ofFloat(FloatingActionButton.this, View.Y, mSavedOriginalFabTop);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        animY.setDuration(DURATION_Y_ANIM);
        animY.setInterpolator(interpolator);
        animY.start();        
        if(mIsOutOfTop){
            mIsOutOfTop = false;
            playSoundEffect(SoundEffectConstants.CLICK);
            mReleaseListener.onReleaseOnTheTop();
        }        
        if(mIsLongClicking){
            mIsLongClicking = false;
            mExtCallback.onFabLongClicked(mIsLongClicking);
        }
        return consumed;
    }

    public boolean onTouchEventForLongClick(MotionEvent event) {
        boolean result = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // mDownAction still true means the finger lifted without moving after the long click,
            // so the mode ends with no animation.
            if(mDownAction) {
                LGEmailLog.d(mTag, "ignore action up/cancel event.");
                changeFabBackgroundInTouchMode(false);
                mIsLongClicking = false;
                mExtCallback.onFabLongClicked(mIsLongClicking);
                result = true;
                break;
            }
            LGEmailLog.d(mTag, "moving finished");
            if(actionUp()){
                result = true;
                break;
            }
            result = super.onTouchEvent(event);
            break;
            
        case MotionEvent.ACTION_MOVE:
            if(mDownAction) {
                mDownAction = false;
                result = actionDown(event);
                break;
            }
            // A false result falls through into default so super sees the move.
            if(actionMove(event)){
                result = true;
                break;
            }
            
        default:
            result = super.onTouchEvent(event);
            break;
        }

        return result;
    }
    
    /**
     * Always intercepts, so child views never receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
         return true;
    }
    
    /**
     * In the extended mode both background layouts are kept at the same X as the button.
     */
    private void setFabXPos(int x) {
        LGEmailLog.d(mTag, "[fab] setFabXPos : "+x);
        setX(x);
        if(isLongClickable()){
            mExtCallback.getBackgroundLayout().setX(x);
            mExtCallback.getBackgroundIconLayout().setX(x);
        }
    }

    /**
     * The move counts as mostly vertical when twice |dy| exceeds |dx|, e.g. dx 10 and dy 6 give 12
     * > 10.
     */
    private void doFirstMove(MotionEvent event) {
        if(checkBelowViewTouchCondition(event)) {
            if(isLongClickable() && isSwipeUp(event)){
                performLongClick();
            } else {
                // Replays the stored down event to the below view and cancels this view's press.
                // The rest of the gesture then goes to the below view.
                dispatchBelowViewTouchEvent(mTouchDownEvent);
                cancelTouchEvent(mTouchDownEvent);
                mTouchable = false;
            }
        } else {
            // Resets the start point and finger offset at the current position, so the button does
            // not jump by the slop distance.
            initTouchValues(event);
            setFabXPos(getAdjustedButtonBoundaryPosition((int) event.getRawX() - mTouchGap));
            cancelLongPress();

            mMoving = true;
            mMoved = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false; 
        
        if(mIsLongClicking){
            return onTouchEventForLongClick(event);
        }        
        
        // Uses the offset from the previous initTouchValues. On ACTION_DOWN the value is stale but
        // is not used.
        final int currentX = (int) event.getRawX()  - mTouchGap; 

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initTouchValues(event);
                clearButtonStatus();

                // A copy is taken because the framework may recycle the original event after
                // dispatch.
                if (mTouchDownEvent != null) mTouchDownEvent.recycle();
                mTouchDownEvent = MotionEvent.obtain(event);
                break;    

            case MotionEvent.ACTION_MOVE :
                if(mTouchable) {
                    cancelAnimation();
                    mPrevDirection = mMovingDirection;
                    mMovingDirection = getDirection((int) event.getRawX(), mPrevX);
                    mPrevX = (int) event.getRawX();

                    if(!mMoving) {
                        if(!isReadyToDecideTouchEventDirection(event)) {
                            // 터치 시작 위치에서 SLOP 만큼 떨어지 않으므로 무시
                            mMovingDirection = MIDDLE;
                            return true;
                        }

                        doFirstMove(event);
                    } else {
                        if(mPrevDirection != mMovingDirection) LGEmailLog.d(mTag, "[fab] direction changed, direc?"+mMovingDirection);
                        // FAB X 좌표 설정
                        setFabXPos(getAdjustedButtonBoundaryPosition(currentX));
                        
                        cancelLongPress();
                    }
                } 

                // After a hand-off, each move is forwarded and its result returned without calling
                // super.
                if(!mTouchable) {
                    return dispatchBelowViewTouchEvent(event);
                }

                break;

            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :

                if(!mTouchable) {
                    // Dispatch below touch event
                    dispatchBelowViewTouchEvent(event);
                } else {
                    // A release with no drag breaks early and only super runs, so a plain tap
                    // still clicks.
                    if(mMoved) {
                        int newPosX = getAdjustedButtonPosition(currentX);
                        moveButtonWithAnimation(newPosX);
                        // Saved as the distance from the right edge in LTR, e.g. parent 1080 and x
                        // 890 store 190. onLayout reverses this.
                        int savePosX = getParentWidth() - newPosX;
                        LGEmailLog.d(mTag, "[savePosX] positionFromRight : "+savePosX+", getParentWidth : "+getParentWidth());
                        mCallback.savePosX(isRTL ? newPosX : savePosX);
                        mMoved = false;
                    } else {
                        break;
                    }
                }

                mPrevDirection = NOT_INITIALIZED;
                mMovingDirection = NOT_INITIALIZED;

                break;

            default :
                break;
        }

        // super keeps the pressed state and click and long-press detection.
        result = super.onTouchEvent(event);

        return result;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        LGEmailLog.d(mTag, "[fab] onFocusChanged : "+ gainFocus);
        // Gaining focus resets any unfinished drag state.
        if (gainFocus){
            clearButtonStatus();
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Accepts x from LEFT_MARGIN up to the point where the right edge touches the right margin,
     * e.g. parent 1080, margin 40 and width 150 allow up to 890.
     */
    private boolean isPosXInBoundary(int x) {
        boolean result = false;
        int width = getMeasuredWidth();
        if(x < LEFT_MARGIN) {
            LGEmailLog.d(mTag, "[fab] [isPosXInBoundary] out of bound, x : "+x);
        } else if(width + x > getParentWidth() - RIGHT_MARGIN) {
            LGEmailLog.d(mTag, "[fab] [isPosXInBoundary] out of bound, x : "+x);
        } else {
            result = true;
        }
        return result;
    }

    private void initTouchValues(MotionEvent event) {
        mParentWidth = getParentWidth();
        mFabWidth = getMeasuredWidth();
        mStartPosX = (int) event.getRawX();
        mStartPosY = (int) event.getRawY();
        mTouchGap = (int) (mStartPosX - this.getX());
    }

    private void clearButtonStatus(){
        mTouchable = true;
        mMoving = false;
        mPrevDirection = NOT_INITIALIZED;
        mMovingDirection = NOT_INITIALIZED;
    }

    /**
     * Passing the slop on either axis is enough to decide.
     */
    private boolean isReadyToDecideTouchEventDirection(MotionEvent event) {
        int touchCurrentX = (int) event.getRawX();
        int touchCurrentY = (int) event.getRawY();
        int diffX = mStartPosX - touchCurrentX;
        int diffY = mStartPosY - touchCurrentY;
        return (Math.abs(diffX) > TOUCH_SLOP || Math.abs(diffY) > TOUCH_SLOP);
    }

    private boolean checkBelowViewTouchCondition(MotionEvent event) {
        int touchCurrentX = (int) event.getRawX();
        int touchCurrentY = (int) event.getRawY();

        // Doubling the vertical distance biases diagonal moves toward the below view.
        return (Math.abs(mStartPosY - touchCurrentY) * 2 > Math.abs(mStartPosX - touchCurrentX));
    }

    private boolean isSwipeUp(MotionEvent event) {
        int touchCurrentY = (int) event.getRawY();
        // Screen Y grows downward, so a negative change means upward.
        return (touchCurrentY - mStartPosY < 0) ? true : false;
    }

    private boolean dispatchBelowViewTouchEvent(MotionEvent event) {
        boolean result = false;

        if(mBelowView != null) {
            float x = this.getX();
            float y = this.getY();
            // Shifts the button-local coordinates by the button's offset into its parent's frame,
            // then shifts back so the caller's event is unchanged.
            event.offsetLocation(x, y);
            result = mBelowView.dispatchTouchEvent(event);
            event.offsetLocation(-x, -y);
        }

        return result;
    }

    private void cancelTouchEvent(MotionEvent event) {
        // Changes the stored down event itself, so super clears its press and pending long press.
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(event);
    }
    
    /**
     * Clamp used while dragging. If the parent starts more than one button width from the screen's
     * left edge, only x below 0 is clamped. Otherwise, if the parent is narrower than the root by
     * more than a width, only the right side is clamped. If neither holds, the finger is followed
     * freely until release.
     */
    private int getAdjustedButtonBoundaryPosition(int pos) {
        int resultPos = pos;
        int parentLeftX = (int) mExtCallback.getParentLeftPosition();
        int parentWidth = getParentWidth();
        int rootViewWidth = getRootViewWidth();
        
        if((0 + mFabWidth) < parentLeftX) {
            if(resultPos < 0) resultPos = 0;
        } else if((parentWidth + mFabWidth) < rootViewWidth) {
            int screenMaxX = mParentWidth - mFabWidth;
            if(resultPos > screenMaxX) resultPos = screenMaxX;
        }
            
        return resultPos;
    }
    
    /**
     * Clamp used on release, e.g. parent 1080, right margin 40 and width 150 move x 950 to 890.
     */
    private int getAdjustedButtonPosition(int pos){
        int resultPos = pos;
        int screenMinX = LEFT_MARGIN;
        int screenMaxX = mParentWidth - RIGHT_MARGIN - mFabWidth;

        if(resultPos < screenMinX) {
            resultPos = screenMinX;
        } else if(resultPos > screenMaxX) {
            resultPos = screenMaxX;
        }       

        return resultPos;
    }

    /**
     * Called on every move so a running snap does not fight the finger.
     */
    private void cancelAnimation() {
        if(mAnimation != null) mAnimation.cancel();
        if (mFabBackgroundAnimation != null) mFabBackgroundAnimation.cancel();
        if (mFabBackgroundIconAnimation != null) mFabBackgroundIconAnimation.cancel();
    }
    

    private void setExtFabToInitialPos(){
        LGEmailLog.i(mTag,"[FAB][setExtFabToInitialPos]");
        // In RTL, x = width + 60% of parent + right margin, e.g. width 150, parent 1000 and margin
        // 40 give 790.
        int newPosX = isRTL ? (getMeasuredWidth() + ((int)(60/100f*getParentWidth()) + RIGHT_MARGIN)) : LEFT_MARGIN;
        setFabXPos(newPosX);
        int savePosX = getParentWidth() - newPosX;
        LGEmailLog.i(mTag, "[setExtFabToInitialPos] positionFromRight : "+savePosX+", getParentWidth : "+getParentWidth());
    }
    
    private void setFabPosToRightBottom(boolean supportNaviBar){
        LGEmailLog.i(mTag,"[FAB][setFabPosToRightBottom]");
        int bottomMargin = 0;
        // The navigation bar offset applies only on the operator-flagged device and only when the
        // caller asks for it.
        if(mIsVzwDev && supportNaviBar){
            bottomMargin = SystemUtil.getNavigationBarHeight() - RIGHT_MARGIN + RIGHT_MARGIN_IMMERSIVE;
        }        
        if(!isRTL) {
            int width = getMeasuredWidth();
            setFabXPos(getParentWidth() - RIGHT_MARGIN - width - bottomMargin);
        } else {
            setFabXPos(LEFT_MARGIN);
        }        
        
    }
    
    private void setFabPosToLeftOfSplitter(){
        LGEmailLog.i(mTag,"[FAB][setFabPosToLeftOfSplitter]");
        int width = getMeasuredWidth();        
        int pw = getParentWidth();
        // LTR puts the right edge a margin before the 40% line, e.g. parent 2000, margin 40 and
        // width 150 give 610. RTL puts x a margin after the 60% line, giving 1240.
        int splitterXPixel = (int)(40/100f * pw);
        int targetPosX = splitterXPixel-RIGHT_MARGIN-width;
        
        if(isRTL) {
            splitterXPixel = (int)(60/100f * pw);
            targetPosX = ((RIGHT_MARGIN + splitterXPixel));
        }        

        setFabXPos(targetPosX);
        LGEmailLog.d(mTag, "[fab] [reset] resetFabToLeftOfSplitter "+targetPosX+", parentWidth : "+pw+", splitterXPixel : "+splitterXPixel);
    }

    /**
     * Animates the button and any non-null background layouts to the same X, keeping the handles
     * so they can be cancelled.
     */
    private void moveButtonWithAnimation(int newPosX) {
        mAnimation = animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(ANIMATION_SPEED)            
                    .x(newPosX);
        
        if(isLongClickable()){
             ViewGroup background = mExtCallback.getBackgroundLayout();
             if(background != null){
                 mFabBackgroundAnimation = background.animate()
                         .setInterpolator(new DecelerateInterpolator())
                         .setDuration(ANIMATION_SPEED)            
                         .x(newPosX);
             } else {
                 LGEmailLog.d(mTag, "[fab] moveButtonWithAnimation, background is null");
             }
             
             ViewGroup backgroundIcon = mExtCallback.getBackgroundIconLayout();
             if(backgroundIcon != null){
                 mFabBackgroundIconAnimation = backgroundIcon.animate()
                         .setInterpolator(new DecelerateInterpolator())
                         .setDuration(ANIMATION_SPEED)            
                         .x(newPosX);
             } else {
                 LGEmailLog.d(mTag, "[fab] moveButtonWithAnimation, backgroundIcon is null");
             }
        }

    }

    /**
     * A zero change keeps the previous direction. The first call of a gesture also seeds
     * mMovingDirection.
     */
    private int getDirection(int currX, int prevX) {
        int direction = NOT_INITIALIZED;

        if ((currX - prevX) < 0) {
            // LEFT
            direction = LEFT;
        } else if ((currX - prevX) > 0) {
            // RIGHT
            direction = RIGHT;
        } else {
            // NO DIRECTION
            direction = mMovingDirection;
        }

        if(mMovingDirection == NOT_INITIALIZED) {
            mMovingDirection = direction;
        }

        return direction;
    }

    /**
     * Tells the extended callback first, then shows or removes this view.
     */
    public void updateVisibility() {
        boolean visible = true;
        if (mCallback != null) {
            visible = mCallback.isFabVisible();
        } else {
            LGEmailLog.e(mTag, "[fab] fab visibility checker is null so, show fab.");
        }

        if (visible) {
            mExtCallback.setFabVisibility(true);
            setVisibility(VISIBLE);
        } else {
            mExtCallback.setFabVisibility(false);
            setVisibility(GONE);
        }
        LGEmailLog.d(mTag, "[fab] update fab resule : " + visible);
    }
    
    public void setCallback(IFloatingActionButton callback) {
        if(callback != null) mCallback = callback;
    }

    /**
     * Read only by onLayout, where multi-window mode rules out the splitter placement.
     */
    public void setIsMultiWindowMode(boolean isMultiWindowMode){
        mIsMultiWindowModeOn = isMultiWindowMode;
    }
}
