/*
 * Handles a change to the data collection default by reading its enabled flag and queueing a task
 * that hands the flag to the measurement SDK's executor.
 */
package com.google.firebase.analytics.connector;

import com.google.android.gms.internal.measurement.zzdm;
import com.google.android.gms.internal.measurement.zzee;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Objects;

// Forwards changes of the data collection default to the measurement SDK.
public final class zzb implements EventHandler {
    /**
     * The single shared handler instance; it keeps no state of its own.
     */
    public static final zzb zza = new zzb();

    @Override // com.google.firebase.events.EventHandler
    public final void handle(Event event) {
        boolean enabled = ((DataCollectionDefaultChange) event.payload).enabled;
        // zzc_2 is read under the AnalyticsConnectorImpl class lock. If no connector has been set,
        // requireNonNull throws a NullPointerException and no task is queued.
        synchronized (AnalyticsConnectorImpl.class) {
            AnalyticsConnector connector = AnalyticsConnectorImpl.zzc_2;
            Objects.requireNonNull(connector, "null reference");
            zzee sdk = (zzee) ((AnalyticsConnectorImpl) connector).zza.mThread;
            Objects.requireNonNull(sdk);
            zzdm task = new zzdm(sdk, enabled);
            sdk.zzb.execute(task);
        }
    }
}
