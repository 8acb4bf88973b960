/*
 * Builds the mail widget's snapshot entirely in its constructor. It reads the latest inbox sync
 * time and the list view mode setting, and collects accounts whose EAS login is complete and that
 * have a mailbox found by getAccountMap. It then loads the newest messages across those mailboxes
 * into Email objects and sorts them newest first. The getters only return what the constructor
 * stored, so a fresh instance is needed to refresh. mIsNoAccount and mSingleAccountAddress are set
 * as side effects of the queries.
 */
package com.lge.email.ui.widget.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * Manages data in the mail widget
 *
 */
public class EmailData {

    /**
     * Value stored per account id in the map from getAccountMap; mInboxId is the id of the mailbox
     * found for that account and is what the message query filters on.
     */
    public class AccountInfomation {
        public int mInboxId;
        public String mAccountName;
        public String mEmailAddress;
        public int mAccountType;

        public AccountInfomation(int id, String accountName, String accountAddress, int accountType) {
            mInboxId = id;
            mAccountName = accountName;
            mEmailAddress = accountAddress;
            mAccountType = accountType;
        }
    }

    private static final String EMAIL_WIDGET = "EMAIL_WIDGET";

    /**
     * Applied as a limit clause appended to the message query's sort order.
     */
    private static final int EMAIL_WIDGET_MAX_LIST_LIMIT = 20;

    private static final String EMAIL_ACCOUNT_AUTHORITY = "com.lge.email.provider";

    public static final Uri EMAIL_ACCOUNT_OBSERVIER_URI = Uri.parse("content://" + EMAIL_ACCOUNT_AUTHORITY + "/account");

    /**
     * Column order is fixed: Email reads these by index, and loadEmailMessages reads accountKey at
     * index 9.
     */
    private static final String[] MESSAGE_PROJECTION = new String[] {
            "_id", "mailboxKey",
            "messageStatus", "timeStamp",
            "decodedTo", "decodedFrom",
            "priority", "subject",
            "snippet", "accountKey",
            "SMimeType",

    };

    private static final String[] ACCOUNT_PROJECTION = new String[] {
            "Account._id",
            "Account.displayName",
            "Account.emailAddress",
            "Account.accountType" };

    private final Context mContext;

    private ArrayList<Email> mEmailMessages = null;
    /**
     * True when no account could be found; it stays false when accounts exist but no messages
     * load.
     */
    private boolean mIsNoAccount = false;
    private String mSingleAccountAddress = null;
    private int mListViewMode;
    private long mUpdatedTime;

    /**
     * Messages can only load after the account map is built; a null map leaves the message list
     * empty.
     */
    public EmailData(Context context) {
        mContext = context;
        mEmailMessages = new ArrayList<Email>();
        mUpdatedTime = updatedTime(mContext);
        mListViewMode = listViewMode();

        HashMap<Integer, AccountInfomation> accountMap = getAccountMap();
        if (accountMap == null) {
            LGEmailLog.i(EMAIL_WIDGET, "accountIdMap is null");
        } else {
            loadEmailMessages(accountMap);
            Collections.sort(mEmailMessages);
       }
    }

    private HashMap<Integer, AccountInfomation> getAccountMap() {
        Cursor cursor = null;
        ContentResolver contentResolver = mContext.getContentResolver();
        int iAccountCount=0;

        HashMap<Integer, AccountInfomation> accountMap =
            new HashMap<Integer, AccountInfomation>();
        try {
            // Up to six attempts, each preceded by a 100 ms sleep, stopping at the first non-null
            // cursor; still null after that means no account.
            for (int i = 0; i < 6; i++) {
                Thread.sleep(100);
                cursor = contentResolver.query(Account.CONTENT_URI,
                        ACCOUNT_PROJECTION, "EASLoginComplete=1 ", null,
                        null);
                if (cursor == null) {
                    continue;
                } else {
                    break;
                }
            }
            if (cursor == null) {
                LGEmailLog.i(EMAIL_WIDGET, "getAccountMap 3times retry cursor null");
                mIsNoAccount = true;
                return null;
            }

            iAccountCount=cursor.getCount();
            // A zero count or a failed move to the first row also counts as no account and returns
            // null rather than an empty map.
            if (iAccountCount!=0 && cursor.moveToFirst()) {
                do {
                    if (mSingleAccountAddress == null) {
                        mSingleAccountAddress = cursor.getString(cursor
                                .getColumnIndex("emailAddress"));
                    }

                    final int mAccountId = cursor.getInt(cursor
                            .getColumnIndex("_id"));
                    final Mailbox mbox = Mailbox.restoreMailboxOfType(mContext, mAccountId,
                            0);

                    // only accounts that have an inbox are added
                    if (mbox != null) {
                        LGEmailLog.d(EMAIL_WIDGET, "Widget Email Address" + cursor.getColumnIndex("emailAddress"));
                        final AccountInfomation accountInfo = new AccountInfomation(
                                (int) mbox.mId, cursor.getString(cursor
                                        .getColumnIndex("displayName")),
                                cursor.getString(cursor
                                        .getColumnIndex("emailAddress")),
                                cursor.getInt(cursor
                                        .getColumnIndex("accountType")));
                        // The key is the account _id at column 0, which matches the accountKey
                        // column of messages, while the value carries the mailbox id used for
                        // filtering.
                        accountMap.put(cursor.getInt(0), accountInfo);
                    }
                } while (cursor.moveToNext());
            } else {
                if (iAccountCount==0) {
                    LGEmailLog.i(EMAIL_WIDGET, "getAccountMap iAccountCount = 0");
                } else {
                    LGEmailLog.i(EMAIL_WIDGET, "getAccountMap cursor.moveToFirst() = false");
                }

                mIsNoAccount = true;
                return null;
            }
        } catch (InterruptedException e) {
            // return the accounts collected so far
        } catch (IllegalStateException e) {
            // return the accounts collected so far
        } catch (SQLiteException e) {
            // return the accounts collected so far
        } finally {
            // The cursor is closed on every path, including the early returns; after a caught
            // exception the partly filled map is still returned.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
                LGEmailLog.i(EMAIL_WIDGET ,  "getAccoutMap_FINALLY CUROSR CLOSED"  );
           }
        }
        // With more than one matching account row the single-account address is dropped, even if
        // some of those accounts had no mailbox and were left out of the map.
        if (iAccountCount>1) {
            mSingleAccountAddress=null;
        }



        return accountMap;
    }

    private void loadEmailMessages(
            HashMap<Integer, AccountInfomation> accountMap) {
        final ContentResolver contentResolver = mContext.getContentResolver();
        final Set<Integer> accountIds = accountMap.keySet();
        String selections = null;

        // The map passed in from the constructor is never null, so an empty key set simply returns
        // with no messages.
        if (accountIds == null || accountIds.isEmpty()) {
            if( accountIds == null) {
                mIsNoAccount = true;
                LGEmailLog.i(EMAIL_WIDGET, "loadEmailMessages accountIds == null");
            }else{
                LGEmailLog.i(EMAIL_WIDGET, "loadEmailMessages accountIds.isEmpty() == true");
            }
            return;
        }

        // Joins the mailbox ids with OR. Example: mailbox ids 4 and 9 give "mailboxKey = 4 OR
        // mailboxKey = 9".
        for (Iterator<Integer> id = accountIds.iterator(); id.hasNext();) {
            final Integer inboxId = id.next();
            AccountInfomation accountInfo = accountMap.get(inboxId);

            selections = (selections == null) ? "mailboxKey"
                    + " = "
                    + Integer.toString(accountInfo.mInboxId)
                    :
                   selections + " OR "
                        + "mailboxKey"
                        + " = "
                        + Integer.toString(accountInfo.mInboxId);
        }

        Cursor cursor = null;

        try {
            // The combined-box query sorts all selected mailboxes together by timeStamp descending
            // and keeps the first 20. The list therefore holds the newest 20 overall, not 20 per
            // account.
            cursor = contentResolver.query(
                    EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINEDBOX,
                    MESSAGE_PROJECTION, selections, null,
                    "timeStamp" + " DESC"
                            + " limit " + EMAIL_WIDGET_MAX_LIST_LIMIT);
            // A missing cursor or no rows leaves the list empty but records that accounts do
            // exist.
            if (cursor == null) {
                LGEmailLog.i(EMAIL_WIDGET, "loadEmailMessages cursor null ");
                mIsNoAccount = false;
                return;
            }

            if (cursor != null &&  cursor.getCount() != 0 && cursor.moveToFirst() == false) {
                LGEmailLog.i(EMAIL_WIDGET, " loadEmailMessages cursor.moveToFirst() == false");
                mIsNoAccount = false;
                return;
            }

            if(cursor.getCount() == 0){
                LGEmailLog.i(EMAIL_WIDGET, " loadEmailMessages cursor.getCount()=0");
                mIsNoAccount = false;
                return;
            }

            do {
                final Email message;
                // column 9 is accountKey
                final long iAccountId = cursor
                        .getLong(9);
                // The message's accountKey finds the AccountInfomation stored under the same
                // account id, which supplies the name, address and type for the Email.
                final Integer key = new Integer((int) iAccountId);
                final AccountInfomation accountInfo = accountMap.get(key);

                message = new Email(cursor, key, accountInfo.mAccountName,
                        accountInfo.mEmailAddress, accountInfo.mAccountType);
                mEmailMessages.add(message);
            } while (cursor.moveToNext());

        } catch (SQLiteException e) {
            // keep the messages loaded so far
        } catch (Exception e) {
            // Any other failure is logged, and the messages already added are kept.
            LGEmailLog.e(EMAIL_WIDGET, "Exception in Widget: " + e.getMessage());
        } finally {
            if ( null!=cursor && !cursor.isClosed() ) {
                cursor.close();
                LGEmailLog.i(EMAIL_WIDGET , "Widget loadEmailMessage_finally CUROSR closed");
            }
        }
    }

    /**
     * Non-null only when the account query counted exactly one row.
     */
    public String getSingleAccountAddress() {
        return mSingleAccountAddress;
    }

    public boolean getIsNoAccount() {
        return mIsNoAccount;
    }

    public ArrayList<Email> getLimitedEmails() {
        return mEmailMessages;
    }

    public long getUpdatedTime() {
        return mUpdatedTime;
    }

    /**
     * Takes the largest syncTime over all mailboxes of the default inbox type, so it reflects the
     * most recent inbox sync of any account; any exception leaves the value at 0.
     */
    private long updatedTime(Context context) {
        Cursor cursor = null;
        long updatedTime = 0L;
        try {
            StringBuilder sb = new StringBuilder();

            cursor = context
                    .getContentResolver()
                    .query(Uri.parse(EmailContent.CONTENT_URI + "/mailbox"),
                            new String[] { "MAX(" + "syncTime" + ") AS" + "syncTime" },
                            sb.append("type")
                            .append("=")
                            .append(
                                    EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue())
                                    .toString(), null, null);

            if (cursor.moveToFirst()) {
                updatedTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            LGEmailLog.i(EMAIL_WIDGET, "--query-cp:: e=" + e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // A missing, zero or negative sync time falls back to the current time.
        if (updatedTime <= 0) {
            updatedTime = System.currentTimeMillis();
        }
        return updatedTime;
    }

    public int getListViewMode() {
        return mListViewMode;
    }

    /**
     * The setting is stored as a string and parsed to an int; when it is unset, the default inbox
     * display type is used.
     */
    private int listViewMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String type = prefs.getString("mailListViewMode", String.valueOf(
                SettingsDefaultValues.getInboxDisplayType()));
        return Integer.parseInt(type);
    }

}
