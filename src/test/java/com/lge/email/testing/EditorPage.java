package com.lge.email.testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lge.email.richtextengine.webviewengine.js.JSInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The compose editor page (assets/Editor.html) for WebViews under Robolectric, where no JavaScript
 * runs: the page loads after loadUrl, and each script the program evaluates (JSCommands'
 * "javascript:f('a','b')") is answered as the page's function f does, through the JSInterface
 * bridge the program registered. The editor's content is held as HTML; type() is the user typing.
 * Use with @Config(shadows = EditorPage.class).
 */
@Implements(WebView.class)
public class EditorPage extends ShadowWebView {
    private static final Pattern CALL = Pattern.compile("(?s)(?:javascript:)?\\s*(\\w+)\\((.*)\\);?\\s*");

    private final StringBuilder mHtml = new StringBuilder();
    private String mSignature = "";
    private boolean mModified;
    private boolean mWatchInput;
    /** The page holds the quoted original (setHtmlText's isForwardOrReply): a send gets the new body's place ahead of it. */
    private boolean mQuoted;
    private static final String REPLACING_DIV = "<div class=\"com.lge.email.ReplacingDiv\"></div>";

    /** The page of a view (shadowOf). */
    public static EditorPage of(WebView view) {
        return (EditorPage) Shadow.extract(view);
    }

    /** The user types text at the end of the editor. */
    public static void type(WebView view, String text) {
        EditorPage page = of(view);
        page.mHtml.append(text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>"));
        if (page.mWatchInput && !page.mModified) {
            page.mModified = true;
            page.bridge().returnUserHasModifiedMail();
        }
    }

    /** What the editor holds, as HTML. */
    public static String html(WebView view) {
        return of(view).content();
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        // Robolectric 4.18 runs the WebViewClient's page callbacks (onPageFinished) on the loadUrl after this call
        if (url.endsWith("/Editor.html")) performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url);
        if (url.endsWith("/Editor.html")) {
            // window.onload, after the program has set its WebViewClient
            new Handler(Looper.getMainLooper()).post(() -> {
                performSuccessfulPageLoadClientCallbacks();
                bridge().returnJsOnloadComplete();
            });
        }
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Matcher m = CALL.matcher(script);
        if (m.matches() && bridge() != null) {
            run(m.group(1), args(m.group(2)));
        }
    }

    private JSInterface bridge() {
        return (JSInterface) getJavascriptInterface("JSInterface");
    }

    private String content() {
        return mHtml + mSignature;
    }

    private void run(String f, List<String> a) {
        JSInterface js = bridge();
        switch (f) {
            case "setHtmlText":
            case "setHtmlTextFromDrafts":
            case "setHtmlTextForSignature":
                mQuoted = a.size() > 2 && "true".equals(a.get(2));
                mHtml.setLength(0);
                mHtml.append(a.get(0));
                js.returnResponseCode(Integer.parseInt(a.get(1)), 1);
                break;
            case "getHtmlText":
            case "getHeaderDataAsync":
                js.returnHTMLString((mQuoted ? REPLACING_DIV : "") + content(), text(content()));
                break;
            case "getHtmlTextForSavingAsync":
                js.returnHTMLString(content(), text(content()));
                break;
            case "insertHtmlString":
                mHtml.append(a.get(1));
                js.returnResponseCode(Integer.parseInt(a.get(0)), 1);
                break;
            case "insertImage":
                mHtml.append("<img src=\"" + a.get(1) + "\" width=\"" + a.get(2) + "\" height=\"" + a.get(3) + "\">");
                js.returnResponseCode(Integer.parseInt(a.get(0)), 1);
                break;
            case "insertImageArr":
                mHtml.append(a.get(4));
                js.returnResponseCode(Integer.parseInt(a.get(1)), 1);
                break;
            case "insertLocation":
                mHtml.append("<a href=\"" + a.get(4) + "\">" + (a.get(5).isEmpty() ? a.get(6) : a.get(5))
                        + "</a><br>" + a.get(6));
                js.returnResponseCode(Integer.parseInt(a.get(1)), 1);
                break;
            case "replaceSignature":
                mSignature = "true".equals(a.get(2)) && "true".equals(a.get(3))
                        ? "<div id=\"signature\">" + a.get(0) + "</div>" : "";
                break;
            case "getInlineImageDetails":
                js.returnImageDetails(images());
                break;
            case "getFormat":
                js.returnFormatData(new boolean[0], new String[0]);
                break;
            case "getCursorPosition":
                js.cursorPosition(0, 0);
                break;
            case "getHtmlTextForSignature":
                js.returnHtmlStringForSignature(content());
                break;
            case "getHtmlTextForSignatureAsync":
                js.returnHTMLContentForSignature(content(), text(content()), images());
                break;
            case "setEventForBodyModification":
                mWatchInput = true;
                mModified = false;
                break;
            default: // settings and selection only
                break;
        }
    }

    private String[] images() {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]*)\"").matcher(content());
        while (m.find()) out.add(m.group(1));
        return out.toArray(new String[0]);
    }

    /** innerText of the HTML. */
    static String text(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</div>|</p>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /** The arguments of a JSCommands call, each in single quotes: 'a','b'. */
    private static List<String> args(String list) {
        List<String> out = new ArrayList<>();
        String s = list.trim();
        if (s.length() >= 2) {
            for (String a : s.substring(1, s.length() - 1).split("','", -1)) out.add(a);
        }
        return out;
    }
}
