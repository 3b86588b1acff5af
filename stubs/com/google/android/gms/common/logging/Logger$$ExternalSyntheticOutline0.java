// Stand-in for a synthetic helper that the merged code calls (R8 output, not served).
package com.google.android.gms.common.logging;

public class Logger$$ExternalSyntheticOutline0 {
    /** A StringBuilder that holds c. */
    public static StringBuilder m(char c) {
        return new StringBuilder().append(c);
    }
}
