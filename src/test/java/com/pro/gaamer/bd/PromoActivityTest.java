/*
 * Robolectric tests of the referral screens. PromoActivity shows the user's own promo code, lets
 * them copy and share it, and lets them redeem someone else's code once; Top10Activity shows the
 * referral leaderboard and a rules dialog. promoScreen keeps the ActivityController so that a test
 * can destroy the screen later, while openPromo needs only the activity. Redeeming is checked in
 * the database through the redeemer's and the owner's balances, the owner's referral count and his
 * leaderboard entry.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PromoActivityTest extends AppTestBase {

    /**
     * Builds the screen through build(...) and returns once MyCode is filled, the sign that the
     * user's data has loaded.
     */
    private static ActivityController<PromoActivity> promoScreen() throws Exception {
        ActivityController<PromoActivity> screen = build(PromoActivity.class, null);
        waitUntil(() -> !text(screen.get(), R.id.MyCode).isEmpty());
        return screen;
    }

    private static PromoActivity openPromo() throws Exception {
        return promoScreen().get();
    }

    @Test
    public void ownCodeShowsCopiesAndShares() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        PromoActivity a = openPromo();
        assertEquals("PGRAHIM1", text(a, R.id.MyCode));
        assertEquals(View.VISIBLE, a.findViewById(R.id.PromoBox).getVisibility());

        // Copy puts exactly the code on the clipboard.
        a.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PGRAHIM1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.Share).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The share may be wrapped in a chooser, so EXTRA_INTENT is unwrapped when the action is
        // ACTION_CHOOSER, before the SEND intent's text is checked for the code and the download
        // link.
        Intent send = chooser.getAction().equals(Intent.ACTION_CHOOSER) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String invite = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invite.contains("PGRAHIM1"));
        assertTrue(invite.contains("https://play.example/pro-gamer-bd.apk"));

        // Once PromoUsage is True, a freshly opened screen hides the redeem box.
        Store.shared().write("Users/" + RAHIM + "/PromoUsage", "True");
        PromoActivity used = openPromo();
        assertEquals(View.GONE, used.findViewById(R.id.PromoBox).getVisibility());
    }

    @Test
    public void destroyedPromoScreenStopsListening() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        // Counts the registered listeners before opening, so destroyLeavesNoListener can compare
        // against this baseline after destroying the screen.
        int before = listeners();
        destroyLeavesNoListener(promoScreen(), before);
    }

    @Test
    public void redeemingAnotherUsersCodePaysBothOnce() throws Exception {
        signIn("karim@player.example", "Karim@1234");
        PromoActivity a = openPromo();
        // A second screen opened before the redemption still shows the redeem box; it is used
        // later to try a second payout.
        PromoActivity stale = openPromo();

        // Karim's own code gets its field error at once, with no lookup. An unknown code gets its
        // error only after the lookup, hence the waitUntil.
        type(a, R.id.CodeBox, "PGKARIM2");
        a.findViewById(R.id.Apply).performClick();
        assertEquals("You cannot use your own code!", ((EditText) a.findViewById(R.id.CodeBox)).getError().toString());

        type(a, R.id.CodeBox, "NOSUCHCODE");
        a.findViewById(R.id.Apply).performClick();
        waitUntil(() -> ((EditText) a.findViewById(R.id.CodeBox)).getError() != null && ((EditText) a.findViewById(R.id.CodeBox)).getError().toString().equals("Invalid Promo Code!"));

        // The lowercase input matches PGRAHIM1, so codes are compared without regard to case.
        // Success hides the box and shows the reward dialog; Rahim's balance rises to 210, and
        // both his RefCount and his leaderboard entry, with his name, show one referral.
        type(a, R.id.CodeBox, "pgrahim1");
        a.findViewById(R.id.Apply).performClick();
        waitUntil(() -> a.findViewById(R.id.PromoBox).getVisibility() == View.GONE);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(reward).getTitle().toString().contains("REWARD UNLOCKED"));
        assertEquals(35L, db("Users/" + KARIM + "/Balance"));
        assertEquals(210L, db("Users/" + RAHIM + "/Balance"));
        assertEquals(1L, db("Users/" + RAHIM + "/RefCount"));
        assertEquals(1L, db("ReferralLeaderboard/" + RAHIM + "/RefCount"));
        assertEquals("Rahim", db("ReferralLeaderboard/" + RAHIM + "/Name"));

        // The stale screen still accepts the tap. Its refusal is a toast with the escaped text,
        // found by scanning every shown toast whose view is a TextView. Its redeem box is then
        // hidden, and Karim's balance must remain 35, proving there was no second payout.
        type(stale, R.id.CodeBox, "PGRAHIM1");
        stale.findViewById(R.id.Apply).performClick();
        waitUntil(() -> {
            for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (toast.getView() instanceof TextView && ((TextView) toast.getView()).getText().toString().contains("\u09aa\u09cd\u09b0\u09cb\u09ae\u09cb \u0995\u09cb\u09a1")) return true;
            }
            return false;
        });
        assertEquals(View.GONE, stale.findViewById(R.id.PromoBox).getVisibility());
        assertEquals(35L, db("Users/" + KARIM + "/Balance"));
    }

    @Test
    public void tutorialAndLeaderboardButtons() throws Exception {
        installBrowser();
        signIn("rahim@player.example", "Rahim@1234");
        PromoActivity a = openPromo();
        a.findViewById(R.id.UseCode).performClick();
        assertEquals("https://video.example/tutorial", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btn_refer).performClick();
        assertEquals(Top10Activity.class.getName(), nextStarted(a));
    }

    @Test
    public void leaderboardShowsTheTopTenFromTenReferrals() throws Exception {
        // The seeded leaderboard names Sakib and Tamim in the first two places and hides the third
        // slot.
        Top10Activity a = open(Top10Activity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_leaderboard).getVisibility());
        assertTrue(text(a, R.id.top1_text).contains("Sakib"));
        assertTrue(text(a, R.id.top2_text).contains("Tamim"));
        assertEquals(View.GONE, a.findViewById(R.id.top3_text).getVisibility());

        // Dropping that leader's RefCount to 9 makes a freshly opened screen hide the whole board
        // and show, in its place, a status text that is not the board's title.
        Store.shared().write("ReferralLeaderboard/uidLeader00000000000000000a/RefCount", 9);
        Top10Activity below = open(Top10Activity.class);
        assertEquals(View.GONE, below.findViewById(R.id.linear_leaderboard).getVisibility());
        assertEquals(View.VISIBLE, below.findViewById(R.id.tv_leaderboard_status).getVisibility());
        assertFalse(text(below, R.id.tv_leaderboard_status).contains("TOP 10 LEADERBOARD"));
    }

    @Test
    public void referralRulesDialogShowsTheRulesOrTheFallback() throws Exception {
        Top10Activity a = open(Top10Activity.class);
        // The seeded ReferRules text appears in the dialog; after Admin/Admin/ReferRules is
        // deleted, a new screen falls back to a built-in message containing the escaped text.
        a.findViewById(R.id.tv_refer_rules).performClick();
        View root = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(findByText(root, "Share your promo code.") != null);

        Store.shared().write("Admin/Admin/ReferRules", null);
        Top10Activity none = open(Top10Activity.class);
        none.findViewById(R.id.tv_refer_rules).performClick();
        root = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(findByText(root, "\u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8\u09c7") != null);
    }
}
