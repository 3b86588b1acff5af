// Stand-in for the React Native bridge (a host that can't be had here): see ReactApplicationContext.
package com.facebook.react.bridge;

/** The JavaScript promise that a module method settles. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(Throwable reason);
}
