/*
 * Shows one message in a reduced view. onCreateView inflates the header views, and bindData fills
 * sender, subject, date and the S/MIME notice from a MessageData built from the callback's cursor,
 * then posts MSG_BIND_DATA. The handler waits in 200 ms steps while the injected IsAnimating
 * reports true. It then inflates the WebView from its stub and starts the body loader. When the
 * loader finishes, the body goes to a local HTML template through a JavaScript bridge named mail,
 * which fetches the body, requests showContents and starts the fade-in.
 */
package com.lge.email.ui.mailview;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.SmsSyncUtil;
import com.lge.email.ui.mailview.data.AddressData;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.data.SecurityData;
import com.lge.email.ui.mailview.view.AddressItemView;
import com.lge.email.ui.mailview.view.LineLayout;
import com.lge.email.util.DayUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

public class SimpleMailViewFragment extends Fragment implements ISimpleView {
    public static final int DEFAULT_TEXT_ZOOM = 100;
    private static final int MIN_FONT_SIZE = 5;
    private static final int DURATION_ENTRY_ANIMATION = 300;
    private static final int MSG_BIND_DATA = 1;

    /**
     * While ask() is true the message is re-queued every 200 ms; a copy is sent because the Looper
     * recycles a message after handleMessage returns. If the fragment is not visible once
     * animation ends, nothing is loaded and the WebView stays uninflated.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_BIND_DATA:
                    // Animation이 완료 될때까지 200ms 단위로 체크하여 데이터를 로딩.
                    if (mIsAnimating.ask()) {
                        LGEmailLog.d("[bind] bind data 200ms later.");
                        Message newmsg = new android.os.Message();
                        newmsg.copyFrom(msg);
                        mHandler.sendMessageDelayed(newmsg, 200);
                    } else {
                        if (!isVisible()) {
                            LGEmailLog.d("[bind] skip");
                            return;
                        }

                        LGEmailLog.d("[bind] bind data now.");

                        // The WebView is inflated before the loader starts so that
                        // loadHtmlDataWithTemplate, run from the finish listener, finds mWebView
                        // set; with a null mWebView it loads nothing.
                        initWebview();
                        mData.executeBodyLoaderSerialy();
                    }
                    break;
            }
        }
    };
    /**
     * The bridge is added before loadUrl because an injected object is exposed only to pages
     * loaded after it is added. Bridge methods run on a WebView background thread, so
     * onContentLoaded and showEntryAnimation post their view work to the main looper. A null body
     * reaches the page as an empty string.
     */
    public void loadHtmlDataWithTemplate(final String bodyHtml){
        if(mWebView != null){

            mWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void log(String str) {
                    LGEmailLog.d("[javascript] " + str);
                }
                @JavascriptInterface
                public void onContentLoaded() {
                    new Handler(getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(mWebView != null){
                                mWebView.loadUrl("javascript:showContents()");
                            }
                        }
                    });
                }
                @JavascriptInterface
                public String getBodyHtml() {
                    return bodyHtml == null ? "" : bodyHtml;
                }
                /**
                 * fade animation
                 */
                @JavascriptInterface
                public void showEntryAnimation() {
                    new Handler(getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Starts fully transparent and fades to opaque over
                            // DURATION_ENTRY_ANIMATION (300 ms) on a hardware layer, slowing
                            // toward the end.
                            mWebView.setAlpha(0f);
                            mWebView.animate()
                                    .withLayer()
                                    .alpha(1f)
                                    .setDuration(DURATION_ENTRY_ANIMATION)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .start();
                        }
                    });
                }
                @JavascriptInterface
                public boolean isSimpleView() {
                    return false;
                }
            }, "mail");

            LGEmailLog.x("call webView.loadUri");
            mWebView.loadUrl("file:///android_asset/detailview_template.html");
        }
    }
    /**
     * The display name passes through resolveSmsAddress before it is shown; an empty name hides
     * the item with INVISIBLE, which keeps its space in the line layout.
     */
    private View createAddressItemView(AddressData data) {
        AddressItemView v = new AddressItemView(getActivity());
        v.setText(SmsSyncUtil.resolveSmsAddress(getContext(), data.getDisplayName()));
        v.setVip(data.isVip());
        if (Util.isEmptyString(data.getDisplayName())) {
             v.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * Falls back to an empty MessageData when the cursor is null, closed or has no rows;
     * moveToFirst also leaves the cursor on its first row before it is passed on with position.
     */
    private MessageData createMessageData(int position) {
        MessageData data;
        Cursor c = mCallback.getDataCursor();
        if (c == null || c.isClosed() || !c.moveToFirst()) {
            data = new MessageData();
        } else {
            data = new MessageData(c, position);
        }
        return data;
    }

    /**
     * Shared by all instances and set once per process by initStaticValues; it decides whether
     * on-screen zoom buttons are shown.
     */
    private static boolean sSupportMultiTouch;
    private static boolean sStaticLoaded = false;
    private View mMailView;
    private LineLayout mFromLayout;
    private TextView mSubjectView;
    private TextView mDateView;
    private WebView mWebView;
    private TextView mSmimeView;
    private MessageData mData;

    /**
     * Defaults to a probe whose ask() is false, so a fragment made with the public constructor
     * binds without waiting.
     */
    private IsAnimating mIsAnimating = EmptyIsAnimating.INSTANCE;
    /**
     * Never null, because setMessageCallback swaps null for EmptyCallback; createMessageData
     * relies on this when it calls getDataCursor.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;
    /**
     * The framework recreates fragments through this no-argument constructor, so a recreated
     * instance uses EmptyIsAnimating instead of the probe given to newInstance.
     */
    public SimpleMailViewFragment(){mIsAnimating = EmptyIsAnimating.INSTANCE;}
    private SimpleMailViewFragment(IsAnimating is) {
        mIsAnimating = is;
    }

    public static SimpleMailViewFragment newInstance(IsAnimating is) {
        return new SimpleMailViewFragment(is);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The WebView is not inflated here; it stays in a ViewStub until the bind message is
        // handled.
        mMailView = inflater.inflate(R.layout.mail_view_fragment_simple, container, false);
        mFromLayout = (LineLayout) mMailView.findViewById(R.id.from_line_layout);
        mSubjectView = (TextView) mMailView.findViewById(R.id.subject);
        mDateView = (TextView) mMailView.findViewById(R.id.date);
        mSmimeView = (TextView) mMailView.findViewById(R.id.security_description);
        initStaticValues();
        return mMailView;
    }

    /**
     * Because the flag is static, only the first fragment queries the package manager, and later
     * instances reuse sSupportMultiTouch.
     */
    private void initStaticValues() {
        if (!sStaticLoaded) {
            sStaticLoaded = true;
            Context context = getContext();
            sSupportMultiTouch = context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
        }
    }

    /**
     * Text zoom follows the system font scale: with fontScale 1.5 the zoom is (int)(100 * 1.5) =
     * 150, and the cast drops any fraction. Zoom buttons appear only without multitouch, while
     * pinch zoom stays enabled. JavaScript must be on for the template bridge to work.
     */
    private void initWebviewSettings() {
        WebSettings settings = mWebView.getSettings();

        Configuration cfg = getResources().getConfiguration();
        final float fontScale = cfg.fontScale;

        settings.setDisplayZoomControls(!sSupportMultiTouch);
        settings.setSupportZoom(true); // support zoom도 설정해야, pinch로 가능함.
        settings.setBuiltInZoomControls(true); // support를 켜도 기본 설정은 false라 컨트롤러가 안나옴.
        settings.setDefaultTextEncodingName("utf-8"); // setDefaultTextEncodingName
        settings.setTextZoom((int) (DEFAULT_TEXT_ZOOM * fontScale)); // 시스템 폰트 크기에 맞춤
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setJavaScriptEnabled(true);
        settings.setMinimumFontSize(MIN_FONT_SIZE);
        settings.setMinimumLogicalFontSize(MIN_FONT_SIZE);
    }

    private static class EmptyIsAnimating implements IsAnimating {
        private static final EmptyIsAnimating INSTANCE = new EmptyIsAnimating();

        @Override
        public boolean ask() {
            return false;
        }
    }

    /**
     * Returns true only when the notice is made visible. A missing SecurityData, a message needing
     * no S/MIME notice, or an outbox message returns false and leaves the view as it was. The
     * opaque-signed EAS test runs before isSignedMessage, so such a message gets the encrypted
     * label whatever isSignedMessage returns.
     */
    private boolean updateSmimeView(MessageData data) {
        SecurityData securityData = data.getSecurityData();
        if (securityData == null) {
            LGEmailLog.w("[StackingLayout] cannot bind security data. securityData is null.");
            return false;
        }

        if (securityData.isNeedSmimeMessageAndButton() == false){
            return false;
        }

        if (data.isOutbox()) {
            return false;
        } else {
            // 보안 메일에 대한 설명 버튼 표시
            mSmimeView.setVisibility(View.VISIBLE);
            // 분기 순서 변경 금지
            if (data.getSecurityData().isOpaqueSignedMessage() && data.isEasAccount()) {
                mSmimeView.setText(getResources().getString(R.string.smime_view_encrypted_mail));
            } else if (data.getSecurityData().isSignedMessage()) {
                mSmimeView.setText(getResources().getString(R.string.smime_view_signed_mail));
            } else {
                mSmimeView.setText(getResources().getString(R.string.smime_view_encrypted_mail));
            }
            return true;
        }
    }

    private void updateHeader(MessageData data) {
        String subject = data.getSubject();
        mSubjectView.setText(subject);

        String date = DayUtil.getDateFormatStringForUI(getContext(), data.getReceivedTime());
        String time = DayUtil.getTimeFormatStringForSortableUI(getContext(), data.getReceivedTime());
        // 히브리어, 쿠르드어 로케일에서는 시간을 LTR embedding으로 감싼다.
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW
                || SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_KURDISH) {
            // U+202A and U+202C open and close a left-to-right embedding, so the time keeps its
            // left-to-right order inside right-to-left text.
            time = "\u202A" + time + "\u202C";
        }

        mDateView.setText(date + " " + time);
    }

    @Override
    public void bindData(int position) {
        mData = createMessageData(position);
        AddressData fromData = mData.getFromAddress();
        if (fromData == null) {
            LGEmailLog.w("[StackingLayout] cannot bind data. from address data is null. pos : "
                    + position);
        } else {
            View child = createAddressItemView(fromData);
            mFromLayout.addView(child);
            updateHeader(mData);

            boolean needSmime = updateSmimeView(mData);
            mData.setOnFinishTaskListener(new MessageData.OnFinishTaskListener() {
                @Override
                public void onFinish(int pos, final MessageData data) {
                    loadHtmlDataWithTemplate(mData.getBody());
                }
            });
            if (!needSmime) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_BIND_DATA;
                mHandler.sendMessage(msg);
            }

        }
    }

    @Override
    public void setMessageCallback(Callback callback) {
        mCallback = callback == null ? EmptyCallback.INSTANCE : callback;
    }

    private void initWebview() {
        // A ViewStub replaces itself with the inflated view, so after this call the stub id no
        // longer resolves in mMailView; settings are applied only after mWebView is set.
        ViewStub stub = (ViewStub) mMailView.findViewById(R.id.stub_webview);
        mWebView = (WebView) stub.inflate();
        initWebviewSettings();
    }


    /**
     * Lets the host report a running animation; bind work is held back while ask() returns true.
     */
    public interface IsAnimating {
        boolean ask();
    }
}
