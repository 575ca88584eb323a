// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which the
// registry does not serve. One in-memory tree per process, loaded on first use from the seed file
// (system property firebase.seed, default stubs/seed.json), shared by the app and the worker
// stand-in. Only the members that the app calls.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Store store;

    private FirebaseDatabase(Store store) {
        this.store = store;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(Store.load(System.getProperty("firebase.seed", "stubs/seed.json")));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(store, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(store, Store.normalize(path));
    }
}
