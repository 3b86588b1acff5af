// Stand-in for Play services' SMS retriever client (Play services, a host program).
package com.google.android.gms.internal.auth_api_phone;

import android.os.IBinder;

import com.google.android.gms.common.internal.BaseGmsClient;

public class zzw extends BaseGmsClient<zzh> {
    private final IBinder service;

    public zzw(IBinder service) {
        this.service = service;
    }

    @Override
    public zzh getService() {
        return new zzh(service);
    }
}
