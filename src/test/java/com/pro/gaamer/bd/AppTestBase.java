/*
 * Base for the Robolectric tests. Before each test it clears the static instance fields of
 * FirebaseDatabase and FirebaseAuth, sets the device ID and starts the WorkerServer; after each
 * test it stops the server. Its static helpers sign in, read paths from the shared Store, run the
 * main looper, and poll for conditions and toasts. Others find views and text, open screens, count
 * Store listener registrations, and check that destroying a screen removes its listeners.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.WorkerServer;

/** Fresh stand-ins (seeded tree and accounts) and a running worker stand-in for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Uids of the two accounts the tests sign in as, used to build paths such as
     * Users/<uid>/Balance.
     */
    static final String RAHIM = "uidRahim0000000000000000001";
    static final String KARIM = "uidKarim0000000000000000002";

    @Before
    public void freshStandIns() throws Exception {
        // Each static field named instance is set to null, so nothing the previous test left there
        // carries over.
        for (Class<?> c : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // CreateActivityTest expects this value under DeviceID in a new user's record.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-test");
        WorkerServer.start();
    }

    @After
    public void stopWorker() {
        WorkerServer.stop();
    }

    static void signIn(String email, String password) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
    }

    /**
     * Returns the raw value at the path, so numbers compare as longs such as 150L, and nodes as
     * maps.
     */
    static Object db(String path) {
        return Store.shared().read(path);
    }

    /**
     * Runs the tasks queued on the main looper, including callbacks posted from other threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: network answers come from other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 15 seconds, idling the looper each round so replies posted
        // through runOnUiThread get run. The condition is checked before the deadline, so a late
        // success still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        try {
            // showedToast matches any toast shown during the test, not only the latest one as in
            // waitForToastContaining. A timeout is rethrown with the latest toast text.
            waitUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits for the latest toast to contain the given text. */
    static void waitForToastContaining(String part) throws InterruptedException {
        try {
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
        } catch (AssertionError e) {
            throw new AssertionError("no toast with \"" + part + "\"; latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** A browser on the device, so that links which check resolveActivity first can open. */
    static void installBrowser() {
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the activity, then an ACTION_VIEW filter for http and https with the default
        // category. A failure here aborts the test as an IllegalStateException.
        pm.addActivityIfNotPresent(browser);
        try {
            pm.addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view under root whose text contains the given one. */
    static android.view.View findByText(android.view.View root, String text) {
        // Searches depth-first in child order, checking each view before its children, so the
        // first match reached is returned.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findByText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen, set up and resumed, with its controller; intent may be null. */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Idling after setup lets work posted during creation run before the caller looks at the
        // screen.
        idle();
        return screen;
    }

    static <T extends Activity> T open(Class<T> type) {
        return build(type, null).get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** How many listeners the database stand-in holds now. */
    static int listeners() throws Exception {
        Field f = Store.class.getDeclaredField("registrations");
        f.setAccessible(true);
        // The private registrations list is read by reflection while the Store's monitor is held,
        // and the count is its size.
        synchronized (Store.shared()) {
            return ((java.util.List<?>) f.get(Store.shared())).size();
        }
    }

    /** Destroys the screen as the system does on rotation, without Back, and checks its database listeners went with it. */
    static void destroyLeavesNoListener(ActivityController<?> screen, int listenersBefore) throws Exception {
        // The screen must have added at least one listener since listenersBefore was taken. After
        // destroy, the count must be back to exactly that number.
        assertTrue(listeners() > listenersBefore);
        screen.pause().stop().destroy();
        idle();
        assertEquals(listenersBefore, listeners());
    }

    static String nextStarted(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // start or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
