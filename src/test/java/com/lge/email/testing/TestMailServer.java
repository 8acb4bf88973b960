package com.lge.email.testing;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.EmailDispatchController;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** GreenMail on 127.0.0.1 (SMTP 3025, POP3 3110, IMAP 3143) with one user and a few mails; shared by the start and the tests. */
public final class TestMailServer {
    public static final String HOST = "127.0.0.1";
    public static final String ADDRESS = "user@example.com";
    public static final String LOGIN = "user";
    public static final String PASSWORD = "secret";

    private TestMailServer() {}

    public static GreenMail start() {
        GreenMail server = new GreenMail(ServerSetupTest.SMTP_POP3_IMAP);
        server.start();
        server.setUser(ADDRESS, LOGIN, PASSWORD);
        for (int i = 1; i <= 3; i++) {
            GreenMailUtil.sendTextEmail(ADDRESS, "friend" + i + "@example.org", "Hello " + i, "Body of mail " + i, ServerSetupTest.SMTP);
        }
        return server;
    }

    /** {@link #start()} for a test class whose tests share one process: the program's singletons forget the last test. */
    public static GreenMail startAfterEarlierTests() {
        AccountController.get().refreshAccountList(); // the controller's lists outlive a test's database
        AccountController.get().refreshAccountListUncomplete();
        EmailDispatchController.get().resetCurrentActivity(); // nor a screen of an earlier test
        return start();
    }
}
