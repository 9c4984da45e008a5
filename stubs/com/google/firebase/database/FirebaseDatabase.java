// Stand-in for Firebase's Realtime Database, which no reachable registry serves: one in-memory
// tree for the whole process, starting empty. Listeners get the current data when added and are
// told of every later write, on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree. Writes replace the maps along their path, so a snapshot never changes. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastKey;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** A key that sorts after every key made before it. */
    synchronized String nextKey() {
        // Keys are a dash and 19 digits of microseconds, bumped by one when the clock has not
        // moved. The real client's push IDs mix letters and digits instead, though both sort in
        // creation order.
        lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
        return String.format("-%019d", lastKey);
    }

    synchronized void write(List<String> path, Object value) {
        root = replace(root, path, 0, value);
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.deliver();
        }
    }

    synchronized void listen(Query query, Object listener, boolean keep) {
        Registration registration = new Registration(query, listener);
        registration.deliver();
        if (keep) {
            registrations.add(registration);
        }
    }

    synchronized void unlisten(List<String> path, Object listener) {
        registrations.removeIf(registration -> registration.listener == listener && registration.query.path.equals(path));
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        String name = path.get(index);
        Object child = replace(copy.get(name), path, index + 1, value);
        if (child == null) {
            copy.remove(name);
        } else {
            copy.put(name, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private class Registration {
        final Query query;
        final Object listener;
        DataSnapshot last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver() {
            final DataSnapshot now = query.evaluate(root);
            if (listener instanceof ValueEventListener) {
                if (last == null || !Objects.equals(last.value(), now.value())) {
                    post(() -> ((ValueEventListener) listener).onDataChange(now));
                }
            } else {
                childEvents((ChildEventListener) listener, last == null ? null : last.value(), now);
            }
            last = now;
        }

        /**
         * No onChildMoved is ever sent here, while the real client sends it when a child's place
         * in a query's order changes. Removals are posted before additions and changes.
         */
        private void childEvents(final ChildEventListener l, Object before, DataSnapshot now) {
            Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            Map<?, ?> current = now.value() instanceof Map ? (Map<?, ?>) now.value() : Collections.emptyMap();
            for (Map.Entry<?, ?> entry : old.entrySet()) {
                if (!current.containsKey(entry.getKey())) {
                    final DataSnapshot gone = new DataSnapshot((String) entry.getKey(), entry.getValue());
                    post(() -> l.onChildRemoved(gone));
                }
            }
            String previous = null;
            for (final DataSnapshot child : now.getChildren()) {
                final String after = previous;
                if (!old.containsKey(child.getKey())) {
                    post(() -> l.onChildAdded(child, after));
                } else if (!Objects.equals(old.get(child.getKey()), child.value())) {
                    post(() -> l.onChildChanged(child, after));
                }
                previous = child.getKey();
            }
        }
    }
}
