/*
 * Connects the editor page's script to the app's Handlers. The constructor enables JavaScript,
 * exposes this object to the page as "JSInterface", loads the editor page from assets and creates
 * the JSCommands used to call into the page. Handlers subscribe by observer type through register.
 * Each @JavascriptInterface callback builds a template Message with a fixed what code and, for
 * most callbacks, a Bundle. It then sends a separate copy to every Handler in the matching list.
 * WebView invokes these callbacks on its own background thread, and each Handler delivers its
 * message on its own looper.
 */
package com.lge.email.richtextengine.webviewengine.js;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class JSInterface implements IRichTextEngineConstants {

    /**
     * Created in the constructor on the same WebView, so commands and callbacks share one page.
     */
    private JSCommands mJsCommands = null;
    /*
     * variables to be stored for hangling the handlers which process the
     * response messages for A.P
     */
    private ArrayList<Handler> format_data_observer = new ArrayList<Handler>();

    /**
     * Receives HTML results (what 2) as well as the paste request (what 16) and text-limit notice
     * (what 17), so its handlers must check msg.what.
     */
    private ArrayList<Handler> html_data_observer = new ArrayList<Handler>();

    private ArrayList<Handler> body_data_modified_observer = new ArrayList<Handler>();

    private ArrayList<Handler> original_body_data_modified_observer = new ArrayList<Handler>();

    /**
     * Shared by observer types 5 and 20, so its handlers receive both image-details (what 5) and
     * selected-image (what 20) messages.
     */
    private ArrayList<Handler> image_data_observer = new ArrayList<Handler>();

    /**
     * Messages sent to this list carry whatever what code the script passes to returnResponseCode.
     */
    private ArrayList<Handler> js_response_observer = new ArrayList<Handler>();

    private ArrayList<Handler> cursor_position_observer = new ArrayList<Handler>();

    private ArrayList<Handler> js_onload_observer = new ArrayList<Handler>();

    private ArrayList<Handler> key_event_observer = new ArrayList<Handler>();

    private ArrayList<Handler> move_cursor_observer = new ArrayList<Handler>();

    /**
     * Public lists; register adds to them only for type 7, though other classes can also modify
     * them directly.
     */
    public ArrayList<Handler> key_board_display_observer = new ArrayList<Handler>();

    public ArrayList<Handler> html_signature_observer = new ArrayList<Handler>();

    public ArrayList<Handler> html_signatur_content_observer = new ArrayList<Handler>();

    /**
     * Constructor to initialise WebView with required settings
     * 
     * @param webView webview to be initialised
     */
    public JSInterface(final WebView webView) {
        // JavaScript must be enabled and the interface added before the page loads, since an added
        // interface becomes visible to the page only on the next load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JSInterface");
        webView.loadUrl("file:///android_asset/Editor.html");
        mJsCommands = new JSCommands(webView);
    }

    /**
     * This function returns an object of JSCommands class which can be used for
     * executing all the operations in javascript functions
     * 
     * @return object of JSCommands
     */
    public JSCommands getJSCommandObj() {
        return mJsCommands;
    }

    /**
     * registers a Handler to receive a callback Handler field.
     * Formatting_observer = 1
     * Html_callback_observer = 2
     * Modified_by_user_observer = 3
     * Image_callback_observer = 5
     * Js_response_observer = 8
     * 
     * @param targetHandler messages from javascript.
     * @param observerType Type of observer
     */

    public void register(Handler targetHandler, int observerType) {
        // Registering the same handler twice adds it twice, so it receives each message twice;
        // unknown types are silently ignored. Type 7 adds the handler to all 13 lists.
        switch (observerType) {
            case 1:
                format_data_observer.add(targetHandler);
                break;
            case 2:
                html_data_observer.add(targetHandler);
                break;
            case 3:
                body_data_modified_observer.add(targetHandler);
                break;
            case 5:
            case 20: // selected image callback
                image_data_observer.add(targetHandler);
                break;
            case 8:
                js_response_observer.add(targetHandler);
                break;
            case 7: // all observers
                format_data_observer.add(targetHandler);
                html_data_observer.add(targetHandler);
                body_data_modified_observer.add(targetHandler);
                original_body_data_modified_observer.add(targetHandler);
                image_data_observer.add(targetHandler);
                js_response_observer.add(targetHandler);
                cursor_position_observer.add(targetHandler);
                move_cursor_observer.add(targetHandler);
                key_event_observer.add(targetHandler);
                key_board_display_observer.add(targetHandler);
                html_signature_observer.add(targetHandler);
                html_signatur_content_observer.add(targetHandler);
                js_onload_observer.add(targetHandler);
                break;
            case 9: // cursor position
                cursor_position_observer.add(targetHandler);
                break;
            case 15: // js onload
                js_onload_observer.add(targetHandler);
                break;
            default:
                break;
        }
    }

    /**
     * unregisters a Handler
     * 
     * @param targetHandler
     */
    public void unRegister(Handler targetHandler, int observerType) {
        // ArrayList.remove drops only the first matching entry, so a handler registered twice
        // stays in the list once; unknown types are ignored.
        switch (observerType) {
            case 1:
                format_data_observer.remove(targetHandler);
                break;
            case 2:
                html_data_observer.remove(targetHandler);
                break;
            case 3:
                body_data_modified_observer.remove(targetHandler);
                break;
            case 5:
            case 20: // selected image callback
                image_data_observer.remove(targetHandler);
                break;
            case 8:
                js_response_observer.remove(targetHandler);
                break;
            case 7: // all observers
                format_data_observer.remove(targetHandler);
                html_data_observer.remove(targetHandler);
                body_data_modified_observer.remove(targetHandler);
                original_body_data_modified_observer.remove(targetHandler);
                image_data_observer.remove(targetHandler);
                js_response_observer.remove(targetHandler);
                cursor_position_observer.remove(targetHandler);
                move_cursor_observer.remove(targetHandler);
                key_event_observer.remove(targetHandler);
                key_board_display_observer.remove(targetHandler);
                html_signature_observer.remove(targetHandler);
                html_signatur_content_observer.remove(targetHandler);
                js_onload_observer.remove(targetHandler);
                break;
            case 9: // cursor position
                cursor_position_observer.remove(targetHandler);
                break;
            case 15: // js onload
                js_onload_observer.remove(targetHandler);
                break;
            default:
                break;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Empties the observer lists and drops the references when the object is finalized.
        format_data_observer.clear();
        format_data_observer = null;

        html_data_observer.clear();
        html_data_observer = null;

        body_data_modified_observer.clear();
        body_data_modified_observer = null;

        original_body_data_modified_observer.clear();
        original_body_data_modified_observer = null;

        image_data_observer.clear();
        image_data_observer = null;

        js_response_observer.clear();
        js_response_observer = null;

        cursor_position_observer.clear();
        cursor_position_observer = null;

        move_cursor_observer.clear();
        move_cursor_observer = null;

        key_event_observer.clear();
        key_event_observer = null;

        key_board_display_observer.clear();
        key_board_display_observer = null;

        html_signature_observer.clear();
        html_signature_observer = null;

        html_signatur_content_observer = null;

        super.finalize();
    }

    /**
     * Method returning formatting data to mainactivity.
     * 
     * @param jsCallbackFormatContent array of formatting data
     */
    @JavascriptInterface
    public void returnFormatData(boolean[] jsCallbackFormatContent,
            String[] jsCallbackAdvancedFormatContent) {
        // ******************* START **************

        Message messageObj = new Message();
        // The what code 1 matches observer type 1 used in register.
        messageObj.what = 1;

        Bundle dataBundle = new Bundle();
        // A null array is stored as null; receivers read these two keys from the message data.
        dataBundle.putBooleanArray("js_callback_format_content",
                jsCallbackFormatContent);
        dataBundle.putStringArray("js_callback_advanced_format_content",
                jsCallbackAdvancedFormatContent);

        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = format_data_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            // Each handler gets its own copy because a Message can be queued only once;
            // Message.obtain copies what and the data Bundle. Example: with two handlers
            // registered for type 1, two copies are sent and the template itself is never sent.
            h.sendMessage(Message.obtain(messageObj));
        }
        // ******************* END ***************
    }

    /**
     * Method returning HTML string to mainactivity.
     * 
     * @param jsCallbackHtmlContent string html data
     */
    @JavascriptInterface
    public void returnHTMLString(String jsCallbackHtmlContent,
            String jsCallbackTextContent) {
        // *************START****************
        Message messageObj = new Message();
        // The HTML and the plain text arrive together in one message under two keys.
        messageObj.what = 2;
        Bundle dataBundle = new Bundle();
        dataBundle.putString("js_callback_html_content", jsCallbackHtmlContent);
        dataBundle.putString("js_callback_text_content", jsCallbackTextContent);
        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = html_data_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *******END*************
    }

    /**
     * If body is modifyied by user.
     * 
     */
    @JavascriptInterface
    public void returnUserHasModifiedMail() {
        Message messageObj = new Message();
        // what 3 has no Bundle; the message alone signals that the body changed.
        messageObj.what = 3;

        Iterator<Handler> iterator = body_data_modified_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }
    }

    /**
     * Method for sending Image details to mainactivity.
     * 
     * @param jsCallbackImageContent string array of Image details
     */
    @JavascriptInterface
    public void returnImageDetails(String[] jsCallbackImageContent) {
        // *************START****************

        Message messageObj = new Message();

        messageObj.what = 5;
        Bundle dataBundle = new Bundle();
        dataBundle.putStringArray("js_callback_image_content", jsCallbackImageContent);
        messageObj.setData(dataBundle);
        Iterator<Handler> iterator = image_data_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************
    }

    /**
     * Method for sending selected image data to mainactivity.
     * 
     * @param jsCallbackImageContent string array of selected Image details
     */
    @JavascriptInterface
    public void returnSelectedImageDetails(String[] jsCallbackImageContent) {
        // *************START****************

        Message messageObj = new Message();

        // what 20 goes to the same list as what 5.
        messageObj.what = 20;
        Bundle dataBundle = new Bundle();
        dataBundle.putStringArray("js_callback_selected_image_content",
                jsCallbackImageContent);
        messageObj.setData(dataBundle);
        Iterator<Handler> iterator = image_data_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************
    }

    /*
     * Method to notify jsResponseCode from javascript without spending much
     * time.
     * 
     * @param type Type of operation returnValue Indication about the operation
     * performed.
     */

    @JavascriptInterface
    public void returnResponseCode(int type, int returnValue) {
        // *****************STRAT******************
        Message messageObj = new Message();

        // The what code comes from the script, so js_response handlers must be ready for any
        // value; the bundle carries only the return value.
        messageObj.what = type;
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("js_response_code", returnValue);
        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = js_response_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************
    }

    /**
     * Function to send cursor position on text change.
     * 
     * @param xAxisPos
     * @param yAxisPos
     */
    @JavascriptInterface
    public void cursorPosition(int xAxisPos, int yAxisPos) {

        // *****************STRAT******************
        Message messageObj = new Message();

        messageObj.what = 9;
        Bundle dataBundle = new Bundle();
        // The x argument is stored under "js_cursor_position_y" and the y argument under
        // "js_cursor_position_h"; receivers must read these exact keys.
        dataBundle.putInt("js_cursor_position_y", xAxisPos);
        dataBundle.putInt("js_cursor_position_h", yAxisPos);

        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = cursor_position_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************

    }

    // display keyboard
    @JavascriptInterface
    public void displayKeyboard() {

        // *****************STRAT******************
        Message messageObj = new Message();

        // register has no single case for this list, so only handlers registered with type 7, or
        // added to the public field directly, receive what 12.
        messageObj.what = 12;

        Iterator<Handler> iterator = key_board_display_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************

    }

    @JavascriptInterface
    public void returnHtmlStringForSignature(String jsCallbackHtmlContent) {

        // Every "EditBox" occurrence becomes the signature box id; the content must be non-null,
        // because replace is called on it.
        jsCallbackHtmlContent = jsCallbackHtmlContent.replace(
                "EditBox", "LGEmailSignatureBox");
        Message messageObj = new Message();

        // what 13 reaches only handlers added through type 7 or directly to the public list.
        messageObj.what = 13;
        // Copying into a StringBuffer and back yields the same text.
        StringBuffer jsCall = new StringBuffer(jsCallbackHtmlContent);

        Bundle dataBundle = new Bundle();
        dataBundle.putString("js_call_back_html_signature", jsCall.toString());

        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = html_signature_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************
    }

    @JavascriptInterface
    public void returnHTMLContentForSignature(String jsCallbackHtmlContent,
            String jsCallbackPlainTextContent, String[] imageArray) {

        Message messageObj = new Message();

        // what 14 carries HTML, plain text and the image array under three keys, and reaches only
        // handlers added through type 7 or directly.
        messageObj.what = 14;

        Bundle dataBundle = new Bundle();
        dataBundle.putString("js_callback_html_content", jsCallbackHtmlContent);
        dataBundle.putString("js_callback_text_content", jsCallbackPlainTextContent);
        dataBundle.putStringArray("js_callback_image_array", imageArray);

        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = html_signatur_content_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

        // *****************END******************
    }

    /**
     * Calback after loading onload complete
     */
    @JavascriptInterface
    public void returnJsOnloadComplete() {
        Message messageObj = new Message();
        // what 15 matches observer type 15; no Bundle is attached.
        messageObj.what = 15;

        Iterator<Handler> iterator = js_onload_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }
    }

    // To paste Test from clipboard to webview
    @JavascriptInterface
    public void pasteFromClipBoard() {

        Message messageObj = new Message();
        // Sent to the HTML list with an empty Bundle, so handlers get non-null data but must
        // branch on what 16.
        messageObj.what = 16;
        Bundle dataBundle = new Bundle();
        messageObj.setData(dataBundle);

        Iterator<Handler> iterator = html_data_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }

    }

    // To send exceed text fromjs to java
    @JavascriptInterface
    public void handleTextLimitExceed() {

        Message messageObj = new Message();
        // what 17 goes to the HTML list with no Bundle attached.
        messageObj.what = 17;

        Iterator<Handler> iterator = html_data_observer.iterator();
        while (iterator.hasNext()) {
            Handler h = iterator.next();
            h.sendMessage(Message.obtain(messageObj));
        }
    }

}
