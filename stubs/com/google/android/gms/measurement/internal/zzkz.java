/*
 * Stand-in for the measurement service (Play services, a host program): it keeps the events
 * logged for each app and the upload results handed to it.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class zzkz {
    /** The host, whose log takes this service's errors; may be null. */
    public zzfy zzn;
    private final zzfv scheduler = new zzfv();
    /** Each logged event as (appId, event name, params). */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    /** Each upload result as (app, status, error, body, headers). */
    public final List<Object[]> uploads = Collections.synchronizedList(new ArrayList<>());

    public zzkz(zzfy host) {
        this.zzn = host;
    }

    public zzfv zzaz() {
        return scheduler;
    }

    /** Logs an event for an app. */
    public void logEvent(String appId, String name, Bundle params) {
        events.add(new Object[]{appId, name, params});
    }

    /** Takes the result of an upload. */
    public void zzI(String appId, int status, Throwable error, byte[] body, Map headers) {
        uploads.add(new Object[]{appId, status, error, body, headers});
    }
}
