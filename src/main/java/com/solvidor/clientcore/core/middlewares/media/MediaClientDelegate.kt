/*
 * Callback interface through which a media client pushes RTCStats snapshots.
 */
package com.solvidor.clientcore.core.middlewares.media

interface MediaClientDelegate {
    fun onRtcStats(stats: RTCStats)
}
