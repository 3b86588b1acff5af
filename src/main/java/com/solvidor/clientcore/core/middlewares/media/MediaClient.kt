/*
 * Wraps a media engine: outbound and inbound setup report back through callbacks, per-stream calls
 * take a stream id, and periodic statistics go to the delegate.
 */
package com.solvidor.clientcore.core.middlewares.media

interface MediaClient {
    /**
     * Receiver of onRtcStats callbacks.
     */
    var delegate: MediaClientDelegate?
    fun enableMediaOutbound(
        callback: (Exception?, msg: String?, (t: String?) -> Unit) -> Unit
    )

    fun processAnswer(streamId: String, sdp: String)
    fun disableMedia(streamId: String)
    fun enableRtcStatsCollection(interval: Number, legId: String)
    fun mute(streamId: String)
    fun unmute(streamId: String)
    fun enableMediaInbound(
        callback: (Exception?, msg: String?) -> Unit,
        sessionDescription: String,
        legId: String
    )
}
