// Stand-in for the React Native bridge (a host that can't be had here): see ReactApplicationContext.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** Sends events to the JavaScript side. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
