package com.lge.email.testing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lge.android.email.mail.internet.OAuthProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import oauth2.SignInService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The OAuth sign-in host: starts the sign-in service stand-in (stubs/java oauth2.SignInService) on
 * the endpoints the app's res/xml/oauth.xml names for ADDRESS's domain, installs a browser app, and
 * plays that browser: opens the authorization URL and follows the service to its redirect back
 * into the app. Shared by the start and the tests.
 */
public final class OAuthHost {
    public static final String ADDRESS = "user@example.info";
    public static final String BROWSER_PACKAGE = "com.example.browser";

    private OAuthHost() {}

    /** Starts the sign-in service that knows ADDRESS; stop it when done. */
    public static SignInService start(Context context) throws IOException {
        OAuthProvider provider = new OAuthProvider(context, ADDRESS);
        SignInService service = SignInService.start(provider.getAuthEndpoint(), provider.getTokenEndpoint(),
                provider.getUserInfoEndpoint(), provider.getClientId());
        service.addUser(ADDRESS);
        installBrowser(context);
        return service;
    }

    /** A browser app: an activity for VIEW of http and https links. */
    public static void installBrowser(Context context) {
        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = BROWSER_PACKAGE;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = BROWSER_PACKAGE;
        pkg.applicationInfo.enabled = true;
        pm.installPackage(pkg);
        ComponentName browser = new ComponentName(BROWSER_PACKAGE, BROWSER_PACKAGE + ".Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        try {
            pm.addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the browser does with the app's authorization intent: the redirect it ends on, as a VIEW intent. */
    public static Intent browse(Intent browserIntent) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(browserIntent.getDataString()).openConnection();
        conn.setInstanceFollowRedirects(false);
        try {
            String location = conn.getHeaderField("Location");
            if (location == null) {
                throw new IOException("no redirect: HTTP " + conn.getResponseCode());
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Runs the sign-in the started OAuthAuthenticationActivity asked for: its authorization screen,
     * the browser, the redirect back, the resume screen, then waits (up to timeoutMs) until the
     * token exchange has finished the activity with its result.
     */
    public static void completeSignIn(Activity authentication, long timeoutMs) throws Exception {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent toAuthorization = nextStarted(authentication);
        ActivityController<? extends Activity> authorization = Robolectric.buildActivity(
                Class.forName(toAuthorization.getComponent().getClassName()).asSubclass(Activity.class),
                toAuthorization).setup();
        Intent browser = nextStarted(authorization.get());
        Intent redirect = browse(browser);
        authorization.pause().stop();
        authorization.newIntent(redirect);
        authorization.restart().start().resume();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent toResume = nextStarted(authentication);
        Activity resume = Robolectric.buildActivity(
                Class.forName(toResume.getComponent().getClassName()).asSubclass(Activity.class), toResume).setup().get();
        Shadows.shadowOf(authentication).receiveResult(toResume, Shadows.shadowOf(resume).getResultCode(),
                Shadows.shadowOf(resume).getResultIntent());
        long end = System.currentTimeMillis() + timeoutMs;
        while (!authentication.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next activity started (taken from both of the host's records, as Accounts' screen driver takes them). */
    private static Intent nextStarted(Activity activity) {
        Shadows.shadowOf(activity).getNextStartedActivityForResult();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
