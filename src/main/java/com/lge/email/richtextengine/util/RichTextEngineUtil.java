package com.lge.email.richtextengine.util;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Richtext editor utility class.
 */
public class RichTextEngineUtil implements IRichTextEngineConstants {

    public static final String PACKAGE_ANDROID = "android";
    public static final String STRING_TYPE = "string";

    private static final String LOGTAG = "RichTextEngineUtil";

    private static final String CONTENT_TAG = "content://";
    private static final String FILE_TAG = "file:///";
    private static final String TAG_IMG = "<img";
    private static final String TAG_END = ">";

    private static final String VALUE_SPACE = " ";
    private static final String VALUE_SEMICOLON_OPERATOR = ";";
    private static final String VALUE_COLON_OPERATOR = ":";
    private static final String VALUE_EQUAL_OPERATOR = "=";
    private static final String VALUE_DOUBLE_QOT = "\"";
    private static final String VLAUE_PX = "px";
    private static final String VALUE_FORWARD_SLASH = "/";

    private static final String ATTRIBUTE_SRC = "src";
    private static final String ATTRIBUTE_WIDTH = "width";
    private static final String ATTRIBUTE_HEIGHT = "height";
    private static final String ATTRIBUTE_STYLE = "style";
    private static final String ATTRIBUTE_CLASS = "class";

    private static final String CLASS_NAME_FOR_IMAGES = "com.lge.email.image";

    /**
     * Used by getHtmlForImage when no pixel size is known, so the image spans nearly the full
     * width and its height follows the aspect ratio.
     */
    private static final String DEFAULT_IMG_WIDTH = "99%";
    private static final String DEFAULT_IMG_HEIGHT = "auto";

    /**
     * Initialised once when the class loads; Resources.getSystem gives only the framework's own
     * resources, not this app's.
     */
    public static final Resources androidInternalResources = Resources.getSystem();

    public static final String CLIPTRAY_SHOW = "com.lge.systemservice.core.cliptray.SHOW_CLIPTRAY";
    public static final String CLIPTRAY_HIDE = "com.lge.systemservice.core.cliptray.HIDE_CLIPTRAY";

    /**
     * This function is used to get default text zoom size
     */
    public static int getDefaultTextZoom() {
        // Falls back to 100 when the application context is not yet available and the lookup
        // throws NullPointerException.
        int ret = 100;
        try {
            Context context = GlobalEnvironment.getApplicationContext();
            ret = context.getResources().getInteger(R.integer.editor_text_zoom_value);
        } catch (NullPointerException npe) {
            LGEmailLog.e("[" + LOGTAG + "][getDefaultTextZoom]: ", npe);
        }
        return ret;
    }

    /**
     * This function is used to replace the file:/// prefix of image sources in the html
     * with a single slash
     */
    public static String getHtmlSelectionWithModifiedImageSrc(String html) {
        if (!TextUtils.isEmpty(html)) {
            List<String> urlList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(html);
            if (urlList != null && !urlList.isEmpty()) {
                ListIterator<String> data = urlList.listIterator();
                while (data.hasNext()) {
                    String url = data.next();
                    if (url.startsWith(FILE_TAG)) {
                        String modifiedUrl = url.replace(FILE_TAG,
                                VALUE_FORWARD_SLASH);
                        html = html.replace(url, modifiedUrl);
                    }
                }
            }
        }
        return html;
    }

    /*
     * This function is used to get Urilist from html content
     */
    public static Uri[] getImageUriList(Context context, String html,
            HashMap<String, String> fileUriMap) {
        // Returns null for empty html; otherwise the array has one slot per image in getImagesList
        // order, and a slot stays null when its path cannot be resolved.
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        List<String> urlList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(html);
        int size = urlList.size();
        Uri[] uriList = new Uri[size];
        for (int index = 0; index < size; index++) {
            String url = urlList.get(index);
            // fileUriMap lets the caller swap a path found in the html for another string before
            // it is resolved.
            if (fileUriMap != null && fileUriMap.containsKey(url)) {
                url = fileUriMap.get(url);
            }
            Uri uri = getImageUri(url);
            uriList[index] = uri;
        }
        return uriList;
    }

    private static Uri getImageUri(String url) {
        Uri mContentUri = null;
        File attachedFile = null;

        if (url != null) {
            if (url.startsWith(CONTENT_TAG)) {
                mContentUri = Uri.parse(url);
            } else {
                attachedFile = new File(url);
                if (attachedFile != null && attachedFile.exists()) {
                    mContentUri = Uri.fromFile(attachedFile);
                } else {
                    LGEmailLog.e(LOGTAG, "file path[" + url + "] does not exist");
                }
                LGEmailLog.d(LOGTAG, "content uri : " + mContentUri);
            }
        }
        return mContentUri;
    }

    /*
     * This function is used to get imageList from html content
     */
    public static String[] getImageUrls(String html) {
        // Null for empty html; otherwise the paths from getImagesList, in the same order.
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        List<String> urlList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(html);
        int size = urlList.size();
        String[] imageList = new String[size];

        for (int index = 0; index < size; index++) {
            String url = urlList.get(index);
            imageList[index] = url;
        }
        return imageList;
    }

    /*
     * This function is used to get content URI/HTML from html content
     */
    public static String getImagePathIfExist(String html, ClipData cliptrayClipData,
                Context context) {

        List<String> urlList = RichTextEngine.getRichTextEngineUiUtil().getImagesList(html);

        if (urlList != null && !urlList.isEmpty()) {
            String result = html;
            int count = 0;

            ListIterator<String> data = urlList.listIterator();
            while (data.hasNext()) {
                String url = data.next();
                if (new File(url) != null) {
                    boolean isWeb = (URLUtil.isHttpUrl(url) || URLUtil
                            .isHttpsUrl(url));
                    if (!isWeb) {
                        count++;
                        String newUrl = getCliptrayImageUri(cliptrayClipData, count, context);
                        if (!TextUtils.isEmpty(newUrl)) {
                            // String.replace swaps every occurrence, so a path used by two img
                            // tags gets the same Uri both times; without a matching clip item the
                            // path is left alone.
                            result = result.replace(url, newUrl);
                        }
                    }
                }
            }
            urlList.clear();
            html = result;
        }

        return html;
    }

    /*
     * This function is used to get content URI from cliptray
     */
    private static String getCliptrayImageUri(ClipData clip, int fileCount,
                Context context) {
        int j = 0;
        for (int i = 0; j < clip.getItemCount(); j++) {
            ClipData.Item item = clip.getItemAt(j);
            if (item != null) {
                Uri uri = item.getUri();
                if (uri != null) {
                    if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
                        i++;
                        if (i == fileCount) {
                            return uri.toString();
                        }
                    }
                }
            }
        }
        return null;
    }

    /*
     * This function is used to get image HTML structure
     */
    public static String getHtmlForImage(String url, String imageSrc, Context context) {
        // url is the file measured for size and imageSrc the value written into src; either being
        // null gives null.
        if (url == null || imageSrc == null) {
            return null;
        }
        Point limits = getImageDummyHeightWidth(url, context);
        StringBuffer imgHtml = new StringBuffer();
        imgHtml.append(TAG_IMG);
        imgHtml.append(VALUE_SPACE);
        imgHtml.append(ATTRIBUTE_CLASS);
        imgHtml.append(VALUE_EQUAL_OPERATOR);
        imgHtml.append(VALUE_DOUBLE_QOT);
        imgHtml.append(CLASS_NAME_FOR_IMAGES);
        imgHtml.append(VALUE_DOUBLE_QOT);
        imgHtml.append(VALUE_SPACE);
        imgHtml.append(ATTRIBUTE_SRC);
        imgHtml.append(VALUE_EQUAL_OPERATOR);
        imgHtml.append(VALUE_DOUBLE_QOT);
        imgHtml.append(imageSrc);
        imgHtml.append(VALUE_DOUBLE_QOT);
        imgHtml.append(VALUE_SPACE);
        imgHtml.append(ATTRIBUTE_STYLE);
        imgHtml.append(VALUE_EQUAL_OPERATOR);
        imgHtml.append(VALUE_DOUBLE_QOT);
        imgHtml.append(ATTRIBUTE_WIDTH);
        imgHtml.append(VALUE_COLON_OPERATOR);
        // The result looks like <img class="com.lge.email.image" src="/a.jpg" style="width:300px;
        // height:200px;">, or has width:99%; height:auto; when no size is known.
        if(limits != null){
            imgHtml.append(limits.x);
            imgHtml.append(VLAUE_PX);
        } else {
            imgHtml.append(DEFAULT_IMG_WIDTH);
        }
        imgHtml.append(VALUE_SEMICOLON_OPERATOR);
        imgHtml.append(VALUE_SPACE);
        imgHtml.append(ATTRIBUTE_HEIGHT);
        imgHtml.append(VALUE_COLON_OPERATOR);
        if(limits != null){
            imgHtml.append(limits.y);
            imgHtml.append(VLAUE_PX);
        } else {
            imgHtml.append(DEFAULT_IMG_HEIGHT);
        }
        imgHtml.append(VALUE_SEMICOLON_OPERATOR);
        imgHtml.append(VALUE_DOUBLE_QOT);
        imgHtml.append(TAG_END);

        return imgHtml.toString();
    }
    private static Point getImageDummyHeightWidth(String path, Context context) {
        Point retval = null;
        if (path == null || context == null) {
            return null;
        }
        retval = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen width is converted to density-independent units, while the image size stays
        // in raw pixels. Example: 1080 pixels at density 3 gives 360, so a 300 by 200 image
        // returns (300, 200) and a 400 pixel wide one returns null.
        WindowManager windowManager =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        float dpi = metrics.density;
        int devicewidth = (int)(metrics.widthPixels/dpi);
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions into outWidth and outHeight without
        // allocating pixels, so the bitmap returned by decodeFile is not used.
        op.inJustDecodeBounds = true;
        File file = new File(path);
        if (file != null) {
            BitmapFactory.decodeFile(file.getAbsolutePath(), op);
            int height = op.outHeight;
            int width = op.outWidth;
            // A null result makes getHtmlForImage fall back to 99% width and auto height.
            if (width > devicewidth){
                retval = null;
            } else {
                retval.x = width;
                retval.y = height;
            }
        }
        return retval;
    }
}
