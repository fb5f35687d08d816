// Stand-in for Cloud Firestore's ListenerRegistration (firebase-firestore is not served here): what a
// snapshot listener's registration returns; remove() stops its events.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
