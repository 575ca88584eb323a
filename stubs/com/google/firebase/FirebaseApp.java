// Stand-in for com.google.firebase.FirebaseApp: the stand-ins need no configuration, so
// initializeApp only hands back the one app of this process.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
