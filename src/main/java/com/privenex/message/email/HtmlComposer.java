/*
 * Hosts a native HTML editor inside an EditText. The document, caret and rendering live behind the
 * native handle from createComposer. The EditText itself serves only as the soft keyboard's input
 * target and as a small hidden text buffer. Touch, key and text-change events are turned into
 * numeric event codes and forwarded to the native side. The native side draws into a shared
 * bitmap, which onDraw copies onto the canvas, and it reports back through update() for dirty
 * areas and callback() for status changes. In landscape, a compact "extract" layout is swapped in
 * while the keyboard is up, and a caret handle (the magnifier bubble) lets the user drag the
 * caret.
 */
package com.privenex.message.email;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.R;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements moveWindow and update from PrivenexView. Both drive the native window: the first
 * resizes it, the second turns a dirty rectangle reported in document coordinates into an
 * invalidation.
 */
public class HtmlComposer extends EditText implements PrivenexView {

  /**
   * Native editor handle returned by createComposer. 0 means there is no editor: before
   * construction, after destroyObject, or when creation failed. Almost every method checks it and
   * returns a neutral value instead of calling native code.
   */
  private long hObject = 0L;
  /**
   * Set when the extract-mode enter button hides the keyboard. The next global layout that sees
   * the full visible frame consumes it by calling extractOff.
   */
  private boolean isDone = false;
  private Button mBtnSend;
  private Button mExtractEnter;
  /**
   * True while the landscape extract layout is shown. It changes measuring (fixed height), drawing
   * (cropped bitmap), scrolling (scrollToCaret and scrollToViewPort return early) and how touch
   * moves are handled.
   */
  public boolean mIsExtract = false;
  /**
   * One-shot guard read in onKeyUp: while true, the next BACK release is swallowed without leaving
   * extract mode, and the flag is cleared. Entering extract mode resets it to false.
   */
  public boolean blockExtractOff = false;
  private LinearLayout m_commandButtonLayout;
  private LinearLayout m_offExtractLayout;
  private LinearLayout m_llBody;
  private LinearLayout m_llBodyFrame;
  private ScrollView m_scrollView;

  /**
   * Message codes for mDelayedHandler. They are posted with fixed delays of 200, 500 and 800 ms by
   * requestExtractOff, requestScrollToCaret and requestScrollToViewPort respectively.
   */
  private static final int REQUEST_EXTRACT_OFF = 1;
  private static final int REQUEST_SCROLLTO_CARET = 2;
  private static final int REQUEST_SCROLLTO_VIEWPORT = 3;

  /**
   * Caret line rectangle in document coordinates. It is refreshed by SetHtmlText,
   * reflectCurrentCursorPos and status 21 in callback. scrollToCaret and updateCursorPosition read
   * its top, bottom and height, and scrollToCaret may shrink its top in place.
   */
  private Rect inputLine;
  private Paint mPaint;
  private Handler mDelayedHandler;
  /**
   * Set by cancelLongPress and cleared by eventdown. When set, an ACTION_UP does not open the
   * keyboard or extract mode.
   */
  private boolean mScrolled = false;
  /**
   * Private IME command action compared for exact equality in onPrivateIMECommand. A match hides
   * the keyboard and schedules extractOff.
   */
  private static final String msLGIMEPrivateActionHideSoftInputView =
      "com.lge.android.aime.privateIMECommand.hideSoftInputView";
  /**
   * True when the gesture just finished contained a long press (queued event 17). It suppresses
   * the keyboard and extract mode on the following ACTION_UP.
   */
  private boolean bLongClick = false;
  /**
   * Written by touch handling and read by the global layout listener. In landscape with the
   * keyboard gone, extractOff is skipped while it is true.
   */
  public boolean isTouched = false;
  /**
   * Cached document height in pixels; 0 means "ask the native side again". onMeasure refills it
   * from GetDocumentSize, callback status 2 overwrites it, and extractOff resets it.
   */
  private int mHeight = 0;
  /**
   * In extract mode the view is always measured LAND_EXTRACT_HEIGHT tall. Otherwise it is
   * max(mHeight, MIN_HEIGHT), so an empty document still measures at least 520 pixels.
   */
  private int LAND_EXTRACT_HEIGHT = 104;
  private int MIN_HEIGHT = 520;
  private final int NaviHeightRate = 3;
  /**
   * Horizontal offset at which the native bitmap is drawn. The bubble position subtracts it too,
   * so the handle lines up with the drawn caret.
   */
  private final int CursorWith = 3;
  /**
   * Copy refuses selections whose native length is this value or more and shows a toast instead.
   */
  private int MAX_COPY_BUFFER = 32767;
  private long msgID = 0;
  /**
   * Pending touch events for the current gesture, newest at index 0 and oldest (the touch-down) at
   * the end. Long presses push event type 17 at the front as well. It is emptied by TouchEvent and
   * by the clear on up, cancel or outside.
   */
  private ArrayList<EventData> touchEvent = new ArrayList<EventData>();
  /**
   * Immutable record of one queued touch: an event type (a MotionEvent action or 17) and x and y
   * in bitmap coordinates.
   */
  private class EventData {
    private int eventType;
    private int param1, param2;
    public EventData(int a_eventType, int a_param1, int a_param2) {
      eventType = a_eventType;
      param1 = a_param1;
      param2 = a_param2;
    }
    public int getEventType() {
      return eventType;
    }
    public int getParam1() {
      return param1;
    }
    public int getParam2() {
      return param2;
    }
  }
  /**
   * Word under the caret, captured by canAddToDic and used as the format argument of the
   * add-to-dictionary menu title.
   */
  private String mWordToAdd;
  public static final int ID_ADD_TO_DIC = android.R.id.addToDictionary;
  private String m_strClip = "";
  /**
   * Selection of the hidden buffer at the last onTextChanged. suggestionRemove reports it back to
   * the IME with no composing span.
   */
  private int mSelStart = 0;
  private int mSelEnd = 0;
  /**
   * True once the current gesture has moved more than 15 pixels from its touch-down. From then on
   * moves stream directly to the core, and the up is sent without replaying the queue.
   */
  boolean onTouchCheck = false;
  /**
   * True once the synthetic down (event 13) for a dragged gesture has been sent, so it is sent
   * only once per gesture.
   */
  boolean checkDownRun = false;

  /**
   * One-shot flag that makes the next onTextChanged return before forwarding to the native side.
   * It is set before edits of the hidden buffer that are not user typing: cap-status refills,
   * Enter, the DPAD_LEFT padding and state restore.
   */
  private boolean enterFlag = false;

  /**
   * Vertical offset, inside this view, at which the bitmap is drawn when not in extract mode: how
   * far the scroll view has scrolled past the composer top, never negative.
   */
  private int mComposerTop;
  /**
   * Last touch position in bitmap coordinates. The long-click listener reuses it because it
   * receives no MotionEvent.
   */
  private int posX;
  private int posY;

  /**
   * Orientation captured once at construction; nothing shown here updates it afterwards.
   */
  public int nLMode;

  /**
   * Scroll offset for which the native viewport was last set, so onDraw calls SetViewPort only
   * when the scroll position changes.
   */
  private int preScrollY = 0;

  /**
   * Index positions of bold, italic and underline in the three-element arrays used by setFontStyle
   * and getFontStyle.
   */
  public interface FontStyle {
    int FONT_BOLD = 0;
    int FONT_ITALIC = 1;
    int FONT_UNDERLINE = 2;
  };


  private static final boolean DBG_ENABLE = true;

  private static final boolean ENABLE_MAGNIFIER = true;

  /**
   * The bubble hit box is half the bubble width and half its height around the bubble centre, plus
   * this tolerance. Raw moves smaller than the thresholds, scaled by sMagnifierAppScale, do not
   * update the stored raw position.
   */
  private static final float MAGNIFIER_TOUCH_TOLERANCE = 0;
  private static final float MAGNIFIER_MOVE_THRESHOLD_X = 1.0f;
  private static final float MAGNIFIER_MOVE_THRESHOLD_Y = 2.0f;

  private static final int MAGNIFIER_BUBBLE_WIDTH = 35;
  /**
   * How long, in milliseconds, the caret handle stays visible in NAVI mode before
   * MagnifierBubbleKiller hides it.
   */
  private static final int MAGNIFIER_NAVI_DELAY = 2500;
  /**
   * The magnifier modes are ordered, and code compares them with < and >. For example, update
   * widens the dirty area only above NAVI_PENDING, and drawing requires NAVI or MOVE. Keep the
   * numeric order if modes are added.
   */
  private static final int MAGNIFIER_MODE_INVALID         = 0;
  private static final int MAGNIFIER_MODE_FOCUS_PENDING   = 1;
  private static final int MAGNIFIER_MODE_NAVI_PENDING    = 2;
  private static final int MAGNIFIER_MODE_NAVI            = 3;
  private static final int MAGNIFIER_MODE_MOVE            = 4;

  /**
   * Static, so they are shared by every instance. magInitialize overwrites them each time a
   * composer is constructed, and the bubble height is recomputed from the caret on every draw.
   */
  private static int sMagnifierBubbleWidth;
  private static int sMagnifierBubbleHeight;
  private static float sMagnifierAppScale;
  private static Drawable sMagnifierNavi;


  /**
   * Native viewport recorded at touch-down in extract mode. The long-click listener compares it
   * with the current viewport to tell a press from a scroll.
   */
  private int mViewPort = 0;
  private float mMagnifierRawX = -1;
  private float mMagnifierRawY = -1;
  /**
   * Centre of the caret handle in view coordinates, set while drawing and used for the hit test on
   * the next touch-down. -1 until it has first been drawn.
   */
  private float mBubbleX = -1;
  private float mBubbleY = -1;

  /**
   * Current magnifier state. It moves INVALID -> NAVI_PENDING or FOCUS_PENDING on down, -> NAVI on
   * up or focus gain, and -> MOVE when the handle is grabbed. It returns to INVALID on cancel, on
   * timeout or when no content remains.
   */
  private int mMagnifierMode = MAGNIFIER_MODE_INVALID;

  private static RectF sMagnifierCursorRectF;

  private static MagnifierBubbleKiller sMagnifierNaviKiller;

  /**
   * Construction order matters. The layout listener is registered first, then the native editor is
   * created, so the default font, size and hint calls below have a handle. The delayed handler and
   * long-click listener come next, and magInitialize runs last because it queries the native
   * caret. The layout fields used by the listener stay null until initializeViews runs.
   */
  public HtmlComposer(Context context, AttributeSet attrs) {
    super(context, attrs);

    GpmLog.i(null, "composer -- HtmlComposer()=============");

    // On every global layout of the focused composer, it compares the window's visible frame with
    // the root view's height to decide whether the bottom of the window is covered. It then enters
    // or leaves extract mode and sets body padding and backgrounds to match the orientation.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
        public void onGlobalLayout() {

          // Only the focused composer reacts, which also keeps an unfocused composer from
          // switching into extract mode.
          if(!isFocused()) {
            GpmLog.e("composer is not Focused");
          } else {
          GpmLog.i("-- onGlobalLayout=============", "");

          Rect visibleRect = new Rect();
          HtmlComposer.this.getWindowVisibleDisplayFrame(visibleRect);

          // The Rect holds only a left and right padding pair (11/12 or 8/9 depending on the build
          // flag). Its top and bottom are never used.
          Rect displayHeight = new Rect();

          if (HUB_DEFINE.isBProject) {
            displayHeight.left = 11;
            displayHeight.right = 12;
          } else {
            displayHeight.left = 8;
            displayHeight.right = 9;
          }

          m_llBody.setBackgroundResource(R.drawable.mailwritebackground);

          // The visible frame reaches the root view's full height, so nothing covers the bottom of
          // the window. Here any pending extract-enter request is honoured and, in landscape,
          // extract mode is left unless a touch just happened.
          if (visibleRect.bottom == HtmlComposer.this.getRootView().getHeight()) {
            // isDone was set by the extract enter button, so the extract layout is closed once and
            // the flag consumed.
            if (HtmlComposer.this.isDone) {
              m_llBody.setPadding(displayHeight.left, 0, displayHeight.right, 0);
              extractOff();
              HtmlComposer.this.isDone = false;
            }
            if (!HtmlComposer.this.mIsExtract && !isPortrait()) {
              m_llBody.setPadding(displayHeight.left, 0, displayHeight.right, 0);
            } else {
              if (isPortrait()) {
                m_llBody.setPadding(displayHeight.left, 0, displayHeight.right, 0);
              } else {
                // isTouched is true after a non-extract tap. Skipping extractOff then keeps the
                // layout a tap just set up from being torn down by the same layout pass.
                if (!HtmlComposer.this.isTouched) {
                  HtmlComposer.this.extractOff();
                }
                m_llBody.setPadding(0, 0, 0, 0);
              }
            }
          } else {
            // Part of the window is covered at the bottom. In landscape this enters extract mode
            // with the same view changes as extractOn, but without asking for the keyboard.
            HtmlComposer.this.isTouched = false;
            if (!HtmlComposer.this.mIsExtract && isFocused() && !isPortrait()) {
              mIsExtract = true;
              blockExtractOff = false;

              // The same native style code as extractOn uses for extract mode; extractOff restores
              // style 0.
              setStyle(5);

              m_llBody.setPadding(displayHeight.left, 0, displayHeight.right, 0);
              m_offExtractLayout.setVisibility(View.GONE);
              m_commandButtonLayout.setVisibility(View.GONE);
              m_extractUi.setVisibility(View.VISIBLE);

              m_llBodyFrame.setBackgroundResource(R.drawable.keyboard_textfield_selected);
              m_llBodyFrame.setPadding(8, 8, 8, 12);
            } else {
              if (isPortrait()) {
                m_llBody.setPadding(displayHeight.left, 0, displayHeight.right, 0);
              } else {
                // Landscape while not entering extract mode: the body gets a solid grey background
                // with no padding.
                m_llBody.setBackgroundColor(0xFF959595);
                m_llBody.setPadding(0, 0, 0, 0);
              }
            }
          }
        }
      }
    });
    // Clears any saved composing HTML so GetHtmlText falls back to an empty string if it is called
    // before the editor exists.
    InterfaceForEmail.getInstance().setComposingData("");
    nLMode = getResources().getConfiguration().orientation;

    // The native window starts at the screen width minus 12 pixels and zero height. onSizeChanged
    // and moveWindow resize it once the view is measured.
    createObject(0, 0, getContext().getResources().getDisplayMetrics().widthPixels - 12, 0);

    setStyle(0);

    String CurrentFont = HubUtil.getCurrentFontFace(getContext());
    if (CurrentFont != null) {
      SetMailHeaderFontFace(CurrentFont);
    }
    setDefaultFont("DroidSansFallback");
    setViewTextSize(20);
    setHintStringColor(0x818181);
    setHintString(getResources().getString(R.string.HtmlComposerHintString));
    // The viewport is set twice, first to height 1 and then to 0.
    if (hObject != 0L) {
      SetViewPort(hObject, 0, 1);
      SetViewPort(hObject, 0, 0);
    }
    // onDraw never calls super, so the EditText's own text is not drawn. The tiny text size and
    // hidden cursor keep the hidden buffer from taking visible space or showing a caret.
    setTextSize(0.01f);
    setCursorVisible(false);
    buildDrawingCache();

    setGravity(Gravity.TOP);

    inputLine = new Rect(0, 5, 5, 34);
    mPaint = new Paint();

    // Runs the delayed requests on the thread that built the view. Reposting the same code before
    // it fires adds another message; only REQUEST_SCROLLTO_CARET is ever removed, by touch-down
    // and drag start.
    mDelayedHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case REQUEST_EXTRACT_OFF:
            GpmLog.d(null, "composer -- mDelayedHandler()::REQUEST_EXTRACT_OFF");
            extractOff();
            break;
          case REQUEST_SCROLLTO_CARET:
            GpmLog.d(null, "composer -- mDelayedHandler()::REQUEST_SCROLLTO_CARET");
            scrollToCaret();
            break;
          case REQUEST_SCROLLTO_VIEWPORT:
            GpmLog.d(null, "composer -- mDelayedHandler()::REQUEST_SCROLLTO_VIEWPORT");
            scrollToViewPort();
            break;
        }
        super.handleMessage(msg);
      }
    };
    // Long press queues event 17 at the touch position and opens the context menu. The press is
    // ignored while the caret handle is being dragged, and a visible handle is hidden first.
    this.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        GpmLog.d(null, "composer -- setOnLongClickListener():: mIsExtract=" + mIsExtract);

        if (!magIsMagnifierMode()) {
          magKillMagnifier();

        if (mIsExtract) {
          if (hObject != 0) {
            int currentViewPort = GetViewPort(hObject);
            // In extract mode the menu opens only if the native viewport moved by fewer than 3
            // since touch-down. For example, recorded 40 and current 42 opens it, while 45 counts
            // as a scroll and does nothing.
            if(Math.abs(mViewPort - currentViewPort) < 3) {
              HtmlComposer.EventData eventdata = new HtmlComposer.EventData(17, posX, posY);
              touchEvent.add(0, eventdata);
              showContextMenu();
              bLongClick = true;
            }
          }
        } else {
          HtmlComposer.EventData eventdata = new HtmlComposer.EventData(17, posX, posY);
          touchEvent.add(0, eventdata);
          showContextMenu();
          bLongClick = true;
        }
      }
      // Always consumes the long click, whether or not the menu was shown.
      return true;
    }
      });
    magInitialize();
  }

  /**
   * First lets the caret handle claim the event. It then passes the event to EditText, except
   * moves in extract mode, queues it in bitmap coordinates, and dispatches by action. Down clears
   * IME suggestions, moves beyond 15 pixels become a live drag, and up or cancel sends or replays
   * the gesture and may open the keyboard.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
     boolean rtn;
     int action;

    // While the handle is being dragged (MOVE mode), every event is consumed here and none reaches
    // EditText or the core through the queue below.
    if (hObject > 0) {
      magHandleOnTouchEvent(event);
      if (magIsMagnifierMode()) {
        return true;
      }
    }

    action = event.getAction();
    // In extract mode moves are not given to EditText and are reported as not handled.
    if (mIsExtract && action == MotionEvent.ACTION_MOVE)
      rtn = false;
    else
      rtn = super.onTouchEvent(event);

    GpmLog.i(null, "composer -- onTouchEvent():: action=" + action + ", x=" + event.getX() + ",y=" + event.getY() + ",rawx=" + event.getRawX() + ",rawy=" + event.getRawY());

    // Without an editor the event is still given to EditText, but nothing is queued or forwarded.
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return true;
    }

  posX = (int)event.getX();
  // The y position is converted from view to bitmap coordinates and clamped at 0, so a touch above
  // the drawn bitmap maps to its first row.
  posY = Math.max(0, getShownPosY((int)event.getY()));
  // Inserted at index 0, so the list is newest-first and its last element stays the gesture's
  // touch-down.
  HtmlComposer.EventData data = new HtmlComposer.EventData(action, posX, posY);
  touchEvent.add(0, data);
  switch (action) {

    case MotionEvent.ACTION_DOWN:
    {
      // Drops the IME's composing span so an old suggestion is not applied at the new touch
      // position.
      suggestionRemove();
      break;
    }

    case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
      {
        if (DBG_ENABLE) {
          GpmLog.d(null, "composer -- ACTION_UP, X:" + posX + ", Y:" + posY);
        }
      // A drag already sent its down and moves live, so only the up (14) is sent. Otherwise the
      // whole queued gesture is replayed in order. Coordinates are packed as (y << 16) | x; for
      // example x=120 and y=300 gives 19660920.
      if(onTouchCheck) {
        sendEventToCore(14, 0, (((posY << 16L) | posX)));
      } else {
      TouchEvent(touchEvent);
      }
      // The list must be empty before the next gesture, because the move branch treats its last
      // element as that gesture's touch-down.
      touchEvent.clear();
      if (mIsExtract) {
        isTouched = false;
      } else {
        isTouched = true;
      }
      onTouchCheck = false;
      checkDownRun = false;

      // The hidden buffer is refilled after every gesture, because the caret may now sit at a
      // different place in a sentence.
      setCapStatus();

      // Only a plain up on the focused composer (not a scroll and not a long press) opens input.
      // Portrait shows the keyboard and schedules a caret scroll if it appeared; landscape goes
      // into extract mode, waiting for the keyboard and focus.
      if (action == MotionEvent.ACTION_UP && isFocused() && !mScrolled && !bLongClick) {
        if (isPortrait()) {
          InputMethodManager imm =
              (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
          if (!isSelectionMode() && imm.showSoftInput(this, 0)) {
            requestScrollToCaret();
          }
        } else {
          if (!isSelectionMode()) {
            extractOn(true);
          }
        }

      return true;
    }
    break;
  }
    case MotionEvent.ACTION_MOVE:
    {
      // Compares the current point with the gesture's touch-down at the list's end. For example, a
      // down at (100, 200) and a move to (110, 216) gives checkY 16 > 15, so the gesture becomes a
      // drag.
      if (!onTouchCheck) {
        int checkY = Math.abs(touchEvent.get(touchEvent.size() - 1).getParam2() - posY);
        int checkX = Math.abs(touchEvent.get(touchEvent.size() - 1).getParam1() - posX);
        GpmLog.e("checkX : " + checkX + ", checkY : " + checkY);
        if ((checkX > 15) || (checkY > 15)) {
          onTouchCheck = true;
        }
      }
      if(onTouchCheck) {

      // First move of a drag: resets the tap flags, records the viewport, cancels any pending
      // caret scroll, and sets isTouched for portrait non-extract. It then sends the synthetic
      // down before any move.
      if (!checkDownRun) {
        m_scrollView.requestDisallowInterceptTouchEvent(true);
      mScrolled = false;
      bLongClick = false;

    if (mIsExtract) {
      mViewPort = GetViewPort(hObject);
    }
    // A caret scroll queued by an earlier tap would otherwise jump the view while the user drags.
    mDelayedHandler.removeMessages(REQUEST_SCROLLTO_CARET);
    if (isPortrait() || mIsExtract) {
      InputMethodManager imm =
              (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive(this))
        imm.updateSelection(this, 0, 0, posX, posY);
      }
        if (isPortrait() && !mIsExtract) {
          GpmLog.i("onTouchEvent true 2");
          isTouched = true;
        } else {
          isTouched = false;
        }

        // The oldest queued event is the original touch-down point.
        sendEventToCore(13, 0, (((touchEvent.get(touchEvent.size() - 1).getParam2() << 16L) | touchEvent.get(touchEvent.size() - 1).getParam1())));
        checkDownRun = true;
      }

      m_scrollView.requestDisallowInterceptTouchEvent(false);
      // Every move of a drag, including the first, is sent as event 15 with the packed current
      // position.
      sendEventToCore(15, 0, (((posY << 16L) | posX)));
      }

      break;
    }
    }
  // Reports whether EditText handled the event, or true when the up branch above returned early.
  return rtn;

}

  /**
   * Replay-time counterpart of drag start. It runs before a queued down is sent and prepares
   * scroll, viewport, IME and isTouched state for the tap.
   */
  private void eventdown() {
    mScrolled = false;
    GpmLog.i(null, "composer -- eventdown():: mIsExtract=" + mIsExtract + ", isPortrait()=" + isPortrait());
    if (mIsExtract) {
      mViewPort = GetViewPort(hObject);
    }
    mDelayedHandler.removeMessages(REQUEST_SCROLLTO_CARET);
    if (isPortrait() || mIsExtract) {
      InputMethodManager imm =
              (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive(this)) {
        imm.updateSelection(this, 0, 0, posX, posY);
      }
    }

    if (isPortrait() || !mIsExtract) {
      GpmLog.i("onTouchEvent true 4");
      isTouched = true;
    } else {
      GpmLog.i("onTouchEvent false 4");
      isTouched = false;
    }
  }

  /**
   * A replayed move lets the scroll view intercept touches again.
   */
  private void eventmove() {
    m_scrollView.requestDisallowInterceptTouchEvent(false);
  }

  // Replays queued touch events to the core: 13 = down, 14 = up, 15 = move, 17 = long press.
  public void TouchEvent(ArrayList<EventData> event) {
    // Expects a non-empty newest-first list; onTouchEvent always adds the current event before
    // calling. The list is emptied as it is replayed.
    GpmLog.i(null, "composer -- TouchEvent():: event.get(0).getEventType()=" + event.get(0).getEventType());
    bLongClick = false;

    // When the newest event is a real ACTION_UP, only downs, ups and long presses are replayed,
    // and the small moves of a tap are dropped. A gesture ending in cancel or outside also replays
    // moves and maps cancel and outside to event 14.
    if(event.get(0).getEventType() == MotionEvent.ACTION_UP) {
      // Walks from the end to the front, so events reach the core oldest first: down, then long
      // press, then up.
      for (int i = event.size() - 1; i >= 0; i--) {
      GpmLog.d("HTMLComposer", "TouchEvent(" + i + ") : " + event.get(i).getEventType() + ", y : " + event.get(i).getParam2() + ", x : " + event.get(i).getParam1());
      switch (event.get(i).getEventType()) {
        case MotionEvent.ACTION_DOWN: {
          eventdown();
          sendEventToCore(13, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          break;
        }
        case MotionEvent.ACTION_UP: {
          sendEventToCore(14, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          break;
        }
        case 17: {
          sendEventToCore(17, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          bLongClick = true;
          break;
        }

      }
      // Each entry is removed after it is handled, even unknown types, so the list is empty
      // afterwards.
      event.remove(i);
    }
  } else {
     GpmLog.e("event.size() : " + event.size());
      for (int i = event.size() - 1; i >= 0; i--) {
        GpmLog.d("HTMLComposer", "TouchEvent2(" + i + ") : " + event.get(i).getEventType() + ", y : " + (event.get(i).getParam2() << 16) + ", x : " + event.get(i).getParam1());
        GpmLog.d("HTMLComposer", "y2 : " + event.get(i).getParam2());
      switch (event.get(i).getEventType()) {
        case MotionEvent.ACTION_DOWN: {
          m_scrollView.requestDisallowInterceptTouchEvent(true);
          eventdown();
          sendEventToCore(13, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
          {
          sendEventToCore(14, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          break;
        }
        case 17: {
          sendEventToCore(17, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          bLongClick = true;
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          eventmove();
          sendEventToCore(15, 0, (((event.get(i).getParam2() << 16) | event.get(i).getParam1())));
          break;
        }
      }
      event.remove(i);
    }
  }

  }
  /**
   * The framework cancels a pending long press when the finger moves or the press ends early, so
   * the next up is treated as a scroll rather than a tap.
   */
  @Override
  public void cancelLongPress() {
    super.cancelLongPress();
    mScrolled = true;
  }

  /**
   * Shows the soft keyboard and, in landscape, switches to the compact extract layout. With
   * checkKeyboardAndFocus true the switch happens only if the keyboard request succeeded and the
   * composer has focus. With false it depends only on orientation and the current mode.
   */
  public void extractOn(boolean checkKeyboardAndFocus) {
    GpmLog.f();

        if (hObject == 0L) {
            GpmLog.d(null, "composer -- hObject is null");
            return;
        }


    InputMethodManager imm =
            (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    boolean ret = imm.showSoftInput(this, 0);

    if (!checkKeyboardAndFocus || (ret && isFocused())) {
      if (!mIsExtract && !isPortrait()) {
        mIsExtract = true;
        blockExtractOff = false;

        m_offExtractLayout.setVisibility(View.GONE);
        m_commandButtonLayout.setVisibility(View.GONE);

        // Native style code 5 is paired with extract mode; extractOff sets 0 again.
        setStyle(5);

        m_llBodyFrame.setBackgroundResource(R.drawable.keyboard_textfield_selected);
        m_llBodyFrame.setPadding(8, 8, 8, 12);

        m_extractUi.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Leaves extract mode: finishes any open IME composition, restores the style and the normal
   * layout, and clears mHeight so the next onMeasure asks the native side for the document height
   * again. It does nothing when not in extract mode.
   */
  public void extractOff() {
    GpmLog.i(null, "composer -- extractOff():: mIsExtract " + mIsExtract);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    if (mIsExtract) {
      mIsExtract = false;

      EndImeComposition(hObject);

      setStyle(0);
      mHeight = 0;

      m_offExtractLayout.setVisibility(View.VISIBLE);
      m_commandButtonLayout.setVisibility(View.VISIBLE);

      m_extractUi.setVisibility(View.GONE);

      m_llBodyFrame.setBackgroundResource(R.drawable.edit_text);
      m_llBodyFrame.setPadding(8, 8, 8, 16);
    }

  }

  /**
   * A matching private command from the keyboard hides it and asks for extractOff 200 ms later.
   * Any other command goes to EditText.
   */
  @Override
  public boolean onPrivateIMECommand(String a_strAction, Bundle a_oData) {
    GpmLog.i(null, "composer -- onPrivateIMECommand():: action=" + a_strAction);
    boolean result = false;
    if ((a_strAction != null)
        && (a_strAction.compareTo(msLGIMEPrivateActionHideSoftInputView) == 0)) {
      GpmLog.d(null, "onPrivateIMECommand : " + a_strAction);
      InputMethodManager imm =
          (InputMethodManager)getContext()
              .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      requestExtractOff();
      result = true;
    } else {
      result = super.onPrivateIMECommand(a_strAction, a_oData);
    }
    return result;
  }

  /**
   * Overrides TextView's pre-draw hook without calling super, so none of its own pre-draw handling
   * runs. Returning true lets the draw pass continue.
   */
  @Override
  public boolean onPreDraw() {
    return true;
  }

  /**
   * Maps a y in view coordinates to bitmap coordinates by subtracting how far the scroll passes
   * the composer top. With topPos 200, scroll 500 and nY 600, the result is 600 - 500 + 200 = 300.
   * When the scroll is above the composer top, nY is returned unchanged.
   */
  private int getShownPosY(int nY) {

    int nTopPos = getTopPos();
    int nScrollPos = m_scrollView.getScrollY();
    if ((nScrollPos - nTopPos) < 0) {
      return nY;
    }
    return nY - nScrollPos + nTopPos;
  }

  /**
   * Tells the IME the hidden buffer's last selection with candidate span -1, -1, which clears any
   * composing region. It applies only when the IME is tied to this view (portrait or extract).
   */
  protected void suggestionRemove() {
    if (isPortrait() || mIsExtract) {
      InputMethodManager imm = (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      if (imm != null && imm.isActive(HtmlComposer.this)) {
        imm.updateSelection(HtmlComposer.this, mSelStart, mSelEnd, -1, -1);
      }
    }
  }

  /**
   * Mirrors each hidden-buffer change to the native editor. It first reports selection and
   * composing span to the IME, then skips forwarding if enterFlag marks a synthetic edit.
   * Otherwise it forwards start, before and after counts, leaves selection mode, scrolls to and
   * reports the caret, and after a single inserted character at a sentence start moves the hidden
   * selection to 0.
   */
  @Override
  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    // Any call made before createObject has run sees hObject 0 and returns.
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    try {
      GpmLog.i(null, "composer -- onTextChanged():: text=" + text +
        ", start=" + start + ",before=" + before + ",after=" + after);
      if (text instanceof Spannable) {
        Spannable sp = (Spannable)text;
        int selStart = Selection.getSelectionStart(text);
        int selEnd = Selection.getSelectionEnd(text);
        int candStart =
            android.view.inputmethod.BaseInputConnection.getComposingSpanStart(sp);
        int candEnd =
            android.view.inputmethod.BaseInputConnection.getComposingSpanEnd(sp);
        // Stored for suggestionRemove, which needs the selection outside a text-change event.
        mSelStart = selStart;
        mSelEnd = selEnd;
        GpmLog.i("onTextChanged", "isPortrait() : " + isPortrait());
        GpmLog.i("onTextChanged", "mIsExtract : " + mIsExtract);
        if (isPortrait() || mIsExtract) {

          InputMethodManager imm =
              (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
          if (imm != null && imm.isActive(this)) {
            GpmLog.d(null, "composer -- selStart:" + selStart +
              ", selEnd:" + selEnd +
              ", candStart:" + candStart +
              ", candEnd:" + candEnd);
            imm.updateSelection(this, selStart, selEnd, candStart, candEnd);
          }
        }
      }

      // The synthetic edit is consumed here, and only one change is skipped per setting of the
      // flag.
      if (enterFlag) {
        enterFlag = false;
        return;
      }

      natTextChanged(text.toString(), start, before, after);
      if (isSelectionMode()) {
        setSelectionMode(false);
      }

      if (!TextUtils.isEmpty(text)) {
        requestScrollToCaret();
        updateCursorPosition();
      }
      if (before == 0 && after == 1) {
        if (IsStartOfSentence(hObject)) {
          setSelection(0);
        }
      }
    } catch (Exception e) {
      // Any exception from the IME or native calls is logged and swallowed, so a failed sync never
      // propagates to the text watcher chain.
      GpmLog.d(null, "composer -- Exception Occurs in TextWatcher");
      e.printStackTrace();
    }

  }

  @Override
  public Parcelable onSaveInstanceState() {
    GpmLog.f();
    return super.onSaveInstanceState();
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    GpmLog.f();
    // The restored text comes from saved EditText state, not from typing, so its text change must
    // not be sent to the native editor.
    enterFlag = true;
    super.onRestoreInstanceState(state);
  }

  /**
   * Resyncs native focus and caret visibility with the view's focus whenever the window is shown
   * or hidden.
   */
  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    GpmLog.d(null, "composer -- onWindowVisibilityChanged():: visibility=" + visibility);
    super.onWindowVisibilityChanged(visibility);
    if (isFocused()) {
      composerSetFocus(true);
    } else {
      composerSetFocus(false);
      showCaret(false);
    }
  }


  /**
   * Returns the raw native handle, 0 when no editor exists. A 0 is logged but still returned.
   */
  public long getObject() {
    if( hObject == 0L ) {
       GpmLog.d(null, "composer -- hObject is null");
    }
    return hObject;
  }

  /**
   * In extract mode, adds 8 pixels of top padding to the root view if it does not start at the top
   * of the window. Outside extract mode that padding is cleared on every layout.
   */
  @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);

      View decorView = getRootView();

      if(mIsExtract) {
        int actionBarY = 0;
        int[] decorPos = new int[2];
        decorView.getLocationInWindow(decorPos);
        actionBarY = decorPos[1];
        if(actionBarY != 0) {
          decorView.setPadding(0, 8, 0, 0);
        }
      } else {
        decorView.setPadding(0, 0, 0, 0);
      }
    }

  /**
   * Width is taken as given. Height comes from mode and document size: in extract mode it is 104;
   * otherwise a document height of 300 gives max(300, 520) = 520 and 900 gives 900.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int w = MeasureSpec.getSize(widthMeasureSpec);
    if (mHeight == 0 && hObject != 0L) {
      mHeight = GetDocumentSize(hObject);
    }

    int h = mIsExtract ? LAND_EXTRACT_HEIGHT : Math.max(mHeight, MIN_HEIGHT);

    setMeasuredDimension(w, h);
    GpmLog.i(null, "composer -- onMeasure():: mIsExtract=" + mIsExtract + ", w:" + w + ", h:" + h);
  }

  /**
   * Resizes the native window to the new size, with height capped by the app's display-height
   * dimension, and then keeps the caret in view.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    GpmLog.i(null, "composer -- onSizeChanged():: w=" + w + ", h=" + h + ",oldw=" + oldw + ",oldh=" + oldh);
    if (hObject != 0L) {
      int maxH =
          getResources().getDimensionPixelSize(R.dimen.dev6_displayHeight_EmailMainApp);
      MoveWindow(hObject, 0, 0, w, Math.min(maxH, h));
      scrollToCaret();
    }
  }

  // Fills the hidden edit buffer with dummy text so the IME picks the matching auto-capitalisation state.
  public void setCapStatus() {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    // Each replace below fires onTextChanged. The flag keeps the first of those changes from
    // reaching the native editor.
    enterFlag = true;

    boolean bPunctualPos = IsPunctuationalPos(hObject);
    boolean bStartOfSentence = IsStartOfSentence(hObject);
    Editable txt = getText();
    // Always five characters with the caret placed after them. At a sentence start the text before
    // the caret is a period and spaces; at a punctuation position it ends in a letter after
    // spaces; otherwise the letter sits in the middle.
    if (bStartOfSentence) {
      txt.replace(0, txt.length(), "l.   ", 0, 5);
    } else if (bPunctualPos) {
      txt.replace(0, txt.length(), "    l", 0, 5);
    } else {
      txt.replace(0, txt.length(), "  l  ", 0, 5);
    }
    // Puts the hidden caret at the end and tells an active IME the selection and composing span
    // are both at 5, so it reads the filler text as the context before the caret.
    setSelection(5);

    InputMethodManager imm =
        (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive(this)) {
      imm.updateSelection(this, 5, 5, 5, 5);
    }
  }

  /**
   * Translates navigation and editing keys into core events (type 3 with a key parameter) or
   * native caret moves, and consumes them. BACK and MENU manage extract mode. Unhandled keys, and
   * up or down when the native caret cannot move, fall through to EditText.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    GpmLog.i(null, "composer -- onKeyDown():: keycode=" + keyCode +
      ",event: " + event +
      ",mIsExtract=" + mIsExtract);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return true;
    }
    int nRet;
    switch (keyCode) {
      // Delete is handled entirely by the core and never reaches EditText, so the hidden buffer
      // does not shrink.
      case KeyEvent.KEYCODE_DEL:
        sendEventToCore(3, 60, 0);
        scrollToCaret();
        return true;
      // EditText first inserts its newline into the hidden buffer, but enterFlag keeps that change
      // from being forwarded. The core then receives its own Enter event.
      case KeyEvent.KEYCODE_ENTER:
        enterFlag = true;
        super.onKeyDown(keyCode, event);
      sendEventToCore(3, 17, 0);
      if (!mIsExtract) {
        requestScrollToCaret();
      }

      return true;
    // If the hidden caret is at the end of the buffer, a letter is appended behind it (not
    // forwarded, because of enterFlag), so the caret no longer sits at the end. The core moves its
    // caret and any composition is closed.
    case KeyEvent.KEYCODE_DPAD_LEFT: {
      Editable txt = getText();
      int cursorPos = getSelectionStart();
      if (cursorPos == txt.length()) {
        enterFlag = true;
        txt.append('l');
        setSelection(cursorPos);
      }
      sendEventToCore(3, 15, 0);
      endImeComposition();
      return true;
    }
    case KeyEvent.KEYCODE_DPAD_RIGHT:
      sendEventToCore(3, 16, 0);
      endImeComposition();
      return true;
    // CaretUp and CaretDown return 1 when the native caret moved. Only then is the key consumed
    // and the view scrolled; otherwise EditText gets the key.
    case KeyEvent.KEYCODE_DPAD_UP:
      nRet = CaretUp(hObject);
      if (nRet == 1) {
        endImeComposition();
        scrollToCaret();
        return true;
      }
      break;
    case KeyEvent.KEYCODE_DPAD_DOWN:
      nRet = CaretDown(hObject);
      if (nRet == 1) {
        endImeComposition();
        scrollToCaret();
        return true;
      }
      break;
    // In extract mode BACK leaves it and clears the hidden buffer, and is consumed. Otherwise
    // false is returned without calling EditText, so the key goes on to the activity.
    case KeyEvent.KEYCODE_BACK:
      if (mIsExtract) {
        extractOff();
        setText("");
        return true;
      } else {
        return false;
      }
      // In extract mode MENU hides the keyboard (errors are only logged) and clears the hidden
      // buffer. The key is always reported as unhandled.
      case KeyEvent.KEYCODE_MENU:
      if (mIsExtract) {
        try {
          InputMethodManager imm =
              (InputMethodManager)getContext().getSystemService(
                  android.content.Context.INPUT_METHOD_SERVICE);
          if (imm != null && (this.getWindowToken()) != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
          }
        } catch (Exception e) {
          GpmLog.e(e.getMessage());
        }
        setText("");
      }
      return false;
      default: {
        break;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Forwards every key release to the core as event 4 before any special handling. Delete
   * refreshes the hidden buffer's cap context, Enter is consumed after EditText sees it, and BACK
   * is always consumed.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    GpmLog.i(null, "composer -- onKeyUp():: keycode=" + keyCode +
      ",event: " + event +
      ",mIsExtract=" + mIsExtract);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return true;
    }
    SendKeyEventToCore(keyCode, event);
    switch (keyCode) {
    case KeyEvent.KEYCODE_DEL:
      setCapStatus();
      break;
    case KeyEvent.KEYCODE_ENTER:
      super.onKeyUp(keyCode, event);
      return true;

    // BACK leaves extract mode unless blockExtractOff asks for this one release to be ignored. In
    // that case the flag is cleared and nothing else happens.
    case KeyEvent.KEYCODE_BACK:
      if (!blockExtractOff) {
        if (mIsExtract) {
          extractOff();
          return true;
        }
      } else {
        blockExtractOff = false;
      }
      return true;
    default: {
      break;
    }
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Moves the native caret to the given point with the unit flag 1, whether or not the view has
   * focus.
   */
  public void setCaretPosition(int x, int y) {
    GpmLog.i(null, "composer -- setCaretPosition():: left=" + x + ", top=" + y);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    if(isFocused()) {
      SetCaretPosition(hObject, x, y, (short)1);
    } else {
      SetCaretPosition(hObject, x, y, (short)1);
    }
  }

  /**
   * x 10000 is meant to lie past any line end, and y is the document height. For a document 640
   * pixels tall the caret goes to (10000, 640).
   */
  public void setCaretPositionEnd() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    SetCaretPosition(hObject, 10000, GetDocumentSize(hObject), (short)1);
  }

  /**
   * Returns the native caret position, or -1 when there is no editor.
   */
  public int getCaretPosition() {
    GpmLog.i(null, "composer -- getCaretPosition()");
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return -1;
    }
    return GetCaretPosition(hObject);
  }

  private boolean isPortrait() {
    return Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
  }

  /**
   * Resizes the native window to the measured size, with height capped by the same dimension as in
   * onSizeChanged.
   */
  @Override
  public void moveWindow() {
    GpmLog.i(null, "composer -- moveWindow()");
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    int maxH = getResources().getDimensionPixelSize(R.dimen.dev6_displayHeight_EmailMainApp);
    MoveWindow(hObject, 0, 0, getMeasuredWidth(), Math.min(maxH, getMeasuredHeight()));
  }

  /**
   * Turns a native dirty rectangle into an invalidation in view coordinates. postInvalidate can be
   * called from any thread, and the lock orders these calls with others that synchronize on the
   * view.
   */
  @Override
  public void update(int hFB, int nX, int nY, int nW, int nH) {

    if (hObject == 0L) {
      return;
    }

    int viewPosY = getViewPosY(nY);

    synchronized (this) {
      if (mMagnifierMode > MAGNIFIER_MODE_NAVI_PENDING) {
        GpmLog.i("X" + nX + "Y" + viewPosY);
        // While the handle is shown, the area is widened to cover it. For nH 20 and nW 2: padding
        // is (60 + 2) / 4 = 15 and margin is 35 / 2 = 17. The rectangle then runs from nX - 17 to
        // nX - 17 + 37, and from viewPosY - 15 to viewPosY + 45.
        int paddingTop_ExtraforCursor = (((nH * 3) + 1) + 1) / 4;
        int marginFromWindow = MAGNIFIER_BUBBLE_WIDTH / 2;

        // Widen the dirty area so the magnifier handle around the caret is redrawn too.
        postInvalidate(nX - marginFromWindow,
       (viewPosY - paddingTop_ExtraforCursor),
                (nX - marginFromWindow) + (nW + MAGNIFIER_BUBBLE_WIDTH),
                (viewPosY - paddingTop_ExtraforCursor) +  ((nH * 3) + 1) - 1);
      } else {
        postInvalidate(nX, viewPosY, nX + nW + 1,
                viewPosY + nH - 1);
      }
    }


  }

  /**
   * Inverse of getShownPosY: adds back how far the scroll passes the composer top. With topPos 200
   * and scroll 500, 300 becomes 600; while the scroll is above topPos the value is unchanged.
   */
  private int getViewPosY(int nY) {
    int nTopPos = getTopPos();
    int nScrollPos = m_scrollView.getScrollY();
    if ((nScrollPos - nTopPos) < 0) {
      return nY;
    }
    return nY + nScrollPos - nTopPos;
  }

  /**
   * Reports the caret line to the active IME in window-relative pixels. It sums the tops of this
   * view and its ancestors, subtracts the native viewport (extract) or the scroll offset (normal),
   * and sends a rectangle 5 pixels wide spanning inputLine's top and bottom.
   */
  private void updateCursorPosition() {
    int top = 0;
    View v = this;
    ViewParent p = getParent();
    GpmLog.i(null, "composer -- updateCursorPosition()");
    // Stops at the first parent that is not a View, so the root view's own top is not added.
    while (p != null && p instanceof View) {
      top += v.getTop();
      v = (View)p;
      p = v.getParent();
    }
    if (mIsExtract) {
      if (hObject != 0L) {
        top -= GetViewPort(hObject);
      }
      InputMethodManager imm =
          (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      if (imm != null && imm.isActive(this)) {
        imm.updateCursor(this, 0, top + inputLine.top, 5, top
            + inputLine.bottom);
      }
    } else {
      top -= m_scrollView.getScrollY();
      InputMethodManager imm =
          (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      if (imm != null && imm.isActive(this)) {
        imm.updateCursor(this, 0, top + inputLine.top, 5, top
            + inputLine.bottom);
      }
    }

  }

  /**
   * Draws only the native bitmap and the caret handle; EditText's own drawing is never invoked.
   * Before drawing, a scroll resting exactly at the composer top, or 1 to 5 pixels past it, is
   * eased back up by 16 pixels.
   */
  @Override
  public void onDraw(Canvas canvas) {

    if (m_scrollView == null) {
      GpmLog.d(null, "composer -- mScrollView == null");
      return;
    }

    if (getTopPos() == m_scrollView.getScrollY() || ((m_scrollView.getScrollY() - getTopPos()) > 0) &&  ((m_scrollView.getScrollY() - getTopPos()) < 6)) {
      m_scrollView.smoothScrollTo(0, (m_scrollView.getScrollY()) - 16);
    }

    // In extract mode the bitmap is cropped to the measured size and drawn at the top. A failure,
    // such as a bitmap smaller than the view, is only logged and that frame shows nothing.
    if (mIsExtract) {
      try {
        Bitmap bm = Bitmap.createBitmap(InterfaceForEmail.getInstance().mBitmap, 0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawBitmap(bm, CursorWith, 0, mPaint);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // In normal mode the full bitmap is drawn mComposerTop pixels down. The native viewport
      // follows the scroll so the visible part of the document is rendered into it.
      int scrollY = m_scrollView.getScrollY();
      mComposerTop = Math.max(scrollY - getTopPos(), 0);


        if(preScrollY != scrollY) {
      preScrollY = scrollY;
      if (hObject != 0L) {
    SetViewPort(hObject, 0, mComposerTop);
    }
      }

      canvas.drawBitmap(InterfaceForEmail.getInstance().mBitmap, CursorWith, mComposerTop, mPaint);
    }

    // Drawn last so the handle appears above the document.
    magHandleLayoutDrawBubble(canvas);
  }

  /**
   * Top of the composer's content within the scroll content: the bottom of the header block above
   * it plus this view's top. It is 0 until initializeViews has found that block.
   */
  public int getTopPos() {
    if (m_offExtractLayout == null) {
      return 0;
    }
    return m_offExtractLayout.getBottom() + getTop();
  }

  private LinearLayout m_extractUi;

  /**
   * Finds the surrounding layout by id in the root view and wires the extract-enter button. Runs
   * at most once, because it returns immediately once the scroll view is known, and it needs an
   * editor. It must be called after the view is attached to a hierarchy that contains those ids;
   * until then the layout listener, touch handling and drawing find null views.
   */
  public void initializeViews() {
    GpmLog.i(null, "composer -- initializeViews()");
    if (m_scrollView == null) {
      if (hObject == 0L) {
        GpmLog.d(null, "composer -- hObject is null");
        return;
      }
      setWordMarkingMode(hObject, false);
      View rootView = getRootView();

      mBtnSend = (Button)getRootView().findViewById(R.id.btnSend);

      m_extractUi = (LinearLayout)rootView.findViewById(R.id.extractUi);
      m_commandButtonLayout = (LinearLayout)rootView.findViewById(R.id.commandButtonLayout);
      m_offExtractLayout = (LinearLayout)rootView.findViewById(R.id.offExtractMode);

      m_llBody = (LinearLayout)rootView.findViewById(R.id.llBody);
      m_llBodyFrame = (LinearLayout)rootView.findViewById(R.id.llBodyFrame);

      // The extract enter button only hides the keyboard and sets isDone. The global layout
      // listener then closes the extract layout once the window is uncovered.
      mExtractEnter = (Button)rootView.findViewById(R.id.extractEnter);
      mExtractEnter.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
              InputMethodManager imm = (InputMethodManager)getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
              isDone = true;
        }
      });



      m_scrollView = (ScrollView)rootView.findViewById(R.id.svWriteFrame);
      m_scrollView.setSmoothScrollingEnabled(true);

      if(isFocused()) {
        composerSetFocus(true);
      } else {
        composerSetFocus(false);
        showCaret(false);
      }
    }
  }

  public ScrollView getViewObj() {
    return m_scrollView;
  }

  /**
   * Builds the long-press menu from a resource and hides the groups that do not apply. When
   * unfocused, all six groups are hidden whatever the content. When focused, visibility depends on
   * selection mode, content and paste availability, and an add-to-dictionary item shows the word
   * under the caret.
   */
  @Override
  protected void onCreateContextMenu(ContextMenu menu) {
    ((Activity)getContext()).getMenuInflater().inflate(R.menu.composer_long_click, menu);
    menu.setHeaderTitle(R.string.edit_text);
    menu.setHeaderIcon(R.drawable.swift_composer_menu_icon);

    if (!isFocused()) {
      if (isFocusable() && hasContent()) {
        menu.setGroupVisible(R.id.mgSelectAll, false);
        menu.setGroupVisible(R.id.mgCanSelect, false);
        menu.setGroupVisible(R.id.mgCanCut, false);
        menu.setGroupVisible(R.id.mgCopyAll, false);
        menu.setGroupVisible(R.id.mgCanPaste, false);
        menu.setGroupVisible(R.id.mgCommon, false);
      } else {
        menu.setGroupVisible(R.id.mgSelectAll, false);
        menu.setGroupVisible(R.id.mgCanSelect, false);
        menu.setGroupVisible(R.id.mgCanCut, false);
        menu.setGroupVisible(R.id.mgCopyAll, false);
        menu.setGroupVisible(R.id.mgCanPaste, false);
        menu.setGroupVisible(R.id.mgCommon, false);
      }
    } else {
      if (isSelectionMode()) {
        menu.setGroupVisible(R.id.mgCanSelect, false);
        menu.setGroupVisible(R.id.mgCopyAll, false);
      } else {
        if (hasContent()) {
          menu.setGroupVisible(R.id.mgCanCut, false);
        } else {
          menu.setGroupVisible(R.id.mgSelectAll, false);
          menu.setGroupVisible(R.id.mgCanSelect, false);
          menu.setGroupVisible(R.id.mgCanCut, false);
          menu.setGroupVisible(R.id.mgCopyAll, false);
        }
      }
      if (!canPaste()) {
        menu.setGroupVisible(R.id.mgCanPaste, false);
      }
      // canAddToDic also stores mWordToAdd, which the menu title then formats in.
      if (canAddToDic()) {
        menu.add(Menu.NONE, HtmlComposer.ID_ADD_TO_DIC, Menu.NONE,
            getContext().getString(R.string.addToDic, mWordToAdd));
      }
    }
  }

  /**
   * The three request methods post delayed work to mDelayedHandler instead of acting at once, so
   * layout and keyboard changes can settle before the action runs.
   */
  public void requestExtractOff() {

    GpmLog.i(null, "composer -- requestExtractOff()");
    mDelayedHandler.sendEmptyMessageDelayed(REQUEST_EXTRACT_OFF, 200);
  }

  public void requestScrollToCaret() {

    GpmLog.i(null, "composer -- requestScrollToCaret()");
    mDelayedHandler.sendEmptyMessageDelayed(REQUEST_SCROLLTO_CARET, 500);
  }

  public void requestScrollToViewPort() {
    GpmLog.i(null, "composer -- requestScrollToViewPort()");
    mDelayedHandler.sendEmptyMessageDelayed(REQUEST_SCROLLTO_VIEWPORT, 800);
  }

  public void showCaret(boolean show) {
    GpmLog.i(null, "composer -- showCaret():: show=" + show);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    ShowCaret(hObject, show ? 1 : 0);
  }

  /**
   * Tells the native editor whether it has focus. Losing focus first closes any open IME
   * composition. With no scroll view yet nothing is sent, so focus set before initializeViews is
   * applied there instead.
   */
  public void composerSetFocus(boolean bFocus) {

    GpmLog.i(null, "composer -- composerSetFocus():: bFocus=" + bFocus +
      ", hObject=" + hObject +
      ",mScrollView=" + m_scrollView);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    } else if (m_scrollView == null) {
      GpmLog.d(null, "composer -- mScrollView == null");
    } else {
      if (bFocus) {
        nat_SetFocus(hObject, (short)1);
      } else {
        EndImeComposition(hObject);
        nat_SetFocus(hObject, (short)0);
      }
    }
  }

  public int getHtmlTextLength() {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0;
    }
    return GetHtmlTextLength(hObject);
  }

  public void endImeComposition() {
    GpmLog.i(null, "composer -- endImeComposition()");
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    EndImeComposition(hObject);
  }

  /**
   * Only logs the source of each inserted inline image; nothing is compared or changed.
   */
  public void compareInlineImage() {
    int nImgCnt = getInsertedInlineImageCount();
    for (int i = 0; i < nImgCnt; i++) {
      String imgSrc = getInsertedInlineImageSRC(i);
      GpmLog.v("composer", "imgsrc=" + imgSrc);
    }
  }

  public int getInsertedInlineImageCount() {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0;
    }
    return GetInsertedInlineImageCount(hObject);

  }

  public String getInsertedInlineImageSRC(int nIndex) {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return null;
    }
    return GetInsertedInlineImageSRC(hObject, nIndex);
  }

  public String getCurrentWord() {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return null;
    }
    return GetCurrentWord(hObject);
  }

  public int GetPreviousCharCountInWord() {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0;
    }
    return GetPreviousCharCountInWord(hObject);
  }

  public void setHintString(String a_sztitle) {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    SetMailHeaderTitle(hObject, 0, a_sztitle);
  }

  /**
   * Rearranges 0xRRGGBB into 0xBBGGRR for the native side and drops alpha. For example 0x123456
   * gives R=0x12, G=0x3400 and B=0x560000, so 0x563412 is sent; the grey 0x818181 is unchanged.
   */
  public void setHintStringColor(int color) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    int R = 0;
    int G = 0;
    int B = 0;
    R = (color & 0xFF0000) >> 16;
    G = (color & 0xFF00);
    B = (color & 0xFF) << 16;
    SetEmptyContentMessageColor(hObject, (R | G | B));

  }

  /**
   * Native focus and caret are updated before EditText handles the focus change. A handle waiting
   * for focus (FOCUS_PENDING) then appears on focus gain; every other focus change hides it.
   */
  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    GpmLog.i(null, "composer -- onFocusChanged():: focused=" + focused + ", direction=" + direction);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    if (focused) {
      showCaret(true);
      composerSetFocus(true);
    } else {
      setSelectionMode(false);
      composerSetFocus(false);
      showCaret(false);
    }
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (focused && mMagnifierMode == MAGNIFIER_MODE_FOCUS_PENDING) {
      magChangeMode(MAGNIFIER_MODE_NAVI);
    } else {
      magKillMagnifier();
    }

  }

  /**
   * The three save methods differ only in how the target is named (account name, account index or
   * message box). Each stores and returns the native message id, or 0 when there is no editor.
   */
  public long saveMessage(String accountName, String strTo, String strCc, String strBcc,
      String strSubject, String[] strAttachment) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0L;
    }
    msgID = saveMessageAccountName(hObject, accountName, strTo, strCc, strBcc,
        strSubject, strAttachment);
    return msgID;
  }

  public long saveMessage(int accountId, String strTo, String strCc, String strBcc,
      String strSubject, String[] strAttachment) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0L;
    }
    msgID = saveMessageAccountIndex(hObject, accountId, strTo, strCc, strBcc,
        strSubject, strAttachment);
    return msgID;
  }

  public long saveMessageToMsgBox(int msgBoxId, String strTo, String strCc, String strBcc,
                           String strSubject, String[] strAttachment) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0L;
    }
    msgID = saveMessageMsgBoxId(hObject, msgBoxId, strTo, strCc, strBcc, strSubject, strAttachment);
    return msgID;
  }

  /**
   * Creates the native editor once. A second call keeps the existing handle. Width and height are
   * passed as right - left and bottom - top.
   */
  private long createObject(int left, int top, int right, int bottom) {
    GpmLog.i(null, "composer -- createObject()");
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- new composer :" + hObject + ", l:" + left + ", t:" + top + ", r:" + right
        + ", b:" + bottom);
      hObject = createComposer(left, top, right - left, bottom - top);
      // junit's Assert throws when creation returns 0, so construction fails rather than leaving a
      // composer without an editor.
      junit.framework.Assert.assertTrue(hObject != 0L);
    } else {
      GpmLog.d(null, "composer -- create composer CANCELED, hObject already exist =>" + hObject);
    }
    return hObject;
  }

  /**
   * The HTML is copied to InterfaceForEmail before the editor is destroyed, while GetHtmlText can
   * still reach it. Afterwards GetHtmlText returns that copy because hObject is 0.
   */
  public void destroyObject() {
    GpmLog.i(null, "composer -- destroyObject()");
    if ( hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }

    InterfaceForEmail.getInstance().setComposingData(GetHtmlText());
    int ret = destroyComposer(hObject);
    InterfaceForEmail.getInstance().clearScreen();
    GpmLog.d(null, "composer -- destroyComposer, hObject:" + hObject + ", Return:" + ret);
    hObject = 0L;
  }

  /**
   * Loads HTML into the editor and returns the native result. Integer.MIN_VALUE is returned when
   * there is no editor or the input is null or empty. After loading, inputLine is reset to the new
   * caret line.
   */
  public int SetHtmlText(String a_strIn) {
    GpmLog.f();
    int nRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      nRet = Integer.MIN_VALUE;
    } else if (a_strIn == null || "".equals(a_strIn)) {
      GpmLog.d(null, "composer -- return because INPUT is null or empty string");
      nRet = Integer.MIN_VALUE;
    } else {
      nRet = setHtmlText(hObject, a_strIn);
      int[] caretLeft = new int[1], caretTop = new int[1], caretBottom = new int[1];
      GetCaretPositionEx(hObject, caretLeft, caretTop, caretBottom);
      inputLine.set(0, caretTop[0], 5, caretBottom[0]);
    }
    return nRet;
  }

  public void reflectCurrentCursorPos() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    int[] left = new int[1], top = new int[1], bottom = new int[1];
    GetCaretPositionEx(hObject, left, top, bottom);
    inputLine.set(0, top[0], 5, bottom[0]);
  }

  /**
   * Without an editor, returns the text saved by destroyObject or the empty string set at
   * construction.
   */
  public String GetHtmlText() {
    GpmLog.f();
    String str;

    if ( hObject == 0L) {
       GpmLog.d(null, "composer -- hObject is null => EXECUTE getComposingData()");
       str = InterfaceForEmail.getInstance().getComposingData();
    } else {
       str = getHtmlText(hObject);
    }
    return str;

  }

  public int InsertImage(String a_strIn) {
    GpmLog.f();
    int nRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      nRet = 0;
    } else {
      nRet = insertImage(hObject, a_strIn);
    }
    return nRet;
  }

    /**
     * setBold, setItalic and setUnderline force the attribute on (1) or off (0) instead of
     * toggling it.
     */
    public void setBold(boolean set) {
        GpmLog.f();
        if (hObject == 0L) {
            GpmLog.d(null, "composer -- hObject is null");
            return;
        }
        if (set) {
            setBoldByForce(hObject, (short)1);
        } else {
            setBoldByForce(hObject, (short)0);
        }
    }

    public void setItalic(boolean set) {
        GpmLog.f();
        if (hObject == 0L) {
            GpmLog.d(null, "composer -- hObject is null");
            return;
        }
        if (set) {
            setItalicByForce(hObject, (short)1);
        } else {
            setItalicByForce(hObject, (short)0);
        }
    }

    public void setUnderline(boolean set) {
        GpmLog.f();
        if (hObject == 0L) {
            GpmLog.d(null, "composer -- hObject is null");
            return;
        }
        if (set) {
            setUnderlineByForce(hObject, (short)1);
        } else {
            setUnderlineByForce(hObject, (short)0);
        }
    }

  /**
   * Overrides TextView.setTextColor: the colour goes to the native editor with the same 0xRRGGBB
   * to 0xBBGGRR rearrangement as setHintStringColor, and EditText's own text colour is not
   * changed.
   */
  @Override
  public void setTextColor(int color) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    int R = 0;
    int G = 0;
    int B = 0;
    R = (color & 0xFF0000) >> 16;
    G = (color & 0xFF00);
    B = (color & 0xFF) << 16;
    setTextColor(hObject, (R | G | B));

  }

  public void setFont(String a_szIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    setFontFace(hObject, a_szIn);

  }

  public void setDefaultFont(String a_szIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    setDefaultFont(hObject, a_szIn);

  }

  /**
   * Falls back to DroidSansFallback when the default language is neither of the two Korean locale
   * strings and the hint string starts with a character outside ASCII A-Z and a-z, unless the hint
   * is exactly "Message". Otherwise the requested face is used.
   */
  public void SetMailHeaderFontFace(String a_szIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    char Current = getResources().getString(R.string.HtmlComposerHintString).toString().charAt(0);

    if (Locale.getDefault().getLanguage().compareTo(Locale.KOREA.toString()) != 0
        && Locale.getDefault().getLanguage().compareTo(Locale.KOREAN.toString()) != 0) {
      if (!(Current >= 0x61 && Current <= 0x7A) && !(Current >= 0x41 && Current <= 0x5A) &&
          getResources().getString(R.string.HtmlComposerHintString).toString().compareTo("Message") != 0) {
        SetMailHeaderFontFace(hObject, "DroidSansFallback");
        return;
      }
    }
    SetMailHeaderFontFace(hObject, a_szIn);

  }

  public void setFontSize(int a_nIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    setFontSize(hObject, a_nIn);

  }

  public void setViewTextSize(int a_nIn) {
    GpmLog.f();
    if (hObject == 0L) {
       GpmLog.d(null, "composer -- hObject is null");
       return;
    }
    setViewTextSize(hObject, a_nIn);
  }

  /**
   * The link is applied to the currently selected text, which is read back from the native editor
   * first.
   */
  public void setHyperLink(String a_strIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    String strSRC = getSelectedString(hObject);
    setHyperLink(hObject, strSRC, a_strIn);

  }


  /**
   * Never returns null: no editor or a null native result both give the empty string.
   */
  public String getSelectedString() {
    GpmLog.f();
    String str;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      str = "";
      return str;
    }
    str = getSelectedString(hObject);
    if (str == null) {
      str = "";
    }
    return str;
  }

  public boolean hasContent() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return false;
    }
    return HasContent(hObject);
  }

  public void stopSelecting() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    setSelectionMode(false);
  }

  /**
   * Does nothing unless exactly three flags are given, indexed by FontStyle. Afterwards native
   * selection mode is switched off directly, without deselecting the marking.
   */
  public void setFontStyle(boolean[] a_aBoolStyle) {
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    if (a_aBoolStyle.length == 3) {
      setBold(a_aBoolStyle[FontStyle.FONT_BOLD]);
      setItalic(a_aBoolStyle[FontStyle.FONT_ITALIC]);
      setUnderline(a_aBoolStyle[FontStyle.FONT_UNDERLINE]);

      SetSelectionMode(hObject, (short)0);

    }
  }

  /**
   * Returns a three-flag array where a native value of 1 means set, or null when there is no
   * editor.
   */
  public boolean[] getFontStyle() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- getFontStyle return because hObject is null");
      return null;
    }
    short[] isBold = new short[1];
    short[] isItalic = new short[1];
    short[] isUnderline = new short[1];

    GetFontAtt(hObject, isBold, isItalic, isUnderline);
    boolean[] aBoolStyle = new boolean[3];
    aBoolStyle[FontStyle.FONT_BOLD] = (isBold[0] == 1);
    aBoolStyle[FontStyle.FONT_ITALIC] = (isItalic[0] == 1);
    aBoolStyle[FontStyle.FONT_UNDERLINE] = (isUnderline[0] == 1);

    return aBoolStyle;
  }

  public int getFontSize() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0;
    }
    return getFontSize(hObject);
  }

  public int getViewTextSize() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return 0;
    }
    return getViewTextSize(hObject);
  }

  /**
   * Has a side effect: it stores the current word in mWordToAdd, which is true only when that word
   * is non-empty.
   */
  public boolean canAddToDic() {
    GpmLog.f();
    boolean nRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      nRet = false;
    } else {
      mWordToAdd = getCurrentWord();
      nRet = !TextUtils.isEmpty(mWordToAdd);
    }
    return nRet;
  }

  public String getWordToAdd() {
    return mWordToAdd;
  }

  public boolean canCopy() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return false;
    }
    return isCopied(hObject);
  }

  /**
   * Selects everything, copies it, and then leaves selection mode and clears the marking.
   */
  public void copyAll() {
    SelectAll();
    copy();
    stopSelecting();
  }

  public String cutAll() {
    SelectAll();
    return cut();
  }

  /**
   * Copies the native selection and keeps its text in m_strClip when the native copy returns 1. A
   * negative native length does nothing. A length of 32767 or more shows a limit toast and copies
   * nothing.
   */
  public void copy() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    int nSize = EmailPolaris.emHTMLEditor_GetSelectedTextLength2(hObject);
    if (nSize >= 0) {
      if (nSize < MAX_COPY_BUFFER) {
        int nRet = copy(hObject);
        if (nRet == 1) {
          m_strClip = getSelectedString();
          if (m_strClip == null) {
            m_strClip = "";
          }
        } else {
          m_strClip = "";
        }
        SetSelectionMode(hObject, (short)0);
      } else {
        Util.myToast(getContext(), getContext().getString(R.string.strCopyLimit));
      }
    }
  }

  public boolean canCut() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return false;
    }
    return isCutted(hObject);
  }

  /**
   * The selected text is read before cutting, because the cut removes it from the document. If the
   * native cut does not return 1 the stored text is cleared.
   */
  public String cut() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return "";
    }
    m_strClip = getSelectedString();

    if (m_strClip == null) {
      m_strClip = "";
    }

    int nRet = cut(hObject);
    if (nRet != 1) {
      m_strClip = "";
    }
    setSelectionMode(false);
    return m_strClip;
  }

  public boolean canPaste() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return false;
    }
    return isPasted(hObject);
  }

  public void paste() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    paste(hObject);
    setSelectionMode(false);

  }

  /**
   * Non-empty text is inserted at the caret, and a disabled send button is enabled because the
   * message now has content.
   */
  public void insertString(String a_strIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    if (a_strIn != null && !"".equals(a_strIn)) {
      insertString(hObject, a_strIn);
      if ((mBtnSend != null) && !mBtnSend.isEnabled()) {
        mBtnSend.setEnabled(true);
      }
    }
  }

  /**
   * Unlike insertString, the send button is enabled even when the HTML turns out to be empty.
   */
  public void insertHtmlString(String a_strIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- hObject is null");
      return;
    }
    if ((mBtnSend != null) && !mBtnSend.isEnabled()) {
      mBtnSend.setEnabled(true);
    }
    if (a_strIn != null && !"".equals(a_strIn)) {
      insertHtmlString(hObject, a_strIn);
    }
  }

  /**
   * A parameter of 0 returns 1 without calling the native side. No editor gives Integer.MIN_VALUE.
   */
  public int SetBaseHref(long a_nParam) {
    GpmLog.f();
    int nRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      nRet = Integer.MIN_VALUE;
    } else if (a_nParam == 0) {
      nRet = 1;
    } else {
      nRet = SetBaseHref(hObject, a_nParam);
    }
    return nRet;
  }

  /**
   * Leaves word-marking mode before selecting everything, and returns Integer.MIN_VALUE when there
   * is no editor.
   */
  public int SelectAll() {
    GpmLog.f();
    int nRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      nRet = Integer.MIN_VALUE;
    } else {
      setWordMarkingMode(hObject, false);
      nRet = SelectAll(hObject);
    }
    return nRet;
  }

  public void select() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      return;
    }
    setSelectionMode(true);

  }

  /**
   * Passes the IME composing string and cursor parameter to the native editor. The result is 0
   * when there is no editor.
   */
  public int imeCompStringProc(String a_strIn, int a_nParam) {
    GpmLog.f();
    int nRet;

    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      nRet = 0;
    } else {
      nRet = ImeCompStringProc(hObject, a_strIn, a_nParam, 0);
    }
    return nRet;
  }

  public int imeResultStringProc(String a_strIn) {
    GpmLog.f();
    int nRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      nRet = 0;
    } else {
      nRet = ImeResultStringProc(hObject, a_strIn, 0);
    }
    return nRet;
  }

  /**
   * Asks the native side for the caret and converts its bottom from document to view coordinates
   * with getViewPosY. The result is 0 when there is no editor.
   */
  public int getCaretPositionBottom() {
    GpmLog.f();
    int y;
    boolean bRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      return 0;
    } else {
      int[] left = new int[1], top = new int[1], bottom = new int[1];
      bRet = GetCaretPositionEx(hObject, left, top, bottom);
      GpmLog.d(null, "CARET POS -- left:" + left[0] + ", top:" + top[0]
          + ", bottom:" + bottom[0] + ", rtn:" + bRet);
      y = getViewPosY(bottom[0]);
    }

    return y;
  }

  /**
   * The same conversion as getCaretPositionBottom, applied to the bottom of the native selection
   * block.
   */
  public int getBlockPositionBottom() {
    GpmLog.f();
    int y;
    boolean bRet;
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- return because hObject is null");
      return 0;
    } else {
      int[] top = new int[1], bottom = new int[1];
      bRet = GetBlockPosition(hObject, top, bottom);
      GpmLog.d(null, "BLOCK POS -- top:" + top[0] + ", bottom:"
          + bottom[0] + ", rtn:" + bRet);
      y = getViewPosY(bottom[0]);
    }

    return y;
  }

  public int removeString(int a_nIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- removeString return because hObject is null");
      return 0;
    }
    return RemoveString(hObject, a_nIn);
  }

  public int replaceString(String a_strIn, int a_nIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- ReplaceString return because hObject is null");
      return 0;
    }
    return ReplaceString(hObject, a_strIn, a_nIn);
  }

  public int natTextChanged(String a_strIn, int a_nStart, int a_nBefore, int a_nAfter) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- ReplaceString return because hObject is null");
      return 0;
    }
    return nat_OnTextChanged(hObject, a_strIn, a_nStart, a_nBefore, a_nAfter);

  }

  public int insertAtFirst(String a_strIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- insertAtFirst return because hObject is null");
      return 0;
    }
    return InsertAtFirst(hObject, a_strIn);
  }

  public int insertAtLast(String a_strIn) {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- insertAtLast return because hObject is null");
      return 0;
    }
    return InsertAtLast(hObject, a_strIn);
  }

  public int setStyle(int a_nStyle) {
    GpmLog.f();
    GpmLog.v("composer", "setStyle:" + a_nStyle);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- setStyle return because hObject is null");
      return 0;
    }
    return SetStyle(hObject, a_nStyle);
  }

  /**
   * Turning selection mode off also clears any native marking.
   */
  public void setSelectionMode(boolean a_bOn) {
    GpmLog.f();
    GpmLog.v("composer", "setSelectionMode:" + a_bOn);
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- setSelectionMode return because hObject is null");
      return;
    }
    SetSelectionMode(hObject, (short)((a_bOn) ? 1 : 0));
    if (!a_bOn) {
      deselectMarking();
    }
  }

  public boolean isSelectionMode() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- isClickMarkingMode return because hObject is null");
      return false;
    }
    return IsClickMarkingMode(hObject);
  }
  public void deselectMarking() {
    GpmLog.f();
    if (hObject == 0L) {
      GpmLog.d(null, "composer -- deselectMarking return because hObject is null");
      return;
    }

    DeselectMarking(hObject);
  }

  /**
   * Status messages from the native editor; the parameter is "a:b" with two decimal ints. Status 2
   * (content height) updates mHeight and posts a relayout unless in extract mode. Status 3 and 21
   * keep the caret in view, and the others are only logged. Always returns 1.
   */
  public int callback(int nStatus, String strParameter) {
    GpmLog.i(null, "composer -- callback():: status=" + nStatus + ",data=" + strParameter);
    switch (nStatus) {
    case 0: {
      GpmLog.d(null, "composer -- eMSG_HTMLEDITOR_STATUS_NONE");
      break;
    }
    case 1: {
      String[] size = strParameter.split(":");
      if (size != null && size.length == 2) {
        int nH = Integer.parseInt(size[0]);
        int nW = Integer.parseInt(size[1]);
        GpmLog.d(null, "composer -- STATUS_WINDOW_MOVED, height=" + nH + ", width=" + nW);
      }
      break;
    }
    // The relayout is posted so it runs later on the view's message queue; onMeasure then uses the
    // new mHeight.
    case 2: {
      String[] size = strParameter.split(":");
      if (size != null && size.length == 2) {
        mHeight = Integer.parseInt(size[0]);
        int nW = Integer.parseInt(size[1]);
        GpmLog.d(null, "composer -- STATUS_CONTENTSIZE_CHANGED, height=" + mHeight + ", width=" + nW);
        if (!mIsExtract) {
          this.post(new Runnable() {
            @Override
            public void run() {
              HtmlComposer.this.requestLayout();
            }
          });
        }
      }
      break;
    }
    case 3: {
      String[] size = strParameter.split(":");
      if (size != null && size.length == 2) {
        int nH = Integer.parseInt(size[0]);
        int nW = Integer.parseInt(size[1]);
        GpmLog.d(null, "composer -- STATUS_CARET_OUTRANGED, height=" + nH + ", width=" + nW);
        scrollToCaret();
      }
      break;
    }
    case 4: {
      String[] pos = strParameter.split(":");
      if (pos != null && pos.length == 2) {
        int nX = Integer.parseInt(pos[0]);
        int nY = Integer.parseInt(pos[1]);
        GpmLog.d(null, "composer -- STATUS_MOUSE_DRAGED, x=" + nX + ", y=" + nY);
      }
      break;
    }
    case 5: {
      String[] pos = strParameter.split(":");
      if (pos != null && pos.length == 2) {
        int nX = Integer.parseInt(pos[0]);
        int nY = Integer.parseInt(pos[1]);
        GpmLog.d(null, "composer -- STATUS_MOUSE_LBUTTONDOWN, x=" + nX + ", y=" + nY);
      }
      break;
    }
    case 6: {
      String[] pos = strParameter.split(":");
      if (pos != null && pos.length == 2) {
        int nX = Integer.parseInt(pos[0]);
        int nY = Integer.parseInt(pos[1]);
        GpmLog.d(null, "composer -- STATUS_MOUSE_LBUTTONUP, x=" + nX + ", y=" + nY);
      }
      break;
    }
    case 7: {
      String[] pos = strParameter.split(":");
      if (pos != null && pos.length == 2) {
        int nX = Integer.parseInt(pos[0]);
        int nY = Integer.parseInt(pos[1]);
        GpmLog.d(null, "composer -- STATUS_MOUSE_LBUTTONMOVE, x=" + nX + ", y=" + nY);
      }
      break;
    }
    case 8: {
      String[] pos = strParameter.split(":");
      if (pos != null && pos.length == 2) {
        int nX = Integer.parseInt(pos[0]);
        int nY = Integer.parseInt(pos[1]);
        GpmLog.d(null, "composer -- STATUS_MOUSE_LBUTTONLONG, x=" + nX + ", y=" + nY);
      }
      break;
    }
    case 9: {
      String[] pos = strParameter.split(":");
      if (pos != null && pos.length == 2) {
        int nX = Integer.parseInt(pos[0]);
        int nY = Integer.parseInt(pos[1]);
        GpmLog.d(null, "composer -- STATUS_MOUSE_LBUTTONDOUBLECLICK, x=" + nX + ", y=" + nY);
      }
      break;
    }

    // The parameter is caret bottom and line height. For "240:30", inputLine becomes top 210 and
    // bottom 240, spanning the measured width.
    case 21: {
      String str[] = strParameter.split(":");
      if (str != null && str.length == 2) {
        int nCaret = Integer.parseInt(str[0]);
        int nHeight = Integer.parseInt(str[1]);
        inputLine.set(0, nCaret - nHeight, getMeasuredWidth(), nCaret);
        scrollToCaret();
        GpmLog.d(null, "composer -- STATUS_CARET_POSITION, lineHeight:" + nHeight);
        GpmLog.d(null, "composer -- STATUS_CARET_POSITION, caretBottom:" + nCaret);
        GpmLog.d(null, "composer -- STATUS_CARET_POSITION, RECT:" + inputLine);
      }
      break;
    }
    default: {
      GpmLog.d(null, "composer -- eMSG_HTMLEDITOR_STATUS :" + nStatus);
      break;
    }
    }
    return 1;
  }

  /**
   * Scrolls the outer scroll view so inputLine is visible. It does nothing if unfocused, without
   * an editor, in extract mode or before initializeViews. Three cases are checked in order: caret
   * above the view, caret bottom too close to the visible bottom, or caret below the portrait
   * button bar top. The third also fires in landscape, where that top is taken as 0.
   */
  public void scrollToCaret() {
    GpmLog.i(null, "composer -- scrollToCaret()");

    if(!isFocused() || hObject == 0L || mIsExtract || m_scrollView == null) {
        return;
    }

    int top = getTopPos();

    int scrollPos = m_scrollView.getScrollY();

    Rect mReturnedRect = new Rect();
    getGlobalVisibleRect(mReturnedRect);

    // A caret line taller than the visible area is cut down from the top, so the bottom edge is
    // what gets scrolled into view.
    if (inputLine.height() > mReturnedRect.height()) {
      inputLine.top = inputLine.bottom - mReturnedRect.height();
    }

    int caretTop = inputLine.top;

    int ButtonTop = 0;
    if(isPortrait()) {
      // Portrait only; the compose screen around the composer has the command button bar.
      ButtonTop = getRootView().findViewById(R.id.commandButtonLayout).getTop();
    GpmLog.d("[scrollToCaret()][000]m_commandButtonLayout.getTop :" + ButtonTop);
  }

    // With topPos 200, scroll 500 and a caret line from 250 to 280: 450 < 500, so the view scrolls
    // to 450 - 30 = 420, leaving one line of space above.
    if ((caretTop + top) < scrollPos) {
      m_scrollView.smoothScrollTo(0, (caretTop + top) - inputLine.height());
      GpmLog.d(null, "[scrollToCaret()][001]SCROLL TO :" + (caretTop + top));
    } else if ((inputLine.bottom + top + 25) > (mReturnedRect.height() + scrollPos)) {
      m_scrollView.smoothScrollTo(0, inputLine.bottom + top - mReturnedRect.height() + 35);
      GpmLog.d(null, "[scrollToCaret()][002]SCROLL TO :" + (inputLine.bottom + top - inputLine.height()));
    } else if ((caretTop + top) > (scrollPos + ButtonTop)) {
      m_scrollView.smoothScrollTo(0, inputLine.bottom + top - inputLine.height() * 3);
      GpmLog.d(null, "[scrollToCaret()][003]SCROLL TO :" + ((inputLine.bottom + top - inputLine.height() * 3)));
    }
  }

  /**
   * Like scrollToCaret's first two cases, but it reads the caret straight from the native editor
   * instead of inputLine and does not check focus or the scroll view.
   */
  public void scrollToViewPort() {
    GpmLog.i(null, "composer -- scrollToViewPort()");
    if (hObject == 0L || mIsExtract) {
      return;
    }
    int top = getTopPos();
    int scrollPos = m_scrollView.getScrollY();

    Rect mReturnedRect = new Rect();
    getGlobalVisibleRect(mReturnedRect);

    int[] left = new int[1], caretTop = new int[1], caretBottom = new int[1];
    GetCaretPositionEx(hObject, left, caretTop, caretBottom);
    int mCursorTop = caretTop[0];
    int mCusrsorBottom = caretBottom[0];
    if ((mCursorTop + top) < scrollPos) {
      m_scrollView.smoothScrollTo(0, (mCursorTop + top) - inputLine.height());
      GpmLog.d(null, "[scrollToViewPort()][000]SCROLL TO :" + (mCursorTop + top));
    } else if (mCusrsorBottom + top > mReturnedRect.height() + scrollPos) {
      m_scrollView.smoothScrollTo(0, (mCusrsorBottom + top)
          - mReturnedRect.height() + 35);
      GpmLog.d(null, "[scrollToViewPort()][001]SCROLL TO :"
          + ((mCusrsorBottom + top) - mReturnedRect.height()));
    }
  }

  /**
   * The native call takes no handle, so the existence check here is the only guard against sending
   * events with no editor.
   */
  public void sendEventToCore(int a_nEventType, long a_nParam1, long a_nParam2) {
    if (hObject != 0L) {
      nat_SendEventToCore(a_nEventType, a_nParam1, a_nParam2);
    }
  }

  public void SendKeyEventToCore(int keyCode, KeyEvent oEvent) {
    if (hObject != 0L) {
      // Core key event types: 3 = key down, 4 = key up.
      int eventType = 3;
      if (oEvent.getAction() == KeyEvent.ACTION_UP) {
        eventType = 4;
      }
      // The platform key code is translated by InterfaceForEmail before being sent.
      long param1 = InterfaceForEmail.getInstance().transKeyCode(keyCode);
      long param2 = 0;

      nat_SendEventToCore(eventType, param1, param2);

    }
  }
  /**
   * super still fills outAttrs, but its connection is discarded in favour of a
   * BhEditableInputConnection bound to this view.
   */
  @Override
  public InputConnection onCreateInputConnection (EditorInfo outAttrs) {
    super.onCreateInputConnection(outAttrs);
    return new BhEditableInputConnection(this);
  }

  /**
   * Never null, because setClipString and the copy and cut paths replace null with the empty
   * string.
   */
  public String getClipString() {
    return m_strClip.length() > 0 ? m_strClip : "";
  }

  public void setClipString(String a_str) {
    m_strClip = a_str;
    if (m_strClip == null) {
      m_strClip = "";
    }
  }


  /**
   * Resets the shared magnifier state and sizes the handle drawable. The width is 35, and the
   * height is three times the current native caret height.
   */
  private void magInitialize() {
    Context context = getContext();
    Resources res = context.getResources();


    sMagnifierCursorRectF = new RectF();
    sMagnifierNaviKiller = null;

    int[] left = new int[1], caretTop = new int[1], caretBottom = new int[1];
    GetCaretPositionEx(hObject, left, caretTop, caretBottom);
    int mCursorTop = caretTop[0];
    int mCusrsorBottom = caretBottom[0];
    int mCusrsorLeft = left[0];
    int cursorHeight = mCusrsorBottom - mCursorTop;
    sMagnifierBubbleWidth = MAGNIFIER_BUBBLE_WIDTH;
    sMagnifierBubbleHeight = cursorHeight * 3;
    sMagnifierNavi = res.getDrawable(R.drawable.textfield_handle_edit);
    sMagnifierNavi.setBounds(0, 0, sMagnifierBubbleWidth, sMagnifierBubbleHeight);

  }

  /**
   * Drives the caret-handle state machine from raw touch events before normal touch handling. A
   * tap on non-empty text makes the handle appear on release (NAVI) and hide after 2.5 s. Pressing
   * on a shown handle starts a drag (MOVE) that streams caret moves to the core until release.
   */
  private void magHandleOnTouchEvent(MotionEvent event) {

    float rawX = event.getRawX();
    float rawY = event.getRawY();
    int mAction = event.getAction();

    switch (mAction) {
    case MotionEvent.ACTION_DOWN:
      // From INVALID, a touch on non-empty text arms the handle: NAVI_PENDING if focused,
      // FOCUS_PENDING otherwise, which onFocusChanged turns into NAVI.
      if (mMagnifierMode < MAGNIFIER_MODE_FOCUS_PENDING) {
        if (getHtmlTextLength() != 0) {
          if (isFocused()) {
            mMagnifierMode = MAGNIFIER_MODE_NAVI_PENDING;
          } else {
            magKillMagnifier();
            mMagnifierMode = MAGNIFIER_MODE_FOCUS_PENDING;
          }
        }
        break;
      }

      // A second touch-down before the first release shows the handle cancels it instead.
      if (mMagnifierMode == MAGNIFIER_MODE_NAVI_PENDING) {
        magChangeMode(MAGNIFIER_MODE_INVALID);
        break;
      }

      if (mMagnifierMode == MAGNIFIER_MODE_NAVI) {
        float tX;
        float tY;
        tX = MAGNIFIER_TOUCH_TOLERANCE + (sMagnifierBubbleWidth / 2);
        tY = MAGNIFIER_TOUCH_TOLERANCE + (sMagnifierBubbleHeight / 2);
        mMagnifierRawX = rawX;
        mMagnifierRawY = rawY;
        // Hit test against the handle centre. With width 35 the half-width is 17, and with caret
        // height 20 the bubble height is 60 and the half-height 30. A touch at (105, 230) against
        // a centre of (100, 210) is 5 and 20 away, so it grabs the handle.
        if (Math.abs(mBubbleX - event.getX()) <= tX && Math.abs(mBubbleY - event.getY()) <= tY) {
          magChangeMode(MAGNIFIER_MODE_MOVE);
          int posX = (int)event.getX();
          int posY = Math.max(0, getShownPosY((int)event.getY()));

          sendEventToCore(13, 0, (((posY << 16L) | posX)));

          magRequestRedraw(true);
        }
      }
      break;

    // Release ends native caret-move mode. A pending or dragged handle becomes NAVI, which
    // restarts the 2.5 s hide timer.
    case MotionEvent.ACTION_UP:
      SetCaretMoveMode(hObject, false);
      if (mMagnifierMode == MAGNIFIER_MODE_NAVI_PENDING) {
        magChangeMode(MAGNIFIER_MODE_NAVI);
      } else if (mMagnifierMode == MAGNIFIER_MODE_MOVE) {
        magChangeMode(MAGNIFIER_MODE_NAVI);
      }
      break;

    case MotionEvent.ACTION_CANCEL:
      SetCaretMoveMode(hObject, false);
      if (mMagnifierMode != MAGNIFIER_MODE_INVALID) {
        magChangeMode(MAGNIFIER_MODE_INVALID);
      }
      break;

    // While dragging, the native caret follows the finger in caret-move mode, unless text is
    // selected. The view scrolls with it and the IME is given the new cursor line.
    case MotionEvent.ACTION_MOVE:
      if (mMagnifierMode == MAGNIFIER_MODE_MOVE) {
        if (Math.abs(mMagnifierRawX - rawX) * sMagnifierAppScale > MAGNIFIER_MOVE_THRESHOLD_X) {
          mMagnifierRawX = rawX;
        }
        if (Math.abs(mMagnifierRawY - rawY) * sMagnifierAppScale > MAGNIFIER_MOVE_THRESHOLD_Y) {
          mMagnifierRawY = rawY;
        }

        if (!isSelectionMode()) {
          SetCaretMoveMode(hObject, true);
        }
        int posX = (int)event.getX();
        int posY = Math.max(0, getShownPosY((int)event.getY()));
        scrollToCaret();
        updateCursorPosition();
        sendEventToCore(15, 0, (((posY << 16L) | posX)));


      }
      break;
    }
  }

  /**
   * Applies a mode change and its side effects. FOCUS_PENDING and NAVI_PENDING do nothing here,
   * because touch handling assigns them directly.
   */
  private void magChangeMode(int toMode) {
    switch (toMode) {
    case MAGNIFIER_MODE_FOCUS_PENDING:
      break;
    // Leaving the handle cancels the hide timer, forgets the drag origin, redraws to remove the
    // bubble, and lets the scroll view intercept again.
    case MAGNIFIER_MODE_INVALID:
      if (DBG_ENABLE) {
        GpmLog.d("Bubble", "magChangeMode --> MAGNIFIER_MODE_INVALID");
      }
      if (sMagnifierNaviKiller != null) {
        sMagnifierNaviKiller.cancel();
        sMagnifierNaviKiller = null;
      }
      mMagnifierMode = MAGNIFIER_MODE_INVALID;
      mMagnifierRawX = -1;
      mMagnifierRawY = -1;
      magRequestRedraw(true);
      m_scrollView.requestDisallowInterceptTouchEvent(false);
      break;
    case MAGNIFIER_MODE_NAVI_PENDING:
      break;
    // Each entry into NAVI replaces the pending hide timer with a new one, so the handle stays 2.5
    // s after the latest release.
    case MAGNIFIER_MODE_NAVI:
      if (DBG_ENABLE) {
        GpmLog.d("Bubble", "magChangeMode --> MAGNIFIER_MODE_NAVI");
      }
      if (DBG_ENABLE) {
        GpmLog.d("Bubble", "killer start delay " + MAGNIFIER_NAVI_DELAY + "ms");
      }
      mMagnifierMode = MAGNIFIER_MODE_NAVI;
      if (sMagnifierNaviKiller != null) {
        sMagnifierNaviKiller.cancel();
      }
      sMagnifierNaviKiller = new MagnifierBubbleKiller();
      postDelayed(sMagnifierNaviKiller, MAGNIFIER_NAVI_DELAY);
      break;
    // The scroll view may not intercept while dragging, otherwise it would take the gesture as a
    // scroll.
    case MAGNIFIER_MODE_MOVE:
      mMagnifierMode = MAGNIFIER_MODE_MOVE;
      m_scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    }
  }

  /**
   * Delayed task that hides the handle. Cancelling only sets a flag, and the posted runnable still
   * runs later as a no-op. It also does nothing if a drag is in progress when it fires.
   */
  private class MagnifierBubbleKiller implements Runnable {
    private boolean mCancelled;

    @Override
    public void run() {
      if (!mCancelled && mMagnifierMode != MAGNIFIER_MODE_MOVE) {
        magChangeMode(MAGNIFIER_MODE_INVALID);
      }
    }

    void cancel() {
      mCancelled = true;
    }
  }

  /**
   * In NAVI or MOVE mode, draws the handle centred under the caret. Without content the handle is
   * hidden, unless it is being dragged.
   */
  private void magHandleLayoutDrawBubble(Canvas canvas) {

    if (mMagnifierMode >= MAGNIFIER_MODE_NAVI) {
      if (mMagnifierMode >= MAGNIFIER_MODE_NAVI && hasContent()) {
        if (DBG_ENABLE) {
          GpmLog.d("Bubble", "draw bubble");
        }
        int[] left1 = new int[1], top = new int[1], bottom = new int[1];
        GetCaretPositionEx(hObject, left1, top, bottom);

        int mCursorTop = top[0];
        int mCusrsorBottom = bottom[0];
        int mCusrsorLeft = left1[0];
        int cursorHeight = mCusrsorBottom - mCursorTop;
        sMagnifierBubbleHeight = cursorHeight * 3;
        // For a caret from 100 to 130 the bubble height is 90 and its centre y is 130 - 15 = 115,
        // plus mComposerTop outside extract mode, since the bitmap is drawn that far down.
        mBubbleX = mCusrsorLeft;
        mBubbleY =
            (mCusrsorBottom - ((mCusrsorBottom - mCursorTop) / 2))
                + (mIsExtract ? 0 : mComposerTop);

        canvas.save();
        // The drawable is drawn at half the bubble height. It is shifted left by half its width
        // minus CursorWith and up by a quarter of the bubble height; with height 90 it spans 93 to
        // 138 around the centre 115.
        sMagnifierNavi.setBounds(0, 0, sMagnifierBubbleWidth, sMagnifierBubbleHeight / 2);
        canvas.translate(mBubbleX
            - ((sMagnifierBubbleWidth / 2) - CursorWith),
            mBubbleY - (sMagnifierBubbleHeight / 4));
        sMagnifierNavi.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.getMatrix().mapRect(sMagnifierCursorRectF);

        canvas.restore();
      } else if (mMagnifierMode != MAGNIFIER_MODE_MOVE) {
        magKillMagnifier();
      }

    }
  }

  /**
   * Hides the handle only if one is active, so an idle composer does not redraw.
   */
  private void magKillMagnifier() {
    if (mMagnifierMode != MAGNIFIER_MODE_INVALID) {
      magChangeMode(MAGNIFIER_MODE_INVALID);
    }
  }

  private void magRequestRedraw(boolean all) {
    if (all) {
      invalidate();
    }
  }

  /**
   * True only while the handle is being dragged. Touch and long-press handling then defer entirely
   * to the magnifier.
   */
  private boolean magIsMagnifierMode() {
    return mMagnifierMode == MAGNIFIER_MODE_MOVE;
  }

  /**
   * Native editor entry points. Every one except createComposer, SetScreenSize and
   * nat_SendEventToCore takes the handle returned by createComposer as its first argument.
   */
  private native long createComposer(int left, int top, int width, int height);
  private native int destroyComposer(long hObject);


  private native void SetScreenSize(int cx, int cy);
  private native int MoveWindow(long hObject, int x, int y, int cx, int cy);


  private native int setWordMarkingMode(long hObject, boolean on);
  private native boolean isWordMarkingMode(long hObject);
  private native int SelectAll(long hObject);
  private native boolean IsClickMarkingMode(long hObject);
  private native int DeselectMarking(long hObject);



  private native int ShowCaret(long hObject, int nShow);
  private native int SetCaretMoveMode(long hObject, boolean a_bSet);

  /**
   * Returns the caret's left, top and bottom through one-element arrays. The Java callers read
   * index 0 of each.
   */
  private native boolean GetCaretPositionEx(long hObject, int[] a_anLeft,
      int[] a_anTop, int[] a_anBottom);
  private native int SetCaretPosition(long hObject, int nLeft, int nTop, short isPageUnit);
  private native int CaretLeft(long hObject);
  private native int CaretRight(long hObject);
  private native int CaretUp(long hObject);
  private native int CaretDown(long hObject);

  private native int SetStyle(long hObject, int nStyle);
  private native void SetSelectionMode(long hObject, short a_sValue);
  private native int newDocument(long hObject);
  private native int open(long hObject);
  private native int save(long hObject);
  private native String getSelectedString(long hObject);
  private native String getHtmlText(long hObject);
  private native int setHtmlText(long hObject, String a_strData);
  private native int copy(long hObject);
  private native int cut(long hObject);
  private native int paste(long hObject);
  private native boolean isPasted(long hObject);
  private native boolean isCutted(long hObject);
  private native boolean isCopied(long hObject);
  private native int insertString(long hObject, String a_strData);
  private native int insertHtmlString(long hObject, String a_strData);
  private native int insertImage(long hObject, String a_strFileName);
  private native int setHyperLink(long hObject, String a_strText, String a_strLink);
  private native int setBold(long hObject);
  private native int setBoldByForce(long hObject, short a_sValue);
  private native int setItalic(long hObject);
  private native int setItalicByForce(long hObject, short a_sValue);
  private native int setUnderline(long hObject);
  private native int setUnderlineByForce(long hObject, short a_sValue);
  private native int setTextColor(long hObject, int color);
  private native int setFontFace(long hObject, String fontface);
  private native int setDefaultFont(long hObject, String fontface);
  private native int SetMailHeaderFontFace(long hObject, String fontface);
  private native int setFontSize(long hObject, int nSize);
  private native int setFontStyle(long hObject, String FontName, int nStyle);
  private native int setAlign(long hObject, int nType);
  private native int getAlign(long hObject);
  private native String getFontFace(long hObject);
  private native int getFontSize(long hObject);

  private native int GetHtmlTextLength(long hObject);
  private native int GetDocumentSize(long hObject);
  private native int setBackgroundImage(long hObject, String s);
  private native int setViewTextSize(long hObject, int size);
  private native int getViewTextSize(long hObject);


  private native int RemoveString(long hObject, int a_nIn);
  private native int ReplaceString(long hObject, String a_strIn, int a_nIn);
  private native int InsertAtFirst(long hObject, String a_strFlag);
  private native int InsertAtLast(long hObject, String a_strFlag);
  private native int nat_OnTextChanged(long hObject, String a_strNew, int a_nStart, int a_nBefore, int a_nAfter);
  /**
   * Receives the event codes used by this view: 3 and 4 for keys, and 13, 14, 15 and 17 for
   * touches packed as (y << 16) | x.
   */
  private native void nat_SendEventToCore(int a_nEventType, long a_nParam1, long a_nParam2);
  private native int SetViewPort(long hObject, int a_nIndex, int a_nHeight);
  private native int GetViewPort(long hObject);
  private native long saveMessageAccountName(long hObject, String accountName, String strTo, String strCc, String strBcc, String strSubject, String[] strAttachment);
  private native long saveMessageAccountIndex(long hObject, int accountId, String strTo, String strCc, String strBcc, String strSubject, String[] strAttachment);
  private native long saveMessageMsgBoxId(long hObject, int msgBoxId, String strTo, String strCc, String strBcc, String strSubject, String[] strAttachment);
  private native int SetBaseHref(long hObject, long dlMsgId);
  private native int SetMailHeaderTitle(long hObject, int a_nParam, String a_strTitle);
  private native int SetEmptyContentMessageColor(long hObject, int a_nParam);

  private native boolean IsStartOfSentence(long hObject);
  private native boolean IsPunctuationalPos(long hObject);
  private native int GetCaretPosition(long hObject);
  private native void nat_SetFocus(long hObject, short a_sValue);
  private native int EndImeComposition(long hObject);

  private native int ImeCompStringProc(long hObject, String a_szKorean, int a_nCursorPos, int param3);
  private native int ImeResultStringProc(long hObject, String a_szKorean,int param2);
  private native boolean HasContent(long hObject);
  private native String GetCurrentWord(long hObject);
  private native int DoWordMarking(long hObject);
  private native int GetPreviousCharCountInWord(long hObject);
  private native int GetInsertedInlineImageCount(long hObject);
  private native String GetInsertedInlineImageSRC(long hObject, int a_nIndex);

  private native boolean GetBlockPosition(long hObject, int[] a_anTop, int[] a_anBottom);

  /**
   * Returns bold, italic and underline through one-element short arrays; getFontStyle reads a
   * value of 1 as set.
   */
  private native boolean GetFontAtt(long hObject, short[] isBold, short[] isItalic, short[] isUnderline);
}
