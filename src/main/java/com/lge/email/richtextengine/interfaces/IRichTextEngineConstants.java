/*
 * Shared constants for the rich text editor. They cover HTML fragments and entities for building
 * and cleaning editor markup, and plain-text separators. Also here are asset and provider names,
 * regular expressions for e-mail addresses and image tags, and the codes for script callbacks and
 * script requests. Interface fields are implicitly public, static and final, so entries declared
 * without those modifiers, such as the Pattern fields, are constants too. Several opening
 * fragments stop before '>', so a prefix search finds those tags whatever attributes follow.
 */
package com.lge.email.richtextengine.interfaces;

import java.util.regex.Pattern;

/**
 * Desc : Holds the list of constants used by RichTextEngine module.
 */
public interface IRichTextEngineConstants {
    static final String ABOUT_BLANK_URI = "about:blank";

    // Html constants
    static final String HTML_OPEN_TAG              = "<html";
    static final String HTML_START_TAG             = "<html>";
    static final String HTML_END_TAG               = "</html>";
    /**
     * Unlike HTML_START_BODY_TAG, this prefix has no '>' and so also finds a body tag with
     * attributes.
     */
    static final String HTML_OPEN_BODY_TAG         = "<body";
    /**
     * A String, not a Pattern, so it must be compiled where used; the reluctant group stops at the
     * first '>', so in "<body class=x>" group 1 is " class=x".
     */
    static final String HTML_BODY_TAG_PATTERN      = "<body(.*?)>";
    static final String HTML_START_BODY_TAG        = "<body>";
    static final String HTML_END_BODY_TAG          = "</body>";
    static final String HTML_BR_TAG                = "<br>";
    static final String HTML_DIV_OPEN_TAG_DEFAULT_FONT  = "<div style=\"font-size: 10pt;\">";
    static final String HTML_SPACE                 = "&nbsp;";
    static final String HTML_DIV_END_TAG           = "</div>";
    static final String HTML_SINGLE_BR             = "<div dir=auto ><br></div>";
    static final String HTML_HEADER_DIV_START_TAG  = "<div id=\"LGEmailHeader\" dir=auto >";
    static final String HTML_OPEN_HEAD_TAG         = "<head";
    static final String HTML_START_HEAD_TAG        = "<head>";
    static final String HTML_END_HEAD_TAG          = "</head>";
    /**
     * This prefix, then an address, then HTML_CLOSE_MAILTO_ANCHOR_TAG gives an opening anchor
     * whose href is mailto: plus the address.
     */
    static final String HTML_OPEN_MAILTO_ANCHOR_TAG = "<a href=\"mailto:";
    static final String HTML_OPEN_IMG_TAG           = "<img";

    static final String HTML_END_ANCHOR_TAG         = "</a>";
    /**
     * The value only sets a 9pt font size and applies no italic style.
     */
    static final String HTML_START_DIV_TAG_STYLE_ITALICS = "<div dir=auto style=\"font-size:9pt;\">";
    static final String HTML_OPEN_DIV_TAG           = "<div dir=auto ";
    static final String HTML_SIGNATURE_DIV_START_TAG    = "<div id=\"LGEmailSignatureBox\" dir=auto >";
    /**
     * Matches a div whose id is exactly SignatureBox, not the LGEmailSignatureBox id written by
     * HTML_SIGNATURE_DIV_START_TAG; with no '>', later attributes are allowed.
     */
    static final String HTML_SIGNATURE_DIV_START_CHECK_TAG = "<div id=\"SignatureBox\"";
    static final String HTML_AMPERSAND              = "&amp;";
    /**
     * Numeric references for '<' and '>', the escaped forms of LESSTHAN and GREATERTHAN.
     */
    static final String HTML_LESSTHAN               = "&#60;";
    static final String HTML_GREATERTHAN            = "&#62;";
    static final String HTML_OPEN_SPAN_TAG          = "<span style=\"";
    static final String HTML_END_SPAN_TAG           = "</span>";
    static final String HTML_START_BOLD_TAG         = "<b>";
    static final String HTML_END_BOLD_TAG           = "</b>";
    static final String HTML_START_ITALIC_TAG       = "<i>";
    static final String HTML_END_ITALIC_TAG         = "</i>";
    static final String HTML_OPEN_SCRIPT_TAG        = "<script";
    static final String HTML_END_SCRIPT_TAG         = "</script>";
    static final String HTML_CLOSE_MAILTO_ANCHOR_TAG = "\">";
    /**
     * &#10; is the line feed and &#8232; is U+2028, the escaped forms of LINEFEED and
     * LINESEPARATOR; HTML_DOUBLEQUOTE below is a bare quote, not an entity.
     */
    static final String HTML_LINEFEED               = "&#10;";
    static final String HTML_LINESEPARATOR          = "&#8232;";
    static final String HTML_DOUBLEQUOTE            = "\"";
    static final String HTML_SINGLEQUOTE            = "&#39;";
    static final String HTML_BACKSLASH              = "&#92;";
    static final String DIR_COMPOSER_FILES          = "composerFiles";
    static final String COMPOSER_FILE_PROVIDER_AUTHORITY = "com.lge.email.fileprovider";
    static final String FORMAT_RAW                  = "RAW";
    static final String IMAGE_TYPE                  = ".png";
    static final String REPLACING_DIV               = "<div class=\"com.lge.email.ReplacingDiv\"></div>";
    /**
     * Same opening as HTML_START_DIV_TAG plus the class com.lge.email.signature, so such blocks
     * can be told apart by class.
     */
    static final String HTML_START_DIV_TAG_WITH_SIG = "<div dir=auto class=\"com.lge.email.signature\" >";
    static final String HTML_START_DIV_TAG          = "<div dir=auto >";
    /**
     * HTML_SIGNATURE_DIV_ID matches the id in HTML_SIGNATURE_DIV_START_TAG.
     */
    static final String HTML_EDITOR_DIV_ID          = "EditBox";
    static final String HTML_SIGNATURE_DIV_ID       = "LGEmailSignatureBox";
    static final String COLOR                       = "color:";
    // Global String values
    static final String SPACE = " ";
    static final String LINESEPARATOR = "\u2028";
    static final String LINEFEED = "\n";
    static final String CR                          = "\r";
    static final String CRLF                        = "\r\n";
    static final String VALUE_COMMA = ",";
    static final String SYMBOL_COMMA = ",";
    static final char SYMBOL_OPEN_BRACE = '(';
    static final String COLON = ":";
    static final String SEMICOLON = ";";
    static final String TEXTDECORATION = "text-decoration:";
    static final String UNDERLINE = "underline;";
    static final String BACKWARD_SLASH = "\\";
    static final String GREATERTHAN = ">";
    static final String LESSTHAN = "<";
    static final String FONTWEIGHT_BOLD = "font-weight:bold;";
    static final String FONTSTYLE_ITALIC = "font-style:italic;";
    static final String AMPERSAND = "&";
    static final String SINGLEQUOTE = "'";
    static final String URL_SINGLEQUOTE = "%27";
    static final String VALUE_FILECOLON = "file:///";
    /**
     * Written in the rgb(r, g, b) form that ColorPickerDialog.invalidateColor parses, which turns
     * it into Color.rgb(0, 0, 0), opaque black.
     */
    static final String DEFAULT_FONT_COLOR = "rgb(0, 0, 0)";
    /**
     * Editor page loaded from the app's assets folder through a file URL.
     */
    static final String HTML_FILE_TO_LOAD = "file:///android_asset/Editor.html";
    static final String SUPPORT_IMAGE_ENABLE_CLIPTRAY = "com.lge.cliptray.image";
    /**
     * Both map prefixes end in a q= parameter, so the search text goes right after them.
     */
    static final String AMAPS_LINK = "http://wb.amap.com/?q=";
    static final String GOOGLE_MAPS_LINK = "http://maps.google.com/maps?q=";

    //Resize images
    static final String GIF_MIMETYPE = "image/gif";
    static final String IMAGE_RESIZE_DIRECTORY  = "ResizedImages";
    static final int COMPRESSION_FACTOR = 100;

    // Defining pattern
    static final Pattern EMAIL_ANCHOR_TAG_PATTERN =
            Pattern.compile("[a-zA-Z0-9!#$%&'*+\\-/=?^_`{|}~\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * Case-insensitive and double quotes only: it matches src="a.png" but not src='a.png'.
     */
    static Pattern SRC_IMG_TAG_PATTERN =
            Pattern.compile("(?i)src=\"[^\"]*\"");

    /**
     * Matches a whole img tag in any letter case: the name, any attribute runs, optional
     * whitespace and an optional '/' before '>', e.g. <IMG src="x.png" />.
     */
    static Pattern IMG_TAG_PATTERN =
            Pattern.compile("(?i)<img(\\s+[a-zA-Z0-9_]*=[^>]*)*(\\s)*(/)?>");

    static Pattern SRC_TAG_PATTERN =
            Pattern.compile("(?i)src[a-zA-Z0-9_.\\-%&=?!:;@\"'/]*");

    // Webview settings
    public static final int WEBVIEW_NORMAL_TEXTZOOM = 100;

    //Zoom level for Richtext Editor
    public static final int DEFAULT_WEBVIEW_EDITOR_FONT_SIZE = 13;

    //JS Call back constants
    public static final String JS_CALLBACK_TEXT_CONTENT = "js_callback_text_content";
    public static final String JS_CALLBACK_FORMAT_CONTENT = "js_callback_format_content";
    public static final String JS_CALLBACK_HTML_CONTENT = "js_callback_html_content";
    /**
     * The int callback codes in this block are all different from one another and from
     * JS_RESPONSE_FAILURE (0), so a new code must avoid every value already used.
     */
    public static final int JS_CALLBACK_PASTE_CLIPBOARD = 16;
    public static final int JS_CALLBACK_SHOW_TOAST = 17;
    public static final int ON_PAGE_LOAD_FINISHED = 6;
    public static final String JS_CALLBACK_IMAGE_CONTENT = "js_callback_image_content";
    public static final String JS_CALLBACK_IMAGE_ARRAY = "js_callback_image_array";
    public static final String JS_CALLBACK_SELECTED_IMAGE_CONTENT = "js_callback_selected_image_content";
    public static final String JS_CALLBACK_ADVANCED_FORMAT_CONTENT = "js_callback_advanced_format_content";
    public static final String JS_CALLBACK_HTML_SIGNATURE = "js_call_back_html_signature";
    public static final String JS_CALLBACK_CURSOR_POSITION_H = "js_cursor_position_h";
    public static final String JS_CALLBACK_CURSOR_POSITION_Y = "js_cursor_position_y";
    public static final int JS_CALLBACK_TO_GET_FORMAT_DATA = 1;
    public static final int JS_CALLBACK_TO_GET_HTML_DATA = 2;
    public static final int JS_CALLBACK_TO_INFORM_THAT_HTML_BODY_DATA_MODIFIED = 3;
    public static final int JS_CALLBACK_TO_GET_IMAGE_DATA = 5;
    public static final int JS_CALLBACK_TO_GET_ALL_DATA = 7;
    public static final int JS_CALLBACK_TO_GET_CURSOR_POSITION = 9;
    public static final int JS_CALLBACK_TO_GET_RESPONCE_CODE = 8;
    public static final String JS_RESPONSE_CODE_VALUE = "js_response_code";
    public static final int JS_CALLBACK_TO_SHOW_KEYBOARD = 12;
    public static final int JS_CALLBACK_TO_GET_HTML_SIGNATURE = 13;
    public static final int JS_CALLBACK_TO_GET_HTML_SIGNATURE_CONTENT = 14;
    public static final int JS_CALLBACK_TO_GET_JSONLOAD_FINISHED = 15;
    public static final int JS_CALLBACK_TO_GET_SELECTED_IMAGE_DATA = 20;
    public static final int JS_RESPONSE_FAILURE = 0;
    /**
     * Scheme prefix that turns a script into a URL the web view can load and run.
     */
    public static final  String JSURL = "javascript:";
    static final String JS_INTERFACE = "JSInterface";
    // Request codes for JS requests
     static final int JS_REQUEST_CODE_FOR_FORMAT_REQUEST = 100;
     /**
      * Request codes 100 to 104 lie above every callback code (0 to 20), so the two sets never
      * share a value.
      */
     static final int JS_REQUEST_CODE_FOR_INSERT_HTML = 101;
     static final int JS_REQUEST_CODE_FOR_INSERT_IMAGE = 102;
     static final int JS_REQUEST_CODE_FOR_INSERT_IMAGE_URL = 103;
    static final int JS_REQUEST_CODE_FOR_MAIL_LOAD_COMPLETE = 104;

    /**
     * Ordinals follow declaration order, eBOLD 0, eITALIC 1, eUNDERLINE 2, and code that indexes
     * by ordinal depends on this order.
     */
    static enum EBasicFormatType {
        eBOLD, eITALIC, eUNDERLINE
    }

    static enum EAdvancedFormatType {
        eFONTCOLOR
    }

    static enum ESaveToDraftListenerType {
        eTYPE_SAVE_DRAFT_NONE,
        eTYPE_SAVE_DRAFT_ATTACH_INSERT_LIST_DIALOG
    }
}
