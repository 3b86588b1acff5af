/*
 * Stand-in for a log channel of the measurement service (Play services, a host program): it keeps
 * every message logged to it, with its arguments.
 */
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class zzem {
    public final String name;
    public final List<List<Object>> logged = Collections.synchronizedList(new ArrayList<>());

    public zzem(String name) {
        this.name = name;
    }

    private void log(Object... messageAndArgs) {
        logged.add(Arrays.asList(messageAndArgs));
    }

    public void zza(String message) {
        log(message);
    }

    public void zzb(String message, Object arg) {
        log(message, arg);
    }

    public void zzc(String message, Object arg1, Object arg2) {
        log(message, arg1, arg2);
    }

    public void zzd(String message, Object arg1, Object arg2, Object arg3) {
        log(message, arg1, arg2, arg3);
    }
}
