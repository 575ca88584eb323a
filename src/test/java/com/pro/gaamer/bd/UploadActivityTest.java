/*
 * Robolectric tests of the screen where a player uploads a winning screenshot for a match they
 * joined. Setup marks Rahim as joined to match lk1 under his in-game name, grants storage reading
 * and writes a blank 320×180 PNG; pick then feeds that file back as the result of the screen's
 * image-picking request. The tests check the stored submission, the refusal of a repeated or
 * reused screenshot, the match chooser shown when several matches are joined, and the cases where
 * sending is not possible.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.database.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

public class UploadActivityTest extends AppTestBase {

    private File screenshot;

    @Before
    public void joinedMatchWithRoomAndAScreenshot() throws Exception {
        // Two writes are needed: the flag under Matches/lk1/<uid> and the name under Players,
        // which the screen shows as GameUid.
        Store.shared().write("Matches/lk1/" + RAHIM, "True");
        Store.shared().write("Matches/lk1/Players/" + RAHIM, "Rahim");
        signIn("rahim@player.example", "Rahim@1234");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        screenshot = File.createTempFile("win", ".png");
        // A real image file is written because its size reaches the store: the submission later
        // records imageWidth 320.
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", screenshot);
    }

    private UploadActivity openWithMatchChosen() throws Exception {
        UploadActivity a = open(UploadActivity.class);
        // GameUid is the Players name, and RoomId is lk1's room, LK-2211.
        waitUntil(() -> text(a, R.id.GameUid).equals("Rahim"));
        assertEquals("LK-2211", text(a, R.id.RoomId));
        return a;
    }

    private static void pick(UploadActivity a, File image) {
        a.findViewById(R.id.Image).performClick();
        // The Image view starts an ACTION_GET_CONTENT request for a result; the test answers it
        // with the file's Uri, as if the user had chosen that file.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("Image Selected!", ShadowToast.getTextOfLatestToast());
    }

    private static void waitForPreview(UploadActivity a) throws Exception {
        waitUntil(() -> ((android.widget.ImageView) a.findViewById(R.id.Image)).getDrawable() != null);
    }

    @Test
    public void pickUploadAndSubmitTheWinningScreenshot() throws Exception {
        UploadActivity a = openWithMatchChosen();
        pick(a, screenshot);
        waitForPreview(a);
        a.findViewById(R.id.Send).performClick();
        waitForToast("Screenshot Submitted Successfully!");
        // Success finishes the screen. The stored submission carries the name, the image width and
        // an upload link, and an AdminNotices node appears afterwards.
        assertTrue(a.isFinishing());
        Map<?, ?> submission = (Map<?, ?>) db("Matches/lk1/Submissions/" + RAHIM);
        assertEquals("Rahim", submission.get("gameUid"));
        assertEquals(320L, submission.get("imageWidth"));
        assertTrue(((String) submission.get("pic")).startsWith("https://api.cloudinary.com/"));
        waitUntil(() -> db("AdminNotices") != null);

        // A second submission for the same match by the same player is refused, and the screen
        // stays open.
        UploadActivity again = openWithMatchChosen();
        pick(again, screenshot);
        again.findViewById(R.id.Send).performClick();
        waitForToastContaining("Screenshot \u0986\u0997\u09c7\u0987 Submit");
        assertFalse(again.isFinishing());
    }

    @Test
    public void theSamePictureFromAnotherPlayerIsADuplicate() throws Exception {
        UploadActivity a = openWithMatchChosen();
        pick(a, screenshot);
        a.findViewById(R.id.Send).performClick();
        waitForToast("Screenshot Submitted Successfully!");

        // Karim joins the same match and sends the very same file; it is refused as already used,
        // and no submission is written under Karim.
        Store.shared().write("Matches/lk1/" + KARIM, "True");
        Store.shared().write("Matches/lk1/Players/" + KARIM, "Karim");
        signIn("karim@player.example", "Karim@1234");
        UploadActivity b = open(UploadActivity.class);
        waitUntil(() -> text(b, R.id.GameUid).equals("Karim"));
        pick(b, screenshot);
        b.findViewById(R.id.Send).performClick();
        waitForToastContaining("Screenshot \u0986\u0997\u09c7 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0");
        assertEquals(null, db("Matches/lk1/Submissions/" + KARIM));
    }

    @Test
    public void sendNeedsAnImageAndSeveralMatchesAskWhichOne() throws Exception {
        UploadActivity a = openWithMatchChosen();
        // With no image picked, Send shows only a toast.
        a.findViewById(R.id.Send).performClick();
        assertEquals("Please select an image first!", ShadowToast.getTextOfLatestToast());

        // Joining lk3 as well makes the next screen ask through a two-item Select Match dialog;
        // choosing item 1 sets the room to LK-0900.
        Store.shared().write("Matches/lk3/" + RAHIM, "True");
        UploadActivity b = open(UploadActivity.class);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Match", shadowOf(choose).getTitle().toString());
        assertEquals(2, choose.getListView().getAdapter().getCount());
        shadowOf(choose).clickOnItem(1);
        assertEquals("LK-0900", text(b, R.id.RoomId));

        // For Karim, whom the setup did not add to lk1, the screen shows a toast starting 'Room
        // Code' and disables Send.
        signIn("karim@player.example", "Karim@1234");
        UploadActivity c = open(UploadActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Room Code"));
        assertFalse(c.findViewById(R.id.Send).isEnabled());
    }
}
