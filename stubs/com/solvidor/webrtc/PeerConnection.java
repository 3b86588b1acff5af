/*
 * Stand-in for the WebRTC library, which can't be had here. It is a plain stand-in for a media
 * engine: it carries no audio. A peer connection keeps its tracks and its local and remote
 * descriptions, writes SDP text from that state (an offer with the tracks it holds; an answer to
 * the offer it was given), and calls its observers from its factory's signalling thread, in the
 * order the calls were made, as an engine does.
 */
package com.solvidor.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class PeerConnection {

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Executor signalling;
    private final Observer observer;
    private final long sessionId;
    private final List<RtpSender> senders = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private int version;

    PeerConnection(Executor signalling, Observer observer, long sessionId) {
        this.signalling = signalling;
        this.observer = observer;
        this.sessionId = sessionId;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track, new ArrayList<>(streamIds));
        synchronized (this) {
            senders.add(sender);
        }
        signalling.execute(observer::onRenegotiationNeeded);
        return sender;
    }

    /**
     * The constraints are ignored in this stub, unlike the library, where they shape the offer.
     * Here the offer holds only one audio section per track added.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalling.execute(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                return;
            }
            StringBuilder sdp = header();
            synchronized (this) {
                for (int i = 0; i < senders.size(); i++) {
                    audioSection(sdp, String.valueOf(i), "sendrecv", senders.get(i));
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalling.execute(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called when no remote offer is set.");
                return;
            }
            StringBuilder sdp = header();
            List<String> mids = mids(remoteDescription.description);
            synchronized (this) {
                for (int i = 0; i < mids.size(); i++) {
                    RtpSender sender = i < senders.size() ? senders.get(i) : null;
                    audioSection(sdp, mids.get(i), sender != null ? "sendrecv" : "recvonly", sender);
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString()));
        });
    }

    /**
     * No ICE candidates are ever gathered after a local description is set, so onIceCandidate is
     * never called, unlike the library.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        signalling.execute(() -> {
            String error = check(description);
            if (error != null) {
                sdpObserver.onSetFailure("SetLocalDescription failed: " + error);
                return;
            }
            localDescription = description;
            // A local PRANSWER leads to STABLE in this stub, whereas the library moves to
            // HAVE_LOCAL_PRANSWER.
            changeState(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        signalling.execute(() -> {
            String error = check(description);
            if (error != null) {
                sdpObserver.onSetFailure("SetRemoteDescription failed: " + error);
                return;
            }
            remoteDescription = description;
            // A remote PRANSWER likewise leads to STABLE here instead of HAVE_REMOTE_PRANSWER.
            changeState(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            if (!mids(description.description).isEmpty()) {
                observer.onAddTrack(new RtpReceiver(), new MediaStream[]{new MediaStream()});
            }
            sdpObserver.onSetSuccess();
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    /**
     * Reports one outbound-rtp entry per track and, once a remote description is set, the
     * inbound-rtp and remote-inbound-rtp entries. No audio flows, so every counter stays zero.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        signalling.execute(() -> {
            Map<String, RTCStats> stats = new LinkedHashMap<>();
            synchronized (this) {
                for (RtpSender sender : senders) {
                    Map<String, Object> members = new LinkedHashMap<>();
                    members.put("kind", "audio");
                    members.put("trackIdentifier", sender.track.id());
                    members.put("packetsSent", 0L);
                    members.put("bytesSent", 0L);
                    stats.put("OT-" + sender.track.id(), new RTCStats("OT-" + sender.track.id(), "outbound-rtp", members));
                }
            }
            if (remoteDescription != null) {
                Map<String, Object> inbound = new LinkedHashMap<>();
                inbound.put("kind", "audio");
                inbound.put("packetsReceived", 0L);
                inbound.put("packetsLost", 0);
                inbound.put("bytesReceived", 0L);
                inbound.put("jitter", 0.0);
                stats.put("IT-audio", new RTCStats("IT-audio", "inbound-rtp", inbound));
                Map<String, Object> remoteInbound = new LinkedHashMap<>();
                remoteInbound.put("kind", "audio");
                remoteInbound.put("packetsLost", 0);
                remoteInbound.put("roundTripTime", 0.0);
                remoteInbound.put("jitter", 0.0);
                stats.put("RI-audio", new RTCStats("RI-audio", "remote-inbound-rtp", remoteInbound));
            }
            callback.onStatsDelivered(new RTCStatsReport(stats));
        });
    }

    public void close() {
        signalling.execute(() -> {
            if (signalingState != SignalingState.CLOSED) {
                changeState(SignalingState.CLOSED);
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
            }
        });
    }

    /**
     * Only closes and clears the senders. The library also frees the connection's native objects,
     * after which the connection must not be used.
     */
    public void dispose() {
        close();
        synchronized (this) {
            senders.clear();
        }
    }

    private void changeState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    /** Null when the description can be applied in the current state, else why it can't. */
    private String check(SessionDescription description) {
        if (signalingState == SignalingState.CLOSED) return "PeerConnection is closed.";
        if (description == null || description.description == null || !description.description.startsWith("v=0")) {
            return "Failed to parse SessionDescription.";
        }
        // an answer answers an offer that is pending
        if (description.type == SessionDescription.Type.ANSWER && signalingState == SignalingState.STABLE) {
            // Only an answer in STABLE is refused in this stub. The library also refuses a local
            // answer without a pending remote offer, and a remote answer without a pending local
            // offer.
            return "Called in wrong state: " + signalingState;
        }
        return null;
    }

    private StringBuilder header() {
        version++;
        return new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(sessionId).append(' ').append(version).append(" IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
    }

    private static void audioSection(StringBuilder sdp, String mid, String direction, RtpSender sender) {
        sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append("a=").append(direction).append("\r\n")
                .append("a=rtpmap:111 opus/48000/2\r\n");
        if (sender != null) {
            String stream = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
            sdp.append("a=msid:").append(stream).append(' ').append(sender.track.id()).append("\r\n");
        }
    }

    /** The mids of the audio sections of an SDP, in order. */
    private static List<String> mids(String sdp) {
        List<String> mids = new ArrayList<>();
        boolean audio = false;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                audio = line.startsWith("m=audio");
                if (audio) mids.add(String.valueOf(mids.size()));
            } else if (audio && line.startsWith("a=mid:")) {
                mids.set(mids.size() - 1, line.substring("a=mid:".length()));
            }
        }
        return mids;
    }
}
