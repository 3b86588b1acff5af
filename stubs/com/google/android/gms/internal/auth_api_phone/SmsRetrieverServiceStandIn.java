/*
 * Stand-in for Play services' SMS retriever service (Play services, a host program): the Binder
 * that takes the start call (transaction 1) and answers the caller's status callback. Its
 * settings give the status it answers with, or make it refuse the call outright.
 */
package com.google.android.gms.internal.auth_api_phone;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class SmsRetrieverServiceStandIn extends Binder {
    public volatile int status;
    public volatile boolean refuse;
    public volatile int started;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(zzh.DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        if (refuse) {
            reply.writeException(new SecurityException("The caller may not use the SMS retriever"));
            return true;
        }
        started++;
        reply.writeNoException();
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken(zzz.DESCRIPTOR);
            answer.writeInt(status);
            answer.writeString(status == 0 ? "Success" : "Failed");
            callback.transact(1, answer, null, FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
