// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, which no registry here serves):
// an in-process document store. Collections are keyed by path ("posts", "posts/<id>/comments"),
// documents by id; numbers are kept as Long/Double and arrays as ArrayList, as Firestore returns them.
// Results come as play-services Tasks and snapshot events, both delivered on the main thread.
// The store starts with the documents of the data file SEED (the forum's rooms and their configs).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseFirestore {
    /** The data file the store is seeded from: {collection: {document id: {field: value}}}. */
    public static final String SEED = "stubs/com/google/firebase/firestore/seed.json";
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Random random = new Random();

    private static class Listener {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        QuerySnapshot last;

        Listener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            // Runs once, on the first call, and a missing or malformed seed file throws
            // IllegalStateException, whereas Firestore's getInstance reads no file at all.
            instance.seed();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void seed() {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
            for (Iterator<String> path = data.keys(); path.hasNext(); ) {
                String collection = path.next();
                JSONObject docs = data.getJSONObject(collection);
                for (Iterator<String> id = docs.keys(); id.hasNext(); ) {
                    String doc = id.next();
                    write(collection, doc, (Map<String, Object>) plain(docs.get(doc)), false, false);
                }
            }
        } catch (IOException | JSONException | FirebaseFirestoreException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** A JSON value as plain Java: objects as maps, arrays as lists (write() gives them the store's types). */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    synchronized DocumentSnapshot read(String path, String id) {
        Map<String, Map<String, Object>> docs = collections.get(path);
        Map<String, Object> data = docs == null ? null : docs.get(id);
        return new DocumentSnapshot(id, data == null ? null : copy(data));
    }

    synchronized QuerySnapshot run(Query query) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        Map<String, Map<String, Object>> docs = collections.get(query.path);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                if (query.matches(doc.getValue())) {
                    result.add(new QueryDocumentSnapshot(doc.getKey(), copy(doc.getValue())));
                }
            }
        }
        result.sort(query::compare);
        return new QuerySnapshot(result);
    }

    /** Writes fields into path/id (merged into the stored ones if merge), then tells the listeners. */
    synchronized void write(String path, String id, Map<String, ?> fields, boolean merge, boolean mustExist)
            throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> docs = collections.get(path);
        Map<String, Object> doc = docs == null ? null : docs.get(id);
        if (doc == null && mustExist) {
            throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path + "/" + id);
        }
        if (docs == null) {
            docs = new TreeMap<>();
            collections.put(path, docs);
        }
        if (doc == null || !merge) {
            doc = new HashMap<>();
        }
        // Merging works on top-level fields only, so a map value replaces the stored map whole,
        // whereas Firestore's merging set also merges the fields inside nested maps.
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            Object value = field.getValue();
            doc.put(field.getKey(), value instanceof FieldValue
                    ? ((FieldValue) value).applyTo(doc.get(field.getKey())) : normalize(value));
        }
        docs.put(id, doc);
        for (Listener listener : listeners) {
            if (listener.query.path.equals(path)) {
                deliver(listener);
            }
        }
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Listener registered = new Listener(query, listener);
        listeners.add(registered);
        deliver(registered);
        return () -> unlisten(registered);
    }

    private synchronized void unlisten(Listener listener) {
        listeners.remove(listener);
    }

    private synchronized boolean listening(Listener listener) {
        return listeners.contains(listener);
    }

    private void deliver(Listener listener) {
        QuerySnapshot snapshot = run(listener.query);
        if (listener.last == null || !listener.last.documents.equals(snapshot.documents)) {
            listener.last = snapshot;
            post(() -> {
                if (listening(listener)) {
                    listener.listener.onEvent(snapshot, null);
                }
            });
        }
    }

    /** Removes path/id (nothing if missing), then tells the listeners. */
    synchronized void delete(String path, String id) {
        Map<String, Map<String, Object>> docs = collections.get(path);
        if (docs != null) {
            docs.remove(id);
        }
        for (Listener listener : listeners) {
            if (listener.query.path.equals(path)) {
                deliver(listener);
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A task that completes on the main thread with the given result, or fails with error. */
    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> {
            if (error == null) {
                source.setResult(result);
            } else {
                source.setException(error);
            }
        });
        return source.getTask();
    }

    /** Deep copy with Firestore's value types: whole numbers as Long, decimals as Double, lists as ArrayList. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        if (value instanceof Map) {
            return copy((Map<String, Object>) value);
        }
        // Other types, Date among them, are stored as given, whereas Firestore returns a Date as a
        // Timestamp and rejects unsupported types with IllegalArgumentException.
        return value;
    }

    static Map<String, Object> copy(Map<String, ?> data) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, ?> field : data.entrySet()) {
            copy.put(field.getKey(), normalize(field.getValue()));
        }
        return copy;
    }
}
