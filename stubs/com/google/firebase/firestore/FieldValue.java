// Stand-in for Cloud Firestore's FieldValue (firebase-firestore is not served here): arrayUnion, a write
// that adds to a stored array the elements it does not hold yet.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class FieldValue {
    private final Object[] elements;

    private FieldValue(Object[] elements) {
        this.elements = elements;
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(elements);
    }

    /** The stored value after this write: the old array (none if not an array) plus the new elements. */
    Object applyTo(Object old) {
        List<Object> result = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object element : elements) {
            Object value = FirebaseFirestore.normalize(element);
            if (!result.contains(value)) {
                result.add(value);
            }
        }
        return result;
    }
}
