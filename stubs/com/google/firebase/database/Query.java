// Part of the Firebase Realtime Database stand-in: a location, optionally filtered with
// orderByChild(..).equalTo(..), and its listeners.
package com.google.firebase.database;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final Store store;
    final String path;
    final String orderByChild;
    final String equalTo;

    Query(Store store, String path, String orderByChild, String equalTo) {
        this.store = store;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(store, path, Store.normalize(child), equalTo);
    }

    public Query equalTo(String value) {
        return new Query(store, path, orderByChild, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        store.add(new Store.Registration(this, listener, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        synchronized (store) {
            new Store.Registration(this, listener, true).start(store);
        }
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        store.add(new Store.Registration(this, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        store.remove(listener, this);
    }

    public void removeEventListener(ChildEventListener listener) {
        store.remove(listener, this);
    }

    boolean sameLocation(Query other) {
        return path.equals(other.path) && Objects.equals(orderByChild, other.orderByChild) && Objects.equals(equalTo, other.equalTo);
    }

    DatabaseReference ref() {
        return new DatabaseReference(store, path);
    }

    DatabaseReference childRef(String key) {
        return new DatabaseReference(store, Store.join(path, key));
    }

    /** The value at this location as the query sees it: children whose orderByChild value equals equalTo. */
    Object filter(Object value) {
        if (equalTo == null || orderByChild == null) return value;
        TreeMap<String, Object> out = new TreeMap<>(Store.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = e.getValue();
                for (String p : Store.parts(orderByChild)) {
                    v = v instanceof Map ? ((Map<?, ?>) v).get(p) : null;
                }
                if (v != null && equalTo.equals(String.valueOf(v))) out.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return out.isEmpty() ? null : out;
    }
}
