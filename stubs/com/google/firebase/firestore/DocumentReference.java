// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served here):
// one document path in the in-process store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        this.firestore = firestore;
        this.path = path;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + id + "/" + name);
    }

    /** The document as stored now; a missing one gives a snapshot whose getData() is null. */
    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.complete(firestore.read(path, id), null);
    }

    /** SetOptions.merge() is the only option: the fields are merged into the stored document. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return write(data, false);
    }

    /** Changes one field of an existing document; a missing one fails with NOT_FOUND. */
    public Task<Void> update(String field, Object value) {
        // A dotted name such as a.b is stored here as one literal key, whereas Firestore reads it
        // as a path into nested maps.
        return write(Collections.singletonMap(field, value), true);
    }

    /** Removes the document; a missing one is no error. */
    public Task<Void> delete() {
        firestore.delete(path, id);
        return FirebaseFirestore.complete(null, null);
    }

    private Task<Void> write(Map<String, ?> fields, boolean mustExist) {
        try {
            firestore.write(path, id, fields, true, mustExist);
            return FirebaseFirestore.complete(null, null);
        } catch (FirebaseFirestoreException e) {
            return FirebaseFirestore.complete(null, e);
        }
    }
}
