package com.honeywell.osservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the service calls with a JSON-RPC response; the descriptor string must match the
 * service side.
 */
public interface IOSCallback extends IInterface {
    abstract class Stub extends Binder implements IOSCallback {
        public Stub() {
            this.attachInterface(this, "com.honeywell.osservice.IOSCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The first call code carries one string, the response. INTERFACE_TRANSACTION is
            // answered with the descriptor string; any other code goes to Binder.
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.honeywell.osservice.IOSCallback");
                return true;
            }
            // A parcel whose interface token is not this descriptor is rejected before anything is
            // read.
            data.enforceInterface("com.honeywell.osservice.IOSCallback");
            this.onResult(data.readString());
            reply.writeNoException();
            return true;
        }

        /**
         * Called with the JSON-RPC response sent by the service.
         */
        protected abstract void onResult(String jsonRPCResponse);

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
