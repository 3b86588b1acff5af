/*
 * Holds the shared connection state for the OS service and runs blocking JSON-RPC calls over it.
 * DeviceManager fills the connection fields and registers StatusListeners, and sendHandlerMessage
 * queues their status for mHandler on the main thread. executeMethodForSingleResult sends one
 * request through an OSSDKTask. The task's result comes either from a nonzero code returned by
 * execute or from the callback's response. The method waits for that result and turns it into a
 * value or a HonOSException.
 */
package com.honeywell.osservice.sdk;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.honeywell.osservice.IOSCallback;
import com.honeywell.osservice.IOSCommonService;
import com.honeywell.osservice.utils.JsonRpcUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OSSDKManager {

    /**
     * Created and read only under the OSSDKManager.class lock in the DeviceManager constructor.
     */
    public static OSSDKManager sInstance;
    public Context mContext;

    public ServiceConnection mServiceConnection;
    /**
     * Set true in onServiceConnected and false in onServiceDisconnected. While it is false, calls
     * fail with code 10001.
     */
    public boolean isConnected;
    public IOSCommonService mOSCommonService;

    public HashMap<String, StatusListener> mStatusListenerMap = new HashMap<>();
    /**
     * Keyed by the "keyOSSDKCallback" string of a message. An entry stays registered while
     * responses report status "inProgress".
     */
    public HashMap<String, OSSDKCallback> mOSSDKCallbackMap = new HashMap<>();

    public OSSDKManager(Context context) {
        // Delivers at most one status per listener key on the main thread, then drops the key. A
        // message for an unknown key returns false. The map is read and changed under this
        // manager, the lock that DeviceManager.bind adds listeners under.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public synchronized boolean handleMessage(Message message) {
                // The Bundle comes from sendHandlerMessage, which stores the key under
                // "keyListener" and the error text under "keyMessage".
                Bundle data = (Bundle) message.obj;
                String key = data.getString("keyListener");
                String errorMessage = data.getString("keyMessage");
                StatusListener listener;
                synchronized (OSSDKManager.this) {
                    listener = mStatusListenerMap.get(key);
                }
                if (listener != null) {
                    // A what value other than 0 or 1 calls neither method but still removes the
                    // key.
                    if (message.what == HANDLERWHAT_ONSUCCESS) {
                        listener.onReady();
                    } else if (message.what == HANDLERWHAT_ONFAILED) {
                        listener.onError(errorMessage);
                    }
                    synchronized (OSSDKManager.this) {
                        mStatusListenerMap.remove(key);
                    }
                    return true;
                }
                return false;
            }
        });
        // handler for OSSDKCallback results; it is not kept anywhere
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle data = (Bundle) message.obj;
                String key = data.getString("keyOSSDKCallback");
                // The routing key is removed so the callback receives only response data.
                data.remove("keyOSSDKCallback");
                OSSDKCallback callback = mOSSDKCallbackMap.get(key);
                if (callback != null) {
                    Log.d("OSSDK_OSSDKManager", "handleMessage callback: " + data.getString("status"));
                    callback.onResult(data);
                    // A status of "inProgress" keeps the callback for later messages. Any other
                    // status, or none, drops it, and later messages for that key return false.
                    if (!"inProgress".equals(data.getString("status"))) {
                        mOSSDKCallbackMap.remove(key);
                    }
                    return true;
                }
                return false;
            }
        });
        // The application context is stored instead of the one passed in, and bind uses it for
        // bindService.
        mContext = context.getApplicationContext();
    }

    public abstract class OSSDKTask extends FutureTask<Bundle> {

        /**
         * Each task has its own callback, so a response completes only the task that sent the
         * request.
         */
        public IOSCallback callback = new OSCallbackImpl();

        public IOSCommonService mInterface;

        public OSSDKTask(IOSCommonService service) {
            // run() is never called, so this Callable never executes. The task completes only
            // through set().
            super(new Callable<Bundle>() {
                @Override
                public Bundle call() throws Exception {
                    throw new IllegalStateException("this should never be called");
                }
            });

            mInterface = service;
        }

        public abstract void dowork() throws HonOSException;

        public class OSCallbackImpl extends IOSCallback.Stub {
            @Override
            protected void onResult(String jsonRPCResponse) {
                Bundle data = new Bundle();
                // A returnValue of 0 marks the callback path. Nonzero values come only from
                // execute in dowork.
                data.putInt("returnValue", 0);
                data.putString("jsonRPCResponse", jsonRPCResponse);
                set(data);
            }
        }
    }

    public Object executeMethodForSingleResult(final String module, final String method,
                                               final Bundle params, final int requestId, final String key) throws HonOSException {
        if (!isConnected || mOSCommonService == null) {
            throw new HonOSException(10001, "HoneywellOSService not connected");
        }

        // the request is always sent with null params
        JSONObject request = new JSONObject();
        String jsonRequest;
        try {
            request.put("jsonrpc", "2.0");
            request.put("method", module + "." + method);
            request.put("params", JSONObject.NULL);
            // For example, module "m", method "f" and requestId 5 give
            // {"jsonrpc":"2.0","method":"m.f","params":null,"id":5}. A requestId of -1 gives
            // "id":null.
            if (requestId != -1) {
                request.put("id", requestId);
            } else {
                request.put("id", JSONObject.NULL);
            }
            jsonRequest = request.toString();
        } catch (JSONException e) {
            Log.d("JsonRpcUtil", e.getMessage());
            jsonRequest = null;
        }
        final String jsonInput = jsonRequest;
        Log.d("OSSDK_OSSDKManager", "execute");
        Bundle result = null;
        OSSDKTask task = new OSSDKTask(mOSCommonService){
            @Override
            public void dowork() throws HonOSException {
                try {
                    int execResult = mInterface.execute(jsonInput, callback);
                    Log.d("OSSDK_OSSDKManager", "get execute result: " + execResult);
                    // A nonzero code completes the task at once, without waiting for the callback.
                    // A zero code leaves get waiting for onResult.
                    if (execResult != 0) {
                        Bundle data = new Bundle();
                        data.putInt("returnValue", execResult);
                        set(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A RemoteException from the transaction is turned into code 10001 before get
                    // is reached.
                    throw new HonOSException(10001, e.getMessage());
                }
            }
        };
        task.dowork();
        try {

            // This blocks the calling thread, with no timeout, until dowork or the callback calls
            // set.
            result = task.get();
        } catch (Exception e) {
            e.printStackTrace();

            throw new HonOSException(10001, e.getMessage());
        } finally {
            // Once get has returned, the task is already done and cancel has no effect.
            task.cancel(true);
        }
        //This suppose to get all exceptions from HON service or other exceptions during the
        //communications
        int returnValue = result.getInt("returnValue");

        // For example, if execute returns 10003, this throws HonOSException(10003, "No permission
        // to call this method").
        if (returnValue != 0) {
            String errorMessage;
            switch (returnValue) {
                case 10001:
                    errorMessage = "HoneywellOSService not connected";
                    break;
                case 10002:
                    errorMessage = "Parameters invalid";
                    break;
                case 10003:
                    errorMessage = "No permission to call this method";
                    break;
                case 10004:
                    errorMessage = "Response format error";
                    break;
                case 10005:
                    errorMessage = "Module name invalid";
                    break;
                case 10006:
                    errorMessage = "Method ID invalid";
                    break;
                case 10007:
                    errorMessage = "Sub service not connected";
                    break;
                default:
                    // An unknown code such as 10008 keeps its value but gets an empty message.
                    errorMessage = "";
                    break;
            }
            throw new HonOSException(returnValue, errorMessage);
        }
        String jsonRPCResponse = result.getString("jsonRPCResponse");
        // A callback that passed a null or empty string ends here with code 10004.
        if (TextUtils.isEmpty(jsonRPCResponse)) {
            throw new HonOSException(10004, "Response format error");
        } else {
            boolean returnResult = true;
            Bundle bundle = null;
            try {
                JSONTokener jsonTokener = new JSONTokener(jsonRPCResponse);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                // isNull is true when "result" is missing or JSON null, so a response with only an
                // "error" member takes the error branch.
                if (jsonObject.isNull("result")) {
                    bundle = JsonRpcUtil.parseJsonObjectToBundle(jsonObject, "error");
                    returnResult = false;
                } else {
                    bundle = JsonRpcUtil.parseJsonObjectToBundle(jsonObject, "result");
                    returnResult = true;
                }
            } catch (JSONException e) {
                // A parse failure leaves bundle null and returnResult true, which leads to code
                // 10004 below.
                e.printStackTrace();
            }
            if (!returnResult) {
                if (bundle == null || !bundle.containsKey("code") || !bundle.containsKey("message")) {
                    throw new HonOSException(10004, "Response format error");
                } else {
                    // The service's own error is passed on. For example, an error with code 5 and
                    // message "x" becomes HonOSException(5, "x").
                    throw new HonOSException(bundle.getInt("code"), bundle.getString("message"));
                }
            } else {
                if (bundle == null) {
                    throw new HonOSException(10004, "Response format error");
                } else {
                    // After "status" is removed, the value stored under the caller's key is
                    // returned, or null if that key is absent.
                    bundle.remove("status");
                    return bundle.get(key);
                }
            }
        }
    }

    /**
     * Built in the constructor on the main looper. It delivers status messages to StatusListeners.
     */
    public final Handler mHandler;

    static final int HANDLERWHAT_ONSUCCESS = 0;
    static final int HANDLERWHAT_ONFAILED = 1;

    /**
     * The message is null for success and holds the error text for failure. The handler reads both
     * fields from the Bundle.
     */
    public final void sendHandlerMessage(int what, String key, String message) {
        Message msg = mHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("keyListener", key);
        data.putString("keyMessage", message);
        msg.obj = data;
        mHandler.sendMessage(msg);
    }
}
