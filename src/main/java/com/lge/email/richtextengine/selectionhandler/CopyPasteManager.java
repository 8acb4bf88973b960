/*
 * Copies, cuts and pastes the editor content of a WebViewEngine through the system clipboard and
 * the device cliptray service. A copy or cut first asks the page script for the selection as JSON
 * with html and text fields. Selections holding any image that is not http or https are built into
 * ClipData here and sent to the cliptray, or to the clipboard when the cliptray service is
 * missing. Other selections go through the WebView input connection's own copy or cut. Paste reads
 * the primary clip, turns it into one HTML string and hands it to the page's paste script. For a
 * plain copy on that path, a clipboard listener clears the page selection once the clip changes
 * and then unregisters itself.
 */
package com.lge.email.richtextengine.selectionhandler;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.text.Html;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.util.RichTextEngineUtil;
import com.lge.email.richtextengine.webviewengine.WebViewEngine;
import com.lge.mdm.LGMDMManagerInternal;
import com.lge.systemservice.core.CliptrayManager;
import com.lge.systemservice.core.LGContext;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class refers to a Copy / Paste operations in RichTextEngine
 *
 *
 */
public class CopyPasteManager implements ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * The tag used to filter our debug output.
     */
    private static final String LOGTAG = "CopyPasteManager";

    /**
     * Clipboard service taken from the application context. It is used by paste, copyToClipboard
     * and the primary-clip listener, and it stays null when the engine passed in is null.
     */
    private ClipboardManager mClipboardManager;

    /**
     * Object of WebViewEngine to perform WebView operations like load , html fetching etc
     */
    private WebViewEngine mWebViewEngine;

    /**
     * Object replacement character U+FFFC, which stands for an image in styled text. It is
     * stripped from the copied plain text and used to split styled text at image positions.
     */
    private final String OBJECT_SYMBOL = "\ufffc";

    /**
     * When true, pasteHtmlData sends "data:text/html," followed by the URI-encoded paste text
     * instead of the raw text.
     */
    private boolean isEncodedDataRequired = false;

    private final String PREFIX_STRING = "data:text/html,";

    private final String BR_TAG = "<br>";

    /**
     * Newline as Html.escapeHtml writes it, since that method turns control characters into
     * numeric entities. pasteAllClipItems replaces it with BR_TAG so that plain-text line breaks
     * survive as HTML.
     */
    private final String LINE_FEED = "&#10;";

    /**
     * Object of CliptrayManager to access the cliptray service
     */
    private CliptrayManager mCliptrayManager;

    /**
     * WebView context used for styled-text coercion, content queries and image URI lookup; it
     * stays null when the engine is null.
     */
    private Context mWebViewContext = null;

    /**
     * With a null engine neither manager is initialised, and both getters then return null.
     */
    public CopyPasteManager(WebViewEngine webviewEngine) {
        mWebViewEngine = webviewEngine;
        if (mWebViewEngine != null) {
            mWebViewContext = mWebViewEngine.getContext();
            initCliptrayManager(mWebViewContext.getApplicationContext());
            initClipboardManager(mWebViewContext.getApplicationContext());
        }
    }

    /**
     * Method to initiate the cliptray service
     */
    public void initCliptrayManager(Context context) {
        LGContext lgContext = new LGContext(context);
        // Looks up the vendor cliptray system service. A null result is only logged, and
        // copySelectedData then falls back to the plain clipboard.
        mCliptrayManager = (CliptrayManager) lgContext.getLGSystemService("cliptray");
        if (mCliptrayManager == null) {
            LGEmailLog.e("CliptrayManager could not initialized!");
        }
    }

    public void initClipboardManager(Context context) {
        mClipboardManager =(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    /**
     * Method to retrieve CliptrayManager object
     *
     * @return CliptrayManager
     */
    public CliptrayManager getCliptrayManager() {
        return mCliptrayManager;
    }

    public ClipboardManager getClipboardManager() {
        return mClipboardManager;
    }

    /**
     * Cut and copy share performCopy. The flag is passed to the page's clearSelection script and
     * picks android.R.id.cut or android.R.id.copy on the input connection path.
     */
    public void cut(){
        LGEmailLog.d(LOGTAG,"executing javascript for CUT Operation");
        performCopy(true);
    }

    public void copy() {
        LGEmailLog.d(LOGTAG,"executing javascript for COPY Operation");
        performCopy(false);
    }

    /**
     * @param isCut true for cut, false for copy
     */
    private void performCopy(final boolean isCut) {
        LGMDMManagerInternal lgMdmManager = LGMDMManagerInternal.getInstance();
        // When the policy manager reports the clipboard as disabled, the method returns before the
        // page is queried, so nothing is copied.
        if(lgMdmManager != null && lgMdmManager.checkDisabledClipboard(true)) {
            LGEmailLog.e(LOGTAG,"CUT/COPY is disabled by server policy");
            return;
        }
        // The selection arrives asynchronously as a JSON string, so the actual copy happens after
        // performCopy has returned.
        mWebViewEngine.evaluateJavascript("javascript:getSelectedData()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String jsonResult) {
                        LGEmailLog.d(LOGTAG, "COPY/CUT jsonResult : " + jsonResult);
                        try {
                            // Both the "html" and "text" keys are required. A missing key throws
                            // JSONException, which is logged, and then neither the copy nor
                            // callDelayedSetSelection runs.
                            String htmlData = new JSONObject(jsonResult).getString("html");
                            String textData = new JSONObject(jsonResult).getString("text");
                            LGEmailLog.d(LOGTAG, "COPY/CUT result HTML : " + htmlData);
                            LGEmailLog.d(LOGTAG, "COPY/CUT result TEXT : " + textData);
                            // Example: a selection with one http image and one content image goes
                            // to copySelectedData. A selection with only http images, or with no
                            // img tag, goes to the input-connection copy.
                            if (hasImageTag(htmlData) && (!hasHttpImagesOnly(htmlData))) {
                                LGEmailLog.d(LOGTAG, "COPY/CUT : HAS IMAGE");
                                // copy the selected data
                                copySelectedData(htmlData, textData);
                                // after copy, call java script to clear selection and set cursor invisible.
                                mWebViewEngine.evaluateJavascript("javascript:clearSelection(" + isCut + ")", null);
                            } else {
                                // use chrome copy logic
                                LGEmailLog.d(LOGTAG, "COPY/CUT : CHROME COPY");
                                // clear selection and set cursor invisible, listener is implemented for calling this
                                // method.
                                if (!isCut) addPrimaryClipChangedListener();
                                // perform the chrome copy
                                performChromeCopyOrCut(isCut);
                            }
                            // Runs after both branches, whether or not the copy itself succeeded.
                            mWebViewEngine.callDelayedSetSelection();
                        } catch (JSONException e) {
                            LGEmailLog.e(LOGTAG, "JSONException: " + e);
                        }
                    }
                });
    }

    /**
     * Asks the WebView's input connection to run its own cut or copy on the current selection.
     * Nothing happens when the engine or the connection is null.
     */
    private void performChromeCopyOrCut(boolean isCut){
        if(mWebViewEngine != null){
            InputConnection adapterInputConnection = mWebViewEngine.getAdapterInputConnection();
            if(adapterInputConnection != null){
                LGEmailLog.d(LOGTAG, "CHROME COPY : performContextMenuAction COPY");
                adapterInputConnection.performContextMenuAction(isCut?android.R.id.cut:android.R.id.copy);
            } else {
                LGEmailLog.d(LOGTAG, "CHROME COPY : adapter input connection is null");
            }
        }
    }

    private boolean hasImageTag(String htmlString) {
        // Null or empty HTML counts as having no image; the test that follows is a case-sensitive
        // substring search for "<img".
        if (TextUtils.isEmpty(htmlString)) return false;
        if (htmlString.contains("<img")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasHttpImagesOnly(String htmlData) {
        // True only when every extracted URL is http or https. For example, two http URLs give a
        // count of 2, which equals the length, so the result is true. A null URL array gives
        // false.
        String[] imgUrlList = RichTextEngineUtil.getImageUrls(htmlData);
        if (imgUrlList == null) return false;
        int count = hasWebIMages(imgUrlList);
        return count == imgUrlList.length;
    }

    /**
     * Only the first item decides the route. If the clip declares text/html and that item has
     * HTML, that HTML is pasted; otherwise every item is merged. Returns false when the clipboard
     * or the clip is missing.
     */
    public boolean paste() {
        ClipData clipData = null;
        ClipboardManager clipboardManager = getClipboardManager();
        if (clipboardManager == null) {
            LGEmailLog.e(LOGTAG, "clipTrayPasteMethod: clipBoardManager is NULL");
        } else {
            clipData = clipboardManager.getPrimaryClip();
            if (clipData == null) {
                LGEmailLog.e(LOGTAG, "clipTrayPasteMethod: clipData is null");
            } else {
                printClipData(LOGTAG, clipData);
                ClipData.Item clipItem = clipData.getItemAt(0);
                if (clipItem != null) {
                    if (clipData.getDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_HTML) && !TextUtils.isEmpty(clipItem.getHtmlText())) {
                        return pasteHtmlData(clipItem.getHtmlText(), clipData);
                    } else return pasteAllClipItems(clipData);
                } else {
                    LGEmailLog.d(LOGTAG, "PASTE ClipItem is NULL");
                }
            }
        }
        return false;
    }

    /**
     * @param htmlData selected html content
     * @param textData selected plain text content
     * @return true if the data was copied
     */
    public boolean copySelectedData(String htmlData, String textData) {
        boolean isCopied = false;
        String htmlSelectionWithModifiedImageSrc = null;
        LGEmailLog.d(LOGTAG, "copySelectedData htmlSelection : " + htmlData);
        LGEmailLog.d(LOGTAG, "copySelectedData selection : " + textData);
        htmlSelectionWithModifiedImageSrc = mWebViewEngine.getCopyOrCutContent(htmlData);
        htmlSelectionWithModifiedImageSrc = RichTextEngineUtil.getHtmlSelectionWithModifiedImageSrc(htmlSelectionWithModifiedImageSrc);
        if (textData.contains(OBJECT_SYMBOL)) {
            LGEmailLog.d(LOGTAG, "selection contains OBJ SYMBOL");
        }
        ClipData clipData = ClipData.newHtmlText("HTML", textData.replaceAll(OBJECT_SYMBOL, ""), htmlSelectionWithModifiedImageSrc);
        if (mCliptrayManager != null) {
            // On the cliptray path the copy happens only when both the URI list and the URL list
            // come back non-null; otherwise the method returns false.
            Uri[] imageUriList = RichTextEngineUtil.getImageUriList(mWebViewContext, htmlSelectionWithModifiedImageSrc, mWebViewEngine.getModifiedImageDetails());
            String[] imageUrList = RichTextEngineUtil.getImageUrls(htmlSelectionWithModifiedImageSrc);
            if (imageUriList != null && imageUrList != null) {
                isCopied = createClipAndCopy(clipData, imageUriList, imageUrList);
            }
        } else {
            LGEmailLog.d(LOGTAG, "Cliptray not enabled: copying to Clipboard");
            isCopied = copyToClipboard(clipData);
        }
        return isCopied;
    }

    /**
     * Counts the entries that are http or https URLs.
     */
    private int hasWebIMages(String[] imageUrls) {
        int count = 0;
        for (int i = 0; i < imageUrls.length; i++) {
            if (URLUtil.isHttpUrl(imageUrls[i]) || URLUtil.isHttpsUrl(imageUrls[i])) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds one of three clip shapes and sends it to the cliptray. If any image is local, the
     * clip carries the HTML item followed by text pieces and local image URIs in turn. If all
     * images are web images, a single item holds the first image URL as text plus the HTML. With
     * no images, the clip holds the HTML item alone. Returns false on null inputs or empty styled
     * text.
     */
    public boolean createClipAndCopy(ClipData htmlClip, Uri[] imageUri, String[] imageUrls) {
        boolean result = false;
        LGEmailLog.d(LOGTAG, "createClipAndCopy ");
        if (htmlClip == null || imageUri == null || imageUrls == null) {
            LGEmailLog.d(LOGTAG, "createClipAndCopy : Values are not proper! Not Copied!");
            return false;
        } else {
            int symbolLength = OBJECT_SYMBOL.length();
            ClipData.Item htmlItem = htmlClip.getItemAt(0);
            if (htmlItem == null) {
                LGEmailLog.d(LOGTAG, "createClipAndCopy : htmlItem is NULL ! Not Copied!");
                return false;
            } else {
                // Coercing the HTML item to styled text puts U+FFFC where each image sits, and
                // those positions drive the split below.
                CharSequence stYledText = htmlItem.coerceToStyledText(mWebViewContext);
                LGEmailLog.d(LOGTAG, "createClipAndCopy coerceToStyledText: " + stYledText);
                if (!TextUtils.isEmpty(stYledText)) {
                    boolean hasImage = hasWebIMages(imageUrls) != imageUrls.length;
                    ClipData newClipData = null;
                    if (hasImage) {
                        LGEmailLog.d(LOGTAG, "createClipAndCopy creating newClipData");
                        newClipData = new ClipData("", new String[]{"text/html", "vnd.android.cursor.item/vnd.com.lge.cliptray.image"}, htmlItem);
                    } else if (imageUrls != null && imageUrls.length > 0) {
                        String imgSrc = imageUrls[0];
                        ClipData.Item clipItem = new ClipData.Item(imgSrc, htmlItem.getHtmlText());
                        newClipData = new ClipData("", new String[]{"text/html"}, clipItem);

                    } else {
                        newClipData = new ClipData("", new String[]{"text/html"}, htmlItem);
                    }
                    if (hasImage) {
                        // positions of the object symbols standing for images in the styled text
                        int[] indexArray = new int[0];
                        if (imageUri != null) {
                            indexArray = new int[imageUri.length];
                            int searchIndex = -1;
                            for (int i = 0; i < indexArray.length; i++) {
                                indexArray[i] = stYledText.toString().indexOf(OBJECT_SYMBOL, searchIndex
                                        + symbolLength);
                                searchIndex = indexArray[i];
                            }
                        }
                        // text pieces between the images
                        List<CharSequence> splittedTxtList = new ArrayList<CharSequence>();
                        CharSequence newItmText = null;
                        for (int index = 0; index <= indexArray.length; index++) {
                            if (index == 0 && indexArray.length > 0) {
                                newItmText = stYledText.subSequence(0, indexArray[index]);
                            } else if (index < indexArray.length) {
                                newItmText = stYledText.subSequence(indexArray[index - 1]
                                        + symbolLength, indexArray[index]);
                            } else if (indexArray.length > 0) {
                                newItmText = stYledText.subSequence(indexArray[index - 1]
                                        + symbolLength, stYledText.length());
                            } else if (indexArray.length == 0) {
                                newItmText = stYledText;
                            }
                            splittedTxtList.add(newItmText);
                        }
                        if (splittedTxtList != null) {
                            // add text pieces and local images alternately
                            ListIterator<CharSequence> iterator = splittedTxtList.listIterator();
                            int count = 0;
                            while ((imageUri != null && count < imageUri.length) || (iterator.hasNext())) {
                                String url = null;
                                ClipData.Item clipItem = null;
                                if (iterator.hasNext()) {
                                    CharSequence str = iterator.next();
                                    if (!TextUtils.isEmpty(str)) {
                                        clipItem = new ClipData.Item(str);
                                        if (clipItem != null) {
                                            if (newClipData == null) {
                                                newClipData = new ClipData("", new String[]{"text/plain", "vnd.android.cursor.item/vnd.com.lge.cliptray.image"}, clipItem);
                                            } else newClipData.addItem(clipItem);
                                        }
                                    }
                                }
                                // Relies on imageUri and imageUrls being index-aligned, so that
                                // count picks the same image in both arrays.
                                if (imageUri != null && (count < imageUri.length) && (count < imageUrls.length)) {
                                    url = imageUrls[count];
                                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                                        count++;
                                        continue;
                                    }
                                    Uri uri = imageUri[count++];
                                    if (uri != null) {
                                        clipItem = new ClipData.Item(uri);
                                        if (clipItem != null) {
                                            if (newClipData == null) {
                                                newClipData = new ClipData("", new String[]{"text/plain", "vnd.android.cursor.item/vnd.com.lge.cliptray.image"}, clipItem);
                                            } else newClipData.addItem(clipItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    LGEmailLog.d(LOGTAG, "createClipAndCopy copying clipdata To Cliptray");
                    result = copyToCliptray(newClipData);
                }
            }
        }
        return result;
    }

    /**
     * Any exception from the cliptray service is caught and logged, and the method returns false;
     * a null service or clip also gives false.
     */
    private boolean copyToCliptray(ClipData clipdata) {
        boolean result = false;
        CliptrayManager cliptrayManager = getCliptrayManager();
        if (cliptrayManager != null && clipdata != null) {
            printClipData(LOGTAG, clipdata);
            try {
                cliptrayManager.copyToCliptray(clipdata);
                result = true;
            } catch (Exception e) {
                LGEmailLog.e(LOGTAG, "Error in cliptray.copyToCliptray() call: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Same contract as copyToCliptray, but writes the primary clip of the system clipboard.
     */
    private boolean copyToClipboard(ClipData clipdata) {
        boolean result = false;
        ClipboardManager clipBoardManager = getClipboardManager();
        if (clipBoardManager != null && clipdata != null) {
            printClipData(LOGTAG, clipdata);
            try {
                clipBoardManager.setPrimaryClip(clipdata);
                result = true;
            } catch (Exception e) {
                LGEmailLog.e(LOGTAG, "Error in clipboard.setPrimaryClip() call: " + e.getMessage());
            }
        }
        return result;
    }

    private boolean pasteHtmlData(String htmlText, ClipData clipData) {
        if (htmlText != null) {
            if (isContentExceedsMAX_PASTE_LIMIT(htmlText)) {
                return false;
            }
            boolean isImageUri = false;
            // Image paths in the HTML are resolved against the clip items. The engine's paste hook
            // then gets isImageUri as false, and a null result from that hook cancels the paste.
            String modifiedUrlData = RichTextEngineUtil.getImagePathIfExist(htmlText, clipData, mWebViewContext);
            String pasteText = mWebViewEngine.getPasteContent(modifiedUrlData, isImageUri);
            if (pasteText == null) {
                LGEmailLog.d(LOGTAG, "pasteHtmlData: modifiedUrlData is null");
                return false;
            }
            if (isEncodedDataRequired) {
                pasteText = PREFIX_STRING + Uri.encode(pasteText);
            }
            LGEmailLog.d(LOGTAG, "updated pasteText:" + pasteText);
            return paste(pasteText);
        }
        return false;
    }

    /**
     * Joins the items into one HTML string. File or content URIs are looked up through the
     * MediaStore DATA column and turned into image HTML, while other URIs are coerced to styled
     * text. The item's HTML comes next, then its escaped text. Returns false when nothing usable
     * is found.
     */
    private boolean pasteAllClipItems(ClipData clipData) {
        if (clipData == null) {
            LGEmailLog.d(LOGTAG, "pasteAllClipDataItems: clipData is null");
            return false;
        }
        String htmlText = "";
        for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item clipItem = clipData.getItemAt(i);
            if (clipItem == null) {
                LGEmailLog.e(LOGTAG, "pasteAllClipDataItems: clipItem is null");
                continue;
            }
            Cursor cursor = null;
            String strHtml = null;
            Uri stream = clipItem.getUri();
            if (stream != null && mWebViewContext != null) {
                if ("file".equals(stream.getScheme()) || "content".equals(stream.getScheme())) {
                    try {
                        ContentResolver resolver = mWebViewContext.getContentResolver();
                        // Query failures are logged and the item falls through to its HTML or
                        // text; the cursor is closed in finally on every path.
                        cursor = resolver.query(stream, new String[] { Images.Media.DATA }, null, null, null);
                        strHtml = (null != cursor && cursor.moveToFirst()) ? RichTextEngineUtil.getHtmlForImage(cursor.getString(0), stream.toString(), mWebViewContext)
                                : null;
                    } catch (Exception e) {
                        LGEmailLog.e("[" + LOGTAG + "]", e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    CharSequence charSequence = clipItem.coerceToStyledText(mWebViewContext);
                    if (charSequence != null) strHtml = charSequence.toString();
                }
            }
            if (TextUtils.isEmpty(strHtml)) strHtml = clipItem.getHtmlText();
            if (TextUtils.isEmpty(strHtml)) {
                String temp = null;
                CharSequence charSequence = clipItem.getText();
                if (charSequence != null) {
                    // Plain text is escaped and its line feeds become <br>, so "a\nb" becomes
                    // "a&#10;b" and then "a<br>b".
                    temp = Html.escapeHtml(charSequence);
                    if (temp != null) {
                        temp = temp.replaceAll(LINE_FEED, BR_TAG);
                        LGEmailLog.d(LOGTAG, "convertToHtmlTag : " + temp);
                    }
                }
                strHtml = temp;
            }
            // Items that yield no content add nothing to the combined string.
            if (strHtml != null) htmlText += strHtml;
        }
        if (TextUtils.isEmpty(htmlText)) return false;
        // The original clip goes along with the HTML so that pasteHtmlData can resolve image paths
        // from its items.
        return pasteHtmlData(htmlText, clipData);
    }

    private boolean paste(String pasteText) {
        LGEmailLog.d(LOGTAG, "executing javascript for PASTE");
        StringBuffer content = new StringBuffer(pasteText);
        // Unsupported characters are replaced before the text is placed inside the single-quoted
        // JavaScript string. The method returns true once the script is queued, whatever the page
        // then does.
        content = RichTextEngine.getRichTextEngineUiUtil().replaceUnsupportedCharacters(content);
        mWebViewEngine.evaluateJavascript("javascript:paste('" + content.toString() + "')", null);
        return true;
    }

    private boolean isContentExceedsMAX_PASTE_LIMIT(String strHtml) {
        return false;
    }

    /**
     * Logs the label, every MIME type and each item's HTML, text and URI. A null clip is logged as
     * an error and nothing else is printed.
     */
    public static void printClipData(String tag, ClipData data) {
        if (data == null) {
            LGEmailLog.e(tag, "ClipData is NULL!");
            return;
        }
        ClipDescription description = data.getDescription();
        int count = data.getItemCount();
        int mimeCount = description.getMimeTypeCount();
        LGEmailLog.d(tag, "LABLE           : " + description.getLabel());
        LGEmailLog.d(tag, "MIME TYPE COUNT : " + mimeCount);
        LGEmailLog.d(tag, "CLIP ITEM COUNT : " + count);
        for (int i = 0; i < mimeCount; i++) {
            LGEmailLog.d(tag, "MIME[" + i + "] = " + description.getMimeType(i));
        }
        for (int i = 0; i < count; i++) {
            LGEmailLog.d(tag, "CLIP ITEM [" + i + "]:---");
            LGEmailLog.d(tag, "HTML      : " + data.getItemAt(i).getHtmlText());
            LGEmailLog.d(tag, "TEXT      : " + data.getItemAt(i).getText());
            LGEmailLog.d(tag, "URI       : " + data.getItemAt(i).getUri());
        }
    }

    /**
     * Registered only for a copy on the input-connection path; a cut never registers it.
     */
    private void addPrimaryClipChangedListener(){
        if(mClipboardManager != null){
            mClipboardManager.addPrimaryClipChangedListener(this);
        }
    }

    private void removePrimaryClipChangedListener(){
        if(mClipboardManager != null){
            mClipboardManager.removePrimaryClipChangedListener(this);
        }
    }

    /**
     * If the editor lacks focus when the clip changes, the listener stays registered and the next
     * change is handled the same way.
     */
    @Override
    public void onPrimaryClipChanged() {
        LGEmailLog.d(LOGTAG,"onPrimaryClipChanged");
        if(mWebViewEngine.hasFocus()) {
            // only clear the selection while the editor has focus, otherwise do nothing
            mWebViewEngine.evaluateJavascript("javascript:clearSelection(false)", null);
            removePrimaryClipChangedListener();
            LGEmailLog.d(LOGTAG,"onPrimaryClipChanged listener is removed");
        }
    }
}
