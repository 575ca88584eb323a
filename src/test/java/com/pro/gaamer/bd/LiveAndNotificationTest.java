/*
 * Covers the live chat screen, the notification list, and the link between that list and the home
 * badge. Chat tests wait through loadedChat until the adapter holds the account's first two
 * messages, then rebuild rows with chatRow to inspect them. Sends, deletions and admin replies are
 * checked against the data in Store at paths under the signed-in user's id. trashIn finds the
 * delete control inside a notification row so that deletion can be confirmed through the latest
 * alert dialog.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class LiveAndNotificationTest extends AppTestBase {

    /**
     * Signs the same account in before each test.
     */
    @Before
    public void signInRahim() {
        signIn("rahim@player.example", "Rahim@1234");
    }

    /**
     * Waits for at least two rows, the messages the account is expected to start with.
     */
    private static ListView loadedChat(LiveActivity a) throws Exception {
        ListView chat = a.findViewById(R.id.SmsView);
        waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() >= 2);
        return chat;
    }

    /**
     * Builds the row afresh with no view to reuse, so it reflects the adapter's data at that
     * moment and does not depend on which rows are on screen.
     */
    private static View chatRow(ListView chat, int position) {
        return chat.getAdapter().getView(position, null, chat);
    }

    @Test
    public void chatLoadsSendsAndPollsForTheAdminsReply() throws Exception {
        LiveActivity a = open(LiveActivity.class);
        ListView chat = loadedChat(a);
        // The user's own message shows the AmarBg bubble, hides AdminBg and carries the date
        // header, since it is the first row.
        View mine = chatRow(chat, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.AmarBg).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.AdminBg).getVisibility());
        assertEquals("Hello, my deposit is pending.", ((TextView) mine.findViewById(R.id.AmarTv2)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.DateHeader).getVisibility());
        View admins = chatRow(chat, 1);
        assertEquals(View.VISIBLE, admins.findViewById(R.id.AdminBg).getVisibility());
        assertEquals("It will be approved shortly.", ((TextView) admins.findViewById(R.id.AdminTv2)).getText().toString());

        // Sending with an empty field must only show a toast.
        a.findViewById(R.id.Send).performClick();
        assertEquals("Enter Sms Here", ShadowToast.getTextOfLatestToast());

        type(a, R.id.Enter, "Thanks!");
        a.findViewById(R.id.Send).performClick();
        // Messages are stored under push keys, so the test waits for a third entry and then finds
        // the sent one by its text instead of by position.
        waitUntil(() -> ((Map<?, ?>) db("Chats/" + RAHIM)).size() == 3);
        Map<?, ?> sent = null;
        for (Object m : ((Map<?, ?>) db("Chats/" + RAHIM)).values()) {
            if ("Thanks!".equals(((Map<?, ?>) m).get("Sms"))) sent = (Map<?, ?>) m;
        }
        assertEquals("User", sent.get("Sender"));
        assertEquals("Rahim", sent.get("Name"));
        assertEquals(3, chat.getAdapter().getCount());

        Store db = Store.shared();
        // The admin reply is written straight to the store with a timestamp one second ahead of
        // now. Advancing the looper by 5100 ms lets a poll due within that window run, and the
        // test expects the reply then to appear as row 3.
        db.write("Chats/" + RAHIM + "/" + db.pushKey(), Map.of("Name", "Admin", "Sms", "Done, approved.", "Time", "now", "Timestamp", System.currentTimeMillis() + 1000, "Uid", RAHIM, "Sender", "Admin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        waitUntil(() -> chat.getAdapter().getCount() == 4);
        assertEquals("Done, approved.", ((TextView) chatRow(chat, 3).findViewById(R.id.AdminTv2)).getText().toString());
    }

    @Test
    public void destroyedChatStopsPolling() throws Exception {
        // The chat is loaded, then taken through pause, stop and destroy. After five seconds more,
        // the looper must have nothing left scheduled, which the shadow reports as Duration.ZERO.
        ActivityController<LiveActivity> screen = build(LiveActivity.class, null);
        loadedChat(screen.get());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("no poll is scheduled", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void longPressSelectsAndTheRedButtonDeletes() throws Exception {
        LiveActivity a = open(LiveActivity.class);
        ListView chat = loadedChat(a);
        // The long-click listener is called directly for row 0. It must select one message and
        // show the delete button, found by its tag under the content root.
        chat.getOnItemLongClickListener().onItemLongClick(chat, chatRow(chat, 0), 0, 0);
        assertEquals("✓ 1 Selected", ShadowToast.getTextOfLatestToast());
        View delete = a.findViewById(android.R.id.content).findViewWithTag("delete_selected_dynamic");
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // Confirming must remove m1, the message in row 0, and keep m2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil(() -> db("Chats/" + RAHIM + "/m1") == null);
        assertTrue(db("Chats/" + RAHIM + "/m2") != null);
    }

    /**
     * Depth-first search that returns the first ImageView in the tree, or null when there is none;
     * it relies on the trash icon being the row's first image.
     */
    private static ImageView trashIn(View v) {
        if (v instanceof ImageView) return (ImageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = trashIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void notificationsShowNewestFirstAndDelete() throws Exception {
        NotificationActivity a = open(NotificationActivity.class);
        ListView list = a.findViewById(R.id.listview1);
        // Newest first: row 0 holds "Deposit Approved" and row 1 "Welcome".
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(findByText(first, "Deposit Approved") != null);
        assertTrue(findByText(first, "Your deposit of 100 Taka was approved.") != null);
        assertTrue(findByText(list.getAdapter().getView(1, null, list), "Welcome") != null);

        // Deleting row 0 must remove n2, so n2 is the newer entry, and the list must shrink to one
        // row.
        trashIn(first).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil(() -> db("NotificationList/" + RAHIM + "/n2") == null);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        // With the list cleared, a fresh screen shows one placeholder row whose item is null.
        Store.shared().write("NotificationList/" + RAHIM, null);
        ListView none = open(NotificationActivity.class).findViewById(R.id.listview1);
        assertNull(none.getAdapter().getItem(0));
        assertTrue(findByText(none.getAdapter().getView(0, null, none), "Notification নেই") != null);
    }

    @Test
    public void deletingANotificationLowersHomesBadge() throws Exception {
        // The home screen stays open while notifications are deleted on another screen, so its
        // badge must follow the store and drop from 2 to 1.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        HomeActivity home = open(HomeActivity.class);
        ViewGroup parent = (ViewGroup) home.findViewById(R.id.NotificationPageButton).getParent();
        waitUntil(() -> parent.findViewWithTag("live_badge_tag") != null);

        NotificationActivity a = open(NotificationActivity.class);
        ListView list = a.findViewById(R.id.listview1);
        trashIn(list.getAdapter().getView(0, null, list)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil(() -> "1".equals(((TextView) parent.findViewWithTag("live_badge_tag")).getText().toString()));
    }
}
