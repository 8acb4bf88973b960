/*
 * Shares intent extra keys, a request code and two process-wide static flags for the policy change
 * flow and fatal handling. The flags have no synchronization and change only through their
 * setters.
 */
package com.lge.email.data;

public class EasPolicyStatus {

    public static final String EXTRA_ACCOUNT_KEY = "com.lge.email.activity.setup.ACCOUNT_KEY";
    public static final String EXTRA_PROCESS_TYPE = "com.lge.email.activity.setup.PROCESS_TYPE";
    public static final String FATAL_ACCOUNT_ID = "ACCOUNT_ID";
    public static final int REQ_START_EMAIL_ADMIN = 10000;

    /**
     * Both flags start false each time the process starts.
     */
    private static boolean sIsPolicyChangeFlow = false;
    private static boolean sIsFatalRunning = false;


    public static boolean isChangeFlow(){
        return sIsPolicyChangeFlow;
    }

    public static void setChangeFlow(boolean isChangeFlow){
        sIsPolicyChangeFlow = isChangeFlow;
    }

    public static void setFatalProgress(boolean isFatalRunning){
        sIsFatalRunning = isFatalRunning;
    }

    public static boolean isFatalRunning(){
        return sIsFatalRunning;
    }



}
