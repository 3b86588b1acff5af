/*
 * Hands SDP text to a native routine and returns the string it produces.
 */
package com.solvidor.voice.utils;

public class MediaUtils {
    public static String modifySdp(String sdp) {
        return nativeModifySDP(sdp);
    }

    private native static String nativeModifySDP(String sdp);
}
