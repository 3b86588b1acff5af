/*
 * Implements the client's media calls on WebRTC, with one peer connection, audio source and track
 * per leg, kept in a map by leg id. An outbound leg is built before the service has an id for it,
 * so it waits in pending until the client calls setId with that id. An inbound leg is stored under
 * its id at once. Stats are read per leg on a daemon timer, and disableMedia removes both the leg
 * and its timer.
 */
package app.webrtc

import android.content.Context
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate
import com.solvidor.clientcore.core.middlewares.media.RTCStats
import com.solvidor.webrtc.AudioSource
import com.solvidor.webrtc.AudioTrack
import com.solvidor.webrtc.MediaConstraints
import com.solvidor.webrtc.PeerConnection
import com.solvidor.webrtc.PeerConnectionFactory
import com.solvidor.webrtc.RTCStatsReport
import com.solvidor.webrtc.SessionDescription
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.scheduleAtFixedRate

/**
 * The media client on WebRTC: one peer connection with one audio track per leg. WebRTC answers on
 * its own threads, so every callback into the client is handed to [callbackExecutor], the thread
 * that the client's store runs on.
 */
class AndroidContextAdapter(
    context: Context,
    private val callbackExecutor: Executor
) : MediaClient {

    private class Leg(val connection: PeerConnection, val source: AudioSource, val track: AudioTrack)

    /**
     * The application context is kept where there is one, so the context passed in is not held.
     */
    private val applicationContext = context.applicationContext ?: context
    /**
     * WebRTC must be initialised before a factory is built; doing both lazily moves that work to
     * the first leg.
     */
    private val factory by lazy {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(applicationContext).createInitializationOptions()
        )
        PeerConnectionFactory.builder().createPeerConnectionFactory()
    }
    private val legs = ConcurrentHashMap<String, Leg>()
    private val statsTimers = ConcurrentHashMap<String, Timer>()
    /**
     * Numbers track and stream ids: the first leg gets audio-1 and stream-1, the next audio-2 and
     * stream-2.
     */
    private val counter = AtomicInteger()

    /**
     * An outbound leg waits here until the service has named it.
     */
    @Volatile
    private var pending: Leg? = null

    override var delegate: MediaClientDelegate? = null

    /**
     * Returns null when WebRTC cannot make a peer connection, before any source or track exists;
     * the configuration lists no ICE servers.
     */
    private fun newLeg(label: String): Leg? {
        val connection = factory.createPeerConnection(
            PeerConnection.RTCConfiguration(emptyList()),
            PeerEventObserver(label)
        ) ?: return null
        val n = counter.incrementAndGet()
        val source = factory.createAudioSource(MediaConstraints())
        val track = factory.createAudioTrack("audio-$n", source)
        connection.addTrack(track, listOf("stream-$n"))
        return Leg(connection, source, track)
    }

    private fun close(leg: Leg) {
        leg.connection.dispose()
        leg.track.dispose()
        leg.source.dispose()
    }

    /**
     * Keeps [leg] under [id], closing the leg that held the id before.
     */
    private fun keep(id: String, leg: Leg) {
        // put returns the leg it replaced; that leg is closed unless it is the very leg being
        // stored again, which is still in use.
        legs.put(id, leg)?.takeIf { it !== leg }?.let(::close)
    }

    override fun enableMediaOutbound(callback: (Exception?, String?, (String?) -> Unit) -> Unit) {
        // An earlier outbound leg that was never named (its post failed) is given up.
        pending?.let(::close)
        val leg = newLeg("outbound")
            ?: return callback(Exception("No peer connection"), null) { }
        pending = leg
        // The client calls this with the leg id once the service replies; null leaves the leg
        // pending, and pending is cleared only if no newer outbound leg has taken its place.
        val setId: (String?) -> Unit = { id ->
            if (id != null) {
                if (pending === leg) pending = null
                keep(id, leg)
            }
        }
        // The offer's SDP or error goes to callbackExecutor together with setId, so the client can
        // name the leg later.
        leg.connection.createOffer(
            SdpReedSolomonEncoder(leg.connection) { error: Exception?, sdp: String? ->
                callbackExecutor.execute { callback(error, sdp, setId) }
            },
            MediaConstraints()
        )
    }

    override fun enableMediaInbound(callback: (Exception?, String?) -> Unit, sessionDescription: String, legId: String) {
        // The leg is stored under legId before negotiation, replacing and closing any leg already
        // held there.
        val leg = newLeg(legId)
            ?: return callback(Exception("No peer connection"), null)
        keep(legId, leg)
        // WebRTC runs these in order: the answer is made once the offer is set.
        leg.connection.setRemoteDescription(
            RemoteDescriptionObserver(0),
            SessionDescription(SessionDescription.Type.OFFER, sessionDescription)
        )
        leg.connection.createAnswer(
            SdpReedSolomonEncoder(leg.connection) { error: Exception?, sdp: String? ->
                callbackExecutor.execute { callback(error, sdp) }
            },
            MediaConstraints()
        )
    }

    override fun processAnswer(streamId: String, sdp: String) {
        legs[streamId]?.connection?.setRemoteDescription(
            RemoteDescriptionObserver(0),
            SessionDescription(SessionDescription.Type.ANSWER, sdp)
        )
    }

    override fun disableMedia(streamId: String) {
        statsTimers.remove(streamId)?.cancel()
        legs.remove(streamId)?.let(::close)
    }

    override fun mute(streamId: String) {
        legs[streamId]?.track?.setEnabled(false)
    }

    override fun unmute(streamId: String) {
        legs[streamId]?.track?.setEnabled(true)
    }

    /**
     * Every [interval] ms the leg's stats go to the delegate, until its media is disabled.
     */
    override fun enableRtcStatsCollection(interval: Number, legId: String) {
        val timer = Timer("rtc-stats-$legId", true)
        // A second call for the same leg cancels the earlier timer. The interval is both the first
        // delay and the period: with 1000, the first report comes after one second and then one
        // every second.
        statsTimers.put(legId, timer)?.cancel()
        timer.scheduleAtFixedRate(interval.toLong(), interval.toLong()) {
            // If the leg is gone when the timer fires, nothing is read, but the timer keeps
            // running until disableMedia cancels it.
            legs[legId]?.connection?.getStats { report ->
                callbackExecutor.execute { delegate?.onRtcStats(report.toRtcStats(legId)) }
            }
        }
    }

    /**
     * Jitter and round-trip time come in seconds; the client counts them in milliseconds.
     */
    private fun RTCStatsReport.toRtcStats(legId: String): RTCStats {
        // Only stats whose kind is audio count, one per type; if several share a type, associateBy
        // keeps the last.
        val byType = statsMap.values.filter { it.members["kind"] == "audio" }.associateBy { it.type }
        fun member(type: String, name: String) = byType[type]?.members?.get(name) as Number?
        fun millis(type: String, name: String) = member(type, name)?.let { it.toDouble() * 1000 }
        // Remote-inbound stats are the far end's view of what was sent. A jitter of 0.012 becomes
        // 12.0, and a missing member stays null.
        return RTCStats(
            audioRecvPackets = member("inbound-rtp", "packetsReceived"),
            audioRecvPacketsLost = member("inbound-rtp", "packetsLost"),
            audioRecvBytes = member("inbound-rtp", "bytesReceived"),
            audioRecvJitter = millis("inbound-rtp", "jitter"),
            audioSentPackets = member("outbound-rtp", "packetsSent"),
            audioSentBytes = member("outbound-rtp", "bytesSent"),
            audioSentPacketsLost = member("remote-inbound-rtp", "packetsLost"),
            audioRtt = millis("remote-inbound-rtp", "roundTripTime"),
            audioSentJitter = millis("remote-inbound-rtp", "jitter"),
            legId = legId
        )
    }
}
