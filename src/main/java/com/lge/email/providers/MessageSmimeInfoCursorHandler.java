/*
 * Queries the message Smime info URI for the rows of one message, using the id and projection from
 * a MessageSmimeInfoCursorParamValue and a resolver fetched once from the application context. An
 * id of zero or less returns null without a query; otherwise the caller receives the cursor and
 * must close it.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.IMessageSmimeInfoCursorHandler;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class MessageSmimeInfoCursorHandler implements
        IMessageSmimeInfoCursorHandler {

    ContentResolver mResolver;

    public MessageSmimeInfoCursorHandler() {
        this.mResolver = GlobalEnvironment.getApplicationContext()
                .getContentResolver();
    }

    @Override
    public Cursor getMessageSmimeInfoByMsgId(
            MessageSmimeInfoCursorParamValue paramValue) {
        Cursor cursor = null;
        LGEmailLog.d("getMessageSmimeInfoByMsgId - IN");

        long msgId = paramValue.getMsgId();
        String[] projection = paramValue.getProjection();

        // Guards against an unset id, which defaults to 0.
        if (msgId <= 0) {
            LGEmailLog.d("getMessageSmimeInfoByMsgId - OUT - msgId=" + msgId);
            return cursor;
        }

        // For example msgId 7 gives the where-clause "msgID=7"; no selection arguments or sort
        // order are passed.
        String selection = "msgID=" + msgId;

        cursor = this.mResolver.query(EmailContent.Message.sCONTENT_URI_MESSAGESMIMEINFO,
                projection, selection, null, null);
        LGEmailLog.d("getMessageSmimeInfoByMsgId - OUT");
        return cursor;
    }

}
