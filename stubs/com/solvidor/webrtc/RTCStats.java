// Stand-in for the WebRTC library (a media engine that can't be had here): see PeerConnection.
package com.solvidor.webrtc;

import java.util.Map;

/** One entry of a stats report: its type (such as "inbound-rtp") and its members. */
public class RTCStats {
    private final String id;
    private final String type;
    private final Map<String, Object> members;

    RTCStats(String id, String type, Map<String, Object> members) {
        this.id = id;
        this.type = type;
        this.members = members;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getMembers() {
        return members;
    }
}
