// Stand-in for the WebRTC library (a media engine that can't be had here): see PeerConnection.
package com.solvidor.webrtc;

public class MediaSource {
    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
