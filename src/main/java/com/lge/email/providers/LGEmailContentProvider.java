/*
 * Handles account creation through insert and does nothing for the other operations, which return
 * null or 0. The "account" path adds a Ready2Go account with an incoming protocol type read from
 * the values. The "llkaccount" path first validates the address and then adds a normal account.
 * onCreate stores this provider's context as the application context when none is set yet.
 */
package com.lge.email.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lge.email.controller.Ready2GoController;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

@Deprecated
public class LGEmailContentProvider extends ContentProvider {
    private static final String TAG = "LGEmailContentProvider";

    /**********************************************
     * Resources for LLK
     **********************************************/
    @Deprecated
    private static final String ACCNT = "account";
    private static final String EMAIL_AUTHORITY = "com.lge.providers.lgemail";
    private static final int ACCOUNT_BASE = 0;
    private static final int ACCOUNT = ACCOUNT_BASE + 0;
    private static final int LLK_ACCOUNT = ACCOUNT_BASE + 1;
    /**
     * The matcher recognises only these two exact paths under the authority; any other URI matches
     * as NO_MATCH (-1).
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(EMAIL_AUTHORITY, ACCNT, ACCOUNT);
        sURIMatcher.addURI(EMAIL_AUTHORITY, "llkaccount", LLK_ACCOUNT);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = 0;
        // The incoming URI is echoed back on success, and failure paths set it to null. A URI that
        // matches neither case skips the switch, adds nothing and is still returned unchanged.
        Uri result = uri;

        if (values == null) {
            LGEmailLog.i("LGEmailContentProvider", "Ready2Go values is null");
            return null;
        }

        uriType = sURIMatcher.match(uri);
        Ready2GoController r2gController = new Ready2GoController();

        switch (uriType) {
            case ACCOUNT: {
                LGEmailLog.i("LGEmailContentProvider", "Ready2Go add account");

                String incommingProtocolType = null;

                try {
                    // The protocol type may arrive as an Integer or a String, and an Integer
                    // becomes its decimal text, for example 2 gives "2". An absent key passes null
                    // through, while any other type makes the cast throw, so the account is not
                    // added and null is returned.
                    Object iProtocolType = values.get("incommingProtocolType");

                    if (iProtocolType instanceof Integer) {
                        incommingProtocolType = ((Integer)iProtocolType).toString();
                    } else {
                        incommingProtocolType = (String)iProtocolType;
                    }
                } catch (Exception e) {
                    LGEmailLog.e(TAG, "Exception while [setting protocol type] ", e);
                    result = null;
                    break;
                }

                r2gController.addReady2GoAccount(getContext(), values,
                        incommingProtocolType);
                break;
            }
            case LLK_ACCOUNT: {
                boolean validAddress = r2gController.validInputLLKAddress(getContext(),
                        values);
                LGEmailLog.d(TAG, "[LLK_EMAIL] Add account!! / validAddress = "
                        + validAddress);

                // An address rejected by validInputLLKAddress adds no account and makes insert
                // return null.
                if (validAddress) {
                    r2gController.addNormalAccount(getContext(), values, false);
                } else {
                    result = null;
                }
                break;
            }

        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // An application context that was already set elsewhere is kept, not replaced.
        if (GlobalEnvironment.getApplicationContext() == null) {
            GlobalEnvironment.setApplicationContext(getContext());
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
