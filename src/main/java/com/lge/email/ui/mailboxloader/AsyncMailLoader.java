/*
 * Loads the mail list of a MessageCursorParamValue in the background: the member cursor (one row a
 * list item) and the preview cursor of MessageListCursorHandler, with the row, total and unread
 * counts, handed to MailCursorLoader as one MessagesCursor. A change of the provider's data
 * reloads with the last parameters. MailCursorLoader owns and closes the delivered cursors.
 */
package com.lge.email.ui.mailboxloader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.lge.email.log.LGEmailLog;
import com.lge.email.providers.MessageCursorParamValue;
import com.lge.email.providers.MessageListCursorHandler;
import com.lge.email.util.MailStatusUtil;

@SuppressWarnings("rawtypes")
public class AsyncMailLoader extends AsyncTaskLoader {
    private static volatile boolean sDoingBackground = false;

    private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    private volatile MessageCursorParamValue mParamValue;

    public AsyncMailLoader(Context context) {
        super(context);
    }

    public static void resetDoingbackground() {
        sDoingBackground = false;
    }

    /** Loads with the given parameters unless a load is already running in the background. */
    public void requestLoadData(MessageCursorParamValue paramValue) {
        mParamValue = paramValue;
        if (sDoingBackground) {
            onContentChanged();
        } else {
            forceLoad();
        }
    }

    /** Drops a running load and loads with the given parameters. */
    public void forceLoadData(MessageCursorParamValue paramValue) {
        mParamValue = paramValue;
        cancelLoad();
        forceLoad();
    }

    @Override
    protected void onStartLoading() {
        if (mParamValue != null && takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public Object loadInBackground() {
        MessageCursorParamValue paramValue = mParamValue;
        if (paramValue == null) {
            return null;
        }
        sDoingBackground = true;
        MessageListCursorHandler handler = MessageListCursorHandler.getInstance();
        Cursor member = handler.getMessageListMemberCursor(paramValue);
        if (member == null) {
            return null;
        }
        Cursor preview = handler.getMessageListPreviewCursor(paramValue);
        member.registerContentObserver(mObserver);

        MessagesCursor result = new MessagesCursor(member);
        result.mParamValue = paramValue;
        result.mPreviewCursor = preview;
        result.mrowCount = member.getCount();
        result.mTotalCount = result.mrowCount;
        int unread = 0;
        if (member.moveToFirst()) {
            do {
                if (!MailStatusUtil.isReadMail(member.getInt(MessageListCursorHandler.COLUMN_INDEX_MEMBER_COLUMN_MESSAGESTATUS))) {
                    unread++;
                }
            } while (member.moveToNext());
        }
        result.mUnreadCount = unread;
        LGEmailLog.d("[AsyncMailLoader] loaded rows : " + result.mrowCount + ", unread : " + unread);
        return result;
    }

    @Override
    public void onCanceled(Object data) {
        if (data instanceof MessagesCursor) {
            MessagesCursor cursor = (MessagesCursor) data;
            if (cursor.mPreviewCursor != null) {
                cursor.mPreviewCursor.close();
            }
            cursor.close();
        }
        resetDoingbackground();
    }

    public static class MessagesCursor extends CursorWrapper {
        public int mTotalCount;
        public int mUnreadCount;
        public int mrowCount;
        public MessageCursorParamValue mParamValue;
        public Cursor mPreviewCursor;

        public MessagesCursor(Cursor cursor) {
            super(cursor);
        }
    }
}
