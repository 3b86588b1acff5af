// Stand-in for the React Native bridge (a host that can't be had here): see ReactApplicationContext.
package com.facebook.react.bridge;

import java.util.HashMap;

/** A map handed to JavaScript. */
public interface WritableMap {
    void putString(String key, String value);

    HashMap<String, Object> toHashMap();
}
