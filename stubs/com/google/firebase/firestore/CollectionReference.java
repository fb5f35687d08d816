// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served here):
// a query over all documents of one collection path, which can also name and add documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path, id);
    }

    /** Stores data under a new generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = firestore.newId();
        try {
            firestore.write(path, id, data, false, false);
        } catch (FirebaseFirestoreException e) {
            return FirebaseFirestore.complete(null, e);
        }
        return FirebaseFirestore.complete(document(id), null);
    }
}
