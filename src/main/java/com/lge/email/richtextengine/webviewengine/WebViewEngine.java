/*
 * Turns a WebView into a rich-text mail and signature editor driven by JavaScript running in the
 * page. Editor requests from the app go out through a JSCommands object or evaluateJavascript.
 * Results come back as messages on mJSHandler, which caches format data, tracks the modified flag,
 * and forwards payloads to the ICallback and IOnContentChangeListener set by the host. Setup
 * happens only in initialize(), which builds and registers the bridge before the page loads, and
 * destroy() unregisters it before the WebView is torn down. Input-method traffic is wrapped in a
 * WebViewEngineInputConnection, and selection actions go to HandleSelectionAction.
 */
package com.lge.email.richtextengine.webviewengine;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IMLTLogListener;
import com.lge.email.richtextengine.interfaces.IRichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.listeners.ICallback;
import com.lge.email.richtextengine.listeners.IOnContentChangeListener;
import com.lge.email.richtextengine.selectionhandler.HandleSelectionAction;
import com.lge.email.richtextengine.selectionhandler.SelectActionModeCallback;
import com.lge.email.richtextengine.util.RichTextEngineUtil;
import com.lge.email.richtextengine.webviewengine.js.JSCommands;
import com.lge.email.richtextengine.webviewengine.js.JSInterface;
import com.lge.email.ui.mailwrite.AddAttachmentHelper;
import com.lge.email.ui.mailwrite.MailWriteActivity;
import com.lge.email.ui.mailwrite.data.ImageData;
import com.lge.email.ui.settings.richtextsignature.RichTextSignatureActivity;
import com.lge.email.util.IMEUtil;

import java.util.HashMap;

/**
 * An editor view that implements IRichTextEngine by delegating editing to page scripts and
 * reporting asynchronous results through the registered callback and listener.
 */
public class WebViewEngine extends WebView implements IRichTextEngine,
        IRichTextEngineConstants {
    private static final String LOGTAG = "WebViewEngine";
    private JSInterface mJSInterface;
    /**
     * Obtained from mJSInterface in initialize() only, so it stays null for views built with the
     * one- or three-argument constructors; destroy(), onPageLoadFinished and
     * setInlineImageActualPath check it for null.
     */
    private JSCommands mJsCommandObj;
    // whether this webview has been destroyed.
    private boolean mIsDestroyed = false;
    // to turn on and off the clipboard in IRM
    private boolean mIsExtractAllowed = true;

    /**
     * True right after initialize() and cleared by the first onTouchEvent, including touches
     * synthesized by generateWebViewTouchEvent.
     */
    private boolean mIsFirstTimeFocused;

    private IOnContentChangeListener mContentChangeListener;

    /**
     * Returned by reference from getInlineImageData, so callers and this view share one map.
     */
    private HashMap<String, ImageData> mInlineImageData = new HashMap<String, ImageData>();

    /**
     * Set by onPageLoadFinished when the WebViewClient reports the page finished; never reset to
     * false.
     */
    private boolean mIsPageLoadingFinished = false;
    /**
     * Set when the handler receives code 15, before the callback runs, so isJsOnLoadFinished
     * already returns true inside onLoadJSComplete.
     */
    private boolean mIsJsOnLoadFinished = false;
    /**
     * Chooses between the original-message and compose callback paths in the handler methods
     * below, and keeps original-message edits from counting as body edits.
     */
    private boolean mIsOriginalMessage = false;

    /**
     * Both format arrays stay null until the first format callback, then hold whatever arrays the
     * bundle carried, null included.
     */
    private String[] mAdvancedFormatData = null;
    private boolean[] mBasicFormatData = null;
    /**
     * Recorded by each async HTML or header request and read when the HTML result arrives; a newer
     * request overwrites it, so the result carries the flag of the last request made.
     */
    private boolean mIsRequestSaveSendAfterCallback = false;

    /**
     * The WebView's own input connection, kept unwrapped for getAdapterInputConnection.
     */
    private InputConnection mInputConnection = null;

    /**
     * Created anew on each startActionMode and used by onKeyPreIme and onConfigurationChanged;
     * null until the first action mode starts.
     */
    private SelectActionModeCallback mActionModeCallback = null;

    private WebViewEngineInputConnection mWebViewEditorInputConnection = null;

    private IMLTLogListener mMLTLogListener = null;

    /**
     * Set through setUserModifiedBodyData, whose true-to-false transition also triggers a JS call.
     */
    protected boolean mhasUserModified = false;
    private ICallback mCallback;

    private Context mContext = null;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the view,
     * so bridge results are handled on that thread one at a time and in arrival order.
     */
    public Handler mJSHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int msgID = msg.what;
            // Message.getData creates an empty Bundle when none was attached, so the handler
            // methods never receive null; missing keys read as 0 or null.
            Bundle dataBundle = msg.getData();
            switch (msgID) {
            case 6:
                onPageLoadFinished();
                break;
            case 15:
                mIsJsOnLoadFinished = true;
                mCallback.onLoadJSComplete(mIsOriginalMessage);
                break;
            // Both handlers run for every code 3; each checks mIsOriginalMessage, so only one of
            // them acts, and the second also needs mCallback to be set.
            case 3:
                jsCallbackToInformThatBodyDataModified();
                jsCallbackToInformThatOriginalBodyDataModified();
                break;
            case 13:
                jsCallbackToGetHtmlSignature(dataBundle);
                break;
            case 14:
                jsCallbackToGetHtmlSignatureContent(dataBundle);
                break;
            case 1:
                jsCallbackToGetFormatData(dataBundle);
                break;
            case 2:
                jsCallbackToGetHtmlData(dataBundle);
                break;
            case 5:
                jsCallbackToGetImageData(dataBundle);
                break;
            case 20:
                jsCallbackToGetSelectedImageData(dataBundle);
                break;
            case 102:
                jsRequestCodeForInsertImage(dataBundle);
                break;
            case 103:
                jsRequestCodeForInsertImageUrl(dataBundle);
                break;
            case 101:
                jsRequestCodeForInsertHtml();
                break;
            case 9:
                jsCallbackToGetCursorPosition(dataBundle);
                break;
            // The page can ask for a paste, which goes through the same HandleSelectionAction path
            // as a user paste.
            case 16:
                paste();
                break;
            case 17:
                mCallback.handleTextLimitExceedForHtmlEditor();
                break;
            case 12:
                jsCallbackToShowKeyboard();
                break;

            case 104:
                jsRequestCodeForMailLoadComplete();
                break;

            case 100:
                jsRequestCodeForFormatRequest(dataBundle);
                break;

            }
        }
    };

    /**
     * Unlike the (Context, AttributeSet) constructor, this one does not call initialize(), so no
     * bridge, settings or clients are set up.
     */
    public WebViewEngine(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The inflation constructor, and the only one that builds the bridge and configures the view.
     */
    public WebViewEngine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public WebViewEngine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * The bridge must exist before registerJsInterface(), which does nothing while mJSInterface is
     * null.
     */
    private void initialize() {
        // attach JS interface to the JS handler.
        mJSInterface = new JSInterface(this);
        mJsCommandObj = mJSInterface.getJSCommandObj(); // save JSCommand object

        // register JS Handler
        registerJsInterface();

        // The wide viewport and default font size apply to every page, and the text zoom is then
        // scaled from the device font setting.
        getSettings().setUseWideViewPort(true);
        getSettings().setDefaultFontSize(13);
        setTextZoomFromDeviceFontSetting();
        buildDrawingCache();

        // Marks the editor as never touched yet; onTouchEvent clears this.
        setFirstTimeFocused(true);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Page completion is posted to mJSHandler as code 6 instead of handled inline, so it runs
        // in order with the bridge messages.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Message msg = new Message();
                msg.what = 6;
                mJSHandler.sendMessage(msg);

                super.onPageFinished(view, url);
            }

            // Returning true for every URL keeps the editor page in place: tapped links never
            // navigate the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });

        // Page console output is routed to the app log only in debug mode; otherwise no
        // WebChromeClient is set here.
        if (LogUtils.sDebugMode) {
            setWebChromeClient(new WebChromeClient() {
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    LGEmailLog.d(LOGTAG, cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId() );
                    return true;
                }
            });
        }

        LGEmailLog.d(LOGTAG, "WebView UserAgent: " + getSettings().getUserAgentString());
    }

    @Override
    public boolean isFirstTimeFocused() {
        return mIsFirstTimeFocused;
    }

    public void setFirstTimeFocused(boolean firstTimeFocused) {
        mIsFirstTimeFocused = firstTimeFocused;
    }


    /**
     * The last caret top and height the page reported; setCurrentYH stores them only while the
     * view has focus, so reports that arrive after focus is lost are dropped.
     */
    private int cursorY;
    private int cursorHeight;
    public void setCurrentYH(int y, int h) {
        if (hasFocus()) {
            cursorY = y;
            cursorHeight = h;
        }
    }

    /**
     * Asks the listener to scroll the caret into view using the stored position, and only while
     * focused.
     */
    @Override
    public void moveToCursor() {
        if (hasFocus() && mContentChangeListener != null) {
            mContentChangeListener.moveToCursor(mIsOriginalMessage, cursorY, cursorHeight);
        }
    }

    private void setTextZoomFromDeviceFontSetting() {
        int zoom = getTextZoomFromDeviceFontSetting();
        getSettings().setTextZoom(zoom);
    }

    /**
     * Zoom is the default text zoom times the system fontScale, truncated to int: with a default
     * of 100 and fontScale 1.5 the result is 150, and a product of 112.9 becomes 112.
     */
    private int getTextZoomFromDeviceFontSetting() {
        Configuration configuration = getResources().getConfiguration();
        float rate = RichTextEngineUtil.getDefaultTextZoom();

        return (int) (rate * configuration.fontScale);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * The action mode is invalidated first so the floating toolbar is recomputed for the new
     * configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (mActionModeCallback != null) {
            mActionModeCallback.invalidateActionMode();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The scroll nudge, IME notification and ignoreScrollEvent only run in the compose and
     * signature screens; other hosts get plain WebView touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setFirstTimeFocused(false);

        if (getContext() instanceof MailWriteActivity
                || getContext() instanceof RichTextSignatureActivity) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Scrolls down one pixel and straight back, which leaves the position unchanged
                // but forces a scroll update on each press.
                int oldY = getScrollY();
                scrollTo(getScrollX(), getScrollY()+1);
                scrollTo(getScrollX(), oldY);
                break;

            // On release the host is told to ignore scroll events, and the input method is told
            // the view was clicked.
            case MotionEvent.ACTION_UP:
                if (mCallback != null) {
                    mCallback.ignoreScrollEvent(true);
                }
                viewClicked();
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends a down and an up at (0,0) with the same timestamps through onTouchEvent, so the
     * first-focus flag is cleared and the touch branches above run as for a real tap.
     */
    @Override
    public void generateWebViewTouchEvent() {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime,
                MotionEvent.ACTION_DOWN, 0, 0, 0);
        onTouchEvent(downEvent);
        downEvent.recycle();
        MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime,
                MotionEvent.ACTION_UP, 0, 0, 0);
        onTouchEvent(upEvent);
        upEvent.recycle();
    }

    /**
     * peekInstance returns null when no InputMethodManager exists yet, in which case the click is
     * not reported.
     */
    private void viewClicked() {
        InputMethodManager imm = InputMethodManager.peekInstance();
        if (imm != null) {
            imm.viewClicked(this);
        }
    }

    @Override
    public void setOnContentChangeListener(
            IOnContentChangeListener contentChangeListener) {
        mContentChangeListener = contentChangeListener;
    }

    @Override
    public void setMLTLogListener(IMLTLogListener logListener) {
        mMLTLogListener = logListener;
    }

    @Override
    public void clearWebViewCache() {
        clearCache(true);
    }

    /**
     * Loading is stopped and the bridge unregistered before blanking the page, so late page
     * callbacks have no handler. mIsDestroyed then makes the copy and paste helpers return null,
     * and super.destroy() runs last.
     */
    @Override
    public void destroy() {
        stopLoading();
        clearCache(true);
        unRegisterJsInterface();
        loadUrl("about:blank");

        mIsDestroyed = true;

        if (mJsCommandObj != null) {
            mJsCommandObj.destroy();
        }
        super.destroy();
    }

    /**
     * In the compose and signature screens, losing focus hides the clip tray, and the listener
     * hears every focus change before WebView's own handling.
     */
    @Override
    protected void onFocusChanged(boolean focusedFlag, int direction,
            Rect previouslyFocusedRect) {
        if (getContext() instanceof MailWriteActivity
                || getContext() instanceof RichTextSignatureActivity) {
            LGEmailLog.d("[WebViewEngine] [onFocusChanged] focused ["
                    + focusedFlag + "] direction: [" + direction + "]");
            if (!focusedFlag) {
                hideCliptray();
            }
            if (mContentChangeListener != null) {
                mContentChangeListener.onFocusChanged(focusedFlag);
            }
        }
        super.onFocusChanged(focusedFlag, direction, previouslyFocusedRect);
    }

    /**
     * A Back key-up while the floating toolbar is showing and text is selected only clears the
     * selection and is consumed; every other key goes to WebView.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && mActionModeCallback != null
                && mActionModeCallback.isActionModeDisplaying()
                && hasSelection()) {
            clearSelection();
            handled = true;
        } else {
            handled = super.onKeyPreIme(keyCode, event);
        }
        return handled;
    }

    private void clearSelection() {
        // The script's result is ignored; the false argument is passed to the page function as is.
        final String script = "javascript:clearSelection(false)";
        evaluateJavascript(script, null);
    }

    /**
     * The page is told of the long press after WebView's own handling, and the keyboard is then
     * shown whatever that handling returned.
     */
    @Override
    public boolean performLongClick() {
        boolean handled = super.performLongClick();
        mJsCommandObj.performLongClick();

        IMEUtil.showInputMethod(this);

        return handled;
    }

    @Override
    public boolean isUserModifiedBodyData() {
        return mhasUserModified;
    }

    /**
     * Every call with true notifies the listener, even when already modified. Only a true-to-false
     * transition calls setEventForBodyModification; false-to-false makes no JS call.
     */
    @Override
    public void setUserModifiedBodyData(boolean modified) {
        if (mContentChangeListener != null && modified == true) {
            mContentChangeListener.onContentChanged();
        }

        if (modified == false && mhasUserModified == true) {
            mJsCommandObj.setEventForBodyModification();
        }
        mhasUserModified = modified;
    }

    @Override
    public void setOriginalMessage(boolean isOriginalMessage) {
        mIsOriginalMessage = isOriginalMessage;
    }


    @Override
    public void getCurrCaretPosition(boolean isOriginalMsg) {
        // The boolean becomes the string 'true' or 'false' in the script, and the
        // evaluateJavascript result is discarded, so any position reaches Java only through the
        // bridge.
        String cmd = "javascript:getCursorPosition('" + isOriginalMsg + "')";
        evaluateJavascript(cmd, null);
    }

    @Override
    public boolean[] getBasicFormatData() {
        // Returns the cached array itself, not a copy, and null before any format callback
        // arrives.
        return mBasicFormatData;
    }

    @Override
    public String[] getAdvancedFormatData() {
        return mAdvancedFormatData;
    }

    @Override
    public HashMap<String, ImageData> getInlineImageData() {
        return mInlineImageData;
    }

    @Override
    public void setHtmlText(String htmlData, boolean isOriginalMsg,
            boolean isToSaveTextData) {
        mJsCommandObj.setHtmlText(htmlData, isOriginalMsg, isToSaveTextData);
    }

    @Override
    public void replaceSignature(String htmlData, int callbackID,
            boolean isOriginalMsg, boolean isToSaveTextData) {
        mJsCommandObj.replaceSignature(htmlData, callbackID, isOriginalMsg,
                isToSaveTextData);
    }

    /**
     * Issues the request first and then records isSaveSend, which jsCallbackToGetHtmlData passes
     * on when the HTML result arrives.
     */
    @Override
    public void getHtmlTextAsync(boolean isSaveSend, boolean imageEnabled) {
        mJsCommandObj.getHtmlTextAsync(isSaveSend, imageEnabled);
        // save option, for dispatch callback
        mIsRequestSaveSendAfterCallback = isSaveSend;
    }

    /**
     * Records isSaveSend like getHtmlTextAsync, though the JS call itself takes no arguments.
     */
    @Override
    public void getHeaderDataAsync(boolean isSaveSend) {
        mJsCommandObj.getHeaderDataAsync();
        mIsRequestSaveSendAfterCallback = isSaveSend;
    }

    @Override
    public void getHtmlTextForSavingAsync(boolean isSaveSend) {
        mJsCommandObj.getHtmlTextForSavingAsync();
        mIsRequestSaveSendAfterCallback = isSaveSend;
    }

    @Override
    public void getInlineImageDetails() {
        mJsCommandObj.getInlineImageDetails();
    }

    @Override
    public void getFormatDataAsync() {
        mJsCommandObj.getFormatDataAsync();
    }

    /**
     * Logging is skipped silently when no log listener is set.
     */
    private void addMLTLog(String itemName) {
        if (mMLTLogListener != null) {

            mMLTLogListener.addMLTEditorLogInfo(itemName);
        }
    }

    @Override
    public void insertLocation(AddAttachmentHelper.EAddAttachResult option, int locationCode,
            int zoneCode, String locationString,
            String locationStringWithoutKoreanTranslation, String restUrl) {
        addMLTLog("InsertLocation");
        mJsCommandObj.insertLocation(option, locationCode, zoneCode,
                locationString, locationStringWithoutKoreanTranslation,
                restUrl);
    }

    // insert the text
    @Override
    public void insertHtmlString(String text) {
        addMLTLog("InsertText");
        mJsCommandObj.insertHtmlString(text);
    }

    @Override
    public void insertImage(String path, int requestCode, int resultCode) {
        addMLTLog("InsertImage");
        mJsCommandObj.insertImage(path, requestCode, resultCode);
    }

    @Override
    public void insertImageArr(int resultCode, String fileName,
            String contentID, String mineType) {
        addMLTLog("InsertImage");
        mJsCommandObj.insertImageArr(resultCode, fileName, contentID, mineType);
    }

    @Override
    public void setImageInsertFlag(boolean isImageInserted) {
        mJsCommandObj.setImageInsertFlag(isImageInserted);
    }

    @Override
    public void setHtmlTextForSignature(String htmlData) {
        mJsCommandObj.setHtmlTextForSignature(htmlData);
    }

    @Override
    public void getHtmlTextForSignature() {
        mJsCommandObj.getHtmlTextForSignature();
    }

    @Override
    public void getHtmlTextForSignatureAsync() {
        mJsCommandObj.getHtmlTextForSignatureAsync();
    }

    /**
     * The limit comes from an integer resource and is handed to the page, which then reports
     * over-limit formatting through code 100.
     */
    @Override
    public void setMaxBufferSizeForApplyingFormat() {
        int maxLength = GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.max_format_length);
        mJsCommandObj.setMaxBufferSizeForApplyingFormat(maxLength);
    }

    /**
     * To be called when paste is to be resumed after sometime
     */
    @Override
    public void resumePaste() {
        HandleSelectionAction selectionHandler = new HandleSelectionAction(
                this);
        selectionHandler.paste();
    }

    /**
     * To be called when cut is to be resumed after sometime
     */
    @Override
    public void resumeCut() {
        HandleSelectionAction selectionHandler = new HandleSelectionAction(
                this);
        selectionHandler.cut();
    }

    /**
     * To be called when copy is to be resumed after sometime
     */
    @Override
    public void resumeCopy() {
        HandleSelectionAction selectionHandler = new HandleSelectionAction(
                this);
        selectionHandler.copy();
    }

    @Override
    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    /**
     * Registers mJSHandler under the number 7 with the interface, and does nothing if either is
     * null.
     */
    private void registerJsInterface() {
        if (mJSHandler != null && mJSInterface != null) {
            mJSInterface.register(mJSHandler, 7);
        }
    }

    /**
     * Also removes any JavaScript object exposed under the name JSInterface, so page scripts can
     * no longer reach it after destroy().
     */
    private void unRegisterJsInterface() {
        if (mJSHandler != null && mJSInterface != null) {
            mJSInterface.unRegister(mJSHandler, 7);
        }
        removeJavascriptInterface("JSInterface");
    }

    /**
     * The payload goes to the original-message or compose callback according to
     * mIsOriginalMessage, together with the save/send flag of the last request.
     */
    private void jsCallbackToGetHtmlData(Bundle msgBundle) {
        if (mCallback != null) {
            if (mIsOriginalMessage) {
                mCallback.onGetOriginalHtmlData(msgBundle,
                        mIsRequestSaveSendAfterCallback);
            } else {
                mCallback
                        .onGetHtmlData(msgBundle, mIsRequestSaveSendAfterCallback);
            }
        }
    }

    /**
     * Missing keys yield null arrays, which replace any previously cached format data.
     */
    private void jsCallbackToGetFormatData(Bundle dataBundle) {
        boolean[] formatData = dataBundle
                .getBooleanArray("js_callback_format_content");
        String[] advancedFormatData = dataBundle
                .getStringArray("js_callback_advanced_format_content");
        setFormatData(formatData, advancedFormatData);
    }

    private void jsCallbackToGetHtmlSignatureContent(Bundle msgBundle) {
        if (mCallback != null) {
            mCallback.onGetHtmlSignatureContent(msgBundle);
        }
    }

    private void jsCallbackToGetHtmlSignature(Bundle msgBundle) {
        if (mCallback != null) {
            mCallback.onGetHtmlSignature(msgBundle);
        }
    }

    /**
     * Only compose-body edits raise the modified flag here; original-message edits go through the
     * next method.
     */
    private void jsCallbackToInformThatBodyDataModified() {
        if (!mIsOriginalMessage) {
            setUserModifiedBodyData(true);
        }
    }

    private void jsCallbackToGetSelectedImageData(Bundle dataBundle) {
        if (mCallback != null) {
            mCallback.onGetSelectedImageData(dataBundle);
        }
    }

    private void jsCallbackToGetImageData(Bundle dataBundle) {
        if (mCallback != null) {
            mCallback.onGetImageData(dataBundle, mIsOriginalMessage);
        }
    }

    /**
     * Needs both a callback and original-message mode; it marks the body modified, which notifies
     * the listener, and then reports the change to the callback.
     */
    private void jsCallbackToInformThatOriginalBodyDataModified() {
        if (mCallback != null && mIsOriginalMessage) {
            setUserModifiedBodyData(true);

            mCallback.onGetOriginalHtmlDataModified();
        }
    }

    /**
     * The page's debug mode is synced to the app's each time a page finishes, before the host is
     * told.
     */
    private void onPageLoadFinished() {
        mIsPageLoadingFinished = true;
        if (mJsCommandObj != null) {
            mJsCommandObj.setDebugMode(LogUtils.sDebugMode);
        }

        if (mCallback != null) {
            mCallback.onPageLoadComplete(mIsOriginalMessage);
        }
    }

    /**
     * A response code of 0 shows a text-too-large toast and asks for the current format data
     * again; any other code is ignored.
     */
    private void jsRequestCodeForFormatRequest(Bundle dataBundle) {
        int responseCode = dataBundle.getInt("js_response_code");
        if (responseCode == 0) {
            ToastEx.showToast(getContext(), getContext().
                    getString(R.string.toast_editor_text_too_large_to_format), 0);
            mJsCommandObj.getFormatDataAsync();
        }
    }

    private void jsRequestCodeForInsertHtml() {
        if (mCallback != null) {
            mCallback.onInsertHtmlResult();
        }
    }

    private void jsRequestCodeForInsertImage(Bundle dataBundle) {
        if (mCallback != null) {
            mCallback.onInsertImageResult(dataBundle);
        }
    }

    private void jsRequestCodeForInsertImageUrl(Bundle dataBundle) {
        if (mCallback != null) {
            mCallback.onInsertImageUrlResult(dataBundle);
        }
    }

    /**
     * The page's y and height go through setCurrentYH and moveToCursor, which both do nothing
     * without focus, and the format data is refreshed on every cursor report.
     */
    private void jsCallbackToGetCursorPosition(Bundle msgBundle) {
        int top = msgBundle.getInt("js_cursor_position_y");
        int bottom = msgBundle.getInt("js_cursor_position_h");
        setCurrentYH(top, bottom);
        moveToCursor();
        getFormatDataAsync();
    }

    /**
     * The keyboard is requested before the host hears that the mail finished loading.
     */
    private void jsRequestCodeForMailLoadComplete() {
        IMEUtil.showInputMethod(this);
        if (mCallback != null) {
            mCallback.onMailLoadComplete(mIsOriginalMessage);
        }
    }

    private void jsCallbackToShowKeyboard() {
        IMEUtil.showInputMethod(this);
    }

    private void setFormatData(boolean[] formatDataArr,
            String[] advancedFormatDataArr) {
        mBasicFormatData = formatDataArr;
        mAdvancedFormatData = advancedFormatDataArr;
    }

    @Override
    public boolean isPageLoadFinished() {
        return mIsPageLoadingFinished;
    }

    @Override
    public boolean isJsOnLoadFinished() {
        return mIsJsOnLoadFinished;
    }

    @Override
    public void setInlineImageActualPath(String cidKey, String actualPath) {
        if (mJsCommandObj != null) {
            mJsCommandObj.setInlineImageActualPath(cidKey, actualPath);
        }
    }

    /**
     * super runs first so WebView's connection exists; its EditorInfo values are then overwritten,
     * and the wrapper, not the raw connection, is what the IME receives.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        mInputConnection = super.onCreateInputConnection(outAttrs);

        initEditorInfoAttributes(outAttrs);

        mWebViewEditorInputConnection = new WebViewEngineInputConnection(this, mInputConnection);

        return mWebViewEditorInputConnection;
    }

    private void initEditorInfoAttributes(EditorInfo outAttrs) {

        // A multi-line web text field with sentence capitals and auto-correct, whatever WebView
        // set before.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
                | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES
                | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;

        // No action key and no extract or fullscreen UI, so the editor stays visible while typing.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE
                | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN;

        // Appends an extra private option to whatever WebView put there.
        outAttrs.privateImeOptions = (TextUtils.isEmpty(outAttrs.privateImeOptions) ? ""
                : outAttrs.privateImeOptions + ",") + "com.lge.cliptray.image";

        // Rich content from the keyboard is declared only on devices that are not low tier; the
        // compose screen also accepts mp4 video, other hosts only images.
        if (!RichTextEngine.getRichTextEngineUiUtil().isLowTier()) {
            if (mContext instanceof MailWriteActivity) {
                outAttrs.contentMimeTypes = new String[] { "image/jpg",
                        "image/jpeg",
                        "image/png",
                        "image/gif",
                        "image/webp",
                        "image/bmp",
                        "video/mp4"};
            } else {
                outAttrs.contentMimeTypes = new String[] { "image/jpg",
                        "image/jpeg",
                        "image/png",
                        "image/gif",
                        "image/webp",
                        "image/bmp"};
            }
        }
    }

    public InputConnection getAdapterInputConnection() {
        return mInputConnection;
    }

    /**
     * Logs the paste and delegates it to a new HandleSelectionAction.
     */
    public void paste() {
        HandleSelectionAction selectionHandler = new HandleSelectionAction(
                this);
        if (selectionHandler != null) {
            addMLTLog("Paste");
            selectionHandler.handlePaste();
        }
    }

    public void hideCliptray() {
        new HandleSelectionAction(this).hideCliptray();
    }

    @Override
    public void setIRMFlag(boolean isExtractAllowed) {
        mIsExtractAllowed = isExtractAllowed;
    }

    public boolean isExtractAllowed() {
        return mIsExtractAllowed;
    }

    /**
     * Whatever type was requested, the mode starts as floating, with the caller's callback wrapped
     * in a new SelectActionModeCallback that becomes mActionModeCallback.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        LGEmailLog.d(LOGTAG, "startActionMode");
        mActionModeCallback = new SelectActionModeCallback(this,
                mMLTLogListener, callback);
        return super.startActionMode(mActionModeCallback, ActionMode.TYPE_FLOATING);
    }

    /**
     * False until an input connection exists, and otherwise true only when it reports non-empty
     * selected text.
     */
    private boolean hasSelection() {

        return mWebViewEditorInputConnection != null
                && !TextUtils
                        .isEmpty(mWebViewEditorInputConnection.getSelectedText(0));
    }

    /**
     * Delegates to the content listener, which must already be set.
     */
    public HashMap<String, String> getModifiedImageDetails() {
        return mContentChangeListener.getModifiedImageDetails();
    }

    /**
     * Returns null once destroy() has run; otherwise the listener rewrites the copied or cut HTML.
     */
    public String getCopyOrCutContent(String htmlContent) {
        if (mIsDestroyed) {
            LGEmailLog.e("WebViewEngine : Error: calling webview function after webview destroyed");
            return null;
        }

        String content = mContentChangeListener
                .updateCopyOrCutContent(htmlContent);
        return content;
    }

    /**
     * Same destroyed check as getCopyOrCutContent, then the listener rewrites the HTML to paste,
     * taking plain-text copies into account.
     */
    public String getPasteContent(String htmlContent, boolean isPlainTextCopy) {
        if (mIsDestroyed) {
            LGEmailLog.e("WebViewEngine : Error: calling webview function after webview destroyed");
            return null;
        }

        String content = mContentChangeListener.updatePasteContent(htmlContent,
                isPlainTextCopy);
        return content;
    }
    /**
     * Losing window focus, for example to a dialog, also hides the clip tray.
     */
    @Override
    public void onWindowFocusChanged (boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            hideCliptray();
        }
    }

    /**
     * Does nothing until onCreateInputConnection has built the wrapper.
     */
    public void callDelayedSetSelection() {
        if (mWebViewEditorInputConnection != null) {
            mWebViewEditorInputConnection.callDelayedSetSelection();
        }
    }

    /**
     * Content committed by the keyboard, such as an image URI, is passed to the content listener
     * with its MIME type.
     */
    public void handleIMECommittedContent(Uri contentUri, String mimeType) {
        mContentChangeListener.handleIMECommittedContent(contentUri, mimeType);
    }
}
