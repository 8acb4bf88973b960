/*
 * Drives OutOfOfficeFragment inside MailSettingsActivity against an in-process Exchange server.
 * Each test first installs the Exchange host, adds an Exchange account and seeds the server user
 * with an active auto-reply. openPage then launches the settings activity straight onto the
 * out-of-office fragment for that account's key. Answers arrive asynchronously, so await polls a
 * condition while draining the main looper. The tests read back both the page's fields and the
 * server user's fields to check each direction of the round trip.
 */
package com.lge.email.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.Switch;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.exchange.ExchangeServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The out-of-office page reads and writes the auto-reply through the Exchange app. */
@RunWith(FreshProcessRunner.class)
public class OutOfOfficeFragmentTest {
    /**
     * Shared by the setup, the helper and every test; openPage builds its intent against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ExchangeServer.User user;
    /**
     * Primary key of the Exchange account added in setup; openPage passes it as the fragment
     * argument, and the missing-account test bumps it before opening.
     */
    private int accountId;

    @Before
    public void addAccountWithAnAutoReplyOnTheServer() throws Exception {
        ExchangeHost.install(app);
        AccountController.get().refreshAccountList();
        AccountController.get().refreshAccountListUncomplete();
        accountId = ExchangeAccounts.add(app);
        user = ExchangeServer.findUser(ExchangeHost.ADDRESS);
        // Server times are formatted as GMT with no zone suffix, and in the US locale so digits
        // and separators do not depend on the device locale.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        user.oofStatus = 1;
        user.oofMessage = "Away until Friday";
        // 86400000 ms is 24 hours, so the period began a day ago and ends two days from now, which
        // keeps the current time inside it.
        user.oofStart = gmt.format(new Date(System.currentTimeMillis() - 86400000L));
        user.oofEnd = gmt.format(new Date(System.currentTimeMillis() + 2 * 86400000L));
    }

    @Test
    public void outOfOfficeShowsTheServersReplyAndSavesTheChangedOne() throws Exception {
        PreferenceActivity settings = openPage().get();
        EditText reply = settings.findViewById(R.id.edit_internal_msg);
        // The reply field fills only after the server's answer is posted to the main thread, so
        // the test waits instead of asserting at once.
        await(() -> "Away until Friday".equals(reply.getText().toString()));

        reply.setText("Back on Monday");
        settings.findViewById(R.id.button_save).performClick();
        // Saving reaches the server asynchronously; the wait ends once the server user's message
        // changes, and the status must still be 1 afterwards.
        await(() -> "Back on Monday".equals(user.oofMessage));
        assertEquals(1, user.oofStatus);
    }

    @Test
    public void aSavedPeriodWithAnExternalMessageIsReadBackOnTheNextVisit() throws Exception {
        ActivityController<MailSettingsActivity> page = openPage();
        PreferenceActivity settings = page.get();
        EditText reply = settings.findViewById(R.id.edit_internal_msg);
        await(() -> "Away until Friday".equals(reply.getText().toString()));
        // Each click toggles one switch or radio on the page; the external message is then filled
        // in and saved along with the period.
        settings.findViewById(R.id.txt_auto_period).performClick(); // only during this period
        settings.findViewById(R.id.txt_external_sender).performClick();
        settings.findViewById(R.id.radio_sender_all_external_sender).performClick();
        ((EditText) settings.findViewById(R.id.edit_external_msg)).setText("Out until Friday");
        settings.findViewById(R.id.button_save).performClick();
        await(() -> "Out until Friday".equals(user.oofExternalMessage));
        // Tearing the first activity down fully makes the second visit load everything from the
        // server again instead of reusing the first page.
        page.pause().stop().destroy();

        PreferenceActivity next = openPage().get();
        EditText external = next.findViewById(R.id.edit_external_msg);
        await(() -> "Out until Friday".equals(external.getText().toString()));
        // Both switches must come back checked, which shows the saved period and external-sender
        // settings were read from the server.
        assertTrue(((Switch) next.findViewById(R.id.txt_auto_period)).isChecked());
        assertTrue(((Switch) next.findViewById(R.id.txt_external_sender)).isChecked());
    }

    @Test
    public void pageOfAnAccountThatNoLongerExistsClosesWithoutCrashing() {
        accountId++; // no account has this key
        // setup() runs the full create, start and resume cycle, so the page has already handled
        // the missing account by the time isFinishing is checked.
        assertTrue(openPage().get().isFinishing());
    }

    /**
     * Launches MailSettingsActivity directly on OutOfOfficeFragment with no header list, passing
     * the account key in the fragment's argument bundle. It returns the controller after setup()
     * has created, started and resumed the activity.
     */
    private ActivityController<MailSettingsActivity> openPage() {
        Bundle args = new Bundle();
        args.putInt("account_primary_key", accountId);
        Intent intent = new Intent(app, MailSettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, OutOfOfficeFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args)
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        // the server answers once the page is up, as it does on a device, where the answer comes
        // back through a service connection the busy main thread takes later
        synchronized (ExchangeServer.class) {
            // Holding the ExchangeServer class lock for the whole setup makes any server code that
            // synchronizes on the same class wait until the activity is resumed.
            return Robolectric.buildActivity(MailSettingsActivity.class, intent).setup();
        }
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition is already
     * true. Otherwise it idles the main looper and sleeps 20 ms per round so background answers
     * can post and run, and fails after 20 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
