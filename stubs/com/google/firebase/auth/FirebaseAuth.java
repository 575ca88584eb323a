// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service that
// the registry does not serve: accounts live in memory, loaded on first use from the "auth" list of
// the seed file (system property firebase.seed, default stubs/seed.json). Only the members that the
// app calls, plus resolveIdToken (the worker stand-in's view of an idToken) and the verification
// links that sendEmailVerification records (followed by the start or a test, as the user's click).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    final Map<String, FirebaseUser> accountsByEmail = new HashMap<>();
    private final Map<String, String> verificationLinks = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            instance.loadSeed(System.getProperty("firebase.seed", "stubs/seed.json"));
        }
        return instance;
    }

    private void loadSeed(String seedPath) {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            JSONArray accounts = seed.optJSONArray("auth");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject a = accounts.getJSONObject(i);
                FirebaseUser user = new FirebaseUser(this, a.getString("uid"), a.getString("email"), a.getString("password"));
                user.verified = a.optBoolean("emailVerified", false);
                user.displayName = a.optString("displayName", null);
                accountsByEmail.put(key(user.getEmail()), user);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Auth seed " + seedPath + " unreadable", e);
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Here and in signInWithEmailAndPassword the returned task is already complete when the call
     * returns, unlike the real service, whose tasks finish later after a network round trip; the
     * email and password checks run locally.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed(new IllegalArgumentException("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return failed(new IllegalArgumentException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (accountsByEmail.containsKey(key(email))) {
            return failed(new IllegalStateException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", "").substring(0, 28), email.trim(), password);
        accountsByEmail.put(key(email), user);
        currentUser = user;
        return succeeded();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = email == null ? null : accountsByEmail.get(key(email));
        if (user == null) {
            return failed(new IllegalStateException("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.password.equals(password)) {
            return failed(new IllegalStateException("The password is invalid or the user does not have a password."));
        }
        currentUser = user;
        return succeeded();
    }

    /**
     * Only clears the current user; the real signOut also notifies registered AuthStateListeners,
     * which this class does not support.
     */
    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * No email is sent: the task succeeds only when the account exists, whereas the real call asks
     * the service to send a reset message.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (email == null || !accountsByEmail.containsKey(key(email))) {
            source.setException(new IllegalStateException("There is no user record corresponding to this identifier. The user may have been deleted."));
        } else {
            source.setResult(null);
        }
        return source.getTask();
    }

    /** The uid and email of the account that an idToken stands for, or null (worker stand-in). */
    public synchronized String[] resolveIdToken(String idToken) {
        for (FirebaseUser user : accountsByEmail.values()) {
            if (idToken != null && idToken.equals(user.token)) {
                return new String[]{user.getUid(), user.getEmail()};
            }
        }
        return null;
    }

    /** The last verification link sent to this email, or null. */
    public synchronized String verificationLink(String email) {
        return verificationLinks.get(key(email));
    }

    /** Following a verification link, as the user's click on it would. */
    public synchronized boolean followLink(String link) {
        for (Map.Entry<String, String> e : verificationLinks.entrySet()) {
            if (e.getValue().equals(link) && accountsByEmail.containsKey(e.getKey())) {
                accountsByEmail.get(e.getKey()).verified = true;
                return true;
            }
        }
        return false;
    }

    synchronized void recordVerificationLink(FirebaseUser user) {
        verificationLinks.put(key(user.getEmail()), "https://auth.example/verify?oobCode=" + UUID.randomUUID());
    }

    synchronized void deleteAccount(FirebaseUser user) {
        accountsByEmail.remove(key(user.getEmail()));
        if (currentUser == user) currentUser = null;
    }

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    private static Task<AuthResult> succeeded() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult() { });
        return source.getTask();
    }

    static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }
}
