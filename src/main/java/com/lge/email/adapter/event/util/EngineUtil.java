/*
 * Small helpers for the engine requests: splitting a mail address into its id and domain parts,
 * and running message update tasks off the caller's thread, one after another.
 */
package com.lge.email.adapter.event.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EngineUtil {

    public static class AddressTool {
        /** "user@example.com" gives "user"; an address without '@' is returned as it is. */
        public static String getIdFromAddress(String address) {
            int at = address.lastIndexOf('@');
            return at < 0 ? address : address.substring(0, at);
        }

        /** "user@example.com" gives "example.com"; an address without '@' gives "". */
        public static String getDomainFromAddress(String address) {
            int at = address.lastIndexOf('@');
            return at < 0 ? "" : address.substring(at + 1);
        }
    }

    public static class ThreadTool {
        private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

        public static void runAsync(Runnable task) {
            sExecutor.execute(task);
        }
    }
}
