/*
 * Sends usage-logging events to an external logging service by starting that service with an
 * explicit Intent. Every public overload fetches the application context and does nothing when it
 * is null. Otherwise it builds the base Intent through createIntent, optionally attaches a numeric
 * and/or text extra, and calls startService. No state is kept between calls, so each event is an
 * independent request with no result returned.
 */
package com.lge.email.util;

import android.content.Context;
import android.content.Intent;

import com.lge.email.global.GlobalEnvironment;

public class FeatureLoggingUtil {

    /**
     * Target package. setPackage with it makes the Intent explicit, so only that package's service
     * can receive the action.
     */
    private static final String MLT_PKG_NAME = "com.lge.mlt";
    private static final String EXTRA_PACKAGE_NAME = "pkg_name";
    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_FEATURE_NAME = "feature_name";
    private static final String EXTRA_EXTEND_NUMERIC = "extend_integer";
    private static final String EXTRA_EXTEND_TEXT = "extend_text";
    private static final String APP_LIST_NAME = "LGEmail";
    private static final String ACTION = "com.lge.mlt.service.intent.action.APPEND_USER_LOG";

    public static void sendMLTLog(String feature) {
        Context context = GlobalEnvironment.getApplicationContext();
        if (context != null) {
            Intent intent = createIntent(feature);
            context.startService(intent);
        }
    }

    /**
     * Same as the one-argument form, plus the value stored under EXTRA_EXTEND_NUMERIC.
     */
    public static void sendMLTLog(String feature, int extend_integer) {
        Context context = GlobalEnvironment.getApplicationContext();
        if (context != null) {
            Intent intent = createIntent(feature);
            intent.putExtra(EXTRA_EXTEND_NUMERIC, extend_integer);
            context.startService(intent);
        }
    }

    public static void sendMLTLog(String feature, String extra) {
        Context context = GlobalEnvironment.getApplicationContext();
        if (context != null) {
            Intent intent = createIntent(feature);
            intent.putExtra(EXTRA_EXTEND_TEXT, extra);
            context.startService(intent);
        }
    }

    /**
     * Sets both optional extras. A null extend_text is still put under EXTRA_EXTEND_TEXT.
     */
    public static void sendMLTLog(String feature, int extend_integer, String extend_text) {
        Context context = GlobalEnvironment.getApplicationContext();
        if (context != null) {
            Intent intent = createIntent(feature);
            intent.putExtra(EXTRA_EXTEND_NUMERIC, extend_integer);
            intent.putExtra(EXTRA_EXTEND_TEXT, extend_text);
            context.startService(intent);
        }
    }

    /**
     * Callers must have confirmed the application context is non-null, because this reads it again
     * and calls getPackageName on it without a check. It fills in the package name, the fixed app
     * name and the feature, and callers add the optional extras.
     */
    private static Intent createIntent(String feature) {
        Context context = GlobalEnvironment.getApplicationContext();
        Intent intent = new Intent(ACTION);
        intent.setPackage(MLT_PKG_NAME);
        intent.putExtra(EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(EXTRA_APP_NAME, APP_LIST_NAME);
        intent.putExtra(EXTRA_FEATURE_NAME, feature);
        return intent;
    }

}
