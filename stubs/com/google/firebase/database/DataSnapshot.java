// Part of the Firebase Realtime Database stand-in: an immutable copy of the data at a location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    /** String, Boolean, Long, Double, or HashMap for a map; null when nothing is here. */
    public Object getValue() {
        return plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> type) {
        if (value != null && !(value instanceof Map)) {
            throw new IllegalArgumentException("Expected a map at " + ref.path + " but found " + value.getClass().getSimpleName());
        }
        return (T) plain(value);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(new DataSnapshot(ref.child(String.valueOf(e.getKey())), e.getValue()));
            }
        }
        return out;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String p : Store.parts(Store.normalize(path))) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(p) : null;
        }
        return new DataSnapshot(ref.child(path), v);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    private static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            out.put(String.valueOf(e.getKey()), plain(e.getValue()));
        }
        return out;
    }
}
