/*
 * Drives the signed-in home screen in Robolectric and checks what it shows and where each control
 * leads. Every test runs after the same sign-in, and most open the screen through openHome, which
 * waits until the profile name appears. The tests then write new values into the shared Store and
 * poll with waitUntil, so they check that the screen follows later changes and not only the first
 * read. Started screens are read back from the activity's shadow, and dialogs from the shadow
 * dialog registries.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class HomeActivityTest extends AppTestBase {

    /**
     * Runs before each test: grants the notification permission to the application and signs the
     * same account in, so every test starts with that user signed in.
     */
    @Before
    public void signInRahim() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        signIn("rahim@player.example", "Rahim@1234");
    }

    /**
     * Builds the screen and waits until NameId reads "Rahim", which the tests treat as the sign
     * that the profile has loaded. It returns the controller rather than the activity so that a
     * test can drive the lifecycle, for example to destroy the screen.
     */
    private static ActivityController<HomeActivity> homeScreen() throws Exception {
        ActivityController<HomeActivity> screen = build(HomeActivity.class, null);
        waitUntil(() -> text(screen.get(), R.id.NameId).equals("Rahim"));
        return screen;
    }

    /**
     * Shorthand for tests that need only the activity and never change its lifecycle.
     */
    private static HomeActivity openHome() throws Exception {
        return homeScreen().get();
    }

    @Test
    public void dashboardFollowsTheUserRulesSlidesAndNotice() throws Exception {
        installBrowser();
        HomeActivity a = openHome();
        // These values come from the account's stored profile; the test pins each one, including
        // the currency sign and spacing that each view uses.
        assertEquals("3", text(a, R.id.PlayedId));
        assertEquals("৳40", text(a, R.id.KilledId));
        assertEquals("200", text(a, R.id.MyBalance));
        assertEquals("৳ 200", text(a, R.id.BalanceId));
        assertEquals("৳150", text(a, R.id.WinningId));
        assertTrue(text(a, R.id.ScrollingTv).contains("Play fair."));

        // Changing the balance after the screen has loaded checks that MyBalance follows live
        // updates.
        Store.shared().write("Users/" + RAHIM + "/Balance", 260);
        waitUntil(() -> text(a, R.id.MyBalance).equals("260"));

        android.app.Dialog notice = null;
        // Scans every shown dialog and keeps the last one whose view tree holds the notice title.
        // The loop does not break, so with two matches the later one wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (findByText(d.getWindow().getDecorView(), "Tournament Week") != null) notice = d;
        }
        assertNotNull(notice);
        View root = notice.getWindow().getDecorView();
        findByText(root, "✓   ঠিক আছে").performClick();
        // Advances the main looper by two seconds so that any delayed work from the click runs
        // before the test checks that the notice has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(notice.isShowing());

        ViewPager pager = a.findViewById(R.id.ViewPage);
        // The first slide's image URL is expected to be cached in the "Slides" preferences under
        // Img1.
        assertEquals("https://api.cloudinary.com/demo/image/upload/slide1.png", a.getSharedPreferences("Slides", 0).getString("Img1", ""));
        // Waits until the visible page has a drawable, so the click below lands on a slide that
        // has loaded.
        waitUntil(() -> ((ImageView) showing(pager).findViewById(R.id.Image)).getDrawable() != null);
        int page = pager.getCurrentItem();
        showing(pager).findViewById(R.id.Image).performClick();
        assertEquals("https://promo.example/" + (page + 1), shadowOf(a).getNextStartedActivity().getDataString());
        waitUntil(() -> pager.getCurrentItem() == (page + 1) % pager.getAdapter().getCount());
    }

    /** The page that the slider shows now: the child that the pager placed at its current item. */
    private static View showing(ViewPager pager) {
        try {
            // ViewPager keeps neighbouring pages as children too, and the child order need not
            // match page order, so the page is found by reading the private position field through
            // reflection.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) return pager.getChildAt(i);
            }
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into an unchecked exception so that callers need not
            // handle a checked one.
            throw new IllegalStateException(e);
        }
        // Reached when no child has been laid out for the current item yet.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    @Test
    public void destroyedHomeStopsListening() throws Exception {
        // The listener count is taken before the screen opens and used as the baseline that the
        // count must return to after the screen is destroyed.
        int before = listeners();
        destroyLeavesNoListener(homeScreen(), before);
    }

    @Test
    public void everyTileAndMenuOpensItsScreen() throws Exception {
        HomeActivity a = openHome();
        // tiles and screens are parallel arrays: tiles[i] must start screens[i]. Both hold 10
        // entries, and WalletActivity appears twice because Bg4 and linear7 both lead there. A new
        // tile needs its class at the same index.
        int[] tiles = {R.id.NotificationPageButton, R.id.Bg4, R.id.linear6, R.id.linear7, R.id.linear8, R.id.linear15, R.id.linear13, R.id.linear12, R.id.linear14, R.id.Menu2};
        Class<?>[] screens = {NotificationActivity.class, WalletActivity.class, ProfileActivity.class, WalletActivity.class, TranxActivity.class, UploadActivity.class, PromoActivity.class, TransferActivity.class, PrivacyActivity.class, LiveActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(a));
        }
        // Menu3 swaps the play panel for the menu panel, and Menu1 swaps it back.
        a.findViewById(R.id.Menu3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.MenuBg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.PlayBg).getVisibility());
        a.findViewById(R.id.Menu1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.PlayBg).getVisibility());

        // The test pins the extras as they stand: FrerFireBg opens FreefireActivity with Screen
        // "Carrom Pool" and Image "freefire".
        a.findViewById(R.id.FrerFireBg).performClick();
        Intent carrom = shadowOf(a).getNextStartedActivity();
        assertEquals(FreefireActivity.class.getName(), carrom.getComponent().getClassName());
        assertEquals("Carrom Pool", carrom.getStringExtra("Screen"));
        assertEquals("freefire", carrom.getStringExtra("Image"));
        a.findViewById(R.id.LudoBg).performClick();
        Intent ludo = shadowOf(a).getNextStartedActivity();
        assertEquals("Ludo King", ludo.getStringExtra("Screen"));
        assertEquals("ludo", ludo.getStringExtra("Image"));
    }

    @Test
    public void notificationBadgeCountsAndFollowsChanges() throws Exception {
        HomeActivity a = openHome();
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.NotificationPageButton).getParent();
        // The badge is found by its tag under the notification button's parent, and the account is
        // expected to start with two notifications.
        waitUntil(() -> parent.findViewWithTag("live_badge_tag") != null);
        assertEquals("2", ((TextView) parent.findViewWithTag("live_badge_tag")).getText().toString());
        // Deleting one entry must lower the count to 1. Deleting the whole list then accepts
        // either outcome: the badge is removed or it is no longer visible.
        Store.shared().write("NotificationList/" + RAHIM + "/n1", null);
        waitUntil(() -> ((TextView) parent.findViewWithTag("live_badge_tag")).getText().toString().equals("1"));
        Store.shared().write("NotificationList/" + RAHIM, null);
        waitUntil(() -> {
            View badge = parent.findViewWithTag("live_badge_tag");
            return badge == null || badge.getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void shareSendsThePromoCodeAndLink() throws Exception {
        HomeActivity a = openHome();
        a.findViewById(R.id.linear9).performClick();
        // Waits for the chooser to start instead of expecting it right after the click.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent sits inside the chooser under EXTRA_INTENT, and its text must
        // carry both the promo code and the download link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("PGRAHIM1"));
        assertTrue(shared.contains("play.example/pro-gamer-bd.apk"));

        // With the download URL removed, the share shows a toast instead. Once the promo code is
        // also removed, with both values missing, the expected toast names the promo code.
        Store.shared().write("Version/0/Url", null);
        a.findViewById(R.id.linear9).performClick();
        waitForToastContaining("Download link");
        Store.shared().write("Users/" + RAHIM + "/PromoCode", null);
        a.findViewById(R.id.linear9).performClick();
        waitForToastContaining("Promo Code");
        // Neither failed share may start an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void groupsDialogAndWhatsAppOpenTheAdminLinks() throws Exception {
        installBrowser();
        HomeActivity a = openHome();
        a.findViewById(R.id.linear11).performClick();
        AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
        // L3 must open the group link and close the dialog.
        groups.findViewById(R.id.L3).performClick();
        assertEquals("https://group.example/players", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(groups.isShowing());

        a.findViewById(R.id.linear11).performClick();
        // The dialog is fetched again because the earlier one closed; L2 opens the channel link.
        groups = ShadowAlertDialog.getLatestAlertDialog();
        groups.findViewById(R.id.L2).performClick();
        assertEquals("https://channel.example/updates", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id._fab).performClick();
        assertEquals("https://chat.example/support", shadowOf(a).getNextStartedActivity().getDataString());

        // Blanking these two admin values and idling lets the screen receive the change. After
        // that, L2 and the floating button must each show a toast and start nothing.
        Store.shared().write("Admin/Admin/Group2", "");
        Store.shared().write("Admin/Admin/WhatsApp", "");
        idle();
        a.findViewById(R.id.linear11).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.L2).performClick();
        assertEquals("Link Not Available", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id._fab).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("WhatsApp link"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logoutBackBanAndMissingProfile() throws Exception {
        HomeActivity a = openHome();
        // With the menu open, the first back press returns to the play panel. Only the second back
        // press asks to exit.
        a.findViewById(R.id.Menu3).performClick();
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.PlayBg).getVisibility());
        a.onBackPressed();
        assertEquals("Are You Sure Want To Exit The App ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Confirming logout must sign the user out and open CreateActivity.
        a.findViewById(R.id.linear10).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(CreateActivity.class.getName(), nextStarted(a));

        signIn("rahim@player.example", "Rahim@1234");
        HomeActivity b = openHome();
        // Setting UsersBan to "Ban" while the screen is open must finish it and open BanActivity.
        Store.shared().write("Users/" + RAHIM + "/UsersBan", "Ban");
        waitUntil(b::isFinishing);
        assertEquals(BanActivity.class.getName(), nextStarted(b));

        // With the whole user record gone, open is used instead of openHome because the name never
        // appears. The screen must then finish, go to CreateActivity and sign the user out.
        Store.shared().write("Users/" + RAHIM, null);
        HomeActivity c = open(HomeActivity.class);
        waitUntil(c::isFinishing);
        assertEquals(CreateActivity.class.getName(), nextStarted(c));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void privacyAndBanScreensShowTheirText() {
        // Each static screen must show its text: the privacy policy from its start, and the ban
        // notice containing "Account".
        PrivacyActivity p = open(PrivacyActivity.class);
        assertTrue(text(p, R.id.PrivacyTv).startsWith("Privacy Policy"));
        BanActivity b = open(BanActivity.class);
        assertTrue(text(b, R.id.BanTv).contains("Account"));
    }
}
