// Stand-in for Firebase Storage's reference URI (not served): the service, the bucket and the path.
package com.google.firebase.storage.internal;

import com.google.firebase.storage.StorageServiceStandIn;

public class StorageReferenceUri {
    public final StorageServiceStandIn service;
    public final String bucket;
    public final String path;

    public StorageReferenceUri(StorageServiceStandIn service, String bucket, String path) {
        this.service = service;
        this.bucket = bucket;
        this.path = path;
    }
}
