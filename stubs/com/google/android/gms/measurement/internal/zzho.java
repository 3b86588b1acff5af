/*
 * Stand-in for the measurement service's scheduled error event (Play services, a host program):
 * run, it logs the "_err" event with its params for the app on the service of the observer that
 * made it.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import app.webrtc.PeerEventObserver;

public class zzho implements Runnable {
    private final PeerEventObserver observer;
    private final String appId;
    private final Bundle params;

    public zzho(PeerEventObserver observer, String appId, Bundle params) {
        this.observer = observer;
        this.appId = appId;
        this.params = params;
    }

    @Override
    public void run() {
        ((zzkz) observer.delegate).logEvent(appId, "_err", params);
    }
}
