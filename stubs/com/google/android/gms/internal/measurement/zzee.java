// Stand-in for the measurement SDK (Play services, a host program): its settings change on its executor.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.Executor;

public class zzee {
    public final Executor zzb;
    public volatile boolean dataCollectionEnabled = true;

    public zzee(Executor executor) {
        this.zzb = executor;
    }
}
