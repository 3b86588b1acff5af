// Stand-in for a value of the measurement interpreter (Play services, a host program).
package com.google.android.gms.internal.measurement;

public class zzap {
    public final Object value;

    public zzap(Object value) {
        this.value = value;
    }
}
