/*
 * Stand-in for the measurement host (Play services, a host program): it holds the log and the
 * utilities.
 */
package com.google.android.gms.measurement.internal;

public class zzfy {
    private final zzeo log = new zzeo();
    private final zzlh utilities = new zzlh();

    public zzeo zzay() {
        return log;
    }

    public zzlh zzv() {
        return utilities;
    }
}
