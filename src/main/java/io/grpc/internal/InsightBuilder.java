/*
 * One class carries four unrelated roles, chosen by the constructor used and recorded in classId:
 * a string list builder (0), an EventStore clean-up critical section (1), a remote call that sends
 * TelemetryData (2), and a forwarder to a zzwc callback (3). buffer holds the object for that
 * role, and each method casts it to the type its role expects. Calling a method that belongs to
 * another role therefore throws ClassCastException.
 */
package io.grpc.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.firebase_auth_api.zzwc;
import com.google.android.gms.internal.firebase_auth_api.zzxi;
import com.google.android.gms.internal.firebase_auth_api.zzza;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.zzai;

import java.util.ArrayList;
import java.util.Objects;

public final class InsightBuilder implements SynchronizationGuard.CriticalSection, RemoteCall, zzxi, zzrk {
    // Selects which of the merged implementations this instance serves; buffer's type depends on it.
    public final int classId;
    public final Object buffer;

    public InsightBuilder(EventStore eventStore) {
        this.classId = 1;
        this.buffer = eventStore;
    }

    // Throws any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast to a type parameter lets checked exceptions leave a method that
        // declares none, and the declared RuntimeException return lets callers write throw
        // rethrow(th).
        throw (T) th;
    }

    /**
     * Valid only for classId 0; it stores String.valueOf(value), so a null value becomes "null".
     */
    public InsightBuilder append(Object value) {
        ((ArrayList) this.buffer).add(String.valueOf(value));
        return this;
    }

    public InsightBuilder() {
        this.classId = 0;
        this.buffer = new ArrayList<>();
    }

    /**
     * Adds one "key=value" entry; for example, appendKeyValue("k", 1) after append("a") makes
     * toString return "[a, k=1]".
     */
    public InsightBuilder appendKeyValue(String key, Object value) {
        ((ArrayList) this.buffer).add(key + "=" + String.valueOf(value));
        return this;
    }

    @Override // java.lang.Object
    public String toString() {
        // Role 0 prints the collected entries, and every other role falls back to the default
        // identity string.
        switch (this.classId) {
            case 0:
                return ((ArrayList) this.buffer).toString();
            default:
                return super.toString();
        }
    }

    @Override // com.google.android.gms.internal.firebase_auth_api.zzxi
    public void zza(String str) {
        ((zzwc) this.buffer).zzh(zzai.zza(str));
    }

    @Override // com.google.android.gms.internal.firebase_auth_api.zzxi
    public void zzb(Object obj) {
        zzza result = (zzza) obj;
        zzwc callback = (zzwc) this.buffer;
        // A null callback fails here, before any result is sent.
        Objects.requireNonNull(callback);
        try {
            callback.zza.zzn(result);
        } catch (RemoteException e) {
            // A RemoteException from delivering the result is logged under the logger's tag and
            // swallowed, so zzb returns normally.
            Logger logger = callback.zzb;
            Object[] formatArgs = new Object[0];
            Log.e(logger.zza, logger.format("RemoteException when sending token result.", formatArgs), e);
        }
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public void accept(Object obj, Object obj2) {
        try {
            TelemetryData telemetryData = (TelemetryData) this.buffer;
            BaseGmsClient client = (zap) obj;
            TaskCompletionSource source = (TaskCompletionSource) obj2;
            zaa service = (zai) client.getService();
            Parcel parcel = service.zaa();
            zac.zad(parcel, telemetryData);
            try {
                // A one-way call passes no reply parcel and does not wait for the remote side.
                service.zaa.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel is recycled whether or not transact throws.
                parcel.recycle();
            }
            // Reached only when transact has returned; any failure skips this line and leaves
            // unchanged through rethrow.
            source.zza.zzb(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public InsightBuilder(TelemetryData telemetryData) {
        this.classId = 2;
        this.buffer = telemetryData;
    }

    public InsightBuilder(zzwc callback) {
        this.classId = 3;
        this.buffer = callback;
    }

    /**
     * Role 1: runs EventStore.cleanUp and returns its result unchanged.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        return ((EventStore) this.buffer).cleanUp();
    }
}
