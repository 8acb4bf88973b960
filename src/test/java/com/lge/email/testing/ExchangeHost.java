package com.lge.email.testing;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.exchange.DirectoryProvider;
import com.lge.exchange.EmlProvider;
import com.lge.exchange.ExchangeProvider;
import com.lge.exchange.ExchangeServer;
import com.lge.exchange.ExchangeService;
import com.lge.exchange.SecurityPolicyActivity;
import com.lge.exchange.ServerVerifierActivity;
import com.lge.exchangecommon.provider.ExchangeCalendarContent;
import com.lge.exchangecommon.provider.ProvisionContent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs the Exchange app stand-in (stubs/java com.lge.exchange) into the Robolectric host the
 * way the system would have it: the package com.lge.exchange with its screens, its service bound
 * by EmailServiceProxy and its providers; plays its server (ExchangeServer on TestMailServer.HOST
 * with one user and a few mails); answers its screens for the activity that started them; runs the
 * mail syncs the program requested for Exchange accounts. Shared by the start and the tests.
 */
public final class ExchangeHost {
    public static final String ADDRESS = "user@example.org";
    public static final String PASSWORD = "secret";
    public static final String COLLEAGUE = "colleague@example.org";

    private static final Map<String, Integer> sSyncsRun = new HashMap<>();
    private static final Set<String> sAutoSyncsRun = new HashSet<>();

    private ExchangeHost() {}

    /** Call once per test/start, after the Application is created. */
    public static void install(Application app) throws Exception {
        ExchangeServer.reset(TestMailServer.HOST);
        ExchangeServer.User user = ExchangeServer.addUser(ADDRESS, "Exchange User", PASSWORD);
        ExchangeServer.addUser(COLLEAGUE, "Colleague", "secret2");
        ExchangeServer.Folder inbox = user.folderOfType(Mailbox.TYPE_INBOX);
        for (int i = 1; i <= 3; i++) {
            user.deliver(inbox, COLLEAGUE, "Exchange hello " + i, "Body of Exchange mail " + i);
        }
        ExchangeServer.Mail withFile = user.deliver(inbox, COLLEAGUE, "Report", "The report is attached.");
        withFile.attachmentName = "report.txt";
        withFile.attachmentMimeType = "text/plain";
        withFile.attachment = "report contents\n".getBytes("UTF-8");
        ExchangeServer.Mail meeting = user.deliver(inbox, COLLEAGUE, "Team meeting", "Meeting on Monday at 10.");
        meeting.meetingRequest = true;
        meeting.location = "Room 4";
        sSyncsRun.clear();
        sAutoSyncsRun.clear();

        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = ExchangeService.PACKAGE;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = ExchangeService.PACKAGE;
        pkg.applicationInfo.sourceDir = "/system/app/Exchange/Exchange.apk";
        pkg.applicationInfo.enabled = true;
        pkg.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
        pm.installPackage(pkg);
        addActivity(pm, ServerVerifierActivity.class, ServerVerifierActivity.ACTION);
        addActivity(pm, SecurityPolicyActivity.class, SecurityPolicyActivity.ACTION);
        ComponentName service = new ComponentName(ExchangeService.PACKAGE, ExchangeService.class.getName());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(ExchangeService.ACTION));
        pm.addIntentFilterForService(service, new IntentFilter("com.lge.exchange.action.StartEasManagerService.Boot"));

        // bindService(new Intent(ACTION).setPackage(PACKAGE)), as EmailServiceUtils binds, reaches the stand-in.
        Services.register(app, new Intent(ExchangeService.ACTION).setPackage(ExchangeService.PACKAGE), service,
                ExchangeService.class);

        Robolectric.setupContentProvider(EmlProvider.class, EmlProvider.AUTHORITY);
        Robolectric.setupContentProvider(DirectoryProvider.class, DirectoryProvider.AUTHORITY);
        Robolectric.setupContentProvider(ExchangeProvider.class, ProvisionContent.CONTENT_URI.getAuthority());
        Robolectric.setupContentProvider(ExchangeProvider.class, ExchangeCalendarContent.CONTENT_URI.getAuthority());
    }

    private static void addActivity(ShadowPackageManager pm, Class<? extends Activity> cls, String action)
            throws PackageManager.NameNotFoundException {
        ComponentName cn = new ComponentName(ExchangeService.PACKAGE, cls.getName());
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /**
     * When the intent the caller started opens a screen of the Exchange app, runs that screen and
     * hands its result back to the caller (onActivityResult); returns whether it did.
     */
    public static boolean answer(Activity caller, Intent started) {
        ResolveInfo ri = caller.getPackageManager().resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY);
        if (ri == null || !ExchangeService.PACKAGE.equals(ri.activityInfo.packageName)) {
            return false;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity screen = Robolectric.buildActivity(cls, new Intent(started)).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Shadows.shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        return true;
    }

    /**
     * Runs, as the Exchange app's sync adapter, each mail sync requested for an Exchange account
     * since the last call (the last request's extras per account), and the sync the system starts
     * once an account's automatic sync is on (master sync on too); returns how many ran.
     */
    public static int runPendingSyncs(Context context) {
        int ran = 0;
        for (android.accounts.Account account : AccountManager.get(context).getAccountsByType(ExchangeService.ACCOUNT_TYPE)) {
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, EmailContent.AUTHORITY, false);
            if (ContentResolver.getSyncAutomatically(account, EmailContent.AUTHORITY) && ContentResolver.getMasterSyncAutomatically()
                    && sAutoSyncsRun.add(account.name)) {
                ExchangeService.performSync(context, account, new Bundle()); // automatic sync turned on: the system syncs the account
                ran++;
            }
            int done = sSyncsRun.containsKey(account.name) ? sSyncsRun.get(account.name) : 0;
            if (status != null && status.syncRequests > done) {
                sSyncsRun.put(account.name, status.syncRequests);
                ExchangeService.performSync(context, account, status.syncExtras != null ? status.syncExtras : new Bundle());
                ran++;
            }
        }
        return ran;
    }
}
