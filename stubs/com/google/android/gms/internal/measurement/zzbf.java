// Stand-in for the measurement interpreter's scope operation (Play services, a host program).
package com.google.android.gms.internal.measurement;

import com.rssignaturecapture.utils.Bezier;

public interface zzbf {
    Bezier zza(zzap value);
}
