// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is not served here):
// a copy of one document's fields taken when it was read (null data: the document does not exist).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && id.equals(((DocumentSnapshot) o).id)
                && Objects.equals(data, ((DocumentSnapshot) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, data);
    }
}
