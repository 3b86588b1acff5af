package com.honeywell.osservice.sdk;

/**
 * Hears whether the connection to the OS service is ready.
 */
public interface StatusListener {
    void onReady();

    void onError(String message);
}
