/*
 * Carries out the selection toolbar actions for a WebView-based rich text editor. Cut, copy and
 * paste go through a CopyPasteManager built on the same WebViewEngine; the handle* variants first
 * pass a storage permission check and the plain variants skip it. Select-all, bold, italic,
 * underline and text color run JavaScript commands in the page. Text color opens a
 * ColorPickerDialog with this object registered as both its selection and dismiss listener, and
 * the chosen color is sent back to the page as a hex string. The cliptray is shown and hidden by
 * sending broadcast intents.
 */
package com.lge.email.richtextengine.selectionhandler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lge.email.data.DEFINE;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.richtextengine.colorpicker.ColorPickerDialog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.webviewengine.WebViewEngine;
import com.lge.systemservice.core.CliptrayManager;

public class HandleSelectionAction implements ColorPickerDialog.OnColorPickerDismissListener,
        ColorPickerDialog.OnColorSelectedListener, IRichTextEngineConstants, IHandleSelectAction {

    /**
     * Set once in the constructor on the same WebViewEngine as mWebViewEngine, so clipboard
     * actions and JavaScript commands act on one page.
     */
    private CopyPasteManager mCopyPasteManager;
    private WebViewEngine mWebViewEngine;
    /**
     * Holds the text color picker from handleTextColor until its matching dismiss callback; null
     * when no picker is tracked.
     */
    private ColorPickerDialog mTextColorPicker = null;

    public HandleSelectionAction(WebViewEngine webviewEngine) {
        mCopyPasteManager = new CopyPasteManager(webviewEngine);
        mWebViewEngine = webviewEngine;
    }

    @Override
    public void handleCut() {
        // The engine's context is cast to Activity, so this works only when the editor is hosted
        // by an Activity; the cut runs only when the check returns true, otherwise nothing happens
        // here.
        boolean cutAvailable = PermissionHelper.checkStorageOnDemandPermission(
                (Activity) mWebViewEngine.getContext(),
                DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_CUT.ordinal());
        if (cutAvailable && (mCopyPasteManager != null)) {
            mCopyPasteManager.cut();
        }
    }

    /**
     * Cuts without the permission check that handleCut applies.
     */
    public void cut() {
        if (mCopyPasteManager != null) {
            mCopyPasteManager.cut();
        }
    }

    @Override
    public void handleCopy() {
        boolean copyAvailable = PermissionHelper.checkStorageOnDemandPermission(
                (Activity) mWebViewEngine.getContext(),
                DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_COPY.ordinal());
        if (copyAvailable && (mCopyPasteManager != null)) {
            mCopyPasteManager.copy();
        }
    }

    public void copy() {
        if (mCopyPasteManager != null) {
            mCopyPasteManager.copy();
        }
    }

    @Override
    public boolean handlePaste() {
        // Returns false when the permission check fails, otherwise the result of
        // CopyPasteManager.paste; SelectActionModeCallback finishes the action mode only on true.
        boolean pasteAvailable = PermissionHelper.checkStorageOnDemandPermission(
                (Activity) mWebViewEngine.getContext(),
                DEFINE.RunTimePermissionRequestCode.REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_PASTE.ordinal());

        if (pasteAvailable && (mCopyPasteManager != null)) {
            return mCopyPasteManager.paste();
        }

        return false;
    }

    /**
     * Pastes without the permission check and discards the paste result.
     */
    public void paste() {
        if (mCopyPasteManager != null) {
            mCopyPasteManager.paste();
        }
    }

    @Override
    public void handleSelectAll() {
        mWebViewEngine.evaluateJavascript("javascript:execCommand('selectAll', 'false')", null);
    }

    @Override
    public void showCliptray() {
        CliptrayManager mCliptrayMgr = mCopyPasteManager.getCliptrayManager();

        // The input type is set only when the cliptray service is connected, but the show
        // broadcast below is sent either way.
        if (mCliptrayMgr != null && mCliptrayMgr.isServiceConnected()) {
            mCliptrayMgr.setInputType(2);
        }

        Intent bcIntent = new Intent("com.lge.systemservice.core.cliptray.SHOW_CLIPTRAY");
        // 0x01000000: also deliver to receivers in background apps
        bcIntent.addFlags(16777216);
        mWebViewEngine.getContext().sendBroadcast(bcIntent);
    }

    @Override
    public void hideCliptray() {
        CliptrayManager mCliptrayMgr = mCopyPasteManager.getCliptrayManager();
        // The hide broadcast goes out only when the service is connected and reports the tray
        // visible, so calling this with no tray shown sends nothing.
        if (mCliptrayMgr != null && mCliptrayMgr.isServiceConnected()
                && (mCliptrayMgr.getVisibility() == View.VISIBLE)) {
            Intent bcIntent = new Intent("com.lge.systemservice.core.cliptray.HIDE_CLIPTRAY");
            bcIntent.addFlags(16777216);
            mWebViewEngine.getContext().sendBroadcast(bcIntent);
        }
    }

    @Override
    public void handleBold() {
        mWebViewEngine.evaluateJavascript("javascript:applyFormatting('100','Bold');", null);
    }

    @Override
    public void handleItalics() {
        mWebViewEngine.evaluateJavascript("javascript:applyFormatting('100','Italic');", null);
    }

    @Override
    public void handleUnderline() {
        mWebViewEngine.evaluateJavascript("javascript:applyFormatting('100','Underline');", null);
    }

    @Override
    public void handleTextColor() {

        // The cliptray is hidden before the color picker is opened.
        hideCliptray();
        mTextColorPicker = ColorPickerDialog.getDialog("toolbar_text_color_picker");

        String[] advFmtType = mWebViewEngine.getAdvancedFormatData();
        String currentcolor;
        // The picker starts from the selection's current font color in the engine's advanced
        // format data; when that array is null or its font-color entry is empty, "rgb(0, 0, 0)" is
        // used instead.
        if (null != advFmtType && !TextUtils.isEmpty(advFmtType[EAdvancedFormatType.eFONTCOLOR
                .ordinal()])) {
            currentcolor = advFmtType[EAdvancedFormatType.eFONTCOLOR
                    .ordinal()];
        } else {
            currentcolor = "rgb(0, 0, 0)";
        }
        mTextColorPicker.setCurrentFontColor(currentcolor);
        // Registering this object for both callbacks routes the chosen color to onColorSelected
        // and the close to onColorPickerDismiss.
        mTextColorPicker.setOnColorSelectedListener(this);
        mTextColorPicker.setOnColorPickerDismissListener(this);

        mTextColorPicker.show(((Activity) mWebViewEngine.getContext()).getFragmentManager(),
                "toolbar_text_color_picker");

    }

    @Override
    public void onColorPickerDismiss(String tag) {
        // The reference is dropped only when the dismissed tag matches this picker's own tag, so a
        // dismissal reported for another tag leaves it in place.
        if (mTextColorPicker != null) {
            String selfTag = mTextColorPicker.getColorPickerTag();
            if (selfTag != null && selfTag.equals(tag)) {
                mTextColorPicker = null;
            }
        }
    }

    @Override
    public void onColorSelected(String tag, int color, String fontName) {
        // Colors from pickers with other tags are ignored. The mask drops the alpha byte and the
        // format pads to six hex digits: opaque red 0xFFFF0000 becomes "#FF0000", and 0xFF0000FF
        // becomes "#0000FF".
        if ("toolbar_text_color_picker".equals(tag)) {
            String fontcolor = String.format("#%06X",
                    (0xffffff & color));
            String captionJS = "javascript:setTextColor('100','" + fontcolor + "');";
            mWebViewEngine.evaluateJavascript(captionJS, null);
        }
    }
}
