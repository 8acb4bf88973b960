/*
 * Drives the launcher entry activity under Robolectric and checks which setup screen it leads to,
 * depending on the operator system property that the program reads through DeviceInfo. The
 * operator helper overrides that property and resets DeviceInfo's cached instance so the next read
 * sees the new value. The @After reset keeps one test's operator from reaching the next. The
 * staged-account helper inserts an Exchange preset into the program's account provider before
 * launch, so Welcome routes to Ready2GoActivity; those tests then answer the server check through
 * ExchangeHost and expect the sync options screen next.
 */
package com.lge.email.ui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.global.DeviceInfo;
import com.lge.email.testing.ExchangeAccounts;
import com.lge.email.testing.ExchangeHost;
import com.lge.email.testing.Screens;
import com.lge.email.testing.TestMailServer;
import com.lge.exchange.ExchangeService;
import com.lge.exchange.ServerVerifierActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the intent a home-screen launcher sends, MAIN with the LAUNCHER category, with
     * Welcome set explicitly as its component.
     */
    private Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Welcome.class);
    }

    /** The carrier's phone: its operator property, read afresh by the program. */
    private static void operator(String code) {
        ShadowSystemProperties.override("ro.vendor.lge.build.target_operator", code);
        // Without this reset, a DeviceInfo built earlier would keep answering with the previous
        // operator.
        DeviceInfo.resetInstance();
    }

    @After
    public void forgetOperator() {
        DeviceInfo.resetInstance(); // the properties are reset between tests, the program's cache is not
    }

    @Test
    public void withNoAccountTheLauncherShowsTheProviderList() {
        // The limit passed to follow is 5 here, against 3 in the staged-account test, where the
        // chain is Welcome, provider list, Ready2GoActivity.
        Activity screen = Screens.follow(launch(), 5);
        assertEquals(ProviderListActivity.class, screen.getClass());
    }

    @Test
    public void onAVerizonPhoneTheLauncherShowsItsOwnProviderList() {
        // The operator must be set before launch, because Welcome reads it while routing.
        operator("VZW");
        Activity screen = Screens.follow(launch(), 5);
        assertEquals(ProviderListVZWActivity.class, screen.getClass());
        // containsAll ignores order and any extra entries; two of the labels come from string
        // resources, so they match whatever the resources hold.
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("Yahoo", "AOL", "Outlook.com", "Verizon.net",
                app.getString(R.string.sp_sync_app_name_NORMAL), app.getString(R.string.other))));
    }

    /** On an ATT phone, an Exchange account staged by the carrier's Ready2Go app. */
    private void stageReady2GoAccount() throws Exception {
        // The operator is set first, so the launch that follows takes the route this operator's
        // phones take.
        operator("ATT");
        ExchangeHost.install(app);
        ContentValues preset = new ContentValues(); // as the carrier's Ready2Go app hands it over
        preset.put("incommingProtocolType", "0"); // Exchange: staged until the app is opened
        preset.put("mailAddress", ExchangeHost.ADDRESS);
        preset.put("incommingServerAddress", TestMailServer.HOST);
        preset.put("incommingLoginID", ExchangeHost.ADDRESS);
        preset.put("incommingLoginPassword", ExchangeHost.PASSWORD);
        // The insert goes through the program's own account provider, so the staged account
        // already exists when Welcome starts.
        app.getContentResolver().insert(Uri.parse("content://com.lge.providers.lgemail/account"), preset);
    }

    @Test
    public void onAnAttPhoneAnExchangeAccountStagedByReady2GoIsSetUpAtLaunch() throws Exception {
        stageReady2GoAccount();
        Activity screen = Screens.follow(launch(), 3); // Welcome, provider list, Ready2Go
        assertEquals(Ready2GoActivity.class, screen.getClass());
        assertTrue(Screens.texts(screen).contains(app.getString(R.string.ready2go_email_setupwizard_eas_account)));
        Intent next = ExchangeAccounts.nextStarted(screen); // server verified, account added
        assertEquals(SyncOptionsActivity.class.getName(), next.getComponent().getClassName());
        // The account counts as uncomplete until its sync options are set, so the list is
        // refreshed and the lookup uses the variant that includes uncomplete Exchange accounts.
        AccountController.get().refreshAccountListUncomplete(); // complete once its sync options are set
        assertEquals(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS,
                AccountController.get().getAccountByAddressIncludeUncompleteEas(ExchangeHost.ADDRESS).getAccountType());
    }

    @Test
    public void theReady2GoServerCheckGoesToTheExchangeApp() throws Exception {
        stageReady2GoAccount();
        // Ready2GoActivity is built directly, skipping Welcome and the provider list, so only its
        // server check is exercised.
        Activity screen = Robolectric.buildActivity(Ready2GoActivity.class, new Intent(app, Ready2GoActivity.class)).setup().get();
        // Idling the main looper runs the work the activity posted, which starts the check.
        ShadowLooper.idleMainLooper();
        Intent check = Shadows.shadowOf(screen).getNextStartedActivity();
        // The check is addressed by action and package rather than by class, so it reaches
        // whatever activity the Exchange app registers for that action.
        assertEquals(ServerVerifierActivity.ACTION, check.getAction());
        assertEquals(ExchangeService.PACKAGE, check.getPackage());
        // The test fails unless ExchangeHost reports that it answered the check.
        assertTrue(ExchangeHost.answer(screen, check));
        ExchangeAccounts.nextStarted(screen); // the setup goes on to its sync options
    }
}
