// Stand-in for Play services' cancellation token (Play services, a host program).
package com.google.android.gms.tasks;

/** Tells whether its cancellation source has been cancelled. */
public class zzb {
    private volatile boolean cancelled;

    public boolean isCancellationRequested() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }

    /** Marks the token cancelled; for the cancellation source, which lives in another package. */
    public static void cancel(zzb token) {
        token.cancel();
    }
}
