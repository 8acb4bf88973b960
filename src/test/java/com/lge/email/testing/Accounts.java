package com.lge.email.testing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.android.email.service.ImapService;
import com.lge.android.email.service.Pop3Service;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.ui.setupwizard.AccountNamesSetupActivity;
import com.lge.email.ui.setupwizard.LoginActivity;
import com.lge.email.ui.setupwizard.ProviderListActivity;
import com.lge.email.ui.setupwizard.SyncOptionsActivity;
import com.lge.email.ui.setupwizard.Welcome;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Adds a mail account the way a user does, through the program's own setup screens (the automatic
 * path: launcher Welcome, provider list, login, sync options, account names), against
 * TestMailServer's GreenMail, which must be running. Also the screen driver the setup tests use:
 * activities started for a result are built on top of their starter and hand their result back
 * to it when they finish, as the system would.
 */
public final class Accounts {
    public static final String IMAP_PROVIDER = "Example IMAP"; // example.com in email_config_default.xml
    public static final String POP_PROVIDER = "Example POP"; // example.net
    private static final long TIMEOUT_MS = 30000;

    private final List<Screen> stack = new ArrayList<>();
    private final Object app = RuntimeEnvironment.getApplication();
    private String address; // of the account the flow added (shown on the account names screen)

    private static Accounts sLast;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** Adds user@example.com / secret as an IMAP account; returns the account id. */
    public static long addImapAccount() {
        return add(IMAP_PROVIDER);
    }

    /** Adds the same user through the POP provider (example.net); returns the account id. */
    public static long addPopAccount() {
        return add(POP_PROVIDER);
    }

    private static long add(String provider) {
        if (sLast != null && sLast.app == RuntimeEnvironment.getApplication()) {
            sLast.close(); // the user leaves the screens of the account added before in this test
        }
        // Welcome's "add account" entry; the launcher gives the same provider list only while no account exists.
        Accounts flow = Accounts.launch(new Intent("com.lge.email.action.NEW_ACCOUNT"));
        flow.chooseProvider(provider);
        flow.signIn(TestMailServer.LOGIN, TestMailServer.PASSWORD);
        flow.await(a -> !(a instanceof LoginActivity), "leaving the login screen");
        flow.finishSetup();
        sLast = flow;
        MailAccount account = AccountController.get().getAccountByAddress(flow.address);
        return account.getPrimaryKey();
    }

    /** The launcher's intent for Welcome. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts the launcher screen and follows it to the provider list (no account yet). */
    public static Accounts launch() {
        return launch(launcher());
    }

    /** Starts Welcome with the given intent and follows it to the provider list. */
    public static Accounts launch(Intent intent) {
        Accounts flow = new Accounts();
        // The program binds its IMAP/POP services by class (EmailServiceUtils.getService).
        Services.registerOwn(RuntimeEnvironment.getApplication(), ImapService.class, Pop3Service.class);
        flow.start(new Intent(intent).setClass(RuntimeEnvironment.getApplication(), Welcome.class), -1);
        flow.await(a -> a instanceof ProviderListActivity, "the provider list");
        return flow;
    }

    /** Starts Welcome with the given intent and follows it until the top screen satisfies `done`. */
    public static Accounts launch(Intent intent, Predicate<Activity> done, String what) {
        Accounts flow = new Accounts();
        Services.registerOwn(RuntimeEnvironment.getApplication(), ImapService.class, Pop3Service.class);
        flow.start(new Intent(intent).setClass(RuntimeEnvironment.getApplication(), Welcome.class), -1);
        flow.await(done, what);
        return flow;
    }

    /** The screen on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).activity;
    }

    /** Taps the provider list's entry with the given name; waits for the login screen. */
    public LoginActivity chooseProvider(String name) {
        ListView list = top().findViewById(R.id.lvProviderList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(((com.lge.email.data.SetAccountData) list.getAdapter().getItem(i)).getDescription()))) {
                list.performItemClick(null, i, i);
                return (LoginActivity) await(a -> a instanceof LoginActivity, "the login screen");
            }
        }
        throw new AssertionError("no provider " + name);
    }

    /** Types the user name and password on the login screen and taps Next. */
    public void signIn(String user, String password) {
        Activity login = top();
        type(login, R.id.account_email, user);
        type(login, R.id.account_password, password);
        click(login, R.id.next);
    }

    /** On the sync options screen, picks the sync schedule entry with the given value (a RetrievalFrequency index). */
    public void chooseSyncSchedule(String value) {
        Activity options = await(a -> a instanceof SyncOptionsActivity, "the sync options");
        for (android.app.Fragment f : options.getFragmentManager().getFragments()) {
            if (f instanceof android.preference.PreferenceFragment) {
                android.preference.ListPreference schedule =
                        (android.preference.ListPreference) ((android.preference.PreferenceFragment) f).findPreference("sync_schedule");
                if (schedule.getOnPreferenceChangeListener().onPreferenceChange(schedule, value)) schedule.setValue(value); // as its dialog does
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no sync options");
    }

    /** Goes on from the sync options screen through the account names screen (Next, Done). */
    public Activity finishSetup() {
        return finishSetup(null);
    }

    /** The same, typing the account name first (setup leaves it empty for a domain with no provider entry). */
    public Activity finishSetup(String accountName) {
        click(await(a -> a instanceof SyncOptionsActivity, "the sync options"), R.id.next);
        Activity names = await(a -> a instanceof AccountNamesSetupActivity, "the account names");
        if (accountName != null) type(names, R.id.account_name, accountName);
        address = String.valueOf(((TextView) names.findViewById(R.id.user_name)).getText());
        // the user has granted what the new account's mailbox asks for (OtherScreensTest has the mailbox ask for it)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        click(names, R.id.done);
        return await(a -> a.getClass().getSimpleName().equals("MailboxActivity"), "the mailbox");
    }

    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.requestFocus();
        view.setText(text);
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        Button button = activity.findViewById(id);
        if (!button.isEnabled()) throw new AssertionError("button disabled: " + activity.getResources().getResourceEntryName(id));
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the screens (starting what they start, handing back results, idling the main looper
     * while their background work runs) until the top screen satisfies `done`; returns it.
     */
    public Activity await(Predicate<Activity> done, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (step()) continue;
            if (!stack.isEmpty() && done.test(top())) return top();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on " + (stack.isEmpty() ? "nothing" : top()));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One change: a started screen built, or a finished one removed (its result to its starter). */
    private boolean step() {
        ShadowActivity.IntentForResult started = nextStarted();
        if (started != null) {
            start(started.intent, started.requestCode);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.activity.isFinishing()) {
                stack.remove(i);
                if (i == stack.size() && i > 0 && s.requestCode >= 0) {
                    ShadowActivity shadow = Shadows.shadowOf(s.activity);
                    Shadows.shadowOf(stack.get(i - 1).activity).receiveResult(s.intent, shadow.getResultCode(),
                            shadow.getResultIntent());
                }
                return true;
            }
        }
        return false;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        if (stack.isEmpty()) return null;
        ShadowActivity shadow = Shadows.shadowOf(top()); // started activities are recorded app-wide
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (next != null) shadow.getNextStartedActivity();
        return next;
    }

    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null
                && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("Accounts: no activity for " + intent); // what a device would refuse
            return;
        }
        // a copy: building the screen names its class on the intent, and the result goes back to the intent as started
        stack.add(new Screen(Robolectric.buildActivity(activityClass(intent), new Intent(intent)).setup(), intent, requestCode));
    }

    /** The screen on top after the last add (the new account's mailbox). */
    public static Activity lastTop() {
        return sLast.top();
    }

    /** Closes the screens the last add left open (call after a test, so they hear no later test's events). */
    public static void closeLast() {
        if (sLast != null) {
            sLast.close();
            sLast = null;
        }
    }

    /** Closes the screens still open, top first, as leaving the app would. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).controller.pause().stop().destroy();
        }
        stack.clear();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
