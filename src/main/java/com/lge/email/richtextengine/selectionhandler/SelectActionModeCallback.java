/*
 * Drives the floating text selection toolbar for the WebView rich text editor. The selection state
 * and its position live in the page, so both arrive through asynchronous JavaScript calls:
 * onCreateActionMode returns at once and fills the menu when the hasSelection reply comes back.
 * onGetContentRect first asks for the focused rectangle, then uses the stored result on the next
 * call, after the reply has invalidated the content rect. Menu clicks are mapped by item id to a
 * HandleSelectionAction. The mode, the stored rectangle and the reply flag are shared by these
 * callbacks and reset when the mode is destroyed.
 */
package com.lge.email.richtextengine.selectionhandler;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IMLTLogListener;
import com.lge.email.richtextengine.util.RichTextEngineUtil;
import com.lge.email.richtextengine.webviewengine.WebViewEngine;
import com.lge.email.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectActionModeCallback extends ActionMode.Callback2 {

    private static final String LOGTAG = "SelectActionModeCallback";
    /**
     * Receives a label for cut, copy, successful paste, formatting and text color clicks; when
     * null, nothing is logged.
     */
    private IMLTLogListener mMltLogListener = null;

    /**
     * These ids are used both when building the menu and in the click switch, so each must stay
     * distinct.
     */
    private final int MENUITEMID_CUT = 0;
    private final int MENUITEMID_COPY = 1;
    private final int MENUITEMID_PASTE = 2;
    private final int MENUITEMID_SELECT_ALL = 3;
    private final int MENUITEMID_CLIPTRAY = 4;
    private final int MENUITEMID_BOLD = 5;
    private final int MENUITEMID_ITALIC = 6;
    private final int MENUITEMID_UNDERLINE = 7;
    private final int MENUITEMID_TEXTCOLOR = 8;
    private WebViewEngine mWebViewEngine;
    /**
     * Read once in the constructor and used to scale the rectangle returned by JavaScript into
     * pixels.
     */
    private float mDeviceDensity;
    /**
     * True while a focused-rectangle reply is stored in mSelectRect and not yet used; cleared when
     * onGetContentRect consumes it, in onPrepareActionMode and on destroy.
     */
    private boolean isJavaScriptCallbackReceived = false;
    /**
     * Set only after the hasSelection reply is parsed, so finish, invalidation and bubble updates
     * do nothing before that reply or after destroy.
     */
    private ActionMode mActionMode;
    /**
     * The mode whose hasSelection reply is awaited; null after destroy.
     */
    private ActionMode mPendingActionMode = null;
    private HandleSelectionAction mHandleSelectionAction;
    private boolean mActionModeDisplaying = false;
    private Rect mSelectRect = new Rect();
    /**
     * Asked first for the content rect and cast to Callback2 when used; null after destroy.
     */
    private ActionMode.Callback mOriginalActionModeCallback = null;

    /**
     * Constructor
     */
    public SelectActionModeCallback(WebViewEngine webViewEngine,
            IMLTLogListener isMltLogListener,
            ActionMode.Callback originalActionModeCallback) {

        LGEmailLog.d(LOGTAG, "SelectActionModeCallback Constructor ");
        mWebViewEngine = webViewEngine;

        mHandleSelectionAction = new HandleSelectionAction(mWebViewEngine);
        mDeviceDensity = mWebViewEngine.getResources().getDisplayMetrics().density;
        mMltLogListener = isMltLogListener;
        mOriginalActionModeCallback = originalActionModeCallback;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        LGEmailLog.d(LOGTAG, "---onCreateActionMode");
        boolean shouldDisplay = false;
        if (mWebViewEngine != null) {
            // Returns true whenever the engine exists, while the menu is still empty; items are
            // added later from the reply. If the reply is not JSON with a boolean hasSelection,
            // the menu stays empty and mActionMode is never set.
            mPendingActionMode = mode;
            mWebViewEngine.evaluateJavascript("javascript:hasSelection()",
                    new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                            if (mPendingActionMode != mode) {
                                return;
                            }
                            try {
                                JSONObject jobject = new JSONObject(value);
                                boolean hasSelection = jobject.getBoolean("hasSelection");
                                // The displaying flag is set and the items are added before the
                                // mode is stored.
                                setActionModeDisplaying(true);
                                addActionModeMenuItems(hasSelection, menu);
                                mActionMode = mode;
                            } catch (JSONException e) {
                                LGEmailLog.e(LOGTAG, "JSONException: " + e);
                            }
                        }
                    });

            shouldDisplay = true;
        }
        return shouldDisplay;
    }

    private void addActionModeMenuItems(boolean hasSelection, Menu menu) {

        // Cut and copy need a selection and the engine's extract permission. Paste needs only a
        // primary clip, so it can appear with no selection. The cliptray item needs a clip plus
        // cliptray support, and select-all and the formatting items need a selection.
        boolean isClipboardNotEmpty = hasPrimaryClip();
        if (hasSelection && mWebViewEngine.isExtractAllowed()) {
            // The cut, copy and paste labels are looked up by name among the platform's own
            // "android" string resources.
            menu.add(0, MENUITEMID_CUT, 0, RichTextEngineUtil.androidInternalResources
                    .getIdentifier("cut", "string", "android"))
                    .setAlphabeticShortcut('x')
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            menu.add(0, MENUITEMID_COPY, 0, RichTextEngineUtil.androidInternalResources
                    .getIdentifier("copy", "string", "android"))
                    .setAlphabeticShortcut('c')
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (isClipboardNotEmpty) {
            menu.add(0, MENUITEMID_PASTE, 0, RichTextEngineUtil.androidInternalResources
                    .getIdentifier("paste", "string", "android"))
                    .setAlphabeticShortcut('v')
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (hasSelection) {
            menu.add(0, MENUITEMID_SELECT_ALL, 0, R.string.txt_select_all)
                    .setAlphabeticShortcut('a')
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (isClipboardNotEmpty && isClipTrayAvailable()) {
            menu.add(0, MENUITEMID_CLIPTRAY, 0, R.string.cliptray).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (hasSelection) {
            menu.add(0, MENUITEMID_BOLD, 0, R.string.txt_bold).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENUITEMID_ITALIC, 0, R.string.txt_italic).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENUITEMID_UNDERLINE, 0, R.string.txt_underline).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENUITEMID_TEXTCOLOR, 0, R.string.sp_text_color_title)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        LGEmailLog.d(LOGTAG, "onPrepareActionMode ");
        // Clearing the flag makes the next empty-rect request query the page again instead of
        // reusing an older rectangle; returning false reports that the menu was not changed here.
        isJavaScriptCallbackReceived = false;
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Stays false for unknown ids or when no handler exists, so the click is reported as not
        // handled.
        boolean isMenuItemClicked = false;

        if (mHandleSelectionAction != null) {
            switch (item.getItemId()) {
                case MENUITEMID_CUT: {
                    LGEmailLog.d("CUT");
                    addMLTLog("Cut");
                    mHandleSelectionAction.handleCut();
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_COPY: {
                    LGEmailLog.d("COPY");
                    addMLTLog("Copy");
                    mHandleSelectionAction.handleCopy();
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_PASTE: {
                    LGEmailLog.d("PASTE");
                    // Paste is logged and the action mode finished only when the paste reports
                    // success; otherwise the toolbar stays open.
                    boolean shouldFinish = mHandleSelectionAction.handlePaste();
                    if (shouldFinish) {
                        addMLTLog("Paste");
                        finish();
                    }
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_SELECT_ALL: {
                    LGEmailLog.d("SELECTALL");
                    mHandleSelectionAction.handleSelectAll();
                    isMenuItemClicked = true;
                    break;
                }
                // Unlike the other actions, cliptray and select-all clicks are not sent to the log
                // listener.
                case MENUITEMID_CLIPTRAY: {
                    LGEmailLog.d("CLIPTRAY");
                    mHandleSelectionAction.showCliptray();
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_BOLD: {
                    LGEmailLog.d("bold");
                    addMLTLog("Bold");
                    mHandleSelectionAction.handleBold();
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_ITALIC: {
                    LGEmailLog.d("italics");
                    addMLTLog("Italic");
                    mHandleSelectionAction.handleItalics();
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_UNDERLINE: {
                    LGEmailLog.d("underline");
                    addMLTLog("Underline");
                    mHandleSelectionAction.handleUnderline();
                    isMenuItemClicked = true;
                    break;
                }
                case MENUITEMID_TEXTCOLOR: {
                    LGEmailLog.d("Text Color");
                    addMLTLog("TextColor");
                    mHandleSelectionAction.handleTextColor();
                    isMenuItemClicked = true;
                    break;
                }
                default: {
                    isMenuItemClicked = false;
                    break;
                }
            }
        }
        return isMenuItemClicked;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        LGEmailLog.d(LOGTAG, "onDestroyActionMode");
        // All per-mode state is reset; because the original callback is cleared too, later rect
        // requests on this instance no longer delegate to it.
        setActionModeDisplaying(false);
        mSelectRect.setEmpty();
        mOriginalActionModeCallback = null;
        mActionMode = null;
        mPendingActionMode = null;
        isJavaScriptCallbackReceived = false;
    }

    @Override
    public void onGetContentRect(final ActionMode mode, final View view, final Rect outRect) {
        LGEmailLog.d(LOGTAG, "onGetContentRect mode :" + mode
                + " isJavaScriptCallbackReceived :" + "[" + isJavaScriptCallbackReceived + "]");
        ActionMode.Callback2 callback2 = null;
        // The original callback gets the first chance to fill outRect; the page is queried only
        // when it leaves the rect empty.
        if (mOriginalActionModeCallback != null) {
            callback2 = (ActionMode.Callback2) mOriginalActionModeCallback;
            callback2.onGetContentRect(mode, view, outRect);
        }

        if (outRect.isEmpty()) {
            /**
             * When onGetContentRect is being called after JavaScript callback
             * is received, onGetContentRect will use the rect stored from the
             * callback instead of calling JavaScript callback again.
             */
            if (!isJavaScriptCallbackReceived) {
                // The request is asynchronous, so this call returns with outRect still empty; the
                // reply stores the rectangle and invalidates the content rect through
                // updateBubblePopup, which brings the framework back here.
                getSelectionRect();
            } else {
                LGEmailLog.d(LOGTAG,
                        "onGetContentRect Callback2 Rect is Empty, use javascript mSelectRect");
                outRect.left = mSelectRect.left;
                outRect.top = mSelectRect.top;
                outRect.right = mSelectRect.right;
                outRect.bottom = mSelectRect.bottom;
                // Clearing the flag makes the stored rectangle single-use, so the next empty-rect
                // request fetches a fresh one.
                isJavaScriptCallbackReceived = false;
            }
        }

        LGEmailLog.d(LOGTAG, "onGetContentRect outRect left, top, right, bottom : " + "["
                + outRect.left + ", " + outRect.top + ", " + outRect.right + ", " + outRect.bottom
                + "]");

    }

    /**
     * Each side is multiplied by density and truncated toward zero, so left 10 at density 2.625
     * becomes 26. Invalid JSON stops before any change; a missing key stops part way, leaving
     * earlier sides updated and the flag unset.
     */
    private void getSelectionRect() {
        mWebViewEngine.evaluateJavascript("javascript:getFocusedRectangle()",
                new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            JSONObject jobject = new JSONObject(value);
                            LGEmailLog.d(LOGTAG, "JSon :" + jobject);
                            mSelectRect.left = (int) (jobject.getInt("left") * mDeviceDensity);
                            mSelectRect.top = (int) (jobject.getInt("top") * mDeviceDensity);
                            mSelectRect.right = (int) (jobject.getInt("right") * mDeviceDensity);
                            mSelectRect.bottom = (int) (jobject.getInt("bottom") * mDeviceDensity);
                            // The flag must be set before updateBubblePopup, which checks it.
                            isJavaScriptCallbackReceived = true;
                            updateBubblePopup();
                        } catch (JSONException e) {
                            LGEmailLog.d(LOGTAG, "JSONException: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Invalidate the content rect of mActionMode
     */
    private void updateBubblePopup() {
        LGEmailLog.d(LOGTAG, "updateBubblePopup");
        // Skipped before the hasSelection reply has stored the mode.
        if (mActionMode != null && isJavaScriptCallbackReceived) {
            LGEmailLog.d(LOGTAG, "updateBubblePopup invalidate popup");
            mActionMode.invalidateContentRect();
        }
    }

    /**
     * Asks the framework to run onPrepareActionMode again for the current mode; does nothing when
     * no mode is recorded.
     */
    public void invalidateActionMode() {
        LGEmailLog.d(LOGTAG, "invalidateActionMode");
        if (mActionMode != null) {
            LGEmailLog.d(LOGTAG, "invalidateActionMode mActionMode != null");
            mActionMode.invalidate();
        }
    }

    /**
     * True only when the engine exists and Util reports the cliptray as both supported and
     * available for its context.
     */
    private boolean isClipTrayAvailable() {
        boolean isAvailable = false;

        if (mWebViewEngine != null) {
            Context context = mWebViewEngine.getContext();
            if (Util.isSupportClipTray(context) && Util.isAvailableClipTray(context)) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * False when there is no engine or no clipboard service; otherwise whether the system
     * clipboard holds a primary clip.
     */
    private boolean hasPrimaryClip() {
        boolean result = false;
        if (mWebViewEngine != null) {
            ClipboardManager clipMgr = (ClipboardManager) mWebViewEngine
                    .getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipMgr != null) {
                result = clipMgr.hasPrimaryClip();
            }
        }
        return result;
    }

    /**
     * Ending the mode leads the framework to call onDestroyActionMode; does nothing before the
     * mode is recorded.
     */
    public void finish() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    private void addMLTLog(String logtype) {
        if (mMltLogListener != null) {
            mMltLogListener.addMLTEditorLogInfo(logtype);
        }
    }

    /**
     * @return the mActionModeDisplaying
     */
    public boolean isActionModeDisplaying() {
        // Turns true when the hasSelection reply arrives and false on destroy, so it stays false
        // while the first JavaScript reply is pending.
        return mActionModeDisplaying;
    }

    /**
     * @param actionModeDisplaying the mActionModeDisplaying to set
     */
    private void setActionModeDisplaying(boolean actionModeDisplaying) {
        mActionModeDisplaying = actionModeDisplaying;
    }
}
