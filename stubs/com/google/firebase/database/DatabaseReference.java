// Part of the Firebase Realtime Database stand-in: a location in the tree, and its writes.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DatabaseReference extends Query {

    DatabaseReference(Store store, String path) {
        super(store, path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(store, Store.join(this.path, path));
    }

    public String getKey() {
        String[] parts = Store.parts(path);
        return parts.length == 0 ? null : parts[parts.length - 1];
    }

    public Task<Void> setValue(Object value) {
        store.write(path, value);
        return done();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
