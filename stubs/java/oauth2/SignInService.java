/*
 * Stand-in for an OAuth 2.0 sign-in service (the provider whose endpoints the app's res/xml/oauth.xml
 * names): a small HTTP server, on the host and port of the endpoints it is given, that signs in
 * the login_hint user without a password page and hands out tokens.
 *   auth endpoint      GET  ?client_id&redirect_uri&state&login_hint -> 302 to redirect_uri?code&state
 *                           (error=access_denied for a user it does not know)
 *   token endpoint     POST grant_type=authorization_code&code=.. | grant_type=refresh_token&refresh_token=..
 *                           -> {"access_token","refresh_token","expires_in","token_type","id_token","email"}
 *   user info endpoint GET  Authorization: Bearer <access token> -> {"email","name","sub"}
 * The id_token is an unsigned JWT whose payload carries "email".
 */
package oauth2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SignInService {
    private final HttpServer mServer;
    private final String mClientId;
    private final Set<String> mUsers = new HashSet<String>();
    private final Map<String, String> mCodes = new HashMap<String, String>();
    private final Map<String, String> mAccessTokens = new HashMap<String, String>();
    private final Map<String, String> mRefreshTokens = new HashMap<String, String>();

    private SignInService(URI auth, URI token, URI userInfo, String clientId) throws IOException {
        mClientId = clientId;
        mServer = HttpServer.create(new InetSocketAddress(token.getHost(), token.getPort()), 0);
        mServer.createContext(auth.getPath(), new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                authorize(ex);
            }
        });
        mServer.createContext(token.getPath(), new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                token(ex);
            }
        });
        if (userInfo != null) {
            mServer.createContext(userInfo.getPath(), new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    userInfo(ex);
                }
            });
        }
    }

    /** Starts the service on the host and port of the token endpoint (all endpoints share them). */
    public static SignInService start(String authEndpoint, String tokenEndpoint, String userInfoEndpoint,
            String clientId) throws IOException {
        SignInService s = new SignInService(URI.create(authEndpoint), URI.create(tokenEndpoint),
                userInfoEndpoint == null ? null : URI.create(userInfoEndpoint), clientId);
        s.mServer.start();
        return s;
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void addUser(String email) {
        mUsers.add(email);
    }

    /** The user an access token was handed to, or null (for mail servers checking XOAUTH2). */
    public synchronized String emailForAccessToken(String accessToken) {
        return mAccessTokens.get(accessToken);
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> out = new HashMap<String, String>();
        if (query == null) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private synchronized void authorize(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        String redirect = p.get("redirect_uri");
        // Only client_id and the presence of redirect_uri are checked here. response_type and
        // scope are ignored, and any redirect_uri is accepted, whereas an OAuth 2.0 provider
        // requires response_type=code and only redirects to a registered URI.
        if (redirect == null || !mClientId.equals(p.get("client_id"))) {
            send(ex, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        String user = p.get("login_hint");
        StringBuilder location = new StringBuilder(redirect).append(redirect.contains("?") ? '&' : '?');
        if (user == null || !mUsers.contains(user)) {
            location.append("error=access_denied");
        } else {
            String code = UUID.randomUUID().toString();
            mCodes.put(code, user);
            location.append("code=").append(URLEncoder.encode(code, "UTF-8"));
        }
        if (p.get("state") != null) location.append("&state=").append(URLEncoder.encode(p.get("state"), "UTF-8"));
        ex.getResponseHeaders().set("Location", location.toString());
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private synchronized void token(HttpExchange ex) throws IOException {
        Map<String, String> p = params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String user = null;
        if ("authorization_code".equals(p.get("grant_type"))) {
            user = mCodes.remove(p.get("code"));
        } else if ("refresh_token".equals(p.get("grant_type"))) {
            user = mRefreshTokens.get(p.get("refresh_token"));
        }
        // A code is accepted with client_id alone. An OAuth 2.0 token endpoint would also require
        // the redirect_uri sent here to match the one given at the auth endpoint.
        if (user == null || !mClientId.equals(p.get("client_id"))) {
            send(ex, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        // The response says expires_in 3600, but nothing in this stub ever expires a token. Each
        // access token stays valid for userInfo and emailForAccessToken until stop. A refresh
        // returns the same refresh token and leaves the earlier access token valid, whereas a
        // provider stops accepting an access token once its lifetime ends.
        String access = "at-" + UUID.randomUUID();
        String refresh = p.containsKey("refresh_token") ? p.get("refresh_token") : "rt-" + UUID.randomUUID();
        mAccessTokens.put(access, user);
        mRefreshTokens.put(refresh, user);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"email\":\"" + user + "\",\"sub\":\"" + user + "\"}").getBytes(StandardCharsets.UTF_8)) + ".";
        send(ex, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":3600,\"token_type\":\"Bearer\",\"id_token\":\"" + idToken
                + "\",\"email\":\"" + user + "\"}");
    }

    private synchronized void userInfo(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth != null && auth.startsWith("Bearer ") ? mAccessTokens.get(auth.substring(7).trim()) : null;
        if (user == null) {
            send(ex, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        send(ex, 200, "{\"email\":\"" + user + "\",\"name\":\"" + user + "\",\"sub\":\"" + user + "\"}");
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
