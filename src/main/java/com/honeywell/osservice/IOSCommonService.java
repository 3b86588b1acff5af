/*
 * Defines the binder interface for sending a JSON request and a callback to the OS service. Proxy
 * turns each execute call into a parcel transaction on the remote binder.
 */
package com.honeywell.osservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOSCommonService extends IInterface {
    abstract class Stub extends Binder implements IOSCommonService{

        public static class Proxy implements IOSCommonService {
            public Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Method to execute device operation
             *
             * @param json Json format
             * @param iCallback OSCallback of the call
             */
            @Override
            public int execute(String json, IOSCallback iCallback) throws RemoteException {
                // Both parcels are recycled in the finally block, whether the call returns or
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The request is written as the interface token, then the JSON string, then
                    // the callback binder, and the reply is read as an exception status, then an
                    // int.
                    _data.writeInterfaceToken("com.honeywell.osservice.IOSCommonService");
                    _data.writeString(json);
                    // A null callback is written as a null binder. A non-null callback must be an
                    // IOSCallback.Stub, because it is cast to one.
                    _data.writeStrongBinder(iCallback != null ?
                             (IOSCallback.Stub) iCallback : null);
                    // Flags 0 make this a synchronous call that blocks until the service replies.
                    this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // A remote exception recorded in the reply is rethrown here, before the int is
                    // read.
                    _reply.readException();
                    // OSSDKManager treats a nonzero result as an error code. A zero result means
                    // it waits for the callback.
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder mRemote;
        }
    }

    /**
     * Method to execute device operation
     *
     * @param json Json format
     * @param callback OSCallback of the call
     */
    int execute(String json, IOSCallback callback) throws RemoteException;
}
