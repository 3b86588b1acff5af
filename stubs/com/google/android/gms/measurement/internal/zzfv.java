/*
 * Stand-in for the measurement service's scheduler (Play services, a host program): it runs
 * what it is given, in order, on its own worker thread.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class zzfv {
    public final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Measurement Worker");
        thread.setDaemon(true);
        return thread;
    });

    public void zzp(Runnable runnable) {
        worker.execute(runnable);
    }
}
