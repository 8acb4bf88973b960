/*
 * Gathers the parts of the shown message in a fixed chain of asynchronous steps. print() loads the
 * body, queryContact() then loads the To, Cc and Bcc lists and the sender, and loadWebView() opens
 * a bundled HTML template in a WebView that is displayed only when DEBUG_PREVIEW is set. Script in
 * the template calls back into PrintTemplateInterface for each header as escaped HTML and for the
 * body inside a sandboxed iframe. It then signals onContentsLoaded(), which switches to the UI
 * thread and hands a wrapped WebView print adapter to PrintManager. The fields filled by earlier
 * steps are read by the interface methods, so the order must hold, and each step stops when the
 * activity is gone.
 */
package com.lge.email.ui.mailview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailview.data.AddressAsyncLoader;
import com.lge.email.ui.mailview.data.AddressData;
import com.lge.email.ui.mailview.data.MeetingData;
import com.lge.email.ui.mailview.data.MessageData;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Prints the current message by rendering it into an HTML template in a WebView
 * and passing the WebView's print adapter to the system print framework.
 */
public class PrintPresenter extends Presenter {
    private static final String TAG = "PrintPresenter";

    /**
     * Loaded from the app's assets; only script running in this page can call the "mail" interface
     * bound in loadWebView(), including onContentsLoaded(), which starts the print.
     */
    private static final String PRINT_TEMPLATE_URL = "file:///android_asset/print_template.html";
    /**
     * Joined with the message id to name the job, so message id 42 gives "Email42".
     */
    private static final String DOCUMENT_NAME_PREFIX = "Email";

    /**
     * Set in queryContact()'s loader callback; getTo(), getCc() and getBcc() call size() on them,
     * so they must be filled before the template asks.
     */
    private ArrayList<AddressData> mToList, mCcList, mBccList;
    private AddressData mFrom;
    /**
     * Body from the body loader; when it is null, getBodyHtml() returns null instead of an iframe.
     */
    private String mBodyHtml;

    /**
     * Created in loadWebView(), then destroyed and cleared in the print adapter's onFinish();
     * postPageFinished() stops while it is null.
     */
    private WebView mWebView;

    // Debug flag to show webview without printer.
    private static boolean DEBUG_PREVIEW = false;

    public PrintPresenter(Mediator mediator) {
        super(mediator);
    }

    /**
     * Sets the listener first and then starts the loader, so the onFinish that stores the body and
     * starts queryContact() is already in place when loading completes.
     */
    void print() {
        if (getActivity() == null) {
            return;
        }

        final MessageData data = getMediator().getMessageData();
        data.setOnFinishTaskListener(new MessageData.OnFinishTaskListener() {

            @Override
            public void onFinish(int taskId, MessageData data) {
                LGEmailLog.d(TAG, "print() onFinish");

                // The callback's own data parameter shadows the outer variable, so the body is
                // read from the instance the loader hands back.
                mBodyHtml = data.getBody();
                queryContact();
            }
        });
        data.executeBodyLoader();
    }

    /**
     * Two nested async queries run here. The address loader yields the recipient lists, and only
     * inside its onFinish is the sender queried, so loadWebView() runs after all four address
     * fields are set.
     */
    private void queryContact() {
        if (getActivity() == null) {
            return;
        }

        LGEmailLog.d(TAG, "queryContact()");

        final MessageData data = getMediator().getMessageData();

        AddressAsyncLoader loader = new AddressAsyncLoader(data.getMsgId());
        loader.setCallback(new AddressAsyncLoader.Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ArrayList<AddressData> toList, ArrayList<AddressData> ccList,
                    ArrayList<AddressData> bccList) {
                LGEmailLog.d(TAG, "queryContact() onFinish");

                mToList = toList;
                mCcList = ccList;
                mBccList = bccList;

                // Chained rather than run alongside the address loader, so mFrom is set before the
                // WebView exists and can request it.
                data.queryFromAddress(new MessageData.OnFinishQueryHandler<Integer>() {

                    @Override
                    public void onFinish(Integer arg1) {
                        LGEmailLog.d(TAG, "queryContact() onFinish2");

                        mFrom = data.getFromAddress();
                        loadWebView();
                    }
                });
            }

            // Does nothing, so a cancelled address load ends the chain and no print job is
            // started.
            @Override
            public void onCancel() {
            }
        });

        loader.execute();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        if (getActivity() == null) {
            return;
        }

        // Built with the activity as its context and never attached to the layout except in the
        // debug dialog; it lives only until the print adapter finishes.
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Bound under the name "mail" before loadUrl, so the template's script can reach it as
        // soon as it runs; JavaScript must be enabled for those calls.
        mWebView.addJavascriptInterface(new PrintTemplateInterface(), "mail");
        mWebView.loadUrl(PRINT_TEMPLATE_URL);
        LGEmailLog.d(TAG, "print() loadUrl");

        // With the flag set, the same WebView is also shown in a dialog for inspection, while the
        // print still starts from onContentsLoaded().
        if (DEBUG_PREVIEW) {
            new AlertDialog.Builder(getActivity()).setView(mWebView).show();
        }
    }

    /**
     * In the torn-down state the no-op mediator's id of 0 gives "Email0".
     */
    private String getJobName() {
        return DOCUMENT_NAME_PREFIX + getMediator().getMsgId();
    }

    private class PrintTemplateInterface {
        @JavascriptInterface
        public String getApplicationIconUrl() {
            // Stays "" when the activity is gone or a lookup throws, so the template receives an
            // empty URL instead of an exception.
            String url = "";
            try {
                Context context = getActivity();
                if (context == null) {
                    return url;
                }

                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                int icon = ai.icon;
                Resources res = context.getResources();
                String name = res.getResourceEntryName(icon);
                url = "file:///android_res/mipmap/" + name + ".png";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            return url;
        }

        @JavascriptInterface
        public String getApplicationName() {
            String applicationName = "";
            try {
                Context context = getActivity();
                if (context == null) {
                    return applicationName;
                }
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);

                applicationName = pm.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return applicationName;
        }

        @JavascriptInterface
        public String getFrom() {
            // Relies on mFrom having been set by queryContact(); unlike the recipient getters
            // there is no empty case, and the escaped name prints markup characters literally.
            StringBuffer from = new StringBuffer();
            from.append("<b>").append(getResources().getString(R.string.mail_view_tView4))
                    .append("</b> ").append(htmlText(mFrom.getDisplayName()));
            return from.toString();
        }

        @JavascriptInterface
        public String getDatetime() {
            // Formats the one received time twice, with the device's date format and then its time
            // format, joined by a space; "" when there is no message.
            MessageData data = getMediator().getMessageData();
            if (data == null) {
                return "";
            }
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());

            return dateFormat.format(data.getReceivedTime()) + " "
                    + timeFormat.format(data.getReceivedTime());
        }

        @JavascriptInterface
        public String getTo() {
            // An empty list yields "" instead of a bare label; the same rule holds in getCc() and
            // getBcc().
            if (mToList.size() == 0) {
                return "";
            }
            StringBuffer to = new StringBuffer();
            to.append("<b>").append(getResources().getString(R.string.txt_to)).append("</b>")
                    .append(getAddressListText(mToList));
            return to.toString();
        }

        @JavascriptInterface
        public String getCc() {
            LGEmailLog.d(TAG, "getCc: " + mCcList.toString());
            if (mCcList.size() == 0) {
                return "";
            }
            StringBuffer cc = new StringBuffer();
            cc.append("<b>").append(getResources().getString(R.string.txt_cc)).append("</b>")
                    .append(getAddressListText(mCcList));
            return cc.toString();
        }

        @JavascriptInterface
        public String getBcc() {
            if (mBccList.size() == 0) {
                return "";
            }
            StringBuffer bcc = new StringBuffer();
            bcc.append("<b>").append(getResources().getString(R.string.txt_bcc)).append("</b>")
                    .append(getAddressListText(mBccList));
            return bcc.toString();
        }

        @JavascriptInterface
        public String getMeetingTime() {
            MessageData messageData = getMediator().getMessageData();
            if (messageData == null || !messageData.isMeetingMessage()) {
                return "";
            }

            MeetingData meetingData = getMediator().getMeetingData(messageData);
            if (meetingData == null) {
                return "";
            }

            StringBuffer when = new StringBuffer();
            when.append("<b>")
                    .append(getResources().getString(R.string.sp_invitation_time_NORMAL))
                    .append("</b><br>")
                    .append(htmlText(meetingData.getMeetingTime()));
            return when.toString();
        }

        @JavascriptInterface
        public String getMeetingLocation() {
            MessageData messageData = getMediator().getMessageData();
            if (messageData == null || !messageData.isMeetingMessage()) {
                return "";
            }

            MeetingData meetingData = getMediator().getMeetingData(messageData);
            if (meetingData == null) {
                return "";
            }
            StringBuffer where = new StringBuffer();
            where.append("<b>")
                    .append(getResources().getString(R.string.sp_invitation_location_NORMAL))
                    .append("</b><br>")
                    .append(htmlText(meetingData.getMeetingLocation()));
            return where.toString();
        }

        @JavascriptInterface
        public String getMeetingNewTime() {
            MessageData messageData = getMediator().getMessageData();
            if (messageData == null || !messageData.isMeetingMessage()) {
                return "";
            }
            // A proposed new time is shown only for counter-proposal messages; any other meeting
            // status returns "" before the meeting data is fetched.
            if (messageData.getMeetingStatus() != EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_COUNTER) {
                return "";
            }

            MeetingData meetingData = getMediator().getMeetingData(messageData);
            if (meetingData == null) {
                return "";
            }
            StringBuffer newtime = new StringBuffer();
            newtime.append("<b>")
                    .append(getResources().getString(R.string.sp_new_time_proposed_NORMAL))
                    .append("</b><br>")
                    .append(htmlText(meetingData.getProposedNewTime()));
            return newtime.toString();
        }

        @JavascriptInterface
        public String getSubjectText() {
            // Returns "" when there is no message, otherwise the subject as stored.
            MessageData data = getMediator().getMessageData();
            return data == null ? "" : data.getSubject();
        }

        /**
         * Escaping with htmlText() turns quotes into entities, so the body fits inside the srcdoc
         * attribute's double quotes, and the frame decodes it back into markup.
         */
        @JavascriptInterface
        public String getBodyHtml() {
            // The mail's HTML goes into a sandboxed frame, which runs none of its scripts or event
            // handlers, so only the template's own script can call this interface. The frame takes
            // the height of its contents once they are loaded.
            return mBodyHtml == null ? null : "<iframe sandbox=\"allow-same-origin\""
                    + " style=\"width:100%;border:0\""
                    + " onload=\"this.style.height=this.contentDocument.documentElement.scrollHeight+'px'\""
                    + " srcdoc=\"" + htmlText(mBodyHtml) + "\"></iframe>";
        }

        /**
         * Called from page script on the bridge thread; PrintManager work has to happen on the UI
         * thread, so the rest is posted there.
         */
        @JavascriptInterface
        public void onContentsLoaded() {
            if (getActivity() == null) {
                LGEmailLog.e(TAG, "onContentsLoaded() - activity is null");
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LGEmailLog.d(TAG, "onContentsLoaded() is called");
                    postPageFinished();
                }
            });
        }

        @JavascriptInterface
        public void log(String message) {
            LGEmailLog.d(TAG, "javascript log: " + message);
        }
    }

    /**
     * Each name is escaped, preceded by a space and followed by a comma, and the last comma is
     * then removed. For Ann and Bob this yields " Ann, Bob", which sits directly after the bold
     * label; an empty list gives "".
     */
    private String getAddressListText(ArrayList<AddressData> addressList) {
        StringBuffer sb = new StringBuffer();
        for (AddressData data : addressList) {
            String name = htmlText(data.getDisplayName());
            sb.append(" ").append(name).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * TextUtils.htmlEncode turns &, <, >, and both quote characters into entities, so Tom & "Jo"
     * becomes Tom &amp; &quot;Jo&quot;; null stays null rather than becoming "".
     */
    private static String htmlText(Object value) {
        return value == null ? null : TextUtils.htmlEncode(value.toString());
    }

    @SuppressLint("InlinedApi")
    private void postPageFinished() {
        if (getActivity() == null || mWebView == null) {
            LGEmailLog.e(TAG, "postPageFinished() - activity or webview is null");
            return;
        }

        PrintManager printManager = (PrintManager) getActivity().getSystemService(
                Context.PRINT_SERVICE);

        PrintDocumentAdapter wrappedAdapter = new PrintDocumentAdapter() {
            // Created once when the wrapper is built, with the job name as the document name; each
            // callback below forwards to it.
            private final android.print.PrintDocumentAdapter mWrappedInstance = mWebView
                    .createPrintDocumentAdapter(getJobName());

            @Override
            public void onLayout(PrintAttributes oldAttributes,
                    PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                    LayoutResultCallback callback, Bundle metadata) {
                LGEmailLog.d(TAG, "PrintDocumentAdapter onLayout()");

                // Each forwarded callback logs and drops IllegalStateException instead of letting
                // it reach the print framework.
                try {
                    mWrappedInstance.onLayout(oldAttributes, newAttributes, cancellationSignal,
                            callback, metadata);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                    CancellationSignal cancellationSignal, WriteResultCallback callback) {
                LGEmailLog.d(TAG, "PrintDocumentAdapter onWrite()");

                try {
                    mWrappedInstance.onWrite(pages, destination, cancellationSignal, callback);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                LGEmailLog.d(TAG, "PrintDocumentAdapter onFinish()");

                try {
                    mWrappedInstance.onFinish();

                    // After the wrapped adapter finishes, the WebView is destroyed and the field
                    // cleared, so a later print() builds a fresh one.
                    if (mWebView != null) {
                        mWebView.destroy();
                        mWebView = null;
                        LGEmailLog.d("webview is destroyed");
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                LGEmailLog.d(TAG, "PrintDocumentAdapter onStart()");

                try {
                    mWrappedInstance.onStart();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        };
        // Passing null attributes leaves the page size and other settings to the print framework's
        // defaults.
        printManager.print(getJobName(), wrappedAdapter, null);
    }
}
