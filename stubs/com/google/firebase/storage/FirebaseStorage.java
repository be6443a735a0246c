/*
 * Stand-in for Firebase Storage, which no registry reached here serves and whose server can't be
 * had: the bucket is a local folder, named by the system property "firebase.storage.dir", else
 * stubs/storage under the working directory. Only the members that the app calls.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", "stubs/storage")));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
