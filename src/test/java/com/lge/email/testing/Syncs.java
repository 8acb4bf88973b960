package com.lge.email.testing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.lge.android.email.service.Pop3SyncAdapterService;
import com.lge.android.email.service.PopImapSyncAdapterService;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system's part in IMAP/POP3 syncs: Robolectric only records ContentResolver.requestSync, so
 * this runs the program's own sync adapter (Pop3SyncAdapterService, the one the manifest
 * registers for the account type com.lge.email.account) for each request recorded since the last
 * call, as the system's sync manager would.
 */
public final class Syncs {
    /** Requests run so far, per recorded status (a new test records new ones). */
    private static final Map<ShadowContentResolver.Status, Integer> sRun = new WeakHashMap<>();

    private Syncs() {}

    /**
     * Runs, for each IMAP/POP3 account with a sync request not yet run, the sync adapter with the
     * last request's extras; returns how many ran.
     */
    public static int runPending(Context context) {
        int ran = 0;
        for (Account account : AccountManager.get(context).getAccountsByType(GlobalEnvironment.LGEMAIL_ACCOUNT_TYPE_OTHER)) {
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, EmailContent.AUTHORITY, false);
            if (status != null && status.syncRequests > sRun.getOrDefault(status, 0)) {
                sRun.put(status, status.syncRequests);
                adapter(context).onPerformSync(account, status.syncExtras != null ? status.syncExtras : new Bundle(),
                        EmailContent.AUTHORITY, null, new SyncResult());
                ShadowLooper.idleMainLooper();
                ran++;
            }
        }
        return ran;
    }

    /** As runPending, once a request has come (up to 20 s): the program requests syncs from its command thread. */
    public static int awaitPending(Context context) throws InterruptedException {
        int ran = 0;
        for (long end = System.currentTimeMillis() + 20000; ran == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            ran = runPending(context);
        }
        return ran;
    }

    private static AbstractThreadedSyncAdapter adapter(Context context) {
        Pop3SyncAdapterService service = Robolectric.buildService(Pop3SyncAdapterService.class).create().get();
        try {
            Field f = PopImapSyncAdapterService.class.getDeclaredField("mSyncAdapter");
            f.setAccessible(true);
            return (AbstractThreadedSyncAdapter) f.get(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
