package com.lge.email.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lge.email.ui.maillist.MailListItemView;
import com.lge.email.ui.maillist.pulltoref.PullToRefreshLayout;
import com.lge.email.ui.setupwizard.Welcome;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mailbox screen as a user meets it: the launcher opens it (the user has granted the
 * permissions it asks for; the device syncs automatically, as a phone does by default), the
 * display renders frames (so drawer and list animations run), and the user reads the mail list
 * rows (what each row says to accessibility: sender, subject, date), opens the drawer, taps a box,
 * pulls the list down.
 */
public final class MailboxScreen {
    private MailboxScreen() {}

    /** The user has granted what the mailbox asks for; the device syncs automatically. */
    public static void allow() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.POST_NOTIFICATIONS);
        ContentResolver.setMasterSyncAutomatically(true);
    }

    /** Launches the app (an account must exist) and returns the MailboxActivity Welcome opens. */
    public static Activity open() {
        allow();
        return show(launch());
    }

    /** Launches the app with the permissions as they are and returns the screen Welcome opens, not yet shown. */
    public static Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Welcome.class);
        Activity welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) { // Welcome opens the mailbox from a short delay
            sleep(20);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("Welcome opened nothing");
        return next;
    }

    /** Shows the mailbox screen the intent starts. */
    public static Activity show(Intent next) {
        Activity mailbox = Robolectric.buildActivity(activityClass(next), next).setup().get();
        frames(mailbox, 10);
        return mailbox;
    }

    /** The user leaves the screen (Home): it is paused and stopped. */
    public static void leave(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the mail view's menu item, again while the view shows its placeholder page (700 ms after it opens) and takes none. */
    public static void viewMenu(Activity activity, int item) {
        for (int i = 0; !Shadows.shadowOf(activity).clickMenuItem(item); i++) {
            if (i == 100) throw new AssertionError("the mail view took no menu item " + item);
            frames(activity, 5);
        }
        frames(activity, 40);
    }

    /** Lets n frames pass: the main looper runs 16 ms and the window is drawn, as the display does. */
    public static void frames(Activity activity, int n) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
            sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Draws frames until `done` holds, for at most 20 s: the program's own threads are on their way. */
    public static void framesUntil(Activity activity, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.call(); ) {
            frames(activity, 5);
        }
    }

    /** The rows of the mail list shown, each as it reads to the user ("sender, subject, date"). */
    public static List<String> rows(Activity activity) {
        List<String> out = new ArrayList<>();
        AbsListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            MailListItemView item = find(list.getChildAt(i), MailListItemView.class);
            if (item != null && item.getContentDescription() != null) out.add(item.getContentDescription().toString());
        }
        return out;
    }

    /** Opens the drawer and taps the box with the given name; the screen then shows that box. */
    public static void openBox(Activity activity, String name) {
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        drawer.openDrawer(Gravity.START);
        frames(activity, 30);
        View box = null;
        for (View v : all(drawer)) {
            if (v.isClickable() && texts(v).contains(name)) box = v;
        }
        if (box == null) throw new AssertionError("no box " + name + " in the drawer");
        box.performClick();
        frames(activity, 40);
    }

    /** Opens the drawer and taps the index-th box (in drawer order) with the given name, e.g. a combined box. */
    public static void openBox(Activity activity, String name, int index) {
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        drawer.openDrawer(Gravity.START);
        frames(activity, 30);
        List<View> boxes = new ArrayList<>();
        for (View v : all(drawer)) {
            if (v.isClickable() && texts(v).contains(name)) boxes.add(v);
        }
        if (boxes.size() <= index) throw new AssertionError("no box " + name + " #" + index + " in the drawer");
        boxes.get(index).performClick();
        frames(activity, 40);
    }

    /** Pulls the mail list down past the refresh threshold and lets go. */
    public static void pullToRefresh(Activity activity) {
        pull(activity, 10, MotionEvent.ACTION_UP, 200);
    }

    /** A pull the system cancels as soon as the list takes it over (one move, before the header shows). */
    public static void cancelledPull(Activity activity) {
        pull(activity, 1, MotionEvent.ACTION_CANCEL, 32);
    }

    /** Drags down from the top of the list in `moves` steps of 60 px and ends with `end` after `endAfter` ms. */
    private static void pull(Activity activity, int moves, int end, long endAfter) {
        PullToRefreshLayout layout = find(activity.getWindow().getDecorView(), PullToRefreshLayout.class);
        int[] at = new int[2];
        layout.getLocationOnScreen(at);
        float x = at[0] + layout.getWidth() / 2f;
        float y = at[1] + 20;
        View window = activity.getWindow().getDecorView(); // the touch reaches whatever the window shows there
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= moves; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + endAfter, end, x, y + moves * 60, 0));
        frames(activity, 40);
    }

    /** Taps the mail list row that reads with the given text (sender, subject or date) and lets the screen settle. */
    public static void tapRow(Activity activity, String text) {
        AbsListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            MailListItemView item = find(row, MailListItemView.class);
            if (item != null && item.getContentDescription() != null && item.getContentDescription().toString().contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                frames(activity, 40);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    /** The texts of the TextViews under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (View child : all(v)) {
            if (child instanceof TextView && child.isShown()) out.add(((TextView) child).getText().toString());
        }
        return out;
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        for (View child : all(v)) {
            if (cls.isInstance(child)) return cls.cast(child);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
