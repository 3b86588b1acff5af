// Stand-in for the WebRTC library (a media engine that can't be had here): see PeerConnection.
package com.solvidor.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
