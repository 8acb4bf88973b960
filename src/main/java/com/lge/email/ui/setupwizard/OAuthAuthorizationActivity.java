/*
 * Opens the authorize URL in an external browser, preferring the first installed one that offers a
 * custom tabs service, and passes the browser's response back through OAuthResultData. authStarted
 * separates the first resume, which launches the browser, from later ones, which post a single
 * DelayedResumeOperation 200 ms later. That operation reads the current intent. If onNewIntent has
 * swapped in an intent carrying the redirect, its data URL is stored; with no data, nothing is
 * stored, which OAuthAuthenticationActivity reads as a cancel. Either way, the activity finishes.
 */
package com.lge.email.ui.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.setupwizard.data.OAuthResultData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OAuthAuthorizationActivity extends Activity {

    private Context context;
    private Intent browserIntent;
    private String authorizeUrl;
    /**
     * Kept across recreation through onSaveInstanceState and restoreState; reset to false by a
     * non-VIEW onNewIntent.
     */
    private boolean authStarted = false;

    private CustomTabManager customTabManager;
    private Handler handler;
    /**
     * Non-null once the delayed operation has been posted, so further resumes don't post it again.
     */
    private Runnable resumeOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LGEmailLog.d("[OAuth] [lifecycle] onCreate");

        // On first launch, the extras from OAuthAuthenticationActivity supply authorizeRequestUrl;
        // authStarted is absent from them and so reads false.
        if (savedInstanceState == null) {
            restoreState(getIntent().getExtras());
        } else {
            restoreState(savedInstanceState);
        }

        context = getApplicationContext();
        // Handler on the main looper that runs the delayed resume operation.
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){

        LGEmailLog.d("[OAuth] [lifecycle] onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LGEmailLog.d("[OAuth] [lifecycle] onResume AuthorizationStarted: " + authStarted);

        if (!authStarted) {
            browserIntent = createAuthIntent();

            if (browserIntent == null) {
                LGEmailLog.e("[OAuth] cannot Authorize as no valid browser available !");
                finish();
            } else {
                startActivity(browserIntent);
                authStarted = true;
            }
        } else if(resumeOperation == null) {

            resumeOperation = new DelayedResumeOperation();
            handler.postDelayed(resumeOperation, 200);

        } else {
            LGEmailLog.w("[OAuth][lifecycle] already resumed and delayed processing ");
        }
    }

    private class DelayedResumeOperation implements Runnable{

        @Override
        public void run(){

            LGEmailLog.d("[OAuth][lifecycle][DelayedResumeOperation] ::run::");

            // onNewIntent runs before onResume, so a redirect delivered to this activity is
            // already the current intent when this runs.
            Uri responseUri = getIntent().getData();

            if (responseUri == null) {
                LGEmailLog.w("[OAuth][lifecycle][DelayOp] Authorization Canceled by user");
            } else {
                LGEmailLog.w("[OAuth][lifecycle][DelayOp] Authorization URL received");
                OAuthResultData.getInstance().setOAuthResponseUrl(responseUri.toString());
            }

            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Needed because DelayedResumeOperation reads getIntent later.
        setIntent(intent);

        LGEmailLog.d("[OAuth] [lifecycle] onNewIntent" + intent);
        super.onNewIntent(intent);

        // if a non-VIEW intent arrives, no response received from browser, reset AuthState
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            LGEmailLog.w("[OAuth] [lifecycle] onNewIntent no response from browser, reset Authorize state");
            // Those extras hold the URL but no authStarted, so authStarted returns to false and
            // the next onResume opens the browser again. With no extras, restoreState finishes
            // instead.
            restoreState(intent.getExtras());
        }
    }

    @Override
    protected void onDestroy(){

        LGEmailLog.d("[OAuth] [lifecycle] onDestroy ");
        if (customTabManager != null) {
            customTabManager.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){

        outState.putBoolean("authStarted", authStarted);
        outState.putParcelable("authIntent", browserIntent);
        outState.putString("authorizeRequestUrl", authorizeUrl);

        LGEmailLog.d("[OAuth] [lifecycle] onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * A null bundle ends the activity because there is no URL to authorize.
     */
    private void restoreState(Bundle savedInstanceState){
        if (savedInstanceState == null) {
            LGEmailLog.w("[OAuth] [extractState] No stored state - unable to handle response");
            finish();
        } else {
            authStarted = savedInstanceState.getBoolean("authStarted", false);
            authorizeUrl = savedInstanceState.getString("authorizeRequestUrl");
        }
    }

    // create an intent to Authorize via system browser/custom tabs
    private Intent createAuthIntent(){

        Intent intent;
        BrowserInfo browser = findBrowser();
        // Returns null when no browser qualifies or the URL is missing; onResume then finishes
        // without storing a response.
        if (browser == null || TextUtils.isEmpty(authorizeUrl)) {
            intent = null;
            LGEmailLog.e("[OAuth] No browser available or URL is invalid to proceed Authentication ");
        } else {
            LGEmailLog.d("[OAuth] Authorize using browser: "+ browser.packageName + " customTab support: " + browser.customTabSupported);

            // With custom tabs, the manager is bound to that browser's package and the intent
            // comes from its session; otherwise a plain VIEW intent is used. Both are pinned to
            // the chosen package.
            if (browser.customTabSupported) {
                if (customTabManager != null) {
                    customTabManager.unbind();
                }
                customTabManager = new CustomTabManager(context);
                customTabManager.bind(browser.packageName);

                intent = customTabManager.getSession().setShowTitle(false).build().intent;
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
            }

            intent.setPackage(browser.packageName);
            intent.setData(Uri.parse(authorizeUrl));
            // setFlags replaces any flags the intent already had with NO_HISTORY alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Add extra to define if page title should be visible or not.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
        }

        return intent;
    }

    /**
     * Walks the activities that resolve a VIEW of a web URL, in resolver order. Browsers without
     * custom tabs are collected, and the first one with custom tabs clears them and wins. For [A
     * without, B with, C] it returns B with customTabSupported true; for [A without, C without] it
     * returns A. A package that can't be looked up is skipped, and an empty list gives null.
     */
    private BrowserInfo findBrowser() {

        PackageManager pm = context.getPackageManager();
        List<BrowserInfo> browserList = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // GET_RESOLVED_FILTER fills info.filter, which isHttpBrowser reads.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

        for(ResolveInfo info : resolveInfos){

            if(!isHttpBrowser(info)) continue;

            try {
                PackageInfo packageInfo = pm.getPackageInfo(info.activityInfo.packageName, PackageManager.GET_SIGNATURES);

                //try to find next browser if this one does not support custom tabs
                if(!supportsCustomTabs(pm, info.activityInfo.packageName)) {
                    browserList.add(new BrowserInfo(packageInfo.packageName, false));
                    continue;
                } else {
                    browserList.clear();

                    LGEmailLog.d("[OAuth] customTab service available in browser");

                    browserList.add(new BrowserInfo(packageInfo.packageName, true));
                    break;
                }

            } catch (PackageManager.NameNotFoundException nfe) {

                LGEmailLog.w("[OAuth] getBrowserForOauthProcess got exception [ignored]", nfe);
            }
        }

        return browserList.size() > 0 ? browserList.get(0) : null;

    }

    private static boolean supportsCustomTabs(PackageManager packageManager, String packageName) {

        Intent i = new Intent();
        i.setAction("android.support.customtabs.action.CustomTabsService");
        i.setPackage(packageName);

        // A package counts as supporting custom tabs when it exposes a service for the custom tabs
        // action.
        return (packageManager.resolveService(i, 0) != null);
    }

    /**
     * Accepts filters with VIEW, BROWSABLE, some schemes and no authorities, which excludes apps
     * that claim only specific hosts. It also requires both http and https among the schemes:
     * [http, https] passes, while [https] alone fails.
     */
    private boolean isHttpBrowser(ResolveInfo info)
    {
        boolean rc = false;
        if (info.filter.hasAction(Intent.ACTION_VIEW)
                && info.filter.hasCategory(Intent.CATEGORY_BROWSABLE)
                && info.filter.schemesIterator() != null
                && info.filter.authoritiesIterator() == null) {

            boolean isHttpsSupported = false;
            boolean isHttpSupported = false;

            // Check whether this browser supports HTTP and HTTPS schemes.
            for (Iterator<String> it = info.filter.schemesIterator();
                 it.hasNext(); ) {

                String scheme = it.next();

                isHttpSupported |= "http".equals(scheme);
                isHttpsSupported |= "https".equals(scheme);

                if (isHttpSupported && isHttpsSupported) {
                    rc = true;
                    break;
                }
            }
        }

        return rc;
    }

    private class BrowserInfo {
        String packageName;
        boolean customTabSupported;

        BrowserInfo(String packageName, boolean customTabSupported){
            this.packageName = packageName;
            this.customTabSupported = customTabSupported;
        }
    }
}
