// Stand-in for a measurement component that holds the host (Play services, a host program).
package com.google.android.gms.measurement.internal;

public class zzfp {
    /** The measurement host. */
    public final Object executorService;

    public zzfp(zzfy host) {
        this.executorService = host;
    }
}
