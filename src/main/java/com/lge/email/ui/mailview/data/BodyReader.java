package com.lge.email.ui.mailview.data;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;

class BodyReader {
    /**
     * Mail Webview에 보여줄 Body를 가져온다.
     * HTML 본문이 없으면 텍스트 본문에 링크를 걸어 HTML로 변환한다.
     * 
     * @param msgId
     *            메시지의 Row ID
     * @return 메일 본문
     */
    static synchronized String read(int msgId) {
        String ret = null;
        if (msgId != -1) {
            ret = EmailContent.Body.restoreBodyHtmlWithMessageId(
                    GlobalEnvironment.getApplicationContext(), msgId);
            if (TextUtils.isEmpty(ret)) {
                ret = EmailContent.Body.restoreBodyTextWithMessageId(
                        GlobalEnvironment.getApplicationContext(), msgId);
                if (!TextUtils.isEmpty(ret)) {
                    SpannableString ss = new SpannableString(ret);
                    android.text.util.Linkify.addLinks(ss, Linkify.ALL);
                    ret = android.text.Html.toHtml(ss);
                }
            }
        }
        return ret;
    }
}
