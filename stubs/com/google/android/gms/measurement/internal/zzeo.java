/*
 * Stand-in for the measurement service's log (Play services, a host program): one channel per
 * level and kind.
 */
package com.google.android.gms.measurement.internal;

public class zzeo {
    public final zzem zzd = new zzem("error");
    public final zzem zze = new zzem("error, service");
    public final zzem zzf = new zzem("error, internal");
    public final zzem zzg = new zzem("warning");
    public final zzem zzh = new zzem("warning, service");
    public final zzem zzi = new zzem("warning, internal");
    public final zzem zzj = new zzem("info");
    public final zzem zzk = new zzem("debug");
    public final zzem zzl = new zzem("verbose");
}
