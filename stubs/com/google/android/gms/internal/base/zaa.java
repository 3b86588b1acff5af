// Stand-in for Play services' binder proxy base (Play services, a host program).
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zaa implements IInterface {
    /** The remote binder. */
    public final IBinder zaa;
    private final String descriptor;

    public zaa(IBinder remote, String descriptor) {
        this.zaa = remote;
        this.descriptor = descriptor;
    }

    /** A parcel that starts with the interface token. */
    public Parcel zaa() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @Override
    public IBinder asBinder() {
        return zaa;
    }
}
