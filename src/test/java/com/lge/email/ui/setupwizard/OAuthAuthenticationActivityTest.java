/*
 * Tests OAuth sign-in with a local sign-in service from OAuthHost and a GreenMail server whose
 * users accept an XOAUTH2 token only if the sign-in service maps it back to that user's address.
 * setUp starts both servers, registers the IMAP and POP3 services and stores an IMAP account with
 * tokens the service does not know; tearDown stops both. Each test drives the sign-in screen
 * through OAuthHost.completeSignIn. It then checks the result code, the access token decrypted
 * from the account's Credential row, and either that the mail server accepts the token or that the
 * old token is unchanged.
 */
package com.lge.email.ui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.icegreen.greenmail.user.UserImpl;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lge.android.email.mail.Store;
import com.lge.android.email.mail.internet.OAuthProvider;
import com.lge.android.email.service.ImapService;
import com.lge.android.email.service.Pop3Service;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.Credential;
import com.lge.android.emailcommon.service.EmailServiceProxy;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.emailcommon.StringCipher;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.OAuthHost;
import com.lge.email.testing.Services;
import com.lge.email.testing.Syncs;

import oauth2.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * An OAuth account whose sign-in failed is signed in again (START_OAUTH_ACTIVITY, as its
 * notification starts it): browser sign-in at the sign-in service, token exchange, tokens in the
 * account's Credential row, then the mail server takes the token with XOAUTH2.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthAuthenticationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The refused-sign-in test reassigns this field, so tearDown stops whichever service is
     * current.
     */
    private SignInService signIn;
    private GreenMail mailServer;
    private int accountId;

    @Before
    public void setUp() throws Exception {
        signIn = OAuthHost.start(app);
        // ServerSetupTest.SMTP_POP3_IMAP runs the three servers on GreenMail's test ports, 3025,
        // 3110 and 3143, which the account points at. The password given to setUser below is not
        // used for token logins: the validator returns true only when the sign-in service reports
        // OAuthHost.ADDRESS as the token's owner.
        mailServer = new GreenMail(ServerSetupTest.SMTP_POP3_IMAP);
        mailServer.start();
        // the mail server accepts, for XOAUTH2, the access tokens the sign-in service handed out
        ((UserImpl) mailServer.setUser(OAuthHost.ADDRESS, OAuthHost.ADDRESS, "unused"))
                .setTokenValidator(token -> OAuthHost.ADDRESS.equals(signIn.emailForAccessToken(token)));
        Services.registerOwn(app, ImapService.class, Pop3Service.class);
        // The id is kept for storedAccessToken and the account lookups in the tests.
        accountId = addOAuthAccount(OAuthHost.ADDRESS);
    }

    @After
    public void tearDown() {
        mailServer.stop();
        signIn.stop();
    }

    /** An IMAP account of the example.info provider with a token the service no longer knows. */
    private static int addOAuthAccount(String address) {
        MailAccount account = new MailAccount();
        account.setAccountType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);
        account.setMailAddress(address);
        account.setAccountName(address);
        account.setUserName(address);
        account.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
        // Both servers point at the local GreenMail ports without TLS.
        account.setIncomingServerAddress("127.0.0.1");
        account.setIncomingServerPortNumber(3143);
        account.setIncomingLoginID(address);
        account.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        account.setOutgoingServerAddress("127.0.0.1");
        account.setOutgoingServerPortNumber(3025);
        account.setOutgoingLoginID(address);
        account.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        // These are tokens the sign-in service never issued, so the stored token changes only if a
        // new sign-in succeeds.
        account.setAccesstoken("at-revoked");
        account.setRefreshToken("rt-revoked");
        account.setExpiryTime(3600000);
        account.setEasLoginComplete(true);
        AccountController.get().addAccount(account);
        // The controller's list is refreshed so that the lookup by address can find the new
        // account.
        AccountController.get().refreshAccountList();
        return AccountController.get().getAccountByAddress(address).getPrimaryKey();
    }

    /** The sign-in screen as the account's sign-in-failed notification starts it (NotificationUtil.notifyOAuthFailEx). */
    private Activity startSignInAgain() {
        Intent intent = new Intent("com.lge.email.action.START_OAUTH_ACTIVITY").setPackage(app.getPackageName())
                .putExtra("emailAddress", OAuthHost.ADDRESS).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The action is resolved through the package manager first, so the manifest must map it to
        // OAuthAuthenticationActivity before the activity is built directly from the same intent.
        String cls = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(OAuthAuthenticationActivity.class.getName(), cls);
        return Robolectric.buildActivity(OAuthAuthenticationActivity.class, intent).setup().get();
    }

    private String storedAccessToken() {
        Account account = Account.restoreAccountWithId(app, accountId);
        Credential credential = Credential.restoreCredentialsWithId(app,
                account.getOrCreateHostAuthRecv(app).mCredentialKey);
        return StringCipher.decrypt(OAuthHost.ADDRESS, credential.mAccessToken, true);
    }

    @Test
    public void signInAgainStoresTheTokenAndTheServerTakesIt() throws Exception {
        Activity screen = startSignInAgain();
        OAuthHost.completeSignIn(screen, 10000);

        // 1 is the result this screen gives on a successful sign-in, against 3 when the service
        // refuses.
        assertEquals(1, Shadows.shadowOf(screen).getResultCode());
        // The stored token must be one the service issued for this address, no longer at-revoked.
        assertEquals(OAuthHost.ADDRESS, signIn.emailForAccessToken(storedAccessToken()));
        Account account = Account.restoreAccountWithId(app, accountId);
        // checkSettings logs in to GreenMail with the stored token, and -1 is the result code this
        // test requires.
        assertEquals(-1, Store.getInstance(account, app).checkSettings()
                .getInt(EmailServiceProxy.VALIDATE_BUNDLE_RESULT_CODE));
    }

    @Test
    public void newAccountSignsInFromThePasswordFieldAndSyncsOverXoauth2() throws Exception {
        String address = "new@example.info";
        // The new user must exist on both servers, with the same token rule as in setUp.
        signIn.addUser(address);
        ((UserImpl) mailServer.setUser(address, address, "unused"))
                .setTokenValidator(token -> address.equals(signIn.emailForAccessToken(token)));
        // A mail is sent to the user over SMTP before setup, so that the first synced inbox row
        // can be checked.
        GreenMailUtil.sendTextEmail(address, "friend@example.org", "Hello OAuth", "Body", ServerSetupTest.SMTP);
        Accounts flow = Accounts.launch(new Intent("com.lge.email.action.NEW_ACCOUNT"));
        Activity login = flow.chooseProvider(app.getString(R.string.other));
        Accounts.type(login, R.id.account_email, address);
        login.findViewById(R.id.account_password).requestFocus(); // the user taps the password field
        // Focusing the password field opens the OAuth sign-in screen, which is completed before
        // the wizard goes on.
        OAuthHost.completeSignIn(flow.await(a -> a instanceof OAuthAuthenticationActivity, "the sign-in"), 10000);

        // Sign-in returns to the same login screen instance, and manual setup continues from
        // there.
        Accounts.click(flow.await(a -> a == login, "the login screen"), R.id.manual);
        Activity types = flow.await(a -> a instanceof SelectAccountTypeActivity, "the account types");
        ((ListView) types.findViewById(R.id.lvAccountTypeList)).performItemClick(null, 1, 1); // IMAP
        Accounts.click(types, R.id.next);
        Activity incoming = flow.await(a -> a instanceof IncomingServerSetupActivity, "the incoming server");
        Accounts.type(incoming, R.id.incoming_server_edit, "127.0.0.1");
        Accounts.type(incoming, R.id.incoming_port_number_edit, "3143");
        Accounts.type(incoming, R.id.account_username, address); // the login screen offered the address's local part
        Accounts.click(incoming, R.id.next);
        Activity outgoing = flow.await(a -> a instanceof OutgoingServerSetupActivity, "the outgoing server");
        Accounts.type(outgoing, R.id.outgoing_server_edit, "127.0.0.1");
        Accounts.type(outgoing, R.id.outgoing_port_number_edit, "3025");
        Accounts.type(outgoing, R.id.outgoing_username, address);
        Accounts.click(outgoing, R.id.next);
        flow.finishSetup();

        Account account = Account.restoreAccountWithId(app, AccountController.get().getAccountByAddress(address).getPrimaryKey());
        Credential credential = Credential.restoreCredentialsWithId(app, account.getOrCreateHostAuthRecv(app).mCredentialKey);
        // The new account's receiving Credential must hold a token the service issued for this
        // address.
        assertEquals(address, signIn.emailForAccessToken(StringCipher.decrypt(address, credential.mAccessToken, true)));
        Activity mailbox = MailboxScreen.open();
        Syncs.runPending(app); // the inbox sync the opened list asked for
        MailboxScreen.framesUntil(mailbox, () -> !MailboxScreen.rows(mailbox).isEmpty());
        // Only the start of the first row, the sender and the subject, is checked; the rest is
        // left open.
        assertTrue(MailboxScreen.rows(mailbox).toString(), MailboxScreen.rows(mailbox).get(0).startsWith("friend@example.org, Hello OAuth, "));
    }

    @Test
    public void refusedSignInIsShownAndKeepsTheOldToken() throws Exception {
        signIn.stop();   // now a sign-in service that does not know the user: access_denied
        // The replacement service is built from the provider's own endpoints and client id, so the
        // screen talks to it unchanged; addUser is never called on it.
        OAuthProvider provider = new OAuthProvider(app, OAuthHost.ADDRESS);
        signIn = SignInService.start(provider.getAuthEndpoint(), provider.getTokenEndpoint(),
                provider.getUserInfoEndpoint(), provider.getClientId());
        Activity screen = startSignInAgain();
        OAuthHost.completeSignIn(screen, 10000);

        // 3 is the refused result, against 1 on success.
        assertEquals(3, Shadows.shadowOf(screen).getResultCode());
        // A looper pass lets the toast be shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.sp_not_authenticated), ShadowToast.getTextOfLatestToast());
        // The old token must still be stored after a refused sign-in.
        assertEquals("at-revoked", storedAccessToken());
    }
}
