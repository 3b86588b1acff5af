// Stand-in for the measurement host's utilities (Play services, a host program).
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzcf;

import java.util.ArrayList;
import java.util.List;

public class zzlh {
    /** The conditional properties as the list that is handed to callers. */
    public static ArrayList zzH(List properties) {
        return properties == null ? new ArrayList() : new ArrayList(properties);
    }

    /** Hands the list to the caller's callback. */
    public void zzQ(zzcf callback, ArrayList list) {
        callback.zze(list);
    }
}
