/*
 * Decorates a MediaClient so that each media call first writes an info line to a logger tagged
 * with the "media" extension and then forwards the same arguments to the wrapped client, returning
 * its result. Kermit's lambda form builds each message only when info logging is enabled. The
 * delegate property keeps no state of its own; it reads and writes the wrapped client's field.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate

internal class MediaClientLogger(
    val client: MediaClient,
    logger: Logger,
) : MediaClient {

    private val logger = logger.withTagExtension("media")

    /**
     * The log line carries the full offer SDP but not rtcId, and closure reaches the client
     * unwrapped, so its outcome is not logged here.
     */
    override fun enableMediaInbound(
        closure: (Exception?, String?) -> Unit,
        offerSDP: String,
        rtcId: String
    ) = logger.apply { i { "enableMedia() $offerSDP" } }
        .run { client.enableMediaInbound(closure, offerSDP, rtcId) }

    /**
     * Logs the same "enableMedia()" text as the inbound call, only without an SDP after it.
     */
    override fun enableMediaOutbound(
        closure: (Exception?, String?, (String?) -> Unit) -> Unit
    ) = logger.apply { i { "enableMedia()" } }
        .run { client.enableMediaOutbound(closure) }

    override fun disableMedia(id: String) = logger.apply { i { "disableMedia() $id" } }
        .run  { client.disableMedia(id) }

    override fun enableRtcStatsCollection(interval: Number, mediaId: String) =
        logger.apply { i { "enableRtcStatsCollection() $mediaId" } }
            .run { client.enableRtcStatsCollection(interval, mediaId) }

    override fun processAnswer(id: String, sdp: String) = logger.apply { i { "processAnswer() $id" } }
        .run { client.processAnswer(id, sdp) }

    override var delegate: MediaClientDelegate?
        get() = client.delegate
        set(value) {
            client.delegate = value
        }

    override fun mute(id: String) = logger.apply { i { "mute() $id" } }
        .run { client.mute(id) }

    override fun unmute(id: String) = logger.apply { i { "unmute() $id" } }
        .run { client.unmute(id) }

}
