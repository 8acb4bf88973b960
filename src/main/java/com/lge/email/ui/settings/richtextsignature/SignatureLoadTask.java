/*
 * Loads an account's signature as HTML on a background thread and hands it to a listener through a
 * single eLOAD_BODY progress step. getAccountSignature takes the stored HTML, trimmed to the
 * inside of the SignatureBox div when present, or builds HTML from the plain-text signature.
 * getBodyText turns double spaces into non-breaking space markup and filters unsupported
 * characters, and doInBackground chooses what to place before the result. The listener is read on
 * the UI thread when progress arrives, so it has to be set by then or the body is dropped.
 */
package com.lge.email.ui.settings.richtextsignature;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lge.email.controller.AccountSettingsController;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.MailWriteLoadDataTask.EMailWriteLoadResult;
import com.lge.email.ui.mailwrite.MailWriteLoadDataTask.EMailWriteLoadStep;

public class SignatureLoadTask
        extends
        AsyncTask<Void, SignatureLoadTask.SignatureLoadObject, EMailWriteLoadResult>
        implements IRichTextEngineConstants {
    private int mAccountId;
    private OnLoadSignatureWriteListener mListener;

    public void setOnLoadSignatureWriteListener(
            OnLoadSignatureWriteListener listener) {
        mListener = listener;
    }

    public SignatureLoadTask(int accountKey) {
        mAccountId = accountKey;
    }

    @Override
    protected EMailWriteLoadResult doInBackground(Void... params) {
        StringBuffer body = new StringBuffer();
        String myBody=getBodyText(mAccountId);
        // Three cases: a null body gives just "<br>", an empty body gives "<br>" plus the plain
        // signature text, and anything else is used as is.
        if (myBody == null) {
            body = body.append("<br>").append("");
        } else if (myBody.equals("")) {
            // An empty processed body, as when signatures are off or empty, still falls back to
            // the stored plain text after a line break.
            body = body
                    .append("<br>").append(
                            AccountSettingsController.get().getSignatureText(
                                    mAccountId));
        } else {
            body = body.append(myBody);
        }
        publishProgress(new SignatureLoadObject(EMailWriteLoadStep.eLOAD_BODY, body.toString()));

        // Always reports success; failures inside the signature lookup only leave the body short.
        return EMailWriteLoadResult.eRESULT_LOAD_SUCCESS;
    }

    interface OnLoadSignatureWriteListener {
        void onLoadRunBody(String body);
    }

    @Override
    protected void onProgressUpdate(SignatureLoadObject... values) {
        // Only eLOAD_BODY is forwarded; without a listener the update is ignored and super is not
        // called.
        EMailWriteLoadStep emailLoadStep = values[0].mLoadStep;
        if (null != mListener) {
            switch (emailLoadStep) {
                case eLOAD_BODY:
                    mListener.onLoadRunBody((String)values[0].mObject);
                    break;
                default:
                    break;
            }

            super.onProgressUpdate(values);
        }
    }


    /**
     * Runs the signature through the engine: "a  b" is handed over for two spaces to become "
     * &nbsp;", giving "a &nbsp;b" so HTML rendering keeps both spaces.
     */
    private String getBodyText(int accountKey) {
        StringBuffer loadStringBuff = new StringBuffer();
        loadStringBuff.insert(0, getSignatureWithNewLine(accountKey)
                .toString());
        StringBuffer body = RichTextEngine.getRichTextEngineUiUtil()
                .replaceAllInStringBuffer(loadStringBuff, "  ", " &nbsp;");

        return RichTextEngine.getRichTextEngineUiUtil()
                .replaceUnsupportedCharacters(body).toString();
    }


    /**
     * Returns an empty buffer when there is no signature; the controller is queried twice, once to
     * test and once to append.
     */
    private StringBuffer getSignatureWithNewLine(int accountKey) {
        StringBuffer signatureBody = new StringBuffer();
        if (!getAccountSignature(accountKey).isEmpty()) {
            signatureBody.append(getAccountSignature(accountKey));
        }
        return signatureBody;
    }

    private String getAccountSignature(int accountkey) {
        // A disabled signature yields an empty string before any stored data is read.
        if (!AccountSettingsController.get().getUseSignature(accountkey)) {
            return "";
        }

        StringBuffer signature = new StringBuffer();
        String tempSignature;
        try {
            tempSignature = AccountSettingsController.get().getHTMLSignatureData(accountkey);
            // With no stored HTML, plain text, or "" when null, is wrapped by the engine in a 9pt
            // auto-direction div.
            if (TextUtils.isEmpty(tempSignature)) {
                String parseSignature = AccountSettingsController.get().getSignatureText(accountkey);
                if (null == parseSignature) {
                    parseSignature = "";
                }

                tempSignature = RichTextEngine.getRichTextEngineUiUtil().createSignatureHTML(
                        parseSignature, "<div dir=auto style=\"font-size:9pt;\">");
            } else if (tempSignature.contains("<div id=\"SignatureBox\"")) {
                // Keeps only the box's inner content: for x<div id="SignatureBox"
                // style="a">Hi</div> it cuts to the div, skips past the first ">" and stops at the
                // last "</div>", leaving "Hi".
                int position = tempSignature.indexOf("<div id=\"SignatureBox\"");
                tempSignature = tempSignature.substring(position);
                String startString = ">";
                position = tempSignature.indexOf(startString);
                tempSignature = tempSignature.substring(position + startString.length(), tempSignature.lastIndexOf("</div>"));
                LGEmailLog.d("Signature content : " + tempSignature);
            }
            signature.append(tempSignature);
        } catch (NullPointerException e) {
            LGEmailLog.e("[SignatureLoadDataTask][getAccountSignature]", e);
        }

        return signature.toString();
    }

    /**
     * Pairs a load step with its payload; for eLOAD_BODY the payload is the body String.
     */
    class SignatureLoadObject {
        EMailWriteLoadStep mLoadStep;
        Object mObject;

        public SignatureLoadObject(EMailWriteLoadStep step, Object object) {
            mLoadStep = step;
            mObject = object;
        }
    }
}
