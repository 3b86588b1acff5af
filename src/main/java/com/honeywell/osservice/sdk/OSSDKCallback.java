package com.honeywell.osservice.sdk;

import android.os.Bundle;

/**
 * Receives the result of an OS service request as a Bundle.
 */
public interface OSSDKCallback {
    void onResult(Bundle result);
}
