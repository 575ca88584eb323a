// Part of the Firebase Authentication stand-in: a signed-in account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    String password;
    String displayName;
    boolean verified;
    final String token = UUID.randomUUID().toString();

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        synchronized (auth) {
            return verified;
        }
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (auth) {
            if (!auth.accountsByEmail.containsValue(this)) {
                return FirebaseAuth.failed(new IllegalStateException("This user's credential is no longer valid. The user must sign in again."));
            }
        }
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        source.setResult(new GetTokenResult(token));
        return source.getTask();
    }

    public Task<Void> sendEmailVerification() {
        auth.recordVerificationLink(this);
        return done();
    }

    public Task<Void> delete() {
        auth.deleteAccount(this);
        return done();
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        synchronized (auth) {
            if (credential == null || !email.equalsIgnoreCase(credential.email) || !password.equals(credential.password)) {
                return FirebaseAuth.failed(new IllegalStateException("The password is invalid or the user does not have a password."));
            }
        }
        return done();
    }

    public Task<Void> updatePassword(String newPassword) {
        if (newPassword == null || newPassword.length() < 6) {
            return FirebaseAuth.failed(new IllegalArgumentException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        synchronized (auth) {
            password = newPassword;
        }
        return done();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
