// Stand-in for the measurement SDK's result callback (Play services, a host program): it keeps what it got.
package com.google.android.gms.internal.measurement;

import java.util.List;

public class zzcf {
    public volatile List received;

    public void zze(List result) {
        received = result;
    }
}
