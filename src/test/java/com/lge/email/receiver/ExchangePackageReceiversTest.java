package com.lge.email.receiver;

import static org.junit.Assert.assertFalse;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.lge.android.emailcommon.provider.Account;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Clearing the Exchange app's data, or removing the app with its data, removes the Exchange accounts. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePackageReceiversTest {
    private static final Uri EXCHANGE = Uri.parse("package:com.lge.exchange");

    @Test
    public void exchangeDataClearedOrAppRemovedWithItsDataRemovesTheExchangeAccounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExchangeHost.install(app);
        int id = ExchangeAccounts.add(app);
        deliver(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, EXCHANGE));
        awaitRemoved(app, id);

        id = ExchangeAccounts.add(app);
        Shadows.shadowOf(app.getPackageManager()).deletePackage("com.lge.exchange"); // the system removes the app first
        deliver(app, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, EXCHANGE).putExtra(Intent.EXTRA_DATA_REMOVED, true));
        awaitRemoved(app, id);
    }

    /**
     * Hands a package broadcast to the app's receivers whose manifest filters take it, as the system
     * does (Robolectric registers manifest receivers by action alone, so intents with data reach none).
     */
    private static void deliver(Application app, Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertFalse("no receiver for " + intent, receivers.isEmpty());
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
    }

    /** Waits until the account's row and its system account are gone. */
    private static void awaitRemoved(Application app, int id) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (Account.restoreAccountWithId(app, id) == null
                    && AccountManager.get(app).getAccountsByType("com.android.exchange").length == 0) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Exchange account " + id + " not removed");
        }
    }
}
