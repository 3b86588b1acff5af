// Stand-in for Play services' telemetry client (Play services, a host program).
package com.google.android.gms.common.internal.service;

import android.os.IBinder;

import com.google.android.gms.common.internal.BaseGmsClient;

public class zap extends BaseGmsClient<zai> {
    private final IBinder service;

    public zap(IBinder service) {
        this.service = service;
    }

    @Override
    public zai getService() {
        return new zai(service);
    }
}
