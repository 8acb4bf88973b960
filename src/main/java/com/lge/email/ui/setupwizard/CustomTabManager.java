/*
 * Binds to a browser's Custom Tabs service and returns CustomTabsIntent builders tied to a session
 * on that service. bind registers a connection whose callbacks store the client in an
 * AtomicReference and release a one-shot latch. getSession waits on that latch for at most one
 * second before reading the stored client. unbind releases the service and clears the stored
 * client.
 */
package com.lge.email.ui.setupwizard;

import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import com.lge.email.log.LGEmailLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class CustomTabManager {

    @NonNull
    private final Context context;

    @NonNull
    private final AtomicReference<CustomTabsClient> sessionReference;

    @NonNull
    private final CountDownLatch connectedLatch;

    @Nullable
    private CustomTabsServiceConnection serviceConnection;

    public CustomTabManager(@NonNull Context context) {
        this.context = context;
        this.sessionReference = new AtomicReference<>();
        // The latch starts at one. The first connect, disconnect or bind failure
        // releases it, and every later wait returns at once.
        this.connectedLatch = new CountDownLatch(1);
    }

    public synchronized void bind(@NonNull String packageName) {
        // Only the first call binds. Later calls are ignored, whatever package name they pass,
        // while a connection object exists.
        if (serviceConnection == null) {
            serviceConnection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName componentName,
                                                         CustomTabsClient customTabsClient) {
                    LGEmailLog.d("[OAuth] CustomTabsService is connected");
                    customTabsClient.warmup(0L);
                    setSession(customTabsClient);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LGEmailLog.d("[OAuth] CustomTabsService is disconnected");
                    setSession(null);
                }

                private void setSession(@Nullable CustomTabsClient session) {
                    sessionReference.set(session);
                    connectedLatch.countDown();
                }
            };

            boolean completeBinded = CustomTabsClient.bindCustomTabsService(context, packageName, serviceConnection);
            if (!completeBinded) {
                LGEmailLog.w("[OAuth] Unable to bind custom tabs service");
                // Releases waiters at once when binding fails, so getSession does not wait out the
                // full timeout.
                connectedLatch.countDown();
            }
        }
    }

    public CustomTabsIntent.Builder getSession() {
        CustomTabsSession session = awaitSession();
        // When no client is stored, the builder is created with a null session.
        return new CustomTabsIntent.Builder(session);
    }

    public synchronized void unbind() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            sessionReference.set(null);
            LGEmailLog.d("[OAuth] CustomTabsService is disconnected");
        }
    }

    private CustomTabsSession awaitSession() {
        try {
            // The return value is ignored. After the one-second timeout the code simply reads
            // whatever client is stored.
            connectedLatch.await(1L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LGEmailLog.w("[OAuth] Interrupted while waiting for browser connection", e);
            Thread.currentThread().interrupt();
        }

        CustomTabsClient client = sessionReference.get();
        if (client == null) {
            return null;
        }
        // Creates a new session on every call, with no navigation callback.
        return client.newSession(null);
    }
}
