// Stand-in for the measurement service's remote interface (Play services, a host program).
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

import java.util.List;

public interface zzee {
    /** The conditional properties of the app whose names start with prefix. */
    List zzf(String origin, String prefix, zzq app) throws RemoteException;

    List zzg(String appId, String origin, String prefix) throws RemoteException;
}
