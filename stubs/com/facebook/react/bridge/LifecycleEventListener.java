// Stand-in for the React Native bridge (a host that can't be had here): see ReactApplicationContext.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
