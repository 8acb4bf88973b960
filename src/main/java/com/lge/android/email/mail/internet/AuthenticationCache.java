/*
 * Hands out an account's OAuth access token from its credential row, refreshing it at the
 * provider's token endpoint when it is about to expire or the server refused it; a new account's
 * check holds the token in an unsaved credential.
 */
package com.lge.android.email.mail.internet;

import android.content.ContentValues;
import android.content.Context;

import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.Credential;
import com.lge.emailcommon.StringCipher;

public class AuthenticationCache {
    private static final long EXPIRY_MARGIN_MILLIS = 5 * 60 * 1000L;
    private static final AuthenticationCache sInstance = new AuthenticationCache();

    public static AuthenticationCache getInstance() {
        return sInstance;
    }

    private static Credential credential(Context context, Account account)
            throws MessagingException {
        Credential credential = account.getOrCreateHostAuthRecv(context).getCredential(context);
        if (credential == null) {
            throw new AuthenticationFailedException("no OAuth credential");
        }
        return credential;
    }

    public synchronized String retrieveAccessToken(Context context, Account account)
            throws MessagingException {
        Credential credential = credential(context, account);
        if (!credential.isSaved()) {
            // a new account's check (VerifyAccount): the tokens the sign-in just gave, not yet encrypted
            return credential.mAccessToken;
        }
        if (credential.mAccessToken == null
                || credential.mExpiration < System.currentTimeMillis() + EXPIRY_MARGIN_MILLIS) {
            return refreshAccessToken(context, account);
        }
        return StringCipher.decrypt(account.mEmailAddress, credential.mAccessToken, true);
    }

    public synchronized String refreshAccessToken(Context context, Account account)
            throws MessagingException {
        Credential credential = credential(context, account);
        try {
            OAuthAuthenticatorHttp.AuthenticationResult result = new OAuthAuthenticatorHttp()
                    .requestRefresh(new OAuthProvider(context, account.mEmailAddress),
                            credential.isSaved()
                                    ? StringCipher.decrypt(account.mEmailAddress, credential.mRefreshToken, true)
                                    : credential.mRefreshToken);
            credential.mAccessToken = result.mAccessToken;
            credential.mRefreshToken = result.mRefreshToken;
            credential.mExpiration = System.currentTimeMillis() + result.mExpiresInMilliSeconds;
            if (credential.isSaved()) {
                // the row keeps its tokens encrypted with the address, as AccountAdapter writes them
                ContentValues values = credential.toContentValues();
                values.put("accessToken", StringCipher.encrypt(account.mEmailAddress, result.mAccessToken));
                values.put("refreshToken", StringCipher.encrypt(account.mEmailAddress, result.mRefreshToken));
                credential.update(context, values);
            }
            return credential.mAccessToken;
        } catch (MessagingException e) {
            throw e;
        } catch (Exception e) {
            throw new MessagingException(1, e.toString(), e);
        }
    }
}
