/*
 * Robolectric tests of Rahim's profile screen: loading, then saving, his name and mobile number,
 * and changing the password, which succeeds only with the correct old password.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class ProfileActivityTest extends AppTestBase {

    @Test
    public void profileLoadsAndSavesNameAndMobile() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        ProfileActivity a = open(ProfileActivity.class);
        waitUntil(() -> text(a, R.id.Name).equals("Rahim"));
        assertEquals("rahim@player.example", text(a, R.id.Email));
        assertEquals("01712345678", text(a, R.id.Number));

        // The first save uses 01812345678 and is refused with a toast, so Mobile keeps
        // 01712345678; the retry with 01799999999 stores both the new name and the new number.
        type(a, R.id.Name, "Rahim Uddin");
        type(a, R.id.Number, "01812345678");
        a.findViewById(R.id.INFO).performClick();
        waitForToastContaining("অন্য অ্যাকাউন্টে");
        assertEquals("01712345678", db("Users/" + RAHIM + "/Mobile"));

        type(a, R.id.Number, "01799999999");
        a.findViewById(R.id.INFO).performClick();
        waitForToast("Profile Saved ✅");
        assertEquals("Rahim Uddin", db("Users/" + RAHIM + "/Name"));
        assertEquals("01799999999", db("Users/" + RAHIM + "/Mobile"));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        signIn("rahim@player.example", "Rahim@1234");
        ProfileActivity a = open(ProfileActivity.class);
        // The Password button swaps the name panel for the old and new password fields; INFO is
        // the submit button in both modes.
        a.findViewById(R.id.Password).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.OldBg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.NameBg).getVisibility());

        type(a, R.id.TypeOld, "Wrong@1234");
        type(a, R.id.TypeNew, "Fresh@5678");
        a.findViewById(R.id.INFO).performClick();
        waitForToast("Old Password Wrong !");

        type(a, R.id.TypeOld, "Rahim@1234");
        type(a, R.id.TypeNew, "Fresh@5678");
        a.findViewById(R.id.INFO).performClick();
        waitForToast("Password Changed Successfully ✅");
        // The sign-in tasks are read without waiting, which works because the FirebaseAuth in the
        // stubs folder completes them before returning. The old password must now fail and the new
        // one succeed.
        FirebaseAuth.getInstance().signOut();
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("rahim@player.example", "Rahim@1234").isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("rahim@player.example", "Fresh@5678").isSuccessful());
    }
}
