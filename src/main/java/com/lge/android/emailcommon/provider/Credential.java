/*
 * An OAuth credential row: provider id, access and refresh tokens, expiry and the address.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Credential row objects follow the same save, update and restore pattern as the other
 * EmailContent rows.
 */
public class Credential extends EmailContent {
    public static final Uri sCONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/credential");
    /**
     * restore reads these columns by position 0 to 5, so their order must stay in step with it.
     */
    public static final String[] CONTENT_PROJECTION = new String[] { "_id", "provider",
            "accessToken", "refreshToken", "expiration", "emailAddress" };

    public String mProviderId;
    public String mAccessToken;
    public String mRefreshToken;
    public long mExpiration;
    public String mEmailAddress;

    public Credential() {
        mBaseUri = sCONTENT_URI;
    }

    /**
     * Returns null when there is no cursor or no row with this id.
     */
    public static Credential restoreCredentialsWithId(Context context, long id) {
        return EmailContent.restoreContentWithId(context, Credential.class, sCONTENT_URI,
                CONTENT_PROJECTION, id);
    }

    @Override
    public void restore(Cursor c) {
        // Reset because rows built by getContent come through reflection before restore runs.
        mBaseUri = sCONTENT_URI;
        mId = c.getLong(0);
        mProviderId = c.getString(1);
        mAccessToken = c.getString(2);
        mRefreshToken = c.getString(3);
        mExpiration = c.getLong(4);
        mEmailAddress = c.getString(5);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("provider", mProviderId);
        v.put("accessToken", mAccessToken);
        v.put("refreshToken", mRefreshToken);
        v.put("expiration", mExpiration);
        v.put("emailAddress", mEmailAddress);
        return v;
    }
}
