/*
 * Lazily creates the one EmailEngineGlobalHandler and hands it out, with a single manager per
 * process built by double-checked locking.
 */
package com.lge.email.controller;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class EmailEngineHandlerMgr {
    private static volatile EmailEngineHandlerMgr sEmailEngineHandlerMgr = null;
    private static EmailEngineGlobalHandler sEmailEngineGlobalHandler = null;

    /**
     * The handler is created here, once per manager. The application context from
     * GlobalEnvironment must be available by the first getInstance call, because the handler takes
     * that context's main looper.
     */
    private EmailEngineHandlerMgr() {
        bindEmailEngineHandler();
    }

    public static EmailEngineHandlerMgr getInstance() {
        if (sEmailEngineHandlerMgr == null) {
            // lazy initialize
            synchronized (EmailEngineHandlerMgr.class) {
                if (sEmailEngineHandlerMgr == null) {
                    sEmailEngineHandlerMgr = new EmailEngineHandlerMgr();
                }

            }
        }
        return sEmailEngineHandlerMgr;
    }

    /**
     * Not null once getInstance has returned, since the constructor sets the handler.
     */
    public EmailEngineGlobalHandler getGlobalHandler() {
        return sEmailEngineGlobalHandler;
    }

    private void bindEmailEngineHandler() {
        LGEmailLog.i("bindEmailEngineHandler");

        sEmailEngineGlobalHandler = new EmailEngineGlobalHandler(GlobalEnvironment.getApplicationContext());

    }
}
