/*
 * Immutable snapshot of audio send and receive counters for one leg, where every metric is
 * nullable but legId is required.
 */
package com.solvidor.clientcore.core.middlewares.media

data class RTCStats (
    val audioRecvPackets: Number?,
    val audioRecvPacketsLost: Number?,
    val audioRecvBytes: Number?,
    val audioRecvJitter: Number?,
    val audioSentPackets: Number?,
    val audioSentBytes: Number?,
    val audioSentPacketsLost: Number?,
    val audioRtt: Number?,
    val audioSentJitter: Number?,
    val legId: String,

)
