// Stand-in for the measurement upload callback interface (Play services, a host program).
package com.google.android.gms.measurement.internal;

import java.util.Map;

public interface zzeq {
    void zza(String appId, int status, Throwable error, byte[] body, Map headers);
}
