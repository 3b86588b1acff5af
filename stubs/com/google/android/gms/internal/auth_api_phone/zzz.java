// Stand-in for Play services' status callback (Play services, a host program): the answer completes the task.
package com.google.android.gms.internal.auth_api_phone;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public class zzz extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";
    private final TaskCompletionSource source;

    public zzz(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        // Reads a bare code and message, unlike Play services' IStatusCallback, whose onResult
        // takes a Status parcelable.
        int status = data.readInt();
        String message = data.readString();
        if (status == 0) source.zza.zzb(null);
        else source.zza.zza(new Exception(status + ": " + message));
        return true;
    }
}
