// Part of the in-memory stand-in for Firebase's Realtime Database (see FirebaseDatabase): a
// query filters the children of its node on the ordered child, sorts them by it and then by
// key, and keeps the last n.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private String orderBy;
    private boolean hasEqual;
    private String equal, start, end;
    private int limit = -1;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderBy = orderBy;
        query.hasEqual = hasEqual;
        query.equal = equal;
        query.start = start;
        query.end = end;
        query.limit = limit;
        return query;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        // A later orderByChild replaces the earlier one here, while the real client throws when a
        // query is ordered twice.
        query.orderBy = child;
        return query;
    }

    /** Children whose ordered child equals the value; null matches children that lack it. */
    public Query equalTo(String value) {
        Query query = copy();
        query.hasEqual = true;
        query.equal = value;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.start = value;
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = value;
        return query;
    }

    public Query limitToLast(int count) {
        Query query = copy();
        // A count of zero or below is accepted here, and a negative one means no limit. The real
        // client throws IllegalArgumentException for a count that is not positive.
        query.limit = count;
        return query;
    }

    /** All data is held in memory already. */
    public void keepSynced(boolean keep) {
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /** Stops the listener on every query of this node, as a reference does in the real client. */
    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    DataSnapshot evaluate(Object root) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        boolean plain = orderBy == null && !hasEqual && start == null && end == null && limit < 0;
        if (plain || !(node instanceof Map)) {
            return new DataSnapshot(key, node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> child = (Map.Entry<String, Object>) entry;
            Object value = ordered(child);
            if ((!hasEqual || compare(value, equal) == 0)
                    && (start == null || compare(value, start) >= 0)
                    && (end == null || compare(value, end) <= 0)) {
                children.add(child);
            }
        }
        children.sort((a, b) -> {
            int order = compare(ordered(a), ordered(b));
            // Ties go by plain text order of keys, while the real client puts keys that parse as
            // 32-bit integers first, in numeric order.
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        if (limit >= 0 && children.size() > limit) {
            children = children.subList(children.size() - limit, children.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private Object ordered(Map.Entry<String, Object> child) {
        if (orderBy == null) {
            return child.getKey();
        }
        // The child name is looked up as a single key, so a deep path such as "a/b" finds nothing
        // here, while the real client follows it.
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }

    /** Firebase's order: missing values, then booleans, numbers, text and nodes. */
    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        return value instanceof String ? 3 : 4;
    }
}
