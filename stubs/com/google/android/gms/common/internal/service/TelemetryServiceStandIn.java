/*
 * Stand-in for Play services' telemetry service (Play services, a host program): the Binder that
 * takes the one-way TelemetryData transaction and keeps what it was sent.
 */
package com.google.android.gms.common.internal.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelemetryServiceStandIn extends Binder {
    public final List<TelemetryData> received = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(zai.DESCRIPTOR);
        if (data.readInt() != 0) received.add(TelemetryData.CREATOR.createFromParcel(data));
        return true;
    }
}
