// Stand-in for Firebase Auth's result callback interface (not served).
package com.google.android.gms.internal.firebase_auth_api;

public interface zzxi<T> {
    /** The request failed with this error. */
    void zza(String error);

    /** The request gave this result. */
    void zzb(T result);
}
