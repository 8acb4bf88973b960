/*
 * Wraps an input connection so that an input method edits the WebView editor through it. Almost
 * every call goes straight to the wrapped connection, and returns false, 0 or null when that
 * connection is null. Context-menu actions (select all, cut, copy and paste) are not forwarded.
 * They are posted through the engine and carried out by a HandleSelectionAction. After a copy
 * request, setSelection calls are recorded instead of applied, until callDelayedSetSelection
 * replays the last recorded range and clears the flag. Rich content committed by the keyboard is
 * passed to the engine only when it has both a URI and a MIME type.
 */
package com.lge.email.richtextengine.webviewengine;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.selectionhandler.HandleSelectionAction;

/**
 * WebViewEngineInputConnection class will process all the keyboard related
 * calls.
 * 
 */
public class WebViewEngineInputConnection implements InputConnection {

    private static final String LOGTAG = "WebViewEngineInputConnection";

    private WebViewEngine mWebViewEngine = null;

    /**
     * Wrapped connection that receives the forwarded calls; it may be null, and then each
     * forwarding method returns false, 0 or null.
     */
    private InputConnection mInputConnectionImpl;

    /**
     * Created once in the constructor and never reassigned in this class, so the null check in
     * performContextMenuAction passes once the object exists.
     */
    private HandleSelectionAction mHandleSelectionAction;

    /**
     * Set only by the copy context-menu action and cleared only by callDelayedSetSelection; while
     * it is set, setSelection stores its arguments instead of forwarding them.
     */
    private boolean mIsPerformContextMenuCopyCalled = false;

    /**
     * Holds only the most recent deferred range; each setSelection call during a pending copy
     * overwrites the previous values.
     */
    private int mSelectionStart;

    private int mSelectionEnd;

    public WebViewEngineInputConnection(WebViewEngine webViewEngine,
            InputConnection inputConnection) {
        mInputConnectionImpl = inputConnection;
        mWebViewEngine = webViewEngine;
        // The action handler is bound to the same engine, so posted selection actions work on this
        // editor.
        mHandleSelectionAction = new HandleSelectionAction(webViewEngine);
    }

    @Override
    public boolean beginBatchEdit() {
        LGEmailLog.d(LOGTAG, "beginBatchEdit()");
        // Same pattern in each forwarding method: delegate when a wrapped connection exists,
        // otherwise report failure with false.
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .beginBatchEdit() : false;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        LGEmailLog.d(LOGTAG, "clearMetaKeyStates = " + states);

        return mInputConnectionImpl != null ? mInputConnectionImpl
                .clearMetaKeyStates(states) : false;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .commitCompletion(text) : false;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .commitCorrection(correctionInfo) : false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // text must be non-null here, because the log line dereferences it before the wrapped
        // connection is checked.
        LGEmailLog.d(LOGTAG, "commitText text.toString() = ["
                + text.toString() + "], text.length = [" + text.length() + "]");

        return mInputConnectionImpl != null ? mInputConnectionImpl.commitText(
                text, newCursorPosition) : false;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        LGEmailLog.d(LOGTAG, "deleteSurroundingText beforeLength = "
                + beforeLength + ", afterLength = " + afterLength);

        return mInputConnectionImpl != null ? mInputConnectionImpl
                .deleteSurroundingText(beforeLength, afterLength) : false;
    }

    @Override
    public boolean endBatchEdit() {
        LGEmailLog.d(LOGTAG, "endBatchEdit()");
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .endBatchEdit() : false;
    }

    @Override
    public boolean finishComposingText() {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .finishComposingText() : false;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        LGEmailLog.d(LOGTAG, "getCursorCapsMode reqModes = " + reqModes);
        // With no wrapped connection the result is 0, which means no capitalisation mode is
        // requested.
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .getCursorCapsMode(reqModes) : 0;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        LGEmailLog.d(LOGTAG, "getSelectedText");
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .getSelectedText(flags) : null;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        LGEmailLog.d(LOGTAG, "performContextMenuAction " + id);

        // Each handled id returns true as soon as its action is queued, before the action runs, so
        // the caller learns only that the request was accepted.
        if (mHandleSelectionAction != null) {
            switch (id) {
                case android.R.id.selectAll:
                    mWebViewEngine.post(new Runnable() {

                        @Override
                        public void run() {

                            mHandleSelectionAction.handleSelectAll();
                        }
                    });

                    return true;

                case android.R.id.cut:
                    mWebViewEngine.post(new Runnable() {

                        @Override
                        public void run() {

                            mHandleSelectionAction.handleCut();
                        }
                    });

                    return true;

                case android.R.id.copy:
                    // The flag is set before posting, so any setSelection the input method sends
                    // right after the copy is captured rather than moving the selection while the
                    // copy is still queued.
                    mIsPerformContextMenuCopyCalled = true;
                    mWebViewEngine.post(new Runnable() {

                        @Override
                        public void run() {

                            mHandleSelectionAction.handleCopy();
                        }
                    });

                    return true;

                case android.R.id.paste:

                    mWebViewEngine.post(new Runnable() {

                        @Override
                        public void run() {

                            mHandleSelectionAction.handlePaste();
                        }
                    });

                    return true;
            }
        }

        // Ids other than the four handled ones are not forwarded to the wrapped connection; they
        // simply report false.
        return false;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .performEditorAction(editorAction) : false;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {

        return mInputConnectionImpl != null ? mInputConnectionImpl
                .performPrivateCommand(action, data) : false;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .reportFullscreenMode(enabled) : false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .sendKeyEvent(event) : false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        LGEmailLog.d(LOGTAG, "setComposingRegion start = [" + start
                + "], end = [" + end + "]");

        return mInputConnectionImpl != null ? mInputConnectionImpl
                .setComposingRegion(start, end) : false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        LGEmailLog.d(LOGTAG, "setComposingText text = [" + text + "]");
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .setComposingText(text, newCursorPosition) : false;
    }

    @Override
    public boolean setSelection(int start, int end) {
        LGEmailLog.d(LOGTAG, "setSelection start = [" + start + "], end = ["
                + end + "]");

        // Example: after a copy, setSelection(5,5) then setSelection(7,7) both return true and
        // forward nothing; a later callDelayedSetSelection forwards only (7,7).
        if (mIsPerformContextMenuCopyCalled) {
            mSelectionStart = start;
            mSelectionEnd = end;
            return true;
        }

        return mInputConnectionImpl != null ? mInputConnectionImpl
                .setSelection(start, end) : false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        // Cursor update requests are always declined here and never reach the wrapped connection.
        return false;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .getTextBeforeCursor(n, flags) : null;
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .getTextAfterCursor(n, flags) : null;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request,
            int flags) {
        return mInputConnectionImpl != null ? mInputConnectionImpl
                .getExtractedText(request, flags) : null;
    }

    @Override
    public Handler getHandler() {
        return mInputConnectionImpl != null ? mInputConnectionImpl.getHandler()
                : null;
    }

    @Override
    public void closeConnection() {
        if (mInputConnectionImpl != null) {
            mInputConnectionImpl.closeConnection();
        }
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength,
            int afterLength) {

        return mInputConnectionImpl != null ? mInputConnectionImpl
                .deleteSurroundingTextInCodePoints(beforeLength, afterLength)
                : false;
    }

    /**
     * Replays the deferred selection once. The flag must be cleared before setSelection is called,
     * or setSelection would just record the values again. With no copy pending, the call does
     * nothing.
     */
    public void callDelayedSetSelection() {
        if (mIsPerformContextMenuCopyCalled) {
            mIsPerformContextMenuCopyCalled = false;
            setSelection(mSelectionStart, mSelectionEnd);
        }
    }

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
	// ret stays false on every path except a successful hand-off to the engine.
	boolean ret = false;
		Uri mUri = inputContentInfo.getContentUri();
		// A missing URI only logs and returns false; permissions and the MIME type are never
		// checked in that case.
		if(mUri == null){
			LGEmailLog.d("---[commitContent] content uri is null");
		} else{
			// Read permission is requested only when the input method sets the grant flag. If the
			// request throws, the method returns false without passing the content on.
			if((flags& android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
				LGEmailLog.d("---[commitContent] Request for uri read permission");
				try {
					inputContentInfo.requestPermission();
				} catch (Exception e) {
					LGEmailLog.e("---[commitContent] Exception", e);
					return ret;
				}
			}
			// Only the first MIME type in the content description is used; any further types are
			// ignored.
			String mMimeType= inputContentInfo.getDescription().getMimeType(0);
			if(mMimeType== null){
				LGEmailLog.d("---[commitContent] content uri mimetype is null");
			} else{
				// True is reported only when both the URI and the MIME type are present and the
				// content has been handed to the engine.
				ret = true;
				mWebViewEngine.handleIMECommittedContent(mUri, mMimeType);
			}
		}
		return ret;
	}
}
