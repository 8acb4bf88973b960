/*
 * Builds "javascript:" call strings for script functions in the editor page and runs them in a
 * WebView. Each public method appends a function name and its arguments. Every argument is wrapped
 * in single quotes, so the script receives numbers and booleans as strings. The text then normally
 * goes to loadUrl, which evaluates it with no result callback, so no value ever comes back through
 * these methods. After destroy the WebView reference is null and every later command is silently
 * dropped.
 */
package com.lge.email.richtextengine.webviewengine.js;

import android.webkit.WebView;

import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.AddAttachmentHelper;

/**
 * JSCommands class will expose JS function to load to WebView.
 * It will handle necessary request and response to and from JS function that
 * are loaded to Webview.
 */

public class JSCommands implements IRichTextEngineConstants {

    /**
     * WebView that runs the generated script; it is null after destroy or when the constructor
     * received null.
     */
    private WebView mWebViewToLoadURl;

    public JSCommands(WebView webviewToLoadURl) {
        mWebViewToLoadURl = webviewToLoadURl;
    }

    /**
     * JavaScript Function to insert Image.
     * 
     * @param imageStringToDecrypt image string to be decrypted
     * @param width image width
     * @param height image height
     */
    public void insertImage(String imageStringToDecrypt, int width, int height) {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("insertImage(");
        // The first argument is a fixed constant that callers cannot change; it is passed to the
        // script as written.
        javaScriptFuncName.append("'101',");
        // Example: insertImage("abc", 40, 30) evaluates
        // javascript:insertImage('101','abc','40','30');
        javaScriptFuncName.append("'" + imageStringToDecrypt + "',");
        javaScriptFuncName.append("'" + width + "',");
        javaScriptFuncName.append("'" + height + "');");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to load image array.
     * 
     * @param num number of images to be loaded
     * @param attachmentId attachment memo id in string format
     * @param imgPositionsH image positions
     * @param html html content
     */
    public void insertImageArr(int num, String attachmentId,
            String imgPositionsH, String html) {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("insertImageArr(");
        // Here the image count comes before the fixed constant, unlike insertImage; argument order
        // must match the script function's positional parameters.
        javaScriptFuncName.append("'" + num + "',");
        javaScriptFuncName.append("'102',");
        javaScriptFuncName.append("'" + attachmentId + "',");
        javaScriptFuncName.append("'" + imgPositionsH + "',");
        // The HTML is inserted inside single quotes exactly as given, with no escaping applied
        // here.
        javaScriptFuncName.append("'" + html + "');");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to insert html.
     * 
     * @param stringHtml
     */
    public void insertHtmlString(String stringHtml) {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("insertHtmlString(");
        javaScriptFuncName.append("'101',");
        // The HTML string is placed as given, between single quotes, after the fixed constant.
        javaScriptFuncName.append("'" + stringHtml + "');");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to get html text.
     * 
     */
    public void getHtmlTextAsync(boolean addHeader, boolean isForSave) {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("getHtmlText(");
        // Booleans become the text 'true' or 'false', so the script sees strings, not boolean
        // values.
        javaScriptFuncName.append("'" + addHeader + "',");
        javaScriptFuncName.append("'" + isForSave + "');");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to get header data.
     * 
     */
    public void getHeaderDataAsync() {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        // No arguments are passed; since evaluation has no callback, any value the function
        // returns is discarded.
        javaScriptFuncName.append("getHeaderDataAsync();");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to get html text for save.
     * 
     */
    public void getHtmlTextForSavingAsync() {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("getHtmlTextForSavingAsync();");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to send count of inline images and their ids.
     * 
     */
    public void getInlineImageDetails() {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("getInlineImageDetails();");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to insert location.
     * 
     * @param positionY Y postion
     * @param positionX X postion
     * @param locationUrl location url
     * @param wptname name
     * @param address address
     */
    public void insertLocation(AddAttachmentHelper.EAddAttachResult invalidLocation,
            int positionY, int positionX, String locationUrl, String wptname,
            String address) {

        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("insertLocation(");
        // The enum is sent by its ordinal, so reordering the constants of EAddAttachResult changes
        // the number the script receives.
        javaScriptFuncName.append("'" + invalidLocation.ordinal() + "',");
        javaScriptFuncName.append("'102',");
        // The Y position is sent before X, in the same order as this method's parameters.
        javaScriptFuncName.append("'" + positionY + "',");
        javaScriptFuncName.append("'" + positionX + "',");
        javaScriptFuncName.append("'" + locationUrl + "',");
        javaScriptFuncName.append("'" + wptname + "',");
        javaScriptFuncName.append("'" + address + "');");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to trigger long click event on text.
     * 
     */
    public void performLongClick() {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("performLongClick();");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to get formatting data.
     * 
     */
    public void getFormatDataAsync() {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("getFormat();");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    // Replace Signature
    public void replaceSignature(String signatureText, int signatureId,
            boolean isEnabled, boolean visibible) {
        // ****************************START********************************
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("replaceSignature(");
        // The signature text comes first, then its id and the two flags as quoted strings.
        javaScriptFuncName.append("'" + signatureText + "',");
        javaScriptFuncName.append("'" + signatureId + "',");
        javaScriptFuncName.append("'" + isEnabled + "',");
        javaScriptFuncName.append("'" + visibible + "');");

        // ***************************END********************************

        loadUrl(javaScriptFuncName.toString());
    }

    public void setHtmlText(String currentmailResource, boolean isDraft,
            boolean isForwardOrReply) {
        // ****************************START********************************
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        // Only drafts whose resource text contains the script package marker use
        // setHtmlTextFromDrafts; all other content, including drafts without the marker, uses
        // setHtmlText with the same three arguments. currentmailResource must be non-null when
        // isDraft is true, because contains is then called on it; when isDraft is false, the &&
        // short-circuits and contains is never called.
        if (isDraft && currentmailResource.contains("com.lge.email.script")) {
            javaScriptFuncName.append("setHtmlTextFromDrafts(");
            javaScriptFuncName.append("'" + currentmailResource + "',");
            javaScriptFuncName.append("'104',");
            javaScriptFuncName.append("'" + isForwardOrReply + "');");
        } else {
            javaScriptFuncName.append("setHtmlText(");
            javaScriptFuncName.append("'" + currentmailResource + "',");
            javaScriptFuncName.append("'104',");
            javaScriptFuncName.append("'" + isForwardOrReply + "');");
        }

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    public void setEventForBodyModification() {
        // ****************************START********************************
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        // Takes no arguments; the call only asks the page to set up its body-modification
        // handling.
        javaScriptFuncName.append("setEventForBodyModification();");

        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    public void setMaxBufferSizeForApplyingFormat(int size) {
        // ****************************START********************************
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("setMaxBufferSizeForApplyingFormat(");
        // Example: size 2048 produces javascript:setMaxBufferSizeForApplyingFormat('2048');
        javaScriptFuncName.append("'" + size + "');");
        // ***************************END********************************
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * Method to loadURl to webView.
     */
    private void loadUrl(String url) {
        // This null check turns each command into a no-op after destroy.
        if (null != mWebViewToLoadURl) {
            // The "javascript:" prefix stays in the evaluated text; JavaScript parses it as a
            // statement label, so the call after it still runs.
            mWebViewToLoadURl.evaluateJavascript(url, null);
        }
    }

    /** Release component */
    public void destroy() {
        // Drops only this reference; the WebView itself is not destroyed here.
        mWebViewToLoadURl = null;

    }

    public void setImageInsertFlag(boolean isImageInsertionEnable) {
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("setImageInsertFlag(");
        // The flag is sent as the text 'true' or 'false'.
        javaScriptFuncName.append("'" + isImageInsertionEnable + "');");
        loadUrl(javaScriptFuncName.toString());
    }

    public void setHtmlTextForSignature(String finalHTML) {
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("setHtmlTextForSignature(");
        javaScriptFuncName.append("'" + finalHTML + "',");
        // The HTML comes first and the fixed constant second, the reverse of insertHtmlString.
        javaScriptFuncName.append("'104');");
        loadUrl(javaScriptFuncName.toString());
    }

    /**
     * JavaScript Function to get html text for signature.
     */
    public void getHtmlTextForSignature() {
        // ****************************START********************************

        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("getHtmlTextForSignature();");

        // ***************************END********************************
        if (mWebViewToLoadURl != null) {
            mWebViewToLoadURl.loadUrl(javaScriptFuncName.toString());
        }
    }

    public void getHtmlTextForSignatureAsync() {
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("getHtmlTextForSignatureAsync();");
        // Uses the same evaluateJavascript path as the other commands; any result is discarded.
        loadUrl(javaScriptFuncName.toString());

    }

    public void setInlineImageActualPath(String contentId, String imagePath) {
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("setInlineImageActualPath(");
        // The content id comes first and the image path second, both quoted and unescaped.
        javaScriptFuncName.append("'" + contentId + "',");
        javaScriptFuncName.append("'" + imagePath + "');");
        loadUrl(javaScriptFuncName.toString());
    }

    /** Method to enable/Disable Debug Mode */
    public void setDebugMode(boolean isDebug) {
        StringBuilder javaScriptFuncName = new StringBuilder("javascript:");
        javaScriptFuncName.append("setDebugMode(");
        // Sends the flag as the text 'true' or 'false' to the page's debug switch.
        javaScriptFuncName.append("'" + isDebug + "');");
        loadUrl(javaScriptFuncName.toString());
    }
}
