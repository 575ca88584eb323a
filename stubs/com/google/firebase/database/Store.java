// Part of the Firebase Realtime Database stand-in: the tree itself, its writes, and the listeners
// that those writes notify (on the main looper, as on a device). The worker stand-in reads and
// writes it directly, holding its lock for a read-check-write step.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class Store {

    /** Firebase's key order: integer keys first, numerically, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = asInt(a);
            Long y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private TreeMap<String, Object> root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private long pushCounter;

    private Store(TreeMap<String, Object> root) {
        this.root = root;
    }

    /** The process's tree, the one that FirebaseDatabase.getInstance() serves. */
    public static Store shared() {
        return FirebaseDatabase.getInstance().store;
    }

    static Store load(String seedPath) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            JSONObject seed = new JSONObject(json);
            Object data = fromJson(seed.optJSONObject("database"));
            return new Store(data instanceof TreeMap ? castTree(data) : new TreeMap<String, Object>(KEY_ORDER));
        } catch (Exception e) {
            throw new IllegalStateException("Database seed " + seedPath + " unreadable", e);
        }
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : (path == null ? "" : path).split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    static String join(String path, String child) {
        String c = normalize(child);
        if (path.isEmpty()) return c;
        return c.isEmpty() ? path : path + "/" + c;
    }

    static String[] parts(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A copy of the value at path: String, Boolean, Long, Double, a sorted Map, or null. */
    public synchronized Object read(String path) {
        return copy(get(root, path));
    }

    /** Sets the value at path (null removes it) and notifies the listeners whose data changed. */
    public void write(String path, Object value) {
        Map<String, Object> updates = new HashMap<>();
        updates.put(path, value);
        writeAll(updates);
    }

    /** Applies several writes, given by absolute paths, as one change. */
    public void writeAll(Map<String, Object> updates) {
        synchronized (this) {
            TreeMap<String, Object> next = castTree(copy(root));
            for (Map.Entry<String, Object> e : updates.entrySet()) {
                next = set(next, parts(normalize(e.getKey())), 0, toTree(e.getValue()));
            }
            root = next == null ? new TreeMap<String, Object>(KEY_ORDER) : next;
            for (Registration r : new ArrayList<>(registrations)) {
                r.refresh(this);
            }
        }
    }

    public synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            pushCounter++;
        } else {
            lastPushTime = now;
            pushCounter = 0;
        }
        char[] key = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        long c = pushCounter;
        for (int i = 19; i >= 8; i--) {
            key[i] = PUSH_CHARS.charAt((int) (c % 64));
            c /= 64;
        }
        return new String(key);
    }

    synchronized void add(Registration r) {
        registrations.add(r);
        r.start(this);
    }

    synchronized void remove(Object listener, Query query) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.sameLocation(query)) {
                r.active = false;
                it.remove();
            }
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Object get(Object node, String path) {
        for (String p : parts(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(p);
        }
        return node;
    }

    private static TreeMap<String, Object> set(TreeMap<String, Object> node, String[] parts, int i, Object value) {
        if (i == parts.length) {
            return value instanceof TreeMap ? castTree(value) : null;
        }
        TreeMap<String, Object> map = node == null ? new TreeMap<String, Object>(KEY_ORDER) : node;
        if (i == parts.length - 1) {
            if (value == null) map.remove(parts[i]);
            else map.put(parts[i], value);
        } else {
            Object child = map.get(parts[i]);
            TreeMap<String, Object> next = set(child instanceof TreeMap ? castTree(child) : null, parts, i + 1, value);
            if (next == null || next.isEmpty()) map.remove(parts[i]);
            else map.put(parts[i], next);
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> castTree(Object o) {
        return (TreeMap<String, Object>) o;
    }

    /** Deep copy of a tree value; maps stay sorted TreeMaps. */
    static Object copy(Object o) {
        if (!(o instanceof Map)) return o;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            out.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return out;
    }

    /** A value as the app hands it in: numbers become Long or Double, maps and lists trees. */
    static Object toTree(Object v) {
        if (v == null) return null;
        if (v instanceof Map) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = toTree(e.getValue());
                if (c != null) out.put(String.valueOf(e.getKey()), c);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof List) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                Object c = toTree(list.get(i));
                if (c != null) out.put(String.valueOf(i), c);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        if (v instanceof String || v instanceof Boolean) return v;
        throw new IllegalArgumentException("Unsupported value type " + v.getClass().getName());
    }

    private static Object fromJson(Object j) throws Exception {
        if (j == null || j == JSONObject.NULL) return null;
        if (j instanceof JSONObject) {
            JSONObject o = (JSONObject) j;
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(o.get(k)));
            }
            return toTree(m);
        }
        if (j instanceof JSONArray) {
            JSONArray a = (JSONArray) j;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(fromJson(a.get(i)));
            return toTree(l);
        }
        return toTree(j);
    }

    private static Long asInt(String s) {
        if (s.isEmpty() || s.length() > 18) return null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9' || (i == 0 && c == '0' && s.length() > 1)) return null;
        }
        return Long.parseLong(s);
    }

    /** One listener on one query; it keeps the value last delivered, to tell what a write changed. */
    static final class Registration {
        final Query query;
        final Object listener;
        final boolean single;
        volatile boolean active = true;
        private TreeMap<String, Object> lastChildren;
        private Object lastValue;

        Registration(Query query, Object listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }

        void start(Store store) {
            Object value = query.filter(store.read(query.path));
            if (listener instanceof ChildEventListener) {
                lastChildren = children(value);
                final ChildEventListener l = (ChildEventListener) listener;
                final List<DataSnapshot> added = new ArrayList<>();
                for (Map.Entry<String, Object> e : lastChildren.entrySet()) {
                    added.add(new DataSnapshot(query.childRef(e.getKey()), e.getValue()));
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        String previous = null;
                        for (DataSnapshot s : added) {
                            if (!active) return;
                            l.onChildAdded(s, previous);
                            previous = s.getKey();
                        }
                    }
                });
            } else {
                lastValue = value;
                deliverValue(value);
            }
        }

        void refresh(Store store) {
            Object value = query.filter(store.read(query.path));
            if (listener instanceof ChildEventListener) {
                TreeMap<String, Object> now = children(value);
                final ChildEventListener l = (ChildEventListener) listener;
                final List<Runnable> events = new ArrayList<>();
                for (final Map.Entry<String, Object> e : lastChildren.entrySet()) {
                    if (!now.containsKey(e.getKey())) {
                        final DataSnapshot s = new DataSnapshot(query.childRef(e.getKey()), e.getValue());
                        events.add(new Runnable() { public void run() { l.onChildRemoved(s); } });
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> e : now.entrySet()) {
                    final DataSnapshot s = new DataSnapshot(query.childRef(e.getKey()), e.getValue());
                    final String prev = previous;
                    if (!lastChildren.containsKey(e.getKey())) {
                        events.add(new Runnable() { public void run() { l.onChildAdded(s, prev); } });
                    } else if (!Objects.equals(lastChildren.get(e.getKey()), e.getValue())) {
                        events.add(new Runnable() { public void run() { l.onChildChanged(s, prev); } });
                    }
                    previous = e.getKey();
                }
                lastChildren = now;
                if (!events.isEmpty()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (Runnable r : events) {
                                if (!active) return;
                                r.run();
                            }
                        }
                    });
                }
            } else if (!single && !Objects.equals(value, lastValue)) {
                lastValue = value;
                deliverValue(value);
            }
        }

        private void deliverValue(Object value) {
            final DataSnapshot s = new DataSnapshot(query.ref(), value);
            final ValueEventListener l = (ValueEventListener) listener;
            post(new Runnable() {
                @Override
                public void run() {
                    if (active) l.onDataChange(s);
                }
            });
        }

        private static TreeMap<String, Object> children(Object value) {
            return value instanceof TreeMap ? castTree(value) : new TreeMap<String, Object>(KEY_ORDER);
        }
    }
}
