package com.lge.email.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lge.email.R;
import com.lge.email.testing.Accounts;
import com.lge.email.testing.FreshProcessRunner;
import com.lge.email.testing.MailboxScreen;
import com.lge.email.testing.Syncs;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.widget.view.EmailViewService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widget lists the combined inbox, its refresh syncs, its settings change its look. */
@RunWith(FreshProcessRunner.class)
@Config(shadows = EmailWidgetTest.PartialUpdates.class)
public class EmailWidgetTest {
    /** Robolectric's widget host has no partial update; it reapplies an update of the same layout onto the shown views, as a partial update does. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            updateAppWidget(appWidgetId, views);
        }
    }

    private GreenMail server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = TestMailServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void widgetListsTheCombinedInboxRefreshesAndTakesItsSettings() throws Exception {
        Accounts.addImapAccount();
        MailboxScreen.open();
        Syncs.runPending(app);

        ShadowAppWidgetManager host = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int id = placeWidget();
        assertEquals(TestMailServer.ADDRESS, text(host.getViewFor(id), R.id.txt_emailwidget_title2));
        assertEquals("[friend3@example.org, Hello 3, friend2@example.org, Hello 2, friend1@example.org, Hello 1]",
                rows(id).toString());

        // A mail arrives on the server; the user taps the widget's refresh, and the widget is redrawn while it syncs.
        // A device hands each broadcast to a new provider instance (Robolectric keeps one), so these go through new ones.
        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());
        new EmailWidgetProvider().onReceive(app, new Intent("com.lge.sizechangable.email.intent.action.WIDGET_REFRESH_START"));
        new EmailWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        settle();
        assertEquals(View.VISIBLE, host.getViewFor(id).findViewById(R.id.ll_emailwidget_updating).getVisibility());
        assertEquals(1, runSyncs(1)); // the widget's sync thread asks the system for the sync
        settle();
        assertEquals(View.GONE, host.getViewFor(id).findViewById(R.id.ll_emailwidget_updating).getVisibility());
        List<String> rows = rows(id);
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals("news@example.org, Fresh news", rows.get(0));

        // The widget's settings: black background, Apply.
        assertEquals(R.drawable.lg_email_bg, background(host.getViewFor(id)));
        Activity settings = Robolectric.buildActivity(EmailWidgetSettingActivity.class,
                new Intent("com.lge.email.action.WIDGET_SETTING").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        settings.findViewById(R.id.emailwidget_setting_radiobtn_bg_black).performClick();
        settings.findViewById(R.id.emailwidget_setting_btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        settle();
        assertEquals(R.drawable.lg_email_bg_black, background(host.getViewFor(id)));
    }

    @Test
    public void widgetRefreshSyncsEveryAccountOfTheCombinedInbox() throws Exception {
        ContentResolver.setMasterSyncAutomatically(true); // as a phone does; the permissions are not granted yet
        Accounts.addImapAccount();
        Accounts.addPopAccount(); // the same mailbox read over POP3: a new mail comes once per account
        Accounts.closeLast(); // the user leaves the app for the home screen
        int id = placeWidget();

        GreenMailUtil.sendTextEmail(TestMailServer.ADDRESS, "news@example.org", "Fresh news", "Just in", server.getSmtp().getServerSetup());
        app.sendBroadcast(new Intent("com.lge.sizechangable.email.intent.action.WIDGET_REFRESH_START").setPackage(app.getPackageName()));
        assertEquals(2, runSyncs(2)); // the second account's sync is asked for when the first one's ends
        settle();
        assertEquals(rows(id).toString(), 2, rows(id).stream().filter("news@example.org, Fresh news"::equals).count());
    }

    @Test
    public void refreshTappedWhileTheWidgetRedrawsLeavesTheNextTapToSync() throws Exception {
        Accounts.addImapAccount();
        MailboxScreen.open();
        Syncs.runPending(app);
        placeWidget();

        // The widget is being redrawn when the user taps refresh; the user taps again after it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("com.lge.sizechangable.email.intent.action.WIDGET_REFRESH_START").setPackage(app.getPackageName()));
        settle();
        app.sendBroadcast(new Intent("com.lge.sizechangable.email.intent.action.WIDGET_REFRESH_START").setPackage(app.getPackageName()));
        assertEquals(1, runSyncs(1));
    }

    /** The launcher places the widget; the system sends APPWIDGET_UPDATE. */
    private int placeWidget() throws InterruptedException {
        int id = Shadows.shadowOf(AppWidgetManager.getInstance(app)).createWidget(EmailWidgetProvider.class, R.layout.emailwidget_layout);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()));
        settle();
        return id;
    }

    /** Runs the syncs asked of the system as they come, until the wanted number ran or 5 s passed; gives the number that ran. */
    private int runSyncs(int wanted) throws InterruptedException {
        int synced = 0;
        for (int i = 0; i < 250 && synced < wanted; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            synced += Syncs.runPending(app);
        }
        return synced;
    }

    private static String text(View widget, int id) {
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    private static int background(View widget) {
        ImageView bg = widget.findViewById(R.id.img_emailwidget_background);
        return Shadows.shadowOf(bg.getDrawable()).getCreatedFromResId();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The rows the widget host gets from the program's EmailViewService for widget id ("sender, subject"). */
    private List<String> rows(int id) {
        EmailViewService service = Robolectric.buildService(EmailViewService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent(app, EmailViewService.class).setData(Uri.fromParts("content", Integer.toString(id), null)));
        factory.onCreate();
        factory.onDataSetChanged();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews rv = factory.getViewAt(i);
            View row = rv.apply(app, new FrameLayout(app));
            out.add(((TextView) row.findViewById(R.id.txt_emailwidget_sender)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.txt_emailwidget_title)).getText());
        }
        return out;
    }
}
