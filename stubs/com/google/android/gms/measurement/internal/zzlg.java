// Stand-in for the measurement service's event logger interface (Play services, a host program).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface zzlg {
    void zza(String appId, String eventName, Bundle bundle);
}
