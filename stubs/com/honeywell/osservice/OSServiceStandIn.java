/*
 * Stand-in for the Honeywell OS service (intent com.honeywell.osservice.HOS), a device service
 * that can't be had here. It is the Binder that the device hands to bindService, answering
 * IOSCommonService.execute (transaction 1) as the service does: it returns 0 at once and sends the
 * JSON-RPC reply to the caller's IOSCallback. DEVICE.getSerialNumber answers with the serial
 * number from its settings, or with the JSON-RPC error set there; a message-less error is sent
 * as it is.
 */
package com.honeywell.osservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

public class OSServiceStandIn extends Binder {
    private final String serialNumber;
    private Integer errorCode;
    private String errorMessage;

    public OSServiceStandIn(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** From now on, requests are answered with this error (a null message is left out). */
    public void setError(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.honeywell.osservice.IOSCommonService");
        String request = data.readString();
        IBinder callback = data.readStrongBinder();
        reply.writeNoException();
        reply.writeInt(0);
        String answer = answer(request);
        Parcel result = Parcel.obtain();
        Parcel resultReply = Parcel.obtain();
        try {
            result.writeInterfaceToken("com.honeywell.osservice.IOSCallback");
            result.writeString(answer);
            callback.transact(1, result, resultReply, 0);
        } finally {
            result.recycle();
            resultReply.recycle();
        }
        return true;
    }

    private String answer(String request) {
        try {
            JSONObject call = new JSONObject(request);
            JSONObject reply = new JSONObject().put("jsonrpc", "2.0").put("id", call.opt("id"));
            if (errorCode != null) {
                JSONObject error = new JSONObject().put("code", errorCode);
                if (errorMessage != null) error.put("message", errorMessage);
                return reply.put("error", error).toString();
            }
            if (!"DEVICE.getSerialNumber".equals(call.optString("method"))) {
                return reply.put("error", new JSONObject().put("code", -32601).put("message", "Method not found")).toString();
            }
            return reply.put("result", new JSONObject().put("status", "success").put("serialNumber", serialNumber)).toString();
        } catch (JSONException e) {
            return "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32700,\"message\":\"Parse error\"},\"id\":null}";
        }
    }
}
