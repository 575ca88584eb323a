/*
 * Checks the launch screen: the version label, where it sends the user by sign-in state, and the
 * update dialog that an entry under Version can raise. Tests change the Version entries in Store
 * before opening the screen, because the dialog depends on what is stored at launch. The crash
 * tests go through the "PRO_GAMER_CRASH_REPORT" preferences. A crash is recorded there as a
 * pending id and JSON, kept while nobody is signed in, sent to CrashReports once a user is, stored
 * once per id, and left in place when sending fails.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.WorkerServer;

public class MainActivityTest extends AppTestBase {

    @Test
    public void splashShowsVersionAndMovesOnByWhoIsSignedIn() {
        // Signed out, the splash must go to CreateActivity and finish; signed in, it must go to
        // HomeActivity.
        MainActivity a = open(MainActivity.class);
        assertEquals("Version :- 1.0", ((TextView) a.findViewById(R.id.VerTv)).getText().toString());
        assertEquals(CreateActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());

        signIn("rahim@player.example", "Rahim@1234");
        MainActivity b = open(MainActivity.class);
        assertEquals(HomeActivity.class.getName(), nextStarted(b));
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseButtonOpensTheUrl() {
        // Entry 0, delivered first, holds the installed code; entry 1 is newer.
        Store.shared().write("Version/1/Code", 2);
        Store.shared().write("Version/1/Url", "play.example/pro-gamer-bd.apk");
        MainActivity a = open(MainActivity.class);
        // While the update dialog is up, nothing may start and the screen must stay open.
        assertEquals(null, nextStarted(a));
        assertFalse(a.isFinishing());
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("UPDATE NOW", ((TextView) dialog.findViewById(R.id.TV1)).getText().toString());
        dialog.findViewById(R.id.BG2).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.example/pro-gamer-bd.apk", web.getDataString());
    }

    @Test
    public void emptyUpdateUrlGivesItsToast() {
        // A higher code in entry 0 with a blank URL still shows the dialog, but its button must
        // only show a toast.
        Store.shared().write("Version/0/Code", 5);
        Store.shared().write("Version/0/Url", "");
        MainActivity a = open(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.BG2).performClick();
        assertEquals("Update link পাওয়া যায়নি", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void uncaughtCrashIsKeptThenSentOnceWhenSignedIn() throws Exception {
        // A do-nothing default handler is set for the test, and the original is restored in
        // finally so that later tests see it again.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        // Clears the property named for the crash handler before opening the screen, so this run
        // does not inherit a value left by an earlier test.
        System.clearProperty("pro_gamer_bd_crash_handler_installed");
        try {
            open(MainActivity.class);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PRO_GAMER_CRASH_REPORT", Context.MODE_PRIVATE);
        String crashId = prefs.getString("pending_crash_id", "");
        String json = prefs.getString("pending_crash_json", "");
        assertTrue(json.contains("java.lang.IllegalStateException"));

        // A launch while signed out must leave the pending JSON untouched.
        open(MainActivity.class);
        assertEquals("kept while nobody is signed in", json, prefs.getString("pending_crash_json", ""));

        // Once signed in, a launch must send the report, store it under its crashId with the
        // user's Uid and message, and then clear the pending JSON.
        signIn("rahim@player.example", "Rahim@1234");
        open(MainActivity.class);
        waitUntil(() -> !prefs.contains("pending_crash_json"));
        Map<?, ?> stored = (Map<?, ?>) db("CrashReports/" + crashId);
        assertEquals(RAHIM, stored.get("Uid"));
        assertEquals("boom", stored.get("message"));

        // Queues the same crashId again with a changed message. The stored message must stay
        // "boom", so a second report with the same id does not overwrite the first.
        prefs.edit().putString("pending_crash_id", crashId).putString("pending_crash_json", json.replace("boom", "again")).commit();
        open(MainActivity.class);
        waitUntil(() -> !prefs.contains("pending_crash_json"));
        assertEquals("the same crashId is stored once", "boom", ((Map<?, ?>) db("CrashReports/" + crashId)).get("message"));
    }

    @Test
    public void failedCrashReportStaysForTheNextLaunch() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PRO_GAMER_CRASH_REPORT", Context.MODE_PRIVATE);
        prefs.edit().putString("pending_crash_id", "c1").putString("pending_crash_json", "{\"crashId\":\"c1\"}").commit();
        signIn("rahim@player.example", "Rahim@1234");
        // With the worker server stopped, sending fails: the reporter must log the failure under
        // CRASH_REPORTER and keep both pending values for the next launch.
        WorkerServer.stop();
        open(MainActivity.class);
        waitUntil(() -> ShadowLog.getLogsForTag("CRASH_REPORTER").stream().anyMatch(l -> l.msg.equals("Crash report send failed")));
        assertEquals("c1", prefs.getString("pending_crash_id", ""));
        assertEquals("{\"crashId\":\"c1\"}", prefs.getString("pending_crash_json", ""));
    }
}
