// Stand-in for Play services' telemetry service proxy (Play services, a host program).
package com.google.android.gms.common.internal.service;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

public class zai extends zaa {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    public zai(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
