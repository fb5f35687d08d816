// Stand-in for Cloud Firestore's SetOptions (firebase-firestore is not served here): merge(), under which
// set() keeps the stored fields it does not name.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
