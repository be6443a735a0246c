/*
 * Stand-in for a Firebase Storage reference: a path inside the local folder that FirebaseStorage
 * serves as the bucket. Only the members that the app calls.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Completes with the stored object's URI, or fails when no object is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File object = new File(bucket, path);
        if (!object.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(Uri.fromFile(object.getAbsoluteFile()));
    }
}
