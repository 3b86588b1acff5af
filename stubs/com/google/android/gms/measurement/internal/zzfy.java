/*
 * Stand-in for the measurement host (Play services, a host program): it holds the log.
 */
package com.google.android.gms.measurement.internal;

public class zzfy {
    private final zzeo log = new zzeo();

    public zzeo zzay() {
        return log;
    }
}
