// Stand-in for an ML Kit marker interface (not served).
package com.google.android.gms.internal.mlkit_vision_barcode;

public interface zzrk {
}
