// Stand-in for the measurement service's app metadata (Play services, a host program).
package com.google.android.gms.measurement.internal;

public class zzq {
    /** The app id. */
    public final String zza;

    public zzq(String appId) {
        this.zza = appId;
    }
}
