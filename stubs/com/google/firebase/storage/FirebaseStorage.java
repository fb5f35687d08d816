// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage, which no registry
// here serves): a bucket kept as files under the app's files folder (see StorageReference).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
