// Stand-in for Play services' TaskCompletionSource (Play services, a host program; its members here are private).
package com.google.android.gms.tasks;

/** Completes its task once: with a result or with an exception. */
public class TaskCompletionSource<T> {
    public final zzw<T> zza = new zzw<>();

    public zzw<T> getTask() {
        return zza;
    }
}
