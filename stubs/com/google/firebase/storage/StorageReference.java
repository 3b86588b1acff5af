// Stand-in for Firebase Storage's StorageReference (not served; these members are private there).
package com.google.firebase.storage;

import com.google.firebase.storage.internal.StorageReferenceUri;

/** A path in a bucket. */
public class StorageReference {
    public final FirebaseStorage mFirebaseStorage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.mFirebaseStorage = storage;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public String getPath() {
        return path;
    }

    public StorageReferenceUri getStorageReferenceUri() {
        return new StorageReferenceUri(mFirebaseStorage.service, mFirebaseStorage.bucket, path);
    }

    @Override
    public String toString() {
        return "gs://" + mFirebaseStorage.bucket + "/" + path;
    }
}
