// Stand-in for Cloud Firestore's Query (firebase-firestore is not served here): equality filters and
// orderings over one collection of the in-process store, run by get() or kept live by a snapshot listener.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters = new ArrayList<>();    // {field, value}
    private final List<Object[]> orders = new ArrayList<>();     // {field, Direction}

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.filters.addAll(filters);
        query.orders.addAll(orders);
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filters.add(new Object[]{field, FirebaseFirestore.normalize(value)});
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orders.add(new Object[]{field, direction});
        return query;
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.complete(firestore.run(this), null);
    }

    /** Fires with the current result now, then again whenever a write changes that result, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    /** A document matches when it holds every filtered field with an equal value and every ordered field. */
    boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            if (!data.containsKey((String) filter[0]) || compareValues(data.get((String) filter[0]), filter[1]) != 0) {
                return false;
            }
        }
        for (Object[] order : orders) {
            if (!data.containsKey((String) order[0])) {
                return false;
            }
        }
        return true;
    }

    /** By each ordered field in turn, then by document id in the direction of the last ordering. */
    int compare(DocumentSnapshot a, DocumentSnapshot b) {
        boolean descending = false;
        for (Object[] order : orders) {
            descending = order[1] == Direction.DESCENDING;
            int c = compareValues(a.getData().get((String) order[0]), b.getData().get((String) order[0]));
            if (c != 0) {
                return descending ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        return descending ? -c : c;
    }

    /** Firestore's order across types: null, booleans, numbers, timestamps, strings, then the rest. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) {
            return c;
        }
        if (a instanceof Number) {
            // Numbers are compared as doubles, so NaN sorts after every number here, whereas
            // Firestore sorts NaN before the other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Other types, such as lists and maps, fall back to hash codes, which gives an arbitrary
        // order, whereas Firestore orders arrays element by element and maps by their entries.
        return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
    }

    private static int rank(Object value) {
        Class<?>[] kinds = {Boolean.class, Number.class, Timestamp.class, String.class};
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i].isInstance(value)) {
                return i + 1;
            }
        }
        return value == null ? 0 : kinds.length + 1;
    }
}
