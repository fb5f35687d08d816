// Stand-in for Cloud Firestore's FirebaseFirestoreException (firebase-firestore is not served here):
// why a read or write of the in-process store failed.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Takes no Code, unlike Firestore's constructors.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
