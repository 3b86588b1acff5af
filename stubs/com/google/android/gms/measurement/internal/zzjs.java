// Stand-in for the measurement service client (Play services, a host program).
package com.google.android.gms.measurement.internal;

/** The connection to the measurement service; zzb is null while it is not connected. */
public class zzjs {
    public zzee zzb;
    /** The measurement host. */
    public final Object executorService;
    /** How often the connection was used. */
    public int uses;

    public zzjs(zzfy host, zzee service) {
        this.executorService = host;
        this.zzb = service;
    }

    /** Notes a use of the connection, which keeps it open. */
    public void zzQ() {
        uses++;
    }
}
