/*
 * Talks to an OAuth provider's token endpoint (from the oauth XML resource through OAuthProvider):
 * exchanges an authorization code or a refresh token for tokens with an HTTP form POST.
 */
package com.lge.android.email.mail.internet;

import android.util.Base64;

import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.MessagingException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Keeps no state. Each request opens its own HTTP connection and disconnects it before returning.
 */
public class OAuthAuthenticatorHttp {
    /**
     * The tokens from one token-endpoint answer. The expiry is a duration in milliseconds, not a
     * point in time, so the caller adds it to the current time.
     */
    public static class AuthenticationResult {
        public String mAccessToken;
        public String mRefreshToken;
        public long mExpiresInMilliSeconds;
        private String mEmail;

        public String getEmail() {
            return mEmail;
        }
    }

    /** Exchanges the authorization code the sign-in page returned for tokens. */
    public AuthenticationResult requestAccess(OAuthProvider provider, String code)
            throws MessagingException, IOException {
        // The code and the redirect URI are form-encoded. The redirect URI is the provider's
        // configured one.
        return request(provider.getTokenEndpoint(), provider, "grant_type=authorization_code&code="
                + enc(code) + "&redirect_uri=" + enc(provider.getRedirectUri()));
    }

    /** New tokens for a refresh token; the refresh token stays when the answer holds none. */
    public AuthenticationResult requestRefresh(OAuthProvider provider, String refreshToken)
            throws MessagingException, IOException {
        // A provider may name a separate refresh endpoint. Otherwise the token endpoint serves
        // both grants.
        String endpoint = provider.getRefreshEndpoint() != null ? provider.getRefreshEndpoint()
                : provider.getTokenEndpoint();
        AuthenticationResult result = request(endpoint, provider,
                "grant_type=refresh_token&refresh_token=" + enc(refreshToken));
        // An answer without a refresh token keeps the old one, so later refreshes still have a
        // token to send.
        if (result.mRefreshToken == null) {
            result.mRefreshToken = refreshToken;
        }
        return result;
    }

    private static String enc(String s) throws IOException {
        // A null value is sent as an empty parameter instead of failing.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private AuthenticationResult request(String endpoint, OAuthProvider provider, String form)
            throws MessagingException, IOException {
        // client_id is always appended; client_secret is appended only when the provider has one.
        form += "&client_id=" + enc(provider.getClientId());
        if (provider.getClientSecret() != null) {
            form += "&client_secret=" + enc(provider.getClientSecret());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // For statuses of 400 and above the body is read from the error stream, which can be
            // null. read() turns a null stream into an empty body.
            String body = read(status < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream());
            // A 400 or 401 means the grant was refused and becomes an authentication failure
            // carrying the body. Any other status of 300 or above is a general failure.
            if (status == HttpURLConnection.HTTP_BAD_REQUEST || status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthenticationFailedException(body);
            } else if (status >= 300) {
                throw new MessagingException(1, "token endpoint answered " + status);
            }
            JSONObject json = new JSONObject(body);
            AuthenticationResult result = new AuthenticationResult();
            result.mAccessToken = json.getString("access_token");
            // A missing refresh_token gives null here. A missing expires_in is taken as 3600
            // seconds, which is 3,600,000 ms.
            result.mRefreshToken = json.optString("refresh_token", null);
            result.mExpiresInMilliSeconds = json.optLong("expires_in", 3600) * 1000L;
            result.mEmail = json.optString("email", null);
            String idToken = json.optString("id_token", null);
            // When the answer has no email, it is read from the id_token payload: the second
            // dot-separated segment, decoded as URL-safe Base64 JSON.
            if (result.mEmail == null && idToken != null && idToken.split("\\.").length > 1) {
                result.mEmail = new JSONObject(new String(Base64.decode(idToken.split("\\.")[1],
                        Base64.URL_SAFE), "UTF-8")).optString("email", null);
            }
            return result;
        } catch (JSONException e) {
            throw new MessagingException(1, "bad token answer", e);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until end of stream and decodes the collected bytes as UTF-8.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
