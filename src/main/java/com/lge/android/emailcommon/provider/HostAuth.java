/*
 * A server setting row (HostAuth): protocol, host, port, security flags, login and the password
 * as the provider stores it (encrypted with the login), with its OAuth credential.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lge.emailcommon.StringCipher;

/**
 * Holds one server setting row and converts it between three forms: a provider cursor (restore),
 * ContentValues for writing back (toContentValues), and a Parcel (writeToParcel and the Parcel
 * constructor). The flag bits in mFlags are combined with bitwise OR, and setLogin keeps
 * FLAG_AUTHENTICATE in step with whether a login is set. The password field keeps the stored form,
 * and getClearPassword derives the clear text from it using the login as the key. The linked
 * Credential is found through mCredentialKey and cached in mCredential, which is loaded on first
 * use and not written to a Parcel.
 */
public class HostAuth extends EmailContent implements Parcelable {
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/hostauth");
    /**
     * Column 0 must stay "_id", because restore reads the id by position while it reads every
     * other column by name.
     */
    public static final String[] CONTENT_PROJECTION = new String[] { "_id", "protocol", "address",
            "port", "flags", "login", "password", "domain", "certAlias", "serverCert", "credentialKey" };

    /**
     * These are bits of mFlags and can be combined, so SSL with authentication is 0x01 | 0x04 =
     * 0x05.
     */
    public static final int FLAG_SSL = 0x01;
    public static final int FLAG_TLS = 0x02;
    public static final int FLAG_AUTHENTICATE = 0x04;
    public static final int FLAG_TRUST_ALL = 0x08;
    public static final int FLAG_OAUTH = 0x10;

    public String mProtocol;
    public String mAddress;
    public int mPort;
    public int mFlags;
    public String mLogin;
    public String mPassword;
    public String mDomain;
    public String mClientCertAlias;
    public byte[] mServerCert;
    /**
     * A key of zero or below, such as this -1 default, means no Credential row is linked, and both
     * credential getters query only when the key is above zero.
     */
    public long mCredentialKey = -1;
    /**
     * Cached Credential for mCredentialKey; writeToParcel carries only the key, so a HostAuth
     * built from a Parcel loads the Credential again on first access.
     */
    public transient Credential mCredential;

    public HostAuth() {
        // The constructors and restore all set this base URI to CONTENT_URI.
        mBaseUri = CONTENT_URI;
    }

    public static HostAuth restoreHostAuthWithId(Context context, long id) {
        return EmailContent.restoreContentWithId(context, HostAuth.class, CONTENT_URI,
                CONTENT_PROJECTION, id);
    }

    public Credential getOrCreateCredential(Context context) {
        // This never returns null: a linked row is loaded when the key is set, and if no row is
        // linked or the load yields null, a new unsaved Credential is cached instead.
        if (mCredential == null) {
            if (mCredentialKey > 0) {
                mCredential = Credential.restoreCredentialsWithId(context, mCredentialKey);
            }
            if (mCredential == null) {
                mCredential = new Credential();
            }
        }
        return mCredential;
    }

    public Credential getCredential(Context context) {
        // Unlike getOrCreateCredential, this returns null when no Credential is linked or none
        // could be loaded.
        if (mCredential == null && mCredentialKey > 0) {
            mCredential = Credential.restoreCredentialsWithId(context, mCredentialKey);
        }
        return mCredential;
    }

    public void setLogin(String login, String password) {
        mLogin = login;
        mPassword = password;
        // A null login clears FLAG_AUTHENTICATE and any other login, even an empty string, sets
        // it; with mFlags 0x01 and login "user" the result is 0x05, and a null login takes it back
        // to 0x01.
        if (mLogin == null) {
            mFlags &= ~FLAG_AUTHENTICATE;
        } else {
            mFlags |= FLAG_AUTHENTICATE;
        }
    }

    /** The password in clear: the stored one decrypted with the login, or as stored. */
    public String getClearPassword() {
        // Without a login there is no key to decrypt with, so a null, empty or unkeyed password is
        // returned as stored.
        if (mPassword == null || mPassword.length() == 0 || mLogin == null) {
            return mPassword;
        }
        try {
            String clear = StringCipher.decrypt(mLogin, mPassword);
            // A null result or any exception from decrypt falls back to the stored value, so a
            // non-null mPassword always yields a non-null string.
            return clear != null ? clear : mPassword;
        } catch (Exception e) {
            return mPassword;
        }
    }

    @Override
    public void restore(Cursor c) {
        mBaseUri = CONTENT_URI;
        mId = c.getLong(0);
        mProtocol = c.getString(c.getColumnIndex("protocol"));
        mAddress = c.getString(c.getColumnIndex("address"));
        mPort = c.getInt(c.getColumnIndex("port"));
        mFlags = c.getInt(c.getColumnIndex("flags"));
        mLogin = c.getString(c.getColumnIndex("login"));
        mPassword = c.getString(c.getColumnIndex("password"));
        mDomain = c.getString(c.getColumnIndex("domain"));
        mClientCertAlias = c.getString(c.getColumnIndex("certAlias"));
        mServerCert = c.getBlob(c.getColumnIndex("serverCert"));
        mCredentialKey = c.getLong(c.getColumnIndex("credentialKey"));
    }

    @Override
    public ContentValues toContentValues() {
        // The row id is not among these values; only the setting columns are written.
        ContentValues v = new ContentValues();
        v.put("protocol", mProtocol);
        v.put("address", mAddress);
        v.put("port", mPort);
        v.put("flags", mFlags);
        v.put("login", mLogin);
        v.put("password", mPassword);
        v.put("domain", mDomain);
        v.put("certAlias", mClientCertAlias);
        v.put("serverCert", mServerCert);
        v.put("credentialKey", mCredentialKey);
        return v;
    }

    public static final Parcelable.Creator<HostAuth> CREATOR = new Parcelable.Creator<HostAuth>() {
        public HostAuth createFromParcel(Parcel in) {
            return new HostAuth(in);
        }

        public HostAuth[] newArray(int size) {
            return new HostAuth[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in HostAuth(Parcel), so a new field has
        // to go at the same position in both.
        dest.writeLong(mId);
        dest.writeString(mProtocol);
        dest.writeString(mAddress);
        dest.writeInt(mPort);
        dest.writeInt(mFlags);
        dest.writeString(mLogin);
        dest.writeString(mPassword);
        dest.writeString(mDomain);
        dest.writeString(mClientCertAlias);
        dest.writeByteArray(mServerCert);
        dest.writeLong(mCredentialKey);
    }

    public HostAuth(Parcel in) {
        mBaseUri = CONTENT_URI;
        mId = in.readLong();
        mProtocol = in.readString();
        mAddress = in.readString();
        mPort = in.readInt();
        mFlags = in.readInt();
        mLogin = in.readString();
        mPassword = in.readString();
        mDomain = in.readString();
        mClientCertAlias = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing server
        // certificate stays null after the round trip.
        mServerCert = in.createByteArray();
        mCredentialKey = in.readLong();
    }
}
