// Stand-in for the measurement SDK's public handle (Play services, a host program).
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {
    /** The SDK behind the handle. */
    public final Object mThread;

    public AppMeasurementSdk(Object sdk) {
        this.mThread = sdk;
    }
}
