/*
 * Each task returns its result through a different channel. Task 0 settles a TaskCompletionSource
 * with a ListResult or an error. Task 1 stores a list in a shared AtomicReference and wakes a
 * thread waiting on it. Task 2 hands a list to a zzcf callback through zzv().zzQ. Task 3 settles a
 * TaskCompletionSource unless cancellation was requested. run does not check the field types
 * beforehand, so it only works when each field holds the type its classId expects.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.measurement.internal.zzee;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzjs;
import com.google.android.gms.measurement.internal.zzlh;
import com.google.android.gms.measurement.internal.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.zzb;
import com.google.firebase.appcheck.interop.InternalAppCheckTokenProvider;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.storage.internal.ExponentialBackoffSender;
import com.google.firebase.storage.network.ListNetworkRequest;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.ModelResource;
import com.google.mlkit.vision.barcode.internal.zzi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.spongycastle.asn1.ASN1EncodableVector;

/**
 * One Runnable serving four tasks, chosen by classId: 0 lists a storage path, 1 and 2 fetch
 * conditional properties through the service client, and 3 runs an ML Kit task. The fields keep
 * the same names in every task but hold different types, e.g. maxResults is the Callable in task 3,
 * and run() casts them per task.
 */
public class ListTask implements Runnable {
    // Selects which task run() performs; set by the constructor used.
    public final int classId;
    /**
     * Holds the Integer page size in task 0, the zzjs client in tasks 1 and 2, and the Callable in
     * task 3.
     */
    public final Object maxResults;
    /**
     * Holds the page token String in task 0, the origin String in tasks 1 and 2, and the
     * ASN1EncodableVector cancellation source in task 3.
     */
    public final Object pageToken;
    /**
     * Holds the TaskCompletionSource in tasks 0 and 3, the prefix String in task 1, and the zzq
     * app in task 2.
     */
    public final Object pendingResult;
    /**
     * Holds the ExponentialBackoffSender in task 0, the zzq app in task 1, the zzcf callback in
     * task 2, and the cancellation token in task 3.
     */
    public final Object sender;
    /**
     * Holds the StorageReference in task 0, the shared AtomicReference in task 1, the prefix
     * String in task 2, and the ModelResource in task 3.
     */
    public final Object storageRef;

    /**
     * Builds task 2. The argument named prefix is stored in storageRef and the app in
     * pendingResult, which is where case 2 reads them.
     */
    public ListTask(zzjs serviceClient, String origin, String prefix, zzq app, zzcf callback) {
        this.classId = 2;
        this.maxResults = serviceClient;
        this.pageToken = origin;
        this.storageRef = prefix;
        this.pendingResult = app;
        this.sender = callback;
    }

    /**
     * Builds task 0. This is the only constructor that creates its sender, using the storage
     * instance's app context, auth provider, app check provider and sMaxDownloadRetry limit.
     */
    public ListTask(StorageReference storageReference, Integer maxResults, String pageToken, TaskCompletionSource<ListResult> taskCompletionSource) {
        this.classId = 0;
        this.storageRef = storageReference;
        this.maxResults = maxResults;
        this.pageToken = pageToken;
        this.pendingResult = taskCompletionSource;
        FirebaseStorage firebaseStorage = storageReference.mFirebaseStorage;
        long maxDownloadRetry = firebaseStorage.sMaxDownloadRetry;
        // checkNotDeleted is called before the app's context and providers are read.
        firebaseStorage.mApp.checkNotDeleted();
        Context context = firebaseStorage.mApp.applicationContext;
        InternalAuthProvider authProvider = firebaseStorage.getAuthProvider();
        InternalAppCheckTokenProvider appCheckProvider = firebaseStorage.getAppCheckProvider();
        this.sender = new ExponentialBackoffSender(context, authProvider, appCheckProvider, maxDownloadRetry);
    }

    /**
     * Builds task 1. The AtomicReference goes into storageRef, because case 1 locks it, fills it
     * and notifies through it.
     */
    public ListTask(zzjs serviceClient, AtomicReference reference, String origin, String prefix, zzq app) {
        this.classId = 1;
        this.maxResults = serviceClient;
        this.storageRef = reference;
        this.pageToken = origin;
        this.pendingResult = prefix;
        this.sender = app;
    }

    /**
     * Builds task 3. Every value comes from the caller, and the model resource is loaded later in
     * run, not here.
     */
    public ListTask(ModelResource modelResource, zzb cancellationToken, ASN1EncodableVector cancellationSource, Callable callable, TaskCompletionSource taskCompletionSource) {
        this.classId = 3;
        this.storageRef = modelResource;
        this.sender = cancellationToken;
        this.pageToken = cancellationSource;
        this.maxResults = callable;
        this.pendingResult = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.classId) {
            case 0:
                // The request is built from the reference's URI and app, together with the page
                // size and page token; either of the last two may be null.
                ListNetworkRequest listNetworkRequest = new ListNetworkRequest(((StorageReference) this.storageRef).getStorageReferenceUri(), ((StorageReference) this.storageRef).mFirebaseStorage.mApp, (Integer) this.maxResults, (String) this.pageToken);
                ((ExponentialBackoffSender) this.sender).sendWithExponentialBackoff(listNetworkRequest, true);
                // Stays null when the request fails, so completeTask then receives a null result.
                ListResult listResult = null;
                if (listNetworkRequest.isResultSuccess()) {
                    try {
                        listResult = ListResult.fromJSON(((StorageReference) this.storageRef).mFirebaseStorage, listNetworkRequest.getResultBody());
                    } catch (JSONException e) {
                        // A body that cannot be parsed fails the task with a StorageException and
                        // returns before completeTask runs.
                        Log.e("ListTask", "Unable to parse response body. " + listNetworkRequest.rawStringResponse, e);
                        ((TaskCompletionSource) this.pendingResult).zza.zza(StorageException.fromException(e));
                        return;
                    }
                }
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.pendingResult;
                if (taskCompletionSource != null) {
                    listNetworkRequest.completeTask(taskCompletionSource, listResult);
                    return;
                }
                return;
            case 1:
                // notify requires holding the monitor of the same AtomicReference, which is why
                // the whole task runs inside this lock.
                synchronized (((AtomicReference) this.storageRef)) {
                    try {
                        try {
                            // A null zzb means the client is not connected. The reference is then
                            // set to an empty list and the failure is logged, so the waiter never
                            // wakes to a stale value.
                            zzee service = ((zzjs) this.maxResults).zzb;
                            if (service != null) {
                                if (TextUtils.isEmpty(null)) {
                                    Objects.requireNonNull((zzq) this.sender, "null reference");
                                    ((AtomicReference) this.storageRef).set(service.zzf((String) this.pageToken, (String) this.pendingResult, (zzq) this.sender));
                                } else {
                                    ((AtomicReference) this.storageRef).set(service.zzg(null, (String) this.pageToken, (String) this.pendingResult));
                                }
                                ((zzjs) this.maxResults).zzQ();
                            } else {
                                ((zzfy) ((zzjs) this.maxResults).executorService).zzay().zzd.zzd("(legacy) Failed to get conditional properties; not connected to service", null, (String) this.pageToken, (String) this.pendingResult);
                                ((AtomicReference) this.storageRef).set(Collections.emptyList());
                            }
                        } catch (RemoteException e) {
                            ((zzfy) ((zzjs) this.maxResults).executorService).zzay().zzd.zzd("(legacy) Failed to get conditional properties; remote exception", null, (String) this.pageToken, e);
                            ((AtomicReference) this.storageRef).set(Collections.emptyList());
                        }
                        ((AtomicReference) this.storageRef).notify();
                    } catch (Throwable th) {
                        ((AtomicReference) this.storageRef).notify();
                        throw th;
                    }
                }
                return;
            case 2:
                // Starts empty, so the callback receives an empty list when the client is not
                // connected or the call throws a RemoteException.
                ArrayList properties = new ArrayList();
                try {
                    try {
                        zzee service = ((zzjs) this.maxResults).zzb;
                        if (service != null) {
                            Objects.requireNonNull((zzq) this.pendingResult, "null reference");
                            // zzlh.zzH converts the service result into the list that is
                            // delivered; zzQ then runs only after a successful call.
                            properties = zzlh.zzH(service.zzf((String) this.pageToken, (String) this.storageRef, (zzq) this.pendingResult));
                            ((zzjs) this.maxResults).zzQ();
                        } else {
                            ((zzfy) ((zzjs) this.maxResults).executorService).zzay().zzd.zzc("Failed to get conditional properties; not connected to service", (String) this.pageToken, (String) this.storageRef);
                        }
                    } catch (RemoteException e) {
                        ((zzfy) ((zzjs) this.maxResults).executorService).zzay().zzd.zzd("Failed to get conditional properties; remote exception", (String) this.pageToken, (String) this.storageRef, e);
                    }
                    // This return still runs the finally block, so zzQ delivers properties to the
                    // callback on every path.
                    return;
                } finally {
                    ((zzfy) ((zzjs) this.maxResults).executorService).zzv().zzQ((zzcf) this.sender, properties);
                }
            // Task 3 checks for cancellation before loading, after loading, after the call and
            // after a failure. Once cancelled, it only cancels the source and never settles
            // completionSource.
            default:
                ModelResource modelResource = (ModelResource) this.storageRef;
                zzb cancellationToken = (zzb) this.sender;
                ASN1EncodableVector cancellationSource = (ASN1EncodableVector) this.pageToken;
                Callable callable = (Callable) this.maxResults;
                TaskCompletionSource completionSource = (TaskCompletionSource) this.pendingResult;
                // A null model resource throws a NullPointerException here, before the
                // cancellation check and before any load.
                Objects.requireNonNull(modelResource);
                if (cancellationToken.isCancellationRequested()) {
                    cancellationSource.cancel();
                    return;
                }
                try {
                    Object call;
                    try {
                        // zzb_2 marks the model as loaded. The flag is set only after zzc()
                        // returns, so a load that throws leaves it false and the next run tries
                        // again.
                        if (!modelResource.zzb_2.get()) {
                            // The cast means task 3 throws a ClassCastException for a
                            // ModelResource that is not a zzi, and only when the model still needs
                            // loading.
                            zzi barcodeResource = (zzi) modelResource;
                            synchronized (barcodeResource) {
                                // The loaded value is written while holding the resource's own
                                // lock.
                                barcodeResource.zzh_2 = barcodeResource.zzd.zzc();
                            }
                            modelResource.zzb_2.set(true);
                        }
                        if (cancellationToken.isCancellationRequested()) {
                            cancellationSource.cancel();
                            return;
                        }
                        call = callable.call();
                    } catch (RuntimeException e) {
                        // Runtime failures from loading or from call are wrapped with code 13,
                        // then caught below and delivered as the task's failure, unless
                        // cancellation was requested by then.
                        throw new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e);
                    }
                    if (cancellationToken.isCancellationRequested()) {
                        cancellationSource.cancel();
                        return;
                    } else {
                        completionSource.zza.zzb(call);
                        return;
                    }
                } catch (Exception e) {
                    if (cancellationToken.isCancellationRequested()) {
                        cancellationSource.cancel();
                        return;
                    } else {
                        completionSource.zza.zza(e);
                        return;
                    }
                }
        }
    }
}
