/*
 * A static holder for the application context, a Handler bound to the main thread and the shared
 * EmailEnvironment, all set by init on the main thread and read from anywhere. Classes such as
 * EmailCommonPreferences depend on init having run. init only stores the given EmailEnvironment
 * and does not call its init.
 */
package com.lge.email.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 *  Provides interface to access global resources
 */
public class GlobalEnvironment {
    public static final String MAIL_ADDR_DELIMETER = ";";
    public static final String MAIL_ADDRESS_DELIMETER = ",";
    public static final String LGEMAIL_ACCOUNT_TYPE_EAS = "com.android.exchange";
    public static final String LGEMAIL_ACCOUNT_TYPE_OTHER = "com.lge.email.account";

    public static final boolean USE_IMAP_IDLE = true;
    /**
     * Starts as a fresh, uninitialised EmailEnvironment so getAppEnvData never returns null. init
     * then replaces it with the caller's instance.
     */
    private static EmailEnvironment sAppEnvData = new EmailEnvironment();
    private static Context sApplicationContext = null;
    private static Handler sMainHandler = null;

    /**
     * Should be called once, when the application starting.
     *
     * @param application a context of application
     * @param appEnvData a manager for application environment
     * @see EmailEnvironment
     */
    public static void init(Context application, EmailEnvironment appEnvData) {
        // A Handler built with no arguments binds to the calling thread's Looper, so this check
        // makes sMainHandler post to the main thread. A call from any other thread changes nothing
        // and throws.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sApplicationContext = application.getApplicationContext();
            sMainHandler = new Handler();
            sAppEnvData = appEnvData;
        } else {
            throw new IllegalStateException("This cannot be called on the thread.");
        }
    }

    /**
     * Get a context of Application
     * @return application context
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /**
     * Overwrites ApplicationContext
     * @param context a context of Application
     */
    public static void setApplicationContext(Context context){
        // Stores the application context derived from the argument, so a passed Activity is not
        // kept. The argument must not be null.
        sApplicationContext = context.getApplicationContext();
    }

    /**
     * Get main handler of the application
     */
    public static Handler getMainHandler() {
        return sMainHandler;
    }

    /**
     * Get application environment variable manager
     */
    public static EmailEnvironment getAppEnvData() {
        return GlobalEnvironment.sAppEnvData;
    }
}
