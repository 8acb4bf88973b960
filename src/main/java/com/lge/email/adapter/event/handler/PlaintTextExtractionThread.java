/*
 * Runs one background worker that fills in the plain-text column of message bodies from their HTML
 * and then indexes the processed messages. Message ids arrive through putQueue. Each run first
 * queues every body whose textContent is still NULL, then drains the queue in batches until it is
 * empty. For each message it writes the text to the Body row and the text length to the Message
 * row. The singleton holds the application context, and start launches a thread only when none is
 * recorded.
 */
package com.lge.email.adapter.event.handler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.utility.TextUtilities;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**HTML Parsing Thread */
public class PlaintTextExtractionThread implements Runnable {

    /**
     * Column index of messageKey in the single-column projection that addUnExtractionHtml queries.
     */
    public static final int NORMAL_TABLE_ROW = 0;

    private static final String TAG = "PlaintTextExtractionThread";

    /**
     * volatile makes the double-checked locking in getInstance publish the instance only after it
     * is fully constructed.
     */
    private static volatile PlaintTextExtractionThread sInstance;

    private final ConcurrentLinkedQueue<Long> mMessageQueue = new ConcurrentLinkedQueue<Long>();

    private final Context mContext;
    private Thread mThread;

    private PlaintTextExtractionThread(Context context) {
        mContext = context;
        LGEmailLog.v("PlaintTextExtractionThread constructor");
    }

    /**
     * get PlaintTextExtractionThread instance
     */
    public static PlaintTextExtractionThread getInstance(Context context) {
        if(sInstance == null) {
            synchronized (PlaintTextExtractionThread.class) {
                if(sInstance == null) {
                    // The application context is kept rather than the caller's, so the long-lived
                    // singleton does not hold on to an Activity.
                    Context appContext = context.getApplicationContext();
                    sInstance = new PlaintTextExtractionThread(appContext);
                }
            }
        }

        return sInstance;
    }

    /**
     * Synchronized so that two concurrent calls cannot both find mThread null and start two
     * workers; run sets mThread back to null when it finishes, after which the next start creates
     * a fresh thread.
     */
    public synchronized void start() {
        if(mThread == null) {
            mThread = new Thread(this, TAG);
            mThread.start();
        }
    }

    public void putQueue(Long id) {
        // Skips ids that are still waiting, so an id queued twice before processing is extracted
        // once; an id that a batch has already polled can be queued again.
        if(mMessageQueue.contains(id) == false) {
            mMessageQueue.add(id);
        }
    }

    @Override
    public void run() {
        addUnExtractionHtml();
        // Loops because putQueue can add ids while a batch is being processed; the worker stops
        // only when a check finds the queue empty.
        while(mMessageQueue.isEmpty() == false) {
            extraction();
        }

        synchronized (this) {
            mThread = null;
            if(mMessageQueue.isEmpty() == false) {
                start();
            }
        }
    }

    private void extraction() {
        LGEmailLog.v("PlaintTextExtractionThread extraction start");
        List<Long> messageList = new ArrayList<Long>();
        Long value;
        // Drains everything queued at this moment into one list, so a single account map and a
        // single indexing call cover the whole batch.
        while((value = mMessageQueue.poll()) != null) {
            messageList.add(value);
        }
        LGEmailLog.i("PlaintTextExtractionThread messageList size : " + messageList.size()
                + " messageList " + messageList.toString());
        extractionImpl(messageList);
    }

    private void extractionImpl(List<Long> messageList) {
        List<Long> extractedHtmlMessages = messageList;

        // One ContentValues object serves both updates for every message, which is why it is
        // cleared after each update.
        ContentValues contentValues = new ContentValues();
        ContentResolver resolver = GlobalEnvironment.getApplicationContext().getContentResolver();
        // Built once per batch and passed to indexMailsByBatch after the loop, rather than once
        // per message.
        Map<Integer, String> mMapAccount = AppIndexing.getInstance(mContext).buildAccountMap(mContext);

        // Every id in the batch is indexed after the loop, including ids that the condition
        // skipped and ids whose updates failed.
        for(Long messageId : extractedHtmlMessages) {
            try {
                // A body that is missing, or that has an id of 0 or less, is skipped. Otherwise
                // the body is converted when its HTML is non-empty or its text is empty. For
                // example, text with no HTML is skipped, while HTML that already has text is
                // converted again.
                final EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(mContext, messageId);
                if(body != null && body.mId > 0
                        && (!TextUtils.isEmpty(body.mHtmlContent) || TextUtils.isEmpty(body.mTextContent))) {
                    // convert htmlcontent to plain text
                    String plainText = TextUtilities.makeTextContentFromHtmlContent(body.mHtmlContent);
                    // make the plain text entry
                    contentValues.put("textContent", plainText);
                    // update current Body row
                    int count = resolver.update(ContentUris.withAppendedId(EmailContent.Body.CONTENT_URI, body.mId),
                            contentValues, null, null);
                    // clear values for next use
                    contentValues.clear();
                    // if failed logging and continue
                    if(count <= 0) {
                        LGEmailLog.w(TAG,
                                " update fails for extractiong textContent from htmlContext messageId " + messageId);
                        // Skips the Message update, so plainTextSize is written only when the Body
                        // update reported success.
                        continue;
                    }
                    // update the Message entry with plain text size
                    contentValues.put("plainTextSize", plainText.length());
                    // update current Message row
                    count = resolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId),
                            contentValues, null, null);
                    // clear values for next use
                    contentValues.clear();
                    // if failed, log it
                    if(count < 0) {
                        LGEmailLog.w(TAG,
                                " update fails for extractiong textContent length messageId " + messageId
                                        + " plainText length " + plainText.length());
                    }
                }
            } catch(NullPointerException e) {
                // Both catches sit inside the loop, so one failing message neither stops the rest
                // of the batch nor prevents the indexing call.
                LGEmailLog.e(TAG, " update fails if the URI and contentValues are null ");
            } catch(SQLiteException e) {
                LGEmailLog.e(TAG, " SQLiteException while [update operation] ");
            }
        }
        // index the processed mails
        AppIndexing.getInstance(mContext).indexMailsByBatch(mContext, extractedHtmlMessages, mMapAccount);
    }

    /**
     * 기존에 업데이트 되지 않은 리스트 업데이트
     */
    private void addUnExtractionHtml() {
        // Runs at the start of every run. It queues the messageKey of each body whose textContent
        // is still NULL, so bodies that earlier runs missed are picked up. putQueue's duplicate
        // check stops ids that are already waiting from being added twice.
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(EmailContent.Body.CONTENT_URI,
                    new String[] { "messageKey" }, "textContent IS NULL", null, null);

            if(cursor != null && cursor.moveToFirst()) {
                do {
                    putQueue(cursor.getLong(NORMAL_TABLE_ROW));
                } while(cursor.moveToNext());
            }
        } catch(SQLiteFullException sqliteFullEx) {
            LGEmailLog.e("SQLiteFullException occurs during query, when device memory is full", sqliteFullEx);
        } finally {
            // Closed in finally, so the cursor is released even when the query throws
            // SQLiteFullException.
            if(cursor != null) {
                cursor.close();
            }
        }
    }
}
