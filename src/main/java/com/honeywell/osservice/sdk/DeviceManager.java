/*
 * Gives apps a single DeviceManager that shares one OSSDKManager and binds it to the OS service
 * through an explicit intent. The ServiceConnection stores the service interface and connection
 * flag on the manager, then queues a status message for each registered StatusListener. All
 * listener-map changes and notifications take the manager's lock. OSSDKManager's handler delivers
 * those messages on the main thread.
 */
package com.honeywell.osservice.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.honeywell.osservice.IOSCommonService;

/**
 * The class is singleton, please use getInstance() to get the instance of DeviceManager.
 */
public class DeviceManager {

    public OSSDKManager mOSSDKManager;
    /**
     * The manager is reused from OSSDKManager.sInstance under the class lock, so every
     * DeviceManager, including one built directly, shares the same connection state.
     */
    public DeviceManager(Context context) {
        OSSDKManager manager;
        synchronized (OSSDKManager.class) {
            if (OSSDKManager.sInstance == null) {
                OSSDKManager.sInstance = new OSSDKManager(context);
            }
            manager = OSSDKManager.sInstance;
        }
        mOSSDKManager = manager;
    }
    public static DeviceManager sInstance;

    /**
     * Get an instance of DeviceManager
     *
     * @param context The Application Context
     * @param listener Unused
     * @return The instance
     * @throws IllegalArgumentException If the Context is null.
     */
    public static synchronized DeviceManager getInstance(Context context, StatusListener listener)
            throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        if (sInstance == null) {
            sInstance = new DeviceManager(context);
        }
        // Each getInstance call runs bind with no listener. That starts a new bind only while the
        // manager is not connected.
        sInstance.bind(null);
        return sInstance;
    }

    /**
     * Binds to the OS service. Listener notifications are delivered on the main thread.
     */
    public final void bind(StatusListener listener) {
        final OSSDKManager manager = mOSSDKManager;
        synchronized (manager) {
            if (listener != null) {
                // The key is the listener's hash code as a string. A second listener with the same
                // hash code replaces the first, and binding the same listener twice keeps one
                // entry.
                manager.mStatusListenerMap.put(String.valueOf(listener.hashCode()), listener);
            }
            // The connection is created once and reused, so later bindService and unbindService
            // calls all pass the same object.
            if (manager.mServiceConnection == null) {
                manager.mServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        Log.d("OSSDK_OSSDKManager", "os service connected");
                        IOSCommonService commonService;
                        if (service == null) {
                            commonService = null;
                        } else {
                            // If the service lives in this process, queryLocalInterface returns it
                            // directly. Otherwise the binder is wrapped in a Proxy that makes
                            // cross-process transactions.
                            IInterface iInterface = service.queryLocalInterface(
                                    "com.honeywell.osservice.IOSCommonService");
                            commonService = iInterface instanceof IOSCommonService
                                    ? (IOSCommonService) iInterface
                                    : new IOSCommonService.Stub.Proxy(service);
                        }
                        // Both fields are set before listeners are told.
                        // executeMethodForSingleResult checks both of them before sending a
                        // request.
                        manager.mOSCommonService = commonService;
                        manager.isConnected = true;
                        // notify all listeners, under the lock that bind adds them under
                        synchronized (manager) {
                            for (String key : manager.mStatusListenerMap.keySet()) {
                                // The handler drops each key after delivering its status, so a
                                // listener hears about one connect or disconnect and is then
                                // forgotten.
                                manager.sendHandlerMessage(OSSDKManager.HANDLERWHAT_ONSUCCESS, key, null);
                            }
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        Log.d("OSSDK_OSSDKManager", "os service disconnected");
                        manager.mOSCommonService = null;
                        manager.isConnected = false;
                        // notify all listeners, under the lock that bind adds them under
                        synchronized (manager) {
                            for (String key : manager.mStatusListenerMap.keySet()) {
                                manager.sendHandlerMessage(OSSDKManager.HANDLERWHAT_ONFAILED, key,
                                        "HoneywellOSService disconnected");
                            }
                        }
                    }
                };
            }
            // When already connected, no new bind is made and only the given listener is told
            // ONSUCCESS right away.
            if (!manager.isConnected) {
                Intent bindIntent = new Intent("com.honeywell.osservice.HOS");
                bindIntent.setPackage("com.honeywell.osservice");
                // If bindService fails, only the listener passed to this call gets a failure
                // message. Listeners already in the map stay there with no message.
                if (!manager.mContext.bindService(bindIntent, manager.mServiceConnection,
                        Context.BIND_AUTO_CREATE)) {
                    manager.mContext.unbindService(manager.mServiceConnection);
                    if (listener != null) {
                        manager.sendHandlerMessage(OSSDKManager.HANDLERWHAT_ONFAILED,
                                String.valueOf(listener.hashCode()), "HoneywellOSService not connected");
                    }
                }
            } else if (listener != null) {
                manager.sendHandlerMessage(OSSDKManager.HANDLERWHAT_ONSUCCESS,
                        String.valueOf(listener.hashCode()), null);
            }
        }
    }
}
