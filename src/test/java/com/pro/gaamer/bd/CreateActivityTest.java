/*
 * Tests CreateActivity, the combined login and sign-up screen. It covers the sign-up checks and
 * the Users record they write, and login that needs a verified email before opening HomeActivity
 * and storing the messaging token. It also covers the reset, show-hide and Back controls.
 */
package com.pro.gaamer.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CreateActivityTest extends AppTestBase {

    /**
     * Overwrites all four sign-up fields, so each attempt below starts from exactly the given
     * values.
     */
    private static void fillSignUp(CreateActivity a, String name, String email, String mobile, String password) {
        type(a, R.id.T_Name, name);
        type(a, R.id.T_Email, email);
        type(a, R.id.T_Mobile, mobile);
        type(a, R.id.T_Password, password);
    }

    /**
     * Scans the Users map for the record whose Mobile equals the number and returns its key, the
     * uid, or null when none matches.
     */
    private static String uidOfMobile(String mobile) {
        for (Map.Entry<?, ?> e : ((Map<?, ?>) db("Users")).entrySet()) {
            if (mobile.equals(((Map<?, ?>) e.getValue()).get("Mobile"))) return (String) e.getKey();
        }
        return null;
    }

    @Test
    public void signUpChecksInOrderThenCreatesTheAccountAndReturnsToLogin() throws Exception {
        CreateActivity a = open(CreateActivity.class);
        // Button_Mode switches to create mode, which shows the name field.
        a.findViewById(R.id.Button_Mode).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.L_Name).getVisibility());

        // A 10-digit mobile is rejected first. With 11 digits the weak password is rejected next,
        // so the mobile is checked before the password.
        fillSignUp(a, "Nadia", "nadia@player.example", "0191234567", "Nadia@1234");
        a.findViewById(R.id.Button_Continue).performClick();
        assertEquals("Invalid Your Number", ShadowToast.getTextOfLatestToast());

        fillSignUp(a, "Nadia", "nadia@player.example", "01912345678", "weakpass");
        a.findViewById(R.id.Button_Continue).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Strong Password"));

        fillSignUp(a, "Nadia", "nadia@player.example", "01912345678", "Nadia@1234");
        a.findViewById(R.id.Button_Continue).performClick();
        // Account creation answers asynchronously, so the test waits for the verification toast
        // before reading Users.
        waitForToastContaining("ইমেইলে verification link");

        String uid = uidOfMobile("01912345678");
        Map<?, ?> user = (Map<?, ?>) db("Users/" + uid);
        assertEquals("Nadia", user.get("Name"));
        assertEquals("nadia@player.example", user.get("Email"));
        assertEquals("device-test", user.get("DeviceID"));
        // Balance is stored as the number 0 and PromoUsage as the string "False".
        assertEquals(0L, user.get("Balance"));
        assertEquals("False", user.get("PromoUsage"));
        assertNotNull(user.get("PromoCode"));
        assertNotNull(FirebaseAuth.getInstance().verificationLink("nadia@player.example"));
        // After sign-up nobody stays signed in, and the screen is back in login mode.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.GONE, a.findViewById(R.id.L_Name).getVisibility());
        assertEquals("Login Account", text(a, R.id.T_Continue));

        // A second sign-up reusing the mobile is refused. The failing sign-in shows that no auth
        // account was made for the new email.
        a.findViewById(R.id.Button_Mode).performClick();
        fillSignUp(a, "Nadia Two", "nadia2@player.example", "01912345678", "Nadia@1234");
        a.findViewById(R.id.Button_Continue).performClick();
        waitForToastContaining("এই মোবাইল নম্বর");
        assertFalse("no second account", FirebaseAuth.getInstance().signInWithEmailAndPassword("nadia2@player.example", "Nadia@1234").isSuccessful());
    }

    @Test
    public void loginNeedsAVerifiedEmailThenOpensHomeAndStoresTheToken() throws Exception {
        // Creates an account with a verification email pending, notes its uid, then signs out, so
        // the screen starts with an unverified user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("new@player.example", "New@12345");
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();

        CreateActivity a = open(CreateActivity.class);
        type(a, R.id.T_Email, "new@player.example");
        type(a, R.id.T_Password, "wrong-password");
        a.findViewById(R.id.Button_Continue).performClick();
        // A wrong password shows the auth error text unchanged.
        waitForToast("The password is invalid or the user does not have a password.");

        type(a, R.id.T_Password, "New@12345");
        a.findViewById(R.id.Button_Continue).performClick();
        // The right password still fails while the email is unverified, and the user is signed out
        // again.
        waitForToastContaining("ইমেইলটি verify করুন");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Following the link verifies the email. The same click then finishes the screen, starts
        // HomeActivity and writes the instance token to Users/<uid>/FCMToken.
        assertTrue(FirebaseAuth.getInstance().followLink(FirebaseAuth.getInstance().verificationLink("new@player.example")));
        a.findViewById(R.id.Button_Continue).performClick();
        waitUntil(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(a));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, db("Users/" + uid + "/FCMToken"));
    }

    @Test
    public void resetToggleShowHideAndBack() throws Exception {
        CreateActivity a = open(CreateActivity.class);
        a.findViewById(R.id.Button_Reset).performClick();
        // An empty email fails at once with no request. A known email gets Send Success and an
        // unknown one gets Send Failed.
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        type(a, R.id.T_Email, "rahim@player.example");
        a.findViewById(R.id.Button_Reset).performClick();
        waitForToast("Send Success");
        type(a, R.id.T_Email, "nobody@player.example");
        a.findViewById(R.id.Button_Reset).performClick();
        waitForToast("Send Failed");

        EditText password = a.findViewById(R.id.T_Password);
        // The toggle drops the password transformation and relabels itself Hide; a second click
        // restores the masking.
        a.findViewById(R.id.txt_show_hide).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Hide", text(a, R.id.txt_show_hide));
        a.findViewById(R.id.txt_show_hide).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        a.findViewById(R.id.Button_Mode).performClick();
        assertEquals("Create Account", text(a, R.id.T_Continue));
        // In create mode the first Back only returns to login mode. The next Back shows a dialog
        // instead of finishing.
        a.onBackPressed();
        assertEquals("back leaves create mode", View.GONE, a.findViewById(R.id.L_Mobile).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
