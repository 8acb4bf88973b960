/*
 * Sets up an EAS account, both through EASSetupActivity and through the automatic provider flow,
 * with the ExchangeHost and ExchangeServer test classes in place in the application before every
 * test. Robolectric does not chain screens, so the tests build each activity from the intent its
 * predecessor started. They wait on the real clock while looper passes let work finish, and hand
 * results back up with returnResult. Requests aimed at the ExchangeService package, such as the
 * server check and the policy screen, are answered by ExchangeHost.answer, and count reads row
 * totals from the content provider to check what setup stored.
 */
package com.lge.email.ui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.ui.activity.MailboxActivity;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminController;
import com.lge.exchange.ExchangeServer;
import com.lge.exchange.ExchangeService;
import com.lge.exchange.ServerVerifierActivity;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

/** An Exchange account set up automatically or on EASSetupActivity through the Exchange app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EASSetupActivityTest {
    private Application app;

    @Before
    public void installExchange() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ExchangeHost.install runs first, so it is in place before any setup screen is built.
        ExchangeHost.install(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, // as granted at first start
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        AccountController.get().refreshAccountList(); // the controller's lists outlive a test's database
        AccountController.get().refreshAccountListUncomplete();
    }

    @Test
    public void exchangeAccountIsVerifiedAddedPassesThePolicyStepAndGetsItsFolders() throws Exception {
        // Marking the user as requiring a policy makes setup stop before folders are fetched,
        // which the two counts below check.
        ExchangeServer.findUser(ExchangeHost.ADDRESS).policyRequired = true;
        Activity setup = ExchangeAccounts.openSetup(app);
        ExchangeAccounts.signIn(setup, ExchangeHost.PASSWORD);
        Intent syncOptions = ExchangeAccounts.nextStarted(setup);
        assertEquals(1, count(Account.CONTENT_URI));
        assertEquals(0, count(Mailbox.CONTENT_URI)); // the server wants its policy first

        // Each following screen is built from the captured intent, since nothing launches it on
        // its own.
        Activity options = Robolectric.buildActivity(SyncOptionsActivity.class, syncOptions).setup().get();
        options.findViewById(R.id.next).performClick();
        Intent names = ExchangeAccounts.nextStarted(options);
        Activity naming = Robolectric.buildActivity(AccountNamesSetupActivity.class, names).setup().get();
        naming.findViewById(R.id.done).performClick();
        // each screen hands its result to the one that started it; the mailbox intent comes back up
        returnResult(naming, names, options);
        returnResult(options, syncOptions, setup);
        // The intent setup finished with must point at MailboxActivity.
        Intent mailbox = Shadows.shadowOf(setup).getResultIntent();
        assertEquals(MailboxActivity.class.getName(), mailbox.getComponent().getClassName());

        // the mailbox starts the device-admin policy step; the Exchange app's policy screen is accepted
        Activity box = Robolectric.buildActivity(MailboxActivity.class, mailbox).setup().get();
        Intent policy = Shadows.shadowOf(box).getNextStartedActivity();
        assertEquals(EmailDevAdminController.class.getName(), policy.getComponent().getClassName());
        Activity admin = Robolectric.buildActivity(EmailDevAdminController.class, policy).setup().get();
        // Loops for up to 20 s of wall-clock time: each round runs the main looper, passes any
        // newly started activity to ExchangeHost.answer, which must accept it, and sleeps 20 ms;
        // it ends early once the admin screen is finishing.
        for (long end = System.currentTimeMillis() + 20000; !admin.isFinishing() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(admin).getNextStartedActivity();
            if (next != null) assertTrue(ExchangeHost.answer(admin, next));
            Thread.sleep(20);
        }
        // If the deadline ran out first, this result-code check fails.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(admin).getResultCode());
        // A provisioned user together with the six mailbox rows shows that the policy step let
        // folder sync go ahead.
        assertTrue(ExchangeServer.findUser(ExchangeHost.ADDRESS).provisioned);
        assertEquals(6, count(Mailbox.CONTENT_URI)); // the server's six folders
    }

    @Test
    public void wrongPasswordShowsTheFailureAndAddsNoAccount() throws Exception {
        Activity setup = ExchangeAccounts.openSetup(app);
        ExchangeAccounts.signIn(setup, "wrong");
        assertTrue(ExchangeHost.answer(setup, Shadows.shadowOf(setup).getNextStartedActivity())); // server check
        // Waits up to 20 s for Next to be enabled again, the point at which the failed check has
        // been handled.
        for (long end = System.currentTimeMillis() + 20000;
                !setup.findViewById(R.id.next).isEnabled() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more looper pass runs before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.sp_wrong_sign_in_info), ShadowToast.getTextOfLatestToast());
        // Nothing may be stored for the failed sign-in.
        assertEquals(0, count(Account.CONTENT_URI));
    }

    @Test
    public void theServerCheckGoesToTheExchangeApp() {
        Activity setup = ExchangeAccounts.openSetup(app);
        ExchangeAccounts.signIn(setup, ExchangeHost.PASSWORD);
        // Only the outgoing request is inspected; it is never answered, so the outcome of the
        // check plays no part in this test.
        Intent check = Shadows.shadowOf(setup).getNextStartedActivity();
        assertEquals(ServerVerifierActivity.ACTION, check.getAction());
        assertEquals(ExchangeService.PACKAGE, check.getPackage());
    }

    @Test
    public void nextWithoutTheExchangeVerifierLeavesTheScreenUsable() {
        Activity setup = ExchangeAccounts.openSetup(app);
        // With the verifier component removed and activity checking turned on, Robolectric throws
        // ActivityNotFoundException when the server check is started, and that is the path this
        // test exercises.
        Shadows.shadowOf(app.getPackageManager()).removeActivity(
                new ComponentName(ExchangeService.PACKAGE, ServerVerifierActivity.class.getName()));
        Shadows.shadowOf(app).checkActivities(true); // nothing handles the server check now
        ExchangeAccounts.signIn(setup, ExchangeHost.PASSWORD);
        ShadowLooper.idleMainLooper();
        assertTrue("Next stays usable after the enable-app notice", setup.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void automaticSetupFromTheProviderListReachesTheMailboxWithTheServersMails() throws Exception {
        MailboxScreen.allow();
        Accounts flow = Accounts.launch();
        LoginActivity login = flow.chooseProvider(app.getString(R.string.sp_sync_app_name_NORMAL));
        // The domain spinner must stay hidden for this provider.
        assertEquals(View.GONE, login.findViewById(R.id.account_domain_spinner).getVisibility());
        flow.signIn(ExchangeHost.ADDRESS, ExchangeHost.PASSWORD);
        flow.await(a -> { // autodiscover: its dialog stays up 500 ms, so time passes on the screen's clock
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return a instanceof SyncOptionsActivity;
        }, "the sync options");
        Activity mailbox = flow.finishSetup(); // sync options, names; no policy step for this user

        // Exactly one pending sync must be queued and then run by ExchangeHost.
        assertEquals(1, ExchangeHost.runPendingSyncs(app)); // the system's sync once the account syncs automatically
        // Frames are driven until five rows are listed, and the next line asserts the count in
        // case the wait ended without reaching it.
        MailboxScreen.framesUntil(mailbox, () -> MailboxScreen.rows(mailbox).size() == 5);
        assertEquals(5, MailboxScreen.rows(mailbox).size());
    }

    @Test
    public void automaticSetupThatFailsOpensTheExchangeSetupWithTheAddress() {
        Accounts flow = Accounts.launch();
        flow.chooseProvider(app.getString(R.string.sp_sync_app_name_NORMAL));
        flow.signIn(ExchangeHost.ADDRESS, "wrong");
        // A failed automatic setup must land on EASSetupActivity with the
        // auto_setup_did_not_complete toast.
        Activity setup = flow.await(a -> a instanceof EASSetupActivity, "the Exchange setup");
        assertEquals(app.getString(R.string.auto_setup_did_not_complete), ShadowToast.getTextOfLatestToast());
        // The address typed on the login screen must be carried over into the help text.
        assertEquals(ExchangeHost.ADDRESS,
                ((TextView) setup.findViewById(R.id.exchange_server_address_help)).getText().toString());
    }

    @Test
    public void movingToAnotherFieldKeepsTheFocusThereAndTheScreenSettles() {
        Activity setup = ExchangeAccounts.openSetup(app);
        View server = setup.findViewById(R.id.exchange_server_address);
        View password = setup.findViewById(R.id.account_password);
        // Focus goes to the server field and then at once to the password field.
        server.requestFocus();
        password.requestFocus();
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // Advances the paused main looper by one second, running every task that falls due in that
        // time.
        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(password.isFocused());
        // getNextScheduledTaskTime is Duration.ZERO when nothing is left queued, so no delayed
        // focus or layout task may still be pending after that second.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    /**
     * Waits up to 20 s for the child to finish, then delivers the child's result code and intent
     * to the parent through receiveResult. It passes the intent the parent started the child with,
     * so the result matches that request, and one looper pass then lets the parent act on it.
     */
    private static void returnResult(Activity child, Intent started, Activity parent) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !child.isFinishing() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails here if the child did not finish before the deadline.
        assertTrue(child.isFinishing());
        Shadows.shadowOf(parent).receiveResult(started, Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts every row behind uri, with no projection or filter; the cursor is closed when the try
     * ends.
     */
    private int count(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
