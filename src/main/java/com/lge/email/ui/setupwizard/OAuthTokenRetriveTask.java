/*
 * Exchanges an OAuth authorization payload for tokens on a background thread, saves them onto an
 * existing matching account, and reports the outcome to a listener on the UI thread.
 * doInBackground builds its request from the provider made in the constructor and hands it to
 * OAuthAuthenticatorHttp. If a stored account with that address exists and the returned email
 * matches, the task writes the provider id, tokens and expiry into the account's credential row.
 * It also stores a null password on both host-auth rows. onPostExecute turns a non-null result
 * into an Intent of token extras for onTokenRetrieveSuccess, and a null result into
 * onTokenRetrieveFailure.
 */
package com.lge.email.ui.setupwizard;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lge.android.email.mail.internet.OAuthAuthenticatorHttp;
import com.lge.android.email.mail.internet.OAuthProvider;
import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.email.controller.AccountController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;

import java.io.IOException;

public class OAuthTokenRetriveTask extends AsyncTask<Void, Void, OAuthAuthenticatorHttp.AuthenticationResult> {
    private final Context context;
    private final OAuthProvider provider;
    private final String authData;
    private final String emailAddress;
    private final IOAuthTokenRetriveTask listener;

    public OAuthTokenRetriveTask(Context context, String authData,
            String emailAddress, IOAuthTokenRetriveTask listener) {
        this.context = context;
        // The provider is built from the same address that is later compared with the server's
        // email, so both refer to one mailbox.
        provider = new OAuthProvider(context, emailAddress);
        this.authData = authData;
        this.emailAddress = emailAddress;
        this.listener = listener;
    }

    @Override
    public OAuthAuthenticatorHttp.AuthenticationResult doInBackground(Void... args) {
        try {
            LGEmailLog.d("[OAuth] [doInBackground] Request Token Access started ");

            OAuthAuthenticatorHttp mAuthenticator = new OAuthAuthenticatorHttp();
            // requestAccess performs the network exchange, which is why it sits in doInBackground
            // rather than on the UI thread.
            OAuthAuthenticatorHttp.AuthenticationResult authentication = mAuthenticator.requestAccess(provider, authData);

            LGEmailLog.d("[OAuth] authentication =" + authentication + " / mEmailAddress = "
                    + emailAddress + " / result.getEmail() = "
                    + (authentication != null ? authentication.getEmail() : null));
            if ((emailAddress != null) && (authentication != null)) {
                MailAccount account = AccountController.get().getAccountByAddress(emailAddress);
                // A primary key of zero or less counts as no saved account; then nothing is
                // written and the result is returned for the caller to use.
                if ((account != null) && (account.getPrimaryKey() > 0)) {
                    // Tokens are stored only when the returned email equals the requested address
                    // exactly (case-sensitive equals), so one mailbox's tokens never land on
                    // another account.
                    if (emailAddress.equals(authentication.getEmail())) {
                        ContentValues dataOAuth = new ContentValues();
                        dataOAuth.put("provider",
                                provider.getId());
                        dataOAuth.put("accessToken",
                                authentication.mAccessToken);
                        dataOAuth.put("refreshToken",
                                authentication.mRefreshToken);
                        dataOAuth.put("expiration",
                                authentication.mExpiresInMilliSeconds);
                        dataOAuth.put("emailAddress",
                                emailAddress);

                        ContentValues dataPwd = new ContentValues();
                        dataPwd.putNull("password");

                        // Rows are updated only if the account already has a credential row (key
                        // above zero); otherwise the result is still returned and reported as
                        // success.
                        if (account.getCredentialKey() > 0) {
                            LGEmailLog.d("[OAuth] update access token for account ");
                            AccountController.get().updateCredential(context, dataOAuth,
                                    account.getCredentialKey());
                            AccountController.get().updateHostAuthInfo(context,
                                    dataPwd,
                                    account.getHostAuthKeyRecv());
                            AccountController.get().updateHostAuthInfo(context,
                                    dataPwd,
                                    account.getHostAuthKeySend());
                        }

                        return authentication;
                    } else {
                        LGEmailLog.w("[OAuth] different address cannot update result");
                    }
                }
            }
            return authentication;
        } catch (AuthenticationFailedException ex) {
            LGEmailLog.e("[OAuth] AuthenticationFailedException", ex);
        } catch (MessagingException ex) {
            LGEmailLog.e("[OAuth] MessagingException", ex);
        } catch (IOException ex) {
            LGEmailLog.e("[OAuth] MessagingException", ex);
        }

        // Every caught failure ends here, and onPostExecute reports a null result as an account
        // authentication failure.
        return null;
    }

    @Override
    protected void onPostExecute(OAuthAuthenticatorHttp.AuthenticationResult result) {
        super.onPostExecute(result);

        if (result != null) {
            LGEmailLog.d("[OAuth][onPostExecute] Token Exchange successful ");
            Intent intent = new Intent();
            intent.putExtra("accessToken", result.mAccessToken);
            intent.putExtra("refreshToken", result.mRefreshToken);
            // Expiry goes out in milliseconds under the key expiresIn, while storage uses the
            // column expiration.
            intent.putExtra("expiresIn", result.mExpiresInMilliSeconds);
            intent.putExtra("emailAddress", result.getEmail());
            listener.onTokenRetrieveSuccess(intent);
        } else {
            listener.onTokenRetrieveFailure(MSRETURN.eMSR_FAIL_ACCOUNT_AUTH_FAIL);
        }
    }

}
