/*
 * Tests the match-list screen FreefireActivity for one category, and the JoinActivity and
 * DetailsActivity it opens. Each test signs in, builds the screen through matchesScreen, reads the
 * three lists by state, and clicks controls on rows bound by the list's own adapter. It then
 * checks the views, toasts, dialogs and Store values that follow. These cover ordering and live
 * updates, listener cleanup, join fees and refusals, the player list, room codes, prizes and
 * room-code corrections.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FreefireActivityTest extends AppTestBase {

    /**
     * Image is "freefire" for Carrom Pool and "ludo" otherwise. The wait for the Macth adapter
     * covers match data that arrives after setup.
     */
    static ActivityController<FreefireActivity> matchesScreen(String category) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FreefireActivity.class);
        i.putExtra("Screen", category);
        i.putExtra("Image", category.equals("Carrom Pool") ? "freefire" : "ludo");
        ActivityController<FreefireActivity> screen = build(FreefireActivity.class, i);
        waitUntil(() -> ((ListView) screen.get().findViewById(R.id.Macth)).getAdapter() != null);
        return screen;
    }

    /**
     * Returns the same screen without its controller, for tests that never destroy it.
     */
    static FreefireActivity openMatches(String category) throws Exception {
        return matchesScreen(category).get();
    }

    /** The row that the list's own adapter binds for a match key. */
    static View row(FreefireActivity a, int list, String key) {
        // Items are matched on their "Macth Key" and bound to a new view with no recycled one, so
        // each call reflects the data at that moment. An absent key fails the test.
        ListView lv = a.findViewById(list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (key.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("Macth Key"))) return lv.getAdapter().getView(i, null, lv);
        }
        throw new AssertionError("no row " + key);
    }

    /** Titles of the rows that a list shows, in its order. */
    static List<String> shown(FreefireActivity a, int list) {
        ListView lv = a.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // Only rows whose BG1 is visible count, so items the adapter binds but hides are left
            // out.
            if (v.findViewById(R.id.BG1).getVisibility() == View.VISIBLE) titles.add(((TextView) v.findViewById(R.id.TITLE)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsShowTheCategoryByStateInTimeOrderAndFollowChanges() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        FreefireActivity a = openMatches("Carrom Pool");
        // Carrom Pool splits into Macth, Upcoming and Result lists, and within Macth, Free Roll
        // comes before Duel #1.
        assertEquals(List.of("Carrom Pool Free Roll", "Carrom Pool Duel #1"), shown(a, R.id.Macth));
        assertEquals(List.of("Carrom Pool Weekend Cup"), shown(a, R.id.Upcoming));
        assertEquals(List.of("Carrom Pool Duel #0"), shown(a, R.id.Result));

        View free = row(a, R.id.Macth, "cp2");
        // cp2 shows the Bengali free label as its fee. cp1 shows fee 50, prize 90, 1/2 seats taken
        // and board A1.
        assertEquals("ফ্রি", ((TextView) free.findViewById(R.id.ENTRY_FEE)).getText().toString());
        View duel = row(a, R.id.Macth, "cp1");
        assertTrue(((TextView) duel.findViewById(R.id.ENTRY_FEE)).getText().toString().contains("50"));
        assertTrue(((TextView) duel.findViewById(R.id.TOTAL_PRIZE)).getText().toString().contains("90"));
        assertTrue(((TextView) duel.findViewById(R.id.SOLD_JOIN)).getText().toString().startsWith("1/2"));
        assertEquals("A1", ((TextView) duel.findViewById(R.id.BOARD_NO)).getText().toString());

        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.Type)).getTabAt(1).select();
        // Tab 1 shows the Upcoming list and hides Macth.
        assertEquals(View.VISIBLE, a.findViewById(R.id.Upcoming).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.Macth).getVisibility());

        // Writing a new match cp5 into the Store while the screen is open adds it to Macth after
        // one idle. It lands last, at 11:00 PM, with no reopening needed.
        Store.shared().write("Matches/cp5/Category", "Carrom Pool");
        Store.shared().write("Matches/cp5/Macth", "Macth");
        Store.shared().write("Matches/cp5/Macth Title", "Carrom Pool Late Duel");
        Store.shared().write("Matches/cp5/Going Time", "11:00 PM");
        idle();
        assertEquals(List.of("Carrom Pool Free Roll", "Carrom Pool Duel #1", "Carrom Pool Late Duel"), shown(a, R.id.Macth));
        // A Ludo King screen shows only Ludo King matches.
        assertEquals(List.of("Ludo King Classic"), shown(openMatches("Ludo King"), R.id.Macth));
    }

    @Test
    public void destroyedMatchListStopsListening() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        // Counted after sign-in and before the screen is built, so only the screen's own listeners
        // are compared.
        int before = listeners();
        destroyLeavesNoListener(matchesScreen("Ludo King"), before);
    }

    @Test
    public void joinTakesTheFeeAndMarksTheCard() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        FreefireActivity a = openMatches("Carrom Pool");
        row(a, R.id.Macth, "cp1").findViewById(R.id.BUTTON).performClick();
        // The join button starts JoinActivity with the match key in the Key extra.
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("cp1", join.getStringExtra("Key"));

        JoinActivity j = open(JoinActivity.class, join);
        // JoinActivity fills the name and balance from Rahim's Users record.
        assertEquals("Rahim", text(j, R.id.PlayerName));
        assertEquals("Balance: ৳200", text(j, R.id.BalanceTv));
        j.findViewById(R.id.JoinBtn).performClick();
        waitUntil(j::isFinishing);
        // After the 50 fee, the balance of 200 becomes 150, Played reaches 4, Joined goes from 1
        // to 2, and Rahim's name is stored under Players. The list still open on cp1 then labels
        // the button as joined.
        assertEquals(150L, db("Users/" + RAHIM + "/Balance"));
        assertEquals(4L, db("Users/" + RAHIM + "/Played"));
        assertEquals(2L, db("Matches/cp1/Joined"));
        assertEquals("Rahim", db("Matches/cp1/Players/" + RAHIM));
        assertEquals("জয়েন করেছেন", ((Button) row(a, R.id.Macth, "cp1").findViewById(R.id.BUTTON)).getText().toString());

        // With Joined set to 4, lk1's button shows the full-seats label and is disabled.
        Store.shared().write("Matches/lk1/Joined", 4);
        FreefireActivity ludo = openMatches("Ludo King");
        Button full = row(ludo, R.id.Macth, "lk1").findViewById(R.id.BUTTON);
        assertEquals("সিট পূর্ণ", full.getText().toString());
        assertFalse(full.isEnabled());
    }

    @Test
    public void joinWithTooLittleBalanceChangesNothing() throws Exception {
        signIn("karim@player.example", "Karim@1234");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JoinActivity.class).putExtra("Key", "lk1").putExtra("Category", "Ludo King");
        JoinActivity j = open(JoinActivity.class, i);
        j.findViewById(R.id.JoinBtn).performClick();
        // Karim's balance of 30 is too little. The refusal toast mentions Balance, the screen
        // stays open, and neither the balance nor Joined changes.
        waitForToastContaining("Balance");
        assertFalse(j.isFinishing());
        assertEquals(30L, db("Users/" + KARIM + "/Balance"));
        assertEquals(0L, db("Matches/lk1/Joined"));

        // Moving lk1 to the Result state makes the next click fail as not joinable now. The button
        // works again because handling the first reply re-enabled it.
        Store.shared().write("Matches/lk1/Macth", "Result");
        j.findViewById(R.id.JoinBtn).performClick();
        waitForToastContaining("এখন জয়েন করা যাবে না");
    }

    @Test
    public void detailsListsTheJoinedPlayers() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        FreefireActivity a = openMatches("Carrom Pool");
        row(a, R.id.Macth, "cp2").findViewById(R.id.DETAILS).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        DetailsActivity d = open(DetailsActivity.class, details);
        ListView players = d.findViewById(R.id.PlayersView);
        // Players are listed in stored order with numbering: Karim first, then Rahim.
        assertEquals(2, players.getAdapter().getCount());
        assertEquals("1. Karim", players.getAdapter().getItem(0));
        assertEquals("2. Rahim", players.getAdapter().getItem(1));
    }

    @Test
    public void roomInfoForJoinedPlayersOnly() throws Exception {
        // A Matches/lk1/<uid> entry of "True" marks Rahim as joined, which the room button checks
        // before showing the code.
        Store.shared().write("Matches/lk1/" + RAHIM, "True");
        signIn("rahim@player.example", "Rahim@1234");
        FreefireActivity ludo = openMatches("Ludo King");
        row(ludo, R.id.Macth, "lk1").findViewById(R.id.ROOMID).performClick();
        idle();
        AlertDialog room = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LK-2211", shadowOf(room).getMessage().toString());
        // The positive button copies the shown room code to the clipboard.
        room.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LK-2211", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        FreefireActivity carrom = openMatches("Carrom Pool");
        row(carrom, R.id.Macth, "cp2").findViewById(R.id.ROOMID).performClick();
        // cp2 has no room code, so a dialog title says so. On cp1, where Rahim is not marked, a
        // toast says he has not joined.
        assertEquals("রুম কোড দেওয়া হয়নি!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        row(carrom, R.id.Macth, "cp1").findViewById(R.id.ROOMID).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("জয়েন করেননি"));
    }

    @Test
    public void prizeDialogShowsThePlacesAndCloses() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        FreefireActivity ludo = openMatches("Ludo King");
        row(ludo, R.id.Macth, "lk1").findViewById(R.id.PRIZE).performClick();
        AlertDialog prize = ShadowAlertDialog.getLatestAlertDialog();
        // The three prize lines read 100, 50 and 0 taka from lk1's data, and clicking I2 closes
        // the dialog.
        assertEquals("১ম পুরষ্কার :- ৳100", ((TextView) prize.findViewById(R.id.T1)).getText().toString());
        assertEquals("২য় পুরষ্কার :- ৳50", ((TextView) prize.findViewById(R.id.T2)).getText().toString());
        assertEquals("৩য় পুরষ্কার :- ৳0", ((TextView) prize.findViewById(R.id.T3)).getText().toString());
        prize.findViewById(R.id.I2).performClick();
        assertFalse(prize.isShowing());
    }

    @Test
    public void carromRoomCodeIsSentCorrectedOnceThenLocked() throws Exception {
        signIn("karim@player.example", "Karim@1234");
        View karimsCard = row(openMatches("Carrom Pool"), R.id.Macth, "cp2");
        // Karim's card is bound while he is signed in and keeps showing the submit button later.
        assertEquals(View.VISIBLE, karimsCard.findViewById(R.id.btn_submit).getVisibility());

        signIn("rahim@player.example", "Rahim@1234");
        FreefireActivity a = openMatches("Carrom Pool");
        View card = row(a, R.id.Macth, "cp2");
        ((TextView) card.findViewById(R.id.edit_code)).setText("RC-7788");
        // Rahim's first code sets Room ID and records him as Code_Sender_UID.
        card.findViewById(R.id.btn_submit).performClick();
        waitForToastContaining("রুম কোড পাঠানো");
        assertEquals("RC-7788", db("Matches/cp2/Room ID"));
        assertEquals(RAHIM, db("Matches/cp2/Code_Sender_UID"));

        // A fresh bind shows the correction label. The correction brings Code_Update_Count to 2,
        // locks further changes and hides the submit button.
        card = row(a, R.id.Macth, "cp2");
        assertEquals("কোড সংশোধন", ((Button) card.findViewById(R.id.btn_submit)).getText().toString());
        ((TextView) card.findViewById(R.id.edit_code)).setText("RC-7789");
        card.findViewById(R.id.btn_submit).performClick();
        waitForToastContaining("লক");
        assertEquals("RC-7789", db("Matches/cp2/Room ID"));
        assertEquals(2L, db("Matches/cp2/Code_Update_Count"));
        assertEquals(View.GONE, row(a, R.id.Macth, "cp2").findViewById(R.id.btn_submit).getVisibility());

        signIn("karim@player.example", "Karim@1234");
        ((TextView) karimsCard.findViewById(R.id.edit_code)).setText("RC-0001");
        // Karim submits from his older card after signing in again. The refusal mentions Room
        // Code, and Room ID keeps Rahim's corrected code.
        karimsCard.findViewById(R.id.btn_submit).performClick();
        waitForToastContaining("Room Code");
        assertEquals("RC-7789", db("Matches/cp2/Room ID"));
    }
}
