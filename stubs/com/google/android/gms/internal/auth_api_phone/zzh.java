// Stand-in for Play services' SMS retriever service proxy (Play services, a host program).
package com.google.android.gms.internal.auth_api_phone;

import android.os.IBinder;
import android.os.IInterface;

public class zzh implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    public final IBinder zza;
    public final String zzb = DESCRIPTOR;

    public zzh(IBinder remote) {
        this.zza = remote;
    }

    @Override
    public IBinder asBinder() {
        return zza;
    }
}
