// Stand-in for the measurement SDK's data-collection setting task (Play services, a host program).
package com.google.android.gms.internal.measurement;

public class zzdm implements Runnable {
    private final zzee sdk;
    private final boolean enabled;

    public zzdm(zzee sdk, boolean enabled) {
        this.sdk = sdk;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        sdk.dataCollectionEnabled = enabled;
    }
}
