// Stand-in for the WebRTC library (a media engine that can't be had here): see PeerConnection.
package com.solvidor.webrtc;

/** Sends one track of a peer connection. */
public class RtpSender {
    public final MediaStreamTrack track;
    public final java.util.List<String> streamIds;

    RtpSender(MediaStreamTrack track, java.util.List<String> streamIds) {
        this.track = track;
        this.streamIds = streamIds;
    }
}
