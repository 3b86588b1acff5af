// Stand-in for Firebase Auth's callback wrapper (not served): it hands results and failures to the app.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.logging.Logger;

public class zzwc {
    public final AuthCallbacks zza;
    public final Logger zzb;

    public zzwc(AuthCallbacks callbacks, Logger logger) {
        this.zza = callbacks;
        this.zzb = logger;
    }

    /** Reports a failure to the app. */
    public void zzh(Status status) {
        try {
            zza.onFailure(status);
        } catch (RemoteException e) {
            Log.e(zzb.zza, zzb.format("RemoteException when sending failure result."), e);
        }
    }
}
