// Stand-in for Firebase Storage's FirebaseStorage (not served; these members are private there).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.interop.InternalAppCheckTokenProvider;
import com.google.firebase.auth.internal.InternalAuthProvider;

/** A bucket of the storage service, reached through the app. */
public class FirebaseStorage {
    public final FirebaseApp mApp;
    /** How long a request is retried, in ms. */
    public long sMaxDownloadRetry = 600000;
    final StorageServiceStandIn service;
    final String bucket;

    public FirebaseStorage(FirebaseApp app, StorageServiceStandIn service, String bucket) {
        this.mApp = app;
        this.service = service;
        this.bucket = bucket;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(this, path);
    }

    public InternalAuthProvider getAuthProvider() {
        return null;
    }

    public InternalAppCheckTokenProvider getAppCheckProvider() {
        return null;
    }
}
